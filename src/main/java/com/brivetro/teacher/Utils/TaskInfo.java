/*
 * A plain holder for a book task's descriptive strings: user, book, version, subject and grade
 * names, cover and file URLs, phone and answer book name, plus lists of image and audio paths.
 * Values are set through setters, and only userName and bookName have getters here.
 */
package com.brivetro.teacher.Utils;

import java.util.List;

public class TaskInfo {
    private String userName;
    private String bookName;
    private String versionName;
    private String subjectName;
    private String gradeName;

    private String coverUrl;
    private String fileUrl;
    private String phone;
    private String answerBookName;
    /**
     * Package-private with no initializer, so each list must be assigned before addImagePath or
     * addAudioPath runs, since neither method creates one.
     */
    List<String> imagePaths;
    List<String> audioPaths;

    public String getUserName() {
        return userName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setDuration(int duration) {

    }

    public void setScore(double score) {

    }
    public void setPageIndex(int page_num) {

    }

    public void setProgress(int progress) {

    }
    public void setWidth(int width) {

    }
    public void setHeight(int height) {

    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl=coverUrl;
    }

    public void setStatus(int i) {
    }
    public void setFileUrl(String url) {

        this.fileUrl=url;
    }
    public void setPageCount(int i) {

    }
    public void addImagePath(String path) {
        // Appends in call order, so the list order follows the order the paths were added.
        imagePaths.add(path);
    }

    public void addAudioPath(String path) {
        audioPaths.add(path);
    }

    public void setSubjectName(String s) {
        this.subjectName=s;
    }

    public void setGradeName(String s) {
        this.gradeName=s;
    }

    public void setUserName(String nickName) {
        this.userName=nickName;
    }

    public void setVersionName(String s) {
        this.versionName=s;
    }

    public void setBookName(String s) {
        this.bookName=s;
    }

    public void setPhone(String phone) {
        this.phone=phone;
    }

    public void setAnswerBookName(String s) {
        this.answerBookName=s;
    }
}
