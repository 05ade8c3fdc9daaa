/*
 * Shows a full-screen popup with a title, a message and two buttons as soon as it is constructed,
 * and dims the host window while the popup is open. The constructor stores the context, callback
 * and window, then createAlertDialog inflates the layout, wires the buttons and shows the popup.
 * Either button dismisses the popup before calling the callback. The dismiss listener resets the
 * window's alpha and dim flag, so any dismissal undoes the dimming.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.TeachingCallback;

public class AlertDialogModel extends View{
	/**
	 * Inflated popup content, also used as the anchor view passed to showAtLocation.
	 */
	private View view;
	private Context context;
	private TeachingCallback mCallback;
	/**
	 * Host window whose attributes are changed to dim it while the popup is showing.
	 */
	private Window window;

	public AlertDialogModel(Context context, String title,String message, Window window, TeachingCallback callback){
		super(context);
		this.context =context;
		mCallback =callback;
		this.window = window;
		createAlertDialog(title, message);
	}

	private void createAlertDialog(String title,String message){
		view = LayoutInflater.from(context).inflate(R.layout.alertdialogmodel, null);

		final PopupWindow alertDialog = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

		alertDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// With MATCH_PARENT in both directions the popup covers the whole window; because it is
		// focusable and outside touches are off, input stays on the popup.
		alertDialog.setOutsideTouchable(false);
		alertDialog.setFocusable(true);
		alertDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 1.0f;
				window.setAttributes(lp);
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		});

		TextView tvTitle = (TextView) view.findViewById(R.id.tv_alert_dialog_title);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_alert_dialog_content);
		Button leftButton = (Button)view.findViewById(R.id.bt_left);
		Button rightButton = (Button)view.findViewById(R.id.bt_right);
		// String concatenation turns a null title or message into the text "null" instead of
		// throwing.
		tvTitle.setText(""+title);
		tvContent.setText(""+message);

		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first runs the dismiss listener that undims the window, and only then
				// the callback; the right button maps to onStart and the left button to onStop.
				alertDialog.dismiss();
				mCallback.onStart();
			}
		});
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				mCallback.onStop();
			}
		});

		alertDialog.showAtLocation(view, Gravity.CENTER, 0, 0);

		// Dimming is applied after showing, with alpha 0.5 plus FLAG_DIM_BEHIND, and the dismiss
		// listener above reverses both.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.5f;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}
