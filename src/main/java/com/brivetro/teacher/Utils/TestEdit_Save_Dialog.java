/*
 * Shows a dialog that cannot be cancelled, with a name field prefilled from the constructor
 * argument and with save and cancel buttons. The constructor only stores the context and the name.
 * dshow inflates the save_select layout, wires the buttons through findView and creates the
 * Dialog, so dshow must run before dismiss, which otherwise finds a null dialog. Cancel always
 * closes the dialog; save passes the current text to the registered listener, or just closes the
 * dialog when no listener is set.
 */
package com.brivetro.teacher.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivetro.teacher.R;

public class TestEdit_Save_Dialog {
	
	private Dialog dialog;
	private Context context;
	private ViewHolder holder;
	private LayoutInflater inflater;
	private String Work_Exam_Name;
	private onTestEditSaveLintener listener;
	public TestEdit_Save_Dialog(Context mcontext,String Work_Exam_Name) {
		this.context=mcontext;
		this.Work_Exam_Name=Work_Exam_Name;
		inflater=LayoutInflater.from(context);
	}
	
	public void dshow()
	{
		View view=inflater.inflate(R.layout.save_select, null,false);
		findView(view);
		dialog=new Dialog(context, R.style.TestEdit_Dialog);
		dialog.setContentView(view);
		// Touching outside the dialog and pressing back both do nothing, so only the two buttons
		// can close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	private void findView(View view) {

		holder=new ViewHolder();
		holder.save = (TextView) view.findViewById(R.id.Save);
		holder.cancle = (TextView) view.findViewById(R.id.cancel);
		holder.input  = (EditText) view.findViewById(R.id.edittext);
		holder.input.setGravity(Gravity.CENTER_HORIZONTAL);
		holder.input.setText(Work_Exam_Name);
		holder.cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		holder.save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener set, the dialog stays open after save; the listener has to call
				// dismiss itself.
				if(listener!=null)
				{
					listener.OnTestEditSaveClick(holder.input.getText().toString());
				}else{
					dialog.dismiss();
				}
				
			}
		});
	}

	/**
	 * 销毁窗口
	 */
	public void dismiss() {
		dialog.dismiss();
	}
	
	private class ViewHolder
	{
		private TextView save;
		private TextView cancle;
		private EditText input;
	}

	/**
	 * 编辑界面点击保存按钮回调函数
	 */
	public interface onTestEditSaveLintener
	{
		public void OnTestEditSaveClick(String Edit_Name);
	}
	
	/**
	 * This can be set before or after dshow, because the save handler reads the field only at
	 * click time.
	 */
	public void setOnTestEditSaveListener(onTestEditSaveLintener listener)
	{
		this.listener=listener;
	}
}
