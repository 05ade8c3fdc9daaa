package com.brivetro.teacher.activity.homework;

/**
 * A knowledge point of a homework with its class average level and how many students have not
 * mastered it.
 */
public class WordProficiency {
	private String knowledgeName;
	private int averageLevel;
	private int unmasteredCount;

	public String getKnowledgeName() {
		return knowledgeName;
	}

	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

	public int getAverageLevel() {
		return averageLevel;
	}

	public void setAverageLevel(int averageLevel) {
		this.averageLevel = averageLevel;
	}

	public int getUnmasteredCount() {
		return unmasteredCount;
	}

	public void setUnmasteredCount(int unmasteredCount) {
		this.unmasteredCount = unmasteredCount;
	}
}
