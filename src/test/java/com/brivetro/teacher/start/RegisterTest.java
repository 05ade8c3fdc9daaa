package com.brivetro.teacher.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;
import android.view.View;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.Md5Util;
import com.brivetro.teacher.activity.Other.FillBaseActivity;
import com.brivetro.teacher.activity.Other.LoginActivity;
import com.brivetro.teacher.activity.Other.PhoneNumberLoginActivity;
import com.brivetro.teacher.activity.Other.PhoneRegisterActivity;
import com.brivetro.teacher.activity.Other.RegisterActivity;
import com.brivetro.teacher.activity.Other.RetrievePasswordActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** Registration with a serial number, registration with a phone number, resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Types into a field of the form and leaves it, as the form checks a field when it loses focus. */
    static void fill(Activity screen, int id, String text) {
        View field = screen.findViewById(id);
        Session.type(screen, id, text);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    static void choose(Activity screen, int button, int position) throws Exception {
        Session.tap(screen, button);
        Session.pick(position);
    }

    /**
     * Started by intent as the old Fragment_Me starts it: a free teacher serial number, the region, school, class
     * and textbook make a new account of that grade and class; the login screen below it (singleTask) gets its name.
     */
    @Test
    public void registersWithSerialNumber() throws Exception {
        Activity login = Session.open(Session.intent(LoginActivity.class));
        Activity register = AppRunner.start(Session.intent(RegisterActivity.class));
        fill(register, R.id.et_snInput, "T3ACH-3RK3Y-56789-34ABC-DEFGJ");
        Session.tap(register, R.id.btn_snVerify);
        Session.toast("该序列号可以使用");
        fill(register, R.id.et_usernameInput, "teacher09");
        fill(register, R.id.et_passwordInput, "Abc12345");
        fill(register, R.id.et_repasswordInput, "Abc12345");
        fill(register, R.id.et_realNameInput, "李明");
        choose(register, R.id.btn_province, 0);
        choose(register, R.id.btn_city, 0);
        choose(register, R.id.btn_zone, 0);
        choose(register, R.id.btn_school, 0);
        choose(register, R.id.btn_grade, 1); // 七年级, the grade of the school's classes
        choose(register, R.id.btn_class, 0);
        choose(register, R.id.btn_district_version, 0);
        Session.tap(register, R.id.btn_report);
        Session.waitFor(() -> Shadows.shadowOf(register).peekNextStartedActivity() != null);
        Intent back = Shadows.shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, Session.app().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        new Instrumentation().callActivityOnNewIntent(login, back); // singleTask: the login screen below gets the intent
        assertEquals("teacher09", ((TextView) login.findViewById(R.id.et_username)).getText().toString());
        JsonObject user = AppRunner.server().state.account("teacher09");
        assertEquals("1001", State.s(user, "school_id"));
        assertEquals("7", State.s(user, "real_grade_id"));
        assertTrue(AppRunner.server().state.find(AppRunner.server().state.table("ts_class_user"), "user_id", State.s(user, "id")) != null);
        assertEquals(State.s(user, "id"), State.s(AppRunner.server().state.find(
                AppRunner.server().state.list("sns"), "sn", "T3ACH3RK3Y5678934ABCDEFGJ"), "user_id"));
    }

    /**
     * From the login screen's register button: a verified new phone number and a real name make an account; it logs
     * in by SMS code and, having no school or textbook yet, is sent to fill them in.
     */
    @Test
    public void registersWithPhoneNumber() throws Exception {
        Activity login = Session.open(Session.intent(LoginActivity.class));
        Session.tap(login, R.id.btn_register);
        Activity register = Session.next(login);
        assertTrue(register instanceof PhoneRegisterActivity);
        Session.type(register, R.id.phone_ed, "13900000009");
        Session.tap(register, R.id.tv_getVcode);
        Session.toast("验证码已发送");
        Session.type(register, R.id.vcode_ed, AppRunner.server().smsCode("13900000009"));
        Session.type(register, R.id.et_realNameInput, "赵敏");
        Session.tap(register, R.id.btn_register);
        Activity phone = Session.next(register);
        assertTrue(phone instanceof PhoneNumberLoginActivity);
        assertEquals("赵敏", State.s(AppRunner.server().state.account("13900000009"), "name"));
        Session.type(phone, R.id.phone_ed, "13900000009");
        Session.tap(phone, R.id.tv_getVcode);
        Session.toast("发送成功");
        Session.type(phone, R.id.vcode_ed, AppRunner.server().smsCode("13900000009"));
        Session.tap(phone, R.id.ck_privacy_policy);
        Session.tap(phone, R.id.tv_loginBtn);
        Activity main = Session.next(phone);
        assertTrue(Session.next(main) instanceof FillBaseActivity);
    }

    /** From login, the SMS code of the teacher's phone lets a new password be set on the server. */
    @Test
    public void resetsForgottenPassword() throws Exception {
        try (AutoCloseable restore = Session.keep(Session.teacher())) {
            Activity login = Session.open(Session.intent(LoginActivity.class));
            Session.tap(login, R.id.text_retrieve_password);
            Activity reset = Session.next(login);
            assertTrue(reset instanceof RetrievePasswordActivity);
            Session.type(reset, R.id.et_phone, "13800000001");
            Session.tap(reset, R.id.tvGetCode);
            Session.toast("发送成功");
            Session.type(reset, R.id.et_code, AppRunner.server().smsCode("13800000001"));
            Session.tap(reset, R.id.btnSubmit);
            Session.toast("验证成功");
            Session.type(reset, R.id.etPassword, "Xyz12345");
            Session.type(reset, R.id.etConfirmPassword, "Xyz12345");
            Session.tap(reset, R.id.tvConfirm);
            Session.toast("修改成功，请重新登录");
            assertEquals(Md5Util.md5("Xyz12345").toLowerCase(), State.s(Session.teacher(), "password"));
        }
    }
}
