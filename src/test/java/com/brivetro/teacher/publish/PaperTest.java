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
        Activity publish = PublishSession.packagePapers();
        JsonObject hw = PublishSession.publish(PublishSession.publishForm(publish, "3", "workName", "期中测试卷 A",
                "paperId", "11", "testType", "1", "boutiquePaperStr", ""), "期中测试卷 A");
        assertEquals("11", State.s(hw, "struct_id"));
        assertEquals("501", State.s(hw, "class_id"));
    }
}
