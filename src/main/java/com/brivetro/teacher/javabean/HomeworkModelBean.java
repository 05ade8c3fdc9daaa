/*
 * Holds a config object plus updateTime, _ip and _server strings. Config carries two int settings
 * and a list of lists of DataBean entries, each with an int hometype, a summary and a title.
 * Accessors only store and return references, so missing parts stay null and missing ints stay 0.
 */
package com.brivetro.teacher.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 作业模板
 */

public class HomeworkModelBean {

    private ConfigBean config;
    private String updateTime;
    private String _ip;
    private String _server;

    public ConfigBean getConfig() {
        return config;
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

    public void setConfig(ConfigBean config) {
        this.config = config;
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

    public static class ConfigBean {

        private int outline;
        private int holiday;
        /**
         * Two-level list: reach an entry with getData().get(row).get(col). Either level can be
         * null or empty, and nothing requires the inner lists to share a length.
         */
        private List<List<DataBean>> data;

        public int getOutline() {
            return outline;
        }

        public int getHoliday() {
            return holiday;
        }

        public List<List<DataBean>> getData() {
            return data;
        }

        public void setOutline(int outline) {
            this.outline = outline;
        }

        public void setHoliday(int holiday) {
            this.holiday = holiday;
        }

        public void setData(List<List<DataBean>> data) {
            this.data = data;
        }

        /**
         * Only this nested class implements Serializable, so a DataBean can be written with Java
         * serialization on its own, while ConfigBean and the outer bean cannot.
         */
        public static class DataBean implements Serializable{

            private int hometype;
            private String summary;
            private String title;

            public int getHometype() {
                return hometype;
            }

            public String getSummary() {
                return summary;
            }

            public String getTitle() {
                return title;
            }

            public void setHometype(int hometype) {
                this.hometype = hometype;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
