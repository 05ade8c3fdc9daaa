/*
 * Holds one lyric line: its text and its start and end times as ints. Fields are stored as given,
 * with no check that the end follows the start.
 */
package com.brivetro.teacher.activity.teaching;

public class LrcInfo {
	
	
	private String lrcStr;  //歌词内容
	/**
	 * The unit of the time values is not fixed here and is whatever the code filling them uses.
	 */
	private int lrcStartTime;  //歌词开始时间
	private int lrcEndTime;  //歌词结束时间

	public String getLrcStr() {
		return lrcStr;
	}
	public void setLrcStr(String lrcStr) {
		this.lrcStr = lrcStr;
	}
	public int getLrcStartTime() {
		return lrcStartTime;
	}
	public void setLrcStartTime(int lrcStartTime) {
		this.lrcStartTime = lrcStartTime;
	}
	public int getLrcEndTime() {
		return lrcEndTime;
	}
	public void setLrcEndTime(int lrcEndTime) {
		this.lrcEndTime = lrcEndTime;
	}
	

	
	

}
