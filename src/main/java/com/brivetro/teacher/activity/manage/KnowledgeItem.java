package com.brivetro.teacher.activity.manage;

/**
 * Row data for ScoreAdapter: a knowledge point's name, its score or correct/total counts, and a count.
 */
public class KnowledgeItem {
	private String name;
	private int score;
	private int count;
	private int correctCount;
	private int totalCount;

	public String getName() {
		return name;
	}

	/** The share of correct answers in percent once counts are known, else the score. */
	public int getPercent() {
		return totalCount > 0 ? correctCount * 100 / totalCount : score;
	}

	public int getCount() {
		return count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCorrectCount(int correctCount) {
		this.correctCount = correctCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
