package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.classroom.ToHomeWorkActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;

/**
 * J34 a class's homework page: a practice type chosen there goes to that class. The class list's homework button
 * (fragment_teacher_classlist_itemview.xml rl_homework, the classes area's layout) shows no word yet, so the class
 * screen is started as that button starts it (ClassListAdapter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = PublishSession.PHONE)
public class ClassScreenHomeworkTest {

    @Test
    public void publishesToThatClass() throws Exception {
        Session.login();
        PublishSession.grantFileAccess();
        Intent i = Session.intent(ToHomeWorkActivity.class);
        i.putExtra("style", 2);
        i.putExtra("serverid", "501");
        i.putExtra("stuNum", "2");
        i.putExtra("classname", "七年级(1)班");
        i.putExtra("classId", "501");
        Activity cls = Session.open(i);
        ((ViewPager) cls.findViewById(R.id.waterfall_scroller)).setCurrentItem(2, false); // a swipe to the homework page
        Session.waitFor(() -> PublishSession.laidOut(cls, R.id.param_141) != null);
        PublishSession.tapOn(cls, "笔试");
        PublishSession.tapOn(cls, "布置作业");
        JsonObject hw = PublishSession.publish(Session.next(cls), "班级智能笔试");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("2", State.s(hw, "work_type"));
    }
}
