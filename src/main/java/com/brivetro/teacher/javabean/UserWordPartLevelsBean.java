/*
 * Holds one payload of knowledge levels that Gson reads from JSON through the @SerializedName
 * keys. It has a header of _server, _ip and updateTime strings, a flat list of per-class, per-word
 * level rows, and a list of knowledge entries that each nest a list of user levels. Gson fills the
 * private fields directly, so a key missing from the JSON leaves an object field null and the
 * primitive level at 0. The setters store the lists they are given as they are, without copying.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserWordPartLevelsBean {

    @SerializedName("_server")
    private String server;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * Either list is null when its key is absent from the JSON, so callers must check before
     * iterating.
     */
    @SerializedName("classKnowledgeLevels")
    private List<ClassKnowledgeLevelsDTO> classKnowledgeLevels;
    @SerializedName("userKnowledgeLevels")
    private List<UserKnowledgeLevelsDTO> userKnowledgeLevels;

    public List<ClassKnowledgeLevelsDTO> getClassKnowledgeLevels() {
        return classKnowledgeLevels;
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

    public List<UserKnowledgeLevelsDTO> getUserKnowledgeLevels() {
        return userKnowledgeLevels;
    }

    public void setClassKnowledgeLevels(List<ClassKnowledgeLevelsDTO> classKnowledgeLevels) {
        this.classKnowledgeLevels = classKnowledgeLevels;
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

    public void setUserKnowledgeLevels(List<UserKnowledgeLevelsDTO> userKnowledgeLevels) {
        this.userKnowledgeLevels = userKnowledgeLevels;
    }

    /**
     * One row keyed by the class_id and word_id strings, with its level and counts.
     */
    public static class ClassKnowledgeLevelsDTO {

        @SerializedName("class_id")
        private String classId;
        @SerializedName("word_id")
        private String wordId;
        /**
         * Primitive float, so an absent level key reads as 0.0 and a missing value cannot be told
         * apart from a real zero.
         */
        @SerializedName("level")
        private float level;
        /**
         * These counts are boxed Integers and stay null when their keys are absent, and unboxing a
         * null one into an int throws NullPointerException.
         */
        @SerializedName("practice_times")
        private Integer practiceTimes;
        @SerializedName("right_times")
        private Integer rightTimes;
        @SerializedName("item_order")
        private Integer itemOrder;

        public String getClassId() {
            return classId;
        }

        public Integer getItemOrder() {
            return itemOrder;
        }

        public float getLevel() {
            return level;
        }

        public Integer getPracticeTimes() {
            return practiceTimes;
        }

        public Integer getRightTimes() {
            return rightTimes;
        }

        public String getWordId() {
            return wordId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setItemOrder(Integer itemOrder) {
            this.itemOrder = itemOrder;
        }

        public void setLevel(float level) {
            this.level = level;
        }

        public void setPracticeTimes(Integer practiceTimes) {
            this.practiceTimes = practiceTimes;
        }

        public void setRightTimes(Integer rightTimes) {
            this.rightTimes = rightTimes;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }
    }

    /**
     * One entry identified by its kid and name values, with the users listed under it.
     */
    public static class UserKnowledgeLevelsDTO {

        @SerializedName("kid")
        private Integer kid;
        @SerializedName("name")
        private String name;
        @SerializedName("users")
        private List<UsersDTO> users;

        public Integer getKid() {
            return kid;
        }

        public String getName() {
            return name;
        }

        public List<UsersDTO> getUsers() {
            return users;
        }

        public void setKid(Integer kid) {
            this.kid = kid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUsers(List<UsersDTO> users) {
            this.users = users;
        }

        public static class UsersDTO {

            @SerializedName("user_id")
            private Integer userId;
            @SerializedName("user_name")
            private String userName;
            /**
             * Kept as a String here, unlike the float level in ClassKnowledgeLevelsDTO, so a
             * numeric comparison needs parsing first.
             */
            @SerializedName("level")
            private String level;

            public String getLevel() {
                return level;
            }

            public Integer getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setUserId(Integer userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
