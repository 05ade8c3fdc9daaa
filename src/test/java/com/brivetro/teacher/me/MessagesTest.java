package com.brivetro.teacher.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MessageDao;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.me.MessageCenterActivity;
import com.brivetro.teacher.activity.me.MessageDetailActivity;
import com.brivetro.teacher.widget.PersonalCenterView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/** Message centre, unread-count polling, the unread badge of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** The message centre, opened from the 我的 tab once the main screen's first poll (after a minute) has stored the messages. */
    static Activity centre() throws Exception {
        Activity main = MeTab.open();
        AppRunner.idle(Duration.ofSeconds(61));
        Session.waitFor(() -> new MessageDao().getUnreadCount() == 2);
        Session.tap(main, R.id.mine2_msg);
        Activity centre = Session.next(main);
        assertTrue(centre instanceof MessageCenterActivity);
        Session.waitFor(() -> MeTab.find(centre.getWindow().getDecorView(), R.id.llitem, "班级消息") != null);
        return centre;
    }

    /** Puts the server's messages back as they were when the returned handle is closed (reading one marks it read there). */
    static AutoCloseable keepMessages() throws Exception {
        com.google.gson.JsonArray messages = AppRunner.server().state.list("messages");
        java.util.List<JsonElement> rows = new java.util.ArrayList<>();
        java.util.List<AutoCloseable> kept = new java.util.ArrayList<>();
        for (JsonElement m : messages) {
            rows.add(m);
            kept.add(Session.keep(m.getAsJsonObject()));
        }
        return () -> {
            synchronized (AppRunner.server().state) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (!rows.contains(messages.get(i))) {
                        messages.remove(i);
                    }
                }
            }
            for (AutoCloseable k : kept) {
                k.close();
            }
        };
    }

    /** The poll's messages reach the centre: each type's row counts its one unread message. */
    @Test
    public void pollCountsUnreadPerType() throws Exception {
        Activity centre = centre();
        for (String type : new String[] {"系统通知", "班级消息"}) {
            View row = MeTab.find(centre.getWindow().getDecorView(), R.id.llitem, type);
            assertEquals("1", ((TextView) row.findViewById(R.id.badge)).getText().toString());
        }
    }

    /** A type's messages show with their dates; they are marked read on the server; a message's button opens its page. */
    @Test
    public void opensAMessage() throws Exception {
        try (AutoCloseable restore = keepMessages()) {
            Activity centre = centre();
            Session.tap(MeTab.find(centre.getWindow().getDecorView(), R.id.llitem, "系统通知"));
            Session.waitFor(() -> AppRunner.texts(centre).contains("2024年08月02日 10:00:00"));
            JsonObject second = AppRunner.server().state.list("messages").get(1).getAsJsonObject();
            Session.waitFor(() -> second.get("have_read").getAsInt() == 1);

            Session.tap(MeTab.find(centre.getWindow().getDecorView(), R.id.tvopen, "查看详情"));
            Activity page = Session.next(centre);
            assertTrue(page instanceof MessageDetailActivity);
            WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.wv_container)).getChildAt(0);
            Session.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
            String url = Shadows.shadowOf(web).getLastLoadedUrl();
            assertTrue(url.endsWith("/Message/show.html?id=2&userid=10001"));
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("您提交的教师资格证已审核通过。"));
            }
            assertTrue(MyApplication.getCookie().startsWith("PHPSESSID="));
        }
    }

    /** Without a network: the centre, seen online before, tells the server was not reached and shows the stored types and messages. */
    @Test
    public void showsStoredMessagesOffline() throws Exception {
        try (AutoCloseable restore = keepMessages()) {
            Activity main = MeTab.open();
            AppRunner.idle(Duration.ofSeconds(61));
            Session.waitFor(() -> new MessageDao().getUnreadCount() == 2);
            Session.tap(main, R.id.mine2_msg);
            Activity online = Session.next(main);
            Session.waitFor(() -> MeTab.find(online.getWindow().getDecorView(), R.id.llitem, "班级消息") != null);
            Session.tap(online, R.id.iv_message_back);
            Shadows.shadowOf(Session.app().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
            Session.tap(main, R.id.mine2_msg);
            Activity centre = Session.next(main);
            Session.toast("服务器出现问题，没有更新到最新消息");
            Session.waitFor(() -> MeTab.find(centre.getWindow().getDecorView(), R.id.llitem, "班级消息") != null);
            RecyclerView list = centre.findViewById(R.id.rv_message_detail);
            Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            assertTrue(list.isShown() && !centre.findViewById(R.id.rl_message_empty).isShown());
        }
    }

    /** Presses and holds a row of a list that reads long presses from its touches, as a finger does. */
    static void press(View list, View row) {
        assertTrue(row.isShown() && row.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        AppRunner.idle(Duration.ofMillis(800));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppRunner.idle(Duration.ofMillis(100));
    }

    /** A message held down offers 删除, which takes it off its type's list and out of the local store, also after the next poll. */
    @Test
    public void deletesAMessage() throws Exception {
        try (AutoCloseable restore = keepMessages()) {
            Activity centre = centre();
            Session.tap(MeTab.find(centre.getWindow().getDecorView(), R.id.llitem, "系统通知"));
            RecyclerView list = centre.findViewById(R.id.rv_message_detail);
            Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
            Thread.sleep(1100); // the server's times count seconds; the delete comes after the first poll
            press(list, list.getChildAt(0));
            Session.tap(MeTab.inPopup("删除").getRootView().findViewById(R.id.iv_message_item_delete));
            Session.waitFor(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(1, ResourceTest.count("SELECT COUNT(*) FROM ts_messages WHERE is_deleted = 1"));
            try (android.database.Cursor c = MyApplication.getInstance().getWritableDatabase()
                    .rawQuery("SELECT title FROM ts_messages WHERE is_deleted = 1", null)) {
                c.moveToFirst();
                String title = c.getString(0);
                AppRunner.idle(Duration.ofMillis(300));
                assertTrue(title, !AppRunner.texts(centre).contains(title));
            }
            com.brivetro.teacher.Utils.ApiEndpoints.pendingSync = false;
            AppRunner.idle(Duration.ofSeconds(121));
            Session.waitFor(() -> com.brivetro.teacher.Utils.ApiEndpoints.pendingSync);
            assertEquals(2, ResourceTest.count("SELECT COUNT(*) FROM ts_messages WHERE message_type = 1"));
            assertEquals(1, ResourceTest.count("SELECT COUNT(*) FROM ts_messages WHERE message_type = 1 AND is_deleted = 0"));
        }
    }

    /**
     * The teacher logs in with every message read; the main screen's first poll finds none unread and shows no
     * badge on the 作业 tab. A message that reaches the server afterwards is fetched by the next poll, and the badge
     * of the 作业 tab shows.
     */
    @Test
    public void laterPollShowsBadge() throws Exception {
        com.google.gson.JsonArray messages = AppRunner.server().state.list("messages");
        JsonObject arrived = messages.get(2).getAsJsonObject().deepCopy();
        try (AutoCloseable restore = keepMessages()) {
            for (JsonElement m : messages) {
                m.getAsJsonObject().addProperty("have_read", 1);
            }
            // the badge's shown state is kept in a static field of the view; this test's process starts with none shown
            java.lang.reflect.Field shown = PersonalCenterView.class.getDeclaredField("isRedPointShow");
            shown.setAccessible(true);
            shown.set(null, false);
            Session.login();
            Activity main = Session.main();
            Session.waitFor(() -> main.findViewById(R.id.pcv3) != null);
            View badge = main.findViewById(R.id.pcv3).findViewById(R.id.iv_red_point);
            AppRunner.idle(Duration.ofSeconds(61));
            Session.waitFor(() -> ResourceTest.count("SELECT COUNT(*) FROM ts_messages") == 3);
            AppRunner.idle(Duration.ofSeconds(1));
            assertEquals(0, new MessageDao().getUnreadCount());
            assertTrue(!badge.isShown());

            Thread.sleep(1100); // the server's times count seconds; the message comes after the first poll
            synchronized (AppRunner.server().state) {
                arrived.addProperty("message_id", 4);
                arrived.addProperty("message_original_id", 4);
                arrived.addProperty("title", "陈浩提交了作业");
                arrived.addProperty("have_read", 0);
                arrived.addProperty("sent_at", stubserver.State.now());
                messages.add(arrived);
            }
            AppRunner.idle(Duration.ofSeconds(121));
            Session.waitFor(() -> new MessageDao().getUnreadCount() == 1);
            AppRunner.idle(Duration.ofSeconds(1));
            assertTrue(badge.isShown());
        }
    }
}
