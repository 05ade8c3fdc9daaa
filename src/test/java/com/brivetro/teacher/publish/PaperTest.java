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

/** J24 a written exam paper: package, paper, class, and the paper goes to the class with its tests. */
@RunWith(RobolectricTestRunner.class)
public class PaperTest {

    @Test
    public void publishesPaperOfPackage() throws Exception {
        Activity publish = PublishSession.packagePapers();
        PublishSession.chooseClass(publish);
        PublishSession.tapOn(publish, "期中测试卷 A");
        Session.tap(publish, R.id.paperSelectLayout);
        Session.tap(PublishSession.popup().findViewById(R.id.nextButton));
        JsonObject hw = PublishSession.publish(Session.next(publish), "期中测试卷 A");
        assertEquals("11", State.s(hw, "struct_id"));
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("1,2", PublishSession.testsOf(hw));
    }
}
