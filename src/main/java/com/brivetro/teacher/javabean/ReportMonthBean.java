/*
 * Holds a monthly report response as plain data: top-level fields, a list of per-month ListsBean
 * entries, and each entry's maintype and knowledge summaries. Gson's @SerializedName annotations
 * tie each field to its JSON key, so the Java names can change but the key strings cannot. Getters
 * return the stored reference and setters replace it, with no copying or checks, and a key absent
 * from the JSON leaves its field null. All four classes here implement Serializable, which Java
 * serialization requires of every object reachable from the outer bean.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReportMonthBean implements Serializable {
    /**
     * The key "_ip" differs from the field name, so only the annotation string decides which JSON
     * value lands here.
     */
    @SerializedName("_ip")
    private String ip;
    /**
     * Two separate Integer lists whose sizes nothing here ties to each other or to listsCount, so
     * code indexing both with one position must check each size first.
     */
    @SerializedName("knowledge_levels")
    private List<Integer> knowledgeLevels;
    @SerializedName("knowledge_masters")
    private List<Integer> knowledgeMasters;
    /**
     * Boxed Integer, so an absent "lists_count" stays null instead of 0, and int n =
     * getListsCount() then throws NullPointerException. Gson accepts a quoted number such as "3"
     * here, but non-numeric text makes parsing fail with JsonSyntaxException.
     */
    @SerializedName("lists_count")
    private Integer listsCount;
    @SerializedName("_server")
    private String server;
    /**
     * Gson builds this as an ArrayList, which is Serializable; a list passed to setLists must be
     * Serializable too, or writing the bean with ObjectOutputStream throws
     * NotSerializableException.
     */
    @SerializedName("lists")
    private List<ListsBean> lists;
    /**
     * The same rules as the knowledge pair above apply: two independent Integer lists with
     * unchecked lengths.
     */
    @SerializedName("maintype_levels")
    private List<Integer> maintypeLevels;
    @SerializedName("maintype_masters")
    private List<Integer> maintypeMasters;

    public String getIp() {
        return ip;
    }

    public List<Integer> getKnowledgeLevels() {
        return knowledgeLevels;
    }

    public List<Integer> getKnowledgeMasters() {
        return knowledgeMasters;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public Integer getListsCount() {
        return listsCount;
    }

    public List<Integer> getMaintypeLevels() {
        return maintypeLevels;
    }

    public List<Integer> getMaintypeMasters() {
        return maintypeMasters;
    }

    public String getServer() {
        return server;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setKnowledgeLevels(List<Integer> knowledgeLevels) {
        this.knowledgeLevels = knowledgeLevels;
    }

    public void setKnowledgeMasters(List<Integer> knowledgeMasters) {
        this.knowledgeMasters = knowledgeMasters;
    }

    /**
     * Stores the reference as given, null included; listsCount is not updated, so the two can
     * disagree after this call.
     */
    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public void setListsCount(Integer listsCount) {
        this.listsCount = listsCount;
    }

    public void setMaintypeLevels(List<Integer> maintypeLevels) {
        this.maintypeLevels = maintypeLevels;
    }

    public void setMaintypeMasters(List<Integer> maintypeMasters) {
        this.maintypeMasters = maintypeMasters;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /**
     * One month's entry: two month strings, three Integer flags, and two nested summaries that
     * Gson builds from the JSON objects under "maintype" and "knowledge".
     */
    public static class ListsBean implements Serializable {
        @SerializedName("maintype")
        private Maintype maintype;
        @SerializedName("knowledge")
        private KnowledgeBean knowledge;
        /**
         * monthStr and month come from different keys and nothing keeps them consistent; Maintype
         * and KnowledgeBean carry their own month too, so one entry can hold three month values.
         */
        @SerializedName("month_str")
        private String monthStr;
        @SerializedName("month")
        private String month;
        /**
         * The flags are Integer, not boolean, so a JSON true or false makes Gson fail, and each
         * flag stays null when its key is absent; compare with equals rather than unboxing to
         * avoid a NullPointerException.
         */
        @SerializedName("data_flag")
        private Integer dataFlag;
        @SerializedName("more_flag")
        private Integer moreFlag;
        @SerializedName("free_flag")
        private Integer freeFlag;


        public Integer getDataFlag() {
            return dataFlag;
        }

        public Integer getFreeFlag() {
            return freeFlag;
        }

        public KnowledgeBean getKnowledge() {
            return knowledge;
        }

        public Maintype getMaintype() {
            return maintype;
        }

        public String getMonth() {
            return month;
        }

        public String getMonthStr() {
            return monthStr;
        }

        public Integer getMoreFlag() {
            return moreFlag;
        }

        public void setDataFlag(Integer dataFlag) {
            this.dataFlag = dataFlag;
        }

        public void setFreeFlag(Integer freeFlag) {
            this.freeFlag = freeFlag;
        }

        public void setKnowledge(KnowledgeBean knowledge) {
            this.knowledge = knowledge;
        }

        public void setMaintype(Maintype maintype) {
            this.maintype = maintype;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setMonthStr(String monthStr) {
            this.monthStr = monthStr;
        }

        public void setMoreFlag(Integer moreFlag) {
            this.moreFlag = moreFlag;
        }

        /**
         * Most counts here are Strings, but unmasterCount and length are Integer, so arithmetic
         * needs a parse step: with master_count "12" and unmaster_count 3,
         * Integer.parseInt(getMasterCount()) + getUnmasterCount() gives 15, while a null or
         * non-numeric string makes parseInt throw NumberFormatException.
         */
        public static class Maintype implements Serializable {
            /**
             * As a String, this id accepts quoted text or a bare JSON number, and a number such as
             * 42 is stored as "42".
             */
            @SerializedName("id")
            private String id;
            @SerializedName("user_id")
            private String userId;
            @SerializedName("version_id")
            private String versionId;
            @SerializedName("grade_id")
            private String gradeId;
            @SerializedName("month")
            private String month;
            @SerializedName("total_count")
            private String totalCount;
            @SerializedName("master_count")
            private String masterCount;
            @SerializedName("unmaster_count")
            private Integer unmasterCount;
            @SerializedName("practice_times")
            private String practiceTimes;
            @SerializedName("level")
            private String level;
            @SerializedName("length")
            private Integer length;
            /**
             * Both timestamps stay raw Strings; no date parsing happens here, so whatever format
             * the JSON uses passes through unchanged.
             */
            @SerializedName("created_at")
            private String createdAt;
            @SerializedName("updated_at")
            private String updatedAt;

            public String getCreatedAt() {
                return createdAt;
            }

            public String getGradeId() {
                return gradeId;
            }

            public String getId() {
                return id;
            }

            public Integer getLength() {
                return length;
            }

            public String getLevel() {
                return level;
            }

            public String getMasterCount() {
                return masterCount;
            }

            public String getMonth() {
                return month;
            }

            public String getPracticeTimes() {
                return practiceTimes;
            }

            public String getTotalCount() {
                return totalCount;
            }

            public Integer getUnmasterCount() {
                return unmasterCount;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public String getUserId() {
                return userId;
            }

            public String getVersionId() {
                return versionId;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setGradeId(String gradeId) {
                this.gradeId = gradeId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLength(Integer length) {
                this.length = length;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setMasterCount(String masterCount) {
                this.masterCount = masterCount;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setPracticeTimes(String practiceTimes) {
                this.practiceTimes = practiceTimes;
            }

            public void setTotalCount(String totalCount) {
                this.totalCount = totalCount;
            }

            public void setUnmasterCount(Integer unmasterCount) {
                this.unmasterCount = unmasterCount;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setVersionId(String versionId) {
                this.versionId = versionId;
            }
        }

        /**
         * Mirrors Maintype's counts but adds right_times and has no version_id or grade_id;
         * unmasterCount and length are Integer and the rest String, so the same
         * parse-before-arithmetic rule applies.
         */
        public static class KnowledgeBean implements Serializable {
            @SerializedName("id")
            private String id;
            @SerializedName("user_id")
            private String userId;
            @SerializedName("total_count")
            private String totalCount;
            @SerializedName("master_count")
            private String masterCount;
            /**
             * rightTimes and practiceTimes are both Strings: a ratio of "8" over "10" needs both
             * parsed, and integer division gives 0, so convert to double to get 0.8; a
             * practiceTimes of "0" then yields Infinity, or NaN when rightTimes is also "0".
             */
            @SerializedName("right_times")
            private String rightTimes;
            @SerializedName("practice_times")
            private String practiceTimes;
            @SerializedName("level")
            private String level;
            @SerializedName("length")
            private Integer length;
            @SerializedName("month")
            private String month;
            @SerializedName("created_at")
            private String createdAt;
            @SerializedName("updated_at")
            private String updatedAt;
            @SerializedName("unmaster_count")
            private Integer unmasterCount;

            public String getCreatedAt() {
                return createdAt;
            }

            public String getId() {
                return id;
            }

            public Integer getLength() {
                return length;
            }

            public String getLevel() {
                return level;
            }

            public String getMasterCount() {
                return masterCount;
            }

            public String getMonth() {
                return month;
            }

            public String getPracticeTimes() {
                return practiceTimes;
            }

            public String getRightTimes() {
                return rightTimes;
            }

            public String getTotalCount() {
                return totalCount;
            }

            public Integer getUnmasterCount() {
                return unmasterCount;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public String getUserId() {
                return userId;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLength(Integer length) {
                this.length = length;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setMasterCount(String masterCount) {
                this.masterCount = masterCount;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setPracticeTimes(String practiceTimes) {
                this.practiceTimes = practiceTimes;
            }

            public void setRightTimes(String rightTimes) {
                this.rightTimes = rightTimes;
            }

            public void setTotalCount(String totalCount) {
                this.totalCount = totalCount;
            }

            public void setUnmasterCount(Integer unmasterCount) {
                this.unmasterCount = unmasterCount;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
