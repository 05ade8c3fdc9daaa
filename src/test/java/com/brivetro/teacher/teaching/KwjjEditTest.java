/*
 * Runs one Robolectric test of the text-explanation editor. After login it opens the kwjj list's
 * 新建 screen, waits for lessons, checks the empty-save hint, chooses a lesson and opens the
 * annotation screen. There a note is added, typed, saved and submitted. The task is then saved by
 * name and checked locally and on the stub server.
 */
package com.brivetro.teacher.teaching;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new text-explanation task from its list's 新建: a tapped lesson is chosen, a sentence annotated, saved. */
@RunWith(RobolectricTestRunner.class)
public class KwjjEditTest {
    @Test
    public void savesChosenLessons() throws Exception {
        Session.login();
        Activity screen = TaskEdits.add(TaskEdits.tasks("kwjj"));
        ListView list = screen.findViewById(R.id.listview_kwjj);
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Saving before any lesson is tapped should only give the 没选中课文 hint.
        Session.tap(screen, R.id.saveAs_button);
        Session.toast("没选中课文");
        Session.tapRow(list, 0);
        Session.tap(screen, R.id.btn_kwjj_zhu);
        Activity postil = Session.next(screen);
        Session.tap(postil, R.id.add_button);
        ListView notes = postil.findViewById(R.id.text_list);
        Session.waitFor(() -> notes.getChildCount() > 0);
        ((EditText) notes.getChildAt(0).findViewById(R.id.et_anotate)).setText("note51");
        // The note is set on the row's field directly, then save_text and submit are tapped in
        // that order before the annotation screen finishes.
        Session.tap(postil, R.id.save_text);
        Session.tap(postil, R.id.submit);
        assertTrue(postil.isFinishing());
        Session.tap(screen, R.id.saveAs_button);
        TaskEdits.saveAs(R.id.name_edittext, R.id.recode_save_sure_tv, "讲解一");
        Session.waitFor(() -> TaskEdits.inUserDb("讲解一"));
        // The server state is locked while it is searched, and the saved task's row must carry the
        // typed note51.
        synchronized (AppRunner.server().state) {
            assertTrue(AppRunner.server().state.find(AppRunner.server().state.table("ts_class_task"), "name", "讲解一").toString().contains("note51"));
        }
    }
}
