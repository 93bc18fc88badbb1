/*
 * Event-bus action that passes its type string and data straight to REventAction.
 */
package com.jalvinor.app.event.action;

import com.ixrazo.core.event.action.REventAction;

/**
 * type: ACTION_VEHICLE_UPDATE
 */
public class VehicleAction extends REventAction {
    public VehicleAction(String type, Object data) {
        super(type, data);
    }
}
