/*
 * Holds one message record as plain data. Gson fills the annotated fields from snake_case JSON
 * keys such as message_id and have_read, and callers read or replace each value through its
 * matching getter and setter. No method checks fields or links them to one another, so each field
 * keeps whatever was last deserialized or set, including null. The static constants are plain ints
 * that can be compared with modelNum once it is unboxed, and toString gathers every field into one
 * line for logging.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

public class MessageDetailBean {

    /**
     * These are compile-time constants, so Java copies their values into any class that reads
     * them. A changed value reaches those classes only after they are recompiled.
     */
    public static final int WORK_MODEL = 1310; //作品模块
    public static final int ACCOUNT_MODEL = 1310; //账号模块
    public static final int NOTIF_MODEL = 1310; //通知模块
    public static final int COMPETITION_MODEL = 1530; //比赛模块
    public static final int MOCRO_LESSON_MODEL = 1530; //微课模块
    public static final int ARTICLE_MODEL = 1120; //文章模块

    /**
     * Every numeric field is a boxed Integer rather than an int, so a key missing from the JSON
     * leaves it null instead of 0. Unboxing a null field, for example in if (getHaveRead() == 1),
     * throws NullPointerException.
     */
    @SerializedName("message_id")
    private Integer messageId;
    @SerializedName("message_original_id")
    private Integer messageOriginalId;
    @SerializedName("message_type")
    private Integer messageType;
    @SerializedName("alert_type")
    private Integer alertType;
    private Integer subType;
    @SerializedName("title")
    private String title;
    @SerializedName("summary")
    private String summary;
    /**
     * Times are kept as the raw strings from the JSON. Nothing in this class parses them or checks
     * their format, so comparing or formatting them is left to callers.
     */
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("expire_time")
    private String expireTime;
    @SerializedName("have_read")
    private Integer haveRead;
    @SerializedName("event_type")
    private Integer eventType;
    /**
     * eventData is an opaque string paired with eventType, and nothing in this class reads or
     * interprets it.
     */
    @SerializedName("event_data")
    private String eventData;
    @SerializedName("alert_category")
    private Integer alertCategory;
    /**
     * The constants above can be compared against modelNum. Because it is an Integer, use equals
     * or check for null first; with a null value, modelNum == WORK_MODEL throws
     * NullPointerException.
     */
    @SerializedName("model_num")
    private Integer modelNum;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * Like subType, deleted has no annotation, so Gson matches it by its field name.
     */
    private Integer deleted;

    public Integer getAlertCategory() {
        return alertCategory;
    }

    public Integer getAlertType() {
        return alertType;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public String getEventData() {
        return eventData;
    }

    public Integer getEventType() {
        return eventType;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public Integer getHaveRead() {
        return haveRead;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public Integer getMessageOriginalId() {
        return messageOriginalId;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public Integer getModelNum() {
        return modelNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public Integer getSubType() {
        return subType;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setAlertCategory(Integer alertCategory) {
        this.alertCategory = alertCategory;
    }

    public void setAlertType(Integer alertType) {
        this.alertType = alertType;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setHaveRead(Integer haveRead) {
        this.haveRead = haveRead;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public void setMessageOriginalId(Integer messageOriginalId) {
        this.messageOriginalId = messageOriginalId;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public void setModelNum(Integer modelNum) {
        this.modelNum = modelNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Fields appear in a different order from their declarations, and String values are wrapped in
     * quotes. A null number prints as null, while a null string prints as 'null' inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "MessageDetailBean{" +
                "messageId=" + messageId +
                ", messageOriginalId=" + messageOriginalId +
                ", messageType=" + messageType +
                ", subType=" + subType +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", startTime='" + startTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", haveRead=" + haveRead +
                ", eventType=" + eventType +
                ", eventData='" + eventData + '\'' +
                ", alertType=" + alertType +
                ", alertCategory=" + alertCategory +
                ", modelNum=" + modelNum +
                ", imageUrl='" + imageUrl + '\'' +
                ", deleted=" + deleted +
                '}';
    }
}
