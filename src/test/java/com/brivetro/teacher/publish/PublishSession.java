package com.brivetro.teacher.publish;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.fragment.HomeworkFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import android.app.AppOpsManager;
import android.os.Process;

import org.robolectric.Shadows;

import java.time.Duration;

import stubserver.State;

/** The new-homework tab of the main screen, and the server's homework rows. */
final class PublishSession {
    private PublishSession() {}

    /** Logs in, opens the main screen's new-homework tab and waits for its type grid. */
    static Activity newHomeworkTab() throws Exception {
        Session.login();
        grantFileAccess();
        Activity main = Session.main();
        main.findViewById(R.id.main_tab_new_homework).performClick();
        Session.waitFor(() -> current(main) instanceof HomeworkFragment
                && main.findViewById(R.id.layout_listen_reading) != null);
        return main;
    }

    /** The user grants all-files access, as the publish button asks on Android 11 and later. */
    static void grantFileAccess() {
        AppOpsManager ops = Session.app().getSystemService(AppOpsManager.class);
        Shadows.shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                Session.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** Taps a type on the new-homework grid and returns the publish screen it opens. */
    static Activity type(int slot) throws Exception {
        Activity main = newHomeworkTab();
        main.findViewById(slot).performClick();
        Activity publish = Session.next(main);
        AppRunner.idle(Duration.ofMillis(300));
        return publish;
    }

    static Fragment current(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        AppRunner.idle(Duration.ofMillis(200));
    }

    static State state() throws Exception {
        return AppRunner.server().state;
    }

    /** The teacher's homework rows on the server, newest last. */
    static JsonArray homeworks() throws Exception {
        JsonArray out = new JsonArray();
        synchronized (state()) {
            for (JsonElement e : state().table("ts_homework")) {
                if ("10001".equals(State.s(e.getAsJsonObject(), "sender_id"))) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    static JsonObject last() throws Exception {
        JsonArray all = homeworks();
        return all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
    }
}
