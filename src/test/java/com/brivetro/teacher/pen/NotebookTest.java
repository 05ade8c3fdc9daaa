package com.brivetro.teacher.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.teaching.BatchSharingOfImagesActivity;
import com.brivetro.teacher.activity.teaching.MySmartNotebookActivity;
import com.brivetro.teacher.publish.PublishSession;
import com.brivetro.teacher.service.ScreenRecordService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.minobex.blepenlib.data.CoordinateInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** Notebooks made by writing on a page, a page written and saved, a new page collected, a folder's pages removed and the folder renamed, pages shared. */
@RunWith(RobolectricTestRunner.class)
public class NotebookTest {

    static JsonArray pen(String table) throws Exception {
        return AppRunner.server().state.data.getAsJsonObject("pen").getAsJsonArray(table);
    }

    /** Draws a frame of the screen as the device shows it (the canvases keep what they drew) into target/screens, then lays it out on its window again. */
    static void drawn(Activity screen) throws Exception {
        AppRunner.screenshot(screen, new java.io.File("target/screens/" + screen.getClass().getSimpleName() + ".png"));
        screen.getWindow().getDecorView().requestLayout();
        AppRunner.idle(java.time.Duration.ofMillis(200));
    }

    /** Connects the screen recorder service a screen binds to a real instance of it, as Android connects it. */
    static void bound(Class<? extends android.app.Service> type) {
        android.content.Intent intent = Session.intent(type);
        org.robolectric.Shadows.shadowOf((android.app.Application) Session.app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                intent.getComponent(), org.robolectric.Robolectric.buildService(type, intent).create().get().onBind(intent));
    }

    /** The tap target of the notebook screen's tool tile with this label. */
    static android.view.View tile(Activity note, String label) throws Exception {
        android.widget.GridView grid = note.findViewById(R.id.bottom_toolbar_grid);
        Session.waitFor(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_sn_item_label)).getText().toString())) {
                return grid.getChildAt(i).findViewById(R.id.smartnotebook_item_container);
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** The teaching-notebook screen (智慧教研 on the 我的 tab), with the main screen it was opened from. */
    static Activity[] notebooks() throws Exception {
        Activity main = com.brivetro.teacher.me.MeTab.open();
        Session.tap(com.brivetro.teacher.me.MeTab.tile(main, "智慧教研"));
        return new Activity[]{main, Session.next(main)};
    }

    /** The notebook name dialog that a pen dot opened on the (only) notebook screen, once it shows (not the screen's loading dialog). */
    static android.app.Dialog nameDialog() throws Exception {
        Session.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.noteEditText) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** A pen dot on a page, as the pen SDK's callback posts it (BindPenActivity.onCoordDraw). */
    static void write(String pageAddress) {
        EventBus.getDefault().post(new CoordinateInfo(0, 0, pageAddress, 1200, 1500, 300, 1, System.currentTimeMillis(), false, 0, 0));
    }

    /** Writing on a page of the exercise-book template opens the notebook's name dialog; the named notebook is created on that template. */
    @Test
    public void createsNotebookByWriting() throws Exception {
        Activity[] screens = notebooks();
        Activity books = screens[1];
        Session.waitFor(() -> AppRunner.texts(books).contains("教学笔记"));
        write("1536.736.40.1");
        ((TextView) nameDialog().findViewById(R.id.noteEditText)).setText("英语教案");
        Session.clickInDialog(R.id.renameTextView);
        Session.toast("添加成功");
        JsonObject made = AppRunner.server().state.find(pen("books"), "name", "英语教案");
        assertEquals("10001", State.s(made, "user_id"));
        assertEquals("801", State.s(made, "book_id")); // the template of the page written on
        Session.waitFor(() -> AppRunner.texts(books).contains("英语教案"));
        Session.end(screens);
    }

    /** Strokes written on page 1 of 教学笔记 show on its canvas and are saved: the page's pen data and image go up and are recorded. */
    @Test
    public void writesAndSavesPage() throws Exception {
        Activity note = notebook();
        strokes(canvas(note), 6);
        drawn(note);
        Session.tap(note, R.id.submit_button);
        Session.waitFor(() -> !State.s(AppRunner.server().state.find(pen("user_pages"), "id", "1"), "file_name").isEmpty());
        assertTrue(!State.s(AppRunner.server().state.find(pen("user_pages"), "id", "1"), "img_name").isEmpty());
        Session.end(note);
        // opened again, the page replays each saved stroke
        Activity again = AppRunner.start(Session.intent(MySmartNotebookActivity.class).putExtra("upbid", "1").putExtra("bid", "501"));
        Session.waitFor(() -> ((android.view.ViewGroup) again.findViewById(R.id.canvas_container)).getChildCount() > 0);
        AppRunner.idle(java.time.Duration.ofMillis(2500));
        for (int k = 0; k < 6; k++) {
            assertTrue("stroke " + k, inked(canvas(again), k));
        }
        Session.end(again);
    }

    /** A picture inserted on page 3 of 教学笔记, with nothing written there, is saved: the page's uploaded data holds the picture and its place. */
    @Test
    public void savesPageWithOnlyPicture() throws Exception {
        Activity note = notebook();
        page(note, 2);
        picture(note);
        Session.tap(note, R.id.submit_button);
        Session.waitFor(() -> !State.s(AppRunner.server().state.find(pen("user_pages"), "page_id", "9003"), "file_name").isEmpty());
        String saved = saved("9003");
        assertTrue(saved, saved.contains("1536.736.23.3_1.png") && saved.contains("\"img\":[{\"name\":\"1536.736.23.3_1.png\""));
        Session.end(note);
    }

    /** A picture inserted on page 4 is saved when page 1 is then picked from 目录: the page's uploaded data holds the picture. */
    @Test
    public void savesPictureBeforePickedPage() throws Exception {
        Activity note = notebook();
        page(note, 3);
        picture(note);
        page(note, 0);
        String saved = saved("9004");
        assertTrue(saved, saved.contains("1536.736.23.4_1.png"));
        Session.end(note);
    }

    /** With storage granted and audio not, the notebook asks for both; granting them leads on to the screen capture request, as before. */
    @Test
    public void asksForAudioWithStorageGranted() throws Exception {
        org.robolectric.Shadows.shadowOf((android.app.Application) Session.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity note = notebook();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(note).getLastRequestedPermission();
        assertTrue(asked != null && asked.requestCode == 1101 && java.util.Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.RECORD_AUDIO));
        org.robolectric.Shadows.shadowOf((android.app.Application) Session.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        note.onRequestPermissionsResult(1101, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_GRANTED});
        Session.waitFor(() -> org.robolectric.Shadows.shadowOf(note).peekNextStartedActivityForResult() != null
                && org.robolectric.Shadows.shadowOf(note).peekNextStartedActivityForResult().requestCode == 101);
        Session.end(note);
    }

    /** Page 1 written, saved and shown again; on blank page 4, back with unsaved strokes and the prompt dismissed: page 1 picked again still shows its strokes. */
    @Test
    public void keepsSavedPageWhenStayingAfterBack() throws Exception {
        JsonObject page4 = AppRunner.server().state.find(pen("user_pages"), "page_id", "9004");
        try (AutoCloseable kept = page4 == null ? () -> { } : Session.keep(page4)) {
            if (page4 != null) {
                page4.addProperty("file_name", ""); // page 4 not written yet
            }
            Activity note = notebook();
            strokes(canvas(note), 6);
            page(note, 3); // saves page 1 first
            page(note, 0);
            page(note, 3);
            strokes(canvas(note), 1);
            Session.tap(note, R.id.btn_back);
            Session.waitFor(() -> ExerciseBookTest.popupView() != null);
            ExerciseBookTest.popupView().getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
            page(note, 0); // saves page 4 first
            for (int k = 0; k < 6; k++) {
                assertTrue("stroke " + k, inked(canvas(note), k));
            }
            Session.end(note);
        }
    }

    /** The storage answers page 1's upload with an error status: the page is not recorded with the server; saved again once the storage takes it, it is. */
    @Test
    public void refusedUploadIsNotRecorded() throws Exception {
        Activity note = notebook();
        java.util.concurrent.Callable<String> file = () -> String.valueOf(AppRunner.server().state.find(pen("user_pages"), "page_id", "9001") == null
                ? "" : State.s(AppRunner.server().state.find(pen("user_pages"), "page_id", "9001"), "file_name"));
        String before = file.call();
        java.lang.reflect.Field field = stubserver.StubServer.class.getDeclaredField("http");
        field.setAccessible(true);
        com.sun.net.httpserver.HttpServer http = (com.sun.net.httpserver.HttpServer) field.get(AppRunner.server());
        java.util.concurrent.atomic.AtomicInteger refused = new java.util.concurrent.atomic.AtomicInteger();
        http.createContext("/pen/upload", ex -> { // the storage refuses the file
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(403, -1);
            ex.close();
            refused.incrementAndGet();
        });
        try {
            strokes(canvas(note), 6);
            Session.tap(note, R.id.submit_button);
            Session.waitFor(() -> refused.get() > 0);
            Thread.sleep(1500);
            AppRunner.idle(java.time.Duration.ofMillis(500));
            assertEquals(before, file.call());
        } finally {
            http.removeContext("/pen/upload");
        }
        Session.tap(note, R.id.submit_button);
        Session.waitFor(() -> !before.equals(file.call()));
        Session.end(note);
    }

    /** The names of the files in a page's uploaded data, and the text of its stroke file, as the server serves them. */
    static String saved(String pageId) throws Exception {
        String name = State.s(AppRunner.server().state.find(pen("user_pages"), "page_id", pageId), "file_name");
        StringBuilder out = new StringBuilder();
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.net.URL("http://127.0.0.1:" + AppRunner.PORT + "/pen/data/" + name).openStream())) {
            for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                out.append(e.getName()).append(e.getName().endsWith(".txt") ? new String(zip.readAllBytes(), "UTF-8") : "").append('\n');
            }
        }
        return out.toString();
    }

    /** Notebook 教学笔记 opened on its first page, as the notebook screen opens it once a pen is connected. */
    static Activity notebook() throws Exception {
        Session.login();
        PublishSession.grantFileAccess();
        bound(ScreenRecordService.class);
        Activity note = AppRunner.start(Session.intent(MySmartNotebookActivity.class).putExtra("upbid", "1").putExtra("bid", "501"));
        Session.waitFor(() -> ((android.view.ViewGroup) note.findViewById(R.id.canvas_container)).getChildCount() > 0);
        AppRunner.idle(java.time.Duration.ofMillis(2500)); // the saved strokes are replayed 2 s after the canvas is made
        return note;
    }

    /** Goes to the page at this index through the 目录 thumbnails, and waits for its content to be replayed. */
    static void page(Activity note, int index) throws Exception {
        Thread.sleep(1100); // a tool tile ignores a second tap within a second (wall clock)
        Session.tap(tile(note, "目录"));
        RecyclerView pages = note.findViewById(R.id.thumbnail_list);
        Session.waitFor(() -> pages.getChildCount() > index);
        Session.tap(pages.getChildAt(index).findViewById(R.id.img_item_page_thumbnail));
        Session.waitFor(() -> ((TextView) note.findViewById(R.id.toolbar_page_info)).getText().toString().startsWith((index + 1) + " /"));
        AppRunner.idle(java.time.Duration.ofMillis(2500));
    }

    /** Inserts a picture with 插入图片, picked from the gallery. */
    static void picture(Activity note) throws Exception {
        Session.tap(tile(note, "插入图片"));
        java.io.File photo = new java.io.File(Session.app().getCacheDir(), "sticker.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.Shadows.shadowOf(note).receiveResult(org.robolectric.Shadows.shadowOf(note).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
    }

    static android.view.View canvas(Activity note) {
        return ((com.brivetro.teacher.view.CanvasFrame) ((android.view.ViewGroup) note.findViewById(R.id.canvas_container)).getChildAt(0)).signatureView;
    }

    /** Pen strokes of four dots on page 1, stroke k along the canvas's pixel row 200 + 40 k from x 100 to 400 (dots as DigitiseTest.penWrite maps them). */
    static void strokes(android.view.View canvas, int count) {
        int w = canvas.getWidth(), h = canvas.getHeight();
        float sx = Math.round(w / 2264f * 1000) / 1000f, sy = Math.round(h / (float) (int) (2264f * 297 / 210) * 1000) / 1000f;
        long t = System.currentTimeMillis();
        for (int k = 0; k < count; k++) {
            for (int i = 0; i < 4; i++) {
                int x = Math.round(((100 + 100 * i) / sx + 30) * 5600 / w), y = Math.round(((200 + 40 * k) / sy - 5) / 1.037f * 7920 / h);
                EventBus.getDefault().post(new CoordinateInfo(0, i == 0 ? 0 : i == 3 ? 2 : 1, "1536.736.23.1", x, y, 300, 1, t++, false, 0, 0));
            }
        }
    }

    /** The canvas, drawn, shows the pen's ink at pixel (250, 200 + 40 k), on stroke k. */
    static boolean inked(android.view.View canvas, int k) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        canvas.draw(new android.graphics.Canvas(b));
        return b.getPixel(250, 200 + 40 * k) == android.graphics.Color.BLACK;
    }

    /** The area's harmless mistake: writing on a page no notebook holds shows the notice, and nothing is made. */
    @Test
    public void pageOfNoNotebookIsRefused() throws Exception {
        Activity[] screens = notebooks();
        int before = pen("books").size();
        write("1536.736.99.1");
        assertEquals("不存在对应智本，请知悉", ((TextView) nameDialog().findViewById(R.id.titleTextView)).getText().toString());
        Session.clickInDialog(R.id.renameTextView);
        assertEquals(before, pen("books").size());
        Session.end(screens);
    }

    /** The folder 重点笔记 is renamed and its page removed, from the notebook screen's 收藏夹. */
    @Test
    public void renamesFolderAndRemovesPage() throws Exception {
        Activity[] screens = notebooks();
        Activity books = screens[1];
        Session.tap(books, R.id.collectionButton);
        Activity folders = Session.next(books);
        RecyclerView list = folders.findViewById(R.id.teaching_activity_host_note_recycler);
        Session.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        Session.tap(list.getChildAt(0).findViewById(R.id.rl_item));
        Activity folder = Session.next(folders);
        RecyclerView pages = folder.findViewById(R.id.page_recyclerview);
        Session.waitFor(() -> pages.getAdapter() != null && pages.getChildCount() > 0);

        RecyclerView.Adapter<?> before = pages.getAdapter();
        Session.tap(folder, R.id.edit_button);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rename_input)).setText("期中复习");
        Session.clickInDialog(R.id.confirm_text);
        Session.toast("修改成功");
        Session.waitFor(() -> ((TextView) folder.findViewById(R.id.title_text)).getText().toString().startsWith("期中复习"));
        assertEquals("期中复习", State.s(AppRunner.server().state.find(pen("collects"), "id", "1"), "name"));
        Session.waitFor(() -> pages.getAdapter() != before && pages.getChildCount() > 0); // the reload's pages

        Session.longTap(pages.getChildAt(0).findViewById(R.id.container));
        Session.tap(folder, R.id.delete_selected_button);
        Session.clickInDialog(R.id.confirm_text);
        Session.toast("删除成功");
        assertTrue(AppRunner.server().state.find(pen("collect_details"), "collect_id", "1") == null);
        Session.waitFor(() -> ((TextView) folder.findViewById(R.id.title_text)).getText().toString().startsWith("期中复习"));
        Session.end(folder, folders, screens[1], screens[0]);
    }

    /** A page not written before (page 2 of 教学笔记), written and collected into the teacher's folder with 收藏本页. */
    @Test
    public void collectsNewPage() throws Exception {
        Activity note = notebook();
        Session.tap(note, R.id.next_page_layout);
        Session.waitFor(() -> ((TextView) note.findViewById(R.id.toolbar_page_info)).getText().toString().startsWith("2 /"));
        AppRunner.idle(java.time.Duration.ofMillis(2500)); // the page's canvas is made anew
        long t = System.currentTimeMillis();
        for (int[] p : new int[][]{{0, 1000}, {1, 1500}, {1, 2000}, {2, 2500}}) {
            EventBus.getDefault().post(new CoordinateInfo(0, p[0], "1536.736.23.2", p[1], 3000, 300, 1, t++, false, 0, 0));
        }
        drawn(note);
        Session.tap(tile(note, "收藏本页"));
        Session.waitFor(() -> ExerciseBookTest.popupView() != null);
        android.widget.ListView folders = ExerciseBookTest.popupView().findViewById(R.id.content_list);
        Session.waitFor(() -> folders.getChildCount() > 0);
        Session.tap(folders.getChildAt(0));
        JsonObject page = AppRunner.server().state.find(pen("user_pages"), "page_id", "9002");
        DigitiseTest.waitLong(() -> AppRunner.server().state.find(pen("collect_details"), "upbp_id", State.s(page, "id")) != null);
        assertEquals("1", State.s(AppRunner.server().state.find(pen("collect_details"), "upbp_id", State.s(page, "id")), "collect_id"));
        Session.toast("已收藏到\"" + State.s(AppRunner.server().state.find(pen("collects"), "id", "1"), "name") + "\""); // 重点笔记, or 期中复习 once renamed
        Session.end(note);
        pen("collect_details").remove(AppRunner.server().state.find(pen("collect_details"), "upbp_id", State.s(page, "id"))); // the folder as the other tests find it
    }

    /** The written page of the notebook is picked and shared; the server keeps the share of that page. */
    @Test
    public void sharesWrittenPage() throws Exception {
        Session.login();
        PublishSession.grantFileAccess();
        Activity share = AppRunner.start(Session.intent(BatchSharingOfImagesActivity.class).putExtra("bid", "501").putExtra("upbid", "1"));
        RecyclerView grid = share.findViewById(R.id.recyclerView);
        Session.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        int written = 0;
        for (com.google.gson.JsonElement p : pen("user_pages")) {
            written += "1".equals(State.s(p.getAsJsonObject(), "upb_id")) ? 1 : 0;
        }
        assertEquals(written, grid.getAdapter().getItemCount()); // the notebook's written pages only
        Session.tap(grid.getChildAt(0).findViewById(R.id.image));
        Session.tap(share, R.id.batch_share);
        Session.toast("未安装微信");
        assertEquals("1", State.s(pen("shares").get(pen("shares").size() - 1).getAsJsonObject(), "upbpids"));
        Session.end(share);
    }
}
