package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.me.MeTab;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/**
 * A class's monthly report publishes its weak-point homework: the tests of that month's homework a student fell
 * below 60 in, due in a week. The report is reached as a user reaches it: 我的 → 学习报告, the year 2024, September's 详情.
 */
@RunWith(RobolectricTestRunner.class)
public class WeakHomeworkTest {

    @Test
    public void publishesClassWeakHomework() throws Exception {
        Activity reports = MeTab.screenOf("学习报告");
        Session.waitFor(() -> com.brivetro.teacher.AppRunner.texts(reports).stream().anyMatch(t -> t.contains("当前班级")));
        Session.tap(reports, R.id.tv_time_choice);
        PopupWindow popup = org.robolectric.Shadows.shadowOf((android.app.Application) Session.app()).getLatestPopupWindow();
        swipe(popup.getContentView().findViewById(R.id.lp_data_picker), java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2024);
        Session.tap(popup.getContentView().findViewById(R.id.tv_date_sure));
        RecyclerView months = reports.findViewById(R.id.rv_reports_list);
        Session.waitFor(() -> months.getAdapter() != null && months.getAdapter().getItemCount() > 0 && months.getChildCount() > 0);
        Session.tap(months.getChildAt(0).findViewById(R.id.f_report_month_detail)); // 9月 (the month sent as yyyy-MM-dd)
        Activity report = Session.next(reports);
        Session.waitFor(() -> report.findViewById(R.id.publishLayout) != null && report.findViewById(R.id.publishLayout).isShown());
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

    /** Swipes the year picker down by some rows, as a finger does (each row is a fifth of its height). */
    private static void swipe(View picker, int rows) {
        long t = SystemClock.uptimeMillis();
        float x = picker.getWidth() / 2f, y = picker.getHeight() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + rows * picker.getHeight() / 5f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + rows * picker.getHeight() / 5f, 0));
    }
}
