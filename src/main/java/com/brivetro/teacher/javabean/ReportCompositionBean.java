/*
 * Maps a JSON reply into an object holding a Data record, a timestamp and two server strings,
 * using Gson's @SerializedName to bind each field to a fixed key. The annotations let Java names
 * differ from keys: _ip fills ip, _server fills server, and inside Data file_url fills fileUrl and
 * update_time fills updateTime. Renaming a Java field leaves the JSON mapping unchanged, while
 * editing an annotation string changes which key is read or written.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

public class ReportCompositionBean {

    @SerializedName("data")
    private Data data;
    @SerializedName("updateTime")
    private String updateTime;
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
     * Static nested, so Gson can create it without an enclosing ReportCompositionBean; every field
     * is a String, and a key missing from the input leaves its field null.
     */
    public static class Data {
        @SerializedName("cid")
        private String cid;
        @SerializedName("hid")
        private String hid;
        @SerializedName("id")
        private String id;
        @SerializedName("status")
        private String status;
        @SerializedName("file_url")
        private String fileUrl;
        @SerializedName("update_time")
        private String updateTime;

        public String getCid() {
            return cid;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getHid() {
            return hid;
        }

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setHid(String hid) {
            this.hid = hid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
