package com.brivetro.teacher.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.Other.LoginActivity;
import com.brivetro.teacher.activity.me.AccountSecurityActivity;
import com.brivetro.teacher.activity.me.ChangePwdActivity;
import com.brivetro.teacher.publish.PublishSession;
import com.brivetro.teacher.start.AccountSetupTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.MePaths;
import stubserver.State;

/** Mobile binding, password change, customer service, from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The 账户安全 screen, opened from its 我的 tile. */
    static Activity security() throws Exception {
        Activity main = MeTab.open();
        Session.tap(MeTab.tile(main, "账户安全"));
        Activity security = Session.next(main);
        assertTrue(security instanceof AccountSecurityActivity);
        return security;
    }

    /** The password form, reached from 账户安全 by a teacher with no mobile bound, filled in and sent. */
    static Activity changePassword(String old, String password) throws Exception {
        Session.teacher().addProperty("mobile", "");
        Activity security = security();
        Session.waitFor(() -> AppRunner.texts(security).contains("暂未绑定"));
        Session.tap(security, R.id.relative_modify_password);
        Activity change = Session.next(security);
        assertTrue(change instanceof ChangePwdActivity);
        Session.type(change, R.id.old_password_input, old);
        Session.type(change, R.id.new_password_input, password);
        Session.type(change, R.id.confirm_password_input, password);
        Session.tap(change, R.id.submit_button);
        return change;
    }

    /** The security screen masks the bound number; unbinding it with the SMS code clears it on the server. */
    @Test
    public void unbindsMobile() throws Exception {
        try (AutoCloseable restore = Session.keep(Session.teacher())) {
            Activity security = security();
            Session.waitFor(() -> AppRunner.texts(security).contains("138***0001"));
            Session.tap(security, R.id.relative_bound_mobile);
            Activity bound = Session.next(security);
            Session.tap(bound, R.id.get_code_text);
            Session.waitFor(() -> MePaths.lastSms(AppRunner.server(), "13800000001") != null);
            Session.type(bound, R.id.code_input, MePaths.lastSms(AppRunner.server(), "13800000001"));
            Session.tap(bound, R.id.submit_text);
            Session.waitFor(() -> State.s(Session.teacher(), "mobile").isEmpty());
        }
    }

    /** A new password is stored on the server and the teacher is sent back to log in with it. */
    @Test
    public void changesPassword() throws Exception {
        try (AutoCloseable restore = Session.keep(Session.teacher())) {
            Activity change = changePassword("Abc12345", "Xyz98765");
            Session.waitFor(() -> Shadows.shadowOf(change).peekNextStartedActivity() != null);
            assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(change).getNextStartedActivity().getComponent().getClassName());
            assertEquals(com.brivetro.teacher.Utils.Md5Util.md5("Xyz98765").toLowerCase(), State.s(Session.teacher(), "password"));
        }
    }

    /** The area's harmless mistake: a wrong old password is refused with the message the app shows. */
    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        try (AutoCloseable restore = Session.keep(Session.teacher())) {
            changePassword("Wrong123", "Abc123456");
            Session.toast("原密码错误");
            assertEquals("1a64a010767f0725fb52111b0a9e9f84", State.s(Session.teacher(), "password"));
        }
    }

    /**
     * A teacher whose certificate was refused too often taps 教师资格证 and gets the customer-service group's QR
     * code, loaded from the server, with the offer to send it to WeChat.
     */
    @Test
    public void showsCustomerServiceQrcode() throws Exception {
        JsonObject teacher = Session.teacher();
        try (AutoCloseable restore = Session.keep(teacher)) {
            teacher.getAsJsonObject("verify").addProperty("status", "3");
            teacher.getAsJsonObject("verify").addProperty("over_limit", true);
            PublishSession.grantFileAccess();
            Activity main = MeTab.open();
            Session.tap(MeTab.tile(main, "教师资格证"));
            Session.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_qrcode_008) != null
                    && ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_qrcode_008)).getDrawable() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("将二维码发送至微信", ((TextView) dialog.findViewById(R.id.tv_ok)).getText().toString());
        }
    }

    /** A certificate photo that cannot be written to shared storage (not there) is not uploaded; the teacher is told so. */
    @Test
    public void unsavedCertificateIsNotUploaded() throws Exception {
        JsonObject teacher = Session.teacher();
        try (AutoCloseable restore = Session.keep(teacher)) {
            teacher.getAsJsonObject("verify").addProperty("status", "0");
            PublishSession.grantFileAccess();
            ShadowEnvironment.setExternalStorageDirectory(new java.io.File(Session.app().getCacheDir(), "unmounted").toPath());
            Activity main = MeTab.open();
            Session.tap(MeTab.tile(main, "教师资格证"));
            Session.clickInDialog(R.id.tv_upload);
            Session.clickInDialog(R.id.tv_photo_album);
            Intent pick = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
            Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AccountSetupTest.photo())));
            Session.clickInDialog(R.id.tv_confirm);
            Session.toast("图片保存失败！");
            assertEquals("0", State.s(teacher.getAsJsonObject("verify"), "status"));
        }
    }
}
