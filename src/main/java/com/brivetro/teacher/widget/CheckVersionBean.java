package com.brivetro.teacher.widget;

/**
 * Data holder for seven String fields: _ip, release_note, force_update, url, release_time, version
 * and _server. It has accessors only, with no parsing or checks.
 */
public class CheckVersionBean {
	private String _ip;
	private String release_note;
	private String force_update;
	private String url;
	private String release_time;
	private String version;
	private String _server;

	/**
	 * force_update is a String, not a boolean, so callers must compare its text themselves;
	 * release_time is also kept as raw text.
	 */
	public String getForce_update() {
		return force_update;
	}

	public void setForce_update(String force_update) {
		this.force_update = force_update;
	}

	public String getRelease_note() {
		return release_note;
	}

	public void setRelease_note(String release_note) {
		this.release_note = release_note;
	}

	public String getRelease_time() {
		return release_time;
	}

	public void setRelease_time(String release_time) {
		this.release_time = release_time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String get_ip() {
		return _ip;
	}

	public void set_ip(String _ip) {
		this._ip = _ip;
	}

	public String get_server() {
		return _server;
	}

	public void set_server(String _server) {
		this._server = _server;
	}
}
