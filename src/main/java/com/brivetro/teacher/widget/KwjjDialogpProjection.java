/*
 * A dialog offering "project" and "save and project" choices, plus an input for the name to save
 * under. The title, both button labels and both listeners are stored on the object beforehand;
 * onCreate inflates the layout, finds the views, and initEvent wires the buttons and applies the
 * labels. The save-and-project listener receives the typed name.
 */
package com.brivetro.teacher.widget;

import com.brivetro.teacher.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * ! 该类为：投影或保存并投影的Dialog
 */
public class KwjjDialogpProjection extends Dialog {

	private EditText et_text;//手动输入保存的名称
	
	/**
	 * Label for the projection button; null keeps the layout's label.
	 */
	private String porString;
	private String saveString;
	private String saveTitle;
	private TextView tv_projection;
	private TextView tv_saveandprojection;
	private TextView tv_title;
	private OnProjectionAndSaveClickListener projectionAndSave;
	private OnProjectionClickListener projection;

	public KwjjDialogpProjection(Context context) {
		super(context, R.style.MyDialog);
	}

	private void initEvent() {

		tv_projection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Called without a null check, so setOnProjectionClick must run before this button
				// can be tapped; the same holds for the save-and-project listener.
				projection.onProjectionClick();
			}
		});
		tv_saveandprojection .setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The typed name is trimmed first, so "  Unit 3 " arrives as "Unit 3" and input of
				// only spaces arrives as an empty string.
				projectionAndSave.onProjectionAndSaveClick(et_text.getText().toString().trim());
			}
		});
		
		
		// Labels are copied only here, once per onCreate, so setters called after the first show
		// change what the getters return but not the screen.
		if (saveTitle != null) {
			tv_title.setText(saveTitle);
		}
		if (saveString != null) {
			tv_saveandprojection.setText(saveString);
		}
		if (porString != null) {
			tv_projection.setText(porString);
		}

	}

	/***
	 * 弹出的Dialog按钮点击监听接口
	 * 
	 * 
	 */
	public interface OnProjectionClickListener {
		public void onProjectionClick();
	}
	/***
	 * 弹出的Dialog按钮点击监听接口
	 * 
	 * 
	 */
	public interface OnProjectionAndSaveClickListener {
		public void onProjectionAndSaveClick(String text);
	}
	

	private void initView() {

		et_text = (EditText)findViewById(R.id.et_save_text);
		tv_projection = (TextView) findViewById(R.id.tv_projection);
		tv_saveandprojection = (TextView) findViewById(R.id.tv_saveandprojection);
		tv_title = (TextView) findViewById(R.id.title);
	}

	
	

	public String getPorString() {
		return porString;
	}

	public String getSaveString() {
		return saveString;
	}

	public String getSaveTitle() {
		return saveTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_or_projection_dialog);
		setCanceledOnTouchOutside(false);
		initView();
		initEvent();
	}

	/***
	 * 设置保存并投影按钮点击事件
	 * 
	 * @param projectionAndSave
	 */
	public void setOnProjectionAndSaveClick(OnProjectionAndSaveClickListener projectionAndSave) {
		this.projectionAndSave = projectionAndSave;
	}
	/***
	 * 设置投影按钮点击事件
	 * 
	 * @param projection
	 */
	public void setOnProjectionClick(OnProjectionClickListener projection) {
		this.projection = projection;
	}

	public void setPorString(String porString) {
		this.porString = porString;
	}

	public void setSaveString(String saveString) {
		this.saveString = saveString;
	}

	public void setSaveTitle(String saveTitle) {
		this.saveTitle = saveTitle;
	}

}
