/*
 * Dialog that asks the user to download a student app for a grade level, then switches to a
 * progress panel. showDownloadDialog inflates the layout, looks up the views, sets the icon and
 * text from the type code, wires three buttons to the StartDownloadAppOnclick callback and shows
 * the dialog. The progress setters use views found there, so showDownloadDialog must run first.
 * The download button swaps panels before notifying the callback; the two cancel buttons only
 * notify it, and nothing here dismisses the dialog.
 */
package com.brivetro.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;

public class DownloadStudentAppDialog extends Dialog{

	private Context context;
	private ImageView ivImage;
	private TextView tvContent;
	private TextView tvCancel;
	private TextView tvDownload;
	private RelativeLayout rlContent;
	private RelativeLayout rlDownload;
	private ProgressBar pbProgress;
	private TextView tvCurrent;
	private TextView tvTotal;
	private TextView tvSpeed;
	private TextView tvDownloadCancel;

	/**
	 * The public constructor always applies the R.style.Dialog theme.
	 */
	public DownloadStudentAppDialog(Context context) {
		this(context, R.style.Dialog);
	}

	private DownloadStudentAppDialog(Context context, int theme){
		super(context, theme);
		this.context = context;
	}

	public void showDownloadDialog(String type){
		setContentView(R.layout.dialog_download_student);
		// Back and outside touches cannot close it, so the callback has to dismiss it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		ivImage = (ImageView) findViewById(R.id.iv_item_image);
		rlContent = (RelativeLayout) findViewById(R.id.rl_item_content);
		tvContent = (TextView) findViewById(R.id.tv_item_content);
		tvCancel = (TextView) findViewById(R.id.tv_download_cancel);
		tvDownload = (TextView) findViewById(R.id.tv_download_ok);
		rlDownload = (RelativeLayout) findViewById(R.id.rl_item_download);
		pbProgress = (ProgressBar) findViewById(R.id.pb_download);
		tvCurrent = (TextView) findViewById(R.id.tv_download_current);
		tvTotal = (TextView) findViewById(R.id.tv_download_total);
		tvDownloadCancel = (TextView) findViewById(R.id.tv_download_cancel_load);
		// Runs after the lookups because it writes to ivImage and tvContent.
		initData(type);
		tvDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the prompt panel and shows the progress panel before the callback runs.
				rlContent.setVisibility(View.GONE);
				rlDownload.setVisibility(View.VISIBLE);
				if (startDownloadOnclick != null) {
					startDownloadOnclick.onDownload();
				}
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (startDownloadOnclick != null) {
					startDownloadOnclick.onCancel();
				}
			}
		});
		tvDownloadCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (startDownloadOnclick != null) {
					startDownloadOnclick.onDownloadCancel();
				}
			}
		});
		show();
	}

	/**
	 * pbProgress is null until showDownloadDialog has run.
	 */
	public void setProgress(int progress){
		pbProgress.setProgress(progress);
	}

	public void setCurrent(int current){
		// Shown in megabytes with an "M" suffix, e.g. 12 gives "12M".
		tvCurrent.setText(current+"M");
	}

	public void setTotal(int total){
		tvTotal.setText(total+"M");
	}

	public void setSpeed(int speed){
		tvSpeed.setText(speed+"kb/s");
	}

	private void initData(String type) {
		// Codes "3", "1" and "4" pick one of three icons and texts; any other code keeps the
		// layout's defaults, and type must not be null for a switch on String.
		switch (type) {
			case "3":
				ivImage.setImageResource(R.drawable.small_student_app_icon);
				tvContent.setText("下载智学宝小学版，体验学生功能");
				break;
			case "1":
				ivImage.setImageResource(R.drawable.middle_student_app_icon);
				tvContent.setText("下载智学宝初中版，体验学生功能");
				break;
			case "4":
				ivImage.setImageResource(R.drawable.high_student_app_icon);
				tvContent.setText("下载智学宝高中版，体验学生功能");
				break;
		}
	}

	/**
	 * Each handler checks this for null, so it can be set before or after the dialog is shown.
	 */
	private StartDownloadAppOnclick startDownloadOnclick;
	public void setStartDownloadOnclick(StartDownloadAppOnclick onclick){
		this.startDownloadOnclick = onclick;
	}
	/**
	 * onDownload follows the panel swap, onCancel comes from the prompt and onDownloadCancel from
	 * the progress panel.
	 */
	public interface StartDownloadAppOnclick{
		public void onDownload();
		public void onCancel();
		public void onDownloadCancel();
	}
}
