/*
 * A test that publishes a micro-lecture homework: it picks that homework type and the class, ticks
 * the lecture listed as present.mp4, then publishes it under a title. The homework it gets back
 * must belong to class 501 and have one test row and one micro-lecture row whose weike_id is 1.
 */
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

/** A micro-lecture homework: a micro-lecture of the grade ticked, published with its test and the lecture itself. */
@RunWith(RobolectricTestRunner.class)
public class WeikeHomeworkTest {

    @Test
    public void publishesMicroLecture() throws Exception {
        Activity publish = PublishSession.type("微课作业");
        PublishSession.chooseClass(publish);
        PublishSession.tapOn(publish, "present.mp4");
        // Waits until the screen reports one test for the ticked lecture, so publishing starts
        // only after the lecture's detail has loaded.
        Session.waitFor(() -> AppRunner.texts(publish).stream().anyMatch(t -> t.contains("试题数 1 个")));
        Session.tap(publish, R.id.tv_publish);
        JsonObject hw = PublishSession.publish(Session.next(publish), "一般现在时 微课");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals(1, PublishSession.rowsOf("ts_homework_test", hw).size());
        assertEquals("1", State.s(PublishSession.rowsOf("ts_homework_weike", hw).get(0).getAsJsonObject(), "weike_id"));
    }
}
