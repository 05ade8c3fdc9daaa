/*
 * Holds one class entry for a class list as plain strings, with one getter and setter per field
 * and no checks. Counts such as headcount and corrected homework stay text, so any caller that
 * needs a number must parse it. A new item has every field null until a setter is called.
 */
package com.brivetro.teacher.activity.classroom;

//班级列表Listview Item对应的类
public class ClassItem {
	private String Server_id; //服务器中ts_online_class数据表主键id
	private String Class_Name;  //班级名称
	private String Class_Comment; //班级别名
	private String Class_Term;  //学期
	private String Class_Grade_id;  //年级id
	private String Modify_Class;  //修改班级
	/**
	 * Kept as text, so parsing it to a number fails on null or non-digit values.
	 */
	private String Class_Number;  //班级人数
	private String Homework_Number;  //已批改作业数 
	private String Create_Time;  //班级创建时间
	/**
	 * Stored as a String like every other field, and no getter or setter derives or checks it.
	 */
	private String Homework;
	private String Delete_Class;

	public String getServer_id() {
		return Server_id;
	}

	public void setServer_id(String server_id) {
		Server_id = server_id;
	}

	public String getClass_Name() {
		return Class_Name;
	}

	public void setClass_Name(String class_Name) {
		Class_Name = class_Name;
	}

	public String getClass_Comment() {
		return Class_Comment;
	}

	public void setClass_Comment(String class_Comment) {
		Class_Comment = class_Comment;
	}

	public String getClass_Term() {
		return Class_Term;
	}

	public void setClass_Term(String class_Term) {
		Class_Term = class_Term;
	}

	public String getClass_Grade_id() {
		return Class_Grade_id;
	}

	public void setClass_Grade_id(String class_Grade_id) {
		Class_Grade_id = class_Grade_id;
	}

	public String getModify_Class() {
		return Modify_Class;
	}

	public void setModify_Class(String modify_Class) {
		Modify_Class = modify_Class;
	}

	public String getClass_Number() {
		return Class_Number;
	}

	public void setClass_Number(String class_Number) {
		Class_Number = class_Number;
	}

	public String getHomework_Number() {
		return Homework_Number;
	}

	public void setHomework_Number(String homework_Number) {
		Homework_Number = homework_Number;
	}

	public String getCreate_Time() {
		return Create_Time;
	}

	public void setCreate_Time(String create_Time) {
		Create_Time = create_Time;
	}

	public String getHomework() {
		return Homework;
	}

	public void setHomework(String homework) {
		Homework = homework;
	}

	public String getDelete_Class() {
		return Delete_Class;
	}

	public void setDelete_Class(String delete_Class) {
		Delete_Class = delete_Class;
	}


	
}
