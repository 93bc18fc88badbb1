/*
 * Runs one pending task only after a queue of intercept checks all pass, using a single
 * process-wide instance. Callers chain addIntercept and addTask, then call(), which tests the
 * intercepts in insertion order with the stored context and stops at the first one that fails. The
 * intercepts are emptied after every call, while the task is kept until clear().
 */
package com.ixrazo.core.task;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * <p>
 * 任务校验管理器
 */
public class ValidTaskManager {

    private Context mContext;
    private Queue<ValidTaskIntercept> intercepts = new ArrayDeque<>();
    private OnTask mTask;
    private static ValidTaskManager instance;

    private ValidTaskManager(Context context) {
        this.mContext = context;
    }

    /**
     * The first caller's context is kept for the life of the process; contexts passed on later
     * calls are ignored.
     */
    public static ValidTaskManager getInstance(Context context) {
        if (null == instance) {
            instance = new ValidTaskManager(context);
        }
        return instance;
    }

    public ValidTaskManager addIntercept(ValidTaskIntercept intercept) {
        intercepts.add(intercept);
        return this;
    }

    public ValidTaskManager addTask(final OnTask task) {
        this.mTask = task;
        return this;
    }

    public void call() {
        boolean canCall = true;
        if (intercepts.size() != 0) {
            // Stops at the first intercept that returns false, so intercepts after it are not
            // checked at all on that call.
            for (ValidTaskIntercept intercept : intercepts) {
                if (!intercept.interceptCheck(mContext)) {
                    canCall = false;
                    break;
                }
            }
            // Intercepts are dropped whether they passed or failed, so each call() needs its
            // intercepts added again. mTask is not dropped, and a later call() with no intercepts
            // runs the same task again.
            intercepts.clear();
        }
        if (canCall && null != mTask) {
            mTask.doTask(mContext);
        }
    }

    public ValidTaskManager clear() {
        mTask = null;
        return this;
    }

    public interface OnTask {
        void doTask(Context context);
    }
}
