package com.brivetro.teacher.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.Other.FillBaseActivity;
import com.brivetro.teacher.activity.me.AccountVerifyActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.State;

/** Basic information after the first login, teacher verification. */
@RunWith(RobolectricTestRunner.class)
public class AccountSetupTest {

    /** A teacher without school and textbook is sent from the main screen to fill them in; the server stores them. */
    @Test
    public void fillsInBasicInformation() throws Exception {
        JsonObject teacher = Session.teacher();
        try (AutoCloseable restore = Session.keep(teacher)) {
            teacher.addProperty("school_id", "");
            teacher.addProperty("book_version_id", "");
            Session.login();
            Activity fill = Session.next(Session.main());
            assertTrue(fill instanceof FillBaseActivity);
            Session.tap(fill, R.id.reset_button); // province
            Session.pick(0);
            Session.tap(fill, R.id.province_layout); // city; its only zone is taken
            Session.pick(0);
            Session.waitFor(() -> AppRunner.texts(fill).contains("玄武区"));
            Session.tap(fill, R.id.district_layout); // school
            Session.pick(0);
            Session.tap(fill, R.id.school_layout); // textbook version of the region
            Session.pick(0);
            Session.tap(fill, R.id.version_layout); // grade and term
            Session.pick(0);
            Session.tap(fill, R.id.submit_button);
            Session.toast("保存成功");
            assertEquals("1001", State.s(teacher, "school_id"));
            assertFalse(State.s(teacher, "book_version_id").isEmpty());
        }
    }

    /** An unverified teacher uploads a certificate photo (under review on the server), then withdraws it. */
    @Test
    public void uploadsAndWithdrawsCertificate() throws Exception {
        JsonObject verify = Session.teacher().getAsJsonObject("verify");
        try (AutoCloseable restore = Session.keep(Session.teacher())) {
            Activity screen = unverifiedScreen(verify);
            sendPhoto(screen);
            Session.waitFor(() -> "1".equals(State.s(verify, "status")));
            Session.waitFor(() -> AppRunner.texts(screen).contains("查看审核进度"));
            Thread.sleep(1100); // the button ignores a second tap within a second (wall clock)
            AppRunner.idle(java.time.Duration.ofMillis(200)); // the screen's reload of the verify record (status 1) lands
            Session.tap(screen, R.id.relative_upload);
            Session.clickInDialog(R.id.tv_undo);
            Session.waitFor(() -> "0".equals(State.s(verify, "status")));
        }
    }

    /** A certificate photo that cannot be written to shared storage (not there) is not uploaded; the teacher is told so. */
    @Test
    public void unsavedCertificateIsNotUploaded() throws Exception {
        JsonObject verify = Session.teacher().getAsJsonObject("verify");
        try (AutoCloseable restore = Session.keep(Session.teacher())) {
            Activity screen = unverifiedScreen(verify);
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new File(Session.app().getCacheDir(), "unmounted").toPath());
            sendPhoto(screen);
            Session.toast("图片保存失败！");
            assertEquals("0", State.s(verify, "status"));
        }
    }

    /** The verify screen of a teacher who has sent no certificate yet (status 0). */
    private static Activity unverifiedScreen(JsonObject verify) throws Exception {
        verify.addProperty("status", "0");
        Session.login();
        Activity screen = Session.open(Session.intent(AccountVerifyActivity.class));
        Session.waitFor(() -> AppRunner.texts(screen).contains("立即审核"));
        return screen;
    }

    /** 上传 on the verify screen, a photo picked from the album and confirmed. */
    private static void sendPhoto(Activity screen) throws Exception {
        Session.tap(screen, R.id.relative_upload);
        Session.clickInDialog(R.id.tv_upload);
        Session.clickInDialog(R.id.tv_photo_album);
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        allowAllFilesAccess();
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        Session.clickInDialog(R.id.tv_confirm);
    }

    /** The user grants the all-files access the upload asks for. */
    static void allowAllFilesAccess() {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage
        AppOpsManager ops = Session.app().getSystemService(AppOpsManager.class);
        Shadows.shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Session.app().getApplicationInfo().uid, Session.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    public static File photo() throws Exception {
        File file = new File(Session.app().getCacheDir(), "certificate.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
