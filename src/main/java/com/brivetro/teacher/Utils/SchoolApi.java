/*
 * Wraps two server calls behind callback interfaces. fetchSchoolTypes posts a user id and a fixed
 * school type, checks the response status, decrypts the info field and parses it into a
 * SchoolTypeAndVersionBean; verifySn posts a serial number and type and parses the plain response
 * into an SnBean. Both build their parameter maps through private helpers, and both accept a null
 * callback.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brivetro.teacher.widget.SchoolTypeAndVersionBean;
import com.brivetro.teacher.widget.SnBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolApi {
    private static final String TAG =SchoolApi.class.getName();

    public interface SchoolTypeCallback{
        void onSuccess(SchoolTypeAndVersionBean body);
        void OnHttpError(String s);
    }


    /**
     * 查询参数类型
     */
    public static void fetchSchoolTypes(Context context,int user, SchoolTypeCallback callback) {
        // Stops before any request when no network is available, reporting through the same
        // OnHttpError path as server errors.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.OnHttpError("网络连接失败，请检查网络后重置");
            }
            return;
        }
        Map<String, Object> params = buildUserParams(String.valueOf(user));
        HttpUtils.post2( ApiEndpoints.getSchoolTypesAndVersionsUrl(), params,new CommonRequestCallback<String>() {
            @Override
            public void onSuccess(String jsonResp){
                super.onSuccess(jsonResp);
                Log.i(TAG, jsonResp);
                JSONObject string= null;
                try {
                    string = new JSONObject(jsonResp);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.OnHttpError("参数解析异常");
                    }
                    return;
                }
                // optString does not throw for a missing key, so a response without a status goes
                // to the else branch with its info text as the message.
                String status = string.optString("status");
                String info = string.optString("info");
                if ("1".equals(status)) {
                    try {
                        // info is decrypted only when status is "1", passing MyApplication.appName
                        // as the first argument, and the result is trimmed before Gson parses it;
                        // a failure in either step is reported as a parse error.
                        String decrypted = AesUtil.decrypt(MyApplication.appName, info);
                        Log.i(TAG,decrypted);
                        SchoolTypeAndVersionBean resp = new Gson().fromJson(decrypted.trim(), SchoolTypeAndVersionBean.class);
                        if (callback != null) {
                            callback.onSuccess(resp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.OnHttpError("参数解析异常");
                        }
                    }
                } else {
                    if (callback != null) {
                        // For any status other than "1" the server's info text becomes the error
                        // message.
                        callback.OnHttpError(info);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    callback.OnHttpError("网络异常，请检查网络后重试");
                }
            }
        });
    }

    /**
     * userId is sent as a string and schooltype is always "2". The JSON string is wrapped by
     * HttpApi.buildRequestMap, not sent as raw fields.
     */
    private static Map<String, Object> buildUserParams(String user) {
        JsonObject jsonObject=new JsonObject();
        try {
            jsonObject.addProperty("userId", user);
            jsonObject.addProperty("schooltype", "2");
        }catch (Exception e){
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(jsonObject.toString());
    }


    public  interface SnCallback{
        void onSuccess(SnBean body);
        void OnHttpError();
    }

    /**
     * Unlike fetchSchoolTypes, this makes no network check and sends sn and type as a plain
     * two-entry map rather than through HttpApi.buildRequestMap.
     */
    public static void verifySn(String sn, String type, SnCallback callback) {
        Map<String, Object> params = buildSnParams(sn, type);
        HttpUtils.postAjax( ApiEndpoints.getSnValidatePageUrl(), params,new CommonRequestCallback<String>() {
            @Override
            public void onSuccess(String jsonResp){
                super.onSuccess(jsonResp);
                Log.i(TAG,"验证序列号："+jsonResp);
                // An empty body, or a body that Gson cannot parse, calls neither callback method.
                if (!TextUtils.isEmpty(jsonResp)) {
                    String trim = jsonResp.trim();
                    try {
                        SnBean snBean = new Gson().fromJson(trim, SnBean.class);
                        if (callback != null) {
                            callback.onSuccess(snBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the failure is signalled; OnHttpError takes no message, so the cause stays
                // in the request layer.
                super.onError(ex, isOnCallback);
                if(callback!=null){
                    callback.OnHttpError();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }


    private static Map<String, Object> buildSnParams(String sn, String type) {
        // 创建一个Map对象，用于存放参数
        Map<String, Object> params = new HashMap<>();
        // 添加sn参数
        params.put("sn", sn);
        // 添加type参数
        params.put("type", type);
        // 返回构建好的参数Map对象
        return params;
    }
}
