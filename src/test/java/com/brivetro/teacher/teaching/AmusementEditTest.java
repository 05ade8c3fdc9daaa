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

/** J56: the amusement editor for stories (AmusementStyle 11, as Fragment_AddTask starts it); going on with nothing chosen only hints; the chosen stories are saved under a name. */
@RunWith(RobolectricTestRunner.class)
public class AmusementEditTest {
    @Test
    public void savesChosenStories() throws Exception {
        Session.login();
        Activity screen = Session.open(Session.intent(AmusementEditActivity.class).putExtra("AmusementStyle", 11));
        screen.findViewById(R.id.amusement_next).performClick();
        assertEquals("请选择内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.btn_selectall).performClick();
        screen.findViewById(R.id.amusement_next).performClick();
        TaskEdits.saveAs(R.id.title_name, R.id.save_btn, "小故事J56");
        assertTrue(TaskEdits.inUserDb("小故事J56"));
    }
}
