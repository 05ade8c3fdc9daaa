/*
 * Drives the micro-lecture screen from the 我的 tab. The download library's service is wired into
 * Robolectric's binder before the tile is tapped, so a bind made by the screen gets that service's
 * binder. The test then taps the first lecture's download and confirms the mobile-network prompt.
 * It waits until shared preferences record the finished download and the row shows its delete
 * control. Last, it plays the lecture, checking the local file handed to the player and the stub
 * server's view count rising by one.
 */
package com.brivetro.teacher.micro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

/** The micro-lecture screen lists the lectures of the first unit, downloads one, plays it. */
@RunWith(RobolectricTestRunner.class)
public class MicroLessonTest {

    /** Connects the download library's service (its own manifest declares it) as Android binds it. */
    public static void bindDownloadService() {
        // One intent both creates the service and is the key under which Robolectric answers
        // bindService with the binder.
        Intent intent = Session.intent(FileDownloadService.SeparateProcessService.class);
        // create() runs the service's onCreate before onBind is asked for its binder.
        Service service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        Shadows.shadowOf((Application) Session.app()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(Session.app(), FileDownloadService.SeparateProcessService.class), service.onBind(intent));
    }

    /** The 微课学习 tile's screen. */
    @Test
    public void listsDownloadsAndPlays() throws Exception {
        Activity main = com.brivetro.teacher.me.MeTab.open();
        bindDownloadService();
        Session.tap(com.brivetro.teacher.me.MeTab.tile(main, "微课学习"));
        // Session.next returns the activity that main started, here the micro-lecture screen.
        Activity screen = Session.next(main);
        RecyclerView list = screen.findViewById(R.id.prepareList);
        // The list fills asynchronously from the stub server, so its first row exists only once
        // the adapter has items.
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("1", ((TextView) screen.findViewById(R.id.cw)).getText().toString());
        // This one row view is reused below for the delete and play checks.
        View row = list.getLayoutManager().findViewByPosition(0);
        Session.tap(row.findViewById(R.id.rl_mcDA_item_download));
        // Robolectric's network is a mobile one: the app asks before downloading.
        Session.toast("当前为手机移动网络");
        // button1 is the dialog's positive button, which confirms downloading over mobile data.
        Session.clickInDialog(android.R.id.button1);
        SharedPrefsHelper prefs = new SharedPrefsHelper(screen);
        // The download finishes off the main thread, and the complete_download list in shared
        // preferences appears only once it is recorded.
        Session.waitFor(() -> prefs.getList("complete_download") != null);
        Session.toast("下载成功");
        // Gives the row 600 ms to refresh before its delete control is checked.
        AppRunner.idle(java.time.Duration.ofMillis(600));
        assertTrue(row.findViewById(R.id.rl_mcDA_item_delete).isShown());
        // weike is the stub server's own state object, so the later wait sees the count as the
        // server updates it.
        JsonObject weike = AppRunner.server().state.find(AppRunner.server().state.list("weikes"), "id", "301");
        // A missing view_count counts as 0, so after one play the expected count is before + 1.
        int before = weike.has("view_count") ? weike.get("view_count").getAsInt() : 0;
        Session.tap(row.findViewById(R.id.rl_mcSA_fast_flay));
        // peekNextStartedActivity leaves the intent queued, so Session.next can still take the
        // player from it.
        Intent play = Shadows.shadowOf(screen).peekNextStartedActivity();
        assertTrue(new File(play.getStringExtra("keyLocalPath")).exists());
        Activity player = Session.next(screen);
        assertEquals("apple.mp4", ((TextView) player.findViewById(R.id.tv_act_video_title)).getText().toString());
        // The view is reported after playback starts, so the test waits for it instead of
        // asserting at once.
        Session.waitFor(() -> weike.has("view_count") && weike.get("view_count").getAsInt() == before + 1);
    }
}
