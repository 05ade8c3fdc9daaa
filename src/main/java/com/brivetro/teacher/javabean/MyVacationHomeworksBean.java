/*
 * Holds the parsed form of a JSON reply whose data array lists homework entries, with Gson filling
 * each field through its @SerializedName key. The outer object carries that list plus the reply
 * metadata keys _ip, _server and updateTime, and each list element becomes one nested Data. Data
 * also has a selected flag next to the server fields, so code can mark entries on the same objects
 * the parse produced. Each method only reads or replaces one field, so no call order is needed.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyVacationHomeworksBean {

    /**
     * Null if the reply has no data key. setData stores the given reference as is, so later
     * changes to that list show through getData.
     */
    @SerializedName("data")
    private List<Data> data;
    /**
     * The leading underscore in _ip and _server exists only in the JSON keys. Renaming the Java
     * fields does not affect parsing, but the annotation strings must stay equal to the server's
     * keys.
     */
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;
    /**
     * Kept as raw text; nothing in this class turns it into a time value.
     */
    @SerializedName("updateTime")
    private String updateTime;

    public List<Data> getData() {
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

    public void setData(List<Data> data) {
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
     * One homework entry. Every server field is a String, including ones that look numeric such as
     * score and num. Gson's string handling also accepts a JSON number for a String field, so 5
     * arrives as "5", and any arithmetic needs an explicit parse by the caller.
     */
    public static class Data {

        @SerializedName("id")
        private String id;
        @SerializedName("book_id")
        private String bookId;
        /**
         * Holds the whole unit_ids value as one string; this class does not split it into separate
         * ids.
         */
        @SerializedName("unit_ids")
        private String unitIds;
        @SerializedName("grade_id")
        private String gradeId;
        @SerializedName("kind")
        private String kind;
        @SerializedName("item")
        private String item;
        @SerializedName("status")
        private String status;
        @SerializedName("title")
        private String title;
        @SerializedName("version_id")
        private String versionId;
        @SerializedName("need_time")
        private String needTime;
        @SerializedName("struct_id")
        private String structId;
        @SerializedName("type")
        private String type;
        @SerializedName("score")
        private String score;
        @SerializedName("num")
        private String num;
        @SerializedName("practice_type")
        private String practiceType;
        @SerializedName("item_order")
        private String itemOrder;
        private boolean isSelected;

        public String getId() {
            return id;
        }

        public String getBookId() {
            return bookId;
        }

        public String getUnitIds() {
            return unitIds;
        }

        public String getGradeId() {
            return gradeId;
        }

        public String getKind() {
            return kind;
        }

        public String getItem() {
            return item;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getVersionId() {
            return versionId;
        }

        public String getNeedTime() {
            return needTime;
        }

        public String getStructId() {
            return structId;
        }

        public String getType() {
            return type;
        }

        public String getScore() {
            return score;
        }

        public String getNum() {
            return num;
        }

        public String getPracticeType() {
            return practiceType;
        }

        public String getItemOrder() {
            return itemOrder;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public void setUnitIds(String unitIds) {
            this.unitIds = unitIds;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }

        public void setNeedTime(String needTime) {
            this.needTime = needTime;
        }

        public void setStructId(String structId) {
            this.structId = structId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setPracticeType(String practiceType) {
            this.practiceType = practiceType;
        }

        public void setItemOrder(String itemOrder) {
            this.itemOrder = itemOrder;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
