package com.brivetro.teacher.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** J27 the teacher's own composition tasks (自主作文): create, edit, publish to a class, delete. */
@RunWith(RobolectricTestRunner.class)
public class CompositionTest {

    @Test
    public void createsEditsPublishesAndDeletes() throws Exception {
        Activity publish = PublishSession.type(R.id.about_exam_layout);
        ListView rows = publish.findViewById(R.id.lv_homework); // one row per composition, "作文N"
        Session.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        PublishSession.chooseClass(publish);
        PublishSession.click(publish, R.id.add);
        save(Session.next(publish), "My Family");
        Session.waitFor(() -> rows.getAdapter().getCount() == 2);
        rows.performItemClick(null, 1, 1);
        save(popup(publish, R.id.edit), "My Home");
        Session.waitFor(() -> composition("My Home") != null && "My Home".equals(shownTitle(publish)));
        Activity form = popup(publish, R.id.publish);
        PublishSession.click(form, R.id.rb_resubmit_a);
        Session.type(form, R.id.et_score_input, "30");
        Session.type(form, R.id.et_time_limit_input, "40");
        Session.type(form, R.id.et_word_count_input, "80");
        JsonObject hw = PublishSession.publish(form, "家庭作文");
        assertEquals("501", State.s(hw, "class_id"));
        assertEquals(State.s(composition("My Home"), "id"), State.s(PublishSession.testsOf(hw).get(0).getAsJsonObject(), "test_id"));
        popup(publish, R.id.delete);
        Session.waitFor(() -> composition("My Home") == null);
        assertNull(composition("My Home"));
    }

    /** Types the title on the composition editor and saves. */
    private static void save(Activity editor, String title) throws Exception {
        Session.type(editor, R.id.et_title, title);
        PublishSession.click(editor, R.id.link_save);
    }

    /** Opens the full-composition popup of the chosen row and taps one of its actions. */
    private static Activity popup(Activity publish, int action) throws Exception {
        PublishSession.click(publish, R.id.showPop);
        View v = PublishSession.popup().findViewById(action);
        v.performClick();
        return action == R.id.delete ? null : Session.next(publish);
    }

    /** The title the full-composition popup shows for the chosen row (the list reloads after a save). */
    private static String shownTitle(Activity publish) {
        PublishSession.click(publish, R.id.showPop);
        View pop = PublishSession.popup();
        pop.findViewById(R.id.close).performClick();
        return ((android.widget.TextView) pop.findViewById(R.id.title)).getText().toString();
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
