package com.brivetro.teacher.review;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.publish.PublishSession;
import com.brivetro.teacher.view.NewCanvasFrame;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubserver.State;

/** J38 the pen-written composition 802 marked: its list row's pen button, the bind screen's review, 张悦's page scored and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp") // the window's own layouts match PublishSession.laidOut's, so the canvas and the score crop agree
public class AssignmentReviewTest {

    @Test
    public void marksStudentPage() throws Exception {
        Session.login();
        PublishSession.grantFileAccess();
        Activity main = Session.main();
        Session.waitFor(() -> PublishSession.shows(main, "My Weekend 作文"));
        View row = PublishSession.find(main.getWindow().getDecorView(), "My Weekend 作文");
        while (row.findViewById(R.id.lin_showHomwork) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.lin_showHomwork).performClick();
        Activity bind = Session.next(main);
        PublishSession.click(bind, R.id.text_review);
        Activity review = Session.next(bind);
        // The first student's page shows first; then 张悦's row, once her page is loaded, is selected with its mark button.
        Session.waitFor(() -> ((ViewGroup) PublishSession.laidOut(review, R.id.rl_canvas)).getChildCount() > 0
                && ((NewCanvasFrame) ((ViewGroup) review.findViewById(R.id.rl_canvas)).getChildAt(0)).signature.backBitmap != null);
        PublishSession.tapText(review, "张悦");
        Session.waitFor(() -> mark(review).getVisibility() == View.VISIBLE);
        mark(review).performClick();
        Session.waitFor(() -> Shadows.shadowOf((Application) Session.app()).getLatestPopupWindow() != null);
        ((TextView) PublishSession.popup().findViewById(R.id.et_score)).setText("78");
        PublishSession.popup().findViewById(R.id.tv_score_submit).performClick();
        JsonObject result = AppRunner.server().state.find(AppRunner.server().state.data.getAsJsonObject("review")
                .getAsJsonArray("results"), "prid", "7004");
        Session.waitFor(() -> "78".equals(State.s(result, "score")));
        assertEquals("1", State.s(result, "is_comment"));
        Session.waitFor(() -> PublishSession.shows(review, "78分"));
    }

    private static View mark(Activity review) {
        PublishSession.laidOut(review, View.NO_ID);
        return ((RecyclerView) review.findViewById(R.id.rv_stu)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.correcting);
    }
}
