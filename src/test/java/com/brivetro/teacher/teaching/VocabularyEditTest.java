package com.brivetro.teacher.teaching;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new vocabulary task from its list's 新建: a tapped word shows its meaning once; all words chosen and saved under a name. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyEditTest {
    @Test
    public void savesChosenWords() throws Exception {
        Session.login();
        Activity screen = newTask();
        ListView list = screen.findViewById(R.id.word_list_ListView_teaching);
        Session.tapRow(list, 0);
        assertEquals("n. 你好", ((TextView) screen.findViewById(R.id.word_meaning)).getText().toString().trim());
        Session.tap(screen, R.id.button_select_all);
        Session.tap(screen, R.id.save_button);
        TaskEdits.saveAs(R.id.edit_text_save_name, R.id.btn_popup_save, "词汇一");
        Session.waitFor(() -> TaskEdits.inUserDb("词汇一"));
        assertTrue(TaskEdits.onServer("词汇一"));
    }

    /** After the app's start (which stores its default unit): the first unit's words; confirmed in 单元 with that unit ticked, still that unit's words only. */
    @Test
    public void listsChosenUnitsWords() throws Exception {
        Session.login();
        Session.main();
        Activity screen = newTask();
        ListView list = screen.findViewById(R.id.word_list_ListView_teaching);
        assertEquals(3, list.getAdapter().getCount());
        Session.tap(screen, R.id.layout_select_unit_teaching);
        Session.tap(TaskEdits.popup().getContentView().findViewById(R.id.btn_confirm));
        assertEquals(3, list.getAdapter().getCount()); // hello, student, teacher; not the second unit's words too
        assertEquals("hello", list.getAdapter().getItem(0));
    }

    /** A word far down the list of both units tapped, then 单元 down to the first unit: its three words show. */
    @Test
    public void keepsWorkingWithFewerUnits() throws Exception {
        Session.login();
        Activity screen = newTask();
        ListView list = screen.findViewById(R.id.word_list_ListView_teaching);
        toggleSecondUnit(screen);
        assertEquals(6, list.getAdapter().getCount());
        Session.tapRow(list, 4);
        toggleSecondUnit(screen);
        assertEquals(3, list.getAdapter().getCount());
    }

    /** 新建 in the vocabulary task list, once its word list is filled. */
    private static Activity newTask() throws Exception {
        com.brivetro.teacher.micro.MicroLessonTest.bindDownloadService();
        Activity screen = TaskEdits.add(TaskEdits.tasks("chjj"));
        ListView list = screen.findViewById(R.id.word_list_ListView_teaching);
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return screen;
    }

    /** 单元: the second unit's tick flipped, and confirmed. */
    private static void toggleSecondUnit(Activity screen) throws Exception {
        Session.tap(screen, R.id.layout_select_unit_teaching);
        Session.tapRow((GridView) TaskEdits.popup().getContentView().findViewById(R.id.unit_grid), 1);
        Session.tap(TaskEdits.popup().getContentView().findViewById(R.id.btn_confirm));
    }
}
