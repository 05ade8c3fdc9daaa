package com.brivetro.teacher.activity.classroom;

/**
 * Plain holder for a share title, text and url; each is null until set.
 */
public class ShareContent {
    private String title;
    private String text;
    private String url;
    public String getText() {
        return text;
    }
    public String getTitle() {
        return title;
    }
    public String getUrl() {
        return url;
    }

    public void setText(String text) {
        this.text = text;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
