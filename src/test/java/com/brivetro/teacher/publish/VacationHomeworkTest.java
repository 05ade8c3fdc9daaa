package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.PublishJqzyActivity;
import com.brivetro.teacher.fragment.VacationHomeworkFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

import stubserver.State;

/** J28 a holiday homework: the grade's holiday homeworks list, the one chosen goes to the class under its name. */
@RunWith(RobolectricTestRunner.class)
public class VacationHomeworkTest {

    @Test
    public void publishesChosenHolidayHomework() throws Exception {
        Activity publish = PublishSession.type(R.id.text_reci_layout);
        Session.waitFor(() -> ((PublishActivity) publish).getCurrentFragment() instanceof VacationHomeworkFragment);
        Session.waitFor(() -> PublishSession.shows(publish, "寒假作业 第一周"));
        android.view.View row = PublishSession.find(publish.getWindow().getDecorView(), "寒假作业 第一周");
        while (row.getId() != R.id.ll_item) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(R.id.iv_check).performClick(); // ticks the homework
        assertEquals(1, ((PublishActivity) publish).getVacationHomeworks().size());
        // PublishActivity's publish button hands the chosen homeworks and classes to PublishJqzyActivity
        Intent i = new Intent(publish, PublishJqzyActivity.class);
        i.putExtra("bundle", PublishSession.classes());
        Bundle homeworks = new Bundle();
        homeworks.putSerializable("homeworkList", (Serializable) ((PublishActivity) publish).getVacationHomeworks());
        i.putExtra("bundle1", homeworks);
        Activity form = AppRunner.start(i);
        int before = PublishSession.homeworks().size();
        Session.type(form, R.id.choose_time_begin_time, "2099-01-01 08:00");
        Session.type(form, R.id.choose_time_end_time, "2099-02-01 08:00");
        PublishSession.click(form, R.id.publish_jqzy_average_mode);
        PublishSession.click(form, R.id.publish_jqzy_makeup_mode);
        PublishSession.click(form, R.id.code_head_right);
        Session.waitFor(() -> PublishSession.homeworks().size() > before);
        JsonObject hw = PublishSession.last();
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("寒假作业 第一周", State.s(hw, "title"));
    }
}
