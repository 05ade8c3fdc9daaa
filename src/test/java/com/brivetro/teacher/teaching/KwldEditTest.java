/*
 * Runs the text-reading (kwld) editor from its task list, then checks the saved task in the local
 * ts_class_task table, in the server's state and in a newly opened list. ShowTest calls
 * savesTappedLesson to create the task it projects.
 */
package com.brivetro.teacher.teaching;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new text-reading task from its list's 新建: nothing chosen only hints; 跟读模式 chosen in the unit popup; a tapped lesson row is chosen; a name saves it into the list. */
@RunWith(RobolectricTestRunner.class)
public class KwldEditTest {
    @Test
    public void savesTappedLesson() throws Exception {
        Session.login();
        Activity tasks = TaskEdits.tasks("kwld");
        Activity screen = TaskEdits.add(tasks);
        ListView list = screen.findViewById(R.id.wordList);
        // Waits for lesson rows so that row 0, tapped further down, exists; the save just after
        // runs with none of them chosen.
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Session.tap(screen, R.id.btnSaveTask);
        Session.toast("没选中课文");
        Session.tap(screen, R.id.unitName);
        View pop = TaskEdits.popup().getContentView();
        // Row 1 of the right grid is the mode that the label then reports as 跟读模式 and that the
        // saved text records as <mode>1</mode>.
        Session.tapRow((GridView) pop.findViewById(R.id.right_grid), 1);
        Session.tap(pop.findViewById(R.id.confirm));
        assertTrue(((TextView) screen.findViewById(R.id.unitName)).getText().toString().endsWith("-跟读模式"));
        Session.tapRow(list, 0);
        Session.tap(screen, R.id.btnSaveTask);
        TaskEdits.saveAs(R.id.editText2, R.id.btnSave, "领读一");
        Session.waitFor(() -> TaskEdits.inUserDb("领读一"));
        assertTrue(TaskEdits.onServer("领读一"));
        assertTrue(serverText("领读一").contains("<mode>1</mode>"));
        Activity again = TaskEdits.tasks("kwld");
        Session.waitFor(() -> AppRunner.texts(again).contains("领读一"));
    }

    /**
     * Reads the saved task's text column from the server's state under the same lock
     * TaskEdits.onServer takes; find gives null for an absent name, so call this only once
     * onServer is true.
     */
    private static String serverText(String name) throws Exception {
        synchronized (AppRunner.server().state) {
            return AppRunner.server().state.find(AppRunner.server().state.table("ts_class_task"), "name", name).get("text").getAsString();
        }
    }
}
