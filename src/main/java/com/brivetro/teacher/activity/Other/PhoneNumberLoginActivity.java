/*
 * Lets a user sign in with a phone number and a dynamic code. onCreate sets up the views, then the
 * managers, then the listeners, and last registers a LoginManager listener; each step uses fields
 * set by the one before it. Two text watchers keep isPhoneOk and isVcodeOk in step with the
 * fields, and setLoginBtn combines them into isLogin, which gates login(). The code button asks
 * LoginRequester for a code and locks itself for 90 seconds. The login button first checks privacy
 * consent, then calls LoginRequester.login and LoginManager.sendProgress to start a data sync,
 * whose progress, dismissal and error toasts go through a Handler before MainActivity is opened.
 */
package com.brivetro.teacher.activity.Other;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.PromptPopupBuilder;
import com.brivetro.teacher.Utils.ClickCallback;
import com.brivetro.teacher.Utils.ActivityStack;
import com.brivetro.teacher.Utils.LoginManager;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.LoginRequester;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.activity.teaching.MainActivity;

import org.json.JSONObject;

/**
 * Serves as the click listener for its three buttons and as the Callback of its own Handler, so
 * onClick and handleMessage are where UI events and queued messages are dispatched.
 */
public class PhoneNumberLoginActivity extends ActivityManager implements View.OnClickListener, Handler.Callback {

    private ImageView btnBack;
    private EditText phone_ed;
    private EditText vcode_ed;
    private TextView mGetVcodeTv;
    private TextView mLoginBtn;
    private PromptPopupBuilder customAgreement;
    private TextView agreementText;

    /**
     * True only while both fields are non-empty; setLoginBtn recomputes it after every edit and
     * login() checks it.
     */
    private boolean isLogin = false;
    /**
     * Set by the phone field's watcher to true for any non-empty text, so no length or format
     * check is made on the number.
     */
    private boolean isPhoneOk = false;
    private boolean isVcodeOk = false;
    private CountDownTimer countDownTimer;

    private CheckBox checkBox;
    /**
     * Mirrors the checkbox and is saved under is_privacy_agreement on every change; when it is
     * false, the login button shows the consent popup instead of logging in.
     */
    private boolean isPrivacyAgreement = false;
    private SharedPrefsHelper mSpUtil;
    private LoginRequester mLoginModel;
    private LoginManager loginManager;
    private ProgressDialog mProgressDialog;
    /**
     * Created in initManagers on the thread running onCreate, so its messages are handled on the
     * main thread; set to null in onDestroy.
     */
    private Handler handler;

    public static void start(Context context) {
        Intent starter = new Intent(context, PhoneNumberLoginActivity.class);
        context.startActivity(starter);
    }

    /**
     * Runs after each edit of either field. For example, a filled phone field with a cleared code
     * field gives the disabled background and sets isLogin to false.
     */
    private void setLoginBtn() {
        if (isPhoneOk && isVcodeOk) {
            mLoginBtn.setBackgroundResource(R.drawable.shape_able_agree);
            isLogin = true;
        } else {
            mLoginBtn.setBackgroundResource(R.drawable.shape_disable_btn);
            isLogin = false;
        }
    }

    private void requestVerificationCode() {
        String phone = phone_ed.getText().toString();
        // On success the code button is locked for 90 * 1000 = 90000 ms. On error it is never
        // disabled, so the user can ask again at once.
        mLoginModel.requestDynamicCode(this, phone, new LoginRequester.DynamicCodeCallback() {
            @Override
            public void onSuccess() {
                startCountDown(90*1000L);
                Toast.makeText(PhoneNumberLoginActivity.this,"发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toast.makeText(PhoneNumberLoginActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Must run after initViews, because initAgreementText reads agreementText and checkBox. It
     * must also run before bindListeners, whose checkbox listener writes through the mSpUtil
     * created here.
     */
    private void initManagers() {
        mLoginModel = new LoginRequester(this);
        loginManager = LoginManager.getInstance(this);
        handler = new Handler(this);
        initAgreementText();
    }

    /**
     * Makes two parts of the consent sentence into links that open PrivacyAgreementActivity with
     * type 1 or type 3. The offsets count characters: 5..14 covers the first title between its
     * brackets (characters 5 to 13), and 17..22 covers the second (17 to 21), so the brackets stay
     * plain.
     */
    private void initAgreementText(){
        //自定义协议链接
        SpannableString customString = new SpannableString("本人同意《软件许可及服务协议》和《隐私权政策》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhoneNumberLoginActivity.this, PrivacyAgreementActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the underline that ClickableSpan draws by default, leaving only the blue
                // colour span as the link cue.
                ds.setUnderlineText(false);
            }
        };
        customString.setSpan(clickableSpan, 5, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        customString.setSpan(new ForegroundColorSpan(Color.parseColor("#0FA2FF")), 5, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhoneNumberLoginActivity.this, PrivacyAgreementActivity.class);
                intent.putExtra("type",3);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);

            }
        };
        customString.setSpan(clickableSpan1, 17, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        customString.setSpan(new ForegroundColorSpan(Color.parseColor("#0FA2FF")), 17, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(customString);

        // Saves the checkbox's starting state right away, so the stored flag matches the screen
        // before the user touches it; the change listener keeps it in step after that.
        isPrivacyAgreement = checkBox.isChecked();
        mSpUtil = new SharedPrefsHelper(this);
        mSpUtil.putBoolean("is_privacy_agreement", isPrivacyAgreement);
    }



    private void initViews() {
        btnBack = findViewById(R.id.btn_back);
        phone_ed = findViewById(R.id.phone_ed);
        vcode_ed = findViewById(R.id.vcode_ed);
        mGetVcodeTv = findViewById(R.id.tv_getVcode);
        mLoginBtn = findViewById(R.id.tv_loginBtn);
        checkBox = (CheckBox) findViewById(R.id.ck_privacy_policy);
        agreementText = findViewById(R.id.textView10);
    }

    /**
     * Built only on the first SHOW_PROGRESS message. It cannot be cancelled by the back key or an
     * outside touch, so it stays up until DISMISS_PROGRESS or onDestroy.
     */
    private void initProgressDialog(){
        mProgressDialog = new ProgressDialog(this);
        //设置进度条样式为圆形
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置 标题
        mProgressDialog.setTitle("正在登录");
        //设置提示信息
        mProgressDialog.setMessage("正在同步数据,请稍候");
        //点击旁边和返回键不能取消该窗口
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing unless isLogin is true. On success, the first callback value is parsed as JSON
     * for uid, two application flags and schoolType; the login goes on even if parsing fails.
     */
    private void login() {
        if (isLogin) {
            String phoneNumber=phone_ed.getText().toString();
            String dynamicCode=vcode_ed.getText().toString();
            mLoginModel.login(this, phoneNumber, dynamicCode, new LoginRequester.LoginCallback() {
                @Override
                public void onSuccess(String userId, String schoolId) {
                    // These defaults survive a parse failure: uid stays empty, or keeps what was
                    // read before the exception, and sendType stays 2.
                    String uid ="";
                    int sendType =2;
                    try {
                        JSONObject obj = new JSONObject(userId);
                        uid = obj.optString("uid");
                        uid = uid.trim();
                        MyApplication.getInstance().setHaveExpand(obj.optBoolean("havedExpand"));
                        MyApplication.getInstance().setUnverifyTeacher(obj.optBoolean("isUnverifyTeacher"));
                        // optString returns an empty string for a missing key, so parseInt throws
                        // and sendType keeps 2; a value of " 3 " trims to 3.
                        sendType = Integer.parseInt(obj.optString("schoolType").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Shows the progress dialog before the sync starts; the listener from
                    // startDataSync dismisses it on either outcome.
                    handler.sendEmptyMessage(SHOW_PROGRESS);
                    mLoginModel.saveUserId(uid);
                    MyApplication.getInstance().setSchoolId(schoolId);
                    // The result of this sync goes to the LoginManager listener, so that listener
                    // must already be registered, as onCreate ensures.
                    loginManager.sendProgress(sendType);
                }

                @Override
                public void onError(int code, String errorMsg) {
                    Toast.makeText(PhoneNumberLoginActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Puts the text under toast_info so that handleMessage shows it as a long toast through the
     * handler rather than directly here.
     */
    private void sendToastMessage(String stringMsg) {
        Log.i("TAG", "sendTosatMessage: " + stringMsg);
        Message message = new Message();
        message.what = SHOW_TOAST;
        Bundle bundle = new Bundle();
        bundle.putString("toast_info", stringMsg);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Asks for a code only when isPhoneOk is set and the field text is non-empty; otherwise it
     * shows a short toast instead.
     */
    private void checkPhoneAndSendCode() {
        if (!isPhoneOk) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        } else if (!TextUtils.isEmpty(phone_ed.getText().toString())) {
            requestVerificationCode();
        } else {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes the three button clicks to onClick, and adds watchers that recompute the login state
     * after each edit of either field.
     */
    private void bindListeners() {
        btnBack.setOnClickListener(this);
        mGetVcodeTv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        phone_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    isPhoneOk = true;
                } else {
                    isPhoneOk = false;
                }
                setLoginBtn();
            }
        });
        vcode_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    isVcodeOk = true;
                } else {
                    isVcodeOk = false;
                }
                setLoginBtn();
            }
        });
        // This also fires when the consent popup calls setChecked(true), so the flag and the
        // preference are updated before login() runs there.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isPrivacyAgreement = true;
                }else {
                    isPrivacyAgreement = false;
                }
                mSpUtil.putBoolean("is_privacy_agreement", isPrivacyAgreement);
            }
        });
    }

    /**
     * Sets the handler for the end of the sync started in login(). On success it dismisses the
     * dialog, calls ActivityStack.finishAllButTop, opens MainActivity and finishes this screen. On
     * error it dismisses the dialog and posts the message as a toast.
     */
    private void startDataSync() {
        loginManager.setListener(new LoginManager.LoginListener() {
            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(DISMISS_PROGRESS);
                ActivityStack.getInstance().finishAllButTop();
                Intent intent = new Intent(PhoneNumberLoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int code, String errorMsg) {
                handler.sendEmptyMessage(DISMISS_PROGRESS);
                sendToastMessage(errorMsg);
            }
        });
    }

    /**
     * Disables and greys the code button, then ticks once per second. onTick shows the whole
     * seconds left by integer division, so 45800 ms shows 45s. onFinish re-enables the button in
     * blue with a retry label.
     */
    private void startCountDown(long time) {
        countDownTimer=new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetVcodeTv.setText("重新发送(" + millisUntilFinished / 1000 + "s)");

            }

            @Override
            public void onFinish() {
                mGetVcodeTv.setTextColor(Color.parseColor("#2298FC"));
                mGetVcodeTv.setText("重新获取");
                mGetVcodeTv.setEnabled(true);
            }
        };

        long nowTime=System.currentTimeMillis();
        mGetVcodeTv.setEnabled(false);
        mGetVcodeTv.setTextColor(Color.parseColor("#CCCCCC"));

        countDownTimer.start();

    }

    /**
     * Message codes for handleMessage; the switch only needs them to be distinct.
     */
    private static final int SHOW_PROGRESS = 2571;
    private static final int DISMISS_PROGRESS = 43532;
    private static final int SHOW_TOAST = 43526;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS:
                if (mProgressDialog == null) {
                    initProgressDialog();
                }
                if (mProgressDialog != null && !mProgressDialog.isShowing()&&!isFinishing()){
                    mProgressDialog.show();
                }
                break;
            case DISMISS_PROGRESS:
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                break;
            case SHOW_TOAST:
                Bundle bundle = msg.getData();
                String stringMsg = bundle.getString("toast_info");
                Toast.makeText(this, stringMsg, Toast.LENGTH_LONG).show();
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; only the three views registered in
        // bindListeners reach here.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_loginBtn:
                // Checks both fields again here, because the login button stays clickable while
                // isLogin is false; only its background changes.
                if (vcode_ed.getText().toString().equals("") ||
                        phone_ed.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入手机号或验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // Without consent, a popup offers two choices. Its right button ticks the
                    // checkbox, which saves consent through the checkbox listener, and then logs
                    // in; its left button only dismisses the popup.
                    if (!isPrivacyAgreement){
                        customAgreement = new PromptPopupBuilder(this);
                        customAgreement.setOutsideTouchable(false);
                        customAgreement.setMessage("Agreement");
                        customAgreement.setPaddingLeft(20);
                        customAgreement.setPaddingRight(25);
                        customAgreement.setPaddingTop(20);
                        customAgreement.setMessageHeight(82);
                        customAgreement.setMessageGravity(Gravity.LEFT);
                        customAgreement.setOrientation(LinearLayout.HORIZONTAL);
                        customAgreement.setButtonWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                        customAgreement.setLeftText("暂不同意");
                        customAgreement.setLeftTextColor("#808080");
                        customAgreement.setRightText("同意并登录");
                        customAgreement.setRightTextColor("#22A4FC");
                        customAgreement.setLeftListener(new ClickCallback() {
                            @Override
                            public void OnClickListener() {
                                customAgreement.dismiss();
                            }
                        });
                        customAgreement.setRightListener(new ClickCallback() {
                            @Override
                            public void OnClickListener() {
                                checkBox.setChecked(true);
                                login();
                            }
                        });
                        customAgreement.build();
                        customAgreement.show();
                    } else {
                        login();
                    }
                }
                break;
            case R.id.tv_getVcode:
                checkPhoneAndSendCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        initViews();
        initManagers();
        bindListeners();
        startDataSync();
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog !=null&& mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (loginManager !=null){
            loginManager.release();
        }
        super.onDestroy();
    }

}
