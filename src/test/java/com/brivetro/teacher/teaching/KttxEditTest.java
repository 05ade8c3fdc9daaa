package com.brivetro.teacher.teaching;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.teaching.KttxEditActivity;
import com.brivetro.teacher.activity.teaching.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J53: the dictation editor of words (type 0, as TaskActivity starts it) shows the unit's words; one is chosen, saved, and listed. */
@RunWith(RobolectricTestRunner.class)
public class KttxEditTest {
    @Test
    public void savesChosenWord() throws Exception {
        Session.login();
        Activity screen = Session.open(Session.intent(KttxEditActivity.class).putExtra("type", 0));
        Session.waitFor(() -> AppRunner.texts(screen).contains("student"));
        ((ListView) screen.findViewById(R.id.kttx_list)).performItemClick(null, 0, 0);
        screen.findViewById(R.id.kttx_save).performClick();
        TaskEdits.saveAs(R.id.edittext, R.id.save_popup_confirm, "听写J53");
        Session.waitFor(() -> TaskEdits.inUserDb("听写J53"));
        assertTrue(TaskEdits.onServer("听写J53"));
        Activity tasks = Session.open(Session.intent(TaskActivity.class).putExtra("extra_data", "kttx"));
        Session.waitFor(() -> AppRunner.texts(tasks).contains("听写J53"));
    }
}
