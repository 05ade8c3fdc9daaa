/*
 * Maps a JSON response onto typed fields through Gson's @SerializedName keys: an updateTime
 * string, a has_lts flag, a data array turned into a list of DataBean records, and _ip and _server
 * strings. Each DataBean holds one record's keys, almost all as strings, plus a vip flag and a
 * local isSelected flag. Accessors do no checking, so any key absent from the JSON leaves its
 * field null, or false for the primitive flag.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HappyToHearMessageBean {

    @SerializedName("updateTime")
    private String updateTime;
    /**
     * Boxed Boolean, so it is null when has_lts is missing; check for null or compare with
     * Boolean.TRUE before unboxing, or a NullPointerException follows.
     */
    @SerializedName("has_lts")
    private Boolean hasLts;
    /**
     * Null, not empty, when the data key is absent, so iterate only after a null check; an empty
     * JSON array gives an empty list.
     */
    @SerializedName("data")
    private List<DataBean> data;
    /**
     * The annotations map the underscored JSON keys _ip and _server onto fields named without the
     * underscore, so their accessors are getIp/setIp and getServer/setServer.
     */
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Boolean getHasLts() {
        return hasLts;
    }

    public void setHasLts(Boolean hasLts) {
        this.hasLts = hasLts;
    }

    /**
     * Returns the same list instance held in the field, so changes made through it change this
     * bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given reference as is; passing null clears the list.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }



    /**
     * Static nested class, so Gson can build one per element of the data array without an
     * enclosing instance.
     */
    public static class DataBean {

        /**
         * From id through bshow every value is kept as a String, even counts and scores such as
         * test_num and score, so numeric use needs parsing and a null check first.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("kind")
        private String kind;
        @SerializedName("name")
        private String name;
        /**
         * name_gbk is a separate key from name; the two fields are read independently and neither
         * is derived from the other.
         */
        @SerializedName("name_gbk")
        private String nameGbk;
        @SerializedName("paper_type")
        private String paperType;
        @SerializedName("application")
        private String application;
        @SerializedName("type")
        private String type;
        @SerializedName("name_type")
        private String nameType;
        @SerializedName("school_type")
        private String schoolType;
        @SerializedName("grade_id")
        private String gradeId;
        @SerializedName("version_id")
        private String versionId;
        @SerializedName("unit_id")
        private String unitId;
        @SerializedName("struct_id")
        private String structId;
        @SerializedName("test_num")
        private String testNum;
        @SerializedName("knowledge_num")
        private String knowledgeNum;
        @SerializedName("score")
        private String score;
        @SerializedName("practice_time")
        private String practiceTime;
        @SerializedName("info")
        private String info;
        @SerializedName("config")
        private String config;
        @SerializedName("paper_order")
        private String paperOrder;
        /**
         * md5 is stored as received; nothing here computes or compares it.
         */
        @SerializedName("md5")
        private String md5;
        @SerializedName("bshow")
        private String bshow;
        /**
         * Boxed like hasLts: null when vip is absent, so unboxing it directly can throw.
         */
        @SerializedName("vip")
        private Boolean vip;

        /**
         * Carries no annotation, so Gson maps it by its field name isSelected; when that key is
         * missing it stays false, and setSelected changes it locally.
         */
        private boolean isSelected;
        /**
         * homeworkIds is one string, not a list; any splitting into separate ids happens wherever
         * it is read.
         */
        @SerializedName("homeworkIds")
        private String homeworkIds;

        public String getHomeworkIds() {
            return homeworkIds;
        }

        public void setHomeworkIds(String homeworkIds) {
            this.homeworkIds = homeworkIds;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameGbk() {
            return nameGbk;
        }

        public void setNameGbk(String nameGbk) {
            this.nameGbk = nameGbk;
        }

        public String getPaperType() {
            return paperType;
        }

        public void setPaperType(String paperType) {
            this.paperType = paperType;
        }

        public String getApplication() {
            return application;
        }

        public void setApplication(String application) {
            this.application = application;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNameType() {
            return nameType;
        }

        public void setNameType(String nameType) {
            this.nameType = nameType;
        }

        public String getSchoolType() {
            return schoolType;
        }

        public void setSchoolType(String schoolType) {
            this.schoolType = schoolType;
        }

        public String getGradeId() {
            return gradeId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public String getVersionId() {
            return versionId;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getStructId() {
            return structId;
        }

        public void setStructId(String structId) {
            this.structId = structId;
        }

        public String getTestNum() {
            return testNum;
        }

        public void setTestNum(String testNum) {
            this.testNum = testNum;
        }

        public String getKnowledgeNum() {
            return knowledgeNum;
        }

        public void setKnowledgeNum(String knowledgeNum) {
            this.knowledgeNum = knowledgeNum;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getPracticeTime() {
            return practiceTime;
        }

        public void setPracticeTime(String practiceTime) {
            this.practiceTime = practiceTime;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getConfig() {
            return config;
        }

        public void setConfig(String config) {
            this.config = config;
        }

        public String getPaperOrder() {
            return paperOrder;
        }

        public void setPaperOrder(String paperOrder) {
            this.paperOrder = paperOrder;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getBshow() {
            return bshow;
        }

        public void setBshow(String bshow) {
            this.bshow = bshow;
        }

        /**
         * Returns the boxed value, possibly null; Boolean.TRUE.equals(getVip()) treats a missing
         * key as false.
         */
        public Boolean getVip() {
            return vip;
        }

        public void setVip(Boolean vip) {
            this.vip = vip;
        }
    }
}
