/*
 * Shows a modal two-button dialog: the first button calls the registered unbind callback and the
 * second calls the cancel callback. showDialog sets the layout, turns off outside-touch and
 * back-key cancelling, wires both buttons and then shows the dialog.
 */
package com.brivetro.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.brivetro.teacher.R;

public class UnBindPenDialog extends Dialog {

	private Context context;
	
	private TextView unbindPen;
	private TextView cancel;
	
	private UnBindPenOnclick unBindPenOnclick;
	private CancelOnclick cancelOnclick;
	
	
	public UnBindPenDialog(Context context) {
		super(context);
		this.context=context;
	}
	
	public UnBindPenDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
	}
	
	public void setCancelOnclick(CancelOnclick cancelOnclick) {
		this.cancelOnclick = cancelOnclick;
	}
	
	public void setUnBindPenOnclick(UnBindPenOnclick unBindPenOnclick) {
		this.unBindPenOnclick = unBindPenOnclick;
	}
	
	public UnBindPenDialog showDialog(UnBindPenDialog dialog){
		
		dialog.setContentView(R.layout.dialog_unbind_pen);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The buttons are looked up on the passed dialog after its layout is set. Neither click
		// dismisses the dialog, and cancelling is turned off, so a callback must call dismiss to
		// close it.
		unbindPen = (TextView) dialog.findViewById(R.id.bt_first);
		cancel = (TextView) dialog.findViewById(R.id.bt_second);
		unbindPen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With no callback set, the click does nothing and the dialog stays open.
				if(unBindPenOnclick!=null){
					unBindPenOnclick.unBind();
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(cancelOnclick!=null){
					cancelOnclick.onCancel();
				}
				
			}
		});
		
		dialog.show();
		return dialog;
	}
	
	
	public interface UnBindPenOnclick{
		public abstract void unBind();
	}
	
	
	
	public interface  CancelOnclick{
		public abstract void onCancel();
	}
	
}
