package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.brivetro.teacher.remote.data.ReportCompositionData;
import com.brivetro.teacher.javabean.ExportClassReportCompositionBean;
import com.brivetro.teacher.javabean.ReportCompositionBean;
import com.brivetro.teacher.javabean.TeacherApplyBean;
import com.brivetro.teacher.javabean.TeacherVerificationCode;
import com.brivetro.teacher.remote.base.DisposableManager;
import com.brivetro.teacher.remote.base.ResponseSubscriber;
import com.brivetro.teacher.remote.base.RetrofitClient;
import com.brivetro.teacher.remote.base.SchedulerTransformer;
import com.brivetro.teacher.widget.UpdateDataBean;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求管理类
 */
public class HttpApi {
    private Context context;//上下文
    private TeachingDataStore dataFactory;

    private String productVersion;//产品版本号
    private MessageBean versionInfo;//全局的数据版本号信息
    private   UpdateDataBean updateData;

    //请求报文的拼接
    /**
     * 拒绝退出班级申请的请求报文
     */
    public Map<String, Object> buildRefuseLeaveParams(String userId ,String []class_apply) {
        // versionInfo is reloaded on every call, so dataVersion reflects the store at build time.
        // This requires dataFactory to be set before the call.
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject data = new net.sf.json.JSONObject();

        net.sf.json.JSONArray jsonArray ;
        jsonArray = new net.sf.json.JSONArray();

        String applys = JSONArray.fromObject(class_apply).toString();
        // The array is serialized and then every double quote is removed, so {"12","15"} becomes
        // ["12","15"] and then [12,15]. Elements therefore go out unquoted.
        String replace = applys.replaceAll("\"", "");// 字符串数组java转json并去掉双引号
        try {

            data.put("userId", userId);
            data.element("ts_class_apply", replace);
            data.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The regex "\\\\" matches a single backslash, so every backslash in the serialized text
        // is dropped, including escapes json-lib wrote inside values. The MD5 and the ciphertext
        // below are both taken from this stripped text.
        String json = data.toString().replaceAll("\\\\", "");
        Log.i("HttpManager", "GetRefuseLeaveClassMap: "+json);
        // The digest covers the plaintext JSON, not the ciphertext. Both must come from the same
        // json value so that they describe the same body.
        String md5 = Md5Util.md5(json);
        String encrjson = null;
        try {
            // MyApplication.appName is the first argument of every AesUtil encrypt and decrypt
            // call in this class, so requests and replies use the same value.
            encrjson = AesUtil.encrypt(MyApplication.appName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> sendData = new HashMap<>();

        sendData.put("json", encrjson);
        // jsonLength counts the characters of the encrypted string, not of the plaintext.
        sendData.put("jsonLength", encrjson.length());
        sendData.put("md5", md5);
        sendData.put("productVersion", productVersion);
        sendData.put("dataVersion", versionInfo.getContent());
        sendData.put("origin", "Android");
        sendData.put("requestType", "SET");

        return sendData;
    }

    /**
     * 撤销作业
     */
    public void cancelHomework(String userId, String hid, final HttpErrorCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // callback is called without a null check here and in onError, so cancelHomework needs
            // a non-null callback.
            callback.OnHttpError("无法同步数据，请检查您的网络连接。");
            return;
        }
        Map<String, Object> params = buildUserHidRequest(userId, hid);
        HttpUtils.post2(ApiEndpoints.deletedHomeworkUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                callback.OnHttpError("撤销失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("HttpManager", "onSuccess: 删除作业:"+result);

                // A null or empty body is reported as "服务器出错", the same text used for a missing
                // status and for parse errors.
                if (TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.OnHttpError("服务器出错");
                    }
                } else {
                    // The body is trimmed before it is parsed as JSON.
                    String data = result.trim();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                        String status = jsonObject.optString("status");
                        Log.i("HttpManager", "onSuccess: 取消作业status:"+status );
                        if (TextUtils.isEmpty(status)) {
                            if (callback != null) {
                                callback.OnHttpError("服务器出错");
                            }
                        } else {
                            // A status other than "1" or "0" reaches no callback.
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                // Only a status "1" reply has its info decrypted. For status "0",
                                // info is passed to the caller as it arrives.
                                String decryptInfo = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: 取消作业info:"+decryptInfo);

                                if (!TextUtils.isEmpty(decryptInfo)) {

                                    decryptInfo.trim();
                                    callback.onSucceed4();

                                } else {
                                    if (callback != null) {
                                        callback.OnHttpError("服务器出错");

                                    }
                                }

                                if (callback != null) {
                                    callback.onSucceed4();
                                }

                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                callback.OnHttpError(info);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.OnHttpError("服务器出错");
                        }
                    }
                }
            }
        });
    }
    /**
     * 当前用户的请求报文
     */
    public Map<String, Object> buildUserParams2() {

        net.sf.json.JSONObject data = new net.sf.json.JSONObject();
        try {
            data.put("userId", MyApplication.getUserId());

            // origin goes inside the JSON body here, while buildRefuseLeaveParams sends it as an
            // outer parameter.
            data.put("origin", "Android");
            data.put("group", "T");


        } catch (Exception e) {
            e.printStackTrace();
        }

        String json = data.toString();

        // The body is trimmed before buildRequestMap receives it.
        Map<String, Object> params = buildRequestMap(json.trim());
        return params;

    }
    /**
     * 添加、移除教师的请求报文
     */
    public Map<String, Object> buildClassTeacherParams(String class_id,  String teacher_id) {
        net.sf.json.JSONObject data =  new net.sf.json.JSONObject();
        try {
            // The acting user id comes from MyApplication, not from the caller.
            data.put("userId", MyApplication.getUserId());
            data.put("class_id", class_id);
            data.put("teacher_id", teacher_id);
            data.put("group", "T");


        } catch (Exception e) {
            e.printStackTrace();
        }

        String json = data.toString();

        Map<String, Object> params = buildRequestMap(json.trim());
        return params;
    }

    /**
     * 提交  设置座位，修改年级班级信息
     *
     */


    public void submitInfo(String userId, String class_id, String lang, String lng, String seat_name, final   ActionCallback2 callback) {


        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.OnHttpError();
            }
            return;
        }
        Map<String, Object> params = buildClassInfoRequest(userId,  class_id, lang, lng ,seat_name);
        HttpUtils.post2(ApiEndpoints.editClassUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.OnHttpError();
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("HttpManager", "onSuccess: "+result);

                // An empty body produces no callback, so the caller is not told that the request
                // ended.
                if (TextUtils.isEmpty(result)) {
                } else {
                    String data = result.trim();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                String decryptInfo = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: "+decryptInfo );

                                // A status "1" reply whose info decrypts to empty also produces no
                                // callback.
                                if (!TextUtils.isEmpty(decryptInfo)) {
                                    decryptInfo.trim();
                                    if (callback != null) {
                                        callback.onSucceed15();
                                    }


                                }
                            } else if ("0".equals(status)) {

                                String info = jsonObject.optString("info");

                                if (callback != null) {
                                    callback.onFail12(info);
                                }
                                // The server's message is shown as a toast in addition to
                                // onFail12. The toast uses the context held by this class.
                                Toast.makeText( context,info,Toast.LENGTH_SHORT).show();


                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.OnHttpError();
                        }
                    }
                }
            }
        });


    }

    /**
     * 获取手机验证码接口
     */
    public void requestAuthorization(String name, String tel, final SubmitActionCallback callback) {
        // callback is used unchecked here and at onSucceed2, so it must not be null.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        Map<String, Object> params = buildUserMobileParams(name, tel);
        HttpUtils.post2(ApiEndpoints.getRegPhoneCodeUrl(), params, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError("网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("msg", "result = " + result);
                JSONObject jsonObject = null;
                try {
                    // A body that is not valid JSON, including an empty one, ends in "参数解析异常".
                    // org.json throws JSONException for empty input.
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("参数解析异常");
                    }
                    return;
                }
                String info = jsonObject.optString("info");
                String status = jsonObject.optString("status");
                // decryptInfo starts as the raw info so the error path still has text if
                // decryption throws. Unlike the other methods, a status "0" message also goes
                // through this decrypt attempt.
                String decryptInfo = info;
                try {
                    decryptInfo = AesUtil.decrypt(MyApplication.appName, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("1".equals(status)) {
                    callback.onSucceed2();
                } else {
                    if (callback != null) {
                        callback.onError(decryptInfo);
                    }
                }
            }
        });

    }

    /**
     * 从班级移除教师
     */
    public void submitClassRequest(String user_id, String class_id, final ActionCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onFail3("请检查您的网络连接。");
            }
            return;
        }
        Map<String, Object> params = buildClassTeacherParams(user_id, class_id);
        HttpUtils.post2(ApiEndpoints.removeTeacherFromClassUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An empty body is reported through onFail3. A missing status or a parse error
                // ends with no callback.
                if (TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onFail3("请求失败，数据参数异常");
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        if (TextUtils.isEmpty(status)) {

                        } else {
                            if ("1".equals(status)) {
                                if (callback != null) {
                                    callback.onSucceed3();
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                // This call has no null check, unlike the other onFail3 calls, so
                                // a status "0" reply needs a non-null callback.
                                callback.onFail3(info);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }
    /**
     * 修改/删除课时记录
     */
    public void modifyRecord(Map<String, String> record, final CodeMessageCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onFail13(0, "网络连接失败");

            }
            return;
        }
        // The current user id from MyApplication is sent together with the record map.
        Map<String, Object> params = buildEditTaskRequest(MyApplication.getUserId(), record);
        HttpUtils.post2(ApiEndpoints.updateClassTaskUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onFail13(-1, "网络连接超时，请稍后重试");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                Log.i("HttpManager", "修改返回:"+result);

                if (TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onFail13(1, "服务器返回参数异常");
                    }
                } else {

                    String data = result.trim();
                    try {
                        JSONObject object = new JSONObject(data);
                        String status = object.optString("status");
                        Log.i("HttpManager", "status--->"+status);
                        // A reply without status gets code 3, while an exception while parsing or
                        // decrypting gets code 2.
                        if (TextUtils.isEmpty(status)) {
                            if (callback != null) {
                                callback.onFail13(3, "服务器返回状态异常");
                            }
                        } else {

                        if ("1".equals(status)) {
                            String info = object.optString("info");
                                String decryptInfo = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", decryptInfo);

                                if (!TextUtils.isEmpty(decryptInfo)) {
                                    if (callback != null) {

                                        callback.onSucceed16(decryptInfo);
                                    }

                                } else {
                                    if (callback != null) {
                                        callback.onFail13(5, "返回数据异常");

                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = object.optString("info");
                                if (callback != null) {
                                    callback.onFail13(4, info);
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail13(2, "数据解析异常");
                        }
                    }
                }
            }
        });

    }

    //按id请求的报文
    public Map<String, Object> buildIdParams(String queryMaterialId) {


        JSONObject data = new JSONObject();

        try {

            // org.json put returns the same object, so the chain adds both fields to data.
            data.put("id", queryMaterialId)
                    .put("group", "T");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = data.toString();
        String md5 = Md5Util.md5(json);

        String encrjson = null;
        try {
            encrjson = AesUtil.encrypt(MyApplication.appName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Map<String, Object> sendData = new HashMap<>();

        sendData.put("json", encrjson);
        sendData.put("jsonLength", encrjson.length());
        sendData.put("md5", md5);
        // productVersion and dataVersion are sent as empty strings, and there is no origin field,
        // unlike buildRefuseLeaveParams.
        sendData.put("productVersion", "");
        sendData.put("dataVersion", "");
        sendData.put("requestType", "SET");


        return sendData;
    }

    /**
     * 获取作业完成情况
     */
    public void getReportComposition(String hid, final ReportCallback callback) {

        // This local variable shadows the dataFactory field. It builds the request body from hid.
        ReportCompositionData dataFactory = new ReportCompositionData(context);

        RetrofitClient.getAltApi()
                .getReportComposition(dataFactory.getReportComposition(hid))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String info) {
                        Log.d("HttpManager", "getReportComposition:onFailure: " + info);
                        // callback is called unchecked in both branches, so it must not be null.
                        callback.OnHttpError(info);
                    }

                    @Override
                    protected void attachDisposable(Disposable d) {
                        // The subscription is registered with DisposableManager under this fixed
                        // key. Every call to this method uses the same key.
                        DisposableManager.getInstance().addDisposable("Teachertool/getReportComposition",d);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        Log.d("HttpManager", "getReportComposition:onSuccess: " + result);
                        // Gson returns null for an empty body, so OnHttpSuccess can receive null.
                        // A body that is not valid JSON throws here.
                        ReportCompositionBean reportCompositionBean = new Gson().fromJson(result, ReportCompositionBean.class);
                        callback.OnHttpSuccess(reportCompositionBean);
                    }
                });
    }

    /**
     * 批量提交
     */
    public void submitRecordList(List<Map<String, String>> record, final CodeMessageCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onFail13(0, "网络连接失败");

            }
            return;
        }

        // The whole list goes out in one request. Reply handling and code values are the same as
        // in modifyRecord.
        Map<String, Object> params = buildEditTaskLinkRequest(MyApplication.getUserId(), record);
        HttpUtils.post2(ApiEndpoints.updateClassTaskLinkUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onFail13(-1, "网络连接超时，请稍后重试");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                Log.i("HttpManager", "result-->" + result);
                if (TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onFail13(1, "服务器返回数据异常");
                    }

                } else {
                    String data = result.trim();
                    try {
                        JSONObject object = new JSONObject(data);
                        String status = object.optString("status");

                        Log.i("HttpManager", "status--->" + status);
                        if (TextUtils.isEmpty(status)) {
                            if (callback != null) {
                                callback.onFail13(3, "服务器返回状态异常");
                            }

                        } else {
                            if ("1".equals(status)) {
                                String info = object.optString("info");

                                String decryptInfo = AesUtil.decrypt(MyApplication.appName, info);

                                Log.i("HttpManager", decryptInfo);
                                if (!TextUtils.isEmpty(decryptInfo)) {

                                    if (callback != null) {
                                        callback.onSucceed16(decryptInfo);
                                    }

                                } else {
                                    if (callback != null) {
                                        callback.onFail13(5, "返回数据异常");
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = object.optString("info");
                                if (callback != null) {
                                    callback.onFail13(4, info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail13(2, "数据解析异常");
                        }
                    }
                }
            }
        });
    }
    /**
     * 更新请求
     *
     * @param userId // 用户Id
     */
    public Map<String, Object> buildUpdateParams(String UpdateType, String userId,
                                                 String class_apply_update , String homework_update, String history_update, String setting_update, String book_time_update) {

        JSONObject data = new JSONObject();

        try {
            // Wire names differ from parameter names: class_apply_update is sent as
            // lastUpdateTime, history_update as startUpdateTime, homework_update as
            // classUpdateTime, setting_update as configUpdateTime and book_time_update as
            // importantUpdateTime. org.json drops a key whose value is null, so a null time is
            // omitted rather than sent as null.
            data.put("userId", userId)
                    .put("lastUpdateTime", class_apply_update)
                    .put("startUpdateTime", history_update)
                    .put("classUpdateTime", homework_update)
                    .put("configUpdateTime", setting_update)
                    .put("importantUpdateTime", book_time_update);

            // level is sent only when UpdateType is non-empty. A null or "" value leaves it out.
            if (!TextUtils.isEmpty(UpdateType)) {
                data.put("level", UpdateType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = data.toString();

        Log.i("HttpManager", "sjon-->" + json);
        String md5 = Md5Util.md5(json);

        String encrjson = null;
        try {
            encrjson = AesUtil.encrypt(MyApplication.appName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> sendData = new HashMap<>();

        sendData.put("json", encrjson);
        sendData.put("jsonLength", encrjson.length());
        sendData.put("md5", md5);
        sendData.put("fileNum", 0);
        sendData.put("createTime", 0);
        sendData.put("productVersion", productVersion);
        sendData.put("origin", "Android");
        // Unlike the SET builders, this request has fileNum and createTime fixed at 0 and no
        // dataVersion.
        sendData.put("requestType", "GET");

        return sendData;
    }

    /**
     * 获取班级申请验证码
     */

    public void getVerificationCode(final VerificationCodeCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onFail4("请检查您的网络连接。");

            }
            return;
        }
        Map<String, Object> params = buildUserGroupParams();
        HttpUtils.post2(ApiEndpoints.getClassApplyCodeUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onFail4("请求失败，数据参数异常");
                    }

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");

                        // A missing status, an empty decrypted info and a parse error all end
                        // without a callback.
                        if (TextUtils.isEmpty(status)) {
                        } else {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                String decryptInfo = AesUtil.decrypt(MyApplication.appName, info);

                                if (!TextUtils.isEmpty(decryptInfo)) {
                                    TeacherVerificationCode checkPerfect = new Gson().fromJson(decryptInfo.trim(), TeacherVerificationCode.class);
                                    callback.onSucceed6(checkPerfect);

                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                callback.onFail4(info);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public interface ActionCallback {
        void onSucceed3();

        void onFail3(String in);
    }

    /**
     * OnHttpError covers no network, transport errors and exceptions while handling the reply.
     * onFail12 receives the server's info when status is "0".
     */
    public interface ActionCallback2 {
        void onSucceed15();

        void onFail12(String in);

        void OnHttpError();
    }



    public interface TextResultCallback {
        void onSucceed(String result);

        void onFail(String in);
    }
    public interface ReportCallback {

        void OnHttpSuccess(ReportCompositionBean h_r);
        void OnHttpError(String ex);
    }
    public interface TeacherApplyCallback {
        void onSuccess53(TeacherApplyBean h_r);
        void onError11(String in);
    }
    /**
     * OnHttpError receives either a fixed message or, for status "0", the server's info text.
     */
    public interface HttpErrorCallback {
        void onSucceed4();
        void OnHttpError(String in);
    }
    public interface VerificationCodeCallback {
        void onSucceed6(TeacherVerificationCode teacherVerificationCode);
        void onFail4(String in);
    }

    public interface ExportReportCallback {

        void OnHttpSuccess(ExportClassReportCompositionBean h_r);
        void OnHttpError(String ex);
    }

/**
     * 请求网络的监听器
     */
    public interface CodeMessageCallback {
        void onSucceed16(String result);

        /**
         * Codes used by modifyRecord and submitRecordList: 0 no network, -1 transport error, 1
         * empty body, 2 exception while parsing or decrypting, 3 missing status, 4 status "0" with
         * the server's info text, 5 status "1" whose info decrypts to empty.
         */
        void onFail13(int code, String in);
    }

    public interface SubmitActionCallback {
        void onSucceed2();

        void onError(String in);
    }

    public interface HomeworkStatusCallback {
        void onSucceed(String result);

        void onFail(String in);
    }

}
