package com.ixrazo.core.event.action;

/**
 * Base of every event posted through REventBusManager. The type is kept as given, so subscribers
 * may compare it with a literal by reference.
 */
public class REventAction {

    private final String type;
    private final Object data;

    public REventAction(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
