package com.brivetro.teacher.publish;

import android.app.Activity;
import android.app.AppOpsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.fragment.HomeworkFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;

import stubserver.State;

/** The 布置 (new homework) tab of the main screen, the publish screens a user taps through, and the server's homework rows. */
public final class PublishSession {
    private PublishSession() {}

    /** Logs in, opens the main screen and taps its 布置 tab; waits for the type grid. */
    static Activity newHomeworkTab() throws Exception {
        Session.login();
        grantFileAccess();
        Activity main = Session.main();
        Session.tap(main, R.id.main_tab_new_homework);
        Session.waitFor(() -> current(main) instanceof HomeworkFragment && shows(main, "同步练习"));
        return main;
    }

    /** The user grants all-files access, as the publish button asks on Android 11 and later. */
    public static void grantFileAccess() {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage
        AppOpsManager ops = Session.app().getSystemService(AppOpsManager.class);
        Shadows.shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Session.app().getApplicationInfo().uid,
                Session.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        Shadows.shadowOf(Session.app().getPackageManager()).setPackagesForUid(Session.app().getApplicationInfo().uid, Session.app().getPackageName());
    }

    /** The user refuses all-files access. */
    static void denyFileAccess() {
        grantFileAccess();
        Shadows.shadowOf(Session.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Session.app().getApplicationInfo().uid, Session.app().getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    /** Taps the type tile with this title on the 布置 tab and returns the publish screen it opens. */
    static Activity type(String title) throws Exception {
        Activity main = newHomeworkTab();
        tapOn(main, title);
        Activity publish = Session.next(main);
        AppRunner.idle(Duration.ofMillis(300));
        return publish;
    }

    /** The 笔试试卷 type with the papers of its package shown (期中测试卷 A, B). */
    static Activity packagePapers() throws Exception {
        Activity publish = type("笔试试卷");
        tapOn(publish, "期中复习试卷包");
        Session.waitFor(() -> shows(publish, "期中测试卷 A"));
        return publish;
    }

    /** Chooses the first class on the class popup that the class row of a publish screen opens. */
    static void chooseClass(Activity publish) throws Exception {
        Session.waitFor(() -> publish.findViewById(R.id.class_rl) != null && publish.findViewById(R.id.class_rl).isShown());
        Session.tap(publish, R.id.class_rl);
        View pop = popup();
        Session.tapRow(pop.findViewById(R.id.pop_edit_listView), 0);
        Session.tap(pop.findViewById(R.id.pop_edit_btn_right));
    }

    /** Names the homework on the publish form and taps 发布作业; returns the server's new homework row. */
    static JsonObject publish(Activity form, String title) throws Exception {
        int before = homeworks().size();
        Session.type(form, R.id.et_work_name, title);
        Session.tap(form, R.id.tv_draft);
        Session.waitFor(() -> homeworks().size() > before);
        return last();
    }

    /** The main screen again (the app returns there after publishing), its 作业 tab showing the homework titled so. */
    static Activity homeworkList(String title) throws Exception {
        Activity main = Session.main();
        Session.tap(main, R.id.main_tab_homework);
        Session.waitFor(() -> shows(main, title));
        return main;
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        AppRunner.idle(Duration.ofMillis(100));
        return Shadows.shadowOf((android.app.Application) Session.app()).getLatestPopupWindow().getContentView();
    }

    /** Taps the text shown on the screen as a user taps it: its row in a list, or the nearest view that takes the tap. */
    public static void tapOn(Activity a, String text) throws Exception {
        Session.waitFor(() -> shows(a, text));
        tapOn(find(a.getWindow().getDecorView(), text));
    }

    /** Taps the text shown on the popup window shown last. */
    public static void tapTextInPopup(String text) throws Exception {
        Session.waitFor(() -> find(popup(), text) != null);
        tapOn(find(popup(), text));
    }

    /** The view that takes a tap on this one: itself or the nearest parent with a click listener, up to a list row. */
    static View target(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the view as a user does: the row of its list, or itself or the nearest parent that takes the tap. */
    public static void tapOn(View v) {
        v = target(v);
        if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            Session.tapRow(list, list.getPositionForView(v));
        } else {
            Session.tap(v);
        }
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Whether the text is on the screen. */
    public static boolean shows(Activity a, String text) {
        return AppRunner.texts(a).contains(text);
    }

    /** Lays the screen out on its window again; returns the view with this id (the root for NO_ID). Used by the review tests. */
    public static View laidOut(Activity a, int id) {
        View root = a.getWindow().getDecorView();
        root.requestLayout();
        AppRunner.idle(Duration.ofMillis(50));
        return id == View.NO_ID ? root : root.findViewById(id);
    }

    /** Saves a screenshot of the screen under target/screens (looked at once per screen). */
    static void screenshot(Activity a, String name) throws Exception {
        AppRunner.screenshot(a, new File("target/screens/publish-" + name + ".png"));
    }

    static Fragment current(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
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

    /** The server's rows of a homework in a table keyed by work_id (ts_homework_test, ts_homework_weike …). */
    static JsonArray rowsOf(String table, JsonObject hw) throws Exception {
        JsonArray out = new JsonArray();
        synchronized (state()) {
            for (JsonElement e : state().table(table)) {
                if (State.s(hw, "id").equals(State.s(e.getAsJsonObject(), "work_id"))) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    /** The test ids of a homework on the server, in order, comma separated. */
    static String testsOf(JsonObject hw) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : rowsOf("ts_homework_test", hw)) {
            ids.append(ids.length() > 0 ? "," : "").append(State.s(e.getAsJsonObject(), "test_id"));
        }
        return ids.toString();
    }

    static JsonObject last() throws Exception {
        JsonArray all = homeworks();
        return all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
    }
}
