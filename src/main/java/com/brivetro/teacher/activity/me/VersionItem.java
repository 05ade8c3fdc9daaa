/*
 * Holds one textbook version's id and display name as strings, filled from ts_bookversion rows in
 * TextBookSettingActivity.
 */
package com.brivetro.teacher.activity.me;

public class VersionItem {
	private String versionName;
	private String versionId;

	public VersionItem() {
		super();
	}

	public String getVersionId() {
		return versionId;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

}
