/*
 * Holds a sync reply made of server, ip and update time, plus a list of HomeworkAreaBean configs.
 * No @SerializedName is used, so under Gson's default naming each JSON key must equal its field
 * name exactly, underscores included. Each config row pairs a String id and a config string with
 * int school, province, city, zone and status values.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class SyncHomeworkAreaBean {

    /**
     * The leading underscores make these names match "_server" and "_ip" keys; renaming a field
     * changes which key it binds to.
     */
    private String _server;
    private String updateTime;
    private String _ip;


    private List<HomeworkAreaBean> configs;

    public List<HomeworkAreaBean> getConfigs() {
        return configs;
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

    public void setConfigs(List<HomeworkAreaBean> configs) {
        this.configs = configs;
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
     * A non-static inner class, so code outside a SyncHomeworkAreaBean must write outer.new
     * HomeworkAreaBean() to create one.
     */
    public class HomeworkAreaBean {


        private String id;
        /**
         * The school, region and status fields are primitive ints, so an unset value reads 0
         * rather than null. That 0 cannot be told apart from a real zero.
         */
        private int school_id;
        private int school_type;
        private int province_id;
        private int city_id;
        private int zone_id;
        /**
         * Kept as an opaque string; nothing in this class parses or checks it.
         */
        private String config;
        private int status;
        private String update_time;

        public int getCity_id() {
            return city_id;
        }

        public String getConfig() {
            return config;
        }

        public String getId() {
            return id;
        }

        public int getProvince_id() {
            return province_id;
        }

        public int getSchool_id() {
            return school_id;
        }

        public int getSchool_type() {
            return school_type;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public int getZone_id() {
            return zone_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public void setConfig(String config) {
            this.config = config;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProvince_id(int province_id) {
            this.province_id = province_id;
        }

        public void setSchool_id(int school_id) {
            this.school_id = school_id;
        }

        public void setSchool_type(int school_type) {
            this.school_type = school_type;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setZone_id(int zone_id) {
            this.zone_id = zone_id;
        }
    }
}
