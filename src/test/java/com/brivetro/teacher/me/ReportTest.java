package com.brivetro.teacher.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.manage.ScreenActivity;
import com.brivetro.teacher.activity.manage.StudyManageActivity;
import com.brivetro.teacher.activity.me.LearnReportDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Learning reports, the old study management dashboard (declared, started by intent). */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /** Swipes the year picker down by some rows, as a finger does (each row is a fifth of its height). */
    static void swipe(View picker, int rows) {
        long t = SystemClock.uptimeMillis();
        float x = picker.getWidth() / 2f, y = picker.getHeight() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + rows * picker.getHeight() / 5f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + rows * picker.getHeight() / 5f, 0));
    }

    /**
     * The 学习报告 tile's screen says the current year has no data; the year 2024 is picked,
     * class 一班's September report is listed and its detail opens with the month's report title.
     */
    @Test
    public void monthlyReportOfAClass() throws Exception {
        Activity report = MeTab.screenOf("学习报告");
        TextView year = report.findViewById(R.id.tv_time_choice);
        Session.waitFor(() -> AppRunner.texts(report).stream().anyMatch(t -> t.contains("当前班级")));
        // the current year has no practice yet: the page says so instead of staying blank
        Session.waitFor(() -> AppRunner.texts(report).containsAll(java.util.List.of("知识点掌握度：暂无数据", "题型掌握数：暂无数据")));
        Session.tap(year);
        PopupWindow popup = org.robolectric.Shadows.shadowOf((android.app.Application) Session.app()).getLatestPopupWindow();
        View picker = popup.getContentView().findViewById(R.id.lp_data_picker);
        swipe(picker, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2024);
        Session.tap(popup.getContentView().findViewById(R.id.tv_date_sure));
        assertEquals("2024年", year.getText().toString());
        RecyclerView months = report.findViewById(R.id.rv_reports_list);
        // class 501's students practised in September and October 2024
        Session.waitFor(() -> months.getAdapter() != null && months.getAdapter().getItemCount() == 2);
        AppRunner.idle(java.time.Duration.ofMillis(200));
        assertTrue(AppRunner.texts(report).contains("阶段报告·共2次"));
        assertTrue(!AppRunner.texts(report).contains("知识点掌握度：暂无数据"));
        assertTrue(AppRunner.texts(report).containsAll(java.util.List.of("9月", "2024-09-30", "30")));
        Session.tap(months.getChildAt(0).findViewById(R.id.f_report_month_detail));
        Activity detail = Session.next(report);
        assertEquals(LearnReportDetailActivity.class, detail.getClass());
        Session.waitFor(() -> AppRunner.texts(detail).contains("2024年9月报告"));
        Session.tap(detail, R.id.rl_month);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_moneyNull).getVisibility());
    }

    /**
     * The old dashboard has no way in from the app (started by intent). Its filter row opens the filter screen,
     * which refuses a confirm without a school year, then keeps the chosen year, exam type and class for the dashboard.
     */
    @Test
    public void dashboardFilters() throws Exception {
        Session.login();
        Activity dashboard = AppRunner.start(new Intent(Session.app(), StudyManageActivity.class));
        Session.tap(dashboard, R.id.confirm);
        Activity filter = Session.next(dashboard);
        assertEquals(ScreenActivity.class, filter.getClass());
        Session.tap(filter, R.id.tv_confirm);
        Session.toast("请选择学年");
        Session.tap(filter, R.id.rb_two);
        Session.tap(filter, R.id.cb_exam_two);
        Session.tap(filter, R.id.cb_class_one);
        Session.tap(filter, R.id.tv_confirm);
        Activity filtered = Session.next(filter);
        assertEquals(StudyManageActivity.class, filtered.getClass());
        assertTrue(AppRunner.texts(filtered).containsAll(java.util.List.of("2025-2026学年", "期末考试", "一班")));
    }
}
