package com.brivetro.teacher.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.Md5Util;
import com.brivetro.teacher.activity.Other.LoginActivity;
import com.brivetro.teacher.activity.Other.PhoneNumberLoginActivity;
import com.brivetro.teacher.activity.Other.PhoneRegisterActivity;
import com.brivetro.teacher.activity.Other.RegisterActivity;
import com.brivetro.teacher.activity.Other.RetrievePasswordActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** J5 registration with a serial number, J6 registration with a phone number, J7 resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Types into a field of the form and leaves it, as the form checks a field when it loses focus. */
    static void fill(Activity screen, int id, String text) {
        View field = screen.findViewById(id);
        Session.type(screen, id, text);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    static void choose(Activity screen, int button, int position) throws Exception {
        screen.findViewById(button).performClick();
        Session.pick(position);
    }

    /** J5: a free teacher serial number, the region, school, class and textbook make a new account. */
    @Test
    public void registersWithSerialNumber() throws Exception {
        Activity register = Session.open(Session.intent(RegisterActivity.class));
        fill(register, R.id.et_snInput, "T3ACH-3RK3Y-56789-34ABC-DEFGJ");
        register.findViewById(R.id.btn_snVerify).performClick();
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
        register.findViewById(R.id.btn_report).performClick();
        assertTrue(Session.next(register) instanceof LoginActivity);
        JsonObject user = AppRunner.server().state.account("teacher09");
        assertEquals("1001", State.s(user, "school_id"));
        assertEquals(State.s(user, "id"), State.s(AppRunner.server().state.find(
                AppRunner.server().state.list("sns"), "sn", "T3ACH3RK3Y5678934ABCDEFGJ"), "user_id"));
    }

    /** J6: a verified new phone number and a real name make an account that logs in by SMS code. */
    @Test
    public void registersWithPhoneNumber() throws Exception {
        Activity register = Session.open(Session.intent(PhoneRegisterActivity.class));
        Session.type(register, R.id.phone_ed, "13900000009");
        register.findViewById(R.id.tv_getVcode).performClick();
        Session.toast("验证码已发送");
        Session.type(register, R.id.vcode_ed, AppRunner.server().smsCode("13900000009"));
        Session.type(register, R.id.et_realNameInput, "赵敏");
        register.findViewById(R.id.btn_register).performClick();
        assertTrue(Session.next(register) instanceof PhoneNumberLoginActivity);
        assertEquals("赵敏", State.s(AppRunner.server().state.account("13900000009"), "name"));
    }

    /** J7: from login, the SMS code of the teacher's phone lets a new password be set on the server. */
    @Test
    public void resetsForgottenPassword() throws Exception {
        try (AutoCloseable restore = Session.keep(Session.teacher())) {
            Activity login = Session.open(Session.intent(LoginActivity.class));
            login.findViewById(R.id.text_retrieve_password).performClick();
            Activity reset = Session.next(login);
            assertTrue(reset instanceof RetrievePasswordActivity);
            Session.type(reset, R.id.et_phone, "13800000001");
            reset.findViewById(R.id.tvGetCode).performClick();
            Session.toast("发送成功");
            Session.type(reset, R.id.et_code, AppRunner.server().smsCode("13800000001"));
            reset.findViewById(R.id.btnSubmit).performClick();
            Session.toast("验证成功");
            Session.type(reset, R.id.etPassword, "Xyz12345");
            Session.type(reset, R.id.etConfirmPassword, "Xyz12345");
            reset.findViewById(R.id.tvConfirm).performClick();
            Session.toast("修改成功，请重新登录");
            assertEquals(Md5Util.md5("Xyz12345").toLowerCase(), State.s(Session.teacher(), "password"));
        }
    }
}
