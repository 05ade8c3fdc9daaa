/*
 * Holds a sync reply of _ip and _server strings plus a list of VersionsBean rows. Each row carries
 * an id, an alias, a book_version_id, province, city and zone ids, a school type, a status, its
 * own _server and timestamps. No @SerializedName is present, so the field names double as JSON
 * keys under default naming and their underscores and snake_case must stay as written. Every row
 * value, ids included, is a String.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class SyncVersionAliasBean {
    /**
     * This envelope has no updateTime field, so an updateTime key in the input is skipped by
     * Gson's default mapping.
     */
    private String _ip;
    private String _server;

    private List<VersionsBean> versions;

    public List<VersionsBean> getVersions() {
        return versions;
    }

    public String get_ip() {
        return _ip;
    }

    public String get_server() {
        return _server;
    }

    public void setVersions(List<VersionsBean> versions) {
        this.versions = versions;
    }

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    /**
     * A non-static inner class, so creating one outside an instance needs outer.new
     * VersionsBean().
     */
    public class VersionsBean {
        /**
         * Ids and status are Strings, not numbers. Compare them with equals, for example
         * "3".equals(getStatus()), never with ==.
         */
        private String id;
        private String alias;
        private String province_id;
        private String city_id;
        private String zone_id;
        private String school_type;
        private String book_version_id;
        private String status;
        /**
         * Each row has its own _server value, separate from the envelope's _server.
         */
        private String _server;
        private String created_at;
        private String updated_at;

        public String getAlias() {
            return alias;
        }

        public String getBook_version_id() {
            return book_version_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getId() {
            return id;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getSchool_type() {
            return school_type;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getZone_id() {
            return zone_id;
        }

        /**
         * The getter and setter keep the underscore, so bean-style property tools see this
         * property as _server.
         */
        public String get_server() {
            return _server;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setBook_version_id(String book_version_id) {
            this.book_version_id = book_version_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public void setSchool_type(String school_type) {
            this.school_type = school_type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setZone_id(String zone_id) {
            this.zone_id = zone_id;
        }

        public void set_server(String _server) {
            this._server = _server;
        }
    }
}
