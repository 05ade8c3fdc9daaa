/*
 * Holds a list of test items that Gson reads from JSON, along with the same _server, _ip and
 * updateTime header strings. Each Data entry ties directory and answer-sheet ids to one Test, an
 * html string and the list of UserTrs records for that item. Every class here implements
 * Serializable, so a whole bean with its nested lists can be written with Java object
 * serialization as long as the list instances are serializable, and the ArrayList that Gson
 * creates for a List field is. The toString methods chain through the nesting, so printing the
 * outer bean prints every Data, Test and UserTrs.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data, UserTrs and Test implement Serializable as well. Any nested type added to this graph must
 * implement it too, or writing the bean fails with NotSerializableException.
 */
public class UserWrongTestsBean implements Serializable {

    @SerializedName("_server")
    private String server;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * Null when the data key is absent, while an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    private List<Data> data;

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

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, so a missing _server shows as
        // server='null'. The data list is rendered by the list's own toString, which calls
        // Data.toString on each element.
        return "UserWrongTestsBean{" +
                "server='" + server + '\'' +
                ", ip='" + ip + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One item made of directory and id strings, the Test it refers to, its html and the records
     * from user_trs.
     */
    public static class Data implements Serializable {

        @SerializedName("directory_name")
        private String directoryName;
        /**
         * These are held as Strings, and if the JSON sends a number here Gson reads it as its
         * text. Ordering them numerically therefore needs parsing, because as strings "10" sorts
         * before "9".
         */
        @SerializedName("directory_index")
        private String directoryIndex;
        @SerializedName("answer_sheet_id")
        private String answerSheetId;
        @SerializedName("big_test_id")
        private String bigTestId;
        @SerializedName("big_num")
        private String bigNum;
        @SerializedName("qk_test_id")
        private String qkTestId;
        /**
         * Null when the test key is absent or null in the JSON, in which case Data.toString prints
         * test=null.
         */
        @SerializedName("test")
        private Test test;
        /**
         * Carried as one string that toString includes in full, so log lines built from this bean
         * can be long.
         */
        @SerializedName("html")
        private String html;
        @SerializedName("user_trs")
        private List<UserTrs> userTrs;

        public String getAnswerSheetId() {
            return answerSheetId;
        }

        public String getBigNum() {
            return bigNum;
        }

        public String getBigTestId() {
            return bigTestId;
        }

        public String getDirectoryIndex() {
            return directoryIndex;
        }

        public String getDirectoryName() {
            return directoryName;
        }

        public String getHtml() {
            return html;
        }

        public String getQkTestId() {
            return qkTestId;
        }

        public Test getTest() {
            return test;
        }

        public List<UserTrs> getUserTrs() {
            return userTrs;
        }

        public void setAnswerSheetId(String answerSheetId) {
            this.answerSheetId = answerSheetId;
        }

        public void setBigNum(String bigNum) {
            this.bigNum = bigNum;
        }

        public void setBigTestId(String bigTestId) {
            this.bigTestId = bigTestId;
        }

        public void setDirectoryIndex(String directoryIndex) {
            this.directoryIndex = directoryIndex;
        }

        public void setDirectoryName(String directoryName) {
            this.directoryName = directoryName;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public void setQkTestId(String qkTestId) {
            this.qkTestId = qkTestId;
        }

        public void setTest(Test test) {
            this.test = test;
        }

        public void setUserTrs(List<UserTrs> userTrs) {
            this.userTrs = userTrs;
        }

        @Override
        public String toString() {
            // The print order differs from the declaration order: userTrs comes right after
            // bigNum, before qkTestId, test and html.
            return "Data{" +
                    "directoryName='" + directoryName + '\'' +
                    ", directoryIndex='" + directoryIndex + '\'' +
                    ", answerSheetId='" + answerSheetId + '\'' +
                    ", bigTestId='" + bigTestId + '\'' +
                    ", bigNum='" + bigNum + '\'' +
                    ", userTrs=" + userTrs +
                    ", qkTestId='" + qkTestId + '\'' +
                    ", test=" + test +
                    ", html='" + html + '\'' +
                    '}';
        }

        /**
         * One per-user record in which every field, including score, ascore and is_right, is a
         * String, so arithmetic or boolean checks on them need parsing first.
         */
        public static class UserTrs implements Serializable {

            @SerializedName("id")
            private String id;
            @SerializedName("user_id")
            private String userId;
            @SerializedName("ai_homework_id")
            private String aiHomeworkId;
            @SerializedName("answer_big_test_id")
            private String answerBigTestId;
            @SerializedName("answer_sheet_test_id")
            private String answerSheetTestId;
            @SerializedName("index")
            private String index;
            @SerializedName("type")
            private String type;
            @SerializedName("ascore")
            private String ascore;
            @SerializedName("score")
            private String score;
            /**
             * A per-record update_time, kept separately from the outer updateTime header.
             */
            @SerializedName("update_time")
            private String updateTime;
            @SerializedName("is_right")
            private String isRight;
            /**
             * Also a String, so sorting records by it as text puts "10" before "2".
             */
            @SerializedName("small_test_order")
            private String smallTestOrder;

            public String getAiHomeworkId() {
                return aiHomeworkId;
            }

            public String getAnswerBigTestId() {
                return answerBigTestId;
            }

            public String getAnswerSheetTestId() {
                return answerSheetTestId;
            }

            public String getAscore() {
                return ascore;
            }

            public String getId() {
                return id;
            }

            public String getIndex() {
                return index;
            }

            public String getIsRight() {
                return isRight;
            }

            public String getScore() {
                return score;
            }

            public String getSmallTestOrder() {
                return smallTestOrder;
            }

            public String getType() {
                return type;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUserId() {
                return userId;
            }

            public void setAiHomeworkId(String aiHomeworkId) {
                this.aiHomeworkId = aiHomeworkId;
            }

            public void setAnswerBigTestId(String answerBigTestId) {
                this.answerBigTestId = answerBigTestId;
            }

            public void setAnswerSheetTestId(String answerSheetTestId) {
                this.answerSheetTestId = answerSheetTestId;
            }

            public void setAscore(String ascore) {
                this.ascore = ascore;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public void setIsRight(String isRight) {
                this.isRight = isRight;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setSmallTestOrder(String smallTestOrder) {
                this.smallTestOrder = smallTestOrder;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            @Override
            public String toString() {
                // Prints all twelve fields in declaration order. A null field appears as 'null'
                // inside the quotes and looks the same as the four-character string null.
                return "UserTrs{" +
                        "id='" + id + '\'' +
                        ", userId='" + userId + '\'' +
                        ", aiHomeworkId='" + aiHomeworkId + '\'' +
                        ", answerBigTestId='" + answerBigTestId + '\'' +
                        ", answerSheetTestId='" + answerSheetTestId + '\'' +
                        ", index='" + index + '\'' +
                        ", type='" + type + '\'' +
                        ", ascore='" + ascore + '\'' +
                        ", score='" + score + '\'' +
                        ", updateTime='" + updateTime + '\'' +
                        ", isRight='" + isRight + '\'' +
                        ", smallTestOrder='" + smallTestOrder + '\'' +
                        '}';
            }
        }

        /**
         * The item itself, held in nineteen fields that are all Strings.
         */
        public static class Test implements Serializable {

            @SerializedName("id")
            private String id;
            @SerializedName("origin_id")
            private String originId;
            @SerializedName("subject_type")
            private String subjectType;
            @SerializedName("school_type")
            private String schoolType;
            @SerializedName("verify_times")
            private String verifyTimes;
            @SerializedName("come_from")
            private String comeFrom;
            @SerializedName("question_body")
            private String questionBody;
            @SerializedName("main_type")
            private String mainType;
            @SerializedName("question_stem")
            private String questionStem;
            /**
             * options and sub_ques must arrive as JSON strings or null. A JSON array or object
             * under either key makes Gson throw for the whole bean, because the field type is
             * String.
             */
            @SerializedName("options")
            private String options;
            @SerializedName("answer")
            private String answer;
            @SerializedName("parse")
            private String parse;
            @SerializedName("sub_ques")
            private String subQues;
            @SerializedName("updated_at")
            private String updatedAt;
            @SerializedName("year")
            private String year;
            /**
             * diff_value, like verify_times and year, is text, so comparing 9 with 10 as strings
             * gives the wrong order unless both are parsed first.
             */
            @SerializedName("diff_value")
            private String diffValue;
            @SerializedName("order_id")
            private String orderId;
            @SerializedName("uuid")
            private String uuid;
            @SerializedName("available")
            private String available;

            public String getAnswer() {
                return answer;
            }

            public String getAvailable() {
                return available;
            }

            public String getComeFrom() {
                return comeFrom;
            }

            public String getDiffValue() {
                return diffValue;
            }

            public String getId() {
                return id;
            }

            public String getMainType() {
                return mainType;
            }

            public String getOptions() {
                return options;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getOriginId() {
                return originId;
            }

            public String getParse() {
                return parse;
            }

            public String getQuestionBody() {
                return questionBody;
            }

            public String getQuestionStem() {
                return questionStem;
            }

            public String getSchoolType() {
                return schoolType;
            }

            public String getSubQues() {
                return subQues;
            }

            public String getSubjectType() {
                return subjectType;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public String getUuid() {
                return uuid;
            }

            public String getVerifyTimes() {
                return verifyTimes;
            }

            public String getYear() {
                return year;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public void setAvailable(String available) {
                this.available = available;
            }

            public void setComeFrom(String comeFrom) {
                this.comeFrom = comeFrom;
            }

            public void setDiffValue(String diffValue) {
                this.diffValue = diffValue;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMainType(String mainType) {
                this.mainType = mainType;
            }

            public void setOptions(String options) {
                this.options = options;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setOriginId(String originId) {
                this.originId = originId;
            }

            public void setParse(String parse) {
                this.parse = parse;
            }

            public void setQuestionBody(String questionBody) {
                this.questionBody = questionBody;
            }

            public void setQuestionStem(String questionStem) {
                this.questionStem = questionStem;
            }

            public void setSchoolType(String schoolType) {
                this.schoolType = schoolType;
            }

            public void setSubQues(String subQues) {
                this.subQues = subQues;
            }

            public void setSubjectType(String subjectType) {
                this.subjectType = subjectType;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public void setVerifyTimes(String verifyTimes) {
                this.verifyTimes = verifyTimes;
            }

            public void setYear(String year) {
                this.year = year;
            }

            @Override
            public String toString() {
                // Prints all nineteen fields in declaration order, each one quoted, so a long
                // questionBody or parse makes the result large.
                return "Test{" +
                        "id='" + id + '\'' +
                        ", originId='" + originId + '\'' +
                        ", subjectType='" + subjectType + '\'' +
                        ", schoolType='" + schoolType + '\'' +
                        ", verifyTimes='" + verifyTimes + '\'' +
                        ", comeFrom='" + comeFrom + '\'' +
                        ", questionBody='" + questionBody + '\'' +
                        ", mainType='" + mainType + '\'' +
                        ", questionStem='" + questionStem + '\'' +
                        ", options='" + options + '\'' +
                        ", answer='" + answer + '\'' +
                        ", parse='" + parse + '\'' +
                        ", subQues='" + subQues + '\'' +
                        ", updatedAt='" + updatedAt + '\'' +
                        ", year='" + year + '\'' +
                        ", diffValue='" + diffValue + '\'' +
                        ", orderId='" + orderId + '\'' +
                        ", uuid='" + uuid + '\'' +
                        ", available='" + available + '\'' +
                        '}';
            }
        }
    }
}
