/*
 * Fetches composition detail and status from the server and turns the replies into beans for a
 * callback. Each load checks connectivity, builds a JSON payload wrapped by
 * HttpApi.buildRequestMap, posts it through HttpUtils.post2, then unpacks a reply with a status
 * and an info field. Status "1" means info is AES-encrypted JSON to decrypt and parse with Gson;
 * any other status passes info on as the error text. One lazily created instance holds the Context
 * used for the connectivity check.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brivetro.teacher.javabean.CompositionDetailBean;
import com.brivetro.teacher.javabean.CompositionStatusBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompositionService {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CompositionService instance;
    /**
     * Set once from the first getInstance call; it is used only for the connectivity check.
     */
    private Context context;

    private String token;

    /**
     * Reads the app's version name into token; if that throws, the trace is printed and token
     * stays null.
     */
    private CompositionService() {
        try {
            MyApplication myApplication = MyApplication.getInstance();
            token = myApplication.getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Double-checked creation under the HttpApi.class monitor, which is shared with any other code
     * that locks that class; the context argument only matters on the call that creates the
     * instance.
     */
    public static CompositionService getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpApi.class) {
                if (instance == null) {
                    instance = new CompositionService(context);
                }
            }
        }
        return instance;
    }

    /**
     * 作文详情
     */
    public void loadDetail(String testRecordId, int correct_mode, CompositionDetailCallback callback) {
        // Offline, the error reaches the callback synchronously on the caller's thread and no
        // request is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        Map<String, Object> paramMap = buildDetailParams(testRecordId, correct_mode);
        String url = ApiEndpoints.getCompositionScoreDetailUrl();
        // post2 completes asynchronously; transport failures go to onError with a generic message,
        // and replies go to onSuccess.
        HttpUtils.post2(url, paramMap, new CommonRequestCallback<String>() {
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
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("参数解析异常");
                    }
                    return;
                }

                // optString returns an empty string for a missing key, so an absent status falls
                // into the error branch.
                String status = jsonObject.optString("status");
                String info = jsonObject.optString("info");
                // Unlike loadStatus, an empty or missing info is rejected here before the status
                // is looked at.
                if (TextUtils.isEmpty(info)) {
                    if (callback != null) {
                        callback.onError("返回的info为空");
                    }
                    return;
                }
                if ("1".equals(status)) {
                    try {
                        // MyApplication.appName is the decryption key; a decrypt failure is
                        // reported the same way as a parse failure.
                        info = AesUtil.decrypt(MyApplication.appName, info);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("参数解析异常");
                        }
                        return;
                    }
                    // If the decrypted info is empty, neither onSuccess nor onError is called
                    // for this branch.
                    if (callback != null && !TextUtils.isEmpty(info)) {
                        Log.e("msg", "info = " + info);
                        // Surrounding whitespace is trimmed before Gson maps the text onto
                        // CompositionDetailBean.
                        info = info.trim();
                        CompositionDetailBean bean = new Gson().fromJson(info, CompositionDetailBean.class);
                        callback.onSuccess(bean);
                    }
                } else {
                    if (callback != null) {
                        // For any status other than "1", the server's info text is handed to the
                        // caller as the error message.
                        callback.onError(info);
                    }
                }

            }
        });
    }

    /**
     * 作文状态
     */
    public void loadStatus(String practiceRecordId, CompositionStatusCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError("网络连接异常");
            return;
        }
        Map<String, Object> paramMap = buildStatusParams(practiceRecordId);
        String url = ApiEndpoints.getCompositionStatusUrl();
        HttpUtils.post2(url, paramMap, new CommonRequestCallback<String>() {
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
                // With status "1", an empty info still goes to decrypt; with any other status, a
                // missing info reaches onError as an empty string.
                if ("1".equals(status)) {
                    try {
                        info = AesUtil.decrypt(MyApplication.appName, info);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("参数解析异常");
                        }
                        return;
                    }
                    if (callback != null && !TextUtils.isEmpty(info)) {
                        Log.e("msg", "info = " + info);
                        info = info.trim();
                        CompositionStatusBean bean = new Gson().fromJson(info, CompositionStatusBean.class);
                        callback.onSuccess(bean);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(info);
                    }
                }
            }
        });
    }


    /**
     * Payload is a JSON string {userId, test_record_id, correct_mode}, wrapped by
     * HttpApi.buildRequestMap. If a put throws, the trace is printed and the keys after
     * it are missing.
     */
    public Map<String, Object> buildDetailParams(String testRecordId, int correct_mode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", MyApplication.getUserId());
            jsonObject.put("test_record_id", testRecordId);
            jsonObject.put("correct_mode", correct_mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(jsonObject.toString());
    }

    /**
     * The payload is {userId, practice_record_id}; Gson's JsonObject throws no checked exception,
     * so unlike buildDetailParams no try block is needed.
     */
    public Map<String, Object> buildStatusParams(String practiceRecordId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", MyApplication.getUserId());
        jsonObject.addProperty("practice_record_id", practiceRecordId);
        return HttpApi.buildRequestMap(jsonObject.toString());
    }


    /**
     * onSuccess and onError are the only outcomes the detail request reports.
     */
    public interface CompositionDetailCallback {
        void onSuccess(CompositionDetailBean bean);

        void onError(String errorMsg);
    }

    /**
     * As in the detail path, an empty decrypted info calls neither method.
     */
    public interface CompositionStatusCallback {
        void onSuccess(CompositionStatusBean bean);

        void onError(String errorMsg);
    }

    /**
     * Runs the no-arg constructor first so token is filled, then keeps the context for
     * connectivity checks.
     */
    private CompositionService(Context context) {
        this();
        this.context = context;
    }
}
