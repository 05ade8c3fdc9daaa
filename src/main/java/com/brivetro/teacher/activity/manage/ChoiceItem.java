package com.brivetro.teacher.activity.manage;

/**
 * Row data for ChoiceAdapter: a name, its position in the list and the value shown beside it.
 */
public class ChoiceItem {
	private String name;
	private int index;
	private int value;

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
