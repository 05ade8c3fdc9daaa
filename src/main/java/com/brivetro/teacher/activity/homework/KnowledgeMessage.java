/*
 * Holds one knowledge point with an int question total and an int difficulty. Both ints default to
 * 0 until set.
 */
package com.brivetro.teacher.activity.homework;

/*  作业中知识点具体情况的实体类  */
public class KnowledgeMessage {
	
	private String knowledge;  //练习或考试包括知识点
	private int sum;  //每个知识点题目总数
	/**
	 * The setter stores any int, so the upper bound of 5 is kept only by the values callers pass.
	 */
	private int totallevel;  //知识点总的难度，最高5
	
	public String getKnowledge() {
		return knowledge;
	}
	public void setKnowledge(String knowledge) {
		this.knowledge = knowledge;
	}
	public int getSum() {
		return sum;
	}
	public void setSum(int sum) {
		this.sum = sum;
	}
	public int getTotallevel() {
		return totallevel;
	}
	public void setTotallevel(int totallevel) {
		this.totallevel = totallevel;
	}


}
