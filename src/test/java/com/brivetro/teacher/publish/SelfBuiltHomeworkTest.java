package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.State;

/** A self-built homework: the unit's listening tests listed, two ticked, previewed and published to the class. */
@RunWith(RobolectricTestRunner.class)

public class SelfBuiltHomeworkTest {

    @Test
    public void publishesPickedTests() throws Exception {
        Activity publish = listening();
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
        Activity main = PublishSession.homeworkList("自选听力两题"); // the form sends startTime "0": it starts now
        View row = PublishSession.find(main.getWindow().getDecorView(), "自选听力两题");
        while (row.findViewById(R.id.tv_start) == null) {
            row = (View) row.getParent();
        }
        String start = ((TextView) row.findViewById(R.id.tv_start)).getText().toString();
        assertTrue(start, start.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    /** A mistake: a listening test ticked by its box alone, no row tapped, then 预览 opened; the preview shows. */
    @Test
    public void previewsTestTickedByItsBoxOnly() throws Exception {
        Activity publish = listening();
        Session.waitFor(() -> PublishSession.shows(publish, "听力 I ___ a student."));
        View row = PublishSession.find(publish.getWindow().getDecorView(), "听力 I ___ a student.");
        Session.tap(((View) row.getParent()).findViewById(R.id.selectUnitIv));
        Session.tap(publish, R.id.preview_row);
        assertTrue(PublishSession.popup().findViewById(R.id.btnPublish).isShown());
    }

    /** The self-built homework form for the class, with the unit's listening tests listed. */
    private static Activity listening() throws Exception {
        Activity publish = PublishSession.type("自主作业");
        PublishSession.chooseClass(publish);
        Session.tap(publish, R.id.type_selector_row);
        PublishSession.tapTextInPopup("自主听力");
        Session.tap(PublishSession.popup().findViewById(R.id.ok_button));
        return publish;
    }
}
