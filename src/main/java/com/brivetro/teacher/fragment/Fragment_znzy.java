/*
 * Sets up a homework-publish screen: a class and unit bar, one radio group for the practice type,
 * one for the homework kind, and a publish button. initData takes the class list and current class
 * selection from the host PublishActivity and the unit selection from stored preferences, storing
 * the first unit when none is saved. It then builds one popup for classes and one for units.
 * setListener wires the bar to those popups and the radio groups to homeworktype and
 * publishPopType, which the publish button checks before calling the activity's submitHomework.
 * refreshZNZYData1 and refreshZNZYData2 rebuild a popup after its data changes.
 */
package com.brivetro.teacher.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.SharedPreferences;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.PublishGeneralClassUnit;
import com.brivetro.teacher.widget.RadioGroupEx;

import java.util.List;

public class Fragment_znzy extends Fragment {
	private View view;
	private RadioGroupEx znzyRg1;
	private RadioGroup znzyRg2;
	private ImageView znzyPublish;
	private PublishGeneralClassUnit znzyClassUnit;
	private PopupWindow classPop;
	private PublishClassUnitPop classView;
	private PopupWindow unitPop;
	private PublishClassUnitPop unitView;
	private List<UnitMessage> classList;
	private List<UnitMessage> unitList;
	private SharedPreferences mypref;
	private String spfClassName;
	private String spfUnitName;
	private String classId;
	private String classPosition;
	private String znzyUnitPosition;
	/**
	 * Practice type code set by the first radio group; null until a choice is made.
	 */
	public String homeworktype;
	public String unitId;
	/**
	 * 0 means no homework kind has been chosen yet; 1 and 2 come from the second radio group.
	 */
	private int publishPopType;
	private Menu menu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_znzy, null);
		// initView must run first, since initData and setListener use the widgets it binds.
		initView();
		initData();
		setListener();
		return view;
	}

	private void initView() {
		znzyClassUnit = (PublishGeneralClassUnit) view.findViewById(R.id.publish_general_znzy);
		znzyRg1 = (RadioGroupEx) view.findViewById(R.id.znzy_rg1);
		znzyRg2 = (RadioGroup) view.findViewById(R.id.znzy_rg2);
		znzyPublish = (ImageView) view.findViewById(R.id.znzy_publish);
	}

	private void initData() {
		mypref = new SharedPreferences(getActivity());
		menu = new Menu(getActivity());
		// The class list and the selected class names, ids and count all come from the host, so
		// this fragment must be attached to a PublishActivity.
		classList = ((PublishActivity) getActivity()).unitMessages;
		spfClassName = ((PublishActivity) getActivity()).selectedUnitNames;
		classId = ((PublishActivity) getActivity()).selectedUnitIds;
		classPosition = String.valueOf(((PublishActivity) getActivity()).selectedCount);
		znzyUnitPosition = mypref.Read_Data("znzyUnitPosition");
		unitList = menu.getUnit("znzyUnitPosition");
		spfUnitName = mypref.Read_Data("znzyUnitName");
		unitId = mypref.Read_Data("znzyUnitId");
		// 初始化并设置单元内容
		if (classList.size() == 0) {
			znzyClassUnit.setClassStr("请创建班级");
			znzyClassUnit.setClassClickAble(false);
		} else {
			znzyClassUnit.setClassStr(spfClassName);
		}
		// If either the stored unit name or id is missing, both are reset to the first unit, each
		// with its trailing separator, and the position to "0,", so the stored name and id match;
		// this needs a non-empty unitList.
		if ((spfUnitName == null || spfUnitName.equals("")) || (unitId == null || unitId.equals(""))) {
			spfUnitName = unitList.get(0).getUnitName() + "、";
			unitId = unitList.get(0).getUnitId() + ",";
			mypref.Write_Data("znzyUnitName", spfUnitName);
			mypref.Write_Data("znzyUnitId", unitId);
			mypref.Write_Data("znzyUnitPosition", "0" + ",");
		}
		// Drops the last character, the trailing separator, so a stored "Unit 1、" shows as "Unit
		// 1".
		znzyClassUnit.setUnitStr(spfUnitName.substring(0, spfUnitName.length() - 1));
		znzyClassUnit.refreshView();

		// 选择班级弹窗
		classView = new PublishClassUnitPop(getActivity(), 1);
		// Each popup is built once here and kept; the bar listeners show the stored PopupWindow.
		classView.initPopWin();
		classPop = classView.showView(classList, znzyClassUnit);
		// 选择单元弹窗
		unitView = new PublishClassUnitPop(getActivity(), 2);
		unitView.initPopWin();
		unitPop = unitView.showView(unitList, znzyClassUnit);
	}

	private void setListener() {
		// 点击班级 显示班级弹窗
		znzyClassUnit.setClassListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the popup centred over this fragment's view and dims the activity to half
				// alpha.
				classPop.showAtLocation(view, Gravity.CENTER, 0, 0);
				((PublishActivity) getActivity()).setWindowAlpha(0.5f);
			}
		});
		// 点击单元 显示单元弹窗
		znzyClassUnit.setUnitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unitPop.showAtLocation(view, Gravity.CENTER, 0, 0);
				((PublishActivity) getActivity()).setWindowAlpha(0.5f);
			}
		});
		znzyRg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each practice radio id maps to a fixed type code; an id not listed leaves
				// homeworktype unchanged.
				switch (checkedId) {
				case R.id.znzy_bsxl:
					homeworktype = "2";
					break;
				case R.id.znzy_tsxl:
					homeworktype = "3";
					break;
				case R.id.znzy_ltl:
					homeworktype = "6";
					break;
				case R.id.znzy_xky:
					homeworktype = "7";
					break;
				case R.id.znzy_bkw:
					homeworktype = "9";
					break;
				case R.id.znzy_bdc:
					homeworktype = "10";
					break;
				case R.id.znzy_xyf:
					homeworktype = "11";
					break;
				case R.id.znzy_zhl:
					homeworktype = "18";
					break;
				}
			}
		});
		znzyRg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.znzy_jtzy:
					publishPopType = 1;
					break;
				case R.id.znzy_gxzy:
					publishPopType = 2;
					break;
				}
			}
		});
		znzyPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: class, unit, practice type, homework kind; only the first
				// missing one is reported, and submitHomework is called only when all four are
				// set.
				if (classId == null || classId.equals("")) {
					Toast.makeText(getActivity(), "请选择班级", 2000).show();
				} else {
					if (unitId == null || unitId.equals("")) {
						Toast.makeText(getActivity(), "请选择单元", 2000).show();
					} else {
						if (homeworktype == null || homeworktype.equals("")) {
							Toast.makeText(getActivity(), "请选择练习类型", 2000).show();
						} else {
							if (publishPopType == 0) {
								Toast.makeText(getActivity(), "请选择作业类型", 2000).show();
							} else {
								((PublishActivity) getActivity()).submitHomework();
							}
						}
					}
				}
			}
		});
	}

	// 刷新班级
	public void refreshZNZYData1(List<UnitMessage> classList) {
		// classPop is non-null only after initData, so a call before the view is built changes
		// nothing; otherwise class names and ids are read again from the activity and the class
		// popup is rebuilt for the new list.
		if (classPop != null) {
			this.classList = classList;
			spfClassName = ((PublishActivity) getActivity()).selectedUnitNames;
			classId = ((PublishActivity) getActivity()).selectedUnitIds;
			classView.initPopWin();
			classPop = classView.showView(classList, znzyClassUnit);
			znzyClassUnit.setClassStr(spfClassName);
		}
	}

	// 刷新单元
	public void refreshZNZYData2() {
		// Reloads the units and rebuilds the unit popup; there is no null guard, so call it only
		// after initData has created unitView.
		unitList = menu.getUnit("znzyUnitPosition");
		unitView.initPopWin();
		unitPop = unitView.showView(unitList, znzyClassUnit);
	}
}
