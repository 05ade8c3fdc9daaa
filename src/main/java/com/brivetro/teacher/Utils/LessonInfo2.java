/*
 * Plain data holder for one lesson: its name, description, cover and image URLs, a count, a
 * finished flag and its list of LessonSection entries, filled through setters and read through
 * getters.
 */
package com.brivetro.teacher.Utils;

import java.util.List;

public class LessonInfo2 {

	private String name;
	private List<LessonSection> sections;
	private String remark;
	private int count;
	private String audioUrl;
	private String imageUrl;
	private String description;
	private boolean finished;
	private String cover;
	
	/**
	 * 课程名
	 */
	public String getName() {
		return name;
	}
	public List<LessonSection> getSections() {
		return sections;
	}
	public int getCount() {
		return count;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getDescription() {
		return description;
	}
	public boolean isFinished() {
		return finished;
	}
	public String getCover() {
		return cover;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up
	 * through getSections.
	 */
	public void setSections(List<LessonSection> sections) {
		this.sections = sections;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	public void setIndex(int index) {
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setPosition(int position) {
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
}
