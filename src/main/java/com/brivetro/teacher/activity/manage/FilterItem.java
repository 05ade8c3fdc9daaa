/*
 * Holds the one name a FilterAdapter row displays.
 */
package com.brivetro.teacher.activity.manage;

public class FilterItem {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
