/*
 * Drives a first launch: the launcher activity starts and two seconds of simulated time pass,
 * after which the splash must have opened GuideActivity. Tapping the guide's button, with the
 * pager on page index 4, must then open PrivacyActivity.
 */
package com.brivetro.teacher;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivetro.teacher.activity.Other.GuideActivity;
import com.brivetro.teacher.activity.Other.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartShowsTheGuideAndThenThePrivacyScreen() {
        Activity splash = AppRunner.start(AppRunner.launcher());
        // The wait lets the splash screen start the next activity before next() looks for it.
        AppRunner.idle(Duration.ofSeconds(2));
        Activity guide = AppRunner.next(splash);
        assertTrue(String.valueOf(guide), guide instanceof GuideActivity);

        ((androidx.viewpager.widget.ViewPager) guide.findViewById(R.id.viewpager_guide)).setCurrentItem(4);
        Session.tap(guide, R.id.gotoMainActivity_btn);
        assertTrue(AppRunner.next(guide) instanceof PrivacyActivity);
    }
}
