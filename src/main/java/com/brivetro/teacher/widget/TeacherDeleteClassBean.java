/*
 * Holds two strings, _ip and _server, and a nested deleteBean with two string lists: per their
 * comments, the students of a deleted class and the classes of a deleted dispatch.
 */
package com.brivetro.teacher.widget;

import java.util.List;

public class TeacherDeleteClassBean {
	
	private String _ip;
	private String _server;
	private deleteBean delete;
	
	/**
	 * deleteBean is a non-static inner class, so code that creates one needs an enclosing
	 * instance.
	 */
	public class deleteBean{
		private List<String> ts_class_user;//删除班级的学生
		private List<String> ts_online_class;//删除派班的班级
		public List<String> getTs_class_user() {
			return ts_class_user;
		}
		public List<String> getTs_online_class() {
			return ts_online_class;
		}
		public void setTs_class_user(List<String> ts_class_user) {
			this.ts_class_user = ts_class_user;
		}
		public void setTs_online_class(List<String> ts_online_class) {
			this.ts_online_class = ts_online_class;
		}
		
	}

	public deleteBean getDelete() {
		return delete;
	}

	public String get_ip() {
		return _ip;
	}

	public String get_server() {
		return _server;
	}

	public void setDelete(deleteBean delete) {
		this.delete = delete;
	}

	public void set_ip(String _ip) {
		this._ip = _ip;
	}

	public void set_server(String _server) {
		this._server = _server;
	}
	
}
