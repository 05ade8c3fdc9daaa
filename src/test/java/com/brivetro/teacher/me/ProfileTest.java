package com.brivetro.teacher.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.Other.LoginActivity;
import com.brivetro.teacher.activity.Other.PrivacyAgreementActivity;
import com.brivetro.teacher.activity.me.PersonSecondActivity;
import com.brivetro.teacher.Utils.ImageDialog;
import com.brivetro.teacher.widget.UpdateVersionDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.State;

/** Profile, settings, WeChat binding, update check (the exam-paper lookup: micro/ExamPaperTest). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The 个人信息 tile opens the teacher's profile; an edited name is saved on the server, in the user database and in the greeting. */
    @Test
    public void editsNameFromProfile() throws Exception {
        try (AutoCloseable restore = Session.keep(Session.teacher())) {
            Activity main = MeTab.open();
            Session.waitFor(() -> AppRunner.texts(main).stream().anyMatch(t -> t.contains("王丽老师")));
            Session.tap(MeTab.tile(main, "个人信息"));
            View form = MeTab.inPopup("玄武实验中学").getRootView();
            assertEquals("七年级", ((TextView) form.findViewById(R.id.btn_grade)).getText().toString());
            Session.tap(form.findViewById(R.id.tv_edit));
            ((EditText) form.findViewById(R.id.et_name)).setText("王芳");
            Session.tap(form.findViewById(R.id.tv_edit));
            Session.toast("修改成功");
            assertEquals("王芳", State.s(Session.teacher(), "name"));
            assertTrue(AppRunner.texts(main).stream().anyMatch(t -> t.contains("王芳")));
        }
    }

    /** A mistake: a profile saved with its name cleared is refused with the app's message and changes nothing. */
    @Test
    public void emptyNameIsRefused() throws Exception {
        View form = editForm();
        ((EditText) form.findViewById(R.id.et_name)).setText("");
        Session.tap(form.findViewById(R.id.tv_edit));
        Session.toast("请输入姓名");
        assertTrue(MeTab.popup().isShowing());
        assertEquals("王丽", State.s(Session.teacher(), "name"));
    }

    /** Picking another textbook version clears the textbook; a save before a textbook is picked is refused. */
    @Test
    public void saveWithoutTextbookIsRefused() throws Exception {
        View form = editForm();
        Session.tap(form.findViewById(R.id.btn_version));
        Session.pick(0);
        assertEquals("选择课本", ((TextView) form.findViewById(R.id.btn_retbook)).getText().toString());
        Session.tap(form.findViewById(R.id.tv_edit));
        Session.toast("请选择课本");
        assertTrue(MeTab.popup().isShowing());
    }

    /** The settings show the version popup; its 用户协议 and 隐私政策 rows open those documents; logging out ends the session and leaves only the login screen. */
    @Test
    public void settingsShowVersionAndLogOut() throws Exception {
        Activity main = MeTab.open();
        Session.tap(main, R.id.mine2_setting);
        Activity settings = Session.next(main);
        assertTrue(settings instanceof PersonSecondActivity);
        Session.tap(settings, R.id.check_update_rl);
        for (String label : new String[] {"用户协议", "隐私政策"}) {
            // the row holding the label opens the server's page of the document the label names
            View content = MeTab.inPopup(label).getRootView();
            View row = MeTab.find(content, R.id.ll_user_terms, label) != null
                    ? MeTab.find(content, R.id.ll_user_terms, label) : MeTab.find(content, R.id.ll_privacy, label);
            Session.tap(row);
            Activity page = Session.next(settings);
            assertEquals(PrivacyAgreementActivity.class, page.getClass());
            WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
            Session.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
            try (java.io.InputStream in = new java.net.URL(Shadows.shadowOf(web).getLastLoadedUrl()).openStream()) {
                String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                assertTrue(html, html.contains("<title>" + label + "</title>"));
            }
        }
        Session.tap(MeTab.inPopup("关闭"));

        Session.tap(settings, R.id.logout_tv);
        Session.tap(MeTab.inPopup("确定"));
        Intent login = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        Session.waitFor(() -> State.s(Session.teacher(), "token").isEmpty());
    }

    /** The account has no WeChat bound; its tile says so and offers the binding link as a QR code. */
    @Test
    public void offersWeChatBinding() throws Exception {
        Activity main = MeTab.open();
        Session.waitFor(() -> MeTab.tile(main, "微信未绑定") != null);
        Session.tap(MeTab.tile(main, "微信未绑定"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ImageDialog && dialog.isShowing());
        assertTrue(((ImageView) dialog.findViewById(R.id.dialog_image)).getDrawable() != null);
    }

    /** A newer version on the server is offered at login with its number and note; 立即更新 downloads it and hands it to the installer. */
    @Test
    public void loginOffersUpdate() throws Exception {
        AppRunner.server();
        JsonObject app = AppRunner.server().state.data.getAsJsonObject("app");
        try (AutoCloseable restore = Session.keep(app)) {
            app.addProperty("version", "9.9");
            app.addProperty("release_note", "修复已知问题");
            com.brivetro.teacher.publish.PublishSession.grantFileAccess();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the package is saved on shared storage
            Activity login = Session.open(Session.intent(LoginActivity.class));
            Session.type(login, R.id.et_username, "teacher01");
            Session.type(login, R.id.et_password, "Abc12345");
            ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
            Session.tap(login, R.id.btn_login);
            Session.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals("V9.9", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
            Session.waitFor(() -> MeTab.find(update.getWindow().getDecorView(), View.NO_ID, "修复已知问题") != null);
            Session.tap(update.findViewById(R.id.tv_update));
            Session.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
            Intent install = Shadows.shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        }
    }

    /** The 个人信息 popup, switched to editing by 修改. */
    private static View editForm() throws Exception {
        Activity main = MeTab.open();
        Session.tap(MeTab.tile(main, "个人信息"));
        View form = MeTab.inPopup("玄武实验中学").getRootView();
        Session.tap(form.findViewById(R.id.tv_edit));
        return form;
    }
}
