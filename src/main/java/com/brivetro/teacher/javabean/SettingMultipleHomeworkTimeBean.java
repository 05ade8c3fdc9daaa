/*
 * Holds a response with an update time and a list of DatasBean date ranges. There are no
 * annotations, so Gson with its default naming would match JSON keys to these field names as
 * spelled, leading underscores included.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class SettingMultipleHomeworkTimeBean {

    private String _ip;
    private String _server;
    private String updateTime;
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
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

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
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

    public static class DatasBean {

        private String end_date;
        /**
         * The int id reads 0 when unset; start_date and end_date are plain Strings with no parsing
         * and no check that the start comes first.
         */
        private int id;
        private String start_date;

        public String getEnd_date() {
            return end_date;
        }

        public int getId() {
            return id;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }
    }
}
