/*
 * Holds a page title and a position; only the position can be read back, while the title has a
 * setter only.
 */
package com.brivetro.teacher.Utils;

public class PageItem {
	private String title;
	private int position;
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
