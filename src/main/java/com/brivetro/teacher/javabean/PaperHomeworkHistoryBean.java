/*
 * Holds a Gson-parsed score-history response: metadata strings (_ip, _server, updateTime) around a
 * data object that carries total_times and a two-level score_list of per-class statistics. Gson
 * fills the fields directly from the @SerializedName keys. No method computes anything, and absent
 * keys leave fields null.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaperHomeworkHistoryBean {

    /**
     * Null when the payload has no data key, so check it before chaining getData().getScoreList().
     */
    @SerializedName("data")
    private Data data;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;
    @SerializedName("updateTime")
    private String updateTime;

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

    public static class Data {

        /**
         * An Integer, so it is null when absent, and assigning it to an int unboxes it and throws
         * NullPointerException.
         */
        @SerializedName("total_times")
        private Integer totalTimes;
        /**
         * Mirrors a JSON array of arrays. For [[{..},{..}],[{..}]] Gson builds an outer list of
         * size 2 whose first inner list holds two ScoreList objects, read with get(0).get(1).
         * Either level may be null or empty.
         */
        @SerializedName("score_list")
        private List<List<ScoreList>> scoreList;

        public Integer getTotalTimes() {
            return totalTimes;
        }

        public List<List<ScoreList>> getScoreList() {
            return scoreList;
        }

        public void setTotalTimes(Integer totalTimes) {
            this.totalTimes = totalTimes;
        }

        public void setScoreList(List<List<ScoreList>> scoreList) {
            this.scoreList = scoreList;
        }

        /**
         * The three scores are Strings, so comparing them as text misorders them:
         * "10".compareTo("9") is negative. Parse them before ranking.
         */
        public static class ScoreList {

            @SerializedName("average_score")
            private String averageScore;
            @SerializedName("class_name")
            private String className;
            @SerializedName("highest_score")
            private String highestScore;
            @SerializedName("lowest_score")
            private String lowestScore;

            public String getAverageScore() {
                return averageScore;
            }

            public String getClassName() {
                return className;
            }

            public String getHighestScore() {
                return highestScore;
            }

            public String getLowestScore() {
                return lowestScore;
            }

            public void setAverageScore(String averageScore) {
                this.averageScore = averageScore;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setHighestScore(String highestScore) {
                this.highestScore = highestScore;
            }

            public void setLowestScore(String lowestScore) {
                this.lowestScore = lowestScore;
            }
        }
    }
}
