package com.brivetro.teacher.pen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.exercisebook.ExerciseBookActivity;
import com.brivetro.teacher.publish.PublishSession;
import com.brivetro.teacher.service.AiWorkScreenRecordService;
import com.google.gson.JsonObject;
import com.minobex.blepenlib.data.CoordinateInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** The exercise books listed; a student's page of the exercise book answered with the pen, saved and marked; the wrong answers listed and exported. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseBookTest {

    static View popupView() {
        PopupWindow popup = org.robolectric.Shadows.shadowOf((android.app.Application) Session.app()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : popup.getContentView();
    }

    /** The exercise book 801 as the AI-book tab starts it, with 张小明 of 七年级(1)班 picked and his pages (none) arrived. */
    static Activity openWithStudent() throws Exception {
        Session.login();
        PublishSession.grantFileAccess();
        NotebookTest.bound(AiWorkScreenRecordService.class);
        Activity book = AppRunner.start(Session.intent(ExerciseBookActivity.class).putExtra("bid", "801").putExtra("title", "七年级英语同步练习"));
        Session.waitFor(() -> ((android.view.ViewGroup) book.findViewById(R.id.canvas_containers)).getChildCount() > 0);
        pickStudent(book, 0);
        Session.toast("该学生该页没有数据"); // the student's saved pages arrived (none yet); they would replace strokes written before
        return book;
    }

    /** Picks the student at this place of 七年级(1)班 (0 张小明, 1 李小红) in the book's student chooser. */
    static void pickStudent(Activity book, int student) throws Exception {
        Session.tap(book, R.id.student_select_layout);
        Session.waitFor(() -> popupView() != null);
        RecyclerView classes = popupView().findViewById(R.id.one_level_list);
        Session.waitFor(() -> classes.getChildCount() > 0);
        Session.tap(classes.getChildAt(0).findViewById(R.id.root));
        RecyclerView students = popupView().findViewById(R.id.two_level_list);
        Session.waitFor(() -> students.getChildCount() > 0);
        Session.tap(students.getChildAt(student).findViewById(R.id.root));
    }

    /** Ticks an option of each of the page's two tests with the pen (x: the option's column, A 800, B 1400, C 2000), then saves the page. */
    static void answer(Activity book, String sid, int test1, int test2) throws Exception {
        long t = System.currentTimeMillis();
        for (int[] tick : new int[][]{{test1, 2000}, {test2, 3000}}) {
            for (int[] p : new int[][]{{0, -100}, {1, -50}, {1, 0}, {1, 50}, {2, 100}}) {
                EventBus.getDefault().post(new CoordinateInfo(0, p[0], "1536.736.40.1", tick[0] + p[1], tick[1] + p[1], 300, 1, t++, false, 0, 0));
            }
        }
        NotebookTest.drawn(book);
        Session.tap(book, R.id.save);
        DigitiseTest.waitLong(() -> where(sid, "7002") != null);
    }

    /** The student's marked answer of the test, null while there is none. */
    static JsonObject where(String sid, String test) throws Exception {
        for (com.google.gson.JsonElement e : NotebookTest.pen("test_records")) {
            if (sid.equals(State.s(e.getAsJsonObject(), "user_id")) && test.equals(State.s(e.getAsJsonObject(), "answer_sheet_test_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The AI-book tab lists the teacher's exercise books; opening one without a bound pen leads to the pen binding (refused licence). */
    @Test
    public void browsesExerciseBooks() throws Exception {
        Session.login();
        PublishSession.grantFileAccess();
        Activity main = Session.main();
        Session.tap(main, R.id.main_tab_ai);
        Session.waitFor(() -> AppRunner.texts(main).contains("七年级英语同步练习"));
        RecyclerView books = main.findViewById(R.id.recycle_book);
        Session.tap(books.getChildAt(0).findViewById(R.id.root));
        Activity bind = Session.next(main);
        assertEquals(true, bind.getIntent().getBooleanExtra("isAi", false));
        Session.toast("初始化失败，请到开放平台申请授权或检查设备是否支持蓝牙BLE");
        Session.end(bind, main);
    }

    /** Two students' pages, ticked differently with the pen, are saved and each is marked by what it shows (test 1's answer is B, test 2's C). */
    @Test
    public void savesAndMarksStudentPages() throws Exception {
        Activity book = openWithStudent();
        answer(book, "20001", 800, 2000); // 张小明: A, C
        assertEquals("1536.736.40.1", State.s(AppRunner.server().state.find(NotebookTest.pen("records"), "sid", "20001"), "address"));
        org.robolectric.shadows.ShadowToast.reset();
        pickStudent(book, 1);
        Session.toast("该学生该页没有数据");
        answer(book, "20002", 1400, 800); // 李小红: B, A
        assertEquals("A", State.s(where("20001", "7001"), "value"));
        assertEquals("0", State.s(where("20001", "7001"), "is_right"));
        assertEquals("1", State.s(where("20001", "7002"), "is_right"));
        assertEquals("B", State.s(where("20002", "7001"), "value"));
        assertEquals("1", State.s(where("20002", "7001"), "is_right"));
        assertEquals("0", State.s(where("20002", "7002"), "is_right"));
        Session.end(book);
    }

    /** Two fingers that land close together on the page and then spread zoom it without a crash. */
    @Test
    public void pinchesFromCloseFingers() throws Exception {
        Activity book = openWithStudent();
        View container = book.findViewById(R.id.canvas_containers);
        Session.waitFor(() -> org.robolectric.Shadows.shadowOf(container).getOnTouchListener() != null);
        View.OnTouchListener touch = org.robolectric.Shadows.shadowOf(container).getOnTouchListener();
        long t = android.os.SystemClock.uptimeMillis();
        touch.onTouch(container, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        touch.onTouch(container, EraseTest.twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 305));
        touch.onTouch(container, EraseTest.twoFingers(t, MotionEvent.ACTION_MOVE, 500));
        touch.onTouch(container, EraseTest.twoFingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500));
        touch.onTouch(container, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 300, 0));
        assertEquals(1, ((android.view.ViewGroup) container).getChildCount());
        Session.end(book);
    }

    /** The student's wrong answer (test 1, answered A for B) is listed; exporting before the PDF is made says so. */
    @Test
    public void listsWrongAnswersAndExport() throws Exception {
        Activity book = openWithStudent();
        if (AppRunner.server().state.find(NotebookTest.pen("test_records"), "answer_sheet_test_id", "7001") == null) {
            JsonObject tr = new JsonObject(); // 张小明's marked answer, as savesAndMarksStudentPages leaves it
            for (String[] kv : new String[][]{{"id", "1"}, {"user_id", "20001"}, {"answer_sheet_test_id", "7001"}, {"is_right", "0"}, {"value", "A"}}) {
                tr.addProperty(kv[0], kv[1]);
            }
            NotebookTest.pen("test_records").add(tr);
        }
        Session.tap(book, R.id.wrong_tests);
        Activity wrong = Session.next(book);
        Session.waitFor(() -> ((android.webkit.WebView) wrong.findViewById(R.id.webView)).getUrl() != null);
        String html = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                ((android.webkit.WebView) wrong.findViewById(R.id.webView)).getUrl().replace("file:///", "/").replace("//", "/"))));
        org.junit.Assert.assertTrue(html, html.contains("What colour is the sky?") && !html.contains("How many legs"));
        Session.tap(wrong, R.id.export_text);
        Session.waitFor(() -> popupView() != null);
        Session.tap(popupView().findViewById(R.id.export_pdf_layout));
        Session.toast("文件没有生成");
        Session.end(wrong, book);
    }
}
