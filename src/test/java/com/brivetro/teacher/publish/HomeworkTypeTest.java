package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.homework.PublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J22 pick a homework type, and the harmless mistake: publishing with no class chosen is refused. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTypeTest {

    /** J22: the grid shows the server's homework model; a type opens its publish screen. */
    @Test
    public void gridShowsModelAndOpensType() throws Exception {
        Activity main = PublishSession.newHomeworkTab();
        assertEquals("同步练习", ((TextView) main.findViewById(R.id.homework_other_title)).getText().toString());
        assertEquals("笔试试卷", ((TextView) main.findViewById(R.id.operation_title)).getText().toString());
        main.findViewById(R.id.operation_title).getRootView();
        main.findViewById(R.id.micro_curriculum_layout).performClick();
        Activity publish = Session.next(main);
        assertTrue(publish instanceof PublishActivity);
        Session.waitFor(() -> AppRunner.texts(publish).contains("笔试试卷"));
    }

    /** The mistake: publishing before any class is chosen is refused with the app's message. */
    @Test
    public void noClassChosenIsRefused() throws Exception {
        int before = PublishSession.homeworks().size();
        Activity publish = PublishSession.type(R.id.about_exam_layout);
        Session.waitFor(() -> ((PublishActivity) publish).getCurrentFragment() != null);
        PublishSession.click(publish, R.id.tv_publish);
        Session.toast("请选择班级");
        assertEquals(before, PublishSession.homeworks().size());
    }
}
