/*
 * Holds a subject name and a whole-number percentage, which SubjectProgressAdapter shows as e.g.
 * "75%".
 */
package com.brivetro.teacher.activity.manage;

public class SubjectProgress {
	private int percent;
	private String name;

	public int getPercent() {
		return percent;
	}

	public String getName() {
		return name;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public void setName(String name) {
		this.name = name;
	}
}
