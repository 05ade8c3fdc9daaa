/*
 * A message dialog with one OK button: onCreate inflates the layout, looks up the views, then
 * wires the button to the listener given through setOnOkClickListener.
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
 * ! 该类为：只提示信息的Dialog
 */
public class KwjjDialog extends Dialog {

	private Button ok;

	private TextView text;

	private TextView title;

	private OnOKClickListener okclick;

	public KwjjDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	private void initEvent() {
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is called without a null check, so it must be set before the user
				// can tap OK.
				okclick.OnOkClick();
			}
		});
	}

	/***
	 * 弹出的Dialog按钮点击监听接口
	 */
	public interface OnOKClickListener {
		public void OnOkClick();
	}

	private void initView() {
		ok = (Button) findViewById(R.id.bt_ok);
		title = (TextView) findViewById(R.id.tv_title);
		text = (TextView) findViewById(R.id.tv_text);
	}

	/***
	 * 设置OK按钮点击事件
	 * @param okclick
	 */
	public void setOnOkClickListener(OnOKClickListener okclick) {
		this.okclick = okclick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myproject_dialog);
		setCanceledOnTouchOutside(false);
		// Must run before initEvent, which uses the button this lookup assigns.
		initView();
		initEvent();
	}

}
