/*
 * Mutable bean for one first-level row in the first homework-editing step: a type name, TypeId, a
 * separate lowercase type int, check and expand flags, and the child tests shown under the row.
 */
package com.brivetro.teacher.Utils;

import java.util.List;

/**
 * 作业编辑第一步第一级列表
 */
public class HomeworkTestEdit2List1Message {
	private String TypeName;
	/**
	 * TypeId and type are independent fields with separate accessors; setting one never changes
	 * the other.
	 */
	private int TypeId;
	private int type;
	/**
	 * Both flags start as false, so a new row is unchecked and collapsed until set.
	 */
	private boolean CheckState;
	private boolean ExpandState;
	/**
	 * Null until setTestList is called; the setter stores the reference it is given.
	 */
	private List<HomeworkTestEdit2List2Message> TestList;

	public HomeworkTestEdit2List1Message() {
	}

	public void setTypeId(int typeid) {
		this.TypeId = typeid;
	}

	public int getTypeId() {
		return TypeId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeName(String typename) {
		this.TypeName = typename;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setCheckState(boolean state) {
		this.CheckState = state;
	}

	public boolean getCheckState() {
		return CheckState;
	}

	public void setExpandState(boolean state) {
		this.ExpandState = state;
	}

	public boolean getExpandState() {
		return ExpandState;
	}

	public void setTestList(List<HomeworkTestEdit2List2Message> list) {
		this.TestList = list;
	}

	public List<HomeworkTestEdit2List2Message> getTestList() {
		return TestList;
	}

	@Override
	public String toString() {
		// TestList is concatenated directly, so a list that has not been set prints as null.
		return "HomeworkTestEdit2List1Message [TypeName=" + TypeName
				+ ", TypeId=" + TypeId + ", type=" + type + ", CheckState="
				+ CheckState + ", ExpandState=" + ExpandState + ", TestList="
				+ TestList + "]";
	}
}
