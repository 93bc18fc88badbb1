package com.jalvinor.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvinor.app.event.handler.ActionHandler;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APPTest {

    @Test
    public void startupRegistersTheLoginHandler() {
        assertSame(RuntimeEnvironment.getApplication(), APP.getInstance());
        assertSame(APP.getInstance(), APP.getApplicaton());
        assertTrue(EventBus.getDefault().isRegistered(ActionHandler.getInstance()));
    }
}
