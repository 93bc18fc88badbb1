/*
 * Robolectric tests that drive the app's screens end to end against the test ParkingServer and
 * then check both what the screens show and what reached the server. The flows covered are
 * complaint filing, withdrawal and reading; photo picking from several kinds of content URI;
 * personal-info edits and logout; settings with the update check; and the operation guide and the
 * customer-service dial. The helpers below are shared with other test classes: drawerItem opens
 * drawer entries, choose and pick fake the photo bottom sheet and the album result, and photo
 * writes the JPEG those results point at. complaints and me query the server directly through
 * HttpManager's services. Tests that need photos call login and grantPhotos before opening any
 * screen.
 */
package com.jalvinor.app.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ixrazo.core.ui.RActivityStackManager;
import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.ixrazo.ui_core.view.RTitleBar;
import com.jalvinor.app.JobSupport;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ComplainEntity;
import com.jalvinor.app.http.entity.UserInfoEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.NewMainActivity;
import com.jalvinor.app.ui.activity.OperationGuideActivity;
import com.jalvinor.app.ui.activity.OperationGuideDetailActivity;
import com.jalvinor.app.ui.activity.PersonCenterActivity;
import com.jalvinor.app.ui.activity.ResultCommonActivity;
import com.jalvinor.app.ui.activity.SettingActivity;
import com.jalvinor.app.ui.activity.WebActivity;
import com.jalvinor.app.ui.activity.complain.ComplainDetailReadActivity;
import com.jalvinor.app.ui.activity.complain.ComplainDetailWriteActivity;
import com.jalvinor.app.ui.activity.complain.ComplainListActivity;
import com.jalvinor.app.ui.activity.personal.PersonalEditActivity;
import com.jalvinor.app.ui.view.AutoLineRadioGroup;
import com.jalvinor.app.ui.view.PhotoUpView;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import server.ParkingServer;

import static com.jalvinor.app.jobs.MessageJobsTest.alias;
import static com.jalvinor.app.jobs.MessageJobsTest.confirm;
import static com.jalvinor.app.jobs.MessageJobsTest.home;
import static com.jalvinor.app.jobs.MessageJobsTest.next;
import static com.jalvinor.app.jobs.MessageJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Complaints, personal info, settings, the version check, the operation guide and customer service. */
public class ProfileJobsTest extends JobSupport {

    /**
     * Runs after each test and puts the server back to version 1, "1.0", not forced. The settings
     * test raises it to 2 and 3, and the start-up check (see
     * versionCheckAtStartOffersTheNewVersion) would otherwise show an update prompt in the next
     * test.
     */
    @After
    public void seedVersion() {
        ParkingServer.version(1, "1.0", 0);
    }

    /**
     * The grid sits in the drawer's first header view. A holder is null until the RecyclerView has
     * bound and laid out that position, so the wait comes before the tap. In these tests position
     * 6 opens the complaint list, 7 the settings and 8 the dial.
     */
    static void drawerItem(NewMainActivity h, int position) {
        NavigationView nav = h.findViewById(R.id.nav_view);
        RecyclerView grid = nav.getHeaderView(0).findViewById(R.id.rlv_item);
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        tap(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Picks a line of the bottom sheet (拍照 / 从相册选择). */
    static void choose(String text) {
        // Every child of the latest dialog's root for which shows(...) holds is tapped. If none
        // matches, nothing is tapped, and the caller's following getNextStartedActivityForResult
        // finds no request.
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.ll_root);
        for (int i = 0; i < sheet.getChildCount(); i++) if (shows(sheet.getChildAt(i), text)) tap(sheet.getChildAt(i));
    }

    /** A picture, as a camera or the album would leave it. */
    static File photo(File f) throws Exception {
        // A 64×48 bitmap filled with one colour and saved as a quality-90 JPEG. The
        // try-with-resources closes the stream before returning, so the file is complete when the
        // app reads it.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /**
     * Grants the camera and storage permissions on the application shadow, so the app's permission
     * checks pass without a prompt.
     */
    static void grantPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Synchronous call for page 1 with 10 rows. The tests treat index 0 as the complaint sent most
     * recently.
     */
    static List<ComplainEntity> complaints() throws Exception {
        return HttpManager.getInstance().getComplainApiService().getComplainList(1, 10).execute().body().value;
    }

    /**
     * Reads the current user straight from the server, so edits are checked where they land and
     * not only on screen.
     */
    static UserInfoEntity me() throws Exception {
        return HttpManager.getInstance().getUserApiService().getUsreInfo().execute().body().value;
    }

    @Test
    public void complaintWithLabelAndPhotoEndsOnTheResult_thenWithdrawnAndAnotherReadWithItsReply() throws Exception {
        login();
        grantPhotos();
        NewMainActivity h = home().get();
        // Drawer position 6 opens the complaint list, whose title-bar right image opens the write
        // form.
        drawerItem(h, 6);
        ComplainListActivity list = next(ComplainListActivity.class);
        tap(((RTitleBar) list.findViewById(R.id.titleBar)).getView(RTitleBar.Views.rightImageView));
        ComplainDetailWriteActivity write = next(ComplainDetailWriteActivity.class);
        AutoLineRadioGroup labels = write.findViewById(R.id.radioGroup);
        // The four labels arrive asynchronously; tapping one before they exist would fail.
        waitFor(() -> labels.getChildCount() == 4);

        // the form's own checks: a label first, then ten characters at least
        tap(write.findViewById(R.id.btn_submit));
        // Submitting with no label chosen is refused before the text is checked.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        // Index 2 is the third label; the server later records it as the label checked at the end.
        tap(labels.getChildAt(2));
        ((EditText) write.findViewById(R.id.et_value)).setText("道闸坏了");
        // The four-character text is below the ten-character minimum, so the second refusal shows.
        tap(write.findViewById(R.id.btn_submit));
        assertEquals("请输入不少于10个字的描述", ShadowToast.getTextOfLatestToast());

        // a photo from the album
        tap(write.findViewById(com.ixrazo.pay.R.id.image));
        choose("从相册选择");
        // A for-result start is recorded in both of the shadow's queues. Draining the plain queue
        // as well keeps the later peekNextStartedActivity from seeing the picker instead of the
        // result screen.
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        shadowOf(write).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album hands back a file URI of a freshly written JPEG in the cache directory.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(new File(write.getCacheDir(), "gate.jpg")))));
        ((EditText) write.findViewById(R.id.et_value)).setText("出口道闸抬杆很慢，车辆排队很久");
        tap(write.findViewById(R.id.btn_submit));
        // Waits for the upload and submission to finish, which ends in starting the result screen.
        waitFor(() -> shadowOf(write).peekNextStartedActivity() != null);
        ResultCommonActivity result = next(ResultCommonActivity.class);
        assertTrue(shows(result, "提交成功") && shows(result, "返回首页"));
        // Beyond label and text, the server holds the user's contact fields and exactly one image,
        // the one picked above.
        ComplainEntity sent = complaints().get(0);
        assertEquals("设施故障", sent.adviseLabel);
        assertEquals("出口道闸抬杆很慢，车辆排队很久", sent.adviseContent);
        assertEquals("张三", sent.adviseName);
        assertEquals(MOBILE, sent.adviseMobile);
        assertEquals(1, sent.imagelist.size());

        // back home, and the list again: the new one, in progress, is withdrawn
        tap(result.findViewById(R.id.tv_back));
        assertEquals(NewMainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // Clears the stack down to the home screen so the drawer can be used again as at the
        // start.
        RActivityStackManager.popAllActivityExceptOne(NewMainActivity.class);
        drawerItem(h, 6);
        list = next(ComplainListActivity.class);
        RRefreshRecyclerView rows = list.findViewById(R.id.recyclerView);
        // The newly sent complaint is in progress, so its row's tv_cancel withdraws it after a
        // confirmation.
        assertTrue(shows(row(rows, 0), "进行中"));
        tap(row(rows, 0).findViewById(R.id.tv_cancel));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定撤回当前投诉建议？"));
        confirm();
        waitFor(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        // Withdrawal removes the complaint from the server list, not just from the screen.
        assertFalse(complaints().stream().anyMatch(c -> c.id.equals(sent.id)));

        // a finished one offers a delete instead, and is read with its reply
        waitFor(() -> shows(row(rows, 0), "已完成"));
        tap(row(rows, 0).findViewById(R.id.tv_cancel));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除当前投诉建议？"));
        // This is the dialog's own tv_cancel, not the row's, so the finished complaint is kept and
        // can still be opened.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        tap(row(rows, 0).findViewById(R.id.tv_look));
        ComplainDetailReadActivity read = next(ComplainDetailReadActivity.class);
        // The read screen loads the reply asynchronously; the complaint text is shown alongside
        // it.
        waitFor(() -> shows(read, "已安排维修，感谢反馈"));
        assertTrue(shows(read, "市民广场停车场出口道闸抬杆很慢"));
    }

    @Test
    public void complaintPhotosWithoutAReadablePathAddNothing_aDownloadIsAdded_andOneDeletedIsReported() throws Exception {
        login();
        grantPhotos();
        // Registers both authorities as documents providers with the package manager, so URIs
        // built on them are recognised as document URIs.
        for (String authority : new String[]{"com.android.externalstorage.documents", "com.android.providers.downloads.documents"}) {
            ResolveInfo documents = new ResolveInfo();
            documents.providerInfo = new ProviderInfo();
            documents.providerInfo.authority = authority;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        }
        // The write form is built directly; only its photo handling is exercised here.
        ComplainDetailWriteActivity write = Robolectric.buildActivity(ComplainDetailWriteActivity.class).setup().get();
        PhotoUpView photos = write.findViewById(R.id.photoUpView);
        File exit = photo(new File(write.getCacheDir(), "exit.jpg"));
        pick(write, Uri.fromFile(exit));
        // The view holds one child besides the photos: one picked photo gives 2 children, and a
        // second added photo gives 3.
        assertEquals(2, photos.getChildCount());
        // a document of another provider, and a shared file whose provider gives no path: neither adds the last photo again
        pick(write, DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:exit.jpg"));
        pick(write, Uri.parse("content://com.jalvinor.app.tengzhou.fileprovider/external/exit.jpg"));
        assertEquals(2, photos.getChildCount());
        // a download, as newer systems name it
        File download = photo(new File(write.getCacheDir(), "download.jpg"));
        // A downloads document whose id is "raw:" plus an absolute path resolves to that file, so
        // it is added and the count becomes 3.
        pick(write, DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:" + download.getPath()));
        assertEquals(3, photos.getChildCount());

        // the download is deleted: its preview shows the error picture, and the submit says so and sends nothing
        assertTrue(download.delete());
        tap(photos.getChildAt(1).findViewById(R.id.iv_image));
        ViewGroup content = write.findViewById(android.R.id.content);
        // The preview is the last view added to the content frame, and its first child is the
        // pager.
        ViewGroup pager = (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        // Pages load their drawables asynchronously.
        waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        assertEquals(R.mipmap.error_picture, shadowOf(((ImageView) pager.getChildAt(0)).getDrawable()).getCreatedFromResId());
        tap(pager.getChildAt(0));
        AutoLineRadioGroup labels = write.findViewById(R.id.radioGroup);
        waitFor(() -> labels.getChildCount() == 4);
        tap(labels.getChildAt(2));
        ((EditText) write.findViewById(R.id.et_value)).setText("出口道闸抬杆很慢，车辆排队很久");
        // The count before submitting shows afterwards that nothing was sent.
        int sent = complaints().size();
        tap(write.findViewById(R.id.btn_submit));
        // The failing image stops the submission with a toast, and the form stays open.
        waitFor(() -> "图片压缩失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(write.isFinishing());
        assertEquals(sent, complaints().size());
    }

    /** Picks this picture from the album for the screen's photos. */
    static void pick(Activity screen, Uri picture) {
        // Same album steps as in the first test. The plain started-activity queue is drained as
        // well so later peeks are not confused by the picker.
        tap(screen.findViewById(com.ixrazo.pay.R.id.image));
        choose("从相册选择");
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void personalRowsOpenBeforeTheProfileArrives_andAnEditedMobileReachesTheServer() throws Exception {
        // Signs up with this number, which the mobile row's editor must show.
        signUp("13900000811");
        // the row is tapped before the profile's request answers
        PersonCenterActivity person = Robolectric.buildActivity(PersonCenterActivity.class).create().get();
        tap(person.findViewById(R.id.item_mobile));
        PersonalEditActivity edit = next(PersonalEditActivity.class);
        EditText value = edit.findViewById(R.id.et_value);
        assertEquals("13900000811", value.getText().toString());
        value.setText("13900000812");
        tap(edit.findViewById(R.id.btn_confirm));
        // The editor closes once the server has accepted the change, and only then is the server
        // read.
        waitFor(edit::isFinishing);
        assertEquals("13900000812", me().mobile);
    }

    @Test
    public void personalInfoEditsNicknameSexAndAvatar_andLogoutDropsThePushAlias() throws Exception {
        login();
        grantPhotos();
        NewMainActivity h = home().get();
        NavigationView nav = h.findViewById(R.id.nav_view);
        // The drawer header's avatar opens the personal centre.
        tap(nav.getHeaderView(0).findViewById(R.id.iv_avatar));
        PersonCenterActivity person = next(PersonCenterActivity.class);
        // The current nickname comes from the server, and the wait ensures the screen has loaded
        // it before editing.
        String nickname = me().nickname;
        waitFor(() -> shows(person, nickname));

        // the nickname: an empty one is refused
        tap(person.findViewById(R.id.item_nickName));
        PersonalEditActivity edit = next(PersonalEditActivity.class);
        EditText value = edit.findViewById(R.id.et_value);
        assertEquals(nickname, value.getText().toString());
        // An empty nickname is refused with a toast, and the editor stays open.
        value.setText("");
        tap(edit.findViewById(R.id.btn_confirm));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        value.setText("停车达人");
        tap(edit.findViewById(R.id.btn_confirm));
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("停车达人", me().nickname);
        // The user name is checked to show that a nickname edit leaves the other fields unchanged.
        assertEquals("张三", me().userName);
        waitFor(() -> shows(person, "停车达人"));

        // the sex from the roller
        tap(person.findViewById(R.id.item_sex));
        // The sex picker is a popup window holding a wheel. Selection index 1 is saved on the
        // server as sex 0 and shown as "女".
        PopupWindow roller = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView<?>) roller.getContentView().findViewById(R.id.wv_view)).setSelection(1);
        tap(roller.getContentView().findViewById(R.id.tv_Ok));
        // waitFor's lambda cannot throw checked exceptions, so me()'s exception is wrapped.
        waitFor(() -> {
            try {
                return me().sex == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(shows(person, "女"));

        // the avatar from the camera
        tap(person.findViewById(R.id.rl_head));
        choose("拍照");
        Intent camera = shadowOf(person).getNextStartedActivityForResult().intent;
        shadowOf(person).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes where the app's file provider points: external/… under the external storage
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", "")));
        // The data intent is null because the camera writes to EXTRA_OUTPUT rather than returning
        // data.
        shadowOf(person).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the upload, the server stores an http URL as the avatar.
        assertTrue(me().snapshot.startsWith("http://"));

        // logging out drops the push alias
        assertEquals(MOBILE, alias());
        tap(person.findViewById(R.id.tv_exit));
        confirm();
        assertNull(alias());
    }

    @Test
    public void settingsShowTheVersionAndAgreementsAndCheckForUpdates() throws Exception {
        NewMainActivity h = home().get();
        // Drawer position 7 opens the settings; no login is needed for this test.
        drawerItem(h, 7);
        SettingActivity setting = next(SettingActivity.class);
        assertTrue(shows(setting, "当前版本V1.0"));
        tap(setting.findViewById(R.id.item_yinsizhengce));
        WebActivity web = next(WebActivity.class);
        assertEquals("https://cdn.parkingapp.example/download/applet/yinsizhengce.html",
                shadowOf((android.webkit.WebView) web.findViewById(com.ixrazo.core.R.id.webview)).getLastLoadedUrl());

        // no newer version
        int toasts = ShadowToast.shownToastCount();
        tap(setting.findViewById(R.id.item_update));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());

        // a newer one may wait
        ParkingServer.version(2, "2.0", 0);
        tap(setting.findViewById(R.id.item_update));
        AlertDialog prompt = update();
        assertTrue(shows(prompt.getWindow().getDecorView(), "是否升级到2.0版本？"));
        tap(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Lets the dismissal run before isShowing is checked.
        step();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(setting).getNextStartedActivity());

        // a forced one can only be taken: the package downloads with its progress shown, then installs
        ParkingServer.version(3, "3.0", 1);
        tap(setting.findViewById(R.id.item_update));
        AlertDialog forced = update();
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        tap(forced.getButton(DialogInterface.BUTTON_POSITIVE));
        // The installer start marks the end of the download. By then the progress dialog has
        // reached 100 and been dismissed.
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        // The started intent carries the APK MIME type, which hands the package to the system
        // installer.
        assertEquals("application/vnd.android.package-archive", shadowOf(setting).getNextStartedActivity().getType());
    }

    @Test
    public void versionCheckAtStartOffersTheNewVersion() {
        // A newer version on the server makes the home screen's start-up check show the prompt by
        // itself.
        ParkingServer.version(2, "2.0", 0);
        home().get();
        assertTrue(shows(update().getWindow().getDecorView(), "是否升级到2.0版本？"));
    }

    static AlertDialog update() {
        // Waits until some AlertDialog is showing, then scans from the newest shown dialog
        // backwards and returns the first one still showing. The loop has no bound of its own and
        // relies on the wait having seen a match.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; ; i--) if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
    }

    @Test
    public void operationGuideAndCustomerService() {
        NewMainActivity h = home().get();
        // The ll_menu8 entry opens the guide, whose third item opens a detail showing the
        // operation_detail_2 drawable.
        tap(h.findViewById(R.id.ll_menu8));
        OperationGuideActivity guide = next(OperationGuideActivity.class);
        tap(guide.findViewById(R.id.clv_item3));
        OperationGuideDetailActivity detail = next(OperationGuideDetailActivity.class);
        ImageView picture = detail.findViewById(R.id.photo_view);
        assertEquals(R.drawable.operation_detail_2, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // Drawer position 8 starts a dial intent rather than a screen of the app.
        drawerItem(h, 8);
        Intent dial = shadowOf(h).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01234567890", dial.getDataString());
    }
}
