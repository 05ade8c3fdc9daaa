/*
 * Gson data model for a JSON response that carries knowledge levels in two shapes next to the
 * usual envelope. One shape is a flat list of per-class rows. The other is a list grouped by
 * knowledge item, each holding a list of users with their level. The two lists are filled
 * independently from their own keys, and no code here links a class row to a grouped entry. Every
 * value is a String except the user id, which is a boxed Integer.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserKnowledgeLevelsBean {

    @SerializedName("_server")
    private String server;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * A flat list with one row per class and knowledge item. It is null when the key is missing.
     * The getter returns the same list object, not a copy.
     */
    @SerializedName("classKnowledgeLevels")
    private List<ClassKnowledgeLevelsDTO> classKnowledgeLevels;
    /**
     * A separate grouped view. It is filled only from "userKnowledgeLevels" and is never built
     * from classKnowledgeLevels.
     */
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
     * All six values are Strings, including the counts, so comparisons such as level ordering or
     * right versus practice counts need parsing first.
     */
    public static class ClassKnowledgeLevelsDTO {
        @SerializedName("knowledge_id")
        private String knowledgeId;
        @SerializedName("knowledge_type")
        private String knowledgeType;
        @SerializedName("class_id")
        private String classId;
        @SerializedName("level")
        private String level;
        /**
         * rightTimes and practiceTimes are kept as text. Integer.parseInt throws
         * NumberFormatException when either is null or non-numeric.
         */
        @SerializedName("right_times")
        private String rightTimes;
        @SerializedName("practice_times")
        private String practiceTimes;

        public String getClassId() {
            return classId;
        }

        public String getKnowledgeId() {
            return knowledgeId;
        }

        public String getKnowledgeType() {
            return knowledgeType;
        }

        public String getLevel() {
            return level;
        }

        public String getPracticeTimes() {
            return practiceTimes;
        }

        public String getRightTimes() {
            return rightTimes;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setKnowledgeId(String knowledgeId) {
            this.knowledgeId = knowledgeId;
        }

        public void setKnowledgeType(String knowledgeType) {
            this.knowledgeType = knowledgeType;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setPracticeTimes(String practiceTimes) {
            this.practiceTimes = practiceTimes;
        }

        public void setRightTimes(String rightTimes) {
            this.rightTimes = rightTimes;
        }
    }

    /**
     * One knowledge item, identified by kid and name, along with the list of users whose level for
     * it was reported.
     */
    public static class UserKnowledgeLevelsDTO {
        @SerializedName("kid")
        private String kid;
        @SerializedName("name")
        private String name;
        /**
         * Null when "users" is absent. getUsers returns this same list object.
         */
        @SerializedName("users")
        private List<UsersDTO> users;

        public String getKid() {
            return kid;
        }

        public String getName() {
            return name;
        }

        public List<UsersDTO> getUsers() {
            return users;
        }

        public void setKid(String kid) {
            this.kid = kid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUsers(List<UsersDTO> users) {
            this.users = users;
        }

        /**
         * userId is an Integer here while every other id in these beans is a String. Matching it
         * against a String id needs an explicit conversion on one side.
         */
        public static class UsersDTO {
            /**
             * A boxed Integer, so it is null when the key is missing. Unboxing it to int then
             * throws NullPointerException.
             */
            @SerializedName("user_id")
            private Integer userId;
            @SerializedName("user_name")
            private String userName;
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
