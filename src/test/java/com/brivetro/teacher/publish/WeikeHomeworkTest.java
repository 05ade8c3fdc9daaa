package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** J29 a micro-lecture homework: a class and a micro-lecture of the grade ticked, published with its test. */
@RunWith(RobolectricTestRunner.class)
public class WeikeHomeworkTest {

    @Test
    public void publishesMicroLecture() throws Exception {
        Activity publish = PublishSession.type(R.id.facetrain_layout);
        PublishSession.chooseClass(publish);
        Session.waitFor(() -> PublishSession.shows(publish, "present.mp4"));
        PublishSession.tapText(publish, "present.mp4");
        Session.waitFor(() -> AppRunner.texts(publish).stream().anyMatch(t -> t.contains("试题数 1 个")));
        PublishSession.click(publish, R.id.tv_publish);
        JsonObject hw = PublishSession.publish(Session.next(publish), "一般现在时 微课");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals(1, PublishSession.testsOf(hw).size());
    }
}
