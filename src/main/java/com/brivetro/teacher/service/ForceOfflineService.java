/*
 * Polls a connection-test endpoint every 20 seconds and tells a registered listener when the
 * server reports status 0. A client binds, sets an OfflineListener and calls schedulePoll.
 * pollTask reads the school id as the token, pollStatus posts it with the user id, and each
 * response or error schedules the next run on the same handler. A flag in the application object
 * allows one offline notice until the server reports status 1 again, and onDestroy stops the
 * chain.
 */
package com.brivetro.teacher.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.HttpUtils;
import com.brivetro.teacher.Utils.CommonRequestCallback;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TaskUploadManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceOfflineService extends Service {
    private static final String TAG = ForceOfflineService.class.getSimpleName();

    /**
     * All polls are posted to this handler, which is why removeCallbacks in onDestroy can cancel
     * the pending one.
     */
    private Handler handler = new Handler();

    private OfflineListener listener;

    private String versionName;

    private ForceOfflineBinder binder = new ForceOfflineBinder();
    private Runnable pollTask;
    /**
     * Set in onDestroy. scheduleNextPoll checks it, so a response that arrives after destroy does
     * not restart polling.
     */
    private boolean destroyed;

    public ForceOfflineService() {
        MyApplication.getDataManager();
        TaskUploadManager.getInstance();
        // The token is read fresh on every run, so a school id set after login is picked up by the
        // next poll.
        pollTask = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "token:" + MyApplication.getInstance().getSchoolId());
                pollStatus(MyApplication.getInstance().getSchoolId());
            }
        };
    }
    //轮询
    private void pollStatus(String token) {
        // With no token yet, no request is made and the poll is retried in 20 s.
        if (TextUtils.isEmpty(token)) {
            handler.postDelayed(pollTask,20 * 1000);
            return;
        }

        HttpUtils.post2(ApiEndpoints.connectionTestUrl(),
                buildParams(token),new CommonRequestCallback<String>(){

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        super.onError(ex, isOnCallback);
                        // Errors still reschedule, so polling keeps running through network
                        // failures.
                        scheduleNextPoll();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "result:" + result);
                        super.onSuccess(result);
                        if (!TextUtils.isEmpty(result)){
                            result = result.trim();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.optString("status");
                                System.out.println("status-->"+status);
                                if (!TextUtils.isEmpty(status)){
                                    // Status 1 clears the shown flag, re-arming the offline notice
                                    // for a later status 0.
                                    if ("1".equals(status)){
                                        Log.d(TAG, "status:" + status);
                                        MyApplication.getInstance().setDetailShown(false);
                                    }else if ("0".equals(status)){
                                        Log.e(TAG, "status:" + status);
                                        boolean listFlag = MyApplication.getInstance().isDetailShownFlag();
                                        boolean authorized = MyApplication.getInstance().isAuthorizedFlag();
                                        // Notifies only when no notice is showing and the
                                        // authorized flag is off. Setting the flag first stops
                                        // later polls from repeating the notice. The listener must
                                        // be set by this point.
                                        if (!listFlag && !authorized) {
                                            MyApplication.getInstance().setDetailShown(true);
                                            listener.onOffline(status);
                                        }
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // Reschedules after every successful response, including empty or
                        // unparseable bodies.
                        scheduleNextPoll();
                    }
                });
    }

    /**
     * The request body is a JSON object holding uid and token, wrapped by HttpApi.buildRequestMap;
     * for example, user 7 with token t gives uid "7" and token "t".
     */
    public Map<String, Object> buildParams(String token) {
        try{
            versionName = MyApplication.getInstance().getVersionName();
        }catch (Exception e){
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid",""+ MyApplication.getUserId());
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(jsonObject.toString());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    public class ForceOfflineBinder extends Binder{
        //调度一次
        public void schedulePoll(){
            // Starts polling 20 s after the call. Each run reschedules itself, so every extra call
            // adds another chain.
            handler.postDelayed(pollTask,20*1000);
        }
        public ForceOfflineService getService(){
            return ForceOfflineService.this;
        }
    }
    //退出登录接口回调
    public interface OfflineListener{
        public void onOffline(String status);
    }
    public void setOfflineListener(OfflineListener offlineListener) {
        this.listener = offlineListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Removes the pending run; the destroyed flag stops a request that is still in flight from
        // posting again.
        handler.removeCallbacks(pollTask);
    }

    private void scheduleNextPoll() {
        if (!destroyed) {
            handler.postDelayed(pollTask, 20 * 1000);
        }
    }

}
