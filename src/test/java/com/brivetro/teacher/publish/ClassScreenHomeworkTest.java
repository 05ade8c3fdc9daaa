package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** A class's homework page, opened by the class row's 班级详情: a practice type chosen there goes to that class. */
@RunWith(RobolectricTestRunner.class)
public class ClassScreenHomeworkTest {

    @Test
    public void publishesToThatClass() throws Exception {
        PublishSession.grantFileAccess();
        Activity cls = com.brivetro.teacher.classes.LevelsTest.classDetail();
        ((ViewPager) cls.findViewById(R.id.waterfall_scroller)).setCurrentItem(2, false); // a swipe to the homework page
        Session.waitFor(() -> cls.findViewById(R.id.param_141) != null);
        PublishSession.tapOn(cls, "笔试");
        PublishSession.tapOn(cls, "布置作业");
        JsonObject hw = PublishSession.publish(Session.next(cls), "班级智能笔试");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("2", State.s(hw, "work_type"));
        assertEquals("1,2", PublishSession.testsOf(hw)); // the unit's smart tests of 笔试
    }
}
