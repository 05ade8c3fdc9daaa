/*
 * A settings screen: it shows and clears the local resource cache, checks for and downloads app
 * updates, opens policy and guide links, opens account security and logs out. onCreate runs
 * findViews, then initVersionPopup, then bindClickListeners; initVersionPopup writes into views
 * that findViews looks up, so that order matters. The update path goes from the version popup
 * through checkVersion to UpdateVersionDialog, whose callbacks (onUpdate, onCancel,
 * onUpdateCancel, onDismiss) are this activity. From there it runs through the storage-permission
 * check and startUpdateDownload to AppUpdater. The cache path goes from the clear-cache prompt to
 * the progress dialog and an RxJava job that resets database rows and empties the Resource folder.
 */
package com.brivetro.teacher.activity.me;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.TeacherAuditController;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.AppUpdater;
import com.brivetro.teacher.Utils.FileUtils;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.NetworkUtils;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.activity.Other.LoginActivity;
import com.brivetro.teacher.activity.Other.PrivacyAgreementActivity;
import com.brivetro.teacher.javabean.TeacherVerifyInfoBean;
import com.brivetro.teacher.widget.CheckVersionBean;
import com.brivetro.teacher.widget.PromptPopupWindow;
import com.brivetro.teacher.widget.UpdateVersionDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * Besides click handling, this activity is registered on the update dialog as its update, cancel,
 * update-cancel and dismiss listener, so every outcome of that dialog comes back to the methods
 * below.
 */
public class PersonSecondActivity extends AppCompatActivity implements View.OnClickListener,
        UpdateVersionDialog.UpdateOnclick,UpdateVersionDialog.CancelOnclick, DialogInterface.OnDismissListener,
        UpdateVersionDialog.UpdateCancelOnclick {
    private MyApplication app;
    /**
     * Assigned only in clearCacheDatabase, from app.getReadableDatabase(), and used there for
     * UPDATE and DELETE statements.
     */
    private SQLiteDatabase database; //数据库

    private TextView cacheSizeText;
    /**
     * Resolved by loadCacheSize and then read by the worker thread it starts.
     */
    private String resourcePath;
    private PopupWindow versionPopup;
    private View versionPopupView;
    private String latestVersion;
    private String currentVersion;
    private TextView currentVersionLabel;

    private ImageView backIcon;
    private RelativeLayout accountSecurityLayout;
    private RelativeLayout clearCacheLayout, userGuideLayout;
    private RelativeLayout updateCheckAnchorLayout, policyLayout;

    /**
     * requestStoragePermission asks for both entries together, but it checks only the write
     * permission first.
     */
    private static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private UpdateVersionDialog updateDialog;
    ProgressDialog cleanProgressDialog;
    /**
     * Request code passed to startActivityForResult when the all-files-access settings page is
     * opened.
     */
    private static int manageFilesRequestCode = 101;

    private AppUpdater downloader;
    /**
     * Holds the URL most recently handed to startUpdateDownload from onUpdate.
     */
    private String pendingUpdateUrl;
    /**
     * Result of the free-space lookup; the sentinel "TOO_SMART" stops the download.
     */
    private String resourceSavePath;
    private TeacherAuditController verifyInfoRequester; //教师认证信息

    private TextView versionText, logoutText;

    private LinearLayout privacyPolicyLayout, checkUpdateLayout, userAgreementLayout;
    /**
     * Built on the first tap of the clear-cache row and then reused for later taps.
     */
    private PromptPopupWindow.Builder clearCachePrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_second);
        // Must come first: initVersionPopup writes the version into versionText, and its cache
        // callback writes into cacheSizeText.
        findViews();
        initVersionPopup();
        bindClickListeners();
    }

    private void findViews() {
        backIcon = (ImageView) findViewById(R.id.person_second_back_iv);
        accountSecurityLayout = (RelativeLayout) findViewById(R.id.account_security_rl);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_rl);
        cacheSizeText = (TextView) findViewById(R.id.cache_size_tv);
        policyLayout = (RelativeLayout) findViewById(R.id.policy_rl);
        userGuideLayout = (RelativeLayout) findViewById(R.id.user_guide_rl);
        versionText = (TextView) findViewById(R.id.versions_tv);
        updateCheckAnchorLayout = (RelativeLayout) findViewById(R.id.check_update_rl);
        logoutText = (TextView) findViewById(R.id.logout_tv);
    }

    /**
     * Creates the shared helpers (app, verifyInfoRequester, downloader) that later handlers rely
     * on, and starts the cache-size load. It then builds the version popup and wires its rows and
     * buttons.
     */
    private void initVersionPopup() {
        app = MyApplication.getInstance();
        verifyInfoRequester = new TeacherAuditController(this); //老师认证信息
        downloader = new AppUpdater(this);
        // loadCacheSize calls back on a worker thread, so the label is set through runOnUiThread.
        // An empty size string is shown as "0B". If the Resource folder does not exist, no
        // callback comes and the label keeps its layout text.
        loadCacheSize(new CacheSizeListener() {
            @Override
            public void onSizeLoaded(String size) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(size)) {
                            cacheSizeText.setText(size);
                        } else {
                            cacheSizeText.setText("0B");
                        }
                    }
                });
            }
        }); //load缓存文件大小
        versionPopupView = LayoutInflater.from(this).inflate(R.layout.version_information, null);
        if (versionPopup == null) {
            // The fourth argument makes the popup focusable, so it takes touches and the back key
            // while it is shown.
            versionPopup = new PopupWindow(versionPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // A transparent background together with setOutsideTouchable lets a tap outside the popup
        // dismiss it.
        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        versionPopup.setBackgroundDrawable(colorDrawable);
        versionPopup.setOutsideTouchable(true);

        TextView versionTextView = (TextView) versionPopupView.findViewById(R.id.version_info_tv);
        currentVersionLabel = (TextView) versionPopupView.findViewById(R.id.tv_curr_version);
        privacyPolicyLayout = (LinearLayout) versionPopupView.findViewById(R.id.ll_privacy);
        checkUpdateLayout = (LinearLayout) versionPopupView.findViewById(R.id.ll_check_update);
        userAgreementLayout = (LinearLayout) versionPopupView.findViewById(R.id.ll_user_terms);
        TextView versionCopywriterText = (TextView) versionPopupView.findViewById(R.id.version_copywriter_tv);

        currentVersion = MyApplication.getInstance().getVersionName(); //获取手机apk版本名
        // For a version name such as 1.2.3, the popup shows "当前版本  1.2.3" and the main row shows
        // "V1.2.3".
        currentVersionLabel.setText("当前版本  " + currentVersion);
        versionText.setText("V"+currentVersion);
        TextView cancelVersionPopup = (TextView) versionPopupView.findViewById(R.id.cancel_version_copywriter);

        userAgreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonSecondActivity.this, PrivacyAgreementActivity.class);
                // The user-terms row sends type 3 and the privacy row sends type 1;
                // PrivacyAgreementActivity reads this extra.
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });

        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonSecondActivity.this, PrivacyAgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        checkUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getDataManager().checkVersion(MyApplication.getUserId(), new HttpApi.CheckVersionCallback() {
                    @Override
                    public void onSuccess(CheckVersionBean bean) {
                        latestVersion = bean.getVersion();
                        try {
                            // The installed version is read again just before comparing, so the
                            // comparison uses the running app's version name.
                            currentVersion = MyApplication.getInstance().getVersionName();
                            //与旧版本进行比较
                            if (AppUpdater.isNewerVersion(latestVersion, currentVersion)) {
                                // Opening the popup dimmed the window to 0.5, so full opacity is
                                // restored before the popup closes and the update dialog takes its
                                // place.
                                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                                layoutParams.alpha = 1.0f;
                                getWindow().setAttributes(layoutParams);

                                versionPopup.dismiss();
                                // The dialog is created once and reused. Its listeners are set
                                // again on each check, and the isShowing guard stops a second show
                                // when the row is tapped twice.
                                if (updateDialog == null) {
                                    updateDialog = new UpdateVersionDialog(PersonSecondActivity.this, R.style.AddImgDialog);
                                }
                                updateDialog.setUpdateOnclick(PersonSecondActivity.this);
                                updateDialog.setCancelOnclick(PersonSecondActivity.this);
                                updateDialog.setUpdateCancelOnclick(PersonSecondActivity.this);
                                updateDialog.setOnDismissListener(PersonSecondActivity.this);
                                if (!updateDialog.isShowing()) {
                                    updateDialog.showDialog(false, bean.getUrl(), bean.getVersion(), bean.getRelease_note(), updateDialog);
                                }
                            } else {
                                ToastUtil.showToastSafe(PersonSecondActivity.this, "当前已是新版本,版本号为：" + currentVersion);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFail(int Code, String msg) {
                        // Every failure code and message is reported to the user as a network
                        // problem.
                        ToastUtil.showToastSafe(PersonSecondActivity.this, "请检查网络连接！");
                    }
                });
            }
        });
        cancelVersionPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores opacity here too; dismiss then also fires the popup's dismiss listener,
                // which sets opacity to 1.0 once more.
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
                versionPopup.dismiss();
            }
        });
        // Runs on every way the popup closes, including outside taps and the back key, so the
        // dimming set in onClick is always undone.
        versionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
                versionPopup.dismiss();
            }
        });
    }

    private void bindClickListeners() {
        backIcon.setOnClickListener(this);
        updateCheckAnchorLayout.setOnClickListener(this);
        userGuideLayout.setOnClickListener(this);
        policyLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        accountSecurityLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id for the rows registered in bindClickListeners.
        switch (view.getId()) {
            case R.id.person_second_back_iv: {
                finish();
                break;
            }
            case R.id.check_update_rl:{
                // The popup is centered in the window that holds the anchor row, and the window is
                // then dimmed behind it.
                versionPopup.showAtLocation(updateCheckAnchorLayout, Gravity.CENTER, 0, 0);
                setWindowAlpha(0.5f);
                break;
            }
            case R.id.account_security_rl: {
                Intent assIntent = new Intent(this, AccountSecurityActivity.class);
                startActivity(assIntent);
                break;
            }
            case R.id.user_guide_rl: {
                // Teachers flagged as unverified go through openVerifiedLink, which asks the
                // server for their status (11 selects the detail link). Others open the detail URL
                // in a browser straight away.
                if (MyApplication.getInstance().isUnverifyTeacher()){
                    openVerifiedLink(11);
                }else{
                    Uri uri = Uri.parse(MyApplication.getInstance().getDetail());
                    startActivity(new Intent(Intent.ACTION_VIEW,uri));
                }
                break;
            }
            case R.id.clear_cache_rl: {
               if(clearCachePrompt == null){
                   createClearCachePrompt();
               }
               // createClearCachePrompt only builds the window; it is shown here.
               clearCachePrompt.showWindow();
                break;
            }
            case R.id.policy_rl: {
                // Same gate as the guide row, with 12 selecting the report link.
                if (MyApplication.getInstance().isUnverifyTeacher()){
                    openVerifiedLink(12);
                }else{
                    Uri uri = Uri.parse(MyApplication.getInstance().getReport());
                    startActivity(new Intent(Intent.ACTION_VIEW,uri));
                }
                break;
            }
            case R.id.logout_tv:{
                showLogoutConfirm();
                break;
            }
        }
    }

    /**
     * The cancel action does nothing in code. The confirm action clears session state, opens
     * LoginActivity and finishes this screen.
     */
    private void showLogoutConfirm() {
        PromptPopupWindow.Builder builder = new PromptPopupWindow.Builder(PersonSecondActivity.this);
        builder
                .setMessage("确定要注销登录吗？")
                .setNegativeText("取消").setPositiveText(getResources().getString(R.string.confirm))
                .setNegativeListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener() {
                    @Override
                    public void OnClickListener() {

                    }
                }).setPositiveListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener() {
                    @Override
                    public void OnClickListener() {
                        // Runs before LoginActivity is launched, so the login screen starts with
                        // the static flags already reset.
                        resetSessionState();
                        LoginActivity.launch(PersonSecondActivity.this);
                        finish();
                    }
                }).createWindow().showWindow();
    }

    /**
     * Implementations are called from a worker thread and must switch to the UI thread before
     * touching views.
     */
    public interface CacheSizeListener {
        void onSizeLoaded(String size);
    }

    /**
     * Requests both storage permissions with request code 1, but only when write access is
     * missing. Exceptions are printed and swallowed. It is reached from the permission guide on
     * API 22 to 29.
     */
    public void requestStoragePermission(Activity activity) {
        try {
            //检测是否有写的权限
            int permission = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only reached on API 30 and above, where broad file access is granted from this settings page
     * instead of a runtime dialog.
     */
    private void openManageStorageSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        startActivityForResult(intent, manageFilesRequestCode);
    }

    /**
     * getStoragePath(0L) returns either a directory or one of the sentinels "NO_PATH" or
     * "TOO_SMART". A sentinel falls back to the app's private Resource folder. Otherwise
     * "Resource/" is appended, so a returned path P must already end with a separator for P +
     * "Resource/" to be valid.
     */
    public void loadCacheSize(CacheSizeListener listener) {
        resourcePath = StorageUtils.getStoragePath(0L);
        if ("NO_PATH".equals(resourcePath) || "TOO_SMART".equals(resourcePath)) {
            // 使用应用私有目录
            resourcePath = "/data/data/com.brivetro.teacher/Resource/";
        } else {
            resourcePath = resourcePath + "Resource/";
        }
        File resourceFile = new File(resourcePath);
        // If the folder is missing, no thread starts and the listener is never called.
        if (resourceFile.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // getFolderSize returns a ready-to-display string, which is passed unchanged
                    // to the listener.
                    listener.onSizeLoaded(FileUtils.getFolderSize(resourcePath));
                }
            }).start();
        }
    }
    //设置窗口的透明度
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        if (alpha == 1.0f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(layoutParams);
    }
    /**
     * 进行更新操作
     */
    @Override
    public void onUpdate(String url) {
        // Because && binds tighter than ||, this reads as (API 22 to 29 and write permission not
        // granted) or (API 30+ and not external storage manager). API 21 and below always go to
        // the download. For example, API 29 without write access shows the guide, while API 33
        // with all-files access downloads.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(PersonSecondActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            // Dismissing here also fires onDismiss, which cancels any download already running in
            // downloader.
            updateDialog.dismiss();
            showStoragePermissionGuide("0");
        } else {
            updateDialog.setView();
            pendingUpdateUrl = url;
            // The dialog stays open after setView, so the isShowing checks in downloadUpdate's
            // callbacks pass and progress is drawn.
            startUpdateDownload(url);
        }
    }

    @Override
    public void onCancel() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (downloader != null) {
            downloader.cancelDownload(); //dialog消失之后取消下载
        }
    }

    @Override
    public void onUpdateCancel() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    //清除缓存提示框
    public void createClearCachePrompt() {
        PromptPopupWindow.Builder builder = new PromptPopupWindow.Builder(PersonSecondActivity.this);
        clearCachePrompt = builder
                .setMessage("确认清除本地缓存资源数据？")
                .setNegativeText("取消").setPositiveText("确认")
                .setNegativeListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener() {
                    @Override
                    public void OnClickListener() {

                    }
                }).setPositiveListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener() {
                    @Override
                    public void OnClickListener() {
                        //清理进度提示框
                        initProgressDialog();
                        if (clearCachePrompt != null && clearCachePrompt.isShow()) {
                            clearCachePrompt.dismissWindow();
                        }
                        if (cleanProgressDialog != null ) {
                            if( !cleanProgressDialog.isShowing()){
                                cleanProgressDialog.show();
                            }
                        }
                        clearCacheInBackground();
                    }
                }).createWindow();
    }

    //启动后台线程执行耗时操作
    private void clearCacheInBackground() {
        // 使用RxJava的异步方式
        Single.create(new SingleOnSubscribe<Boolean>() {
            /**
             * 清理数据库中的资源下载状态与更新时间配置
             * 清理资源文件夹内容
             */
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // 在后台线程中执行耗时操作
                clearCacheDatabase();
                String filePath = StorageUtils.getStoragePath(0L);
                // Built the same way as loadCacheSize's non-fallback branch: the storage path with
                // "Resource/" appended.
                String fullPath = filePath + "Resource/";
                FileUtils.clearFolder(fullPath); //清理资源文件夹内容
                // 通知成功
                emitter.onSuccess(true);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())  // 在后台线程执行
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())  // 在主线程更新UI
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        // 清理完成后，在主线程更新UI
                        if (cleanProgressDialog != null && cleanProgressDialog.isShowing()) {
                            cleanProgressDialog.dismiss();
                        }
                        // The label is set to "0B" directly instead of measuring the folder again.
                        cacheSizeText.setText("0B");
                        Toast.makeText(PersonSecondActivity.this, "缓存清理成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (cleanProgressDialog != null && cleanProgressDialog.isShowing()) {
                            cleanProgressDialog.dismiss();
                        }
                        Toast.makeText(PersonSecondActivity.this, "缓存清理失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //清理sql文件 ts_resource-download_status/ts_config-describe
    private void clearCacheDatabase() {
        // Marks every ts_resource row as not downloaded and deletes ts_config rows whose describe
        // matches '%_resource_update_time'. In LIKE, each '_' matches any single character, so any
        // value that ends in "resource", one character, "update", one character, "time", with at
        // least one character before it, matches. Errors are printed and swallowed.
        database = app.getReadableDatabase();
        try {
            database.execSQL("UPDATE ts_resource SET download_status =0");
            database.execSQL("DELETE from ts_config WHERE describe LIKE '%_resource_update_time'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //清理状态
    private void resetSessionState() {
        // Logs out through HttpApi, then sets each listed static flag in ApiEndpoints to false.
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

    private void startUpdateDownload(String url) {
        // 300 × 1024 × 1024 = 314,572,800 bytes of free space are required. If no location has
        // that much, the lookup returns "TOO_SMART" and nothing is downloaded.
        long minFreeBytes = 300L * 1024 * 1024;
        String path = StorageUtils.getStoragePathWithSpace(minFreeBytes); //获取存储文件的路径，检查空间
        resourceSavePath = path;
        if (!"TOO_SMART".equals(resourceSavePath)) {
            // A non-Wi-Fi connection only triggers a warning toast; the download still goes ahead.
            if (!NetworkUtils.isWifi(this)) { //判断是否是wifi环境
                Toast.makeText(this, "当前非wifi网络，请注意流量损耗", Toast.LENGTH_SHORT).show();
            }
            downloadUpdate(url, path);
        }
    }

    private void downloadUpdate(String url, String savePath) {
        // Progress is shown in whole megabytes using integer division. For total 52,428,800 and
        // current 26,214,400 bytes, this gives 50 MB, 25 MB and 26,214,400 × 100 / 52,428,800 =
        // 50%. The multiply is done in long before dividing, and a total of 0 yields 0% instead of
        // dividing by zero.
        downloader.downloadApk("", url, savePath, new AppUpdater.DownloadCallback() {
            @Override
            public void onProgress(long total, long current, boolean isBackgroundDownload) {
                if (updateDialog != null && updateDialog.isShowing()) {
                    int totalSize = (int) (total / 1024 / 1024);
                    updateDialog.setTotal(totalSize);
                    int currentSize = (int) (current / 1024 / 1024);
                    updateDialog.setCurrent(currentSize);
                    int progress_bar = total > 0 ? (int) (current * 100 / total) : 0;
                    updateDialog.setProgress(progress_bar);
                    Log.i("tag", "onProgress: "+progress_bar);
                }
            }
            @Override
            public void onSuccess(File apkFile) {
                // The dialog is closed before installApk is called on the downloaded file.
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                downloader.installApk(PersonSecondActivity.this, apkFile);
            }
            @Override
            public void onError(String errorMsg) {
                // An error only closes the dialog; errorMsg is not shown to the user.
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }
        });
    }

    private void openVerifiedLink(int type) {
        // Acts on a non-null result: status "2" opens the detail (11) or report (12) URL, and any
        // other status opens AccountVerifyActivity with 3. A null result does nothing, and a
        // status of "2" with any other type also does nothing. Server errors are shown as a toast.
        verifyInfoRequester.loadVerifyInfo(new TeacherAuditController.VerifyCallback() {
            @Override
            public void onVerified(TeacherVerifyInfoBean teacherVerifyInfo) {
                if (teacherVerifyInfo != null) {
                    if ("2".equals(teacherVerifyInfo.getVerify().getStatus())) {
                        Uri uri = null;
                        switch (type) {
                            case 11:
                                uri = Uri.parse(MyApplication.getInstance().getDetail());
                                Intent intent11 = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent11);
                                break;
                            case 12:
                                uri = Uri.parse(MyApplication.getInstance().getReport());
                                Intent intent12 = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent12);
                                break;
                        }
                    } else {
                        // 其他均按待认证来对待
                        AccountVerifyActivity.start(PersonSecondActivity.this, 3);
                    }
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(PersonSecondActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void initProgressDialog() {
        // Built once and reused. It cannot be cancelled by back or outside taps, so only the Rx
        // callbacks in clearCacheInBackground close it.
        if (cleanProgressDialog == null) {
            cleanProgressDialog = new ProgressDialog(this);
            cleanProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            cleanProgressDialog.setMessage("正在清理缓存数据，请稍候");
            cleanProgressDialog.setCancelable(false);
            cleanProgressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Shows a full-screen, non-focusable popup explaining file access. The window is dimmed to 0.5
     * while it is shown and restored to 1 when it closes. The settings button picks a route by API
     * level: all-files-access settings on 30+, a runtime request on 22 to 29, and the app-details
     * settings page otherwise.
     */
    public void showStoragePermissionGuide(String state) {
        View storagePermissionView = LayoutInflater.from(this).inflate(R.layout.storage_permission_guide_window, null);
        TextView tv1 = (TextView) storagePermissionView.findViewById(R.id.storage_notice_text1);
        TextView tv3 = (TextView) storagePermissionView.findViewById(R.id.storage_notice_text3);
        TextView tv_cancel = (TextView) storagePermissionView.findViewById(R.id.permission_cancel);
        TextView go_to_setting = (TextView) storagePermissionView.findViewById(R.id.go_to_setting);

        tv1.setText("为保证您能正常自动更新，\"外语通教师版\"需要使用您访问文件权限");
        tv3.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");

        PopupWindow popupPermissionWindow = new PopupWindow(storagePermissionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Non-focusable with outside touches off, so the popup is closed only through its cancel
        // or settings buttons.
        popupPermissionWindow.setFocusable(false);
        popupPermissionWindow.setOutsideTouchable(false);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupPermissionWindow.dismiss();
            }
        });
        go_to_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupPermissionWindow.dismiss();
                //判断用户SDK版本打开文件读写权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    openManageStorageSettings();
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    requestStoragePermission(PersonSecondActivity.this);
                } else {
                    Uri packageURI = Uri.parse("package:" + getPackageName());//自己应用的包名
                    Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent1);
                }
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupPermissionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        popupPermissionWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }


}
