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

/** J24 a written exam paper: the package's papers show, and the paper goes to a class. */
@RunWith(RobolectricTestRunner.class)
public class PaperTest {

    @Test
    public void publishesPaperOfPackage() throws Exception {
        Activity publish = PublishSession.type(R.id.micro_curriculum_layout);
        Session.waitFor(() -> PublishSession.shows(publish, "期中复习试卷包") || PublishSession.shows(publish, "期中测试卷 A"));
        if (!PublishSession.shows(publish, "期中测试卷 A")) { // the package list shows until a package is opened
            PublishSession.tapText(publish, "期中复习试卷包");
        }
        Session.waitFor(() -> PublishSession.shows(publish, "期中测试卷 A"));
        JsonObject hw = PublishSession.publish(PublishSession.publishForm(publish, "3", "workName", "期中测试卷 A",
                "paperId", "11", "testType", "1", "boutiquePaperStr", ""), "期中测试卷 A");
        assertEquals("11", State.s(hw, "struct_id"));
        assertEquals("501", State.s(hw, "class_id"));
    }
}
