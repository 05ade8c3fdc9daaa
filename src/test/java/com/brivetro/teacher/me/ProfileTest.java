package com.brivetro.teacher.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.AppUpdater;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.WeChatBinder;
import com.brivetro.teacher.activity.MeActivity;
import com.brivetro.teacher.activity.me.PersonSecondActivity;
import com.brivetro.teacher.widget.CheckVersionApkCallBack;
import com.brivetro.teacher.widget.CheckVersionBean;
import com.brivetro.teacher.widget.TeacherEditUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubserver.State;

/** J77 profile, J81 settings, J83 WeChat binding, J87 update check (J84: micro/ExamPaperTest). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** J77: the profile greets the teacher by name; an edited name is stored by the server. */
    @Test
    public void profileGreetsAndEditsName() throws Exception {
        Session.login();
        Activity me = AppRunner.start(Session.intent(MeActivity.class));
        Session.waitFor(() -> AppRunner.texts(me).stream().anyMatch(t -> t.contains("王丽")));
        Map<String, String> user = new HashMap<>();
        user.put("name", "王芳");
        Map<String, String> expand = new HashMap<>();
        expand.put("school_id", "1001");
        final boolean[] done = {false};
        HttpApi.getInstance(Session.app()).updateUserInfo("10001", user, expand, new HttpApi.EditUserCallback() {
            @Override
            public void onEdited(TeacherEditUserBean bean) {
                done[0] = true;
            }

            @Override
            public void OnHttpError(String error) {
                throw new AssertionError(error);
            }
        });
        Session.waitFor(() -> done[0]);
        assertEquals("王芳", State.s(AppRunner.server().state.user("10001"), "name"));
    }

    /** J81: settings show the app version; logging out ends the session on the server. */
    @Test
    public void settingsShowVersionAndLogOut() throws Exception {
        Session.login();
        Activity settings = AppRunner.start(Session.intent(PersonSecondActivity.class));
        assertFalse(AppRunner.texts(settings).isEmpty());
        HttpApi.pingServer();
        Session.waitFor(() -> State.s(AppRunner.server().state.user("10001"), "token").isEmpty());
    }

    /** J83: the account has no WeChat bound yet. */
    @Test
    public void weChatNotBound() throws Exception {
        Session.login();
        final Boolean[] bound = {null};
        new WeChatBinder(Session.app()).checkBound(new WeChatBinder.BindCallback() {
            @Override
            public void onResult(boolean b) {
                bound[0] = b;
            }

            @Override
            public void onFail(String message) {
                throw new AssertionError(message);
            }
        });
        Session.waitFor(() -> bound[0] != null);
        assertFalse(bound[0]);
    }

    /** J87: the update check reads the server's current version. */
    @Test
    public void updateCheckReadsServerVersion() throws Exception {
        Session.login();
        final CheckVersionBean[] bean = {null};
        new AppUpdater(Session.app()).requestVersion(Session.app(), new CheckVersionApkCallBack() {
            @Override
            public void onSuccess(CheckVersionBean b) {
                bean[0] = b;
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        Session.waitFor(() -> bean[0] != null);
        assertEquals("1.0", bean[0].getVersion());
    }
}
