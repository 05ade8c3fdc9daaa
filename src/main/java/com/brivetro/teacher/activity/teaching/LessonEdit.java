/*
 * Holds the title and summary text being edited for a lesson, each as a plain string with its own
 * accessor pair.
 */
package com.brivetro.teacher.activity.teaching;

//编辑课程信息时用到的实体类
public class LessonEdit {
	private String edittotle;  //题目
	private String editsynopsis;  //简介
	
	public String getEdittotle() {
		return edittotle;
	}
	public void setEdittotle(String edittotle) {
		this.edittotle = edittotle;
	}
	public String getEditsynopsis() {
		return editsynopsis;
	}
	public void setEditsynopsis(String editsynopsis) {
		this.editsynopsis = editsynopsis;
	}

}
