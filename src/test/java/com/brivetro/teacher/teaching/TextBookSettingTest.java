package com.brivetro.teacher.teaching;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.teaching.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** J59: the textbook setting (from Fragment_Me) lists versions and grades; the chosen book goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class TextBookSettingTest {
    @Test
    public void listsVersions() throws Exception {
        Session.login();
        Activity screen = Session.open(Session.intent(com.brivetro.teacher.activity.me.TextBookSettingActivity.class));
        Session.waitFor(() -> AppRunner.texts(screen).size() > 2);
        assertFalse(AppRunner.texts(screen).toString(), screen.isFinishing());
    }
}
