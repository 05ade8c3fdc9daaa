/*
 * Starts the data requests for a preview when the Observable is subscribed, choosing them by the
 * activity's type and intent extras. Types 0, 4 and 5 send one request, whose callback converts
 * the result, downloads its resources and emits one string. Type 2 sends three requests, whose
 * callbacks each emit a marker for the activity to count. Each callback receives this loader and
 * the emitter, and reaches the activity and its shared fields through the activity field.
 */
package com.brivetro.teacher.activity.homework;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

class PreviewLoader implements ObservableOnSubscribe<String> {

    /**
     * Activity whose intent, helpers and shared fields the callbacks read and write.
     */
    final PreviewActivity activity;

    PreviewLoader(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        // 按预览类型加载数据
        switch (activity.type) {
            case 0:
                // isZNZY is checked first, so it wins when both flags are set; with neither flag,
                // the intent is treated as carrying a paper id.
                boolean isZNZY = activity.intent.getBooleanExtra("isZNZY", false);
                boolean isZZZY = activity.intent.getBooleanExtra("isZZZY", false);
                if (isZNZY) {
                    String classIds = activity.intent.getStringExtra("classId");
                    String subjectId = activity.intent.getStringExtra("unitId");
                    String homeworkType = activity.intent.getStringExtra("homeworkType");
                    List<String> testList = activity.intent.getStringArrayListExtra("testList");
                    // Joins ids with commas: ["a","b"] builds "a,b," and the trailing comma is
                    // then cut to give "a,b"; a missing or empty list leaves "".
                    String testIds = "";
                    if (testList != null && testList.size() > 0) {
                        for (int i = 0; i < testList.size(); i++) {
                            testIds += testList.get(i) + ",";
                        }
                    }
                    if (testIds.endsWith(",")) {
                        testIds = testIds.substring(0, testIds.length() - 1);
                    }
                    activity.homeworkRepository.getZzOrZnForPreview(homeworkType, testIds, subjectId, classIds,
                            new TestListCallback(this, emitter));
                } else if (isZZZY) {
                    // This branch reads its ids from "checkedTestIdLists" instead of "testList".
                    List<String> testList = activity.intent.getStringArrayListExtra("checkedTestIdLists");
                    String classIds = activity.intent.getStringExtra("classId");
                    String subjectId = activity.intent.getStringExtra("unitId");
                    String homeworkType = activity.intent.getStringExtra("homeworkType");
                    String testIds = "";
                    if (testList != null && testList.size() > 0) {
                        for (int i = 0; i < testList.size(); i++) {
                            testIds += testList.get(i) + ",";
                        }
                    }
                    if (testIds.endsWith(",")) {
                        testIds = testIds.substring(0, testIds.length() - 1);
                    }
                    activity.homeworkRepository.getZzOrZnForPreview(homeworkType, testIds, subjectId, classIds,
                            new CheckedTestCallback(this, emitter));
                } else {
                    activity.paperId = activity.intent.getStringExtra("paperId");
                    // paperId and paperType are kept on the activity; paperType is -1 when the
                    // extra is absent.
                    activity.paperType = activity.intent.getIntExtra("paperType", -1);
                    activity.homeworkRepository.getPracticeTestsForPreview(
                            "3", activity.paperId, "", false, new PaperCallback(this, emitter));
                }
                break;
            case 4:
                // Type 4 shows the save hint, whose click returns the selected ids to the caller.
                activity.hintView.setVisibility(View.VISIBLE);
                boolean isUnit = activity.intent.getBooleanExtra("isZNZY", false);
                // Without the isZNZY flag, type 4 sends no request and emits nothing.
                if (isUnit) {
                    List<String> testList = activity.intent.getStringArrayListExtra("testList");
                    String classId = activity.intent.getStringExtra("classId");
                    String unitId = activity.intent.getStringExtra("unitId");
                    String homeworkType = activity.intent.getStringExtra("homeworkType");

                    String testIds = "";
                    if (testList != null && testList.size() > 0) {
                        for (int i = 0; i < testList.size(); i++) {
                            testIds += testList.get(i) + ",";
                        }
                    }
                    if (testIds.endsWith(",")) {
                        testIds = testIds.substring(0, testIds.length() - 1);
                    }
                    activity.homeworkRepository.getZzOrZnForPreview(homeworkType, testIds, unitId, classId,
                            new UnitTestCallback(this, emitter));
                }
                break;
            case 5:
                String examId = activity.intent.getStringExtra("workId");
                // Type 5 reads its id from "workId" and requests with "200", where the paper
                // branch uses "3".
                activity.homeworkRepository.getPracticeTestsForPreview("200", examId,
                        "", false, new WorkCallback(this, emitter));
                break;
            case 2:
                // Reset before the three requests so that the subscriber counts only this
                // subscription's markers.
                activity.loadedCount = 0;
                String workId = activity.intent.getStringExtra("workId");
                String practiceRecordId = activity.intent.getStringExtra("practiceRecordId");
                String workType = activity.intent.getStringExtra("workType");
                // workType "2" or "3" marks a task work; the flag is passed to the detail request.
                boolean isTaskWork = workType.equals("2") || workType.equals("3");
                activity.userId = activity.intent.getStringExtra("userId");
                activity.classId = activity.intent.getStringExtra("classId");
                // Only the first class is kept: "c1,c2" becomes "c1".
                if (activity.classId.contains(",")) {
                    String[] classIds = activity.classId.split(",");
                    activity.classId = classIds[0];
                }

                // Created on first use and reused on later subscriptions.
                if (null == activity.downloadHelper) {
                    activity.downloadHelper = new com.brivetro.teacher.Utils.HomeworkUtils(activity);
                }
                // 以下三个请求各发出一次结果，页面收到三次后再生成网页
                activity.downloadHelper.saveClassTestLevels(workId, activity.classId,
                        new RecordCallback(this, emitter));
                // 获取测试记录结果
                activity.homeworkRepository.getTestsRecordByPracticeids(practiceRecordId, new RecordMapCallback(this, emitter));
                // 作业详情
                activity.homeworkRepository.getPracticeTestsForPreview(
                        "1", workId, activity.userId, isTaskWork, new PreviewBeanCallback(this, emitter));
                break;
            // Any other type sends no request.
            default:
                break;
        }
    }
}
