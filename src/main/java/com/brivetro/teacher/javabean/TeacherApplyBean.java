/*
 * Holds a reply of ip, server and update time plus a list of TeachersBean rows. Each row has an
 * id, username, name, school and subject fields, an apply_id and a joined value. No
 * @SerializedName is used, so field names act as the JSON keys under default naming.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class TeacherApplyBean {
	private String _ip;
	private String updateTime;
	private String _server;

	private List<TeachersBean> teachers;

	public List<TeachersBean> getTeachers() {
		return teachers;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String get_ip() {
		return _ip;
	}

	public String get_server() {
		return _server;
	}

	public void setTeachers(List<TeachersBean> teachers) {
		this.teachers = teachers;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void set_ip(String _ip) {
		this._ip = _ip;
	}

	public void set_server(String _server) {
		this._server = _server;
	}

	/**
	 * Static nested, so rows can be created without an outer TeacherApplyBean.
	 */
	public static class TeachersBean {

		private String id;
		private String username;
		private String name;
		private String school_id;
		private String school_name;
		private String subject_type;
		private String subject_type_name;
		/**
		 * Names stay snake_case to match keys such as school_id and apply_id; renaming a field
		 * changes the key it binds to.
		 */
		private String apply_id;
		/**
		 * A primitive int and the only non-String in a row, so an unset value reads 0, not null.
		 */
		private int joined;

		public String getApply_id() {
			return apply_id;
		}

		public String getId() {
			return id;
		}

		/**
		 * Returns a primitive, so callers need no null check here.
		 */
		public int getJoined() {
			return joined;
		}

		public String getName() {
			return name;
		}

		public String getSchool_id() {
			return school_id;
		}

		public String getSchool_name() {
			return school_name;
		}

		public String getSubject_type() {
			return subject_type;
		}

		public String getSubject_type_name() {
			return subject_type_name;
		}

		public String getUsername() {
			return username;
		}

		public void setApply_id(String apply_id) {
			this.apply_id = apply_id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setJoined(int joined) {
			this.joined = joined;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSchool_id(String school_id) {
			this.school_id = school_id;
		}

		public void setSchool_name(String school_name) {
			this.school_name = school_name;
		}

		public void setSubject_type(String subject_type) {
			this.subject_type = subject_type;
		}

		public void setSubject_type_name(String subject_type_name) {
			this.subject_type_name = subject_type_name;
		}

		public void setUsername(String username) {
			this.username = username;
		}
	}
}
