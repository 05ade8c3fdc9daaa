/*
 * Runs a teacher login and then a fixed chain of follow-up sync steps, reporting the outcome to
 * one LoginListener. Each of the three login methods posts its request through MyApplication's API
 * client. On success it stores the returned user id and the eduyun settings in MyApplication, then
 * posts the first step message. A Handler on the main looper moves through the steps by message
 * code: data sync, version alias sync, homework area sync, user detail load, and finally
 * listener.onSuccess. Worker threads and network callbacks advance the chain only through
 * sendStep, and login failures go straight to listener.onError without starting any step.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brivetro.teacher.javabean.UserDetailInfoBean;
import com.brivetro.teacher.widget.AuthBoundHttpBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录业务单例管理类
 */
public class LoginManager {
    private static final String logTag = "g1";
    /**
     * Single shared instance; release() sets it back to null so the next getInstance builds a new
     * one with a fresh handler.
     */
    private static LoginManager instance;
    /**
     * Drives the step chain; it is null after release(), which sendStep checks so that late
     * callbacks are dropped.
     */
    private Handler handler;
    /**
     * Receives the final result; while it is null, neither success nor errors are reported to
     * anyone.
     */
    private LoginListener listener;
    /**
     * Context captured by the first getInstance call and used by every step; later getInstance
     * calls with another context do not replace it.
     */
    private Context context;

    /**
     * 登录流程结果回调
     */
    public interface LoginListener {
        void onSuccess();

        void onError(int code, String message);
    }

    private LoginManager(Context context) {
        this.context = context;
        /**
         * 按消息依次执行登录后的各个步骤，全部结束后通知listener
         */
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Step one: queued duplicates of this step are removed so it runs once, then
                    // the server data sync starts. Both onReady and an HTTP error move on to the
                    // version alias step, so a failed sync does not stop the chain.
                    case 43521:
                        handler.removeMessages(43521);
                        // 第一步：同步教师数据到本地库，结束后再同步版本别名
                        HttpApi.getInstance(context).fetchSyncDataAsync("1", false, new HttpApi.ExerciseSyncCallback() {
                            @Override
                            public void onProgress(int current) {
                            }

                            @Override
                            public void onReady() {
                                sendStep(43529);
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void OnHttpError(String error) {
                                sendStep(43529);
                            }
                        });
                        break;
                    // Version alias step; syncData advances to the homework step whatever its
                    // outcome.
                    case 43529:
                        handler.removeMessages(43529);
                        syncData();
                        break;
                    // Homework area step; success continues to the user info step, while an error
                    // skips straight to the final step.
                    case 43536:
                        handler.removeMessages(43536);
                        preloadData();
                        break;
                    // User info step; both the callback's success with a user info and its failure
                    // lead on to the final step.
                    case 43524:
                        if (handler != null) {
                            handler.removeMessages(43524);
                        }
                        loadUserInfo();
                        break;
                    // Final step: success is reported even when earlier sync steps failed, because
                    // those failures are not carried forward.
                    case 43690:
                        handler.removeMessages(43690);
                        if (listener != null)
                            listener.onSuccess();
                        break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * 双重检查锁定
     */
    public static LoginManager getInstance(Context context) {
        // The first check skips the lock once an instance exists; the second check inside the lock
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * 解析登录返回的教育云地址等信息并保存
     */
    private void saveEduyunUrls(String json) {
        // The login JSON is expected to hold an eduyunUrl object; its detail and report urls, its
        // show flag and the two teacher flags are copied into MyApplication.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // json must be non-null because trim() is called on it before Gson parses it.
        AuthBoundHttpBean authBoundBean = gson.fromJson(json.trim(),
                AuthBoundHttpBean.class);
        if (authBoundBean != null) {
            // getEduyunUrl() is used without a null check, so the parsed JSON must contain that
            // object.
            String detail = authBoundBean.getEduyunUrl().getDetail();
            String report = authBoundBean.getEduyunUrl().getReport();
            boolean isEduyun = authBoundBean.getEduyunUrl().isShow();
            MyApplication app = MyApplication.getInstance();
            app.setReport(report);
            app.setDetail(detail);
            app.setAuthShow(isEduyun);
            app.setHaveExpand(authBoundBean.isHavedExpand());
            app.setUnverifyTeacher(authBoundBean.isUnverifyTeacher());
        }
    }

    /**
     * 获取user信息
     */
    private void loadUserInfo() {
        Log.i(logTag, "setDataAboutSn: LoginUtils---第四步开始");
        new UserDetailLoader(context).loadUserDetail(String.valueOf(1),
                new UserDetailLoader.UserDetailCallback() {
                    @Override
                    public void onSuccess(UserDetailInfoBean bean) {
                        // Only a bean that carries user info updates the stored profile and sends
                        // the final step.
                        if (bean != null && bean.getUserInfo() != null) {
                            UserDetailInfoBean.UserInfo userInfo = bean
                                    .getUserInfo();
                            String versionIdfromNet = userInfo.getVersionId();
                            String deviceIdFromNet = userInfo.getGradeId();
                            String classIdFromNet = userInfo.getUnitId();
                            String versionSchoolType = userInfo
                                    .getVersionSchoolType();
                            String versionId = userInfo.getVersionAliasId();
                            String pid = userInfo.getPid();
                            String cid = userInfo.getCid();
                            String userName = userInfo.getName();
                            // These four fields must be decimal integer strings, since
                            // Integer.parseInt throws otherwise.
                            int versionId_i = Integer.parseInt(versionIdfromNet);
                            int deviceId_i = Integer.parseInt(deviceIdFromNet);
                            int schoolType_i = Integer
                                    .parseInt(versionSchoolType);
                            int
                                    alias_i = Integer.parseInt(versionId);

                            // Any missing key value (version or grade of -1, or an empty class,
                            // pid or cid) replaces version, grade and class together with fixed
                            // defaults. For example, versionId -1 with a valid grade still saves
                            // version 2, grade 13 and class "00000201".
                            if (versionId_i == -1 || deviceId_i == -1
                                    || TextUtils.isEmpty(classIdFromNet)
                                    || TextUtils.isEmpty(pid)
                                    || TextUtils.isEmpty(cid)) {
                                versionId_i = 2;
                                deviceId_i = 13;
                                classIdFromNet = "00000201";
                            }
                            // A version of 0 falls back to the version already held in
                            // MyApplication. A server value of 0 with an app value of "5" saves
                            // "5"; with no app value, 0 is kept.
                            if (versionId_i == 0
                                    && !TextUtils.isEmpty(MyApplication
                                    .getInstance().getVersionId())) {
                                versionId_i = Integer.valueOf(
                                        MyApplication.getInstance()
                                                .getVersionId());
                            }

                            // Values go both to shared preferences and to MyApplication; the grade
                            // value is stored as gradeId and is also used as the device id.
                            SharedPrefsHelper db = new SharedPrefsHelper(context);
                            db.putInt("aliasName", alias_i);
                            db.putInt("schoolType", schoolType_i);
                            db.putString("versionId", String.valueOf(versionId_i));
                            db.putString("gradeId", String.valueOf(deviceId_i));
                            db.putString("userName", userName);
                            MyApplication app = MyApplication.getInstance();
                            app.setAliasId(alias_i);
                            app.setVersionId(String.valueOf(versionId_i));
                            app.setDeviceId(String.valueOf(deviceId_i));//刷新这几个值
                            app.setGradeId(String.valueOf(deviceId_i));
                            app.setClassId(classIdFromNet);
                            sendStep(43690);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // On failure the error text is shown as a toast, and the chain still
                        // finishes with listener success while MyApplication keeps its earlier
                        // profile values.
                        Toast.makeText(context, error, Toast.LENGTH_SHORT)
                                .show();
                        sendStep(43690);
                    }
                });
    }

    /**
     * 在MyApplication中保存用户id
     */
    private void saveSession(String sessionId) {
        // Stores whatever id is passed as the user id; every caller passes the userId from the
        // login callback, not the sessionId.
        MyApplication.getInstance().setUserId(sessionId);
    }

    private void sendStep(int what) {
        // The field is copied to a local so a release() between the null check and the send cannot
        // null it; once released, steps are dropped.
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(what);
        }
    }

    /**
     * 在子线程中同步作业区数据
     */
    private void preloadData() {
        // Sync runs on a new thread; its callbacks only post the next step back through sendStep.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HomeworkAreaSync bookAreaSync = new HomeworkAreaSync();
                bookAreaSync.sync(context,
                        new HomeworkAreaSync.HomeworkSyncCallback() {
                            @Override
                            public void onSuccess() {
                                sendStep(43524);
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                sendStep(43690);
                            }
                        });
            }
        }).start();
    }

    /**
     * 在子线程中同步版本别名
     */
    private void syncData() {
        // Both callbacks send the same homework step, so the result of this sync never changes the
        // path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new VersionAliasSync().sync(context,
                        new VersionAliasSync.VersionSyncCallback() {
                            @Override
                            public void onSuccess() {
                                sendStep(43536);
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                sendStep(43536);
                            }
                        });
            }
        }).start();
    }

    /**
     * 拼接通过uid登录提交的参数
     */
    public Map<String, Object> buildLoginParams(String userId, String classId) {
        // The body is JSON such as {"uid":"123","fr":"c1"}, serialized to a string and wrapped by
        // HttpApi.buildRequestMap.
        JSONObject component = new JSONObject();
        try {
            component.put("uid", userId);
            component.put("fr", classId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Map<String, Object> params = HttpApi.buildRequestMap(component.toString());

        return params;
    }

    /**
     * 拼接通过密码登录提交的参数
     */
    public Map<String, Object> buildPasswordParams(String userId,
                                                   String username, String password) {
        // The password is replaced by the lower-cased result of Md5Util.md5, sent with uid and
        // username.
        JSONObject eduyunObj = new JSONObject();
        try {
            eduyunObj.put("uid", userId);
            eduyunObj.put("username", username);
            eduyunObj.put("username", username);
            eduyunObj.put("password", Md5Util.md5(password).toLowerCase());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Map<String, Object> params = HttpApi
                .buildRequestMap(eduyunObj.toString());

        return params;
    }

    /**
     * 通过uid登录验证
     *
     * @param userId uid
     * @param classId fr
     */
    public void loginByUid(String userId, String classId) {
        // Posts to the auth endpoint; success starts the step chain, and failure passes the
        // server's code and message to the listener.
        Map<String, Object> params = buildLoginParams(userId, classId);
        MyApplication.getApiClient().loginWithParams(ApiEndpoints.authUrl(), params,
                new HttpApi.LoginCallback() {

                    @Override
                    public void onLoginSuccess(String userId, String sessionId,
                                           String eduyunObj) {
                        saveSession(userId);
                        saveEduyunUrls(eduyunObj);
                        sendStep(43521);
                    }

                    @Override
                    public void onLoginFailed(int code, String message) {
                        if (listener != null)
                            listener.onError(code, message);
                    }
                });
    }

    /**
     * 密码验证
     */
    public void loginByPassword(String userId, String username, String password) {
        Map<String, Object> params = buildPasswordParams(userId, username, password);
        // Same flow as loginByUid, but against the bound-auth endpoint with the password
        // parameters.
        MyApplication.getApiClient().loginWithParams(ApiEndpoints.authBoundUrl(), params, new HttpApi.LoginCallback() {
            @Override
            public void onLoginSuccess(String userId, String sessionId, String value) {
                saveSession(userId);
                saveEduyunUrls(value);
                sendStep(43521);
            }

            @Override
            public void onLoginFailed(int code, String message) {
                if (listener != null)
                    listener.onError(code, message);
            }
        });
    }

    //当实例销毁时清空handler
    public void release() {
        // Drops every pending step and clears the singleton; callbacks still running afterwards
        // find a null handler in sendStep and stop. The listener and context stay on this old
        // object.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            instance = null;
        }
    }

    /**
     * 账号密码登录验证
     */
    public void loginWithCredentials(final String username, final String password) {
        MyApplication.getApiClient()
                .login(username, password, new HttpApi.LoginCallback() {

                    @Override
                    public void onLoginSuccess(String userId, String sessionId,
                                           String eduyunObj) {
                        // On success, the username, the password as entered and the user id are
                        // written to the "data" preferences before the step chain starts.
                        SharedPrefsHelper db = new SharedPrefsHelper(context, "data");
                        db.putString("username", username);
                        db.putString("password", password);
                        db.putString("userId", userId);
                        saveSession(userId);
                        saveEduyunUrls(eduyunObj);
                        sendStep(43521);
                    }

                    @Override
                    public void onLoginFailed(int code, String message) {
                        if (listener != null)
                            listener.onError(code, message);
                    }
                });
    }


    /**
     * 发送开始登录后续流程的消息，arg1携带进度
     */
    public void sendProgress(int progress) {
        // Starts the same step chain that a login success would; handler must not be null here, so
        // this only works before release(). arg1 carries the given progress.
        Message message = handler.obtainMessage(43521);
        message.arg1 = progress;
        handler.sendMessage(message);
    }

    public void setListener(LoginListener listener) {
        // Replaces any previous listener; release() does not clear it.
        this.listener = listener;
    }
}
