/*
 * Keeps a static stack of live RActivity instances; RActivity pushes itself in onCreate and pops
 * itself in onDestroy. Other code uses the stack to look up the top activity, to test for a class,
 * or to finish groups of activities.
 */
package com.ixrazo.core.ui;

import android.app.Activity;

import com.ixrazo.core.ui.activity.RActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * <p>
 * 维护Activity栈
 */
public class RActivityStackManager {

    private static Stack<RActivity> mActivityStack = new Stack<>();

    public static Stack<RActivity> getActivityStack() {
        return mActivityStack;
    }

    /**
     * Finishes the activity, then removes it. It is also reached from onDestroy, where the
     * activity is already finishing.
     */
    public static void pop(final RActivity activity) {
        if (null != mActivityStack) {
            activity.finish();
            mActivityStack.remove(activity);
        }
    }

    public static void push(final RActivity activity) {
        if (null != mActivityStack) {
            mActivityStack.push(activity);
        }
    }

    /**
     * Matches the exact runtime class only; a subclass of clz does not count.
     */
    public static boolean isContains(final Class<?> clz) {
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(clz)) {
                return true;
            }
        }
        return false;
    }

    public static void popAllActivityExceptOne(Class cls) {
        Iterator<RActivity> activityIterator = mActivityStack.iterator();
        while (activityIterator.hasNext()) {
            RActivity activity = activityIterator.next();
            // Activities that are already finishing are skipped and left in the stack; their own
            // onDestroy pop removes them later.
            if (!activity.getClass().equals(cls) && !activity.isFinishing()) {
                activityIterator.remove();
                activity.finish();
            }
        }
    }

    public static void popAllActivity() {
        Iterator<RActivity> activityIterator = mActivityStack.iterator();
        while (activityIterator.hasNext()) {
            RActivity activity = activityIterator.next();
            // Removing through the iterator avoids a ConcurrentModificationException while walking
            // the stack.
            activityIterator.remove();
            activity.finish();
        }
    }

    /**
     * Stack.peek throws EmptyStackException when no activity is registered.
     */
    public static RActivity getTopActivity() {
        return mActivityStack.peek();
    }
}
