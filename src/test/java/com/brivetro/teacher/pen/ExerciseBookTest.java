package com.brivetro.teacher.pen;

import static org.junit.Assert.assertEquals;

import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.ExercisesUtils;
import com.brivetro.teacher.javabean.CountUserAiBooksBean;
import com.brivetro.teacher.javabean.GetQkUserPensBean;
import com.brivetro.teacher.javabean.SubmitPracticeRecordBean;
import com.brivetro.teacher.javabean.UserWrongTestsBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J68-J70: exercise books, students' pen answers, wrong answers, through the app's ExercisesUtils. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseBookTest {

    /** J68: the teacher's exercise books come from the server. */
    @Test
    public void listsExerciseBooks() throws Exception {
        Session.login();
        final CountUserAiBooksBean[] books = {null};
        new ExercisesUtils(Session.app()).getCountUserAiBooks(new ExercisesUtils.CountUserAiBooksCallback() {
            public void onSuccess(CountUserAiBooksBean bean) { books[0] = bean; }
            public void onFailure(String errMessage) { }
        });
        Session.waitFor(() -> books[0] != null);
        assertEquals("七年级英语同步练习", books[0].getData().getDatas().get(0).getName());
    }

    /** J69: a student's page strokes are recorded and listed back as that student's pen pages. */
    @Test
    public void recordsStudentPages() throws Exception {
        Session.login();
        ExercisesUtils utils = new ExercisesUtils(Session.app());
        JSONArray prs = new JSONArray().put(new JSONObject().put("id", "9005").put("address", "1536.736.40.1")
                .put("img_name", "s.png").put("file_name", "s.zip"));
        final SubmitPracticeRecordBean[] sent = {null};
        utils.submitPracticeRecord("801", "20001", "", new JSONObject(), prs, "1", new ExercisesUtils.SubmitPracticeRecordCallback() {
            public void onSuccess(SubmitPracticeRecordBean bean) { sent[0] = bean; }
            public void onFailure(String errMessage) { }
        });
        Session.waitFor(() -> sent[0] != null);
        final GetQkUserPensBean[] pens = {null};
        utils.getQkUserPens("801", "20001", new ExercisesUtils.GetQkUserPensCallback() {
            public void onSuccess(GetQkUserPensBean bean) { pens[0] = bean; }
            public void onFailure(String errMessage) { }
        });
        Session.waitFor(() -> pens[0] != null);
        assertEquals("1536.736.40.1", pens[0].getData().get(0).getAddress());
    }

    /** J70: the wrong answers of a student come back (none recorded yet). */
    @Test
    public void listsWrongTests() throws Exception {
        Session.login();
        final UserWrongTestsBean[] wrong = {null};
        new ExercisesUtils(Session.app()).getUserWrongTests("801", "20001", "1", new ExercisesUtils.UserWrongTestsCallback() {
            public void onSuccess(UserWrongTestsBean bean) { wrong[0] = bean; }
            public void onFailure(String errMessage) { }
        });
        Session.waitFor(() -> wrong[0] != null);
        assertEquals(0, wrong[0].getData().size());
    }
}
