package com.brivetro.teacher.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.Other.LoginActivity;
import com.brivetro.teacher.activity.Other.PhoneNumberLoginActivity;
import com.brivetro.teacher.activity.teaching.MainActivity;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import stubserver.State;

/** Password login, SMS-code login, login bound to a WeChat id, and a wrong password refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static Activity loginWith(String username, String password) {
        Activity login = Session.open(Session.intent(LoginActivity.class));
        Session.type(login, R.id.et_username, username);
        Session.type(login, R.id.et_password, password);
        Session.tap(login, R.id.check_box); // the agreement box
        Session.tap(login, R.id.btn_login);
        return login;
    }

    /** User name and password open the main screen with the session the server issued. */
    @Test
    public void passwordLoginOpensMain() throws Exception {
        Activity login = loginWith("teacher01", "Abc12345");
        assertTrue(Session.next(login) instanceof MainActivity);
        assertEquals("10001", MyApplication.getUserId());
        assertEquals(State.s(Session.teacher(), "token"), MyApplication.getInstance().getSchoolId());
    }

    /** The harmless mistake: a wrong password is refused with the app's own message, and login stays open. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Activity login = loginWith("teacher01", "Wrong999");
        Session.toast("用户名或密码错误！请重新输入。");
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
    }

    /** The teacher leaves the login screen while its update check is on the way; the late reply finds it gone. */
    @Test
    public void leavingDuringUpdateCheck() throws Exception {
        Activity login = Session.open(Session.intent(LoginActivity.class));
        Session.type(login, R.id.et_username, "teacher01");
        Session.type(login, R.id.et_password, "Abc12345");
        Session.tap(login, R.id.check_box);
        login.findViewById(R.id.btn_login).performClick(); // and the screen is left before the main looper runs again
        Session.end(login);
        for (int i = 0; i < 40; i++) { // the update check answers on the main looper after the screen is gone
            AppRunner.idle(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    /** The SMS code the server sent logs the phone's owner in. */
    @Test
    public void smsCodeLoginOpensMain() throws Exception {
        Activity phone = Session.open(Session.intent(PhoneNumberLoginActivity.class));
        Session.type(phone, R.id.phone_ed, "13800000001");
        Session.tap(phone, R.id.tv_getVcode);
        Session.toast("发送成功");
        Session.type(phone, R.id.vcode_ed, AppRunner.server().smsCode("13800000001"));
        Session.tap(phone, R.id.ck_privacy_policy); // the agreement box
        Session.tap(phone, R.id.tv_loginBtn);
        assertTrue(Session.next(phone) instanceof MainActivity);
        assertEquals("10001", MyApplication.getUserId());
    }

    /**
     * A start link carrying a WeChat id (type 3rd) asks for the account once; the server binds the id to it
     * and the teacher reaches the main screen.
     */
    @Test
    public void weChatIdIsBoundToTheAccount() throws Exception {
        try (AutoCloseable restore = Session.keep(Session.teacher())) {
            Activity splash = Session.open(AppRunner.launcher().setData(Uri.parse("brivetro://login?uid=wx-openid-1&fr=wx&type=3rd")));
            AppRunner.idle(Duration.ofSeconds(2));
            Shadows.shadowOf(splash).getNextStartedActivity(); // the splash's own next screen (the guide on a first run)
            Activity login = Session.open(Session.intent(LoginActivity.class));
            login.onWindowFocusChanged(true);
            AppRunner.idle(Duration.ofMillis(200));
            View dialog = ((DialogFragment) ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("1")).requireView();
            ((TextView) dialog.findViewById(R.id.login_dialog_username)).setText("teacher01");
            ((TextView) dialog.findViewById(R.id.login_dialog_password)).setText("Abc12345");
            Session.tap(dialog.findViewById(R.id.login_dialog_login));
            assertTrue(Session.next(login) instanceof MainActivity);
            assertTrue(Session.teacher().getAsJsonArray("binds").contains(new JsonPrimitive("wx-openid-1")));
            assertTrue(splash.isFinishing());
        }
    }
}
