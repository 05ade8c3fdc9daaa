package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.fragment.PublishSmartFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** The exercise-book tab's 发布 button: the publish screen it opens sends a homework to a class. */
@RunWith(RobolectricTestRunner.class)
public class AiBookHomeworkTest {

    @Test
    public void publishesFromExerciseBookTab() throws Exception {
        Session.login();
        PublishSession.grantFileAccess();
        Activity main = Session.main();
        Session.tap(main, R.id.main_tab_ai);
        Session.waitFor(() -> main.findViewById(R.id.ai_new_publish) != null);
        Session.tap(main, R.id.ai_new_publish);
        Activity publish = Session.next(main);
        // the button's type code (120) has no screen of its own: PublishActivity shows its default, smart homework
        Session.waitFor(() -> ((PublishActivity) publish).getCurrentFragment() instanceof PublishSmartFragment);
        PublishSession.chooseClass(publish);
        PublishSession.tapOn(publish, "智能笔试");
        Session.tap(publish, R.id.tv_publish);
        JsonObject hw = PublishSession.publish(Session.next(publish), "练习册作业");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("练习册作业", State.s(hw, "title"));
        assertEquals("1,2", PublishSession.testsOf(hw)); // the unit's smart tests
    }
}
