/*
 * Holds one homework row: name, start and end times, score, question total and time spent. All are
 * strings that the setters store unchanged.
 */
package com.brivetro.teacher.activity.homework;

/*  作业界面HWActivity的ListView对应的Item信息  */
public class HWMessage {
	
	private String hwName;  //作业名称、题目、试卷名称
	/**
	 * The start and end times are separate strings, and nothing checks that the start precedes the
	 * end or that hwTime matches their difference.
	 */
	private String hwTimeStart;  //作业练习的开始时间
	private String hwTimeEnd;  //作业练习的结束时间
	private String hwScore;  //作业练习的得分
	private String hwSum;  //作业题总数
	private String hwTime;  //作业练习所用时间
	public String getHwName() {
		return hwName;
	}
	public void setHwName(String hwName) {
		this.hwName = hwName;
	}
	public String getHwTimeStart() {
		return hwTimeStart;
	}
	public void setHwTimeStart(String hwTimeStart) {
		this.hwTimeStart = hwTimeStart;
	}
	public String getHwTimeEnd() {
		return hwTimeEnd;
	}
	public void setHwTimeEnd(String hwTimeEnd) {
		this.hwTimeEnd = hwTimeEnd;
	}
	public String getHwScore() {
		return hwScore;
	}
	public void setHwScore(String hwScore) {
		this.hwScore = hwScore;
	}
	public String getHwSum() {
		return hwSum;
	}
	public void setHwSum(String hwSum) {
		this.hwSum = hwSum;
	}
	public String getHwTime() {
		return hwTime;
	}
	public void setHwTime(String hwTime) {
		this.hwTime = hwTime;
	}



}
