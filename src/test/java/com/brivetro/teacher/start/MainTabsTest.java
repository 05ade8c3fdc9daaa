package com.brivetro.teacher.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.Other.LoginActivity;
import com.brivetro.teacher.fragment.AiHomeworkFragment;
import com.brivetro.teacher.fragment.Fragment_Class;
import com.brivetro.teacher.fragment.Fragment_Homework;
import com.brivetro.teacher.fragment.HomeworkFragment;
import com.brivetro.teacher.fragment.TeacherProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Forced offline, the main tabs and double-back exit, the unread-message badge. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    static Fragment tab(Activity main, int button) {
        Session.tap(main, button);
        AppRunner.idle(Duration.ofMillis(200));
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Whether the tab's icon shows its checked state. */
    static boolean looksChecked(Activity main, int tab) {
        StateListDrawable icon = (StateListDrawable) ((TextView) main.findViewById(tab)).getCompoundDrawables()[1];
        return icon.getCurrent() == icon.getStateDrawable(icon.findStateDrawableIndex(new int[] {android.R.attr.state_checked}));
    }

    /** Each tab hosts its fragment (homework first); two back presses leave the app. */
    @Test
    public void switchesTabsAndExitsOnDoubleBack() throws Exception {
        Session.login();
        Activity main = Session.main();
        AppRunner.idle(Duration.ofMillis(200));
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Fragment_Homework);
        assertTrue(looksChecked(main, R.id.main_tab_homework)); // only the shown tab's icon is the checked one
        assertFalse(looksChecked(main, R.id.main_tab_class));
        assertTrue(tab(main, R.id.main_tab_class) instanceof Fragment_Class);
        assertTrue(tab(main, R.id.main_tab_new_homework) instanceof HomeworkFragment);
        assertTrue(tab(main, R.id.main_tab_profile) instanceof TeacherProfileFragment);
        assertTrue(tab(main, R.id.main_tab_ai) instanceof AiHomeworkFragment);
        assertTrue(tab(main, R.id.main_tab_teaching) instanceof Fragment_Class);
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * After the account logs in elsewhere (a new token), the next poll sends the teacher back to login; logged in
     * again there, a second login elsewhere is reported again.
     */
    @Test
    public void loginElsewhereForcesOffline() throws Exception {
        Session.login();
        Activity main = Session.main();
        for (int time = 0; time < 2; time++) {
            // a poll has found the session valid (after the login again, the offline notice may show again)
            Session.waitFor(() -> {
                AppRunner.idle(Duration.ofSeconds(5));
                return !MyApplication.getInstance().isDetailShownFlag();
            });
            Session.teacher().addProperty("token", AppRunner.server().state.token());
            Activity shown = main;
            Session.waitFor(() -> {
                AppRunner.idle(Duration.ofSeconds(5)); // the next polls
                return Shadows.shadowOf(shown).peekNextStartedActivity() != null;
            });
            Activity login = Session.next(main);
            assertTrue(login instanceof LoginActivity);
            assertTrue(main.isFinishing());
            if (time == 0) {
                Session.type(login, R.id.et_username, "teacher01");
                Session.type(login, R.id.et_password, "Abc12345");
                Session.tap(login, R.id.check_box);
                Session.tap(login, R.id.btn_login);
                main = Session.next(login);
                new Instrumentation().callActivityOnPause(login); // covered by the main screen, as Android pauses
                new Instrumentation().callActivityOnStop(login); // and stops the login screen
            }
        }
    }

    /** The message poll finds unread messages and the badge of the personal-centre entry shows. */
    @Test
    public void unreadMessagesShowTheBadge() throws Exception {
        Session.login();
        Activity main = Session.main();
        Session.waitFor(() -> AppRunner.texts(main).contains("您好，王老师"));
        AppRunner.idle(Duration.ofSeconds(61)); // the first poll stores the messages (on threads of their own)
        Session.waitFor(() -> new SharedPrefsHelper(Session.app()).getString2("receive_time") != null);
        Thread.sleep(200);
        AppRunner.idle(Duration.ofSeconds(121)); // the next poll counts them
        Session.waitFor(() -> main.findViewById(R.id.iv_red_point).getVisibility() == View.VISIBLE);
    }
}
