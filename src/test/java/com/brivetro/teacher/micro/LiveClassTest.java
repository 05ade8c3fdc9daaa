package com.brivetro.teacher.micro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.me.LiveCheckFileActivity;
import com.brivetro.teacher.activity.me.LiveClassActivity;
import com.brivetro.teacher.activity.me.LiveClassDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J74: the live classes are listed; one opens (its play counted by the server); its files are checked. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    @Test
    public void listsOpensAndChecksFiles() throws Exception {
        Session.login();
        Activity screen = AppRunner.start(Session.intent(LiveClassActivity.class));
        GridView grid = ((com.brivetro.teacher.widget.PullToRefreshGridView) screen.findViewById(2131231662)).getRefreshableView();
        try {
            Session.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        } finally {
            System.out.println("TEXTS " + AppRunner.texts(screen));
        }
        assertTrue(AppRunner.texts(screen).contains("英语直播课"));
        JsonObject live = AppRunner.server().state.find(AppRunner.server().state.list("micro_lives"), "id", "701");
        int plays = live.get("play_count").getAsInt();
        android.view.View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.imageView23).performClick();
        Activity detail = Session.next(screen);
        assertEquals(LiveClassDetailActivity.class, detail.getClass());
        assertEquals(plays + 1, live.get("play_count").getAsInt());
        System.out.println("DETAIL " + AppRunner.texts(detail));
        AppRunner.idle(java.time.Duration.ofMillis(600));
        row.findViewById(R.id.rl2).performClick();
        Activity files = Session.next(screen);
        assertEquals(LiveCheckFileActivity.class, files.getClass());
        System.out.println("FILES " + AppRunner.texts(files));
        assertTrue(AppRunner.texts(files).contains("直播回放.mp4"));
    }
}
