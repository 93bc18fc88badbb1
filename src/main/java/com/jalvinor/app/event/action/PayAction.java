/*
 * Event-bus action for payment messages; its type string and payload are passed straight to
 * REventAction.
 */
package com.jalvinor.app.event.action;

import com.ixrazo.core.event.action.REventAction;

/**
 * type: ACTION_PAY_PARK_SUCCESS, ACTION_PAY_MONTH_SUCCESS, WECHAT_PAY_SUCCESS
 */
public class PayAction extends REventAction {
    public PayAction(String type, Object data) {
        super(type, data);
    }
}
