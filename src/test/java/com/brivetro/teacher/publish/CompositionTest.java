package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.homework.GZ_PublishJobActivity;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.fragment.CompositionHomeworkFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The teacher's own composition tasks (自主作文): create, edit, publish to a class, delete; rows read 作文1, 作文2 … */
@RunWith(RobolectricTestRunner.class)
public class CompositionTest {

    @Test
    public void createsEditsPublishesAndDeletes() throws Exception {
        Activity publish = PublishSession.type("自主作文");
        Session.waitFor(() -> PublishSession.shows(publish, "作文1"));
        PublishSession.chooseClass(publish);
        Session.tap(publish, R.id.add);
        save(Session.next(publish), "My Family");
        Session.waitFor(() -> PublishSession.shows(publish, "作文2"));
        PublishSession.tapOn(publish, "作文2");
        Session.tap(publish, R.id.showPop);
        Session.tap(PublishSession.popup().findViewById(R.id.edit));
        save(Session.next(publish), "My Home");
        Session.waitFor(() -> composition("My Home") != null);
        Session.waitFor(() -> "My Home".equals(shownTitle(publish))); // the list reloads after a save
        Session.tap(publish, R.id.showPop);
        Session.tap(PublishSession.popup().findViewById(R.id.publish));
        JsonObject hw = publish(Session.next(publish), "家庭作文");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals(State.s(composition("My Home"), "id"), PublishSession.testsOf(hw));
        Session.tap(publish, R.id.showPop);
        Session.tap(PublishSession.popup().findViewById(R.id.delete));
        Session.waitFor(() -> composition("My Home") == null);
        assertNull(composition("My Home"));
    }

    /**
     * A high-school teacher (schoolType 3): the editor's 发布 opens GZ_PublishJobActivity, whose form publishes to a class.
     * Their 布置 tab (HomeworkTypeFragment2) has no 自主作文 tile, so the 自主作文 screen opens by the extra the other grid's tile sends.
     */
    @Test
    public void publishesAsHighSchoolTeacher() throws Exception {
        try (AutoCloseable kept = Session.keep(Session.teacher())) {
            Session.teacher().addProperty("school_type", "3");
            Session.login();
            PublishSession.grantFileAccess();
            Activity publish = Session.open(Session.intent(PublishActivity.class).putExtra("title_data", "109"));
            Session.waitFor(() -> PublishSession.shows(publish, "作文1"));
            PublishSession.chooseClass(publish);
            Activity editor = editor(publish, "My School");
            Session.tap(editor, R.id.link_publish);
            Activity form = Session.next(editor);
            assertEquals(GZ_PublishJobActivity.class, form.getClass());
            RecyclerView classes = form.findViewById(R.id.rv_publisthomeworksec_classlist);
            Session.waitFor(() -> classes.getChildCount() > 0);
            Session.tap(classes.getChildAt(0).findViewById(R.id.rv_item));
            fill(form, R.id.et_grading, "30");
            fill(form, R.id.et_submit, "40");
            fill(form, R.id.et_tx_attempts, "2");
            Session.tap(form, R.id.rb_submit);
            fill(form, R.id.et_class_group_name, "高中作文");
            int before = PublishSession.homeworks().size();
            Session.tap(form, R.id.tv_release);
            Session.waitFor(() -> PublishSession.homeworks().size() > before);
            JsonObject hw = PublishSession.last();
            assertEquals("高中作文", State.s(hw, "title"));
            assertEquals("501", State.s(hw, "class_id"));
        }
    }

    /** Backing out of the publish form returns to the editor with the composition typed; publishing then closes it. */
    @Test
    public void backsOutOfThePublishForm() throws Exception {
        Activity publish = PublishSession.type("自主作文");
        Session.waitFor(() -> PublishSession.shows(publish, "作文1"));
        PublishSession.chooseClass(publish);
        Activity editor = editor(publish, "My Garden");
        Session.tap(editor, R.id.link_publish);
        Activity form = Session.next(editor);
        Session.tap(form, R.id.iv_back);
        Shadows.shadowOf(editor).receiveResult(form.getIntent(), Shadows.shadowOf(form).getResultCode(), null);
        assertFalse(editor.isFinishing());
        Session.tap(editor, R.id.link_publish);
        Activity again = Session.next(editor);
        publish(again, "花园作文");
        Session.waitFor(again::isFinishing);
        Shadows.shadowOf(editor).receiveResult(again.getIntent(), Shadows.shadowOf(again).getResultCode(), null);
        assertTrue(editor.isFinishing());
    }

    /** A mistake: every composition deleted on the popup, then its 删除 tapped once more; the screen stays. */
    @Test
    public void tapsDeleteAfterTheLastCompositionIsGone() throws Exception {
        try (AutoCloseable kept = Session.keep(PublishSession.state().data.getAsJsonObject("publish"))) {
            Activity publish = PublishSession.type("自主作文");
            Session.waitFor(() -> PublishSession.shows(publish, "作文1"));
            Session.tap(publish, R.id.showPop);
            for (int left = compositions(); left > 0; left--) {
                final int before = left;
                Session.tap(PublishSession.popup().findViewById(R.id.delete));
                Session.waitFor(() -> compositions() < before);
            }
            Session.tap(PublishSession.popup().findViewById(R.id.delete));
            assertFalse(PublishSession.shows(publish, "作文1"));
        }
    }

    /** Taps a field of the form as a user does, then types into it. */
    private static void fill(Activity form, int id, String text) {
        Session.tap(form, id);
        Session.type(form, id, text);
    }

    /** Opens the composition editor by the 自主作文 screen's add button and types the title. */
    private static Activity editor(Activity publish, String title) throws Exception {
        Session.tap(publish, R.id.add);
        Activity editor = Session.next(publish);
        Session.type(editor, R.id.et_title, title);
        return editor;
    }

    /** Fills the publish form (补交, score 30, 40 minutes, 80 words), names the homework and publishes it. */
    private static JsonObject publish(Activity form, String title) throws Exception {
        Session.tap(form, R.id.rb_resubmit_a);
        Session.type(form, R.id.et_score_input, "30");
        Session.type(form, R.id.et_time_limit_input, "40");
        Session.type(form, R.id.et_word_count_input, "80");
        return PublishSession.publish(form, title);
    }

    /** Types the title on the composition editor and saves. */
    private static void save(Activity editor, String title) throws Exception {
        Session.type(editor, R.id.et_title, title);
        Session.tap(editor, R.id.link_save);
    }

    /** The title the full-composition popup shows for the chosen row; closes it again. */
    private static String shownTitle(Activity publish) {
        Session.tap(publish, R.id.showPop);
        String title = ((TextView) PublishSession.popup().findViewById(R.id.title)).getText().toString();
        Session.tap(PublishSession.popup().findViewById(R.id.close));
        return title;
    }

    /** How many compositions the teacher has on the server. */
    private static int compositions() throws Exception {
        int n = 0;
        synchronized (PublishSession.state()) {
            for (JsonElement e : PublishSession.state().data.getAsJsonObject("publish").getAsJsonArray("compositions")) {
                n += "10001".equals(State.s(e.getAsJsonObject(), "userId")) ? 1 : 0;
            }
        }
        return n;
    }

    private static JsonObject composition(String title) throws Exception {
        synchronized (PublishSession.state()) {
            for (JsonElement e : PublishSession.state().data.getAsJsonObject("publish").getAsJsonArray("compositions")) {
                if (title.equals(State.s(e.getAsJsonObject(), "title"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The composition tab (as MainActivity.showFragment(5) shows it) gets its templates after the teacher has gone home:
     * the list is there on return. Shown again and left for another tab before they come, the app goes on.
     */
    @Test
    public void templatesComeAfterTheTabIsLeft() throws Exception {
        Session.login();
        FragmentActivity main = (FragmentActivity) Session.main();
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        CompositionHomeworkFragment tab = new CompositionHomeworkFragment();
        synchronized (PublishSession.state()) { // the server answers once the teacher has gone home
            main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, tab).commitNow();
            android.callActivityOnPause(main);
            android.callActivityOnStop(main);
        }
        Session.waitFor(() -> tab.getChildFragmentManager().findFragmentById(R.id.content_frame) != null);
        android.callActivityOnRestart(main);
        android.callActivityOnStart(main);
        android.callActivityOnResume(main);
        synchronized (PublishSession.state()) { // the server answers once another tab is shown
            main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new CompositionHomeworkFragment()).commitNow();
            Session.tap(main, R.id.main_tab_homework);
        }
        long answered = System.currentTimeMillis() + 2000;
        Session.waitFor(() -> System.currentTimeMillis() > answered);
        assertNotEquals("请求失败，数据参数异常", ShadowToast.getTextOfLatestToast());
    }
}
