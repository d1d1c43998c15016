/*
 * Debounces clicks with one static record of the last accepted click's time and button id.
 */
package com.norretia.hot.util;

/**
 * 防止按钮连续点击
 */
public class ButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);
    }

    /**
     * 同一个控件在 diff 毫秒内再次点击时返回 true
     */
    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Returns before updating, so a rejected click does not extend the window. For example,
        // the same id clicked 400 ms later with diff 1000 returns true, and the older time stays
        // in place.
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD < diff) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
