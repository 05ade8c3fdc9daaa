package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.fragment.PublishWeikeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** J29 a micro-lecture homework: the grade's micro-lectures list, one goes to the class with its test. */
@RunWith(RobolectricTestRunner.class)
public class WeikeHomeworkTest {

    @Test
    public void publishesMicroLecture() throws Exception {
        Activity publish = PublishSession.type(R.id.facetrain_layout);
        Session.waitFor(() -> ((PublishActivity) publish).getCurrentFragment() instanceof PublishWeikeFragment);
        Session.waitFor(() -> PublishSession.shows(publish, "present.mp4"));
        Activity form = PublishSession.publishForm(publish, "4", "unitId", "1301", "weiKeIdsForCache", "1",
                "testIdsForCache", "1");
        JsonObject hw = PublishSession.publish(form, "一般现在时 微课");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals(1, PublishSession.testsOf(hw).size());
    }
}
