package com.brivetro.teacher.teaching;

import static org.junit.Assert.*;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.HomeworkManager;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedStore;
import com.brivetro.teacher.activity.teaching.*;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J57: a paper of the third tab (editor started as TaskActivity starts it): its questions cleared, one chosen, saved under a name. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTestEditTest {
    @Test
    public void savesChosenQuestions() throws Exception {
        Session.login();
        Activity screen = Session.open(Session.intent(HomeworkTestEditActivity.class).putExtra("inType", "new"));
        ListView papers = screen.findViewById(R.id.homework_test_edit_paper_list);
        Session.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.edit_paper_third_ll).performClick();
        Session.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && papers.getAdapter() != null
                && papers.getAdapter().getCount() > 0 && SharedStore.getInstance().getList().size() > 1);
        screen.findViewById(R.id.paper_info_select_question).performClick();
        Activity edit = Session.next(screen);
        ListView questions = edit.findViewById(R.id.edit_lv_2_list);
        Session.waitFor(() -> questions.getAdapter() != null);
        edit.findViewById(R.id.edit_txt_2_value2).performClick();
        edit.findViewById(R.id.edit_btn_2_ok).performClick();
        Session.toast("当前未选中题目");
        questions.getAdapter().getView(1, null, questions).findViewById(R.id.rl_item_option_container).performClick();
        edit.findViewById(R.id.edit_btn_2_ok).performClick();
        assertTrue(edit.isFinishing());
        String chosen = (String) SharedStore.getInstance().getList().get(1).get("testId");
        screen.findViewById(R.id.homework_test_edit_export).performClick();
        Session.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_teachername)).setText("试卷J57");
        Session.clickInDialog(R.id.tv_save);
        assertTrue(TaskEdits.inUserDb("试卷J57"));
        Session.waitFor(() -> TaskEdits.onServer("试卷J57") && !row("试卷J57")[2].isEmpty());
        HomeworkManager manager = new HomeworkManager(screen);
        assertEquals(List.of(chosen), manager.getTestIds(SharedStore.getInstance()));

        // reopened as LessonTaskManager opens a saved type-6 task: its choice comes back; all chosen and saved
        String[] row = row("试卷J57");
        assertEquals(chosen, manager.parseXmlData(row[1]).get("TestId"));
        Activity again = AppRunner.start(Session.intent(HomeworkTestEdit_3_Activity.class)
                .putExtra("text", row[1]).putExtra("inType", "edit").putExtra("LocalId", row[0]));
        ListView options = again.findViewById(R.id.listView_opt);
        Session.waitFor(() -> options.getAdapter() != null);
        assertEquals(List.of(false, true), List.of(selected(options, 0), selected(options, 1)));
        again.findViewById(R.id.textView_select_all).performClick();
        again.findViewById(R.id.btn_submit).performClick();
        String all = SharedStore.getInstance().getList().stream().map(m -> (String) m.get("testId")).collect(Collectors.joining(","));
        assertEquals(all, manager.parseXmlData(row("试卷J57")[1]).get("TestId"));
        Session.waitFor(() -> row("试卷J57")[1].equals(serverText("试卷J57")));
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
                .rawQuery("select localid, text, id from ts_class_task where name = ?", new String[]{name})) {
            c.moveToNext();
            return new String[]{c.getString(0), c.getString(1), c.getString(2)};
        }
    }
}
