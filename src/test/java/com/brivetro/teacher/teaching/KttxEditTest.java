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

/** J53: the dictation editor of words (type 0, as TaskActivity starts it) shows the unit's words. */
@RunWith(RobolectricTestRunner.class)
public class KttxEditTest {
    @Test
    public void showsWordsToDictate() throws Exception {
        Session.login();
        Activity screen = Session.open(Session.intent(KttxEditActivity.class).putExtra("type", 0));
        Session.waitFor(() -> AppRunner.texts(screen).size() > 3);
        assertFalse(screen.isFinishing());
    }
}
