/*
 * Holds a knowledge report detail as plain data: one Count summary, top-level length and
 * updateTime, and a list of Knowledges entries that each hold their own list of Weikes. Gson's
 * @SerializedName annotations tie each field to its JSON key, so the Java names can change but the
 * key strings cannot. The accessors only store and return references, and a key absent from the
 * JSON leaves its field null. All four classes here implement Serializable, which Java
 * serialization requires of every object reachable from the outer bean.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StudentKnowledgeReportDetailBean implements Serializable {

    /**
     * A single object, not a list: one summary for the whole response, however many entries
     * knowledges holds.
     */
    @SerializedName("count")
    private Count count;
    @SerializedName("_ip")
    private String ip;
    /**
     * Nothing sets length from knowledges.size(), so a response with length 20 and five entries
     * keeps both values as given; unboxing a null length throws NullPointerException.
     */
    @SerializedName("length")
    private Integer length;
    @SerializedName("_server")
    private String server;
    /**
     * The key is camelCase "updateTime", unlike the snake_case keys elsewhere, and Gson compares
     * names case-sensitively.
     */
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * Gson builds an ArrayList here, which is Serializable; a list passed to setKnowledges must be
     * Serializable too, or writing the bean with ObjectOutputStream throws
     * NotSerializableException.
     */
    @SerializedName("knowledges")
    private List<Knowledges> knowledges;

    public Count getCount() {
        return count;
    }

    public String getIp() {
        return ip;
    }

    public List<Knowledges> getKnowledges() {
        return knowledges;
    }

    public Integer getLength() {
        return length;
    }

    public String getServer() {
        return server;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setKnowledges(List<Knowledges> knowledges) {
        this.knowledges = knowledges;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Only changeFlag, pindex and knowledgeType are Integer; the other scalars, id, level and
     * grade_id among them, are Strings, so a JSON number in those lands as its decimal text, and 3
     * becomes "3".
     */
    public static class Knowledges implements Serializable {

        @SerializedName("id")
        private String id;
        @SerializedName("change_flag")
        private Integer changeFlag;
        /**
         * Stored as given; nothing sorts knowledges by it, so the list keeps the order of the JSON
         * array.
         */
        @SerializedName("pindex")
        private Integer pindex;
        @SerializedName("knowledge_type")
        private Integer knowledgeType;
        @SerializedName("grade_id")
        private String gradeId;
        /**
         * text and textStr come from separate keys and are stored independently; neither is
         * derived from the other here.
         */
        @SerializedName("text")
        private String text;
        @SerializedName("category")
        private String category;
        @SerializedName("category_id")
        private String categoryId;
        @SerializedName("text_str")
        private String textStr;
        @SerializedName("level")
        private String level;
        @SerializedName("paper_id")
        private String paperId;
        @SerializedName("version_id")
        private String versionId;
        @SerializedName("meaning")
        private String meaning;
        /**
         * Kept as raw text; nothing here resolves or checks the path.
         */
        @SerializedName("voice_path")
        private String voicePath;
        /**
         * An entry whose JSON omits "weikes" gets null here, not an empty list, so check for null
         * before iterating.
         */
        @SerializedName("weikes")
        private List<Weikes> weikes;

        public String getCategory() {
            return category;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public Integer getChangeFlag() {
            return changeFlag;
        }

        public String getGradeId() {
            return gradeId;
        }

        public String getId() {
            return id;
        }

        public Integer getKnowledgeType() {
            return knowledgeType;
        }

        public String getLevel() {
            return level;
        }

        public String getMeaning() {
            return meaning;
        }

        public String getPaperId() {
            return paperId;
        }

        public Integer getPindex() {
            return pindex;
        }

        public String getText() {
            return text;
        }

        public String getTextStr() {
            return textStr;
        }

        public String getVersionId() {
            return versionId;
        }

        public String getVoicePath() {
            return voicePath;
        }

        public List<Weikes> getWeikes() {
            return weikes;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setChangeFlag(Integer changeFlag) {
            this.changeFlag = changeFlag;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKnowledgeType(Integer knowledgeType) {
            this.knowledgeType = knowledgeType;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMeaning(String meaning) {
            this.meaning = meaning;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public void setPindex(Integer pindex) {
            this.pindex = pindex;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextStr(String textStr) {
            this.textStr = textStr;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }

        public void setVoicePath(String voicePath) {
            this.voicePath = voicePath;
        }

        public void setWeikes(List<Weikes> weikes) {
            this.weikes = weikes;
        }

        /**
         * Every field is a String, including free_weike and word_frequency, so Gson takes quoted
         * text, bare numbers and booleans alike: true arrives as "true" and 5 as "5", and
         * comparisons need string equality or a parse such as Integer.parseInt("5").
         */
        public static class Weikes implements Serializable {
            @SerializedName("id")
            private String id;
            @SerializedName("unit_id")
            private String unitId;
            @SerializedName("version_id")
            private String versionId;
            /**
             * A single String, not a list; no splitting happens here.
             */
            @SerializedName("tags")
            private String tags;
            @SerializedName("introduction")
            private String introduction;
            @SerializedName("free_weike")
            private String freeWeike;
            @SerializedName("core")
            private String core;
            @SerializedName("file_name")
            private String fileName;
            @SerializedName("difficult")
            private String difficult;
            @SerializedName("word_frequency")
            private String wordFrequency;
            @SerializedName("grade_id")
            private String gradeId;

            public String getCore() {
                return core;
            }

            public String getDifficult() {
                return difficult;
            }

            public String getFileName() {
                return fileName;
            }

            public String getFreeWeike() {
                return freeWeike;
            }

            public String getGradeId() {
                return gradeId;
            }

            public String getId() {
                return id;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getTags() {
                return tags;
            }

            public String getUnitId() {
                return unitId;
            }

            public String getVersionId() {
                return versionId;
            }

            public String getWordFrequency() {
                return wordFrequency;
            }

            public void setCore(String core) {
                this.core = core;
            }

            public void setDifficult(String difficult) {
                this.difficult = difficult;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public void setFreeWeike(String freeWeike) {
                this.freeWeike = freeWeike;
            }

            public void setGradeId(String gradeId) {
                this.gradeId = gradeId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setUnitId(String unitId) {
                this.unitId = unitId;
            }

            public void setVersionId(String versionId) {
                this.versionId = versionId;
            }

            public void setWordFrequency(String wordFrequency) {
                this.wordFrequency = wordFrequency;
            }
        }
    }

    /**
     * totalCount, masterCount, rightTimes and practiceTimes are Strings while unmasterCount is
     * Integer, so combining them needs a parse: total "20" minus master "15" is
     * Integer.parseInt("20") - Integer.parseInt("15") = 5, which can then be compared with
     * getUnmasterCount(); a null string makes parseInt throw NumberFormatException.
     */
    public static class Count implements Serializable {

        @SerializedName("id")
        private String id;
        @SerializedName("user_id")
        private String userId;
        /**
         * A raw String; its format is not checked here.
         */
        @SerializedName("month")
        private String month;
        @SerializedName("total_count")
        private String totalCount;
        @SerializedName("master_count")
        private String masterCount;
        @SerializedName("unmaster_count")
        private Integer unmasterCount;
        @SerializedName("right_times")
        private String rightTimes;
        @SerializedName("practice_times")
        private String practiceTimes;
        @SerializedName("level")
        private String level;
        /**
         * Both timestamps pass through as raw Strings with no date parsing.
         */
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("updated_at")
        private String updatedAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getId() {
            return id;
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
