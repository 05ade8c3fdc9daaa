/*
 * Holds a list response as plain data: an envelope of three strings (updateTime, _ip, _server)
 * plus a list of DataBean records, each a flat set of string and int fields. Every accessor only
 * reads or writes its own field, with no validation, copying or conversion, so nulls and odd
 * values pass straight through to callers. Instances are filled through the setters and read
 * through the getters, and no method depends on another or on call order.
 */
package com.brivetro.teacher.widget;

import java.util.List;

public class WeikeListBean {

    private String updateTime;
    private String _ip;
    private String _server;
    /**
     * Null until setData is called, so callers iterating getData() must handle that case; an empty
     * list simply means no records.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String get_ip() {
        return _ip;
    }

    public String get_server() {
        return _server;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later adds or removes on that list
     * show up through getData().
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    /**
     * Static nested type, so records can be created without an enclosing WeikeListBean. Unset int
     * fields read as 0 and unset String fields read as null, so a 0 from getCore() cannot tell an
     * absent value from a real zero.
     */
    public static class DataBean {

        private int core;
        private int difficult;
        private String duration;
        private String end;
        private String ext;
        private String file_name;
        private int free_weike;
        /**
         * height, width, duration, x and y are kept as text, not numbers, so any arithmetic on
         * them needs the caller to parse them first and to handle null or non-numeric text.
         */
        private String height;
        private String id;
        private String introduction;
        /**
         * is_download is a String while is_publish just below is an int, so the two flags are
         * compared differently: string equality for one, integer comparison for the other.
         */
        private String is_download;
        private int is_publish;
        private String knowledge_id;
        private String md5;
        /**
         * Each of mp4, ogg and webm has its own _to_oss field; the pairs are stored independently,
         * and setting one never changes its partner.
         */
        private String mp4;
        private String mp4_to_oss;
        private String ogg;
        private String ogg_to_oss;
        private String source_to_oss;
        private String tags;
        private String type;
        private String webm;
        private String webm_to_oss;
        /**
         * weike_id and id are two distinct fields with no link in this class, so setting one
         * leaves the other unchanged.
         */
        private String weike_id;
        private String width;
        private int word_frequency;
        private String x;
        private String y;

        public int getCore() {
            return core;
        }

        public int getDifficult() {
            return difficult;
        }

        public String getDuration() {
            return duration;
        }

        public String getEnd() {
            return end;
        }

        public String getExt() {
            return ext;
        }

        public String getFile_name() {
            return file_name;
        }

        public int getFree_weike() {
            return free_weike;
        }

        public String getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getIs_download() {
            return is_download;
        }

        public int getIs_publish() {
            return is_publish;
        }

        public String getKnowledge_id() {
            return knowledge_id;
        }

        public String getMd5() {
            return md5;
        }

        public String getMp4() {
            return mp4;
        }

        public String getMp4_to_oss() {
            return mp4_to_oss;
        }

        public String getOgg() {
            return ogg;
        }

        public String getOgg_to_oss() {
            return ogg_to_oss;
        }

        public String getSource_to_oss() {
            return source_to_oss;
        }

        public String getTags() {
            return tags;
        }

        public String getType() {
            return type;
        }

        public String getWebm() {
            return webm;
        }

        public String getWebm_to_oss() {
            return webm_to_oss;
        }

        public String getWeike_id() {
            return weike_id;
        }

        public String getWidth() {
            return width;
        }

        public int getWord_frequency() {
            return word_frequency;
        }

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }

        /**
         * Stores the value unchecked, so negative or very large numbers are kept exactly as given.
         */
        public void setCore(int core) {
            this.core = core;
        }

        public void setDifficult(int difficult) {
            this.difficult = difficult;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setFree_weike(int free_weike) {
            this.free_weike = free_weike;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setIs_download(String is_download) {
            this.is_download = is_download;
        }

        public void setIs_publish(int is_publish) {
            this.is_publish = is_publish;
        }

        public void setKnowledge_id(String knowledge_id) {
            this.knowledge_id = knowledge_id;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setMp4(String mp4) {
            this.mp4 = mp4;
        }

        public void setMp4_to_oss(String mp4_to_oss) {
            this.mp4_to_oss = mp4_to_oss;
        }

        public void setOgg(String ogg) {
            this.ogg = ogg;
        }

        public void setOgg_to_oss(String ogg_to_oss) {
            this.ogg_to_oss = ogg_to_oss;
        }

        public void setSource_to_oss(String source_to_oss) {
            this.source_to_oss = source_to_oss;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWebm(String webm) {
            this.webm = webm;
        }

        public void setWebm_to_oss(String webm_to_oss) {
            this.webm_to_oss = webm_to_oss;
        }

        public void setWeike_id(String weike_id) {
            this.weike_id = weike_id;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setWord_frequency(int word_frequency) {
            this.word_frequency = word_frequency;
        }

        public void setX(String x) {
            this.x = x;
        }

        public void setY(String y) {
            this.y = y;
        }
    }
}
