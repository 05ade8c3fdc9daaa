package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.homework.PreviewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** J25 a smart homework of a unit: its smart tests previewed, then published with them to the class. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeworkTest {

    @Test
    public void publishesSmartTestsToClass() throws Exception {
        Activity publish = PublishSession.type("智能作业");
        PublishSession.chooseClass(publish);
        PublishSession.tapOn(publish, "智能笔试");
        Session.tap(publish, R.id.tv_publish);
        Activity form = Session.next(publish);
        Session.tap(form, R.id.tv_submit); // 预览: the unit's smart tests
        Activity preview = Session.next(form);
        assertTrue(preview instanceof PreviewActivity);
        Session.tap(preview, R.id.btn_back);
        JsonObject hw = PublishSession.publish(form, "智能笔试练习");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("00000201", State.s(hw, "unit_ids"));
        assertEquals("1,2", PublishSession.testsOf(hw));
    }
}
