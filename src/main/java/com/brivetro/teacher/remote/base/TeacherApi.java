/*
 * Retrofit interface of the teacher endpoints. Each method POSTs its params map as form fields to
 * a path under the client's base URL and emits the reply as a BaseResponseEntity, which a
 * ResponseSubscriber then parses. RetrofitClient creates the implementation, and the paths fall
 * under five prefixes: TeacherHomework, TeacherPen, TeacherAiHomework, Teachertool and
 * TeacherClass.
 */
package com.brivetro.teacher.remote.base;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TeacherApi {
    /**
     * FormUrlEncoded makes Retrofit send each map entry as a field of an
     * application/x-www-form-urlencoded body; it needs at least one FieldMap or Field parameter,
     * which every method here has.
     */
    @FormUrlEncoded
    @POST("TeacherHomework/getUserKnowledgeLevelsForHomework")
    Observable<BaseResponseEntity> getUserKnowledgeLevelsForHomework(@FieldMap Map<String, Object> params);

    /**
     * Paths have no leading slash, so Retrofit resolves them relative to the base URL: a base
     * ending in api/ plus TeacherPen/getUserCollectDetainInfo gives
     * .../api/TeacherPen/getUserCollectDetainInfo.
     */
    @FormUrlEncoded
    @POST("TeacherPen/getUserCollectDetainInfo")
    Observable<BaseResponseEntity> getUserCollectDetainInfo(@FieldMap Map<String, Object> params);

    /**
     * Retrofit checks a method's annotations when that method is first invoked, so a malformed
     * declaration fails at that call, not when RetrofitClient creates the service.
     */
    @FormUrlEncoded
    @POST("TeacherPen/getPenBookByAddress")
    Observable<BaseResponseEntity> getPenBookByAddress(@FieldMap Map<String, Object> params);

    /**
     * An HTTP error status arrives as an HttpException through onError, which ResponseSubscriber
     * reports as networkError because it is not one of the connectivity types.
     */
    @FormUrlEncoded
    @POST("TeacherAiHomework/getAiHomeworkClass")
    Observable<BaseResponseEntity> getAiHomeworkClass(@FieldMap Map<String, Object> params);

    /**
     * The Java method name does not pick the endpoint; only the POST path does, so getOssConf
     * posts to OssConf.
     */
    @FormUrlEncoded
    @POST("TeacherPen/OssConf")
    Observable<BaseResponseEntity> getOssConf(@FieldMap Map<String, Object> params);

    /**
     * Path segments are case-sensitive, so the Teachertool prefix is sent exactly as written and
     * is distinct from a TeacherTool path.
     */
    @FormUrlEncoded
    @POST("Teachertool/getPaperStructureInfo")
    Observable<BaseResponseEntity> getPaperStructureInfo(@FieldMap Map<String, Object> params);

    /**
     * The requestType field that PublicParamsBuilder sets to "GET" is only a form value; the HTTP
     * method stays POST.
     */
    @FormUrlEncoded
    @POST("TeacherHomework/getSelfHomeworkTestsForPreview")
    Observable<BaseResponseEntity> getSelfHomeworkTestsForPreview(@FieldMap Map<String, Object> params);

    /**
     * OkHttp's cache stores only GET responses, so these POST calls always reach the network
     * despite the client's disk cache.
     */
    @FormUrlEncoded
    @POST("TeacherHomework/getClassStuInfoById")
    Observable<BaseResponseEntity> getClassStuInfoById(@FieldMap Map<String, Object> params);

    /**
     * Every endpoint shares the same envelope, so the declared return type says nothing about the
     * payload; the type argument of the ResponseSubscriber used at the call site decides how info
     * is decoded.
     */
    @FormUrlEncoded
    @POST("TeacherHomework/getSelfHomeworkTestList")
    Observable<BaseResponseEntity> getSelfHomeworkTestList(@FieldMap Map<String, Object> params);

    /**
     * Endpoints whose names start with add, update, move, del or submit return the same envelope
     * and go through the same parsing as the reads.
     */
    @FormUrlEncoded
    @POST("TeacherPen/addUserPenBookCollectDetails")
    Observable<BaseResponseEntity> addUserPenBookCollectDetails(@FieldMap Map<String, Object> params);

    /**
     * No request is sent until the Observable is subscribed, and each subscription sends a new
     * request; composing with SchedulerTransformer keeps that work off the main thread.
     */
    @FormUrlEncoded
    @POST("TeacherAiHomework/getQkUserPens")
    Observable<BaseResponseEntity> getQkUserPens(@FieldMap Map<String, Object> params);

    /**
     * Map values are Objects, so Retrofit turns each into text (by default with toString()); for
     * example, the Integer 0 that PublicParamsBuilder puts under fileNum is sent as "0".
     */
    @FormUrlEncoded
    @POST("TeacherHomework/submitScoreForZw")
    Observable<BaseResponseEntity> submitScoreForZw(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/updateUserPenBookCollectName")
    Observable<BaseResponseEntity> updateUserPenBookCollectName(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/updateDigitizationTexts")
    Observable<BaseResponseEntity> updateDigitizationTexts(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Teachertool/getReportComposition")
    Observable<BaseResponseEntity> getReportComposition(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Teachertool/getUnitPaperList")
    Observable<BaseResponseEntity> getUnitPaperList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Teachertool/getPaperByPackage")
    Observable<BaseResponseEntity> getPaperByPackage(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/moveUserPenBookCollectDetails")
    Observable<BaseResponseEntity> moveUserPenBookCollectDetails(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherClass/getClassStudentApplys")
    Observable<BaseResponseEntity> getClassStudentApplys(@FieldMap Map<String, Object> params);

    /**
     * A slow reply is cut off by the shared client's 10-second read timeout and then arrives
     * through onError.
     */
    @FormUrlEncoded
    @POST("TeacherHomework/getWytHomeworkList")
    Observable<BaseResponseEntity> getWytHomeworkList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/getUserBookPagesForCollect")
    Observable<BaseResponseEntity> getUserBookPagesForCollect(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherAiHomework/submitPracticeRecord")
    Observable<BaseResponseEntity> submitPracticeRecord(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherAiHomework/getAiHomeworkDetails")
    Observable<BaseResponseEntity> getAiHomeworkDetails(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/getPageDigitization")
    Observable<BaseResponseEntity> getPageDigitization(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Teachertool/getCompositionError")
    Observable<BaseResponseEntity> getCompositionError(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Teachertool/exportClassReportComposition")
    Observable<BaseResponseEntity> exportClassReportComposition(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherAiHomework/getUserWrongTests")
    Observable<BaseResponseEntity> getUserWrongTests(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/addShareInfos")
    Observable<BaseResponseEntity> addShareInfos(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherAiHomework/getAiHomeworkCounts")
    Observable<BaseResponseEntity> getAiHomeworkCounts(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Teachertool/getPaperPackage")
    Observable<BaseResponseEntity> getPaperPackage(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherHomework/getUserWordPartLevelsForHomework")
    Observable<BaseResponseEntity> getUserWordPartLevelsForHomework(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherAiHomework/getCountUserAiBooks")
    Observable<BaseResponseEntity> getCountUserAiBooks(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherHomework/getStudentSmartLevelDetails")
    Observable<BaseResponseEntity> getStudentSmartLevelDetails(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherClass/getClassUsersByCid")
    Observable<BaseResponseEntity> getClassUsersByCid(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherAiHomework/getAiHomeworkAnswerSheetTests")
    Observable<BaseResponseEntity> getAiHomeworkAnswerSheetTests(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/addUserPenBookPages")
    Observable<BaseResponseEntity> addUserPenBookPages(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherAiHomework/getAiHomeworkPenPages")
    Observable<BaseResponseEntity> getAiHomeworkPenPages(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/addUserPenBookCollect")
    Observable<BaseResponseEntity> addUserPenBookCollect(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherHomework/getTestsRecordByPracticeids")
    Observable<BaseResponseEntity> getTestsRecordByPracticeids(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/delUserPenBookCollectDetail")
    Observable<BaseResponseEntity> delUserPenBookCollectDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Teachertool/generalBasicOCR")
    Observable<BaseResponseEntity> generalBasicOCR(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Teachertool/getUserDetailInfo")
    Observable<BaseResponseEntity> getUserDetailInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherHomework/getClassSmartLevels")
    Observable<BaseResponseEntity> getClassSmartLevels(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/getUserCollectsForAdd")
    Observable<BaseResponseEntity> getUserCollectsForAdd(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Teachertool/getCompositionScoreDetail2")
    Observable<BaseResponseEntity> getCompositionScoreDetail2(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherHomework/getHomeworkInfoForStudentComposition")
    Observable<BaseResponseEntity> getHomeworkInfoForStudentComposition(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherHomework/getPracticeTestsForPreview")
    Observable<BaseResponseEntity> getPracticeTestsForPreview(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/getUserPenBookCollectsForPage")
    Observable<BaseResponseEntity> getUserPenBookCollectsForPage(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/getZWPages")
    Observable<BaseResponseEntity> getZWPages(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherHomework/getHomeworkClassUnsubmitUsers")
    Observable<BaseResponseEntity> getHomeworkClassUnsubmitUsers(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/getUserBooksForCollect")
    Observable<BaseResponseEntity> getUserBooksForCollect(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/getUserPenBooks")
    Observable<BaseResponseEntity> getUserPenBooks(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/addOrEidtBook")
    Observable<BaseResponseEntity> addOrEidtBook(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherPen/getUserBookPagesByCBid")
    Observable<BaseResponseEntity> getUserBookPagesByCBid(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("TeacherClass/getWytClasses")
    Observable<BaseResponseEntity> getWytClasses(@FieldMap Map<String, Object> params);

    /**
     * Adding an endpoint needs only a new method with the same two annotations and parameter
     * shape; RetrofitClient needs no change because it creates the whole interface.
     */
    @FormUrlEncoded
    @POST("TeacherHomework/getPaperHomeworkHistory")
    Observable<BaseResponseEntity> getPaperHomeworkHistory(@FieldMap Map<String, Object> params);
}
