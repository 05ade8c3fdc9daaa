/*
 * Maps one agreement record from JSON through Gson, with id, version, abstract text, url and
 * creation time, and prints all five through toString.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

public class UserAgreementBean {

    /**
     * A primitive int, so a missing id key leaves 0 rather than null.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("version_id")
    private String versionId;
    /**
     * abstract is a reserved word in Java, so the field takes another name and the annotation
     * keeps the JSON key.
     */
    @SerializedName("abstract")
    private String abstractMessage;
    @SerializedName("url")
    private String url;
    @SerializedName("create_time")
    private String createTime;


    public String getAbstractMessage() {
        return abstractMessage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setAbstractMessage(String abstractMessage) {
        this.abstractMessage = abstractMessage;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    @Override
    public String toString() {
        // Null strings still get quotes, so id 5 with a null url prints as id=5, …, url='null'.
        return "UserAgreementBean{" +
                "id=" + id +
                ", versionId='" + versionId + '\'' +
                ", abstractMessage='" + abstractMessage + '\'' +
                ", url='" + url + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
