package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.brivetro.teacher.javabean.ExportClassReportCompositionBean;
import com.brivetro.teacher.javabean.FragmentHwDetailCompositionBean;
import com.brivetro.teacher.javabean.GroupQrcodeBean;
import com.brivetro.teacher.javabean.HomeworkClassUnsubmitUsersBean;
import com.brivetro.teacher.javabean.TeacherApplyBean;
import com.brivetro.teacher.javabean.TeacherVerifyInfoBean;
import com.brivetro.teacher.widget.TeacherPublishHomework;
import com.brivetro.teacher.widget.UpdateDataBean;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Client for the teacher-side server calls. Every method posts through HttpRequestUtil and reports
 * through its own callback interface. Responses are JSON objects with "status" and "info". Status
 * "1" means success; info is then passed through AesUtil.decrypt with MyApplication.appName before
 * parsing. uploadFile is the exception and uses info as sent. Several handlers fire no callback at
 * all on some paths (empty body, unknown status, empty info), so callers cannot count on exactly
 * one callback per call.
 */
public class HttpApi {

    private Context context;
    private static HttpApi instance;
    private TeachingDataStore dataFactory;
    private UpdateDataBean updateData;
    /**
     * Only checkOperationResult stores its request handle here, so cancelRequest can stop that
     * request and no other one started by this class.
     */
    private Callback.Cancelable pendingCall;
    private TeacherDataSyncManager classApplyDao;
    /**
     * Starts true and is cleared by cancelRequest; nothing in this class sets it back to true.
     */
    boolean retryEnabled = true;
    private String productVersion;

    private MessageBean versionInfo;


    public interface GroupQrcodeCallback {
        void OnHttpError(String s);
        void onQrcodeLoaded(GroupQrcodeBean groupQrcode);
    }
    public interface ExerciseSyncCallback {
        void OnHttpError(String errorMsg);
        void onProgress(int progress);
        void onReady();
        void onComplete();
    }
    public interface HomeworkStatusCallback {
        void onFail(String errorMsg);
        void onSucceed(String status);
    }
    public interface BooleanCallback {
        void onFail(int type, String errorMsg);
        void onResult(boolean success);
    }
    public interface SaveActionCallback {
        void onSucceed();
        void onError(String errorMsg);
    }
    public interface PublishHomeworkCallback {
        void onError(String errorMsg);
        void onPublished(TeacherPublishHomework publishHomework);
    }
    public interface TeacherApplyCallback {
        void onError(String errorMsg);
        void onApplyLoaded(TeacherApplyBean teacherApply);
    }
    public interface HomeworkDetailCallback {
        void onError(String errorMsg);
        void onDetailLoaded(FragmentHwDetailCompositionBean fragmentHwDetailCompositionBean);
    }
    public interface TeacherVerifyInfoCallback {
        void onError(String errorMsg);
        void onInfoLoaded(TeacherVerifyInfoBean teacherVerifyInfo);
    }
    public interface TaskCompleteCallback {
        void onError(String errorMsg);
        void onSucceed();
    }
    public interface ExportReportCallback {
        void OnHttpError(String erreMsg);
        void OnHttpSuccess(ExportClassReportCompositionBean exportClassReport);
    }
    public interface UnsubmitUsersCallback {
        void OnHttpError(String errorMsg);
        void onUsersLoaded(HomeworkClassUnsubmitUsersBean homeworkClassUnsubmitUsers);
    }
    public interface SyncCallback {
        void onError(String errorMsg);
        void onStart();
        void onComplete();
    }

    // 获取老师验证信息
    public void getTeacherVerifyInfo(final TeacherVerifyInfoCallback callback) {
        // The offline branch calls the callback without a null check, so callers must pass a
        // non-null callback. The response handlers below tolerate null.
        if(!NetworkUtil.isNetworkConnected(context)){
            callback.onError("网络连接异常");
            return;
        }

        // 构建参数
        Map<String, Object> params = buildVerifyInfoParams();

        // 调用 post2 方法
        HttpRequestUtil.post2(ApiUrls.teacherVerifyInfoUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                t.printStackTrace();
                if(callback != null){
                    callback.onError("网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("msg","result = " + result);
                JSONObject jsonObject = null;
                try{
                    jsonObject = new JSONObject(result);
                }catch (JSONException e) {
                    e.printStackTrace();
                    if(callback != null){
                        callback.onError("参数解析异常");
                    }
                    return;
                }
                // optString returns "" for a missing field, so a body without "status" falls into
                // the error branch below.
                String status = jsonObject.optString("status");
                String responseMsg = jsonObject.optString("info");
                try {
                    // If decryption throws, the exception is only printed and responseMsg keeps
                    // the raw info text, which is what onError then receives.
                    responseMsg = AesUtil.decrypt(MyApplication.appName,responseMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if("1".equals(status)){
                    // 网络请求成功
                    Log.e("msg","info = " + responseMsg);
                    // With status "1" but an empty decrypted info, neither onInfoLoaded nor
                    // onError is called.
                    if(!TextUtils.isEmpty(responseMsg)){
                        String  info = responseMsg.trim();
                        // 解析json
                        if(callback != null){

                            Gson gson = new Gson();
                            // A body that Gson cannot map to TeacherVerifyInfoBean makes fromJson
                            // throw out of onSuccess; this handler does not catch it.
                            TeacherVerifyInfoBean teacherVerifyInfo = gson.fromJson(info,TeacherVerifyInfoBean.class);
                            // 回调
                            callback.onInfoLoaded(teacherVerifyInfo);
                        }
                    }
                }else{
                    if(callback != null){
                        callback.onError(responseMsg);
                    }
                }
            }
        });
    }
    // 同步练习数据
    public void syncPracticeData(final SyncCallback callback) {
        // The callback is dereferenced without a null check when offline, so it must be non-null.
        if (!NetworkUtil.isNetworkConnected(context)) {
            callback.onError("无法同步练习数据，请检查您的网络连接。0x0208");
            return;
        }

        // Errors from the typed sync are passed through to the caller unchanged.
        syncDataByType("26", false, new ExerciseSyncCallback() {
            @Override
            public void OnHttpError(String errorMsg) {
                // 回调错误信息
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
            @Override
            public void onReady() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
    }

    /**
     * Cancels only a request that is still live; retryEnabled is cleared either way, even when
     * nothing was pending.
     */
    public void cancelRequest() {
        if (pendingCall != null && !pendingCall.isCancelled()) {
            pendingCall.cancel();
        }
        retryEnabled = false;
    }


    public void uploadFile(File file, final TaskCompleteCallback callback) {
        // 检查网络连接状态
        if (!NetworkUtil.isNetworkConnected(context)) {
            // The callback must be non-null here as well, since the offline branch uses it
            // directly.
            callback.onError("网络连接异常");
            return;
        }

        // 构建请求参数
        Map<String, Object> params = buildUserTempCheckParams();

        // 调用上传文件的方法
        HttpRequestUtil.uploadFile(file,ApiUrls.teacherVerifyUploadPageUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                t.printStackTrace();
                if(callback != null){
                    callback.onError("网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("msg","result = " + result);
                JSONObject jsonObject = null;
                try{
                    jsonObject = new JSONObject(result);
                }catch (JSONException e) {
                    e.printStackTrace();
                    if(callback != null){
                        callback.onError("参数解析异常");
                    }
                    return;
                }
                // Unlike the other handlers, info is not decrypted, so the toast and onError show
                // the server's text as received.
                String status = jsonObject.optString("status");
                String responseMsg = jsonObject.optString("info");
                // Both the toasts and the callbacks run only when a callback was given; with a
                // null callback the result is silent.
                if("1".equals(status)){
                    // 网络请求成功
                    if(callback != null){
                        // 提示上传成功
                        Toast.makeText(context,"上传成功",Toast.LENGTH_SHORT).show();
                        // 回调
                        callback.onSucceed();
                    }
                }else{
                    if(callback != null){
                        Toast.makeText(context,  responseMsg,Toast.LENGTH_SHORT).show();
                        callback.onError(responseMsg);
                    }
                }
            }
        });
    }


    // 布置作业
    public void publishHomework(String hw_test_id, String hw_type_name,String coName,
                                String hw_code, String hw_sub_code, String keyword,
                                String remind, String homeworkid, String ispublishtolocal,
                                String type, String btime, String etime,
                                String more_setting, String last_start, String last_end,
                                String name, String mytitle,String trueTime,
                                String allTraining,String invDT,String noCrc,
                                PublishHomeworkCallback callback) {
        // 获取请求参数
        Map<String, Object> params = getPublishClassHomeworkMap( hw_test_id,  hw_type_name, coName,
                 hw_code,  hw_sub_code,  keyword,
                 remind,  homeworkid,  ispublishtolocal,
                 type,  btime,  etime,
                 more_setting,  last_start,  last_end,
                 name,  mytitle, trueTime,
                 allTraining, invDT, noCrc);

        // 发起 POST 请求
        HttpRequestUtil.post2(ApiUrls.publishHomeworkUrl(), params, new CommonRequestCallback<String>() {
            // Parameters reach getPublishClassHomeworkMap in declaration order. All of them are
            // Strings, so a swapped argument still compiles. Transport failures report only
            // "网络异常".
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                t.printStackTrace();
                if (callback != null) {
                    callback.onError("网络异常");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("HttpManager", "onSuccess: " + s);

                // An empty body returns without any callback.
                if (!TextUtils.isEmpty(s)) {
                    String result = s.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        String status = jsonObject.optString("status");
                        // A missing status, or any status other than "1" and "0", also ends
                        // without a callback.
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                // Decryption sits inside the try, so a decrypt failure lands in
                                // the catch below and the caller gets onError("").
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + info);
                                // 解析数据json
                                if (!TextUtils.isEmpty(info)) {
                                    String infoJson = info.trim();

                                    // 使用 Gson 解析返回的 JSON
                                    Gson gson = new Gson();
                                    TeacherPublishHomework publishHomework = gson.fromJson(infoJson, TeacherPublishHomework.class);

                                    if (callback != null) {
                                        callback.onPublished(publishHomework);
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                if (callback != null) {
                                    callback.onError(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            // Every exception in this block, from JSON parsing, decryption or
                            // Gson, is reported with an empty message.
                            callback.onError("");
                        }
                    }
                }
            }
        });
    }


    public void getHomeworkStatus(int type, String hwid, String access_token,
                                  String leaderid, HomeworkStatusCallback callback) {
        // 根据 type 获取不同的请求接口
        String url;
        // type selects the endpoint (0 for start time, 1 for end time). It is also passed to
        // buildTimeRangeParams.
        if (type == 0) {
            url = ApiUrls.changeStarttimeUrl();
        } else if (type == 1) {
            url = ApiUrls.changeEndtimeUrl();
        } else {
            // 如果 type 既不是 0 也不是 1，则进行相应的错误处理
            if (callback == null) {
                return;
            }
            callback.onFail("type值不对");
            url = null;
        }

        // 构建参数
        Map<String, Object> params = buildTimeRangeParams( type, hwid, access_token, leaderid);

        // 发起 POST 请求
        HttpRequestUtil.post2(url, params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                t.printStackTrace();
                if (callback != null) {
                    callback.onFail("网络异常");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("HttpManager", "onSuccess: " + s);

                // Unlike the publish methods, this handler answers every path. An empty body, a
                // missing status, an unknown status and empty info each get their own onFail
                // message.
                if (!TextUtils.isEmpty(s)) {
                    String result = s.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + info);

                                // 解析数据json
                                if (!TextUtils.isEmpty(info)) {
                                    String infoJson = info.trim();

                                    // 取出 homework 字段
                                    JSONObject json = new JSONObject(infoJson);
                                    // org.json's optString returns a nested object as its JSON
                                    // text, so "homework" parses below whether the server sends it
                                    // as an object or as a string holding JSON. A missing field
                                    // gives "", the next JSONObject constructor throws, and the
                                    // caller gets "json解析异常".
                                    String homework = json.optString("homework");

                                    // 解析 homework 字段为一个新的 JSONObject 对象
                                    json = new JSONObject(homework);
                                    // The inner status is handed over as text and is "" when
                                    // absent; this method does not check its value.
                                    String statusCode = json.optString("status");
                                    if (callback != null) {
                                        callback.onSucceed(statusCode);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail("服务器返回结果异常,Info为空");
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                // The toast on status "0" is shown even when callback is null.
                                Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                                if (callback != null) {
                                    callback.onFail(info);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail("服务器返回结果异常,status值不正确");
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail("服务器返回结果异常,未获取到status值");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail("json解析异常");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("服务器返回结果为空");
                    }
                }
            }
        });
    }


    // 生成试卷
    public void publishPaper(
            String hw_type_name,
            String coName,
            String hw_code,
            String hw_sub_code,
            String keyword,
            String remind,
            String homework_title,
            String grade_name,
            String school_id,
            String mode,
            PublishHomeworkCallback callback) {

        // 获取所需参数
        Map<String, Object> params = buildPublishPaperParams( hw_type_name, coName,
                 hw_code,  hw_sub_code,  keyword,
                 remind,  homework_title,  grade_name,
                 school_id,  mode
        );

        Log.d("HttpManager", "DoPublishPaper: " + params);

        // 执行发布试卷请求
        HttpRequestUtil.post2(ApiUrls.publishPaperUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                t.printStackTrace();
                if (callback != null) {
                    callback.onError("网络异常");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("HttpManager", "onSuccess: " + s);

                // Same handling as publishHomework: an empty body, a missing or unknown status and
                // empty info produce no callback, and any exception becomes onError("异常").
                if (!TextUtils.isEmpty(s)) {
                    String result = s.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                // 解密数据
                                String info = jsonObject.optString("info");
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + info);

                                // 解析数据json
                                if (!TextUtils.isEmpty(info)) {
                                    String infoJson = info.trim();

                                    // 解析 JSON
                                    Gson gson = new Gson();
                                    TeacherPublishHomework publishPaper = gson.fromJson(infoJson, TeacherPublishHomework.class);

                                    // 返回生成的试卷信息
                                    if (callback != null) {
                                        callback.onPublished(publishPaper);
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                // Status "0" shows the server text as a toast and also passes it
                                // to onError, so a caller that toasts the message again shows it
                                // twice.
                                Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                                if (callback != null) {
                                    callback.onError(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("异常");
                        }
                    }
                }
            }
        });
    }


    /**
     * 查询操作结果
     *
     * @param callback 回调接口
     */
    public void checkOperationResult(final BooleanCallback callback) {
        // 检查网络连接状态
        if (!NetworkUtil.isNetworkConnected(context)) {
            // onFail type codes used by this method are 0 for no network or a transport error, 1
            // for server status "0", 2 for any exception while parsing or decrypting, and 3 for an
            // empty body.
            if (callback != null) {
                // 如果网络连接异常，回调错误信息
                callback.onFail(0, "网络连接异常");
            }
            return; // 提前返回
        }

        // 构建请求参数
        Map<String, Object> map = buildUserParams();

        // 发起请求
        pendingCall = HttpRequestUtil.post2(ApiUrls.testIsBindWeixinUrl(), map, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                t.printStackTrace();
                if (callback != null) {
                    callback.onFail(0, "请求失败，网络连接异常");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("HttpManager", "返回结果：1111 " + result);
                if (!TextUtils.isEmpty(result)) {
                    String responseData = result.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String status = jsonObject.optString("status");
                        // Status "1" with empty info gives no callback, and so does any status
                        // other than "1" or "0".
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                // 解析 JSON 数据
                                if (!TextUtils.isEmpty(info)) {
                                    String json = info.trim();
                                    JSONObject jsonObject2 = new JSONObject(json);
                                    // optString renders a JSON boolean true as "true", so "res"
                                    // may be a boolean or the string "true". Anything else,
                                    // including a missing field, is reported as false.
                                    String test = jsonObject2.optString("res");

                                    // 成功处理查询结果
                                    if ("true".equals(test)) {
                                        if (callback != null) {
                                            callback.onResult(true);
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onResult(false);
                                        }
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                if (callback != null) {
                                    callback.onFail(1, info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(2, "请求失败，参数异常");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(3, "请求失败，数据参数异常");
                    }
                }
            }
        });
    }
    /**
     * 提交老师信息
     * @param access_token
     * @param truename
     * @param teacherNo
     * @param callback
     */
    public void submitTeacherInfo(String access_token, String truename, String teacherNo, final SaveActionCallback callback) {
        // 检查网络连接
        if(!NetworkUtil.isNetworkConnected(context)){
            // The callback must be non-null when offline, since it is used without a check.
            callback.onError("网络连接异常");
            return;
        }

        // 构建参数
        Map<String, Object> params = buildMobileCodeParams( access_token,  truename,  teacherNo);

        // 调用 post2 方法
        HttpRequestUtil.post2(ApiUrls.verifyPhoneRegisterCodeUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                t.printStackTrace();
                if(callback != null){
                    callback.onError("网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("msg","result = " + result);
                JSONObject jsonObject = null;
                try{
                    jsonObject = new JSONObject(result);
                }catch (JSONException e) {
                    e.printStackTrace();
                    if(callback != null){
                        callback.onError("参数解析异常");
                    }
                    return;
                }
                String status = jsonObject.optString("status");
                String responseMsg = jsonObject.optString("info");
                try {
                    // A decrypt failure is only printed; the raw info then goes to onError.
                    responseMsg = AesUtil.decrypt(MyApplication.appName,responseMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any status but "1", including a missing one, is reported through onError,
                // possibly with an empty message.
                if("1".equals(status)){
                    // 网络请求成功
                    if(callback != null){
                        // 回调
                        callback.onSucceed();
                    }
                }else{
                    if(callback != null){
                        callback.onError(responseMsg);
                    }
                }
            }
        });
    }


    // 发布作业
    public void publishHomeworkWithAnswers(String access_token,
                                           String homework_title,
                                           String correct_id,
                                           String end_time,
                                           String isPublishToLocal,
                                           String cutStartTime,
                                           String linkUrl,
                                           String modeCheck,
                                           String publish_type,
                                           String resave_homework,
                                           String start_time,
                                           String paper_rule,
                                           String isBatchUpload,
                                           PublishHomeworkCallback callback) {
        // 构建请求参数
        Map<String, Object> params = buildHomeworkParams( access_token, homework_title,
                 correct_id,  end_time,  isPublishToLocal,
                 cutStartTime,  linkUrl,  modeCheck,
                 publish_type,  resave_homework,  start_time,
                paper_rule,isBatchUpload);
        // 发起 POST 请求
        HttpRequestUtil.post2(ApiUrls.publishPaperUrl(), params, new CommonRequestCallback<String>() {
            // Posts to publishPaperUrl, the same endpoint as publishPaper, with the params from
            // buildHomeworkParams. The response handling matches publishPaper, including the toast
            // on status "0".
            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
                // 处理请求失败的情况
                t.printStackTrace();
                if (callback != null) {
                    callback.onError("网络异常");
                }
            }
            @Override
            public void onFinished() {
                super.onFinished();
            }
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("HttpManager", "onSuccess: " + s);
                if (!TextUtils.isEmpty(s)) {
                    String result = s.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                // 解密返回的数据字符串
                                String info = jsonObject.optString("info");
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + info);
                                // 解析数据json
                                if (!TextUtils.isEmpty(info)) {
                                    String infoJson = info.trim();
                                    // 使用 Gson 解析返回的 JSON
                                    Gson gson = new Gson();
                                    TeacherPublishHomework publishHomework = gson.fromJson(infoJson, TeacherPublishHomework.class);

                                    if (callback != null) {
                                        callback.onPublished(publishHomework);
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                                if (callback != null) {
                                    callback.onError(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("异常");
                        }
                    }
                }
            }
        });
    }



}
