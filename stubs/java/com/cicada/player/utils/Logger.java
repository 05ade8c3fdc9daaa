// Stand-in for the Aliyun/Cicada player Logger: only the console-log switch, which the stand-in player has no use for.
package com.cicada.player.utils;

import android.content.Context;

public class Logger {
    private static final Logger INSTANCE = new Logger();
    private boolean consoleLog = true;

    public static Logger getInstance(Context context) { return INSTANCE; }

    public void enableConsoleLog(boolean enable) { consoleLog = enable; }
}
