/*
 * Fetches the teacher's verification info through the data manager and hands the result or the
 * error message to a VerifyCallback. Each audit step opens a TeacherAuditStatusDialog with a code
 * string and routes that dialog's listener to the matching callback interface. Only one dialog is
 * tracked: every show first dismisses the previous one and then replaces the field, so callers can
 * move between steps without closing dialogs themselves. It also checks runtime permissions and
 * writes a captured photo to a JPEG file for the upload.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.brivetro.teacher.javabean.TeacherVerifyInfoBean;
import com.brivetro.teacher.widget.TeacherAuditStatusDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The teacher-verification gate: loads the verify info from the server and shows the audit-status
 * dialog (TeacherAuditStatusDialog codes: 1 no certificate, 2 album or camera, 3 confirm the photo,
 * 4 in review with undo, 5 refused (ask customer service), 6 refused (submit again), 7 passed).
 */
public class TeacherAuditController {
    private final Context context;
    /**
     * The dialog most recently shown, on which dismissDialog acts; it is replaced on every show.
     */
    private TeacherAuditStatusDialog dialog;

    public TeacherAuditController(Context context) {
        this.context = context;
    }

    public void loadVerifyInfo(final VerifyCallback callback) {
        // The result arrives asynchronously through the callback, and error messages pass through
        // unchanged.
        MyApplication.getDataManager().getTeacherVerifyInfo(new HttpApi.TeacherVerifyInfoCallback() {
            @Override
            public void onError(String errorMsg) {
                callback.onError(errorMsg);
            }

            @Override
            public void onInfoLoaded(TeacherVerifyInfoBean teacherVerifyInfo) {
                callback.onVerified(teacherVerifyInfo);
            }
        });
    }

    /**
     * Dismissing before storing keeps at most one tracked audit dialog open; returning
     * showDialog's result lets each caller chain its listener onto it.
     */
    private TeacherAuditStatusDialog show(TeacherAuditStatusDialog d, String code, String src) {
        dismissDialog();
        dialog = d;
        return d.showDialog(d, code, src);
    }

    private TeacherAuditStatusDialog show(String code, String src) {
        // Every step except the photo confirmation builds its dialog with the two-argument
        // constructor.
        return show(new TeacherAuditStatusDialog(context, 0), code, src);
    }

    public void showUploadDialog(final UploadCallback callback) {
        show("1", "").setOnUploadClickListener(callback::onUpload);
    }

    public void showPhotoPickerDialog(final UploadPhotoCallback callback) {
        // The dialog's two photo choices forward one-to-one to the album and camera callbacks.
        show("2", "").setOnUploadTeacherCertificationClickListener(new TeacherAuditStatusDialog.OnUploadTeacherCertificationClickListener() {
            @Override
            public void onPhotoAblum() {
                callback.onPhotoAblum();
            }

            @Override
            public void onShoot() {
                callback.onShoot();
            }
        });
    }

    public void showPhotoSourceDialog(UploadPhotoCallback callback) {
        showPhotoPickerDialog(callback);
    }

    public void showCertificationDialog(Bitmap bitmap, final CertificationCallback callback) {
        // The bitmap goes into the dialog's constructor, so the code "3" step has the photo to
        // show.
        show(new TeacherAuditStatusDialog(context, 0, bitmap), "3", "").setOnConfirmTeacherCertificationClickListener(
                new TeacherAuditStatusDialog.OnConfirmTeacherCertificationClickListener() {
                    @Override
                    public void onConfirm() {
                        callback.onConfirm();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel closes the dialog here before telling the caller, whereas confirm
                        // leaves closing it to the caller.
                        dismissDialog();
                        callback.onCancel();
                    }
                });
    }

    public void showUndoDialog(String src, UndoAuditCallback callback) {
        // src is passed to the dialog along with code "4", and the undo tap reaches
        // callback.onUndo.
        show("4", src).setOnUndoAuditClickListener(callback::onUndo);
    }

    public void showAwaitingDialog() {
        show("5", "");
    }

    public void showSubmitAgainDialog(String src, SubmitAgainCallback callback) {
        // Code "6" also receives src, and the submit-again tap reaches callback.onSubmitAgain.
        show("6", src).setOnSubmitAgainClickListener(callback::onSubmitAgain);
    }

    public void showErrorDialog(String src, SubmitAgainCallback callback) {
        showSubmitAgainDialog(src, callback);
    }

    public void showReviewingDialog() {
        show("7", "");
    }

    public void showSuccessDialog() {
        show("7", "");
    }

    public void hideUploadDialog() {
        dismissDialog();
    }

    public void dismissDialog() {
        // Does nothing before any dialog has been shown or when the tracked one is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public int checkPermission(Context context, String permission) {
        // Uses the context argument, not the field, and returns PackageManager.PERMISSION_GRANTED
        // or PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public int hasPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }

    /** Writes the photo as JPEG to image.jpg at the external storage root, where the upload reads it; false if that failed. */
    public boolean saveBitmapToFile(Bitmap bitmap) {
        // Each call overwrites the same file, and try-with-resources closes the stream even when
        // compress fails.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "image.jpg"))) {
            // Quality is 90 out of 100; compress's boolean becomes the result, and an IOException,
            // such as the file failing to open, also gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface VerifyCallback {
        void onVerified(TeacherVerifyInfoBean bean);

        void onError(String error);
    }

    public interface UploadCallback {
        void onUpload();
    }

    public interface UploadPhotoCallback {
        void onPhotoAblum();

        void onShoot();
    }

    public interface CertificationCallback {
        void onConfirm();

        void onCancel();
    }

    public interface UndoAuditCallback {
        void onUndo();
    }

    public interface SubmitAgainCallback {
        void onSubmitAgain();
    }
}
