package com.brivetro.teacher.micro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.me.DoubleTeacherCourseActivity;
import com.brivetro.teacher.activity.me.DoubleTeacherGuideActivity;
import com.brivetro.teacher.activity.me.LiveCheckFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J73: double-teacher courses of the teacher's classes, their files, and the guide videos (screens started by intent). */
@RunWith(RobolectricTestRunner.class)
public class DoubleTeacherTest {

    @Test
    public void listsCoursesAndOpensTheirFiles() throws Exception {
        Session.login();
        Activity screen = AppRunner.start(Session.intent(DoubleTeacherCourseActivity.class));
        GridView grid = screen.findViewById(R.id.course_grid_view);
        try {
            Session.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        } finally {
            System.out.println("TEXTS " + AppRunner.texts(screen));
        }
        assertTrue(AppRunner.texts(screen).contains("Unit 1 双师课"));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_enter).performClick();
        Activity files = Session.next(screen);
        assertEquals(LiveCheckFileActivity.class, files.getClass());
        System.out.println("FILES " + AppRunner.texts(files));
        assertTrue(AppRunner.texts(files).contains("course1.mp4"));
    }

    @Test
    public void listsGuideVideos() throws Exception {
        Session.login();
        Activity screen = AppRunner.start(Session.intent(DoubleTeacherGuideActivity.class));
        GridView grid = screen.findViewById(R.id.guide_grid);
        try {
            Session.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        } finally {
            System.out.println("TEXTS " + AppRunner.texts(screen));
        }
        assertTrue(AppRunner.texts(screen).contains("双师课堂指南"));
    }
}
