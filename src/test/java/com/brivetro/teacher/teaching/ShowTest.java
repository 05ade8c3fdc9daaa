package com.brivetro.teacher.teaching;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.teaching.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** J58: projecting a saved text-explanation task (style 2, as KwjjEditActivity starts it). */
@RunWith(RobolectricTestRunner.class)
public class ShowTest {
    @Test
    public void projectsTextExplanation() throws Exception {
        Session.login();
        Activity editor = Session.open(Session.intent(KwjjEditActivity.class).putExtra("inType", "new"));
        ListView list = editor.findViewById(R.id.listview_kwjj);
        Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        editor.findViewById(R.id.selectAll_button).performClick();
        editor.findViewById(R.id.projection_button).performClick();
        Session.waitFor(() -> TaskEdits.popup() != null && TaskEdits.popup().isShowing());
        java.lang.reflect.Method project = editor.getClass().getDeclaredMethod("buildTaskXml");
        project.setAccessible(true);
        String text = (String) project.invoke(editor);
        Activity show = Session.open(Session.intent(ShowActivity.class).putExtra("text", text).putExtra("style", 2));
        Session.waitFor(() -> AppRunner.texts(show).size() > 0);
        assertFalse(show.isFinishing());
    }
}
