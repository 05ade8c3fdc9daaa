/*
 * Serializable record of one live class: id, text, image and stream addresses, start and end
 * times, and three status strings, each behind its own snake_case accessor. Nothing is checked or
 * derived, and toString holds the only logic. Times, play counts and statuses are kept as raw
 * Strings, so any comparison or arithmetic must parse them first.
 */
package com.brivetro.teacher.javabean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field makes earlier serialized instances fail to read back.
 */
public class LiveClassBean implements Serializable {
    /**
     * id and type are ints that read 0 until set, and every other field is a String that reads
     * null until set.
     */
    private int id;
    private String title;
    private String summary;
    private String description;
    private String image;
    private String ad_image;
    private String push_url;
    private String pull_url;
    /**
     * play_count is a String, so ordering by it is lexicographic: "10" sorts before "9" unless
     * parsed.
     */
    private String play_count;
    /**
     * start_time and end_time are stored as given; no format is assumed or checked here.
     */
    private String start_time;
    private String end_time;
    /**
     * status, status_result and status_str are independent strings, and setting one never updates
     * the others.
     */
    private String status;
    private String status_result;
    private String status_str;
    private String play_url;
    private int type;
    private String detail_url;
    private String image_url;

    public String getAd_image() {
        return ad_image;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getPlay_count() {
        return play_count;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getPull_url() {
        return pull_url;
    }

    public String getPush_url() {
        return push_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_result() {
        return status_result;
    }

    public String getStatus_str() {
        return status_str;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAd_image(String ad_image) {
        this.ad_image = ad_image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setPlay_count(String play_count) {
        this.play_count = play_count;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setPull_url(String pull_url) {
        this.pull_url = pull_url;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_result(String status_result) {
        this.status_result = status_result;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Builds a one-line dump that quotes String fields but not the ints. A null String prints
        // as 'null' inside quotes, so id=5 with no title gives LiveClassBean{id=5, title='null',
        // ...}.
        return "LiveClassBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", ad_image='" + ad_image + '\'' +
                ", push_url='" + push_url + '\'' +
                ", pull_url='" + pull_url + '\'' +
                ", play_count='" + play_count + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", status='" + status + '\'' +
                ", status_result='" + status_result + '\'' +
                ", status_str='" + status_str + '\'' +
                ", play_url='" + play_url + '\'' +
                ", type=" + type +
                ", detail_url='" + detail_url + '\'' +
                ", image_url='" + image_url + '\'' +
                '}';
    }
}
