package com.brivetro.teacher.review;

import static com.brivetro.teacher.review.ReviewSession.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.homework.HomeWorkActivity;
import com.brivetro.teacher.activity.teaching.StudentErrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Screens that read what the login sync put in the record database: the homework statistics screen, which the
 * app declares but no built screen starts, and the wrong-answer list, which the projection screen starts; both
 * opened by intent as their callers start them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // for the screenshot
public class HomeWorkStatsTest {

    /** 801 is a word homework (no test types to show); its score tab lists the class's students with their scores. */
    @Test
    public void statistics() throws Exception {
        Activity screen = openHomework801();
        Session.tap(screen, R.id.linearHomework);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        Session.waitFor(() -> shows(screen, "1. 李明") && shows(screen, "90.0分"));
        // the list below the pies shows one row at a phone's height: swiped on, it shows the next
        Session.waitFor(() -> shows(screen, "2. 张悦") && shows(screen, "55.0分") || ReviewSession.scrolled(screen.getWindow().getDecorView()));
        Session.tap(screen, R.id.linearStats);
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        ReviewSession.screenshot(screen, "HomeWorkActivity");
    }

    /** 一键催交 on 801 reminds 陈浩, who has not handed it in, and leaves the handed-in work unreviewed. */
    @Test
    public void urgeRemindsNonSubmitters() throws Exception {
        Activity screen = openHomework801();
        Session.tap(screen, R.id.relativeCuiJiao);
        Session.toast("一键催交成功");
        com.google.gson.JsonObject review = AppRunner.server().state.data.getAsJsonObject("review");
        assertEquals("20003", stubserver.State.s(review.getAsJsonArray("urges").get(0).getAsJsonObject(), "to"));
        assertEquals("0", stubserver.State.s(review.getAsJsonArray("results").get(0).getAsJsonObject(), "is_comment"));
    }

    /** Logs in and opens 801's statistics for class 501, as its caller starts the screen, once its first tab shows. */
    static Activity openHomework801() throws Exception {
        Session.login();
        Activity screen = AppRunner.start(Session.intent(HomeWorkActivity.class).putExtra("workId", "801").putExtra("classId", "501")
                .putExtra("title", "Unit 1 单词与句型练习").putExtra("status", "已截止").putExtra("totalScore", 100f));
        Session.waitFor(() -> shows(screen, "单词类作业无法查看题型"));
        return screen;
    }

    /** 801's first item went wrong for 李明 and for 张悦 (who handed in last); each is listed by name with the option chosen. */
    @Test
    public void studentsWhoGotItWrong() throws Exception {
        Session.login();
        Activity screen = AppRunner.start(Session.intent(StudentErrorActivity.class)
                .putExtra("wordid", "801").putExtra("testid", "1").putExtra("testtype", "0"));
        Session.waitFor(() -> shows(screen, "姓名（共2人）"));
        java.util.List<String> texts = AppRunner.texts(screen);
        assertEquals(texts.toString(), "3", texts.get(texts.indexOf("李明") + 1));
        assertEquals(texts.toString(), "2", texts.get(texts.indexOf("张悦") + 1));
    }
}
