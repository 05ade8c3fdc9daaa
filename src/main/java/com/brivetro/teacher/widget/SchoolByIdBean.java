package com.brivetro.teacher.widget;

/**
 * Reply of getSchoolById: the school's type ("1" primary, "2" junior, "3" senior school).
 */
public class SchoolByIdBean {
	private String school_type;

	public String getSchool_type() {
		return school_type;
	}
}
