/*
 * Gesture dialog that shows a volume level on a 0 to 100 scale and turns a gesture delta into a
 * clamped target volume, relative to the volume it opened with.
 */
package com.brivetro.teacher.widget.aLiveVideoPlayer;

import android.app.Activity;
import android.widget.ProgressBar;

import com.brivetro.teacher.R;

public class VolumeDialog extends BaseGestureDialog {

    private static final String TAG = VolumeDialog.class.getSimpleName();
    private float initVolume = 0f;

    public VolumeDialog(Activity activity, float currentVolume) {
        super(activity);
        this.initVolume = currentVolume;
        mImageView.setImageResource(R.mipmap.xqy_tissdk_video_mute);
        updateVolume(currentVolume);
    }

    public float getTargetVolume(int deltaVolume) {
        // Subtracts from the opening volume, so a positive delta lowers it. With initVolume 40,
        // delta 50 gives -10, clamped to 0, and delta -70 gives 110, clamped to 100.
        float targetVolume = initVolume - deltaVolume;
        if (targetVolume > 100) {
            targetVolume = 100;
        } else if (targetVolume < 0) {
            targetVolume = 0;
        }
        return targetVolume;
    }

    public void updateVolume(float volume) {
        ProgressBar progressBar = this.mProgressBar;
        // The cast truncates, so 37.9 shows as 37 on both the bar and the image level.
        progressBar.setProgress((int) volume);
        mImageView.setImageLevel((int) volume);
    }
}
