package com.brivetro.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.Utils.LoginManager;
import com.brivetro.teacher.activity.teaching.MainActivity;
import com.brivetro.teacher.service.ForceOfflineService;
import com.brivetro.teacher.service.MessageService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** What the tests of every area share: the data file's teacher logged in, waiting on replies, screens and dialogs. */
public final class Session {
    private Session() {}

    /** A condition read while waiting; it may call the server. */
    public interface Check {
        boolean holds() throws Exception;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Intent intent(Class<?> screen) {
        return new Intent(app(), screen);
    }

    /**
     * Drops the LoginManager a previous test left behind (it holds that test's application), as the app does on leaving login;
     * and the HttpApi singleton, whose data sync would otherwise write half into the previous test's database.
     */
    static void reset() {
        LoginManager.getInstance(app()).release();
        try {
            java.lang.reflect.Field api = com.brivetro.teacher.Utils.HttpApi.class.getDeclaredField("instance");
            api.setAccessible(true);
            api.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs a user in through the app's LoginManager (login, user detail, data sync), as LoginActivity does. */
    public static void login(String username, String password) throws Exception {
        AppRunner.server();
        reset();
        final String[] result = {null};
        LoginManager manager = LoginManager.getInstance(app());
        manager.setListener(new LoginManager.LoginListener() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onError(int code, String message) {
                result[0] = "error " + code + " " + message;
            }
        });
        manager.loginWithCredentials(username, password);
        waitFor(() -> result[0] != null);
        if (!"ok".equals(result[0])) {
            throw new AssertionError(result[0]);
        }
    }

    /** The data file's teacher, teacher01. */
    public static void login() throws Exception {
        login("teacher01", "Abc12345");
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(Check condition) throws InterruptedException {
        for (int i = 0; i < 200 && !holds(condition); i++) {
            AppRunner.idle(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        if (!holds(condition)) {
            throw new AssertionError("timed out");
        }
    }

    private static boolean holds(Check condition) {
        try {
            return condition.holds();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a screen by intent, with a LoginManager of this test's application. */
    public static Activity open(Intent intent) {
        reset();
        return AppRunner.start(intent);
    }

    /** The main screen, with the two services it binds connected as Android connects them. */
    public static Activity main() {
        bindServices();
        return AppRunner.start(intent(MainActivity.class));
    }

    /** Connects bindService of ForceOfflineService and MessageService to real instances of them (before a screen that binds them starts). */
    public static void bindServices() {
        for (Class<? extends Service> type : java.util.List.of(ForceOfflineService.class, MessageService.class)) {
            Intent intent = intent(type);
            Service service = Robolectric.buildService(type, intent).create().get();
            Shadows.shadowOf((Application) app()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(app(), type), service.onBind(intent));
        }
    }

    /** Waits until the screen starts another one, then starts that one. */
    public static Activity next(Activity from) throws Exception {
        waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).peekNextStartedActivity();
        if (MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            bindServices();
        }
        return AppRunner.next(from);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Waits for a toast with this text. */
    public static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps an entry of the list dialog that is showing (an AlertDialog's items or a list with id lv). */
    public static void pick(int position) throws Exception {
        waitFor(() -> list() != null && list().getAdapter() != null && list().getAdapter().getCount() > position);
        list().performItemClick(null, position, position);
        AppRunner.idle(Duration.ofMillis(100));
    }

    private static ListView list() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        return d instanceof AlertDialog ? ((AlertDialog) d).getListView() : (ListView) d.findViewById(R.id.lv);
    }

    /** Clicks a view of the dialog that is showing, once it shows one with that view. */
    public static void clickInDialog(int id) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        View v = ShadowDialog.getLatestDialog().findViewById(id);
        v.performClick();
        AppRunner.idle(Duration.ofMillis(100));
    }

    /** Puts a server row back as it was when the returned handle is closed (for tests that change the teacher). */
    public static AutoCloseable keep(JsonObject row) {
        JsonObject saved = row.deepCopy();
        return () -> {
            synchronized (AppRunner.server().state) {
                for (String k : new java.util.ArrayList<>(row.keySet())) {
                    row.remove(k);
                }
                for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
                    row.add(e.getKey(), e.getValue());
                }
            }
        };
    }

    /** The data file's teacher as the server holds it. */
    public static JsonObject teacher() throws Exception {
        return AppRunner.server().state.user("10001");
    }
}
