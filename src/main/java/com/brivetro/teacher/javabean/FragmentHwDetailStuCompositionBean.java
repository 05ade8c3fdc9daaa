package com.brivetro.teacher.javabean;

import com.google.gson.r.c_2;

import java.util.List;

public class FragmentHwDetailStuCompositionBean {

    public String getIp() {
        return ip;
    }

    @c_2("_ip")
    private String ip;
    @c_2("_server")
    private String server;
    @c_2("updateTime")
    private String updateTime;
    /**
     * userHomeworkDetail is null until set, and the getter returns the list as held.
     */
    @c_2("user_homework_detail") private List<UserHomeworkDetailDTO> userHomeworkDetail;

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
     * Most numeric fields here are boxed Integer and may be null. Unboxing a null Integer into an
     * int throws NullPointerException.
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

        @c_2("duration_time") private String durationTime;
        /**
         * isComment is a String, while isSubmit beside it is an Integer.
         */
        @c_2("is_comment") private String isComment;
        @c_2("is_submit") private Integer isSubmit;
        @c_2("kind_info") private List<KindInfoDTO> kindInfo;
        @c_2("p_score") private Integer pScore;
        @c_2("prid") private String prid;
        /**
         * score is a primitive float, so it reads 0.0 when unset, unlike the Integer fields beside
         * it.
         */
        @c_2("score") private float score;
        @c_2("store_time") private String storeTime;
        @c_2("submit_type") private Integer submitType;

        public static class KindInfoDTO {
            @c_2("ascore") private Integer ascore;
            @c_2("kind") private String kind;
            @c_2("p_score") private Integer pScore;
            /**
             * score is text here but a float on UserHomeworkDetailDTO. Turning it into a number
             * needs parsing, which fails on null or non-numeric text.
             */
            @c_2("score") private String score;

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
