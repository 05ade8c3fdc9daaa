/*
 * Sends two composition requests for the current user and hands each outcome to a caller-supplied
 * callback. requestCompositionWords posts through HttpUtils.post2, parses the reply as JSON,
 * decrypts its info field with AesUtil when status is "1", and maps the result with Gson.
 * requestScoreDetail goes through RetrofitClient on ApiConfig.apiBase, switches threads with
 * SchedulerTransformer, and registers its Disposable under a fixed key. Both check NetworkUtils
 * first and send their body as a JSON string wrapped by HttpApi.buildRequestMap.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivetro.teacher.javabean.CompositionWordListBean;
import com.brivetro.teacher.javabean.ExpandedVocabularyBean;
import com.brivetro.teacher.remote.base.DisposableManager;
import com.brivetro.teacher.remote.base.ResponseSubscriber;
import com.brivetro.teacher.remote.base.RetrofitClient;
import com.brivetro.teacher.remote.base.SchedulerTransformer;

import java.util.Map;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作文接口请求工具类
 */
public class CompositionRequester {

    private Context context;

    public CompositionRequester(Context context) {
        this.context = context;
    }

    // ==================== 获取作文词汇列表 ====================

    /**
     * 词汇列表接口回调
     */
    public interface WordListCallback {
        void onSuccess(CompositionWordListBean data);
        void onError(String errorMsg);
    }

    /**
     * 请求作文词汇列表
     */
    public void requestCompositionWords(String tbId, String hmId, String unitId, String testId, WordListCallback callback) {
        // callback must not be null here: when offline it is invoked without the null check the
        // later branches use.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }

        Map<String, Object> params = buildWordParams(tbId, hmId, unitId, testId);
        HttpUtils.post2(ApiEndpoints.getCompositionWordListUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("msg", "result = " + result);

                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onError("参数解析异常");
                    return;
                }

                String status = json.optString("status");
                String info = json.optString("info");

                // Only status "1" counts as success. Any other value passes info, still
                // undecrypted, to onError as the message.
                if ("1".equals(status)) {
                    // If decryption throws, the exception is only printed and info keeps its
                    // original text, which then goes on to Gson.
                    try {
                        info = AesUtil.decrypt(MyApplication.appName, info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An empty info ends the call with neither onSuccess nor onError, so the
                    // caller gets no signal.
                    if (callback != null && !TextUtils.isEmpty(info)) {
                        Log.e("msg", "info = " + info);
                        String newContent = info.trim();
                        Gson gson = new Gson();
                        CompositionWordListBean wordListBean = gson.fromJson(newContent, CompositionWordListBean.class);
                        callback.onSuccess(wordListBean);
                    }
                } else {
                    if (callback != null) callback.onError(info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                // Any transport failure is reported as one fixed message; the throwable itself is
                // only printed.
                if (callback != null) callback.onError("网络异常，请检查网络后重试");
            }
        });
    }

    /**
     * 构建请求参数
     */
    public Map<String, Object> buildWordParams(String tbId, String hmId, String unitId, String testId) {
        // The body holds userId, word_str taken from tbId and stu_id taken from testId. It is
        // serialized to one JSON string and wrapped by HttpApi.buildRequestMap.
        JSONObject requestData = new JSONObject();
        // A JSONException from put is printed and the body built so far is still sent.
        try {
            requestData.put("userId", MyApplication.getUserId());
            requestData.put("word_str", tbId);
            requestData.put("stu_id", testId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return HttpApi.buildRequestMap(requestData.toString());
    }

    // ==================== 获取作文评分详情 ====================

    /**
     * 评分详情接口回调
     */
    public interface ScoreDetailCallback {
        void onSuccess(ExpandedVocabularyBean data);
        void onError(String errorMsg);
    }

    /**
     * 请求作文评分详情
     *
     * @param hmId 测试记录ID
     * @param testId 批改模式
     * @param unitId 学生ID
     * @param callback 回调
     */
    public void requestScoreDetail(String hmId, int testId, String unitId, ScoreDetailCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }

        Map<String, Object> params = buildScoreDetailParams(hmId, testId, unitId);

        // apiBase is read at call time, so a change made by applyEnvironment affects the next
        // request.
        RetrofitClient.createWithBaseUrl(ApiConfig.apiBase).getApiService().getCompositionScoreDetail2(params)
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<ExpandedVocabularyBean>() {
                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        // Every call registers under the same key "getCompositionScoreDetail2" in
                        // the shared DisposableManager.
                        DisposableManager.getInstance().addDisposable("getCompositionScoreDetail2", disposable);
                    }

                    @Override
                    protected void onSuccess(ExpandedVocabularyBean dictsQuerySuccessBean) {
                        // A null result reaches neither callback method.
                        if (dictsQuerySuccessBean != null && callback != null) {
                            callback.onSuccess(dictsQuerySuccessBean);
                        }

                    }
                    @Override
                    protected void onFailure(String msg) {
                        // A failure shows a toast with the message and passes it to
                        // ScoreDetailCallback.onError.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        if (callback != null) callback.onError(msg);
                    }
                });
    }

    /**
     * 构建请求参数
     */
    public Map<String, Object> buildScoreDetailParams(String hmId, int testId, String unitId) {
        // Keys differ from parameter names: hmId is sent as test_record_id, the int testId as
        // correct_mode, and unitId as stu_id.
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("userId", MyApplication.getUserId());
            requestData.put("test_record_id", hmId);
            requestData.put("correct_mode", testId);
            requestData.put("stu_id", unitId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return HttpApi.buildRequestMap(requestData.toString());
    }
}
