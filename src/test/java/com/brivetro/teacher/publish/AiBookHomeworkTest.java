package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.fragment.PublishSmartFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;

/**
 * J33 the exercise-book tab's new-publish button: the publish screen it opens sends a homework to a class. The button
 * (fragment_ai_homework.xml ai_new_publish, the pen area's layout) shows no word yet, so the screen is started as its
 * click starts it (AiHomeworkFragment: PublishActivity with title_data 120).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = PublishSession.PHONE)
public class AiBookHomeworkTest {

    @Test
    public void publishesFromExerciseBookTab() throws Exception {
        Session.login();
        PublishSession.grantFileAccess();
        Intent i = Session.intent(PublishActivity.class);
        i.putExtra("title_data", "120");
        Activity publish = Session.open(i);
        // the button's type code (120) has no screen of its own: PublishActivity shows its default, smart homework
        Session.waitFor(() -> ((PublishActivity) publish).getCurrentFragment() instanceof PublishSmartFragment);
        PublishSession.chooseClass(publish);
        PublishSession.tapOn(publish, "智能笔试");
        Session.tap(publish, R.id.tv_publish);
        JsonObject hw = PublishSession.publish(Session.next(publish), "练习册作业");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("练习册作业", State.s(hw, "title"));
    }
}
