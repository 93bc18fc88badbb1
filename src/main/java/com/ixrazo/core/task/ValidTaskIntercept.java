package com.ixrazo.core.task;

import android.content.Context;

/**
 * A check ValidTaskManager runs before its task; false blocks the task.
 */
public interface ValidTaskIntercept {
    boolean interceptCheck(Context context);
}
