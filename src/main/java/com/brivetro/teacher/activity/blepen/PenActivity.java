package com.brivetro.teacher.activity.blepen;

import com.brivetro.teacher.activity.teaching.ActivityManager;

/**
 * The pen page screen: its callers use the page scale (height per width of an A4 pen page) and the
 * pen's coordinate range of a page.
 */
public class PenActivity extends ActivityManager {
    public static float pageRatio = 297f / 210f;
    public static float scaleFactor = pageRatio;
    public static int penPageWidth = 5600;
    public static int penPageHeight = (int) (penPageWidth * pageRatio);
}
