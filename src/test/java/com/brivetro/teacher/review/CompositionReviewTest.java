package com.brivetro.teacher.review;

import static com.brivetro.teacher.review.ReviewSession.has;
import static com.brivetro.teacher.review.ReviewSession.detail;
import static com.brivetro.teacher.review.ReviewSession.popup;
import static com.brivetro.teacher.review.ReviewSession.shows;
import static com.brivetro.teacher.review.ReviewSession.tapText;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brivetro.teacher.publish.PublishSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** 李明's essay of 802 reviewed, reached from the 作业 tab: his row of the detail, his record, the review screen's tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // for the screenshots
public class CompositionReviewTest {

    /** The review screen of 李明's essay, opened from his record in 802's detail. */
    static Activity review() throws Exception {
        Activity detail = detail(ReviewTest.ESSAY);
        Session.waitFor(() -> shows(detail, "李明"));
        tapText(detail, "李明");
        Session.waitFor(() -> popup() != null && has(popup(), "李明练习记录") && popup().findViewById(R.id.rl_record_content) != null);
        Session.tap(popup().findViewById(R.id.rl_record_content));
        Activity review = Session.next(detail);
        Session.waitFor(() -> shows(review, "查看系统分析详情"));
        return review;
    }

    /** The system analysis (the tab checked first) opens with the essay's score; a word class opens its words. */
    @Test
    public void analysisAndWords() throws Exception {
        Activity review = review();
        Session.tap(review, R.id.btn_basic_info);
        Activity analysis = Session.next(review);
        Session.waitFor(() -> shows(analysis, "综合得分: 85.0分"));
        // no voice comment: the audio row stays hidden and the screen goes on past the score to the summary
        Session.waitFor(() -> AppRunner.texts(analysis).toString().contains("内容完整，条理清楚，注意形容词的用法。"));
        assertNotEquals("网络异常", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.widget.ListView classes = analysis.findViewById(R.id.lv_word_type);
        Session.waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getCount() > 0);
        Session.tapRow(classes, 0); // the nouns
        Activity words = Session.next(analysis);
        Session.waitFor(() -> shows(words, "weekend"));
        View weekend = ((View) PublishSession.find(words.getWindow().getDecorView(), "weekend").getParent());
        while (weekend.findViewById(R.id.item_sign_star1) == null) {
            weekend = (View) weekend.getParent();
        }
        // 李明 wrote "weekend" twice: two stars lit, the rest black, side by side in one row
        assertEquals(R.drawable.star_lit, drawn(weekend, R.id.item_sign_star2));
        assertEquals(R.drawable.star_black, drawn(weekend, R.id.item_sign_star3));
        assertEquals(weekend.findViewById(R.id.item_sign_star1).getTop(), weekend.findViewById(R.id.item_sign_star5).getTop());
        assertTrue(weekend.findViewById(R.id.item_sign_star5).getLeft() > weekend.findViewById(R.id.item_sign_star1).getLeft());
        ReviewSession.screenshot(words, "CompositionWordsDetailActivity");
        ReviewSession.screenshot(analysis, "CompositionReviewAnalysisDetailActivity");
    }

    /** The long-word pie of the system analysis is drawn whole: its round left side meets the screen's edge at one point, not along a cut. */
    @Test
    public void longWordPieWhole() throws Exception {
        Activity review = review();
        Session.tap(review, R.id.btn_basic_info);
        Activity analysis = Session.next(review);
        Session.waitFor(() -> AppRunner.texts(analysis).toString().contains("内容完整，条理清楚，注意形容词的用法。"));
        View pie = analysis.findViewById(R.id.pie_long_word);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        pie.draw(new android.graphics.Canvas(drawn));
        int edge = 0, painted = 0;
        for (int y = 0; y < pie.getHeight(); y++) {
            edge += android.graphics.Color.alpha(drawn.getPixel(0, y)) > 0 ? 1 : 0;
            painted += android.graphics.Color.alpha(drawn.getPixel(pie.getWidth() / 3, y)) > 0 ? 1 : 0;
        }
        assertTrue(painted > pie.getHeight() / 2);
        assertTrue("pie cut along " + edge + " px of its left edge", edge < pie.getHeight() / 6);
    }

    /** The drawable resource an image view of the row shows. */
    static int drawn(View row, int id) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) row.findViewById(id)).getDrawable();
        return d == null ? 0 : org.robolectric.Shadows.shadowOf(d).getCreatedFromResId();
    }

    /** The AI review and the expert review, each from its tab. */
    @Test
    public void aiAndExpertReviews() throws Exception {
        Activity review = review();
        Session.tap(review, R.id.rb_ai);
        Session.waitFor(() -> shows(review, "查看AI批改详情"));
        Session.tap(review, R.id.btn_basic_info);
        Activity ai = Session.next(review);
        Session.waitFor(() -> AppRunner.texts(ai).toString().contains("85"));
        assertEquals("21", ((android.widget.TextView) ai.findViewById(R.id.word_score)).getText().toString());
        assertTrue(AppRunner.texts(ai).containsAll(java.util.List.of("词汇", "语法", "内容", "结构")));
        ReviewSession.screenshot(ai, "CompositionReviewAIDetailActivity");
        Session.tap(ai, R.id.sentences_button); // 逐句点评
        Activity sentences = Session.next(ai);
        Session.waitFor(() -> AppRunner.texts(sentences).toString().contains("happy 形容人，可改为 we were so happy"));
        sentences.finish();
        ai.finish();
        Session.tap(review, R.id.rb_expert);
        Session.waitFor(() -> shows(review, "查看精细批改详情"));
        Session.tap(review, R.id.btn_basic_info);
        Activity expert = Session.next(review);
        Session.waitFor(() -> AppRunner.texts(expert).toString().contains("专家：可改为 We were so happy that"));
        ReviewSession.screenshot(review, "CompositionReviewActivity");
    }
}
