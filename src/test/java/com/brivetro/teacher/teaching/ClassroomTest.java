package com.brivetro.teacher.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.teaching.AddTaskActivity;
import com.brivetro.teacher.activity.teaching.ClassroomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J50: the lesson plans (班课) list, and adding lessons to a new plan with none chosen. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {
    @Test
    public void showsLessonPlans() throws Exception {
        Session.login();
        Activity screen = Session.open(Session.intent(ClassroomActivity.class));
        Session.waitFor(() -> ((GridView) screen.findViewById(R.id.lessongrid)).getAdapter() != null);
        assertNotNull(((GridView) screen.findViewById(R.id.lessongrid)).getAdapter());
    }

    @Test
    public void savingNoLessonsOnlyHints() throws Exception {
        Session.login();
        AddTaskActivity screen = (AddTaskActivity) Session.open(Session.intent(AddTaskActivity.class));
        screen.findViewById(R.id.add_task_fragment_viewpager_save_btn).performClick();
        assertEquals("请先选择任务", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.lessons.size());
    }
}
