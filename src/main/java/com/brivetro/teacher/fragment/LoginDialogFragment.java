/*
 * Login dialog that collects a username and password, checks that both are non-empty, and hands
 * them to a LoginListener set by the caller. onCreate picks an untitled style, onCreateView finds
 * the views and binds this class as click and text listener, and onStart stretches the window to
 * the screen height minus the status bar and hides the status bar; onDismiss shows the status bar
 * again. Typing in either field hides the error line, and showError lets the caller show a message
 * afterwards.
 */
package com.brivetro.teacher.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivetro.teacher.R;

/**
 * 登录弹框
 */
public class LoginDialogFragment extends DialogFragment implements View.OnClickListener, TextWatcher {
    private static final String TAG = LoginDialogFragment.class.getSimpleName();
    TextView closeView;
    Button loginButton;
    EditText usernameInput;
    EditText passwordInput;
    TextView errorText;
    /**
     * Set through setLoginListener; when it is null, a valid submit only hides the error.
     */
    private LoginListener loginListener;

    /**
     * The username is checked first, so with both fields empty only the username prompt shows.
     * Both values are trimmed, so input of only spaces counts as empty.
     */
    private void attemptLogin() {
        String username = usernameInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showError("请输入用户名");
            return;
        }

        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showError("请输入密码");
            return;
        }

        // Hides any earlier error before reporting the attempt; the dialog stays open and the
        // listener decides what follows.
        errorText.setVisibility(View.INVISIBLE);
        if (loginListener != null) {
            loginListener.onLogin(username.trim(), password.trim());
        }
    }

    /**
     * Full display height in pixels, read from the activity's default display.
     */
    private static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Looks up the platform dimen status_bar_height; returns 0 when it is not found, so the dialog
     * then takes the whole screen height.
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private void setFullScreen(boolean fullscreen) {

        // When getActivity(), its window or its decor view is null, the system UI is left unchanged.
        if (getActivity() == null ||
                getActivity().getWindow() == null ||
                getActivity().getWindow().getDecorView() == null) {
            return;
        }

        View decorView = getActivity().getWindow().getDecorView();
        if (fullscreen) {
            // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar while the dialog is up;
            // SYSTEM_UI_FLAG_VISIBLE clears the flags when it goes.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

    }

    private void bindListeners() {
        closeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        usernameInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
    }

    private void initViews(View rootView) {
        closeView = (TextView) rootView.findViewById(R.id.login_dialog_close);
        loginButton = (Button) rootView.findViewById(R.id.login_dialog_login);
        usernameInput = (EditText) rootView.findViewById(R.id.login_dialog_username);
        passwordInput = (EditText) rootView.findViewById(R.id.login_dialog_password);
        errorText = (TextView) rootView.findViewById(R.id.login_dialog_error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题样式
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LoginDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_login, container, false);
        initViews(rootView);
        bindListeners();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        //设置dialog扩展高度，使之填满可视高度
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 with FLAG_DIM_BEHIND set leaves the area behind the dialog undarkened.
        params.dimAmount = 0.0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        int screenHeight = getScreenHeight(getActivity());
        int statusBarHeight = getStatusBarHeight(getContext());
        // Example: a 1920 px screen and a 72 px status bar give 1848 px. A result of 0 falls back
        // to MATCH_PARENT.
        int dialogHeight = screenHeight - statusBarHeight;
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dialogHeight);

        setFullScreen(true);
    }

    /**
     * Ignores empty messages, and calls made before onCreateView while errorText is still null.
     */
    public void showError(String errorInfo) {
        if (errorText != null && !TextUtils.isEmpty(errorInfo)) {
            errorText.setText(errorInfo);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_dialog_close:
                dismiss();
                break;
            case R.id.login_dialog_login:
                attemptLogin();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        setFullScreen(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit in either field hides a shown error; INVISIBLE keeps its space so the layout
        // does not shift.
        errorText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    public interface LoginListener {
        void onLogin(String username, String password);
    }
}
