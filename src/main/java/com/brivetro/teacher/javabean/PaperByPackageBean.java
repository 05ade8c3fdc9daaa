/*
 * Holds the Gson-parsed form of a JSON response made of three metadata strings (_server, _ip,
 * updateTime) and a paper_list array, where each array element becomes a PaperList. Gson writes
 * the private fields directly by reflection, matching each JSON key to the string in its
 * @SerializedName annotation, so that string must match the payload while the Java field name may
 * change freely. No method here validates or computes anything: a key missing from the payload
 * leaves its field null. Every PaperList value except vip arrives as a String, so callers parse
 * numbers themselves. toString nests each list element's own toString for logging.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaperByPackageBean {

    /**
     * The annotation maps the JSON key "_server" onto a field named without the underscore, and
     * "_ip" below works the same way; editing the annotation string, not the field name, is what
     * changes which key is read.
     */
    @SerializedName("_server")
    private String server;
    @SerializedName("_ip")
    private String ip;
    /**
     * Kept as the raw text the server sends; nothing here parses it as a date, so its format is
     * whatever the payload carries.
     */
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * Gson builds this from the paper_list array with one PaperList per element, in array order;
     * if the key is absent or JSON null the field stays null, not an empty list, so check for null
     * before iterating.
     */
    @SerializedName("paper_list")
    private List<PaperList> paperList;

    public String getServer() {
        return server;
    }

    public String getIp() {
        return ip;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns the bean's own list instance, so elements added or removed through it change the
     * bean and what toString prints.
     */
    public List<PaperList> getPaperList() {
        return paperList;
    }

    /**
     * Setters only replace a field. Gson does not call them while parsing, so logic added to a
     * setter would not run for parsed data.
     */
    public void setServer(String server) {
        this.server = server;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setPaperList(List<PaperList> paperList) {
        this.paperList = paperList;
    }

    @Override
    public String toString() {
        // Concatenation turns null fields into the text null. The three strings are wrapped in
        // quotes but paperList is not, because List.toString already prints brackets and calls
        // each element's toString, e.g. paperList=[PaperList{...}, PaperList{...}] for two papers.
        return "PaperByPackageBean{" +
                "server='" + server + '\'' +
                ", ip='" + ip + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", paperList=" + paperList +
                '}';
    }

    /**
     * One element of the paper_list array. It is static, so Gson can create it without an
     * enclosing PaperByPackageBean. Ids, counts and scores are all Strings:
     * Integer.parseInt(getTestNum()) gives 25 for "25" but throws NumberFormatException for null
     * or "abc".
     */
    public static class PaperList {

        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        /**
         * Read from its own JSON key, separate from name, so either one can be present while the
         * other is null.
         */
        @SerializedName("name_gbk")
        private String nameGbk;
        @SerializedName("type")
        private String type;
        @SerializedName("kind")
        private String kind;
        @SerializedName("version_id")
        private String versionId;
        @SerializedName("grade_id")
        private String gradeId;
        @SerializedName("unit_id")
        private String unitId;
        @SerializedName("info")
        private String info;
        /**
         * This count and knowledgeNum below are text. Adding two of them with + concatenates, so
         * "3" + "4" gives "34", not 7, unless each is parsed first.
         */
        @SerializedName("test_num")
        private String testNum;
        @SerializedName("knowledge_num")
        private String knowledgeNum;
        /**
         * Sorting on this String orders lexically, so "10" sorts before "2"; parse it to sort
         * numerically.
         */
        @SerializedName("paper_order")
        private String paperOrder;
        @SerializedName("struct_id")
        private String structId;
        @SerializedName("paper_type")
        private String paperType;
        @SerializedName("bshow")
        private String bshow;
        @SerializedName("name_type")
        private String nameType;
        @SerializedName("practice_time")
        private String practiceTime;
        @SerializedName("score")
        private String score;
        @SerializedName("config")
        private String config;
        /**
         * Stored exactly as received; this class neither computes nor checks it.
         */
        @SerializedName("md5")
        private String md5;
        @SerializedName("school_type")
        private String schoolType;
        @SerializedName("application")
        private String application;
        /**
         * A Boolean object, not a primitive, so a missing key leaves it null and if (getVip())
         * throws NullPointerException on unboxing; Boolean.TRUE.equals(getVip()) treats null as
         * false.
         */
        @SerializedName("vip")
        private Boolean vip;
        /**
         * The JSON key is camelCase, unlike the snake_case keys around it, and Gson matches keys
         * case-sensitively, so the annotation string must stay exactly as written. The value is
         * one String; splitting it is left to the caller.
         */
        @SerializedName("homeworkIds")
        private String homeworkIds;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNameGbk() {
            return nameGbk;
        }

        public String getType() {
            return type;
        }

        public String getKind() {
            return kind;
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

        public String getInfo() {
            return info;
        }

        public String getTestNum() {
            return testNum;
        }

        public String getKnowledgeNum() {
            return knowledgeNum;
        }

        public String getPaperOrder() {
            return paperOrder;
        }

        public String getStructId() {
            return structId;
        }

        public String getPaperType() {
            return paperType;
        }

        public String getBshow() {
            return bshow;
        }

        public String getNameType() {
            return nameType;
        }

        public String getPracticeTime() {
            return practiceTime;
        }

        public String getScore() {
            return score;
        }

        public String getConfig() {
            return config;
        }

        public String getMd5() {
            return md5;
        }

        public String getSchoolType() {
            return schoolType;
        }

        public String getApplication() {
            return application;
        }

        public Boolean getVip() {
            return vip;
        }

        public String getHomeworkIds() {
            return homeworkIds;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameGbk(String nameGbk) {
            this.nameGbk = nameGbk;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setKind(String kind) {
            this.kind = kind;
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

        public void setInfo(String info) {
            this.info = info;
        }

        public void setTestNum(String testNum) {
            this.testNum = testNum;
        }

        public void setKnowledgeNum(String knowledgeNum) {
            this.knowledgeNum = knowledgeNum;
        }

        public void setPaperOrder(String paperOrder) {
            this.paperOrder = paperOrder;
        }

        public void setStructId(String structId) {
            this.structId = structId;
        }

        public void setPaperType(String paperType) {
            this.paperType = paperType;
        }

        public void setBshow(String bshow) {
            this.bshow = bshow;
        }

        public void setNameType(String nameType) {
            this.nameType = nameType;
        }

        public void setPracticeTime(String practiceTime) {
            this.practiceTime = practiceTime;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setConfig(String config) {
            this.config = config;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setSchoolType(String schoolType) {
            this.schoolType = schoolType;
        }

        public void setApplication(String application) {
            this.application = application;
        }

        public void setVip(Boolean vip) {
            this.vip = vip;
        }

        public void setHomeworkIds(String homeworkIds) {
            this.homeworkIds = homeworkIds;
        }

        @Override
        public String toString() {
            // Includes every field, in declaration order. vip is printed without quotes because it
            // is not a String, and a null vip prints as null.
            return "PaperList{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", nameGbk='" + nameGbk + '\'' +
                    ", type='" + type + '\'' +
                    ", kind='" + kind + '\'' +
                    ", versionId='" + versionId + '\'' +
                    ", gradeId='" + gradeId + '\'' +
                    ", unitId='" + unitId + '\'' +
                    ", info='" + info + '\'' +
                    ", testNum='" + testNum + '\'' +
                    ", knowledgeNum='" + knowledgeNum + '\'' +
                    ", paperOrder='" + paperOrder + '\'' +
                    ", structId='" + structId + '\'' +
                    ", paperType='" + paperType + '\'' +
                    ", bshow='" + bshow + '\'' +
                    ", nameType='" + nameType + '\'' +
                    ", practiceTime='" + practiceTime + '\'' +
                    ", score='" + score + '\'' +
                    ", config='" + config + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", schoolType='" + schoolType + '\'' +
                    ", application='" + application + '\'' +
                    ", vip=" + vip +
                    ", homeworkIds='" + homeworkIds + '\'' +
                    '}';
        }
    }
}
