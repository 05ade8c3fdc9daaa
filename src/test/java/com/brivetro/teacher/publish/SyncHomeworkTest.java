package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.homework.HomeworkDetailActivity;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.fragment.PublishFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** J23 textbook-synchronised unit homework to a class, stored by the server, shown in the published list and opened. */
@RunWith(RobolectricTestRunner.class)
public class SyncHomeworkTest {

    @Test
    public void publishesUnitHomeworkToClass() throws Exception {
        Activity publish = PublishSession.type(R.id.layout_listen_reading);
        Session.waitFor(() -> ((PublishActivity) publish).getCurrentFragment() instanceof PublishFragment);
        JsonObject hw = PublishSession.publish(PublishSession.publishForm(publish, "11", "workName", "第一单元同步", "BookId", "1301"),
                "第一单元同步");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("第一单元同步", State.s(hw, "title"));
        Activity main = Session.main();
        Session.waitFor(() -> PublishSession.shows(main, "第一单元同步"));
        PublishSession.tapText(main, "第一单元同步"); // and opens in its detail
        assertTrue(Session.next(main) instanceof HomeworkDetailActivity);
    }
}
