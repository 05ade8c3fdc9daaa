/*
 * Mutable holder for one homework entry in the homework screens, filled through public fields or
 * setters. Some setters share a target field: setName and setKindInfo both write title, and
 * setSubmitted and setPublished both write hasHomework, so whichever is called last wins.
 */
package com.brivetro.teacher.activity.homework;

public class HomeworkItem {
	private boolean enabled;
	public boolean selected;
	public String title;
	public String code;
	public String id;
	public String subtitle;
	public String name;
	public String count;
	public String boutique;
	public String testId;
	public String titleImg;
	public String createTime;
	public String number;
	public boolean hasHomework;
	/**
	 * Separate from the public selected flag; only isChecked and setChecked touch it.
	 */
	private boolean checked;
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * Also copies the name into title, so getTitle returns the name until setTitle or setKindInfo
	 * overwrites it.
	 */
	public void setName(String name) {
		this.name = name;
		this.title = name;
	}
	public void setKindInfo(String kindInfo) {
		this.title = kindInfo;
	}
	public void setBoutique(String boutique) {
		this.boutique = boutique;
	}
	/**
	 * Returns the raw boutique string unchanged; callers decide how to read it.
	 */
	public String getIsBoutique() {
		return boutique;
	}
	/**
	 * Shares hasHomework with setPublished; calling both leaves the value from the later call.
	 */
	public void setSubmitted(boolean submitted) {
		this.hasHomework = submitted;
	}
	public void setPublished(boolean published) {
		this.hasHomework = published;
	}
	public void setTestId(String testId) {
		this.testId = testId;
	}
	public String getTestId() {
		return testId;
	}
	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
