/*
 * Drives the amusement screens in Robolectric tests: two private helpers log in, open the menu and
 * reach the song picker, and the tests then check a hint toast, saved task rows, a play label and
 * a lyrics checkbox. The saved-row check reads the app's local database directly through profile,
 * so it only works after saveAs has stored the row. The songs helper must be given the activity
 * that menu returned, because it taps that screen's song button and takes the next started
 * activity.
 */
package com.brivetro.teacher.teaching;

import static org.junit.Assert.*;

import android.app.Activity;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.teaching.AmusementActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the amusement menu, 小故事: going on with nothing chosen only hints, all stories are saved under a name; 听歌谣: the saved songs' profile names them. */
@RunWith(RobolectricTestRunner.class)
public class AmusementEditTest {
    @Test
    public void savesChosenStoriesAndSongs() throws Exception {
        Activity menu = menu();
        Session.tap(menu, R.id.choose_amusement_gBtn);
        Activity stories = Session.next(menu);
        // Tapping next before any story is chosen should only raise the hint toast, and the same
        // screen is used afterwards.
        Session.tap(stories, R.id.amusement_next);
        Session.toast("请选择内容");
        Session.tap(stories, R.id.btn_selectall);
        Session.tap(stories, R.id.amusement_next);
        // The stories are saved under this name, and the task is then looked up by that name in
        // the user database.
        TaskEdits.saveAs(R.id.title_name, R.id.save_btn, "小故事一");
        assertTrue(TaskEdits.inUserDb("小故事一"));

        // The song picker is reached from the same menu after the stories were saved, so the menu
        // is tapped again rather than reopened.
        Activity songs = songs(menu);
        Session.tap(songs, R.id.btn_song_select);
        Session.tap(songs, R.id.amusement_next);
        TaskEdits.saveAs(R.id.title_name, R.id.save_btn, "听歌谣一");
        // Two chosen songs give their titles joined by 、, then two spaces and a count: Song 1、Song
        // 2 followed by 共2篇课文.
        assertEquals("Song 1、Song 2  共2篇课文", profile("听歌谣一"));
    }

    /** 听歌谣: a song whose audio is not yet on the device, tapped to play and tapped again, stops. */
    @Test
    public void stopsSongWithoutItsAudio() throws Exception {
        Activity songs = songs(menu());
        TextView play = songs.findViewById(R.id.tv_song_play);
        Session.tap(songs, R.id.ll_song_play);
        assertEquals("结束", play.getText().toString());
        Session.tap(songs, R.id.ll_song_play);
        assertEquals("试听", play.getText().toString());
    }

    /** 听歌谣: the chosen songs, previewed, play their lyrics to the last line; the play box then stops them. */
    @Test
    public void previewedSongRunsItsLyricsToTheEnd() throws Exception {
        Activity songs = songs(menu());
        Session.tap(songs, R.id.btn_song_select);
        Session.tap(songs, R.id.btn_song_generate);
        Session.waitFor(() -> TaskEdits.popup() != null && TaskEdits.popup().isShowing());
        Session.tap(TaskEdits.popup().getContentView().findViewById(R.id.preview));
        Activity show = Session.next(songs);
        Session.waitFor(() -> show.findViewById(R.id.label5_checkbox) != null);
        CheckBox play = show.findViewById(R.id.label5_checkbox);
        Session.tap(play);
        // Idles ten minutes of clock time so the lyrics can play to their last line before the box
        // is tapped again.
        AppRunner.idle(Duration.ofMinutes(10));
        Session.tap(play);
        // The stop is seen as the checkbox left unchecked after the second tap.
        assertFalse(play.isChecked());
    }

    /**
     * Logs in before opening the menu by intent, so every test starts from a signed-in session.
     */
    private static Activity menu() throws Exception {
        Session.login();
        return Session.open(Session.intent(AmusementActivity.class));
    }

    private static Activity songs(Activity menu) throws Exception {
        Session.tap(menu, R.id.choose_amusement_dBtn);
        return Session.next(menu);
    }

    /**
     * Reads the profile column of the first ts_class_task row with that name. With no such row,
     * moveToNext leaves the cursor past the end and getString throws, so it must follow a save.
     */
    private static String profile(String name) {
        // Try-with-resources closes the cursor even when getString throws.
        try (Cursor c = MyApplication.getInstance().getWritableDatabase()
                .rawQuery("select profile from ts_class_task where name = ?", new String[]{name})) {
            c.moveToNext();
            return c.getString(0);
        }
    }
}
