/*
 * Wraps a set of homework, answer-sheet, pen and practice-record server calls so that callers get
 * typed beans back through small callback interfaces. Each public method follows the same path. An
 * ExercisesData builder turns the given ids and token into the request argument, and
 * RetrofitClient.getApi() turns that into an observable.
 * SchedulerTransformer.ioToMainTransformer(context) is composed on, and a ResponseSubscriber
 * forwards its onSuccess or onFailure to the matching callback, while its attachDisposable hands
 * the subscription to the DisposableManager singleton. Besides the context, the only shared state
 * is the exercisesData field, which two methods read; the calls are independent and need no
 * particular order.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.util.Log;

import com.brivetro.teacher.javabean.CountUserAiBooksBean;
import com.brivetro.teacher.javabean.GetAiHomeworkAnswerSheetTestsBean;
import com.brivetro.teacher.javabean.GetAiHomeworkClassBean;
import com.brivetro.teacher.javabean.GetAiHomeworkCountsBean;
import com.brivetro.teacher.javabean.GetAiHomeworkDetailsBean;
import com.brivetro.teacher.javabean.GetAiHomeworkPenPagesBean;
import com.brivetro.teacher.javabean.GetQkUserPensBean;
import com.brivetro.teacher.javabean.SubmitPracticeRecordBean;
import com.brivetro.teacher.javabean.UserWrongTestsBean;
import com.brivetro.teacher.remote.base.DisposableManager;
import com.brivetro.teacher.remote.base.ResponseSubscriber;
import com.brivetro.teacher.remote.base.RetrofitClient;
import com.brivetro.teacher.remote.base.SchedulerTransformer;
import com.brivetro.teacher.remote.data.ExercisesData;

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-request state, so one instance can start several requests at once; each result
 * reaches only the callback given to that call, and every method returns before its result
 * arrives.
 */
public class ExercisesUtils {
    /**
     * Built once in the constructor; only getAiHomeworkClass and getCountUserAiBooks read it,
     * while the other methods build their own ExercisesData from the same context.
     */
    private ExercisesData exercisesData;
    /**
     * Shared by every ExercisesData built in this class and by each scheduler transformer composed
     * onto a request.
     */
    private Context context;

    /**
     * Keeps the context reference as given and builds the shared exercisesData from it straight
     * away, so the field is ready before any request method runs.
     */
    public ExercisesUtils(Context context) {
        this.context = context;
        this.exercisesData = new ExercisesData(context);
    }

    /**
     * Called from the subscriber in getAiHomeworkClass: onSuccess gets the parsed bean, onFailure
     * gets the message string that the subscriber received.
     */
    public interface GetAiHomeworkClassCallback{
        void onSuccess(GetAiHomeworkClassBean bean);
        void onFailure(String errMessage);
    }

    public void getAiHomeworkClass(String uid, String accessToken, GetAiHomeworkClassCallback callback){
        // Uses the shared field rather than a fresh ExercisesData; uid and accessToken reach the
        // server only through the argument that getAiHomeworkClass builds.
        RetrofitClient.getApi().getAiHomeworkClass(exercisesData.getAiHomeworkClass(uid,accessToken))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<GetAiHomeworkClassBean>() {
                    @Override
                    protected void onFailure(String message) {
                        // Logging comes before the callback, so the log records the outcome even
                        // if the callback itself throws.
                        Log.d("ExercisesUtils","getAiHomeworkClass:onFailure: " + message);
                        callback.onFailure(message);
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        // Every request in this class registers its Disposable under the same
                        // empty-string key, so the manager cannot tell one request from another by
                        // key.
                        DisposableManager.getInstance().addDisposable("",disposable);
                    }

                    @Override
                    protected void onSuccess(GetAiHomeworkClassBean bean) {
                        Log.d("ExercisesUtils","getAiHomeworkClass:onSuccess: " + bean);
                        // The callback is first dereferenced here, so a null callback fails with a
                        // NullPointerException when the response arrives, not when the request is
                        // made.
                        callback.onSuccess(bean);
                    }
                });
    }

    public interface GetAiHomeworkDetailsCallback{
        void onSuccess(GetAiHomeworkDetailsBean bean);
        void onFailure(String errMessage);
    }

    public void getAiHomeworkDetails(String uid, String accessToken, GetAiHomeworkDetailsCallback callback){
        // A new builder made from the stored context, so this request does not depend on the state
        // of the shared field.
        ExercisesData exercisesData = new ExercisesData(context);
        RetrofitClient.getApi().getAiHomeworkDetails(exercisesData.getAiHomeworkDetails(uid,accessToken))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<GetAiHomeworkDetailsBean>() {
                    @Override
                    protected void onFailure(String message) {
                        Log.d("ExercisesUtils","getAiHomeworkDetails:onFailure: " + message);
                        callback.onFailure(message);
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("",disposable);
                    }

                    @Override
                    protected void onSuccess(GetAiHomeworkDetailsBean bean) {
                        Log.d("ExercisesUtils","getAiHomeworkDetails:onSuccess: " + bean);
                        callback.onSuccess(bean);
                    }
                });
    }

    /**
     * Same two-method shape as the other callbacks; only the bean type differs.
     */
    public interface GetAiHomeworkAnswerSheetTestsCallback{
        void onSuccess(GetAiHomeworkAnswerSheetTestsBean bean);
        void onFailure(String errMessage);
    }

    /**
     * Same request path as getAiHomeworkDetails, differing only in the builder method, the API
     * method and the bean type.
     */
    public void getAiHomeworkAnswerSheetTests(String uid, String accessToken, GetAiHomeworkAnswerSheetTestsCallback callback){
        ExercisesData exercisesData = new ExercisesData(context);
        RetrofitClient.getApi().getAiHomeworkAnswerSheetTests(exercisesData.getAiHomeworkAnswerSheetTests(uid,accessToken))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<GetAiHomeworkAnswerSheetTestsBean>() {
                    @Override
                    protected void onFailure(String message) {
                        Log.d("ExercisesUtils","getAiHomeworkAnswerSheetTests:onFailure: " + message);
                        // The failure message is passed on unchanged; no retry is made here, so a
                        // caller that wants one must call the method again.
                        callback.onFailure(message);
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("",disposable);
                    }

                    @Override
                    protected void onSuccess(GetAiHomeworkAnswerSheetTestsBean bean) {
                        Log.d("ExercisesUtils","getAiHomeworkAnswerSheetTests:onSuccess: " + bean);
                        callback.onSuccess(bean);
                    }
                });
    }

    public interface GetAiHomeworkCountsCallback{
        void onSuccess(GetAiHomeworkCountsBean bean);
        void onFailure(String errMessage);
    }

    /**
     * Each call gets its own subscriber, so a failure of this counts request has no effect on any
     * other request in flight.
     */
    public void getAiHomeworkCounts(String uid, String accessToken, GetAiHomeworkCountsCallback callback){
        ExercisesData exercisesData = new ExercisesData(context);
        RetrofitClient.getApi().getAiHomeworkCounts(exercisesData.getAiHomeworkCounts(uid,accessToken))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<GetAiHomeworkCountsBean>() {
                    @Override
                    protected void onFailure(String message) {
                        Log.d("ExercisesUtils","getAiHomeworkCounts:onFailure: " + message);
                        callback.onFailure(message);
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("",disposable);
                    }

                    @Override
                    protected void onSuccess(GetAiHomeworkCountsBean bean) {
                        Log.d("ExercisesUtils","getAiHomeworkCounts:onSuccess: " + bean);
                        // The bean goes to the callback exactly as the subscriber delivered it,
                        // with no checks or defaults applied in this class.
                        callback.onSuccess(bean);
                    }
                });
    }

    public interface CountUserAiBooksCallback{
        void onSuccess(CountUserAiBooksBean bean);
        void onFailure(String errMessage);
    }

    /**
     * Takes no uid or token: the request argument is built by exercisesData.getCountUserAiBooks()
     * with no input from the caller.
     */
    public void getCountUserAiBooks(CountUserAiBooksCallback callback){
        RetrofitClient.getApi().getCountUserAiBooks(exercisesData.getCountUserAiBooks())
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<CountUserAiBooksBean>() {
                    @Override
                    protected void onFailure(String message) {
                        Log.d("ExercisesUtils","getCountUserAiBooks:onFailure: " + message);
                        callback.onFailure(message);
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("",disposable);
                    }

                    @Override
                    protected void onSuccess(CountUserAiBooksBean bean) {
                        Log.d("ExercisesUtils","getCountUserAiBooks:onSuccess: " + bean);
                        callback.onSuccess(bean);
                    }
                });
    }

    public interface GetQkUserPensCallback{
        void onSuccess(GetQkUserPensBean bean);
        void onFailure(String errMessage);
    }

    /**
     * Takes a studentId rather than a uid; it is passed as the first argument of
     * ExercisesData.getQkUserPens, with the token second.
     */
    public void getQkUserPens(String studentId, String accessToken, GetQkUserPensCallback callback){
        ExercisesData exercisesData = new ExercisesData(context);
        RetrofitClient.getApi().getQkUserPens(exercisesData.getQkUserPens(studentId,accessToken))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<GetQkUserPensBean>() {
                    @Override
                    protected void onFailure(String message) {
                        Log.d("ExercisesUtils","publishAIHomework:onFailure: " + message);
                        callback.onFailure(message);
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("",disposable);
                    }

                    @Override
                    protected void onSuccess(GetQkUserPensBean bean) {
                        Log.d("ExercisesUtils","publishAIHomework:onSuccess: " + bean);
                        callback.onSuccess(bean);
                    }
                });
    }

    public interface GetAiHomeworkPenPagesCallback{
        void onSuccess(GetAiHomeworkPenPagesBean bean);
        void onFailure(String errMessage);
    }

    /**
     * Same path as the other uid-and-token requests; the response arrives as a
     * GetAiHomeworkPenPagesBean.
     */
    public void getAiHomeworkPenPages(String uid, String accessToken, GetAiHomeworkPenPagesCallback callback){
        ExercisesData exercisesData = new ExercisesData(context);
        RetrofitClient.getApi().getAiHomeworkPenPages(exercisesData.getAiHomeworkPenPages(uid,accessToken))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<GetAiHomeworkPenPagesBean>() {
                    @Override
                    protected void onFailure(String message) {
                        Log.d("ExercisesUtils","getAiHomeworkPenPages:onFailure: " + message);
                        callback.onFailure(message);
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("",disposable);
                    }

                    @Override
                    protected void onSuccess(GetAiHomeworkPenPagesBean bean) {
                        Log.d("ExercisesUtils","getAiHomeworkPenPages:onSuccess: " + bean);
                        callback.onSuccess(bean);
                    }
                });
    }

    public interface SubmitPracticeRecordCallback{
        void onSuccess(SubmitPracticeRecordBean bean);
        void onFailure(String errMessage);
    }

    /**
     * The four record arguments go unchanged into ExercisesData.submitPracticeRecord, which builds
     * the request; this method checks none of them and passes a null on as it is.
     */
    public void submitPracticeRecord(String studentId, String accessToken, String pageRecords, JSONObject exercisesRecords,JSONArray articles, String annotation, SubmitPracticeRecordCallback callback){
        ExercisesData exercisesData = new ExercisesData(context);
        // The request argument is built synchronously here, before the API call, so the builder
        // reads the JSON arguments before this method returns.
        RetrofitClient.getApi().submitPracticeRecord(exercisesData.submitPracticeRecord(studentId,accessToken,pageRecords,exercisesRecords,articles,annotation))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<SubmitPracticeRecordBean>() {
                    @Override
                    protected void onFailure(String message) {
                        Log.d("ExercisesUtils","submitPracticeRecord:onFailure: " + message);
                        callback.onFailure(message);
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("",disposable);
                    }

                    @Override
                    protected void onSuccess(SubmitPracticeRecordBean bean) {
                        Log.d("ExercisesUtils","submitPracticeRecord:onSuccess: " + bean);
                        // The submitted records are not kept here; after onFailure, a retry must
                        // call submitPracticeRecord again with the same arguments.
                        callback.onSuccess(bean);
                    }
                });
    }
    public interface UserWrongTestsCallback{
        void onSuccess(UserWrongTestsBean bean);
        void onFailure(String errMessage);
    }

    /**
     * typeNo is passed to the builder as its third argument after studentId and accessToken.
     */
    public void getUserWrongTests(String studentId, String accessToken, String typeNo, UserWrongTestsCallback callback){
        ExercisesData exercisesData = new ExercisesData(context);
        RetrofitClient.getApi().getUserWrongTests(exercisesData.getUserWrongTests(studentId,accessToken,typeNo))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<UserWrongTestsBean>() {
                    @Override
                    protected void onFailure(String message) {
                        // Unlike the other requests, neither outcome is logged before the callback
                        // runs.
                        callback.onFailure(message);
                    }

                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        DisposableManager.getInstance().addDisposable("",disposable);
                    }

                    @Override
                    protected void onSuccess(UserWrongTestsBean bean) {
                        callback.onSuccess(bean);
                    }
                });
    }
}
