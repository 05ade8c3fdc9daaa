/*
 * Holds the data for one preview item as plain fields. Numeric attributes such as core, difficult
 * and microPlayCount are ints, identifiers and text are Strings, viewList holds ViewListBean name
 * and count pairs, and knowledge holds strings. Each accessor only reads or writes one field
 * without checks, so ints start at 0 and Strings and lists start at null until set.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class MicroLecturePreviewData {

    private int microPlayCount;
    private String title;
    private int core;
    private String introduction;
    private int difficult;
    /**
     * classId and number are Strings, although other identifiers in this class, such as id, are
     * ints.
     */
    private String classId;
    private String md5;
    /**
     * The field file_id is reached through getFileId and setFileId, so the bean property name
     * differs from the field name. Code that binds by field name uses file_id.
     */
    private String file_id;
    private int wordFrequency;
    private String tags;
    private int freeWeike;
    private int nostudy;
    private String number;
    /**
     * The class holds both an int image and a String imageUrl. Nothing here keeps them consistent,
     * and each setter changes only its own field.
     */
    private int image;
    private String imageUrl;
    private int id;
    private int isstudy;
    /**
     * viewList and knowledge are stored and returned by reference, so a caller that edits a
     * returned list changes this object's state.
     */
    private List<ViewListBean> viewList;
    private List<String> knowledge;

    public String getClassId() {
        return classId;
    }

    public int getCore() {
        return core;
    }

    public int getDifficult() {
        return difficult;
    }

    public String getFileId() {
        return file_id;
    }

    public int getFreeWeike() {
        return freeWeike;
    }

    public int getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsstudy() {
        return isstudy;
    }

    public List<String> getKnowledge() {
        return knowledge;
    }

    public String getMd5() {
        return md5;
    }

    public int getMicroPlayCount() {
        return microPlayCount;
    }

    public int getNostudy() {
        return nostudy;
    }

    public String getNumber() {
        return number;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public List<ViewListBean> getViewList() {
        return viewList;
    }

    public int getWordFrequency() {
        return wordFrequency;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCore(int core) {
        this.core = core;
    }

    public void setDifficult(int difficult) {
        this.difficult = difficult;
    }

    public void setFileId(String file_id) {
        this.file_id = file_id;
    }

    public void setFreeWeike(int freeWeike) {
        this.freeWeike = freeWeike;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsstudy(int isstudy) {
        this.isstudy = isstudy;
    }

    public void setKnowledge(List<String> knowledge) {
        this.knowledge = knowledge;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMicroPlayCount(int microPlayCount) {
        this.microPlayCount = microPlayCount;
    }

    public void setNostudy(int nostudy) {
        this.nostudy = nostudy;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewList(List<ViewListBean> viewList) {
        this.viewList = viewList;
    }

    public void setWordFrequency(int wordFrequency) {
        this.wordFrequency = wordFrequency;
    }

    /**
     * A static nested pair of a name and an int count. It has the same shape as
     * MicroAnalyzeData.StudyDetailsBean.StulistBean but is a separate type, so a list of one
     * cannot be assigned to the other.
     */
    public static class ViewListBean {

        private int count;
        private String name;

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
