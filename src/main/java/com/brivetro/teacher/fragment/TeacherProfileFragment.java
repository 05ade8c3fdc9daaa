/*
 * Shows a teacher's personal page: a greeting built from the name and the time of day, the user
 * ID, and three four-column grids of feature tiles whose clicks open activities, run permission
 * checks or start the certificate upload flow. Tapping the profile area loads user details and
 * opens a full-screen edit popup. The popup is filled from the server's answer or from the local
 * SQLite tables, and its buttons drive a chain of pickers from province down to class and from
 * textbook version down to textbook grade. The id fields those pickers set are shared with
 * saveProfile, which sends them through HttpApi, then writes the local database and, through
 * saveUnitSelection, the default book preferences. onAttach must run before onCreateView, and
 * initUserInfo must create the database handles and helpers before initModeLists or any popup uses
 * them.
 */
package com.brivetro.teacher.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.AppUpdater;
import com.brivetro.teacher.Utils.ClickThrottle;
import com.brivetro.teacher.Utils.CommonRequestCallback;
import com.brivetro.teacher.Utils.EventMessage;
import com.brivetro.teacher.Utils.GroupQrcodeHelper;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.HttpUtils;
import com.brivetro.teacher.Utils.MessageDao;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.NetworkUtils;
import com.brivetro.teacher.Utils.permission.PermissionCallback;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeacherAuditController;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.UserDetailLoader;
import com.brivetro.teacher.Utils.VersionRepository;
import com.brivetro.teacher.Utils.WeChatBinder;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.activity.FindExamPaperActivity;
import com.brivetro.teacher.activity.Other.LoginActivity;
import com.brivetro.teacher.activity.Other.RegisterActivity;
import com.brivetro.teacher.activity.blepen.TeachingNotebookActivity;
import com.brivetro.teacher.activity.me.AccountSecurityActivity;
import com.brivetro.teacher.activity.me.AccountVerifyActivity;
import com.brivetro.teacher.activity.me.GradeItem;
import com.brivetro.teacher.activity.me.LearnReportActivity;
import com.brivetro.teacher.activity.me.LiveClassActivity;
import com.brivetro.teacher.activity.me.MessageCenterActivity;
import com.brivetro.teacher.activity.me.MicroLearningActivity;
import com.brivetro.teacher.activity.me.MicroLessonActivity;
import com.brivetro.teacher.activity.me.PersonSecondActivity;
import com.brivetro.teacher.activity.me.ResourceDownloadActivity;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.activity.teaching.MainActivity;
import com.brivetro.teacher.adapter.MineModeAdapter;
import com.brivetro.teacher.javabean.LoveMarkQrurlBean;
import com.brivetro.teacher.javabean.MineModeBean;
import com.brivetro.teacher.javabean.TeacherVerifyInfoBean;
import com.brivetro.teacher.javabean.UserData;
import com.brivetro.teacher.javabean.UserDetailInfoBean;
import com.brivetro.teacher.javabean.VersionSelectBean;
import com.brivetro.teacher.widget.SchoolBean;
import com.brivetro.teacher.widget.SchoolByIdBean;
import com.brivetro.teacher.widget.TeacherEditUserBean;
import com.brivetro.teacher.widget.UpdateVersionDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the page and for the popup's cancel and close
 * buttons. It also receives the update dialog's three button callbacks and dialog dismissal, and
 * dismissal cancels a running download.
 */
public class TeacherProfileFragment extends Fragment implements View.OnClickListener, UpdateVersionDialog.UpdateOnclick, UpdateVersionDialog.CancelOnclick, DialogInterface.OnDismissListener, UpdateVersionDialog.UpdateCancelOnclick {

    /**
     * Set in onAttach from the host context. The tile adapters, most intents, the exam-lookup
     * preferences and the all-files settings launcher use it, so it must be set before
     * onCreateView reaches initModeLists.
     */
    private Activity mainActivity;
    private TextView greetingText;
    private TextView idText;
    private ImageView backgroundImage;
    /**
     * Grids for the top, middle and bottom tile lists; initModeLists gives each a four-column
     * GridLayoutManager and its own adapter.
     */
    private RecyclerView topRecycler, middleRecycler, bottomRecycler;
    private ImageView messageIcon, settingsIcon;
    /**
     * Starts as the inflated page, but each profile popup reassigns it to the popup's own layout.
     * After a popup opens, anything that reads rootView sees the popup rather than the page.
     */
    private View rootView;
    /**
     * Both handles come from MyApplication in initUserInfo. The local profile fill reads through
     * writableDb, the region pickers and the unit query read through readableDb, and onEdited
     * writes through writableDb.
     */
    private SQLiteDatabase writableDb;
    private SQLiteDatabase readableDb;
    /**
     * Reassigned whenever a popup is built; saveProfile and setFieldEditable work on the fields of
     * the most recent popup.
     */
    private EditText emailEdit;
    private EditText phoneEdit;
    private EditText nameEdit;
    /**
     * Region, school, grade and class ids loaded into or picked in the popup. They are fields, so
     * a fill that finds no row keeps the values from an earlier fill or pick. Picking an upper
     * level resets only the text of the lower buttons, not these ids, and saveProfile sends them
     * as they stand.
     */
    private String provinceId;
    private String cityId;
    private String zoneId;
    private String schoolId;
    /**
     * Text code of the school type; the picker sets "1", "2" or "3". loadSchools sends it to the
     * server, and the grade picker chooses its grade list from it.
     */
    private String schoolTypeCode;
    private String gradeId;
    private String classId;
    /**
     * The most recently built popup. The cancel buttons, the close icon and a successful save
     * dismiss it.
     */
    private PopupWindow editPopup;
    /**
     * True while the popup is in view mode. The edit button sets it to false when the fields
     * become editable, and back to true only after saveProfile returns true.
     */
    boolean editing = true;
    private RelativeLayout profileLayout;
    /**
     * Textbook selection state. versionRecordId is the local version record, versionId and
     * bookGradeId feed the unit query and changeDefaultBook, versionName goes to preferences, and
     * unitName holds the unit that saveUnitSelection found.
     */
    private int versionRecordId;
    private String versionId;
    private String bookGradeId;
    private String versionName;
    private String unitName;
    private MyApplication app;
    /**
     * Integer school type passed to queryVersions and stored in preferences. The school-type
     * picker sets it from schoolTypeCode, and a version pick overwrites it with the version's own
     * type without changing schoolTypeCode.
     */
    private int schoolType;
    /**
     * Progress dialog created by saveProfile. The save callbacks, the default-book callbacks and
     * refreshHandler dismiss it.
     */
    private ProgressDialog updatingDialog;
    /**
     * For what 0, arg1 counts elapsed seconds and the text shows the remaining ones as 5 - arg1;
     * an arg1 of 2 shows 3. At arg1 4, clearLoginState runs, the login screen starts and the host
     * activity finishes.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int t = msg.arg1;
                String str = " 修改成功！<\br><font color=\"#ff0000\">" + (5 - t) + "</b></font>秒后将自动跳转至登录界面...";

                countdownText.setText(Html.fromHtml(str));
                if (t == 4) {
                    loggingOut = true;
                    clearLoginState();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            }
        }
    };
    /**
     * Set just before the countdown logs the user out and leaves for the login screen.
     */
    private boolean loggingOut;
    /**
     * what 100 rebuilds the page through initData and closes the progress dialog. what 1 does the
     * same and adds a failure toast. what 2 only toasts and closes the dialog. Other codes are
     * ignored.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    initData();

                    if (updatingDialog != null) {
                        updatingDialog.dismiss();
                    }
                    break;
                case 1:
                    initData();
                    ToastUtil.showToastSafe(getContext(), "刷新失败");
                    if (updatingDialog != null) {
                        updatingDialog.dismiss();
                    }
                    break;
                case 2:
                    ToastUtil.showToastSafe(getContext(), "取消刷新");
                    if (updatingDialog != null) {
                        updatingDialog.dismiss();
                    }
                    break;
            }
        }
    };
    private MineModeAdapter topModeAdapter;
    /**
     * Recreated on each initData. onDismiss cancels through whichever instance the field currently
     * holds.
     */
    private AppUpdater apkDownloader;
    private String className;
    /**
     * HttpApi instance set in initUserInfo; it revokes a pending verification and uploads the
     * certificate image.
     */
    private HttpApi dataRepository;
    /**
     * Controller for the certificate flow. It loads the verification status, shows the upload,
     * review, undo, resubmit and photo-source dialogs, checks camera permission and writes the
     * chosen bitmap to a file.
     */
    private TeacherAuditController imagePicker;
    /**
     * Picker buttons of the popup. Their text doubles as state: while a button shows its
     * placeholder, such as "选择省", that level counts as unset. Both the next picker and saveProfile
     * test for that exact text.
     */
    private Button provinceButton1 = null;
    private Button cityButton2;
    private Button districtButton3;
    private Button schoolTypeButton1;
    private Button schoolButton1;
    private MineModeAdapter middleModeAdapter;
    private MineModeAdapter bottomModeAdapter;
    private SharedPrefsHelper prefs;
    /**
     * Built by initProgressDialog and replaced by openLoveMarkQr. dismissLoadingDialog closes
     * whichever dialog the field holds.
     */
    private ProgressDialog loadingDialog;
    /**
     * Created only when a popup is built. The version and textbook pickers and queryVersions
     * therefore depend on a popup having been opened first.
     */
    private VersionRepository localDbHelper;
    /**
     * Result of the last bind check. When it is true, tile 21 and the background image do nothing.
     */
    private boolean wechatBound = false;
    /**
     * Update dialog whose buttons call onUpdate, onCancel and onUpdateCancel. The download
     * callbacks check isShowing before they touch it.
     */
    private UpdateVersionDialog updateDialog;
    /**
     * Read in onResume. When it is true, it is cleared, the login screen starts and the host
     * activity finishes.
     */
    private boolean returnedFromSettings = false;
    private String updateVersionName;
    private TextView countdownText;
    private Button versionButton1;
    private HomeworkUtils correctionHelper;
    private WeChatBinder wechatBindHelper;
    /**
     * Tile lists behind the adapters. mineModes starts empty in initModeLists, and refreshBadges
     * and checkPromoBadge change its entries only when it holds some.
     */
    private List<MineModeBean> mineModes;
    private List<MineModeBean> topModes;
    private List<MineModeBean> middleModes;
    private List<MineModeBean> bottomModes;
    /**
     * The marking tile that loadCorrectionState adds or removes. A new instance is built on each
     * answer, so whether contains finds an earlier one depends on MineModeBean's equality.
     */
    private MineModeBean correctionMode;
    private UserDetailInfoBean userDetail;
    /**
     * Request code for the all-files settings screen, and the read and write storage permissions
     * that both request helpers ask for together.
     */
    private static int storagePermissionRequestCode = 101;
    private static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",};
    private Button gradeButton1;
    private Button classButton1;
    private Button textbookButton1;

    // 重置全局开关状态
    private void clearLoginState() {
        // The logout is posted before the flags are cleared. Every flag below is reset to false,
        // so the next login starts from defaults instead of inheriting this session's state.
        HttpApi.logout();
        ApiEndpoints.isDebugSession = false;
        ApiEndpoints.autoLoginEnabled = false;
        ApiEndpoints.offlineModeEnabled = false;
        ApiEndpoints.showSplashAd = false;
        ApiEndpoints.showHomeBanner = false;
        ApiEndpoints.enableAnalytics = false;
        ApiEndpoints.autoRefreshEnabled = false;
        ApiEndpoints.showUpdatePrompt = false;
        ApiEndpoints.hasUnreadMessage = false;
        ApiEndpoints.isSyncing = false;
        ApiEndpoints.needsReload = false;
        ApiEndpoints.allowCellularDownload = false;
        ApiEndpoints.showTutorial = false;
        ApiEndpoints.enableVoicePrompt = false;
        ApiEndpoints.enablePushNotice = false;
        ApiEndpoints.showRatingPrompt = false;
        ApiEndpoints.allowOfflineEdit = false;
    }

    /**
     * Does nothing when no dialog was built or the dialog is already hidden. onDestroy and the
     * marking-role answer call it.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        }
    }

    /**
     * Starts the update download once storage access is in place. permission stays 0, which equals
     * PERMISSION_GRANTED, outside API 22 to 29, so only those versions check
     * WRITE_EXTERNAL_STORAGE; API 30 and above need all-files access instead. Any refusal closes
     * the update dialog and shows the storage popup. Example: on API 28 with write access denied
     * the popup appears, and on API 21 the download starts without a check.
     */
    @Override
    public void onUpdate(String savePath) {
        int permission = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permission = androidx.core.content.ContextCompat.checkSelfPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
        }

        boolean overGate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        if (overGate) {
            if (!Environment.isExternalStorageManager()) {
                updateDialog.dismiss();
                showStoragePermissionDialog("0");
                return;
            }
        }

        if (permission != PackageManager.PERMISSION_GRANTED) {
            updateDialog.dismiss();
            showStoragePermissionDialog("0");
        } else {
            // setView is applied before the download begins. The string received is kept in
            // updateVersionName and passed on as the download address.
            updateDialog.setView();
            updateVersionName = savePath;
            downloadUpdate(savePath);
        }
    }

    /**
     * Path returned by StorageUtils.checkFreeSpace; downloadApk saves the package there.
     */
    private String updateFilePath;

    /**
     * Asks for 30 * 10 * 1024 * 1024 = 314,572,800 bytes, that is 300 MB, of free space. When
     * checkFreeSpace returns the sentinel "TOO_SMART", the update stops without a message.
     * Otherwise a non-wifi connection adds only a warning toast, and the download still goes
     * ahead.
     */
    private void downloadUpdate(String rootDir) {
        updateFilePath = StorageUtils.checkFreeSpace(30 * 10 * 1024 * 1024);
        if ("TOO_SMART".equals(updateFilePath)) {
            return;
        }

        if (!NetworkUtils.isWifiConnected(getActivity())) {
            Toast.makeText(getActivity(), "当前非wifi网络，请注意流量损耗", Toast.LENGTH_SHORT).show();
        }

        downloadApk(rootDir, updateFilePath);
    }

    /**
     * url receives the string that onUpdate got, and savePath receives the path from
     * checkFreeSpace. The first argument to AppUpdater.downloadApk is passed empty.
     */
    private void downloadApk(String url, String savePath) {
        apkDownloader.downloadApk("", url, savePath, new AppUpdater.DownloadCallback() {
            @Override
            public void onProgress(long total, long current, boolean downloading) {
                if (updateDialog != null && updateDialog.isShowing()) {
                    // Sizes are shown in whole megabytes; the percentage is taken from the bytes. A
                    // total of 52,428,800 bytes and a current count of 13,107,200 bytes give 50 MB,
                    // 12 MB and 25 %.
                    int totalMb = (int) (total / 1024L / 1024L);
                    updateDialog.setTotal(totalMb);
                    int currentMb = (int) (current / 1024L / 1024L);
                    updateDialog.setCurrent(currentMb);
                    // The total > 0 test keeps an unknown or zero length from dividing by zero;
                    // progress then reads 0. current * 100 is computed in long, so large byte
                    // counts do not overflow before the division.
                    int progress = total > 0 ? (int) (current * 100 / total) : 0;
                    updateDialog.setProgress(progress);
                    Log.i("tag", "onProgress: " + progress);
                }
            }

            // An error only closes the dialog, and no message is shown.
            @Override
            public void onError(String msg) {
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }

            // The dialog closes before installApk hands the downloaded file to the installer.
            @Override
            public void onSuccess(File file) {
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                apkDownloader.installApk(getActivity(), file);
            }
        });
    }

    /**
     * Both cancel callbacks only close the dialog when it is showing. Stopping the transfer is
     * left to onDismiss.
     */
    @Override
    public void onCancel() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    @Override
    public void onUpdateCancel() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

    }

    /**
     * Runs when a dialog reports its dismissal to this fragment. It cancels the transfer through
     * the current apkDownloader, if one exists.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (apkDownloader != null) {
            apkDownloader.cancelDownload();
        }
    }

    /**
     * 上传资格证图片之前的验证
     */
    private void checkVerifyAndPickPhoto() {

        // Branches on the verification status the controller loads. "0" or "5" offers the first
        // upload, "1" with an image offers an undo, and "2" shows the reviewing dialog. "3" offers
        // a resubmit unless over_limit is set, in which case the waiting dialog appears. Other
        // statuses and a null answer do nothing, and a load error is toasted.
        imagePicker.loadVerifyInfo(new TeacherAuditController.VerifyCallback() {
            @Override
            public void onVerified(TeacherVerifyInfoBean mVerifyInfoBean) {
                if (mVerifyInfoBean != null) {
                    String verifyStatus = mVerifyInfoBean.getVerify().getStatus();
                    mVerifyInfoBean.getVerify().getMsg();
                    String auditPic = mVerifyInfoBean.getVerify().getSrc();
                    boolean overLimit = mVerifyInfoBean.getVerify().isOver_limit();

                    if ("0".equals(verifyStatus) || "5".equals(verifyStatus)) {
                        imagePicker.showUploadDialog(new TeacherAuditController.UploadCallback() {
                            @Override
                            public void onUpload() {
                                imagePicker.showPhotoPickerDialog(new TeacherAuditController.UploadPhotoCallback() {
                                    @Override
                                    public void onPhotoAblum() {
                                        // The gallery pick uses request code 100, which
                                        // onActivityResult matches. For the one manufacturer named
                                        // in the test it uses ACTION_GET_CONTENT with an image
                                        // type, and for every other device ACTION_PICK on the
                                        // external MediaStore images.
                                        Intent intentImage;
                                        //在本地图库里挑选图片
                                        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                                            intentImage = new Intent(Intent.ACTION_GET_CONTENT);
                                            intentImage.setType("image/*");
                                        } else {
                                            intentImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        }

                                        startActivityForResult(intentImage, 100);
                                    }

                                    @Override
                                    public void onShoot() {
                                        // hasPermission receives the host cast to MainActivity, so
                                        // the host must be that class; a result of 0 closes the
                                        // photo-source dialog first. The request then goes through
                                        // the host cast to ActivityManager. Only onGranted opens
                                        // the camera, with code 101; the settings and cancel paths
                                        // just log.
                                        int ret = imagePicker.hasPermission((MainActivity) getActivity(), "android.permission.CAMERA");
                                        if (ret == 0) {
                                            imagePicker.dismissDialog();
                                        }
                                        //拍摄获取图片
                                        ((ActivityManager) getActivity()).requestPermission("android.permission.CAMERA", "0", new PermissionCallback() {
                                            @Override
                                            public void onSettings() {
                                                Log.e("msg", "goToSet");
                                            }

                                            @Override
                                            public void onGranted() {
                                                // ACTION_IMAGE_CAPTURE without an output location
                                                // returns a small bitmap in the "data" extra, which
                                                // onActivityResult reads for code 101.
                                                Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                                startActivityForResult(intentPhoto, 101);
                                            }

                                            @Override
                                            public void cancel() {
                                                Log.e("msg", "cancel");
                                            }
                                        });


                                    }

                                });
                            }
                        });
                    } else if ("1".equals(verifyStatus)) {
                        // An empty image source skips the undo dialog, so nothing appears for this
                        // status.
                        if (!TextUtils.isEmpty(auditPic)) {
                            imagePicker.showUndoDialog(auditPic, new TeacherAuditController.UndoAuditCallback() {
                                @Override
                                public void onUndo() {
                                    // Undo calls cancelTeacherVerify, and the dialog closes only if
                                    // that succeeds.
                                    restoreAvatar();
                                }
                            });
                        }
                    } else if ("2".equals(verifyStatus)) {
                        imagePicker.showReviewingDialog();
                    } else if ("3".equals(verifyStatus)) {
                        // A status "3" answer with over_limit set only shows the waiting dialog
                        // and offers no resubmit.
                        if (overLimit) {
                            imagePicker.showAwaitingDialog();
                        } else {
                            imagePicker.showSubmitAgainDialog(auditPic, new TeacherAuditController.SubmitAgainCallback() {
                                @Override
                                public void onSubmitAgain() {

                                    imagePicker.showPhotoPickerDialog(new TeacherAuditController.UploadPhotoCallback() {
                                        @Override
                                        public void onPhotoAblum() {
                                            //在本地图库里挑选图片
                                            Intent intentImage = new Intent(Intent.ACTION_PICK);
                                            // Unlike the first upload, the resubmit gallery pick
                                            // uses ACTION_PICK with an image type on every device.
                                            // The request code is the same 100.
                                            intentImage.setType("image/*");
                                            startActivityForResult(intentImage, 100);
                                        }

                                        @Override
                                        public void onShoot() {
                                            int ret = imagePicker.hasPermission((MainActivity) getActivity(), "android.permission.CAMERA");
                                            if (ret == 0) {
                                                imagePicker.dismissDialog();
                                            }
                                            //拍摄获取图片
                                            ((ActivityManager) getActivity()).requestPermission("android.permission.CAMERA", "0", new PermissionCallback() {
                                                @Override
                                                public void onSettings() {
                                                    Log.e("msg", "goToSet");
                                                }

                                                @Override
                                                public void onGranted() {
                                                    Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                    startActivityForResult(intentPhoto, 101);
                                                }

                                                @Override
                                                public void cancel() {
                                                    Log.e("msg", "cancel");
                                                }
                                            });
                                        }

                                    });
                                }
                            });
                        }
                    }
                }
            }

            // A failed status load toasts the message as received, and no dialog opens.
            @Override
            public void onError(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 请求验证信息
     *
     * @param checkType
     */
    private void checkVerifyAndOpen(final int checkType) {

        // Feature gate for unverified teachers: only status "2" opens the feature chosen by
        // checkType, and any other status sends the user to AccountVerifyActivity with 3. Here "2"
        // unlocks features, whereas checkVerifyAndPickPhoto answers "2" with showReviewingDialog.
        // The tiles pass 4 for tile 2 and 3 for tile 7, so tile ids and checkType values differ.
        imagePicker.loadVerifyInfo(new TeacherAuditController.VerifyCallback() {
            @Override
            public void onVerified(TeacherVerifyInfoBean mVerifyInfoBean) {
                if (mVerifyInfoBean != null) {
                    String verifyStatus = mVerifyInfoBean.getVerify().getStatus();
                    if ("2".equals(verifyStatus)) {

                        switch (checkType) {
                            case 2://课本资源下载
                                // Resource download opens only when the stored versionId is
                                // non-empty and not "20"; otherwise a toast is shown and nothing
                                // opens.
                                if (TextUtils.isEmpty(prefs.getString2("versionId")) || prefs.getString2("versionId").equals("20")) {
                                    ToastUtil.showToastSafe(getContext(), "敬请期待");
                                } else {
                                    Intent intent = new Intent(getActivity(), ResourceDownloadActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 3://微课学习
                                MicroLearningActivity.start(getActivity());
                                break;
                            case 4://微课资源
                                MicroLessonActivity.start(getActivity());
                                break;
                            // Cases 11 and 12 open the addresses returned by MyApplication's
                            // getDetail and getReport in an ACTION_VIEW intent.
                            case 11:
                                Uri uri = Uri.parse(MyApplication.getInstance().getDetail());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                break;
                            case 12:
                                Uri uri2 = Uri.parse(MyApplication.getInstance().getReport());
                                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                                startActivity(intent2);
                                break;
                        }
                    } else {
                        AccountVerifyActivity.start(getContext(), 3);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is inflated without a parent. bindViews must run before initData, because
        // initUserInfo writes to the views it finds.
        rootView = View.inflate(getContext(), R.layout.fragment_mine_redesign, null);

        bindViews();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Both handlers are cleared and set to null, and any open loading dialog is closed, before
        // super.onDestroy runs.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(null);
            countdownHandler = null;
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(null);
            refreshHandler = null;
        }
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Only the background image and the profile area go to this fragment's onClick. The message
     * and settings icons get their own listeners in initUserInfo.
     */
    private void bindViews() {
        greetingText = rootView.findViewById(R.id.mine2_tv_name);
        idText = rootView.findViewById(R.id.mine2_tv_uid);
        backgroundImage = rootView.findViewById(R.id.iv_backgroumd);
        topRecycler = rootView.findViewById(R.id.xun_zong_zi_yuan);
        middleRecycler = rootView.findViewById(R.id.gui_miao_shi_jian);
        bottomRecycler = rootView.findViewById(R.id.wo_de_gong_ju);
        messageIcon = rootView.findViewById(R.id.mine2_msg);
        settingsIcon = rootView.findViewById(R.id.mine2_setting);
        profileLayout = rootView.findViewById(R.id.rl_person);
        backgroundImage.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
    }

    /**
     * Runs on creation and again from refreshHandler, so every refresh rebuilds the user info, the
     * tile lists and adapters, the helpers and the downloader.
     */
    private void initData() {
        initUserInfo();
        apkDownloader = new AppUpdater(getContext());
    }

    /**
     * prefs and app are assigned first, because every step below reads one of them.
     */
    private void initUserInfo() {
        prefs = new SharedPrefsHelper(getContext());
        app = MyApplication.getInstance();
        // The greeting and the ID change only when a userName is stored; otherwise both keep the
        // layout's text.
        if (!TextUtils.isEmpty(prefs.getString2("userName"))) {
            // Format user display name
            String user_name = prefs.getString2("userName").trim();
            // A stored name that contains neither "老师" nor "教师" gets "老师" appended before it goes
            // into the greeting. A name that already has either title is used as it is.
            if(user_name.indexOf("老师")<0&&user_name.indexOf("教师")<0){
                user_name = user_name+"老师";
            }
            // Determine time of day
            Calendar date = Calendar.getInstance();
            // Hours 0 to 11 give the morning greeting and 12 to 23 the afternoon one, so 11:59 is
            // morning and 12:00 is afternoon.
            int currentHour = date.get(Calendar.HOUR_OF_DAY);
            // Morning range
            if (currentHour >= 0 && currentHour < 12) {
                Log.d("Time", "当前时间是上午");
                greetingText.setText("上午好," + user_name + "~");
            } else {
                Log.d("Time", "当前时间是下午");
                greetingText.setText("下午好," + user_name + "~");
            }

            idText.setText("ID:" + MyApplication.getUserId());
        }

        // The database handles, bind helper, certificate controller and HttpApi are created here,
        // before initModeLists, which starts a bind check through wechatBindHelper.
        writableDb = MyApplication.getInstance().getWritableDatabase();
        readableDb = MyApplication.getInstance().getReadableDatabase();
        wechatBindHelper = new WeChatBinder(getContext());
        new GroupQrcodeHelper(getContext());
        imagePicker = new TeacherAuditController(getContext());
        dataRepository = HttpApi.getInstance(getContext());

        // initModeLists builds new lists and adapters each time. The unread and promotion badges
        // are then applied, and the loading dialog is built.
        initModeLists();
        refreshBadges();
        checkPromoBadge();
        initProgressDialog();
        messageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, MessageCenterActivity.class);
                startActivity(intent);
            }
        });
        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, PersonSecondActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The dialog cannot be closed by the back key or by an outside touch; only code dismisses it.
     */
    private void initProgressDialog() {
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setTitle("请稍等");
        loadingDialog.setMessage("正在加载数据...");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Fills the three tile lists with the ids that the click listeners below switch on. Tile 21 is
     * added from the bind-check callback, so it lands before or after tiles 4, 8 and 17 depending
     * on when that callback runs. loadCorrectionState, which may add tile 15, starts only from
     * that callback.
     */
    private void initModeLists() {
        mineModes = new ArrayList<>();
        topModes = new ArrayList<>();
        middleModes = new ArrayList<>();
        bottomModes = new ArrayList<>();

        topModes.add(new MineModeBean(2,2, "微课学习", R.drawable.ic_mine_new_classes,false, ""));
        topModes.add(new MineModeBean(18,18, "智慧教研", R.drawable.ic_misc,false, ""));
        topModes.add(new MineModeBean(6,6, "直播课堂", R.drawable.ic_mine_live,true, ""));

        middleModes.add(new MineModeBean(7,7, "微课学情", R.drawable.ic_teaching_research,false, ""));
        middleModes.add(new MineModeBean(16,16, "学习报告", R.drawable.ic_class_behavior,false, ""));

        bottomModes.add(new MineModeBean(1,1, "个人信息",R.drawable.ic_information,false, ""));

        // Both outcomes add tile 21 with a label for the bind state and then check the marking
        // role. A failed check also swaps the background image and counts as unbound.
        wechatBindHelper.checkBound(new WeChatBinder.BindCallback() {
            @Override
            public void onResult(boolean isBound) {
                if (isBound) {
                    bottomModes.add(new MineModeBean(21,21, "微信已绑定", R.drawable.ic_mine_wechat,false, ""));
                    wechatBound = true;
                } else {
                    bottomModes.add(new MineModeBean(21,21, "微信未绑定", R.drawable.ic_mine_wechat,false, ""));
                    wechatBound = false;
                }
                loadCorrectionState();
            }

            @Override
            public void onFail(String msg) {
                backgroundImage.setBackgroundResource(R.drawable.ic_mine_wechat_active);
                bottomModes.add(new MineModeBean(21,21,"微信未绑定", R.drawable.ic_mine_wechat,false, ""));
                wechatBound = false;
                loadCorrectionState();
            }
        });


        bottomModes.add(new MineModeBean(4,4, "账户安全", R.drawable.ic_mine_accout_secure,false, ""));
        bottomModes.add(new MineModeBean(8,8, "教师资格证", R.drawable.ic_mine_pass,false, ""));

        // Exam lookup tile 17 appears only when the "isExamLookup" flag in the "my_isExamLookup"
        // preferences file is true.
        SharedPreferences preferences = mainActivity.getSharedPreferences("my_isExamLookup", MainActivity.MODE_PRIVATE);
        boolean isExamLookup = preferences.getBoolean("isExamLookup", false);
        if (isExamLookup) {
            bottomModes.add(new MineModeBean(17,17, "试卷按id查找", R.drawable.ic_shelves_list_red,false, ""));
        }

        topModeAdapter = new MineModeAdapter(mainActivity, topModes);
        middleModeAdapter = new MineModeAdapter(mainActivity, middleModes);
        bottomModeAdapter = new MineModeAdapter(mainActivity, bottomModes);

        // Each grid has four columns, so a list with more than four tiles wraps to another row.
        topRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        middleRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        bottomRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        topRecycler.setAdapter(topModeAdapter);
        middleRecycler.setAdapter(middleModeAdapter);
        bottomRecycler.setAdapter(bottomModeAdapter);

        // Top tiles. 18 opens the notebook screen. 2 opens micro lessons directly for verified
        // teachers and through checkVerifyAndOpen(4) for unverified ones. 6 asks the host for
        // READ_PHONE_STATE before opening live class; a denial or a settings detour does nothing.
        topModeAdapter.setModeClickListener(new MineModeAdapter.ModeClickListener() {
            @Override
            public void onModeClick(int mode) {
                switch (mode) {
                    case 18://智慧教研
                        startActivity(new Intent(getActivity(), TeachingNotebookActivity.class));
                        break;
                    case 2://微课学习
                        if (MyApplication.getInstance().isUnverifyTeacher()) {
                            checkVerifyAndOpen(4);
                        } else {
                            MicroLessonActivity.start(mainActivity);
                        }
                        break;
                    case 6://直播课堂
                        ((ActivityManager) getActivity()).requestPermission("android.permission.READ_PHONE_STATE", "0", new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                startActivity(new Intent(getActivity(), LiveClassActivity.class));
                            }

                            @Override
                            public void onSettings() {

                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        break;
                }
            }
        });

        // Middle tiles. 7 opens micro learning, gated through checkVerifyAndOpen(3) for unverified
        // teachers, and 16 opens the learning report without a gate.
        middleModeAdapter.setModeClickListener(new MineModeAdapter.ModeClickListener() {
            @Override
            public void onModeClick(int mode) {
                switch (mode) {
                    case 7://微课学情
                        if (MyApplication.getInstance().isUnverifyTeacher()) {
                            checkVerifyAndOpen(3);
                        } else {
                            MicroLearningActivity.start(mainActivity);
                        }
                        break;
                    case 16://学习报告
                       Intent intent = new Intent(getActivity(), LearnReportActivity.class);
                        startActivity(intent);
                        break;

                }
            }
        });

        bottomModeAdapter.setModeClickListener(new MineModeAdapter.ModeClickListener() {
            @Override
            public void onModeClick(int mode) {
                switch (mode) {
                    case 1://个人信息
                        // Loads the user details with "1". An answer with user info fills the
                        // popup from the server. A null answer, or one without user info, falls
                        // back to the local tables, and a failure is toasted.
                        new UserDetailLoader(getActivity()).loadUserDetail(String.valueOf(1), new UserDetailLoader.UserDetailCallback() {
                            @Override
                            public void onSuccess(UserDetailInfoBean userDetailInfoBean) {
                                userDetail = userDetailInfoBean;
                                if (userDetail != null && userDetail.getUserInfo() != null) {
                                    showProfileFromServer(userDetail);
                                } else {
                                    showEditProfilePopup();
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    case 4://账户安全
                        startActivity(new Intent(mainActivity, AccountSecurityActivity.class));
                        break;
                    case 8://教师资格证
                        // Same storage gate as onUpdate, applied to the certificate. Outside API
                        // 22 to 29 permission stays granted, and API 30 and up needs all-files
                        // access. A refusal closes the controller's dialog and shows the all-files
                        // popup. The return inside the switch leaves onModeClick.
                        int permission = 0;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            permission = androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                        }

                        boolean overGate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
                        if (overGate) {
                            if (!Environment.isExternalStorageManager()) {
                                imagePicker.dismissDialog();
                                showAllFilesPermissionDialog();
                                return;
                            }
                        }

                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            imagePicker.dismissDialog();
                            showAllFilesPermissionDialog();
                        } else {
                            pickImageOrCheckPermission();
                        }

                        break;

                    case 21://微信绑定
                        // Binding is offered only while the account is unbound; when bound, the
                        // tile does nothing.
                        if (!wechatBound) {
                            wechatBindHelper.showBindShare();
                        }
                        break;
                    case 17:
                        Intent intent17 = new Intent(getActivity(), FindExamPaperActivity.class);
                        startActivity(intent17);
                        break;
                    case 15://爱批改
                        openLoveMarkQr();
                        break;
                }
            }
        });
    }

    /**
     * Teachers not flagged as unverified only see the reviewing dialog. Unverified ones go through
     * the status check and the upload flow.
     */
    private void pickImageOrCheckPermission() {
        if (!MyApplication.getInstance().isUnverifyTeacher()) {
            imagePicker.showReviewingDialog();
            return;
        }
        checkVerifyAndPickPhoto();
    }

    /**
     * Both variants start the settings screen from the activity, so the result with code 101
     * reaches the activity's onActivityResult rather than this fragment's. This variant uses the
     * attached mainActivity, and the next one uses getActivity().
     */
    private void openAllFilesSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        mainActivity.startActivityForResult(intent, storagePermissionRequestCode);
    }

    private void openAllFilesSettingsFragment() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        getActivity().startActivityForResult(intent, storagePermissionRequestCode);
    }

    /**
     * Fills the profile popup from the local SQLite tables, and each lookup keeps the last row it
     * reads. The popup opens in view mode with the picker buttons routed to onClick. onClick's
     * switch has no case for them, so they do nothing until the edit button calls
     * setRegionClickListeners.
     */
    private void showEditProfilePopup() {
        this.editing = true;
        localDbHelper = new VersionRepository(getActivity());
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.window_edit_user_data, null);
        this.editPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View cancelBtn1 = rootView.findViewById(R.id.btn_Cancel1);
        View cancelBtn2 = rootView.findViewById(R.id.btn_Cancel2);
        final EditText snEdit = rootView.findViewById(R.id.et_sn);
        final EditText usernameEdit = rootView.findViewById(R.id.et_username);
        final EditText userIdEdit = rootView.findViewById(R.id.et_userid);
        final EditText passwordEdit = rootView.findViewById(R.id.et_password);
        final EditText schoolEdit = rootView.findViewById(R.id.et_school);
        final EditText gradeEdit = rootView.findViewById(R.id.et_grade);
        this.nameEdit = rootView.findViewById(R.id.et_name);
        this.emailEdit = rootView.findViewById(R.id.et_email);
        this.phoneEdit = rootView.findViewById(R.id.et_phone);
        ImageView closeBtn = rootView.findViewById(R.id.iv_close);
        TextView editText = rootView.findViewById(R.id.tv_edit);
        final LinearLayout saveLayout = rootView.findViewById(R.id.ll_send);
        LinearLayout provinceLayout = rootView.findViewById(R.id.ll_Province);
        LinearLayout cityLayout = rootView.findViewById(R.id.ll_City);
        LinearLayout districtiLayout = rootView.findViewById(R.id.ll_district);
        LinearLayout schoolTypeiLayout = rootView.findViewById(R.id.ll_school_Type);
        LinearLayout schoolLayout = rootView.findViewById(R.id.ll_school);
        LinearLayout gradeLayout = rootView.findViewById(R.id.ll_grade);
        provinceButton1 = (Button) rootView.findViewById(R.id.btn_Province1);
        cityButton2 = (Button) rootView.findViewById(R.id.btn_City);
        districtButton3 = (Button) rootView.findViewById(R.id.btn_district2);
        schoolTypeButton1 = (Button) rootView.findViewById(R.id.btn_school_Type);
        schoolButton1 = (Button) rootView.findViewById(R.id.btn_school);
        gradeButton1 = (Button) rootView.findViewById(R.id.btn_grade);
        classButton1 = (Button) rootView.findViewById(R.id.btn_class);
        versionButton1 = (Button) rootView.findViewById(R.id.btn_version);
        textbookButton1 = (Button) rootView.findViewById(R.id.btn_retbook);
        provinceButton1.setOnClickListener(this);
        cityButton2.setOnClickListener(this);
        schoolTypeButton1.setOnClickListener(this);
        schoolButton1.setOnClickListener(this);
        districtButton3.setOnClickListener(this);
        versionButton1.setOnClickListener(this);
        gradeButton1.setOnClickListener(this);
        classButton1.setOnClickListener(this);
        cancelBtn1.setOnClickListener(this);
        cancelBtn2.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        // The edit button toggles modes. From view mode it hides the save area, makes the three
        // text fields editable and attaches the pickers. From edit mode it calls saveProfile; only
        // a true result returns to view mode and removes the listeners from all nine picker
        // buttons, so a failed check leaves the user editing.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (editing) {
                    saveLayout.setVisibility(View.GONE);
                    ((TextView) v).setText("保存");
                    setFieldEditable(phoneEdit, Boolean.valueOf(true));
                    setFieldEditable(emailEdit, Boolean.valueOf(true));
                    setFieldEditable(nameEdit, Boolean.valueOf(true));
                    editing = false;
                    setRegionClickListeners();

                } else {
                    if (saveProfile()) {
                        saveLayout.setVisibility(View.VISIBLE);
                        ((TextView) v).setText("修改");
                        editing = true;
                        setFieldEditable(nameEdit, Boolean.valueOf(false));
                        setFieldEditable(emailEdit, Boolean.valueOf(false));
                        setFieldEditable(phoneEdit, Boolean.valueOf(false));
                        userIdEdit.setHint("");
                        nameEdit.setHint("");
                        emailEdit.setHint("");
                        phoneEdit.setHint("");
                        provinceButton1.setOnClickListener(null);
                        cityButton2.setOnClickListener(null);
                        districtButton3.setOnClickListener(null);
                        schoolTypeButton1.setOnClickListener(null);
                        schoolButton1.setOnClickListener(null);
                        gradeButton1.setOnClickListener(null);
                        classButton1.setOnClickListener(null);
                        versionButton1.setOnClickListener(null);
                        textbookButton1.setOnClickListener(null);
                    }
                }
            }
        });

        String user_id = MyApplication.getUserId();
        Log.i("comdz", "user_id=" + user_id);
        // The serial comes from ts_user_sn, and when several rows match, the last one read wins.
        String snSql = "Select * from ts_user_sn where user_id  = " + user_id;
        Cursor snCursor = writableDb.rawQuery(snSql, null);
        String sn = "";
        while (snCursor.moveToNext()) {
            sn = snCursor.getString(snCursor.getColumnIndex("sn"));
        }
        snCursor.close();
        // 只显示序列号首尾各五位
        if (sn.length() > 5) {
            // Example: "ABCDEFGHIJKLMNOPQRST" becomes "ABCDE-*****-*****-*****-PQRST". From 6 to
            // 10 characters the two ends overlap, so "ABCDEFGH" gives
            // "ABCDE-*****-*****-*****-DEFGH", and five or fewer characters are shown whole.
            sn = sn.substring(0, 5) + "-*****-*****-*****-" + sn.substring(sn.length() - 5);
        }

        // Name, phone, email and username come from ts_user and stay empty strings when no row
        // matches.
        String userSql = "Select * from ts_user where id  = " + user_id;
        Cursor userCursor = writableDb.rawQuery(userSql, null);
        String name = "";
        String phone = "";
        String email = "";
        String username = "";
        while (userCursor.moveToNext()) {
            phone = userCursor.getString(userCursor.getColumnIndex("phone"));
            email = userCursor.getString(userCursor.getColumnIndex("email"));
            username = userCursor.getString(userCursor.getColumnIndex("username"));
            name = userCursor.getString(userCursor.getColumnIndex("name"));
        }
        userCursor.close();

        String expandSql = "Select * from ts_user_expand where user_id  = " + user_id;
        Cursor expandCursor = writableDb.rawQuery(expandSql, null);
        String class_none = "";
        String schoolname = "";
        while (expandCursor.moveToNext()) {
            provinceId = expandCursor.getString(expandCursor.getColumnIndex("province_id"));
            cityId = expandCursor.getString(expandCursor.getColumnIndex("city_id"));
            zoneId = expandCursor.getString(expandCursor.getColumnIndex("zone_id"));
            schoolId = expandCursor.getString(expandCursor.getColumnIndex("school_id"));
            // A school-by-id request goes out for every expand row, and its answer arrives later.
            // It sets schoolTypeCode, schoolType and the type button: "1" and "2" map to their
            // names, and any other code, "3" included, shows the third name. An error is ignored.
            HttpApi.getInstance(getActivity()).fetchSchoolById(schoolId, new HttpApi.SchoolByIdCallback() {
                @Override
                public void onSchoolLoaded(SchoolByIdBean schoolByIdBean) {
                    String school_type = schoolByIdBean.getSchool_type();
                    schoolTypeCode = school_type;
                    schoolType = Integer.parseInt(school_type);
                    String schoolTypeName = school_type.equals("1") ? "小学"
                            : school_type.equals("2") ? "初中" : "高中";
                    schoolTypeButton1.setText(schoolTypeName);
                }

                @Override
                public void OnHttpError() {
                }
            });
            schoolname = expandCursor.getString(expandCursor.getColumnIndex("school_name"));
            gradeId = expandCursor.getString(expandCursor.getColumnIndex("grade_id"));
            classId = expandCursor.getString(expandCursor.getColumnIndex("class_id"));
            class_none = expandCursor.getString(expandCursor.getColumnIndex("class_name"));
        }
        expandCursor.close();
        className = class_none;

        // Each region name is looked up only for a non-empty id. No id gives "暂无", while an id
        // with no matching row leaves an empty name.
        String provinceName;
        if (provinceId != null && !"".equals(provinceId)) {
            String querySQL = "Select ProvinceName from ts_provinces where ProvinceId  = " + provinceId;
            Cursor cursor = readableDb.rawQuery(querySQL, null);
            provinceName = "";
            while (cursor.moveToNext()) {
                provinceName = cursor.getString(0);
            }
            cursor.close();
        } else {
            provinceName = "暂无";
        }

        String cityName;
        if (cityId != null && !"".equals(cityId)) {
            String querySQL = "Select CityName from ts_cities where CityId  = " + cityId;
            Cursor cursor = readableDb.rawQuery(querySQL, null);
            cityName = "";
            while (cursor.moveToNext()) {
                cityName = cursor.getString(0);
            }
            cursor.close();
        } else {
            cityName = "暂无";
        }

        String zoneName;
        if (zoneId != null && !"".equals(zoneId)) {
            String querySQL = "Select ZoneName from ts_zones where ZoneId  = " + zoneId;
            Cursor cursor = readableDb.rawQuery(querySQL, null);
            zoneName = "";
            while (cursor.moveToNext()) {
                zoneName = cursor.getString(0);
            }
            cursor.close();
        } else {
            zoneName = "暂无";
        }

        String gradeName;
        if (gradeId != null && !"".equals(gradeId)) {
            String querySQL = "Select GradeName from ts_grade_real where RealGradeId  = " + gradeId;
            Cursor cursor = readableDb.rawQuery(querySQL, null);
            gradeName = "";
            while (cursor.moveToNext()) {
                gradeName = cursor.getString(0);
                // Text after "年级" is cut off, so a stored "三年级上册" becomes "三年级".
                if (gradeName.indexOf("年级") >= 0) {
                    gradeName = gradeName.substring(0, gradeName.indexOf("年级") + 2);
                }
            }
            cursor.close();
        } else {
            gradeName = "暂无年级";
        }

        // Builds the class label: an empty name becomes "暂无班级", and a name without "班" is wrapped,
        // so "3" becomes "(3)班". className already holds the raw name, so a save does not send
        // this label.
        if (TextUtils.isEmpty(class_none)) {
            class_none = "暂无班级";
        } else if (class_none.indexOf("班") < 0) {
            class_none = "(" + class_none + ")班";
        }

        if (TextUtils.isEmpty(gradeName)) {
            gradeName = "暂无年级";
        }

        // The version name comes from the local record for the app's alias id and keeps its
        // previous value when no record exists. The textbook label parses bookGradeId, so that
        // stored value must be numeric.
        versionRecordId = app.getAliasId();
        VersionSelectBean versionBean = localDbHelper.getVersionById(versionRecordId);
        if (versionBean != null) {
            versionName = versionBean.getName();
        }
        bookGradeId = app.getDeviceId();
        versionId = app.getVersionId();
        snEdit.setText(sn);
        usernameEdit.setText(username);
        userIdEdit.setText(user_id);
        provinceButton1.setText("" + provinceName);
        cityButton2.setText("" + cityName);
        districtButton3.setText("" + zoneName);
        versionButton1.setText(versionName);
        textbookButton1.setText(localDbHelper.getGradeAbbreviation(Integer.parseInt(bookGradeId)));
        schoolButton1.setText("" + schoolname);
        gradeButton1.setText("" + gradeName);
        classButton1.setText("" + class_none);
        schoolEdit.setText(Html.fromHtml(" <font color=\"#808080\">" + schoolname + "</font>"));
        // gradeEdit joins the two ids without a separator, so grade "3" and class "12" show as
        // "312".
        gradeEdit.setText(Html.fromHtml(" <font color=\"#808080\">" + gradeId + classId + "</font>"));
        // The local name is written back to the userName preference that initUserInfo uses for the
        // greeting.
        prefs.putString("userName", name);
        nameEdit.setText(Html.fromHtml(" <font color=\"#808080\">" + name + "</font>"));
        emailEdit.setText(Html.fromHtml(" <font color=\"#808080\">" + email + "</font>"));
        phoneEdit.setText(Html.fromHtml(" <font color=\"#808080\">" + phone + "</font>"));
        // The popup is focusable, has a transparent background and ignores outside touches. The
        // window behind is dimmed to half alpha after the popup is shown, and the dismiss listener
        // restores full alpha and clears the dim flag.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        editPopup.setBackgroundDrawable(cd);
        editPopup.setOutsideTouchable(false);
        editPopup.setFocusable(true);
        editPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        if (!TextUtils.isEmpty(prefs.getString2("username"))) {
            prefs.getString2("username");
            prefs.getString2("password");
        }
        editPopup.showAtLocation(this.rootView, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * The same popup as showEditProfilePopup, filled from the server's user info. A missing grade
     * name or a missing or non-numeric school type leaves that field empty. The whole fill runs
     * inside a try block. Any other exception is reported to CrashReport, and the popup is then
     * never shown because showAtLocation comes last.
     */
    private void showProfileFromServer(UserDetailInfoBean bean) {
        this.editing = true;
        localDbHelper = new VersionRepository(getActivity());
        // The view setup matches showEditProfilePopup, including the reassignment of rootView;
        // only the fill below differs.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.window_edit_user_data, null);
        this.editPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View cancelBtn1 = rootView.findViewById(R.id.btn_Cancel1);
        View cancelBtn2 = rootView.findViewById(R.id.btn_Cancel2);
        final EditText snEdit = rootView.findViewById(R.id.et_sn);
        final EditText usernameEdit = rootView.findViewById(R.id.et_username);
        final EditText userIdEdit = rootView.findViewById(R.id.et_userid);
        final EditText passwordEdit = rootView.findViewById(R.id.et_password);
        final EditText schoolEdit = rootView.findViewById(R.id.et_school);
        final EditText gradeEdit = rootView.findViewById(R.id.et_grade);
        this.nameEdit = rootView.findViewById(R.id.et_name);
        this.emailEdit = rootView.findViewById(R.id.et_email);
        this.phoneEdit = rootView.findViewById(R.id.et_phone);
        ImageView closeBtn = rootView.findViewById(R.id.iv_close);
        TextView editText = rootView.findViewById(R.id.tv_edit);
        final LinearLayout saveLayout = rootView.findViewById(R.id.ll_send);
        LinearLayout provinceLayout = rootView.findViewById(R.id.ll_Province);
        LinearLayout cityLayout = rootView.findViewById(R.id.ll_City);
        LinearLayout districtiLayout = rootView.findViewById(R.id.ll_district);
        LinearLayout schoolTypeiLayout = rootView.findViewById(R.id.ll_school_Type);
        LinearLayout schoolLayout = rootView.findViewById(R.id.ll_school);
        LinearLayout gradeLayout = rootView.findViewById(R.id.ll_grade);
        provinceButton1 = (Button) rootView.findViewById(R.id.btn_Province1);
        cityButton2 = (Button) rootView.findViewById(R.id.btn_City);
        districtButton3 = (Button) rootView.findViewById(R.id.btn_district2);
        schoolTypeButton1 = (Button) rootView.findViewById(R.id.btn_school_Type);
        schoolButton1 = (Button) rootView.findViewById(R.id.btn_school);
        gradeButton1 = (Button) rootView.findViewById(R.id.btn_grade);
        classButton1 = (Button) rootView.findViewById(R.id.btn_class);
        versionButton1 = (Button) rootView.findViewById(R.id.btn_version);
        textbookButton1 = (Button) rootView.findViewById(R.id.btn_retbook);
        provinceButton1.setOnClickListener(this);
        cityButton2.setOnClickListener(this);
        schoolTypeButton1.setOnClickListener(this);
        schoolButton1.setOnClickListener(this);
        districtButton3.setOnClickListener(this);
        versionButton1.setOnClickListener(this);
        gradeButton1.setOnClickListener(this);
        classButton1.setOnClickListener(this);
        cancelBtn1.setOnClickListener(this);
        cancelBtn2.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        // Same toggle as the local popup: a false result from saveProfile keeps edit mode and the
        // picker listeners.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (editing) {
                    saveLayout.setVisibility(View.GONE);
                    ((TextView) v).setText("保存");
                    setFieldEditable(phoneEdit, Boolean.valueOf(true));
                    setFieldEditable(emailEdit, Boolean.valueOf(true));
                    setFieldEditable(nameEdit, Boolean.valueOf(true));
                    editing = false;
                    setRegionClickListeners();

                } else {
                    if (saveProfile()) {
                        saveLayout.setVisibility(View.VISIBLE);
                        ((TextView) v).setText("修改");
                        editing = true;
                        setFieldEditable(nameEdit, Boolean.valueOf(false));
                        setFieldEditable(emailEdit, Boolean.valueOf(false));
                        setFieldEditable(phoneEdit, Boolean.valueOf(false));
                        userIdEdit.setHint("");
                        nameEdit.setHint("");
                        emailEdit.setHint("");
                        phoneEdit.setHint("");
                        provinceButton1.setOnClickListener(null);
                        cityButton2.setOnClickListener(null);
                        districtButton3.setOnClickListener(null);
                        schoolTypeButton1.setOnClickListener(null);
                        schoolButton1.setOnClickListener(null);
                        gradeButton1.setOnClickListener(null);
                        classButton1.setOnClickListener(null);
                        versionButton1.setOnClickListener(null);
                        textbookButton1.setOnClickListener(null);
                    }
                }
            }
        });

        try {
            UserDetailInfoBean.UserInfo userInfo = bean.getUserInfo();
            String user_id = MyApplication.getUserId();

            for (int i = 0; i < userInfo.getSns().size(); i++) {
                if (user_id.equals(userInfo.getSns().get(i).getUserId())) {
                    userInfo.getSns().get(i).getSn();
                }
            }

            // The server's ids replace whatever an earlier fill or pick left in the shared fields.
            provinceId = userInfo.getPid();
            cityId = userInfo.getCid();
            zoneId = userInfo.getZid();
            schoolId = userInfo.getSid();
            userInfo.getSname();
            gradeId = userInfo.getGradeId();
            classId = userInfo.getCid();
            String class_none = userInfo.getCzname();
            className = class_none;
            String versionSchoolType = userInfo.getVersionSchoolType();
            schoolTypeCode = versionSchoolType;
            // A null or non-numeric versionSchoolType leaves schoolType and the button as they are.
            if (versionSchoolType != null && versionSchoolType.matches("\\d+")) {
                schoolType = Integer.parseInt(versionSchoolType);
                String schoolTypeName = versionSchoolType.equals("1") ? "小学"
                        : versionSchoolType.equals("2") ? "初中" : "高中";
                schoolTypeButton1.setText(schoolTypeName);
            }

            if (provinceId != null && !"".equals(provinceId)) {
                userInfo.getPname();
            }
            if (cityId != null && !"".equals(cityId)) {
                userInfo.getCname();
            }
            if (zoneId != null && !"".equals(zoneId)) {
                userInfo.getZname();
            }

            String gradeName;
            if (gradeId != null && !"".equals(gradeId)) {
                gradeName = userInfo.getGname();
                if (gradeName != null && gradeName.indexOf("年级") >= 0) {
                    gradeName = gradeName.substring(0, gradeName.indexOf("年级") + 2);
                }
            } else {
                gradeName = "暂无年级";
            }

            if (!TextUtils.isEmpty(class_none) && class_none.indexOf("班") < 0) {
                String classLabel = "(" + class_none + ")班";
            }

            TextUtils.isEmpty(gradeName);

            Log.i("comdz", "user_id=" + user_id);

            // versionName takes the server's version name when one is given. The record id,
            // textbook grade and version id still come from MyApplication, as in the local fill.
            versionRecordId = app.getAliasId();
            if (userInfo.getVaname() != null) {
                versionName = userInfo.getVaname();
            }
            bookGradeId = app.getDeviceId();
            versionId = app.getVersionId();
            // The serial field shows the first entry's serial in full, without masking, and an
            // empty string when the list is null or empty.
            if (userInfo.getSns() != null && userInfo.getSns().size() > 0) {
                snEdit.setText("" + userInfo.getSns().get(0).getSn());
            } else {
                snEdit.setText("");
            }
            usernameEdit.setText(userInfo.getUsername());
            userIdEdit.setText(userInfo.getUserId());
            // The region buttons prepend an empty string, so a null name shows as the text "null".
            // The school, grade, class and version buttons are given the server's values directly.
            provinceButton1.setText("" + userInfo.getPname());
            cityButton2.setText("" + userInfo.getCname());
            districtButton3.setText("" + userInfo.getZname());
            versionButton1.setText(userInfo.getVaname());
            textbookButton1.setText(localDbHelper.getGradeAbbreviation(Integer.parseInt(bookGradeId)));
            schoolButton1.setText(userInfo.getSname());
            gradeButton1.setText(userInfo.getGname());
            classButton1.setText(userInfo.getCzname());
            schoolEdit.setText(Html.fromHtml(" <font color=\"#808080\">" + userInfo.getSname() + "</font>"));
            if (userInfo.getSns() != null && userInfo.getSns().size() > 0) {
                // When serials exist, this grey field shows the first serial; only without them
                // does it show the grade and class ids joined.
                gradeEdit.setText(Html.fromHtml(" <font color=\"#808080\">" + userInfo.getSns().get(0).getSn() + "</font>"));
            } else {
                gradeEdit.setText(Html.fromHtml(" <font color=\"#808080\">" + gradeId + classId + "</font>"));
            }
            prefs.putString("userName", userInfo.getName());
            nameEdit.setText(Html.fromHtml(" <font color=\"#808080\">" + userInfo.getName() + "</font>"));
            phoneEdit.setText(Html.fromHtml(" <font color=\"#808080\">" + userInfo.getMobile() + "</font>"));
            // Email is read from the local ts_user row, not the server, with the user id bound as
            // a parameter. ifnull turns a null column into an empty string, and finding no row
            // also gives an empty string.
            Cursor emailCursor = writableDb.rawQuery("Select ifnull(email, '') from ts_user where id = ?", new String[]{user_id});
            emailEdit.setText(Html.fromHtml(" <font color=\"#808080\">" + (emailCursor.moveToFirst() ? emailCursor.getString(0) : "") + "</font>"));
            emailCursor.close();
            ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
            editPopup.setBackgroundDrawable(cd);
            editPopup.setOutsideTouchable(false);
            editPopup.setFocusable(true);
            editPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(lp);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            });
            if (!TextUtils.isEmpty(prefs.getString2("username"))) {
                prefs.getString2("username");
                prefs.getString2("password");
            }
            editPopup.showAtLocation(this.rootView, Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.5f;
            getActivity().getWindow().setAttributes(lp);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception exception) {
            CrashReport.postCatchedException(exception);
        }
    }

    /**
     * Attached when the popup enters edit mode. Each button first calls ClickThrottle.isFastClick
     * and shows a toast instead of a picker when taps come too fast. Otherwise it passes its
     * placeholder text to showRegionPicker as the picker key, with no target button.
     */
    protected void setRegionClickListeners() {
        this.provinceButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {//快速点击，提示
                    Toast.makeText(mainActivity, "点击太快了,请在提示消失后再试", Toast.LENGTH_SHORT).show();
                } else {
                    showRegionPicker("选择省", null);
                }


            }
        });
        this.cityButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (ClickThrottle.isFastClick()) {//快速点击，提示
                    Toast.makeText(mainActivity, "点击太快了,请在提示消失后再试", Toast.LENGTH_SHORT).show();
                } else {
                    showRegionPicker("选择市", null);
                }

            }
        });
        this.districtButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (ClickThrottle.isFastClick()) {//快速点击，提示
                    Toast.makeText(mainActivity, "点击太快了,请在提示消失后再试", Toast.LENGTH_SHORT).show();
                } else {
                    showRegionPicker("选择区", null);
                }

            }
        });
        this.schoolTypeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (ClickThrottle.isFastClick()) {//快速点击，提示
                    Toast.makeText(mainActivity, "点击太快了,请在提示消失后再试", Toast.LENGTH_SHORT).show();
                } else {
                    showRegionPicker("选择学历", null);
                }


            }
        });
        this.schoolButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isFastClick()) {//快速点击，提示
                    Toast.makeText(mainActivity, "点击太快了,请在提示消失后再试", Toast.LENGTH_SHORT).show();
                } else {
                    showRegionPicker("选择学校", null);
                }


            }
        });
        this.gradeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (ClickThrottle.isFastClick()) {//快速点击，提示
                    Toast.makeText(mainActivity, "点击太快了,请在提示消失后再试", Toast.LENGTH_SHORT).show();
                } else {
                    showRegionPicker("选择年级", null);
                }


            }
        });
        this.classButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {//快速点击，提示
                    Toast.makeText(mainActivity, "点击太快了,请在提示消失后再试", Toast.LENGTH_SHORT).show();
                } else {
                    showRegionPicker("选择班级", null);
                }


            }
        });
        this.versionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickThrottle.isFastClick()) {//快速点击，提示
                    Toast.makeText(mainActivity, "点击太快了,请在提示消失后再试", Toast.LENGTH_SHORT).show();
                } else {
                    showRegionPicker("选择适用版本", null);
                }

            }
        });
        this.textbookButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickThrottle.isFastClick()) {//快速点击，提示
                    Toast.makeText(mainActivity, "点击太快了,请在提示消失后再试", Toast.LENGTH_SHORT).show();
                } else {
                    showRegionPicker("选择课本", null);
                }

            }
        });
    }

    /**
     * Opens the picker named by type, which is the same placeholder text the buttons show. A level
     * refuses to open while the level it depends on still shows its placeholder. Each pick sets
     * its button text and id field and resets lower buttons. Province, city and zone read local
     * tables, schools come from the network, school type, grade and class are fixed lists, and
     * version and textbook come from localDbHelper.
     */
    protected void showRegionPicker(String type, final Button targetButton) {
        String querySQL;
        Cursor cursor;
        // The arrays are sized from getCount and filled in cursor order through index, so names
        // and ids stay paired by position.
        int index = 0;
        if ("选择省".equals(type)) {
            querySQL = "Select * from ts_provinces";
            cursor = this.readableDb.rawQuery(querySQL, null);
            final String[] provinceNames = new String[cursor.getCount()];
            final String[] provinceIds = new String[cursor.getCount()];
            while (cursor.moveToNext()) {
                provinceNames[index] = cursor.getString(cursor.getColumnIndex("ProvinceName"));
                provinceIds[index] = cursor.getString(cursor.getColumnIndex("ProvinceId"));
                index++;
            }
            cursor.close();

            new AlertDialog.Builder(getContext()).setItems(provinceNames, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A new province resets every lower button, but cityId, zoneId and the other
                    // ids keep their old values until those levels are picked again.
                    provinceButton1.setText(provinceNames[which]);
                    provinceId = provinceIds[which];
                    cityButton2.setText("选择市");
                    districtButton3.setText("选择区");
                    schoolTypeButton1.setText("选择学历");
                    schoolButton1.setText("选择学校");
                    gradeButton1.setText("选择年级");
                    classButton1.setText("选择班级");
                    versionButton1.setText("选择适用版本");
                    textbookButton1.setText("选择课本");
                }
            }).show();

        } else if ("选择市".equals(type)) {
            String provinceName = provinceButton1.getText().toString();
            if ("选择省".equals(provinceName)) {
                ToastUtil.showToastSafe(getContext(), "请先选择省");
                return;
            }
            // Cities are filtered by the provinceId field, so the list follows the last province
            // picked or loaded, not the button text.
            querySQL = "Select * from ts_cities where ProvinceId = " + provinceId;
            cursor = this.readableDb.rawQuery(querySQL, null);
            final String[] cityNames = new String[cursor.getCount()];
            final String[] cityIds = new String[cursor.getCount()];
            while (cursor.moveToNext()) {
                cityNames[index] = cursor.getString(cursor.getColumnIndex("CityName"));
                cityIds[index] = cursor.getString(cursor.getColumnIndex("CityId"));
                index++;
            }
            cursor.close();

            new AlertDialog.Builder(getContext()).setItems(cityNames, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cityButton2.setText(cityNames[which]);
                    cityId = cityIds[which];
                    districtButton3.setText("选择区");
                    schoolTypeButton1.setText("选择学历");
                    schoolButton1.setText("选择学校");
                    gradeButton1.setText("选择年级");
                    classButton1.setText("选择班级");
                    versionButton1.setText("选择适用版本");
                    textbookButton1.setText("选择课本");
                }
            }).show();
        } else if ("选择区".equals(type)) {
            String cityName = cityButton2.getText().toString();
            if ("选择市".equals(cityName)) {
                ToastUtil.showToastSafe(getContext(), "请先选择市");
                return;
            }
            // Zones are filtered by both provinceId and cityId, so a city picked under an earlier
            // province would narrow the list to that pair.
            querySQL = "Select * from ts_zones where ProvinceId = " + provinceId + "  and CityId =" + cityId;
            cursor = this.readableDb.rawQuery(querySQL, null);
            final String[] zoneNames = new String[cursor.getCount()];
            final String[] zoneIds = new String[cursor.getCount()];
            while (cursor.moveToNext()) {
                zoneNames[index] = cursor.getString(cursor.getColumnIndex("ZoneName"));
                zoneIds[index] = cursor.getString(cursor.getColumnIndex("ZoneId"));
                index++;
            }
            cursor.close();


            new AlertDialog.Builder(getContext()).setItems(zoneNames, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    districtButton3.setText(zoneNames[which]);
                    zoneId = zoneIds[which];

                    schoolTypeButton1.setText("选择学历");
                    schoolButton1.setText("选择学校");
                    gradeButton1.setText("选择年级");
                    classButton1.setText("选择班级");
                    versionButton1.setText("选择适用版本");
                    textbookButton1.setText("选择课本");
                }
            }).show();
        } else if ("选择学历".equals(type)) {
            String zoneName = districtButton3.getText().toString();
            if ("选择区".equals(zoneName)) {
                ToastUtil.showToastSafe(getContext(), "请先选择区");
                return;
            }
            // Fixed school types with codes "1" to "3". The code drives both the school request
            // and the grade list.
            final String[] schoolTypeNames = new String[]{"小学", "初中", "高中"};
            final String[] schoolcode = new String[]{"1", "2", "3"};

            new AlertDialog.Builder(getContext()).setItems(schoolTypeNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    schoolTypeButton1.setText(schoolTypeNames[which]);
                    schoolTypeCode = schoolcode[which];
                    schoolType = Integer.parseInt(schoolTypeCode);
                    schoolButton1.setText("选择学校");
                    gradeButton1.setText("选择年级");
                    classButton1.setText("选择班级");
                    versionButton1.setText("选择适用版本");
                    textbookButton1.setText("选择课本");
                }
            }).show();
        } else if ("选择学校".equals(type)) {
            String schoolTypeName = schoolTypeButton1.getText().toString();
            if ("选择学历".equals(schoolTypeName)) {
                ToastUtil.showToastSafe(getContext(), "请先选择学历");
                return;
            }
            // Schools are fetched for the current zoneId and schoolTypeCode. A pick resets only
            // grade and class and leaves version and textbook as they were. An empty list shows a
            // titled dialog with no items, and a network error is toasted.
            loadSchools(zoneId, schoolTypeCode, new RegisterActivity.SchoolListCallback() {
                @Override
                public void OnHttpError() {
                    ToastUtil.showToastSafe(getContext(), "网络异常！请稍后重试");
                }

                @Override
                public void onSchoolsLoaded(List<SchoolBean> mSchoolBeans) {
                    int index = 0;

                    if (mSchoolBeans != null) {
                        final String[] schoolNames = new String[mSchoolBeans.size()];
                        final String[] schoolIds = new String[mSchoolBeans.size()];
                        for (int i = 0; i < mSchoolBeans.size(); i++) {
                            schoolIds[i] = mSchoolBeans.get(i).getId();
                            schoolNames[i] = mSchoolBeans.get(i).getName();
                        }
                        if (mSchoolBeans.size() != 0) {
                            new AlertDialog.Builder(getContext()).setItems(schoolNames, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    schoolButton1.setText(schoolNames[which]);
                                    schoolId = schoolIds[which];
                                    gradeButton1.setText("选择年级");
                                    classButton1.setText("选择班级");
                                }
                            }).show();
                        } else {
                            new AlertDialog.Builder(getContext()).setTitle("此地区无学校").show();
                        }
                    }
                    final String[] personName = new String[mSchoolBeans.size()];

                    while (index < mSchoolBeans.size()) {
                        personName[index] = mSchoolBeans.get(index).getName();
                        System.out.println("id-->" + mSchoolBeans.get(index).getId());
                        index++;
                    }

                }
            });

        } else if ("选择年级".equals(type)) {
            String schoolName = schoolButton1.getText().toString();
            if ("选择学校".equals(schoolName)) {
                ToastUtil.showToastSafe(getContext(), "请先选择学校");
                return;
            }
            final String[] gradeNames;
            final String[] gradeIds;
            // Grade lists by school type: "1" gives grades 1 to 6, and "2" gives 6 to 9, so grade
            // 6 appears in both. "3" gives ids 10 to 12. Example: with code "2", the second item
            // shows "七年级" and sets gradeId "7". Any other code passes a null item array to the
            // dialog.
            if ("1".equals(schoolTypeCode)) {
                gradeNames = new String[]{"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
                gradeIds = new String[]{"1", "2", "3", "4", "5", "6"};
            } else if ("2".equals(schoolTypeCode)) {
                gradeNames = new String[]{"六年级", "七年级", "八年级", "九年级"};
                gradeIds = new String[]{"6", "7", "8", "9"};
            } else if ("3".equals(schoolTypeCode)) {
                gradeNames = new String[]{"高一", "高二", "高三",};
                gradeIds = new String[]{"10", "11", "12"};
            } else {
                gradeNames = null;
                gradeIds = null;
            }

            new AlertDialog.Builder(getContext()).setItems(gradeNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    gradeButton1.setText(gradeNames[which]);

                    gradeId = gradeIds[which];

                    classButton1.setText("选择班级");
                }
            }).show();
        } else if ("选择班级".equals(type)) {
            String gradeName = gradeButton1.getText().toString();
            if ("选择年级".equals(gradeName)) {
                ToastUtil.showToastSafe(getContext(), "请先选择年级");
                return;
            }

            // Thirty fixed classes from "（1）班" to "（30）班". These use full-width brackets, unlike
            // the "(3)班" form built from stored names. A save without a class pick sends the
            // stored class name that the popup read.
            final String[] classNames = new String[30];

            while (index < 30) {
                classNames[index] = "（" + (index + 1) + "）班";

                index++;
            }


            new AlertDialog.Builder(getContext()).setItems(classNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The chosen label becomes className, so the server receives the full-width
                    // form, such as "（3）班".
                    classButton1.setText(classNames[which]);
                    className = classNames[which];
                }
            }).show();
        } else if ("选择适用版本".equals(type)) {
            String zoneName = districtButton3.getText().toString();
            if ("选择区".equals(zoneName)) {
                ToastUtil.showToastSafe(getContext(), "请先选择区");
                return;
            }
            // The three region ids are parsed as integers, so all must be numeric. schoolType
            // comes from the school-type pick, the popup fill or an earlier version pick.
            final List<VersionSelectBean> versions = queryVersions(Integer.parseInt(provinceId), Integer.parseInt(cityId), Integer.parseInt(zoneId), schoolType);
            if (versions != null && versions.size() > 0) {
                final String[] vnames = new String[versions.size()];
                while (index < versions.size()) {
                    vnames[index] = versions.get(index).getName();
                    index++;
                }
                new AlertDialog.Builder(getContext()).setItems(vnames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A version pick sets the version name, record id and version id,
                        // overwrites schoolType with the version's own type and resets only the
                        // textbook button.
                        versionName = vnames[which];
                        versionButton1.setText(versionName);
                        versionRecordId = versions.get(which).getId();
                        versionId = versions.get(which).getVersionId() + "";
                        schoolType = versions.get(which).getShoolType();
                        textbookButton1.setText("选择课本");
                    }
                }).show();

            } else {
                Toast.makeText(getContext(), "暂无适用版本", Toast.LENGTH_LONG).show();
            }
        } else if ("选择课本".equals(type)) {
            String versionName = versionButton1.getText().toString();
            if ("选择适用版本".equals(versionName)) {
                ToastUtil.showToastSafe(getContext(), "请先选择适用版本");
                return;
            }
            // Textbook grades come from localDbHelper for the current versionId. The pick sets
            // bookGradeId, which saveUnitSelection reads.
            final List<GradeItem> grades = localDbHelper.getGradesByVersion(versionId);
            if (grades != null && grades.size() > 0) {
                final String[] gradeItemNames = new String[grades.size()];
                while (index < grades.size()) {
                    gradeItemNames[index] = grades.get(index).getGradeName();
                    index++;
                }

                new AlertDialog.Builder(getContext()).setItems(gradeItemNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textbookButton1.setText(gradeItemNames[which]);
                        bookGradeId = grades.get(which).getGradeId();
                    }
                }).show();
            } else {
                Toast.makeText(getContext(), "暂无课本年级数据", Toast.LENGTH_LONG).show();
            }

        }
    }

    // 依次按区、市、省查找适用版本，都没有时取默认版本
    private List<VersionSelectBean> queryVersions(int province, int city, int zone, int type) {
        // Each level must return a list, not null, because size is read. The last fallback asks
        // for zone versions with -1 for province, city and zone, and returns that result even when
        // empty; the picker then shows its toast.
        List<VersionSelectBean> versions = localDbHelper.getZoneVersions(province, city, zone, type);
        if (versions.size() == 0) {
            versions = localDbHelper.getCityVersions(province, city, type);
        }
        if (versions.size() == 0) {
            versions = localDbHelper.getProvinceVersions(province, type);
        }
        return versions.size() == 0 ? localDbHelper.getZoneVersions(-1, -1, -1, type) : versions;
    }

    /**
     * Posts the zone id and school type from buildSchoolParams to the district school list URL and
     * hands the parsed list to callback. An empty response body leaves the callback uncalled.
     */
    public void loadSchools(String zoneId, String schoolTypeValue, RegisterActivity.SchoolListCallback callback) {
        Map<String, Object> params = this.buildSchoolParams(zoneId, schoolTypeValue);
        HttpUtils.postAjax(ApiEndpoints.getDistrictSchoolsPageUrl(), params, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable paramThrowable, boolean paramBoolean) {
                super.onError(paramThrowable, paramBoolean);
                callback.OnHttpError();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                System.out.println("result--->" + result);
                if (!TextUtils.isEmpty(result)) {
                    result = result.trim();
                    JSONArray array = new JSONArray();
                    try {
                        JSONObject jobj = new JSONObject(result);
                        // Keys "0" and "1" are both read, and "1" wins when both hold data.
                        // org.json's get throws when a key is missing; that exception, like any
                        // parse error, is only printed, and the callback is not called. When both
                        // keys are present but null, the empty array gives an empty list and the
                        // no-school dialog.
                        if (jobj.get("0") != JSONObject.NULL && !jobj.isNull("0")) {
                            array = jobj.getJSONArray("0");
                        }
                        if (jobj.get("1") != JSONObject.NULL && !jobj.isNull("1")) {
                            array = jobj.getJSONArray("1");
                        }

                        Type type = new TypeToken<List<SchoolBean>>() {
                        }.getType();
                        // Gson turns the chosen array into SchoolBean objects. Their ids and names
                        // are paired by position in the school picker.
                        List<SchoolBean> schoolBean = new Gson().fromJson(array.toString(), type);

                        callback.onSchoolsLoaded(schoolBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Validates the popup and sends the update. It returns true as soon as the request is sent,
     * before the server answers; the popup closes once the server accepts the update. The local
     * database, the greeting and the unit selection change only in onEdited. Placeholder checks
     * run from top to bottom, so the first unset picker is the one reported.
     */
    protected boolean saveProfile() {
        String provinceName = provinceButton1.getText().toString();
        if ("选择省".equals(provinceName)) {
            ToastUtil.showToastSafe(getContext(), "请选择省");
            return false;
        }
        String cityName = cityButton2.getText().toString();
        if ("选择市".equals(cityName)) {
            ToastUtil.showToastSafe(getContext(), "请选择市");
            return false;
        }
        String zoneName = districtButton3.getText().toString();
        if ("选择区".equals(zoneName)) {
            ToastUtil.showToastSafe(getContext(), "请选择区");
            return false;
        }
        String schoolTypeName = schoolTypeButton1.getText().toString();
        if ("选择学历".equals(schoolTypeName)) {
            ToastUtil.showToastSafe(getContext(), "请选择学历");
            return false;
        }
        String schooName = schoolButton1.getText().toString();
        if ("选择学校".equals(schooName)) {
            ToastUtil.showToastSafe(getContext(), "请选择学校");
            return false;
        }
        String versionNam = versionButton1.getText().toString();
        if ("选择适用版本".equals(versionNam)) {
            ToastUtil.showToastSafe(getContext(), "请选择适用版本");
            return false;
        }
        String bookName = textbookButton1.getText().toString();
        if ("选择课本".equals(bookName)) {
            ToastUtil.showToastSafe(getContext(), "请选择课本");
            return false;
        }


        // Only the name is checked. Email is taken as typed, and phone is trimmed of surrounding
        // spaces. The grade and class placeholders are not checked, so a save after an upper-level
        // reset sends gradeId and className as they stand.
        final String name = nameEdit.getText().toString();
        final String email = emailEdit.getText().toString();
        final String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToastSafe(getContext(), "请输入姓名");
            return false;
        }

        if (!isValidName(name)) {
            ToastUtil.showToastSafe(getContext(), "输入正确姓名");
            return false;
        }
        // The progress dialog opens only after every check has passed, so a false return leaves
        // nothing to close.
        updatingDialog = new ProgressDialog(getContext(), 0);
        updatingDialog.setTitle("修改个人信息");
        updatingDialog.setMessage("修改中...");
        updatingDialog.show();
        HttpApi apiClient = MyApplication.getApiClient();
        Map<String, String> params = new HashMap<>();
        Map<String, String> extra = new HashMap<>();


        // The name is cut at its first "老师" before sending, so "AB老师" goes to the server as "AB",
        // while the local row written in onEdited keeps "AB老师".
        params.put("name", name.contains("老师") ? name.substring(0, name.indexOf("老师")) : name);
        params.put("phone", phone);
        params.put("email", email);
        extra.put("province_id", provinceId);
        extra.put("city_id", cityId);
        extra.put("zone_id", zoneId);
        extra.put("school_name", schoolButton1.getText().toString());
        extra.put("school_id", schoolId);
        extra.put("grade_id", gradeId);
        extra.put("class_name", className);
        // The province and city ids go to preferences before the request, so they are kept even
        // when the server refuses the update.
        prefs.putString("provinceId", provinceId);
        prefs.putString("cityId", cityId);
        apiClient.updateUserInfo(MyApplication.getUserId(), params, extra, new HttpApi.EditUserCallback() {
            @Override
            public void OnHttpError(String msg) {
                updatingDialog.dismiss();
                ToastUtil.showToastSafe(getContext(), msg);
            }

            @Override
            public void onEdited(TeacherEditUserBean mTeacherEditUserBean) {

                // The local ts_user and ts_user_expand rows get the values that were sent, matched
                // through bound id arguments.
                ContentValues userCV = new ContentValues();

                userCV.put("name", name);
                userCV.put("phone", phone);
                userCV.put("email", email);

                writableDb.update("ts_user", userCV, "id=?", new String[]{MyApplication.getUserId()});
                userCV.clear();
                userCV.put("province_id", provinceId);
                userCV.put("city_id", cityId);
                userCV.put("zone_id", zoneId);
                userCV.put("school_name", schoolButton1.getText().toString());
                userCV.put("school_id", schoolId);
                userCV.put("grade_id", gradeId);
                userCV.put("class_name", className);
                writableDb.update("ts_user_expand", userCV, "user_id=?", new String[]{MyApplication.getUserId()});
                // The greeting here uses the name as typed, without the suffix that initUserInfo
                // would add, and uses the same split at hour 12.
                Calendar date = Calendar.getInstance();
                int currentHour = date.get(Calendar.HOUR_OF_DAY);
                // Morning range
                if (currentHour >= 0 && currentHour < 12) {
                    Log.d("Time", "当前时间是上午");
                    greetingText.setText("上午好," + name + "~");
                } else {
                    Log.d("Time", "当前时间是下午");
                    greetingText.setText("下午好," + name + "~");
                }

                idText.setText("ID:" + MyApplication.getUserId());
                updatingDialog.dismiss();
                editPopup.dismiss();
                // After the popup closes, the promotion badge is rechecked, two event messages are
                // posted on EventBus, a toast is shown, and the default book change starts.
                checkPromoBadge();
                com.ypy.eventbus.EventBus.getDefault().post(new EventMessage<>(4));
                com.ypy.eventbus.EventBus.getDefault().post(new EventMessage<>(5));
                ToastUtil.showToastSafe(getContext(), "修改成功");
                saveUnitSelection();
            }
        });
        return true;
    }

    /**
     * Finds the first unit of the chosen version and textbook grade, then asks the server to make
     * that book the default. The app state and unit preferences are rewritten only on success.
     */
    private void saveUnitSelection() {
        String selectsql = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = " + versionId + " AND ts_book.GradeId = " + bookGradeId + " LIMIT 0,1";

        Cursor cursor = readableDb.rawQuery(selectsql, null);

        try {
            // LIMIT 0,1 yields at most one row, so the loop body runs at most once. With no row,
            // unitName keeps whatever value it held before.
            if (cursor.moveToFirst()) {
                do {
                    unitName = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            updatingDialog.dismiss();
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The error path closes the progress dialog, rechecks the badge and toasts the message,
        // leaving app state and preferences unchanged.
        HttpApi.getInstance(getActivity()).changeDefaultBook(String.valueOf(MyApplication.getUserId()), versionId, bookGradeId, unitName, versionRecordId, new HttpApi.ConfirmCallback() {
            @Override
            public void OnHttpError(String msg) {
                updatingDialog.dismiss();
                checkPromoBadge();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSucceed() {

                // The new version, record id, textbook grade and unit go into MyApplication
                // through setAliasId, setVersionId, setDeviceId and setClassId before the
                // preferences are written.
                app.setAliasId(versionRecordId);
                app.setVersionId(versionId);
                app.setDeviceId(bookGradeId);
                app.setClassId(unitName);

                prefs.putString("aliasName", versionName);
                prefs.putInt("schoolType", schoolType);

                prefs.putString("versionId", versionId);
                prefs.putString("gradeId", bookGradeId);
                TeachingDataStore dataStore = new TeachingDataStore(getActivity());

                // Each module's unit selection is reset to the first unit. These multi-unit keys
                // store the id with a trailing comma and the position "0,", and their names end in
                // "、". For a unit "U1", the id key holds "U1,", while the single-unit keys below
                // store the bare id.
                prefs.putString("zzzyUnitId", unitName + ",");
                prefs.putString("zzzyUnitPosition", "0,");
                prefs.putString("zzzyUnitName", dataStore.getUnitDisplayName(unitName) + "、");

                prefs.putString("wkzyUnitId", unitName + ",");
                prefs.putString("wkzyUnitPosition", "0,");
                prefs.putString("wkzyUnitName", dataStore.getUnitDisplayName(unitName) + "、");

                prefs.putString("znzyUnitId", unitName + ",");
                prefs.putString("znzyUnitPosition", "0,");
                prefs.putString("znzyUnitName", dataStore.getUnitDisplayName(unitName) + "、");

                prefs.putString("zwzyUnitId", unitName + ",");
                prefs.putString("zwzyUnitPosition", "0,");
                prefs.putString("zwzyUnitName", dataStore.getUnitDisplayName(unitName) + "、");

                prefs.putString("dycsUnitId", unitName + ",");
                prefs.putString("dycsUnitPosition", "0,");
                prefs.putString("dycsUnitName", dataStore.getUnitDisplayName(unitName) + "、");

                prefs.putString("unitId", unitName);
                prefs.putString("unitPosition", "0,");
                prefs.putString("unitName", dataStore.getUnitDisplayName(unitName));

                // The homework grade and unit positions go back to 0, the first entry.
                prefs.putInt("hwGradePosition", 0);
                prefs.putInt("hwUnitPosition", 0);

                // These grammar-style name keys end in a comma instead of "、".
                prefs.putString("bzzyUnitPosition", "0,");
                prefs.putString("bzzyUnitName", dataStore.getUnitDisplayName(unitName) + ",");

                prefs.putString("unitId_grammar", unitName);
                prefs.putString("unitName_grammar", dataStore.getUnitDisplayName(unitName) + ",");
                prefs.putString("unitPosition_grammar", "0,");

                prefs.putString("unitId_class", unitName);
                prefs.putString("unitName_class", dataStore.getUnitDisplayName(unitName));
                prefs.putString("unitPosition_class", "0,");


                prefs.putString("unitId_kwld", unitName);
                prefs.putString("unitName_kwld", dataStore.getUnitDisplayName(unitName));
                prefs.putString("unitPosition_kwld", "0,");

                prefs.putString("unitId_kwjj", unitName);
                prefs.putString("unitName_kwjj", dataStore.getUnitDisplayName(unitName));
                prefs.putString("unitPosition_kwjj", "0,");

                prefs.putString("unitId_chjj", unitName);
                prefs.putString("unitName_chjj", dataStore.getUnitDisplayName(unitName));
                prefs.putString("unitPosition_chjj", "0,");

                prefs.putString("unitId_kttx", unitName);
                prefs.putString("unitName_kttx", dataStore.getUnitDisplayName(unitName));
                prefs.putString("unitPosition_kttx", "0,");

                prefs.putString("unitId_micro", unitName);
                prefs.putString("unitName_micro", dataStore.getUnitDisplayName(unitName));


                // Success closes the progress dialog, rechecks the badge and shows a second
                // success toast after the one from onEdited.
                updatingDialog.dismiss();
                checkPromoBadge();


                Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles both certificate image sources. Code 100 decodes the chosen image from its content
     * URI, and the stream is closed whether or not decoding succeeds. Code 101 takes the camera's
     * thumbnail from the "data" extra. Either way the controller shows the picture, and only a
     * confirm uploads it. resultCode is not read, and a null intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {//在本地图库中选择图片
            if (data != null) {
                // The photo-source dialog closes as soon as a result with data arrives, before
                // decoding starts.
                imagePicker.dismissDialog();
                Uri uri = data.getData();
                Bitmap bitmap;
                try {
                    InputStream in = getContext().getContentResolver().openInputStream(uri);
                    try {
                        // BitmapFactory.decodeStream returns null for data it cannot decode, and
                        // that value is passed on to the certification dialog.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    imagePicker.showCertificationDialog(bitmap, new TeacherAuditController.CertificationCallback() {
                        @Override
                        public void onConfirm() {
                            uploadAvatar(bitmap);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } catch (FileNotFoundException e) {
                    // A URI that cannot be opened is only printed, and no dialog appears.
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 101) {//拍摄图片
            if (data != null) {
                imagePicker.dismissDialog();
                if (data.hasExtra("data")) {
                    final Bitmap bitmap = data.getParcelableExtra("data");
                    imagePicker.showCertificationDialog(bitmap, new TeacherAuditController.CertificationCallback() {
                        @Override
                        public void onConfirm() {
                            uploadAvatar(bitmap);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        }


    }

    /**
     * Revokes the pending verification. On success the controller's dialog closes; an error leaves
     * it open and shows no message.
     */
    private void restoreAvatar() {
        dataRepository.cancelTeacherVerify(new HttpApi.RevokeCallback() {
            @Override
            public void onSucceed() {
                imagePicker.dismissDialog();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void uploadAvatar(final Bitmap bitmap) {
        // The bitmap is read back from image.jpg at the external storage root, so that path must
        // match where saveBitmapToFile writes. A write or upload error is shown and leaves the dialog open.
        if (!imagePicker.saveBitmapToFile(bitmap)) {
            Toast.makeText(mainActivity, "图片保存失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/image.jpg");
        dataRepository.uploadFile(file, new HttpApi.TaskCompleteCallback() {
            @Override
            public void onSucceed() {
                imagePicker.dismissDialog();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(mainActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a new loading dialog that replaces the one in loadingDialog, then requests the
     * address. On success the returned address opens in an ACTION_VIEW intent. Both outcomes close
     * the dialog, and a null answer opens nothing.
     */
    public void openLoveMarkQr() {
        loadingDialog = TeacherApiRepository.showProgressDialog(mainActivity, "请稍等","正在加载数据...");
        HttpApi.getInstance(mainActivity).requestLoveMarkQrurl(new HttpApi.LoveMarkQrurlCallback() {
            @Override
            public void OnHttpError(String msg) {
                TeacherApiRepository.dismissDialog(loadingDialog);
                Toast.makeText(mainActivity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(LoveMarkQrurlBean mLoveMarkQrurlBean) {
                TeacherApiRepository.dismissDialog(loadingDialog);
                if (mLoveMarkQrurlBean != null) {
                    Uri uri = Uri.parse(mLoveMarkQrurlBean.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Asks whether the user holds the marking role. A true answer removes tile 15 from the bottom
     * list, and a false one adds it if absent. Either way the loading dialog closes and all three
     * grids refresh; an error leaves the list unchanged.
     */
    public void loadCorrectionState() {
        correctionHelper = new HomeworkUtils(getContext());
        correctionHelper.checkLoveMarkRole(new HomeworkUtils.BooleanCallback() {

            @Override
            public void onSuccess(boolean isAiCorrect) {
                dismissLoadingDialog();
                correctionMode = new MineModeBean(15,15, "爱批改", R.drawable.yyp_acticity_mark_correction,true, "");

                if (isAiCorrect) {
                    if (bottomModes != null && bottomModes.contains(correctionMode)) {
                        bottomModes.remove(correctionMode);
                    }
                } else if (bottomModes != null && !bottomModes.contains(correctionMode)) {
                    bottomModes.add(correctionMode);
                }
                notifyAdapters();
            }

            @Override
            public void onError(String message) {
                // A toast appears only when the message is non-empty and getActivity() is non-null.
                if (!TextUtils.isEmpty(message)) {
                    if (getActivity() != null) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The adapters are created in initModeLists, so a callback that arrives earlier skips any that
     * are still null.
     */
    private void notifyAdapters() {
        if (topModeAdapter != null) topModeAdapter.notifyDataSetChanged();
        if (middleModeAdapter != null) middleModeAdapter.notifyDataSetChanged();
        if (bottomModeAdapter != null) bottomModeAdapter.notifyDataSetChanged();
    }

    public boolean isValidName(String str) {
        String regex = "^[a-zA-Z0-9_\u4e00-\u9fa5]{2,20}$";
        return str.matches(regex);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity. mainActivity is set here, before
        // onCreateView.
        mainActivity = (Activity) context;
    }

    /**
     * Sets the count on tiles with type id 5: more than 99 unread shows "99+", 1 to 99 shows the
     * number, and zero or less shows an empty string. Example: 120 gives "99+" and 7 gives "7".
     * The grids refresh only when mineModes has entries.
     */
    public void refreshBadges() {
        MessageDao messageDao = new MessageDao();
        int unreadCount = messageDao.getUnreadCount();

        if (mineModes != null && mineModes.size() > 0) {
            for (MineModeBean modeBean : mineModes) {
                if (modeBean.getTypeId() == 5) {//消息中心
                    if (unreadCount > 99) {
                        modeBean.setNum("99+");
                    } else if (unreadCount > 0) {
                        modeBean.setNum(String.valueOf(unreadCount));
                    } else {
                        modeBean.setNum("");
                    }
                }
            }
            notifyAdapters();
        }
    }

    /**
     * Popup asking for file access before an update. Confirm on API 30 and up opens the all-files
     * settings, on 22 to 29 requests write storage at runtime, and on 21 or lower opens the app's
     * details page. The popup is not focusable, and the window is dimmed by alpha only and
     * restored to full alpha on dismiss.
     */
    public void showStoragePermissionDialog(String typeId) {
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_storage_permission, null);
        TextView titleTxt = view.findViewById(R.id.tv_dialog_title);
        TextView messageTxt = view.findViewById(R.id.tv_dialog_message);
        TextView cancelTxt = view.findViewById(R.id.tv_dialog_cancel);
        TextView confirmTxt = view.findViewById(R.id.tv_dialog_confirm);

        titleTxt.setText("为保证您能正常自动更新，\"外语通教师版\"需要使用您访问文件权限");

        messageTxt.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");


        // 创建popupWindow
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        // 取消按钮
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        // 确认按钮
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                boolean overGate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
                if (overGate) {
                    // Android 11+ 前往“所有文件访问权限”设置页
                    openAllFilesSettings();
                    return;
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    requestWriteStorage(getActivity());

                } else {
                    Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    getActivity().startActivity(intent);
                }
            }
        });

        // 设置背景透明度
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        // 监听popupWindow消失
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);

            }
        });

        // 显示popupWindow
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Enabling sets the edit background and requests focus. Because the toggle enables phone, then
     * email, then name, the name field ends up focused. Disabling sets a grey background color.
     */
    private void setFieldEditable(EditText field, Boolean enabled) {
        field.setFocusable(enabled.booleanValue());
        field.setFocusableInTouchMode(enabled.booleanValue());
        if (enabled.booleanValue()) {
            field.setBackgroundResource(R.drawable.shape_edittext);
            field.requestFocus();
            return;
        }
        field.setBackgroundColor(Color.parseColor("#eceff1"));
    }

    /**
     * Certificate version of the storage popup, with the same layout and API split. On API 30 and
     * up the settings screen is started through getActivity(). On 21 or lower the details page is
     * started from this fragment.
     */
    public void showAllFilesPermissionDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_storage_permission, null);
        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_message = view.findViewById(R.id.tv_dialog_message);
        TextView tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
        TextView tv_dialog_confirm = view.findViewById(R.id.tv_dialog_confirm);
        tv_dialog_title.setText("为保证您能正常上传资格证，\"外语通教师版\"需要使用您访问文件权限");
        tv_dialog_message.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    openAllFilesSettingsFragment();
                    return;
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    requestWriteStorageFromSettings(getActivity());

                } else {
                    Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                }

            }
        });

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds the two keys, "zoneId" and "schoolType", that loadSchools posts.
     */
    public Map<String, Object> buildSchoolParams(String zoneId, String schoolTypeValue) {
        Map<String, Object> params = new HashMap<>();
        params.put("zoneId", zoneId);
        params.put("schoolType", schoolTypeValue);
        return params;
    }

    /**
     * Page clicks and popup closing. The background image offers binding while unbound, and the
     * profile area loads user details the same way tile 1 does. Both cancel buttons and the close
     * icon dismiss the current popup. Other ids, including the picker buttons in view mode, fall
     * through.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_backgroumd:
                if (!wechatBound)
                    wechatBindHelper.showBindShare();
                break;
            case R.id.rl_person:
                new UserDetailLoader(getActivity()).loadUserDetail(String.valueOf(1), new UserDetailLoader.UserDetailCallback() {
                    @Override
                    public void onSuccess(UserDetailInfoBean userDetailInfoBean) {
                        userDetail = userDetailInfoBean;
                        if (userDetail != null && userDetail.getUserInfo() != null) {
                            showProfileFromServer(userDetail);
                        } else {
                            showEditProfilePopup();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }


                });

                break;
            case R.id.btn_Cancel1:
            case R.id.btn_Cancel2:
            case R.id.iv_close:
                editPopup.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unread counts are refreshed on every resume, before the settings-return check.
        refreshBadges();

        Log.i("tag", "onResume:是否点击过 " + returnedFromSettings);
        if (returnedFromSettings) {
            returnedFromSettings = false;
            LoginActivity.launch(mainActivity);
            getActivity().finish();
        }
    }

    /**
     * Sets a badge with count "1" on tiles with type id 6 when the user's region row has
     * province_id 3 and the current time is before the fixed moment parsed here, read in the
     * default time zone. The method only sets the badge and does not clear it. getUserRegion must
     * return a row, since its field is read directly.
     */
    public void checkPromoBadge() {

        UserData userData = new VersionRepository(getContext()).getUserRegion(MyApplication.getUserId());

        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date(System.currentTimeMillis());
        try {
            Date d1 = dFormat.parse("2020-12-19 00:00:00");
            long l = now.getTime() - d1.getTime();
            if (userData.province_id == 3 && l < 0) {
                if (mineModes != null && mineModes.size() > 0) {
                    for (MineModeBean modeBean : mineModes) {
                        if (modeBean.getTypeId() == 6) {//直播课堂
                            modeBean.setShowBadge(true);
                            modeBean.setNum("1");
                        }
                    }

                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests both storage permissions with request code 1, but only when the write check returns
     * something other than PERMISSION_GRANTED. Exceptions are printed.
     */
    public void requestWriteStorage(final Activity context) {
        try {
            int permissionCheckRead = androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
                //申请权限，字符串数组内是一个或多个要申请的权限，1是申请权限结果的返回参数，在onRequestPermissionsResult可以得知申请结果
                ActivityCompat.requestPermissions(context, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Same check and request as requestWriteStorage, used by the certificate popup. A request made
     * through ActivityCompat on the activity reports to the activity's onRequestPermissionsResult.
     */
    public void requestWriteStorageFromSettings(final Activity context) {
        try {
            int permissionCheckRead = androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permissionCheckRead != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Collects refused permissions, pairing names and results by position. Null, empty or
     * mismatched arrays count as no refusal, and any refusal opens the app's details settings
     * page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> deniedPermissionList = new ArrayList<>();

        if (permissions != null && permissions.length > 0 &&
                grantResults != null && grantResults.length > 0 &&
                permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionList.add(permissions[i]);
                }
            }
        }

        if (deniedPermissionList.size() > 0) {
            String[] deniedPermissions = new String[deniedPermissionList.size()];
            deniedPermissionList.toArray(deniedPermissions);

            Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            startActivity(intent);
        }
    }
}
