/*
 * Binds the four inputs and three buttons in onCreate, then routes every click through onClick,
 * which checks the inputs in a fixed order before calling the server. The verify call's success
 * callback is the only path to register, and register's success callback is the only path to the
 * login screen. Every failure just shows the server's message.
 */
package com.brivetro.teacher.activity.Other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.javabean.RegisterNewUserBean;

/**
 * Registration with a phone number: an SMS code is sent (getRegPhoneCode) and checked
 * (verifyPhoneRegisterCode), then the account is created (phoneRegister) with the real name and an
 * optional serial number. The new account logs in with phone and SMS code.
 */
public class PhoneRegisterActivity extends ActivityManager implements View.OnClickListener {
    private EditText phoneInput, codeInput, nameInput, snInput;
    private HttpApi api;

    /**
     * Entry point for other screens; it needs no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PhoneRegisterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        api = HttpApi.getInstance(this);
        phoneInput = findViewById(R.id.phone_ed);
        codeInput = findViewById(R.id.vcode_ed);
        nameInput = findViewById(R.id.et_realNameInput);
        snInput = findViewById(R.id.et_snInput);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_getVcode).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, even back, because the code button and the register button both
        // need it.
        final String phone = phoneInput.getText().toString().trim();
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (phone.length() != 11) {
            toast("请输入正确的手机号");
        } else if (v.getId() == R.id.tv_getVcode) {
            api.requestRegPhoneCode("", phone, new HttpApi.SubmitActionCallback() {
                @Override
                public void onSucceed() {
                    toast("验证码已发送");
                }

                @Override
                public void onError(String in) {
                    toast(in);
                }
            });
        } else if (TextUtils.isEmpty(codeInput.getText()) || TextUtils.isEmpty(nameInput.getText())) {
            toast("请输入验证码和真实姓名");
        } else {
            api.verifyPhoneRegisterCode("", phone, codeInput.getText().toString().trim(), new HttpApi.SaveActionCallback() {
                @Override
                public void onSucceed() {
                    register(phone);
                }

                @Override
                public void onError(String msg) {
                    toast(msg);
                }
            });
        }
    }

    /**
     * Reads the name and serial number again when verification succeeds, so the values sent are
     * those in the fields at that moment.
     */
    private void register(String phone) {
        api.registerNewUser("", phone, nameInput.getText().toString().trim(), snInput.getText().toString().trim(),
                new HttpApi.RegisterCallback() {
                    @Override
                    public void onRegistered(RegisterNewUserBean bean) {
                        toast("注册成功，请用手机验证码登录");
                        // After success the user goes to phone login and this screen closes, so
                        // back does not return to it.
                        PhoneNumberLoginActivity.start(PhoneRegisterActivity.this);
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        toast(message);
                    }
                });
    }

    /**
     * Short toast, used for both the local checks and the server's messages.
     */
    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
