/*
 * Robolectric tests drive the class tab's manage menu: removing a co-teacher, opening the
 * application and teacher screens for a teacher with no classes, and agreeing to or refusing
 * teachers' applications. Each test runs inside a try-with-resources handle from Session.keep over
 * the stub server's data, which closes when the test ends. The helpers row and contains find a
 * list row by its exact text through a recursive walk of the row's views. The tests then wait on
 * both the screen's texts and the server's rows.
 */
package com.brivetro.teacher.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.classroom.teacherManage.TeacherApplyActivity;
import com.brivetro.teacher.activity.classroom.teacherManage.TeacherManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A class's co-teachers (list, remove) and teachers' applications (agree, refuse), from the class tab's manage menu. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    /** The row of the list that shows this text. */
    static int row(ListView list, String text) throws Exception {
        // Waiting until the adapter has items keeps the search from running over zero children and
        // failing before the list has loaded.
        ClassesSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Only the children currently laid out are searched, so a row scrolled off screen is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                // Child indexes start at the first visible row, so adding it gives the adapter
                // position: first visible 3 and child 1 give row 4.
                return list.getFirstVisiblePosition() + i;
            }
        }
        // An AssertionError fails the test with the missing text in its message.
        throw new AssertionError("no row " + text);
    }

    static boolean contains(android.view.View view, String text) {
        if (view instanceof TextView) {
            // The match is exact equality, so a row reading "周敏老师" would not match "周敏".
            return text.equals(((TextView) view).getText().toString());
        }
        // Containers are searched depth first, so a text nested at any depth inside the row
        // counts.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 周敏 teaches class 501 and is removed from it on the teacher list. */
    @Test
    public void removeCoTeacher() throws Exception {
        try (AutoCloseable restore = Session.keep(AppRunner.server().state.data.getAsJsonObject("tables"))) {
            Activity manage = StudentTest.fromMenu(R.id.tv_manage);
            assertTrue(manage instanceof TeacherManageActivity);
            ListView list = manage.findViewById(R.id.classroomTeacherList);
            ClassesSession.waitFor(() -> AppRunner.texts(manage).contains("周敏"));
            // Subtracting the first visible position undoes the offset that row added, giving back
            // the child index for getChildAt.
            Session.tap(list.getChildAt(row(list, "周敏") - list.getFirstVisiblePosition()).findViewById(R.id.ti_delete));
            Session.tap(ClassTest.popup().findViewById(R.id.tv_deleteCancel)); // labelled 确定删除: the code removes on it
            // The removal is confirmed on the server first, by the class-user row with id 9008
            // disappearing, and then on the screen.
            ClassesSession.waitFor(() -> ClassesSession.row(true, "ts_class_user", "id", "9008") == null);
            ClassesSession.waitFor(() -> !AppRunner.texts(manage).contains("周敏"));
        }
    }

    /** A teacher left without classes opens the applications, then the teachers, and taps the class picker: nothing to pick, no crash. */
    @Test
    public void classPickerWithoutClasses() throws Exception {
        try (AutoCloseable restore = Session.keep(AppRunner.server().state.data.getAsJsonObject("tables"))) {
            Activity main = ClassTest.classTab();
            // Removing through the iterator lets the loop drop rows while it walks the table
            // without a ConcurrentModificationException.
            for (java.util.Iterator<com.google.gson.JsonElement> i = AppRunner.server().state.table("ts_class_user").iterator(); i.hasNext(); ) {
                if ("10001".equals(i.next().getAsJsonObject().get("user_id").getAsString())) {
                    i.remove(); // the teacher's classes are gone
                }
            }
            // Each pair is the menu item to tap and then the view to tap on the screen it opens.
            for (int[] entry : new int[][] {{R.id.teacher_apply, R.id.all}, {R.id.tv_manage, R.id.ll_classSelector}}) {
                // The manage menu is opened again on each pass, because the previous pass tapped
                // an item in it.
                Session.tap(main, R.id.tv_manage);
                Session.tap(ClassTest.popup().findViewById(entry[0]));
                Activity screen = Session.next(main);
                // Waiting for "请创建班级" shows that the screen has found no classes before the picker
                // is tapped.
                ClassesSession.waitFor(() -> AppRunner.texts(screen).contains("请创建班级"));
                Session.tap(screen, entry[1]);
            }
        }
    }

    /** 孙伟's application is agreed (he joins the class), then 吴芳's is refused with a reason. */
    @Test
    public void agreeAndRefuseApplications() throws Exception {
        try (AutoCloseable restore = Session.keep(AppRunner.server().state.data)) {
            Activity apply = StudentTest.fromMenu(R.id.teacher_apply);
            assertTrue(apply instanceof TeacherApplyActivity);
            ListView list = apply.findViewById(R.id.application_student);
            ClassesSession.waitFor(() -> AppRunner.texts(apply).containsAll(java.util.List.of("孙伟", "吴芳")));
            Session.tapRow(list, row(list, "孙伟"));
            Session.tap(apply, R.id.sure_send);
            // The agreed application, id 7101, must reach status "1" on the server before its row
            // is expected to leave the list.
            ClassesSession.waitFor(() -> "1".equals(ClassesSession.row(false, "teacher_applies", "id", "7101").get("status").getAsString()));
            ClassesSession.waitFor(() -> !AppRunner.texts(apply).contains("孙伟"));

            Session.tapRow(list, row(list, "吴芳"));
            Session.tap(apply, R.id.refuse);
            android.view.View popup = ClassTest.popup();
            // The refuse button's label counts the selected applications, here only 吴芳's.
            assertEquals("拒绝申请(1人)", ((TextView) popup.findViewById(R.id.refuse)).getText().toString());
            ((TextView) popup.findViewById(R.id.refuse_reason)).setText("本班教师已满");
            Session.tap(popup.findViewById(R.id.refuse));
            // Refusal sets status "2" and stores the typed reason, which the next assertion reads
            // back.
            ClassesSession.waitFor(() -> "2".equals(ClassesSession.row(false, "teacher_applies", "id", "7102").get("status").getAsString()));
            assertEquals("本班教师已满", ClassesSession.row(false, "teacher_applies", "id", "7102").get("refuse_reason").getAsString());
            // The refused teacher, user 10004, must have no class-user row.
            assertNull(ClassesSession.row(true, "ts_class_user", "user_id", "10004"));
        }
    }
}
