/*
 * Serializable record of one class, holding its name, its id and a selection flag, so it can be
 * passed in an Intent or Bundle extra.
 */
package com.brivetro.teacher.activity.homework;

import java.io.Serializable;

public class classMessage implements Serializable{
	private String className;
	private String classId;
	/**
	 * False until setSelected is called.
	 */
	private boolean isSelected;
	public String getClassId() {
		return classId;
	}
	public String getClassName() {
		return className;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	@Override
	public String toString() {
		return "ClassMessage [className=" + className + ", classId=" + classId
				+ ", isSelected=" + isSelected + "]";
	}
}
