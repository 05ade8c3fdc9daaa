/*
 * Holds a Gson-mapped response with a header (_ip, _server, updateTime) and a list of
 * ClassTestLevelsDTO entries, each carrying its own list of UserInfosDTO entries, so the data is a
 * three-level tree read top-down through the getters. Each @SerializedName value names the JSON
 * key bound to its field, so the Java names can change but the keys must match the payload
 * exactly.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HwTestBean {

    /**
     * The leading underscore exists only in the JSON key; the field and its getter drop it.
     */
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * Gson leaves a field null when its key is absent, so code that iterates this list must handle
     * null as well as an empty list.
     */
    @SerializedName("classTestLevels")
    private List<ClassTestLevelsDTO> classTestLevels;

    /**
     * Returns the stored list itself, so edits made through it change this bean.
     */
    public List<ClassTestLevelsDTO> getClassTestLevels() {
        return classTestLevels;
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

    public void setClassTestLevels(List<ClassTestLevelsDTO> classTestLevels) {
        this.classTestLevels = classTestLevels;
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
     * Static nested class, so instances need no enclosing HwTestBean. Its Integer fields are boxed
     * and stay null when a key is missing, and unboxing such a null into an int throws
     * NullPointerException.
     */
    public static class ClassTestLevelsDTO {

        @SerializedName("level")
        private Integer level;
        @SerializedName("main_type")
        private String mainType;
        @SerializedName("main_type_name")
        private String mainTypeName;
        /**
         * master_num is held as a number while stu_num below is a String, so arithmetic between
         * them needs stuNum parsed first.
         */
        @SerializedName("master_num")
        private Integer masterNum;
        @SerializedName("stu_num")
        private String stuNum;
        @SerializedName("test_order")
        private String testOrder;
        @SerializedName("tid")
        private String tid;
        /**
         * Follows the same rule as classTestLevels: it is null when absent and returned without
         * copying.
         */
        @SerializedName("userInfos")
        private List<UserInfosDTO> userInfos;

        public Integer getLevel() {
            return level;
        }

        public String getMainType() {
            return mainType;
        }

        public String getMainTypeName() {
            return mainTypeName;
        }

        public Integer getMasterNum() {
            return masterNum;
        }

        public String getStuNum() {
            return stuNum;
        }

        public String getTestOrder() {
            return testOrder;
        }

        public String getTid() {
            return tid;
        }

        public List<UserInfosDTO> getUserInfos() {
            return userInfos;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public void setMainType(String mainType) {
            this.mainType = mainType;
        }

        public void setMainTypeName(String mainTypeName) {
            this.mainTypeName = mainTypeName;
        }

        public void setMasterNum(Integer masterNum) {
            this.masterNum = masterNum;
        }

        public void setStuNum(String stuNum) {
            this.stuNum = stuNum;
        }

        public void setTestOrder(String testOrder) {
            this.testOrder = testOrder;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setUserInfos(List<UserInfosDTO> userInfos) {
            this.userInfos = userInfos;
        }

        /**
         * Static nested entry type; level is an Integer here too, so a missing "level" key gives
         * null rather than 0.
         */
        public static class UserInfosDTO {

            @SerializedName("level")
            private Integer level;
            @SerializedName("name")
            private String name;
            @SerializedName("uid")
            private String uid;

            public Integer getLevel() {
                return level;
            }

            public String getName() {
                return name;
            }

            public String getUid() {
                return uid;
            }

            public void setLevel(Integer level) {
                this.level = level;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }
}
