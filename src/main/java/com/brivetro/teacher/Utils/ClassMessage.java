/*
 * Holds one class's numeric id, display name and selected flag, each behind a plain getter and
 * setter. toString prints all three, e.g. ClassMessage [Class_Id=3, Class_Name=Grade 1,
 * IsSelected=false].
 */
package com.brivetro.teacher.Utils;

public class ClassMessage {

	private int classId;
	private String className;
	private boolean selected;

	public int getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return "ClassMessage [Class_Id=" + classId + ", Class_Name=" + className + ", IsSelected=" + selected
				+ "]";
	}
}
