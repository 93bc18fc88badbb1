/*
 * Event-bus action carrying a result type string and an optional payload, both stored by
 * REventAction.
 */
package com.jalvinor.app.event.action;

import com.ixrazo.core.event.action.REventAction;

/**
 * type: loginResultSuccess, loginResultFailed, loginResultCancel
 */
public class LoginResultAction extends REventAction {
    public LoginResultAction(String type, Object data) {
        super(type, data);
    }
}
