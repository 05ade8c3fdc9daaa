/*
 * Shows a full-screen dialog with a text field prefilled from the constructor, two action buttons
 * and a close icon. Each show() inflates a fresh layout and creates a new dialog, so the views and
 * the dialog exist only after show() has run. With a listener set, each action button reports its
 * number, 1 or 2, together with the current text. Without a listener, the buttons just close the
 * dialog.
 */
package com.brivetro.teacher.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.teacher.R;

public class EditDialog {
	private Context context;
	private String content;
	/**
	 * Null until show() runs, so dismiss() requires show() to have been called first.
	 */
	private Dialog dialog;
	private OnConfirmListener listener;
	private LayoutInflater inflater;
	private DialogViews views;

	public interface OnConfirmListener {
		public void onConfirm(int type, String content);
	}

	private class DialogViews {
		ImageView closeButton;
		TextView firstButton;
		TextView secondButton;
		EditText inputView;
	}

	public EditDialog(Context context, String content) {
		this.context = context;
		this.content = content;
		inflater = LayoutInflater.from(context);
	}

	private void bindViews(View view) {
		views = new DialogViews();
		views.firstButton = (TextView) view
				.findViewById(R.id.dialog_edit_first);
		views.secondButton = (TextView) view
				.findViewById(R.id.dialog_edit_second);
		views.inputView = (EditText) view
				.findViewById(R.id.dialog_edit_inputview);
		views.closeButton = (ImageView) view
				.findViewById(R.id.dialog_edit_close);
		views.inputView.setGravity(Gravity.CENTER_HORIZONTAL);
		views.inputView.setText(content);
		views.closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The close icon dismisses the dialog whether or not a listener is set.
				dialog.dismiss();
			}
		});
		views.firstButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is not dismissed on this path, so it stays open until dismiss() is
				// called.
				if (listener != null) {
					listener.onConfirm(1, views.inputView.getText().toString());
				} else {
					dialog.dismiss();
				}
			}
		});
		views.secondButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirm(2, views.inputView.getText().toString());
				} else {
					dialog.dismiss();
				}
			}
		});
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void show() {
		View view = inflater.inflate(R.layout.dialog_edit, null, false);
		bindViews(view);
		dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		dialog.setContentView(view);
		dialog.show();

	}

	public void setListener(OnConfirmListener listener) {
		this.listener = listener;
	}

}
