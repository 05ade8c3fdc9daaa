/*
 * Plain holder of one task row: setters store the values and getters return them unchanged, with
 * no checks. Because it is Serializable and has only String, int and boolean fields, an instance
 * can be passed whole, for example in an Intent extra.
 */
package com.brivetro.teacher.activity.teaching;

import java.io.Serializable;

/**
 * One teaching task (a lesson, or a part of one) as stored in ts_class_task, with its link id and the checked state of the lists.
 */
public class LessonInfo implements Serializable {
	private String id;
	private String localid;
	private String type;
	/**
	 * status, version and grade have setters only here, so this class never reads them back.
	 */
	private int status;
	/**
	 * lastTime and expectTime stay strings as given; nothing here parses or compares them.
	 */
	private String lastTime;
	private String expectTime;
	private String profile;
	private String text;
	private String name;
	private String version;
	private String grade;
	private String linkId;
	/**
	 * Checked state of the lists; it is serialized with the other fields, so a copy that is passed
	 * on keeps it.
	 */
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLocalid() {
		return localid;
	}

	public void setLocalid(String localid) {
		this.localid = localid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getExpectTime() {
		return expectTime;
	}

	public void setExpectTime(String expectTime) {
		this.expectTime = expectTime;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
