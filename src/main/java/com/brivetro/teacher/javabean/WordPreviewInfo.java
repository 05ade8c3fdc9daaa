/*
 * Holds one word with its id and text, plus a list of readings. Each WordChildInfo carries an
 * audio file name, order, recording file name, score and standard score.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/**
 * 识字预览界面的展示信息
 */
public class WordPreviewInfo {
	// 字信息
	private String wordId;
	private String wordText;
	/**
	 * childList is null until setChildList runs. The getter returns that same list object, so
	 * changes made to it show here.
	 */
	private List<WordChildInfo> childList;

	// 读音信息
	public class WordChildInfo {
		/**
		 * WordChildInfo is a non-static inner class, so each instance belongs to an enclosing
		 * WordPreviewInfo and must be created through one.
		 */
		private String itemName;// 音频文件名
		private int itemOrder;// 读音排序
		private String recordAudio;// 录音文件名称
		private float score;// 分值
		private float aScore;// 标准分

		public String getItemName() {
			return itemName;
		}

		public int getItemOrder() {
			return itemOrder;
		}

		public String getRecordAudio() {
			return recordAudio;
		}

		public float getScore() {
			return score;
		}

		public float getaScore() {
			return aScore;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		public void setItemOrder(int itemOrder) {
			this.itemOrder = itemOrder;
		}

		public void setRecordAudio(String recordAudio) {
			this.recordAudio = recordAudio;
		}

		public void setScore(float score) {
			this.score = score;
		}

		public void setaScore(float aScore) {
			this.aScore = aScore;
		}

	}

	public List<WordChildInfo> getChildList() {
		return childList;
	}

	public String getWordId() {
		return wordId;
	}

	public String getWordText() {
		return wordText;
	}

	public void setChildList(List<WordChildInfo> childList) {
		this.childList = childList;
	}

	public void setWordId(String wordId) {
		this.wordId = wordId;
	}

	public void setWordText(String wordText) {
		this.wordText = wordText;
	}

}
