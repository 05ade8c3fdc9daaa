package com.brivetro.teacher.widget;

/**
 * One axis of the spider-web chart: its title and value.
 */
public class TitleValueEntity {

    private final String title;
    private final float value;

    public TitleValueEntity(String title, float value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public float getValue() {
        return value;
    }
}
