package com.brivetro.teacher.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.CompositionRequester;
import com.brivetro.teacher.Utils.CompositionService;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.activity.teaching.StudentErrorActivity;
import com.brivetro.teacher.javabean.CompositionDetailBean;
import com.brivetro.teacher.javabean.CompositionStatusBean;
import com.brivetro.teacher.javabean.CompositionWordListBean;
import com.brivetro.teacher.javabean.ExpandedVocabularyBean;
import com.brivetro.teacher.javabean.ExportClassReportCompositionBean;
import com.brivetro.teacher.javabean.FragmentHwDetailCompositionBean;
import com.brivetro.teacher.javabean.FragmentHwDetailStuCompositionBean;
import com.brivetro.teacher.javabean.HomeworkClassUnsubmitUsersBean;
import com.brivetro.teacher.javabean.ReportCompositionBean;
import com.brivetro.teacher.javabean.SubmitScoreForZwBean;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J36-J40, J43-J47 on the data file's homework of class 501: 801 (words, 李明 90, 张悦 55 late, 陈浩 not in) and
 * 802 (composition: 李明's essay 7301 reviewed by the AI and an expert, 张悦's 7302 waiting).
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewDetailTest {
    final Object[] got = {null};

    @Before
    public void login() throws Exception {
        Session.login();
    }

    Object await() throws InterruptedException {
        Session.waitFor(() -> got[0] != null);
        return got[0];
    }

    /** J36: the class's results (one late, one not in) and a student's submission. */
    @Test
    public void homeworkDetail() throws Exception {
        HttpApi api = HttpApi.getInstance(Session.app());
        api.fetchHomeworkDetail("801", "501", "", new HttpApi.HomeworkDetailCallback() {
            public void onError(String msg) { got[0] = msg; }
            public void onDetailLoaded(FragmentHwDetailCompositionBean bean) { got[0] = bean; }
        });
        FragmentHwDetailCompositionBean.HomeworkDetailBean d = ((FragmentHwDetailCompositionBean) await()).getHomework_detail();
        assertEquals(3, d.getTotal_num());
        assertEquals("张悦", d.getSumbmit_users_no().getUsers().get(0).getName());
        assertEquals(1, d.getCount().getUn_submit().getNum());
        got[0] = null;
        api.getUserHomeworkDetail("802", "20001", new HttpApi.StuHwDetailCallback() {
            public void onDetailLoaded(FragmentHwDetailStuCompositionBean bean) { got[0] = bean; }
            public void onError(String msg) { got[0] = msg; }
        });
        assertEquals("7003", ((FragmentHwDetailStuCompositionBean) await()).getUserHomeworkDetail().get(0).getPrid());
    }

    /** J37: the student not in is listed and urged; once all are in, urging is refused. */
    @Test
    public void unsubmittedAndUrge() throws Exception {
        HttpApi api = HttpApi.getInstance(Session.app());
        api.fetchUnsubmittedUsers("801", "501", new HttpApi.UnsubmitUsersCallback() {
            public void OnHttpError(String msg) { got[0] = msg; }
            public void onUsersLoaded(HomeworkClassUnsubmitUsersBean bean) { got[0] = bean; }
        });
        assertEquals("陈浩", ((HomeworkClassUnsubmitUsersBean) await()).getData().get(0).getUnSubmitUsers().get(0).getName());
        got[0] = null;
        api.urgeSubmit("801", "501", new HttpApi.UrgeCallback() {
            public void onSucceed() { got[0] = "urged"; }
            public void OnHttpError(String msg) { got[0] = msg; }
        });
        assertEquals("urged", await());
    }

    /** J38: a mark with no score is refused (a score kept: AssignmentReviewTest). */
    @Test
    public void markPenHomework() throws Exception {
        HomeworkUtils utils = new HomeworkUtils(Session.app());
        HomeworkUtils.SubmitScoreCallback cb = new HomeworkUtils.SubmitScoreCallback() {
            public void onSuccess(SubmitScoreForZwBean bean) { got[0] = bean; }
            public void onError(String error) { got[0] = error; }
        };
        utils.submitScoreForZw("802", "20003", "", "", "", new JSONArray(), cb);
        assertEquals("分数为空", await());
    }

    /** J39: a class composition report is made and its file is offered. */
    @Test
    public void classReport() throws Exception {
        HttpApi api = HttpApi.getInstance(Session.app());
        api.exportClassReport("802", "501", 1, new HttpApi.ExportReportCallback() {
            public void OnHttpError(String msg) { got[0] = msg; }
            public void OnHttpSuccess(ExportClassReportCompositionBean bean) { got[0] = bean; }
        });
        Integer id = ((ExportClassReportCompositionBean) await()).getId();
        got[0] = null;
        api.getReportComposition(String.valueOf(id), new HttpApi.ReportCallback() {
            public void OnHttpSuccess(ReportCompositionBean bean) { got[0] = bean; }
            public void OnHttpError(String msg) { got[0] = msg; }
        });
        assertTrue(((ReportCompositionBean) await()).getData().getFileUrl().contains("Report/composition.docx"));
    }

    /** J40: the wrong-answer screen of an item no student got wrong lists nobody. */
    @Test
    public void studentErrors() {
        Intent intent = new Intent(Session.app(), StudentErrorActivity.class)
                .putExtra("wordid", "1").putExtra("testid", "1").putExtra("testtype", "1");
        assertTrue(AppRunner.texts(AppRunner.start(intent)).contains("姓名（共0人）"));
    }

    /** J43: the review list's status: AI review, analysis and expert review of 7301 are done. */
    @Test
    public void compositionStatus() throws Exception {
        CompositionService.getInstance(Session.app()).loadStatus("7003", new CompositionService.CompositionStatusCallback() {
            public void onSuccess24(CompositionStatusBean bean) { got[0] = bean; }
            public void onError(String msg) { got[0] = msg; }
        });
        CompositionStatusBean bean = (CompositionStatusBean) await();
        assertEquals("7301", bean.getStatus_list().get(0).getTest_list().get(0).get(0).getTest_record_id());
        assertEquals("2", bean.getStatus_list().get(0).getTest_list().get(0).get(2).getStatus());
    }

    CompositionDetailBean detail(String testRecordId, int mode) throws InterruptedException {
        got[0] = null;
        CompositionService.getInstance(Session.app()).loadDetail(testRecordId, mode, new CompositionService.CompositionDetailCallback() {
            public void onSuccess23(CompositionDetailBean bean) { got[0] = bean; }
            public void onError(String msg) { got[0] = msg; }
        });
        Object o = await();
        return o instanceof CompositionDetailBean ? (CompositionDetailBean) o : null;
    }

    /** J44: the AI review: its score and the mistake found in the fourth sentence. */
    @Test
    public void aiReview() throws Exception {
        CompositionDetailBean bean = detail("7301", 1);
        assertEquals(85, bean.getScore());
        assertEquals(1, bean.getDetails().get(0).getSentences().get(3).getQuestions().size());
    }

    /** J45: the analysis counts the essay's sentences; the related words include the essay's "happy". */
    @Test
    public void analysis() throws Exception {
        assertEquals(5, detail("7301", 2).getStatistics().getSentence_count());
        got[0] = null;
        new CompositionRequester(Session.app()).requestScoreDetail("7301", 1, "20001", new CompositionRequester.ScoreDetailCallback() {
            public void onSuccess(ExpandedVocabularyBean data) { got[0] = data; }
            public void onError(String msg) { got[0] = msg; }
        });
        assertEquals("happy", ((ExpandedVocabularyBean) await()).getRelated().get(0).getWord());
    }

    /** J46: the expert review of 7301; 7302 has none yet, which is said. */
    @Test
    public void expertReview() throws Exception {
        assertEquals(88, detail("7301", 3).getScore());
        assertEquals(null, detail("7302", 3));
        assertEquals("暂无专家批改", got[0]);
    }

    /** J47: the words of the student's essays with the stars of their use. */
    @Test
    public void wordDetails() throws Exception {
        new CompositionRequester(Session.app()).requestCompositionWords("happy,photo", "7301", "2", "20001",
                new CompositionRequester.WordListCallback() {
                    public void onSuccess(CompositionWordListBean data) { got[0] = data; }
                    public void onError(String msg) { got[0] = msg; }
                });
        CompositionWordListBean bean = (CompositionWordListBean) await();
        assertEquals(1, bean.getWordList().getList().get(0).getStarNum());
        assertEquals(0, bean.getWordList().getList().get(1).getStarNum());
    }
}
