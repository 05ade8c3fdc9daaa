/*
 * Plain holder of one expand item. Every field has a getter and setter that store and return the
 * value unchanged, with no parsing or checks. The texts and the other string fields stay strings
 * as given; only grade is an int, while unit is a string.
 */
package com.brivetro.teacher.activity.teaching;

/**
 * One expand item (song, story, chant, picture …) of ts_expand as the amusement lists show it.
 */
public class AmusementInfo {
	private String itemId;
	private String name;
	private String enTitle;
	private String enText;
	private String cnText;
	private String words;
	private String hintText;
	private String unit;
	/**
	 * Grade is an int, so an item whose grade was never set reads 0.
	 */
	private int grade;
	private String voice;
	private String lrcText;
	private String mark;
	/**
	 * Checked state for the lists, held in memory only; it and the two flags below start false
	 * until set.
	 */
	private boolean select;
	/**
	 * cn and dianDu are plain flags with no link to cnText or to any other field in this class.
	 */
	private boolean cn;
	private boolean dianDu;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnTitle() {
		return enTitle;
	}

	public void setEnTitle(String enTitle) {
		this.enTitle = enTitle;
	}

	public String getEnText() {
		return enText;
	}

	public void setEnText(String enText) {
		this.enText = enText;
	}

	public String getCnText() {
		return cnText;
	}

	public void setCnText(String cnText) {
		this.cnText = cnText;
	}

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public String getHintText() {
		return hintText;
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getLrcText() {
		return lrcText;
	}

	public void setLrcText(String lrcText) {
		this.lrcText = lrcText;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isCn() {
		return cn;
	}

	public void setCn(boolean cn) {
		this.cn = cn;
	}

	public boolean isDianDu() {
		return dianDu;
	}

	public void setDianDu(boolean dianDu) {
		this.dianDu = dianDu;
	}
}
