package com.brivetro.teacher.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.activity.classroom.Activity_knowledgeMasterNum;
import com.brivetro.teacher.activity.classroom.CourseTypeActivity;
import com.brivetro.teacher.activity.classroom.LearningDetailsActivity;
import com.brivetro.teacher.activity.classroom.ToHomeWorkActivity;
import com.brivetro.teacher.activity.classroom.ViewStudentDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A class's smart levels (from its row on the class tab), the class's knowledge levels, a student's details and
 * the rankings: those screens are started only by the old, unhosted Fragment_HWLearning and Fragment_HWCourse, so they
 * are started by intent as those start them.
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

    /** Class 501's per-unit average next to its grade's. */
    @Test
    public void classSmartLevels() throws Exception {
        Activity detail = classDetail();
        ClassesSession.waitFor(() -> AppRunner.texts(detail).containsAll(java.util.List.of("Unit 1", "72%", "77%")));
    }

    /** The class's knowledge points of the unit by level; then a student's details from the mastery list. */
    @Test
    public void knowledgeLevelsAndStudentDetails() throws Exception {
        classDetail();
        Activity points = Session.open(new Intent(Session.app(), LearningDetailsActivity.class)
                .putExtra("sr1", "4").putExtra("sr2", "501").putExtra("sr3", "七年级(1)班"));
        ListView rows = points.findViewById(R.id.frequency_list);
        ClassesSession.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals(List.of("be动词 75%", "hello 85%"), List.of(row(rows, 0), row(rows, 1))); // each its own level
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

    /** The class's 练听力 rankings (their first sync); only 李明 has one, so 张悦 and 陈浩 show 0, not his 1名 85%. */
    @Test
    public void rankingsShowNoBorrowedNumbers() throws Exception {
        ApiEndpoints.resetFlags(); // as in a new process, the screen syncs the rankings first
        classDetail();
        Activity ranks = Session.open(new Intent(Session.app(), CourseTypeActivity.class)
                .putExtra("sr1", "七年级(1)班").putExtra("sr2", "练听力").putExtra("sr3", "501"));
        ListView students = ranks.findViewById(R.id.course_member_listview);
        ClassesSession.waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() == 3);
        assertEquals(List.of("李明 1名 85%", "张悦 0名 0%", "陈浩 0名 0%"), List.of(row(students, 0), row(students, 1), row(students, 2)));
    }

    /** The texts of a list's row as it shows them, joined by spaces. */
    static String row(ListView list, int position) {
        android.view.View view = list.getAdapter().getView(position, null, list);
        List<String> texts = new java.util.ArrayList<>();
        for (int id : new int[] {R.id.name_text, R.id.question_count_text, R.id.percentage_text, R.id.score_name_text, R.id.score_percentage_text}) {
            if (view.findViewById(id) != null) {
                texts.add(((android.widget.TextView) view.findViewById(id)).getText().toString());
            }
        }
        return String.join(" ", texts);
    }
}
