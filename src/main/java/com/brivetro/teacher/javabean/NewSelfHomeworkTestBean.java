package com.brivetro.teacher.javabean;

import com.google.gson.r.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Response holding tests grouped by unit. Each Tests entry carries one unit's id, order and short
 * name, plus that unit's list of Data items.
 */
public class NewSelfHomeworkTestBean implements Serializable {

    @c_2("_ip")
    private String ip;
    @c_2("_server")
    private String server;
    @c_2("tests")
    private List<Tests> tests;
    @c_2("updateTime")
    private String updateTime;

    public String getIp() {
        return ip;
    }

    public String getServer() {
        return server;
    }

    /**
     * Null until set, so check for null as well as empty before iterating.
     */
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
     * One unit group. unitOrder is a String, so ordering groups by it compares text ("10" before
     * "2") unless the values are parsed.
     */
    public static class Tests {

        @c_2("data")
        private List<Data> data;
        @c_2("unit_id")
        private String unitId;
        @c_2("unit_order")
        private String unitOrder;
        @c_2("unit_short_name")
        private String unitShortName;

        /**
         * Null until set, so check for null as well as empty before iterating.
         */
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
         * One test item. Its unitId repeats the unitId of the enclosing group, but nothing in
         * these classes keeps the two equal.
         */
        public static class Data {

            @c_2("test_id")
            private String testId;
            @c_2("version_id")
            private String versionId;
            @c_2("grade_id")
            private String gradeId;
            @c_2("unit_id")
            private String unitId;
            @c_2("main_type")
            private String mainType;
            @c_2("sub_type")
            private String subType;
            @c_2("origin")
            private String origin;
            /**
             * The only boxed numeric field in Data. It may be null, and auto-unboxing it to int
             * then throws NullPointerException. sortOrder stays a String, so the two ordering
             * values compare differently: as text "10" sorts before "9".
             */
            @c_2("sort")
            private Integer sort;
            @c_2("md5")
            private String md5;
            @c_2("word_id")
            private String wordId;
            @c_2("sort_order")
            private String sortOrder;
            @c_2("topic")
            private String topic;
            @c_2("text")
            private String text;
            @c_2("need_time")
            private String needTime;
            @c_2("score")
            private String score;
            @c_2("id")
            private String id;
            @c_2("type")
            private String type;
            @c_2("knowledge_id")
            private String knowledgeId;
            /**
             * The field and its accessors keep the underscore spelling test_count, unlike the
             * camelCase names around it. Renaming the accessors changes every caller.
             */
            @c_2("test_count")
            private String test_count;
            @c_2("knowledge_type")
            private String knowledgeType;

            @c_2("time")
            private String time;
            /**
             * Has no key annotation, unlike the other fields. It starts false and changes only
             * through setSelected.
             */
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
             * Prints every field, but places knowledgeType before knowledgeId, the reverse of
             * their declaration order. Null String fields print as the text null inside quotes,
             * e.g. topic='null'.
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
