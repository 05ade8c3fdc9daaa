package com.brivetro.teacher.review;

import static com.brivetro.teacher.review.ReviewSession.homeworkTab;
import static com.brivetro.teacher.review.ReviewSession.inRow;
import static com.brivetro.teacher.review.ReviewSession.popup;
import static com.brivetro.teacher.review.ReviewSession.shows;
import static com.brivetro.teacher.review.ReviewSession.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** The published list (status, filter, delete), resending to the students not in, the class composition report: from the 作业 tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // for the screenshots
public class ReviewTest {
    static final String WORDS = "Unit 1 单词与句型练习", ESSAY = "My Weekend 作文";

    static String text(Activity a, String row, int id) throws Exception {
        return ((TextView) inRow(a, row, id)).getText().toString();
    }

    /** The server's rows of a table whose key holds the value. */
    static JsonArray where(String table, String key, String value) throws Exception {
        State st = AppRunner.server().state;
        JsonArray out = new JsonArray();
        synchronized (st) {
            for (JsonElement e : st.table(table)) {
                if (value.equals(State.s(e.getAsJsonObject(), key))) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    static int rows(String table, String key, String value) throws Exception {
        return where(table, key, value).size();
    }

    /** Each row's state comes from its times, its count from its tests; the 已截止 filter keeps 801, which is then deleted. */
    @Test
    public void browseFilterAndDelete() throws Exception {
        Activity main = homeworkTab(WORDS);
        com.google.gson.JsonObject saved = where("ts_homework", "id", "801").get(0).getAsJsonObject();
        assertEquals("已截止", text(main, WORDS, R.id.tv_status));
        assertEquals("共 2个", text(main, WORDS, R.id.tv_count));
        assertEquals("未截止", text(main, ESSAY, R.id.tv_status));
        Session.tap(main, R.id.taskState);
        tapText(popup(), "只看已截止");
        Session.waitFor(() -> !shows(main, ESSAY) && shows(main, WORDS));
        Session.tap(inRow(main, WORDS, R.id.lin_second_make));
        tapText(popup(), "删除作业");
        Session.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Session.waitFor(() -> rows("ts_homework", "id", "801") == 0);
        Session.waitFor(() -> !shows(main, WORDS));
        ReviewSession.screenshot(main, "MainActivity-homework");
        synchronized (AppRunner.server().state) {
            AppRunner.server().state.table("ts_homework").add(saved); // for the other tests of this server
        }
    }

    /** At 全部年级, the default, the unit filter of the 作业 tab reads 全部单元. */
    @Test
    public void unitFilterStartsAtAllUnits() throws Exception {
        Activity main = homeworkTab(WORDS);
        assertEquals("全部单元", ((TextView) main.findViewById(R.id.unitName)).getText().toString());
    }

    /** A class with twelve homeworks: pulled up at the end of the first ten, the list shows all twelve. */
    @Test
    public void loadMoreKeepsTheFirstPage() throws Exception {
        State st = AppRunner.server().state;
        java.util.List<com.google.gson.JsonObject> added = new java.util.ArrayList<>();
        synchronized (st) {
            for (int i = 1; i <= 10; i++) {
                com.google.gson.JsonObject hw = where("ts_homework", "id", "801").get(0).getAsJsonObject().deepCopy();
                hw.addProperty("id", String.valueOf(900 + i));
                hw.addProperty("title", "第" + i + "次练习");
                st.table("ts_homework").add(hw);
                added.add(hw);
            }
        }
        try {
            Activity main = homeworkTab("第10次练习");
            android.widget.ListView list = main.findViewById(R.id.homework_list);
            Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
            ((com.scwang.smart.refresh.layout.SmartRefreshLayout) main.findViewById(R.id.push_refresh_layout)).autoLoadMore(); // the pull-up at the end
            Session.waitFor(() -> list.getAdapter().getCount() == 12);
        } finally {
            synchronized (st) {
                for (com.google.gson.JsonObject hw : added) {
                    st.table("ts_homework").remove(hw);
                }
            }
        }
    }

    /** The more-popup resends 801 to 陈浩, the one student not in: one new homework for class 501, to him alone; a missing name is refused first. */
    @Test
    public void resendToStudentsNotIn() throws Exception {
        Activity resend = resendScreen();
        assertEquals(1, java.util.Collections.frequency(AppRunner.texts(resend), "七年级(1)班"));
        tapText(resend, "七年级(1)班");
        Session.waitFor(() -> shows(resend, "陈浩"));
        tapText(resend, "陈浩");
        Session.tap(resend, R.id.rl_date);
        Session.tap(popup().findViewById(R.id.btn_date));
        Session.tap(resend, R.id.tv_submit);
        Session.toast("请输入作业名称");
        Session.type(resend, R.id.et_title, "Unit 1 补交");
        int before = rows("ts_homework", "class_id", "501");
        Session.tap(resend, R.id.tv_submit);
        Session.waitFor(() -> rows("ts_homework", "title", "Unit 1 补交") > 0);
        assertEquals(before + 1, rows("ts_homework", "class_id", "501"));
        String id = State.s(where("ts_homework", "title", "Unit 1 补交").get(0).getAsJsonObject(), "id");
        JsonArray to = where("ts_homework_receiver", "work_id", id);
        assertEquals(1, to.size());
        assertEquals("20003", State.s(to.get(0).getAsJsonObject(), "receiver_id"));
        ReviewSession.screenshot(resend, "AllStuPublishHomeWorkActivity");
    }

    /** The resend screen of 801 (the more-popup's 给未交作业同学重发作业), once its class shows. */
    private static Activity resendScreen() throws Exception {
        Activity main = homeworkTab(WORDS);
        Session.tap(inRow(main, WORDS, R.id.lin_second_make));
        tapText(popup(), "给未交作业同学重发作业");
        Activity resend = Session.next(main);
        Session.waitFor(() -> shows(resend, "七年级(1)班"));
        return resend;
    }

    /** A deadline under two hours away is refused and not kept, so the resend asks for a time and publishes nothing. */
    @Test
    public void resendRefusedDeadlineNotKept() throws Exception {
        Activity resend = resendScreen();
        tapText(resend, "七年级(1)班");
        Session.waitFor(() -> shows(resend, "陈浩"));
        tapText(resend, "陈浩");
        Session.tap(resend, R.id.rl_date);
        android.view.View pop = popup();
        java.util.Calendar soon = java.util.Calendar.getInstance();
        soon.add(java.util.Calendar.HOUR_OF_DAY, 1);
        ((android.widget.DatePicker) pop.findViewById(R.id.dp_date)).updateDate(soon.get(java.util.Calendar.YEAR), soon.get(java.util.Calendar.MONTH), soon.get(java.util.Calendar.DAY_OF_MONTH));
        ((android.widget.TimePicker) pop.findViewById(R.id.tp_date)).setHour(soon.get(java.util.Calendar.HOUR_OF_DAY));
        Session.tap(pop.findViewById(R.id.btn_date));
        Session.toast("时间不足2小时，不能发布作业！");
        Session.tap(pop.findViewById(R.id.btn_timeCancel));
        Session.type(resend, R.id.et_title, "Unit 1 补交 近时");
        Session.tap(resend, R.id.tv_submit);
        Session.toast("请选择时间");
        assertEquals(0, rows("ts_homework", "title", "Unit 1 补交 近时"));
    }

    /** The composition's more-popup has the class report; the one with student names is made for class 501. */
    @Test
    public void classCompositionReport() throws Exception {
        Activity main = homeworkTab(ESSAY);
        Session.tap(inRow(main, ESSAY, R.id.lin_second_make));
        tapText(popup(), "下载班级作文报告");
        tapText(popup(), "下载含学生姓名的报告");
        JsonArray reports = AppRunner.server().state.data.getAsJsonObject("review").getAsJsonArray("reports");
        Session.waitFor(() -> reports.size() > 0);
        JsonElement last = reports.get(reports.size() - 1);
        assertEquals("1", State.s(last.getAsJsonObject(), "has_name"));
        assertEquals("802", State.s(last.getAsJsonObject(), "hid"));

    }

    /** The downloaded report without names, a Word file, is handed to a viewer as a Word document. */
    @Test
    public void downloadedReportOpensAsWordDocument() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the device's shared storage
        Activity main = homeworkTab(ESSAY);
        Session.tap(inRow(main, ESSAY, R.id.lin_second_make));
        tapText(popup(), "下载班级作文报告");
        tapText(popup(), "下载不含学生姓名的报告");
        Session.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        android.widget.Button open = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("打开查看", open.getText().toString());
        Session.tap(open);
        android.content.Intent view = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(view.getData().getPath().endsWith(".docx"));
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
    }

    /** The list's 爱批改 opens the love-mark page; holding its picture shows the group's QR code, drawn by the server. */
    @Test
    public void loveMarkQrcode() throws Exception {
        Activity main = homeworkTab(ESSAY);
        Session.tap(main, R.id.correct_love_button);
        Activity love = Session.next(main);
        Session.longTap(love.findViewById(R.id.reset));
        Session.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * A photographed composition title, uploaded as the edit screen uploads it, is read back by OCR from the address
     * the upload gave (the server reads its own upload instead of fetching it from itself). The edit screen's OCR
     * rows are the publishing area's layout; this calls the same two requests it makes.
     */
    @Test
    public void ocrOfUploadedPhoto() throws Exception {
        Session.login();
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(240, 120, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(photo);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint ink = new android.graphics.Paint();
        ink.setColor(android.graphics.Color.BLACK);
        canvas.drawRect(40, 30, 52, 90, ink); // H
        canvas.drawRect(84, 30, 96, 90, ink);
        canvas.drawRect(40, 54, 96, 66, ink);
        canvas.drawRect(130, 30, 142, 90, ink); // I
        canvas.drawRect(120, 30, 152, 40, ink);
        canvas.drawRect(120, 80, 152, 90, ink);
        com.brivetro.teacher.Utils.ImageUploadHelper uploader = new com.brivetro.teacher.Utils.ImageUploadHelper(Session.app());
        Object[] got = {null};
        uploader.uploadBitmap(photo, new com.brivetro.teacher.Utils.ImageUploadHelper.ImageUploadCallback() {
            public void onSuccess(com.brivetro.teacher.javabean.CompositionUploadTestImgBean result, String key) { got[0] = result.getUrl(); }
            public void onError(String error) { got[0] = new AssertionError(error); }
        });
        Session.waitFor(() -> got[0] != null);
        String url = (String) got[0];
        got[0] = null;
        uploader.recognizeText(url, new com.brivetro.teacher.Utils.ImageUploadHelper.OcrResultCallback() {
            public void onSuccess(com.brivetro.teacher.javabean.CompositionGeneralBasicOCRBean result) { got[0] = result.getText(); }
            public void onError(String error) { got[0] = "error " + error; }
        });
        Session.waitFor(() -> got[0] != null);
        assertEquals("HI", got[0]);
    }
}
