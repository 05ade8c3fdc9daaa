/*
 * Requests class-level smart-level data and per-student level details for a class id over
 * Retrofit. Each request first checks the network and, when offline, reports 网络连接失败 to the
 * callback without sending anything. Requests run on the io scheduler and deliver on the main
 * thread through SchedulerTransformer. Their Disposables are registered with DisposableManager
 * under a string key. Failures show a toast and are forwarded, and a null callback is allowed for
 * every outcome.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.widget.Toast;

import com.brivetro.teacher.javabean.ClassSmartLevelsBean;
import com.brivetro.teacher.remote.base.DisposableManager;
import com.brivetro.teacher.remote.base.ResponseSubscriber;
import com.brivetro.teacher.remote.base.RetrofitClient;
import com.brivetro.teacher.remote.base.SchedulerTransformer;
import com.brivetro.teacher.remote.data.ReportCompositionData;

import io.reactivex.disposables.Disposable;

public class SmartLevelRequester {
    private Context context;
    private String token;
    /**
     * Built once in the constructor and reused to turn a class id into the request body for both
     * calls.
     */
    private final ReportCompositionData requestParams;

    public interface ClassLevelCallback {
        void onSuccess(ClassSmartLevelsBean classSmartLevelsBean);
        void onError(String error);
    }

    public interface StudentDetailCallback {
        void onSuccess(TypeStudentsBean typeStudentsBean);
        void onError(String error);
    }

    public SmartLevelRequester(Context context) {
        try {
            // The app's version name is stored as token; any exception is printed and token stays
            // null.
            this.token = MyApplication.getInstance().getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.context = context;
        // Reads the update times from TeachingDataStore during construction; the returned value is
        // not kept.
        TeachingDataStore sp = new TeachingDataStore(context);
        sp.getUpdateTimesWithVersion();
        this.requestParams = new ReportCompositionData();

    }

    public void getClassSmartLevels(String classId, ClassLevelCallback callback) {
        // When offline no request is sent and nothing is toasted; only the callback hears of it.
        if(!NetworkUtils.isNetworkAvailable(context)){
            if(callback!=null){
                callback.onError("网络连接失败");
            }
            return;
        }
        // Each call builds a Retrofit client for ApiConfig.apiBase and uses getClassSchoolUnits to
        // turn the class id into the request argument.
        RetrofitClient.createWithBaseUrl(ApiConfig.apiBase)
                .getApiService()
                .getClassSmartLevels(
                        requestParams.getClassSchoolUnits(classId))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<ClassSmartLevelsBean>() {

                    // Server or transport failures show a toast and are also passed to
                    // callback.onError.
                    @Override
                    protected void onFailure(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        if(callback != null) callback.onError(msg);
                    }

                    @Override
                    protected void attachDisposable(Disposable d) {
                        // Registers the subscription with DisposableManager under the key
                        // getWytHomeworkList.
                        DisposableManager.getInstance().addDisposable("getWytHomeworkList", d);
                    }

                    @Override
                    protected void onSuccess(ClassSmartLevelsBean result) {
                        if(callback != null) callback.onSuccess(result);
                    }
                });
    }

    public void getStudentSmartLevelDetails(String classId, StudentDetailCallback callback) {
        // Same offline short-circuit as getClassSmartLevels.
        if(!NetworkUtils.isNetworkAvailable(context)){
            if(callback!=null){
                callback.onError("网络连接失败");
            }
            return;
        }
        RetrofitClient.createWithBaseUrl(ApiConfig.apiBase)
                .getApiService()
                .getStudentSmartLevelDetails(requestParams.getClassUnits(classId))
                .compose(SchedulerTransformer.ioToMainTransformer(context))
                .subscribe(new ResponseSubscriber<TypeStudentsBean>() {

                    // As in getClassSmartLevels, failures are shown as a toast and also reach
                    // callback.onError.
                    @Override
                    protected void onFailure(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        if(callback != null) callback.onError(msg);
                    }

                    @Override
                    protected void attachDisposable(Disposable d) {
                        // Registered under its own key, getStudentSmartLevelDetails.
                        DisposableManager.getInstance().addDisposable("getStudentSmartLevelDetails", d);
                    }

                    @Override
                    protected void onSuccess(TypeStudentsBean result) {
                        if(callback != null) callback.onSuccess(result);
                    }
                });
    }

}
