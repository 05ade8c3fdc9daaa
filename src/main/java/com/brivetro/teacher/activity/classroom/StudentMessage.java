/*
 * Holds what one student row in a course list shows: position, name, mastery of the group lesson
 * and number of answered questions. Each is a plain string behind its own getter and setter.
 */
package com.brivetro.teacher.activity.classroom;

//历史课程course的ListView的Item的组成信息
public class StudentMessage {
	/**
	 * The sequence number is a String, so ordering by it sorts by text, for example "10" before
	 * "9".
	 */
	private String student_item_id;  //学生Item序号
	private String student_item_name;  //学生Item姓名
	private String student_item_master;  //学生Item集体课掌握程度
	private String student_item_num;  //学生Item回答题目的个数
	
	public String getStudent_item_name() {
		return student_item_name;
	}
	public void setStudent_item_name(String student_item_name) {
		this.student_item_name = student_item_name;
	}
	
	public String getStudent_item_master() {
		return student_item_master;
	}
	public void setStudent_item_master(String student_item_master) {
		this.student_item_master = student_item_master;
	}
	public String getStudent_item_id() {
		return student_item_id;
	}
	public void setStudent_item_id(String student_item_id) {
		this.student_item_id = student_item_id;
	}
	public String getStudent_item_num() {
		return student_item_num;
	}
	public void setStudent_item_num(String student_item_num) {
		this.student_item_num = student_item_num;
	}

	
}
