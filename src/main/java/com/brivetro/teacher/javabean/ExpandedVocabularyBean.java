/*
 * Holds the parsed result of an expanded vocabulary query as plain mutable fields. Gson
 * @SerializedName annotations map each snake_case or underscore-prefixed JSON key onto a camelCase
 * field. The top-level object carries request metadata, a StatisticsDTO and a list of RelatedDTO
 * entries, and each RelatedDTO holds two more lists, against and same, of flatter entry types that
 * repeat most of its fields. No method computes anything: getters return stored references and
 * setters overwrite them. Gson reads and writes the fields directly by reflection, so the
 * accessors serve only application code.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Expanded vocabulary query result.
 */
public class ExpandedVocabularyBean {

    /**
     * Every field in this bean uses a wrapper or reference type, so a key missing from the JSON
     * leaves its field null rather than zero or empty, and callers must check before use.
     */
    @SerializedName("answer")
    private String answer;
    @SerializedName("id")
    private Integer id;
    /**
     * A Java field name cannot usefully keep the leading underscore, so the annotation binds the
     * JSON key "_ip" to ip; renaming the field is harmless, but editing the annotation string
     * silently stops the value from being read.
     */
    @SerializedName("_ip")
    private String ip;
    @SerializedName("password")
    private String password;
    /**
     * Gson fills this from a JSON array of objects; when the key is absent the field is null
     * rather than an empty list, so iterate only after a null check.
     */
    @SerializedName("related")
    private List<RelatedDTO> related;
    /**
     * Unboxing a null here throws NullPointerException, e.g. int r = bean.getResult() fails on a
     * response that has no "result" key, so compare against null first or use Integer methods.
     */
    @SerializedName("result")
    private Integer result;
    /**
     * Bound from "_server" for the same reason ip is bound from "_ip".
     */
    @SerializedName("_server")
    private String server;
    @SerializedName("state")
    private String state;
    /**
     * A nested object rather than a flat count, so reading the sentence count means
     * getStatistics().getSentenceCount(), which needs a null check at both levels when either key
     * is absent.
     */
    @SerializedName("statistics")
    private StatisticsDTO statistics;
    @SerializedName("status")
    private String status;

    public String getAnswer() {
        return answer;
    }

    public Integer getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the
     * returned list changes this bean.
     */
    public List<RelatedDTO> getRelated() {
        return related;
    }

    public Integer getResult() {
        return result;
    }

    public String getServer() {
        return server;
    }

    public String getState() {
        return state;
    }

    public StatisticsDTO getStatistics() {
        return statistics;
    }

    public String getStatus() {
        return status;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRelated(List<RelatedDTO> related) {
        this.related = related;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatistics(StatisticsDTO statistics) {
        this.statistics = statistics;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Being a static nested class it keeps no reference to an enclosing ExpandedVocabularyBean, so
     * it can be serialized through Serializable on its own.
     */
    public static class StatisticsDTO implements Serializable {
        @SerializedName("sentence_count")
        private Integer sentenceCount;

        public Integer getSentenceCount() {
            return sentenceCount;
        }

        public void setSentenceCount(Integer sentenceCount) {
            this.sentenceCount = sentenceCount;
        }
    }

    /**
     * One related entry, which may itself hold further entries under "against" and "same"; the
     * code places no limit on how many.
     */
    public static class RelatedDTO implements Serializable{
        @SerializedName("against")
        private List<AgainstDTO> against;
        @SerializedName("chunk")
        private String chunk;
        @SerializedName("file_id")
        private Integer fileId;
        @SerializedName("grade")
        private String grade;
        /**
         * Unlike the outer bean's single Integer id, this id is a JSON array of integers, so Gson
         * rejects a payload that sends a plain number under this key here.
         */
        @SerializedName("id")
        private List<Integer> id;
        /**
         * Kept as a String rather than a boolean, so whatever text arrives is stored as-is and
         * callers must compare the string themselves.
         */
        @SerializedName("is_practice")
        private String isPractice;
        /**
         * Only RelatedDTO has key, against and same; AgainstDTO and SameDTO lack all three, so the
         * structure nests exactly one level below RelatedDTO and no deeper.
         */
        @SerializedName("key")
        private Integer key;
        @SerializedName("meaning")
        private String meaning;
        @SerializedName("same")
        private List<SameDTO> same;
        /**
         * Boxed, so a missing "star_num" stays null and is distinguishable from a real zero.
         */
        @SerializedName("star_num")
        private Integer starNum;
        @SerializedName("version")
        private String version;
        @SerializedName("word")
        private String word;
        @SerializedName("word_id")
        private Integer wordId;

        public List<AgainstDTO> getAgainst() {
            return against;
        }

        public String getChunk() {
            return chunk;
        }

        public Integer getFileId() {
            return fileId;
        }

        public String getGrade() {
            return grade;
        }

        public List<Integer> getId() {
            return id;
        }

        public String getIsPractice() {
            return isPractice;
        }

        public Integer getKey() {
            return key;
        }

        public String getMeaning() {
            return meaning;
        }

        public List<SameDTO> getSame() {
            return same;
        }

        public Integer getStarNum() {
            return starNum;
        }

        public String getVersion() {
            return version;
        }

        public String getWord() {
            return word;
        }

        public Integer getWordId() {
            return wordId;
        }

        public void setAgainst(List<AgainstDTO> against) {
            this.against = against;
        }

        public void setChunk(String chunk) {
            this.chunk = chunk;
        }

        public void setFileId(Integer fileId) {
            this.fileId = fileId;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setId(List<Integer> id) {
            this.id = id;
        }

        public void setIsPractice(String isPractice) {
            this.isPractice = isPractice;
        }

        public void setKey(Integer key) {
            this.key = key;
        }

        public void setMeaning(String meaning) {
            this.meaning = meaning;
        }

        public void setSame(List<SameDTO> same) {
            this.same = same;
        }

        public void setStarNum(Integer starNum) {
            this.starNum = starNum;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public void setWordId(Integer wordId) {
            this.wordId = wordId;
        }

        /**
         * AgainstDTO and SameDTO declare the same ten fields with the same JSON keys but are
         * distinct classes, so an entry cannot move from one list to the other without copying
         * each field across.
         */
        public static class AgainstDTO implements Serializable {
            @SerializedName("chunk")
            private String chunk;
            @SerializedName("file_id")
            private Integer fileId;
            @SerializedName("grade")
            private String grade;
            @SerializedName("id")
            private List<Integer> id;
            @SerializedName("is_practice")
            private String isPractice;
            @SerializedName("meaning")
            private String meaning;
            @SerializedName("star_num")
            private Integer starNum;
            @SerializedName("version")
            private String version;
            @SerializedName("word")
            private String word;
            @SerializedName("word_id")
            private Integer wordId;

            public String getChunk() {
                return chunk;
            }

            public Integer getFileId() {
                return fileId;
            }

            public String getGrade() {
                return grade;
            }

            public List<Integer> getId() {
                return id;
            }

            public String getIsPractice() {
                return isPractice;
            }

            public String getMeaning() {
                return meaning;
            }

            public Integer getStarNum() {
                return starNum;
            }

            public String getVersion() {
                return version;
            }

            public String getWord() {
                return word;
            }

            public Integer getWordId() {
                return wordId;
            }

            public void setChunk(String chunk) {
                this.chunk = chunk;
            }

            public void setFileId(Integer fileId) {
                this.fileId = fileId;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public void setId(List<Integer> id) {
                this.id = id;
            }

            public void setIsPractice(String isPractice) {
                this.isPractice = isPractice;
            }

            public void setMeaning(String meaning) {
                this.meaning = meaning;
            }

            public void setStarNum(Integer starNum) {
                this.starNum = starNum;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public void setWord(String word) {
                this.word = word;
            }

            public void setWordId(Integer wordId) {
                this.wordId = wordId;
            }
        }

        /**
         * A change to the JSON keys shared by both entry types has to be made here and in
         * AgainstDTO alike, or one of the two lists stops reading the changed field.
         */
        public static class SameDTO implements Serializable {
            @SerializedName("chunk")
            private String chunk;
            @SerializedName("file_id")
            private Integer fileId;
            @SerializedName("grade")
            private String grade;
            @SerializedName("id")
            private List<Integer> id;
            @SerializedName("is_practice")
            private String isPractice;
            @SerializedName("meaning")
            private String meaning;
            @SerializedName("star_num")
            private Integer starNum;
            @SerializedName("version")
            private String version;
            @SerializedName("word")
            private String word;
            @SerializedName("word_id")
            private Integer wordId;

            public String getChunk() {
                return chunk;
            }

            public Integer getFileId() {
                return fileId;
            }

            public String getGrade() {
                return grade;
            }

            public List<Integer> getId() {
                return id;
            }

            public String getIsPractice() {
                return isPractice;
            }

            public String getMeaning() {
                return meaning;
            }

            public Integer getStarNum() {
                return starNum;
            }

            public String getVersion() {
                return version;
            }

            public String getWord() {
                return word;
            }

            public Integer getWordId() {
                return wordId;
            }

            public void setChunk(String chunk) {
                this.chunk = chunk;
            }

            public void setFileId(Integer fileId) {
                this.fileId = fileId;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public void setId(List<Integer> id) {
                this.id = id;
            }

            public void setIsPractice(String isPractice) {
                this.isPractice = isPractice;
            }

            public void setMeaning(String meaning) {
                this.meaning = meaning;
            }

            public void setStarNum(Integer starNum) {
                this.starNum = starNum;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public void setWord(String word) {
                this.word = word;
            }

            public void setWordId(Integer wordId) {
                this.wordId = wordId;
            }
        }
    }
}
