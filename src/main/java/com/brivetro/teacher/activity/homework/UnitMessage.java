package com.brivetro.teacher.activity.homework;

import java.io.Serializable;
import java.util.List;

/**
 * One selectable unit, class or grade row of the pickers: an id, a display name and the checked
 * state. A grade row also carries its units.
 */
public class UnitMessage implements Serializable {
	private String unitId;
	private String unitName;
	private boolean selected;
	private List<UnitMessage> containUnitArray;

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<UnitMessage> getContainUnitArray() {
		return containUnitArray;
	}

	public void setContainUnitArray(List<UnitMessage> containUnitArray) {
		this.containUnitArray = containUnitArray;
	}
}
