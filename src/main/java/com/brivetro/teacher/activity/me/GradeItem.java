/*
 * Holds one grade entry as strings, a display name and an id; TextBookSettingActivity fills the
 * name and id from ts_book rows and reads the id back when a grade is picked, so the id goes into
 * later SQL.
 */
package com.brivetro.teacher.activity.me;

/**
 * 年级条目
 */
public class GradeItem {
	private String gradeName; // 年纪的名字
	private String gradeId; // 年纪ID
	private String realGradeId; // 真实的gradeId
	private String extraInfo; // 额外的信息

	public String getRealGradeId() {
		return realGradeId;
	}

	public String getGradeId() {
		return gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setRealGradeId(String realGradeId) {
		this.realGradeId = realGradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
