/*
 * Plain holder of one row's values, each with a getter and setter that store and return it without
 * checks. score is a float, so it can hold a fractional score, while sum is an int.
 */
package com.brivetro.teacher.activity.homework;

/**
 * One student's row of a homework score list.
 */
public class ScoreMessage {
	private int no;
	private String name;
	private float score;
	private int sum;
	private String time;

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
