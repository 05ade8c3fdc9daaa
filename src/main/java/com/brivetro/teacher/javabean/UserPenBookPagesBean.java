/*
 * Gson data model for a JSON response whose data part carries a user pen book page id and a page
 * address. It shares the envelope fields with the other beans. Data's two fields have no
 * @SerializedName, so Gson matches them by their exact Java names.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

public class UserPenBookPagesBean {
    @SerializedName("_server")
    private String server;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("data")
    private Data data;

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
     * Has no no-arg constructor. Code that builds one directly must pass pageAddress first and
     * userPenBookPageId second, which is the reverse of the order in the field declaration.
     */
    public static class Data {

        /**
         * pageAddress has neither a getter nor a setter. Outside this class it is set only through
         * the constructor and read only through toString.
         */
        private String userPenBookPageId, pageAddress;

        public Data(String pageAddress, String userPenBookPageId) {
            this.pageAddress = pageAddress;
            this.userPenBookPageId = userPenBookPageId;
        }

        public String getUserPenBookPageId() {
            return userPenBookPageId;
        }

        public void setUserPenBookPageId(String userPenBookPageId) {
            this.userPenBookPageId = userPenBookPageId;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "pageAddress='" + pageAddress + '\'' +
                    ", userPenBookPageId='" + userPenBookPageId + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "UserPenBookPagesBean{" +
                "server='" + server + '\'' +
                ", ip='" + ip + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", data=" + data +
                '}';
    }
}
