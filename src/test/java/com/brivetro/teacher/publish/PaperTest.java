package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.State;

/** A written exam paper: package, paper, class, and the paper goes to the class with its tests. */
@RunWith(RobolectricTestRunner.class)
public class PaperTest {

    @Test
    public void publishesPaperOfPackage() throws Exception {
        Activity publish = PublishSession.packagePapers();
        PublishSession.chooseClass(publish);
        PublishSession.tapOn(publish, "期中测试卷 A");
        Session.tap(publish, R.id.paperSelectLayout);
        Session.tap(PublishSession.popup().findViewById(R.id.nextButton));
        JsonObject hw = PublishSession.publish(Session.next(publish), "期中测试卷 A");
        assertEquals("11", State.s(hw, "struct_id"));
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("1,2", PublishSession.testsOf(hw));
    }

    /** 拓展试卷 lists the grade's extended packages (none on the server), not the local ones. */
    @Test
    public void extendedChoiceShowsExtendedPackages() throws Exception {
        Activity publish = PublishSession.type("笔试试卷");
        Session.waitFor(() -> PublishSession.shows(publish, "期中复习试卷包"));
        Session.tap(publish, R.id.rb_bssj_tzj);
        Session.waitFor(() -> PublishSession.shows(publish, "当前年级暂无拓展试卷！"));
        assertFalse(PublishSession.shows(publish, "期中复习试卷包"));
    }

    /** 人机对话 without file access: the paper popup's 确定 asks for it on this screen, and 允许 opens its setting. */
    @Test
    public void dialoguePaperAsksForFileAccess() throws Exception {
        Session.login();
        PublishSession.denyFileAccess();
        Activity publish = Session.open(Session.intent(PublishActivity.class).putExtra("title_data", "103"));
        PublishSession.tapOn(publish, "期中复习试卷包");
        PublishSession.tapOn(publish, "期中测试卷 A");
        Session.tap(publish, R.id.select_layout);
        Session.tap(PublishSession.popup().findViewById(R.id.btn_select_confirm));
        Session.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Shadows.shadowOf(publish).getNextStartedActivity().getAction());
    }
}
