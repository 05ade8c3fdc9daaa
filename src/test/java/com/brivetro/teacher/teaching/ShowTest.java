package com.brivetro.teacher.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ListView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.teaching.LessonInfo;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.activity.teaching.TaskActivity;
import com.brivetro.teacher.publish.PublishSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A word task saved by its editor, tapped in its task list, is projected by ShowActivity (style 3, WordDetailFragment), a word chosen from its list; a word's deep explanation. */
@RunWith(RobolectricTestRunner.class)
public class ShowTest {
    @Test
    public void projectsSavedWordTask() throws Exception {
        new VocabularyEditTest().savesChosenWords(); // in the user database and on the server
        PublishSession.grantFileAccess(); // all-files access, which TaskActivity asks for before projecting
        Activity tasks = TaskEdits.tasks("chjj");
        ListView list = tasks.findViewById(R.id.tv);
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Session.tapRow(list, 0);
        Activity show = Session.next(tasks);
        Session.waitFor(() -> show.findViewById(R.id.listWords) != null);
        android.widget.Adapter words = ((ListView) show.findViewById(R.id.listWords)).getAdapter();
        assertTrue(AppRunner.texts(show).contains("词汇讲解"));
        assertEquals(List.of("hello", "student"), List.of(words.getItem(0), words.getItem(1)));
        // The word's more-info button opens its deep explanation; its 典型例句 tab shows the word's meaning once
        Session.tap(show, R.id.btnMoreInfo);
        Activity deep = Session.next(show);
        Session.tap(deep, R.id.exampleRadio);
        String html = Shadows.shadowOf((android.webkit.WebView) deep.findViewById(R.id.contentWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("n. 你好") && !html.contains("你好n."));
        // the list's second word, tapped, is the one shown
        ListView wordList = show.findViewById(R.id.listWords);
        Session.tapRow(wordList, 1);
        String shown = Shadows.shadowOf((android.webkit.WebView) show.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("student") && shown.contains("stjuːdnt")); // with its phonetics
    }

    /** Other kinds: a lesson (style 0, as RoomEditActivity starts it) of a story, a text-explanation and a text-reading task, each saved by its editor, steps through their projections. */
    @Test
    public void projectsLessonOfSavedTasks() throws Exception {
        new KwjjEditTest().savesChosenLessons();
        new KwldEditTest().savesTappedLesson();
        new AmusementEditTest().savesChosenStoriesAndSongs();
        ArrayList<LessonInfo> lessons = new ArrayList<>();
        try (Cursor c = MyApplication.getInstance().getWritableDatabase()
                .rawQuery("select type, text from ts_class_task where type in (1, 2, 11) order by type desc", null)) {
            while (c.moveToNext()) {
                LessonInfo lesson = new LessonInfo();
                lesson.setType(c.getString(0));
                lesson.setText(c.getString(1));
                lessons.add(lesson);
            }
        }
        Activity show = Session.open(Session.intent(ShowActivity.class).putExtra("task", lessons).putExtra("style", 0));
        for (String shown : List.of("Hello! I am a student.", "Hello M01", "开始跟读")) { // story sentence, lesson list, reading button (跟读模式)
            Session.waitFor(() -> AppRunner.texts(show).contains(shown));
            if (shown.equals("Hello M01")) { // 课文讲解's page, once loaded, has its script mark the annotated sentences: it runs scripts
                android.webkit.WebView page = show.findViewById(R.id.annotation_self_webView);
                Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, null); // as the device reports the page loaded
                assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith("javascript:showAnnotated") && page.getSettings().getJavaScriptEnabled());
                Session.tap(show, R.id.toggle_all); // 显示全部 runs the page's show/hide script
                assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith("javascript:showOrHidden"));
            }
            Session.tap(show, R.id.back_to_top);
        }
    }
}
