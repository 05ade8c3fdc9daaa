/*
 * Carries a list of TestABean entries together with updateTime, _ip and _server strings. TestABean
 * holds main_type, sub_type, test_id, unit_id and an int type. The accessors only read and write
 * fields, so nothing is validated or defaulted beyond Java's own defaults.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class TestListBean {


    /**
     * setTestList keeps the caller's list itself, not a copy, so later edits to that list show
     * through getTestList; the field is null until set.
     */
    private List<TestABean> testList;
    private String updateTime;
    private String _ip;
    private String _server;

    public List<TestABean> getTestList() {
        return testList;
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

    public void setTestList(List<TestABean> testList) {
        this.testList = testList;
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

    public static class TestABean {

        private String main_type;
        private String sub_type;
        private String test_id;
        /**
         * A primitive int, so an unset type reads as 0 and can't be told apart from a real 0,
         * unlike the String fields, which read as null.
         */
        private int type;
        private String unit_id;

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
