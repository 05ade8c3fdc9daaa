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

/** J54: a new grammar task (typeTag a, as GrammaTaskActivity starts it) lists the unit's grammar points, all chosen and saved under a name; reopened from the list it is saved again, renamed. */
@RunWith(RobolectricTestRunner.class)
public class GrammaEditTest {
    @Test
    public void savesChosenPoints() throws Exception {
        Session.login();
        com.brivetro.teacher.micro.MicroLessonTest.bindDownloadService();
        Activity screen = Session.open(Session.intent(GrammaEditActivity.class).putExtra("typeTag", "a"));
        ListView list = screen.findViewById(2131231590);
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        screen.findViewById(R.id.ge_selectall).performClick();
        screen.findViewById(R.id.ge_submit).performClick();
        TaskEdits.saveAs(R.id.edittext, R.id.save_popup_confirm, "语法J54");
        Session.waitFor(() -> TaskEdits.inUserDb("语法J54"));
        assertTrue(TaskEdits.onServer("语法J54"));
        // reopened from the grammar task list (GrammaTaskActivity's edit item) and saved under a new name
        com.brivetro.teacher.Utils.Task task = new com.brivetro.teacher.Utils.TeachingDataStore(screen).getClassTasksByType(5).get(0);
        new com.brivetro.teacher.Utils.LessonTaskManager(screen).openEditActivity(5, task.getName(), task.getLocalId(), task.getText(), task.getId());
        Activity edit = Session.next(screen);
        edit.findViewById(R.id.ge_submit).performClick();
        TaskEdits.saveAs(R.id.edittext, R.id.save_popup_confirm, "语法J54b");
        Session.waitFor(() -> TaskEdits.inUserDb("语法J54b"));
        assertTrue(TaskEdits.onServer("语法J54b") && !TaskEdits.inUserDb("语法J54"));
    }
}
