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

import com.brivetro.teacher.Utils.HttpApi;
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
     * Drops the LoginManager and the HttpApi a previous test left behind: each test has a new application, and those
     * singletons hold the old one (its databases). The app itself has one application, so it never needs this.
     */
    static void reset() {
        LoginManager.getInstance(app()).release();
        try {
            java.lang.reflect.Field api = HttpApi.class.getDeclaredField("instance");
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

    /**
     * Ends the screens a test opened as Android ends closed screens: finished, paused, stopped and destroyed, so that
     * their onDestroy runs (unregistering them from EventBus: no pen dot of a later test reaches them) and a reply that
     * comes later finds them gone.
     */
    public static void end(Activity... screens) {
        android.app.Instrumentation android = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (Activity screen : screens) {
            screen.finish();
            android.callActivityOnPause(screen);
            android.callActivityOnStop(screen);
            android.callActivityOnDestroy(screen);
        }
        AppRunner.idle(java.time.Duration.ofMillis(100));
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
        tapRow(list(), position);
    }

    /**
     * Taps a view as a user does: it draws the window that holds the view, as a device draws each frame, and fails
     * unless the view is shown on that laid-out window (an activity, dialog or popup), scrolled into sight where a
     * scrolling parent holds it, with a width and height above zero and a word or an image in it or its children;
     * then it clicks.
     */
    public static void tap(View view) {
        seen(view);
        view.performClick();
        AppRunner.idle(Duration.ofMillis(100));
    }

    /** Presses and holds a view as a user does, with the same checks as tap. */
    public static void longTap(View view) {
        seen(view);
        view.performLongClick();
        AppRunner.idle(Duration.ofMillis(100));
    }

    /** Taps the row of a list (ListView, GridView, Spinner's list…) at the position, once the list shows that row. */
    public static void tapRow(android.widget.AdapterView<?> list, int position) {
        AppRunner.idle(Duration.ofMillis(50));
        if (list instanceof android.widget.AbsListView && position >= list.getFirstVisiblePosition() + list.getChildCount()) {
            ((android.widget.AbsListView) list).setSelection(position);
            AppRunner.idle(Duration.ofMillis(50));
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError("row " + position + " of " + name(list) + " is not shown");
        }
        seen(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppRunner.idle(Duration.ofMillis(100));
    }

    /** Taps the view with this id on the screen, as a user does. */
    public static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        if (view == null) {
            throw new AssertionError(name(screen, id) + " is not on " + screen.getClass().getSimpleName());
        }
        tap(view);
    }

    private static void seen(View view) {
        AppRunner.idle(Duration.ofMillis(50));
        android.graphics.Rect rect = new android.graphics.Rect();
        if (view.isShown() && !view.getGlobalVisibleRect(rect)) {
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            AppRunner.idle(Duration.ofMillis(50));
        }
        draw(view.getRootView());
        String why = !view.isAttachedToWindow() ? "is on no window"
                : !view.isShown() ? "is hidden"
                : view.getWidth() <= 0 || view.getHeight() <= 0 ? "has no size (" + view.getWidth() + "x" + view.getHeight() + ")"
                : !view.getGlobalVisibleRect(rect) ? "lies outside its window"
                : !shows(view) ? "shows no word and no image"
                : null;
        if (why != null) {
            throw new AssertionError(name(view) + " can't be tapped: it " + why);
        }
    }

    /** Draws the window as a device does each frame, so that a view that throws while drawing fails the tap. */
    private static void draw(View window) {
        if (window.getWidth() > 0 && window.getHeight() > 0) {
            window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                    window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    /** A word or an image that a user sees in the view or its children. */
    private static boolean shows(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().toString().trim().length() > 0
                    || text.getText().length() == 0 && text.getHint() != null && text.getHint().toString().trim().length() > 0) {
                return true;
            }
            for (android.graphics.drawable.Drawable d : text.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
        }
        if (view instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) view).getButtonDrawable() != null) {
            return true;
        }
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String name(View view) {
        String type = view.getClass().getSimpleName();
        return view.getId() == View.NO_ID ? type : type + " " + name(view.getContext(), view.getId());
    }

    private static String name(Context context, int id) {
        try {
            return context.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(id);
        }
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
        tap(ShadowDialog.getLatestDialog().findViewById(id));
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
