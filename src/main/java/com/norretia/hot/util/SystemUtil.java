/*
 * Answers questions about the device and about whether the app still has a screen. It checks the
 * app's own activity stack first and then the system's task list.
 */
package com.norretia.hot.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.norretia.hot.MyApplication;

import java.util.List;

/**
 * 系统信息
 */
public class SystemUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 应用是否还有界面在运行
     */
    public static boolean isAppAlive() {
        // A tracked current activity gives a quick answer; the task list is read only when the
        // stack is empty.
        if (AppManager.getAppManager().currentActivity() != null) {
            return true;
        }
        Context context = MyApplication.getContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Looks at up to 100 tasks; a task counts when its root activity belongs to this app's
        // package.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
