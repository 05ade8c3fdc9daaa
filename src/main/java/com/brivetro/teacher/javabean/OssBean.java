/*
 * Holds a JSON reply whose data object carries the fields for a signed form upload: an access key
 * id, a target url, a policy, its signature, an expiry, an object key and a file name. Gson fills
 * the fields through the @SerializedName keys, and the root adds the reply metadata _ip, _server
 * and updateTime. Both levels only store, return and print strings; nothing here signs, checks or
 * sends the values.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

public class OssBean {
    @SerializedName("data")
    private DataBean data;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;
    @SerializedName("updateTime")
    private String updateTime;

    public DataBean getData() {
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



    public void setData(DataBean data) {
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
     * Prints data last through DataBean.toString, so the root string includes every upload field,
     * the policy and signature among them.
     */
    @Override
    public String toString() {
        return "OssBean{" +
                "server='" + server + '\'' +
                ", ip='" + ip + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * The Java field keeps the capitalised JSON spelling, which makes its accessors
         * getOSSAccessKeyId and setOSSAccessKeyId rather than a camel-case form.
         */
        @SerializedName("OSSAccessKeyId")
        private String OSSAccessKeyId;
        @SerializedName("url")
        private String url;
        @SerializedName("policy")
        private String policy;
        @SerializedName("signature")
        private String signature;
        /**
         * Stored as text with no comparison against the clock, so an expired value is held and
         * returned like any other.
         */
        @SerializedName("expire")
        private String expire;
        @SerializedName("key")
        private String key;
        @SerializedName("file_name")
        private String fileName;

        public String getOSSAccessKeyId() {
            return OSSAccessKeyId;
        }

        public String getUrl() {
            return url;
        }

        public String getPolicy() {
            return policy;
        }

        public String getSignature() {
            return signature;
        }

        public String getExpire() {
            return expire;
        }

        public String getKey() {
            return key;
        }

        public String getFileName() {
            return fileName;
        }

        public void setOSSAccessKeyId(String OSSAccessKeyId) {
            this.OSSAccessKeyId = OSSAccessKeyId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setExpire(String expire) {
            this.expire = expire;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        /**
         * The first label is spelled oSSAccessKeyId, unlike the JSON key OSSAccessKeyId, so
         * searches in logged output need this spelling.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "oSSAccessKeyId='" + OSSAccessKeyId + '\'' +
                    ", url='" + url + '\'' +
                    ", policy='" + policy + '\'' +
                    ", signature='" + signature + '\'' +
                    ", expire='" + expire + '\'' +
                    ", key='" + key + '\'' +
                    ", fileName='" + fileName + '\'' +
                    '}';
        }
    }
}
