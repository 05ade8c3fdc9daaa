/*
 * Changes the login password from three fields: old, new and confirm. Each field's watcher
 * disables submit while typing and then runs validateInputs, which sets the hint text under each
 * field and enables submit only when all three checks pass. Eye icons switch each field between
 * masked and plain text, and they show only when the field has text. Submitting sends the user id
 * and both passwords through ApiRequest behind a non-cancelable progress dialog. On success it
 * opens the login page; a type extra of 2 also shows a forgot-password link.
 */
package com.brivetro.teacher.activity.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ApiRequest;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ValidationUtils;
import com.brivetro.teacher.activity.Other.LoginActivity;
import com.brivetro.teacher.activity.Other.RetrievePasswordActivity;
import com.brivetro.teacher.activity.teaching.ActivityManager;

import java.util.Objects;

/**
 * 修改登录密码页面
 * 该Activity提供修改登录密码的功能，包括密码验证、密码显示/隐藏等功能
 *
 */
public class ChangePwdActivity extends ActivityManager implements View.OnClickListener {

	// UI组件
	private ImageView backButton,      // 返回按钮
			oldPasswordEye,         // 旧密码可见性切换按钮
			newPasswordEye,         // 新密码可见性切换按钮
			confirmPasswordEye;     // 确认密码可见性切换按钮

	/**
	 * Only the old and new fields are sent; the confirm field exists only to be matched against
	 * the new password in validateInputs.
	 */
	private EditText oldPasswordInput,     // 旧密码输入框
			newPasswordInput,     // 新密码输入框
			confirmPasswordInput; // 确认密码输入框

	/**
	 * The three error TextViews also show grey format hints, not only red errors, depending on the
	 * check in validateInputs.
	 */
	private TextView forgotPasswordText,   // 忘记密码文本
			oldPasswordError,     // 旧密码错误提示
			newPasswordError,     // 新密码错误提示
			confirmPasswordError, // 确认密码错误提示
			submitButton;         // 提交按钮

	// 状态变量
	private boolean oldPasswordVisible,    // 旧密码是否可见
			newPasswordVisible,    // 新密码是否可见
			confirmPasswordVisible;// 确认密码是否可见

	/**
	 * 页面类型，为2时显示忘记密码入口
	 */
	private int type;
	
	/**
	 * Created in initData before any listener can call submitChange.
	 */
	private ApiRequest changePwdPresenter;

	/**
	 * Built once in initData and reused for every submission.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd_activity);

		// initData must run before bindListeners so that changePwdPresenter and progressDialog
		// exist before submit can be tapped.
		initViews();
		initData();
		bindListeners();
	}

	/**
	 * 初始化视图组件
	 */
	private void initViews() {
		backButton = findViewById(R.id.back);
		forgotPasswordText = findViewById(R.id.forget_password_text);

		oldPasswordInput = findViewById(R.id.old_password_input);
		oldPasswordEye = findViewById(R.id.old_password_visibility);
		oldPasswordError = findViewById(R.id.old_password_error);

		newPasswordInput = findViewById(R.id.new_password_input);
		newPasswordEye = findViewById(R.id.new_password_visibility);
		newPasswordError = findViewById(R.id.new_password_error);

		confirmPasswordInput = findViewById(R.id.confirm_password_input);
		confirmPasswordEye = findViewById(R.id.confirm_password_visibility);
		confirmPasswordError = findViewById(R.id.confirm_password_error);

		submitButton = findViewById(R.id.submit_button);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		changePwdPresenter = new ApiRequest(this);
		initProgressDialog();
		//获取页面类型，默认为1
		if(Objects.nonNull(getIntent())){
			// A missing extra gives 1. Only 2 changes the screen, by showing the forgot-password
			// link, whose click handler is registered whatever the type.
			type = getIntent().getIntExtra("type",1);
			if(type == 2){
				forgotPasswordText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);
		oldPasswordEye.setOnClickListener(this);
		newPasswordEye.setOnClickListener(this);
		confirmPasswordEye.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// 为旧密码输入框添加文本变化监听器
		oldPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any keystroke disables submit at once; afterTextChanged then re-runs
				// validateInputs, which enables it again only if all fields pass.
				submitButton.setEnabled(false);
				submitButton.setPressed(false);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The eye shows whenever the field has text, even without focus. The focus
				// listener below also hides it when the field loses focus.
				if (!TextUtils.isEmpty(s.toString())) {
					oldPasswordEye.setVisibility(View.VISIBLE);
				} else {
					oldPasswordEye.setVisibility(View.GONE);
				}
				validateInputs();
			}
		});

		oldPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the eye shows only if the field already has text, so an empty focused
				// field shows no toggle.
				if (hasFocus && !TextUtils.isEmpty(oldPasswordInput.getText().toString())) {
					oldPasswordEye.setVisibility(View.VISIBLE);
				} else {
					oldPasswordEye.setVisibility(View.GONE);
				}
			}
		});

		// 为新密码输入框添加文本变化监听器
		newPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				submitButton.setEnabled(false);
				submitButton.setPressed(false);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					newPasswordEye.setVisibility(View.VISIBLE);
				} else {
					newPasswordEye.setVisibility(View.GONE);
				}
				validateInputs();
			}
		});

		newPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && !TextUtils.isEmpty(newPasswordInput.getText().toString())) {
					newPasswordEye.setVisibility(View.VISIBLE);
				} else {
					newPasswordEye.setVisibility(View.GONE);
				}
			}
		});

		// 为确认密码输入框添加文本变化监听器
		confirmPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				submitButton.setEnabled(false);
				submitButton.setPressed(false);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					confirmPasswordEye.setVisibility(View.VISIBLE);
				} else {
					confirmPasswordEye.setVisibility(View.GONE);
				}
				validateInputs();
			}
		});

		confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && !TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
					confirmPasswordEye.setVisibility(View.VISIBLE);
				} else {
					confirmPasswordEye.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.back) {     // 点击返回按钮，关闭当前页面
			finish();
		} else if (id == R.id.forget_password_text) {    // 点击忘记密码,跳转至忘记密码页面
			// The argument 2 goes to RetrievePasswordActivity, and this screen closes so Back does
			// not return to it.
			RetrievePasswordActivity.launch(this, 2);
			finish();
		} else if (id == R.id.old_password_visibility) {    // 点击旧密码可见性切换按钮
			// The string keys "0", "1" and "2" pick the old, new and confirm field in
			// togglePasswordVisibility.
			togglePasswordVisibility("0");
		} else if (id == R.id.new_password_visibility) {    // 点击新密码可见性切换按钮
			togglePasswordVisibility("1");
		} else if (id == R.id.confirm_password_visibility) { // 点击确认密码可见性切换按钮
			togglePasswordVisibility("2");
		} else if (id == R.id.submit_button) {    // 点击提交按钮，提交密码修改
			submitChange();
		}
	}

	/**
	 * 切换密码可见性
	 *
	 * @param type 密码输入框类型
	 */
	private void togglePasswordVisibility(String type) {

		// The parameter hides the type field. A key other than the three cases does nothing.
		switch (type) {
			//旧密码可见性切换
			case "0":
				// 旧密码可见性切换逻辑
				if(!oldPasswordVisible){//设置可见
					oldPasswordVisible = true;
					oldPasswordEye.setBackgroundResource(R.drawable.shy_kj);
					// HideReturnsTransformationMethod shows the text in plain form;
					// PasswordTransformationMethod masks it again. The flag and the icon are
					// switched together so they stay in step.
					oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{//设置不可见
					oldPasswordVisible = false;
					oldPasswordEye.setBackgroundResource(R.drawable.yc);
					oldPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				break;
			case "1":
				// 新密码可见性切换逻辑
				if(!newPasswordVisible){//设置可见
					newPasswordVisible = true;
					newPasswordEye.setBackgroundResource(R.drawable.shy_kj);
					newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{//设置不可见
					newPasswordVisible = false;
					newPasswordEye.setBackgroundResource(R.drawable.yc);
					newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				break;
			case "2":
				//确认密码可见性切换
				if (!confirmPasswordVisible) {//设置可见
					confirmPasswordVisible = true;
					confirmPasswordEye.setBackgroundResource(R.drawable.shy_kj);
					confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {//设置不可见
					confirmPasswordVisible = false;
					confirmPasswordEye.setBackgroundResource(R.drawable.yc);
					confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				break;
		}
	}

	/**
	 * 验证输入
	 *
	 * @return 验证结果
	 */
	private boolean validateInputs() {
		String oldPassword = oldPasswordInput.getText().toString();
		String newPassword = newPasswordInput.getText().toString();
		String confirmPassword = confirmPasswordInput.getText().toString();
		boolean isOldPasswordValid = false;
		boolean isNewPasswordValid = false;
		boolean isCheckPasswordValid = false;

		// 验证旧密码 - 不能为空
		if (!TextUtils.isEmpty(oldPassword)) {
			isOldPasswordValid = true;
			oldPasswordError.setVisibility(View.GONE);
		} else {
			isOldPasswordValid = false;
			// The old field shows no error in either case; an empty value only blocks submit.
			oldPasswordError.setVisibility(View.GONE);
		}

		// 验证新密码
		if (!TextUtils.isEmpty(newPassword)) {//不为空
			// 必须为6~20位
			// 至少包含字母、数字、特殊字符中的两种
			if(ValidationUtils.isValidPassword(newPassword)) {
				// Runs only after the format rule passes. Example: old "abc123" and new "abc123"
				// shows the red "new and old passwords cannot be the same" error.
				if(!newPassword.equals(oldPassword)) {//新旧密码不同的情况
					isNewPasswordValid = true;
					newPasswordError.setVisibility(View.GONE);
				} else {//新密码跟旧密码一致
					isNewPasswordValid = false;
					newPasswordError.setVisibility(View.VISIBLE);
					newPasswordError.setTextColor(Color.parseColor("#F65050"));
					newPasswordError.setText("新密码和旧密码不能相同");
				}
			}else{
				isNewPasswordValid = false;
				newPasswordError.setVisibility(View.VISIBLE);
				// A format failure uses grey (#666666) to read as a hint, while the same-password
				// and mismatch errors use red (#F65050).
				newPasswordError.setTextColor(Color.parseColor("#666666"));
				newPasswordError.setText("6~20位，至少包含字母、数字、特殊字符中的两种");
			}
		} else {
			isNewPasswordValid = false;
			newPasswordError.setVisibility(View.GONE);
		}

		// 验证确认密码
		if (!TextUtils.isEmpty(confirmPassword)) {//不为空
			// 密码是否为6~20位
			// 至少包含字母、数字、特殊字符中的两种
			if (TextUtils.isEmpty(newPassword)) {//新密码为空
				// With the new field empty, the confirm field is only checked for format to choose
				// its hint; isCheckPasswordValid stays false either way.
				if (ValidationUtils.isValidPassword(confirmPassword)) {//确认密码符合条件
					confirmPasswordError.setVisibility(View.GONE);
				} else {//确认密码不符合条件
					confirmPasswordError.setVisibility(View.VISIBLE);
					confirmPasswordError.setTextColor(Color.parseColor("#666666"));
					confirmPasswordError.setText("6~20位，至少包含字母、数字、特殊字符中的两种");
				}
				isCheckPasswordValid = false;
			} else {//两次密码都不为空
				// Every watcher runs this method, so editing the new password re-checks the match
				// too. Example: new "abc1234" with confirm "abc1235" shows "the two passwords are
				// different".
				if (newPassword.equals(confirmPassword)) {//两次新密码相同
					isCheckPasswordValid = true;
					confirmPasswordError.setVisibility(View.GONE);
				} else {//两次新密码不同
					isCheckPasswordValid = false;
					confirmPasswordError.setVisibility(View.VISIBLE);
					confirmPasswordError.setTextColor(Color.parseColor("#F65050"));
					confirmPasswordError.setText("两次密码输入不相同");
				}

			}

		} else {
			isCheckPasswordValid = false;
			confirmPasswordError.setVisibility(View.GONE);
		}


		// All three flags are needed. The return value is only used to enable submit and set its
		// background.
		if (isOldPasswordValid && isNewPasswordValid && isCheckPasswordValid) {//密码均填写完毕
			submitButton.setEnabled(true);
			submitButton.setBackgroundResource(R.drawable.sj_background_corner2);
			return true;
		} else {
			submitButton.setEnabled(false);
			submitButton.setBackgroundResource(R.drawable.hs_corner5_blue_3);
			return false;
		}
	}

	/**
	 * 跳转到修改登录密码页面
	 * @param context 上下文
	 * @param type 页面类型
	 */
	public static void start(Context context, int type) {
		// The type value is read back in initData; only 2 shows the forgot-password link.
		Intent intent = new Intent(context, ChangePwdActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}


	/**
	 * 关闭进度框
	 */
	private void dismissProgress(){
		// The checks let the callback dismiss safely even when the dialog is not showing.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示进度框
	 */
	private void showProgress(){
		if(progressDialog != null && !progressDialog.isShowing()){
			progressDialog.show();
		}
	}

	/**
	 * 提交密码修改
	 */
	private void submitChange(){
		// Nothing here re-validates the fields. The method relies on submit being enabled only
		// after validateInputs passes.
		showProgress();
		String userId = MyApplication.getUserId();
		String oldPassword = oldPasswordInput.getText().toString();
		String newPassword = newPasswordInput.getText().toString();
		// The confirm text is not sent; only the user id from MyApplication and the old and new
		// passwords go to the request.
		changePwdPresenter.changePassword(userId, oldPassword, newPassword, new ApiRequest.RequestCallback() {
			@Override
			public void onSuccess() {
				dismissProgress();
				// After success the login page is opened. This method does not call finish, so
				// closing this screen is left to whatever the launch does.
				Toast.makeText(ChangePwdActivity.this, "修改成功，请重新登录", Toast.LENGTH_SHORT).show();
				//跳转登录页面
				LoginActivity.launch(ChangePwdActivity.this);
			}
			@Override
			public void onError(int errorCode, String errorMessage) {
				dismissProgress();
				Toast.makeText(ChangePwdActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 初始化进度条
	 */
	private void initProgressDialog() {
		// The dialog is non-cancelable so that it stays until either callback of submitChange
		// dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍等");   // 设置标题
		progressDialog.setMessage("正在修改密码中..."); // 设置提示消息
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置样式为旋转菊花
		progressDialog.setCancelable(false);    // 设置是否可以按返回键取消
		progressDialog.setCanceledOnTouchOutside(false); // 设置点击外部是否可取消
	}
}
