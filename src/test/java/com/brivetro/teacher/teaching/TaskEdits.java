package com.brivetro.teacher.teaching;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MyApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Saving an edited task through its name popup, and finding it in the user database and on the server. */
final class TaskEdits {
    private TaskEdits() {}

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the name into the showing popup's name field and taps its save view. */
    static void saveAs(int nameId, int saveId, String name) throws Exception {
        Session.waitFor(() -> popup() != null && popup().isShowing());
        ((EditText) popup().getContentView().findViewById(nameId)).setText(name);
        Session.tap(popup().getContentView().findViewById(saveId));
    }

    /** The task list of one kind, started as Fragment_Teaching's buttons start it (extra_data = kind). */
    static android.app.Activity tasks(String kind) {
        return Session.open(Session.intent(com.brivetro.teacher.activity.teaching.TaskActivity.class).putExtra("extra_data", kind));
    }

    /** Taps the list's 新建 and returns the editor it starts. */
    static android.app.Activity add(android.app.Activity tasks) throws Exception {
        Session.tap(tasks, com.brivetro.teacher.R.id.tvadd);
        return Session.next(tasks);
    }

    static boolean inUserDb(String name) {
        try (Cursor c = MyApplication.getInstance().getWritableDatabase()
                .rawQuery("select id from ts_class_task where name = ?", new String[]{name})) {
            return c.moveToNext();
        }
    }

    static boolean onServer(String name) throws Exception {
        synchronized (AppRunner.server().state) {
            return AppRunner.server().state.find(AppRunner.server().state.table("ts_class_task"), "name", name) != null;
        }
    }
}
