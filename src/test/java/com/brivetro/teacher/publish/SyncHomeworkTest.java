package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** A textbook-synchronised (同步练习) homework: the grade's listening-speaking papers list, one goes to a class. */
@RunWith(RobolectricTestRunner.class)
public class SyncHomeworkTest {

    @Test
    public void publishesUnitPaperToClass() throws Exception {
        Activity publish = PublishSession.type("同步练习");
        PublishSession.chooseClass(publish);
        PublishSession.tapOn(publish, "Unit 1 听说训练"); // getLtsPaper's paper of the grade
        Session.tap(publish, R.id.tv_publish);
        Activity form = Session.next(publish);
        Session.tap(form, R.id.rl_select_date); // the deadline, on the date popup
        View pop = PublishSession.popup();
        ((DatePicker) pop.findViewById(R.id.date_picker)).updateDate(2099, 5, 15);
        Session.tap(pop.findViewById(R.id.button_confirm));
        JsonObject hw = PublishSession.publish(form, "第一单元听说");
        assertTrue(State.s(hw, "end_time"), State.s(hw, "end_time").startsWith("2099-06-15"));
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("21", State.s(hw, "struct_id"));
        assertEquals("1,2", PublishSession.testsOf(hw));
        PublishSession.homeworkList("第一单元听说");
    }

    /** A book whose grade has no papers on the server lists none, so the former grade's paper can't be published. */
    @Test
    public void bookWithoutPapersDropsFormerPaper() throws Exception {
        Activity publish = PublishSession.type("同步练习");
        Session.waitFor(() -> PublishSession.shows(publish, "Unit 1 听说训练"));
        Session.tap(publish, R.id.unit_rl); // the book row, on the book popup
        View pop = PublishSession.popup();
        Session.tapRow(pop.findViewById(R.id.pop_edit_listView), 1); // 7B
        Session.tap(pop.findViewById(R.id.pop_edit_btn_right));
        Session.waitFor(() -> PublishSession.shows(publish, "7B"));
        Session.waitFor(() -> !PublishSession.shows(publish, "Unit 1 听说训练")); // once grade 14's empty list arrives
    }
}
