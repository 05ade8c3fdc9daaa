/*
 * Runs one Robolectric test of the dictation editor: it logs in, opens the kttx task list and
 * picks the word kind from the 新建 popup. It then checks select-all, clears the choice, taps a
 * single row and saves it by name. The name is checked in the local database, on the stub server
 * and in a newly opened list.
 */
package com.brivetro.teacher.teaching;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 新建 in the dictation list asks the kind (单词听写); the editor's 全选 ticks every word; one tapped word is saved and listed. */
@RunWith(RobolectricTestRunner.class)
public class KttxEditTest {
    @Test
    public void savesChosenWord() throws Exception {
        Session.login();
        Activity tasks = TaskEdits.tasks("kttx");
        Session.tap(tasks, R.id.tvadd);
        Session.tap(TaskEdits.popup().getContentView().findViewById(R.id.tv_word));
        Activity screen = Session.next(tasks);
        ListView list = screen.findViewById(R.id.kttx_list);
        // Waits for the word student to be shown, so the rows exist before they are read by index.
        Session.waitFor(() -> AppRunner.texts(screen).contains("student"));
        Session.tap(screen, R.id.kttx_select_all);
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cbWordPri_word)).isChecked());
        // Clearing after select-all leaves only the row tapped next, so the saved task holds that
        // one word.
        Session.tap(screen, R.id.kttx_clear);
        Session.tapRow(list, 0);
        Session.tap(screen, R.id.kttx_save);
        TaskEdits.saveAs(R.id.edittext, R.id.save_popup_confirm, "听写一");
        Session.waitFor(() -> TaskEdits.inUserDb("听写一"));
        assertTrue(TaskEdits.onServer("听写一"));
        Activity again = TaskEdits.tasks("kttx");
        Session.waitFor(() -> AppRunner.texts(again).contains("听写一"));
    }
}
