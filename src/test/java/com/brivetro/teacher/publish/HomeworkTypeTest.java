package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.homework.PublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pick a homework type on the 布置 tab, and the harmless mistake: publishing with no class chosen is refused. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTypeTest {

    /** The grid shows the server's homework model; a tile opens its type's publish screen. */
    @Test
    public void gridShowsModelAndOpensType() throws Exception {
        Activity publish = PublishSession.type("笔试试卷");
        assertTrue(publish instanceof PublishActivity);
        assertEquals("笔试试卷", ((TextView) publish.findViewById(R.id.tv_title6)).getText().toString());
    }

    /** The mistake: publishing a 自主作文 before any class is chosen is refused with the app's message. */
    @Test
    public void noClassChosenIsRefused() throws Exception {
        int before = PublishSession.homeworks().size();
        Activity publish = PublishSession.type("自主作文");
        Session.waitFor(() -> ((PublishActivity) publish).getCurrentFragment() != null);
        Session.tap(publish, R.id.tv_publish);
        Session.toast("请选择班级");
        assertEquals(before, PublishSession.homeworks().size());
    }
}
