/*
 * Shows, hides and blinks a panel view through static methods that act only on the view passed in;
 * startPanelAnimation and stopPanelAnimation are meant to be called as a pair.
 */
package com.brivetro.teacher.Utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** Shows and hides the exercise-book screens' panels; the recording panel blinks while a recording runs. */
public class DataVersionFactory {
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void startPanelAnimation(View panel) {
        // Fades from full opacity to 30% over 600 ms, then back again, and keeps repeating until
        // stopPanelAnimation clears it.
        AlphaAnimation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(600);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        panel.startAnimation(blink);
    }

    public static void stopPanelAnimation(View panel) {
        panel.clearAnimation();
    }
}
