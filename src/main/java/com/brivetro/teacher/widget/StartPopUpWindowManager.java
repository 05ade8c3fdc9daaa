/*
 * Builds a popup that offers to project directly or to save under an edited name and then project.
 * getStartPopUpWindow inflates a fresh layout on each call, routes the two button taps to the
 * MyProjectionListener supplied by the caller, and returns the window without showing it. setTitle
 * and setFlag only affect windows built after they are called. The listener must be set before
 * either button is tapped.
 */
package com.brivetro.teacher.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivetro.teacher.R;

public class StartPopUpWindowManager {
	private PopupWindow startpopwind;
	private MyProjectionListener listener;
	private  TextView tv_projection,tv_save;
	private EditText  et_name;
	private  TextView tv_title;
	private String title;
	private boolean flag;//标示是否保存本地过的；
	
	public StartPopUpWindowManager() {
		super();
	}

	public EditText getEt_name() {
		return et_name;
	}

	private Activity activity;
	/**
	 * The activity supplies the layout inflater and the window whose alpha is restored when the
	 * popup is dismissed.
	 */
	public StartPopUpWindowManager(Activity activity) {
		this.activity=activity;
	}
	public PopupWindow getStartPopUpWindow(final String propath) {
		View menuView = LayoutInflater.from(activity).inflate(R.layout.layout_start_projection, null);
		// The final true makes the popup focusable, so the name field can receive keyboard input.
		startpopwind = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		startpopwind.setFocusable(true);
		// 设置PopupWindow的背景,但是这里不设置背景不行的，如果不设置，菜单则无法消失；setOutsideTouchable(true)也是无效
		ColorDrawable dw = new ColorDrawable(0x00000000);
		startpopwind.setBackgroundDrawable(dw);
		startpopwind.setOutsideTouchable(true);

		tv_projection = (TextView) menuView.findViewById(R.id.tv_projection);
		tv_save = (TextView) menuView.findViewById(R.id.tv_save);
		et_name = (EditText) menuView.findViewById(R.id.et_name);
		tv_title = (TextView) menuView.findViewById(R.id.tv_title);
		ImageView iv_close = (ImageView) menuView.findViewById(R.id.iv_close);

		    et_name.setTextColor(Color.parseColor("#323232"));
			et_name.setText(propath);
		    // A null title leaves the title text defined in the layout.
		    if (title!=null) {
				tv_title.setText(title);
			}
		


		tv_projection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onProjection();
			}
		});

		tv_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the field's current text rather than propath, so edits the user makes
				// reach the listener.
				listener.onSaveAndProjection(et_name.getEditableText().toString());
			}
		});

		startpopwind.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Resets the activity window to full opacity however the popup closes, whether by
				// the close icon or by a touch outside it.
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startpopwind.dismiss();

			}
		});
		
		
		 // In the saved-before case the name field is stretched and centred, and the title becomes
		 // an overwrite prompt naming propath, replacing any title set earlier. The cast requires
		 // et_name to sit in a LinearLayout.
		 if (flag) {
			 et_name.setText(propath);
			 LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) et_name.getLayoutParams(); 
				   params.height=LinearLayout.LayoutParams.MATCH_PARENT; 
				   et_name.setLayoutParams(params);  
				   et_name.setGravity(Gravity.CENTER);
		              tv_title.setText("是否覆盖原:"+propath+"，并保存。");

		}
		 
		 
		return startpopwind;
	}
	


	public String getTitle() {
		return title;
	}

	public TextView getTv_title() {
		return tv_title;
	}

	public boolean isFlag() {
		return flag;
	}

	/**
	 * Each getStartPopUpWindow call reassigns et_name and tv_title, replacing references set here.
	 */
	public void setEt_name(EditText et_name) {
		this.et_name = et_name;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setListener(MyProjectionListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTv_title(TextView tv_title) {
		this.tv_title = tv_title;
	}
	
	//用于处理点击 “直接投影” 、  “保存并投影”这两个按钮的接口
	public static interface MyProjectionListener{
		void onProjection();
		/**
		 * proTitle is the name field's text at the moment of the tap.
		 */
		void onSaveAndProjection(String proTitle);
	}
	
	
	
}
