/*
 * Mutable bean for one grammar entry: a unit id, an id, two more string fields and a State flag
 * that defaults to false.
 */
package com.brivetro.teacher.Utils;

public class Grammar {
	private String Unit_id;
	private String Gr_id;
	private String Gr_str;
	private String Gr_qs;
	private boolean State;

	public String getUnit_id() {
		return Unit_id;
	}

	public void setUnit_id(String unit_id) {
		Unit_id = unit_id;
	}

	public String getGr_id() {
		return Gr_id;
	}

	public void setGr_id(String gr_id) {
		Gr_id = gr_id;
	}

	public String getGr_str() {
		return Gr_str;
	}

	public void setGr_str(String gr_str) {
		Gr_str = gr_str;
	}

	public String getGr_qs() {
		return Gr_qs;
	}

	public void setGr_qs(String gr_qs) {
		Gr_qs = gr_qs;
	}

	public void setState(boolean state) {
		this.State = state;
	}

	public boolean getState() {
		return State;
	}

	/**
	 * Ignores its argument and returns false without reading Unit_id; getUnit_id is the accessor
	 * that returns the stored value.
	 */
	public boolean getUnitId(boolean equals) {
		return false;
	}
}
