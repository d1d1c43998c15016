/*
 * Keeps a process-wide stack of activities in the order addActivity pushes them. The last one
 * added is the current activity, and finishAllActivity ends them from the top down.
 */
package com.norretia.hot.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {

    private static final Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 当前 Activity（栈顶），没有时为 null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            // finishActivity always removes the element, so the stack shrinks on each pass and the
            // loop ends even for activities that are already finishing.
            finishActivity(activityStack.lastElement());
        }
    }
}
