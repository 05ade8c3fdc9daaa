/*
 * Runs a screen with three tabs whose fragments swap inside one container, plus a summary of the
 * chosen year, exam types and classes read from SharedPrefsHelper. Each tab has two radio buttons,
 * a plain one and an Alt one; the plain button of the active tab and the Alt buttons of the other
 * two are visible, the rest gone. Tab changes, from the radio group or from the stored index in
 * onResume, go through setTabSelection, which replaces the fragment and stores the index. Back,
 * screen and confirm clicks start another activity and finish this one, confirm first saving the
 * shown filter texts.
 */
package com.brivetro.teacher.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.teaching.MainActivity;
import com.brivetro.teacher.fragment.DebugFragment;
import com.brivetro.teacher.fragment.DialogDemoFragment;
import com.brivetro.teacher.fragment.HomeworkTabsFragment;

public class StudyManageActivity extends FragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup toggle;
	private LinearLayout examLayout, confirmLayout;
	private RadioButton overviewTab, examTab, classTab, overviewTabAlt,
			examTabAlt, classTabAlt;
	private TextView screenButton, examText, classText, yearText, examLabel,
			classLabel;
	/**
	 * Filter texts from preferences with one trailing separator removed; null when nothing is
	 * stored.
	 */
	private String examStr = "", typeStr = "";
	private ImageView backButton;
	private SharedPrefsHelper myPreference;
	/**
	 * Tab restored in onResume; 0, 1 and 2 map to the three fragments.
	 */
	private int index = 0;
	private FragmentManager manager;
	/**
	 * Only the fragment of the selected tab stays referenced; setTabSelection clears the other
	 * two.
	 */
	private HomeworkTabsFragment one;
	private DialogDemoFragment two;
	private DebugFragment three;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call stays ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.study_manage_layout);
		// Order matters: findViews fills the view fields refreshViews writes to, refreshViews
		// creates manager and myPreference which setTabSelection needs, and the group listener is
		// set before setDefaultFragment checks a tab so that the check can reach onCheckedChanged.
		findViews();
		refreshViews();
		setListeners();
		setDefaultFragment();
	}

	protected void onResume() {
		super.onResume();
		// Restores the tab from key "index_", falling back to the first tab when nothing is
		// stored.
		index = myPreference.getInt2("index_", 0);
		// Each block shows the plain button of the selected tab and the Alt buttons of the other
		// two, the same pattern onCheckedChanged applies.
		if (index == 0) {
			overviewTab.setVisibility(View.VISIBLE);
			examTabAlt.setVisibility(View.VISIBLE);
			classTabAlt.setVisibility(View.VISIBLE);

			overviewTabAlt.setVisibility(View.GONE);
			examTab.setVisibility(View.GONE);
			classTab.setVisibility(View.GONE);
		}
		if (index == 1) {

			setTabSelection(1);
			overviewTabAlt.setVisibility(View.VISIBLE);
			examTab.setVisibility(View.VISIBLE);
			classTabAlt.setVisibility(View.VISIBLE);

			overviewTab.setVisibility(View.GONE);
			examTabAlt.setVisibility(View.GONE);
			classTab.setVisibility(View.GONE);
		}
		if (index == 2) {
			overviewTabAlt.setVisibility(View.VISIBLE);
			examTabAlt.setVisibility(View.VISIBLE);
			classTab.setVisibility(View.VISIBLE);

			overviewTab.setVisibility(View.GONE);
			examTab.setVisibility(View.GONE);
			classTabAlt.setVisibility(View.GONE);
		}
		// For an index other than 0, 1 or 2 no visibility changes, and setTabSelection commits an
		// empty transaction but still clears all three fragment references and stores the index.
		setTabSelection(index);
	}

	/**
	 * Checks the overview tab by default.
	 */
	private void setDefaultFragment() {
		overviewTab.setChecked(true);
	}

	private void findViews() {
		toggle = (RadioGroup) findViewById(R.id.tabs);
		examLayout = (LinearLayout) findViewById(R.id.examid);

		overviewTab = (RadioButton) findViewById(R.id.overview);
		examTab = (RadioButton) findViewById(R.id.overview2);
		classTab = (RadioButton) findViewById(R.id.overview3);

		backButton = (ImageView) findViewById(R.id.back);
		screenButton = (TextView) findViewById(R.id.screen);

		overviewTabAlt = (RadioButton) findViewById(R.id.overview0);
		examTabAlt = (RadioButton) findViewById(R.id.overview02);
		classTabAlt = (RadioButton) findViewById(R.id.overview03);

		confirmLayout = (LinearLayout) findViewById(R.id.confirm);
		yearText = (TextView) findViewById(R.id.year);
		examText = (TextView) findViewById(R.id.exam);
		classText = (TextView) findViewById(R.id.classes);
		examLabel = (TextView) findViewById(R.id.exam_label);
		classLabel = (TextView) findViewById(R.id.class_label);

		backButton.setOnClickListener(this);
		screenButton.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
	}

	private void refreshViews() {
		manager = getSupportFragmentManager();
		myPreference = new SharedPrefsHelper(getApplicationContext());

		yearText.setText(myPreference.getString2("screen_year"));

		examStr = myPreference.getString2("screen_exam");
		// With no stored value the field shows a prompt to pick an exam type; otherwise one
		// trailing separator is dropped, e.g. "A、B、" becomes "A、B".
		if (examStr == null) {
			examText.setText("请选择试卷类型");
		} else if (examStr.endsWith("、")) {
			examStr = examStr.substring(0, examStr.length() - 1);
		}
		// Reached for any stored value, whether or not a separator was stripped.
		if (examStr != null) {
			examText.setText(examStr);
		}
		// The label carries the stored count, e.g. exam_num 3 puts （3） after the caption; 0 when
		// no count is stored.
		examLabel.setText("试卷类型 " + "（"
				+ myPreference.getInt2("exam_num", 0) + "）" + " ： ");

		typeStr = myPreference.getString2("class_type");
		// Same prompt-or-trim handling as the exam text, applied to the class types.
		if (typeStr == null) {
			classText.setText("请选择班级类型");
		} else if (typeStr.endsWith("、")) {
			typeStr = typeStr.substring(0, typeStr.length() - 1);
		}
		if (typeStr != null) {
			classText.setText(typeStr);
		}
		classLabel.setText("班级 " + "（" + 
				myPreference.getInt2("class_num", 0) + ") : ");

		// Returning false leaves each touch unconsumed, so the layout's other touch handling still
		// runs.
		examLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					Toast.makeText(getApplicationContext(), "1111", 2000)
							.show();
					break;
				case MotionEvent.ACTION_MOVE:
					Toast.makeText(getApplicationContext(), "2222", 2000)
							.show();
					break;
				case MotionEvent.ACTION_UP:
					Toast.makeText(getApplicationContext(), "3333", 2000)
							.show();
					break;
				}
				return false;
			}
		});
	}

	private void setListeners() {
		toggle.setOnCheckedChangeListener(this);
	}

	/**
	 * Both buttons of a pair lead to the same tab, e.g. overview2 and overview02 both select tab
	 * 1, since only one of each pair is visible at a time.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.overview:
			setTabSelection(0);

			overviewTab.setVisibility(View.VISIBLE);
			examTabAlt.setVisibility(View.VISIBLE);
			classTabAlt.setVisibility(View.VISIBLE);

			overviewTabAlt.setVisibility(View.GONE);
			examTab.setVisibility(View.GONE);
			classTab.setVisibility(View.GONE);
			break;
		case R.id.overview0:
			setTabSelection(0);

			overviewTab.setVisibility(View.VISIBLE);
			examTabAlt.setVisibility(View.VISIBLE);
			classTabAlt.setVisibility(View.VISIBLE);

			overviewTabAlt.setVisibility(View.GONE);
			examTab.setVisibility(View.GONE);
			classTab.setVisibility(View.GONE);
			break;
		case R.id.overview2:
			setTabSelection(1);

			overviewTabAlt.setVisibility(View.VISIBLE);
			examTab.setVisibility(View.VISIBLE);
			classTabAlt.setVisibility(View.VISIBLE);

			overviewTab.setVisibility(View.GONE);
			examTabAlt.setVisibility(View.GONE);
			classTab.setVisibility(View.GONE);
			break;
		case R.id.overview02:
			setTabSelection(1);

			overviewTabAlt.setVisibility(View.VISIBLE);
			examTab.setVisibility(View.VISIBLE);
			classTabAlt.setVisibility(View.VISIBLE);

			overviewTab.setVisibility(View.GONE);
			examTabAlt.setVisibility(View.GONE);
			classTab.setVisibility(View.GONE);
			break;
		case R.id.overview3:
			setTabSelection(2);

			overviewTabAlt.setVisibility(View.VISIBLE);
			examTabAlt.setVisibility(View.VISIBLE);
			classTab.setVisibility(View.VISIBLE);

			overviewTab.setVisibility(View.GONE);
			examTab.setVisibility(View.GONE);
			classTabAlt.setVisibility(View.GONE);
			break;
		case R.id.overview03:
			setTabSelection(2);

			overviewTabAlt.setVisibility(View.VISIBLE);
			examTabAlt.setVisibility(View.VISIBLE);
			classTab.setVisibility(View.VISIBLE);

			overviewTab.setVisibility(View.GONE);
			examTab.setVisibility(View.GONE);
			classTabAlt.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Each navigating branch finishes this activity after starting the next one, so it is not left
	 * on the back stack.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		case R.id.screen:
			startActivity(new Intent(this, ScreenActivity.class));
			finish();
			break;
		case R.id.confirm:
			// Saves exactly what the fields display, so the prompt text is what gets stored when
			// no filter was chosen.
			myPreference.putString("year", yearText.getText().toString());
			myPreference.putString("exam", examText.getText().toString());
			myPreference.putString("class", classText.getText().toString());
			startActivity(new Intent(this, ScreenActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the fragment of the given tab, drops the others and stores the tab.
	 */
	private void setTabSelection(int index) {
		// Each call builds a new fragment for the tab instead of reusing an old one, and replace
		// removes whatever the container held.
		FragmentTransaction transaction = manager.beginTransaction();
		switch (index) {
		case 0:
			one = new HomeworkTabsFragment();
			transaction.replace(R.id.cont, one);
			break;
		case 1:
			two = new DialogDemoFragment();
			transaction.replace(R.id.cont, two);
			break;
		case 2:
			three = new DebugFragment();
			transaction.replace(R.id.cont, three);
			break;
		default:
			break;
		}
		transaction.commit();
		// Drops the references to the fragments of the two tabs not shown.
		for (int i = 0; i < 3; i++) {
			if (index != i) {
				switch (i) {
				case 0:
					one = null;
					break;
				case 1:
					two = null;
					break;
				case 2:
					three = null;
					break;
				default:
					break;
				}
			}
		}
		myPreference.putInt("index", index);
	}
}
