package com.brivetro.teacher.teaching;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.teaching.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J49: the class-task list of one kind, started as Fragment_Teaching starts it (extra_data = kind). */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    @Test
    public void listsTextExplanationTasks() throws Exception {
        Session.login();
        Intent intent = Session.intent(TaskActivity.class).putExtra("extra_data", "kwjj");
        Activity screen = Session.open(intent);
        Session.waitFor(() -> AppRunner.texts(screen).contains("课文讲解"));
        assertTrue(AppRunner.texts(screen).toString(), AppRunner.texts(screen).contains("课文讲解"));
    }
}
