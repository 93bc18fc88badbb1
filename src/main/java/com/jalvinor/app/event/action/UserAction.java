/*
 * Event-bus action whose type and payload are stored by the REventAction constructor.
 */
package com.jalvinor.app.event.action;

import com.ixrazo.core.event.action.REventAction;

/**
 * type: ACTION_USERINFO_UPDATE
 */
public class UserAction extends REventAction {
    public UserAction(String type, Object data) {
        super(type, data);
    }
}
