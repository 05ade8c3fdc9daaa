package com.brivetro.teacher.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.widget.TeacherDeleteClassBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** J13 create a class (from the main screen's class tab), J14 edit and delete it, and an empty class name refused. */
@RunWith(RobolectricTestRunner.class)
public class ClassTest {

    /** The class tab of the main screen with its add-class popup open. */
    static View addClassPopup() throws Exception {
        ClassesSession.login();
        Activity main = Session.main(); // with the services it binds connected
        main.findViewById(R.id.main_tab_class).performClick();
        ClassesSession.waitFor(() -> main.findViewById(R.id.tv_add) != null);
        main.findViewById(R.id.tv_add).performClick();
        PopupWindow popup = Shadows.shadowOf(ClassesSession.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    static void deleteOnServer(String id) throws Exception {
        final TeacherDeleteClassBean[] done = {null};
        HttpApi.getInstance(ClassesSession.app()).deleteClass(MyApplication.getUserId(), new String[] {id},
                new HttpApi.DeleteClassCallback() {
                    @Override
                    public void onFail(int type, String message) {
                        throw new AssertionError(message);
                    }

                    @Override
                    public void onDeleted(TeacherDeleteClassBean bean) {
                        done[0] = bean;
                    }
                });
        ClassesSession.waitFor(() -> done[0] != null);
    }

    /** J13: grade 七年级 (7) and class number 01 give class "701", held by the server and by the app's record DB. */
    @Test
    public void createdClassShowsOnServerAndInApp() throws Exception {
        View popup = addClassPopup();
        assertEquals("01", ((TextView) popup.findViewById(R.id.classes_name)).getText().toString());
        popup.findViewById(R.id.determine).performClick();
        ClassesSession.waitFor(() -> ClassesSession.count("SELECT COUNT(*) FROM ts_online_class WHERE name = '701'") == 1);
        JsonObject created = ClassesSession.row(true, "ts_online_class", "name", "701");
        assertNotNull(created);
        assertEquals("7", created.get("grade_id").getAsString());
        deleteOnServer(created.get("id").getAsString());
    }

    /** The harmless mistake: an empty class name is refused with the app's message and nothing reaches the server. */
    @Test
    public void emptyClassNameIsRefused() throws Exception {
        View popup = addClassPopup();
        ((TextView) popup.findViewById(R.id.classes_name)).setText("");
        popup.findViewById(R.id.determine).performClick();
        assertEquals("请输入班级名称，再添加班级", ShadowToast.getTextOfLatestToast());
        assertNull(ClassesSession.row(true, "ts_online_class", "grade_id", "7"));
    }

    /** J14: a class is renamed as the class list's edit dialog does, then deleted on the server and in the app. */
    @Test
    public void editAndDeleteClass() throws Exception {
        ClassesSession.login();
        HttpApi api = HttpApi.getInstance(ClassesSession.app());
        Map<String, String> map = new HashMap<>();
        map.put("name", "702");
        map.put("grade_id", "7");
        map.put("comment", "");
        map.put("term", "1");
        final boolean[] added = {false};
        api.addTeacherClass(MyApplication.getUserId(), map, new HttpApi.AddClassCallback() {
            @Override
            public void OnHttpError() {
                throw new AssertionError("add failed");
            }

            @Override
            public void OnHttpSuccess(com.brivetro.teacher.widget.TeacherAddClassBean bean) {
                added[0] = true;
            }
        });
        ClassesSession.waitFor(() -> added[0]);
        String id = ClassesSession.row(true, "ts_online_class", "name", "702").get("id").getAsString();

        final boolean[] edited = {false};
        api.submitInfo(MyApplication.getUserId(), id, "7" + "03", "周三班", "7", new HttpApi.ActionCallback2() {
            @Override
            public void onSucceed15() {
                edited[0] = true;
            }

            @Override
            public void onFail12(String in) {
                throw new AssertionError(in);
            }

            @Override
            public void OnHttpError() {
                throw new AssertionError("edit failed");
            }
        });
        ClassesSession.waitFor(() -> edited[0]);
        JsonObject renamed = ClassesSession.row(true, "ts_online_class", "id", id);
        assertEquals("703", renamed.get("name").getAsString());
        assertEquals("周三班", renamed.get("comment").getAsString());

        deleteOnServer(id);
        assertNull(ClassesSession.row(true, "ts_online_class", "id", id));
        assertEquals(0, ClassesSession.count("SELECT COUNT(*) FROM ts_online_class WHERE id = " + id));
    }
}
