package com.brivetro.teacher.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.HttpApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J88 teacher data sync (run by the practice-review entry of TaskActivity), J89 area and alias sync (run by login). */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /** J88: the sync TaskActivity starts brings the teacher's two classes and their members into the record database. */
    @Test
    public void teacherDataReachesRecordDb() throws Exception {
        Session.login();
        final String[] result = {null};
        HttpApi.getInstance(Session.app()).syncPracticeData(new HttpApi.SyncCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSyncError(String message) {
                result[0] = message;
            }

            @Override
            public void onComplete() {
                result[0] = "done";
            }
        });
        Session.waitFor(() -> result[0] != null);
        assertEquals("done", result[0]);
        assertEquals(2, ResourceTest.count("SELECT COUNT(*) FROM ts_online_class"));
        assertEquals(5, ResourceTest.count("SELECT COUNT(*) FROM ts_class_user WHERE user_type = 2"));
    }

    /** J89: the area's homework configuration and the textbook version alias are stored. */
    @Test
    public void areaConfigAndAliasesAreStored() throws Exception {
        Session.login();
        assertTrue(ResourceTest.count("SELECT COUNT(*) FROM ts_homework_area_config") >= 1);
        assertTrue(ResourceTest.count("SELECT COUNT(*) FROM ts_book_version_alias WHERE id = 1") == 1);
    }
}
