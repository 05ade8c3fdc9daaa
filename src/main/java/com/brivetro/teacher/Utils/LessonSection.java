/*
 * Plain data holder for one section of a lesson, as listed by LessonInfo2: title, URL, index,
 * duration, count and score, with a getter and a setter for each field.
 */
package com.brivetro.teacher.Utils;

public class LessonSection {

	private int duration;
	private int count;
	private String url;
	private int index;
	private int score;
	private String title;
	public int getDuration() {
		return duration;
	}
	public int getCount() {
		return count;
	}
	public String getUrl() {
		return url;
	}
	public int getIndex() {
		return index;
	}
	public int getScore() {
		return score;
	}
	public String getTitle() {
		return title;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
