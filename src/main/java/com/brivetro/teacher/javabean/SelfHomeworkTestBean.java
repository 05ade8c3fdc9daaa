/*
 * Holds one homework test response as plain data: top-level identifiers and a title, plus a list
 * of TestsParent entries that each carry their own city, province, type, version, test id and
 * title. Gson's @SerializedName annotations bind each field to its JSON key, and the accessors
 * only store and return references. Both classes implement Serializable, as Java serialization
 * requires of each object reachable from the bean.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SelfHomeworkTestBean implements Serializable {
    /**
     * This key and "_server" below differ from their Java names, so only the annotation strings
     * decide the mapping.
     */
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("main_type")
    private String mainType;
    @SerializedName("province_id")
    private String provinceId;
    @SerializedName("test_id")
    private String testId;
    /**
     * The key is camelCase "updateTime" while the others are snake_case; Gson matches the
     * annotation string exactly, including case.
     */
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("version_id")
    private String versionId;
    @SerializedName("title")
    private String title;
    /**
     * The field name testParentList differs from both its key "tests" and its accessors getTests
     * and setTests, so renaming the field is harmless but the annotation must stay "tests". Gson
     * builds an ArrayList here, and a list passed to setTests must be Serializable for the bean to
     * serialize. An absent key leaves this null.
     */
    @SerializedName("tests")
    private List<TestsParent> testParentList;

    public String getCityId() {
        return cityId;
    }

    public String getIp() {
        return ip;
    }

    public String getMainType() {
        return mainType;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getServer() {
        return server;
    }

    public String getTestId() {
        return testId;
    }

    public List<TestsParent> getTests() {
        return testParentList;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setTests(List<TestsParent> testParentList) {
        this.testParentList = testParentList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    /**
     * All six fields are Strings, so a numeric JSON id such as 7 is stored as "7"; nothing links
     * an entry's values to the outer bean's fields of the same names.
     */
    public static class TestsParent implements Serializable {
        @SerializedName("city_id")
        private String cityId;
        @SerializedName("main_type")
        private String mainType;
        @SerializedName("province_id")
        private String provinceId;
        @SerializedName("test_id")
        private String testId;
        @SerializedName("title")
        private String title;
        @SerializedName("version_id")
        private String versionId;

        public String getCityId() {
            return cityId;
        }

        public String getMainType() {
            return mainType;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getTestId() {
            return testId;
        }

        public String getTitle() {
            return title;
        }

        public String getVersionId() {
            return versionId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setMainType(String mainType) {
            this.mainType = mainType;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setTestId(String testId) {
            this.testId = testId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }
    }
}
