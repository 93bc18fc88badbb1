/*
 * Event-bus action that forwards its type and data to REventAction.
 */
package com.jalvinor.app.event.action;

import com.ixrazo.core.event.action.REventAction;

/**
 * type: PARK_FIND
 */
public class ParkAction extends REventAction {
    public ParkAction(String type, Object data) {
        super(type, data);
    }
}
