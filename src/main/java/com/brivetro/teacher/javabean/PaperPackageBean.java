/*
 * Holds a Gson-parsed list of paper packages grouped by grade: top-level metadata, an is_unit
 * flag, and package_data entries that each pair an Integer grade_id with a package_list of
 * PackageList items. All three classes implement Serializable, so a parsed tree can be serialized
 * as a whole. toString cascades through the nested lists for logging. Gson fills the fields by
 * reflection from the @SerializedName keys, and absent keys leave them null.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from each
 * class's shape. A field change then makes earlier serialized copies unreadable, failing with
 * InvalidClassException.
 */
public class PaperPackageBean implements Serializable{

    @SerializedName("_server")
    private String server;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * An Integer flag, null when the key is absent. Compare it with equals on a constant, since
     * unboxing null into an int throws NullPointerException.
     */
    @SerializedName("is_unit")
    private Integer isUnit;
    /**
     * One PackageData per element of the package_data array, in array order; null rather than
     * empty when the key is missing.
     */
    @SerializedName("package_data")
    private List<PackageData> packageData;

    public String getServer() {
        return server;
    }

    public String getIp() {
        return ip;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Integer getIsUnit() {
        return isUnit;
    }

    public List<PackageData> getPackageData() {
        return packageData;
    }

    /**
     * Setters only overwrite fields. Gson bypasses them while parsing, so code added here would
     * not run for parsed objects.
     */
    public void setServer(String server) {
        this.server = server;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setIsUnit(Integer isUnit) {
        this.isUnit = isUnit;
    }

    public void setPackageData(List<PackageData> packageData) {
        this.packageData = packageData;
    }

    @Override
    public String toString() {
        // isUnit and packageData are printed without quotes because they are not Strings. The list
        // prints each PackageData, which in turn prints its PackageList items, so the whole tree
        // appears in one string.
        return "PaperPackageBean{" +
                "server='" + server + '\'' +
                ", ip='" + ip + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", isUnit=" + isUnit +
                ", packageData=" + packageData +
                '}';
    }

    public static class PackageData implements Serializable{

        /**
         * An Integer here, while PackageList.gradeId is a String. For a grade of 7,
         * getGradeId().equals("7") is false, but String.valueOf(getGradeId()).equals("7") is true,
         * so convert one side before matching them.
         */
        @SerializedName("grade_id")
        private Integer gradeId;
        @SerializedName("package_list")
        private List<PackageList> packageList;

        public Integer getGradeId() {
            return gradeId;
        }

        public List<PackageList> getPackageList() {
            return packageList;
        }

        public void setGradeId(Integer gradeId) {
            this.gradeId = gradeId;
        }

        public void setPackageList(List<PackageList> packageList) {
            this.packageList = packageList;
        }

        @Override
        public String toString() {
            return "PackageData{" +
                    "gradeId=" + gradeId +
                    ", packageList=" + packageList +
                    '}';
        }

        /**
         * One package within a grade group. Every field is a String, so counts and orders must be
         * parsed before arithmetic or numeric sorting.
         */
        public static class PackageList implements Serializable{

            @SerializedName("id")
            private String id;
            @SerializedName("name")
            private String name;
            @SerializedName("type")
            private String type;
            /**
             * Sorting on this text orders lexically: "10" comes before "2".
             */
            @SerializedName("package_order")
            private String packageOrder;
            /**
             * paperNum and newNum are text. "12" + "3" concatenates to "123", while parsing each
             * first gives 15.
             */
            @SerializedName("paper_num")
            private String paperNum;
            @SerializedName("new_num")
            private String newNum;
            @SerializedName("school_type")
            private String schoolType;
            @SerializedName("version_id")
            private String versionId;
            @SerializedName("grade_id")
            private String gradeId;
            @SerializedName("unit_id")
            private String unitId;
            @SerializedName("bshow")
            private String bshow;
            @SerializedName("application")
            private String application;
            @SerializedName("kind")
            private String kind;
            /**
             * These two flags are Strings, not booleans. Test them with equals on the expected
             * text, and note that a null value matches nothing.
             */
            @SerializedName("is_new_package")
            private String isNewPackage;
            @SerializedName("is_famous_teacher")
            private String isFamousTeacher;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getPackageOrder() {
                return packageOrder;
            }

            public String getPaperNum() {
                return paperNum;
            }

            public String getNewNum() {
                return newNum;
            }

            public String getSchoolType() {
                return schoolType;
            }

            public String getVersionId() {
                return versionId;
            }

            public String getGradeId() {
                return gradeId;
            }

            public String getUnitId() {
                return unitId;
            }

            public String getBshow() {
                return bshow;
            }

            public String getApplication() {
                return application;
            }

            public String getKind() {
                return kind;
            }

            public String getIsNewPackage() {
                return isNewPackage;
            }

            public String getIsFamousTeacher() {
                return isFamousTeacher;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setPackageOrder(String packageOrder) {
                this.packageOrder = packageOrder;
            }

            public void setPaperNum(String paperNum) {
                this.paperNum = paperNum;
            }

            public void setNewNum(String newNum) {
                this.newNum = newNum;
            }

            public void setSchoolType(String schoolType) {
                this.schoolType = schoolType;
            }

            public void setVersionId(String versionId) {
                this.versionId = versionId;
            }

            public void setGradeId(String gradeId) {
                this.gradeId = gradeId;
            }

            public void setUnitId(String unitId) {
                this.unitId = unitId;
            }

            public void setBshow(String bshow) {
                this.bshow = bshow;
            }

            public void setApplication(String application) {
                this.application = application;
            }

            public void setKind(String kind) {
                this.kind = kind;
            }

            public void setIsNewPackage(String isNewPackage) {
                this.isNewPackage = isNewPackage;
            }

            public void setIsFamousTeacher(String isFamousTeacher) {
                this.isFamousTeacher = isFamousTeacher;
            }

            @Override
            public String toString() {
                // Every field is quoted, since all of them are Strings, and a null field prints as
                // 'null' inside the quotes.
                return "PackageList{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        ", type='" + type + '\'' +
                        ", packageOrder='" + packageOrder + '\'' +
                        ", paperNum='" + paperNum + '\'' +
                        ", newNum='" + newNum + '\'' +
                        ", schoolType='" + schoolType + '\'' +
                        ", versionId='" + versionId + '\'' +
                        ", gradeId='" + gradeId + '\'' +
                        ", unitId='" + unitId + '\'' +
                        ", bshow='" + bshow + '\'' +
                        ", application='" + application + '\'' +
                        ", kind='" + kind + '\'' +
                        ", isNewPackage='" + isNewPackage + '\'' +
                        ", isFamousTeacher='" + isFamousTeacher + '\'' +
                        '}';
            }
        }
    }
}
