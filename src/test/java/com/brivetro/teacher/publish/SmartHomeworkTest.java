package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** A smart homework of a unit, published straight from its form: the unit's smart tests go to the class. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeworkTest {

    @Test
    public void publishesSmartTestsToClass() throws Exception {
        Activity publish = PublishSession.type("智能作业");
        PublishSession.chooseClass(publish);
        PublishSession.tapOn(publish, "智能笔试");
        Session.tap(publish, R.id.tv_publish);
        JsonObject hw = PublishSession.publish(Session.next(publish), "智能笔试练习"); // no preview first
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("00000201", State.s(hw, "unit_ids"));
        assertEquals("1,2", PublishSession.testsOf(hw));
    }
}
