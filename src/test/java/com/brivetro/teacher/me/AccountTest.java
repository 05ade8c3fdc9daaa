package com.brivetro.teacher.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.activity.me.AccountSecurityActivity;
import com.brivetro.teacher.activity.me.BoundMobileActivity;
import com.brivetro.teacher.activity.me.ChangePwdActivity;
import com.brivetro.teacher.javabean.GroupQrcodeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.MePaths;
import stubserver.State;

/** J78 mobile binding, J79 password change, J80 customer service. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** J78: the security screen masks the bound number; unbinding it with the SMS code clears it on the server. */
    @Test
    public void showsAndUnbindsMobile() throws Exception {
        Session.login();
        try (AutoCloseable restore = Session.keep(Session.teacher())) {
        Activity security = AppRunner.start(Session.intent(AccountSecurityActivity.class));
        Session.waitFor(() -> AppRunner.texts(security).contains("138***0001"));
        security.findViewById(R.id.relative_bound_mobile).performClick();
        Activity bound = AppRunner.next(security);
        ((EditText) bound.findViewById(R.id.phone_input)).setText("13800000001");
        bound.findViewById(R.id.get_code_text).performClick();
        Session.waitFor(() -> MePaths.lastSms(AppRunner.server(), "13800000001") != null);
        ((EditText) bound.findViewById(R.id.code_input)).setText(MePaths.lastSms(AppRunner.server(), "13800000001"));
        bound.findViewById(R.id.submit_text).performClick();
        Session.waitFor(() -> State.s(AppRunner.server().state.user("10001"), "mobile").isEmpty());
        }
    }

    /** J79, the area's harmless mistake: a wrong old password is refused with the message the app shows. */
    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        Session.login();
        Activity change = AppRunner.start(Session.intent(ChangePwdActivity.class));
        ((EditText) change.findViewById(R.id.old_password_input)).setText("Wrong123");
        ((EditText) change.findViewById(R.id.new_password_input)).setText("Abc123456");
        ((EditText) change.findViewById(R.id.confirm_password_input)).setText("Abc123456");
        change.findViewById(R.id.submit_button).performClick();
        Session.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("1a64a010767f0725fb52111b0a9e9f84", State.s(AppRunner.server().state.user("10001"), "password"));
    }

    /** J80: the group QR code and the customer service link come from the server. */
    @Test
    public void loadsCustomerServiceQrcode() throws Exception {
        Session.login();
        final GroupQrcodeBean[] bean = {null};
        HttpApi.getInstance(Session.app()).fetchGroupQrcode(new HttpApi.GroupQrcodeCallback() {
            @Override
            public void OnHttpError(String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onQrcodeLoaded(GroupQrcodeBean b) {
                bean[0] = b;
            }
        });
        Session.waitFor(() -> bean[0] != null);
        assertTrue(bean[0].getGroup().getKf_url().startsWith("https://work.weixin.qq.com/kfid/"));
    }
}
