package com.brivetro.teacher.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.classroom.ToClassInformation;
import com.brivetro.teacher.activity.classroom.ToStudentInformation;
import com.brivetro.teacher.activity.classroom.StudentRecord;
import com.brivetro.teacher.activity.classroom.teacherManage.AddStudentAndTeacherActivity;
import com.brivetro.teacher.widget.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Invitation code, move and remove students, join requests; each from the class tab's manage menu. */
@RunWith(RobolectricTestRunner.class)
public class StudentTest {

    static String classOf(String student) {
        return ClassesSession.row(true, "ts_user", "id", student).get("class_id").getAsString();
    }

    /** Opens the class tab's manage menu and taps its entry; returns the screen that entry opens. */
    static Activity fromMenu(int entry) throws Exception {
        Activity main = ClassTest.classTab();
        Session.tap(main, R.id.tv_manage);
        Session.tap(ClassTest.popup().findViewById(entry));
        return Session.next(main);
    }

    /** The list's row at the position, once it shows that many rows. */
    static ListView list(Activity screen, int id, int rows) throws Exception {
        View view = screen.findViewById(id);
        ListView list = view instanceof ListView ? (ListView) view : ((PullToRefreshListView) view).getRefreshableView();
        ClassesSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
        return list;
    }

    /** The button of the prompt popup that is showing with this text. */
    static View promptButton(String text) {
        PopupWindow popup = Shadows.shadowOf(ClassesSession.app()).getLatestPopupWindow();
        ViewGroup buttons = popup.getContentView().findViewById(R.id.promptbtnlayout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof TextView && text.equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
                return buttons.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Inviting a teacher from the menu shows the code the server keeps for this teacher. */
    @Test
    public void inviteShowsTheServersCode() throws Exception {
        Activity invite = fromMenu(R.id.teacher_add);
        assertTrue(invite instanceof AddStudentAndTeacherActivity);
        TextView code = invite.findViewById(R.id.codeText);
        ClassesSession.waitFor(() -> ClassesSession.row(false, "teacher_codes", "user_id", "10001") != null
                && code.getText().toString().equals(ClassesSession.row(false, "teacher_codes", "user_id", "10001")
                .get("code").getAsString()));
        // the student-join page that the class's share links name, on the one server setting
        try (java.io.InputStream in = new java.net.URL(com.brivetro.teacher.Utils.ApiConfig.serverBase + "Class/joinClassWap/id/501.html").openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("加入班级：七年级(1)班"));
        }
    }

    /** Adding students shows the class code (the teacher's id) under its label 班级码. */
    @Test
    public void addStudentsShowsTheCodeWithItsLabel() throws Exception {
        Activity add = fromMenu(R.id.tv_add);
        assertTrue(add instanceof AddStudentAndTeacherActivity);
        TextView label = add.findViewById(R.id.codeTitle);
        assertEquals("班级码", label.getText().toString());
        assertTrue(label.isShown());
        assertEquals("10001", ((TextView) add.findViewById(R.id.codeText)).getText().toString());
    }

    /** The student list switched to 七年级(2)班 (kept by the app as "502,") shows that class's students. */
    @Test
    public void switchesTheListToAnotherClass() throws Exception {
        Activity students = fromMenu(R.id.student_manage);
        ListView list = list(students, R.id.lv_class_information, 3); // 七年级(1)班
        Session.tap(students, R.id.ll_select_class);
        View pop = ClassTest.popup();
        Session.tapRow(pop.findViewById(R.id.pop_edit_listView), 1);
        Session.tap(pop.findViewById(R.id.pop_edit_btn_right));
        ClassesSession.waitFor(() -> names(list).equals(java.util.List.of("刘洋", "赵婷")));
        assertEquals("七年级(2)班", ((TextView) students.findViewById(R.id.tv_class_to_information)).getText().toString());
    }

    /** In class 501's student list, 陈浩 is moved to class 502, then 李明 is removed (501 is the default class). */
    @Test
    public void moveAndRemoveStudents() throws Exception {
        try (AutoCloseable restore = Session.keep(AppRunner.server().state.data.getAsJsonObject("tables"))) {
            Activity students = fromMenu(R.id.student_manage);
            assertTrue(students instanceof ToClassInformation);
            ListView list = list(students, R.id.lv_class_information, 3);
            list.setSelection(2);
            AppRunner.idle(java.time.Duration.ofMillis(100));
            Session.tap(list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.tv_delete_student)); // 移动
            Session.tap(ClassTest.popup().findViewById(R.id.tv_select_target_class));
            Session.pick(1); // 七年级(2)班
            Session.tap(ClassTest.popup().findViewById(R.id.tv_confirm_move_student));
            ClassesSession.waitFor(() -> "502".equals(classOf("20003")));

            ListView after = list(students, R.id.lv_class_information, 1);
            ClassesSession.waitFor(() -> after.getAdapter().getCount() == 2);
            list.setSelection(0);
            AppRunner.idle(java.time.Duration.ofMillis(100));
            Session.tap(list.getChildAt(0).findViewById(R.id.tv_move_to_class)); // 删除
            Session.tap(ClassTest.popup().findViewById(R.id.tv_confirm_delete_student));
            Session.tap(promptButton("确认删除"));
            ClassesSession.waitFor(() -> ClassesSession.row(true, "ts_user", "id", "20001") == null);
        }
    }

    /** From the requests screen, 赵强's join request is agreed (he joins 501), then 陈静's is refused with a reason. */
    @Test
    public void agreeAndRefuseJoinRequests() throws Exception {
        try (AutoCloseable restore = Session.keep(AppRunner.server().state.data)) {
            Activity requests = fromMenu(R.id.student_apply);
            assertTrue(requests instanceof ToStudentInformation);
            ListView list = list(requests, R.id.class_member_list, 2);
            assertEquals(2, list.getAdapter().getCount()); // the two join requests; 张悦's leave request is not among them
            Session.tapRow(list, position(list, "赵强"));
            Session.tap(requests, R.id.accept_tv);
            ClassesSession.waitFor(() -> ClassesSession.row(true, "ts_user", "id", "20006") != null);
            assertEquals("501", classOf("20006"));

            ClassesSession.waitFor(() -> list.getAdapter().getCount() == 1); // 陈静 (the leave request is not a join request)
            Session.tapRow(list, position(list, "陈静"));
            Session.tap(requests, R.id.reject_tv);
            ClassesSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_title) != null);
            TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_title);
            assertEquals("拒绝1名学生的申请", title.getText().toString()); // not 2: the agreed request's selection is gone
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_refuse_reason)).setText("不是本班学生");
            Session.clickInDialog(R.id.tv_sure);
            ClassesSession.waitFor(() -> "2".equals(ClassesSession.row(false, "class_applies", "id", "7002").get("status").getAsString()));
            assertEquals("0", ClassesSession.row(false, "class_applies", "id", "7003").get("status").getAsString()); // the leave request is untouched
        }
    }

    /** 赵强 ticked, then all ticked and all cleared, then 陈静 ticked: agreeing lets in 陈静 only. */
    @Test
    public void agreeSendsOnlyTheTickedRequest() throws Exception {
        try (AutoCloseable restore = Session.keep(AppRunner.server().state.data)) {
            Activity requests = fromMenu(R.id.student_apply);
            ListView list = list(requests, R.id.class_member_list, 2);
            Session.tapRow(list, position(list, "赵强"));
            Session.tap(requests, R.id.accept_all_layout); // 全选
            Session.tap(requests, R.id.accept_all_layout); // and cleared again
            Session.tapRow(list, position(list, "陈静"));
            Session.tap(requests, R.id.accept_tv);
            ClassesSession.waitFor(() -> "1".equals(ClassesSession.row(false, "class_applies", "id", "7002").get("status").getAsString()));
            assertEquals("0", ClassesSession.row(false, "class_applies", "id", "7001").get("status").getAsString());
        }
    }

    /** A teacher without classes opens the requests screen and taps its class picker; the screen stays. */
    @Test
    public void classPickerWithoutClasses() throws Exception {
        try (AutoCloseable restore = Session.keep(AppRunner.server().state.data.getAsJsonObject("tables"))) {
            Activity main = ClassTest.classTab();
            com.google.gson.JsonArray members = AppRunner.server().state.table("ts_class_user");
            synchronized (AppRunner.server().state) {
                for (int i = members.size() - 1; i >= 0; i--) {
                    if ("10001".equals(members.get(i).getAsJsonObject().get("user_id").getAsString())) {
                        members.remove(i); // the teacher's classes are gone
                    }
                }
            }
            Session.tap(main, R.id.tv_manage);
            Session.tap(ClassTest.popup().findViewById(R.id.student_apply));
            Activity requests = Session.next(main);
            TextView className = requests.findViewById(R.id.class_name_text);
            ClassesSession.waitFor(() -> "请创建班级".equals(className.getText().toString()));
            Session.tap(requests, R.id.class_select_layout);
            assertEquals("请创建班级", className.getText().toString());
        }
    }

    /** The class picked on the teachers' applications (七年级(2)班, kept as "1,") is ticked when the screen opens again: confirming the picker keeps it. */
    @Test
    public void pickedClassIsTickedWhenOpenedAgain() throws Exception {
        Activity main = ClassTest.classTab();
        for (String shown : java.util.List.of("七年级(1)班", "七年级(2)班")) {
            Session.tap(main, R.id.tv_manage);
            Session.tap(ClassTest.popup().findViewById(R.id.teacher_apply));
            Activity apply = Session.next(main);
            TextView className = apply.findViewById(R.id.text_content);
            ClassesSession.waitFor(() -> shown.equals(className.getText().toString()));
            Session.tap(apply, R.id.all);
            if (shown.equals("七年级(1)班")) {
                Session.tapRow(ClassTest.popup().findViewById(R.id.pop_edit_listView), 1);
            }
            Session.tap(ClassTest.popup().findViewById(R.id.pop_edit_btn_right));
            assertEquals("七年级(2)班", className.getText().toString());
            Session.end(apply);
        }
    }

    /** The harmless mistake: agreeing with no student ticked is refused with the app's message. */
    @Test
    public void agreeingWithNobodyTickedIsRefused() throws Exception {
        Activity requests = fromMenu(R.id.student_apply);
        list(requests, R.id.class_member_list, 2);
        Session.tap(requests, R.id.accept_tv);
        Session.toast("没选中学生");
        assertEquals("0", ClassesSession.row(false, "class_applies", "id", "7001").get("status").getAsString());
    }

    /** The requests list pulled down, then pulled up: its footer shows the last-refresh label, as its header does. */
    @Test
    public void pullUpShowsTheLastRefreshLabel() throws Exception {
        Activity requests = fromMenu(R.id.student_apply);
        list(requests, R.id.class_member_list, 2);
        PullToRefreshListView pull = requests.findViewById(R.id.class_member_list);
        drag(pull, pull.getHeight() / 3f);
        drag(pull, -pull.getHeight() / 3f);
        TextView footer = (TextView) pull.getChildAt(2);
        assertTrue(footer.isShown());
        assertTrue(footer.getText().toString(), footer.getText().toString().startsWith("上次刷新时间:"));
    }

    /** Drags a finger from the view's middle by dy, as a pull does. */
    static void drag(View view, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        AppRunner.idle(java.time.Duration.ofMillis(100));
    }

    /** The names of the list's students. */
    static java.util.List<String> names(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((StudentRecord) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The list position of the row showing the name. */
    static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof StudentRecord && name.equals(((StudentRecord) item).getName())) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
