package com.brivetro.teacher.micro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 微课学情 tile's screen: micro-lecture learning of the teacher's class, then of one student of it. */
@RunWith(RobolectricTestRunner.class)
public class MicroLearningTest {

    @Test
    public void analysesClassAndStudent() throws Exception {
        Activity screen = com.brivetro.teacher.me.MeTab.screenOf("微课学情");
        RecyclerView lectures = screen.findViewById(R.id.rv_microlecture);
        try {
            Session.waitFor(() -> lectures != null && lectures.getAdapter() != null && lectures.getAdapter().getItemCount() > 0);
        } finally {
            System.out.println("TEXTS " + AppRunner.texts(screen));
        }
        assertTrue(AppRunner.texts(screen).contains("2次播放"));
    }

    /** Needs the class's students in ts_user, which the teacher data sync brings. */
    @Test
    public void analysesOneStudent() throws Exception {
        Activity screen = com.brivetro.teacher.me.MeTab.screenOf("微课学情");
        // as a user would, let the class tab finish loading before switching to one student
        Session.waitFor(() -> AppRunner.texts(screen).contains("2次播放"));
        Session.tap(screen, R.id.rb_group_type_personal);
        Session.waitFor(() -> screen.findViewById(R.id.tv_personal_micro_title) != null
                && ((TextView) screen.findViewById(R.id.tv_personal_micro_title)).getText().length() > 0);
        // 李明 (20001) watched the unit's one lecture twice.
        assertTrue(AppRunner.texts(screen).contains("微课个数对比（共1个）"));
    }

    /** A mistake: 选择微课 lists the class's lectures; 发布微课作业 with none ticked is refused with the app's message. */
    @Test
    public void publishNeedsATickedLecture() throws Exception {
        Activity screen = com.brivetro.teacher.me.MeTab.screenOf("微课学情");
        Session.waitFor(() -> AppRunner.texts(screen).contains("2次播放"));
        Session.tap(screen, R.id.btn_microlecture_select);
        android.widget.PopupWindow[] popup = {null};
        Session.waitFor(() -> (popup[0] = org.robolectric.Shadows.shadowOf((android.app.Application) Session.app()).getLatestPopupWindow()) != null
                && popup[0].isShowing() && popup[0].getContentView().findViewById(R.id.btn_popup_allhomeworkalter) != null);
        android.widget.Button publish = popup[0].getContentView().findViewById(R.id.btn_popup_allhomeworkalter);
        assertEquals("发布微课作业", publish.getText().toString());
        Session.tap(publish);
        Session.toast("请选择微课进行发布");
        assertTrue(popup[0].isShowing());
    }
}
