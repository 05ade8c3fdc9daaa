/*
 * Mutable bean for one entry linked to a unit: string id and text fields, the ints KW_star, KW_end
 * and KW_num, a State flag, and child Kwld_item entries.
 */
package com.brivetro.teacher.Utils;

import java.util.List;

public class Kwld {
	private String KW_id;
	private String Unit_id;
	private String KW_str;
	private String KW_qs;
	private String KW_speech;
	private String KW_mp3;
	/**
	 * KW_star, KW_end and KW_num default to 0, and nothing here checks how they relate to one
	 * another.
	 */
	private int KW_star;
	private int KW_end;
	private int KW_num;
	private boolean State;
	/**
	 * Null until setKW_item is called; the setter stores the reference it is given, so changes to
	 * that list show through getKW_item.
	 */
	private List<Kwld_item> KW_item;

	/**
	 * A new object has null strings and list, zero ints and a false State until the setters run.
	 */
	public Kwld() {
	}

	public String getKW_id() {
		return KW_id;
	}

	public void setKW_id(String kW_id) {
		KW_id = kW_id;
	}

	public String getUnit_id() {
		return Unit_id;
	}

	public void setUnit_id(String unit_id) {
		this.Unit_id = unit_id;
	}

	public String getKW_str() {
		return KW_str;
	}

	public void setKW_str(String kW_str) {
		KW_str = kW_str;
	}

	public String getKW_qs() {
		return KW_qs;
	}

	public void setKW_qs(String kW_qs) {
		KW_qs = kW_qs;
	}

	public String getKW_speech() {
		return KW_speech;
	}

	public void setKW_speech(String kW_speech) {
		KW_speech = kW_speech;
	}

	public String getKW_mp3() {
		return KW_mp3;
	}

	public void setKW_mp3(String kW_mp3) {
		KW_mp3 = kW_mp3;
	}

	public int getKW_star() {
		return KW_star;
	}

	public void setKW_star(int kW_star) {
		KW_star = kW_star;
	}

	public int getKW_end() {
		return KW_end;
	}

	public void setKW_end(int kW_end) {
		KW_end = kW_end;
	}

	public int getKW_num() {
		return KW_num;
	}

	public void setKW_num(int kW_num) {
		KW_num = kW_num;
	}

	public List<Kwld_item> getKW_item() {
		return KW_item;
	}

	public void setKW_item(List<Kwld_item> kW_item) {
		KW_item = kW_item;
	}

	public void setState(boolean state) {
		this.State = state;
	}

	public boolean getState() {
		return State;
	}
}
