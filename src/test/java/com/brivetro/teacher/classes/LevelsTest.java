package com.brivetro.teacher.classes;

import static org.junit.Assert.assertEquals;

import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.SmartLevelRequester;
import com.brivetro.teacher.Utils.TypeStudentsBean;
import com.brivetro.teacher.javabean.ClassSmartLevelsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20 a class's smart levels and per-student table, J21 students' knowledge levels and rankings synced to the record DB. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    /** J20: class 501's per-unit averages next to its grade's, and the six-column table of its students. */
    @Test
    public void classSmartLevelsAndStudentTable() throws Exception {
        ClassesSession.login();
        SmartLevelRequester requester = new SmartLevelRequester(ClassesSession.app());
        final ClassSmartLevelsBean[] levels = {null};
        requester.getClassSmartLevels("501", new SmartLevelRequester.ClassLevelCallback() {
            @Override
            public void onSuccess(ClassSmartLevelsBean bean) {
                levels[0] = bean;
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        });
        final TypeStudentsBean[] table = {null};
        requester.getStudentSmartLevelDetails("501", new SmartLevelRequester.StudentDetailCallback() {
            @Override
            public void onSuccess(TypeStudentsBean bean) {
                table[0] = bean;
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        });
        ClassesSession.waitFor(() -> levels[0] != null && table[0] != null);
        assertEquals(2, levels[0].getClassItems().size());
        assertEquals("Unit 1", levels[0].getClassItems().get(0).getName());
        assertEquals(72, levels[0].getClassItems().get(0).getLevel().getAverage());
        assertEquals(77, levels[0].getGradeItems().get(0).getLevel().getAverage());
        assertEquals(6, table[0].getTypeNames().size());
        assertEquals("李明", table[0].getStudents().get(0).getName());
        assertEquals("88", table[0].getStudents().get(0).getTypeLevels().get(2));
    }

    /** J21: the knowledge-level sync (36) and the ranking sync (39) fill the record DB the student screens read. */
    @Test
    public void knowledgeLevelsAndRanksReachRecordDb() throws Exception {
        ClassesSession.login();
        HttpApi api = HttpApi.getInstance(ClassesSession.app());
        final String[] result = {null, null};
        api.syncDataByType36(callback(result, 0));
        ClassesSession.waitFor(() -> result[0] != null);
        api.syncDataByType39(callback(result, 1));
        ClassesSession.waitFor(() -> result[1] != null);
        assertEquals("ok", result[0]);
        assertEquals("ok", result[1]);
        assertEquals(2, ClassesSession.count("SELECT COUNT(*) FROM ts_personal_knowledge_level WHERE user_id = 20001"));
        assertEquals(1, ClassesSession.count(
                "SELECT COUNT(*) FROM ts_book_rank WHERE user_id = 20002 AND unit_id = '00000201' AND index_id = 10 AND rank_class = 2"));
    }

    static HttpApi.SyncCallback callback(String[] result, int i) {
        return new HttpApi.SyncCallback() {
            @Override
            public void onComplete() {
                result[i] = "ok";
            }

            @Override
            public void onSyncError(String message) {
                result[i] = message;
            }

            @Override
            public void onStart() {
            }
        };
    }
}
