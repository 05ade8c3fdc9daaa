/*
 * Holds a resource change listing: two address strings, an update time kept as text, and two lists
 * of entries that have identical fields, one under update and one under insert. No method
 * validates, converts or copies anything. Each getter returns the stored reference and each setter
 * replaces it, so a list taken from getUpdate or getInsert is the very object the bean holds, and
 * changing it changes the bean. Object fields stay null and numeric fields stay 0 until set.
 */
package com.brivetro.teacher.widget;

import java.util.List;

public class ResourceBean {

    /**
     * _ip and _server are stored as given; nothing in this class reads or checks them.
     */
    private String _ip;
    private String _server;
    /**
     * Kept as a string with no parsing into a date or number, so any ordering or comparison of
     * update times is up to the caller.
     */
    private String resource_update_time;
    /**
     * Null until setUpdate runs, so a caller looping over it has to handle null as well as an
     * empty list.
     */
    private List<updateBean> update;
    /**
     * Behaves like update: null until setInsert runs and handed out without copying.
     */
    private List<insertBean> insert;

    public List<insertBean> getInsert() {
        return insert;
    }

    public String getResource_update_time() {
        return resource_update_time;
    }

    public List<updateBean> getUpdate() {
        return update;
    }

    public String get_ip() {
        return _ip;
    }

    public String get_server() {
        return _server;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * through getInsert.
     */
    public void setInsert(List<insertBean> insert) {
        this.insert = insert;
    }

    public void setResource_update_time(String resource_update_time) {
        this.resource_update_time = resource_update_time;
    }

    public void setUpdate(List<updateBean> update) {
        this.update = update;
    }

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    /**
     * Non-static inner class, so every instance holds a hidden reference to a ResourceBean; direct
     * creation needs an enclosing instance, as in bean.new updateBean().
     */
    public class updateBean {

        private int id;
        private int version_id;
        /**
         * Unlike the other ids, unit_id is a String, so two unit ids are equal only under equals,
         * not under ==.
         */
        private String unit_id;
        private int type;
        private int package_type;
        private String url;
        /**
         * Any int is accepted for the status fields; no range or allowed value is checked here.
         */
        private int download_status;
        private int school_type;
        /**
         * zip_size and unzip_size are int, so no value above 2147483647 fits in them.
         */
        private int zip_size;
        private int unzip_size;
        private int zip_status;
        private String create_time;
        private int grade_id;
        private int real_grade_id;

        public String getCreate_time() {
            return create_time;
        }

        public int getDownload_status() {
            return download_status;
        }

        public int getGrade_id() {
            return grade_id;
        }

        public int getId() {
            return id;
        }

        public int getPackage_type() {
            return package_type;
        }

        public int getReal_grade_id() {
            return real_grade_id;
        }

        public int getSchool_type() {
            return school_type;
        }

        public int getType() {
            return type;
        }

        public String getUnit_id() {
            return unit_id;
        }

        public int getUnzip_size() {
            return unzip_size;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion_id() {
            return version_id;
        }

        public int getZip_size() {
            return zip_size;
        }

        public int getZip_status() {
            return zip_status;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDownload_status(int download_status) {
            this.download_status = download_status;
        }

        public void setGrade_id(int grade_id) {
            this.grade_id = grade_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPackage_type(int package_type) {
            this.package_type = package_type;
        }

        public void setReal_grade_id(int real_grade_id) {
            this.real_grade_id = real_grade_id;
        }

        public void setSchool_type(int school_type) {
            this.school_type = school_type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public void setUnzip_size(int unzip_size) {
            this.unzip_size = unzip_size;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion_id(int version_id) {
            this.version_id = version_id;
        }

        public void setZip_size(int zip_size) {
            this.zip_size = zip_size;
        }

        public void setZip_status(int zip_status) {
            this.zip_status = zip_status;
        }
    }

    /**
     * Has the same fields and accessors as updateBean but is a separate type. An entry from one
     * list can't go into the other list without copying each field by hand.
     */
    public class insertBean {

        private int id;
        private int version_id;
        private String unit_id;
        private int type;
        private int package_type;
        private String url;
        private int download_status;
        private int school_type;
        private int zip_size;
        private int unzip_size;
        private int zip_status;
        /**
         * Plain text, like resource_update_time on the outer class; nothing here parses it.
         */
        private String create_time;
        private int grade_id;
        private int real_grade_id;

        public String getCreate_time() {
            return create_time;
        }

        public int getDownload_status() {
            return download_status;
        }

        public int getGrade_id() {
            return grade_id;
        }

        public int getId() {
            return id;
        }

        public int getPackage_type() {
            return package_type;
        }

        public int getReal_grade_id() {
            return real_grade_id;
        }

        public int getSchool_type() {
            return school_type;
        }

        public int getType() {
            return type;
        }

        public String getUnit_id() {
            return unit_id;
        }

        public int getUnzip_size() {
            return unzip_size;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion_id() {
            return version_id;
        }

        public int getZip_size() {
            return zip_size;
        }

        public int getZip_status() {
            return zip_status;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDownload_status(int download_status) {
            this.download_status = download_status;
        }

        public void setGrade_id(int grade_id) {
            this.grade_id = grade_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPackage_type(int package_type) {
            this.package_type = package_type;
        }

        public void setReal_grade_id(int real_grade_id) {
            this.real_grade_id = real_grade_id;
        }

        public void setSchool_type(int school_type) {
            this.school_type = school_type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public void setUnzip_size(int unzip_size) {
            this.unzip_size = unzip_size;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion_id(int version_id) {
            this.version_id = version_id;
        }

        public void setZip_size(int zip_size) {
            this.zip_size = zip_size;
        }

        public void setZip_status(int zip_status) {
            this.zip_status = zip_status;
        }
    }
}
