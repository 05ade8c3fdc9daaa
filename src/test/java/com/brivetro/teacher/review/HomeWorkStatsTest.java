package com.brivetro.teacher.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.homework.HomeWorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J42: the homework statistics screen, which the app declares but no screen starts, opened by intent as Android would. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkStatsTest {

    /** Its three pages (items, scores, knowledge statistics) load from the record database; the stats tab shows the third. */
    @Test
    public void statistics() throws Exception {
        Session.login();
        Activity screen = AppRunner.start(Session.intent(HomeWorkActivity.class).putExtra("workId", "801").putExtra("classId", "501")
                .putExtra("title", "Unit 1 单词与句型练习").putExtra("status", "进行中").putExtra("totalScore", 100f));
        Dialog loading = ShadowDialog.getLatestDialog();
        Session.waitFor(() -> !loading.isShowing());
        List<String> texts = AppRunner.texts(screen);
        assertTrue(texts.toString(), texts.contains("Unit 1 单词与句型练习") && texts.contains("进行中"));
        assertTrue(texts.toString(), texts.contains("单词类作业无法查看题型"));
        screen.findViewById(R.id.linearStats).performClick();
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
