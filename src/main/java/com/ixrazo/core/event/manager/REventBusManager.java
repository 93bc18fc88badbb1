package com.ixrazo.core.event.manager;

import com.ixrazo.core.event.action.REventAction;

import org.greenrobot.eventbus.EventBus;

/**
 * Wraps the default EventBus, which some screens also use directly.
 */
public class REventBusManager {

    private static final REventBusManager INSTANCE = new REventBusManager();

    public static REventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Delivered only to subscribers registered now.
     */
    public void sendMessage(REventAction action) {
        EventBus.getDefault().post(action);
    }

    /**
     * Kept sticky, so a subscriber that registers later still receives the last one of its class.
     */
    public void sendDelayMessage(REventAction action) {
        EventBus.getDefault().postSticky(action);
    }
}
