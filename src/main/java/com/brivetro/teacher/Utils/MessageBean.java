/*
 * Carries one message as eighteen String fields, each null until its setter runs. Twelve fields
 * have both a getter and a setter; state, url, sender, type, link and tag have only setters, so
 * nothing in this class reads them back. No value is parsed or checked, so createTime, number and
 * flag hold whatever text was set.
 */
package com.brivetro.teacher.Utils;

public class MessageBean {

    /**
     * Setters store the reference as given, so null and empty strings are kept as they are.
     */
    private String state;
    private String title;
    private String content;
    private String icon;
    private String url;
    private String flag;
    private String sender;
    private String extra;
    private String type;
    /**
     * createTime is kept as text; any date format depends only on what the setter was given.
     */
    private String createTime;
    private String subject;
    private String number;
    private String avatar;
    private String image;
    private String thumbnail;
    private String remark;
    private String link;
    private String tag;

    public String getSubject() {
        return subject;
    }

    public String getNumber() {
        return number;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getIcon() {
        return icon;
    }

    public String getExtra() {
        return extra;
    }

    public String getFlag() {
        return flag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * setTag, setUrl, setState and setType are final, so a subclass cannot override them, while
     * every other setter and getter can be overridden.
     */
    public final void setTag(String tag) {
        this.tag = tag;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setType(String type) {
        this.type = type;
    }

}
