package com.brivetro.teacher.micro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.FindExamPaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The hidden exam-paper lookup (the 试卷按id查找 tile shows only with the my_isExamLookup pref, and the 我的 tab's
 * tiles show no word yet: started by intent). A paper id opens its page; one the server lacks closes the loading dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamPaperTest {

    /** The lookup screen with the paper of this line ("id name") searched, tapped and its load ended. */
    static Activity lookUp(String line) throws Exception {
        Session.login();
        Activity lookup = AppRunner.start(Session.intent(FindExamPaperActivity.class));
        Session.type(lookup, R.id.et_inPut, line);
        Session.tap(lookup, R.id.queding);
        RecyclerView list = lookup.findViewById(R.id.rv_search);
        AppRunner.idle(java.time.Duration.ofMillis(200));
        Session.tap(list.getChildAt(0));
        Dialog loading = ShadowDialog.getLatestDialog();
        Session.waitFor(() -> !loading.isShowing());
        return lookup;
    }

    @Test
    public void looksUpAPaperById() throws Exception {
        Activity lookup = lookUp("11 期中测试卷 A");
        assertEquals(View.VISIBLE, lookup.findViewById(R.id.wb_examPaper).getVisibility());
        assertTrue(AppRunner.texts(lookup).contains("期中测试卷 A"));
        assertFalse(lookup.isFinishing());
        // the edit icon leads back to the list
        Session.tap(lookup, R.id.edit_icon);
        assertEquals(View.VISIBLE, lookup.findViewById(R.id.rv_search).getVisibility());
    }

    /** A mistake: a paper id the server lacks ends the load with the app's error instead of leaving 数据加载中 up. */
    @Test
    public void unknownPaperClosesTheLoadingDialog() throws Exception {
        lookUp("99 不存在的试卷");
        Session.toast("解析出错");
    }
}
