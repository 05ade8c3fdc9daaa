/*
 * Only the nested TestInfoDTO holds data; the outer class has no members. TestInfoDTO pairs each
 * text of a composition task (title, main idea, hint) with an image address and adds a creation
 * time, and every field has a getter and a setter so the app can build it.
 */
package com.brivetro.teacher.javabean;

import java.io.Serializable;

/** Preview of a self-chosen composition task; TestInfoDTO is built by the app from the task's fields. */
public class zzzwPreviewBean {

    /**
     * Implements Serializable, so it can be passed where Java serialization is used; all its
     * fields are Strings.
     */
    public static class TestInfoDTO implements Serializable {
        private String title;
        /**
         * Each text field has a matching image field; either one may be null when the task gives
         * only text or only an image.
         */
        private String titleImg;
        private String mainIdea;
        private String mainIdeaImg;
        private String hint;
        private String hintImg;
        /**
         * The creation time is kept as a String, just as it was given.
         */
        private String createTime;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getTitleImg() { return titleImg; }
        public void setTitleImg(String titleImg) { this.titleImg = titleImg; }
        public String getMainIdea() { return mainIdea; }
        public void setMainIdea(String mainIdea) { this.mainIdea = mainIdea; }
        public String getMainIdeaImg() { return mainIdeaImg; }
        public void setMainIdeaImg(String mainIdeaImg) { this.mainIdeaImg = mainIdeaImg; }
        public String getHint() { return hint; }
        public void setHint(String hint) { this.hint = hint; }
        public String getHintImg() { return hintImg; }
        public void setHintImg(String hintImg) { this.hintImg = hintImg; }
        public String getCreateTime() { return createTime; }
        public void setCreateTime(String createTime) { this.createTime = createTime; }
    }
}
