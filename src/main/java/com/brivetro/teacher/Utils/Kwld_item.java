/*
 * Mutable bean for one item: a PCM name, a score, an error count, start and end positions, star
 * and end values, text, and an mp3 name. It has only fields and accessors, with no logic or
 * validation.
 */
package com.brivetro.teacher.Utils;

public class Kwld_item {

	private String Item_PcmName;

	private int Item_iScore;
	private int Item_asrErrNum;

	/**
	 * Item_startPos/Item_EndPos and Item_star/Item_end are separate pairs with separate accessors,
	 * and no relation between them is enforced.
	 */
	private int Item_startPos;
	private int Item_EndPos;
	private int Item_end;
	private int Item_star;

	private String Item_text;

	private String Item_mp3;

	public String getItem_text() {
		return Item_text;
	}

	public void setItem_text(String Item_text) {
		this.Item_text = Item_text;
	}

	public int getItem_star() {
		return Item_star;
	}

	public void setItem_star(int Item_star) {
		this.Item_star = Item_star;

	}

	public int getItem_end() {
		return Item_end;
	}

	public void setItem_end(int Item_end) {
		this.Item_end = Item_end;
	}

	public int getItem_startPos() {
		return Item_startPos;
	}

	public void setItem_startPos(int Item_startPos) {
		this.Item_startPos = Item_startPos;
	}

	public int getItem_EndPos() {
		return Item_EndPos;
	}

	public void setItem_EndPos(int Item_EndPos) {
		this.Item_EndPos = Item_EndPos;
	}

	public int getItem_iScore() {
		return Item_iScore;
	}

	/**
	 * setItem_Score and setItem_iScore both write Item_iScore, so whichever runs last sets the
	 * value returned by getItem_iScore.
	 */
	public void setItem_Score(int Item_iScore) {
		this.Item_iScore = Item_iScore;
	}

	public int getItem_asrErrNum() {
		return Item_asrErrNum;
	}

	public void setItem_asrErrNum(int Item_asrErrNum) {
		this.Item_asrErrNum = Item_asrErrNum;
	}

	public String getItem_PcmName() {
		return Item_PcmName;
	}

	public void setItem_PcmName(String Item_PcmName) {
		this.Item_PcmName = Item_PcmName;
	}

	public String getItem_mp3() {
		return Item_mp3;
	}

	public void setItem_mp3(String item_mp3) {
		Item_mp3 = item_mp3;
	}

	/**
	 * Same effect as setItem_Score.
	 */
	public void setItem_iScore(int item_iScore) {
		Item_iScore = item_iScore;
	}

}
