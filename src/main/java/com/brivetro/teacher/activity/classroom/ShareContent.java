package com.brivetro.teacher.activity.classroom;

/**
 * Plain holder for a share title, text and url; each is null until set. A student ranking row
 * (TeachingDataStore.getStudentRankings) uses it for the name, the class rank and the level.
 */
public class ShareContent {
    private String title;
    private String text;
    private String url;
    private String name;
    private String rankClass;
    private String level;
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

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    /** The rank in the class. */
    public String getCount() {
        return rankClass;
    }
    public void setRankClass(String rankClass) {
        this.rankClass = rankClass;
    }
    /** The level, shown as a percentage. */
    public String getPercentage() {
        return level;
    }
    public void setLevel(String level) {
        this.level = level;
    }
}
