/*
 * Carries one entry's data in plain fields: strings such as word, pinyin, meaning, example, tip
 * and type, strings named sound, audio and imagePath, the flags checked, visible and finished, and
 * an int index. Each setter stores its argument unchanged and each getter returns its field, so
 * the class enforces no rules of its own; strings start null, flags false and index 0.
 */
package com.brivetro.teacher.activity.teaching;

public class WordCard {
    private String word;
    private String pinyin;
    private String meaning;
    private String example;
    /**
     * These three flags are independent of each other and of the text fields; setting one never
     * changes another.
     */
    private boolean checked;
    private boolean visible;
    private boolean finished;
    /**
     * Free-form string; nothing here limits which values it takes.
     */
    private String type;
    private String sound;
    private String audio;
    private String subtitle;
    private String content;
    private String imagePath;
    private String tip;
    /**
     * No range check, so negative values or the same value on several cards are kept as given.
     */
    private int index;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getContent() {
        return content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getIndex() {
        return index;
    }

    public String getSound() {
        return sound;
    }

    public String getWord() {
        return word;
    }

    public String getExample() {
        return example;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getType() {
        return type;
    }

    public String getAudio() {
        return audio;
    }

    public String getTip() {
        return tip;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    /**
     * Written only by setEnTitle; no getter in this class reads it back.
     */
    private String enTitle;

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }
}
