/*
 * Robolectric tests that log in, start the double-teacher course and guide screens directly by
 * intent, and wait for their grids to fill before tapping into them. Each test polls with
 * Session.waitFor, because the grid adapters are set only after the screen has started.
 */
package com.brivetro.teacher.micro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.me.DoubleTeacherCourseActivity;
import com.brivetro.teacher.activity.me.DoubleTeacherGuideActivity;
import com.brivetro.teacher.activity.me.LiveCheckFileActivity;
import com.brivetro.teacher.activity.me.PreviewFileActivity;
import com.brivetro.teacher.javabean.GuideVideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Double-teacher courses of the teacher's classes, their files and replay, and the guide videos (no screen of the app starts them: by intent). */
@RunWith(RobolectricTestRunner.class)
public class DoubleTeacherTest {

    /**
     * The course screen lists one course. Its enter button opens the course's file list, and its
     * review button opens the player.
     */
    @Test
    public void listsCoursesAndPlaysTheirReplay() throws Exception {
        Session.login();
        Activity screen = AppRunner.start(Session.intent(DoubleTeacherCourseActivity.class));
        GridView grid = screen.findViewById(R.id.course_grid_view);
        // Waits for both the adapter count and the child count to reach 1. The adapter can hold
        // the course before the grid has laid out its row, and getChildAt(0) below needs that
        // laid-out row.
        Session.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1 && grid.getChildCount() == 1);
        assertTrue(AppRunner.texts(screen).contains("Unit 1 双师课"));
        Session.tap(grid.getChildAt(0).findViewById(R.id.tv_enter));
        Activity files = Session.next(screen);
        assertEquals(LiveCheckFileActivity.class, files.getClass());
        assertTrue(AppRunner.texts(files).contains("course1.mp4"));
        // the recorded lesson is downloaded from the server setting and shown in the player
        Session.tap(grid.getChildAt(0).findViewById(R.id.tv_review));
        // The replay is started from the course screen, not from the file list, so next is asked
        // of screen again.
        Activity replay = Session.next(screen);
        assertEquals(PreviewFileActivity.class, replay.getClass());
        Session.waitFor(() -> replay.findViewById(R.id.player).getVisibility() == View.VISIBLE);
    }

    /**
     * The guide screen lists one video, and its source must point at the local server.
     */
    @Test
    public void listsGuideVideos() throws Exception {
        Session.login();
        Activity screen = AppRunner.start(Session.intent(DoubleTeacherGuideActivity.class));
        GridView grid = screen.findViewById(R.id.guide_grid);
        Session.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertTrue(AppRunner.texts(screen).contains("双师课堂指南"));
        GuideVideoBean video = (GuideVideoBean) grid.getAdapter().getItem(0);
        // Passing the source as the message prints the actual value if the prefix check fails.
        assertTrue(video.getSource(), video.getSource().startsWith("http://127.0.0.1:" + AppRunner.PORT + "/media/"));
        // The test ends with this tap, so it only checks that opening the row runs without an
        // exception.
        Session.tapRow(grid, 0);
    }
}
