/*
 * Carries one test question as a Serializable plain data object: its type, position, text,
 * original material, difficulty, favorite flag, score, and per-sentence audio, scores, levels and
 * answer results. Every member is a getter or setter that reads or replaces one field without
 * checks. The setters keep the lists and the array passed in, not copies, so later changes to
 * those objects show through.
 */
package com.brivetro.teacher.widget;

import java.io.Serializable;
import java.util.List;

public class TestInfo implements Serializable{
	
	private int typeId;//该题型id  
	private String title;//题型标题
	private String subDes;//题型描述
	private String testId;//该题唯一id
	private int subType;//该题试题类型
	/**
	 * questionIndex and totalQuestionIndex together give the question's position, for example 3 of
	 * 10. Nothing here keeps the index within the total.
	 */
	private int totalQuestionIndex;//该题总题数
	private int questionIndex;//该题当前题数
	private int qsNum;//作答数
	private String questionDescribe;//每一题描述 如：A:bb |B:CC
	private String qsContent;//问题文本
	/** 原始材料 */
	private String zz_title;
	/** 原始材料的type 0:图文 1:图片 2:文本*/
	private String zz_title_type;
	/** 原始材料的图片地址  */
	private String zz_title_img;
	private int level;//题干标注难度等级
	private boolean isStore;//是否收藏
	private String removeStr;//移除keyword
	private String mainIdea;//题干中文
	private float score;//得分
	private String hintText;//提示文本  键盘打字可能会用到
	/**
	 * spokenEachScore and scoreList both hold per-sentence scores, one as a float array and one as
	 * a boxed list. They are stored separately, so setting one leaves the other unchanged.
	 */
	private float[] spokenEachScore;//口语作答每句得分
	
	/**
	 * This list stays null unless setMp3List is called; per its comment, most questions carry no
	 * mp3.
	 */
	private List<String> mp3List;//大多数的题无mp3,数组里存放每句mp3下载地址
	private List<Float> scoreList;//每句得分
	private List<Integer> levelList;//每句水平等级
	private List<TestResultInfo> resultList;//跟读/回答问题每句作答结果
	private String tiGan;
	private String needTime;

	/**
	 * TestResultInfo is a non-static inner class, so each instance holds a reference to its
	 * enclosing TestInfo. Serializing a result therefore also serializes that TestInfo, and
	 * creating a result needs an outer instance.
	 */
	public class TestResultInfo implements Serializable{
		private float questiobScore;
		private boolean isTrue;
		private String userAnswer;

		public float getQuestiobScore() {
			return questiobScore;
		}

		public boolean isTrue() {
			return isTrue;
		}

		public String getUserAnswer() {
			return userAnswer;
		}

		public void setQuestiobScore(float questiobScore) {
			this.questiobScore = questiobScore;
		}

		public void setTrue(boolean isTrue) {
			this.isTrue = isTrue;
		}

		public void setUserAnswer(String userAnswer) {
			this.userAnswer = userAnswer;
		}
	}

	public String getHintText() {
		return hintText;
	}

	public int getLevel() {
		return level;
	}

	public List<Integer> getLevelList() {
		return levelList;
	}

	public String getMainIdea() {
		return mainIdea;
	}

	public List<String> getMp3List() {
		return mp3List;
	}

	public String getNeedTime() {
		return needTime;
	}

	public String getQsContent() {
		return qsContent;
	}

	public int getQsNum() {
		return qsNum;
	}

	public String getQuestionDescribe() {
		return questionDescribe;
	}

	public int getQuestionIndex() {
		return questionIndex;
	}

	public String getRemoveStr() {
		return removeStr;
	}

	public List<TestResultInfo> getResultList() {
		return resultList;
	}

	public float getScore() {
		return score;
	}

	public List<Float> getScoreList() {
		return scoreList;
	}

	public float[] getSpokenEachScore() {
		return spokenEachScore;
	}

	public String getSubDes() {
		return subDes;
	}

	public int getSubType() {
		return subType;
	}

	public String getTestId() {
		return testId;
	}

	public String getTiGan() {
		return tiGan;
	}

	public String getTitle() {
		return title;
	}

	public int getTotalQuestionIndex() {
		return totalQuestionIndex;
	}

	public int getTypeId() {
		return typeId;
	}
	
	/**
	 * The zz_title fields are accessed under camel-case names such as getZzTitle and setZzTitle.
	 * The material type is kept as a string which, per its field comment, is "0", "1" or "2".
	 */
	public String getZzTitle() {
		return zz_title;
	}
	
	public String getZzTitleImg() {
		return zz_title_img;
	}
	
	public String getZzTitleType() {
		return zz_title_type;
	}

	public boolean isStore() {
		return isStore;
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLevelList(List<Integer> levelList) {
		this.levelList = levelList;
	}

	public void setMainIdea(String mainIdea) {
		this.mainIdea = mainIdea;
	}

	public void setMp3List(List<String> mp3List) {
		this.mp3List = mp3List;
	}

	public void setNeedTime(String needTime) {
		this.needTime = needTime;
	}

	public void setQsContent(String qsContent) {
		this.qsContent = qsContent;
	}

	public void setQsNum(int qsNum) {
		this.qsNum = qsNum;
	}

	public void setQuestionDescribe(String questionDescribe) {
		this.questionDescribe = questionDescribe;
	}

	public void setQuestionIndex(int questionIndex) {
		this.questionIndex = questionIndex;
	}

	public void setRemoveStr(String removeStr) {
		this.removeStr = removeStr;
	}

	public void setResultList(List<TestResultInfo> resultList) {
		this.resultList = resultList;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setScoreList(List<Float> scoreList) {
		this.scoreList = scoreList;
	}

	public void setSpokenEachScore(float[] spokenEachScore) {
		this.spokenEachScore = spokenEachScore;
	}

	public void setStore(boolean isStore) {
		this.isStore = isStore;
	}

	public void setSubDes(String subDes) {
		this.subDes = subDes;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public void setTiGan(String tiGan) {
		this.tiGan = tiGan;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalQuestionIndex(int totalQuestionIndex) {
		this.totalQuestionIndex = totalQuestionIndex;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	
	public void setZzTitle(String zz_title) {
		this.zz_title =zz_title;
	}
	
	public void setZzTitleImg(String zz_title_img) {
		this.zz_title_img=zz_title_img;
	}
	
	public void setZzTitleType(String zz_title_type) {
		this.zz_title_type=zz_title_type;
	}
	
}
