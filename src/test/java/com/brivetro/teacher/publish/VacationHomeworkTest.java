package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import stubserver.State;

/**
 * A holiday homework: the grade's holiday homeworks list, one's tests show in its detail, it goes to the class with
 * its tests over the holiday picked on the date popup (a July of a later year, which the popup used to refuse).
 */
@RunWith(RobolectricTestRunner.class)
public class VacationHomeworkTest {

    @Test
    public void publishesChosenHolidayHomework() throws Exception {
        Activity publish = PublishSession.type("假期作业");
        PublishSession.chooseClass(publish);
        PublishSession.tapOn(publish, "寒假作业 第一周");
        View row = PublishSession.find(publish.getWindow().getDecorView(), "寒假作业 第一周");
        Session.tap(((View) row.getParent()).findViewById(R.id.iv_check)); // ticks the homework
        Session.tap(publish, R.id.rl_class_select); // its detail: the tests it holds
        Session.waitFor(() -> PublishSession.find(PublishSession.popup(), "词汇练习") != null);
        Session.tap(PublishSession.popup().findViewById(R.id.tv_confirm));
        Activity form = Session.next(publish);
        pick(form, R.id.homework_begintime_layout, 2099, 7, 10);
        assertTrue(text(form, R.id.choose_time_begin_time), text(form, R.id.choose_time_begin_time).startsWith("2099-07-10"));
        pick(form, R.id.homework_endtime_layout, 2099, 8, 20);
        Session.tap(form, R.id.publish_jqzy_makeup_mode);
        int before = PublishSession.homeworks().size();
        Session.tap(form, R.id.code_head_right);
        Session.toast("发布成功"); // the reply's first entry saved on the device, the form closes
        assertTrue(form.isFinishing());
        assertEquals(before + 1, PublishSession.homeworks().size());
        JsonObject hw = PublishSession.last();
        assertEquals("寒假作业 第一周", State.s(hw, "title"));
        assertEquals("501", State.s(hw, "class_id"));
        assertTrue(State.s(hw, "start_time"), State.s(hw, "start_time").startsWith("2099-07-10"));
        assertEquals("1,2", PublishSession.testsOf(hw));
    }

    /** A grade with no holiday homeworks: a tap on the detail row (预览) opens no popup, and the screen stays. */
    @Test
    public void detailRowWithNoHolidayHomeworks() throws Exception {
        JsonArray all = PublishSession.state().data.getAsJsonObject("publish").getAsJsonArray("vacation_homeworks");
        JsonArray saved = all.deepCopy();
        synchronized (PublishSession.state()) {
            while (all.size() > 0) {
                all.remove(0);
            }
        }
        try {
            Activity publish = PublishSession.type("假期作业");
            for (int i = 0; i < 10; i++) { // the empty list arrives
                AppRunner.idle(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            Session.tap(publish, R.id.rl_class_select);
            PopupWindow shown = Shadows.shadowOf((Application) Session.app()).getLatestPopupWindow();
            assertTrue(shown == null || shown.getContentView().findViewById(R.id.tv_confirm) == null);
            assertTrue(!publish.isFinishing());
        } finally {
            synchronized (PublishSession.state()) {
                all.addAll(saved);
            }
        }
    }

    /** Taps a time field and picks the day on its date popup. */
    private static void pick(Activity form, int field, int year, int month, int day) throws Exception {
        Session.tap(form, field);
        View pop = PublishSession.popup();
        ((DatePicker) pop.findViewById(R.id.choose_date_picker_dp)).updateDate(year, month - 1, day);
        Session.tap(pop.findViewById(R.id.time_picker_yes));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
