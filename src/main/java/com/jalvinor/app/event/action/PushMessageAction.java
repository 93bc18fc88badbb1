/*
 * Event-bus action for push messages that forwards its type string and payload to REventAction.
 */
package com.jalvinor.app.event.action;

import com.ixrazo.core.event.action.REventAction;

/**
 * type: RECEIVE_MESSAGE, MESSAGE_OPEN
 */
public class PushMessageAction extends REventAction {
    public PushMessageAction(String type, Object data) {
        super(type, data);
    }
}
