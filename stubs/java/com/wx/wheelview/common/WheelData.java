// Stand-in for WheelView's WheelData (com.wx.wheelview.common): one row of a text wheel.
package com.wx.wheelview.common;

public class WheelData {
    private final int id;
    private final String name;

    public WheelData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
