/*
 * Holds one student's situation in a course: knowledge points, practice count, proficiency and
 * rank. Each is a plain string with its own getter and setter, and nothing links the fields.
 */
package com.brivetro.teacher.activity.classroom;

//历史课程中学生具体情况的实体类
public class StudentSituationMessage {
	
	/**
	 * The whole knowledge list sits in one String, and no separator or split is defined here.
	 */
	private String student_knowledge_list;  //学生所学知识点
	private String student_practice_number;  //学生的练习次数
	private String student_proficiency;  //学生的熟练程度
	private String student_rank;  //学生的排名
	public String getStudent_knowledge_list() {
		return student_knowledge_list;
	}
	public void setStudent_knowledge_list(String student_knowledge_list) {
		this.student_knowledge_list = student_knowledge_list;
	}
	public String getStudent_proficiency() {
		return student_proficiency;
	}
	public void setStudent_proficiency(String student_proficiency) {
		this.student_proficiency = student_proficiency;
	}
	public String getStudent_rank() {
		return student_rank;
	}
	public void setStudent_rank(String student_rank) {
		this.student_rank = student_rank;
	}
	public String getStudent_practice_number() {
		return student_practice_number;
	}
	public void setStudent_practice_number(String student_practice_number) {
		this.student_practice_number = student_practice_number;
	}


}
