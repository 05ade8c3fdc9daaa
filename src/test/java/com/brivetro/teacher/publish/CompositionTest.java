package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** J27 the teacher's own composition tasks (自主作文): create, edit, publish to a class, delete; rows read 作文1, 作文2 … */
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
        Activity form = Session.next(publish);
        Session.tap(form, R.id.rb_resubmit_a);
        Session.type(form, R.id.et_score_input, "30");
        Session.type(form, R.id.et_time_limit_input, "40");
        Session.type(form, R.id.et_word_count_input, "80");
        JsonObject hw = PublishSession.publish(form, "家庭作文");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals(State.s(composition("My Home"), "id"), PublishSession.testsOf(hw));
        Session.tap(publish, R.id.showPop);
        Session.tap(PublishSession.popup().findViewById(R.id.delete));
        Session.waitFor(() -> composition("My Home") == null);
        assertNull(composition("My Home"));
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
}
