/*
 * Models a response listing per-student composition results. Gson's @SerializedName maps
 * snake_case and underscore-prefixed JSON keys onto camel-case fields. The wrapper holds metadata
 * strings plus a list of UserHomeworkDetailDTO, and each entry may carry a list of KindInfoDTO.
 * All classes are plain holders with getters and setters; nothing is computed.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FragmentHwDetailStuCompositionBean {

    public String getIp() {
        return ip;
    }

    /**
     * Gson fills this field from the _ip key. Renaming the field is harmless, but changing the
     * annotation value changes which key is matched.
     */
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * Null when the key is absent; otherwise it holds the list Gson built, which
     * getUserHomeworkDetail returns unchanged.
     */
    @SerializedName("user_homework_detail") private List<UserHomeworkDetailDTO> userHomeworkDetail;

    public String getServer() {
        return server;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<UserHomeworkDetailDTO> getUserHomeworkDetail() {
        return userHomeworkDetail;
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

    public void setUserHomeworkDetail(List<UserHomeworkDetailDTO> userHomeworkDetail) {
        this.userHomeworkDetail = userHomeworkDetail;
    }

    /**
     * Boxed Integer fields stay null when their key is absent, which separates missing from 0, but
     * unboxing a null into int throws a NullPointerException. score alone is a primitive float and
     * reads 0.0 when absent.
     */
    public static class UserHomeworkDetailDTO {

        public String getDurationTime() {
            return durationTime;
        }

        public String getIsComment() {
            return isComment;
        }

        public Integer getIsSubmit() {
            return isSubmit;
        }

        public List<KindInfoDTO> getKindInfo() {
            return kindInfo;
        }

        public Integer getPScore() {
            return pScore;
        }

        public String getPrid() {
            return prid;
        }

        public float getScore() {
            return score;
        }

        public String getStoreTime() {
            return storeTime;
        }

        public Integer getSubmitType() {
            return submitType;
        }

        public void setDurationTime(String durationTime) {
            this.durationTime = durationTime;
        }

        public void setIsComment(String isComment) {
            this.isComment = isComment;
        }

        public void setIsSubmit(Integer isSubmit) {
            this.isSubmit = isSubmit;
        }

        public void setKindInfo(List<KindInfoDTO> kindInfo) {
            this.kindInfo = kindInfo;
        }

        public void setPScore(Integer pScore) {
            this.pScore = pScore;
        }

        public void setPrid(String prid) {
            this.prid = prid;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setStoreTime(String storeTime) {
            this.storeTime = storeTime;
        }

        public void setSubmitType(Integer submitType) {
            this.submitType = submitType;
        }

        @SerializedName("duration_time") private String durationTime;
        /**
         * A String rather than a boolean or number, so checks on it must compare text.
         */
        @SerializedName("is_comment") private String isComment;
        @SerializedName("is_submit") private Integer isSubmit;
        @SerializedName("kind_info") private List<KindInfoDTO> kindInfo;
        @SerializedName("p_score") private Integer pScore;
        @SerializedName("prid") private String prid;
        @SerializedName("score") private float score;
        @SerializedName("store_time") private String storeTime;
        @SerializedName("submit_type") private Integer submitType;

        /**
         * score here is a String while ascore and pScore are boxed Integers. Summing or comparing
         * scores needs score parsed first, and Integer.parseInt throws on null or non-numeric
         * text.
         */
        public static class KindInfoDTO {
            @SerializedName("ascore") private Integer ascore;
            @SerializedName("kind") private String kind;
            @SerializedName("p_score") private Integer pScore;
            @SerializedName("score") private String score;

            public Integer getAscore() {
                return ascore;
            }

            public String getKind() {
                return kind;
            }

            public Integer getPScore() {
                return pScore;
            }

            public String getScore() {
                return score;
            }

            public void setAscore(Integer ascore) {
                this.ascore = ascore;
            }

            public void setKind(String kind) {
                this.kind = kind;
            }

            public void setPScore(Integer pScore) {
                this.pScore = pScore;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }
    }
}
