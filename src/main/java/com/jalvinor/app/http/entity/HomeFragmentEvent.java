/*
 * Event with a single flag, fixed at construction, that tells receivers whether the home view is
 * hidden.
 */
package com.jalvinor.app.http.entity;

/**
 * 首页显示/隐藏事件（EventBus）
 */
public class HomeFragmentEvent {
    private boolean hidden;

    public HomeFragmentEvent(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
