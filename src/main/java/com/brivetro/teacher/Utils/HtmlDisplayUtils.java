package com.brivetro.teacher.Utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 格式化文本工具类
 * 提供文本格式化和判断功能
 */
public class HtmlDisplayUtils {
    
    /**
     * 将文本格式化为灰色
     * @param s 原始文本
     * @return 格式化后的灰色文本
     */
    public static String grayText(String s) {
        // The text is inserted without escaping, so any markup inside it is parsed too, and a null
        // becomes "null".
        s = "<font color=\"#808080\">" + s + "</font>";
        return s;
    }
    
    /**
     * 将文本格式化为粗体并换行
     * @param s 原始文本
     * @return 格式化后的粗体并换行文本
     */
    public static String boldTextWithBreak(String s) {
        s = "<font color=\"#333333\" ><b>" + s + "</b></font><br>";
        return s;
    }
    
    /**
     * 将文本格式化为深灰色
     * @param s 原始文本
     * @return 格式化后的深灰色文本
     */
    public static String darkText(String s) {
        s = "<font color=\"#333333\">" + s + "</font>";
        return s;
    }
    
    /**
     * 判断当前是否为平板设备
     * @param context 上下文
     * @return 如果是平板设备返回true，否则返回false
     */
    public static boolean isTablet(Context context) {
        // Both the large and xlarge screen size classes count as a tablet.
        return (context.getResources().getConfiguration().screenLayout & 
                Configuration.SCREENLAYOUT_SIZE_MASK) >= 
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    /**
     * 将sp转换为像素
     * @param context 上下文
     * @param sp 要转换的sp值
     * @return 转换后的像素值
     */
    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example,
        // 15sp at a scaledDensity of 1.5 gives 22.5 + 0.5, which becomes 23. scaledDensity
        // includes the user's font scale.
        return (int) (sp * scale + 0.5f);
    }
}
