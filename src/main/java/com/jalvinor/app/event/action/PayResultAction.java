/*
 * Event-bus action for payment outcomes; the type and data are handed unchanged to REventAction.
 */
package com.jalvinor.app.event.action;

import com.ixrazo.core.event.action.REventAction;

/**
 * type: payResultSuccess, payResultFailed, payResultCancel
 */
public class PayResultAction extends REventAction {
    public PayResultAction(String type, Object data) {
        super(type, data);
    }
}
