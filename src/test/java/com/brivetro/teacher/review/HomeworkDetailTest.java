package com.brivetro.teacher.review;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.publish.PublishSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36 homework 801 opened from the published list: its tests' analysis (2 tests) and its knowledge point's. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkDetailTest {

    @Test
    public void testAndKnowledgeTabs() throws Exception {
        Session.login();
        Activity main = Session.main();
        Session.waitFor(() -> PublishSession.shows(main, "Unit 1 单词与句型练习"));
        PublishSession.tapText(main, "Unit 1 单词与句型练习");
        Activity detail = Session.next(main);
        ViewPager pages = detail.findViewById(R.id.hwDetail_viewPager);
        pages.setCurrentItem(1);
        Session.waitFor(() -> PublishSession.shows(detail, "共2个试题"));
        pages.setCurrentItem(2);
        Session.waitFor(() -> PublishSession.shows(detail, "一般现在时"));
    }
}
