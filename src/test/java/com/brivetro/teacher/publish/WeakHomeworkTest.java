package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.me.LearnReportDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/**
 * J32 a class's monthly report publishes its weak-point homework: the tests of that month's homework a student fell
 * below 60 in, due in a week. The report is started as its month row's detail button starts it (ReportMonthAdapter).
 */
@RunWith(RobolectricTestRunner.class)
public class WeakHomeworkTest {

    @Test
    public void publishesClassWeakHomework() throws Exception {
        Session.login();
        Intent i = Session.intent(LearnReportDetailActivity.class);
        i.putExtra("month", "2024-09");
        i.putExtra("reportType", "class");
        i.putExtra("classId", "501");
        Activity report = Session.open(i);
        Session.waitFor(() -> report.findViewById(R.id.publishLayout) != null);
        int before = PublishSession.homeworks().size();
        Session.tap(report, R.id.publishLayout);
        Session.toast("错题强化作业发布成功");
        assertEquals(before + 1, PublishSession.homeworks().size());
        JsonObject hw = PublishSession.last();
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("错题强化作业 2024-09", State.s(hw, "title"));
        assertEquals("1,2", PublishSession.testsOf(hw)); // student 20002 scored 55 in homework 801
        assertTrue(State.s(hw, "end_time"), State.s(hw, "end_time").compareTo(State.now()) > 0);
    }
}
