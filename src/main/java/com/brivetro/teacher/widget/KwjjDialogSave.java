/*
 * A confirm-save dialog with cancel and confirm buttons, each forwarding taps to its own listener.
 * The message and both listeners are set on the object before it is shown; onCreate then inflates
 * the layout, finds the views, copies the message into the text view and wires the buttons, in
 * that order.
 */
package com.brivetro.teacher.widget;

import com.brivetro.teacher.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * ! 该类为：确定保存的Dialog
 */
public class KwjjDialogSave extends Dialog {

	private Button btn_cancle;

	private Button btn_sure;

	private OnCancleClickListener cancleClick;

	private String dialog_text;

	private OnSureClickListener sureClick;

	private TextView text;

	private TextView titel;

	public KwjjDialogSave(Context context) {
		super(context, R.style.MyDialog);
	}

	private void initData() {
		// Runs once, from onCreate, so a message set after the first show is not displayed; an
		// empty string keeps the layout's own text.
		if (!"".equals(dialog_text)) {
			text.setText(dialog_text);
		}

	}

	private void initEvent() {
		// Both listeners are called without null checks, so each must be set before its button can
		// be tapped.
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sureClick.onSureClick();
			}
		});

		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancleClick.onCancleClick();
			}
		});

	}

	/***
	 * 弹出的Dialog按钮点击监听接口
	 * 
	 * 
	 */
	public interface OnCancleClickListener {
		public void onCancleClick();
	}

	private void initView() {
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		text = (TextView) findViewById(R.id.text);
		btn_sure = (Button) findViewById(R.id.btn_sure);
	}

	public String getDialog_text() {
		return dialog_text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sure_save_dialog);
		setCanceledOnTouchOutside(false);
		initView();
		initData();
		initEvent();
	}

	public void setDialog_text(String dialog_text) {
		this.dialog_text = dialog_text;
	}

	/***
	 * 设置取消按钮点击事件
	 * 
	 * @param cancleClick
	 */
	public void setOnCancleClickListener(OnCancleClickListener cancleClick) {
		this.cancleClick = cancleClick;
	}

	/***
	 * 设置确定按钮点击事件
	 * 
	 * @param sureClick
	 */
	public void setOnSureClickListener(OnSureClickListener sureClick) {
		this.sureClick = sureClick;
	}

	/***
	 * 弹出的Dialog按钮点击监听接口
	 * 
	 * 
	 */
	public interface OnSureClickListener {
		public void onSureClick();
	}

}
