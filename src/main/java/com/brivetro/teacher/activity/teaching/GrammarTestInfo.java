/*
 * Serializable record for one row of the question-picking popup, holding its 1-based number,
 * question id, test id, title and a selected flag, each filled through a setter.
 */
package com.brivetro.teacher.activity.teaching;

import java.io.Serializable;

/**
 * 语法微课的测试信息
 */
public class GrammarTestInfo implements Serializable {
	
	private String grammarTestNum; //题号
	private String grammarTestQid; //题目id
	private String grammarTestTestId; //题目TestId
	private String grammarTestTitle;//题型
	private boolean isSelected;

	public String getGrammarTestNum() {
		return grammarTestNum;
	}

	public String getGrammarTestQid() {
		return grammarTestQid;
	}

	public String getGrammarTestTestId() {
		return grammarTestTestId;
	}

	public String getGrammarTestTitle() {
		return grammarTestTitle;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setGrammarTestNum(String testNum) {
		this.grammarTestNum = testNum;
	}

	public void setGrammarTestQid(String testQid) {
		this.grammarTestQid = testQid;
	}

	/**
	 * Sets the value returned by getGrammarTestTestId; the activity rebuilds its ordered id list
	 * from that getter.
	 */
	public void setGrammarTestTestIdd(String testTestId) {
		this.grammarTestTestId = testTestId;
	}

	public void setGrammarTestTitle(String testTitle) {
		this.grammarTestTitle = testTitle;
	}

	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}
	

}
