/*
 * Handles the publish-vacation-homework response. A network failure becomes a fixed error message,
 * and the body is read as a JSON envelope holding status and info. On status "1", info is
 * AES-decrypted with MyApplication.appName and parsed by Gson into a
 * PublishVacationHomeworkSuccessBean. A new thread then saves that bean's homework locally, so the
 * caller's onLoaded comes only from that save's success callback. Any other status passes info to
 * onError as the message.
 */
package com.brivetro.teacher.Utils;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivetro.teacher.javabean.PublishVacationHomeworkSuccessBean;

import org.json.JSONException;
import org.json.JSONObject;

class PublishVacationHomeworkResponseHandler extends CommonRequestCallback<String> {

    final VacationHomeworkApi.PublishVacationHomeworkCallBack callback;
    final VacationHomeworkApi api;

    PublishVacationHomeworkResponseHandler(VacationHomeworkApi api, VacationHomeworkApi.PublishVacationHomeworkCallBack callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onError(Throwable t, boolean b) {
        super.onError(t, b);
        t.printStackTrace();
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

        // optString returns an empty string for a missing key, so a body without status goes to
        // the else branch and onError receives info, possibly empty.
        String status = jsonObject.optString("status");
        String info = jsonObject.optString("info");

        if ("1".equals(status)) {
            try {
                info = AesUtil.decrypt(MyApplication.appName, info);
                Log.e("msg", "info = " + info);

                if (callback != null) {
                    // Parsing and the save thread both sit under the null check, so nothing is
                    // stored when no callback was given.
                    final PublishVacationHomeworkSuccessBean bean = new Gson().fromJson(info.trim(), PublishVacationHomeworkSuccessBean.class);

                    //在后台线程保存作业，完成后再回调
                    new Thread(new HomeworkDispatchRunnable(PublishVacationHomeworkResponseHandler.this,bean)).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    Toast.makeText(api.context, info, Toast.LENGTH_SHORT).show();
                    callback.onError("参数解析异常");
                }
            }

        } else {
            if (callback != null) {
                callback.onError(info);
            }
        }
    }
}
