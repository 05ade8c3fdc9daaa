/*
 * Lets the user pick one school year, at least one exam type and at least one class, then stores
 * the choice in shared preferences and returns to StudyManageActivity. initData restores earlier
 * check states from the "year", "exam" and "class" preference strings, whose parts are joined by
 * "、". It then attaches listeners that keep each *_select counter at 1 or 0 for its box. Confirm
 * validates the choice and writes it under screen_year, screen_exam, exam_num, class_type and
 * class_num, passing the stored index back as index_. Back writes only index_.
 */
package com.brivetro.teacher.activity.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;

public class ScreenActivity extends Activity implements View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_confirm;
	/**
	 * Filled only on confirm with each checked exam label followed by "、"; the activity finishes
	 * right after, so the text is appended once.
	 */
	private StringBuilder exam_split;
	private RadioGroup rg;
	private RadioButton rb_one;
	private RadioButton rb_two;
	private CheckBox cb_exam_one;
	private CheckBox cb_exam_two;
	private CheckBox cb_class_one;// 班级1
	private CheckBox cb_class_two;// 班级2
	private CheckBox cb_class_three;// 班级3
	private CheckBox cb_class_four;// 班级4
	private String select_year;// 选择的年份
	/**
	 * one_select and two_select mirror the exam boxes, and three_select to six_select mirror the
	 * class boxes, each as 1 or 0; their sums give exam_num and class_num.
	 */
	private int one_select;
	private int two_select;
	private int three_select;
	private int four_select;
	private int five_select;
	private int six_select;
	/**
	 * Read from the "index" key and written back unchanged as "index_" on both exits.
	 */
	private int index;
	// sharedpreference
	private SharedPrefsHelper helper;
	private StringBuilder class_split;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_screen);
		initView();
		initData();
	}
	private void initData() {
		helper = new SharedPrefsHelper(this);
		exam_split = new StringBuilder();
		class_split = new StringBuilder();
		index = helper.getInt2("index", 0);
		String rb_string = helper.getString2("year");
		// The stored text is compared with the button labels, so a stored year that matches
		// neither label leaves both unchecked. This restore runs before the listeners are
		// attached, so restored checks change neither select_year nor the counters.
		if (rb_two.getText().equals(rb_string)) {
			rb_two.setChecked(true);
		} else if (rb_one.getText().equals(rb_string)) {
			rb_one.setChecked(true);
		}
		String exam_string = helper.getString2("exam");
		// String.split drops trailing empty strings, so a saved value like "A、B、" yields just A
		// and B.
		String[] exam_list = exam_string.split("、");
		for (int i = 0; i < exam_list.length; i++) {
			if (cb_exam_one.getText().equals(exam_list[i])) {
				cb_exam_one.setChecked(true);
			} else if (cb_exam_two.getText().equals(exam_list[i])) {
				cb_exam_two.setChecked(true);
			}
		}
		String class_string = helper.getString2("class");
		String[] class_list = class_string.split("、");
		for (int i = 0; i < class_list.length; i++) {
			if (cb_class_one.getText().equals(class_list[i])) {
				cb_class_one.setChecked(true);
			} else if (cb_class_two.getText().equals(class_list[i])) {
				cb_class_two.setChecked(true);
			} else if (cb_class_three.getText().equals(class_list[i])) {
				cb_class_three.setChecked(true);
			} else if (cb_class_four.getText().equals(class_list[i])) {
				cb_class_four.setChecked(true);
			}
		}
		// radiobutton事件处理
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Both buttons are set explicitly and select_year follows the checked one; confirm
				// reads the year again from the buttons, so it does not depend on this listener
				// having fired.
				if (checkedId == rb_one.getId()) {
					rb_one.setChecked(true);
					rb_two.setChecked(false);
					select_year = rb_one.getText().toString();
				}
				if (checkedId == rb_two.getId()) {
					rb_one.setChecked(false);
					rb_two.setChecked(true);
					select_year = rb_two.getText().toString();
				}
			}
		});
		// 考试类型checkbox的监听
		cb_exam_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A box restored as checked and then unchecked fires this with false, which sets
				// its counter back to 0.
				if (isChecked) {
					one_select = 1;
				} else {
					one_select = 0;
				}
			}
		});
		cb_exam_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					two_select = 1;
				} else {
					two_select = 0;
				}

			}
		});
		// 班级
		cb_class_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					three_select = 1;
				} else {
					three_select = 0;
				}
			}
		});
		cb_class_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					four_select = 1;
				} else {
					four_select = 0;
				}

			}
		});
		cb_class_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					five_select = 1;
				} else {
					five_select = 0;
				}

			}
		});
		cb_class_four.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					six_select = 1;
				} else {
					six_select = 0;
				}
			}
		});
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.bt_back);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		rg = (RadioGroup) findViewById(R.id.rg_year);
		rb_one = (RadioButton) findViewById(R.id.rb_one);
		rb_two = (RadioButton) findViewById(R.id.rb_two);
		cb_exam_one = (CheckBox) findViewById(R.id.cb_exam_one);
		cb_exam_two = (CheckBox) findViewById(R.id.cb_exam_two);
		cb_class_one = (CheckBox) findViewById(R.id.cb_class_one);
		cb_class_two = (CheckBox) findViewById(R.id.cb_class_two);
		cb_class_three = (CheckBox) findViewById(R.id.cb_class_three);
		cb_class_four = (CheckBox) findViewById(R.id.cb_class_four);
		iv_back.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent1;
		switch (v.getId()) {
		// 返回
		case R.id.bt_back:
			// Back leaves the filter keys as they were and only carries index over as index_
			// before reopening StudyManageActivity.
			helper.putInt("index_", index);
			intent1 = new Intent(this, StudyManageActivity.class);
			startActivity(intent1);
			finish();
			break;
		// 确定
		case R.id.tv_confirm:
			// Checks run in the order year, exam type, class; the first empty group shows its
			// toast, and nothing is saved and the screen stays open.
			if (!(rb_one.isChecked() || rb_two.isChecked())) {
				Toast.makeText(getApplicationContext(), "请选择学年", Toast.LENGTH_SHORT).show();
			} else if (!(cb_exam_one.isChecked() || cb_exam_two.isChecked())) {
				Toast.makeText(getApplicationContext(), "请选择试卷类型", Toast.LENGTH_SHORT).show();
			} else if (!(cb_class_one.isChecked() || cb_class_two.isChecked() || cb_class_three.isChecked()
					|| cb_class_four.isChecked())) {
				Toast.makeText(getApplicationContext(), "请选择班级类型", Toast.LENGTH_SHORT).show();
			} else {
				// 年份
				if (rb_one.isChecked()) {
					select_year = rb_one.getText().toString();
				}
				if (rb_two.isChecked()) {
					select_year = rb_two.getText().toString();
				}
				// 考试类型
				if (cb_exam_one.isChecked()) {
					exam_split.append(cb_exam_one.getText().toString() + "、");
					one_select = 1;
				}
				if (cb_exam_two.isChecked()) {
					exam_split.append(cb_exam_two.getText().toString() + "、");
					two_select = 1;
				}
				// 考试班级
				if (cb_class_one.isChecked()) {
					class_split.append(cb_class_one.getText().toString() + "、");
					three_select = 1;
				}
				if (cb_class_two.isChecked()) {
					class_split.append(cb_class_two.getText().toString() + "、");
					four_select = 1;
				}
				if (cb_class_three.isChecked()) {
					class_split.append(cb_class_three.getText().toString() + "、");
					five_select = 1;
				}
				if (cb_class_four.isChecked()) {
					class_split.append(cb_class_four.getText().toString() + "、");
					six_select = 1;
				}
				helper.putString("screen_year", select_year);
				helper.putString("screen_exam", exam_split.toString());
				// Example: exam one checked plus classes one and three checked gives exam_num 1,
				// class_type "<class one>、<class three>、" and class_num 2.
				helper.putInt("exam_num", one_select + two_select);
				helper.putString("class_type",class_split.toString());
				helper.putInt("class_num", three_select + four_select + five_select + six_select);
				helper.putInt("index_", index);
				intent1 = new Intent(this, StudyManageActivity.class);
				startActivity(intent1);
				finish();
			}
			break;
		}
	}
}
