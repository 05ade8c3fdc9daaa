/*
 * Models a JSON envelope that Gson maps through @SerializedName. The top level holds data and
 * updateTime, plus the keys _ip and _server, which are bound to the fields ip and server. data
 * holds need_time, num and score as strings, plus a content list of Content entries and a words
 * list of Words entries. Each accessor only reads or writes one field, and nested lists are kept
 * by reference.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyVacationHomeworkDetailBean {

    @SerializedName("data")
    private Data data;
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * The annotation binds the JSON key _ip to the field ip. The Java field can be renamed freely,
     * but the annotation value must match the key exactly.
     */
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;

    public Data getData() {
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

    public void setData(Data data) {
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
     * This is a static nested class, so it can be instantiated without an enclosing
     * MyVacationHomeworkDetailBean.
     */
    public static class Data {

        /**
         * need_time, num and score arrive as Strings, so numeric use needs parsing, and each is
         * null when its key is missing.
         */
        @SerializedName("need_time")
        private String needTime;
        @SerializedName("num")
        private String num;
        @SerializedName("score")
        private String score;
        /**
         * content and words stay null when the JSON omits them, so check them before iterating.
         */
        @SerializedName("content")
        private List<Content> content;
        @SerializedName("words")
        private List<Words> words;

        public List<Content> getContent() {
            return content;
        }

        public String getNeedTime() {
            return needTime;
        }

        public String getNum() {
            return num;
        }

        public String getScore() {
            return score;
        }

        public List<Words> getWords() {
            return words;
        }

        public void setContent(List<Content> content) {
            this.content = content;
        }

        public void setNeedTime(String needTime) {
            this.needTime = needTime;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setWords(List<Words> words) {
            this.words = words;
        }

        /**
         * Each Content entry holds struct_name, struct_order and test_num as Strings. Because
         * struct_order is a String, sorting by it compares text, so "10" sorts before "2".
         */
        public static class Content {

            @SerializedName("struct_name")
            private String structName;
            @SerializedName("struct_order")
            private String structOrder;
            @SerializedName("test_num")
            private String testNum;

            public String getStructName() {
                return structName;
            }

            public String getStructOrder() {
                return structOrder;
            }

            public String getTestNum() {
                return testNum;
            }

            public void setStructName(String structName) {
                this.structName = structName;
            }

            public void setStructOrder(String structOrder) {
                this.structOrder = structOrder;
            }

            public void setTestNum(String testNum) {
                this.testNum = testNum;
            }
        }

        /**
         * Each Words entry pairs an id string with its text.
         */
        public static class Words {
            @SerializedName("id")
            private String id;
            @SerializedName("text")
            private String text;

            public String getId() {
                return id;
            }

            public String getText() {
                return text;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
