/*
 * Opens the resend screen of one listed homework through its row's more menu and popup. One test
 * submits it to a class and checks the new server row, including its end time. The other checks
 * the chosen-student count after the class's student list is closed and opened again.
 */
package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** Resend a published homework to its class from the list's "more" menu; the time the app sends unpadded is kept as a time. */
@RunWith(RobolectricTestRunner.class)
public class ResendHomeworkTest {

    /** The resend screen that this choice of the homework's "more" menu opens. */
    static Activity resendScreen(int choice) throws Exception {
        Session.login();
        Activity main = Session.main();
        Session.waitFor(() -> PublishSession.shows(main, "My Weekend 作文"));
        View row = PublishSession.find(main.getWindow().getDecorView(), "My Weekend 作文");
        // Climbs from the title text to the nearest ancestor that holds lin_second_make, so the
        // menu opened belongs to this homework's row.
        while (row.findViewById(R.id.lin_second_make) == null) {
            row = (View) row.getParent();
        }
        Session.tap(row.findViewById(R.id.lin_second_make));
        // choice is the view id of an item in the menu popup; the two tests pass all_stu_ral and
        // no_commit_stu_ral.
        Session.tap(PublishSession.popup().findViewById(choice));
        return Session.next(main);
    }

    @Test
    public void resendsToClass() throws Exception {
        Activity again = resendScreen(R.id.all_stu_ral);
        PublishSession.tapOn(again, "七年级(1)班");
        ((TextView) again.findViewById(R.id.et_title)).setText("My Weekend 再写一次");
        ((TextView) again.findViewById(R.id.et_time)).setText("2099-6-15 9:0"); // as its date popup writes it
        // Counted before submitting, so the wait below ends only once a new teacher row exists,
        // and last() then returns that row.
        int before = PublishSession.homeworks().size();
        Session.tap(again, R.id.tv_submit);
        Session.waitFor(() -> PublishSession.homeworks().size() > before);
        JsonObject hw = PublishSession.last();
        assertEquals("501", State.s(hw, "class_id"));
        // The unpadded text typed above, 2099-6-15 9:0, must come back zero-padded and with
        // seconds, as 2099-06-15 09:00:00.
        assertEquals("2099-06-15 09:00:00", State.s(hw, "end_time"));
        Session.toast("发布成功");
    }

    @Test
    public void countsStudentsAfterClassReopened() throws Exception {
        Activity again = resendScreen(R.id.no_commit_stu_ral);
        Session.waitFor(() -> PublishSession.shows(again, "七年级(1)班"));
        GridView students = again.findViewById(R.id.srlv_student_list).findViewById(R.id.grid);
        PublishSession.tapOn(again, "七年级(1)班");
        Session.tapRow(students, 0);
        PublishSession.tapOn(again, "七年级(1)班"); // closes the class's students
        PublishSession.tapOn(again, "七年级(1)班"); // opens them again, none chosen
        Session.tapRow(students, 0);
        String title = ((TextView) again.findViewById(R.id.NO_selectTitle)).getText().toString();
        // The count before the slash must be 1: the student picked before the list was closed is
        // not kept, so picking one after reopening does not make 2.
        assertTrue(title, title.contains("七年级(1)班1/"));
    }
}
