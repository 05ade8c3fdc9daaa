/*
 * Drives the teacher verification screen. It fetches verification info from HttpApi only for
 * teachers flagged as unverified and turns the returned status into one view call. It also saves a
 * picked Bitmap to a file and uploads it behind a blocking spinner, and asks the server to cancel
 * the verification. Results come back through HttpApi callbacks: success paths call the view,
 * while failures only show a Toast with the message from HttpApi. The progress dialog field is
 * created lazily and set back to null when it is dismissed.
 */
package com.brivetro.teacher.Utils.mvp.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.TeacherAuditController;
import com.brivetro.teacher.Utils.mvp.contract.TeacherVerifyPresenter;
import com.brivetro.teacher.Utils.mvp.contract.TeacherVerifyView;
import com.brivetro.teacher.javabean.TeacherVerifyInfoBean;

import java.io.File;

public class AccountVerifyPresenter extends BasePresenter<TeacherVerifyView> implements TeacherVerifyPresenter{
    /**
     * Built lazily by initProgress and reset to null by dismissProgress, so the next upload builds
     * a new dialog.
     */
    private ProgressDialog progressDialog;
    private Context context;
    private HttpApi dataManager;
    private TeacherAuditController bitmapStore;

    public AccountVerifyPresenter(Context context) {
        this.context = context;
        bitmapStore = new TeacherAuditController(context);
        dataManager = HttpApi.getInstance(context);
    }

    private void dismissProgress() {
        // Only a showing dialog is dismissed and cleared; a dialog that was never shown keeps its
        // reference and is reused by initProgress.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Builds the dialog only when none exists; setCancelable(false) stops the back key from
     * closing it, so only the upload paths below close it.
     */
    private void initProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("数据更新");
            progressDialog.setMessage("上传教师资格证图片");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    private void showProgress() {
        // Does nothing when initProgress has not run, which is why uploadBackPhoto calls
        // initProgress first.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onStepChanged(int stepCount) {
        view.showStep(stepCount);
    }

    @Override
    public void loadVerifyInfo() {
        // Only teachers flagged as unverified trigger a request; everyone else gets
        // showVerifyInfo(null) at once, with no network call.
        if (MyApplication.getInstance().isUnverifyTeacher()) {
            dataManager.getTeacherVerifyInfo(new HttpApi.TeacherVerifyInfoCallback() {
                @Override
                public void onInfoLoaded(TeacherVerifyInfoBean verifyInfoBean) {
                    view.showVerifyInfo(verifyInfoBean);
                }

                @Override
                public void onError(String message) {
                    // On failure the view is not updated; the user only sees the message from
                    // HttpApi.
                    Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            view.showVerifyInfo(null);
        }
    }

    @Override
    public void saveVerifyInfo(TeacherVerifyInfoBean verifyInfoBean) {
        // A null bean is ignored. Status strings map to view calls: "0" opens the upload dialog,
        // "1" shows src as the title, "2" shows success, "3" is handled below, and any other value
        // leaves the view untouched.
        if (verifyInfoBean!=null){
            String status = verifyInfoBean.getVerify().getStatus();
            verifyInfoBean.getVerify().getMsg();
            String src = verifyInfoBean.getVerify().getSrc();
            boolean isOverLimit =verifyInfoBean.getVerify().isOver_limit();

            if ("0".equals(status)){
                view.showUploadDialog();
            }else if ("1".equals(status)){
                view.showTitle(src);
            }else if ("2".equals(status)){
                view.showSuccess();
            }else if ("3".equals(status)){
                // For status "3", isOver_limit chooses between hideUploadDialog and showing src as the
                // error.
                if (isOverLimit){
                    view.hideUploadDialog();
                }else {
                    view.showError(src);
                }
            }
        }
    }

    @Override
    public void onPhotoPicked(Bitmap bitmap) {
        view.showPhoto(bitmap);
    }

    @Override
    public void uploadBackPhoto(Bitmap bitmap) {
        // The spinner goes up before the save so it covers both the disk write and the upload;
        // each of the three exit paths below calls dismissProgress.
        initProgress();
        showProgress();
        if (!bitmapStore.saveBitmapToFile(bitmap)) {
            dismissProgress();
            Toast.makeText(context, "图片保存失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The upload sends the image.jpg file in the external storage root rather than the Bitmap
        // itself, so it runs only after saveBitmapToFile returned true.
        File file = new File(Environment.getExternalStorageDirectory() + "/image.jpg");
        dataManager.uploadFile(file, new HttpApi.TaskCompleteCallback() {
            @Override
            public void onSucceed() {
                dismissProgress();
                // The hint code tells the view which action finished: "0" here after the upload,
                // "1" in takePhoto after the cancel request.
                view.showHint("0");
            }

            @Override
            public void onError(String message) {
                dismissProgress();
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void selectPhoto() {
        // Same as cropPhoto: the view is told to finish verification and no photo work happens
        // here.
        view.finishVerify();
    }

    @Override
    public void takePhoto() {
        // Asks the server to cancel the current verification; only success reaches the view, as
        // hint "1".
        dataManager.cancelTeacherVerify(new HttpApi.RevokeCallback() {
            @Override
            public void onSucceed() {
                view.showHint("1");
            }

            @Override
            public void onError(String message) {
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void cropPhoto() {
        view.finishVerify();
    }
}
