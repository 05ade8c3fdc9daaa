/*
 * Bundles a title, a description, a locked flag and a list of WordCard entries, each stored and
 * returned exactly as given.
 */
package com.brivetro.teacher.activity.teaching;

import java.util.List;

public class LessonGroup {
    private List<WordCard> words;
    private boolean locked;
    private String title;
    private String description;

    /**
     * Null until setWords runs; the field itself is returned, so adding to or removing from the
     * result changes this group's words.
     */
    public List<WordCard> getWords() {
        return words;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setWords(List<WordCard> words) {
        this.words = words;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
