/*
 * Holds one lesson row's title and its knowledge-point summary as plain strings, each with a
 * getter and setter.
 */
package com.brivetro.teacher.activity.teaching;

//教课界面的lesson ListView中Item的列表
public class LessonMessage {
	private String lessontitle;  //课题
	private String synopsis;  //课程练习题包含知识点的简介
	
	public String getLessontitle() {
		return lessontitle;
	}
	public void setLessontitle(String lessontitle) {
		this.lessontitle = lessontitle;
	}
	public String getSynopsis() {
		return synopsis;
	}
	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

}
