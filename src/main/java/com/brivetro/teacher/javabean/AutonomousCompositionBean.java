/*
 * Holds a list of composition entries with the update time and the server's ip and info. Each
 * ListDTO entry pairs three text parts (title, main idea, hint) with a matching image field, and
 * carries the user id, type, title type, publish flag, status and its own create and update times.
 * Gson fills everything through @SerializedName, so the Java names are camelCase while the keys
 * stay snake_case.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AutonomousCompositionBean {

    /**
     * Null, not empty, when the "list" key is missing.
     */
    @SerializedName("list")
    private List<ListDTO> list;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;
    /**
     * This top-level "updateTime" is a different key from each entry's "update_time"; they only
     * share a Java name.
     */
    @SerializedName("updateTime")
    private String updateTime;

    public List<ListDTO> getList() {
        return list;
    }

    public String getIp() {
        return ip;
    }

    public String getServer() {
        return server;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Static nested, so Gson can create entries without an enclosing bean.
     */
    public static class ListDTO {
        @SerializedName("id")
        private String id;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("type")
        private String type;
        @SerializedName("title")
        private String title;
        /**
         * Main idea and hint each have an image field below, and every text and image field is set
         * independently of its twin.
         */
        @SerializedName("main_idea")
        private String mainIdea;
        @SerializedName("hint")
        private String hint;
        /**
         * Image counterparts of title, main idea and hint, one for each text field.
         */
        @SerializedName("title_img")
        private String titleImg;
        @SerializedName("main_idea_img")
        private String mainIdeaImg;
        @SerializedName("hint_img")
        private String hintImg;
        /**
         * The publish flag and status are plain Strings, so compare them as text.
         */
        @SerializedName("is_publish")
        private String isPublish;
        @SerializedName("status")
        private String status;
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("update_time")
        private String updateTime;
        /**
         * titleType comes from its own key, separate from type; nothing here links the two.
         */
        @SerializedName("title_type")
        private String titleType;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getMainIdea() {
            return mainIdea;
        }

        public String getHint() {
            return hint;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public String getMainIdeaImg() {
            return mainIdeaImg;
        }

        public String getHintImg() {
            return hintImg;
        }

        public String getIsPublish() {
            return isPublish;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getTitleType() {
            return titleType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMainIdea(String mainIdea) {
            this.mainIdea = mainIdea;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setTitleImg(String titleImg) {
            this.titleImg = titleImg;
        }

        public void setMainIdeaImg(String mainIdeaImg) {
            this.mainIdeaImg = mainIdeaImg;
        }

        public void setHintImg(String hintImg) {
            this.hintImg = hintImg;
        }

        public void setIsPublish(String isPublish) {
            this.isPublish = isPublish;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setTitleType(String titleType) {
            this.titleType = titleType;
        }
    }
}
