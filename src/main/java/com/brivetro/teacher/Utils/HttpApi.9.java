package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brivetro.teacher.javabean.ExportClassReportCompositionBean;
import com.brivetro.teacher.javabean.FragmentHwDetailCompositionBean;
import com.brivetro.teacher.javabean.HomeworkClassUnsubmitUsersBean;
import com.brivetro.teacher.javabean.TeacherApplyBean;
import com.brivetro.teacher.javabean.UserAgreementBean;
import com.brivetro.teacher.javabean.WriteCompositionBean;
import com.brivetro.teacher.widget.RefuseMessageBean;
import com.brivetro.teacher.widget.SchoolByIdBean;
import com.brivetro.teacher.widget.TeacherEditUserBean;
import com.brivetro.teacher.widget.UpdateDataBean;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 功能： 网络类
 */
public class HttpApi {

    /**
     * Request bodies are JSON encrypted with AesUtil under MyApplication.appName and sent with an
     * MD5 of the plaintext. Replies carry "status" and "info". Status "1" means info is the
     * encrypted payload, and "0" means info is a plain message from the server.
     */
    private static HttpApi instance;
    private MessageBean versionInfo;
    private Callback.Cancelable mCancelable;
    private UpdateDataBean updateData;
    private String productVersion;
    private Context context;
    private TeachingDataStore dataFactory;

    public interface ExportCompositionCallback {
        void OnHttpError(String error);

        void OnHttpSuccess(ExportClassReportCompositionBean bean);
    }

    public interface UnsubmitUsersCallback {
        void OnHttpError(String error);

        void onLoaded(HomeworkClassUnsubmitUsersBean bean);
    }

    public interface TeacherApplyCallback {
        void onFailure(String error);

        void onLoaded(TeacherApplyBean bean);
    }

    public interface SimpleCallback {
        void onSuccess();

        void onError(String error);
    }

    /**
     * 修改个人信息
     */
    public void updateUserInfo(String userId, Map<String, String> classMap, Map<String, String> subjectMap, final EditUserCallback listener) {
        // The offline case is caught before sending and gets a different message from the
        // transport failures reported in onError.
        boolean isConnect = NetworkUtil.isNetworkAvailable(context);
        if (!isConnect) {
            if (listener != null) {
                listener.OnHttpError("网络异常，请检查网络后重试");
            }
            return;
        }
        Map<String, Object> requestMap = buildUserExpandRequest(userId, classMap, subjectMap);
        HttpRequestHelper.request(SUrl.editUserInfoUrl(), requestMap, new HttpCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (listener != null) {
                    listener.OnHttpError("网络异常，请稍后重试");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    String userJson = result.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(userJson);
                        String status = jsonObject.optString("status");
                        String msg = jsonObject.optString("info");
                        // An empty result, a status other than "1" or "0", or a blank decrypted
                        // payload ends with no callback at all.
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                // On status "1" the info field is ciphertext and must be decrypted
                                // before Gson parsing. On "0" it is handed to the caller
                                // unchanged.
                                String resultJson = AesUtil.decrypt(MyApplication.appName, msg);
                                if (!TextUtils.isEmpty(resultJson)) {
                                    String userInfo = resultJson.trim();
                                    Log.i("HttpManager", "onSuccess: 修改个人信息 " + userInfo);
                                    if (listener != null) {
                                        Gson gson =
                                                new Gson();
                                        TeacherEditUserBean teacherEditUserBean = gson.fromJson(userInfo, TeacherEditUserBean.class);
                                        listener.onEdited(teacherEditUserBean);
                                    }
                                }
                            } else if ("0".equals(status)) {
                                if (listener != null) {
                                    listener.OnHttpError(msg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.OnHttpError("数据解析异常");
                        }
                    }
                }
            }
        });
    }

    /**
     * 用户协议请求参数
     */
    public Map<String, Object> getCategoryParams(int category, String userId) {
        JsonObject jsonObj
                = new JsonObject();
        try {
            // origin and group are fixed for every call. Only category and userId vary.
            jsonObj.addProperty("category", category);
            jsonObj.addProperty("userId", userId);
            jsonObj.addProperty("origin", "Android");
            jsonObj.addProperty("group", "T");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildRequestMap(jsonObj.toString());
    }


    public void fetchHomeworkDetail(String workId, String groupId, String version, final HomeworkDetailCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // callback is called here without a null check, so callers must pass one even though
            // the handlers below test for null.
            callback.onError("网络连接异常");
            return;
        }
        Map<String, Object> params = buildTestCompositionRequest(workId, groupId, version);
        HttpRequestHelper.request(SUrl.homeworkCompositionDetailUrl(), params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("msg", "result = " + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("参数解析异常");
                    }
                    return;
                }
                String status = jsonObject.optString("status");
                String info = jsonObject.optString("info");
                Log.e("msg", "info11 = " + info);
                if ("1".equals(status)) {
                    try {
                        info = AesUtil.decrypt(MyApplication.appName, info);
                        Log.e("msg", "info = " + info);
                        Gson gson = new Gson();
                        FragmentHwDetailCompositionBean fragmentHwDetailCompositionBean = gson.fromJson(info.trim(), FragmentHwDetailCompositionBean.class);
                        // If the decrypted text is blank, Gson returns null and toString throws
                        // here. The catch below then reports onError rather than skipping the
                        // callback.
                        Log.e("msg", "bean11 = " + fragmentHwDetailCompositionBean.toString());
                        if (callback != null && fragmentHwDetailCompositionBean != null) {
                            callback.onDetailLoaded(fragmentHwDetailCompositionBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            // info holds the decrypted text if decryption succeeded and the raw
                            // ciphertext otherwise, and the toast shows whichever it is.
                            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                            callback.onError("参数解析异常");
                        }
                    }
                } else {
                    // Any status other than "1", including an empty one, is passed on with the
                    // server's info text.
                    if (callback != null) {
                        callback.onError(info);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError("网络异常，请检查网络后重试");
                }
            }

        });
    }

    public interface HomeworkDetailCallback {
        void onDetailLoaded(FragmentHwDetailCompositionBean bean);

        void onError(String error);
    }

    /**
     * 按用户ID列表查询的请求参数
     */
    public Map<String, Object> buildUidsParams(String[] uidS) {
        net.sf.json.JSONObject object = new net.sf.json.JSONObject();
        int size = uidS.length;
        String idSS = "";
        for (int i = 0; i < size; i++) {
            idSS += uidS[i] + ",";
        }
        // Strips the trailing comma the loop leaves, so ["12","7"] gives "12,7," and then "12,7".
        // The array must hold at least one id. With none, idSS stays empty and substring(0, -1)
        // throws.
        idSS = idSS.substring(0, idSS.length() - 1);
        try {
            object.put("uids", idSS);
            object.put("origin", "Android");
            object.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every backslash is removed from the serialized JSON before hashing and encrypting. An
        // escaped "\/" is therefore sent as "/", and the MD5 and the ciphertext both describe the
        // same unescaped text.
        String json = object.toString().replaceAll("\\\\", "");
        // The MD5 covers the plaintext JSON. The jsonLength put below is the length of the
        // ciphertext, not of this text.
        final String md5 = Md5Util.md5(json);
        String encrypt = null;
        try {
            encrypt = AesUtil.encrypt(MyApplication.appName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("json", encrypt);
        requestParams.put("jsonLength", encrypt.length());
        requestParams.put("md5", md5);
        requestParams.put("fileNum", 0);
        requestParams.put("createTime", 0);
        requestParams.put("origin", "Android");
        requestParams.put("productVersion", productVersion);
        requestParams.put("requestType", "GET");

        return requestParams;
    }

    public Map<String, Object> buildUserParams3() {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", MyApplication.getUserId());
            object.put("temp", "123");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildRequestMap(object.toString());
    }

    // 查询退群原因
    public void fetchRefuseMessage(final RefuseMessageCallback callback) {
        boolean isConnect = NetworkUtil.isNetworkAvailable(context);
        if (!isConnect) {
            if (callback != null) {
                // 520 is used only when the device is offline before sending. Every later failure
                // uses 521.
                callback.onFailure(520, "网络连接失败");
            }
            return;
        }
        Map<String, Object> buildRequestMap = buildUserParams2();
        // The returned Cancelable is stored so this request can be cancelled. Each call replaces
        // the handle kept from the previous one.
        mCancelable = HttpRequestHelper.request(SUrl.refuseMessageUrl(), buildRequestMap, new HttpCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onFailure(521, "网络连接超时");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    String mapJson = result.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(mapJson);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String message = jsonObject.optString("info");
                                // An empty info with status "1" is reported as a data error
                                // instead of being decrypted.
                                if (!TextUtils.isEmpty(message)) {
                                    String resultJson = AesUtil.decrypt(MyApplication.appName, message).trim();
                                    Log.i("HttpManager", "onSuccess: " + resultJson);
                                    if (callback != null) {
                                        Gson gson =
                                                new Gson();
                                        RefuseMessageBean refuseMessageBean = gson.fromJson(resultJson, RefuseMessageBean.class);
                                        callback.onLoaded(refuseMessageBean);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure(521, "数据错误");
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String message = jsonObject.optString("info");
                                if (callback != null) {
                                    callback.onFailure(521, message);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(521, "数据错误");
                        }
                    }
                }
            }
        });
    }

    public interface RefuseMessageCallback {
        void onLoaded(RefuseMessageBean bean);

        void onFailure(int statusCode, String statusMsg);
    }

    /**
     * 发布作业
     */
    public Map<String, Object> buildPublishHomeworkParams(String userId, String versionId, String gradeId, String units, String title,
                                                          String endTime, String classIds, String homeworkType, String isFF, String tids,
                                                          String publishType, String isPhonetic, String wordOrders, String doNotFastForward,
                                                          String homeworkModel, String scoreLine) {
        // This is loaded before the body is built because dataVersion is read from it at the end.
        // It also replaces the versionInfo field.
        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("versionId", versionId);
            object.put("gradeId", gradeId);
            object.put("units", units);
            object.put("title", title);
            object.put("end_time", endTime);
            object.put("classIds", classIds);
            object.put("homeworktype", homeworkType);
            // startTimeModel always carries the same value as homeworktype, and startTime is fixed
            // at "0".
            object.put("startTimeModel", homeworkType);
            object.put("startTime", "0");
            // Empty optional fields are left out of the body rather than sent as empty strings.
            if (!TextUtils.isEmpty(tids)) {
                object.put("tids", tids);
            }
            if (!TextUtils.isEmpty(publishType)) {
                object.put("publishType", publishType);
            }
            if (!TextUtils.isEmpty(wordOrders)) {
                // wordOrders is sent as a JSON number, so it must be a decimal integer string.
                // Integer.valueOf throws NumberFormatException, which the JSONException catch
                // below does not take, so it reaches the caller.
                object.put("wordOrders", Integer.valueOf(wordOrders));
            }
            object.put("isFF", isFF);
            if (!TextUtils.isEmpty(isPhonetic)) {
                object.put("isPhonetic", isPhonetic);
            }
            // Unlike the other optional fields, doNotFastForward is always present and defaults to
            // "0" when empty.
            if (!TextUtils.isEmpty(doNotFastForward)) {
                object.put("doNotFastForward", doNotFastForward);
            } else {
                object.put("doNotFastForward", "0");
            }
            if (!TextUtils.isEmpty(homeworkModel)) {
                object.put("homeworkModel", homeworkModel);
            }
            if (!TextUtils.isEmpty(scoreLine)) {
                object.put("scoreLine", scoreLine);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = object.toString();
        String MD5Code = Md5Util.md5(jsonStr);
        Log.i("HttpManager", "GetPublisClassHomeworkMap: " + jsonStr);
        String encryptJson = null;
        try {
            encryptJson = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("json", encryptJson);
        bodyMap.put("jsonLength", encryptJson.length());
        bodyMap.put("md5", MD5Code);
        bodyMap.put("productVersion", productVersion);
        bodyMap.put("dataVersion", versionInfo.getContent());
        bodyMap.put("origin", "Android");
        bodyMap.put("group", "T");
        // Publishing is marked SET, while the uid query builder marks its request GET.
        bodyMap.put("requestType", "SET");
        return bodyMap;
    }

    public interface SchoolByIdCallback {
        void onSchoolLoaded(SchoolByIdBean bean);

        void OnHttpError();
    }

    public void fetchSchoolById(String id, final SchoolByIdCallback callback) {
        boolean isConnect = NetworkUtil.isNetworkAvailable(context);
        if (!isConnect) {
            // Neither this path nor onError checks callback for null, so it must not be null.
            callback.OnHttpError();
            return;
        }
        Map<String, Object> buildRequestMap = buildIdParams(id);
        HttpRequestHelper.request(SUrl.schoolByIdUrl(), buildRequestMap, new HttpCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    String mapJson = result.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(mapJson);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String message = jsonObject.optString("info");
                                String resultJson = AesUtil.decrypt(MyApplication.appName, message);
                                if (!TextUtils.isEmpty(resultJson)) {
                                    String userInfo = resultJson.trim();
                                    Log.i("HttpManager", "onSuccess:学校: " + userInfo);
                                    if (callback != null) {
                                        Gson gson =
                                                new Gson();
                                        SchoolByIdBean schoolAddresss = gson.fromJson(userInfo, SchoolByIdBean.class);
                                        callback.onSchoolLoaded(schoolAddresss);
                                    }
                                }
                            } else if ("0".equals(status)) {
                                // On status "0" the caller gets no callback, and only a toast is
                                // shown. Parse failures in the catch below are only logged.
                                String message = jsonObject.optString("info");
                                Log.i("HttpManager", "onSuccess: 学校 " + message);
                                Toast.makeText(context, "连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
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
     * 作文请求参数，单元为空时取当前单元
     */
    public Map<String, Object> getTestCompositionParams(String unitId) {
        Log.e("msg", "unitId = " + unitId);
        // An empty or null unitId falls back to the unit currently held by MyApplication.
        if (TextUtils.isEmpty(unitId)) {
            unitId = MyApplication.getInstance().getUnitId();
        }
        JSONObject object = new JSONObject();
        try {
            object.put("userId", MyApplication.getUserId());
            object.put("version", MyApplication.getInstance().getVersionId());
            object.put("grade", MyApplication.getInstance().getGradeId());
            object.put("units", unitId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = object.toString();
        Log.i("TTT", "getTestCompositionMap: " + jsonStr);
        return buildRequestMap(jsonStr);
    }

    public void fetchWriteComposition(final String groupId, final WriteCompositionCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }

        // groupId is sent as the units field, so an empty groupId requests the current unit.
        Map<String, Object> params = getTestCompositionParams(groupId);
        HttpRequestHelper.request(SUrl.writeCompositionUrl(), params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("msg", "result = " + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("参数解析异常");
                    }
                    return;
                }
                String status = jsonObject.optString("status");
                String info = jsonObject.optString("info");
                Log.e("msg", "info11 = " + info);
                if ("1".equals(status)) {
                    try {
                        info = AesUtil.decrypt(MyApplication.appName, info);
                        Log.e("msg", "info = " + info);
                        Gson gson = new Gson();
                        WriteCompositionBean writeCompositionBean = gson.fromJson(info.trim(), WriteCompositionBean.class);
                        Log.e("msg", "bean11 = " + writeCompositionBean.toString());
                        if (callback != null && writeCompositionBean != null) {
                            callback.onLoaded(writeCompositionBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                            callback.onError("参数解析异常");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(info);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError("网络异常，请检查网络后重试");
                }
            }

        });
    }

    public interface WriteCompositionCallback {
        void onLoaded(WriteCompositionBean bean);

        void onError(String error);
    }

    /**
     * 学生答案分析请求参数
     */
    public Map<String, Object> buildHidUidParams(String homeworkId, String studentId) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", MyApplication.getUserId());
            object.put("version", MyApplication.getInstance().getVersionId());
            object.put("grade", MyApplication.getInstance().getGradeId());
            object.put("hid", homeworkId);
            object.put("uid", studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = object.toString();
        Log.i("TTT", "getTestCompositionMap: " + jsonStr);
        return buildRequestMap(jsonStr);
    }

    /**
     * 获取用户协议
     */

    public interface UserAgreementCallback {
        void onAgreementLoaded(UserAgreementBean bean);

        void onFailure(int statusCode, String statusMsg);
    }

    public void fetchUserAgreement(int userType, String userId, final UserAgreementCallback callback) {
        boolean isConnect = NetworkUtil.isNetworkAvailable(context);
        if (!isConnect) {
            if (callback != null) {
                // Follows the same codes as fetchRefuseMessage: 520 for offline before sending,
                // 521 for every later failure.
                callback.onFailure(520, "网络连接失败");
            }
            return;
        }
        // userType becomes the "category" field of the request.
        Map<String, Object> buildRequestMap = getCategoryParams(userType, userId);
        HttpRequestHelper.request(SUrl.userAgreementUrl(), buildRequestMap, new HttpCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onFailure(521, "网络连接超时");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    String mapJson = result.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(mapJson);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String message = jsonObject.optString("info");
                                // Unlike fetchRefuseMessage, an empty info here is decrypted
                                // anyway. A blank result then ends with no callback.
                                String resultJson = AesUtil.decrypt(MyApplication.appName, message);
                                if (!TextUtils.isEmpty(resultJson)) {
                                    String userInfo = resultJson.trim();
                                    System.out.println("dd--->" + userInfo);
                                    if (callback != null) {
                                        Gson gson =
                                                new Gson();
                                        UserAgreementBean userAgreementBean = gson.fromJson(userInfo, UserAgreementBean.class);
                                        callback.onAgreementLoaded(userAgreementBean);
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String message = jsonObject.optString("info");
                                if (callback != null) {
                                    callback.onFailure(521, message);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(521, "数据错误");
                        }
                    }
                }
            }
        });
    }

    public Map<String, Object> buildMobileCodeParams(String userId, String mobile, String code) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("mobile", mobile);
            object.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(object.toString());
    }

    public interface EditUserCallback {
        void onEdited(TeacherEditUserBean bean);

        void OnHttpError(String error);
    }

}
