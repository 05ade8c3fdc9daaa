package com.brivetro.teacher.me;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.me.ResourceDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J82: the resource screen syncs the packages of the teacher's textbook into ts_resource. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

    static int count(String sql) {
        try (Cursor c = MyApplication.getInstance().getWritableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Test
    public void listsResourcePackages() throws Exception {
        Session.login();
        AppRunner.start(Session.intent(ResourceDownloadActivity.class));
        Session.waitFor(() -> count("SELECT COUNT(*) FROM ts_resource WHERE id = 1") == 1);
        assertEquals(1, count("SELECT COUNT(*) FROM ts_resource WHERE unit_id = '00000201' AND download_status = 0"));
    }
}
