/*
 * Reports device facts as plain numbers or flags: whether external storage is mounted, the SDK
 * level, free external-storage bytes and free RAM bytes. getAvailableStorage relies on the other
 * two helpers, checking the mount state first and then picking the StatFs getters by SDK level.
 */
package com.brivetro.teacher.Utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 设备相关
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DeviceUtils {

    private final static DecimalFormat formatBigDecimal = new DecimalFormat("#0"); // 格式化设置

    private final static DecimalFormat formatBigDecimal1 = new DecimalFormat("#0.#"); // 格式化设置

    public static boolean isSdCardMounted() {

        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static long getAvailableStorage() {

        if (!isSdCardMounted()) {
            // -1 marks unmounted storage, so callers can tell it apart from a real 0 bytes free.
            return -1;
        }
        File file = Environment.getExternalStorageDirectory();
        StatFs fs = new StatFs(file.getPath());
        long size = 0;
        long count = 0;
        if (getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            size = fs.getBlockSizeLong();
            count = fs.getAvailableBlocksLong();
        } else {
            size = fs.getBlockSize();
            count = fs.getAvailableBlocks();
        }

        // Free bytes are blocks times block size, e.g. 1000 free blocks of 4096 bytes gives
        // 4096000.
        return count * size;

    }

    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

}
