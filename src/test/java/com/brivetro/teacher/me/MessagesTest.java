package com.brivetro.teacher.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MessageDao;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.me.MessageCenterActivity;
import com.brivetro.teacher.activity.me.MessageDetailActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/** J75 message centre and J76 unread-count polling, from the 我的 tab. */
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

    /** J76: the poll's messages reach the centre: each type's row counts its one unread message. */
    @Test
    public void pollCountsUnreadPerType() throws Exception {
        Activity centre = centre();
        for (String type : new String[] {"系统通知", "班级消息"}) {
            View row = MeTab.find(centre.getWindow().getDecorView(), R.id.llitem, type);
            assertEquals("1", ((TextView) row.findViewById(R.id.badge)).getText().toString());
        }
    }

    /** J75: a type's messages show with their dates; they are marked read on the server; a message's button opens its page. */
    @Test
    public void opensAMessage() throws Exception {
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
