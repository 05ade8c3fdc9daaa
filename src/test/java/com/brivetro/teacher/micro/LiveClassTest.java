/*
 * Logs in, starts the live-class screen and walks its two-row grid. The second row's file button,
 * on a class without files, only shows a toast. The first row's play area opens the detail screen
 * and raises the server's play count. Its file button opens a file list whose first file plays in
 * the preview screen.
 */
package com.brivetro.teacher.micro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.me.LiveCheckFileActivity;
import com.brivetro.teacher.activity.me.LiveClassActivity;
import com.brivetro.teacher.activity.me.LiveClassDetailActivity;
import com.brivetro.teacher.activity.me.PreviewFileActivity;
import com.brivetro.teacher.javabean.LiveInfoBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 直播课堂 tile's screen (started by intent: the 我的 tab's tiles show no word yet) lists the live classes; one
 * opens (its play counted by the server, its video from the server setting); its files open; one without files says so.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    @Test
    public void listsOpensAndChecksFiles() throws Exception {
        Session.login();
        Activity screen = AppRunner.start(Session.intent(LiveClassActivity.class));
        // The grid is found by a raw resource id and unwrapped from its pull-to-refresh wrapper to
        // reach the GridView that holds the rows.
        GridView grid = ((com.brivetro.teacher.widget.PullToRefreshGridView) screen.findViewById(2131231662)).getRefreshableView();
        // Both rows must be laid out before getChildAt(1) below, so the child count is awaited as
        // well as the adapter count.
        Session.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        assertTrue(AppRunner.texts(screen).containsAll(java.util.List.of("英语直播课", "口语直播课")));
        // the ended class 702 has no files: the app says so and stays
        Session.tap(grid.getChildAt(1).findViewById(R.id.rl2));
        Session.toast("该直播暂无课件数据");
        // peekNextStartedActivity leaves the queue as it is. A null result shows that the tap on
        // the fileless class started no screen.
        assertTrue(org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() == null);
        JsonObject live = AppRunner.server().state.find(AppRunner.server().state.list("micro_lives"), "id", "701");
        // The count is read before the tap. The same JsonObject is read again afterwards, so the
        // plus-one check sees the server's own update of this record.
        int plays = live.get("play_count").getAsInt();
        View row = grid.getChildAt(0);
        Session.tap(row.findViewById(R.id.rl));
        Activity detail = Session.next(screen);
        assertEquals(LiveClassDetailActivity.class, detail.getClass());
        assertEquals(plays + 1, live.get("play_count").getAsInt());
        // The detail screen gets the class as a Serializable LiveInfoBean under liveInfo inside
        // the bundle extra.
        LiveInfoBean info = (LiveInfoBean) detail.getIntent().getBundleExtra("bundle").getSerializable("liveInfo");
        assertTrue(info.getPlay_url(), info.getPlay_url().startsWith("http://127.0.0.1:" + AppRunner.PORT + "/media/"));
        // Lets 600 ms of queued work run before the row is used again.
        AppRunner.idle(java.time.Duration.ofMillis(600));
        // The row view kept from the list screen is tapped again, so the files screen is the next
        // one started from screen, not from detail.
        Session.tap(row.findViewById(R.id.rl2));
        Activity files = Session.next(screen);
        assertEquals(LiveCheckFileActivity.class, files.getClass());
        assertTrue(AppRunner.texts(files).contains("直播回放.mp4"));
        GridView fileGrid = files.findViewById(R.id.gv_files);
        // The first file's open label starts the preview, and the player turning visible shows
        // that the video has loaded.
        Session.tap(fileGrid.getChildAt(0).findViewById(R.id.tv_filetxtopen));
        Activity preview = Session.next(files);
        assertEquals(PreviewFileActivity.class, preview.getClass());
        Session.waitFor(() -> preview.findViewById(R.id.player).getVisibility() == View.VISIBLE);
    }
}
