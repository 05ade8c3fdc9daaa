package com.brivetro.teacher.classes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.classroom.Activity_knowledgeMasterNum;
import com.brivetro.teacher.activity.classroom.LearningDetailsActivity;
import com.brivetro.teacher.activity.classroom.ToHomeWorkActivity;
import com.brivetro.teacher.activity.classroom.ViewStudentDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J20 a class's smart levels (from its row on the class tab), J21 the class's knowledge levels and a student's details:
 * those screens are started only by the old, unhosted Fragment_HWLearning, so they are started by intent as it starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    /** The class detail of class 501 (its row's 班级详情), which also chooses the unit the student screens read. */
    public static Activity classDetail() throws Exception {
        Activity main = ClassTest.classTab();
        Session.tap(ClassTest.inRow(main, 0, R.id.rl_homework));
        Activity detail = Session.next(main);
        assertTrue(detail instanceof ToHomeWorkActivity);
        return detail;
    }

    /** J20: class 501's per-unit average next to its grade's. */
    @Test
    public void classSmartLevels() throws Exception {
        Activity detail = classDetail();
        ClassesSession.waitFor(() -> AppRunner.texts(detail).containsAll(java.util.List.of("Unit 1", "72%", "77%")));
    }

    /** J21: the class's knowledge points of the unit by level; then a student's details from the mastery list. */
    @Test
    public void knowledgeLevelsAndStudentDetails() throws Exception {
        classDetail();
        Activity points = Session.open(new Intent(Session.app(), LearningDetailsActivity.class)
                .putExtra("sr1", "4").putExtra("sr2", "501").putExtra("sr3", "七年级(1)班"));
        ClassesSession.waitFor(() -> AppRunner.texts(points).containsAll(java.util.List.of("be动词", "85%")));
        Session.tap(points, R.id.frequency_list_radio1); // 低掌握: no point of the class is below 60
        ClassesSession.waitFor(() -> AppRunner.texts(points).contains("暂无知识点!"));

        Activity mastery = Session.open(new Intent(Session.app(), Activity_knowledgeMasterNum.class)
                .putExtra("str1", "501").putExtra("str2", "七年级(1)班").putExtra("str3", "4"));
        ListView students = mastery.findViewById(R.id.fragment_hw_student_listview);
        ClassesSession.waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() > 0);
        Session.tapRow(students, 0);
        Activity student = Session.next(mastery);
        assertTrue(student instanceof ViewStudentDetailsActivity);
        ClassesSession.waitFor(() -> AppRunner.texts(student).size() > 2);
        assertFalse(AppRunner.texts(student).toString(), AppRunner.texts(student).contains("本学生暂无信息!"));
    }
}
