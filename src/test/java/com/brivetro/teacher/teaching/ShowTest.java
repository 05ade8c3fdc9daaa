package com.brivetro.teacher.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.widget.ListView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.teaching.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J58: a saved word task, tapped in its task list, is projected by ShowActivity (style 3, WordDetailFragment); J55: a word's deep explanation. */
@RunWith(RobolectricTestRunner.class)
public class ShowTest {
    @Test
    public void projectsSavedWordTask() throws Exception {
        Session.login();
        // the row VocabularyEditActivity saves for words 1 and 2 of the teacher's book
        SharedPrefsHelper prefs = new SharedPrefsHelper(Session.app());
        MyApplication.getInstance().getWritableDatabase().execSQL("insert into ts_class_task(type, name, text, expect_time, version, grade) "
                + "values (3, '词汇投影', '<task M=\"3\"><unit id=\"00000201\"><voId>1(0)</voId><voId>2(0)</voId></unit></task>', '5', ?, ?)",
                new Object[]{prefs.getString2("versionId"), prefs.getString2("gradeId")});
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage
        // the user has allowed all-files access, which TaskActivity asks for before projecting
        int uid = Session.app().getApplicationInfo().uid;
        Shadows.shadowOf((AppOpsManager) Session.app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, Session.app().getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        Activity tasks = Session.open(Session.intent(TaskActivity.class).putExtra("extra_data", "chjj"));
        ListView list = tasks.findViewById(R.id.tv);
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        com.brivetro.teacher.micro.MicroLessonTest.bindDownloadService();
        Activity show = Session.next(tasks);
        Session.waitFor(() -> show.findViewById(R.id.listWords) != null);
        android.widget.Adapter words = ((ListView) show.findViewById(R.id.listWords)).getAdapter();
        assertTrue(AppRunner.texts(show).contains("词汇讲解"));
        assertEquals(java.util.List.of("hello", "student"), java.util.List.of(words.getItem(0), words.getItem(1)));
        // J55: the word's more-info button opens its deep explanation, whose test tab shows the tests linked to the word
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // PaperHtmlBuilder writes its page there
        show.findViewById(R.id.btnMoreInfo).performClick();
        Activity deep = Session.next(show);
        deep.findViewById(R.id.testRadio).performClick();
        android.webkit.WebView page = deep.findViewById(R.id.contentWebView);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(java.nio.file.Files.readString(java.nio.file.Paths.get(url.substring(7))).contains("I ___ a student."));
    }
}
