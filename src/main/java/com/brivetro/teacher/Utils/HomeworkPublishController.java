/*
 * Publishes a class homework through the config manager's remote call, saves a successful result
 * locally on a background thread, and reports the outcome on the thread that built the controller.
 * Every outcome is posted to resultHandler as a Message whose arg1 is 0 for success or 1 for
 * failure and whose obj is the text to toast. The handler closes the progress dialog, shows the
 * toast and notifies the stored PublishListener. The listener and the dialog live in fields, so
 * each publish call replaces the listener used by later results.
 */
package com.brivetro.teacher.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brivetro.teacher.widget.TeacherPublishHomework;

import java.util.List;

public class HomeworkPublishController {

    private String state = "0";
    private String note = "";
    private final VacationHomeworkApi publisher;
    private final TeacherDataSyncManager homeworkService;
    private Context context;
    private PublishListener listener;
    private ProgressDialog progressDialog;

    /**
     * The Handler binds to the Looper of the thread running the constructor, so the controller
     * must be built on a thread with a Looper, and toasts, dialog and listener calls all run
     * there. Every sender sets what to 1, but it is never read. Returning false lets
     * Handler.handleMessage run afterwards.
     */
    protected Handler resultHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            dismissProgress();
            // A message with a null obj only closes the dialog and notifies nobody.
            if (msg.obj != null) {
                String str = (String) msg.obj;
                switch (msg.arg1) {
                    case 0:
                        // Empty text skips the toast, but the listener is still called.
                        if (!TextUtils.isEmpty(str))
                            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                        if (listener != null)
                            listener.onSucceed();
                        break;

                    case 1:
                        if (!TextUtils.isEmpty(str))
                            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                        if (listener != null)
                            listener.onFail(str);
                        break;
                }
            }
            return false;
        }
    });

    private void dismissProgress() {
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
    }

    public HomeworkPublishController(Context context) {
        this.context = context;
        this.publisher = MyApplication.getConfigManager();
        this.homeworkService = new TeacherDataSyncManager(context);
    }

    private void showProgress(String title, String message) {
        // The dialog is created once and reused; while it is showing, a new call changes nothing,
        // and because it is not cancelable it stays up until resultHandler dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        if (!progressDialog.isShowing()) {
            if (!TextUtils.isEmpty(title)) {
                progressDialog.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                progressDialog.setMessage(message);
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Shows the dialog, then publishes as the logged-in user with the listener left by an earlier
     * publishHomework call; if there was none, the listener is null and only toasts report the
     * result.
     */
    public void publishWithProgress(String classId, String studyPeriodId, String startDate,
                                    String endDate, String description, List<String> studentIds,
                                    List<String> studyShareIds, String publishStatus) {
        String teacherId = MyApplication.getUserId();

        showProgress("请稍等", "正在发布作业");

        publishHomework(classId, teacherId, studyPeriodId, startDate, endDate, description, studentIds,
                studyShareIds, publishStatus, this.listener);
    }

    public void publishHomework(String classId, String teacherId, String studyPeriodId, String startDate,
                                String endDate, String description, List<String> studentIds,
                                List<String> studyShareIds, String publishStatus,
                                PublishListener listener) {
        // Stored before the request so the handler reports to it; a later call overwrites it even
        // if this request is still pending.
        this.listener = listener;
        publisher.publishClassHomework(classId, teacherId, studyPeriodId, startDate, endDate, description,
                studentIds, studyShareIds, publishStatus, new VacationHomeworkApi.TeacherPublisClassHomeWorkCallBack() {
            @Override
            public void onFailure(String errorMessage) {
                // A remote failure passes the server's message as both the toast and the onFail
                // text.
                Message message = resultHandler.obtainMessage();
                message.what = 1;
                message.arg1 = 1;
                message.obj = errorMessage;
                Log.d("AllStu", "fail: DoPublishBanjiHomeworkAgain" + errorMessage);
                resultHandler.sendMessage(message);
            }

            @Override
            public void onLoaded(final TeacherPublishHomework teacherPublishHomework) {
                // Saving runs on a new thread, and its callbacks send messages to resultHandler,
                // so UI work happens on the handler's thread whatever thread the save callbacks
                // arrive on.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        homeworkService.saveHomeworkPublish(teacherPublishHomework
                                , new TeacherDataSyncManager.HomeworkPublishCallback() {
                                    @Override
                                    public void onFinish() {
                                    }

                                    @Override
                                    public void onSuccess() {
                                        Message message = resultHandler.obtainMessage();
                                        message.what = 1;
                                        message.obj = "发布成功";
                                        // arg1 0 makes the handler call onSucceed after toasting
                                        // the fixed success text.
                                        message.arg1 = 0;
                                        resultHandler.sendMessage(message);
                                    }

                                    @Override
                                    public void onError() {
                                        Message message = resultHandler.obtainMessage();
                                        message.what = 1;
                                        message.obj = "保存失败";
                                        // A local save error is reported as a failure with fixed
                                        // text, even though the remote publish succeeded.
                                        message.arg1 = 1;
                                        resultHandler.sendMessage(message);
                                    }
                                });
                    }
                }).start();
            }
        });
    }

    /**
     * Called on resultHandler's thread; onFail receives either the remote error text or the fixed
     * save-failure text.
     */
    public interface PublishListener {
        void onSucceed();
        void onFail(String errorMessage);
    }
}
