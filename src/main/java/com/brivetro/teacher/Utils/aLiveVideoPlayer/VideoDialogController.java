/*
 * Keeps one brightness dialog and one volume dialog for an activity. Each is created lazily on
 * first show and reused until dismissed, which drops the reference. A caller shows a dialog over a
 * parent view, then passes vertical drag distances to the matching adjust method, which updates
 * the dialog and returns the new value.
 */
package com.brivetro.teacher.Utils.aLiveVideoPlayer;

import android.app.Activity;
import android.view.View;

import com.brivetro.teacher.widget.aLiveVideoPlayer.BrightnessDialog;
import com.brivetro.teacher.widget.aLiveVideoPlayer.VolumeDialog;

public class VideoDialogController {

    private Activity activity;
    private BrightnessDialog brightnessDialog = null;
    private VolumeDialog volumeDialog = null;
    /**
     * Defaults to Small, and a change reaches a dialog only the next time that dialog is shown.
     */
    private VideoScreenMode screenMode = VideoScreenMode.Small;

    public VideoDialogController(Activity activity) {
        this.activity = activity;
    }

    public void dismissBrightnessDialog() {
        if (brightnessDialog != null && brightnessDialog.isShowing()) {
            brightnessDialog.dismiss();
        }
        brightnessDialog = null;
    }

    public void dismissVolumeDialog() {
        if (volumeDialog != null && volumeDialog.isShowing()) {
            volumeDialog.dismiss();
        }
        volumeDialog = null;
    }

    public void setScreenMode(VideoScreenMode mode) {
        screenMode = mode;
    }

    /**
     * A call while the dialog is visible does nothing; otherwise the value is pushed after show,
     * so a reused dialog also displays it.
     */
    public void showBrightnessDialog(View parent, int brightness) {
        if (brightnessDialog == null)
            brightnessDialog = new BrightnessDialog(activity, brightness);

        if (!brightnessDialog.isShowing()) {
            brightnessDialog.setScreenMode(screenMode);
            brightnessDialog.show(parent);
            brightnessDialog.updateBrightness(brightness);
        }
    }

    public void showVolumeDialog(View parent, float volume) {
        if (volumeDialog == null)
            volumeDialog = new VolumeDialog(activity, volume);

        if (!volumeDialog.isShowing()) {
            volumeDialog.setScreenMode(screenMode);
            volumeDialog.show(parent);
            volumeDialog.updateVolume(volume);
        }
    }

    /**
     * Needs a prior show call: the dialog field is null until then and again after dismissal.
     */
    public int adjustBrightness(int distanceY) {
        int target = brightnessDialog.getTargetBrightnessPercent(distanceY);
        brightnessDialog.updateBrightness(target);

        return target;
    }

    public float adjustVolume(int distanceY) {
        float target = volumeDialog.getTargetVolume(distanceY);
        volumeDialog.updateVolume(target);

        return target;
    }

}
