/*
 * Maps a JSON response into a list of Data records plus ip, server and updateTime strings, with
 * each Data carrying one nested Config. Gson's @SerializedName ties each field to its JSON key, so
 * the Java names can differ from the wire names, as in _ip to ip or grade_id to gradeId. Gson
 * fills the fields directly, not through the setters, and a key absent from the JSON leaves its
 * field null. Getters and setters only read and write, with no checks or conversions.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnitPaperListBean {


    /**
     * Null when the response has no data key, while an empty JSON array gives an empty list, so
     * callers should handle both.
     */
    @SerializedName("data")
    private List<Data> data;
    /**
     * The field or its accessors can be renamed without breaking parsing as long as the annotation
     * keeps the key _ip.
     */
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;
    @SerializedName("updateTime")
    private String updateTime;

    public List<Data> getData() {
        return data;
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

    public void setData(List<Data> data) {
        this.data = data;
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
     * One entry of the data array. Most values, even count-like ones such as knowledge_num,
     * test_num and score, are typed String, so callers must parse them before any arithmetic.
     */
    public static class Data {

        @SerializedName("application")
        private String application;
        @SerializedName("bshow")
        private String bshow;
        /**
         * A nested JSON object mapped to Config; null when the key is missing or its JSON value is
         * null.
         */
        @SerializedName("config")
        private Config config;
        @SerializedName("grade_id")
        private String gradeId;
        /**
         * Held as one String whatever its content; this class does no parsing of it.
         */
        @SerializedName("homeworkIds")
        private String homeworkIds;
        @SerializedName("id")
        private String id;
        @SerializedName("info")
        private String info;
        @SerializedName("kind")
        private String kind;
        /**
         * Gson also accepts a JSON number here and keeps its text, so 12 arrives as "12".
         */
        @SerializedName("knowledge_num")
        private String knowledgeNum;
        /**
         * An Integer, not an int, so a missing m_practice_time stays null rather than 0; unboxing
         * it into an int without a null check throws NullPointerException.
         */
        @SerializedName("m_practice_time")
        private Integer mPracticeTime;
        @SerializedName("md5")
        private String md5;
        @SerializedName("name")
        private String name;
        @SerializedName("name_gbk")
        private String nameGbk;
        @SerializedName("name_type")
        private String nameType;
        @SerializedName("paper_order")
        private String paperOrder;
        @SerializedName("paper_type")
        private String paperType;
        /**
         * Same nullable Integer handling as mPracticeTime. A JSON value that isn't a whole number,
         * such as 1.5 or a word, makes the Gson parse fail instead of being stored.
         */
        @SerializedName("practice_time")
        private Integer practiceTime;
        @SerializedName("school_type")
        private String schoolType;
        @SerializedName("score")
        private String score;
        @SerializedName("struct_id")
        private String structId;
        @SerializedName("test_num")
        private String testNum;
        @SerializedName("type")
        private String type;
        @SerializedName("unit_id")
        private String unitId;
        /**
         * Like the other ids here, a String, so values compare by equals rather than by number,
         * and "10" sorts before "9" as text.
         */
        @SerializedName("version_id")
        private String versionId;

        public String getApplication() {
            return application;
        }

        public String getBshow() {
            return bshow;
        }

        public Config getConfig() {
            return config;
        }

        public String getGradeId() {
            return gradeId;
        }

        public String getHomeworkIds() {
            return homeworkIds;
        }

        public String getId() {
            return id;
        }

        public String getInfo() {
            return info;
        }

        public String getKind() {
            return kind;
        }

        public String getKnowledgeNum() {
            return knowledgeNum;
        }

        /**
         * Gson binds by the field and its annotation, not by this getter's name, so the getter's
         * spelling with a capital M has no effect on parsing.
         */
        public Integer getMPracticeTime() {
            return mPracticeTime;
        }

        public String getMd5() {
            return md5;
        }

        public String getName() {
            return name;
        }

        public String getNameGbk() {
            return nameGbk;
        }

        public String getNameType() {
            return nameType;
        }

        public String getPaperOrder() {
            return paperOrder;
        }

        public String getPaperType() {
            return paperType;
        }

        public Integer getPracticeTime() {
            return practiceTime;
        }

        public String getSchoolType() {
            return schoolType;
        }

        public String getScore() {
            return score;
        }

        public String getStructId() {
            return structId;
        }

        public String getTestNum() {
            return testNum;
        }

        public String getType() {
            return type;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getVersionId() {
            return versionId;
        }

        public void setApplication(String application) {
            this.application = application;
        }

        public void setBshow(String bshow) {
            this.bshow = bshow;
        }

        public void setConfig(Config config) {
            this.config = config;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public void setHomeworkIds(String homeworkIds) {
            this.homeworkIds = homeworkIds;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setKnowledgeNum(String knowledgeNum) {
            this.knowledgeNum = knowledgeNum;
        }

        public void setMPracticeTime(Integer mPracticeTime) {
            this.mPracticeTime = mPracticeTime;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameGbk(String nameGbk) {
            this.nameGbk = nameGbk;
        }

        public void setNameType(String nameType) {
            this.nameType = nameType;
        }

        public void setPaperOrder(String paperOrder) {
            this.paperOrder = paperOrder;
        }

        public void setPaperType(String paperType) {
            this.paperType = paperType;
        }

        public void setPracticeTime(Integer practiceTime) {
            this.practiceTime = practiceTime;
        }

        public void setSchoolType(String schoolType) {
            this.schoolType = schoolType;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setStructId(String structId) {
            this.structId = structId;
        }

        public void setTestNum(String testNum) {
            this.testNum = testNum;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }

        /**
         * Every field is a nullable Integer, so each one can be absent on its own; read
         * hasComposition or isBoutique with a null check before comparing to a number.
         */
        public static class Config {

            /**
             * Compare with equals or intValue rather than ==, since == on two Integer objects
             * tests identity and is only reliable inside the cached range of -128 to 127.
             */
            @SerializedName("hasComposition")
            private Integer hasComposition;
            @SerializedName("isBoutique")
            private Integer isBoutique;
            @SerializedName("m_origin_time")
            private Integer mOriginTime;
            @SerializedName("m_show_time")
            private Integer mShowTime;
            @SerializedName("origin_time")
            private Integer originTime;
            /**
             * Paired with m_show_time, and each maps to its own field; neither is derived from the
             * other here.
             */
            @SerializedName("show_time")
            private Integer showTime;

            public Integer getHasComposition() {
                return hasComposition;
            }

            public Integer getIsBoutique() {
                return isBoutique;
            }

            public Integer getMOriginTime() {
                return mOriginTime;
            }

            public Integer getMShowTime() {
                return mShowTime;
            }

            public Integer getOriginTime() {
                return originTime;
            }

            public Integer getShowTime() {
                return showTime;
            }

            public void setHasComposition(Integer hasComposition) {
                this.hasComposition = hasComposition;
            }

            public void setIsBoutique(Integer isBoutique) {
                this.isBoutique = isBoutique;
            }

            public void setMOriginTime(Integer mOriginTime) {
                this.mOriginTime = mOriginTime;
            }

            public void setMShowTime(Integer mShowTime) {
                this.mShowTime = mShowTime;
            }

            public void setOriginTime(Integer originTime) {
                this.originTime = originTime;
            }

            public void setShowTime(Integer showTime) {
                this.showTime = showTime;
            }
        }
    }
}
