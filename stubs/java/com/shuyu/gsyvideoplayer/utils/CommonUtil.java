// Stand-in for GSYVideoPlayer's CommonUtil: shows or hides the activity's action bar and status bar.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class CommonUtil {
    public static void showSupportActionBar(Context context, boolean actionBar, boolean statusBar) { setBars(context, actionBar, statusBar, true); }

    public static void hideSupportActionBar(Context context, boolean actionBar, boolean statusBar) { setBars(context, actionBar, statusBar, false); }

    private static void setBars(Context context, boolean actionBar, boolean statusBar, boolean show) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        if (!(context instanceof Activity)) return;
        // The action bar keeps its show and hide animation here; GSYVideoPlayer turns it off
        // first.
        ActionBar bar = actionBar && context instanceof AppCompatActivity ? ((AppCompatActivity) context).getSupportActionBar() : null;
        if (bar != null) { if (show) bar.show(); else bar.hide(); }
        if (statusBar) {
            if (show) ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
