/*
 * Holds one entry of title, source and poster text plus an isSelect flag, with plain accessors and
 * a toString that prints all four fields.
 */
package com.brivetro.teacher.javabean;

public class GuideVideoBean {
    private String title;
    private String source;
    private String poster;
    /**
     * Defaults to false and changes only through setSelect.
     */
    private boolean isSelect;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getPoster() {
        return poster;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Wraps the three strings in single quotes, so a null field prints as 'null', for example
     * title='null'.
     */
    @Override
    public String toString() {
        return "GuideVideoBean{" +
                "title='" + title + '\'' +
                ", source='" + source + '\'' +
                ", poster='" + poster + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
