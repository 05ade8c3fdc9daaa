package com.brivetro.teacher.remote.base;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.w.l;

/**
 * Every endpoint takes one parameter map and returns the same BaseResponseEntity envelope, which
 * ResponseSubscriber decodes. The interface is created against whichever baseUrl RetrofitClient
 * holds at that moment. Keep the strings exactly as written, including the case in Teachertool and
 * the spelling in addOrEidtBook. Renaming a Java method does not change the string sent.
 */
public interface TeacherApi {
    @retrofit2.w.d_2
    @l("TeacherHomework/getUserKnowledgeLevelsForHomework")
    Observable<BaseResponseEntity> getUserKnowledgeLevelsForHomework(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/getUserCollectDetainInfo")
    Observable<BaseResponseEntity> getUserCollectDetainInfo(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/getPenBookByAddress")
    Observable<BaseResponseEntity> getPenBookByAddress(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherAiHomework/getAiHomeworkClass")
    Observable<BaseResponseEntity> getAiHomeworkClass(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/OssConf")
    Observable<BaseResponseEntity> getOssConf(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("Teachertool/getPaperStructureInfo")
    Observable<BaseResponseEntity> getPaperStructureInfo(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherHomework/getSelfHomeworkTestsForPreview")
    Observable<BaseResponseEntity> getSelfHomeworkTestsForPreview(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherHomework/getClassStuInfoById")
    Observable<BaseResponseEntity> getClassStuInfoById(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherHomework/getSelfHomeworkTestList")
    Observable<BaseResponseEntity> getSelfHomeworkTestList(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/addUserPenBookCollectDetails")
    Observable<BaseResponseEntity> addUserPenBookCollectDetails(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherAiHomework/getQkUserPens")
    Observable<BaseResponseEntity> getQkUserPens(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherHomework/submitScoreForZw")
    Observable<BaseResponseEntity> submitScoreForZw(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/updateUserPenBookCollectName")
    Observable<BaseResponseEntity> updateUserPenBookCollectName(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/updateDigitizationTexts")
    Observable<BaseResponseEntity> updateDigitizationTexts(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("Teachertool/getReportComposition")
    Observable<BaseResponseEntity> getReportComposition(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("Teachertool/getUnitPaperList")
    Observable<BaseResponseEntity> getUnitPaperList(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("Teachertool/getPaperByPackage")
    Observable<BaseResponseEntity> getPaperByPackage(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/moveUserPenBookCollectDetails")
    Observable<BaseResponseEntity> moveUserPenBookCollectDetails(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherClass/getClassStudentApplys")
    Observable<BaseResponseEntity> getClassStudentApplys(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherHomework/getWytHomeworkList")
    Observable<BaseResponseEntity> getWytHomeworkList(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/getUserBookPagesForCollect")
    Observable<BaseResponseEntity> getUserBookPagesForCollect(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherAiHomework/submitPracticeRecord")
    Observable<BaseResponseEntity> submitPracticeRecord(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherAiHomework/getAiHomeworkDetails")
    Observable<BaseResponseEntity> getAiHomeworkDetails(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/getPageDigitization")
    Observable<BaseResponseEntity> getPageDigitization(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("Teachertool/getCompositionError")
    Observable<BaseResponseEntity> getCompositionError(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("Teachertool/exportClassReportComposition")
    Observable<BaseResponseEntity> exportClassReportComposition(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherAiHomework/getUserWrongTests")
    Observable<BaseResponseEntity> getUserWrongTests(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/addShareInfos")
    Observable<BaseResponseEntity> addShareInfos(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherAiHomework/getAiHomeworkCounts")
    Observable<BaseResponseEntity> getAiHomeworkCounts(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("Teachertool/getPaperPackage")
    Observable<BaseResponseEntity> getPaperPackage(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherHomework/getUserWordPartLevelsForHomework")
    Observable<BaseResponseEntity> getUserWordPartLevelsForHomework(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherAiHomework/getCountUserAiBooks")
    Observable<BaseResponseEntity> getCountUserAiBooks(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherHomework/getStudentSmartLevelDetails")
    Observable<BaseResponseEntity> getStudentSmartLevelDetails(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherClass/getClassUsersByCid")
    Observable<BaseResponseEntity> getClassUsersByCid(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherAiHomework/getAiHomeworkAnswerSheetTests")
    Observable<BaseResponseEntity> getAiHomeworkAnswerSheetTests(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/addUserPenBookPages")
    Observable<BaseResponseEntity> addUserPenBookPages(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherAiHomework/getAiHomeworkPenPages")
    Observable<BaseResponseEntity> getAiHomeworkPenPages(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/addUserPenBookCollect")
    Observable<BaseResponseEntity> addUserPenBookCollect(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherHomework/getTestsRecordByPracticeids")
    Observable<BaseResponseEntity> getTestsRecordByPracticeids(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/delUserPenBookCollectDetail")
    Observable<BaseResponseEntity> delUserPenBookCollectDetail(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("Teachertool/generalBasicOCR")
    Observable<BaseResponseEntity> generalBasicOCR(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("Teachertool/getUserDetailInfo")
    Observable<BaseResponseEntity> getUserDetailInfo(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherHomework/getClassSmartLevels")
    Observable<BaseResponseEntity> getClassSmartLevels(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/getUserCollectsForAdd")
    Observable<BaseResponseEntity> getUserCollectsForAdd(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("Teachertool/getCompositionScoreDetail2")
    Observable<BaseResponseEntity> getCompositionScoreDetail2(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherHomework/getHomeworkInfoForStudentComposition")
    Observable<BaseResponseEntity> getHomeworkInfoForStudentComposition(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherHomework/getPracticeTestsForPreview")
    Observable<BaseResponseEntity> getPracticeTestsForPreview(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/getUserPenBookCollectsForPage")
    Observable<BaseResponseEntity> getUserPenBookCollectsForPage(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/getZWPages")
    Observable<BaseResponseEntity> getZWPages(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherHomework/getHomeworkClassUnsubmitUsers")
    Observable<BaseResponseEntity> getHomeworkClassUnsubmitUsers(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/getUserBooksForCollect")
    Observable<BaseResponseEntity> getUserBooksForCollect(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/getUserPenBooks")
    Observable<BaseResponseEntity> getUserPenBooks(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/addOrEidtBook")
    Observable<BaseResponseEntity> addOrEidtBook(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherPen/getUserBookPagesByCBid")
    Observable<BaseResponseEntity> getUserBookPagesByCBid(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherClass/getWytClasses")
    Observable<BaseResponseEntity> getWytClasses(@retrofit2.w.c_2 Map<String, Object> params);

    @retrofit2.w.d_2
    @l("TeacherHomework/getPaperHomeworkHistory")
    Observable<BaseResponseEntity> getPaperHomeworkHistory(@retrofit2.w.c_2 Map<String, Object> params);
}
