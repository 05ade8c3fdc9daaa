package com.brivetro.teacher.teaching;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.teaching.KwjjEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J51: a new text-explanation task (started as TaskActivity starts it): a sentence annotated, all lessons chosen, saved. */
@RunWith(RobolectricTestRunner.class)
public class KwjjEditTest {
    @Test
    public void savesChosenLessons() throws Exception {
        Session.login();
        Activity screen = Session.open(Session.intent(KwjjEditActivity.class).putExtra("inType", "new"));
        ListView list = screen.findViewById(R.id.listview_kwjj);
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        screen.findViewById(R.id.saveAs_button).performClick();
        assertEquals("没选中课文", ShadowToast.getTextOfLatestToast());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        screen.findViewById(R.id.btn_kwjj_zhu).performClick();
        Activity postil = Session.next(screen);
        postil.findViewById(R.id.add_button).performClick();
        ListView notes = postil.findViewById(R.id.text_list);
        ((EditText) notes.getAdapter().getView(0, null, notes).findViewById(R.id.et_anotate)).setText("note51");
        postil.findViewById(R.id.save_text).performClick();
        postil.findViewById(R.id.submit).performClick();
        assertTrue(postil.isFinishing());
        screen.findViewById(R.id.selectAll_button).performClick();
        screen.findViewById(R.id.saveAs_button).performClick();
        TaskEdits.saveAs(R.id.name_edittext, R.id.recode_save_sure_tv, "讲解J51");
        Session.waitFor(() -> TaskEdits.inUserDb("讲解J51"));
        synchronized (AppRunner.server().state) {
            assertTrue(AppRunner.server().state.find(AppRunner.server().state.table("ts_class_task"), "name", "讲解J51").toString().contains("note51"));
        }
    }
}
