package com.brivetro.teacher.review;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.publish.PublishSession;

import org.robolectric.Shadows;

import java.io.File;

/** The 作业 tab of the main screen and taps on what its screens and popups show. */
final class ReviewSession {
    private ReviewSession() {}

    /** Logs in and opens the main screen, whose default tab lists the published homework; waits for the row titled so. */
    static Activity homeworkTab(String title) throws Exception {
        Session.login();
        PublishSession.grantFileAccess();
        Activity main = Session.main();
        Session.waitFor(() -> shows(main, title) || scrolled(main.getWindow().getDecorView()));
        return main;
    }

    /** The detail screen of the homework with this title, opened by a tap on its row of the 作业 tab. */
    static Activity detail(String title) throws Exception {
        Activity main = homeworkTab(title);
        Session.tap(inRow(main, title, R.id.rel_all));
        return Session.next(main);
    }

    /** Whether the screen, laid out on its window, shows the text. */
    static boolean shows(Activity a, String text) {
        AppRunner.idle(java.time.Duration.ofMillis(50));
        return AppRunner.texts(a).contains(text);
    }

    /** The content of the popup window shown last, or null. */
    static View popup() {
        return Shadows.shadowOf((Application) Session.app()).getLatestPopupWindow() == null ? null : PublishSession.popup();
    }

    /** Taps the shown text as a user does: the nearest view around it that handles taps, or its list row. */
    static void tapText(View root, String text) throws Exception {
        Session.waitFor(() -> PublishSession.find(root, text) != null);
        PublishSession.tapOn(PublishSession.find(root, text));
    }

    static void tapText(Activity a, String text) throws Exception {
        tapText(a.getWindow().getDecorView(), text);
    }

    /** The view with this id in the list row (or card) that shows the text, the list scrolled as a user swipes until the row shows. */
    static View inRow(Activity a, String text, int id) throws Exception {
        Session.waitFor(() -> PublishSession.find(a.getWindow().getDecorView(), text) != null || scrolled(a.getWindow().getDecorView()));
        View v = PublishSession.find(a.getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Scrolls each list under root one row further (a swipe); false when none could scroll. */
    static boolean scrolled(View root) {
        if (root instanceof android.widget.ListView && root.isShown()) {
            android.widget.ListView list = (android.widget.ListView) root;
            if (list.getAdapter() != null && list.getAdapter().getCount() > 1) {
                list.setSelection((list.getFirstVisiblePosition() + 1) % list.getAdapter().getCount());
                AppRunner.idle(java.time.Duration.ofMillis(100));
            }
            return false;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                scrolled(((ViewGroup) root).getChildAt(i));
            }
        }
        return false;
    }

    /** Whether a text view under root shows exactly this text. */
    static boolean has(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (has(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Saves a screenshot of the screen under target/screens/review/ (it lays the screen out at phone size: take it last). */
    static void screenshot(Activity a, String name) throws Exception {
        AppRunner.screenshot(a, new File("target/screens/review/" + name + ".png"));
    }
}
