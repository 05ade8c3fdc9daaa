package com.brivetro.teacher.teaching;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J52: a new text-reading task from its list's 新建: nothing chosen only hints; a tapped lesson row is chosen; no name is refused; a name saves it into the list. */
@RunWith(RobolectricTestRunner.class)
public class KwldEditTest {
    @Test
    public void savesTappedLesson() throws Exception {
        Session.login();
        Activity tasks = TaskEdits.tasks("kwld");
        Activity screen = TaskEdits.add(tasks);
        ListView list = screen.findViewById(R.id.wordList);
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Session.tap(screen, R.id.btnSaveTask);
        Session.toast("没选中课文");
        Session.tapRow(list, 0);
        Session.tap(screen, R.id.btnSaveTask);
        TaskEdits.saveAs(R.id.editText2, R.id.btnSave, "");
        Session.toast("任务名称不能为空");
        TaskEdits.saveAs(R.id.editText2, R.id.btnSave, "领读J52");
        Session.waitFor(() -> TaskEdits.inUserDb("领读J52"));
        assertTrue(TaskEdits.onServer("领读J52"));
        Activity again = TaskEdits.tasks("kwld");
        Session.waitFor(() -> AppRunner.texts(again).contains("领读J52"));
    }
}
