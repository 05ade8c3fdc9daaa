/*
 * Lets the signed-in user bind a new mobile number or unbind the current one, depending on the
 * boolean "isBound" extra that start() puts into the Intent. initData picks the mode and, for
 * unbinding, shows the stored number masked in a locked input. Getting a code calls the
 * repository's bind or unbind send method; on success a 90-second CountDownTimer locks the
 * get-code button. Submitting sends the typed code with the phone, plus the shared type flag when
 * binding. If the bind-code error says the number already has an account, a prompt can switch type
 * to "0" and request a new code.
 */
package com.brivetro.teacher.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.DensityUtil2;
import com.brivetro.teacher.Utils.ValidationUtils;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.widget.PromptPopupWindow;

/**
 * @describe: 手机号绑定
*/
public class BoundMobileActivity extends ActivityManager implements View.OnClickListener {

    // UI组件
    private ImageView backButton;
    private TextView titleText, getCodeButton, submitButton;
    private EditText phoneInput, codeInput;

    // 状态变量
    private boolean phoneFilled, codeFilled, isBound = true;
    /**
     * Created anew by every successful code request; cancelled on send errors and in onDestroy so
     * it stops updating getCodeButton.
     */
    private CountDownTimer countDownTimer;
    private TeacherApiRepository presenter;
    private Context context;
    /**
     * Wall-clock time in milliseconds when the last countdown began; it is saved across recreation
     * so onRestoreInstanceState can tell whether the 90-second wait has passed.
     */
    private long lastCodeTime;
    private PromptPopupWindow.Builder promptBuilder;
    /**
     * In unbind mode phone keeps the raw number from the Intent for the whole session. In bind
     * mode it is replaced with the input text each time a code is requested. type starts as "1",
     * is set to "0" by the rebind prompt's confirm button, and goes to sendBindCode and
     * bindMobile.
     */
    private String phone, type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boundmobile_activity);
        context = this;
        // initData must run before bindListeners: the masked setText in unbind mode happens before
        // any TextWatcher exists, so phoneFilled has to be set by hand there.
        initViews();
        initData();
        bindListeners();
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        backButton = findViewById(R.id.top_back_Btn);
        titleText = findViewById(R.id.top_title_text);
        TextView headerText = findViewById(R.id.tv_bound_title);
        getCodeButton = findViewById(R.id.get_code_text);
        phoneInput = findViewById(R.id.phone_input);
        codeInput = findViewById(R.id.code_input);
        submitButton = findViewById(R.id.submit_text);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if(getIntent() != null) {
            // A missing extra gives false, so the screen opens in unbind mode unless the caller
            // passes true.
            isBound = getIntent().getBooleanExtra("isBound", false);
            phone = getIntent().getStringExtra("phone");
        }
        presenter = new TeacherApiRepository();
        if(isBound) {
            titleText.setText("绑定手机号");
            submitButton.setText("立即绑定");
        } else {
            titleText.setText("解绑手机号");
            submitButton.setText("验证并解绑");
            // The input only shows a masked copy, so it is locked; all requests use the unmasked
            // phone field, never this text.
            phoneInput.setEnabled(false);
            phoneFilled = true;
            // 手机号脱敏显示
            String prefix = phone.substring(0, 3);
            // Needs a phone of at least 11 characters. Example: "13812345678" keeps "138" and
            // "5678" and shows "138****5678".
            String suffix = phone.substring(7, 11);
            phoneInput.setText(prefix + "****" + suffix);
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers only record whether their field is non-empty; the number format is
                // checked only when a code is requested, not here.
                phoneFilled = !TextUtils.isEmpty(s);
                updateSubmitButton();
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                codeFilled = !TextUtils.isEmpty(s);
                updateSubmitButton();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back_Btn) {
            finish();
        } else if (id == R.id.get_code_text) {
            validatePhoneAndSendCode();
        } else if (id == R.id.submit_text) {
            // Disabled before the request so repeated taps cannot send it twice; every callback of
            // submitCode turns it back on.
            submitButton.setEnabled(false);
            submitCode(codeInput.getText().toString());
        }
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitButton() {
        // Enables submit only when both fields have text; in unbind mode phoneFilled is already
        // true, so the code field alone decides.
        if (phoneFilled && codeFilled) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.sj_background_corner2);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.hs_corner5_blue_3);
        }
    }

    /**
     * 验证手机号并发送验证码
     */
    private void validatePhoneAndSendCode() {
        if (isBound) {
            // Each request re-reads the input, so editing the number after one send makes the next
            // send, and the later bind, use the new number.
            phone = phoneInput.getText().toString();
            if(!TextUtils.isEmpty(phone)) {
                if(ValidationUtils.isPhoneNumber(phone)) {
                    sendVerifyCode(phone);
                } else {
                    Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Unbinding skips the format check and sends to the number supplied by the caller.
            sendVerifyCode(phone);
        }
    }


    /**
     * 发送验证码
     *
     * @param phone 手机号
     */
    private void sendVerifyCode(String phone) {
        if (isBound) {//绑定手机号
            // The current type goes with the request. After the user confirms the rebind prompt it
            // is "0", and bindMobile later sends the same value.
            presenter.sendBindCode(context, phone, type, new TeacherApiRepository.SendBindCodeCallback() {
                @Override
                public void onSuccess() {
                    // 90 * 1000 = 90000 ms. onRestoreInstanceState uses the same limit, so both
                    // numbers must be changed together.
                    startCountDown(90 * 1000);
                    Toast.makeText(context, "获取验证码成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // Stops any countdown from an earlier successful send so the button can be
                    // used again right away.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    getCodeButton.setText("重新获取");
                    getCodeButton.setEnabled(true);
                    // Only an error message containing this exact phrase opens the rebind prompt;
                    // every other error is just shown as a toast.
                    if(errorMessage.contains("该手机号已注册账号")) {
                        showRebindDialog(errorMessage);
                    } else {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {//解绑手机号
            // Unbind codes use a separate repository call that takes no type flag.
            presenter.sendVerifyCode(context, phone, new TeacherApiRepository.SendVerifyCallback() {
                @Override
                public void onSuccess() {
                    startCountDown(90 * 1000);
                    Toast.makeText(context, "获取验证码成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    getCodeButton.setText("重新获取");
                    getCodeButton.setEnabled(true);
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 提交验证码，绑定或解绑手机号
     */
    private void submitCode(String code) {
        if (isBound) {
            // On success the activity closes; on error the button is enabled again so the user can
            // retry with another code.
            presenter.bindMobile(context, phone, code, type, new TeacherApiRepository.BindPhoneCallback() {
                @Override
                public void onSuccess() {
                    submitButton.setEnabled(true);
                    Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    submitButton.setEnabled(true);
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Sends the unmasked stored phone with the code; the masked input text is never sent.
            presenter.unbindMobile(context, phone, code, new TeacherApiRepository.VerifyCodeCallback() {
                @Override
                public void onSuccess() {
                    submitButton.setEnabled(true);
                    Toast.makeText(context, "解绑成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    submitButton.setEnabled(true);
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 跳转至绑定/解绑手机号页面
     *
     * @param context 上下文
     * @param isBindNumber 是否为绑定手机号
     * @param origin phone
     */
    public static void start(Context context, boolean isBindNumber, String origin) {
        // Both extras are read back in initData; a null origin when isBindNumber is false would
        // reach the substring masking there.
        Intent intent = new Intent(context, BoundMobileActivity.class);
        intent.putExtra("isBound", isBindNumber);
        intent.putExtra("phone", origin);
        context.startActivity(intent);
    }

    /**
     * 开始倒计时
     *
     * @param time 倒计时时间
     */
    private void startCountDown(long time) {
        // Ticks every 1000 ms. The label uses integer division, so 45800 ms remaining shows "45".
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {
                // getCodeButton doubles as the countdown display while it is disabled.
                getCodeButton.setText("发送验证码(" + l / 1000 + ")s");
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("重新获取");
                getCodeButton.setEnabled(true);
            }
        };
        // Recorded when the countdown starts, which happens only after the server reports success,
        // so failed sends never set it.
        lastCodeTime = System.currentTimeMillis();
        // Disabled here and enabled again only by onFinish, by a send error, or by restore after
        // the time has run out.
        getCodeButton.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the timestamp is saved; the timer itself is recreated by a new request if needed.
        outState.putLong("getCodeTime", lastCodeTime);
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a running timer from updating the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads 0 when no code was requested before the activity was recreated, which skips
            // all handling below.
            lastCodeTime = savedInstanceState.getLong("getCodeTime");
            if (lastCodeTime != 0) {
                // At 90 seconds or more the wait is over, so only the button is reset and no
                // request is made.
                if (System.currentTimeMillis() - lastCodeTime >= 90 * 1000) {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("重新获取");
                } else {
                    // Otherwise a fresh code request is made; its success starts a new full
                    // 90-second countdown rather than resuming the old one.
                    validatePhoneAndSendCode();
                }
            }
        }
    }

    /**
     * 弹窗提醒是否同意重新绑定手机号
     *
     * @param message 信息内容
     */
    private void showRebindDialog(String message) {
        //绑定提示
        String bindTip = message + "，是否将手机号解绑原账号并绑定该账号。";
        // indexOf returns -1 when the full-width colon is absent, so start becomes 0 and contain
        // is the whole message.
        int start = message.indexOf("：") + 1;
        String contain= message.substring(start);  //原账号
        // Three styled ranges follow: characters 0 to 10 in dark grey, then contain.length()
        // characters from index 10 in blue, then the rest to the end in dark grey, all at 16sp
        // converted to pixels.
        SpannableString spannableString = new SpannableString(bindTip);
        //原有提示语
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 10,  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // 设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil2.spToPx(context, 16)),0, 10,  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //原账号高亮
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2AA7F8")), 10, 10 + contain.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil2.spToPx(context, 16)), 10, 10 + contain.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //后续提示
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 10 + contain.length(), bindTip.length(),  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil2.spToPx(context, 16)), 10 + contain.length(), bindTip.length(),  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The builder is kept in a field so the listeners below can dismiss the window it creates.
        promptBuilder = new PromptPopupWindow.Builder(BoundMobileActivity.this)
                .setMessage(spannableString)
                .setNegativeText("取消")
                .setPositiveText("绑定新账号")
                .setNegativeListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener() {
                    @Override
                    public void OnClickListener() {
                        // Cancel puts type back to "1" so later bind requests go without the
                        // rebind flag.
                        type = "1";
                        promptBuilder.dismissWindow();
                    }
                })
                .setPositiveListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener() {
                    @Override
                    public void OnClickListener() {
                        // Confirm sets type to "0" and requests a code again for the same input
                        // number; this listener does not dismiss the prompt.
                        type = "0";
                        validatePhoneAndSendCode();
                    }
                })
                .createWindow();
        // Shown only from the bind-code error path in sendVerifyCode.
        promptBuilder.showWindow();
    }
}
