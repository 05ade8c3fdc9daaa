/*
 * Shows a dialog with a name field prefilled from the constructor and two actions. Each action
 * passes a click type and the field's current text to a listener: 1 for the projection text and 2
 * for save_projection.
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

public class TestEdit_Projection_Dialog {
	private LayoutInflater inflater;
	private Context context;
	private Dialog dialog;
	private String Work_Exam_Name;
	private ViewHolder holder;
	public TestEdit_Projection_Dialog(Context context,String work_Exam_Name){
		this.context=context;
		Work_Exam_Name=work_Exam_Name;
		inflater=LayoutInflater.from(context);
	}
	public void dshow(){
		View view=inflater.inflate(R.layout.start_pop, null,false);
		findView(view);

		// No cancel settings are made, so the Dialog defaults for back and outside touch apply.
		dialog=new Dialog(context,R.style.TestEdit_Dialog);
		dialog.setContentView(view);
		dialog.show();
	}
	private void findView(View view){
		holder=new ViewHolder();
		holder.projection=(TextView)view.findViewById(R.id.projection);
		holder.save_projection=(TextView)view.findViewById(R.id.save_projection);
		holder.input=(EditText)view.findViewById(R.id.editname);
        holder.input.setGravity(Gravity.CENTER_HORIZONTAL);
		holder.input.setText(Work_Exam_Name);
		holder.projection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When a listener is set, the dialog stays open and the listener must close it
				// through dismiss. Without a listener, the click only dismisses.
				if(listener!=null){
					listener.OnTestEditProjectClick(1, holder.input.getText().toString());
				}else {
					dialog.dismiss();
				}
			}
		});
		holder.save_projection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.OnTestEditProjectClick(2, holder.input.getText().toString());
				}else{
					dialog.dismiss();
				}
			}
		});
	}
	/**
	 * Works only after dshow, which creates the dialog.
	 */
	public void dismiss(){
		dialog.dismiss();
	}
	private class ViewHolder{
		private TextView projection,save_projection;
		private EditText input;
	}
	private onTestEditProjectLintener listener;
	public void setOnTestEditProjectListener(onTestEditProjectLintener listener){
		this.listener=listener;
	}
	public interface onTestEditProjectLintener{
		void OnTestEditProjectClick(int clickType,String inputName);
	}
}
