/*
 * Changes one listed homework's end time through its row's time popup, then checks the row the
 * stub server stored. Session supplies the login, taps and toast check, and PublishSession
 * supplies the text lookup, the popup and the server state.
 */
package com.brivetro.teacher.publish;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** Change the deadline of a published homework from the homework list. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTimeTest {

    @Test
    public void changesEndTime() throws Exception {
        Session.login();
        Activity main = Session.main();
        Session.waitFor(() -> PublishSession.shows(main, "My Weekend 作文"));
        View row = PublishSession.find(main.getWindow().getDecorView(), "My Weekend 作文");
        // Climbs from the title text to the nearest ancestor that holds tv_vip_result, so the
        // button tapped belongs to this homework's own row.
        while (row.findViewById(R.id.tv_vip_result) == null) {
            row = (View) row.getParent();
        }
        Session.tap(row.findViewById(R.id.tv_vip_result)); // 修改时间
        View pop = PublishSession.popup(); // started already, so only the deadline can change
        ((DatePicker) pop.findViewById(R.id.datePicker)).updateDate(2099, 5, 15);
        ((TimePicker) pop.findViewById(R.id.timePicker)).setHour(9);
        Session.tap(pop.findViewById(R.id.confirmBtn));
        Session.toast("修改成功");
        String end = State.s(PublishSession.state().find(PublishSession.state().table("ts_homework"), "id", "802"), "end_time");
        // The DatePicker counts months from zero, so month 5 is June and 2099, 5, 15 is stored as
        // 2099-06-15; minutes are not compared because only the hour was set.
        assertTrue(end, end.startsWith("2099-06-15 09:"));
    }
}
