/*
 * Sends WeChat pay responses into WXPayEntryActivity and records, through an EventBus subscriber
 * registered on the test itself, which REventAction each result posts. Each code needs its own
 * activity, because every response must finish the screen.
 */
package com.jalvinor.app.tengzhou.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrazo.core.event.action.REventAction;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Each posted action is kept as class:type, in the order it arrived, for one string comparison
     * at the end.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(REventAction action) {
        // pay screens left open by other tests answer with ACTION_PAY_* of their own
        if (!action.getType().startsWith("ACTION_")) posted.add(action.getClass().getSimpleName() + ":" + action.getType());
    }

    @Test
    public void payResultsBecomeTheActionsThePayScreensWaitFor() {
        EventBus.getDefault().register(this);
        try {
            // The codes 0, -2 and -1 map in turn to success, cancel and failure in the expected
            // string below.
            for (int code : new int[]{0, -2, -1}) {
                WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
                PayResp resp = new PayResp();
                resp.errCode = code;
                activity.onResp(resp);
                assertTrue(activity.isFinishing());
            }
        } finally {
            // Unregistering in finally keeps this subscriber from outliving the test on the shared
            // default bus.
            EventBus.getDefault().unregister(this);
        }
        assertEquals("[PayAction:WECHAT_PAY_SUCCESS, PayResultAction:payResultCancel, PayResultAction:payResultFailed]",
                posted.toString());
    }
}
