package com.brivetro.teacher.teaching;

import android.app.Activity;
import android.widget.ListView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.publish.PublishSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A saved 练习讲解 task projected (its own class: TaskUploadManager keeps the first test's database for the JVM). */
@RunWith(RobolectricTestRunner.class)
public class ShowPaperTest {
    /** A 练习讲解 task saved by its editor, tapped in its list, is projected (style 6, HomeworkTestDisplayFragment) with its question's recording. */
    @Test
    public void projectsSavedPaperTask() throws Exception {
        new HomeworkTestEditTest().savesChosenQuestions();
        PublishSession.grantFileAccess();
        Activity tasks = TaskEdits.tasks("zystjj");
        ListView list = tasks.findViewById(R.id.tv);
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2); // 试卷一 and the unnamed paper
        int row = "试卷一".equals(((com.brivetro.teacher.Utils.Task) list.getAdapter().getItem(0)).getName()) ? 0 : 1;
        Session.tapRow(list, row);
        Activity show = Session.next(tasks);
        Session.waitFor(() -> AppRunner.texts(show).contains("作业讲解"));
        androidx.fragment.app.Fragment shown = ((androidx.fragment.app.FragmentActivity) show).getSupportFragmentManager().findFragmentByTag("zyjj");
        java.lang.reflect.Field end = shown.getClass().getDeclaredField("audioEnd");
        end.setAccessible(true);
        Session.waitFor(() -> end.getInt(shown) == 3000); // <La>(file)(0)(3000) read as the recording's span
    }
}
