package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.classroom.ToHomeWorkActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** J34 a class's homework button on the class tab: its publish page sends a homework to that class. */
@RunWith(RobolectricTestRunner.class)
public class ClassScreenHomeworkTest {

    @Test
    public void publishesToThatClass() throws Exception {
        Session.login();
        PublishSession.grantFileAccess();
        Activity main = Session.main();
        PublishSession.click(main, R.id.main_tab_class);
        Session.waitFor(() -> PublishSession.laidOut(main, R.id.rl_homework) != null);
        PublishSession.click(main, R.id.rl_homework); // the first class's homework button
        Activity cls = Session.next(main);
        assertEquals(ToHomeWorkActivity.class, cls.getClass());
        ((ViewPager) cls.findViewById(R.id.waterfall_scroller)).setCurrentItem(2); // the homework page
        Session.waitFor(() -> cls.findViewById(R.id.param_141) != null);
        PublishSession.click(cls, R.id.param_61);
        PublishSession.click(cls, R.id.param_141);
        Activity form = Session.next(cls);
        PublishSession.click(form, R.id.rb_type_onejob);
        JsonObject hw = PublishSession.publish(form, "班级同步练习");
        assertEquals("501", State.s(hw, "class_id"));
    }
}
