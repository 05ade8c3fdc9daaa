package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.fragment.ZzzyPublishFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** J26 a self-built homework of the tests the teacher picked. */
@RunWith(RobolectricTestRunner.class)
public class SelfBuiltHomeworkTest {

    @Test
    public void publishesPickedTests() throws Exception {
        Activity publish = PublishSession.type(R.id.word_up_layout);
        Session.waitFor(() -> ((PublishActivity) publish).getCurrentFragment() instanceof ZzzyPublishFragment);
        Activity form = PublishSession.publishForm(publish, "7", "unitId", "1301", "homeworkType", "1",
                "testIdsForCache", "1,2");
        PublishSession.click(form, R.id.rb_type_onejob);
        JsonObject hw = PublishSession.publish(form, "自选两题");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals(2, PublishSession.testsOf(hw).size());
    }
}
