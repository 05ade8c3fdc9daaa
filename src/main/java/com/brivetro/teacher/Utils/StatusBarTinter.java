/*
 * Colors or hides the status and navigation bars of one Activity. Callers get a Builder from
 * builder(), call setEnabled, then build(activity) and apply(). apply dispatches on mode. Modes 1
 * to 4 take colors and alphas from a config object and pass them to a tint routine. Mode 5 sets
 * the decor view's system UI visibility from the builder's flag. On Lollipop and later the tint
 * routines set the window's bar colors. On KitKat they mark the bars translucent and add colored
 * views, sized to the bars, to the decor view.
 */
package com.brivetro.teacher.Utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 设置statusBar和navigationBar 的颜色
 */

public class StatusBarTinter {

    private Activity activity;
    /**
     * Selects the branch taken by apply, from 1 to 5; the constructor sets it to 5.
     */
    private int mode;
    /**
     * Kept by reference, so a setEnabled call made after build still changes what apply uses.
     */
    private Builder builder;

    //ColorConfig是设置这两个 statusBar 和 navigationBar
    private FullScreenConfig fullScreenConfig;
    private ColorConfig colorConfig;

    /**
     * Each config object feeds one mode in apply: fullScreenConfig feeds mode 1, colorConfig mode
     * 2, translucentConfig mode 3 and decorConfig mode 4.
     */
    private DecorConfig decorConfig;

    private TranslucentConfig translucentConfig;


    /**
     * Private, so instances come only from Builder.build.
     */
    private StatusBarTinter(Activity activity,StatusBarTinter.Builder builder){
        this.activity = activity;
        this.mode =5;
        this.builder =builder;
    }

    /**
     * Clamps an alpha into 0 to 255; for example, -5 becomes 0 and 300 becomes 255.
     */
    private int clampAlpha(int alpha) {
        if(alpha < 0) {
            alpha = 0;
        } else if(alpha > 255) {
            alpha = 255;
        }

        return alpha;
    }

    /**
     * Darkens each RGB channel by the fraction alpha/255 and rounds to the nearest integer. With
     * red 200 and alpha 51, k = 1 - 51/255 = 0.8 and red becomes (int)(160 + 0.5) = 160. Alpha 255
     * gives k = 0 and all channels 0. The input color's top byte is dropped and replaced by the
     * constant ORed in at the end.
     */
    private int mixColorWithAlpha(int color, int alpha) {
        float k = 1.0F - (float)alpha / 255.0F;
        int r = (int)((double)((color >> 16 & 255) * k) + 0.5);
        int g = (int)((double)((color >> 8 & 255) * k) + 0.5);
        int b = (int)((double)((color & 255) * k) + 0.5);
        return r << 16 | g << 8 | b | -16777216;
    }

    /**
     * The view fills the width (MATCH_PARENT) and is pinned to the bottom (Gravity.BOTTOM),
     * sized to the system navigation bar height.
     */
    private View createNavigationBarView(Context context, int navigationBarColor) {
        View navigationBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.getNavigationBarHeight(context));
        params.gravity = Gravity.BOTTOM;
        navigationBarView.setLayoutParams(params);
        navigationBarView.setBackgroundColor(navigationBarColor);
        return navigationBarView;
    }

    /**
     * The view fills the width and is pinned to the top (Gravity.TOP), sized to the system status
     * bar height.
     */
    private View createStatusBarView(Context context, int statusColor) {
        View statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.getStatusBarHeight(context));
        params.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(statusColor);
        return statusBarView;
    }

    /**
     * The dimen is looked up by name at run time in the "android" package; the result is in pixels
     * for the current display.
     */
    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Compares the full physical display with the area available to the app and treats any extra
     * width or height as a navigation bar. For example, a real height of 1920 against an app
     * height of 1794 returns true. Before API 17 the real metrics are never filled and stay 0, so
     * both differences are negative and the result is false.
     */
    private boolean hasNavigationBar(Activity activity) {
        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realDisplayMetrics);
        }

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return realWidth - displayWidth > 0 || realHeight - displayHeight > 0;
    }

    /**
     * Starting point for callers: builder().setEnabled(...).build(activity).apply().
     */
    public static StatusBarTinter.Builder builder(){
        return  new StatusBarTinter.Builder();
    }

    /**
     * Mode 1. On Lollipop and later it sets the window's status color directly, darkened by
     * mixColorWithAlpha unless the alpha is 0, and recolors the navigation bar only when
     * translucentNavigationBar is true. On KitKat, which has no setStatusBarColor, it makes the
     * status bar translucent and lays a colored view over it. It then sets fitsSystemWindows on
     * the content so the content does not sit under that view.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyLollipopTint(int statusColor, int statusAlpha, boolean translucentNavigationBar, int navigationBarColor, int navigationBarAlpha) {
        statusAlpha = this.clampAlpha(statusAlpha);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent-status flag is cleared because while it is set the color passed to
            // setStatusBarColor is not shown.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int finalStatusColor = statusAlpha == 0?statusColor:this.mixColorWithAlpha(statusColor, statusAlpha);
            window.setStatusBarColor(finalStatusColor);
            if(translucentNavigationBar) {
                navigationBarAlpha = this.clampAlpha(navigationBarAlpha);
                int finalNavigationBarColor = navigationBarAlpha == 0?navigationBarColor:this.mixColorWithAlpha(navigationBarColor, navigationBarAlpha);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.setNavigationBarColor(finalNavigationBarColor);
            }
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if(statusAlpha != 0) {
                statusColor = this.mixColorWithAlpha(statusColor, statusAlpha);
            }

            ViewGroup decorView = (ViewGroup)window.getDecorView();
            decorView.addView(this.createStatusBarView(this.activity, statusColor));
            // On KitKat the navigation view is added only when hasNavigationBar finds one, unlike
            // the Lollipop branch above.
            if(translucentNavigationBar && this.hasNavigationBar(this.activity)) {
                navigationBarAlpha = this.clampAlpha(navigationBarAlpha);
                if(navigationBarAlpha != 0) {
                    navigationBarColor = this.mixColorWithAlpha(navigationBarColor, navigationBarAlpha);
                }

                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                decorView.addView(this.createNavigationBarView(this.activity, navigationBarColor));
            }

            this.setContentFitsSystemWindows(this.activity, true);
        }

    }

    /**
     * Mode 4. Unlike mode 1, the colored views are inserted at decor indexes 0 and 1, ahead of the
     * existing content. They therefore draw beneath it while the content spans the whole window.
     * On Lollipop the window's own bar colors are set transparent so only these views show.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyFullscreenTint(int statusColor, int statusAlpha, boolean translucentNavigationBar, int navigationBarColor, int navigationBarAlpha) {
        statusAlpha = this.clampAlpha(statusAlpha);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.activity.getWindow();
            ViewGroup decorView = (ViewGroup)window.getDecorView();
            // Starts from a fixed visibility value and gains one more bit only when a navigation
            // view is added; the result goes to setSystemUiVisibility below.
            int flag = 1280;
            window.setStatusBarColor(Color.TRANSPARENT);
            if(statusAlpha != 0) {
                statusColor = this.mixColorWithAlpha(statusColor, statusAlpha);
            }

            decorView.addView(this.createStatusBarView(this.activity, statusColor), 0);
            if(translucentNavigationBar && this.hasNavigationBar(this.activity)) {
                window.setNavigationBarColor(Color.TRANSPARENT);
                navigationBarAlpha = this.clampAlpha(navigationBarAlpha);
                if(navigationBarAlpha != 0) {
                    navigationBarColor = this.mixColorWithAlpha(navigationBarColor, navigationBarAlpha);
                }

                decorView.addView(this.createNavigationBarView(this.activity, navigationBarColor), 1);
                flag |= 512;
            }

            decorView.setSystemUiVisibility(flag);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup)window.getDecorView();
            if(statusAlpha != 0) {
                statusColor = this.mixColorWithAlpha(statusColor, statusAlpha);
            }

            // No setContentFitsSystemWindows call follows in this routine, so the content keeps
            // drawing under the translucent bars.
            decorView.addView(this.createStatusBarView(this.activity, statusColor), 0);
            if(translucentNavigationBar && this.hasNavigationBar(this.activity)) {
                navigationBarAlpha = this.clampAlpha(navigationBarAlpha);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                if(navigationBarAlpha != 0) {
                    navigationBarColor = this.mixColorWithAlpha(navigationBarColor, navigationBarAlpha);
                }

                decorView.addView(this.createNavigationBarView(this.activity, navigationBarColor), 1);
            }
        }

    }

    // 沉浸式全屏，enabled 时同时隐藏导航栏
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setLightStatusBar(boolean enabled) {
        // Mode 5. The two fixed values, chosen by enabled, replace the decor view's whole
        // visibility state, so flags set earlier are overwritten. Below KitKat nothing changes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.activity.getWindow().getDecorView().setSystemUiVisibility(enabled ? 5894 : 5380);
        }
    }

    /**
     * Walks only the direct children of android.R.id.content. Each child ViewGroup gets
     * fitsSystemWindows and clipToPadding set to the same flag, so with true its padding makes
     * room for the bars. Children that are not ViewGroups are left unchanged.
     */
    private void setContentFitsSystemWindows(Activity activity, boolean isFitSystemWindow) {
        ViewGroup contentParent = (ViewGroup)activity.findViewById(android.R.id.content);

        for(int i = 0; i < contentParent.getChildCount(); ++i) {
            View childView = contentParent.getChildAt(i);
            if(childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(isFitSystemWindow);
                ((ViewGroup)childView).setClipToPadding(isFitSystemWindow);
            }
        }

    }

    /**
     * Modes 2 and 3. Here Color.argb writes the clamped alpha into the color's alpha channel,
     * replacing the color's own alpha, rather than darkening the channels as the other routines
     * do. A color of 0 is passed as 0 unchanged. Mode 3 passes zeros, so both bars get 0 and only
     * the flags take effect.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applySolidColorTint(int statusColor, int statusAlpha, boolean translucentNavigationBar, int navigationBarColor, int navigationBarAlpha) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.activity.getWindow();
            View decorView = window.getDecorView();
            int flag = 1280;
            // For example, a color with channels (51, 102, 153) and alpha 128 becomes argb(128,
            // 51, 102, 153).
            window.setStatusBarColor(statusColor == 0?0:Color.argb(this.clampAlpha(statusAlpha), Color.red(statusColor), Color.green(statusColor), Color.blue(statusColor)));
            if(translucentNavigationBar) {
                // The extra flag and the navigation color are applied whenever
                // translucentNavigationBar is set; this branch does not check hasNavigationBar.
                flag |= 512;
                window.setNavigationBarColor(navigationBarColor == 0?0:Color.argb(this.clampAlpha(navigationBarAlpha), Color.red(navigationBarColor), Color.green(navigationBarColor), Color.blue(navigationBarColor)));
            }

            decorView.setSystemUiVisibility(flag);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup)window.getDecorView();
            decorView.addView(this.createStatusBarView(this.activity, statusColor == 0?0:Color.argb(this.clampAlpha(statusAlpha), Color.red(statusColor), Color.green(statusColor), Color.blue(statusColor))));
            if(translucentNavigationBar && this.hasNavigationBar(this.activity)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                decorView.addView(this.createNavigationBarView(this.activity, navigationBarColor == 0?0:Color.argb(this.clampAlpha(navigationBarAlpha), Color.red(navigationBarColor), Color.green(navigationBarColor), Color.blue(navigationBarColor))));
            }
        }

    }

    /**
     * Runs exactly one branch per call. Each call that takes a KitKat path adds new bar views to
     * the decor view rather than reusing earlier ones. Modes 1 to 4 need their config object to be
     * set first.
     */
    public void apply() {
        if(this.mode == 1) {
            this.applyLollipopTint(this.fullScreenConfig.statusColor, this.fullScreenConfig.statusAlpha, this.fullScreenConfig.navEnabled, this.fullScreenConfig.navColor, this.fullScreenConfig.navAlpha);
        } else if(this.mode == 2) {
            this.applySolidColorTint(this.colorConfig.statusColor, this.colorConfig.statusAlpha, this.colorConfig.navEnabled, this.colorConfig.navColor, this.colorConfig.navAlpha);
        } else if(this.mode == 3) {
            this.applySolidColorTint(0, 0, this.translucentConfig.translucentNav, 0, 0);
        } else if(this.mode == 4) {
            this.applyFullscreenTint(this.decorConfig.statusColor, this.decorConfig.statusAlpha, this.decorConfig.navEnabled, this.decorConfig.navColor, this.decorConfig.navAlpha);
        } else if (mode == 5){
            // builder.enabled is read at apply time, not when build ran.
            this.setLightStatusBar(builder.enabled);
        }

    }


    /**
     * Settings read by mode 1: status and navigation colors, alphas clamped to 0 to 255 when used,
     * and whether the navigation bar is tinted.
     */
    public static class FullScreenConfig {
        private int statusColor;
        private int statusAlpha;
        private boolean navEnabled;
        private int navColor;
        private int navAlpha;
    }

    /**
     * Settings read by mode 2; here the alphas become the bars' alpha channel instead of a
     * darkening factor.
     */
    public static class ColorConfig {
        private int statusColor;
        private int statusAlpha;
        private boolean navEnabled;
        private int navColor;
        private int navAlpha;


    }

    /**
     * Read by mode 3, which tints nothing and only decides whether the navigation-bar flag is
     * applied.
     */
    public static class TranslucentConfig {
        private boolean translucentNav;
    }

    /**
     * Settings read by mode 4, which inserts the bar views beneath the content.
     */
    public static class DecorConfig {
        private int statusColor;
        private int statusAlpha;
        private boolean navEnabled;
        private int navColor;
        private int navAlpha;


    }

    /**
     * Carries only the enabled flag; build passes the builder itself to the new instance instead
     * of copying the flag.
     */
    public static class Builder{
        private boolean enabled;

        public StatusBarTinter.Builder setEnabled(boolean enabled){
            this.enabled = enabled;
            return this;
        }


        public StatusBarTinter build(Activity activity){
            return new StatusBarTinter(activity,this);
        }
    }

}
