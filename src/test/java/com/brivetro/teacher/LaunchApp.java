package com.brivetro.teacher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The README's start command (not part of the test suite): starts the launcher activity, or the activity named by
 * -Dactivity with -Dextras=key=value,..., follows each screen it opens, prints the screens and saves the last one
 * as target/screens/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty() ? AppRunner.launcher()
                : new Intent().setComponent(new ComponentName("com.brivetro.teacher", name));
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Activity activity = AppRunner.start(intent);
        Activity last = activity;
        for (int step = 0; activity != null && step < 10; step++) {
            AppRunner.idle(Duration.ofSeconds(3));
            System.out.println("SCREEN " + activity.getClass().getName() + " " + AppRunner.texts(activity));
            last = activity;
            activity = AppRunner.next(activity);
        }
        File png = AppRunner.screenshot(last, new File("target/screens/" + last.getClass().getSimpleName() + ".png"));
        System.out.println("SCREENSHOT " + png.getAbsolutePath());
    }
}
