package com.jalvinor.app;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrazo.core.ui.RActivityStackManager;
import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ArrearOrderEntity;
import com.jalvinor.app.http.entity.ArrearOrderNewEntity;
import com.jalvinor.app.http.entity.OrderEntity;
import com.jalvinor.app.http.service.OrderApiService;
import com.jalvinor.app.http.service.UserApiService;
import com.jalvinor.app.ui.activity.base.BaseKeyboardActivity;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.util.ButtonDelayUtil;
import com.jalvinor.app.util.EncodeUtil;
import com.jalvinor.app.util.StringUtil;
import com.jalvinor.app.util.ViewUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import server.ParkingServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the backend stand-in, the Android host's main thread, and the seeded user's sign-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobSupport {
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "123456";
    /** The seeded user's second plate. */
    public static final String PLATE2 = "鲁DD12345";
    private static boolean stays;

    @BeforeClass
    public static void startHost() {
        // Retrofit and OkHttp call back on Android's main thread only when the VM says it is Android's.
        System.setProperty("java.vm.name", "Dalvik");
        ParkingServer.start();
    }

    @Before
    public void pauseFrames() {
        // Frames come one a clock step, as on a device, so a layout listener that lays out again can't spin.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void endProcess() throws Exception {
        // Each test is a new process on a device: no screen of the last one stays on the event bus or the stack.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        RActivityStackManager.getActivityStack().clear();
        // ButterKnife turns its clicks on again from a main-looper post that the test's end may have dropped.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // The double-tap guards keep their last tap time, while each test's clock starts anew.
        for (Class<?> guard : new Class<?>[]{ButtonDelayUtil.class, ViewUtil.class}) {
            Field last = guard.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        }
    }

    /** Runs the main looper and its clock until the condition holds, failing after about ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) return;
            step();
        }
        fail("timed out");
    }

    /** Lets the answers in flight arrive: about a second of steps. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            step();
        }
    }

    public static void step() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Signs the seeded user in by password, as the login screen's request does, and keeps the session and the profile
     * that the home screen then stores.
     */
    public static void login() throws Exception {
        UserApiService api = HttpManager.getInstance().getUserApiService();
        UserController.saveSessionId(api.loginPwd(MOBILE, EncodeUtil.encodePasswordToMD5(MOBILE, PASSWORD), "").execute().body().value);
        UserController.saveUserInfo(api.getUsreInfo().execute().body().value);
    }

    /** Signs a new user up with the SMS code, as the login screen's SMS tab does, and keeps the session and the profile. */
    public static void signUp(String mobile) throws Exception {
        UserApiService api = HttpManager.getInstance().getUserApiService();
        api.sendRegisterSms(mobile, null).execute();
        UserController.saveSessionId(api.register(mobile, ParkingServer.smsCode(mobile), "").execute().body().value);
        UserController.saveUserInfo(api.getUsreInfo().execute().body().value);
    }

    /** Takes the plate out of the lot and pays all its debts, reported paid by the payment side. */
    public static void clearPlate(String plate) throws Exception {
        OrderApiService orders = HttpManager.getInstance().getOrderApiService();
        ParkingServer.exit(plate);
        ArrearOrderNewEntity debts = orders.getDebtOrderList(plate, 1, 66).execute().body().value;
        List<String> ids = new ArrayList<>();
        for (ArrearOrderEntity g : debts.getData()) for (OrderEntity o : g.orders) ids.add(o.payOrderId);
        if (ids.isEmpty()) return;
        orders.payDebt(StringUtil.composeArrayParam(ids.toArray(new String[0])), 104, debts.getAfterTotal(), plate, 1).execute();
        ParkingServer.settle(null);
    }

    /** Eleven paid stays of the second plate: more than one page of its orders, records and orders to invoice. */
    public static void elevenPaidStays() throws Exception {
        if (stays) return;
        clearPlate(PLATE2);
        for (int i = 0; i < 11; i++) {
            ParkingServer.enter(PLATE2, "P001", 60);
            ParkingServer.exit(PLATE2);
        }
        clearPlate(PLATE2);
        stays = true;
    }

    /** Runs this while the backend stand-in holds its answers (its requests wait on the server's lock). */
    public static <T> T whileServerBusy(Supplier<T> work) throws Exception {
        Object control = System.getProperties().get("server.control");
        Field server = control.getClass().getDeclaredFields()[0];
        server.setAccessible(true);
        synchronized (server.get(control)) {
            return work.get();
        }
    }

    /** Opens the screen and leaves it before the backend stand-in answers its first requests, whose answers then come. */
    public static void leaveBeforeTheAnswers(ActivityController<? extends Activity> screen) throws Exception {
        whileServerBusy(() -> {
            screen.setup();
            step();
            step();
            return screen.pause().stop().destroy();
        });
        settle();
    }

    /** Loads the list's next page, once the list is at rest, and returns the row of its last item, scrolled into view. */
    public static View lastRowOfTheNextPage(RRefreshRecyclerView list) {
        RecyclerView rows = list.getRecyclerView();
        int loaded = rows.getAdapter().getItemCount();
        waitFor(() -> list.getRefreshLayout().autoLoadMore());
        waitFor(() -> rows.getAdapter().getItemCount() > loaded);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        step();
        return rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView;
    }

    /** Saves the screen's state, closes it and builds the same screen anew from that state, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T restored(ActivityController<T> screen) {
        Bundle saved = new Bundle();
        screen.saveInstanceState(saved).pause().stop().destroy();
        return Robolectric.buildActivity((Class<T>) screen.get().getClass(), screen.getIntent()).setup(saved).get();
    }

    /** Whether any visible TextView in the activity's window shows this text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static void tap(View view) {
        view.performClick();
        step();
    }

    /** The visible TextView showing exactly this text, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the first box and touches the plate keyboard's keys; focus moves on by itself. */
    public static void typePlate(BaseKeyboardActivity activity, String plate) {
        tap(activity.tv1);
        for (char c : plate.toCharArray()) press(activity, c);
    }

    /** Touches the key with this code on the keyboard shown. */
    public static void press(BaseKeyboardActivity activity, int code) {
        KeyboardView keyboard = activity.keyboardView;
        step();
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] != code) continue;
            float x = keyboard.getPaddingLeft() + key.x + key.width / 2f, y = keyboard.getPaddingTop() + key.y + key.height / 2f;
            long t = SystemClock.uptimeMillis();
            keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        throw new AssertionError("no key " + (char) code + " on the keyboard shown");
    }
}
