/*
 * Event-bus action; the type string and payload go directly to the REventAction constructor.
 */
package com.jalvinor.app.event.action;

import com.ixrazo.core.event.action.REventAction;

/**
 * type: ACTION_LOGIN, ACTION_REGISTER, ACTION_LOGOUT
 */
public class LoginAction extends REventAction {
    public LoginAction(String type, Object data) {
        super(type, data);
    }
}
