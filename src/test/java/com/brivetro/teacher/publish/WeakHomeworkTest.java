package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.me.LearnReportDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** J32 a class's monthly report publishes its weak-point homework to the class. */
@RunWith(RobolectricTestRunner.class)
public class WeakHomeworkTest {

    @Test
    public void publishesClassWeakHomework() throws Exception {
        Session.login();
        // the month row's detail button of the learning report starts it so (ReportMonthAdapter)
        Intent i = Session.intent(LearnReportDetailActivity.class);
        i.putExtra("month", "2024-09");
        i.putExtra("reportType", "class");
        i.putExtra("classId", "501");
        Activity report = AppRunner.start(i);
        Session.waitFor(() -> report.findViewById(R.id.publishLayout) != null);
        int before = PublishSession.homeworks().size();
        PublishSession.click(report, R.id.publishLayout);
        Session.toast("错题强化作业发布成功");
        assertEquals(before + 1, PublishSession.homeworks().size());
        JsonObject hw = PublishSession.last();
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("错题强化作业 2024-09", State.s(hw, "title"));
    }
}
