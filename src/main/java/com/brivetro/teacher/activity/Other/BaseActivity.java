/*
 * Splash screen that waits one second and then routes to GuideActivity, PrivacyActivity or
 * LoginActivity. A stored versionName that differs from the running app sends the user to the
 * guide and records the new version. With the same version but no stored consent, it goes to
 * PrivacyActivity. Otherwise it fetches the user agreement (type 1) and privacy agreement (type 3)
 * in parallel, and reopens PrivacyActivity if either stored version differs. Any exception or
 * fetch error ends on LoginActivity. getResources resets the configuration to defaults whenever
 * the font scale is not 1.
 */
package com.brivetro.teacher.activity.Other;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.javabean.UserAgreementBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页, 延迟后检查版本和协议并跳转
 */
public class BaseActivity extends ActivityManager {

    /**
     * Created during construction on the main thread, so the delayed startup check in onCreate
     * also runs on the main thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * Assigned in onCreate right after the one-second post, so it is set before
     * loadAgreementsAndRoute runs.
     */
    private HttpApi agreementApi;
    /**
     * Created in checkVersionAndRoute, which always runs before loadAgreementsAndRoute reads it.
     */
    private SharedPrefsHelper preferenceStore;

    private void loadAgreementsAndRoute() {
        // Each callback emits one item and never completes. onNext is enough because zip pairs the
        // first item of each source, and tryOnError reports a failure without throwing if the
        // stream is already disposed.
        Observable<UserAgreementBean> latestAgreement = Observable.create(new ObservableOnSubscribe<UserAgreementBean>() {
            @Override
            public void subscribe(final ObservableEmitter<UserAgreementBean> emitter) throws Exception {
                agreementApi.fetchUserAgreement(1, MyApplication.getVersionCode() + "", new HttpApi.UserAgreementCallback() {
                    @Override
                    public void onAgreementLoaded(UserAgreementBean result) {
                        emitter.onNext(result);
                    }

                    @Override
                    public void onFailure(int code, String err) {
                        emitter.tryOnError(new Exception(err));
                    }

                });
            }
        }).subscribeOn(Schedulers.computation());
        Observable<UserAgreementBean> latestPrivacyAgreement = Observable.create(new ObservableOnSubscribe<UserAgreementBean>() {
            @Override
            public void subscribe(final ObservableEmitter<UserAgreementBean> emitter) throws Exception {
                agreementApi.fetchUserAgreement(3, MyApplication.getVersionCode() + "", new HttpApi.UserAgreementCallback() {
                    @Override
                    public void onAgreementLoaded(UserAgreementBean result) {
                        emitter.onNext(result);
                    }

                    @Override
                    public void onFailure(int code, String err) {
                        emitter.tryOnError(new Exception(err));
                    }

                });
            }
        }).subscribeOn(Schedulers.computation());

        // zip waits for one agreement from each source. In the list, index 0 is the user agreement
        // and index 1 is the privacy agreement. If either source fails, the stream goes to
        // onError.
        Observable.zip(latestAgreement,
                        latestPrivacyAgreement, new BiFunction<UserAgreementBean, UserAgreementBean, List<UserAgreementBean>>() {
                    @Override
                    public List<UserAgreementBean> apply(UserAgreementBean userAgreementBean, UserAgreementBean privacyAgreementBean) throws Exception {
                        List<UserAgreementBean> list = new ArrayList<>();
                        list.add(userAgreementBean);
                        list.add(privacyAgreementBean);
                        return list;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UserAgreementBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<UserAgreementBean> userAgreementBeans) {
                        boolean agreementUpdated = false;
                        // An empty stored version never counts as an update. A stored "2" against
                        // a fetched "3" marks the agreement as updated.
                        String agreementVer = preferenceStore.getString2("last_agreement_version");
                        if (!TextUtils.isEmpty(agreementVer) && !agreementVer.equals(userAgreementBeans.get(0).getVersionId()))
                            agreementUpdated = true;

                        boolean privacyAgreementUpdated = false;
                        String privacyAgreementVer = preferenceStore.getString2("last_privacy_version");
                        if (!TextUtils.isEmpty(privacyAgreementVer) && !privacyAgreementVer.equals(userAgreementBeans.get(1).getVersionId()))
                            privacyAgreementUpdated = true;

                        if (agreementUpdated || privacyAgreementUpdated) {
                            startActivity(new Intent(BaseActivity.this, PrivacyActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch still lets the user continue, showing the error message
                        // and going to LoginActivity.
                        Toast.makeText(BaseActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Saves any launch data string under "dataString" before routing, so the next screens can read
     * it from the same "data" preferences.
     */
    private void checkVersionAndRoute() {
        try {
            preferenceStore = new SharedPrefsHelper(this, "data");
            Intent intent = getIntent();
            if (intent != null) {
                intent.getAction();
                String did = intent.getDataString();
                if (!TextUtils.isEmpty(did)) {
                    preferenceStore.putString("dataString", did);
                    Log.i("TTT", "dataString:" + did);
                }
            }
            String savedVersion = preferenceStore.getString2("versionName");
            String currentAppVersion = MyApplication.getInstance().getVersionName();
            // A null current version name throws here and is caught below, which routes to
            // LoginActivity.
            if (!currentAppVersion.equals(savedVersion)) {
                Intent intent1 = new Intent(BaseActivity.this, GuideActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent1);
                // Stored after starting the guide, so the next launch with the same version skips
                // the guide.
                preferenceStore.putString("versionName", currentAppVersion);
                finish();
            } else {
                boolean isAgreed = preferenceStore.getBoolean2("is_privacy_agree", false);
                if (!isAgreed) {
                    startActivity(new Intent(BaseActivity.this, PrivacyActivity.class));
                    finish();
                } else {
                    loadAgreementsAndRoute();
                }
            }
        } catch (Exception e) {
            Log.e("info", "比较VersionName异常:" + e);
            startActivity(new Intent(BaseActivity.this, LoginActivity.class));
            finish();
        }
    }

    private void scheduleStartupCheck() {
        checkVersionAndRoute(); //跳转处理
    }

    @Override
    public Resources getResources() {
        // 字体缩放比例不是默认值时, 重新设置成系统默认配置
        Resources res = super.getResources();
        // The framework calls this often. When the font scale is not 1, the whole configuration is
        // replaced with defaults, not only the font scale, so text stays at standard size.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called only for its side effect of resetting the configuration; the return value is
        // unused.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base);
        ImageView image = findViewById(R.id.iv_base);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleStartupCheck();
            }
        }, 1000);
        if (agreementApi == null) agreementApi = HttpApi.getInstance(this);

    }


}
