/*
 * Carries one student's row in a course's member list as four independent strings, each set and
 * read through its own accessor pair without conversion or validation.
 */
package com.brivetro.teacher.activity.classroom;

//查看历史课程中的参与课程的学生成员实体类
public class CourseMemberMessage {
	private String member_name;  //学生名字
	private String member_rank;  //学生年级
	private String member_level;  //掌握程度
	/**
	 * Text rather than an int, so callers compare or sum it only after parsing.
	 */
	private String member_practice_number;  //练习次数
	
	public String getMember_name() {
		return member_name;
	}
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	public String getMember_rank() {
		return member_rank;
	}
	public void setMember_rank(String member_rank) {
		this.member_rank = member_rank;
	}
	public String getMember_level() {
		return member_level;
	}
	public void setMember_level(String member_level) {
		this.member_level = member_level;
	}
	public String getMember_practice_number() {
		return member_practice_number;
	}
	public void setMember_practice_number(String member_practice_number) {
		this.member_practice_number = member_practice_number;
	}

}
