/*
 * Checks the event bus binding: an @RBindEventBus activity or fragment is registered on the
 * default EventBus while alive and unregistered once destroyed, and an unannotated RActivity is
 * never registered. It also checks delivery: sendMessage reaches only subscribers already
 * registered, and sendDelayMessage is kept sticky and replayed to a subscriber that registers
 * later. Sticky events outlive each test on the process-wide default bus, so they are cleared
 * after every test.
 */
package com.ixrazo.core;

import com.ixrazo.core.application.RApplication;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.ui.activity.RActivity;
import com.ixrazo.core.ui.fragment.RFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = RApplication.class)
public class REventBusManagerTest {

    /**
     * The annotation gives this screen automatic registration, and received records each delivery
     * in arrival order so tests can check type, data and count.
     */
    @RBindEventBus
    public static class BoundActivity extends RActivity {
        final List<REventAction> received = new ArrayList<>();

        /**
         * sticky = true makes registration replay the last sticky REventAction, which is what lets
         * a screen created after sendDelayMessage still receive it.
         */
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onMessageEvent(REventAction action) {
            received.add(action);
        }
    }

    @RBindEventBus
    public static class BoundFragment extends RFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(inflater.getContext());
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onMessageEvent(REventAction action) {
        }
    }

    @After
    public void clearSticky() {
        // Without this, the second test's sticky RECEIVE_MESSAGE would be replayed to the first
        // test's new activity, so received.get(0) would no longer be ACTION_LOGIN.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void annotatedScreensAreSubscribedWhileAlive() {
        ActivityController<BoundActivity> controller = Robolectric.buildActivity(BoundActivity.class).setup();
        BoundActivity activity = controller.get();
        BoundFragment fragment = new BoundFragment();
        // commitNow runs the fragment's lifecycle synchronously, so its registration has happened
        // before the message is sent.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // An RActivity without the annotation serves as the control that must stay unregistered.
        RActivity plain = Robolectric.buildActivity(RActivity.class).setup().get();

        REventBusManager.getInstance().sendMessage(new REventAction("ACTION_LOGIN", "s1"));

        // assertSame compares references; it passes because equal string literals are interned and
        // the same object travels through the event.
        assertSame("ACTION_LOGIN", activity.received.get(0).getType());
        assertEquals("s1", activity.received.get(0).getData());
        assertTrue(EventBus.getDefault().isRegistered(fragment));
        assertFalse(EventBus.getDefault().isRegistered(plain));
        // Destroying the activity also destroys its fragment, so both must have left the bus
        // afterwards.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }

    @Test
    public void onlyDelayedMessagesReachLaterSubscribers() {
        REventBusManager.getInstance().sendMessage(new REventAction("payResultSuccess", null));
        REventBusManager.getInstance().sendDelayMessage(new REventAction("RECEIVE_MESSAGE", ""));

        BoundActivity activity = Robolectric.buildActivity(BoundActivity.class).setup().get();

        // Exactly one delivery shows that the plain message sent before the screen existed is
        // lost, while the delayed one is replayed.
        assertEquals(1, activity.received.size());
        assertEquals("RECEIVE_MESSAGE", activity.received.get(0).getType());
    }
}
