/*
 * A test for marking a pen-written composition. It goes from the homework row's pen button to the
 * bind screen and then to the review screen, selects a student's row and opens the score popup. An
 * empty submit must be refused with a toast; then 78 is entered and submitted. It checks the stub
 * server's review result with prid 7004 for a score of 78 and is_comment 1, and checks that the
 * screen shows 78分.
 */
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

import stubserver.State;

/** The pen-written composition 802 marked: its list row's pen button, the bind screen's review, 张悦's page scored (an empty score refused first) and saved. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentReviewTest {

    @Test
    public void marksStudentPage() throws Exception {
        Session.login();
        PublishSession.grantFileAccess();
        Activity main = Session.main();
        Session.tap(ReviewSession.inRow(main, ReviewTest.ESSAY, R.id.lin_showHomwork));
        Activity bind = Session.next(main);
        Session.tap(bind, R.id.text_review);
        Activity review = Session.next(bind);
        // The first student's page shows first; then 张悦's row, once her page is loaded, is selected with its mark button.
        Session.waitFor(() -> ((ViewGroup) PublishSession.laidOut(review, R.id.rl_canvas)).getChildCount() > 0
                && ((NewCanvasFrame) ((ViewGroup) review.findViewById(R.id.rl_canvas)).getChildAt(0)).signature.backBitmap != null);
        ReviewSession.tapText(review, "张悦");
        // mark() runs again on every poll, so the row is found again after each layout instead of
        // keeping a stale view.
        Session.waitFor(() -> mark(review).getVisibility() == View.VISIBLE);
        Session.tap(mark(review));
        Session.waitFor(() -> Shadows.shadowOf((Application) Session.app()).getLatestPopupWindow() != null);
        Session.tap(PublishSession.popup().findViewById(R.id.tv_score_submit)); // no score yet
        Session.toast("分数为空请输入分数");
        ((TextView) PublishSession.popup().findViewById(R.id.et_score)).setText("78");
        Session.tap(PublishSession.popup().findViewById(R.id.tv_score_submit));
        JsonObject result = AppRunner.server().state.find(AppRunner.server().state.data.getAsJsonObject("review")
                .getAsJsonArray("results"), "prid", "7004");
        // Waits on the stub server's stored result rather than the screen, since saving goes
        // through a request.
        Session.waitFor(() -> "78".equals(State.s(result, "score")));
        assertEquals("1", State.s(result, "is_comment"));
        Session.waitFor(() -> PublishSession.shows(review, "78分"));
    }

    /**
     * Lays the screen out, then returns the mark button of the student list's second row (adapter
     * position 1). Fails with a NullPointerException if that row has no view holder yet.
     */
    private static View mark(Activity review) {
        PublishSession.laidOut(review, View.NO_ID);
        return ((RecyclerView) review.findViewById(R.id.rv_stu)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.correcting);
    }
}
