/*
 * Serializable record for one live session that shares many field names with LiveClassBean and
 * adds advertising images, scales, titles and int flags, plus a nested list of AdvUrlBean entries.
 * The outer bean and its entries are plain holders, where setters store and getters return, and
 * the only logic sits in the two toString methods. The outer toString prints ad_list by calling
 * each entry's toString.
 */
package com.brivetro.teacher.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * With no declared serialVersionUID, the serialized form depends on the computed class shape, so
 * field changes break reading instances stored earlier.
 */
public class LiveInfoBean implements Serializable {
    private int id;
    private String title;
    private String summary;
    private String description;
    private String image;
    private String image_url;
    private String ad_image;
    private String push_url;
    private String pull_url;
    private String play_count;
    private String start_time;
    private String end_time;
    private String play_url;
    /**
     * Serializing this bean also serializes the list, and the declared List type does not
     * guarantee that is possible. The assigned list implementation must be Serializable, or
     * writeObject throws NotSerializableException; the AdvUrlBean entries already are.
     */
    private List<AdvUrlBean> ad_list;

    /**
     * The three status strings are independent, and nothing here keeps them consistent with one
     * another.
     */
    private String status;
    private String status_result;
    private String status_str;
    private int type;

    /**
     * Five separate ad image address fields; each getter returns only its own field, with no
     * fallback to another when one is null.
     */
    private String ad_image_url;
    private String ad_image_url_app;
    private String ad_image_url_app3;
    private String ad_image_url_app_small;
    private String ad_image_url_detail;

    private String ad_scale;
    /**
     * Stored as a primitive float, so it is 0.0 until set and is never null.
     */
    private float ad_image_app3_scale;
    private String ad_title_big;
    /**
     * The small titles are a list while ad_title_big is a single String, and the list is stored
     * and returned by reference.
     */
    private List<String> ad_title_small;
    /**
     * last_day, is_start_time_min and is_alert are ints that default to 0; nothing here limits
     * them to a range or to 0 and 1.
     */
    private int last_day;
    private String app_info_html;
    private int is_start_time_min;
    private int is_alert;

    public String getAd_image() {
        return ad_image;
    }

    /**
     * Boxes the primitive field into a new Float on each call, so the result is never null. Two
     * results compared with == are compared as objects rather than values, so use equals or
     * floatValue.
     */
    public Float getAd_image_app3_scale() {
        return ad_image_app3_scale;
    }

    public String getAd_image_url() {
        return ad_image_url;
    }

    public String getAd_image_url_app() {
        return ad_image_url_app;
    }

    public String getAd_image_url_app3() {
        return ad_image_url_app3;
    }

    public String getAd_image_url_app_small() {
        return ad_image_url_app_small;
    }

    public String getAd_image_url_detail() {
        return ad_image_url_detail;
    }

    /**
     * Returns the stored list itself, so callers that add or remove entries change this bean's
     * list.
     */
    public List<AdvUrlBean> getAd_list() {
        return ad_list;
    }

    public String getAd_scale() {
        return ad_scale;
    }

    public String getAd_title_big() {
        return ad_title_big;
    }

    public List<String> getAd_title_small() {
        return ad_title_small;
    }

    public String getApp_info_html() {
        return app_info_html;
    }

    public String getDescription() {
        return description;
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

    public int getIs_alert() {
        return is_alert;
    }

    public int getIs_start_time_min() {
        return is_start_time_min;
    }

    public int getLast_day() {
        return last_day;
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

    /**
     * Takes a primitive float while the getter returns Float, so passing a null Float here unboxes
     * it and throws NullPointerException.
     */
    public void setAd_image_app3_scale(float ad_image_app3_scale) {
        this.ad_image_app3_scale = ad_image_app3_scale;
    }

    public void setAd_image_url(String ad_image_url) {
        this.ad_image_url = ad_image_url;
    }

    public void setAd_image_url_app(String ad_image_url_app) {
        this.ad_image_url_app = ad_image_url_app;
    }

    public void setAd_image_url_app3(String ad_image_url_app3) {
        this.ad_image_url_app3 = ad_image_url_app3;
    }

    public void setAd_image_url_app_small(String ad_image_url_app_small) {
        this.ad_image_url_app_small = ad_image_url_app_small;
    }

    public void setAd_image_url_detail(String ad_image_url_detail) {
        this.ad_image_url_detail = ad_image_url_detail;
    }

    public void setAd_list(List<AdvUrlBean> ad_list) {
        this.ad_list = ad_list;
    }

    public void setAd_scale(String ad_scale) {
        this.ad_scale = ad_scale;
    }

    public void setAd_title_big(String ad_title_big) {
        this.ad_title_big = ad_title_big;
    }

    public void setAd_title_small(List<String> ad_title_small) {
        this.ad_title_small = ad_title_small;
    }

    public void setApp_info_html(String app_info_html) {
        this.app_info_html = app_info_html;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setIs_alert(int is_alert) {
        this.is_alert = is_alert;
    }

    public void setIs_start_time_min(int is_start_time_min) {
        this.is_start_time_min = is_start_time_min;
    }

    public void setLast_day(int last_day) {
        this.last_day = last_day;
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
        // String fields are quoted, and lists are printed through their own toString, which for
        // ad_list calls AdvUrlBean.toString on each element, for example ad_list=[AdvUrlBean{id=1,
        // ...}]. A null list prints as null without brackets.
        return "LiveInfoBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", image_url='" + image_url + '\'' +
                ", ad_image='" + ad_image + '\'' +
                ", push_url='" + push_url + '\'' +
                ", pull_url='" + pull_url + '\'' +
                ", play_count='" + play_count + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", play_url='" + play_url + '\'' +
                ", ad_list=" + ad_list +
                ", status='" + status + '\'' +
                ", status_result='" + status_result + '\'' +
                ", status_str='" + status_str + '\'' +
                ", type=" + type +
                ", ad_image_url='" + ad_image_url + '\'' +
                ", ad_image_url_app='" + ad_image_url_app + '\'' +
                ", ad_image_url_app3='" + ad_image_url_app3 + '\'' +
                ", ad_image_url_detail='" + ad_image_url_detail + '\'' +
                ", ad_scale='" + ad_scale + '\'' +
                ", ad_image_app3_scale=" + ad_image_app3_scale +
                ", ad_title_big='" + ad_title_big + '\'' +
                ", ad_title_small=" + ad_title_small +
                ", last_day=" + last_day +
                ", app_info_html='" + app_info_html + '\'' +
                ", is_start_time_min=" + is_start_time_min +
                ", is_alert=" + is_alert +
                '}';
    }

    /**
     * Inner class, not static: each AdvUrlBean holds a hidden reference to the LiveInfoBean that
     * created it, so it can only be built through an enclosing instance, and serializing an entry
     * also serializes that enclosing bean.
     */
    public class AdvUrlBean implements Serializable {
        private String id;
        private String img_url_app;
        private String detail_img_url;

        public String getDetail_img_url() {
            return detail_img_url;
        }

        public String getId() {
            return id;
        }

        public String getImg_url_app() {
            return img_url_app;
        }

        public void setDetail_img_url(String detail_img_url) {
            this.detail_img_url = detail_img_url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg_url_app(String img_url) {
            this.img_url_app = img_url;
        }

        @Override
        public String toString() {
            // Prints id unquoted and the two image addresses quoted, and any null value prints as
            // null.
            return "AdvUrlBean{" +
                    "id=" + id +
                    ", img_url='" + img_url_app + '\'' +
                    ", detail_img_url='" + detail_img_url + '\'' +
                    '}';
        }
    }
}
