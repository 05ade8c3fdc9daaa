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

/** J55: a new vocabulary task (as TaskActivity starts it) lists the unit's words, all chosen and saved under a name. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyEditTest {
    @Test
    public void savesChosenWords() throws Exception {
        Session.login();
        com.brivetro.teacher.micro.MicroLessonTest.bindDownloadService();
        Activity screen = Session.open(Session.intent(VocabularyEditActivity.class));
        ListView list = screen.findViewById(R.id.word_list_ListView_teaching);
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        screen.findViewById(R.id.button_select_all).performClick();
        screen.findViewById(R.id.save_button).performClick();
        TaskEdits.saveAs(R.id.edit_text_save_name, R.id.btn_popup_save, "词汇J55");
        Session.waitFor(() -> TaskEdits.inUserDb("词汇J55"));
        assertTrue(TaskEdits.onServer("词汇J55"));
    }
}
