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
public final class PublishSession {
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
    public static void grantFileAccess() {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage
        AppOpsManager ops = Session.app().getSystemService(AppOpsManager.class);
        Shadows.shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Session.app().getApplicationInfo().uid,
                Session.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        Shadows.shadowOf(Session.app().getPackageManager()).setPackagesForUid(Session.app().getApplicationInfo().uid, Session.app().getPackageName());
    }

    /** Taps a type on the new-homework grid and returns the publish screen it opens. */
    static Activity type(int slot) throws Exception {
        Activity main = newHomeworkTab();
        main.findViewById(slot).performClick();
        Activity publish = Session.next(main);
        AppRunner.idle(Duration.ofMillis(300));
        return publish;
    }

    /** The written-paper type with the papers of its package shown (期中测试卷 A, B). */
    static Activity packagePapers() throws Exception {
        Activity publish = type(R.id.micro_curriculum_layout);
        Session.waitFor(() -> shows(publish, "期中复习试卷包") || shows(publish, "期中测试卷 A"));
        if (!shows(publish, "期中测试卷 A")) { // the package list shows until a package is opened
            tapText(publish, "期中复习试卷包");
        }
        Session.waitFor(() -> shows(publish, "期中测试卷 A"));
        return publish;
    }

    /** The publish form as PublishActivity starts it: the class list with class 501 chosen, plus the type's extras. */
    static Activity publishForm(Activity from, String publishType, String... extras) {
        android.content.Intent i = new android.content.Intent(from, com.brivetro.teacher.activity.homework.PublishJobActivity.class);
        i.putExtra("bundle", classes());
        i.putExtra("publishType", publishType);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return AppRunner.start(i);
    }

    /** The class list PublishActivity hands on, class 501 chosen. */
    static android.os.Bundle classes() {
        java.util.ArrayList<com.brivetro.teacher.activity.homework.UnitMessage> classes = new java.util.ArrayList<>();
        com.brivetro.teacher.activity.homework.UnitMessage c = new com.brivetro.teacher.activity.homework.UnitMessage();
        c.setUnitId("501");
        c.setUnitName("501");
        c.setSelected(true);
        classes.add(c);
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("classList", classes);
        return b;
    }

    /** Names the homework, sets its deadline and taps publish; returns the server's new homework row. */
    static JsonObject publish(Activity form, String title) throws Exception {
        int before = homeworks().size();
        ((android.widget.TextView) form.findViewById(R.id.et_work_name)).setText(title);
        ((android.widget.TextView) form.findViewById(R.id.et_deadline)).setText("2099-01-01 08:00");
        ((android.widget.TextView) form.findViewById(R.id.et_repeat_count_input)).setText("1");
        ((android.widget.TextView) form.findViewById(R.id.et_max_score_input)).setText("20");
        click(form, R.id.tv_draft);
        Session.waitFor(() -> homeworks().size() > before);
        return last();
    }

    /** Chooses the first class on PublishActivity's class popup (the class row, a class, then confirm). */
    static void chooseClass(Activity publish) throws Exception {
        click(publish, R.id.class_rl);
        View pop = popup();
        android.widget.ListView classes = pop.findViewById(R.id.pop_edit_listView);
        classes.performItemClick(null, 0, 0);
        pop.findViewById(R.id.pop_edit_btn_right).performClick();
        AppRunner.idle(Duration.ofMillis(200));
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return Shadows.shadowOf((android.app.Application) Session.app()).getLatestPopupWindow().getContentView();
    }

    /** Taps the text shown on the screen, as a user taps its row: the nearest view that handles clicks. */
    public static void tapText(Activity a, String text) throws Exception {
        Session.waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View
                && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView && !v.hasOnClickListeners()) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        AppRunner.idle(Duration.ofMillis(200));
    }

    public static View find(View v, String text) {
        if (v instanceof android.widget.TextView && v.isShown() && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Whether the text is on the screen once laid out at phone size (lists fill their rows on layout). */
    public static boolean shows(Activity a, String text) {
        laidOut(a, View.NO_ID);
        return AppRunner.texts(a).contains(text);
    }

    /** Lays the screen out at phone size; returns the view with this id once there. */
    public static View laidOut(Activity a, int id) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root.findViewById(id);
    }

    static Fragment current(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static void click(Activity a, int id) {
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

    /** The server's test rows of a homework. */
    static JsonArray testsOf(JsonObject hw) throws Exception {
        JsonArray out = new JsonArray();
        synchronized (state()) {
            for (JsonElement e : state().table("ts_homework_test")) {
                if (State.s(hw, "id").equals(State.s(e.getAsJsonObject(), "work_id"))) {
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
