/*
 * Flags rapid repeat clicks app-wide through one static timestamp; each call resets it, so taps
 * 800 ms apart all count as fast.
 */
package com.brivetro.teacher.Utils;

public class ClickThrottle {
    private static long lastClickTime;
    private static int intervalMillis = 1000;

    /**
     * 是否是快速点击
     */
    public static boolean isFastClick() {
        long l = System.currentTimeMillis();
        boolean fastClick = l - lastClickTime <= intervalMillis;
        lastClickTime = l;
        return fastClick;
    }
}
