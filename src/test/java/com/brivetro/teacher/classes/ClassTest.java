package com.brivetro.teacher.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Create a class from the main screen's class tab, edit and delete a class from its row, and an empty class name refused. */
@RunWith(RobolectricTestRunner.class)
public class ClassTest {

    /** The main screen on its class tab, once the class list shows. */
    static Activity classTab() throws Exception {
        ClassesSession.login();
        Activity main = Session.main(); // with the services it binds connected
        Session.tap(main, R.id.main_tab_class);
        ClassesSession.waitFor(() -> rows(main).getAdapter() != null && rows(main).getAdapter().getItemCount() > 0);
        return main;
    }

    static RecyclerView rows(Activity main) {
        return main.findViewById(R.id.class_recycle_header);
    }

    /** A view of the class list's row at the position. */
    static View inRow(Activity main, int position, int id) {
        rows(main).scrollToPosition(position); // the user's swipe to the row
        AppRunner.idle(java.time.Duration.ofMillis(100));
        return rows(main).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static View popup() {
        PopupWindow popup = Shadows.shadowOf(ClassesSession.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Grade 七年级 (7) and class number 01 give class "701", held by the server, the app's record DB and the list. */
    @Test
    public void createdClassShowsOnServerAndInApp() throws Exception {
        Activity main = classTab();
        Session.tap(main, R.id.tv_add);
        assertEquals("01", ((TextView) popup().findViewById(R.id.classes_name)).getText().toString());
        Session.tap(popup().findViewById(R.id.determine));
        ClassesSession.waitFor(() -> ClassesSession.count("SELECT COUNT(*) FROM ts_online_class WHERE name = '701'") == 1);
        JsonObject created = ClassesSession.row(true, "ts_online_class", "name", "701");
        assertNotNull(created);
        assertEquals("7", created.get("grade_id").getAsString());
        ClassesSession.waitFor(() -> rows(main).getAdapter().getItemCount() == 3); // the list shows the new class
    }

    /** The harmless mistake: an empty class number is refused with the app's message and nothing reaches the server. */
    @Test
    public void emptyClassNameIsRefused() throws Exception {
        Activity main = classTab();
        Session.tap(main, R.id.tv_add);
        ((TextView) popup().findViewById(R.id.classes_name)).setText("");
        Session.tap(popup().findViewById(R.id.determine));
        assertEquals("请输入班级名称，再添加班级", ShadowToast.getTextOfLatestToast());
        assertNull(ClassesSession.row(true, "ts_online_class", "name", "7"));
    }

    /** Offline: with no network the add-class popup says the class was not added and stays open. */
    @Test
    public void addClassOfflineSaysSo() throws Exception {
        Activity main = classTab();
        Shadows.shadowOf(Session.app().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        Session.tap(main, R.id.tv_add);
        Session.tap(popup().findViewById(R.id.determine));
        Session.toast("添加班级失败，请检查网络后重试");
        assertTrue(popup().isShown());
    }

    /**
     * Class 502's row shows its grade and term by name; its edit popup saves a note; its delete button moves its
     * two students to the default class 501 and deletes it, on the server and in the app.
     */
    @Test
    public void editAndDeleteClass() throws Exception {
        try (AutoCloseable restore = Session.keep(AppRunner.server().state.data.getAsJsonObject("tables"))) {
            Activity main = classTab();
            assertTrue(AppRunner.texts(main).toString(), AppRunner.texts(main).containsAll(java.util.List.of("七年级", "第一学期")));
            Session.tap(inRow(main, 1, R.id.rl_edit_info));
            ((TextView) popup().findViewById(R.id.et_classComment_rename)).setText("周三班");
            Session.tap(popup().findViewById(R.id.tv_edit_save));
            JsonObject edited = ClassesSession.row(true, "ts_online_class", "id", "502");
            ClassesSession.waitFor(() -> "周三班".equals(edited.get("comment").getAsString()));
            assertEquals("7", edited.get("grade_id").getAsString());
            ClassesSession.waitFor(() -> AppRunner.texts(main).toString().contains("(周三班)"));

            Session.tap(inRow(main, 1, R.id.ll_delete));
            Session.tap(popup().findViewById(R.id.tv_allDelete_sure));
            ClassesSession.waitFor(() -> ClassesSession.row(true, "ts_online_class", "id", "502") == null);
            assertEquals("501", StudentTest.classOf("20004"));
            ClassesSession.waitFor(() -> ClassesSession.count("SELECT COUNT(*) FROM ts_online_class WHERE id = 502") == 0);
        }
    }
}
