package com.brivetro.teacher.activity.homework;

/**
 * Plain holder for one selectable homework entry. selected and the text fields are public and can
 * also be set directly.
 */
public class HomeworkItem {
	private boolean enabled;
	public boolean selected;
	public String title;
	public String code;
	public String id;
	public String subtitle;
	public String getId() {
		return title;
	}
	public String getTitle() {
		return code;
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
}
