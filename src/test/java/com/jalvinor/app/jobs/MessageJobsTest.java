/*
 * Checks the message centre and the home badge through the home screen, simulated push broadcasts,
 * and ParkingServer, whose car entries and exits become messages. Static helpers read the server's
 * message list through the HTTP layer, fake the push service's broadcast, and follow each started
 * screen by building it from its intent. The @After exit keeps one test's parked car from carrying
 * into the next.
 */
package com.jalvinor.app.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrazo.core.ui.RActivityStackManager;
import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.JobSupport;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.PushMessageResult;
import com.jalvinor.app.http.entity.PushMessageResult.PushMessageEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.MyOrderActivity;
import com.jalvinor.app.ui.activity.NewMainActivity;
import com.jalvinor.app.ui.activity.ParkReocrdListActivity;
import com.jalvinor.app.ui.activity.PushMessageActivity;
import com.jalvinor.app.ui.controller.UserController;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ParkingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre, the home badge, push notifications and the active-user report. */
public class MessageJobsTest extends JobSupport {
    /**
     * A plate only these tests park, so the messages found by this plate belong to them.
     */
    static final String PLATE = "鲁DD12345";

    @After
    public void carLeaves() {
        // Runs after every test, including one that fails before its own exit.
        ParkingServer.exit(PLATE);
    }

    static PushMessageResult messages() throws Exception {
        return HttpManager.getInstance().getUserApiService().getPushMessageList(1, 10).execute().body().value;
    }

    /**
     * Returns the first message on the first page of ten with this plate and jump type; here type
     * 1 comes with the entry notice and 2 with the exit notice. It throws when none matches.
     */
    static PushMessageEntity message(String plate, String jumpType) throws Exception {
        for (PushMessageEntity m : messages().getJsonObjects()) {
            if (plate.equals(m.getPlate()) && jumpType.equals(m.getJumpType())) return m;
        }
        throw new AssertionError("no message");
    }

    /** Opens the screen the top screen started last (IntentManager starts each from the top screen), with the intent it gave. */
    static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RActivityStackManager.getTopActivity()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The launcher, once the answers of its start are in. */
    static ActivityController<NewMainActivity> home() {
        ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class).setup();
        // settle lets the start-up requests answer; when logged in, the masked mobile on screen
        // shows that the user data has arrived.
        settle();
        if (UserController.isLogin()) waitFor(() -> shows(c.get(), "138****0001"));
        return c;
    }

    static String badge(Activity home) {
        TextView v = home.findViewById(R.id.tv_message_count);
        // A hidden badge reads as empty, so no unread messages and a hidden badge compare the
        // same.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    static void push(String type, String key, String value) {
        // Mimics the push service: a custom-message broadcast addressed to the app's package and
        // category, with the payload under the given key.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("type", type).putExtra(key, value));
        settle();
    }

    static String alias() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Walks the broadcasts from the newest, so the alias set last wins; the result is "none"
        // when no alias was ever sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("alias".equals(sent.get(i).getStringExtra("type"))) return sent.get(i).getStringExtra("alias");
        }
        return "none";
    }

    static View row(RRefreshRecyclerView list, int position) {
        RecyclerView rv = list.getRecyclerView();
        // Rows bind only after the data arrives, so the holder for the position is waited for.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.tv_confirm));
        settle();
    }

    @Test
    public void homeBadgeFollowsUnreadOnStartPushAndResume_andReportsTheActiveUser() throws Exception {
        login();
        // The unread count is read from the server before home is built, so the badge can be
        // compared with it.
        int unread = messages().getCount();
        // Cleared so that only this home's report can match below.
        ShadowLog.clear();
        ActivityController<NewMainActivity> c = home();
        // Zero unread means no badge, hence the empty string.
        waitFor(() -> badge(c.get()).equals(unread == 0 ? "" : String.valueOf(unread)));
        assertEquals("13800000001", alias());
        // the active-user report carries the user's mobile and id
        waitFor(() -> ShadowLog.getLogsForTag("RLog").stream().anyMatch(l -> l.msg.contains("mobile=13800000001&userId=U1&phoneSystem=2")));

        // a car enters: the push service passes a custom message on and the badge counts the new notice
        ParkingServer.enter(PLATE, "P001", 0);
        push("message", "message", "entry");
        waitFor(() -> badge(c.get()).equals(String.valueOf(unread + 1)));

        // read elsewhere: back on the home screen the badge goes
        HttpManager.getInstance().getUserApiService().changePushMessageState(null).execute();
        // Pausing and resuming the home makes it fetch the count again.
        c.pause().resume();
        waitFor(() -> badge(c.get()).isEmpty());
    }

    @Test
    public void messageCentreMarksOneReadOpensItsPageAndReadsAll() throws Exception {
        login();
        ParkingServer.enter(PLATE, "P001", 0);
        // Entering and then leaving gives two notices with the exit one newest, so it sits at row
        // 0 and the entry at row 1.
        ParkingServer.exit(PLATE);
        NewMainActivity h = home().get();
        tap(h.findViewById(R.id.ll_menu7));
        PushMessageActivity centre = next(PushMessageActivity.class);
        RRefreshRecyclerView list = centre.findViewById(R.id.recyclerView);
        assertTrue(shows(row(list, 0), "车辆离场通知"));
        View entry = row(list, 1);
        assertTrue(shows(entry, "车辆入场通知") && shows(entry, PLATE) && shows(entry, "市民广场停车场"));
        // The dot marks the entry notice as unread.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.v_has_message).getVisibility());

        // a car came in: the orders of its plate open and the notice is read
        tap(entry);
        Intent orders = shadowOf(centre).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(PLATE, orders.getStringExtra("plate"));
        waitFor(() -> row(list, 1).findViewById(R.id.v_has_message).getVisibility() == View.GONE);
        assertTrue(message(PLATE, "1").isRead());
        assertFalse(message(PLATE, "2").isRead());

        // 全部已读 after a confirmation; a second time there is nothing left to read
        tap(centre.findViewById(R.id.ll_message_read));
        confirm();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, messages().getCount());
        waitFor(() -> row(list, 0).findViewById(R.id.v_has_message).getVisibility() == View.GONE);
        tap(centre.findViewById(R.id.ll_message_read));
        confirm();
        // With nothing unread left, the second read-all only answers with a toast.
        assertEquals("没有未读消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedNotificationMarksItsMessageReadAndOpensItsPage() throws Exception {
        login();
        // Home is up first because the opened notification starts its page from the top screen.
        NewMainActivity h = home().get();
        ParkingServer.enter(PLATE, "P001", 0);
        ParkingServer.exit(PLATE);
        PushMessageEntity left = message(PLATE, "2");
        assertFalse(left.isRead());

        // The opened notification carries the whole message as JSON extras.
        push("notification_opened", "extras", new Gson().toJson(left));
        Intent records = shadowOf(h).getNextStartedActivity();
        assertEquals(ParkReocrdListActivity.class.getName(), records.getComponent().getClassName());
        // The read flag is set by a request, so it is waited for, and the lambda wraps the checked
        // exception that message can throw.
        waitFor(() -> {
            try {
                return message(PLATE, "2").isRead();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
