/*
 * Models a JSON reply of tests grouped by unit, parsed by Gson through the @SerializedName keys.
 * The root holds a tests array, each Tests element names one unit and carries its own data array,
 * and each Data is one test item. Every level implements Serializable, so a parsed tree can pass
 * through Java serialization whole, provided the List objects inside are serializable too, as
 * Gson's default ArrayList is. Data keeps a local selected flag beside the server fields, and its
 * toString prints every field for logging.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and bytes written with the older shape then fail to read
 * back.
 */
public class NewSelfHomeworkTestBean implements Serializable {

    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;
    /**
     * Null when the reply lacks a tests key, but an empty list for an empty JSON array, so a null
     * check and an empty check cover different replies.
     */
    @SerializedName("tests")
    private List<Tests> tests;
    @SerializedName("updateTime")
    private String updateTime;

    public String getIp() {
        return ip;
    }

    public String getServer() {
        return server;
    }

    public List<Tests> getTests() {
        return tests;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setTests(List<Tests> tests) {
        this.tests = tests;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * One unit group. unit_id appears here and again on each Data, and nothing in this class
     * checks that the two agree.
     */
    public static class Tests implements Serializable {

        @SerializedName("data")
        private List<Data> data;
        @SerializedName("unit_id")
        private String unitId;
        /**
         * Kept as a string, so sorting groups by it compares text: "10" sorts before "9" unless
         * the caller parses it first.
         */
        @SerializedName("unit_order")
        private String unitOrder;
        @SerializedName("unit_short_name")
        private String unitShortName;

        public List<Data> getData() {
            return data;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUnitOrder() {
            return unitOrder;
        }

        public String getUnitShortName() {
            return unitShortName;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setUnitOrder(String unitOrder) {
            this.unitOrder = unitOrder;
        }

        public void setUnitShortName(String unitShortName) {
            this.unitShortName = unitShortName;
        }

        /**
         * One test item inside a unit. As a static nested class it holds no reference to its
         * enclosing Tests, so a single item can be serialized without its parent group.
         */
        public static class Data implements Serializable {

            @SerializedName("test_id")
            private String testId;
            @SerializedName("version_id")
            private String versionId;
            @SerializedName("grade_id")
            private String gradeId;
            @SerializedName("unit_id")
            private String unitId;
            @SerializedName("main_type")
            private String mainType;
            @SerializedName("sub_type")
            private String subType;
            @SerializedName("origin")
            private String origin;
            /**
             * The only numeric field here. As a boxed Integer it is null when the key is absent or
             * JSON null, and unboxing it to int then throws NullPointerException. A value that is
             * not a number makes Gson's parse of the whole reply fail.
             */
            @SerializedName("sort")
            private Integer sort;
            @SerializedName("md5")
            private String md5;
            @SerializedName("word_id")
            private String wordId;
            /**
             * sort_order is a separate key from sort and is kept as text; this class does not
             * relate the two.
             */
            @SerializedName("sort_order")
            private String sortOrder;
            @SerializedName("topic")
            private String topic;
            @SerializedName("text")
            private String text;
            @SerializedName("need_time")
            private String needTime;
            @SerializedName("score")
            private String score;
            @SerializedName("id")
            private String id;
            @SerializedName("type")
            private String type;
            @SerializedName("knowledge_id")
            private String knowledgeId;
            /**
             * The Java field keeps the underscored key spelling, and its accessors follow it as
             * getTest_count and setTest_count.
             */
            @SerializedName("test_count")
            private String test_count;
            @SerializedName("knowledge_type")
            private String knowledgeType;

            /**
             * time is separate from need_time. Both are raw strings, and no conversion between
             * them happens here.
             */
            @SerializedName("time")
            private String time;
            private boolean isSelected;

            public String getTestId() {
                return testId;
            }

            public String getVersionId() {
                return versionId;
            }

            public String getGradeId() {
                return gradeId;
            }

            public String getUnitId() {
                return unitId;
            }

            public String getMainType() {
                return mainType;
            }

            public String getSubType() {
                return subType;
            }

            public String getOrigin() {
                return origin;
            }

            public Integer getSort() {
                return sort;
            }

            public String getMd5() {
                return md5;
            }

            public String getWordId() {
                return wordId;
            }

            public String getSortOrder() {
                return sortOrder;
            }

            public String getTopic() {
                return topic;
            }

            public String getText() {
                return text;
            }

            public String getNeedTime() {
                return needTime;
            }

            public String getScore() {
                return score;
            }

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getKnowledgeId() {
                return knowledgeId;
            }

            public String getTest_count() {
                return test_count;
            }

            public String getKnowledgeType() {
                return knowledgeType;
            }

            public String getTime() {
                return time;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setTestId(String testId) {
                this.testId = testId;
            }

            public void setVersionId(String versionId) {
                this.versionId = versionId;
            }

            public void setGradeId(String gradeId) {
                this.gradeId = gradeId;
            }

            public void setUnitId(String unitId) {
                this.unitId = unitId;
            }

            public void setMainType(String mainType) {
                this.mainType = mainType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public void setSort(Integer sort) {
                this.sort = sort;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setWordId(String wordId) {
                this.wordId = wordId;
            }

            public void setSortOrder(String sortOrder) {
                this.sortOrder = sortOrder;
            }

            public void setTopic(String topic) {
                this.topic = topic;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setNeedTime(String needTime) {
                this.needTime = needTime;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setKnowledgeId(String knowledgeId) {
                this.knowledgeId = knowledgeId;
            }

            public void setTest_count(String test_count) {
                this.test_count = test_count;
            }

            public void setKnowledgeType(String knowledgeType) {
                this.knowledgeType = knowledgeType;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            /**
             * Lists fields in declaration order, except that knowledgeType comes before
             * knowledgeId. A null field prints as 'null' inside the quotes, so a missing value and
             * the literal text null look the same.
             */
            @Override
            public String toString() {
                return "Data{" +
                        "testId='" + testId + '\'' +
                        ", versionId='" + versionId + '\'' +
                        ", gradeId='" + gradeId + '\'' +
                        ", unitId='" + unitId + '\'' +
                        ", mainType='" + mainType + '\'' +
                        ", subType='" + subType + '\'' +
                        ", origin='" + origin + '\'' +
                        ", sort=" + sort +
                        ", md5='" + md5 + '\'' +
                        ", wordId='" + wordId + '\'' +
                        ", sortOrder='" + sortOrder + '\'' +
                        ", topic='" + topic + '\'' +
                        ", text='" + text + '\'' +
                        ", needTime='" + needTime + '\'' +
                        ", score='" + score + '\'' +
                        ", id='" + id + '\'' +
                        ", type='" + type + '\'' +
                        ", knowledgeType='" + knowledgeType + '\'' +
                        ", knowledgeId='" + knowledgeId + '\'' +
                        ", test_count='" + test_count + '\'' +
                        ", time='" + time + '\'' +
                        ", isSelected=" + isSelected +
                        '}';
            }

        }


    }


}
