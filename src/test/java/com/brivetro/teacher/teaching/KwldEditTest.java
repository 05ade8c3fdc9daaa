package com.brivetro.teacher.teaching;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.teaching.KwldEditActivity;
import com.brivetro.teacher.activity.teaching.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J52: a new text-reading task, all lessons chosen; no name is refused by the server, a name saves it into the list. */
@RunWith(RobolectricTestRunner.class)
public class KwldEditTest {
    @Test
    public void savesChosenLessons() throws Exception {
        Session.login();
        Activity screen = Session.open(Session.intent(KwldEditActivity.class).putExtra("inType", "new"));
        ListView list = screen.findViewById(R.id.wordList);
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        screen.findViewById(R.id.btnSaveTask).performClick();
        assertEquals("没选中课文", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnSelectAll).performClick();
        screen.findViewById(R.id.btnSaveTask).performClick();
        TaskEdits.saveAs(R.id.editText2, R.id.btnSave, "");
        Session.toast("任务名称不能为空");
        TaskEdits.saveAs(R.id.editText2, R.id.btnSave, "领读J52");
        Session.waitFor(() -> TaskEdits.inUserDb("领读J52"));
        assertTrue(TaskEdits.onServer("领读J52"));
        Activity tasks = Session.open(Session.intent(TaskActivity.class).putExtra("extra_data", "kwld"));
        Session.waitFor(() -> AppRunner.texts(tasks).contains("领读J52"));
    }
}
