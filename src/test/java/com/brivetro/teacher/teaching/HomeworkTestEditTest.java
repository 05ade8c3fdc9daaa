package com.brivetro.teacher.teaching;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.HomeworkManager;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedStore;
import com.brivetro.teacher.activity.teaching.*;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A paper of the third tab (editor from the 练习讲解 list's 新建): one saved with no name; another's questions cleared, one chosen, saved under a name and sent after the unnamed one. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTestEditTest {
    @Test
    public void savesChosenQuestions() throws Exception {
        Session.login();
        // first a paper saved with its name cleared, as the name dialog allows; it must not hold back the next upload
        Activity unnamed = thirdTab();
        export(unnamed, "");
        assertTrue(unnamed.isFinishing() && TaskEdits.inUserDb(""));

        Activity screen = thirdTab();
        Session.tap(screen, R.id.paper_info_select_question);
        Activity edit = Session.next(screen);
        ListView questions = edit.findViewById(R.id.edit_lv_2_list);
        Session.waitFor(() -> questions.getAdapter() != null);
        Session.tap(edit, R.id.edit_txt_2_value2);
        Session.tap(edit, R.id.edit_btn_2_ok);
        Session.toast("当前未选中题目");
        Session.tap(questions.getChildAt(1).findViewById(R.id.rl_item_option_container));
        Session.tap(edit, R.id.edit_btn_2_ok);
        assertTrue(edit.isFinishing());
        String chosen = (String) SharedStore.getInstance().getList().get(1).get("testId");
        export(screen, "试卷一");
        assertTrue(TaskEdits.inUserDb("试卷一"));
        Session.waitFor(() -> TaskEdits.onServer("试卷一") && !row("试卷一")[2].isEmpty());
        HomeworkManager manager = new HomeworkManager(screen);
        assertEquals(List.of(chosen), manager.getTestIds(SharedStore.getInstance()));

        // reopened as LessonTaskManager opens a saved type-6 task: its choice comes back; all chosen and saved
        String[] row = row("试卷一");
        assertEquals(chosen, manager.parseXmlData(row[1]).get("TestId"));
        Activity again = AppRunner.start(Session.intent(HomeworkTestEdit_3_Activity.class)
                .putExtra("text", row[1]).putExtra("inType", "edit").putExtra("LocalId", row[0]));
        ListView options = again.findViewById(R.id.listView_opt);
        Session.waitFor(() -> options.getAdapter() != null);
        assertEquals(List.of(false, true), List.of(selected(options, 0), selected(options, 1)));
        Session.tap(again, R.id.textView_select_all);
        Session.tap(again, R.id.btn_submit);
        String all = SharedStore.getInstance().getList().stream().map(m -> (String) m.get("testId")).collect(Collectors.joining(","));
        assertEquals(all, manager.parseXmlData(row("试卷一")[1]).get("TestId"));
        Session.waitFor(() -> row("试卷一")[1].equals(serverText("试卷一")));
        assertEquals("4", row("试卷一")[3]); // expect_time: the two questions' score (2 each), no longer the one's

    }

    /** A teacher with no class turns the editor's unit/class picker to 班级 and taps the tile still shown: the picker stays. */
    @Test
    public void classTabWithoutClasses() throws Exception {
        JsonObject first = AppRunner.server().state.find(AppRunner.server().state.table("ts_class_user"), "id", "9001");
        JsonObject second = AppRunner.server().state.find(AppRunner.server().state.table("ts_class_user"), "id", "9002");
        try (AutoCloseable a = Session.keep(first); AutoCloseable b = Session.keep(second)) {
            synchronized (AppRunner.server().state) {
                first.addProperty("user_id", "10002");
                second.addProperty("user_id", "10002");
            }
            Session.login();
            Activity screen = TaskEdits.add(TaskEdits.tasks("zystjj"));
            Session.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            Session.tap(screen, R.id.homework_test_question_text);
            Dialog picker = ShadowDialog.getLatestDialog();
            Session.tap(picker.findViewById(R.id.selectDialog_tabClass));
            Session.tapRow((GridView) picker.findViewById(R.id.selectDialog_gridView), 0);
            assertTrue(picker.isShowing());
        }
    }

    /** The paper editor from the 练习讲解 list's 新建, its third tab's papers loaded. */
    private static Activity thirdTab() throws Exception {
        Activity screen = TaskEdits.add(TaskEdits.tasks("zystjj"));
        ListView papers = screen.findViewById(R.id.homework_test_edit_paper_list);
        Session.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Session.tap(screen, R.id.edit_paper_third_ll);
        Session.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && papers.getAdapter() != null
                && papers.getAdapter().getCount() > 0 && SharedStore.getInstance().getList().size() > 1);
        return screen;
    }

    /** Taps 保存 and saves the paper under the name typed into its name dialog. */
    private static void export(Activity screen, String name) throws Exception {
        Session.tap(screen, R.id.homework_test_edit_export);
        Session.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_teachername)).setText(name);
        Session.clickInDialog(R.id.tv_save);
    }

    private static Object selected(ListView options, int i) {
        return ((Map<?, ?>) options.getAdapter().getItem(i)).get("isselect");
    }

    private static String serverText(String name) throws Exception {
        synchronized (AppRunner.server().state) {
            return AppRunner.server().state.find(AppRunner.server().state.table("ts_class_task"), "name", name).get("text").getAsString();
        }
    }

    private static String[] row(String name) {
        try (Cursor c = MyApplication.getInstance().getWritableDatabase()
                .rawQuery("select localid, text, id, expect_time from ts_class_task where name = ?", new String[]{name})) {
            c.moveToNext();
            return new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)};
        }
    }
}
