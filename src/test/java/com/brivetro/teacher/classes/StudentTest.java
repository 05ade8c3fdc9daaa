package com.brivetro.teacher.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.classroom.teacherManage.AddStudentAndTeacherActivity;
import com.brivetro.teacher.widget.TeacherAgreeClassJoinBean;
import com.brivetro.teacher.widget.TeacherDeleteStudentsBean;
import com.brivetro.teacher.widget.TeacherMoveStudentsToBean;
import com.brivetro.teacher.widget.TeacherRefuseClassJoinBean;
import com.brivetro.teacher.widget.TeacherRefuseClassLeaveBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15 invitation code, J16 move and remove students, J17 join and leave requests; each leaves the classes as it found them. */
@RunWith(RobolectricTestRunner.class)
public class StudentTest {

    static String classOf(String student) {
        return ClassesSession.row(true, "ts_user", "id", student).get("class_id").getAsString();
    }

    /** J15: inviting a teacher shows the code the server keeps for this teacher. */
    @Test
    public void inviteShowsTheServersCode() throws Exception {
        ClassesSession.login();
        Intent intent = new Intent(ClassesSession.app(), AddStudentAndTeacherActivity.class).putExtra("title", "邀请教师");
        Activity invite = AppRunner.start(intent);
        TextView code = invite.findViewById(R.id.codeText);
        ClassesSession.waitFor(() -> ClassesSession.row(false, "teacher_codes", "user_id", "10001") != null
                && code.getText().toString().equals(ClassesSession.row(false, "teacher_codes", "user_id", "10001")
                .get("code").getAsString()));
    }

    /** J16: 陈浩 moves from class 501 to 502 and back. */
    @Test
    public void moveStudentToAnotherClass() throws Exception {
        ClassesSession.login();
        HttpApi api = HttpApi.getInstance(ClassesSession.app());
        for (String[] move : new String[][] {{"501", "502"}, {"502", "501"}}) {
            final boolean[] moved = {false};
            api.moveStudents(MyApplication.getUserId(), move[0], move[1], new String[] {"20003"}, new HttpApi.MoveStudentsCallback() {
                @Override
                public void onMoved(TeacherMoveStudentsToBean bean) {
                    moved[0] = true;
                }

                @Override
                public void OnHttpError() {
                    throw new AssertionError("move failed");
                }
            });
            ClassesSession.waitFor(() -> moved[0]);
            assertEquals(move[1], classOf("20003"));
        }
    }

    /** J17 and J16: 赵强's join request is agreed, 陈静's refused, 张悦's leave request refused; then 赵强 is removed. */
    @Test
    public void joinAndLeaveRequestsThenRemoval() throws Exception {
        ClassesSession.login();
        HttpApi api = HttpApi.getInstance(ClassesSession.app());
        final int[] done = {0};
        api.requestAgreeClassJoin(MyApplication.getUserId(), new String[] {"7001"}, "501", new HttpApi.AgreeJoinCallback() {
            @Override
            public void onAgreed(TeacherAgreeClassJoinBean bean) {
                done[0]++;
            }

            @Override
            public void OnHttpError() {
                throw new AssertionError("agree failed");
            }
        });
        MyApplication.getDataManager().refuseClassJoin(MyApplication.getUserId(), new String[] {"7002"}, "1", "不是本班学生",
                new HttpApi.RefuseJoinCallback() {
                    @Override
                    public void onRefused(TeacherRefuseClassJoinBean bean) {
                        done[0]++;
                    }

                    @Override
                    public void OnHttpError() {
                        throw new AssertionError("refuse failed");
                    }
                });
        api.refuseClassLeave(MyApplication.getUserId(), new String[] {"7003"}, new HttpApi.RefuseLeaveCallback() {
            @Override
            public void onRefused(TeacherRefuseClassLeaveBean bean) {
                done[0]++;
            }

            @Override
            public void OnHttpError() {
                throw new AssertionError("refuse leave failed");
            }
        });
        ClassesSession.waitFor(() -> done[0] == 3);
        assertEquals("501", classOf("20006"));
        assertEquals("2", ClassesSession.row(false, "class_applies", "id", "7002").get("status").getAsString());
        assertEquals("501", classOf("20002"));

        final boolean[] removed = {false};
        api.deleteStudents(MyApplication.getUserId(), "501", new String[] {"20006"}, new HttpApi.DeleteStudentsCallback() {
            @Override
            public void OnHttpError() {
                throw new AssertionError("remove failed");
            }

            @Override
            public void onDeleted(TeacherDeleteStudentsBean bean) {
                removed[0] = true;
            }
        });
        ClassesSession.waitFor(() -> removed[0]);
        assertNull(ClassesSession.row(true, "ts_user", "id", "20006"));
    }
}
