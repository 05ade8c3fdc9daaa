/*
 * Sends a password change to the server and reduces the reply to a two-method callback.
 * changePassword checks connectivity first and builds the request map with TeacherDataSyncManager.
 * It then posts the map with HttpUtils.post2 and maps the JSON reply's status field to onSuccess
 * or a numbered onError.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
    /**
     * changePassword reports these onError codes: 0 for no network or a transport failure, 1 when
     * the server refuses and sends its info text, 2 when the reply is not valid JSON, and 3 when
     * the reply is empty.
     */
    public interface RequestCallback {
        void onSuccess();
        void onError(int errCode, String errMsg);
    }

    private Context context;

    public ApiRequest(Context context) {
        this.context = context;
    }

    public void changePassword(String oldPass,String newPass,String renewPass,final RequestCallback callback){
        // When offline it fails at once with code 0, before any parameters are built or sent; the
        // callback may be null, so every report is guarded.
        if (!NetworkUtils.isNetworkAvailable(context)){
            if (callback!=null){
                callback.onError(0,"网络连接异常");
            }
            return;
        }
        TeacherDataSyncManager dataSyncManager = new TeacherDataSyncManager(context);
        Map<String ,Object> param=dataSyncManager.buildChangePasswordParams(oldPass,newPass,renewPass);

        HttpUtils.post2(ApiEndpoints.changePasswordUrl(), param, new CommonRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status=jsonObject.optString("status");
                        // Status "1" succeeds and "0" passes the server's info text on as code 1;
                        // any other status, including a missing one (optString returns ""),
                        // reaches the callback not at all.
                        if ("1".equals(status)){
                            if (callback!=null){
                                callback.onSuccess();
                            }
                        }else if ("0".equals(status)){
                            String info=jsonObject.optString("info");
                            if (callback!=null){
                                callback.onError(1,info);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback!=null){
                            callback.onError(2,"请求失败，参数异常");
                        }
                    }
                }else {
                    if (callback!=null){
                        callback.onError(3,"请求失败，数据参数异常");
                    }
                }
            }

            // Transport failures also use code 0, the same as the offline case, so callers cannot
            // tell the two apart by code.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (callback!=null){
                    callback.onError(0,"请求失败，网络连接异常");
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
