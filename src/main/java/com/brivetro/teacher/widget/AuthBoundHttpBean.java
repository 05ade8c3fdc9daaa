/*
 * Plain data holder for a username, token, name, uid, several boolean flags, the _server and _ip
 * strings and a nested eduyunUrlBean. Each field has only a getter and a setter with no checks, so
 * Strings and eduyunUrl stay null and booleans stay false until they are set.
 */
package com.brivetro.teacher.widget;

public class AuthBoundHttpBean {
	private boolean dateLogin;
	private String username;
	private String token;
	private String name;
	private String uid;
	private String _server;
	private eduyunUrlBean eduyunUrl;
	private boolean isUnverifyTeacher;
	private boolean isExaminer;
	private boolean havedExpand;
	private String _ip;

	public boolean isDateLogin() {
		return dateLogin;
	}
	public void setDateLogin(boolean dateLogin) {
		this.dateLogin = dateLogin;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * The accessors for isUnverifyTeacher and isExaminer drop the field's "is" prefix, so code
	 * that reads fields and code that reads accessors see different property names.
	 */
	public boolean isUnverifyTeacher() {
		return isUnverifyTeacher;
	}
	public void setUnverifyTeacher(boolean isUnverifyTeacher) {
		this.isUnverifyTeacher = isUnverifyTeacher;
	}
	public boolean isExaminer() {
		return isExaminer;
	}
	public void setExaminer(boolean isExaminer) {
		this.isExaminer = isExaminer;
	}
	public boolean isHavedExpand() {
		return havedExpand;
	}
	public void setHavedExpand(boolean havedExpand) {
		this.havedExpand = havedExpand;
	}

	public String get_ip() {
		return _ip;
	}
	public void set_ip(String _ip) {
		this._ip = _ip;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String get_server() {
		return _server;
	}
	public void set_server(String _server) {
		this._server = _server;
	}
	public eduyunUrlBean getEduyunUrl() {
		return eduyunUrl;
	}
	public void setEduyunUrl(eduyunUrlBean eduyunUrl) {
		this.eduyunUrl = eduyunUrl;
	}
	/**
	 * This is a non-static inner class, so creating one in code needs an enclosing
	 * AuthBoundHttpBean, as in outer.new eduyunUrlBean(); its show flag defaults to false.
	 */
	public class eduyunUrlBean{
		private String report;
		private String detail;
		private boolean show;

		public String getReport() {
			return report;
		}
		public void setReport(String report) {
			this.report = report;
		}
		public String getDetail() {
			return detail;
		}
		public void setDetail(String detail) {
			this.detail = detail;
		}
		public boolean isShow() {
			return show;
		}
		public void setShow(boolean show) {
			this.show = show;
		}
	}
}
