package com.brivetro.teacher.teaching;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.teaching.KwjjEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The class-task list of one kind (课文讲解), as Fragment_Teaching starts it; its 新建 opens that kind's editor. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    @Test
    public void listsTasksAndAddsOne() throws Exception {
        Session.login();
        Activity screen = TaskEdits.tasks("kwjj");
        Session.waitFor(() -> AppRunner.texts(screen).contains("课文讲解"));
        assertTrue(TaskEdits.add(screen) instanceof KwjjEditActivity);
    }
}
