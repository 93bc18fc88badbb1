/*
 * Drives the vehicle screens as a user would in Robolectric, and checks each outcome twice: on
 * screen (toasts, row state text, view visibility) and on the server through the app's own
 * HttpManager user API. The `open` helper follows the intent a screen last started into a built
 * activity, so a test moves list → detail → add form along the app's own navigation. `loginAs` or
 * `signUp` runs first in each test. Only after that do `create`, `mine` and `unbind` act on that
 * account's vehicles. Tests that add vehicles unbind them before ending, since `mine` finds
 * vehicles by plate among the account's cars.
 */
package com.jalvinor.app.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvinor.app.JobSupport;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.NewMainActivity;
import com.jalvinor.app.ui.activity.ViewPicActivity;
import com.jalvinor.app.ui.activity.vehicle.VehicleAddActivity;
import com.jalvinor.app.ui.activity.vehicle.VehicleDetailActivity;
import com.jalvinor.app.ui.activity.vehicle.VehicleListActivity;
import com.jalvinor.app.ui.controller.AppController;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.util.EncodeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicles: the list, adding one with a licence photo, re-submitting, the detail, its photo and unbinding. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleJobsTest extends JobSupport {

    /**
     * This runs on the account from `login`. It already holds vehicles in both a failed and an
     * approved review, and the list hides its add row for it.
     */
    @Test
    public void listShowsEachReviewStateAndHidesAddRowAtThree() throws Exception {
        login();
        AppController.acceptAgreement();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Tapping the third home menu entry starts the vehicle list; `open` then builds that list
        // from the started intent.
        tap(home.findViewById(R.id.ll_menu3));
        VehicleListActivity list = open(home, VehicleListActivity.class);
        // Rows are read only after the plate appears, because the list fills in from the server.
        waitFor(() -> shows(list, "鲁D54321"));
        assertEquals("状态：认证失败", state(list, "鲁D54321"));
        assertEquals("状态：已认证", state(list, "鲁DD12345"));
        assertEquals(View.GONE, list.findViewById(R.id.ll_addCar).getVisibility());
    }

    @Test
    public void addVehicleWithAlbumPhoto() throws Exception {
        // The remaining tests, except the last, use this second account.
        loginAs("13800000002", "654321");
        VehicleListActivity list = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
        waitFor(() -> shows(list, "鲁D77777"));
        tap(list.findViewById(R.id.ll_addCar));
        VehicleAddActivity add = open(list, VehicleAddActivity.class);
        typePlate(add, "鲁D24680");
        ((EditText) add.findViewById(R.id.et_carOwnerName)).setText("李四");
        // Plate and owner are both filled, so this confirm can only stop at the missing licence
        // photo.
        tap(add.findViewById(R.id.btn_confirm));
        assertEquals("请添加行驶证照片", ShadowToast.getTextOfLatestToast());

        // 640×480 random pixels at quality 0.95 make a large file. That lets the size check
        // further down tell whether the app recompressed the upload.
        File photo = jpeg(640, 480);
        choosePhoto(add, "从相册选择");
        // Choosing the album starts ACTION_PICK for a result. The result sent back carries the
        // temp file's file URI as its data, as an album app would.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        tap(add.findViewById(R.id.btn_confirm));
        waitFor(() -> "车辆添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful add closes the form itself.
        assertTrue(add.isFinishing());
        // the list still open reloads on the vehicle-update event
        waitFor(() -> shows(list, "鲁D24680"));
        // The new vehicle is looked up on the server, not on screen, to check the stored owner and
        // status 1.
        VehicleEntity added = mine("鲁D24680");
        assertEquals("李四", added.userName);
        assertEquals(1, added.status);
        // This downloads the stored photo from the server's imageUrl.
        byte[] sent = read(added.imageUrl);
        // The upload passes if it is shorter than the original and begins with the JPEG
        // start-of-image bytes 0xFF 0xD8.
        assertTrue("a smaller JPEG", sent.length < photo.length() && (sent[0] & 0xff) == 0xff && (sent[1] & 0xff) == 0xd8);
        unbind(added);
    }

    @Test
    public void addFormRejectsBadPlateAndMissingOwner() throws Exception {
        loginAs("13800000002", "654321");
        VehicleAddActivity add = Robolectric.buildActivity(VehicleAddActivity.class).setup().get();
        // The plate is complete but the owner is empty, so the owner message is the one expected
        // here.
        typePlate(add, "鲁D24680");
        tap(add.findViewById(R.id.btn_confirm));
        assertEquals("请输入车主姓名", ShadowToast.getTextOfLatestToast());
        // delete on the last box clears it, so only six characters remain
        tap(add.tv7);
        press(add, Keyboard.KEYCODE_CANCEL);
        ((EditText) add.findViewById(R.id.et_carOwnerName)).setText("李四");
        tap(add.findViewById(R.id.btn_confirm));
        // With the owner now filled, only the shortened six-character plate is left to reject.
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resubmitRejectedVehicle() throws Exception {
        loginAs("13800000002", "654321");
        // another user holds this plate approved, so the review fails
        VehicleEntity rejected = create("鲁D12345");
        // Status 2 is what the list shows just below as 认证失败.
        assertEquals(2, rejected.status);
        VehicleListActivity list = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
        waitFor(() -> shows(list, "鲁D12345"));
        assertEquals("状态：认证失败", state(list, "鲁D12345"));

        // unchanged http photo: the plain form from the detail's re-auth button
        tap(row(list, "鲁D12345"));
        VehicleDetailActivity detail = open(list, VehicleDetailActivity.class);
        // A failed vehicle offers re-auth in its detail and hides unbinding there.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_reAuth).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tvUnbundle).getVisibility());
        tap(detail.findViewById(R.id.btn_reAuth));
        VehicleAddActivity edit = open(detail, VehicleAddActivity.class);
        // The form opens filled from the record: owner name, and the plate split one character per
        // box, ending in 5.
        assertEquals("李四", ((EditText) edit.findViewById(R.id.et_carOwnerName)).getText().toString());
        assertEquals("5", edit.tv7.getText().toString());
        tap(edit.tv7);
        // Replacing the last box's 5 with 8 turns 鲁D12345 into 鲁D12348, a plate no other user
        // holds.
        press(edit, '8');
        tap(edit.findViewById(R.id.btn_confirm));
        waitFor(() -> "车辆修改成功".equals(ShadowToast.getTextOfLatestToast()));
        VehicleEntity modified = mine("鲁D12348");
        // The same userVehicleId shows the edit updated the rejected record rather than adding
        // one. Status 1 puts it back under review, and imageUrl is unchanged because no new photo
        // was chosen.
        assertEquals(rejected.userVehicleId, modified.userVehicleId);
        assertEquals(1, modified.status);
        assertEquals(rejected.imageUrl, modified.imageUrl);
        unbind(modified);

        // from the list's add row: the one-time prompt fills the form; a camera photo goes multipart
        rejected = create("鲁D12345");
        VehicleListActivity list2 = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
        waitFor(() -> shows(list2, "鲁D12345"));
        tap(list2.findViewById(R.id.ll_addCar));
        edit = open(list2, VehicleAddActivity.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Confirming the prompt fills the form from the failed vehicle; the first box shows the
        // province character.
        tap(prompt.findViewById(R.id.tv_confirm));
        assertEquals("鲁", edit.tv1.getText().toString());
        choosePhoto(edit, "拍照");
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its picture where EXTRA_OUTPUT points (the provider's "external" root)
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The URI path minus its "/external/" prefix is resolved under external storage. For
        // example, a path "/external/a.jpg" maps to <external storage>/a.jpg, where the copied
        // JPEG then sits.
        File shot = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        Files.copy(jpeg(120, 90).toPath(), shot.toPath());
        // Null data is passed on purpose: a camera result is found at EXTRA_OUTPUT, not in the
        // returned intent.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        tap(edit.tv7);
        // This turns the plate into 鲁D12349.
        press(edit, '9');
        tap(edit.findViewById(R.id.btn_confirm));
        waitFor(() -> "车辆修改成功".equals(ShadowToast.getTextOfLatestToast()));
        modified = mine("鲁D12349");
        assertEquals(rejected.userVehicleId, modified.userVehicleId);
        // The new camera photo is uploaded, so the record gets a different imageUrl that ends in
        // .jpg.
        assertNotEquals(rejected.imageUrl, modified.imageUrl);
        assertTrue(modified.imageUrl.endsWith(".jpg"));
        unbind(modified);
    }

    @Test
    public void detailShowsPhotoAndUnbinds() throws Exception {
        loginAs("13800000002", "654321");
        VehicleEntity car = create("鲁D13579");
        VehicleListActivity list = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
        waitFor(() -> shows(list, "鲁D13579"));
        tap(row(list, "鲁D13579"));
        VehicleDetailActivity detail = open(list, VehicleDetailActivity.class);
        assertTrue(shows(detail, "鲁D13579"));
        assertTrue(shows(detail, "李四"));
        // The vehicle from `create` is not offered re-auth in its detail.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_reAuth).getVisibility());

        tap(detail.findViewById(R.id.tvViewPic));
        // Viewing the photo uses a plain start, not a start for result, and passes the stored
        // imageUrl under ViewPicActivity.INTENT_KEY.
        Intent pic = shadowOf(detail).getNextStartedActivity();
        assertEquals(car.imageUrl, pic.getStringExtra(ViewPicActivity.INTENT_KEY));
        ViewPicActivity viewer = Robolectric.buildActivity(ViewPicActivity.class, pic).setup().get();
        // The viewer sets its drawable only once the picture has loaded, so the test waits for it.
        waitFor(() -> ((android.widget.ImageView) viewer.findViewById(R.id.pvPhoto)).getDrawable() != null);

        tap(detail.findViewById(R.id.tvUnbundle));
        // Unbinding asks first; confirming the dialog removes the vehicle and closes the detail.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitFor(detail::isFinishing);
        // A null here means the server no longer lists the plate for this account.
        assertNull(mine("鲁D13579"));
        waitFor(() -> !shows(list, "鲁D13579"));
    }

    @Test
    public void unbindingTheLastVehicleEmptiesTheList() throws Exception {
        // A freshly signed-up account owns only the vehicle made next, so deleting it leaves the
        // list empty.
        signUp("13900000813");
        create("鲁D24681");
        VehicleListActivity list = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
        waitFor(() -> shows(list, "鲁D24681"));
        // This deletes through the row's own delete icon, not through the detail screen.
        tap(row(list, "鲁D24681").findViewById(R.id.iv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitFor(() -> list.findViewById(R.id.lyNoData).getVisibility() == View.VISIBLE);
        settle();
        assertFalse(shows(list, "鲁D24681"));
    }

    // ---- the user's side ----

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // `getNextStartedActivity` takes the intent off Robolectric's queue, so each started
        // screen can be opened once. It is built with that same intent so its extras arrive.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return activity;
    }

    private static void choosePhoto(Activity activity, String choice) {
        // Granting these first keeps a permission request from standing between the tap and the
        // photo intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(activity.findViewById(R.id.iv_IdCard));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The licence image opens a sheet dialog, and the option is found by its visible text.
        tap(find(sheet, choice));
    }

    private static View row(Activity list, String plate) {
        // This climbs from the plate's text view to its rl_item ancestor, so the lookups in
        // `state` and `unbind` stay inside that row.
        View v = find(list.getWindow().getDecorView(), plate);
        while (v.getId() != R.id.rl_item) v = (View) v.getParent();
        return v;
    }

    private static String state(Activity list, String plate) {
        return ((TextView) row(list, plate).findViewById(R.id.tv_authState)).getText().toString();
    }

    // ---- set-up and checks through the app's own http layer ----

    private static void loginAs(String mobile, String password) throws Exception {
        // The password is passed through EncodeUtil.encodePasswordToMD5 together with the mobile
        // number. The returned value is saved through UserController as the session id.
        UserController.saveSessionId(HttpManager.getInstance().getUserApiService()
                .loginPwd(mobile, EncodeUtil.encodePasswordToMD5(mobile, password), "").execute().body().value);
    }

    private static VehicleEntity create(String plate) throws Exception {
        File photo = jpeg(80, 60);
        // The photo goes as a multipart part named "image" with type image/jpeg.
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", photo.getName(), RequestBody.create(MediaType.parse("image/jpeg"), photo));
        // A body code of 0 counts as accepted; any other code fails the test here.
        assertEquals(0, HttpManager.getInstance().getUserApiService().addCar("李四", plate, 2, part).execute().body().code);
        VehicleEntity car = mine(plate);
        assertNotNull(car);
        return car;
    }

    private static VehicleEntity mine(String plate) throws Exception {
        List<VehicleEntity> cars = HttpManager.getInstance().getUserApiService().getMyCars().execute().body().value;
        // A linear search by plate; null when absent, which is how unbinding is proven.
        for (VehicleEntity car : cars) if (plate.equals(car.plate)) return car;
        return null;
    }

    private static void unbind(VehicleEntity car) throws Exception {
        assertEquals(0, HttpManager.getInstance().getUserApiService().deleteCar(car.userVehicleId).execute().body().code);
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // Copies 8 KB at a time until `read` stops returning bytes.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    /** A noisy JPEG as a camera or the album would hand over. */
    private static File jpeg(int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Seeding with the width makes the same size always give the same pixels.
        Random random = new Random(w);
        // Random colours per pixel compress poorly, so each file stays close to its full size.
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) image.setRGB(x, y, random.nextInt(0xffffff));
        File file = File.createTempFile("licence", ".jpg");
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(0.95f);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
        }
        return file;
    }
}
