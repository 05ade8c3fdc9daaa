package com.brivetro.teacher.micro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.me.MicroLessonActivity;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J71: the micro-lecture screen lists the lectures of the first unit, downloads one, plays it. */
@RunWith(RobolectricTestRunner.class)
public class MicroLessonTest {

    static int count(String sql) {
        try (android.database.Cursor c = com.brivetro.teacher.Utils.MyApplication.getInstance().getWritableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Connects the download library's service (its own manifest declares it) as Android binds it. */
    public static void bindDownloadService() {
        Intent intent = Session.intent(FileDownloadService.SeparateProcessService.class);
        Service service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        Shadows.shadowOf((Application) Session.app()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(Session.app(), FileDownloadService.SeparateProcessService.class), service.onBind(intent));
    }

    @Test
    public void listsDownloadsAndPlays() throws Exception {
        Session.login();
        bindDownloadService();
        MicroLessonActivity screen = (MicroLessonActivity) AppRunner.start(Session.intent(MicroLessonActivity.class));
        RecyclerView list = screen.findViewById(R.id.prepareList);
        try {
            Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        } finally {
            System.out.println("TEXTS " + AppRunner.texts(screen));
        }
        assertEquals("1", ((TextView) screen.findViewById(R.id.cw)).getText().toString());
        View row = list.getLayoutManager().findViewByPosition(0);
        row.findViewById(R.id.rl_mcDA_item_download).performClick();
        // Robolectric's network is a mobile one: the app asks before downloading.
        Session.toast("当前为手机移动网络");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SharedPrefsHelper prefs = new SharedPrefsHelper(screen);
        try {
            Session.waitFor(() -> prefs.getList("complete_download") != null);
        } finally {
            System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        }
        row.findViewById(R.id.rl_mcSA_fast_flay).performClick();
        Intent play = Shadows.shadowOf(screen).peekNextStartedActivity();
        assertTrue(new File(play.getStringExtra("keyLocalPath")).exists());
        JsonObject weike = AppRunner.server().state.find(AppRunner.server().state.list("weikes"), "id", "301");
        int before = weike.has("view_count") ? weike.get("view_count").getAsInt() : 0;
        Activity player = Session.next(screen);
        assertEquals("apple.mp4", ((TextView) player.findViewById(R.id.tv_act_video_title)).getText().toString());
        Session.waitFor(() -> weike.has("view_count") && weike.get("view_count").getAsInt() == before + 1);
        // A lecture the server has no video of: the download ends in the app's error toast, and leaving stays blocked.
        MicroLecturePreviewData missing = new MicroLecturePreviewData();
        missing.setId(399);
        missing.setTitle("missing.mp4");
        missing.setTags("missing");
        missing.setMd5("ffffffffffffffffffffffffffffffff");
        screen.showPreviewList(java.util.List.of(missing));
        AppRunner.idle(java.time.Duration.ofMillis(200));
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.rl_mcDA_item_download).performClick();
        Session.toast("当前为手机移动网络");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("error "));
        screen.findViewById(R.id.btn_confirm).performClick();
        Session.toast("视频正在下载，请稍等。。。");
        assertTrue(!screen.isFinishing());
    }
}
