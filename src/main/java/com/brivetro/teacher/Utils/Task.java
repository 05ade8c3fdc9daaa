/*
 * Plain data holder for a task record, made of eleven string fields with no checks or conversions.
 * type, temp2 and temp3 have setters but no getters, and userId has neither. toString is the only
 * place those four are read.
 */
package com.brivetro.teacher.Utils;

public class Task {
	private String localId;
	private String id;
	private String userId;
	private String type;
	private String lastTime;
	private String expectTime;
	private String profile;
	private String name;
	private String text;
	private String temp2;
	private String temp3;

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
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

	public void setTemp2(String temp2) {
		this.temp2 = temp2;
	}

	public void setTemp3(String temp3) {
		this.temp3 = temp3;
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

	@Override
	public String toString() {
		// Lists every field, including the ones without getters, under Task_-prefixed labels.
		// Unset fields print as null.
		return "Task [Task_localid=" + localId + ", Task_id=" + id
				+ ", Task_user_id=" + userId + ", Task_type=" + type
				+ ", Task_last_time=" + lastTime + ", Task_expect_time="
				+ expectTime + ", Task_profile=" + profile + ", Task_name="
				+ name + ", Task_text=" + text + ", Task_temp2=" + temp2
				+ ", Task_temp3=" + temp3 + "]";
	}

}
