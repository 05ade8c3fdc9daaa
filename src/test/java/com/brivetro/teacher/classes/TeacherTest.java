package com.brivetro.teacher.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.javabean.TeacherApplyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J18 a class's co-teachers (list, remove) and J19 teachers' applications (agree, refuse), through the app's HttpApi. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    /** The names of the class's teachers (type "1") or of the open applications (type "0"). */
    static List<String> teachers(String type) throws Exception {
        final List<String> names = new ArrayList<>();
        final boolean[] done = {false};
        HttpApi.getInstance(ClassesSession.app()).fetchTeacherApply("501", type, new HttpApi.TeacherApplyCallback() {
            @Override
            public void onSuccess(TeacherApplyBean info) {
                for (TeacherApplyBean.TeachersBean t : info.getTeachers()) {
                    names.add(t.getName() + ":" + t.getApply_id());
                }
                done[0] = true;
            }

            @Override
            public void onError(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        ClassesSession.waitFor(() -> done[0]);
        return names;
    }

    /** J18: 周敏 teaches class 501 and is removed from it, as the teacher list's delete does. */
    @Test
    public void removeCoTeacher() throws Exception {
        ClassesSession.login();
        assertTrue(teachers("1").contains("周敏:"));
        final boolean[] removed = {false};
        // submitClassRequest(class id, teacher id), as TeacherManageActivity calls it
        HttpApi.getInstance(ClassesSession.app()).submitClassRequest("501", "10002", new HttpApi.ActionCallback() {
            @Override
            public void onSucceed3() {
                removed[0] = true;
            }

            @Override
            public void onFail3(String in) {
                throw new AssertionError(in);
            }
        });
        ClassesSession.waitFor(() -> removed[0]);
        assertFalse(teachers("1").contains("周敏:"));
    }

    /** J19: 孙伟's application is agreed (he joins the class), 吴芳's is refused with a reason. */
    @Test
    public void agreeAndRefuseApplications() throws Exception {
        ClassesSession.login();
        List<String> open = teachers("0");
        assertTrue(open.toString(), open.contains("孙伟:7101") && open.contains("吴芳:7102"));
        HttpApi api = HttpApi.getInstance(ClassesSession.app());
        final int[] done = {0};
        HttpApi.ActionResultCallback count = new HttpApi.ActionResultCallback() {
            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onComplete() {
                done[0]++;
            }
        };
        api.auditApply("agree", "", new String[] {"7101"}, count);
        api.auditApply("refuse", "本班教师已满", new String[] {"7102"}, count);
        ClassesSession.waitFor(() -> done[0] == 2);
        assertTrue(teachers("0").isEmpty());
        assertTrue(teachers("1").contains("孙伟:"));
        assertEquals("本班教师已满", ClassesSession.row(false, "teacher_applies", "id", "7102").get("refuse_reason").getAsString());
    }
}
