/*
 * Gson annotations tie each field to its JSON key: top-level server, ip and update time, plus one
 * nested Weike object with source path, md5 and id. The Java names can therefore differ from the
 * keys on the wire.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微课的MD5信息
 */

public class WeikeMD5Bean implements Serializable {

    /**
     * The JSON keys here start with an underscore, which the Java field names drop.
     */
    @SerializedName("_server")
    private String server;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("weike")
    private Weike weike;

    public String getIp() {
        return ip;
    }

    public String getServer() {
        return server;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Weike getWeike() {
        return weike;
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

    public void setWeike(Weike weike) {
        this.weike = weike;
    }

    /**
     * The class is static so it can be created without an outer instance, and Serializable because
     * the outer class's Java serialization writes this field too.
     */
    public static class Weike implements Serializable{
        @SerializedName("source_path")
        private String sourcePath;
        @SerializedName("md5")
        private String md5;
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }

        public String getMd5() {
            return md5;
        }

        public String getSourcePath() {
            return sourcePath;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
        }
    }
}
