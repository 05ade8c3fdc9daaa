/*
 * Holds one message category as plain data. Gson fills the first five fields from annotated
 * snake_case keys, while eventType, eventData, deleted, summary and time have no annotation and
 * are matched by their own field names. Getters and setters only read and write the fields, and
 * toString prints all ten for logging.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

public class MessageTypeBean {

    @SerializedName("type_id")
    private Integer typeId;
    /**
     * hidden and showBadgeNum are boxed Integers mapped from is_hidden and is_show_badge_num. They
     * are null when the key is absent, and unboxing them then throws NullPointerException.
     */
    @SerializedName("is_hidden")
    private Integer hidden;
    @SerializedName("logo_url")
    private String logoUrl;
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("is_show_badge_num")
    private Integer showBadgeNum;
    private Integer eventType;
    private String eventData;
    private Integer deleted;
    private String summary;
    /**
     * time is kept as a raw string and is not parsed here. Both summary and time stay null when
     * the JSON lacks them.
     */
    private String time;

    public Integer getDeleted() {
        return deleted;
    }

    public String getEventData() {
        return eventData;
    }

    public Integer getEventType() {
        return eventType;
    }

    public Integer getHidden() {
        return hidden;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public Integer getShowBadgeNum() {
        return showBadgeNum;
    }

    public String getSummary() {
        return summary;
    }

    public String getTime() {
        return time;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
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

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setShowBadgeNum(Integer showBadgeNum) {
        this.showBadgeNum = showBadgeNum;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * String fields are wrapped in quotes, so a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "MessageTypeBean{" +
                "typeId=" + typeId +
                ", hidden=" + hidden +
                ", logoUrl='" + logoUrl + '\'' +
                ", typeName='" + typeName + '\'' +
                ", showBadgeNum=" + showBadgeNum +
                ", eventType=" + eventType +
                ", eventData='" + eventData + '\'' +
                ", deleted=" + deleted +
                ", summary='" + summary + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
