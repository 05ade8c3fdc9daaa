/*
 * Shows the consent screen for the user agreement and the privacy policy, and records the user's
 * choice. onCreate fetches both documents, types 1 and 3, on the IO scheduler and zips them into a
 * two-item list that is delivered on the main thread. The agree and disagree buttons get their
 * handlers only when that result or an error arrives. Agreeing stores the consent flags and the
 * version ids, then opens LoginActivity; disagreeing stores a refusal and ends the process. The
 * subscription is kept so that onDestroy can dispose of it.
 */
package com.brivetro.teacher.activity.Other;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrivacyActivity extends ActivityManager {

    private TextView privacyText;
    private Button agreeButton;
    private Button disagreeButton;
    private TextView updateTimeText;
    private HttpApi agreementApi;
    private SharedPrefsHelper preferences;
    /**
     * Set in onSubscribe so that onDestroy can dispose of the pending zip and stop its callbacks
     * from touching the views.
     */
    private Disposable agreementDisposable;

    /**
     * Each source emits one item from an HttpApi callback and never completes. zip emits once both
     * have emitted, pairing them in source order, so the list is always [type 1, type 3]. An error
     * from either source goes to onError.
     */
    private void loadAgreements() {
        Observable<UserAgreementBean> obervable = Observable.create(new ObservableOnSubscribe<UserAgreementBean>() {
            @Override
            public void subscribe(ObservableEmitter<UserAgreementBean> emitter) throws Exception {
                agreementApi.fetchUserAgreement(1, String.valueOf(MyApplication.getUserId()),
                        new HttpApi.UserAgreementCallback() {
                            @Override
                            public void onAgreementLoaded(UserAgreementBean userAgreementBean) {
                                emitter.onNext(userAgreementBean);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // tryOnError does not throw if the stream was already disposed,
                                // for example after the other source failed first.
                                emitter.tryOnError(new Exception(msg));
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());

        Observable<UserAgreementBean> obervable2 = Observable.create(new ObservableOnSubscribe<UserAgreementBean>() {
            @Override
            public void subscribe(ObservableEmitter<UserAgreementBean> emitter) throws Exception {
                agreementApi.fetchUserAgreement(3, String.valueOf(MyApplication.getUserId()),
                        new HttpApi.UserAgreementCallback() {
                            @Override
                            public void onAgreementLoaded(UserAgreementBean userAgreementBean) {
                                emitter.onNext(userAgreementBean);
                            }

                            // A failure here is reported through onError, like the first
                            // source.
                            @Override
                            public void onFailure(int code, String msg) {
                                emitter.tryOnError(new Exception(msg));
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());

        Observable.zip(obervable, obervable2, new BiFunction<UserAgreementBean, UserAgreementBean, List<UserAgreementBean>>() {
            @Override
            public List<UserAgreementBean> apply(UserAgreementBean bean1, UserAgreementBean bean2) throws Exception {
                List<UserAgreementBean> beanList = new ArrayList<>();
                beanList.add(bean1);
                beanList.add(bean2);
                return beanList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<UserAgreementBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                agreementDisposable = d;
            }

            @Override
            public void onNext(List<UserAgreementBean> userAgreementBeans) {
                // If the first string fails to parse, both dates stay null, because the second
                // parse is then skipped.
                Date date1 = null, date2 = null;
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日");
                try {
                    date1 = format1.parse(userAgreementBeans.get(0).getCreateTime());
                    date2 = format1.parse(userAgreementBeans.get(1).getCreateTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dateString = "";
                // an unparsable date leaves the string empty so the label is hidden
                if (date1 != null && date2 != null) {
                    // Picks the newer creation time: if date1 is before date2, date2 is shown,
                    // otherwise date1, so equal times use date1. The result is formatted as year,
                    // month and day.
                    if (date1.before(date2)) {
                        dateString = format2.format(date2);
                    } else {
                        dateString = format2.format(date1);
                    }
                }
                if (!TextUtils.isEmpty(dateString)) {
                    updateTimeText.setText("最后更新于：" + dateString);
                } else {
                    // INVISIBLE keeps the label's space in the layout, unlike GONE.
                    updateTimeText.setVisibility(View.INVISIBLE);
                }
                // The buttons get handlers only here and in onError, so taps before the fetch
                // finishes do nothing. Agreeing saves both consent flags and the version id of
                // each document, index 0 for the agreement and index 1 for the privacy policy, and
                // then opens LoginActivity.
                agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PrivacyActivity.this, LoginActivity.class);
                        startActivity(intent);
                        preferences.putBoolean("is_privacy_agree", true);
                        preferences.putBoolean("is_privacy_agreement", true);
                        preferences.putString("last_agreement_version", userAgreementBeans.get(0).getVersionId());
                        preferences.putString("last_privacy_version", userAgreementBeans.get(1).getVersionId());
                        finish();
                    }
                });
                disagreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preferences.putBoolean("is_privacy_agree", false);
                        // System.exit ends the whole process, not just this screen.
                        System.exit(0);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // After a failed fetch the user can still agree, but empty version ids are stored
                // and is_privacy_agreement is not written.
                updateTimeText.setVisibility(View.INVISIBLE);
                agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PrivacyActivity.this, LoginActivity.class);
                        startActivity(intent);
                        preferences.putBoolean("is_privacy_agree", true);
                        preferences.putString("last_agreement_version", "");
                        preferences.putString("last_privacy_version", "");
                        finish();
                    }
                });
                disagreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preferences.putBoolean("is_privacy_agree", false);
                        System.exit(0);
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void initViews() {
        privacyText = findViewById(R.id.tv_privacy);
        disagreeButton = findViewById(R.id.btn_disagree);
        agreeButton = findViewById(R.id.btn_agree);
        updateTimeText = (TextView) findViewById(R.id.tv_changeDate);
    }

    /**
     * The offsets count characters: 6..22 covers the first title between its brackets and 25..34
     * covers the second. Each link opens PrivacyAgreementActivity with the matching type, 1 or 3.
     */
    private void initPrivacyText() {
        SpannableStringBuilder sb = new SpannableStringBuilder("如果您同意《示例公司外语通软件许可及服务协议》及《示例公司隐私权政策》，请点击“同意”，开始使用我们的产品和服务，我们尽全力保护您的个人信息安全");

        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PrivacyActivity.this, PrivacyAgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PrivacyActivity.this, PrivacyAgreementActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        };

        sb.setSpan(agreementSpan, 6, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(privacySpan, 25, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpan draws with the TextView's link colour, so this call is what colours both
        // links.
        privacyText.setLinkTextColor(Color.parseColor("#10a2ff"));
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(sb);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        if (agreementApi == null) {
            agreementApi = HttpApi.getInstance(this);
        }
        initViews();
        loadAgreements();
        preferences = new SharedPrefsHelper(this, "data");
        initPrivacyText();
    }

    @Override
    protected void onDestroy() {
        if (agreementDisposable != null) {
            agreementDisposable.dispose();
        }
        super.onDestroy();
    }
}
