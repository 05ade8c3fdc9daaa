/*
 * Compound LinearLayout that inflates widget_publish_class_unit and shows a class row, a unit row
 * and a teaching-materials label. The label is the version name, looked up through
 * VersionRepository by the application's alias id, followed by a fixed Chinese label for grade
 * codes 7A to 9B. initView takes that code from the device id, and setGradeAndUnitStr takes it
 * from its grade argument. Callers fill the rows through the text setters, which also make the
 * rows visible, and attach click handling with the listener and clickable setters.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.VersionRepository;
import com.brivetro.teacher.javabean.VersionSelectBean;

public class PublishGeneralClassUnit  extends LinearLayout{
private Context context;
private RelativeLayout unitRl,classRl;
private RelativeLayout rlGrade,rlClass;
private PopupWindow myPopupWindow;
private TextView classText,unitText,unitName;
private TextView gradeText;
private MyApplication myApplication;
private VersionRepository diquSelectUtils;
/**
 * Starts empty and keeps its last value when a lookup returns null, so a failed lookup in
 * setGradeAndUnitStr keeps the earlier name.
 */
private String versionName = "";
private TextView tvTeachingMaterials;
private TextView tvAbout, popRightBtn;
private TextView popLeftBtn;

	public PublishGeneralClassUnit(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);

	}

	private void initView(Context context) {
		this.context=context;
		if (!isInEditMode()) {
			// Passing this as the root attaches the layout's views as children of this
			// LinearLayout, which is why findViewById on this view finds them.
			LayoutInflater.from(context).inflate(R.layout.widget_publish_class_unit, this);
			classText = (TextView) findViewById(R.id.class_text);
			unitText = (TextView) findViewById(R.id.unit_text);
			classRl = (RelativeLayout) findViewById(R.id.class_rl);
			unitRl = (RelativeLayout) findViewById(R.id.unit_rl);
			unitName = (TextView) findViewById(R.id.unit_name);
			gradeText = (TextView) findViewById(R.id.grade_text);
			tvTeachingMaterials = (TextView) findViewById(R.id.tv_teaching_materials);
			rlClass = (RelativeLayout) findViewById(R.id.rl_class);
			rlGrade = (RelativeLayout) findViewById(R.id.rl_grade);
			tvAbout = (TextView) findViewById(R.id.tv_about);
		}
		
		myApplication = MyApplication.getInstance();
		diquSelectUtils = new VersionRepository(context);
		int aliasId = myApplication.getAliasId();
		VersionSelectBean versionSelect = diquSelectUtils
				.getVersionById(aliasId);
		if (versionSelect != null) {
			versionName = versionSelect.getName();
		}

		// Integer.parseInt throws NumberFormatException if the stored id is null or not a decimal
		// integer.
		int deviceId = Integer.parseInt(myApplication.getDeviceId());
		String abbreviation = diquSelectUtils.getGradeAbbreviation(deviceId);    
		String abbrev = "";
		// Only the six codes 7A, 7B, 8A, 8B, 9A and 9B map to a label. Null or any other code
		// leaves abbrev empty, so the label shows only the version name.
		if (abbreviation != null) {
			if (abbreviation.equals("7A")) {
				abbrev = "初一上册";
			} else if (abbreviation.equals("7B")) {
				abbrev = "初一下册";
			} else if (abbreviation.equals("8A")) {
				abbrev = "初二上册";
			} else if (abbreviation.equals("8B")) {
				abbrev = "初二下册";
			} else if (abbreviation.equals("9A")) {
				abbrev = "初三上册";
			} else if (abbreviation.equals("9B")) {
				abbrev = "初三下册";
			}
		}
		tvTeachingMaterials.setText(versionName+abbrev);
		rlClass.setBackgroundResource(R.drawable.btn_jump_click_shape);
		rlGrade.setBackgroundResource(R.drawable.btn_jump_click_shape);
	}

	public void refreshView() {
		// Only schedules a redraw; the texts and the version name are not read again.
		invalidate();
	}

	public void setClassStr(String pageStr) {
		// The class and unit setters make their row VISIBLE as well as setting its text.
		classRl.setVisibility(View.VISIBLE);
		classText.setText(pageStr);
	}
	
	public void setUnitStr(String pageStr) {
		unitRl.setVisibility(View.VISIBLE);
		unitText.setText(pageStr);
	}
	
	public void setUnitName(String name){
		// Writes to unit_name, not unit_text, and hides gradeText.
		unitRl.setVisibility(View.VISIBLE);
		gradeText.setVisibility(View.GONE);
		unitName.setText(name);
	}
	
	public void setGradeAndUnitStr(String grade, String pageStr) {
		// Reads the version name again on every call, so a change in alias id since construction
		// shows up here.
		int aliasId = myApplication.getAliasId();
		VersionSelectBean versionSelect = diquSelectUtils
				.getVersionById(aliasId);
		if (versionSelect != null) {
			versionName = versionSelect.getName();
		}
		String abbrev = "";
		if(grade != null){
			if (grade.equals("7A")) {
				abbrev = "初一上册";
			} else if (grade.equals("7B")) {
				abbrev = "初一下册";
			} else if (grade.equals("8A")) {
				abbrev = "初二上册";
			} else if (grade.equals("8B")) {
				abbrev = "初二下册";
			} else if (grade.equals("9A")) {
				abbrev = "初三上册";
			} else if (grade.equals("9B")) {
				abbrev = "初三下册";
			}
		}
		
		unitRl.setVisibility(View.VISIBLE);
		// There are three cases. With no grade, pageStr is shown alone with tvAbout. With no
		// pageStr, the grade code goes into unitText with tvAbout. With both, for example grade 7A
		// and pageStr Unit 3, gradeText shows 7A- before unitText Unit 3 and tvAbout is hidden.
		if(TextUtils.isEmpty(grade)){
			tvAbout.setVisibility(View.VISIBLE);
			unitText.setText(pageStr);
			gradeText.setVisibility(View.GONE);
		}else if(TextUtils.isEmpty(pageStr)){
			tvAbout.setVisibility(View.VISIBLE);
			unitText.setText(grade);
			gradeText.setVisibility(View.GONE);
		}else{
			tvAbout.setVisibility(View.GONE);
			unitText.setText(pageStr);
			gradeText.setText(grade+"-");
			gradeText.setVisibility(View.VISIBLE);
		}
		tvTeachingMaterials.setText(versionName+abbrev);
	}

	/**
	 * The clickable flag is set on classRl, which also holds the click listener.
	 */
	public void setClassClickAble(boolean classClickAble) {
		classRl.setClickable(classClickAble);
	}
	
	public void setUnitClickAble(boolean unitClickAble) {
		// setUnitListener calls setOnClickListener, which makes unitRl clickable again, so call
		// this after setting the listener to keep the row unclickable. The same order applies to
		// the class row.
		unitRl.setClickable(unitClickAble);
	}
	
	public void setClassListener(OnClickListener clickListener) {
		classRl.setOnClickListener(clickListener);
	}
	
	public void setUnitListener(OnClickListener clickListener) {
		unitRl.setOnClickListener(clickListener);
	}

	/**
	 * Every constructor ends in initView, so the version lookup and the device id parse run for
	 * each instance.
	 */
	public PublishGeneralClassUnit(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	public PublishGeneralClassUnit(Context context) {
		super(context);
		initView(context);
	}

}
