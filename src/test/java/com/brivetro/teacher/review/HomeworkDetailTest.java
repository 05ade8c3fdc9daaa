package com.brivetro.teacher.review;

import static com.brivetro.teacher.review.ReviewSession.has;
import static com.brivetro.teacher.review.ReviewSession.detail;
import static com.brivetro.teacher.review.ReviewSession.popup;
import static com.brivetro.teacher.review.ReviewSession.shows;
import static com.brivetro.teacher.review.ReviewSession.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.gzkyXmlParseDemo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** A homework's detail opened from its row of the 作业 tab (and the urging from it). */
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
        // his record opens his answers: the page of the homework's tests marks each of his answers
        Session.tap(popup().findViewById(R.id.rl_record_content));
        Activity answers = Session.next(detail);
        android.webkit.WebView page = answers.findViewById(R.id.webview);
        Session.waitFor(() -> org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl() != null);
        String html = java.nio.file.Files.readString(java.nio.file.Path.of(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl().replace("file://", "")));
        assertTrue(html, html.contains("你的答案为：<span class=\"yourAnswer\" id=\"yourAnswer\"> C </span>")); // his 3rd option on the first test
        ReviewSession.screenshot(answers, "PreviewActivity-record");
        answers.finish();
        Session.tap(popup().findViewById(R.id.iv_dismiss));
        tapText(detail, "陈浩");
        Session.toast("该学生尚未练习这份作业！");
        Session.tap(detail, R.id.hwDetail_layout_urge);
        Session.toast("一键催交成功");
        JsonArray urges = AppRunner.server().state.data.getAsJsonObject("review").getAsJsonArray("urges");
        assertEquals("20003", State.s(urges.get(urges.size() - 1).getAsJsonObject(), "to"));
        ReviewSession.screenshot(detail, "HomeworkDetailActivity");
    }

    /** A read-aloud item (14100) on a student's result page, as HtmlUtils builds it with his sentence scores: the score column shows each one, not a dash. */
    @Test
    public void resultPageShowsEachSentencesScore() throws Exception {
        String html = new gzkyXmlParseDemo().BrowserByHtm(Session.app(), 1, 1, "", "", 2f, "300001", 14100, "14101",
                "<T><p>Hello! I am Tom.</p></T><Qs><Sen><Sr>Hello! I am Tom.</Sr><Sm>(300001.mp3)(0)(1)</Sm></Sen></Qs>",
                java.util.List.of(80), 0, 1, new Float[] {1.5f}, 60, new float[] {1.5f}, java.util.List.of(2f), false);
        assertTrue(html, html.contains("<tr><td>1</td><td>1.5</td><td>Hello! I am Tom.</td></tr>"));
    }

    /** 801's 知识点分析 tab when its request fails (801 handed on to another teacher meanwhile): the error ends 数据加载中. */
    @Test
    public void failedKnowledgeLoadClosesTheLoadingDialog() throws Exception {
        Activity detail = detail(ReviewTest.WORDS);
        Session.waitFor(() -> shows(detail, "李明") && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        JsonObject hw = ReviewTest.where("ts_homework", "id", "801").get(0).getAsJsonObject();
        try (AutoCloseable restore = Session.keep(hw)) {
            synchronized (AppRunner.server().state) {
                hw.addProperty("sender_id", "10002");
            }
            tapText(detail, "知识点分析");
            Session.toast("作业不存在");
            Session.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        }
    }

    /**
     * 802, a composition: its detail builds the composition's two tabs; its students are grouped as marked (李明),
     * handed in but not marked (张悦) and not handed in (陈浩), each header above its students; 批改状态 charts the two.
     */
    @Test
    public void compositionTabs() throws Exception {
        Activity detail = detail(ReviewTest.ESSAY);
        Session.waitFor(() -> shows(detail, "作文分析") && shows(detail, "班级分析") && shows(detail, "陈浩"));
        java.util.List<String> texts = AppRunner.texts(detail);
        java.util.List<String> order = new java.util.ArrayList<>();
        for (String t : texts) {
            if (t.startsWith("已提交") || t.startsWith("未提交") || t.equals("李明") || t.equals("张悦") || t.equals("陈浩")) {
                order.add(t);
            }
        }
        assertEquals(texts.toString(), java.util.List.of("已提交-已批改(1)人", "李明", "已提交-未批改(1)人", "张悦", "未提交(1)人", "陈浩"), order);
        Session.tap(detail, R.id.tv_tab_correct);
        Session.waitFor(() -> shows(detail, "作文(篇)"));
        ReviewSession.screenshot(detail, "HomeworkDetailActivity-composition");
    }
}
