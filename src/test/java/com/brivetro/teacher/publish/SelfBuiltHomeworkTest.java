package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** J26 a self-built homework: the unit's listening tests listed, two ticked, previewed and published to the class. */
@RunWith(RobolectricTestRunner.class)

public class SelfBuiltHomeworkTest {

    @Test
    public void publishesPickedTests() throws Exception {
        Activity publish = PublishSession.type("自主作业");
        PublishSession.chooseClass(publish);
        Session.tap(publish, R.id.type_selector_row);
        PublishSession.tapTextInPopup("自主听力");
        Session.tap(PublishSession.popup().findViewById(R.id.ok_button));
        for (String test : new String[] {"听力 I ___ a student.", "听力 She ___ from China."}) {
            PublishSession.tapOn(publish, test); // the row shows the test, its box ticks it
            View row = PublishSession.find(publish.getWindow().getDecorView(), test);
            Session.tap(((View) row.getParent()).findViewById(R.id.selectUnitIv));
        }
        Session.tap(publish, R.id.preview_row);
        Session.tap(PublishSession.popup().findViewById(R.id.btnPublish));
        JsonObject hw = PublishSession.publish(Session.next(publish), "自选听力两题");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("6", State.s(hw, "work_type"));
        assertEquals("1,2", PublishSession.testsOf(hw));
    }
}
