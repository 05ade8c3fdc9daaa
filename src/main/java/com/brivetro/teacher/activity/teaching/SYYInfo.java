/*
 * Plain holder for one unit: unit and unitName as given, the unit's AmusementInfo items and a
 * checked flag.
 */
package com.brivetro.teacher.activity.teaching;

import java.util.List;

/**
 * One unit of expand items, with its items and the checked state.
 */
public class SYYInfo {
	private String unit;
	private String unitName;
	private List<AmusementInfo> amuseList;
	private boolean select;

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public List<AmusementInfo> getAmuseList() {
		return amuseList;
	}

	/**
	 * Stores the list reference as passed, so changes the caller makes to that list show here.
	 */
	public void setAmuseList(List<AmusementInfo> amuseList) {
		this.amuseList = amuseList;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
