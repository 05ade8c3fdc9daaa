/*
 * Holds one play-mode option, made of an id, a name and a selected flag, with a toString that
 * prints all three.
 */
package com.brivetro.teacher.Utils;

public class PlayModeMessage {

	private int id;
	private boolean selected;
	private String name;

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public boolean isSelected() {
		return selected;
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * For example, this gives "PlayModeMessage [name=Loop, id=2, isSelected=true]".
	 */
	@Override
	public String toString() {
		return "PlayModeMessage [name=" + name + ", id=" + id + ", isSelected="
				+ selected + "]";
	}
}
