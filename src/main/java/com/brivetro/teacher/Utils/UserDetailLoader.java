/*
 * Requests one user's detail record through Retrofit and reports a result to a callback: either a
 * UserDetailInfoBean parsed from the reply string or a failure message. The subscription is
 * registered with DisposableManager under a fixed key.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.brivetro.teacher.remote.data.UserData2;
import com.brivetro.teacher.javabean.UserDetailInfoBean;
import com.brivetro.teacher.remote.base.DisposableManager;
import com.brivetro.teacher.remote.base.ResponseSubscriber;
import com.brivetro.teacher.remote.base.RetrofitClient;
import com.brivetro.teacher.remote.base.SchedulerTransformer;

import io.reactivex.disposables.Disposable;

/**
 * 请求用户详细信息
 */
public class UserDetailLoader extends ProgressDialogHelper {

    /**
     * Passed to UserData2 and to the scheduler transformer.
     */
    private Context context;
    public UserDetailLoader(Context context) {
        this.context = context;
    }

    /**
     * callback is invoked without a null check, so it must be non-null; this method returns before
     * the request completes.
     */
    public void loadUserDetail(String userId, UserDetailCallback callback) {
        UserData2 userData2 = new UserData2(context);
        // The request body comes from UserData2.getUserDetailInfo(userId), sent to the
        // ApiConfig.apiBase host.
        RetrofitClient.createWithBaseUrl(ApiConfig.apiBase).getApiService().getUserDetailInfo(userData2.getUserDetailInfo(userId))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<String>(){
                    @Override
                    protected void onFailure(String message) {
                        Log.d("UserUtils","getUserDetailInfo:onFailure: " + message);
                        callback.onFail(message);
                    }
                    @Override
                    protected void attachDisposable(Disposable disposable) {
                        // Every call registers under the same key "Teachertool/getUserDetailInfo",
                        // so DisposableManager holds overlapping requests under one name.
                        DisposableManager.getInstance().addDisposable(
                                "Teachertool/getUserDetailInfo",
                                disposable);
                    }
                    @Override
                    protected void onSuccess(String s) {
                        Log.d("UserUtils","getUserDetailInfo:onSuccess: " + s);
                        // The reply is the bean's JSON as a plain string, parsed here with a fresh
                        // Gson.
                        UserDetailInfoBean bean = new Gson().fromJson(s, UserDetailInfoBean.class);
                        callback.onSuccess(bean);
                    }
                });
    }

    public interface UserDetailCallback{
        void onSuccess(UserDetailInfoBean bean);
        void onFail(String msg);
    }
}
