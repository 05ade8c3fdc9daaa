package com.brivetro.teacher.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivetro.teacher.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J88 teacher data sync and J89 homework-area and version-alias sync, run by the app's login. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /** J88: the teacher's two classes and their members reach the record database. */
    @Test
    public void teacherDataReachesRecordDb() throws Exception {
        Session.login();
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
