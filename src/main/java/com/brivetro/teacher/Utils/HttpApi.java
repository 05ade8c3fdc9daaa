/*
 * Connects the teacher app to its server: most public actions check connectivity, build an
 * encrypted parameter map, post it through HttpUtils or RetrofitClient and turn the reply into
 * calls on a callback interface declared here. Builders either delegate to buildRequestMap or
 * assemble their own envelope, many of them adding a dataVersion reloaded from dataFactory.
 * Successful replies are decrypted, mapped to beans with Gson and often written into classApplyDao
 * before the caller hears about them. The incremental sync loops: fetchSyncData posts the saved
 * update times, and parseSyncResponse applies the result and fetches again while the server
 * reports more data and retryEnabled stays set. getInstance shares one instance holding the
 * context, the two stores and the request handles.
 */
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
import com.brivetro.teacher.javabean.FragmentHwDetailCompositionBean;
import com.brivetro.teacher.javabean.HomeworkClassUnsubmitUsersBean;
import com.brivetro.teacher.javabean.TeacherVerifyInfoBean;
import java.io.File;
import com.brivetro.teacher.widget.TeacherRefuseClassJoinBean;
import com.brivetro.teacher.widget.TeacherRefuseClassLeaveBean;
import com.google.gson.JsonObject;
import com.brivetro.teacher.remote.base.DisposableManager;
import com.brivetro.teacher.remote.base.ResponseSubscriber;
import com.brivetro.teacher.remote.base.RetrofitClient;
import com.brivetro.teacher.remote.base.SchedulerTransformer;
import com.brivetro.teacher.remote.data.ReportCompositionData;
import io.reactivex.disposables.Disposable;
import java.util.List;
import net.sf.json.JSONArray;
import com.brivetro.teacher.widget.AddClassTaskBean;
import com.brivetro.teacher.widget.TeacherAddClassBean;
import com.brivetro.teacher.widget.NewTaskForLinkBean;
import com.brivetro.teacher.widget.TeacherAgreeClassJoinBean;
import com.brivetro.teacher.widget.TeacherAgreeClassLeaveBean;
import com.brivetro.teacher.widget.CheckVersionBean;
import com.brivetro.teacher.widget.TeacherDeleteClassBean;
import com.brivetro.teacher.widget.TeacherDeleteStudentsBean;
import com.brivetro.teacher.javabean.ReportCompositionBean;
import com.brivetro.teacher.javabean.TeacherVerificationCode;
import com.brivetro.teacher.javabean.UserAgreementBean;
import com.brivetro.teacher.javabean.WriteCompositionBean;
import com.brivetro.teacher.widget.RefuseMessageBean;
import com.brivetro.teacher.widget.SchoolByIdBean;
import com.brivetro.teacher.widget.TeacherEditUserBean;
import com.brivetro.teacher.activity.classroom.CourseItem;
import com.brivetro.teacher.javabean.FragmentHwDetailStuCompositionBean;
import java.util.ArrayList;
import java.util.Iterator;


/**
 * Client for the teacher-side server calls. Every method posts through HttpUtils and reports
 * through its own callback interface. Responses are JSON objects with "status" and "info". Status
 * "1" means success; info is then passed through AesUtil.decrypt with MyApplication.appName before
 * parsing. uploadFile is the exception and uses info as sent. Several handlers fire no callback at
 * all on some paths (empty body, unknown status, empty info), so callers cannot count on exactly
 * one callback per call.
 *
 * Builds the request maps for the teacher class endpoints and sends some of them. Each builder
 * serializes a JSON body and takes the MD5 of that plaintext. It then AES-encrypts the body with
 * MyApplication.appName as the key argument and returns the fields to post: json, jsonLength, md5,
 * productVersion, origin and requestType.
 *
 * Each request body is built as JSON, encrypted with AesUtil keyed by MyApplication.appName, and
 * posted through HttpUtils.post2. A reply carries a "status" field: "1" means success, with "info"
 * holding an encrypted payload, and "0" means failure, with "info" holding the server's message as
 * plain text.
 *
 * HTTP请求管理类
 *
 * 功能： 网络类
 *
 * Builds request parameters, posts them through HttpUtils.post2 and decodes replies shaped as
 * status plus info. Status "1" means success and info is AES-encrypted; status "0" means failure
 * and info is used as plain text.
 */
public class HttpApi {
    /**
     * Local store created by the context constructor. fetchSyncData reads the saved update times
     * from it. Reply handlers write their results into it before notifying the caller: synced
     * data, moved or deleted students, refused and agreed applications, and added or deleted
     * classes.
     */
    private TeacherDataSyncManager classApplyDao;
    /**
     * Holds the last sync reply parsed by parseSyncResponse. The store callback reads its level
     * from this field, not from a local copy, so it sees whichever reply was parsed most recently
     * at the moment the store reports back.
     */
    private UpdateDataBean updateData;
    /**
     * Copied from each sync reply. After the store has applied the data, "0" makes
     * parseSyncResponse fetch again if retryEnabled is set, and "1" or an empty value finishes
     * with onReady. Any other value leads to no further call at all.
     */
    private String updateEnded;
    /**
     * Only checkWeixinBound stores its request handle here, so cancelRequest can stop that
     * request and no other one started by this class.
     */
    private Callback.Cancelable pendingCall;
    /**
     * Starts true and is cleared by cancelRequest; nothing in this class sets it back to true.
     */
    boolean retryEnabled = true;
    /**
     * Request bodies are JSON encrypted with AesUtil under MyApplication.appName and sent with an
     * MD5 of the plaintext. Replies carry "status" and "info". Status "1" means info is the
     * encrypted payload, and "0" means info is a plain message from the server.
     */
    private static HttpApi instance;
    /**
     * Set once by the context constructor, so it is the context passed to the first getInstance
     * call; later arguments are ignored. It is used for connectivity checks, toasts, string
     * resources and the ReportCompositionData builders.
     */
    private Context context;//上下文
	/**
	 * Every builder that sends dataVersion reloads this from dataFactory first, so it holds
	 * whatever was loaded last.
	 */
	private MessageBean versionInfo;
    /**
     * Source of versionInfo. Every builder that sends dataVersion calls loadLastUpdateTimes on it
     * first. It is created in the context constructor from the same context as classApplyDao.
     */
    private TeachingDataStore dataFactory;

    /**
     * Written only by urgeSubmit, which stores the reply's info text here and hands it to
     * OnHttpError when the status is "0".
     */
    private String appVersion;

    /**
     * Read once in the no-argument constructor. If getVersionName throws, the field stays null,
     * and every builder that reads it puts null under productVersion. buildRequestMap does not use
     * this field; it reads the version name again on each call.
     */
    private String productVersion;//产品版本号



    /**
     * Requests the personal data update for the given type.
     *
     * @param type     sync type
     * @param refresh  flag passed on to the response handling
     * @param callback progress / error callback
     */
    private void fetchSyncData(String type, boolean refresh, final ExerciseSyncCallback callback) {
        // loadUpdateTimes must return at least five entries, because indices 0 to 4 are read
        // below. A shorter array throws ArrayIndexOutOfBoundsException before any request is made
        // or any callback fires.
        String[] updateTimes = classApplyDao.loadUpdateTimes(type);

        // Every fetch sets the flag back to true, including the follow-up fetches that
        // parseSyncResponse starts. A cancelRequest therefore ends the chain only when it runs
        // after this point and before the store callback for the reply checks the flag.
        retryEnabled = true;
        // A null or empty user id, or the id "1", ends the sync here with OnHttpError and sends no
        // request. The id is read again on every chained fetch, so the check repeats each time.
        String userId = MyApplication.getInstance().getUserId();
        if (TextUtils.isEmpty(userId) || "1".equals(userId)) {
            if (callback != null) {
                notifyError(callback, "userId为空");
            }
            return;
        }

        // The stored slots are reordered here. Slot 0 becomes class_apply_update, slot 3
        // homework_update, slot 1 history_update, slot 2 setting_update and slot 4
        // book_time_update. buildUpdateParams then sends them as lastUpdateTime, classUpdateTime,
        // startUpdateTime, configUpdateTime and importantUpdateTime, so stored slot 1 travels as
        // startUpdateTime and stored slot 3 as classUpdateTime.
        Map<String, Object> params = buildUpdateParams(type, userId, updateTimes[0],
                updateTimes[3], updateTimes[1], updateTimes[2], updateTimes[4]);
        // The handle goes into pendingCall so that cancelRequest can stop this request.
        // checkVersion and checkWeixinBound write the same field, so only the most recent of these
        // requests stays cancellable.
        pendingCall = HttpUtils.post2(ApiEndpoints.updatePersonalDataUrl(), params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The handle is cleared as soon as a reply arrives. If another request has
                        // replaced it in the meantime, that other handle is cleared as well.
                        if (pendingCall != null)
                            pendingCall = null;

                        // type and refresh are handed on unchanged. The reply decides whether
                        // another fetch follows and which type that fetch uses.
                        parseSyncResponse(result, type, refresh, callback);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A transport failure ends the chain with a single error message; no retry
                        // is attempted.
                        if (callback != null) {
                            notifyError(callback, "更新数据失败,0x015");
                        }
                    }

                    // Cancellation and completion are ignored here, so a fetch stopped through
                    // cancelRequest produces no callback at all.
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
    public static void logout() {
        // Static, so callers can log out without the singleton. buildUserIdParams2 reads the user
        // id from MyApplication at the moment of the call.
        Map<String, Object> params = HttpApi.buildUserIdParams2();
        // The returned handle is discarded and neither outcome reaches the caller: errors are
        // printed and replies are logged.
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
        // Only the lower-cased MD5 of the password goes into the body. buildRequestMap then
        // encrypts the whole body and adds a second MD5, taken over the JSON text.
        String md5 = Md5Util.md5(password).toLowerCase();
        s2 = md5;
        jsonObject = new JSONObject();
        try {
            jsonObject.put("username", phoneNumber);
            jsonObject.put("password", s2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException is only printed, and the map is built from whatever fields were put
        // before it.
        return buildRequestMap(jsonObject.toString());
    }

    /**
     * Returns the process-wide singleton, creating it on first use.
     *
     * @param context context passed to the new instance
     * @return the shared instance
     */
    public static HttpApi getInstance(Context context) {
        // The instance is checked once without the lock and again inside it, so concurrent first
        // calls still create a single instance. After that the context argument is ignored.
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
            // The same id is sent under userId and under user_id in one body.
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
        // An empty or null body returns null instead of a map, so the caller then posts with no
        // parameters at all.
        if (TextUtils.isEmpty(jsonStr))
            return null;

        map = new HashMap<>();
        // The digest is taken over the plaintext JSON, which is the same text that is encrypted
        // next.
        md5 = Md5Util.md5(jsonStr);
        json = null;
        try {
            // Encrypted with MyApplication.cipherKey, while the builders that assemble their own
            // maps use MyApplication.appName. If this throws, json stays null and json.length()
            // below throws NullPointerException.
            json = AesUtil.encrypt(MyApplication.cipherKey, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String versionName = "";
        try {
            // Read on every call, unlike the productVersion field. A failure leaves an empty
            // string.
            versionName = MyApplication.getInstance().getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("json", json);
        map.put("jsonLength", json.length());
        map.put("md5", md5);
        // These constants and requestType GET are the same for every map built here, whichever
        // endpoint the caller posts to. The builders that assemble their own envelope mark their
        // requests SET instead.
        map.put("fileNum", 0);
        map.put("createTime", 0);
        map.put("NotForceUpdate", "0");
        map.put("SpecialVersion", "0");
        map.put("productVersion", versionName);
        map.put("origin", "Android");
        map.put("requestType", "GET");
        return map;
    }

    /**
     * Used by requestRegPhoneCode. Both values travel inside the encrypted body, and the envelope
     * comes from buildRequestMap.
     */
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

    /**
     * Used by cancelTeacherVerify. It builds the same body as buildUserTempCheckParams: the
     * current user id plus a fixed temp value, wrapped in a GET envelope by buildRequestMap.
     */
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

    /**
     * Used by uploadFile, which sends these fields together with the file.
     */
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

    /**
     * Reached only through this() in the context constructor, so productVersion is filled before
     * the stores are created.
     */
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
        // Only parseSyncResponse calls this, always with step 0 or 1.
        if (callback != null) {
            callback.onProgress(savedTime);
        }
    }

    /**
     * Package-private and final. Every sync failure message passes through here on its way to
     * OnHttpError.
     */
    final void notifyError(ExerciseSyncCallback callback, String errorMessage) {
        if (callback != null) {
            callback.OnHttpError(errorMessage);
        }
    }

    final void parseSyncResponse(String result, String type, boolean refresh, ExerciseSyncCallback callback) {
        // An empty or null reply is a sync error. Both branches return, so nothing below runs even
        // when callback is null.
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
            // Three branches follow. "1" carries an encrypted update, "0" carries a plain JSON
            // object with ForceUpdate, and any other non-empty status is a server error that has
            // the ph_number string resource appended.
            String status = ob.optString("status");
            if (!TextUtils.isEmpty(status)) {
                if ("1".equals(status)) {
                    String jsonStr = ob.optString("info");

                    // Decrypted with MyApplication.cipherKey, the key buildRequestMap uses, and
                    // not with the appName key that most other replies here use.
                    String info = AesUtil.decrypt(MyApplication.cipherKey, jsonStr);
                    if (!TextUtils.isEmpty(info)) {
                        info = info.trim();
                        Gson gson = new Gson();
                        // Stored in the field rather than a local, because the store callback
                        // reads its level again after applyUpdateData reports back.
                        updateData = gson.fromJson(info,
                                UpdateDataBean.class);
                        String level = updateData.getLevel();
                        if (TextUtils.isEmpty(level)) {
                            level = "2";
                        }
                        updateEnded = updateData.getUpdateEnded();
                        // Only for type "1", a ForceUpdate of "1" reports progress step 0 first.
                        // The data is still applied afterwards, so the same caller may later also
                        // receive onReady or an error.
                        if ("1".equals(updateData.getForceUpdate())
                                && callback != null && "1".equals(type)) {
                            notifyStep(callback, 0);
                        }
                        // The store applies the update and answers through SyncCallback. Only then
                        // is the next step chosen from updateEnded.
                        classApplyDao.applyUpdateData(type,  updateData, new TeacherDataSyncManager.SyncCallback() {
                            @Override
                            public void onSuccess() {
                                // A missing level becomes "2". That value is the type of the
                                // follow-up fetch, so it is also what buildUpdateParams sends as
                                // the level field.
                                String level = updateData.getLevel();
                                if (TextUtils.isEmpty(level)) {
                                    level = "2";
                                }
                                // An empty updateEnded finishes with onReady. It then fails both
                                // tests below, so only one notification goes out.
                                if (TextUtils.isEmpty(updateEnded)) {
                                    notifyComplete(callback);
                                }
                                // Example: updateEnded "0" with no level starts fetchSyncData("2",
                                // refresh, callback), and that fetch may start another until a
                                // reply says "1". When retryEnabled is false, the chain stops here
                                // without any callback.
                                if ("0".equals(updateEnded)) {
                                    if (retryEnabled) {
                                        fetchSyncData(level, refresh, callback);
                                    }
                                } else if ("1".equals(updateEnded)) {
                                    notifyComplete(callback);
                                }
                            }

                            @Override
                            public void onError() {
                                // A store failure ends the sync with an error and starts no
                                // further fetch.
                                if (callback != null) {
                                    notifyError(callback, "获取数据失败：0x101");
                                }
                            }
                        });
                    } else {
                        // A status "1" reply whose info decrypts to empty is an error, and nothing
                        // is stored.
                        if (callback != null) {
                            notifyError(callback, "获取数据失败：0x108");
                        }
                    }
                } else if ("0".equals(status)) {
                    String jsonStr = ob.optString("info");
                    // An empty info on status "0" returns without any callback.
                    if (TextUtils.isEmpty(jsonStr)) return;

                    // On status "0", info is parsed as plain JSON without decryption. Text that is
                    // not a JSON object throws into the JSONException branch below.
                    JSONObject info = new JSONObject(jsonStr);
                    String forceUpdate = info.optString("ForceUpdate");
                    // ForceUpdate "1" becomes progress step 0 and "2" becomes step 1. Any other
                    // value, including a missing one, is reported as a server error.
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
                // A reply without a status is reported as an error.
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
        /**
         * Receives 0 or 1 from parseSyncResponse. Step 0 comes from ForceUpdate "1" (on a status
         * "1" reply only when the type is "1"), and step 1 comes from ForceUpdate "2" on a status
         * "0" reply.
         */
        void onProgress(int current);

        /**
         * Sent when the chain ends, that is when updateEnded is "1" or empty after the store has
         * applied the data.
         */
        void onReady();

        void onComplete();

        /**
         * Receives every failure message of the sync, from a missing user id through transport and
         * parse errors to store failures.
         */
        void OnHttpError(String error);
    }

    /**
     * Callback for the typed sync wrappers. They map onProgress and onReady to onComplete, and
     * OnHttpError to onSyncError.
     */
    public interface SyncCallback {
        void onComplete();

        void onSyncError(String message);

        void onStart();
    }

    /**
     * Moves students, reporting the result to the callback.
     */
    public void moveStudents(String version, String classPositive, String classNegative, final String[] movedStudents, final MoveStudentsCallback callback) {
        // When offline, the method stops here with OnHttpError, which carries no message.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.OnHttpError();
            }
            return;
        }
        // Built by getMoveStudentsMap, which reloads versionInfo and strips the quotes from the id
        // list, so {"3","8"} goes out as [3,8].
        Map<String, Object> map = getMoveStudentsMap(version, classPositive, classNegative, movedStudents);
        HttpUtils.post2(ApiEndpoints.moveStudentsToUrl(), map,
                new CommonRequestCallback<String>() {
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
                        // An empty body, a missing or unknown status, or an empty decrypted info
                        // ends without any callback.
                        if (!TextUtils.isEmpty(result)) {
                            result = result.trim();
                            try {
                                JSONObject ob = new JSONObject(result);
                                String status = ob.optString("status");
                                if (!TextUtils.isEmpty(status)) {
                                    if ("1".equals(status)) {
                                        String jsonStr = ob.optString("info");
                                        // Decrypted with MyApplication.cipherKey, while
                                        // getMoveStudentsMap encrypted the request with
                                        // MyApplication.appName.
                                        String info = AesUtil.decrypt(MyApplication.cipherKey, jsonStr);
                                        Log.i("HttpManager", "onSuccess: " + info);
                                        if (!TextUtils.isEmpty(info)) {
                                            info = info.trim();
                                            Gson gson = new Gson();
                                            TeacherMoveStudentsToBean moveStudentsToBean = gson.fromJson(info, TeacherMoveStudentsToBean.class);

                                            // The store is updated before onMoved, so the caller
                                            // already sees the moved students applied locally.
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
                                        // The toast follows OnHttpError and runs even when
                                        // callback is null, because OnHttpError cannot carry the
                                        // server's text.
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
            // callback is used without a null check when offline, although the response handlers
            // below test it for null.
            callback.onError("网络连接异常");
            return;
        }

        Map<String, Object> map = buildTeacherParams(version, userId, mobile, password);
        HttpUtils.post2(ApiEndpoints.phoneRegisterUrl(), map,
                new CommonRequestCallback<String>() {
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
                            // An empty or malformed body reports a parse error and stops.
                            jsonData = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("参数解析异常");
                            }
                            return;
                        }
                        String status = jsonData.optString("status");
                        String infoStrr = jsonData.optString("info");
                        String infoStr = infoStrr;
                        try {
                            // Decryption is attempted for every status and uses cipherKey. If it
                            // throws, infoStr keeps the raw info, so a plain failure message still
                            // reaches onError.
                            infoStr = AesUtil.decrypt(MyApplication.cipherKey, infoStrr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if ("1".equals(status)) {
                            // Status "1" with an empty decrypted info produces no callback. A Gson
                            // failure throws out of onSuccess, since the parse sits outside any
                            // try.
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
                                // Every status other than "1", including a missing one, goes to
                                // onError with the decrypted or the raw info.
                                callback.onError(infoStr);
                            }
                        }

                    }
                });
    }
    /**
     * Used by registerNewUser. onError gets either a fixed network or parse message or the
     * server's info text.
     */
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
            // callback is dereferenced without a null check when offline.
            callback.onSyncError("无法同步练习数据，请检查您的网络连接。0x0208");
            return;
        }
        // Type "39" is sent as the level field of the update request. refresh is false, and the
        // same flag reaches every chained fetch.
        fetchSyncData("39", false, new ExerciseSyncCallback() {
            @Override
            public void onProgress(int current) {
                // A progress step and the final ready signal both map to onComplete, so a caller
                // cannot tell them apart.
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
        // No connectivity check is made before posting. The sixteen arguments reach
        // buildPublishHomeworkParams by position, so each wire key comes from that builder's
        // parameter list, not from the names used here.
        Map<String, Object> map = buildPublishHomeworkParams(version, userId, cid, opt1, title, extParams,
                beginTime, endTime, styleCode, limit, limitContent, comment, audio, homeworkId, fileType, extra);
        HttpUtils.post2(ApiEndpoints.publishHomeworkUrl(), map,
                new CommonRequestCallback<String>() {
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
                        // An empty body, a missing or unknown status, or an empty decrypted info
                        // ends without any callback.
                        if (!TextUtils.isEmpty(result)) {
                            result = result.trim();
                            try {
                                JSONObject ob = new JSONObject(result);
                                String status = ob.optString("status");
                                if (!TextUtils.isEmpty(status)) {
                                    if ("1".equals(status)) {
                                        String jsonStr = ob.optString("info");
                                        // Decrypted with cipherKey, while
                                        // buildPublishHomeworkParams encrypts the request with
                                        // appName.
                                        String info = AesUtil.decrypt(MyApplication.cipherKey, jsonStr);
                                        Log.i("HttpManager", "onSuccess: " + info);
                                        if (!TextUtils.isEmpty(info)) {
                                            info = info.trim();
                                            Gson gson = new Gson();
                                            TeacherPublishHomework teacherPublishHomework = gson.fromJson(info, TeacherPublishHomework.class);

                                            if (callback != null) {
                                                callback.onSuccess(teacherPublishHomework);
                                            }
                                        }


                                    } else if ("0".equals(status)) {
                                        String jsonStr = ob.optString("info");
                                        if (callback != null) {
                                            // On status "0" the raw info goes to onError and no
                                            // toast is shown, unlike in publishPaper.
                                            callback.onError(jsonStr);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    // Any exception, including a Gson mismatch, is reported with
                                    // an empty message.
                                    callback.onError("");
                                }
                            }
                        }
                    }
                });
    }

	/**
	 * Shared by the three publishHomework overloads, publishPaper and publishHomeworkWithAnswers.
	 * onSuccess always receives a TeacherPublishHomework bean.
	 */
	public interface PublishHomeworkCallback {
		void onSuccess(TeacherPublishHomework bean);

		void onError(String msg);
	}

    /**
     * Syncs data of type 40.
     *
     * @param callback sync callback
     */
    public void syncDataByType40(SyncCallback callback) {
        // callback is dereferenced without a null check when offline.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onSyncError("无法同步练习数据，请检查您的网络连接。0x0208");
            return;
        }
        // Type "40" is sent as the level. Everything else matches syncDataByType39, including the
        // mapping of both progress and ready to onComplete.
        fetchSyncData("40", false, new ExerciseSyncCallback() {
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
     * Cancels the current user's teacher verification.
     *
     * @param callback revoke callback
     */
    public void cancelTeacherVerify(RevokeCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // callback is used without a null check when offline.
            callback.onError("网络连接异常");
            return;
        }

        // buildUserTempParams goes through buildRequestMap, so this request is encrypted with
        // cipherKey and carries requestType GET.
        Map<String, Object> map = buildUserTempParams();
        HttpUtils.post2(ApiEndpoints.teacherVerifyCancelUrl(), map,
                new CommonRequestCallback<String>() {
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
                            return;
                        }
                        String status = jsonData.optString("status");
                        String infoStr = jsonData.optString("info");
                        // info is not decrypted in either branch. Success shows a fixed toast, and
                        // failure both toasts the raw info and passes it to onError; each happens
                        // only when callback is non-null.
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

    /**
     * Used by cancelTeacherVerify. onError receives a fixed message or the server's undecrypted
     * info.
     */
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
        // callback is dereferenced without a null check when offline. Type "36" is sent as the
        // level, with the same callback mapping as the other typed wrappers.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onSyncError("无法同步练习数据，请检查您的网络连接。0x0208");
            return;
        }
        fetchSyncData("36", false, new ExerciseSyncCallback() {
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

    /**
     * Used by requestLoveMarkQrurl. OnHttpError gets a fixed message or, for status "0", the
     * server's info text.
     */
    public interface LoveMarkQrurlCallback {
        void onSuccess(LoveMarkQrurlBean loveMarkQrurlBean);
        void OnHttpError(String message);
    }

    /**
     * Used by fetchHomeworkModel, whose transport errors and empty replies share one fixed
     * message.
     */
    public interface HomeworkModelCallback {
        void onModelLoaded(HomeworkModelBean modelBean);
        void onError(String msg);
    }

    /**
     * Used by fetchAllClasses. Transport errors and parse exceptions there never reach this
     * callback.
     */
    public interface AllClassesCallback {
        void onSuccess(AllClassesBean classesBean);
        void onError(String errorMsg);
    }

    public interface SimpleResultCallback {
        void onError(String message);

        void onSuccess();
    }

    /**
     * Used by fetchClassSubjectTeachers. Like AllClassesCallback, it hears nothing on transport
     * errors.
     */
    public interface TeacherApplyCallback {
        void onSuccess(TeacherApplyBean info);
        void onError(String errorMsg);
    }

    /**
     * Used by removeTeacherFromClass. onFail receives a fixed message or the server's info.
     */
    public interface ActionCallback {
        void onSucceed();

        void onFail(String in);
    }

    /**
     * Used by requestLoveMarkQrcode, with the same message rules as LoveMarkQrurlCallback.
     */
    public interface LoveMarkQrcodeCallback {
        void onSuccess(LoveMarkQrcodeBean loveMarkQrcodeBean);
        void OnHttpError(String message);
    }

    /**
     * Used by fetchGroupQrcode.
     */
    public interface GroupQrcodeCallback {
        void OnHttpError(String error);

        void onQrcodeLoaded(GroupQrcodeBean bean);
    }
    /**
     * Used by changeHomeworkTime. onSucceed receives the status nested inside the reply's homework
     * object, as text.
     */
    public interface HomeworkStatusCallback {
        void onFail(String errorMsg);
        void onSucceed(String status);
    }
    /**
     * Used by checkWeixinBound. onFail's type tells offline or transport errors, server refusals,
     * parse errors and empty bodies apart.
     */
    public interface BooleanCallback {
        void onFail(int type, String errorMsg);
        void onResult(boolean success);
    }
	/**
	 * Used by verifyPhoneRegisterCode.
	 */
	public interface SaveActionCallback {
		// 成功
		void onSucceed();

		// 失败
		void onError(String msg);
	}
    /**
     * Used by fetchHomeworkDetail.
     */
    public interface HomeworkDetailCallback {
        void onError(String errorMsg);
        void onDetailLoaded(FragmentHwDetailCompositionBean fragmentHwDetailCompositionBean);
    }
    /**
     * Used by getTeacherVerifyInfo.
     */
    public interface TeacherVerifyInfoCallback {
        void onError(String errorMsg);
        void onInfoLoaded(TeacherVerifyInfoBean teacherVerifyInfo);
    }
    /**
     * Used by uploadFile.
     */
    public interface TaskCompleteCallback {
        void onError(String errorMsg);
        void onSucceed();
    }
    /**
     * Used by exportClassReport, where both methods are called without null checks.
     */
    public interface ExportReportCallback {
        void OnHttpError(String erreMsg);
        void OnHttpSuccess(ExportClassReportCompositionBean exportClassReport);
    }
    /**
     * Used by fetchUnsubmittedUsers, which also calls it without null checks.
     */
    public interface UnsubmitUsersCallback {
        void OnHttpError(String errorMsg);
        void onUsersLoaded(HomeworkClassUnsubmitUsersBean homeworkClassUnsubmitUsers);
    }

    // 获取老师验证信息
    public void getTeacherVerifyInfo(final TeacherVerifyInfoCallback callback) {
        // The offline branch calls the callback without a null check, so callers must pass a
        // non-null callback. The response handlers below tolerate null.
        if(!NetworkUtils.isNetworkConnected(context)){
            callback.onError("网络连接异常");
            return;
        }

        // 构建参数
        Map<String, Object> params = buildUserIdParams();

        // 调用 post2 方法
        HttpUtils.post2(ApiEndpoints.teacherVerifyInfoUrl(), params, new CommonRequestCallback<String>() {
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
                // Decryption above uses appName. This status test is independent of it, so a reply
                // whose info could not be decrypted still takes the success branch when its status
                // is "1".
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
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onSyncError("无法同步练习数据，请检查您的网络连接。0x0208");
            return;
        }

        // Errors from the typed sync are passed through to the caller unchanged.
        fetchSyncData("26", false, new ExerciseSyncCallback() {
            @Override
            public void OnHttpError(String errorMsg) {
                // 回调错误信息
                if (callback != null) {
                    callback.onSyncError(errorMsg);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null) {
                    // Type "26" is handled with the same mapping as the numbered wrappers: both
                    // progress and ready become onComplete.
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
        // Only pendingCall is cancelled. The handles kept in cancelable and mCancelable are left
        // running.
        if (pendingCall != null && !pendingCall.isCancelled()) {
            pendingCall.cancel();
        }
        // With the flag cleared, a sync reply that is still pending applies its data but starts no
        // further fetch and sends no onReady when updateEnded is "0".
        retryEnabled = false;
    }


    public void uploadFile(File file, final TaskCompleteCallback callback) {
        // 检查网络连接状态
        if (!NetworkUtils.isNetworkConnected(context)) {
            // The callback must be non-null here as well, since the offline branch uses it
            // directly.
            callback.onError("网络连接异常");
            return;
        }

        // 构建请求参数
        Map<String, Object> params = buildUserTempCheckParams();

        // 调用上传文件的方法
        HttpUtils.uploadFile(file,ApiEndpoints.teacherVerifyUploadPageUrl(), params, new CommonRequestCallback<String>() {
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
                    // An empty body fails to parse here and reaches the parse-error branch.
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
        HttpUtils.post2(ApiEndpoints.publishHomeworkUrl(), params, new CommonRequestCallback<String>() {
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
                                    // Trimmed before Gson. A payload that does not match
                                    // TeacherPublishHomework throws into the catch below.
                                    String infoJson = info.trim();

                                    // 使用 Gson 解析返回的 JSON
                                    Gson gson = new Gson();
                                    TeacherPublishHomework publishHomework = gson.fromJson(infoJson, TeacherPublishHomework.class);

                                    if (callback != null) {
                                        callback.onSuccess(publishHomework);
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


    public void changeHomeworkTime(int type, String user_id, String task_id,
                                  String time, HomeworkStatusCallback callback) {
        // 根据 type 获取不同的请求接口
        String url;
        // type selects the endpoint (0 for start time, 1 for end time). It is also passed to
        // buildTimeRangeParams.
        if (type == 0) {
            url = ApiEndpoints.changeStarttimeUrl();
        } else if (type == 1) {
            url = ApiEndpoints.changeEndtimeUrl();
        } else {
            // 如果 type 既不是 0 也不是 1，则进行相应的错误处理
            if (callback == null) {
                return;
            }
            // An unsupported type is rejected before any request is built or sent.
            callback.onFail("type值不对");
            url = null;
            return;
        }

        // 构建参数
        Map<String, Object> params = buildTimeRangeParams( type, user_id, task_id, time);

        // 发起 POST 请求
        HttpUtils.post2(url, params, new CommonRequestCallback<String>() {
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
                                        // Example: a decrypted reply of
                                        // {"homework":{"status":"2"}} passes "2" to onSucceed.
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
        Map<String, Object> params = GetPublisPaperkMap( hw_type_name, coName,
                 hw_code,  hw_sub_code,  keyword,
                 remind,  homework_title,  grade_name,
                 school_id,  mode
        );

        // The whole parameter map, ciphertext included, is logged before posting.
        Log.d("HttpManager", "DoPublishPaper: " + params);

        // 执行发布试卷请求
        HttpUtils.post2(ApiEndpoints.publishPaperUrl(), params, new CommonRequestCallback<String>() {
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
                                // Decrypted with appName, the same key GetPublisPaperkMap encrypts
                                // with.
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + info);

                                // 解析数据json
                                if (!TextUtils.isEmpty(info)) {
                                    String infoJson = info.trim();

                                    // 解析 JSON
                                    Gson gson = new Gson();
                                    // Parsed into the same TeacherPublishHomework bean that the
                                    // publish methods return.
                                    TeacherPublishHomework publishPaper = gson.fromJson(infoJson, TeacherPublishHomework.class);

                                    // 返回生成的试卷信息
                                    if (callback != null) {
                                        callback.onSuccess(publishPaper);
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
     * 查询是否已绑定微信
     *
     * @param callback 回调接口
     */
    public void checkWeixinBound(final BooleanCallback callback) {
        // 检查网络连接状态
        if (!NetworkUtils.isNetworkConnected(context)) {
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
        pendingCall = HttpUtils.post2(ApiEndpoints.testIsBindWeixinUrl(), map, new CommonRequestCallback<String>() {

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
                                    // The decrypted payload must itself be a JSON object. A bare
                                    // string or array throws and is reported as type 2.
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
     * 校验注册手机验证码
     * @param userId
     * @param mobile
     * @param code
     * @param callback
     */
    public void verifyPhoneRegisterCode(String userId, String mobile, String code, final SaveActionCallback callback) {
        // 检查网络连接
        if(!NetworkUtils.isNetworkConnected(context)){
            // The callback must be non-null when offline, since it is used without a check.
            callback.onError("网络连接异常");
            return;
        }

        // 构建参数
        Map<String, Object> params = buildMobileCodeParams( userId,  mobile,  code);

        // 调用 post2 方法
        HttpUtils.post2(ApiEndpoints.verifyPhoneRegisterCodeUrl(), params, new CommonRequestCallback<String>() {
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
                // status is read before decryption, so a reply whose info cannot be decrypted
                // still succeeds when its status is "1".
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
        Map<String, Object> params = GetPublisPaperSettingsMap( access_token, homework_title,
                 correct_id,  end_time,  isPublishToLocal,
                 cutStartTime,  linkUrl,  modeCheck,
                 publish_type,  resave_homework,  start_time,
                paper_rule,isBatchUpload);
        // 发起 POST 请求
        HttpUtils.post2(ApiEndpoints.publishPaperUrl(), params, new CommonRequestCallback<String>() {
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
                                // Decrypted with appName, matching the key
                                // GetPublisPaperSettingsMap encrypted the request with.
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + info);
                                // 解析数据json
                                if (!TextUtils.isEmpty(info)) {
                                    String infoJson = info.trim();
                                    // 使用 Gson 解析返回的 JSON
                                    Gson gson = new Gson();
                                    TeacherPublishHomework publishHomework = gson.fromJson(infoJson, TeacherPublishHomework.class);

                                    if (callback != null) {
                                        callback.onSuccess(publishHomework);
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

    /**
     * Used by refuseClassLeave. OnHttpError carries no reason, so on status "0" the server's text
     * is shown only as a toast.
     */
    public interface RefuseLeaveCallback {
        void onRefused(TeacherRefuseClassLeaveBean bean);

        void OnHttpError();
    }

    /**
     * Used by refuseClassJoin, with the same toast-instead-of-message rule as RefuseLeaveCallback.
     */
    public interface RefuseJoinCallback {
        void onRefused(TeacherRefuseClassJoinBean bean);

        void OnHttpError();
    }

    /**
     * Codes used by login and loginWithParams: 8 for a transport error, 6 for a JSON error, 7 for
     * a decryption error, 2 for an empty decrypted info, 3 for a status other than "1" with the
     * info appended, 256 for a missing status or an empty body, and 272 for every uid of zero or
     * below.
     */
    public interface LoginCallback {
        void onLoginSuccess(String uid, String currToken, String info);

        void onLoginFailed(int code, String message);
    }

    public void login(String account, String password, final LoginCallback callback) {
        // No connectivity check is made. buildLoginParams hashes the password, and buildRequestMap
        // encrypts the body with cipherKey.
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
                            callback.onLoginFailed(6, "服务器json异常，无法登录，0x006。请联系客服了解详情。\n" + context.getString(R.string.str_tip));
                        }
                        return;
                    }
                    String status = mJsonObject.optString("status");

                    if ("1".equals(status)) {
                        String loginInfoEncrypt = mJsonObject.optString("info");
                        // 解密失败时回调错误并结束处理
                        String loginInfo = loginInfoEncrypt;
                        try {
                            // Login replies are decrypted with MyApplication.aesKey, a different
                            // field from the cipherKey and appName used elsewhere in this class.
                            loginInfo = AesUtil.decrypt(MyApplication.aesKey, loginInfoEncrypt);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            if (callback != null) {
                                callback.onLoginFailed(7, "服务器异常，无法登录，0x007。请联系客服了解详情。\n" + context.getString(R.string.str_tip));
                            }
                            return;
                        }
                        if (!TextUtils.isEmpty(loginInfo)) {
                            try {
                                JSONObject jsonObject = new JSONObject(loginInfo);
                                String userId = jsonObject.optString("uid");
                                // uid must be plain numeric text. Integer.valueOf throws
                                // NumberFormatException otherwise, which the JSONException catch
                                // below does not take. Example: "42" logs in; "0" and "-1" to "-5"
                                // each get their own 272 message, and "-9" gets the generic one.
                                int uid = Integer.valueOf(userId);
                                if (uid > 0) {
                                    // The reply's token is passed to MyApplication.setSchoolId and
                                    // isExaminer to setActive, both before onLoginSuccess.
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
                                                "用户名或密码错误。如遗忘密码，请联系客服处理。\n" + context.getString(R.string.str_tip));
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
                                        callback.onLoginFailed(272, "服务器异常，无法同步练习数据，0x0110。请联系客服了解详情。\n" + context.getString(R.string.str_tip));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onLoginFailed(6, "服务器异常，无法同步练习数据，0x006。请联系客服了解详情。\n" + context.getString(R.string.str_tip));
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onLoginFailed(2, "服务器异常，无法登录，0x002。请联系客服了解详情。\n" + context.getString(R.string.str_tip));
                            }
                        }

                    } else if (TextUtils.isEmpty(status)) {
                        if (callback != null) {
                            callback.onLoginFailed(256, "登录失败,获取状态数据失败");
                        }
                    } else {
                        // Any other non-empty status is a failure with code 3, with the raw info
                        // appended to the message.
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
        // Posts to the smart personal homework endpoint. The fourteen arguments reach
        // GetPublisSmartHomeworkMap by position, so each wire key comes from that builder's
        // parameter list.
        Map<String, Object> params = GetPublisSmartHomeworkMap(
                token, teacherId, cid, sgid, type, difficulty, pid,
                targetSkill, targetSpeed, num, minute, endTime, isAssign, deviceType);

        HttpUtils.post2(ApiEndpoints.publishSmartPersonalHomeworkUrl(), params, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onError("网络异常");
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("HttpManager", "onSuccess: " + s);
                // An empty body returns without any callback.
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
                            // Decrypted with aesKey, as the login replies are, while
                            // GetPublisSmartHomeworkMap encrypts the request with appName.
                            String str = AesUtil.decrypt(MyApplication.aesKey, info);
                            Log.i("HttpManager", "onSuccess:info: " + str);
                            if (!TextUtils.isEmpty(str)) {
                                str = str.trim();
                                TeacherPublishHomework homeworkCheck = new Gson().fromJson(str, TeacherPublishHomework.class);
                                if (callback != null) {
                                    callback.onSuccess(homeworkCheck);
                                }
                            }
                        } else if ("0".equals(status)) {
                            String info = jsonObject.optString("info");
                            Log.i("HttpManager", "onSuccess: " + info);
                            // On status "0" the server's text is toasted and also passed to
                            // onError.
                            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                            if (callback != null) {
                                callback.onError(info);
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
        });
    }

    /**
     * Handles the reply exactly like login, but for a url and params the caller supplies.
     */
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
                            callback.onLoginFailed(6, "服务器json异常，无法登录，0x006。请联系客服了解详情。\n" + context.getString(R.string.str_tip));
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
                            // After reporting code 7 the handler goes on to parse the raw info, so
                            // the caller can receive a further onLoginFailed for the same reply.
                            if (callback != null) {
                                callback.onLoginFailed(7, "服务器异常，无法登录，0x007。请联系客服了解详情。\n" + context.getString(R.string.str_tip));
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
                                                "用户名或密码错误。如遗忘密码，请联系客服处理。\n" + context.getString(R.string.str_tip));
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
                                        callback.onLoginFailed(272, "服务器异常，无法同步练习数据，0x0110。请联系客服了解详情。\n" + context.getString(R.string.str_tip));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onLoginFailed(6, "服务器异常，无法同步练习数据，0x006。请联系客服了解详情。\n" + context.getString(R.string.str_tip));
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onLoginFailed(2, "服务器异常，无法登录，0x002。请联系客服了解详情。\n" + context.getString(R.string.str_tip));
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
                // An empty body returns without any callback.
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
                            // Decrypted with aesKey, unlike the appName key most handlers use.
                            String str = AesUtil.decrypt(MyApplication.aesKey, info);
                            Log.i("HttpManager", "onSuccess: " + str);
                            if (!TextUtils.isEmpty(str)) {
                                str = str.trim();
                                TeacherRefuseClassJoinBean mRefuseClassJoinBean = new Gson().fromJson(str, TeacherRefuseClassJoinBean.class);
                                // The refused applications are saved locally before onRefused is
                                // called.
                                classApplyDao.saveRefusedClassJoins(mRefuseClassJoinBean.getTs_class_apply());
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
        // buildRefuseLeaveParams assembles its own SET map with dataVersion and strips backslashes
        // from the body before hashing.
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
                                // The refused leave applications are saved locally before
                                // onRefused is called.
                                classApplyDao.saveRefusedClassLeaves(mRefuseClassLeaveBean.getTs_class_apply());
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
        // Starts a new thread on every call, so only the request setup (reading update times and
        // building params) runs off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The argument named token is used as the sync type, so it becomes the level field
                // of the request.
                fetchSyncData(token, force, callback);
            }
        }).start();
    }

 
    /**
     * Sends params as a nested object under ts_online_class. dataVersion is read fresh from
     * dataFactory on each call.
     */
    public Map<String, Object> buildOnlineClassParams(String user_id, Map<String, String> params) {
        // Reloaded here so that dataVersion matches the store at the moment the map is built.
        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject json = new JSONObject();
        JSONObject tabData;
        try {
            net.sf.json.JSONObject j2 = new net.sf.json.JSONObject();
            j2 = net.sf.json.JSONObject.fromObject(params);
            // Copies the json-lib object into an org.json object so it can be nested in the
            // org.json body.
            tabData = new JSONObject(j2);
            json.put("userId", user_id);
            json.put("ts_online_class", tabData);
            json.put("group", "T");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        Log.i("HttpManager", "创建班级发送：：" + jsonStr);
        // Removes every backslash from the serialized text, so no escape sequence reaches the
        // server. This runs before the MD5, so the digest covers exactly the string that is
        // encrypted.
        jsonStr = jsonStr.replaceAll("\\\\", "");
        String jsonMd5 = Md5Util.md5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        // If encrypt threw, jsonAes is still null and this line throws NullPointerException, so no
        // map is returned without a payload.
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
    /**
     * Posts the school and textbook choice built by buildSchoolParams. On success the callback
     * gets no data. Any status other than "1", including a missing one, is reported through
     * onError with the server's info text.
     */
    public void submitOnlineClass(String province_id, String city_id, String zone_id,
                               String school, String school_name, String school_type, String book_id, String real_grade_id,
                               String book_version_id, String version_alias_id,
                               final SimpleCallback callback) {
        // Returns without sending a request when the device is offline.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // callback is used without a null check when offline.
            callback.onError("网络连接异常");
            return;
        }
        Map<String, Object> m = buildSchoolParams(province_id, city_id, zone_id,
                school, school_name, school_type, book_id, real_grade_id, book_version_id, version_alias_id);
        HttpUtils.post2(ApiEndpoints.fillBaseUrl(), m, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                throwable.printStackTrace();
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
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("参数解析异常");
                    }
                    return;
                }
                // optString returns "" for a missing key, so a reply without a status falls into
                // the error branch.
                String status = jsonObject.optString("status");
                String infoString = jsonObject.optString("info");
                try {
                    // If decryption fails, infoString keeps the raw, still encrypted text, and
                    // that is what onError receives.
                    infoString = AesUtil.decrypt(MyApplication.appName,
                            infoString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("1".equals(status)) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(infoString);
                    }
                }

            }
        });
    }

 
    /**
     * Used by submitOnlineClass. onError gets a fixed message or the decrypted or raw info.
     */
    public interface SimpleCallback {
        void onSuccess();
        void onError(String errorMsg);
    }

 
    /**
     * Builds the task body with json-lib. ts_class_task_link is sent only when selectTaskIds is
     * non-null; an empty list sends an empty array. Unlike the id-list builders, this one strips
     * no backslashes and sends no dataVersion.
     */
    public Map<String, Object> buildClassTaskParams(String user_id, Map<String, String> params, List<Map<String, String>> selectTaskIds) {
        // Built with json-lib throughout. The task map becomes ts_class_task, and each link map
        // becomes one element of ts_class_task_link; two maps give a two-element array.
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        net.sf.json.JSONObject tabData = new net.sf.json.JSONObject();
        tabData = net.sf.json.JSONObject.fromObject(params);
        try {
            JSONArray curTaskIds = new JSONArray();
            if (selectTaskIds != null) {
                for (int i = 0; i < selectTaskIds.size(); i++) {
                    net.sf.json.JSONObject j = new net.sf.json.JSONObject();
                    // Each link map is converted on its own, so its string values keep their keys
                    // as given by the caller.
                    j = net.sf.json.JSONObject.fromObject(selectTaskIds.get(i));
                    curTaskIds.add(j);
                }

            }
            json.put("userId", user_id);
            json.element("ts_class_task", tabData);
            if (selectTaskIds != null) {
                json.element("ts_class_task_link", curTaskIds);
            }
            json.put("group", "T");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String jsonStr = json.toString();
        Log.i("HttpManager", "发送json-->" + jsonStr);
        String jsonMd5 = Md5Util.md5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;

    }

 
    /**
     * The envelope comes from buildRequestMap rather than being assembled here. origin is also
     * written inside the JSON body.
     */
    public Map<String, Object> buildUserIdParams() {
        // Used by getTeacherVerifyInfo and fetchAllClasses. The envelope, including requestType
        // GET, comes from buildRequestMap.
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        try {
			json.put("userId", MyApplication.getUserId());
			json.put("origin", "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buildRequestMap(json.toString().trim());
    }

 
    /**
     * Sends the apply ids as one bracketed list under ts_class_apply, together with class_id.
     */
    public Map<String, Object> buildAgreeJoinParams(String user_id, String[] detailId, String classId) {
        // Reloaded so that dataVersion reflects the store at build time. Used by
        // requestAgreeClassJoin.
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        try {
            JSONArray agreeJoined = new JSONArray();
            String string = JSONArray.fromObject(detailId).toString();
            // Strips the quotes so string ids read as bare values: ["12","40"] becomes [12,40].
            string = string.replaceAll("\"", "");
            json.put("userId", user_id);
            json.element("ts_class_apply", string);
            json.put("class_id", classId);
			json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        // Backslashes are removed before hashing, so the digest and the ciphertext describe the
        // same stripped text.
        jsonStr = jsonStr.replaceAll("\\\\", "");
        Log.i("HttpManager", "GetAgreeJoinClassMap: " + jsonStr);
        String jsonMd5 = Md5Util.md5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
     /**
      * Posts only the current user id. A success reply is decrypted with appName and parsed into
      * AllClassesBean.
      */
     public void fetchAllClasses(final AllClassesCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("请检查您的网络连接。");
            }
            return;
        }
        Map<String, Object> m = buildUserIdParams();
        // Transport errors are only printed; the callback is not invoked for them.
        HttpUtils.post2(ApiEndpoints.getAllClassesUrl(), m, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An empty body is the only failure reported with a fixed message.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        // Only "1" and "0" are handled. Any other or empty status, an empty
                        // decrypted info, or an exception while parsing ends without a callback.
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                // Only the success payload is decrypted; the "0" branch passes
                                // info to onError as received.
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                if (!TextUtils.isEmpty(info)) {
                                    info = info.trim();
                                    Gson gson = new Gson();
                                    AllClassesBean bean = gson.fromJson(info, AllClassesBean.class);
                                    if (callback != null) {
                                        callback.onSuccess(bean);
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                // The status "0" branch calls onError without a null check,
                                // although the other branches test callback.
                                callback.onError(info);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    if (callback != null) {
                        callback.onError("请求失败，数据参数异常");
                    }
                }
            }
        });
    }

 
    /**
     * Same id-list format as buildAgreeJoinParams, but without class_id.
     */
    public Map<String, Object> buildAgreeLeaveParams(String user_id, String[] detailId) {
        // Used by requestAgreeClassLeave. versionInfo is reloaded for dataVersion.
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        JSONArray agreeJoined = new JSONArray();
        // The id conversion runs outside the try, so an exception from JSONArray.fromObject
        // reaches the caller.
        String string = JSONArray.fromObject(detailId).toString();
        string = string.replaceAll("\"", "");
        try {
            json.put("userId", user_id);
            json.element("ts_class_apply", string);
            json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        jsonStr = jsonStr.replaceAll("\\\\", "");
        Log.i("HttpManager", "GetAgreeLeaveClassMap: " + jsonStr);
        String jsonMd5 = Md5Util.md5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
    /**
     * The current user id is sent under both userId and user_id.
     */
    public Map<String, Object> buildUserParams() {
        // Used by checkWeixinBound. The envelope comes from buildRequestMap.
        JSONObject json = new JSONObject();
        try {
			json.put("userId", MyApplication.getUserId());
			json.put("user_id", MyApplication.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildRequestMap(json.toString());
    }

 
    /**
     * Built with Gson's JsonObject, so version_alias_id is sent as a JSON number while the other
     * values are strings.
     */
    public Map<String, Object> buildVersionAliasParams(String user_id, String version, String grade, String unit, int version_alias_id) {
        // Used by changeDefaultBook, which passes its int alias id straight through.
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("userId", user_id);
            jsonObject.addProperty("version", version);
            jsonObject.addProperty("grade", grade);
            jsonObject.addProperty("unit", unit);
            jsonObject.addProperty("origin", "Android");
            jsonObject.addProperty("version_alias_id", version_alias_id);
			jsonObject.addProperty("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildRequestMap(jsonObject.toString());
    }

 
    /**
     * type selects the field: 0 sets start_time, 1 sets endtime, and any other value sends only
     * userId and id. No backslashes are stripped and no dataVersion is sent.
     */
    public Map<String, Object> buildTimeRangeParams(int type, String user_id, String task_id, String time) {
        // Used by changeHomeworkTime. Example: type 0 with time "08:00" gives a body of userId, id
        // and start_time "08:00", while type 1 puts the time under endtime.
        JSONObject json = new JSONObject();
        String jsonStr = "";
        try {
            json.put("userId", user_id);
            json.put("id", task_id);
            if (type == 0) {// 开始时间
                json.put("start_time", time);
            } else if (type == 1) {
                json.put("endtime", time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonStr = json.toString();
        String jsonMd5 = Md5Util.md5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
    /**
     * Used by checkVersion. The body holds the argument under userId, plus fixed origin and group
     * values.
     */
    public Map<String, Object> buildFileCountParams(String user_id) {
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        try {
			json.put("userId", user_id);
			json.put("origin", "Android");
			json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        // Backslashes are stripped before the MD5 and the encryption, so both describe the same
        // text.
        jsonStr = jsonStr.replaceAll("\\\\", "");
        String jsonMd5 = Md5Util.md5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        // fileNum and createTime are always 0 and travel outside the encrypted body.
        map.put("fileNum", 0);
        map.put("createTime", 0);

			map.put("origin", "Android");
			map.put("productVersion", productVersion);
			map.put("requestType", "SET");
        return map;
    }

 
    /**
     * Used by getVerificationCode. The envelope comes from buildRequestMap.
     */
    public Map<String, Object> buildUserGroupParams() {
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        try {
			json.put("userId", MyApplication.getUserId());
			json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buildRequestMap(json.toString().trim());
    }

 
    /**
     * Class ids go under classid in the same bracketed, unquoted form, e.g. {"5","9"} becomes
     * [5,9].
     */
    public Map<String, Object> buildDeleteClassParams(String user_id, String[] id) {
        // Used by deleteClass. The id conversion runs outside the try, so its exceptions reach the
        // caller.
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        JSONArray classIds = new JSONArray();
        String string = JSONArray.fromObject(id).toString();
        string = string.replaceAll("\"", "");
        try {
            json.put("userId", user_id);
            json.element("classid", string);
            json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        jsonStr = jsonStr.replaceAll("\\\\", "");
        Log.i("HttpManager", "GetDeleteClassMap: " + jsonStr);
        String jsonMd5 = Md5Util.md5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
    /**
     * Used by fetchClassSubjectTeachers. The acting user id comes from MyApplication.
     */
    public Map<String, Object> buildClassTypeParams(String class_id, String type) {
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        try {
			json.put("userId", MyApplication.getUserId());
			json.put("class_id", class_id);
            json.put("type", type);
			json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buildRequestMap(json.toString().trim());
    }

 
    /**
     * Unlike the other id-list builders, this one strips no backslashes before hashing.
     */
    public Map<String, Object> buildIdParams(String user_id, String[] id) {
        // Used by deleteClassTaskLink. It is an overload of the single-id buildIdParams that
        // fetchSchoolById uses, which builds a quite different map.
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        JSONArray delId = new JSONArray();
        String string = JSONArray.fromObject(id).toString();
        string = string.replaceAll("\"", "");
        try {
            json.put("userId", user_id);
            json.element("id", string);
            json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        String jsonMd5 = Md5Util.md5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
    /**
     * Reply handling matches fetchAllClasses: transport errors, unknown statuses and parse
     * exceptions produce no callback.
     */
    public void fetchClassSubjectTeachers(final String class_id, final String type, final TeacherApplyCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("请检查您的网络连接。");
            }
            return;
        }
        // buildClassTypeParams sends the class id and type with the current user id in a GET
        // envelope.
        Map<String, Object> m = buildClassTypeParams(class_id, type);
        HttpUtils.post2(ApiEndpoints.getClassSubjectTeachersUrl(), m, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                if (!TextUtils.isEmpty(info)) {
                                    info = info.trim();
                                    Gson gson = new Gson();
                                    TeacherApplyBean bean = gson.fromJson(info, TeacherApplyBean.class);
                                    // onSuccess here and onError in the status "0" branch are
                                    // called without null checks, unlike the empty-body branch.
                                    callback.onSuccess(bean);
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                callback.onError(info);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    if (callback != null) {
                        callback.onError("请求失败，数据参数异常");
                    }
                }
            }
        });
    }

 
    /**
     * Task ids go under taskId as a bracketed, unquoted list. Backslashes are not stripped here.
     */
    public Map<String, Object> buildDeleteTaskParams(String user_id, String[] task_id) {
        // Used by deleteClassTask. The id conversion runs outside the try.
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        JSONArray taskIds = new JSONArray();
        String string = JSONArray.fromObject(task_id).toString();
        string = string.replaceAll("\"", "");
        try {
            json.put("userId", user_id);
            json.element("taskId", string);
            json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        Log.i("HttpManager", "删除教学任务上传::" + jsonStr);
        String jsonMd5 = Md5Util.md5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
    /**
     * Goes through RetrofitClient instead of HttpUtils and makes no network check first; failures
     * arrive in onFailure.
     */
    public void exportClassReport(String user_id, String class_id, int day, final ExportReportCallback callback) {
        // ReportCompositionData builds the request body from user, class and day. Its format is
        // decided there, not by the builders in this class.
        ReportCompositionData data = new ReportCompositionData(context);
        RetrofitClient.getAltApi().exportClassReportComposition(data.exportClassReportComposition(user_id, class_id, day)).
                compose(SchedulerTransformer.ioToMainTransformer(context)).subscribe(new ResponseSubscriber<String>() {
            @Override
            protected void onFailure(String errorMsg) {
                Log.d("HttpManager", "exportClassReportComposition:onFailure: " + errorMsg);
                // callback is called without a null check in both handlers, so it must not be
                // null.
                callback.OnHttpError(errorMsg);

            }

            @Override
            protected void attachDisposable(Disposable d) {
                // Every call registers its subscription with DisposableManager under the same
                // fixed key.
                DisposableManager.getInstance().addDisposable("Teachertool/exportClassReportComposition", d);
            }

            @Override
            protected void onSuccess(String data) {
                Log.d("HttpManager", "exportClassReportComposition:onSuccess: " + data);
                Gson gson = new Gson();
                // The whole success string is parsed as the bean; no status check or decryption
                // happens here.
                ExportClassReportCompositionBean bean = gson.fromJson(data, ExportClassReportCompositionBean.class);
                callback.OnHttpSuccess(bean);

            }
        });

    }

 
    /**
     * Student ids go under stuids as a bracketed, unquoted list alongside classid.
     */
    public Map<String, Object> buildStudentsParams(String user_id, String class_id, String[] object) {
        // Used by deleteStudents. The id conversion runs outside the try.
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject json = new net.sf.json.JSONObject();
        JSONArray students = new JSONArray();
        String string = JSONArray.fromObject(object).toString();
        string = string.replaceAll("\"", "");
        try {
            json.put("userId", user_id);
            json.put("classid", class_id);
            json.element("stuids", string);
            json.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        jsonStr = jsonStr.replaceAll("\\\\", "");
        String jsonMd5 = Md5Util.md5(jsonStr);
        String jsonAes = null;
        try {
            jsonAes = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("json", jsonAes);
        map.put("jsonLength", jsonAes.length());
        map.put("md5", jsonMd5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");
        return map;
    }

 
    /**
     * userId comes from MyApplication, not from a parameter. All ids are sent as JSON strings as
     * passed, and a null argument leaves its key out, since org.json put with a null value removes
     * the mapping.
     */
    public Map<String, Object> buildSchoolParams(String province_id, String city_id, String zone_id, String school, String school_name, String school_type, String book_id, String real_grade_id, String book_version_id, String version_alias_id) {
        JSONObject json = new JSONObject();
        try {
			json.put("userId",MyApplication.getUserId());
            json.put("province_id", province_id);
            json.put("city_id", city_id);
            json.put("zone_id", zone_id);
            json.put("school", school);
            json.put("school_name", school_name);
            json.put("school_type", school_type);
            json.put("book_id", book_id);
            json.put("real_grade_id", real_grade_id);
            json.put("book_version_id", book_version_id);
            json.put("version_alias_id", version_alias_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(json.toString());
    }
    private UpdateDataBean updateDataBean;

    /**
     * Used by cancelHomework. It builds its own SET map with no dataVersion and no group.
     */
    public Map<String, Object> buildUserHidRequest(String userId, String hid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("hid", hid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        String md5 = Md5Util.md5(json);
        String encrypt = null;
        try {
            encrypt = AesUtil.encrypt(MyApplication.appName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("json", encrypt);
        param.put("jsonLength", encrypt.length());
        param.put("md5", md5);
        param.put("productVersion", productVersion);
        param.put("origin", "Android");
        param.put("requestType", "SET");
        return param;
    }

    /**
     * Used by fetchGroupQrcode. It has the same two id keys as buildUserParams, built with Gson
     * instead of org.json.
     */
    public Map<String, Object> buildUserRequest() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", MyApplication.getUserId());
        jsonObject.addProperty("user_id", MyApplication.getUserId());
        return buildRequestMap(jsonObject.toString());
    }

    /**
     * Used by submitInfo. versionInfo is reloaded so that dataVersion is current.
     */
    public Map<String, Object> buildClassInfoRequest(String userId, String classId, String name, String comment,
                                                     String gradeId) {
        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("classid", classId);
            jsonObject.put("name", name);
            jsonObject.put("comment", comment);
            jsonObject.put("grade_id", gradeId);
            jsonObject.put("group", "T");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        String md5 = Md5Util.md5(json);
        String encrypt = null;
        try {
            encrypt = AesUtil.encrypt(MyApplication.appName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("json", encrypt);
        param.put("jsonLength", encrypt.length());
        param.put("md5", md5);
        param.put("productVersion", productVersion);
        param.put("dataVersion", versionInfo.getContent());
        param.put("origin", "Android");
        param.put("requestType", "SET");
        return param;
    }

    /**
     * 获取老师群二维码
     */
    public void fetchGroupQrcode(final GroupQrcodeCallback callback) {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            // callback is used without a null check when offline.
            callback.OnHttpError("网络连接异常");
            return;
        }
        Map<String, Object> param = buildUserRequest();
        HttpUtils.post2(ApiEndpoints.getTeacherKefuQrcodeUrl(), param, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                throwable.printStackTrace();
                if (callback != null) {
                    callback.OnHttpError("请求失败，网络连接异常");
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (!TextUtils.isEmpty(s)) {
                    String data = s.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String status = jsonObject.optString("status");
                        // info is read before the status check so the status "0" branch can pass
                        // it on undecrypted.
                        String info = jsonObject.optString("info");
                        // A non-empty status other than "1" or "0" is the only reply shape that
                        // gets no callback here.
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String s1 = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + s1);
                                if (!TextUtils.isEmpty(s1)) {
                                    String string = s1.trim();
                                    Gson gson = new Gson();
                                    GroupQrcodeBean groupQrcodeBean = gson.fromJson(string, GroupQrcodeBean.class);
                                    if (callback != null) {
                                        callback.onQrcodeLoaded(groupQrcodeBean);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.OnHttpError("服务器参数异常");
                                    }
                                }
                            } else if ("0".equals(status)) {
                                if (callback != null) {
                                    callback.OnHttpError(info);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.OnHttpError("服务器参数异常");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.OnHttpError("请求失败，参数异常");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.OnHttpError("请求失败，数据参数异常");
                    }
                }
            }
        });
    }

    /**
     * 编辑任务
     */
    public Map<String, Object> buildEditTaskRequest(String userId, Map<String, String> taskMap) {
        // Used by modifyRecord. The record map becomes the nested ts_class_task object.
        net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
        net.sf.json.JSONObject object = new net.sf.json.JSONObject();
        object = net.sf.json.JSONObject.fromObject(taskMap);
        try {
            jsonObject.put("userId", userId);
            jsonObject.element("ts_class_task", object);
            jsonObject.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String classJson = jsonObject.toString();
        Log.i("HttpManager", "editTaskJson-->" + classJson);
        String md5 = Md5Util.md5(classJson);
        String encrypt = null;
        try {
            encrypt = AesUtil.encrypt(MyApplication.appName, classJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("json", encrypt);
        param.put("jsonLength", encrypt.length());
        param.put("md5", md5);
        param.put("productVersion", productVersion);
        param.put("origin", "Android");
        param.put("requestType", "SET");
        return param;
    }

    /**
     * 获取未提交名单
     */
    public void fetchUnsubmittedUsers(String crid, String reid, final UnsubmitUsersCallback callback) {
        // Same Retrofit pattern as exportClassReport: no connectivity check, a fixed
        // DisposableManager key and no decryption.
        ReportCompositionData reportCompositionData = new ReportCompositionData(context);
        RetrofitClient.getAltApi()
                .getHomeworkClassUnsubmitUsers(reportCompositionData.getReportCompositionsByIds(crid, reid))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>() {
                    @Override
                    protected void onFailure(String errMsg) {
                        Log.d("HttpManager", "getHomeworkClassUnsubmitUsers:onFailure: " + errMsg);
                        // Called without a null check here and in onSuccess, so callback must not
                        // be null.
                        callback.OnHttpError(errMsg);
                    }

                    @Override
                    protected void attachDisposable(Disposable d) {
                        DisposableManager.getInstance().addDisposable("TeacherHomework/getHomeworkClassUnsubmitUsers", d);
                    }

                    @Override
                    protected void onSuccess(String json) {
                        Log.d("HttpManager", "getHomeworkClassUnsubmitUsers:onSuccess: " + json);
                        HomeworkClassUnsubmitUsersBean usersBean = new Gson().fromJson(json, HomeworkClassUnsubmitUsersBean.class);
                        callback.onUsersLoaded(usersBean);
                    }
                });
    }

    /**
     * 编辑任务关联班级
     */
    public Map<String, Object> buildEditTaskLinkRequest(String userId, List<Map<String, String>> taskLinkList) {
        // Used by requestNewTaskForLink and submitRecordList. A null list still sends an empty
        // ts_class_task_link array.
        net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
        try {
            net.sf.json.JSONObject object;
            JSONArray array = new JSONArray();
            if (taskLinkList != null) {
                for (int i = 0; i < taskLinkList.size(); i++) {
                    //转换
                    object = new net.sf.json.JSONObject();
                    object = net.sf.json.JSONObject.fromObject(taskLinkList.get(i));
                    array.add(object);
                }
            }
            jsonObject.put("userId", userId);
            jsonObject.element("ts_class_task_link", array);
            jsonObject.put("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String classJson = jsonObject.toString();
        Log.i("HttpManager", "editJson-->" + classJson);
        String md5 = Md5Util.md5(classJson);
        String encrypt = null;
        try {
            encrypt = AesUtil.encrypt(MyApplication.appName, classJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("json", encrypt);
        param.put("jsonLength", encrypt.length());
        param.put("md5", md5);
        param.put("productVersion", productVersion);
        param.put("origin", "Android");
        param.put("requestType", "SET");
        return param;
    }

    /**
     * Used by fetchHomeworkDetail. sub, grade and modeId are sent as hid, cid and tid.
     */
    public Map<String, Object> buildTestCompositionRequest(String sub, String grade, String modeId) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", MyApplication.getUserId());
            json.put("version", MyApplication.getInstance().getVersionId());
            json.put("grade",MyApplication.getInstance().getDeviceId());
            json.put("hid", sub);
            json.put("cid", grade);
            json.put("tid", modeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String info = json.toString();
        Log.i("TTT", "getTestCompositionMap: " + info);
        return buildRequestMap(info);
    }

    /**
     * 编辑账户信息
     */
    public Map<String, Object> buildUserExpandRequest(String userId,
                                                      Map<String, String> userUpdateMap,
                                                      Map<String, String> userExpandMap) {
        // Reloaded so that dataVersion reflects the store now. Used by updateUserInfo.
        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject jsonObject = new JSONObject();
        try {
            net.sf.json.JSONObject tsObject = new net.sf.json.JSONObject();
            tsObject = net.sf.json.JSONObject.fromObject(userUpdateMap);
            net.sf.json.JSONObject tsExpandObject = new net.sf.json.JSONObject();
            tsExpandObject = net.sf.json.JSONObject.fromObject(userExpandMap);

            //ts_user——0
            JSONObject userUpdateJsonObject = new JSONObject(tsObject);
            //将jsonobject包装成一个JSONObject对象
            JSONObject json_user = new JSONObject();
            // Each map is wrapped under the key "0": for example {"name":"A"} is sent as ts_user
            // {"0":{"name":"A"}}.
            json_user.put("0", userUpdateJsonObject);
            //ts_user_expand——0
            JSONObject userExpandJsonObject = new JSONObject(tsExpandObject);
            //将jsonobject包装成一个JSONObject对象
            JSONObject json_userExpand = new JSONObject();
            json_userExpand.put("0", userExpandJsonObject);

            jsonObject.put("userId", userId);
            jsonObject.put("ts_user", json_user);
            jsonObject.put("ts_user_expand", json_userExpand);
            jsonObject.put("group", "T");
        } catch (JSONException error) {
            error.printStackTrace();
        }
        String jsonStr = jsonObject.toString().replaceAll("\\\\", "");
        String md5 = Md5Util.md5(jsonStr);
        String encrypt = null;
        try {
            encrypt = AesUtil.encrypt(MyApplication.appName, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("json", encrypt);
        param.put("jsonLength", encrypt.length());
        param.put("md5", md5);
        param.put("requestType", "SET");
        param.put("productVersion", productVersion);
        param.put("dataVersion", versionInfo.getContent());
        param.put("origin", "Android");
        return param;
    }

    /**
     * 获取批阅布置任务
     */
    public void fetchHomeworkModel(final HomeworkModelCallback callback) {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            if (callback != null) {
                callback.onError("请检查您的网络连接。");
            }
            return;
        }
        // buildOriginRequest sends only the user id and origin, in a GET envelope.
        Map<String, Object> map = buildOriginRequest();
        HttpUtils.post2(ApiEndpoints.getHomeworkModelForAppUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onError("请求失败，数据参数异常");
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                String decrypt = AesUtil.decrypt(MyApplication.appName, info);
                                if (!TextUtils.isEmpty(decrypt)) {
                                    String data = decrypt.trim();
                                    Gson gson = new Gson();
                                    HomeworkModelBean modelBean = gson.fromJson(data, HomeworkModelBean.class);
                                    if (callback != null) {
                                        callback.onModelLoaded(modelBean);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError("请求失败，数据参数异常");
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                // The status "0" branch calls onError without a null check.
                                callback.onError(info);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError("请求失败，数据参数异常");
                            }
                        }
                    } catch (Exception e) {
                        // Parse exceptions are only printed, so the caller gets no callback for
                        // them.
                        e.printStackTrace();
                    }
                } else {
                    if (callback != null) {
                        callback.onError("请求失败，数据参数异常");
                    }
                }
            }
        });
    }

    /**
     * 创建班级
     */

    public void addTeacherClass(String userId, Map<String, String> classMap, final AddClassCallback callback) {
        // 检查网络状态
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            if (callback != null) {
                callback.OnHttpError();
            }
            return;
        }
        // 构建请求参数
        Map<String, Object> map = buildOnlineClassParams(userId, classMap);
        // 发送网络请求
        HttpUtils.post2(ApiEndpoints.addClassUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                throwable.printStackTrace();
                if (callback != null) {
                    callback.OnHttpError();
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
                    String developers = s.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(developers);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                String s1 = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + s1);
                                if (!TextUtils.isEmpty(s1)) {
                                    String data = s1.trim();
                                    Gson gson = new Gson();
                                    TeacherAddClassBean teacherAddClassBean = gson.fromJson(data, TeacherAddClassBean.class);
                                    // The store saves the class users and the class itself. The
                                    // caller hears success or failure only when that save reports
                                    // back.
                                    classApplyDao.saveAddedClass(teacherAddClassBean.getTs_class_user(), teacherAddClassBean.getTs_online_class(), teacherAddClassBean, new TeacherDataSyncManager.AddClassCallback() {

                                        @Override
                                        public void onFailure() {
                                            if (callback != null) {
                                                callback.OnHttpError();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(TeacherAddClassBean teacherAddClassBean) {
                                            if (callback != null) {
                                                callback.OnHttpSuccess(teacherAddClassBean);
                                            }
                                        }
                                    });
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                if (callback != null) {
                                    callback.OnHttpError();
                                }
                                // The toast runs after OnHttpError and even when callback is null.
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
            }
        });
    }

    /**
     * Used by urgeSubmit. sub and grade are sent as hid and classid.
     */
    public Map<String, Object> buildClassRequest(String sub, String grade) {
        net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
        try {
            jsonObject.put("userId", MyApplication.getUserId());
            jsonObject.put("group", "T");
            jsonObject.put("hid", sub);
            jsonObject.put("classid", grade);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString().trim();
        return buildRequestMap(jsonStr);
    }

    /**
     * Used by fetchHomeworkModel.
     */
    public Map<String, Object> buildOriginRequest() {
        net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
        try {
            jsonObject.put("userId", MyApplication.getUserId());
            jsonObject.put("origin", "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString().trim();
        return buildRequestMap(jsonStr);
    }

    /**
     * 添加教学任务
     */
    public void addTeachingTask(Map<String, String> taskInfo, List<Map<String, String>> taskClass,
                                final AddClassTaskCallback callback) {
        // 检查网络状态
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            if (callback != null) {
                callback.onError(0, "网络连接失败");
            }
            return;
        }
        // 构建请求参数
        Map<String, Object> map = buildClassTaskParams(MyApplication.getUserId(), taskInfo, taskClass);
        // 发送网络请求
        HttpUtils.post2(ApiEndpoints.addClassTaskUrl(), map, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onError(-1, "网络连接超时，请稍后重试");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("HttpManager", "添加教学任务返回：" + s);
                if (!TextUtils.isEmpty(s)) {
                    String developers = s.trim();
                    try {
                        JSONObject jsonObject = new JSONObject(developers);
                        String status = jsonObject.optString("status");
                        Log.i("HttpManager", "添加教学任务解密：" + status);
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = jsonObject.optString("info");
                                // Decrypted with appName, matching buildClassTaskParams.
                                String s1 = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", s1);
                                if (!TextUtils.isEmpty(s1)) {
                                    String data = s1.trim();
                                    Gson gson = new Gson();
                                    AddClassTaskBean bean = gson.fromJson(data, AddClassTaskBean.class);
                                    if (callback != null) {
                                        callback.onLoaded(bean);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(5, "请求返回参数异常");
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                Log.i("HttpManager", info);
                                if (callback != null) {
                                    callback.onError(4, info);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(3, "服务器返回参数状态异常");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(2, "数据解析异常");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(1, "服务器返回参数异常");
                    }
                }
            }
        });
    }

    /**
     * Used by addTeacherClass. OnHttpError carries no reason, so the server's text on status "0"
     * appears only as a toast.
     */
    public interface AddClassCallback {
        void OnHttpError();
        void OnHttpSuccess(TeacherAddClassBean teacherAddClassBean);
    }
    /**
     * Codes used by addTeachingTask: 0 offline, -1 transport error, 1 empty body, 2 parse or
     * decryption exception, 3 missing status, 4 status "0" with the server's text, 5 empty
     * decrypted info.
     */
    public interface AddClassTaskCallback {
        void onLoaded(AddClassTaskBean addClassTaskBean);
        void onError(int code, String msg);
    }

    /**
     * Codes used by requestNewTaskForLink follow the same scheme as AddClassTaskCallback, from 0
     * for offline to 5 for an empty decrypted info.
     */
    public interface NewTaskCallback {
        void onLoaded(NewTaskForLinkBean bean);
        void onFail(int reason, String errorMsg);
    }
    /**
     * Used by requestAgreeClassJoin.
     */
    public interface AgreeJoinCallback {
        void onAgreed(TeacherAgreeClassJoinBean bean);
        void OnHttpError();
    }

    /**
     * Used by requestAgreeClassLeave.
     */
    public interface AgreeLeaveCallback {
        void onAgreed(TeacherAgreeClassLeaveBean bean);
        void OnHttpError();
    }

    /**
     * Used by changeDefaultBook, where only offline and transport failures reach OnHttpError.
     */
    public interface ConfirmCallback {
        void onSucceed();
        void OnHttpError(String message);
    }

    /**
     * 请求新建讲-练-测链接信息
     * @param modelObjs
     */
    public void requestNewTaskForLink(List<Map<String,String>> modelObjs, final NewTaskCallback callback){
        if(!NetworkUtils.isNetworkAvailable(context)){
            if(callback!=null){
                callback.onFail(0, "网络连接失败");
            }
            return;
        }
        // buildEditTaskLinkRequest sends the model maps as one ts_class_task_link array.
        Map<String, Object> requestMap = this.buildEditTaskLinkRequest(MyApplication.getUserId(),modelObjs);
        String url = ApiEndpoints.addNewClassTaskLinkUrl();
            HttpUtils.post2(url,requestMap, new CommonRequestCallback<String>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    ex.printStackTrace();
                    if(callback!=null){
                        callback.onFail(-1, "网络连接超时，请稍后重试");
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }

                @Override
                public void onSuccess(String rst) {
                    super.onSuccess(rst);
                    Log.i("HttpManager","result-->"+rst);
                    if(!TextUtils.isEmpty(rst)){
                        String result = rst.trim();
                        try {
                            JSONObject resultObject = new JSONObject(result);
                            String status = resultObject.optString("status");
                            Log.i("HttpManager","status--->"+status);
                            if(!TextUtils.isEmpty(status)){
                                if("1".equals(status)){
                                    String info = resultObject.optString("info");
                                    String strJson = AesUtil.decrypt(MyApplication.appName, info);
                                    Log.i("HttpManager",strJson);
                                    Gson gson = new Gson();
                                    // Gson parses before the emptiness test below, so a payload
                                    // that cannot be parsed reports code 2 even where the test
                                    // would have given code 5.
                                    NewTaskForLinkBean bean = gson.fromJson(strJson.trim(),NewTaskForLinkBean.class);
                                    if(!TextUtils.isEmpty(strJson)){
                                        if(callback!=null){
                                            callback.onLoaded(bean);
                                        }
                                    }else {
                                        if(callback!=null){
                                            callback.onFail(5, "返回数据异常");
                                        }
                                    }
                                } else if("0".equals(status)){
                                    String info = resultObject.optString("info");
                                    if(callback!=null){
                                        callback.onFail(4, info);
                                    }
                                }
                            }else {
                                if(callback!=null){
                                    callback.onFail(3, "服务器返回状态异常");
                                }
                            }
                        }catch (Exception ee){
                            ee.printStackTrace();
                            if(callback!=null){
                                callback.onFail(2, "数据解析异常");
                            }
                        }
                    }else {
                        if(callback!=null){
                            callback.onFail(1, "服务器返回数据异常");
                        }
                    }
                }
            });
    }

    /**
     * 请求爱心分享的二维码
     * @param callback 回调对象
     */
    public void requestLoveMarkQrcode(final LoveMarkQrcodeCallback callback){
        if(!NetworkUtils.isNetworkAvailable(context)){
            // callback is used without a null check when offline.
            callback.OnHttpError("网络连接异常");
            return;
        }
        // buildUserIdMapForQrcode sends the user id under two keys in a GET envelope.
        Map<String, Object> requestMapForQrcode = this.buildUserIdMapForQrcode();
        String url = ApiEndpoints.getLoveMarkQrcodeUrl();
        HttpUtils.post2(url,requestMapForQrcode, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.OnHttpError("请求失败，网络连接异常");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String rst) {
                super.onSuccess(rst);
                if (!TextUtils.isEmpty(rst)) {
                    String result = rst.trim();
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String status = resultObject.optString("status");
                        String info = resultObject.optString("info");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                               String strJson = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + strJson);
                                if (!TextUtils.isEmpty(strJson)) {
                                    Gson gson = new Gson();
                                    LoveMarkQrcodeBean bean = gson.fromJson(strJson.trim(), LoveMarkQrcodeBean.class);
                                    if (callback != null) {
                                        callback.onSuccess(bean);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.OnHttpError("服务器参数异常");
                                    }
                                }
                            } else if ("0".equals(status)) {
                                if (callback != null) {
                                    callback.OnHttpError(info);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.OnHttpError("服务器参数异常");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.OnHttpError("请求失败，参数异常");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.OnHttpError("请求失败，数据参数异常");
                    }
                }
            }
        });
    }

    /**
     * 请求同意学生入班
     * @param classId 班级id
     * @param agreeStuIds 被同意的学生id列表
     * @param agreeClassApplies 申请信息
     * @param callback 回调对象
     */
    public void requestAgreeClassJoin(String classId, String[] agreeStuIds,
                                      String agreeClassApplies, final AgreeJoinCallback callback){
       if(!NetworkUtils.isNetworkAvailable(context)){
            if(callback!=null){
                callback.OnHttpError();
            }
            return;
        }
        Map<String, Object> agreeJoinParams = this.buildAgreeJoinParams(classId,agreeStuIds,agreeClassApplies);
        String url = ApiEndpoints.agreeClassJoinApplyUrl();
        HttpUtils.post2(url,agreeJoinParams, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                 if(callback!=null){
                    callback.OnHttpError();
                 }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String rst) {
                super.onSuccess(rst);
                Log.i("HttpManager", "onSuccess: " +rst);
                if (!TextUtils.isEmpty(rst)) {
                    String result = rst.trim();
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String status = resultObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = resultObject.optString("info");
                                String strJson = AesUtil.decrypt(MyApplication.appName, info);
                                if (!TextUtils.isEmpty(strJson)) {
                                    String strJson2 = strJson.trim();
                                    Log.i("HttpManager", "onSuccess: "+strJson2);
                                    Gson gson = new Gson();
                                    TeacherAgreeClassJoinBean bean = gson.fromJson(strJson2, TeacherAgreeClassJoinBean.class);
                                    // Class users, applications and the class are saved locally
                                    // before onAgreed is called.
                                    HttpApi.this.classApplyDao.saveAgreedClassJoins(bean.getTs_class_user(),
                                                bean.getTs_class_apply(), bean.getTs_online_class());
                                    if (callback != null) {
                                       callback.onAgreed(bean);
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = resultObject.optString("info");
                                if(callback!=null){
                                    callback.OnHttpError();
                                }
                                // The toast runs after OnHttpError and even when callback is null.
                                Toast.makeText(HttpApi.this.context,info,Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(callback!=null){
                            callback.OnHttpError();
                        }
                    }
                }
            }
        });

    }

    /**
     * 请求同意学生退班
     * @param classId 班级id
     * @param agreeStuIds 被同意的学生id列表
     * @param callback 回调对象
     */
    public void requestAgreeClassLeave(String classId, String[] agreeStuIds, final AgreeLeaveCallback callback){
        // The parameters are built before the connectivity check, so versionInfo is reloaded even
        // when the call then stops offline.
        Map<String, Object> requestMap = this.buildAgreeLeaveParams(classId,agreeStuIds);
        if(!NetworkUtils.isNetworkAvailable(context)){
            if(callback!=null){
                callback.OnHttpError();
            }
            return;
        }
        String url = ApiEndpoints.agreeClassLeaveApplyUrl();
        HttpUtils.post2(url,requestMap, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if(callback!=null){
                    callback.OnHttpError();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String rst) {
                super.onSuccess(rst);
                Log.i("HttpManager", "onSuccess: " +rst);
                if (!TextUtils.isEmpty(rst)) {
                    String result = rst.trim();
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String status = resultObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = resultObject.optString("info");
                                String strJson = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: "+strJson);
                                if(!TextUtils.isEmpty(strJson)){
                                    String strJson2 = strJson.trim();
                                    Gson gson = new Gson();
                                    TeacherAgreeClassLeaveBean bean = gson.fromJson(strJson2, TeacherAgreeClassLeaveBean.class);
                                    // Saved locally before onAgreed, as in the join variant.
                                    HttpApi.this.classApplyDao.saveAgreedClassLeaves(bean.getTs_class_user(),
                                               bean.getTs_class_apply(), bean.getTs_online_class());
                                    if(callback!=null){
                                       callback.onAgreed(bean);
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = resultObject.optString("info");
                                if(callback!=null){
                                    callback.OnHttpError();
                                }
                                Toast.makeText(HttpApi.this.context,info,Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(callback!=null){
                            callback.OnHttpError();
                        }
                    }
                }
            }
        });

    }

    /**
     * 构建批改作业的请求参数
     * @param homeworkId 作业id
     * @param classId 班级id
     * @param userId 用户id
     * @return 请求参数
     */
    public Map<String,Object> getMarkHomeworkMap(String homeworkId, String classId, String userId){
        // Used by markHomework. versionInfo is reloaded for dataVersion.
        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject homeworkJSON = new JSONObject();
        try {
            homeworkJSON.put("userId", userId);
            homeworkJSON.put("homework_id", homeworkId);
            homeworkJSON.put("class_id", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String homeworkJSONStr = homeworkJSON.toString();
        String md5 = Md5Util.md5(homeworkJSONStr);
        String params = null;
        Log.i("HttpManager","GetMarkHomeworkMap: 发送json:"+homeworkJSONStr);
        try {
            params = AesUtil.encrypt(MyApplication.appName, homeworkJSONStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("json", params);
        parameters.put("jsonLength", params.length());
        parameters.put("md5",md5);
        parameters.put("productVersion",productVersion);
        parameters.put("dataVersion",versionInfo.getContent());
        parameters.put("origin", "Android");
        // group travels as an outer parameter here rather than inside the encrypted body.
        parameters.put("group","T");
        parameters.put("requestType", "SET");
        return  parameters;
    }

    /**
     * 构建请求二维码的参数
     * @return 请求二维码的参数
     */
    public Map<String, Object> buildUserIdMapForQrcode() {
        // Builds the same body as buildUserIdMapForQrurl and buildUserRequest.
        JsonObject json = new JsonObject();
        json.addProperty("userId",MyApplication.getUserId());
        json.addProperty("user_id",MyApplication.getUserId());
        return buildRequestMap(json.toString());
    }
    /**
     * 请求调整班级学生
     * @param userId 用户id
     * @param oldClassId 调出班级id
     * @param newClassId 调入班级id
     * @param stuIds 转班学生id列表
     * @return 请求参数
     */
    public Map<String,Object> getMoveStudentsMap(String userId, String oldClassId, String newClassId, String[] stuIds) {
        // Used by moveStudents. The body has no group field, unlike most class builders.
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject classJSON = new net.sf.json.JSONObject();
        JSONArray stuIdsJson = new JSONArray();
        String stuIdsStr = JSONArray.fromObject(stuIds).toString();
        stuIdsStr = stuIdsStr.replaceAll("\"","");
        try {
            classJSON.put("userId", userId);
            classJSON.put("fromClassId", oldClassId);
            classJSON.put("toClassId", newClassId);
            // Example: stuIds {"3","8"} become the text [3,8] after the quote stripping above.
            classJSON.element("stuIds",stuIdsStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String fixedData = classJSON.toString();
        String tempStr = fixedData.replaceAll("\\\\","");
        Log.i("HttpManager","GetMoveStudentsMap: "+tempStr);
        String md5 = Md5Util.md5(tempStr);
        String params = null;
        try {
            params = AesUtil.encrypt(MyApplication.appName,tempStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("json",params);
        parameters.put("jsonLength", params.length());
        parameters.put("md5",md5);
        parameters.put("productVersion",productVersion);
        parameters.put("dataVersion",versionInfo.getContent());
        parameters.put("origin", "Android");
        parameters.put("requestType", "SET");
        return parameters;
    }

    /**
     * 请求爱心分享的链接
     * @param callback 回调对象
     */
    public void requestLoveMarkQrurl(final LoveMarkQrurlCallback callback){
        if(!NetworkUtils.isNetworkAvailable(context)){
            // callback is used without a null check when offline.
            callback.OnHttpError("网络连接异常");
            return;
        }
        Map<String, Object> requestMapForQrurl = this.buildUserIdMapForQrurl();
        String url = ApiEndpoints.getLoveMarkUrlUrl();
        HttpUtils.post2(url,requestMapForQrurl, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.OnHttpError("请求失败，网络连接异常");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String rst) {
                super.onSuccess(rst);
                if (!TextUtils.isEmpty(rst)) {
                    String result = rst.trim();
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String status = resultObject.optString("status");
                        String info = resultObject.optString("info");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String strJson = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + strJson);
                                if (!TextUtils.isEmpty(strJson)) {
                                    Gson gson = new Gson();
                                    LoveMarkQrurlBean bean = gson.fromJson(strJson.trim(), LoveMarkQrurlBean.class);
                                    if (callback != null) {
                                        callback.onSuccess(bean);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.OnHttpError("服务器参数异常");
                                    }
                                }
                            } else if ("0".equals(status)) {
                                if (callback != null) {
                                    callback.OnHttpError(info);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.OnHttpError("服务器参数异常");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.OnHttpError("请求失败，参数异常");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.OnHttpError("请求失败，数据参数异常");
                    }
                }
            }
        });
    }

    /**
     * 提交老师的教材设置；服务器返回后回调成功
     * @param userId
     * @param versionId
     * @param gradeId
     * @param unitId
     * @param versionAliasId
     */
    public void changeDefaultBook(String userId, String versionId, String gradeId, String unitId, int versionAliasId, final ConfirmCallback callback) {
        if(!NetworkUtils.isNetworkAvailable(context)){
           if(callback!=null){
               callback.OnHttpError("网络连接失败");
           }
            return;
        }
        Map<String, Object> requestMap = this.buildVersionAliasParams(userId,versionId,gradeId,unitId,versionAliasId);
        String url = ApiEndpoints.changeDefaultBookUrl();
        HttpUtils.post2(url,requestMap, new CommonRequestCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if(callback != null){
                    callback.OnHttpError("网络连接超时");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String rst) {
                super.onSuccess(rst);
                if (!TextUtils.isEmpty(rst)) {
                    String result = rst.trim();
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String status = resultObject.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            // Status "1", status "0" and an empty body all report onSucceed. Only
                            // offline and transport errors reach OnHttpError, and a parse
                            // exception or an unknown status reports nothing.
                            if ("1".equals(status)) {
                                if (callback != null) {
                                    callback.onSucceed();
                                }
                            } else if ("0".equals(status)) {
                                String info = resultObject.optString("info");
                                Log.i("HttpManager", "onSuccess: status=0::" + info);

                                if (callback != null) {
                                    callback.onSucceed();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (callback != null) {
                        callback.onSucceed();
                    }
                }
            }
        });
    }

    /**
     * 获取发布班级作业的请求参数对象
     * 可选参数为空时不写入请求，doNotFastForward 为空时写入 "0"
     * @param userId 用户id
     * @param versionId 教材id
     * @param gradeId 年级id
     * @param units 单元
     * @param title 标题
     * @param endTime 作业结束时间
     * @param classIds 班级id列表
     * @param homeworkType 作业类型
     * @param isFF 是否允许快进
     * @param tids 知识点id列表
     * @param wids 题目id列表
     * @param publishType 发布类型
     * @param isPhonetic 是否显示音标
     * @param selfCorrect 纠正方式
     * @param compositionScore 作文是否显示得分
     * @param answerType 作文是否显示参考答案
     * @param compositionWord 作文要求
     * @param minPracticeTimes 最小练习次数
     * @param doNotFastForward 作业是否设置不能快进
     * @param homeworkModel 作业模式
     * @param scoreLine 作业及格线
     * @return 请求的参数对象
     */
    public Map<String, Object> getPublishClassHomeworkMap(String userId, String versionId,
                                                          String gradeId, String units, String title, String endTime,
                                                          String classIds, String homeworkType, String isFF, String tids, String wids,
                                                          String publishType, String isPhonetic, String selfCorrect,
                                                          String compositionScore, String answerType, String compositionWord,
                                                          String minPracticeTimes, String doNotFastForward,
                                                          String homeworkModel, String scoreLine) {

        // Used by the publishHomework overload that takes twenty-one arguments. versionInfo is
        // reloaded for dataVersion.
        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject homeworkObject = new JSONObject();
        try{
            homeworkObject.put("userId",userId);
            homeworkObject.put("versionId",versionId);
            homeworkObject.put("gradeId", gradeId);
            homeworkObject.put("units",units);
            homeworkObject.put("title",title);
            homeworkObject.put("end_time", endTime);
            homeworkObject.put("classIds",classIds);
            homeworkObject.put("homeworktype",homeworkType);

            // A null or empty value leaves the key out of the body.
            if(!TextUtils.isEmpty(wids)&&!wids.equals("")){
                homeworkObject.put("wids", wids);
            }
            if(!TextUtils.isEmpty(tids)&&!tids.equals("")){
                homeworkObject.put("tids", tids);
            }
            if(!TextUtils.isEmpty(publishType)&&!publishType.equals("")){
                homeworkObject.put("publishType", publishType);
            }
            // isFF is always written; with a null value org.json removes the key instead.
            homeworkObject.put("isFF", isFF);
            if(!TextUtils.isEmpty(isPhonetic)&&!isPhonetic.equals("")){
                homeworkObject.put("isPhonetic", isPhonetic);
            }
            if(!TextUtils.isEmpty(selfCorrect)&&!selfCorrect.equals("")){
                homeworkObject.put("selfCorrect", selfCorrect);
            }
            if(!TextUtils.isEmpty(compositionScore)&&!compositionScore.equals("")){
                homeworkObject.put("compositionScore", compositionScore);
            }
            if(!TextUtils.isEmpty(answerType)&&!answerType.equals("")){
                homeworkObject.put("answerType", answerType);
            }
            if(!TextUtils.isEmpty(compositionWord)&&!compositionWord.equals("")){
                homeworkObject.put("compositionWord", compositionWord);
            }
            if(!TextUtils.isEmpty(minPracticeTimes)&&!minPracticeTimes.equals("")){
                homeworkObject.put("minPracticeTimes", minPracticeTimes);
            }
            if(!TextUtils.isEmpty(doNotFastForward)){
                homeworkObject.put("doNotFastForward",doNotFastForward);
            }else{
                homeworkObject.put("doNotFastForward","0");
            }
            if(!TextUtils.isEmpty(homeworkModel)){
                homeworkObject.put("homeworkModel",homeworkModel);
            }
            if(!TextUtils.isEmpty(scoreLine)){
                homeworkObject.put("scoreLine",scoreLine);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        String homeworkJSONStr = homeworkObject.toString();
        String md5 = Md5Util.md5(homeworkJSONStr);
        String params = null;
        Log.i("HttpManager","GetPublisClassHomeworkMap: "+homeworkJSONStr);
        try {
            params = AesUtil.encrypt(MyApplication.appName,homeworkJSONStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("json",params);
        parameters.put("jsonLength", params.length());
        parameters.put("md5",md5);
        parameters.put("productVersion",productVersion);
        parameters.put("dataVersion",versionInfo.getContent());
        parameters.put("origin", "Android");
        // group is sent outside the encrypted body, next to dataVersion.
        parameters.put("group","T");
        parameters.put("requestType", "SET");
        return parameters;
    }

    /**
     * 构建请求链接的参数
     * @return 请求链接的参数
     */
    public Map<String, Object> buildUserIdMapForQrurl() {
        // Used by requestLoveMarkQrurl.
        JsonObject json = new JsonObject();
        json.addProperty("userId",MyApplication.getUserId());
        json.addProperty("user_id",MyApplication.getUserId());
        return buildRequestMap(json.toString());
    }


    /**
     * Used by deleteClassTask.
     */
    public interface ClassActionCallback {
        void onFail(int type, String message);

        void onSuccess();

    }

    /**
     * Used by deleteClass. onDeleted runs after the local store has removed the deleted classes.
     */
    public interface DeleteClassCallback {
        void onFail(int type, String message);

        void onDeleted(TeacherDeleteClassBean bean);
    }

    /**
     * Used by auditApply.
     */
    public interface ActionResultCallback {
        void onError(String message);

        void onComplete();
    }

    /**
     * Used by deleteStudents.
     */
    public interface DeleteStudentsCallback {
        void OnHttpError();

        void onDeleted(TeacherDeleteStudentsBean bean);
    }



    /**
     * Used by checkVersion: 520 means offline before sending, and 521 covers every later failure.
     */
    public interface CheckVersionCallback {
        void onFail(int type, String message);

        void onSuccess(CheckVersionBean versionBean);
    }


    /**
     * Used by deleteClassTaskLink.
     */
    public interface DeleteCallback {
        void onFail(int type, String message);

        void onSuccess();
    }


    /**
     * Failure types are 520 when there is no network and 521 for every other failure. The offline
     * branch calls callback without a null check, so callers must pass a non-null callback here.
     */
    public void checkVersion(String versionName, final CheckVersionCallback callback) {
        boolean hasWifiCheck = NetworkUtils.isNetworkAvailable(context);
        if (!hasWifiCheck) {
            callback.onFail(520, "网络连接失败");
            return;
        }
        // buildFileCountParams is given the version name as its only argument.
        Map<String, Object> map = buildFileCountParams(versionName);
        // This is the only request whose Cancelable is kept in pendingCall. Each later
        // checkVersion call overwrites it.
        pendingCall = HttpUtils.post2(ApiEndpoints.checkVersionUrl(), map, new CommonRequestCallback<String>() {
            /**
             * 网络请求中断
             *
             * @param ex        异常或错误信息
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onFail(521, "网络连接超时");
                }
            }

            /**
             * 网络请求结束后调用，出错或者cancel会回调该方法
             */
            @Override
            public void onFinished() {
                super.onFinished();
            }

            /**
             * 网络请求成功，不管success还是fail都会回调
             *
             * @param jsonString 服务器返回的原始数据
             */
            @Override
            public void onSuccess(String jsonString) {
                super.onSuccess(jsonString);
                // An empty body ends without any callback, so the caller gets neither onSuccess
                // nor onFail.
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonString = jsonString.trim();
                    try {
                        JSONObject response = new JSONObject(jsonString);
                        String status = response.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            // Only "1" and "0" are handled. Any other non-empty status, or a
                            // missing status, produces no callback.
                            if ("1".equals(status)) {
                                String info = response.optString("info");
                                if (!TextUtils.isEmpty(info)) {
                                    // The reply is decrypted with the same key the request was
                                    // encrypted with. The result is trimmed before Gson parsing.
                                    String decodeString = AesUtil.decrypt(MyApplication.appName, info);
                                    decodeString = decodeString.trim();
                                    Log.i("HttpManager", "onSuccess: 检测新版本" + decodeString);
                                    if (callback != null) {
                                        callback.onSuccess(new Gson().fromJson(decodeString, CheckVersionBean.class));
                                    }

                                } else {
                                    if (callback != null) {
                                        callback.onFail(521, "数据错误");
                                    }
                                }

                            } else if ("0".equals(status)) {
                                String info = response.optString("info");
                                if (callback != null) {
                                    // The server's info is read but not used; a fixed message goes
                                    // to onFail.
                                    callback.onFail(521, "连接失败，请稍后重试");
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(521, "数据错误");
                        }
                    }
                }
            }

        });
    }


    /**
     * Parameters map to keys as follows: def to paperId, def2 to homeworkTypeId, def3 to
     * package_id, and clazzNames to classIds.
     */
    public Map<String, Object>  GetPublisPaperkMap(String userId, String versionId, String gradeId, String def
            , String name, String endTime, String clazzNames, String isFF,String def2,String def3) {
        // The last update times are reloaded on every call, so dataVersion always reflects the
        // current local data.
        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("versionId", versionId);
            object.put("gradeId", gradeId);
            object.put("paperId", def);
            object.put("title", name);
            object.put("end_time", endTime);
            object.put("classIds", clazzNames);
            object.put("isFF", isFF);
            object.put("package_id", def3);
            if (!TextUtils.isEmpty(def2)) {
                // Integer.valueOf throws NumberFormatException on non-numeric text. The catch
                // below handles only JSONException, so that exception propagates to the caller.
                // For example, "3" is sent as the number 3, while "a" throws.
                object.put("homeworkTypeId", Integer.valueOf(def2));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String outer = object.toString();
        Log.d("HttpManager", "GetPublisPaperkMap: " + outer);
        // The md5 is taken over the plaintext JSON, not over the encrypted text.
        String md5 = Md5Util.md5(outer);
        String encode = null;
        try {
            encode = AesUtil.encrypt(MyApplication.appName, outer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("json", encode);
        // jsonLength is the length of the encrypted string, not of the plaintext JSON.
        map.put("jsonLength", encode.length());
        map.put("md5", md5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");

        return map;
    }

    /**
     * The "refuse_reason" key is added only when refuseType equals "refuse". The "group" key is
     * always "T". A null refuseType throws inside the try and is caught, so the JSON keeps only
     * userId.
     */
    public Map<String, Object> buildApplyParams(String refuseType, String[] applyIds, String refuseReason) {
        net.sf.json.JSONObject jsonObj = new net.sf.json.JSONObject();
        String ts_class_apply = "";

        try {
            JSONArray jsonArrays = new JSONArray();
            String[] arr = applyIds;
            // The ids are turned into JSON array text and every double quote is stripped. For
            // example, {"12","34"} becomes the string [12,34].
            ts_class_apply = JSONArray.fromObject(arr).toString()
                    .replaceAll("\"", "");
            jsonObj.put("userId", MyApplication.getUserId());
            if (refuseType.equals("refuse")) {
                jsonObj.put("refuse_reason", refuseReason);
            }
            jsonObj.put("apply_ids", ts_class_apply);
            jsonObj.put("type", refuseType);
            jsonObj.put("group", "T");

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String result = jsonObj.toString().trim();
        // The map comes from buildRequestMap, so it carries requestType GET and no dataVersion.
        return buildRequestMap(result);

    }

    /**
     * Failure types: 0 means offline, 1 means server status "0" with the server's message, 2 means
     * a parse or decrypt failure, and 3 means a transport error. The request's Cancelable is not
     * stored.
     */
    public void deleteClass(String userId, String[] delIds, final DeleteClassCallback callback) {
        boolean check = NetworkUtils.isNetworkAvailable(context);
        if (!check) {
            if (callback != null) {
                callback.onFail(0, "联网失败");
            }
            return;
        }
        // buildDeleteClassParams reloads versionInfo and sends the ids as a bracketed, unquoted
        // list.
        Map<String, Object> map = buildDeleteClassParams(userId, delIds);
        HttpUtils.post2(ApiEndpoints.deleteClassUrl(), map, new CommonRequestCallback<String>() {
            /**
             * 网络请求中断
             *
             * @param ex        异常或错误信息
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onFail(3, "网络请求异常");
                }
            }

            /**
             * 网络请求结束后调用，出错或者cancel会回调该方法
             */
            @Override
            public void onFinished() {
                super.onFinished();
            }

            /**
             * 网络请求成功，不管success还是fail都会回调
             *
             * @param jsonString 服务器返回的原始数据
             */
            @Override
            public void onSuccess(String jsonString) {
                super.onSuccess(jsonString);
                Log.i("HttpManager", "onSuccess: " + jsonString);
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonString = jsonString.trim();
                    try {
                        JSONObject response = new JSONObject(jsonString);
                        String status = response.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = response.optString("info");
                                // Decrypted with appName, matching the request.
                                String decodeString = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + decodeString);
                                // An empty decrypted payload produces no callback at all.
                                if (!TextUtils.isEmpty(decodeString)) {
                                    decodeString = decodeString.trim();
                                    TeacherDeleteClassBean classBean = new Gson()
                                            .fromJson(decodeString, TeacherDeleteClassBean.class);
                                    //移除已删除的班级
                                    classApplyDao.deleteClasses(classBean.getDelete());
                                    // Local removal runs before onDeleted, so listeners already
                                    // see a store without the deleted classes.
                                    if (callback != null) {
                                        callback.onDeleted(classBean);
                                    }

                                }
                            } else if ("0".equals(status)) {
                                String info = response.optString("info");
                                if (callback != null) {
                                    callback.onFail(1, info);
                                }

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(2, "数据异常");
                        }

                    }
                }
            }

        });


    }

    /**
     * Optional fields (homeworkTypeId, homeworkModel, minPracticeTimes, scoreLine) are left out
     * when empty. doNotFastForward is always sent, and defaults to "0".
     */
    public Map<String, Object> GetPublisPaperSettingsMap(String userId, String versionId, String gradeId, String paperId
            , String title, String endTime, String classIds, String isFF, String homeworkTypeId, String MFFswitch
            , String Readingswitch, String minPracticeTimes, String Score) {
        // Used by publishHomeworkWithAnswers. versionInfo is reloaded for dataVersion.
        versionInfo = dataFactory.loadLastUpdateTimes();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("versionId", versionId);
            object.put("gradeId", gradeId);
            object.put("paperId", paperId);
            object.put("title", title);
            object.put("end_time", endTime);
            object.put("classIds", classIds);
            // isFF is always written, while the optional keys below depend on their values.
            object.put("isFF", isFF);
            if (!TextUtils.isEmpty(homeworkTypeId)) {
                // A non-numeric homeworkTypeId throws NumberFormatException past the JSONException
                // catch.
                object.put("homeworkTypeId", Integer.valueOf(homeworkTypeId));
            }
            if (!TextUtils.isEmpty(MFFswitch)) {
                object.put("doNotFastForward", MFFswitch);
            } else {
                object.put("doNotFastForward", "0");
            }
            if (!TextUtils.isEmpty(Readingswitch)) {
                object.put("homeworkModel", Readingswitch);
            }
            if (!TextUtils.isEmpty(minPracticeTimes) && !minPracticeTimes.equals("")) {
                object.put("minPracticeTimes", minPracticeTimes);
            }
            if (!TextUtils.isEmpty(Score)) {
                object.put("scoreLine", Score);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String outer = object.toString();
        String md5 = Md5Util.md5(outer);
        String encode = null;
        try {
            encode = AesUtil.encrypt(MyApplication.appName, outer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("json", encode);
        map.put("jsonLength", encode.length());
        map.put("md5", md5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");

        return map;
    }

    /*老师批准或拒绝学生申请*/
    public void auditApply(String refuseType, String refuseReason
            , final String[] applyIds, final ActionResultCallback callback) {
        // With no network the caller gets onError with a fixed message.
        boolean check = NetworkUtils.isNetworkAvailable(context);
        if (!check) {
            if (callback != null) {
                callback.onError("请检查您的网络连接。");
            }
            return;
        }
        // This method takes refuseReason before applyIds, and buildApplyParams takes them the
        // other way round; the call swaps them into place.
        final Map<String, Object> map = buildApplyParams(refuseType, applyIds, refuseReason);

        HttpUtils.post2(ApiEndpoints.operateTeacherApplyUrl(), map, new CommonRequestCallback<String>() {
            /**
             * 网络请求中断
             *
             * @param ex        异常或错误信息
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors here only print the stack trace, so no callback fires.
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }


            @Override
            public void onSuccess(String jsonString) {
                super.onSuccess(jsonString);
                // This reply is not trimmed before parsing, unlike the other calls.
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        JSONObject response = new JSONObject(jsonString);
                        String status = response.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                // Success carries no data, so info is not read or decrypted on
                                // status "1".
                                if (callback != null) {
                                    callback.onComplete();
                                }
                            } else if ("0".equals(status)) {
                                String info = response.optString("info");
                                // The status "0" branch calls callback without a null check, so a
                                // null callback is only tolerated on the other branches.
                                callback.onError(info);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (callback != null) {
                        callback.onError("请求失败，数据参数异常");
                    }
                }
            }


        });


    }


    /**
     * Failure types: -1 means a transport error, 0 means offline, 1 means an empty body, 2 means a
     * parse or decrypt failure, 3 means server status "0" with its message, and 4 means a missing
     * status.
     */
    public void deleteClassTask(String[] delIds, final ClassActionCallback callback) {
        boolean check = NetworkUtils.isNetworkAvailable(context);
        if (!check) {
            if (callback != null) {
                callback.onFail(0, "网络连接失败");
            }
            return;
        }
        // The acting user id comes from MyApplication.
        Map<String, Object> map = buildDeleteTaskParams(MyApplication.getUserId(), delIds);
        HttpUtils.post2(ApiEndpoints.deleteClassTaskUrl(), map, new CommonRequestCallback<String>() {
            /**
             * 网络请求中断
             *
             * @param ex        异常或错误信息
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onFail(-1, "网络连接超时，请稍后重试");
                }
            }

            /**
             * 网络请求结束后调用，出错或者cancel会回调该方法
             */
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String jsonString) {
                super.onSuccess(jsonString);
                Log.i("HttpManager", "删除教学任务返回：：" + jsonString);
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonString = jsonString.trim();
                    try {
                        JSONObject root = new JSONObject(jsonString);
                        String status = root.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = root.optString("info");
                                // Decrypted with appName. Only its emptiness matters, since
                                // onSuccess carries no data.
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "删除教学解密" + info);
                                // Success is reported only when the decrypted info is non-empty.
                                // An empty decryption produces no callback.
                                if (!TextUtils.isEmpty(info)) {
                                    info = info.trim();
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                            } else if ("0".equals(status)) {
                                String info = root.optString("info");
                                if (callback != null) {
                                    callback.onFail(3, info);
                                }

                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(4, "返回参数异常");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(2, "数据解析异常");
                        }

                    }
                } else {
                    if (callback != null) {
                        callback.onFail(1, "服务器返回参数异常");
                    }
                }

            }


        });

    }


    /**
     * The chapter argument is sent as "units". homeworktype goes out as the string it was given,
     * not converted to a number. doNotFastForward defaults to "0". The other optional keys are
     * left out when empty.
     */
    public Map<String, Object> GetPublisSmartHomeworkMap(String userId, String versionId, String gradeId, String chapter
            , String title, String endTime, String classList, String homeworktype, String isFF, String isPhonetic
            , String MFFswitch, String Readingswitch, String Score, String minPracticeTimes) {
        // Used by the fourteen-argument publishHomework overload. versionInfo is reloaded for
        // dataVersion.
        versionInfo = dataFactory.loadLastUpdateTimes();

        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("versionId", versionId);
            object.put("gradeId", gradeId);
            object.put("units", chapter);
            object.put("title", title);
            object.put("end_time", endTime);
            object.put("classIds", classList);
            object.put("homeworktype", homeworktype);
            object.put("isFF", isFF);
            if (!TextUtils.isEmpty(isPhonetic)) {
                object.put("isPhonetic", isPhonetic);
            }
            if (!TextUtils.isEmpty(MFFswitch)) {
                object.put("doNotFastForward", MFFswitch);
            } else {
                object.put("doNotFastForward", "0");
            }
            if (!TextUtils.isEmpty(Readingswitch)) {
                object.put("homeworkModel", Readingswitch);
            }
            if (!TextUtils.isEmpty(Score)) {
                object.put("scoreLine", Score);
            }

            if (!TextUtils.isEmpty(minPracticeTimes) && !minPracticeTimes.equals("")) {
                object.put("minPracticeTimes",minPracticeTimes);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String outer = object.toString();
        String md5 = Md5Util.md5(outer);
        Log.i("HttpManager", "GetPublisSmartHomeworkMap: " + outer);
        String encode = null;
        try {
            encode = AesUtil.encrypt(MyApplication.appName, outer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("json", encode);
        map.put("jsonLength", encode.length());
        map.put("md5", md5);
        map.put("productVersion", productVersion);
        map.put("dataVersion", versionInfo.getContent());
        map.put("origin", "Android");
        map.put("requestType", "SET");

        return map;
    }


    /**
     * Keys follow argument position, not argument names: groupName to userId, groupId to mobile,
     * groupIds to name, and applications to sn.
     */
    public Map<String, Object> buildTeacherParams(String groupName, String groupId, String groupIds, String applications) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", groupName);
            object.put("mobile", groupId);
            object.put("name", groupIds);
            object.put("sn", applications);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequestMap(object.toString());
    }

    /**
     * Failure types: -1 means a transport error, 0 means offline, 1 means an empty body, 2 means a
     * parse or decrypt failure, 3 means a missing status, 4 means server status "0" with its
     * message, and 5 means an empty decrypted payload.
     */
    public void deleteClassTaskLink(String[] delIds, final DeleteCallback callback) {
        boolean check = NetworkUtils.isNetworkAvailable(context);
        if (!check) {
            if (callback != null) {
                callback.onFail(0, "网络连接失败");
            }
            return;
        }
        Map<String, Object> map = buildIdParams(MyApplication.getUserId(), delIds);
        // This posts to deleteClassTaskLinkUrl, with the ids built by buildIdParams.
        HttpUtils.post2(ApiEndpoints.deleteClassTaskLinkUrl(), map, new CommonRequestCallback<String>() {
            /**
             * 网络请求中断
             *
             * @param ex        异常或错误信息
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.onFail(-1, "网络连接超时，请稍后重试");
                }
            }

            /**
             * 网络请求结束后调用，出错或者cancel会回调该方法
             */
            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String jsonString) {
                super.onSuccess(jsonString);
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonString = jsonString.trim();
                    try {
                        JSONObject root = new JSONObject(jsonString);
                        String status = root.optString("status");
                        Log.i("HttpManager", "onSuccess: " + jsonString);
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = root.optString("info");
                                // Decrypted with appName. Only its emptiness is checked before
                                // onSuccess.
                                info = AesUtil.decrypt(MyApplication.appName, info);
                                if (!TextUtils.isEmpty(info)) {
                                    info = info.trim();
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(5, "返回参数异常");
                                    }
                                }


                            } else if ("0".equals(status)) {
                                String info = root.optString("info");
                                if (callback != null) {
                                    callback.onFail(4, info);
                                }

                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(3, "服务器数据状态异常");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(2, "数据解析异常");
                        }

                    }
                } else {
                    if (callback != null) {
                        callback.onFail(1, "服务器参数异常");
                    }
                }

            }


        });

    }


    /**
     * Keys follow argument position: groupName to userId, groupId to ts_refuse_type, and groupIds
     * to ts_refuse_reason.
     */
    public Map<String, Object> buildApplyRefuseParams(String groupName, String[] applyIds, String groupId, String groupIds) {
        // The map this builder returns comes from buildRequestMap, so it carries no dataVersion
        // and uses requestType GET.
        versionInfo = dataFactory.loadLastUpdateTimes();
        net.sf.json.JSONObject jsonObj = new net.sf.json.JSONObject();
        JSONArray jsonArrays = new JSONArray();
        String[] arr = applyIds;
        // The array conversion runs outside the try, so any exception it throws reaches the
        // caller. Quotes are stripped as in buildApplyParams.
        String ts_class_apply = JSONArray.fromObject(arr).toString().replaceAll("\"", "");
        try {
            jsonObj.put("userId", groupName);
            jsonObj.put("ts_refuse_type", groupId);
            jsonObj.put("ts_refuse_reason", groupIds);
            jsonObj.element("ts_class_apply", ts_class_apply);
            jsonObj.put("group", "T");

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String result = jsonObj.toString();
        return buildRequestMap(result);
    }

    /**
     * Every failure, whether offline, transport, server status "0" or a parse error, reaches the
     * caller as a bare OnHttpError with no reason attached.
     */
    public void deleteStudents(String name, String userId, String[] delID, final DeleteStudentsCallback callback) {
        boolean b = NetworkUtils.isNetworkAvailable(context);
        if (!b) {
            if (callback != null) {
                callback.OnHttpError();
            }
            return;
        }
        // buildStudentsParams reloads versionInfo and strips backslashes before hashing.
        Map<String, Object> map = buildStudentsParams(name, userId, delID);
        HttpUtils.post2(ApiEndpoints.deleteStudentsUrl(), map, new CommonRequestCallback<String>() {
            /**
             * 网络请求中断
             *
             * @param ex        异常或错误信息
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.OnHttpError();
                }
            }

            /**
             * 网络请求结束后调用，出错或者cancel会回调该方法
             */
            @Override
            public void onFinished() {
                super.onFinished();
            }

            /**
             * 网络请求成功，不管success还是fail都会回调
             *
             * @param jsonString 服务器返回的原始数据
             */
            @Override
            public void onSuccess(String jsonString) {
                super.onSuccess(jsonString);
                Log.i("HttpManager", "onSuccess: " + jsonString);
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonString = jsonString.trim();
                    try {
                        JSONObject response = new JSONObject(jsonString);
                        String status = response.optString("status");
                        if (!TextUtils.isEmpty(status)) {
                            if ("1".equals(status)) {
                                String info = response.optString("info");
                                String decodeString = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: " + decodeString);
                                if (!TextUtils.isEmpty(decodeString)) {
                                    decodeString = decodeString.trim();
                                    TeacherDeleteStudentsBean studentsBean = new Gson()
                                            .fromJson(decodeString, TeacherDeleteStudentsBean.class);
                                    //移除已删除的学生
                                    classApplyDao.applyDeleteStudents(studentsBean);
                                    if (callback != null) {
                                        callback.onDeleted(studentsBean);
                                    }

                                }
                            } else if ("0".equals(status)) {
                                String info = response.optString("info");
                                if (callback != null) {
                                    callback.OnHttpError();
                                }
                                // The server's message is shown as a Toast after OnHttpError,
                                // because the callback has no message parameter.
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
            }

        });

    }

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
        // buildUserHidRequest builds a SET map without dataVersion.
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

                                // A non-empty decrypted info counts as success. Its content is not
                                // parsed.
                                if (!TextUtils.isEmpty(decryptInfo)) {

                                    decryptInfo.trim();
                                    // onSucceed is called here without a null check.
                                    callback.onSucceed();
                                    return;

                                } else {
                                    if (callback != null) {
                                        callback.OnHttpError("服务器出错");
                                        return;
                                    }
                                }

                                if (callback != null) {
                                    callback.onSucceed();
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
        return buildRequestMap(json.trim());

    }
    /**
     * 添加、移除教师的请求报文
     */
    public Map<String, Object> buildClassTeacherParams(String class_id,  String teacher_id) {
        // Used by removeTeacherFromClass.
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

        return buildRequestMap(json.trim());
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
        // buildClassInfoRequest reloads versionInfo and sends the arguments with a fixed group.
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
                                // Decrypted with appName; only emptiness is checked, since
                                // onSucceed carries no data.
                                String decryptInfo = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", "onSuccess: "+decryptInfo );

                                // A status "1" reply whose info decrypts to empty also produces no
                                // callback.
                                if (!TextUtils.isEmpty(decryptInfo)) {
                                    decryptInfo.trim();
                                    if (callback != null) {
                                        callback.onSucceed();
                                    }


                                }
                            } else if ("0".equals(status)) {

                                String info = jsonObject.optString("info");

                                if (callback != null) {
                                    callback.onFail(info);
                                }
                                // The server's message is shown as a toast in addition to
                                // onFail. The toast uses the context held by this class.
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
    public void requestRegPhoneCode(String userId, String tel, final SubmitActionCallback callback) {
        // callback is used unchecked here and at onSucceed, so it must not be null.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        // buildUserMobileParams wraps the user id and number in a GET envelope from
        // buildRequestMap.
        Map<String, Object> params = buildUserMobileParams(userId, tel);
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
                    callback.onSucceed();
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
    public void removeTeacherFromClass(String class_id, String teacher_id, final ActionCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onFail("请检查您的网络连接。");
            }
            return;
        }
        Map<String, Object> params = buildClassTeacherParams(class_id, teacher_id);
        HttpUtils.post2(ApiEndpoints.removeTeacherFromClassUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Transport errors are only printed; no callback fires for them.
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An empty body is reported through onFail. A missing status or a parse error
                // ends with no callback.
                if (TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onFail("请求失败，数据参数异常");
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        if (TextUtils.isEmpty(status)) {

                        } else {
                            if ("1".equals(status)) {
                                if (callback != null) {
                                    callback.onSucceed();
                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                // This call has no null check, unlike the other onFail calls, so
                                // a status "0" reply needs a non-null callback.
                                callback.onFail(info);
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
                callback.onFail(0, "网络连接失败");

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
                    callback.onFail(-1, "网络连接超时，请稍后重试");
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
                        callback.onFail(1, "服务器返回参数异常");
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
                                callback.onFail(3, "服务器返回状态异常");
                            }
                        } else {

                        if ("1".equals(status)) {
                            String info = object.optString("info");
                                // Decrypted with appName, the key buildEditTaskRequest encrypts
                                // with.
                                String decryptInfo = AesUtil.decrypt(MyApplication.appName, info);
                                Log.i("HttpManager", decryptInfo);

                                if (!TextUtils.isEmpty(decryptInfo)) {
                                    if (callback != null) {

                                        // onSucceed receives the decrypted text without parsing
                                        // it.
                                        callback.onSucceed(decryptInfo);
                                    }

                                } else {
                                    if (callback != null) {
                                        callback.onFail(5, "返回数据异常");

                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = object.optString("info");
                                if (callback != null) {
                                    callback.onFail(4, info);
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(2, "数据解析异常");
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

        // Same Retrofit pattern as exportClassReport, with no connectivity check before the call.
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
                callback.onFail(0, "网络连接失败");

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
                    callback.onFail(-1, "网络连接超时，请稍后重试");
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
                        callback.onFail(1, "服务器返回数据异常");
                    }

                } else {
                    String data = result.trim();
                    try {
                        JSONObject object = new JSONObject(data);
                        String status = object.optString("status");

                        Log.i("HttpManager", "status--->" + status);
                        if (TextUtils.isEmpty(status)) {
                            if (callback != null) {
                                callback.onFail(3, "服务器返回状态异常");
                            }

                        } else {
                            if ("1".equals(status)) {
                                String info = object.optString("info");

                                // Decrypted with appName, and handed on unparsed when non-empty.
                                String decryptInfo = AesUtil.decrypt(MyApplication.appName, info);

                                Log.i("HttpManager", decryptInfo);
                                if (!TextUtils.isEmpty(decryptInfo)) {

                                    if (callback != null) {
                                        callback.onSucceed(decryptInfo);
                                    }

                                } else {
                                    if (callback != null) {
                                        callback.onFail(5, "返回数据异常");
                                    }
                                }
                            } else if ("0".equals(status)) {
                                String info = object.optString("info");
                                if (callback != null) {
                                    callback.onFail(4, info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(2, "数据解析异常");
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
                callback.onFail("请检查您的网络连接。");

            }
            return;
        }
        // buildUserGroupParams sends the user id and a fixed group in a GET envelope.
        Map<String, Object> params = buildUserGroupParams();
        HttpUtils.post2(ApiEndpoints.getClassApplyCodeUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Transport errors are only printed; the caller gets no callback.
                ex.printStackTrace();

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onFail("请求失败，数据参数异常");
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
                                    // onSucceed here and onFail below are called without null
                                    // checks.
                                    callback.onSucceed(checkPerfect);

                                }
                            } else if ("0".equals(status)) {
                                String info = jsonObject.optString("info");
                                callback.onFail(info);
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
     * OnHttpError covers no network, transport errors and exceptions while handling the reply.
     * onFail receives the server's info when status is "0".
     */
    public interface ActionCallback2 {
        void onSucceed();

        void onFail(String in);

        void OnHttpError();
    }



    /**
     * Used by getSmartHomeworkTests. onSucceed receives the comma-joined test ids.
     */
    public interface TextResultCallback {
        void onSucceed(String result);

        void onFail(String in);
    }
    /**
     * Used by getReportComposition, whose handlers call it without null checks.
     */
    public interface ReportCallback {

        void OnHttpSuccess(ReportCompositionBean h_r);
        void OnHttpError(String ex);
    }
    /**
     * OnHttpError receives either a fixed message or, for status "0", the server's info text.
     */
    public interface HttpErrorCallback {
        void onSucceed();
        void OnHttpError(String in);
    }
    /**
     * Used by getVerificationCode.
     */
    public interface VerificationCodeCallback {
        void onSucceed(TeacherVerificationCode teacherVerificationCode);
        void onFail(String in);
    }

/**
     * 请求网络的监听器
     */
    public interface CodeMessageCallback {
        void onSucceed(String result);

        /**
         * Codes used by modifyRecord and submitRecordList: 0 no network, -1 transport error, 1
         * empty body, 2 exception while parsing or decrypting, 3 missing status, 4 status "0" with
         * the server's info text, 5 status "1" whose info decrypts to empty.
         */
        void onFail(int code, String in);
    }

    /**
     * Used by requestRegPhoneCode.
     */
    public interface SubmitActionCallback {
        void onSucceed();

        void onError(String in);
    }
    /**
     * Handle of the most recent fetchRefuseMessage request. cancelRequest does not touch it.
     */
    private Callback.Cancelable mCancelable;

    public interface ExportCompositionCallback {
        void OnHttpError(String error);

        void OnHttpSuccess(ExportClassReportCompositionBean bean);
    }

    /**
     * 修改个人信息
     */
    public void updateUserInfo(String userId, Map<String, String> classMap, Map<String, String> subjectMap, final EditUserCallback listener) {
        // The offline case is caught before sending and gets a different message from the
        // transport failures reported in onError.
        boolean isConnect = NetworkUtils.isNetworkAvailable(context);
        if (!isConnect) {
            if (listener != null) {
                listener.OnHttpError("网络异常，请检查网络后重试");
            }
            return;
        }
        // classMap becomes ts_user and subjectMap ts_user_expand, each wrapped under the key "0".
        Map<String, Object> requestMap = buildUserExpandRequest(userId, classMap, subjectMap);
        HttpUtils.post2(ApiEndpoints.editUserUrl(), requestMap, new CommonRequestCallback<String>() {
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
                        // The exception is reported but not printed, unlike in the other handlers.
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
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // callback is called here without a null check, so callers must pass one even though
            // the handlers below test for null.
            callback.onError("网络连接异常");
            return;
        }
        // buildTestCompositionRequest sends the three arguments as hid, cid and tid.
        Map<String, Object> params = buildTestCompositionRequest(workId, groupId, version);
        HttpUtils.post2(ApiEndpoints.getHomeworkDetailUrl(), params, new CommonRequestCallback<String>() {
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
                        // Decrypted with appName inside the try, so a decryption failure is
                        // reported as a parse error.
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

    /**
     * 按用户ID列表查询的请求参数
     */
    public Map<String, Object> buildUidsParams(String[] uidS) {
        net.sf.json.JSONObject object = new net.sf.json.JSONObject();
        // uidS must be non-null, since its length is read directly.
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
        boolean isConnect = NetworkUtils.isNetworkAvailable(context);
        if (!isConnect) {
            if (callback != null) {
                // 520 is used only when the device is offline before sending. Every later failure
                // uses 521.
                callback.onFailure(520, "网络连接失败");
            }
            return;
        }
        // buildUserParams2 sends the user id, origin and group in a GET envelope.
        Map<String, Object> buildRequestMap = buildUserParams2();
        // The returned Cancelable is stored so this request can be cancelled. Each call replaces
        // the handle kept from the previous one.
        mCancelable = HttpUtils.post2(ApiEndpoints.getRefuseMessageUrl(), buildRequestMap, new CommonRequestCallback<String>() {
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
                                    // Decryption and trim share one expression, so any failure in
                                    // them lands in the catch and is reported as 521.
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

    /**
     * Used by fetchRefuseMessage: 520 means offline before sending, and 521 covers every later
     * failure.
     */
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

    /**
     * Used by fetchSchoolById. OnHttpError fires only when offline or on a transport error.
     */
    public interface SchoolByIdCallback {
        void onSchoolLoaded(SchoolByIdBean bean);

        void OnHttpError();
    }

    public void fetchSchoolById(String id, final SchoolByIdCallback callback) {
        boolean isConnect = NetworkUtils.isNetworkAvailable(context);
        if (!isConnect) {
            // Neither this path nor onError checks callback for null, so it must not be null.
            callback.OnHttpError();
            return;
        }
        // The single-id buildIdParams sends empty productVersion and dataVersion.
        Map<String, Object> buildRequestMap = buildIdParams(id);
        HttpUtils.post2(ApiEndpoints.getSchoolByIdUrl(), buildRequestMap, new CommonRequestCallback<String>() {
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
                                // Decrypted with appName, matching buildIdParams.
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
        // The incoming unit id is logged before the fallback below is applied.
        Log.e("msg", "unitId = " + unitId);
        // An empty or null unitId falls back to the unit currently held by MyApplication.
        if (TextUtils.isEmpty(unitId)) {
            unitId = MyApplication.getInstance().getUnitId();
        }
        JSONObject object = new JSONObject();
        try {
            object.put("userId", MyApplication.getUserId());
            object.put("version", MyApplication.getInstance().getVersionId());
            object.put("grade", MyApplication.getInstance().getDeviceId());
            object.put("units", unitId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = object.toString();
        Log.i("TTT", "getTestCompositionMap: " + jsonStr);
        return buildRequestMap(jsonStr);
    }

    public void fetchWriteComposition(final String groupId, final WriteCompositionCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // callback is used without a null check when offline.
            callback.onError("网络连接异常");
            return;
        }

        // groupId is sent as the units field, so an empty groupId requests the current unit.
        Map<String, Object> params = getTestCompositionParams(groupId);
        HttpUtils.post2(ApiEndpoints.getTestCompositionUrl(), params, new CommonRequestCallback<String>() {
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
                        // A blank decrypted text gives a null bean, and toString then throws, so
                        // onError is reported instead of onLoaded.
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

    /**
     * Used by fetchWriteComposition.
     */
    public interface WriteCompositionCallback {
        void onLoaded(WriteCompositionBean bean);

        void onError(String error);
    }

    /**
     * 学生答案分析请求参数
     */
    public Map<String, Object> buildHidUidParams(String homeworkId, String studentId) {
        // Used by getUserHomeworkDetail. homeworkId is sent as hid and studentId as uid.
        JSONObject object = new JSONObject();
        try {
            object.put("userId", MyApplication.getUserId());
            object.put("version", MyApplication.getInstance().getVersionId());
            object.put("grade", MyApplication.getInstance().getDeviceId());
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
        /**
         * Used by fetchUserAgreement, with the same 520 and 521 codes as RefuseMessageCallback.
         */
        void onAgreementLoaded(UserAgreementBean bean);

        void onFailure(int statusCode, String statusMsg);
    }

    public void fetchUserAgreement(int userType, String userId, final UserAgreementCallback callback) {
        boolean isConnect = NetworkUtils.isNetworkAvailable(context);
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
        // getCategoryParams builds a GET envelope through buildRequestMap.
        HttpUtils.post2(ApiEndpoints.getUserAgreementUrl(), buildRequestMap, new CommonRequestCallback<String>() {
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
                                    // The decrypted agreement is printed to standard output before
                                    // parsing.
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

    /**
     * Used by verifyPhoneRegisterCode.
     */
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

    /**
     * Used by updateUserInfo. OnHttpError receives fixed messages or, on status "0", the server's
     * info.
     */
    public interface EditUserCallback {
        void onEdited(TeacherEditUserBean bean);

        void OnHttpError(String error);
    }

	/**
	 * Used by getUserHomeworkDetail.
	 */
	public interface StuHwDetailCallback {
		void onDetailLoaded(FragmentHwDetailStuCompositionBean detailBean);

		void onError(String msg);
	}

	/**
	 * Used by urgeSubmit, which calls it without null checks.
	 */
	public interface UrgeCallback {
		void onSucceed();   // 一键催交成功

		void OnHttpError(String msg);
	}

	public interface OperationCallback {
		void onSucceed();

		void onFail(String msg);

		void OnHttpError();
	}

	/**
	 * Used by markHomework, which calls it without null checks.
	 */
	public interface ReviewCallback {
		void onSucceed();

		void OnHttpError(String msg);
	}

	/**
	 * Used by fetchUserCourses. The map keys are the keys of the reply's usersCourses object.
	 */
	public interface ClassMapCallback {
		void onLoaded(Map<String, List<CourseItem>> courseMap);

		void OnHttpError(String msg);
	}
	/**
	 * Assigned only by fetchUserCourses; the other requests here do not keep their handles.
	 */
	private Callback.Cancelable cancelable;

	/**
	 * Private, so instances can only be created inside this class. It sets the context first and
	 * then creates the two stores bound to it.
	 */
	private HttpApi(Context ct) {
		// this() runs first, so productVersion is read before the context and the stores are set.
		this();
		context = ct;
		classApplyDao = new TeacherDataSyncManager(ct);
		dataFactory = new TeachingDataStore(ct);
	}

	// 获取用户套餐
	public void fetchUserCourses(String[] courseList, final ClassMapCallback callback) {
		// The callback is used here without a null check, so callers must pass one even though the
		// error path below checks for null.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			callback.OnHttpError("无法同步学生套餐数据，请检查您的网络连接。0x0208");
			return;
		}
		// buildUidsParams joins the ids with commas, so {"12","7"} is sent as "12,7".
		Map<String, Object> params = buildUidsParams(courseList);
		// Only the handle of the most recent user-courses request is kept; a later call overwrites
		// it.
		cancelable = HttpUtils.post2(ApiEndpoints.getUsersCoursesUrl(), params, new CommonRequestCallback<String>() {

			@Override
			public void onFinished() {
				super.onFinished();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				ex.printStackTrace();
				if (callback != null) {
					callback.OnHttpError("获取用户套餐失败");
				}
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// An empty body returns without invoking the callback, so the caller gets neither
				// success nor error.
				if (!TextUtils.isEmpty(result)) {
					result = result.trim();
				} else {
					return;
				}
				try {
					// JSONObject对象
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.optString("status");
					// A missing status, or one other than "1" or "0", also ends without a
					// callback.
					if (!TextUtils.isEmpty(status)) {
						if ("1".equals(status)) {
							String info = jsonObject.optString("info");
							// The info payload is decrypted with MyApplication.appName as the key,
							// the same key buildRequestParams uses for encryption.
							String finalinfo = AesUtil.decrypt(MyApplication.appName, info);
							if (!TextUtils.isEmpty(finalinfo)) {
								finalinfo = finalinfo.trim();
							} else {
								return;
							}
							Log.i("HttpManager", "onSuccess: 获取到用户套餐" + finalinfo);
							JSONObject jsonObject1 = new JSONObject(finalinfo);
							// usersCourses must be present. Without it keys() throws, and the
							// catch below only prints the error, with no callback.
							JSONObject usersCourses = jsonObject1.optJSONObject("usersCourses");
							// 获取keys
							Iterator<String> keys = usersCourses.keys();
							// 存储
							Map<String, List<CourseItem>> courseMap = new HashMap<>();
							while (keys.hasNext()) {
								List<CourseItem> itemList = new ArrayList<>();
								String key = keys.next();
								// A value that is not an array gives null here, and length() then
								// throws into the same silent catch.
								org.json.JSONArray jsonArray = usersCourses.optJSONArray(key);
								for (int i = 0; i < jsonArray.length(); i++) {
									// An element of a user's course array is either an object,
									// which becomes one CourseItem, or a nested array, which marks
									// that the user has no courses.
									if (jsonArray.get(i) instanceof JSONObject) {
										JSONObject obj = jsonArray.getJSONObject(i);
										CourseItem item = new CourseItem();
										String course_name = obj.optString("course_name");
										String course_id = obj.optString("course_id");
										String end_time = obj.optString("end_time");
										item.setCourseName(course_name);
										item.setCourseId(course_id);
										item.setEndTime(end_time);
										itemList.add(item);
									} else if (jsonArray.get(i) instanceof org.json.JSONArray) {
										// When an element is itself an array, only index 0 of this
										// key's array is checked; if that first element is an
										// empty array, a placeholder item with an empty id and
										// empty end time is added, so the key still maps to a
										// non-empty list.
										org.json.JSONArray usersCourse = usersCourses.optJSONArray(key);
										if (usersCourse.getJSONArray(0).length() == 0) {
											CourseItem item = new CourseItem();
											String course_name = "该用户没有可用套餐";
											String course_id = "";
											String end_time = "";
											item.setCourseName(course_name);
											item.setCourseId(course_id);
											item.setEndTime(end_time);
											itemList.add(item);
										}
									}

								}
								courseMap.put(key, itemList);
							}
							// onLoaded is called without a null check.
							callback.onLoaded(courseMap);
						} else if ("0".equals(status)) {
							String info = jsonObject.optString("info");
							Log.i("HttpManager", "onSuccess: 获取用户套餐失败" + info);
							// On status "0" only a fixed toast is shown, and the caller hears
							// nothing.
							Toast.makeText(context, "连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 封装请求参数
	public Map<String, Object> buildRequestParams(String userId, String versionId, String gradeId, String unitId,
			String classId, String practiceType) {
		// The last update times are reloaded on every call, so dataVersion reflects the store at
		// the moment the parameters are built.
		versionInfo = dataFactory.loadLastUpdateTimes();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("version_id", versionId);
			jsonObject.put("grade_id", gradeId);
			jsonObject.put("unit_id", unitId);
			jsonObject.put("class_id", classId);
			// All six values are sent as strings under snake_case keys.
			jsonObject.put("practice_type", practiceType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String originalString = jsonObject.toString();
		// The md5 is taken over the plaintext JSON, not the encrypted text, so both must come from
		// the same originalString.
		String md5 = Md5Util.md5(originalString);//md5加密
		String jsonString = null;
		try {
			jsonString = AesUtil.encrypt(MyApplication.appName, originalString);//aes加密
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 封装请求参数
		Map<String, Object> params = new HashMap<>();
		params.put("json", jsonString);
		// jsonLength is the length of the encrypted string, not of the plaintext JSON.
		params.put("jsonLength", jsonString.length());
		params.put("md5", md5);
		params.put("productVersion", productVersion);
		params.put("dataVersion", versionInfo.getContent());
		// Fixed markers for every request built here: origin is always "Android" and requestType
		// is always "SET".
		params.put("origin", "Android");
		params.put("requestType", "SET");
		return params;
	}

	public void getUserHomeworkDetail(String hid, String userid, final StuHwDetailCallback callback) {
		// This runs before any request is made; the callback must be non-null here.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			callback.onError("网络连接异常");
			return;
		}
		Map<String, Object> params = buildHidUidParams(hid, userid);
		HttpUtils.post2(ApiEndpoints.getUserHomeworkDetailUrl(), params, new CommonRequestCallback<String>() {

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
				// 将返回的数据转换为JSONObject对象
				JSONObject data = null;
				try {
					// A body that is not valid JSON reports "参数解析异常" and stops before status is
					// read.
					data = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onError("参数解析异常");
					}
					return;
				}
				// The status is compared as a string, so a numeric 1 and the text "1" are treated
				// alike by optString.
				String status = data.optString("status");// 获取status的状态码
				String info11 = data.optString("info");  // 获取返回的密文
				Log.e("msg", "info11 = " + info11);
				if ("1".equals(status)) {//如果status是 1 则code正确
					try {
						info11 = AesUtil.decrypt(MyApplication.appName, info11);//解密数据
						Log.e("msg", "info = " + info11);
						Gson gson = new Gson();
						FragmentHwDetailStuCompositionBean bean = gson
								.fromJson(info11.trim(), FragmentHwDetailStuCompositionBean.class);
						// A null bean makes toString throw, so a blank payload reaches the catch
						// and onError.
						Log.e("msg", "bean11 = " + bean.toString());
						if (callback != null && bean != null) //回调并把数据回传
							callback.onDetailLoaded(bean);
					} catch (Exception e) {
						e.printStackTrace();
						if (callback != null) {
							// If decryption succeeded, info11 holds the decrypted text; otherwise
							// it still holds the cipher text from the response. The toast shows
							// whichever it holds.
							Toast.makeText(context, info11, Toast.LENGTH_SHORT).show();
							callback.onError("参数解析异常");
						}
					}
				} else {//如果参数有问题 请求成功
					// Any status other than "1" passes the undecrypted info straight to onError.
					if (callback != null)
						callback.onError(info11);
				}
			}
		});
	}

	/**
	 * 获取试题，结果以逗号拼接后回调
	 * @param callback        回调
	 */
	public void getSmartHomeworkTests(String userId, String versionId, String gradeId, String unitId,
			String classId, String practiceType, final TextResultCallback callback) {
		// Unlike the other fetches, no network check is done first; an offline device reaches
		// onError instead.
		Map<String, Object> params = buildRequestParams(userId, versionId, gradeId, unitId, classId, practiceType);
		HttpUtils.post2(ApiEndpoints.getSmartHomeworkTestsUrl(), params, new CommonRequestCallback<String>() {

			@Override
			public void onFinished() {
				super.onFinished();

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				ex.printStackTrace();
				if (callback != null)
					callback.onFail("网络异常");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("HttpManager", "onSuccess: " + result);
				if (!TextUtils.isEmpty(result)) {
					result = result.trim();
				} else {
					return;
				}
				// JSONObject对象
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
					String status = jsonObject.optString("status");
					// An empty body, or a status that is missing or neither "1" nor "0", ends
					// handling without any callback.
					if (!TextUtils.isEmpty(status)) {
						if ("1".equals(status)) {
							String info = jsonObject.optString("info");
							String finalinfo = AesUtil.decrypt(MyApplication.appName, info);
							Log.i("HttpManager", "onSuccess: " + finalinfo);
							if (!TextUtils.isEmpty(finalinfo)) {
								finalinfo.trim();
							} else {
								return;
							}
							JSONObject jsonObject1 = new JSONObject(finalinfo);
							org.json.JSONArray jsonArray = jsonObject1.optJSONArray("tests");
							// Every inner "tests" array is flattened into one comma-joined string,
							// e.g. [{"tests":["a","b"]},{"tests":["c"]}] gives "a,b,c". With no
							// tests the result is "" and onSucceed is still called.
							String allResult = "";
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									// Each element of the outer tests array must be an object. Any
									// other element throws, and onFail("异常") is reported.
									JSONObject jsonObject2 = jsonArray.getJSONObject(i);
									org.json.JSONArray tests = jsonObject2.optJSONArray("tests");
									if (tests != null && tests.length() > 0) {
										for (int j = 0; j < tests.length(); j++) {
											// getString turns non-string entries into their text
											// form, so numeric test ids are joined as well.
											String string = tests.getString(j);
											allResult += string + ",";
										}
									}
								}
							}
							// Removes only the single trailing comma added by the last append.
							if (allResult.endsWith(",")) {
								// 去除最后一个,号
								allResult = allResult.substring(0, allResult.length() - 1);
							}
							if (callback != null) {
								callback.onSucceed(allResult);
							}
						} else if ("0".equals(status)) {
							String info = jsonObject.optString("info");
							Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
							if (callback != null) {
								callback.onFail(info);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onFail("异常");
					}
				}
			}
		});
	}

	/**
	 * 一键催交
	 *
	 * @param callback 回调
	 */
	public void urgeSubmit(String cid, String lid, final UrgeCallback callback) {
		Map<String, Object> params = buildClassRequest(cid, lid);
		HttpUtils.post2(ApiEndpoints.callSubmitHomeWorkUrl(), params, new CommonRequestCallback<String>() {

			// super.onError is not called here, unlike the other requests, so only the callback
			// reports the failure.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callback.OnHttpError("网络异常");
			}

			// Empty override without a super call, so the base onFinished behaviour is skipped for
			// this request.
			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("HttpManager", "onSuccess: 一键催交" + result);
				if (!TextUtils.isEmpty(result)) {
					result = result.trim();
				} else {
					return;
				}
				// JSONObject对象
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
					String status = jsonObject.optString("status");
					// The info text is kept in appVersion and passed on as the failure message
					// when status is "0".
					appVersion = jsonObject.optString("info");
					Log.i("HttpManager", "onSuccess: 一键催交 status:" + status);
					if (!TextUtils.isEmpty(status)) {
						// Only status "1" counts as success; a missing status or any other value
						// produces no callback.
						if ("1".equals(status)) {
							// onSucceed and OnHttpError are called without null checks throughout
							// this handler.
							callback.onSucceed();
						} else if ("0".equals(status)) {
							callback.OnHttpError(appVersion);
						}
					}

				} catch (Exception e) {
					callback.OnHttpError("一键催交失败");
				}
			}
		});
	}

	/**
	 * 一键批阅
	 * @param callback 回调
	 */
	public void markHomework(String cid, String sids, final ReviewCallback callback) {
		// The marking request always uses the currently logged-in user's id from MyApplication.
		Map<String, Object> params = getMarkHomeworkMap(cid, sids, MyApplication.getUserId());
		HttpUtils.post2(ApiEndpoints.markHomeworkUrl(), params, new CommonRequestCallback<String>() {

			// As in urgeSubmit, the error path skips super and calls the callback directly, so the
			// callback must be non-null.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callback.OnHttpError("网络异常");
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("HttpManager", "onSuccess: 一键批阅" + result);
				if (!TextUtils.isEmpty(result)) {
					result = result.trim();
				} else {
					return;
				}
				// JSONObject对象
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
					String status = jsonObject.optString("status");
					Log.i("HttpManager", "onSuccess: 一键批阅 status:" + status);
					if (!TextUtils.isEmpty(status)) {
						if ("1".equals(status)) {
							// Only status "1" counts as success. A missing status or any other
							// value produces no callback.
							callback.onSucceed();
						} else if ("0".equals(status)) {
							String info = jsonObject.optString("info");
							callback.OnHttpError(info);
						}
					}

				} catch (Exception e) {
					callback.OnHttpError("一键批阅失败");
				}
			}
		});
	}

}
