package com.brivetro.teacher.me;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The 我的 tab of the main screen as a user reaches it, and the views a user finds on it by their words. */
public final class MeTab {
    private MeTab() {}

    /** Logs the data file's teacher in, opens the main screen and taps its 我的 tab. */
    public static Activity open() throws Exception {
        Session.login();
        Activity main = Session.main();
        Session.tap(main, R.id.main_tab_profile);
        Session.waitFor(() -> tile(main, "账户安全") != null);
        return main;
    }

    /** The screen that the 我的 tile with this title opens, reached as a user reaches it. */
    public static Activity screenOf(String title) throws Exception {
        Activity main = open();
        Session.tap(tile(main, title));
        return Session.next(main);
    }

    /** The tap target (container_mode) of the 我的 tile with this title, or null while none shows it. */
    public static View tile(Activity main, String title) {
        return find(main.getWindow().getDecorView(), R.id.container_mode, title);
    }

    /** The first view with this id under root that holds a text reading exactly this (a row, tile or button). */
    static View find(View root, int id, String text) {
        if (root.getId() == id && holds(root, text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The popup window shown last (the profile form, the version popup, a prompt). */
    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The text view of the showing popup that reads this (a prompt's button). */
    static View inPopup(String text) throws Exception {
        Session.waitFor(() -> popup() != null && popup().isShowing() && find(popup().getContentView(), View.NO_ID, text) != null);
        return find(popup().getContentView(), View.NO_ID, text);
    }
}
