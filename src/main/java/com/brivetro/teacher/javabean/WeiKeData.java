/*
 * Mutable holder for one WeiKe file record with plain getters and setters and no checks. Every
 * field keeps its Java default (null, 0 or false) until a setter runs.
 */
package com.brivetro.teacher.javabean;

public class WeiKeData {
    private String id;
    private String fileId;
    private String tags;
    private int wordFrequency;
    private int freeWeiKe;
    /**
     * The md5 text is held as given, and nothing here checks its length or format.
     */
    private String md5;
    private String fileName;
    private int core;
    private int difficult;
    private String knowledge_id;
    /**
     * is_publish is stored as an int, not a boolean, so callers compare it with a number.
     */
    private int is_publish;
    /**
     * Because the boolean field is named isSelected, the accessors are isSelected and setSelected,
     * so bean tools see a property called selected.
     */
    private boolean isSelected;


    public int getCore() {
        return core;
    }

    public int getDifficult() {
        return difficult;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFreeWeiKe() {
        return freeWeiKe;
    }

    public String getId() {
        return id;
    }

    public int getIs_publish() {
        return is_publish;
    }

    public String getKnowledge_id() {
        return knowledge_id;
    }

    public String getMd5() {
        return md5;
    }

    public String getTags() {
        return tags;
    }

    public int getWordFrequency() {
        return wordFrequency;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCore(int core) {
        this.core = core;
    }

    public void setDifficult(int difficult) {
        this.difficult = difficult;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFreeWeiKe(int freeWeiKe) {
        this.freeWeiKe = freeWeiKe;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_publish(int is_publish) {
        this.is_publish = is_publish;
    }

    public void setKnowledge_id(String knowledge_id) {
        this.knowledge_id = knowledge_id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * The parameter is named selected, so the assignment needs no this prefix to reach the field.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setWordFrequency(int wordFrequency) {
        this.wordFrequency = wordFrequency;
    }
}
