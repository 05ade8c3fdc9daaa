package com.brivetro.teacher.activity.homework;

/**
 * A paper row of the paper pickers: aa is the name, bb the id, cc the paper kind.
 */
public class AABB {
	public String aa;
	public String bb;
	public String cc;

	public void setAa(String aa) {
		this.aa = aa;
	}

	public void setBb(String bb) {
		this.bb = bb;
	}
}
