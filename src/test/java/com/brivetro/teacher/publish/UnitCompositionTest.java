package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** The 作文 tile: the unit's compositions listed (getTestComposition), one ticked and published with its score and time. */
@RunWith(RobolectricTestRunner.class)
public class UnitCompositionTest {

    @Test
    public void publishesUnitComposition() throws Exception {
        Activity form = formForMyFamily();
        Session.type(form, R.id.et_score_input, "15");
        Session.type(form, R.id.et_time_limit_input, "30");
        Session.type(form, R.id.et_word_count_input, "60");
        Session.tap(form, R.id.rb_resubmit_a);
        JsonObject hw = PublishSession.publish(form, "My Family 作文");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals("601", PublishSession.testsOf(hw));
    }

    /** 预览 with the score, the practice count and the switched-on word count left empty: the defaults 15, 1 and 50 apply. */
    @Test
    public void previewsWithFieldsLeftEmpty() throws Exception {
        Activity form = formForMyFamily();
        Session.type(form, R.id.et_work_name, "My Family 作文");
        Session.type(form, R.id.et_repeat_count_input, "");
        View words = form.findViewById(R.id.switch_practice_count);
        long t = SystemClock.uptimeMillis();
        words.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        words.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Session.tap(form, R.id.tv_submit);
        assertNotNull(Session.next(form));
    }

    /** The unit chosen again, the teacher leaves the 作文 screen before its compositions come back, withdrawn meanwhile: the app goes on. */
    @Test
    public void leavesBeforeTheCompositionsFail() throws Exception {
        Activity publish = PublishSession.type("作文");
        Session.waitFor(() -> PublishSession.shows(publish, "My Family"));
        JsonObject publishData = PublishSession.state().data.getAsJsonObject("publish");
        try (AutoCloseable kept = Session.keep(publishData)) {
            synchronized (PublishSession.state()) { // the server answers nothing until the screen is closed
                Session.tap(publish, R.id.unit_rl);
                Session.tap(PublishSession.popup().findViewById(R.id.pop_edit_btn_right)); // 确定 asks for the unit's compositions
                Thread.sleep(500); // the request reaches the server
                publishData.remove("unit_compositions");
                Session.end(publish);
            }
            long answered = System.currentTimeMillis() + 2000;
            Session.waitFor(() -> System.currentTimeMillis() > answered); // the failed reply reaches the closed screen
        }
    }

    /** The 作文 tile's publish form for the unit's composition My Family, ticked for the first class. */
    private static Activity formForMyFamily() throws Exception {
        Activity publish = PublishSession.type("作文");
        PublishSession.chooseClass(publish);
        PublishSession.tapOn(publish, "My Family");
        View row = PublishSession.find(publish.getWindow().getDecorView(), "My Family");
        Session.tap(((View) row.getParent()).findViewById(R.id.check_item_container));
        Session.tap(publish, R.id.tv_publish);
        Activity form = Session.next(publish);
        return form;
    }
}
