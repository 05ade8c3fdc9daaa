package com.brivetro.teacher.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.ReportApi;
import com.brivetro.teacher.activity.manage.StudyManageActivity;
import com.brivetro.teacher.activity.me.LearnReportActivity;
import com.brivetro.teacher.javabean.ClassesCountLevelsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J85 learning reports, J86 the old study management dashboard (declared, started by intent). */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /** J85: the yearly overview counts the points each class's students mastered (level 80 and up). */
    @Test
    public void yearlyOverviewCountsMasteredPoints() throws Exception {
        Session.login();
        AppRunner.start(Session.intent(LearnReportActivity.class));
        final ClassesCountLevelsBean[] bean = {null};
        new ReportApi(Session.app()).fetchClassesCount("2024", new ReportApi.ClassesCountCallback() {
            @Override
            public void onSuccess2(ClassesCountLevelsBean data) {
                bean[0] = data;
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        Session.waitFor(() -> bean[0] != null);
        assertEquals(2, bean[0].getClassLevels().size());
        assertEquals(Integer.valueOf(2), bean[0].getClassLevels().get(0).getKnowledgeMasterCount());
        assertEquals(Integer.valueOf(0), bean[0].getClassLevels().get(1).getKnowledgeMasterCount());
    }

    /** J86: the dashboard has no way in from the app; started by intent it shows its filters. */
    @Test
    public void dashboardStartsByIntent() throws Exception {
        Session.login();
        assertNotNull(AppRunner.start(new Intent(Session.app(), StudyManageActivity.class)));
    }
}
