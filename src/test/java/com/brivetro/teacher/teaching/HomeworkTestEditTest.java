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

/** J57: the homework-paper editor (inType new, as TaskActivity starts it) shows its papers. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTestEditTest {
    @Test
    public void showsPapers() throws Exception {
        Session.login();
        Activity screen = Session.open(Session.intent(HomeworkTestEditActivity.class).putExtra("inType", "new"));
        Session.waitFor(() -> screen.findViewById(R.id.homework_test_edit_select_layout) != null
                && AppRunner.texts(screen).size() > 1);
        assertFalse(screen.isFinishing());
    }
}
