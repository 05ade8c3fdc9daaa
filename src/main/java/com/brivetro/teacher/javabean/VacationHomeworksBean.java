/*
 * Serializable holder for a work id, a title id, a name and a count, a practice type, start and
 * end date strings, a selection flag and a list of test id strings. It has no @SerializedName
 * keys, so any JSON mapping must use the field names exactly as written, such as start_date.
 */
package com.brivetro.teacher.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class VacationHomeworksBean implements Serializable{

	private String workId;
	private String titleId;

	private int titleCount;
	private String practice_type;
	private String titleName;

	private String start_date;
	private String end_date;
	/**
	 * The accessors are isSelected and setSelected, so bean tools see a property named selected,
	 * not isSelected.
	 */
	private boolean isSelected;

	/**
	 * Declared as ArrayList, so setTest_id accepts only that class, and it stores the caller's
	 * list itself rather than a copy.
	 */
	private ArrayList<String> test_id;

	public ArrayList<String> getTest_id() {
		return test_id;
	}

	public void setTest_id(ArrayList<String> test_id) {
		this.test_id = test_id;
	}

	public int getTitleCount() {
		return titleCount;
	}

	public void setTitleCount(int titleCount) {
		this.titleCount = titleCount;
	}

	public String getWorkId() {
		return workId;
	}
	public void setWorkId(String workId) {
		this.workId = workId;
	}
	public String getTitleId() {
		return titleId;
	}
	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getPractice_type() {
		return practice_type;
	}

	public void setPractice_type(String practice_type) {
		this.practice_type = practice_type;
	}

	@Override
	public String toString() {
		// Only titleName and titleId are printed, and dates, counts and test_id are left out.
		return "VacationHomeworksBean [titleName=" + titleName + ", titleId=" + titleId + "]";
	}


}
