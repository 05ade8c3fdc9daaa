/*
 * Drives TextBookSettingActivity and ChooseDQActivity after Session.login, checking the chosen
 * grade in the screen's label, in SharedPrefsHelper and in the server's teacher record. Changes to
 * Session.teacher() are made while a Session.keep handle is open, and try-with-resources closes it
 * even when an assertion fails.
 */
package com.brivetro.teacher.teaching;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.me.ChooseDQActivity;
import com.brivetro.teacher.activity.me.TextBookSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The textbook setting (from Fragment_Me) keeps the chosen version and grade; ChooseDQActivity sends the book to the server. */
@RunWith(RobolectricTestRunner.class)
public class TextBookSettingTest {
    @Test
    public void choosesVersionAndGrade() throws Exception {
        Session.login();
        Activity screen = Session.open(Session.intent(TextBookSettingActivity.class));
        Session.tap(screen, R.id.zhankai);
        PopupWindow popup = TaskEdits.popup();
        Session.tapRow((GridView) popup.getContentView().findViewById(R.id.grade_grid), 0);
        popup.dismiss();
        assertEquals("新目标英语-7A", ((TextView) screen.findViewById(R.id.gradelabel)).getText().toString());
        // Grid row 0 gives both this label and gradeId 13 in the shared preferences;
        // ChooseDQActivity below sends that stored 13.
        assertEquals("13", new SharedPrefsHelper(screen).getString2("gradeId"));

        try (AutoCloseable kept = Session.keep(Session.teacher())) {
            // The server copy is set to 14 first, so reading 13 after 修改成功 shows that
            // ChooseDQActivity sent the locally kept grade.
            Session.teacher().addProperty("grade_id", "14");
            Activity choose = Session.open(Session.intent(ChooseDQActivity.class));
            Session.tap(choose, R.id.tv_launch);
            Session.toast("修改成功");
            assertEquals("13", Session.teacher().get("grade_id").getAsString());
        }
    }

    /** A teacher with no textbook version chosen yet sees the placeholder version, which has no grades or units. */
    @Test
    public void choosesWithNoVersionYet() throws Exception {
        try (AutoCloseable kept = Session.keep(Session.teacher())) {
            // The version is cleared before Session.login, so the teacher already has version 0
            // when ChooseDQActivity opens.
            Session.teacher().addProperty("version_alias_id", "0");
            Session.login();
            Activity choose = Session.open(Session.intent(ChooseDQActivity.class));
            Session.tap(choose, R.id.tv_launch);
            Session.toast("暂无单元数据");
        }
    }
}
