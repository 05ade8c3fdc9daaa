package com.brivetro.teacher.widget.aLiveVideoPlayer;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import com.brivetro.teacher.R;

/**
 * The brightness gesture's popup: shows the brightness in percent (0 to 100) while the finger
 * moves on the left half of the player.
 */
public class BrightnessDialog extends BaseGestureDialog {

    private final int initBrightness;

    public BrightnessDialog(Activity activity, int brightness) {
        super(activity);
        this.initBrightness = brightness;
        mImageView.setImageResource(R.drawable.live_video_brightness);
        updateBrightness(brightness);
    }

    /** The window's brightness in percent, or the system's when the window sets none. */
    public static int getActivityBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (lp.screenBrightness >= 0) {
            return (int) (lp.screenBrightness * 100);
        }
        int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        return system * 100 / 255;
    }

    /** The brightness after moving the finger by deltaBrightness percent of the height (down lowers it). */
    public int getTargetBrightnessPercent(int deltaBrightness) {
        return Math.max(0, Math.min(100, initBrightness - deltaBrightness));
    }

    public void updateBrightness(int brightness) {
        mProgressBar.setProgress(brightness);
    }
}
