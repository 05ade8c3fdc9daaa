package com.brivetro.teacher.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.Other.LoginActivity;
import com.brivetro.teacher.activity.teaching.MainActivity;
import com.brivetro.teacher.activity.teaching.TaskActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Teacher data sync (run by the 练习讲解 list of TaskActivity), area and alias sync (run by login). */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /** A class renamed on the server after login reaches the record database when the 练习讲解 list opens. */
    @Test
    public void practiceListSyncsTeacherData() throws Exception {
        Session.login();
        JsonObject clazz = AppRunner.server().state.find(AppRunner.server().state.table("ts_online_class"), "id", "501");
        try (AutoCloseable restore = Session.keep(clazz)) {
            Thread.sleep(1100); // the server's times count seconds; the rename comes after the login's sync
            synchronized (AppRunner.server().state) {
                clazz.addProperty("name", "七年级(1)班A");
                AppRunner.server().state.touch(clazz);
            }
            AppRunner.start(Session.intent(TaskActivity.class).putExtra("extra_data", "zystjj"));
            Session.waitFor(() -> ResourceTest.count("SELECT COUNT(*) FROM ts_online_class WHERE id = 501 AND name = '七年级(1)班A'") == 1);
            assertEquals(2, ResourceTest.count("SELECT COUNT(*) FROM ts_online_class"));
        }
    }

    /** Logging in on the login screen stores the area's homework configuration and the textbook version alias. */
    @Test
    public void loginStoresAreaConfigAndAliases() throws Exception {
        AppRunner.server();
        Activity login = Session.open(Session.intent(LoginActivity.class));
        Session.type(login, R.id.et_username, "teacher01");
        Session.type(login, R.id.et_password, "Abc12345");
        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
        Session.tap(login, R.id.btn_login);
        assertTrue(Session.next(login) instanceof MainActivity);
        assertTrue(ResourceTest.count("SELECT COUNT(*) FROM ts_homework_area_config") >= 1);
        assertEquals(1, ResourceTest.count("SELECT COUNT(*) FROM ts_book_version_alias WHERE id = 1"));
    }
}
