/*
 * Wraps the teacher-side paper and homework requests. Each public method builds a request body
 * with a new WrittenPaperRemote and sends it through the matching RetrofitClient.getAltApi()
 * endpoint. It runs the call through SchedulerTransformer.ioToMainTransformer(context) and
 * registers the subscription with DisposableManager under a string key. Most endpoints return raw
 * String bodies that are parsed with Gson into a bean; getTestsRecordByPracticeids receives its
 * bean already typed. Results go to a per-endpoint callback interface, each with onSuccess(bean)
 * and onFail(String). The only shared state is the Context given at construction, which every
 * request uses both for its WrittenPaperRemote and its scheduler transformer.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brivetro.teacher.javabean.NewSelfHomeworkTestBean;
import com.brivetro.teacher.javabean.PaperByPackageBean;
import com.brivetro.teacher.javabean.PaperHomeworkHistoryBean;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;
import com.brivetro.teacher.javabean.PaperPackageBean;
import com.brivetro.teacher.javabean.PaperStructureInfoBean;
import com.brivetro.teacher.javabean.SelfHomeworkTestBean;
import com.brivetro.teacher.javabean.TestsRecordByPracticeidsBean;
import com.brivetro.teacher.javabean.UnitPaperListBean;
import com.brivetro.teacher.remote.base.DisposableManager;
import com.brivetro.teacher.remote.base.ResponseSubscriber;
import com.brivetro.teacher.remote.base.RetrofitClient;
import com.brivetro.teacher.remote.base.SchedulerTransformer;
import com.brivetro.teacher.remote.data.WrittenPaperRemote;

import io.reactivex.disposables.Disposable;

/**
 * Instances keep nothing between calls except the context, so one instance can start several
 * requests at once; each method creates its own WrittenPaperRemote and subscriber.
 */
public class WrittenPaperUtils {
    private static final String TAG = "WrittenPaperUtils";
    /**
     * Passed to every WrittenPaperRemote and to ioToMainTransformer; it is stored without a null
     * check, so a null context only surfaces when a request method runs.
     */
    private Context context;
    public WrittenPaperUtils(Context context){
        this.context = context;
    }
    //按练习id获取试题记录
    public void getTestsRecordByPracticeids(String practiceids, TestsRecordByPracticeidsCallback callback){
        WrittenPaperRemote remote = new WrittenPaperRemote(context);
        // Unlike the other methods, the subscriber here is typed with
        // TestsRecordByPracticeidsBean, so no Gson parsing happens in this class and the bean
        // reaches the callback as delivered.
        RetrofitClient.getAltApi().getTestsRecordByPracticeids(remote.getPracticeByIds(practiceids))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<TestsRecordByPracticeidsBean>() {
                    @Override
                    protected void onFailure(String error) {
                        Log.d(TAG, "getPracticeTestsForPreview:onFailure: "+error);
                        callback.onFail(error);
                    }
                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        // Subscriptions are stored under this key in DisposableManager; the other
                        // methods use their own keys, some of which are shared between two
                        // methods.
                        DisposableManager.getInstance().addDisposable("TeacherHomework/getTestsRecordByPracticeids", disposable);
                    }
                    @Override
                    protected void onSuccess(TestsRecordByPracticeidsBean response) {
                        callback.onSuccess(response);
                    }
                });
    }
    /**
     * Callback pair for getTestsRecordByPracticeids; onFail receives the error text from
     * ResponseSubscriber.onFailure unchanged.
     */
    public interface TestsRecordByPracticeidsCallback{
        void onSuccess(TestsRecordByPracticeidsBean bean);
        void onFail(String error);
    }
    //按套餐获取套卷
    public void getPaperByPackage(String subject,String unitids, PaperByPackageCallback callback){
        WrittenPaperRemote remote = new WrittenPaperRemote(context);
        // The request body is built from subject and unitids only, in that order.
        RetrofitClient.getAltApi().getPaperByPackage(remote.getPaperByPackage(subject,unitids))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String error) {
                        Log.d(TAG, "getPaperByPackage:onFailure: "+error);
                        callback.onFail(error);
                    }
                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("Teachertool/getPaperByPackage", disposable);
                    }
                    @Override
                    protected void onSuccess(String response) {
                        Log.d(TAG, "getPaperByPackage:onSuccess: "+response);
                        Gson gson = new Gson();
                        // This parse is not wrapped in try/catch, so malformed JSON throws out of
                        // onSuccess without reaching either callback. An empty response makes Gson
                        // return null, which is passed on as a null bean.
                        PaperByPackageBean bean = gson.fromJson(response,PaperByPackageBean.class);
                        callback.onSuccess(bean);
                    }
                });
    }
    public interface PaperByPackageCallback{
        void onSuccess(PaperByPackageBean bean);
        void onFail(String error);
    }
    //获取套卷历史记录
    public void getPaperHomeworkHistory(String versionid,String schoolid, PaperHomeworkHistoryCallback callback){
        WrittenPaperRemote remote = new WrittenPaperRemote(context);
        // The body is built by WrittenPaperRemote.getPaperStructure with versionid and schoolid;
        // getPaperStructureInfo below uses getPaperStructureById instead.
        RetrofitClient.getAltApi().getPaperHomeworkHistory(remote.getPaperStructure(versionid,schoolid))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String error) {
                        Log.d(TAG, "getPaperHomeworkHistory:onFailure: "+error);
                        callback.onFail(error);
                    }
                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("Teachertool/getPaperHomeworkHistory", disposable);
                    }
                    @Override
                    protected void onSuccess(String response) {
                        Log.d(TAG, "getPaperHomeworkHistory:onSuccess: "+response);
                        Gson gson = new Gson();
                        // Same parsing behaviour as getPaperByPackage: no exception handling, and
                        // an empty body yields a null bean.
                        PaperHomeworkHistoryBean bean = gson.fromJson(response,PaperHomeworkHistoryBean.class);
                        callback.onSuccess(bean);
                    }
                });
    }
    /**
     * Callback pair for getPaperHomeworkHistory.
     */
    public interface PaperHomeworkHistoryCallback{
        void onSuccess(PaperHomeworkHistoryBean bean);
        void onFail(String error);
    }
    //获取试卷套餐
    public void getPaperPackage(String versionid,String schoolid,String category,String subject, final PaperPackageCallback callback){
        WrittenPaperRemote remote = new WrittenPaperRemote(context);
        // The four arguments go to WrittenPaperRemote.getPaperPackage in the order versionid,
        // schoolid, category, subject.
        RetrofitClient.getAltApi().getPaperPackage(remote.getPaperPackage(versionid,schoolid,category,subject))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String error) {
                        Log.d(TAG, "getPaperPackage:onFailure: "+error);
                        callback.onFail(error);
                    }
                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        // Both getPaperPackage overloads register under this same key.
                        DisposableManager.getInstance().addDisposable("Teachertool/getPaperPackage", disposable);
                    }
                    @Override
                    protected void onSuccess(String response) {
                        Log.d(TAG, "getPaperPackage:onSuccess: "+response);
                        Gson gson = new Gson();
                        // Not guarded by try/catch, unlike the preview and self-homework methods
                        // further down.
                        PaperPackageBean bean = gson.fromJson(response,PaperPackageBean.class);
                        callback.onSuccess(bean);
                    }
                });
    }
    /**
     * Shared by both getPaperPackage overloads, so callers handle typed and untyped results the
     * same way.
     */
    public interface PaperPackageCallback{
        void onSuccess(PaperPackageBean bean);
        void onFail(String error);
    }
    //按类型获取试卷套餐
    public void getPaperPackage(String versionid,String schoolid,String category,String subject,String type, final PaperPackageCallback callback){
        WrittenPaperRemote remote = new WrittenPaperRemote(context);
        // The request goes through the same getPaperPackage call as the other getPaperPackage overload, with
        // the request built by getPaperPackageByType so it carries type.
        RetrofitClient.getAltApi().getPaperPackage(remote.getPaperPackageByType(versionid,schoolid,category,subject,type))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String error) {
                        Log.d(TAG, "getPaperPackage:onFailure: "+error);
                        callback.onFail(error);
                    }
                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("Teachertool/getPaperPackage", disposable);
                    }
                    @Override
                    protected void onSuccess(String response) {
                        Log.d(TAG, "getPaperPackage:onSuccess: "+response);
                        Gson gson = new Gson();
                        PaperPackageBean bean = gson.fromJson(response,PaperPackageBean.class);
                        // Logs the parsed bean through its toString, after the raw response was
                        // logged on the line above.
                        Log.d(TAG, "getPaperPackage:onSuccess: "+bean);
                        callback.onSuccess(bean);
                    }
                });
    }
    //获取试卷详情
    public void getPaperStructureInfo(String id, final PaperStructureInfoCallback callback){
        WrittenPaperRemote remote = new WrittenPaperRemote(context);
        // Only the single id is sent; the body comes from
        // WrittenPaperRemote.getPaperStructureById.
        RetrofitClient.getAltApi().getPaperStructureInfo(remote.getPaperStructureById(id))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String error) {
                        Log.d(TAG, "getPaperStructureInfo:onFailure: "+error);
                        callback.onFail(error);
                    }
                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("Teachertool/getPaperStructureInfo", disposable);
                    }
                    @Override
                    protected void onSuccess(String response) {
                        Log.d(TAG, "getPaperStructureInfo:onSuccess: "+response);
                        Gson gson = new Gson();
                        // A parse exception here is not caught and leaves onSuccess without
                        // calling the callback.
                        PaperStructureInfoBean bean = gson.fromJson(response,PaperStructureInfoBean.class);
                        callback.onSuccess(bean);
                    }
                });
    }
    /**
     * Callback pair for getPaperStructureInfo.
     */
    public interface PaperStructureInfoCallback{
        void onSuccess(PaperStructureInfoBean bean);
        void onFail(String error);
    }
    //套卷试题预览
    public void getPracticeTestsForPreview(String unitids, String subject, String type, Boolean rand, final PracticeTestsPreviewCallback callback){
        WrittenPaperRemote remote = new WrittenPaperRemote(context);
        // The Boolean rand is passed through as given, together with unitids, subject and type, to
        // build the preview request.
        RetrofitClient.getAltApi().getPracticeTestsForPreview(remote.getPracticeTestsForPreview(unitids, subject, type,rand))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String error) {
                        Log.d(TAG, "getPracticeTestsForPreview:onFailure: "+error);
                        callback.onFail(error);
                    }
                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("TeacherHomework/getPracticeTestsForPreview", disposable);
                    }
                    @Override
                    protected void onSuccess(String response) {
                        Log.d(TAG, "getPracticeTestsForPreview:onSuccess: "+response);
                        try{//tests数据可能为空
                            String json = response;
                            //config为空数组时改为对象形式再解析
                            if(json.contains("\"config\":[]") && !json.contains("\"config\":{\"config\":[]}")){json = json.replace("\"config\":[]","\"config\":{\"config\":[]}");}
                            // Malformed JSON makes parse throw, and a top-level value that is not
                            // an object makes getAsJsonObject throw; both land in the catch below.
                            JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                            // Only the "tests" member is converted. If it is absent, get returns
                            // null and Gson returns null for a null element, so the callback gets
                            // onSuccess(null) rather than onFail.
                            JsonElement tests = jsonObject.get("tests");
                            Gson gson = new Gson();
                            PaperHomeworkPreviewBean bean = gson.fromJson(tests,PaperHomeworkPreviewBean.class);
                            callback.onSuccess(bean);
                        }catch (Exception e){
                            callback.onFail("数据为空");
                        }
                    }
                });
    }
    /**
     * Callback pair for getPracticeTestsForPreview; its onFail receives either the network error
     * text or the fixed empty-data message.
     */
    public interface PracticeTestsPreviewCallback{
        void onSuccess(PaperHomeworkPreviewBean bean);
        void onFail(String error);
    }

    //自选作业试题预览
    public void getZzOrZnForPreview(String unitids, String subject, String type, String extra, final ZzOrZnPreviewCallback callback){
        WrittenPaperRemote remote = new WrittenPaperRemote(context);
        // This goes to the getSelfHomeworkTestsForPreview endpoint with the extra string. Unlike
        // getPracticeTestsForPreview, no config rewrite is applied before parsing.
        RetrofitClient.getAltApi().getSelfHomeworkTestsForPreview(remote.getSelfHomeworkTestsForPreview(unitids, subject, type, extra))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String error) {
                        Log.d(TAG, "getZzOrZnForPreview:onFailure: "+error);
                        callback.onFail(error);
                    }
                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        // Uses the same DisposableManager key as getPracticeTestsForPreview, so
                        // both preview requests are stored under one entry name.
                        DisposableManager.getInstance().addDisposable("TeacherHomework/getPracticeTestsForPreview", disposable);
                    }
                    @Override
                    protected void onSuccess(String response) {
                        Log.d(TAG, "getZzOrZnForPreview:onSuccess: "+response);
                        try{//数据可能为空
                            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                            // As in getPracticeTestsForPreview, a missing "tests" member gives a
                            // null bean passed to onSuccess. Parse errors, or exceptions from the
                            // callback, fall through to onFail with a fixed message.
                            JsonElement tests = jsonObject.get("tests");
                            Gson gson = new Gson();
                            PaperHomeworkPreviewBean bean = gson.fromJson(tests,PaperHomeworkPreviewBean.class);
                            callback.onSuccess(bean);
                        }catch (Exception e){
                            callback.onFail("列表数据为空");
                        }
                    }
                });
    }
    /**
     * Callback pair for getZzOrZnForPreview; it receives the same bean type as the practice
     * preview.
     */
    public interface ZzOrZnPreviewCallback{
        void onSuccess(PaperHomeworkPreviewBean bean);
        void onFail(String error);
    }
    //自选作业试题列表
    public void getSelfHomeworkTestList(String versionid,String schoolid, String bindgrade, String unitids, final SelfHomeworkTestCallback callback){
        WrittenPaperRemote remote = new WrittenPaperRemote(context);
        // The body is built from versionid, schoolid, bindgrade and unitids;
        // getNewSelfHomeworkTestList sends the identical request.
        RetrofitClient.getAltApi().getSelfHomeworkTestList(remote.getSelfHomeworkTestList(versionid,schoolid, bindgrade, unitids))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String error) {
                        Log.d(TAG, "getSelfHomeworkTestList:onFailure: "+error);
                        callback.onFail(error);
                    }
                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("TeacherHomework/getSelfHomeworkTestList", disposable);
                    }
                    @Override
                    protected void onSuccess(String response) {
                        Log.d(TAG, "getSelfHomeworkTestList:onSuccess: "+response);
                        try{//数据可能为空
                            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                            Gson gson = new Gson();
                            // The whole top-level object is mapped, not a single member as in the
                            // preview methods. A non-object response throws at getAsJsonObject and
                            // is reported through onFail.
                            SelfHomeworkTestBean bean = gson.fromJson(jsonObject,SelfHomeworkTestBean.class);
                            callback.onSuccess(bean);
                        }catch (Exception e){
                            callback.onFail("数据为空");
                        }
                    }
                });
    }
    /**
     * Callback pair for getSelfHomeworkTestList.
     */
    public interface SelfHomeworkTestCallback{
        void onSuccess(SelfHomeworkTestBean bean);
        void onFail(String error);
    }
    //自选作业试题列表,解析为NewSelfHomeworkTestBean
    public void getNewSelfHomeworkTestList(String versionid,String schoolid, String bindgrade, String unitids, final NewSelfHomeworkTestCallback callback){
        WrittenPaperRemote remote = new WrittenPaperRemote(context);
        // The request and endpoint match getSelfHomeworkTestList exactly; only the target bean
        // class differs.
        RetrofitClient.getAltApi().getSelfHomeworkTestList(remote.getSelfHomeworkTestList(versionid,schoolid, bindgrade, unitids))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String error) {
                        Log.d(TAG, "getSelfHomeworkTestList:onFailure: "+error);
                        callback.onFail(error);
                    }
                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        // Shares its DisposableManager key with getSelfHomeworkTestList.
                        DisposableManager.getInstance().addDisposable("TeacherHomework/getSelfHomeworkTestList", disposable);
                    }
                    @Override
                    protected void onSuccess(String response) {
                        Log.d(TAG, "getSelfHomeworkTestList:onSuccess: "+response);
                        try{//列表数据可能为空
                            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                            Gson gson = new Gson();
                            // Parsed into NewSelfHomeworkTestBean. An exception here, or one from
                            // the caller's onSuccess, ends in onFail("列表数据为空").
                            NewSelfHomeworkTestBean bean = gson.fromJson(jsonObject,NewSelfHomeworkTestBean.class);
                            callback.onSuccess(bean);
                        }catch (Exception e){
                            callback.onFail("列表数据为空");
                        }
                    }
                });
    }
    /**
     * Callback pair for getNewSelfHomeworkTestList.
     */
    public interface NewSelfHomeworkTestCallback{
        void onSuccess(NewSelfHomeworkTestBean bean);
        void onFail(String error);
    }
    //获取套卷列表
    public void getUnitPaperList(String versionid,String schoolid, String unitids, String structureType, final UnitPaperListCallback callback){
        // Removes a single trailing comma, so "12,15," becomes "12,15" but "12,," only becomes
        // "12,". An empty string passes through unchanged, and a null unitids throws before any
        // request is made.
        if(unitids.endsWith(",")){unitids = unitids.substring(0,unitids.length()-1);}
        WrittenPaperRemote remote = new WrittenPaperRemote(context);
        // structureType is passed last, after the trimmed unitids, to
        // WrittenPaperRemote.getUnitPaperList.
        RetrofitClient.getAltApi().getUnitPaperList(remote.getUnitPaperList(versionid,schoolid, unitids, structureType))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String error) {
                        Log.d(TAG, "getUnitPaperList:onFailure: "+error);
                        callback.onFail(error);
                    }
                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("Teachertool/getUnitPaperList", disposable);
                    }
                    @Override
                    protected void onSuccess(String response) {
                        Log.d(TAG, "getUnitPaperList:onSuccess: "+response);
                        Gson gson = new Gson();
                        // Parsed without try/catch, as in the other package and structure methods;
                        // an empty body yields a null bean.
                        UnitPaperListBean bean = gson.fromJson(response,UnitPaperListBean.class);
                        callback.onSuccess(bean);
                    }
                });
    }
    /**
     * Callback pair for getUnitPaperList.
     */
    public interface UnitPaperListCallback{
        void onSuccess(UnitPaperListBean bean);
        void onFail(String error);
    }
}
