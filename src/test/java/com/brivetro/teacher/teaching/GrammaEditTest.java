package com.brivetro.teacher.teaching;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.teaching.*;
import com.brivetro.teacher.widget.HtmlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** A new grammar task from the grammar list's 新建 lists the unit's grammar points, all chosen, two tests picked for the first, and saved under a name; renamed from the list; a taken name refused, a free one then saved. */
@RunWith(RobolectricTestRunner.class)
public class GrammaEditTest {
    @Test
    public void savesChosenPoints() throws Exception {
        Session.login();
        com.brivetro.teacher.micro.MicroLessonTest.bindDownloadService();
        Activity tasks = Session.open(Session.intent(GrammaTaskActivity.class)); // as Fragment_Teaching's 语法讲解 starts it
        Session.tap(tasks, R.id.add_ly);
        Activity screen = Session.next(tasks);
        ListView list = screen.findViewById(2131231590);
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Session.tap(screen, R.id.ge_selectall);
        // 清空 unticks every point, so a save finds none chosen
        Session.tap(screen, R.id.ge_deletechoice);
        Session.tap(screen, R.id.ge_submit);
        Session.toast("没选中语法");
        Session.tap(screen, R.id.ge_selectall);
        // the point's test button opens GrammarChooseTestActivity, whose page shows the point's tests; one is picked
        // (the page's script reports it through the jsToAndroid bridge) and confirmed back to the editor
        Session.tap(list.getChildAt(0).findViewById(R.id.grammar_item_select_topic_Re));
        Activity choose = Session.next(screen);
        WebView page = choose.findViewById(R.id.test_web_view);
        Session.waitFor(() -> String.valueOf(Shadows.shadowOf(page).getLastLoadedUrl()).endsWith("txthtml.html"));
        assertTrue(Files.readString(Paths.get(Shadows.shadowOf(page).getLastLoadedUrl().substring(7))).contains("She ___ from China."));
        HtmlUtils.jsToAndroid js = (HtmlUtils.jsToAndroid) Shadows.shadowOf(page).getJavascriptInterface("jsToAndroid");
        js.addQuestionInfo(new String[]{"100002", "2", "She ___ from China."});
        js.addNumInfo("1");
        AppRunner.idle(Duration.ofMillis(100));
        // the chosen tests' popup opened and closed with back; a test picked after it goes back too
        Session.tap(choose, R.id.all_add_test_bt);
        View shown = TaskEdits.popup().getContentView().getRootView();
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(TaskEdits.popup().isShowing());
        js.addQuestionInfo(new String[]{"100003", "3", "They ___ my friends."});
        js.addNumInfo("2");
        AppRunner.idle(Duration.ofMillis(100));
        Session.tap(choose, R.id.all_confirm_tv);
        Session.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppRunner.idle(Duration.ofMillis(100));
        Shadows.shadowOf(screen).receiveResult(choose.getIntent(), Shadows.shadowOf(choose).getResultCode(), Shadows.shadowOf(choose).getResultIntent());
        // the editor's page and its preview (投影 → 预览, GrammarFragment) load their relative script links from the assets
        assertLinksAssets(screen.findViewById(R.id.webview));
        Session.tap(screen, R.id.start);
        Session.tap(TaskEdits.popup().getContentView().findViewById(R.id.overwrite_view));
        Activity show = Session.next(screen);
        android.view.ViewGroup pages = show.findViewById(R.id.vp_knpages);
        Session.waitFor(() -> pages.getChildCount() > 0);
        assertLinksAssets(pages.getChildAt(0).findViewById(R.id.web_ques));
        Session.tap(screen, R.id.ge_submit);
        TaskEdits.saveAs(R.id.edittext, R.id.save_popup_confirm, "语法一");
        Session.waitFor(() -> TaskEdits.inUserDb("语法一"));
        assertTrue(TaskEdits.onServer("语法一"));
        synchronized (AppRunner.server().state) { // the point (be动词, 3001) is saved with the picked tests
            assertTrue(AppRunner.server().state.find(AppRunner.server().state.table("ts_class_task"), "name", "语法一").toString().contains("3001|100002,100003"));
        }
        // renamed from the grammar task list: the row's 重命名 popup
        Activity again = Session.open(Session.intent(GrammaTaskActivity.class));
        ListView rows = again.findViewById(R.id.task_listview);
        Session.waitFor(() -> rows.getChildCount() > 0);
        Session.tap(rows.getChildAt(0).findViewById(R.id.bt_edit_task));
        PopupWindow rename = TaskEdits.popup();
        ((EditText) rename.getContentView().findViewById(R.id.et_edit_text)).setText("语法二");
        Session.tap(rename.getContentView().findViewById(R.id.tv_popup_save));
        assertTrue(TaskEdits.inUserDb("语法二") && !TaskEdits.inUserDb("语法一"));
        Session.waitFor(() -> TaskEdits.onServer("语法二"));
        // a new task's 投影 → 保存 under that taken name is refused; the editor stays a new task, so the next 投影
        // offers to overwrite nothing and a free name saves it
        Session.tap(again, R.id.add_ly);
        Activity fresh = Session.next(again);
        ListView points = fresh.findViewById(R.id.ge_listview);
        Session.waitFor(() -> points.getAdapter() != null && points.getAdapter().getCount() > 0);
        Session.tap(fresh, R.id.ge_selectall);
        Session.tap(fresh, R.id.start);
        TaskEdits.saveAs(R.id.editname, R.id.overwrite_save, "语法二");
        Session.toast("该名称已被占用，为了避免冲突，请重新命名");
        Session.tap(TaskEdits.popup().getContentView().findViewById(R.id.overwrite_close));
        Session.tap(fresh, R.id.start);
        assertEquals("", ((android.widget.TextView) TaskEdits.popup().getContentView().findViewById(R.id.overwrite_hint)).getText().toString());
        TaskEdits.saveAs(R.id.editname, R.id.overwrite_save, "语法三");
        Session.waitFor(() -> TaskEdits.inUserDb("语法三"));
    }

    /** The page's relative link js/_Grammer.js resolves, against the page's base, to the app's asset. */
    private static void assertLinksAssets(WebView page) throws Exception {
        java.net.URI url = java.net.URI.create(String.valueOf(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().baseUrl)).resolve("js/_Grammer.js");
        assertTrue(url.toString(), "file".equals(url.getScheme()) && url.getPath().startsWith("/android_asset/")
                && Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("\"js/_Grammer.js\""));
        page.getContext().getAssets().open(url.getPath().substring(15)).close();
    }
}
