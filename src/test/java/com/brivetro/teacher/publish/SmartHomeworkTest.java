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

/** J25 smart homework of a unit, one homework for the whole class. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeworkTest {

    @Test
    public void publishesSmartHomeworkToClass() throws Exception {
        Activity publish = PublishSession.type(R.id.daily_test_layout);
        Session.waitFor(() -> ((PublishActivity) publish).getCurrentFragment() instanceof PublishSmartFragment);
        Activity form = PublishSession.publishForm(publish, "0", "unitId", "1301", "workName", "薄弱点智能练习",
                "homeworkType", "1");
        PublishSession.click(form, R.id.rb_type_onejob);
        JsonObject hw = PublishSession.publish(form, "薄弱点智能练习");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("1301", State.s(hw, "unit_ids"));
    }
}
