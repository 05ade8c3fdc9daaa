/*
 * Holds one entry's name, selection flag and float mastery value as a mutable record with no
 * validation; the name is kept in the field ratio, and toString prints name, master and select.
 */
package com.brivetro.teacher.Utils;

/**
 * 这是存放所有单词和掌握时长信息
 *
 */
public class UnitMaster {

	// 单词的名称
	private String ratio;

	// 选中与否
	private boolean select;

	// 单词的掌握时长
	private float master;

	public float getRatio() {
		return rating;
	}

	// 获取名称
	public String getName() {
		return ratio;
	}

	// 获取掌握时长
	public float getMaster() {
		return master;
	}

	// 设置名称
	public void setName(String name) {
		this.ratio = name;
	}

	// 设置选中与否
	public void setSelect(boolean select) {
		this.select = select;

	}

	// 设置熟练度
	public void setMaster(float f) {
		this.master = f;
	}

	// 覆盖需要展示的信息
	@Override
	public String toString() {
		return "UnitMaster [name=" + ratio + ", master=" + master + ", isSelect=" + select + "]";
	}

	private float rating;
}
