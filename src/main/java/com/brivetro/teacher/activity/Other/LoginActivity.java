/*
 * Runs the login screen: it takes typed credentials or a stored auto-login record, checks for an
 * app update, and then hands off to a LoginManager that signals success or failure through a
 * listener. Every button click first goes through an update check, and only once no update is
 * pending does navigateByView start the action for the remembered clickedView. Auto-login starts
 * once, on first window focus, from a query-style string kept in the "data" preferences, and logs
 * in by uid or opens a LoginDialogFragment. Progress-dialog, toast and button-release work is
 * posted as messages to a Handler that the activity itself handles. The update dialog can download
 * and install a new APK, and asks for storage access first when it is missing.
 */
package com.brivetro.teacher.activity.Other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ActivityStack;
import com.brivetro.teacher.Utils.ApiConfig;
import com.brivetro.teacher.Utils.AppUpdater;
import com.brivetro.teacher.Utils.ClickCallback;
import com.brivetro.teacher.Utils.DatabaseManager;
import com.brivetro.teacher.Utils.HtmlDisplayUtils;
import com.brivetro.teacher.Utils.LoginManager;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.NetworkUtils;
import com.brivetro.teacher.Utils.PromptPopupBuilder;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.Utils.UrlParams;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.activity.teaching.MainActivity;
import com.brivetro.teacher.fragment.LoginDialogFragment;
import com.brivetro.teacher.widget.UpdateVersionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener for its buttons, as the Handler callback for its own UI messages, and as
 * the listener for credentials entered in the third-party login dialog.
 */
@SuppressLint("NewApi")
public class LoginActivity extends ActivityManager implements View.OnClickListener,
        Handler.Callback, LoginDialogFragment.LoginListener {

    // region 成员变量

    private static String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code passed when opening the all-files-access settings screen; runtime permission
     * requests use code 1 instead.
     */
    private static int manageStorageRequestCode = 101;

    /**
     * Created in initData; used for the version check, the APK download and its install, and the
     * dismiss listener cancels any running download through it.
     */
    private AppUpdater updateManager;
    private String appVersion;

    /**
     * Wired to this activity's onClick in setListeners; loginButton is also disabled for 500 ms
     * after each credential login.
     */
    private Button loginButton, registerButton, phoneLoginButton;
    private TextView versionText, retrievePasswordText;
    EditText usernameInput, passwordInput;

    /**
     * prefs uses the "data" file (saved credentials, auto-login string, test address, update
     * value); privacyPrefs is created in setupAgreementText and holds the agreement flag.
     */
    private SharedPrefsHelper prefs, privacyPrefs;
    private ProgressDialog progressDialog;
    private UpdateVersionDialog updateDialog;
    private LoginManager loginController;

    /**
     * Created in initData and set to null in onDestroy; the update-check callbacks return early
     * when it is null.
     */
    private Handler handler;
    /**
     * Remembers which control started the current flow, so navigateByView can finish the action
     * after the update check or after the optional update is declined.
     */
    private View clickedView;
    /**
     * Resolved credentials saved in onClick, because the actual login in doLogin only runs later,
     * after the asynchronous update check.
     */
    private String username, password;
    /**
     * Set, along with fromSource and loginType, from the stored auto-login string; uid is also
     * passed on when the dialog fragment reports credentials.
     */
    private String uid;

    private String fromSource; // 登录来源（fr 字段）
    private String loginType;
    LoginDialogFragment loginDialogFragment;
    /**
     * Cleared on the first focus gain, so autoLoginFromData runs at most once for each instance.
     */
    private boolean firstFocus = true; // 防止窗口焦点多次变化导致重复执行

    private PromptPopupBuilder agreementDialog;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    /**
     * Mirrors the checkbox and is written to privacyPrefs on every change; onClick shows the
     * agreement prompt instead of logging in while it is false.
     */
    private boolean privacyAgreed = false;
    private String disabledMessage;
    /**
     * While false, every click is refused with disabledMessage before any other check runs.
     */
    private boolean canLogin = true;
    /**
     * Tells the update-dialog and update-check callbacks to resume the auto-login path
     * (continueAfterLogin) instead of the click path (navigateByView).
     */
    private boolean autoLoginPending = false; // 是否有待处理的自动登录

    // endregion


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int flags = getIntent().getFlags();
        // If the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes before any
        // layout or field is set up, so none of the later setup runs.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // A tablet gets its own layout; both layouts must hold every view id that bindViews looks
        // up.
        setContentView(HtmlDisplayUtils.isTablet(this) ? R.layout.activity_login_tablet : R.layout.activity_login);
        MyApplication.getInstance().setUserId("1");

        // Order matters: views must be bound before setListeners and initData touch them, and
        // initData creates the handler that later callbacks post to.
        bindViews();
        setListeners();
        initData();
        setupProgressDialog();
        setupUpdateDialog();
    }

    /**
     * Replaces the stored intent, then copies only the non-empty username and password extras into
     * the fields; empty or missing extras leave the current text as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        Intent currentIntent = getIntent();
        if (currentIntent != null) {
            String username = currentIntent.getStringExtra("username");
            String password = currentIntent.getStringExtra("password");

            if (!TextUtils.isEmpty(username)) {
                usernameInput.setText(username);
            }
            if (!TextUtils.isEmpty(password)) {
                passwordInput.setText(password);
            }
        }
    }

    // region 初始化方法

    private void bindViews() {
        versionText = findViewById(R.id.text_login_version);
        loginButton = findViewById(R.id.btn_login);
        registerButton = findViewById(R.id.btn_register);
        phoneLoginButton = findViewById(R.id.btn_login_by_phone);
        retrievePasswordText = findViewById(R.id.text_retrieve_password);
        usernameInput = findViewById(R.id.et_username);
        passwordInput = findViewById(R.id.et_password);
        agreementCheckBox = findViewById(R.id.check_box);
        agreementText = findViewById(R.id.text_agreement);
    }

    /**
     * Sets up the preferences, the updater and the Handler; the Handler is bound to the current
     * thread's looper, which here is the main thread since onCreate calls this method.
     */
    private void initData() {
        prefs = new SharedPrefsHelper(this, "data");
        updateManager = new AppUpdater(this);
        handler = new Handler(this);
        appVersion = MyApplication.getInstance().getVersionName();

        // Saved credentials fill the fields only when a username is stored; the password is copied
        // in that case even when it is empty.
        if (!TextUtils.isEmpty(prefs.getString2("username"))) {
            usernameInput.setText(prefs.getString2("username"));
            passwordInput.setText(prefs.getString2("password"));
        }

        versionText.setText("App Version: " + appVersion);
        setupAgreementText();
    }

    /**
     * Builds the agreement text with two clickable, colored, non-underlined ranges and records the
     * checkbox's starting state.
     */
    private void setupAgreementText() {
        privacyPrefs = new SharedPrefsHelper(this);
        SpannableString spannableString = new SpannableString("\u672c\u4eba\u540c\u610f\u300a\u8f6f\u4ef6\u8bb8\u53ef\u53ca\u670d\u52a1\u534f\u8bae\u300b\u548c\u300a\u9690\u79c1\u6743\u653f\u7b56\u300b");

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, PrivacyAgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Characters [5, 14) of the text open PrivacyAgreementActivity with type 1; these offsets
        // must still match the string if its wording changes.
        spannableString.setSpan(privacySpan, 5, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0FA2FF")), 5, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, PrivacyAgreementActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Characters [17, 22) open the same activity with type 3.
        spannableString.setSpan(agreementSpan, 17, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0FA2FF")), 17, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed, or the ClickableSpans would not receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
        // The stored flag is overwritten with the checkbox's state on each creation, so an earlier
        // agreement is not carried over unless the layout starts checked.
        privacyAgreed = agreementCheckBox.isChecked();
        privacyPrefs.putBoolean("is_privacy_agreement", privacyAgreed);
    }

    private void setListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        retrievePasswordText.setOnClickListener(this);
        // Keeps privacyAgreed and the stored "is_privacy_agreement" flag in step with the
        // checkbox; checking it from code (as the agreement prompt does) runs this too.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    privacyAgreed = true;
                } else {
                    privacyAgreed = false;
                }
                privacyPrefs.putBoolean("is_privacy_agreement", privacyAgreed);
            }
        });
    }

    /**
     * Not cancelable by touch or back, so only CLOSE_PROGRESS_DIALOG, onBackPressed or onDestroy
     * close it.
     */
    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("\u6b63\u5728\u767b\u5f55");
        progressDialog.setMessage("\u6b63\u5728\u540c\u6b65\u6570\u636e,\u8bf7\u7a0d\u5019");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void setupUpdateDialog() {
        updateDialog = new UpdateVersionDialog(LoginActivity.this, R.style.UpdateDialog);
        // Declining an optional update goes on with the interrupted flow, resuming auto-login or
        // the clicked action.
        updateDialog.setUpdateCancelOnclick(new UpdateVersionDialog.UpdateCancelOnclick() {
            @Override
            public void onUpdateCancel() {
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                if (autoLoginPending) {
                    continueAfterLogin();
                } else {
                    navigateByView(clickedView);
                }
            }
        });
        updateDialog.setUpdateOnclick(new UpdateVersionDialog.UpdateOnclick() {
            @Override
            public void onUpdate(String url) {
                // By Java precedence the test reads as (SDK above LOLLIPOP and below R and write
                // permission not granted) or (SDK R or later and no all-files access); either case
                // sends the user to the permission guide instead of downloading.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                        (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())) {
                    updateDialog.dismiss();
                    showPermissionGuide();
                } else {
                    updateDialog.setView();
                    startDownload(url);
                }
            }
        });
        // This cancel path only closes the dialogs and does not go on with the login or
        // navigation.
        updateDialog.setCancelOnclick(new UpdateVersionDialog.CancelOnclick() {
            @Override
            public void onCancel() {
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                handler.sendEmptyMessage(CLOSE_PROGRESS_DIALOG);
            }
        });
        // Any dismissal, including the ones that come before navigation or install, cancels a
        // running download and clears autoLoginPending.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (updateManager != null) {
                    updateManager.cancelDownload();
                    autoLoginPending = false;
                }
            }
        });
    }

    // endregion

    // region 自动登录和测试登录

    private void autoLoginFromData() {
        Log.i("TAG", "loginForAuth: ");
        SharedPrefsHelper dataPrefs = new SharedPrefsHelper(this, "data");
        String dataString = dataPrefs.getString2("dataString");

        // An empty or missing string means there is no auto-login, and the screen waits for
        // clicks.
        if (!TextUtils.isEmpty(dataString)) {
            // The string is parsed as URL query parameters; the keys "uid", "fr" and "type" feed
            // loginWithUid or the third-party dialog.
            Map<String, String> testUrl = UrlParams.parseQuery(dataString);

            uid = testUrl.get("uid");
            fromSource = testUrl.get("fr");
            loginType = testUrl.get("type");

            // continueAfterLogin resets this flag at once, so it stays true only during that call.
            autoLoginPending = true;

            // The stored string is cleared before it is used, so it is acted on once and not again
            // on a later launch.
            dataPrefs.putString("dataString", "");
            continueAfterLogin();
        } else {
            autoLoginPending = false;
        }
    }

    /**
     * Returns the username to log in with, or the sentinel "-1" when test parameters are present
     * but carry no "u" value; onClick stops on that sentinel.
     */
    private String handleTestLogin(String username, Map<String, String> testUrl) {
        String testAddress = "";

        // testUrl is non-null only when ApiConfig.parseEnvParams found environment parameters in
        // the typed username; then the API environment is switched and the real username comes
        // from "u".
        if (testUrl != null) {
            Toast.makeText(this, "\u8fdb\u5165\u672c\u5730\u6d4b\u8bd5", Toast.LENGTH_SHORT).show();

            ApiConfig.applyEnvironment(testUrl);

            username = testUrl.get("u");
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(this, "\u672c\u5730\u6d4b\u8bd5\uff0c\u65e0\u7528\u6237\u540d\uff0c\u4e0d\u53ef\u767b\u5f55", Toast.LENGTH_SHORT).show();
                return "-1";
            }
            username = username.trim();
            // Removes every occurrence of the raw "u" value from the field text; for example a
            // field holding "t1&d=b" with u = "t1" gives "&d=b", which becomes the stored test
            // address.
            testAddress = usernameInput.getText().toString().replace(testUrl.get("u"), "");

            String versionVal = testUrl.get("update");
            if (!TextUtils.isEmpty(versionVal)) {
                prefs.putString("update", versionVal);
            }
        } else {
            ApiConfig.resetToDefault();
        }

        // 把测试地址写入SP
        Log.i("LoginActivity", "isNeedTest: " + "\u6d4b\u8bd5\u5730\u5740 " + testAddress);
        // Written on every credential login, so a normal login stores an empty test address and
        // overwrites an earlier one.
        prefs.putString("testUrl", testAddress);

        return username;
    }

    // endregion

    // region 登录逻辑

    private void performLogin() {
        // The progress dialog shows before the update check and stays open into the credential
        // login started afterwards.
        handler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
        checkUpdate();
    }

    /**
     * Every callback returns early once onDestroy has nulled the handler; only onInvalidVersion
     * goes on with the flow, while the update callbacks pause it behind the update dialog.
     */
    private void checkUpdate() {
        updateManager.checkUpdate(this, new AppUpdater.UpdateCallback() {
            @Override
            public void onInvalidVersion(String versionName) {
                if (handler == null) return;
                // For the login button the progress dialog stays open, since doLogin shows it
                // again and the LoginManager listener closes it; other controls just navigate, so
                // it is closed here.
                if (clickedView.getId() != R.id.btn_login) {
                    handler.sendEmptyMessage(CLOSE_PROGRESS_DIALOG);
                }
                if (autoLoginPending) {
                    continueAfterLogin();
                } else {
                    navigateByView(clickedView);
                }
            }

            @Override
            public void onForceUpdate(String apkUrl, String versionName, String message) {
                if (handler == null) return;
                handler.sendEmptyMessage(CLOSE_PROGRESS_DIALOG);
                updateDialog.showDialog(true, apkUrl, versionName, message, updateDialog);
            }

            @Override
            public void onOptionalUpdate(String apkUrl, String versionName, String message) {
                if (handler == null) return;
                handler.sendEmptyMessage(CLOSE_PROGRESS_DIALOG);
                updateDialog.showDialog(false, apkUrl, versionName, message, updateDialog);
            }

            @Override
            public void onError(String errorMsg) {
                if (handler == null) return;
                handler.sendEmptyMessage(CLOSE_PROGRESS_DIALOG);
                sendToastMessage(errorMsg);
            }
        });
    }

    /**
     * Gets the LoginManager and attaches this screen's listener before starting either login, so
     * its result reaches this screen.
     */
    private void continueAfterLogin() {
        autoLoginPending = false;
        loginController = LoginManager.getInstance(this);
        setupLoginCallback();
        // Only the types "1st" and "3rd" start anything; any other or missing type does nothing.
        if ("1st".equals(loginType)) {
            loginWithUid(uid, fromSource);
        } else if ("3rd".equals(loginType)) {
            showThirdPartyLogin();
        }
    }

    private void loginWithUid(String uid, String source) {
        handler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
        loginController.loginByUid(uid, source);
    }

    /**
     * The fragment is created once and reused; the listener is set on each show, so onLogin
     * receives the entered credentials.
     */
    private void showThirdPartyLogin() {
        if (loginDialogFragment == null) {
            loginDialogFragment = new LoginDialogFragment();
        }
        loginDialogFragment.show(getSupportFragmentManager(), "1");
        loginDialogFragment.setLoginListener(this);
    }

    /**
     * Runs the action for the remembered control; a null view (no click has happened yet) or an
     * unlisted id does nothing.
     */
    private void navigateByView(View view) {
        if (view == null) return;

        switch (view.getId()) {
            case R.id.btn_register:
                PhoneRegisterActivity.start(this);
                break;
            case R.id.btn_login:
                doLogin(username, password);
                break;
            case R.id.btn_login_by_phone:
                PhoneNumberLoginActivity.start(this);
                break;
            case R.id.text_retrieve_password:
                RetrievePasswordActivity.launch(this, 1);
                break;
        }
    }

    /**
     * Shows progress and starts the credential login; the result comes back through
     * setupLoginCallback's listener.
     */
    private void doLogin(String username, String password) {
        handler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
        loginController.loginWithCredentials(username, password);
        loginButton.setEnabled(false);
        // Re-enables the login button after 500 ms through RELEASE_BUTTON, so quick repeated taps
        // cannot start overlapping logins.
        handler.sendEmptyMessageDelayed(RELEASE_BUTTON, 500);
    }

    /**
     * Reports progress into the update dialog only while it is showing, and installs the APK once
     * the download succeeds.
     */
    private void downloadUpdate(String url, String msg) {
        updateManager.downloadApk("", url, msg, new AppUpdater.DownloadCallback() {
            @Override
            public void onProgress(long totalSize, long downloadedSize, boolean fail) {
                if (updateDialog == null || !updateDialog.isShowing()) {
                    return;
                }
                // Sizes go to whole megabytes by integer division; for example 52428800 total
                // bytes and 10485760 downloaded give 50 and 10, with a percent of 20.
                int total = (int) (totalSize / 1024L / 1024L);
                updateDialog.setTotal(total);
                int current = (int) (downloadedSize / 1024L / 1024L);
                updateDialog.setCurrent(current);
                // A zero or unknown total reports 0% instead of dividing by zero.
                int percent = totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0;
                updateDialog.setProgress(percent);
                Log.i("tag", "onProgress: " + percent);
            }

            @Override
            public void onSuccess(File apkFile) {
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                updateManager.installApk(LoginActivity.this, apkFile);
            }

            @Override
            public void onError(String error) {
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }
        });
    }

    private void startDownload(String url) {
        // The status string from StorageUtils.checkFreeStatus aborts the download when it equals
        // "TOO_SMART", and is passed on to downloadApk otherwise.
        String status = StorageUtils.checkFreeStatus(209715200L);

        if ("TOO_SMART".equals(status)) {
            sendToastMessage("\u5185\u5b58\u4e0d\u8db3");
            return;
        }

        // A connection other than Wi-Fi only shows a warning; the download still goes ahead.
        if (!NetworkUtils.isWifiConnected(this)) {
            Toast.makeText(this, "\u5f53\u524d\u975ewifi\u7f51\u7edc\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u635f\u8017", Toast.LENGTH_SHORT).show();
        }

        downloadUpdate(url, status);
    }

    /**
     * Called by LoginDialogFragment; logs in with the uid from the auto-login data plus the
     * credentials and token the dialog returns.
     */
    @Override
    public void onLogin(String credentials, String token) {
        handler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
        loginController.loginByPassword(uid, credentials, token);
    }

    /**
     * Both onClick and continueAfterLogin call this, so each new LoginManager instance they get
     * carries this screen's listener.
     */
    private void setupLoginCallback() {
        loginController.setListener(new LoginManager.LoginListener() {
            @Override
            public void onSuccess() {
                // On success MainActivity starts and this screen finishes, so back does not return
                // here.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                handler.sendEmptyMessage(CLOSE_PROGRESS_DIALOG);
                sendToastMessage(message);

                // Only shows the error inside the third-party dialog when that dialog is on
                // screen; the toast is shown either way.
                if (loginDialogFragment != null
                        && loginDialogFragment.getDialog() != null
                        && loginDialogFragment.getDialog().isShowing()) {
                    loginDialogFragment.showError(message);
                }
            }
        });
    }

    // endregion

    // region Handler 实现

    private static final int SHOW_PROGRESS_DIALOG = 2571;
    /**
     * Arbitrary but distinct message codes used only between this activity and its own Handler.
     */
    private static final int CLOSE_PROGRESS_DIALOG = 43532;
    private static final int RELEASE_BUTTON = 43530;
    private static final int SHOW_TOAST = 43526;

    /**
     * Runs on the handler's looper, so dialog and toast work requested from any callback happens
     * there.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                if (progressDialog == null) {
                    setupProgressDialog();
                }
                if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.show();
                }
                break;

            case CLOSE_PROGRESS_DIALOG:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;

            case RELEASE_BUTTON:
                loginButton.setEnabled(true);
                break;

            case SHOW_TOAST:
                Toast.makeText(this, msg.getData().getString("toast_info"), Toast.LENGTH_LONG).show();
                break;
        }
        // Returning false means the Handler's own handleMessage also runs after this callback.
        return false;
    }

    /**
     * Puts the text in a Bundle under "toast_info" and posts it, so callbacks can show a toast
     * without touching views from their own thread.
     */
    private void sendToastMessage(String message) {
        Log.i("TAG", "sendTosatMessage: " + message);
        Message msg = new Message();
        msg.what = SHOW_TOAST;
        Bundle bundle = new Bundle();
        bundle.putString("toast_info", message);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    // endregion

    @Override
    public void onClick(View view) {
        // The checks run in order: the login gate, free space against DatabaseManager.MAX_SIZE,
        // then the per-control handling.
        if (!canLogin) {
            Toast.makeText(this, disabledMessage, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!checkStorageSpace(DatabaseManager.MAX_SIZE)) {
            Toast.makeText(this, "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3", Toast.LENGTH_SHORT).show();
            return;
        }

        // A LoginManager and its listener are attached on every click, before any navigation or
        // login that may follow the update check.
        loginController = LoginManager.getInstance(this);
        setupLoginCallback();

        String inputUsername = usernameInput.getText().toString().trim();
        String inputPassword = passwordInput.getText().toString();
        // Saved before the switch, because checkUpdate's callbacks and the update dialog read it
        // later to decide where to go.
        clickedView = view;

        // Register, phone login and password retrieval skip input checks and only go through the
        // update check before navigation.
        switch (view.getId()) {
            case R.id.btn_login_by_phone:
            case R.id.text_retrieve_password:
            case R.id.btn_register:
                performLogin();
                return;
            case R.id.btn_login:
                // The username is checked after trimming, but the password is not, so a password
                // of spaces passes.
                if (inputUsername.equals("")) {
                    ToastUtils.show(this, "用户名为空");
                    return;
                } else if (inputPassword.equals("")) {
                    ToastUtils.show(this, "密码为空");
                    return;
                }

                SharedPreferences.Editor editor2 = getSharedPreferences("my_isExamLookup", MODE_PRIVATE).edit();

                // Tests the raw field text, not the trimmed one, for "beta", "d=b" or "d=d", and
                // stores the result as isExamLookup in its own preferences file.
                if (usernameInput.getText().toString().contains("beta")
                        || usernameInput.getText().toString().contains("d=b")
                        || usernameInput.getText().toString().contains("d=d")) {
                    editor2.putBoolean("isExamLookup", true);
                    editor2.apply();
                } else {
                    editor2.putBoolean("isExamLookup", false);
                    editor2.apply();
                }

                // Test-environment parameters are read from the typed username; null means a
                // normal login, and handleTestLogin then resets the API settings to their
                // defaults.
                Map<String, String> testUrl = ApiConfig.parseEnvParams(inputUsername.trim());
                String resolvedUsername = handleTestLogin(inputUsername, testUrl);

                if ("-1".equals(resolvedUsername)) {
                    return;
                }

                // Stored for navigateByView, which calls doLogin with these values once the update
                // check reports no update.
                username = resolvedUsername;
                password = inputPassword;

                // Without agreement, a prompt opens instead; its right button checks the box,
                // which updates privacyAgreed and the stored flag, and then starts the login.
                if (!privacyAgreed) {
                    PromptPopupBuilder dialog = new PromptPopupBuilder(this);
                    dialog.setOutsideTouchable(false);
                    dialog.setMessage("Agreement");
                    dialog.setPaddingLeft(20);
                    dialog.setPaddingRight(25);
                    dialog.setPaddingTop(20);
                    dialog.setMessageHeight(82);
                    dialog.setMessageGravity(Gravity.LEFT);
                    dialog.setOrientation(LinearLayout.HORIZONTAL);
                    dialog.setButtonWidth(-1);
                    dialog.setLeftText("\u6682\u4e0d\u540c\u610f");
                    dialog.setLeftTextColor("#808080");
                    dialog.setRightText("\u540c\u610f\u5e76\u767b\u5f55");
                    dialog.setRightTextColor("#22A4FC");
                    dialog.setLeftListener(new ClickCallback() {
                        @Override
                        public void OnClickListener() {
                            agreementDialog.dismiss();
                        }
                    });
                    dialog.setRightListener(new ClickCallback() {
                        @Override
                        public void OnClickListener() {
                            agreementCheckBox.setChecked(true);
                            performLogin();
                        }
                    });
                    dialog.build();
                    // Assigned before show, so the left button's listener can dismiss the prompt
                    // through this field.
                    agreementDialog = dialog;
                    dialog.show();
                } else {
                    performLogin();
                }
                break;
        }
    }

    // region 工具方法

    private boolean checkStorageSpace(long requiredSize) {
        // Returns false and shows a toast only when StorageUtils reports "TOO_SMART" for the
        // required size.
        String status = StorageUtils.checkStorageStatus(requiredSize);
        if (status.equals("TOO_SMART")) {
            Toast.makeText(this, "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Finishes every activity tracked by ActivityStack before opening a fresh login screen.
     */
    public static void launch(Context context) {
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    // endregion

    // region 权限相关

    public void showPermissionGuide() {
        // Shows a full-screen guide over a window dimmed to half alpha; the popup's dismiss
        // listener restores full alpha on either button.
        View view = LayoutInflater.from(this).inflate(R.layout.permission_guide_view, null);
        TextView titleText = view.findViewById(R.id.title_guide);
        TextView contentText = view.findViewById(R.id.content_guide);
        TextView cancelText = view.findViewById(R.id.cancel_guide);
        TextView confirmText = view.findViewById(R.id.confirm_guide);

        titleText.setText("\u4e3a\u4fdd\u8bc1\u60a8\u80fd\u6b63\u5e38\u81ea\u52a8\u66f4\u65b0\uff0c\"\u5916\u8bed\u901a\u6559\u5e08\u7248\"\u9700\u8981\u4f7f\u7528\u60a8\u8bbf\u95ee\u6587\u4ef6\u6743\u9650");
        contentText.setText("\u524d\u5f80\u8bbe\u7f6e\u70b9\u51fb\"\u5141\u8bb8\"\u6309\u94ae\uff0c\u4e0d\u8bbe\u7f6e\u70b9\u51fb\"\u7981\u6b62\"\u6309\u94ae\uff01");

        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Android R and later opens the all-files-access settings; versions above LOLLIPOP
                // and below R ask for the runtime permissions; older versions open the app's
                // details page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requestManageStoragePermission();
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    requestStoragePermission(LoginActivity.this);
                } else {
                    Uri uri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                    startActivity(intent);
                }
            }
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams backParams = getWindow().getAttributes();
                backParams.alpha = 1f;
                getWindow().setAttributes(backParams);
            }
        });

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Asks for both read and write storage with request code 1, but only when write is not yet
     * granted; any exception is printed and the request is skipped.
     */
    public void requestStoragePermission(Activity activity) {
        try {
            int res = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (res != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestManageStoragePermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        startActivityForResult(intent, manageStorageRequestCode);
    }

    /**
     * Handles every request code the same way: any denied permission sends the user to this app's
     * details settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        List<String> deniedPermissions = new ArrayList<>();
        // Results are read only when both arrays are non-empty and of equal length; otherwise
        // nothing counts as denied and no settings page opens.
        if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0 && permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
        }

        if (deniedPermissions.size() > 0) {
            deniedPermissions.toArray(new String[deniedPermissions.size()]);
            Uri uri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
            startActivity(intent);
        }
    }

    // endregion

    // region 生命周期

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && firstFocus) {
            firstFocus = false;
            autoLoginFromData();
        }
    }

    /**
     * The application is marked authorized while this screen is resumed and unauthorized once it
     * stops.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().setAuthorized(true);
    }

    @Override
    protected void onStop() {
        MyApplication.getInstance().setAuthorized(false);
        super.onStop();
    }

    /**
     * Clears pending messages and nulls the handler so late callbacks return early, and releases
     * the LoginManager before the activity goes.
     */
    @Override
    protected void onDestroy() {
        autoLoginPending = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (loginController != null) {
            loginController.release();
        }
        super.onDestroy();
    }

    /**
     * Closes the progress dialog before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onBackPressed();
    }

    // endregion
}
