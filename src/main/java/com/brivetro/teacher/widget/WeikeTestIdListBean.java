/*
 * Holds a second list response with the same envelope shape as WeikeListBean (updateTime, _ip,
 * _server, data) but a different record type, whose seven fields carry ids and type codes.
 * Accessors only store and return fields, with no checks or copies.
 */
package com.brivetro.teacher.widget;

import java.util.List;

public class WeikeTestIdListBean {
    private String updateTime;
    private String _ip;
    private String _server;
    /**
     * Null until setData runs; setData keeps the given list reference, not a copy.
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
     * A separate class from WeikeListBean.DataBean despite the same simple name, so code using
     * both must qualify them; here type is an int, while the other record holds type as a String.
     */
    public static class DataBean {
        private String knowledge_id;
        /**
         * level and type read 0 when never set, so a 0 cannot be told apart from a missing value.
         */
        private int level;
        private String main_type;
        private String sub_type;
        private String test_id;
        private int type;
        private String unit_id;

        public String getKnowledge_id() {
            return knowledge_id;
        }

        public int getLevel() {
            return level;
        }

        public String getMain_type() {
            return main_type;
        }

        public String getSub_type() {
            return sub_type;
        }

        public String getTest_id() {
            return test_id;
        }

        public int getType() {
            return type;
        }

        public String getUnit_id() {
            return unit_id;
        }

        public void setKnowledge_id(String knowledge_id) {
            this.knowledge_id = knowledge_id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMain_type(String main_type) {
            this.main_type = main_type;
        }

        public void setSub_type(String sub_type) {
            this.sub_type = sub_type;
        }

        public void setTest_id(String test_id) {
            this.test_id = test_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }
    }
}
