/*
 * Event-bus action that hands its type string and payload straight to REventAction.
 */
package com.jalvinor.app.event.action;

import com.ixrazo.core.event.action.REventAction;

/**
 * type: INVOICE_INSERT
 */
public class InvoiceAction extends REventAction {
    public InvoiceAction(String type, Object data) {
        super(type, data);
    }
}
