/*
 * Holds the details of one course entry: four numbered count slots and a type label, all strings.
 * No accessor reads or changes another field, so a caller can fill any subset.
 */
package com.brivetro.teacher.activity.classroom;

//查看历史课程中的课程具体情况的实体类
public class CourseMessage {
	/**
	 * The four numbered slots are unrelated fields with identical handling, and none falls back to
	 * another when it is null.
	 */
	private String course_item_number1;  //课程item数1
	private String course_item_number2;  //课程item数2
	private String course_item_number3;  //课程item数3
	private String course_item_number4;  //课程item数4
	private String course_item_type;  //课程item类型
	
	public String getCourse_item_type() {
		return course_item_type;
	}
	public void setCourse_item_type(String course_item_type) {
		this.course_item_type = course_item_type;
	}
	public String getCourse_item_number1() {
		return course_item_number1;
	}
	public void setCourse_item_number1(String course_item_number1) {
		this.course_item_number1 = course_item_number1;
	}
	public String getCourse_item_number2() {
		return course_item_number2;
	}
	public void setCourse_item_number2(String course_item_number2) {
		this.course_item_number2 = course_item_number2;
	}
	public String getCourse_item_number3() {
		return course_item_number3;
	}
	public void setCourse_item_number3(String course_item_number3) {
		this.course_item_number3 = course_item_number3;
	}
	public String getCourse_item_number4() {
		return course_item_number4;
	}
	public void setCourse_item_number4(String course_item_number4) {
		this.course_item_number4 = course_item_number4;
	}

	
}
