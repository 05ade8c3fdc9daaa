/*
 * Runs a two-step password recovery flow: first request and verify an SMS code for a phone number,
 * then enter a new password twice and send it for reset. When the code is verified, the code step
 * layout is hidden and the password step layout is shown. Text watchers keep boolean flags up to
 * date. Those flags decide the button backgrounds and whether a click does anything, but the
 * buttons are never disabled except the send-code button during its countdown. The "type" extra
 * chooses where the phone number comes from: type 2 uses the stored mobile, shown masked in a
 * disabled field, while every other type re-reads the input field before each request.
 */
package com.brivetro.teacher.activity.Other;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.LoginRequester;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.ValidationUtils;
import com.brivetro.teacher.activity.me.ChangePwdActivity;
import com.brivetro.teacher.activity.teaching.ActivityManager;

/**
 * All button clicks come through this class's onClick and are routed by view id.
 */
public class RetrievePasswordActivity extends ActivityManager implements View.OnClickListener {
    private EditText phoneInput, codeInput;
    private TextView sendCodeButton,submitButton;
    private EditText passwordInput, confirmInput;
    private ImageView passwordToggle, confirmToggle;
    private TextView confirmButton,phoneError,passwordError;
    private RelativeLayout codeStepLayout,passwordStepLayout,codeHintLayout;
    private ImageView backButton;
    private TextView titleText,changePwdEntry,hintText;
    /**
     * In type 2 this holds the stored mobile read in initData. In other modes it is overwritten
     * from phoneInput right before each server call.
     */
    private String phone;
    private SharedPrefsHelper userPrefs;

    // 状态变量
    private boolean isSubmitEnabled = false;
    /**
     * Set only by updateConfirmState when validateInputs passes; resetPassword does nothing while
     * it is false.
     */
    private boolean isPasswordEnabled = false;
    /**
     * True when the phone field is non-empty, or set directly in type 2 when a stored mobile
     * exists.
     */
    private boolean isPhoneCodeEnabled = false;
    /**
     * True when the code field is non-empty; together with isPhoneCodeEnabled it gates verifyCode.
     */
    private boolean isCodeEnabled = false;
    /**
     * Both visibility flags start false, so the first tap on each eye icon switches that field to
     * plain text.
     */
    private boolean isPasswordVisible = false;
    private boolean isConfirmPasswordVisible = false;

    /**
     * Replaced on each successful send; onDestroy cancels the most recent one so ticks stop
     * touching the views.
     */
    private CountDownTimer countDownTimer;
    private LoginRequester accountService;



    /**
     * Read from the intent in initData; a missing extra gives 1, and only the value 2 changes
     * behaviour.
     */
    private int type;

    /**
     * Entry point for other screens; the given type decides the phone source and, for 2, the title
     * and layout tweaks in initData.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, RetrievePasswordActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    // 初始化视图
    private void initViews() {
        // 基础视图
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        changePwdEntry = findViewById(R.id.change_pwd);

        // 步骤一视图
        codeStepLayout = findViewById(R.id.rl_code_layout);
        hintText = findViewById(R.id.hint);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        sendCodeButton = findViewById(R.id.tvGetCode);
        submitButton = findViewById(R.id.btnSubmit);

        // 步骤二视图
        passwordStepLayout = findViewById(R.id.rl_pwd_layout);
        passwordInput = findViewById(R.id.etPassword);
        confirmInput = findViewById(R.id.etConfirmPassword);
        passwordToggle = findViewById(R.id.ivPassword);
        confirmToggle = findViewById(R.id.ivConfirmPassword);
        confirmButton = findViewById(R.id.tvConfirm);

        // 错误提示文本
        phoneError = findViewById(R.id.tv_phone_error);
        passwordError = findViewById(R.id.tvError);

        codeHintLayout = findViewById(R.id.rl_code_hint);
    }


    /**
     * Counts down `time` milliseconds in one-second ticks, showing the seconds left on the send
     * button until onFinish re-enables it.
     */
    private void startCountdown(long time) {
        // 开始倒计时
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, e.g. 45500 ms left shows 45s.
                sendCodeButton.setText("重新发送("+millisUntilFinished/1000+"s)");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button gets its colour and text back and becomes
                // clickable again for another request.
                sendCodeButton.setTextColor(Color.parseColor("#2298FC"));
                sendCodeButton.setText("重新获取");
                sendCodeButton.setEnabled(true);
            }
        };
        System.currentTimeMillis();

        // Disabled before the timer starts, so onClick cannot reach requestCode again until
        // onFinish runs.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(Color.parseColor("#CCCCCC"));
        countDownTimer.start();

    }

    // 绑定事件监听
    private void bindListeners() {
        backButton.setOnClickListener(this);
        changePwdEntry.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        confirmToggle.setOnClickListener(this);
        confirmButton.setOnClickListener(this);



        // 手机号输入监听
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the flag; no format check is done here or in
                // requestCode.
                if(!TextUtils.isEmpty(s.toString())){
                    isPhoneCodeEnabled = true;
                }else {
                    isPhoneCodeEnabled = false;
                }

                updateSubmitState();

            }
        });

        // code输入框监听
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString())){
                    isCodeEnabled = true;
                }else {
                    isCodeEnabled = false;
                }

                updateSubmitState();

            }
        });

        // 密码输入监听
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 根据输入是否为空决定是否显示眼睛图标

                if (!TextUtils.isEmpty(s.toString())) {
                    passwordToggle.setVisibility(View.VISIBLE);
                } else {
                    passwordToggle.setVisibility(View.GONE);
                }

                // Reruns the full validation, so each keystroke refreshes both error messages and
                // the confirm button background.
                updateConfirmState();

            }
        });

        // 密码输入框焦点监听
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The eye icon shows only while the field has focus and text, and is hidden again
                // when focus leaves.
                if (hasFocus && !TextUtils.isEmpty(passwordInput.getText().toString())) {
                    passwordToggle.setVisibility(View.VISIBLE);
                } else {
                    passwordToggle.setVisibility(View.GONE);
                }
                // Only the messages are refreshed here; isPasswordEnabled and the button
                // background stay as the last text change left them.
                validateInputs(passwordInput.getText().toString(), confirmInput.getText().toString());
            }
        });

        // 确认密码输入监听
        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 根据输入是否为空决定是否显示眼睛图标
                if (!TextUtils.isEmpty(s.toString())) {
                    confirmToggle.setVisibility(View.VISIBLE);
                } else {
                    confirmToggle.setVisibility(View.GONE);
                }
                updateConfirmState();
            }
        });

        // 确认密码输入框焦点监听
        confirmInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 确认密码输入框获得焦点时，如果有内容显示眼睛图标
                if (hasFocus && !TextUtils.isEmpty(confirmInput.getText().toString())) {
                    confirmToggle.setVisibility(View.VISIBLE);
                } else {
                    confirmToggle.setVisibility(View.GONE);
                }
                validateInputs(passwordInput.getText().toString(), confirmInput.getText().toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.change_pwd:
                // ChangePwdActivity gets 2, and this screen finishes so Back does not return to
                // it.
                ChangePwdActivity.start(RetrievePasswordActivity.this,2);
                finish();
                break;
            case R.id.tvGetCode:
                requestCode();
                break;
            case R.id.btnSubmit:
                verifyCode();
                break;
            case R.id.ivPassword:
                // 点击事件
                togglePasswordVisibility("0");
                break;
            case R.id.ivConfirmPassword:
                // 点击事件
                togglePasswordVisibility("1");
                break;
            case R.id.tvConfirm:
                // 点击事件
                resetPassword();
                break;
            default:
                break;
        }
    }

    // 更新提交按钮状态
    private void updateSubmitState() {
        // Only emptiness is checked here; whether the code is correct is decided by the server in
        // verifyCode.
        if (isPhoneCodeEnabled && isCodeEnabled ) {
            isSubmitEnabled = true;
            submitButton.setBackgroundResource(R.drawable.enabled_btn);
        } else {
            isSubmitEnabled = false;
            submitButton.setBackgroundResource(R.drawable.disabled_btn);
        }
    }

    // 更新确认密码按钮状态
    private void updateConfirmState() {
        if (validateInputs(passwordInput.getText().toString(), confirmInput.getText().toString())) {
            isPasswordEnabled = true;
            confirmButton.setBackgroundResource(R.drawable.enabled_btn);
        } else {
            isPasswordEnabled = false;
            confirmButton.setBackgroundResource(R.drawable.disabled_btn);
        }
    }


    private void verifyCode(){

        // A click while the flag is false does nothing, with no message.
        if (isSubmitEnabled ) {
            // In type 2 the field holds masked text such as 123***8901, so the stored number is
            // sent instead.
            if (type != 2) {
                // 其他模式使用编辑框输入的手机号
                phone = phoneInput.getText().toString();
            }
            String code = codeInput.getText().toString();


            accountService.verifyCode(this, phone, code, new LoginRequester.VerifyCodeCallback() {

                @Override
                public void onSuccess() {
                    Toast.makeText(RetrievePasswordActivity.this,"验证成功",Toast.LENGTH_SHORT).show();

                    // Moving to the second step happens only after the server accepts the code.
                    codeStepLayout.setVisibility(View.GONE);
                    passwordStepLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    Toast.makeText(RetrievePasswordActivity.this,msg,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void sendCode(){

        if (type != 2) {
            // 其他模式使用编辑框输入的手机号
            phone = phoneInput.getText().toString();
        }

        accountService.requestForgetPasswordCode(this, phone, new LoginRequester.ForgetPasswordCallback() {

            @Override
            public void onSuccess() {
                // 90000 ms gives a 90-second wait, and it starts only after the server reports the
                // code was sent.
                startCountdown(90000);
                Toast.makeText(RetrievePasswordActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String msg) {
                Toast.makeText(RetrievePasswordActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void requestCode(){

        // The message asks for a correct number, but the flag only means the field is non-empty.
        if (!isPhoneCodeEnabled) {
            Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        if (type != 2) {
            // 其他模式使用编辑框输入的手机号
            phone = phoneInput.getText().toString();
        }
        // In type 2 with no stored mobile, phone stays empty even if the user typed a number, so
        // this toast appears instead of sending.
        if (!TextUtils.isEmpty(phone) ) {
            sendCode();
        } else {
            Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
        }
    }

    // 切换密码可见性
    private void togglePasswordVisibility(String flag) {
        // Each branch flips its own flag and swaps both the icon and the transformation method, so
        // icon and text state stay paired.
        if ("0".equals(flag)) {
            if (!isPasswordVisible) {
                isPasswordVisible = true;
                passwordToggle.setBackgroundResource(R.mipmap.eye_open);
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            } else {
                isPasswordVisible = false;
                passwordToggle.setBackgroundResource(R.mipmap.eye_close);
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if ("1".equals(flag)) {
            if (!isConfirmPasswordVisible) {
                isConfirmPasswordVisible = true;
                confirmToggle.setBackgroundResource(R.mipmap.eye_open);
                confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                isConfirmPasswordVisible = false;
                confirmToggle.setBackgroundResource(R.mipmap.eye_close);
                confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }


    }

    // 验证密码输入
    private boolean validateInputs(String password, String confirmPassword) {
        // Checks run in order: empty password, password rule, empty confirmation, mismatch. The
        // first failure returns false, so later messages keep their old state. Example: an invalid
        // password returns before the confirmation is looked at.
        if(TextUtils.isEmpty(password)) {
            // phoneError carries the new-password message here; passwordError carries the
            // confirmation message below.
            phoneError.setTextColor(Color.parseColor("#666666"));
            phoneError.setText(R.string.login_password_input_hint);
            phoneError.setVisibility(View.VISIBLE);
            return false;
        }
        if (!ValidationUtils.isValidPassword(password)) {
            phoneError.setTextColor(Color.parseColor("#F65050"));
            phoneError.setText(R.string.password_hint2);
            phoneError.setVisibility(View.VISIBLE);
            return false;
        } else {
            // Once the password passes, its hint text is reset and hidden before the confirmation
            // is checked.
            phoneError.setTextColor(Color.parseColor("#666666"));
            phoneError.setText(R.string.login_password_input_hint);
            phoneError.setVisibility(View.GONE);

        }

        // 验证确认密码
        if (TextUtils.isEmpty(confirmPassword)) {
            passwordError.setTextColor(Color.parseColor("#666666"));
            passwordError.setText(R.string.password_hint);
            passwordError.setVisibility(View.VISIBLE);
            return false;
        }
        // String.equals is an exact, case-sensitive match, so "Abc1" and "abc1" count as a
        // mismatch.
        if (!password.equals(confirmPassword)) {
            passwordError.setTextColor(Color.parseColor("#F65050"));
            passwordError.setText(R.string.password_hint3);
            passwordError.setVisibility(View.VISIBLE);
            return false;
        }

        // Both checks passed: the confirmation hint is reset and hidden and true is returned.
        passwordError.setTextColor(Color.parseColor("#666666"));
        passwordError.setText(R.string.password_hint);
        passwordError.setVisibility(View.GONE);

        return true;
    }

    private void resetPassword(){
        if (isPasswordEnabled) {

            if (type != 2) {
                // 其他模式使用编辑框输入的手机号
                phone = phoneInput.getText().toString();
            }

            String password = passwordInput.getText().toString();
            // showProgress must come first because it creates the dialog; showProgressDialog only
            // shows an existing one, so reversing the calls would show nothing.
            showProgress();
            showProgressDialog();

            accountService.resetPassword(this, phone, password, new LoginRequester.PasswordLoginCallback() {
                @Override
                public void onSuccess() {
                    dismissProgress();
                    Toast.makeText(RetrievePasswordActivity.this,"修改成功，请重新登录",Toast.LENGTH_SHORT).show();
                    // Waits two seconds on a separate thread before opening the login screen,
                    // leaving the UI thread free while the toast is shown.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                LoginActivity.launch(RetrievePasswordActivity.this);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

                @Override
                public void onError(int errorCode, String msg) {
                    dismissProgress();
                    Toast.makeText(RetrievePasswordActivity.this,msg,Toast.LENGTH_SHORT).show();

                }
            });
        }
    }
    /**
     * Created in showProgress, shown in showProgressDialog, and set back to null on dismiss, so
     * each reset attempt builds a new dialog.
     */
    private ProgressDialog progressDialog;
    private void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    private void showProgress() {
        // Not cancelable, so the user cannot dismiss it while the reset request is in flight.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在修改密码中...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    private void dismissProgress() {
        // Nulling after dismiss makes the next showProgress build a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        // Order matters: views must exist before initData fills them, and initData sets the masked
        // text before any watchers are attached.
        initViews();
        initData();
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown so its callbacks do not update views after this activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initData(){

        accountService = new LoginRequester(this);

        userPrefs = new SharedPrefsHelper(this);
        if(getIntent() != null){
            // Defaults to 1 when the extra is missing.
            type = getIntent().getIntExtra("type",1);
        }

        // Read for every type, but only type 2 keeps it; other modes overwrite phone from the
        // field before each request.
        phone = userPrefs.getString2("mobile");
        if (type == 2) {
            if(!TextUtils.isEmpty(phone)) {
                // Keeps the first three and last four characters, e.g. 12345678901 becomes
                // 123***8901. The stored value needs at least 11 characters for subSequence(7, 11)
                // to succeed.
                String result = phone.subSequence(0, 3)
                        + "***"
                        + phone.subSequence(7, 11);
                phoneInput.setText(result);
                phoneInput.setEnabled(false);
                // Set directly because the phone watcher is not attached yet, so setText above
                // does not update the flag.
                isPhoneCodeEnabled = true;
            }
            titleText.setText("修改密码");
            changePwdEntry.setVisibility(View.VISIBLE);

            hintText.setText("请输入你的验证码");
            // In type 2 the code hint row is hidden and the title and hint text are replaced.
            codeHintLayout.setVisibility(View.GONE);
        }
    }
}
