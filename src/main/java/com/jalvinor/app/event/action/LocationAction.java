/*
 * Event-bus action whose constructor passes the type and data unchanged to REventAction.
 */
package com.jalvinor.app.event.action;

import com.ixrazo.core.event.action.REventAction;

/**
 * type: LOCATION_PERMISSION_GRADNED_SUCCESS
 */
public class LocationAction extends REventAction {
    public LocationAction(String type, Object data) {
        super(type, data);
    }
}
