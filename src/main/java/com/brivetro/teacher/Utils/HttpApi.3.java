package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.google.gson.Gson;
import com.brivetro.teacher.javabean.ExportClassReportCompositionBean;
import com.brivetro.teacher.javabean.GroupQrcodeBean;
import com.brivetro.teacher.javabean.TeacherApplyBean;
import com.brivetro.teacher.widget.TeacherPublishHomework;
import com.brivetro.teacher.widget.TeacherRefuseClassJoinBean;
import com.brivetro.teacher.widget.TeacherRefuseClassLeaveBean;
import com.brivetro.teacher.widget.UpdateDataBean;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpApi {

    private TeacherDataSyncManager classApplyDao;
    private UpdateDataBean updateData;
    private MessageBean versionInfo;
    private Context context;
    private String appVersion;
    private String productVersion;

    private static HttpApi instance = null;

    public interface ExportReportCallback {
        void OnHttpSuccess(ExportClassReportCompositionBean bean);

        void OnHttpError(String msg);
    }

    public interface TeacherApplyCallback {
        void onApplyLoaded(TeacherApplyBean bean);

        void onApplyError(String msg);
    }

    public interface GroupQrcodeCallback {
        void onQrcodeLoaded(GroupQrcodeBean bean);

        void OnHttpError(String msg);
    }

    public interface ExerciseSyncCallback {
        void onReady();

        void onProgress(int progress);

        void onComplete();

        void OnHttpError(String msg);
    }

    public interface RefuseLeaveCallback {
        void onRefused(TeacherRefuseClassLeaveBean bean);

        void OnHttpError();
    }

    public interface RefuseJoinCallback {
        void onRefused(TeacherRefuseClassJoinBean bean);

        void OnHttpError();
    }

    public interface PublishHomeworkCallback {
        void onPublished(TeacherPublishHomework bean);

        void onPublishError(String msg);
    }

    public interface LoginCallback {
        void onLoginSuccess(String uid, String currToken, String info);

        void onLoginFailed(int code, String message);
    }

    public void login(String account, String password, final LoginCallback callback) {
        Map<String, Object> params = buildLoginParams(account, password);
        HttpUtils.post2(ApiEndpoints.loginUrl(), params, new CommonProgressCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onLoginFailed(8, "无法登录，请检查您的网络连接。0x008");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject mJsonObject = null;
                    try {
                        mJsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onLoginFailed(6, "服务器json异常，无法登录，0x006。请联系客服了解详情。\n" + context.getString(2131689570));
                        }
                        return;
                    }
                    String status = mJsonObject.optString("status");

                    if ("1".equals(status)) {
                        String loginInfoEncrypt = mJsonObject.optString("info");
                        // 解密失败时沿用原始 info 继续处理
                        String loginInfo = loginInfoEncrypt;
                        try {
                            loginInfo = AesUtil.decrypt(MyApplication.aesKey, loginInfoEncrypt);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            if (callback != null) {
                                callback.onLoginFailed(7, "服务器异常，无法登录，0x007。请联系客服了解详情。\n" + context.getString(2131689570));
                            }
                        }
                        if (!TextUtils.isEmpty(loginInfo)) {
                            try {
                                JSONObject jsonObject = new JSONObject(loginInfo);
                                String userId = jsonObject.optString("uid");
                                int uid = Integer.valueOf(userId);
                                if (uid > 0) {
                                    MyApplication.getInstance().setSchoolId(jsonObject.optString("token"));
                                    MyApplication.getInstance().setActive(jsonObject.optBoolean("isExaminer"));
                                    if (callback != null) {
                                        callback.onLoginSuccess(userId.trim(), jsonObject.optString("token"), loginInfo);
                                    }
                                } else if (uid == 0) {
                                    if (callback != null) {
                                        callback.onLoginFailed(272, "用户名或密码错误！请重新输入。");
                                    }
                                } else if (uid == -1) {
                                    if (callback != null) {
                                        callback.onLoginFailed(272, "用户不存在！请先注册。");
                                    }
                                } else if (uid == -2) {
                                    if (callback != null) {
                                        callback.onLoginFailed(272, "用户被禁用！请联系客服。");
                                    }
                                } else if (uid == -3) {
                                    if (callback != null) {
                                        callback.onLoginFailed(272,
                                                "用户名或密码错误。如遗忘密码，请联系客服处理。\n" + context.getString(2131689570));
                                    }
                                } else if (uid == -4) {
                                    if (callback != null) {
                                        callback.onLoginFailed(272, "登录失败，请使用正确的教师账号登录");
                                    }
                                } else if (uid == -5) {
                                    if (callback != null) {
                                        callback.onLoginFailed(272, "登录失败！账号已在PC端同步训练登录");
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onLoginFailed(272, "服务器异常，无法同步练习数据，0x0110。请联系客服了解详情。\n" + context.getString(2131689570));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onLoginFailed(6, "服务器异常，无法同步练习数据，0x006。请联系客服了解详情。\n" + context.getString(2131689570));
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onLoginFailed(2, "服务器异常，无法登录，0x002。请联系客服了解详情。\n" + context.getString(2131689570));
                            }
                        }

                    } else if (TextUtils.isEmpty(status)) {
                        if (callback != null) {
                            callback.onLoginFailed(256, "登录失败,获取状态数据失败");
                        }
                    } else {
                        String message = mJsonObject.optString("info");
                        if (callback != null) {
                            callback.onLoginFailed(3, "登录失败" + message);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onLoginFailed(256,
                                "登录失败，获取参数失败");
                    }
                }
            }
        });
    }

    /**
     * 发布作业
     */
    public void publishHomework(
            String token,
            String teacherId,
            String cid,
            String sgid,
            String type,
            String difficulty,
            String pid,
            String targetSkill,
            String targetSpeed,
            String num,
            String minute,
            String endTime,
            String isAssign,
            String deviceType,
            final PublishHomeworkCallback callback) {
        Map<String, Object> params = buildSmartHomeworkParams(
                token, teacherId, cid, sgid, type, difficulty, pid,
                targetSkill, targetSpeed, num, minute, endTime, isAssign, deviceType);

        HttpUtils.post2(ApiEndpoints.publishSmartPersonalHomeworkUrl(), params, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onPublishError("网络异常");
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("HttpManager", "onSuccess: " + s);
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                s = s.trim();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.optString("status");
                    if (!TextUtils.isEmpty(status)) {
                        if ("1".equals(status)) {
                            String info = jsonObject.optString("info");
                            String str = AesUtil.decrypt(MyApplication.aesKey, info);
                            Log.i("HttpManager", "onSuccess:info: " + str);
                            if (!TextUtils.isEmpty(str)) {
                                str = str.trim();
                                TeacherPublishHomework homeworkCheck = new Gson().fromJson(str, TeacherPublishHomework.class);
                                if (callback != null) {
                                    callback.onPublished(homeworkCheck);
                                }
                            }
                        } else if ("0".equals(status)) {
                            String info = jsonObject.optString("info");
                            Log.i("HttpManager", "onSuccess: " + info);
                            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                            if (callback != null) {
                                callback.onPublishError(info);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onPublishError("");
                    }
                }
            }
        });
    }

    public void loginWithParams(String url, Map<String, Object> params, final LoginCallback callback) {
        HttpUtils.post2(url, params, new CommonProgressCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onLoginFailed(8, "无法登录，请检查您的网络连接。0x008");
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject mJsonObject = null;
                    try {
                        mJsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onLoginFailed(6, "服务器json异常，无法登录，0x006。请联系客服了解详情。\n" + context.getString(2131689570));
                        }
                        return;
                    }
                    String status = mJsonObject.optString("status");

                    if ("1".equals(status)) {
                        String loginInfoEncrypt = mJsonObject.optString("info");
                        // 解密失败时沿用原始 info 继续处理
                        String loginInfo = loginInfoEncrypt;
                        try {
                            loginInfo = AesUtil.decrypt(MyApplication.aesKey, loginInfoEncrypt);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            if (callback != null) {
                                callback.onLoginFailed(7, "服务器异常，无法登录，0x007。请联系客服了解详情。\n" + context.getString(2131689570));
                            }
                        }
                        if (!TextUtils.isEmpty(loginInfo)) {
                            try {
                                JSONObject jsonObject = new JSONObject(loginInfo);
                                String userId = jsonObject.optString("uid");
                                int uid = Integer.valueOf(userId);
                                if (uid > 0) {
                                    MyApplication.getInstance().setSchoolId(jsonObject.optString("token"));
                                    MyApplication.getInstance().setActive(jsonObject.optBoolean("isExaminer"));
                                    if (callback != null) {
                                        callback.onLoginSuccess(userId.trim(), jsonObject.optString("token"), loginInfo);
                                    }
                                } else if (uid == 0) {
                                    if (callback != null) {
                                        callback.onLoginFailed(272, "用户名或密码错误！请重新输入。");
                                    }
                                } else if (uid == -1) {
                                    if (callback != null) {
                                        callback.onLoginFailed(272, "用户不存在！请先注册。");
                                    }
                                } else if (uid == -2) {
                                    if (callback != null) {
                                        callback.onLoginFailed(272, "用户被禁用！请联系客服。");
                                    }
                                } else if (uid == -3) {
                                    if (callback != null) {
                                        callback.onLoginFailed(272,
                                                "用户名或密码错误。如遗忘密码，请联系客服处理。\n" + context.getString(2131689570));
                                    }
                                } else if (uid == -4) {
                                    if (callback != null) {
                                        callback.onLoginFailed(272, "登录失败，请使用正确的教师账号登录");
                                    }
                                } else if (uid == -5) {
                                    if (callback != null) {
                                        callback.onLoginFailed(272, "登录失败！账号已在PC端同步训练登录");
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onLoginFailed(272, "服务器异常，无法同步练习数据，0x0110。请联系客服了解详情。\n" + context.getString(2131689570));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onLoginFailed(6, "服务器异常，无法同步练习数据，0x006。请联系客服了解详情。\n" + context.getString(2131689570));
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onLoginFailed(2, "服务器异常，无法登录，0x002。请联系客服了解详情。\n" + context.getString(2131689570));
                            }
                        }

                    } else if (TextUtils.isEmpty(status)) {
                        if (callback != null) {
                            callback.onLoginFailed(256, "登录失败,获取状态数据失败");
                        }
                    } else {
                        String message = mJsonObject.optString("info");
                        if (callback != null) {
                            callback.onLoginFailed(3, "登录失败" + message);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onLoginFailed(256,
                                "登录失败，获取参数失败");
                    }
                }
            }
        });
    }

    /**
     * 拒绝入班申请
     */
    public void refuseClassJoin(String userId, String[] ids, String gid, String phone, final RefuseJoinCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.OnHttpError();
            }
            return;
        }
        Map<String, Object> params = buildApplyRefuseParams(userId, ids, gid, phone);

        HttpUtils.post2(ApiEndpoints.refuseClassJoinApplyUrl(), params, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.OnHttpError();
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("HttpManager", "onSuccess: " + s);
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                s = s.trim();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.optString("status");
                    if (!TextUtils.isEmpty(status)) {
                        if ("1".equals(status)) {
                            String info = jsonObject.optString("info");
                            String str = AesUtil.decrypt(MyApplication.aesKey, info);
                            Log.i("HttpManager", "onSuccess: " + str);
                            if (!TextUtils.isEmpty(str)) {
                                str = str.trim();
                                TeacherRefuseClassJoinBean mRefuseClassJoinBean = new Gson().fromJson(str, TeacherRefuseClassJoinBean.class);
                                classApplyDao.updateJoinApply(mRefuseClassJoinBean.getTs_class_apply());
                                if (callback != null) {
                                    callback.onRefused(mRefuseClassJoinBean);
                                }
                            }
                        } else if ("0".equals(status)) {
                            String info = jsonObject.optString("info");
                            if (callback != null) {
                                callback.OnHttpError();
                            }
                            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.OnHttpError();
                    }
                }
            }
        });
    }

    /**
     * 拒绝班级转出申请
     */
    public void refuseClassLeave(String userId, String[] ids, final RefuseLeaveCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.OnHttpError();
            }
            return;
        }
        Map<String, Object> params = buildRefuseLeaveParams(userId, ids);

        HttpUtils.post2(ApiEndpoints.refuseClassLeaveApplyUrl(), params, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.OnHttpError();
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("HttpManager", "onSuccess: " + s);
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                s = s.trim();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.optString("status");
                    if (!TextUtils.isEmpty(status)) {
                        if ("1".equals(status)) {
                            String info = jsonObject.optString("info");
                            String str = AesUtil.decrypt(MyApplication.aesKey, info);
                            Log.i("HttpManager", "onSuccess: " + str);
                            if (!TextUtils.isEmpty(str)) {
                                str = str.trim();
                                TeacherRefuseClassLeaveBean mRefuseClassLeaveBean = new Gson().fromJson(str, TeacherRefuseClassLeaveBean.class);
                                classApplyDao.updateLeaveApply(mRefuseClassLeaveBean.getTs_class_apply());
                                if (callback != null) {
                                    callback.onRefused(mRefuseClassLeaveBean);
                                }
                            }
                        } else if ("0".equals(status)) {
                            String info = jsonObject.optString("info");
                            if (callback != null) {
                                callback.OnHttpError();
                            }
                            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.OnHttpError();
                    }
                }
            }
        });
    }

    /**
     * 在新线程中执行 fetchSyncData
     */
    public void fetchSyncDataAsync(String token, boolean force, ExerciseSyncCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchSyncData(token, force, callback);
            }
        }).start();
    }

}
