package com.brivetro.teacher.review;

import static com.brivetro.teacher.review.ReviewSession.has;
import static com.brivetro.teacher.review.ReviewSession.detail;
import static com.brivetro.teacher.review.ReviewSession.popup;
import static com.brivetro.teacher.review.ReviewSession.shows;
import static com.brivetro.teacher.review.ReviewSession.tapText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.State;

/** J36 a homework's detail opened from its row of the 作业 tab (and J37's urging from it). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // for the screenshots
public class HomeworkDetailTest {

    /** 801: 李明's practice record opens from his row; 陈浩, not in, only gets a notice; urging reaches him. */
    @Test
    public void studentsOfWordsHomework() throws Exception {
        Activity detail = detail(ReviewTest.WORDS);
        Session.waitFor(() -> shows(detail, "李明"));
        tapText(detail, "李明");
        Session.waitFor(() -> popup() != null && has(popup(), "李明练习记录") && has(popup(), "90.0 分（百分制：100分）"));
        Session.tap(popup().findViewById(R.id.iv_dismiss));
        tapText(detail, "陈浩");
        Session.toast("该学生尚未练习这份作业！");
        Session.tap(detail, R.id.hwDetail_layout_urge);
        Session.toast("一键催交成功");
        JsonArray urges = AppRunner.server().state.data.getAsJsonObject("review").getAsJsonArray("urges");
        assertEquals("20003", State.s(urges.get(urges.size() - 1).getAsJsonObject(), "to"));
        ReviewSession.screenshot(detail, "HomeworkDetailActivity");
    }

    /** 802, a composition: its detail builds the composition's two tabs. */
    @Test
    public void compositionTabs() throws Exception {
        Activity detail = detail(ReviewTest.ESSAY);
        Session.waitFor(() -> shows(detail, "作文分析") && shows(detail, "班级分析"));
    }
}
