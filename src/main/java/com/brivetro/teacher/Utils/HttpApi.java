package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.AllClassesBean;
import com.brivetro.teacher.javabean.ExportClassReportCompositionBean;
import com.brivetro.teacher.javabean.GroupQrcodeBean;
import com.brivetro.teacher.javabean.HomeworkModelBean;
import com.brivetro.teacher.javabean.LoveMarkQrcodeBean;
import com.brivetro.teacher.javabean.LoveMarkQrurlBean;
import com.brivetro.teacher.javabean.RegisterNewUserBean;
import com.brivetro.teacher.javabean.TeacherApplyBean;
import com.brivetro.teacher.widget.TeacherMoveStudentsToBean;
import com.brivetro.teacher.widget.TeacherPublishHomework;
import com.brivetro.teacher.widget.UpdateDataBean;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class HttpApi {
    private TeacherDataSyncManager classApplyDao;
    private UpdateDataBean updateData;
    private String updateEnded;
    private Callback.Cancelable pendingCall;
    boolean retryEnabled = true;
    private static HttpApi instance;
    private Context context;
    private MessageBean versionInfo;
    private TeachingDataStore dataFactory;

    private String appVersion, productVersion;



    /**
     * Requests the personal data update for the given type.
     *
     * @param type     sync type
     * @param refresh  flag passed on to the response handling
     * @param callback progress / error callback
     */
    private void fetchSyncData(String type, boolean refresh, final ExerciseSyncCallback callback) {
        String[] updateTimes = classApplyDao.loadUpdateTimes(type);

        retryEnabled = true;
        String userId = MyApplication.getInstance().getUserId();
        if (TextUtils.isEmpty(userId) || "1".equals(userId)) {
            if (callback != null) {
                notifyError(callback, "userId为空");
            }
            return;
        }

        Map<String, Object> params = buildUpdateParams(type, userId, updateTimes[0],
                updateTimes[3], updateTimes[1], updateTimes[2], updateTimes[4]);
        pendingCall = HttpUtils.post2(ApiEndpoints.updatePersonalDataUrl(), params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (pendingCall != null)
                            pendingCall = null;

                        parseSyncResponse(result, type, refresh, callback);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (callback != null) {
                            notifyError(callback, "更新数据失败,0x015");
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }
    /**
     * Posts the current user id to the server and logs the response.
     */
    public static void pingServer() {
        Map<String, Object> params = HttpApi.buildUserIdParams2();
        HttpUtils.post2(ApiEndpoints.logoutUrl(),
                params,
                new CommonProgressCallback<String>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        ex.printStackTrace();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.i("HttpManager", "onSuccess: " + result);
                    }
                });
    }

    /**
     * Builds the login params with the password lower-cased MD5 hash.
     *
     * @return encrypted request map
     */
    public static Map<String, Object> buildLoginParams(String phoneNumber, String password) {
        String s2;
        JSONObject jsonObject;
        String md5 = Md5Util.md5(password).toLowerCase();
        s2 = md5;
        jsonObject = new JSONObject();
        try {
            jsonObject.put("username", phoneNumber);
            jsonObject.put("password", s2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(jsonObject.toString());
    }

    /**
     * Returns the process-wide singleton, creating it on first use.
     *
     * @param context context passed to the new instance
     * @return the shared instance
     */
    public static HttpApi getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpApi.class) {
                if (instance == null)
                    instance = new HttpApi(context);
            }
        }
        return instance;
    }

    /**
     * Builds an encrypted params map containing only the current user id.
     *
     * @return request map
     */
    public static Map<String, Object> buildUserIdParams2() {
        JSONObject jsonObject;
        jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", MyApplication.getUserId());
            jsonObject.put("user_id", MyApplication.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(jsonObject.toString());
    }

    public static Map<String, Object> buildRequestMap(String jsonStr) {
        Map<String, Object> map;
        String md5, json;
        map = null;
        if (TextUtils.isEmpty(jsonStr))
            return null;

        map = new HashMap<>();
        md5 = Md5Util.md5(jsonStr);
        json = null;
        try {
            json = AesUtil.encrypt(MyApplication.cipherKey, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String versionName = "";
        try {
            versionName = MyApplication.getInstance().getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("json", json);
        map.put("jsonLength", json.length());
        map.put("md5", md5);
        map.put("fileNum", 0);
        map.put("createTime", 0);
        map.put("NotForceUpdate", "0");
        map.put("SpecialVersion", "0");
        map.put("productVersion", versionName);
        map.put("origin", "Android");
        map.put("requestType", "GET");
        return map;
    }

    private Map<String, Object> buildUserMobileParams(String userId, String mobilePhone) {
        JSONObject jsonObject;
        jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("mobile", mobilePhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(jsonObject.toString());
    }

    public static Map<String, Object> buildUserTempParams() {
        JSONObject jsonObject;
        jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", MyApplication.getUserId());
            jsonObject.put("temp", "123");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(jsonObject.toString());
    }

    public static Map<String, Object> buildUserTempCheckParams() {
        JSONObject jsonObject;
        jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", MyApplication.getUserId());
            jsonObject.put("temp", "123");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(jsonObject.toString());
    }

    private HttpApi() {
        try {
            productVersion = MyApplication.getInstance().getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a progress step to the given callback, if set.
     *
     * @param callback  sync callback, may be null
     * @param savedTime progress step value
     */
    private void notifyStep(ExerciseSyncCallback callback, int savedTime) {
        if (callback != null) {
            callback.onProgress(savedTime);
        }
    }

    final void notifyError(ExerciseSyncCallback callback, String errorMessage) {
        if (callback != null) {
            callback.OnHttpError(errorMessage);
        }
    }

    final void parseSyncResponse(String result, String type, boolean refresh, ExerciseSyncCallback callback) {
        if (TextUtils.isEmpty(result)) {
            if (callback != null) {
                notifyError(callback, "服务器错误，获取数据失败：0x105");
                return;
            }
            return;
        }
        result = result.trim();
        try {
            JSONObject ob = new JSONObject(result);
            String status = ob.optString("status");
            if (!TextUtils.isEmpty(status)) {
                if ("1".equals(status)) {
                    String jsonStr = ob.optString("info");

                    String info = AesUtil.decrypt(MyApplication.cipherKey, jsonStr);
                    if (!TextUtils.isEmpty(info)) {
                        info = info.trim();
                        Gson gson = new Gson();
                        updateData = gson.fromJson(info,
                                UpdateDataBean.class);
                        String level = updateData.getLevel();
                        if (TextUtils.isEmpty(level)) {
                            level = "2";
                        }
                        updateEnded = updateData.getUpdateEnded();
                        if ("1".equals(updateData.getForceUpdate())
                                && callback != null && "1" == (type)) {
                            notifyStep(callback, 0);
                        }
                        classApplyDao.applyUpdateData(type,  updateData, new TeacherDataSyncManager.SyncCallback() {
                            @Override
                            public void onSuccess() {
                                String level = updateData.getLevel();
                                if (TextUtils.isEmpty(level)) {
                                    level = "2";
                                }
                                if (TextUtils.isEmpty(updateEnded)) {
                                    notifyComplete(callback);
                                }
                                if ("0".equals(updateEnded)) {
                                    if (retryEnabled) {
                                        fetchSyncData(level, refresh, callback);
                                    }
                                } else if ("1".equals(updateEnded)) {
                                    notifyComplete(callback);
                                }
                            }

                            @Override
                            public void onFailure() {
                                if (callback != null) {
                                    notifyError(callback, "获取数据失败：0x101");
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            notifyError(callback, "获取数据失败：0x108");
                        }
                    }
                } else if ("0".equals(status)) {
                    String jsonStr = ob.optString("info");
                    if (TextUtils.isEmpty(jsonStr)) return;

                    JSONObject info = new JSONObject(jsonStr);
                    String forceUpdate = info.optString("ForceUpdate");
                    if ("1".equals(forceUpdate)) {
                        if (callback != null)
                            notifyStep(callback, 0);
                    } else if ("2".equals(forceUpdate)) {
                        if (callback != null)
                            notifyStep(callback, 1);
                    } else {
                        if (callback != null)
                            notifyError(callback, "服务器异常，无法同步练习数据，请联系客服了解详情。" +
                                    context.getString(R.string.ph_number) + " 0x010A");
                    }
                } else {
                    if (callback != null)
                        notifyError(callback, "服务器异常，无法同步练习数据，请联系客服了解详情。" +
                                context.getString(R.string.ph_number) + " 0x0109");
                }
            } else {
                if (callback != null)
                    notifyError(callback, "获取数据失败：0x102");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            if (callback != null) {
                notifyError(callback, "获取数据失败：0x103");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            if (callback != null) {
                notifyError(callback, "获取数据失败：0x104");
            }
        }
    }

    /**
     * Reports the ready state to the given callback, if set.
     *
     * @param callback sync callback, may be null
     */
    private void notifyComplete(ExerciseSyncCallback callback) {
        if (callback != null) {
            callback.onReady();
        }
    }

    /**
     * Callbacks reported during an exercise-data sync.
     */
    public interface ExerciseSyncCallback {
        void onProgress(int current);

        void onReady();

        void onComplete();

        void OnHttpError(String error);
    }

    public interface SyncCallback {
        void onComplete();

        void onSyncError(String message);

        void onStart();
    }

    /**
     * Moves students, reporting the result to the callback.
     */
    public void moveStudents(String version, String classPositive, String classNegative, final String[] movedStudents, final MoveStudentsCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.OnHttpError();
            }
            return;
        }
        Map<String, Object> map = getMoveStudentsMap(version, classPositive, classNegative, movedStudents);
        HttpUtils.post2(ApiEndpoints.moveStudentsToUrl(), map,
                new SimpleRequestCallback<String>() {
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
                        Log.i("HttpManager", "onSuccess: " + result);
                        if (!TextUtils.isEmpty(result)) {
                            result = result.trim();
                            try {
                                JSONObject ob = new JSONObject(result);
                                String status = ob.optString("status");
                                if (!TextUtils.isEmpty(status)) {
                                    if ("1".equals(status)) {
                                        String jsonStr = ob.optString("info");
                                        String info = AesUtil.decrypt(MyApplication.cipherKey, jsonStr);
                                        Log.i("HttpManager", "onSuccess: " + info);
                                        if (!TextUtils.isEmpty(info)) {
                                            info = info.trim();
                                            Gson gson = new Gson();
                                            TeacherMoveStudentsToBean moveStudentsToBean = gson.fromJson(info, TeacherMoveStudentsToBean.class);

                                            classApplyDao.applyMoveStudents(moveStudentsToBean);

                                            if (callback != null) {
                                                callback.onMoved(moveStudentsToBean);
                                            }
                                        }


                                    } else if ("0".equals(status)) {
                                        String jsonStr = ob.optString("info");
                                        if (callback != null) {
                                            callback.OnHttpError();
                                        }
                                        Toast.makeText(context, jsonStr, Toast.LENGTH_SHORT).show();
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

    public interface MoveStudentsCallback {
        void onMoved(TeacherMoveStudentsToBean bean);

        void OnHttpError();
    }

    /**
     * Registers a new user account, reporting the result to the callback.
     */
    public void registerNewUser(String version, String userId, String mobile, String password, RegisterCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }

        Map<String, Object> map = buildTeacherParams(version, userId, mobile, password);
        HttpUtils.post2(ApiEndpoints.phoneRegisterUrl(), map,
                new SimpleRequestCallback<String>() {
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

                        JSONObject jsonData = null;
                        try {
                            jsonData = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("参数解析异常");
                            }
                        }
                        String status = jsonData.optString("status");
                        String infoStrr = jsonData.optString("info");
                        String infoStr = infoStrr;
                        try {
                            infoStr = AesUtil.decrypt(MyApplication.cipherKey, infoStrr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if ("1".equals(status)) {
                            if (!TextUtils.isEmpty(infoStr)) {
                                infoStr = infoStr.trim();
                                Log.e("msg", "info = " + infoStr);

                                if (callback != null) {
                                    Gson gson = new Gson();
                                    RegisterNewUserBean registerNewUserBean = gson.fromJson(infoStr, RegisterNewUserBean.class);
                                    callback.onRegistered(registerNewUserBean);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(infoStr);
                            }
                        }

                    }
                });
    }
    public interface RegisterCallback {
        void onRegistered(RegisterNewUserBean bean);

        void onError(String message);
    }

    /**
     * Syncs data of type 39.
     *
     * @param callback sync callback
     */
    public void syncDataByType39(SyncCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onSyncError("无法同步练习数据，请检查您的网络连接。0x0208");
            return;
        }
        syncData("39", false, new ExerciseSyncCallback() {
            @Override
            public void onProgress(int current) {
                if (callback != null)
                    callback.onComplete();
            }

            @Override
            public void onReady() {
                if (callback != null)
                    callback.onComplete();
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onStart();
            }

            @Override
            public void OnHttpError(String error) {
                if (callback != null)
                    callback.onSyncError(error);
            }
        });
    }

    /**
     * Publishes a homework and reports the result to the callback.
     */
    public void publishHomework(String version, String userId, String cid, String opt1, String title,
                                String extParams, String beginTime, String endTime, String styleCode,
                                String limit, String limitContent, String comment, String audio,
                                String homeworkId, String fileType, String extra,
                                final PublishHomeworkCallback callback) {
        Map<String, Object> map = buildPublishHomeworkParams(version, userId, cid, opt1, title, extParams,
                beginTime, endTime, styleCode, limit, limitContent, comment, audio, homeworkId, fileType, extra);
        HttpUtils.post2(ApiEndpoints.publishHomeworkUrl(), map,
                new SimpleRequestCallback<String>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        ex.printStackTrace();
                        if (callback != null) {
                            callback.onError("网络异常");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.i("HttpManager", "onSuccess: " + result);
                        if (!TextUtils.isEmpty(result)) {
                            result = result.trim();
                            try {
                                JSONObject ob = new JSONObject(result);
                                String status = ob.optString("status");
                                if (!TextUtils.isEmpty(status)) {
                                    if ("1".equals(status)) {
                                        String jsonStr = ob.optString("info");
                                        String info = AesUtil.decrypt(MyApplication.cipherKey, jsonStr);
                                        Log.i("HttpManager", "onSuccess: " + info);
                                        if (!TextUtils.isEmpty(info)) {
                                            info = info.trim();
                                            Gson gson = new Gson();
                                            TeacherPublishHomework teacherPublishHomework = gson.fromJson(info, TeacherPublishHomework.class);

                                            if (callback != null) {
                                                callback.onPublished(teacherPublishHomework);
                                            }
                                        }


                                    } else if ("0".equals(status)) {
                                        String jsonStr = ob.optString("info");
                                        if (callback != null) {
                                            callback.onError(jsonStr);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onError("");
                                }
                            }
                        }
                    }
                });
    }

    public interface PublishHomeworkCallback {
        void onPublished(TeacherPublishHomework homework);

        void onError(String message);
    }

    /**
     * Syncs data of type 40.
     *
     * @param callback sync callback
     */
    public void syncDataByType40(SyncCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onSyncError("无法同步练习数据，请检查您的网络连接。0x0208");
            return;
        }
        syncData("40", false, new ExerciseSyncCallback() {
            @Override
            public void onProgress(int current) {
                if (callback != null)
                    callback.onComplete();
            }

            @Override
            public void onReady() {
                if (callback != null)
                    callback.onComplete();
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onStart();
            }

            @Override
            public void OnHttpError(String error) {
                if (callback != null)
                    callback.onSyncError(error);
            }
        });
    }

    /**
     * Sends a revoke request for the current user.
     *
     * @param callback revoke callback
     */
    public void revokeHomework(RevokeCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }

        Map<String, Object> map = buildUserTempParams();
        HttpUtils.post2(ApiEndpoints.teacherVerifyCancelUrl(), map,
                new SimpleRequestCallback<String>() {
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

                        JSONObject jsonData = null;
                        try {
                            jsonData = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("参数解析异常");
                            }
                        }
                        String status = jsonData.optString("status");
                        String infoStr = jsonData.optString("info");
                        if ("1".equals(status)) {
                            if (callback != null) {
                                Toast.makeText(context, "撤销成功", Toast.LENGTH_SHORT).show();

                                callback.onSucceed();
                            }

                        } else {
                            if (callback != null) {
                                Toast.makeText(context, infoStr, Toast.LENGTH_SHORT).show();
                                callback.onError(infoStr);
                            }
                        }

                    }
                });
    }

    public interface RevokeCallback {
        void onSucceed();

        void onError(String message);
    }

    /**
     * Syncs data of type 36.
     *
     * @param callback sync callback
     */
    public void syncDataByType36(SyncCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onSyncError("无法同步练习数据，请检查您的网络连接。0x0208");
            return;
        }
        syncData("36", false, new ExerciseSyncCallback() {
            @Override
            public void onProgress(int current) {
                if (callback != null)
                    callback.onComplete();
            }

            @Override
            public void onReady() {
                if (callback != null)
                    callback.onComplete();
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onStart();
            }

            @Override
            public void OnHttpError(String error) {
                if (callback != null)
                    callback.onSyncError(error);
            }
        });
    }

    public interface ExportCompositionReportCallback {
        void OnHttpError(String error);

        void OnHttpSuccess(ExportClassReportCompositionBean bean);
    }

    public interface LoveMarkQrurlCallback {
        void OnHttpError(String error);

        void onQrurlLoaded(LoveMarkQrurlBean bean);
    }

    public interface HomeworkModelCallback {
        void onError(String message);

        void onLoaded(HomeworkModelBean bean);
    }

    public interface AllClassesCallback {
        void onError(String message);

        void onLoaded(AllClassesBean bean);
    }

    public interface SimpleResultCallback {
        void onError(String message);

        void onSuccess();
    }

    public interface TeacherApplyCallback {
        void onError(String message);

        void onLoaded(TeacherApplyBean bean);
    }

    public interface ActionCallback {
        void onSuccess();

        void onError(String message);
    }

    public interface LoveMarkQrcodeCallback {
        void OnHttpError(String error);

        void onQrcodeLoaded(LoveMarkQrcodeBean bean);
    }

    public interface GroupQrcodeCallback {
        void OnHttpError(String error);

        void onQrcodeLoaded(GroupQrcodeBean bean);
    }

}
