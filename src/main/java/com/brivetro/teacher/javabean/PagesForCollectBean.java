/*
 * Holds a JSON reply about collected pages: the data object gives a collect_num count and a
 * details list with one entry per page record. Gson fills the fields through the @SerializedName
 * keys, and the root adds the reply metadata keys _ip, _server and updateTime. Each level's
 * toString prints its own fields and then the level below, so printing the root shows the full
 * tree. No class here computes anything; they store, return and print what the parse produced.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagesForCollectBean {
    @SerializedName("data")
    private DataBean data;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;
    /**
     * The root reads the key updateTime, while DetailsBean reads update_time into a field with the
     * same Java name. The two keys differ and are not linked.
     */
    @SerializedName("updateTime")
    private String updateTime;

    public DataBean getData() {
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

    public void setData(DataBean data) {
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

    @Override
    public String toString() {
        return "PagesForCollectBean{" +
                "server='" + server + '\'' +
                ", ip='" + ip + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * Taken from the reply as given, not counted from details. A reply with collect_num 3 and
         * two details entries parses without error, and a missing key leaves null, which throws
         * NullPointerException if unboxed.
         */
        @SerializedName("collect_num")
        private Integer collectNum;
        /**
         * Null when the key is missing, and an empty list when the array is empty.
         */
        @SerializedName("details")
        private List<DetailsBean> details;

        public Integer getCollectNum() {
            return collectNum;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setCollectNum(Integer collectNum) {
            this.collectNum = collectNum;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        @Override
        public String toString() {
            // Prints details through each DetailsBean.toString, so the output grows with the
            // number of page records.
            return "DataBean{" +
                    "collectNum=" + collectNum +
                    ", details=" + details +
                    '}';
        }

        /**
         * One collected page record. Every field is a String, including the ids and the page
         * number, so a JSON number such as 12 arrives as "12". Ordering by page then compares text
         * unless it is parsed first, and "12" sorts before "9".
         */
        public static class DetailsBean {

            @SerializedName("id")
            private String id;
            @SerializedName("collect_id")
            private String collectId;
            @SerializedName("page_id")
            private String pageId;
            @SerializedName("book_id")
            private String bookId;
            @SerializedName("create_time")
            private String createTime;
            @SerializedName("update_time")
            private String updateTime;
            @SerializedName("status")
            private String status;
            /**
             * upb_id and pen_book_id are stored beside book_id as separate strings; this class
             * does not relate them to each other.
             */
            @SerializedName("upb_id")
            private String upbId;
            @SerializedName("pen_book_id")
            private String penBookId;
            @SerializedName("page_address")
            private String pageAddress;
            @SerializedName("page")
            private String page;
            /**
             * file_name, img_name and bg_img_name are three separate keys kept as plain names;
             * nothing here builds a path or url from them.
             */
            @SerializedName("file_name")
            private String fileName;
            @SerializedName("img_name")
            private String imgName;
            @SerializedName("bg_img_name")
            private String bgImgName;
            @SerializedName("book_name")
            private String bookName;

            public String getId() {
                return id;
            }

            public String getCollectId() {
                return collectId;
            }

            public String getPageId() {
                return pageId;
            }

            public String getBookId() {
                return bookId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getStatus() {
                return status;
            }

            public String getUpbId() {
                return upbId;
            }

            public String getPenBookId() {
                return penBookId;
            }

            public String getPageAddress() {
                return pageAddress;
            }

            public String getPage() {
                return page;
            }

            public String getFileName() {
                return fileName;
            }

            public String getImgName() {
                return imgName;
            }

            public String getBgImgName() {
                return bgImgName;
            }

            public String getBookName() {
                return bookName;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCollectId(String collectId) {
                this.collectId = collectId;
            }

            public void setPageId(String pageId) {
                this.pageId = pageId;
            }

            public void setBookId(String bookId) {
                this.bookId = bookId;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUpbId(String upbId) {
                this.upbId = upbId;
            }

            public void setPenBookId(String penBookId) {
                this.penBookId = penBookId;
            }

            public void setPageAddress(String pageAddress) {
                this.pageAddress = pageAddress;
            }

            public void setPage(String page) {
                this.page = page;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public void setImgName(String imgName) {
                this.imgName = imgName;
            }

            public void setBgImgName(String bgImgName) {
                this.bgImgName = bgImgName;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            /**
             * Quotes every value, so a null field prints as 'null' and cannot be told apart from
             * the text null in logs.
             */
            @Override
            public String toString() {
                return "DetailsBean{" +
                        "id='" + id + '\'' +
                        ", collectId='" + collectId + '\'' +
                        ", pageId='" + pageId + '\'' +
                        ", bookId='" + bookId + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", updateTime='" + updateTime + '\'' +
                        ", status='" + status + '\'' +
                        ", upbId='" + upbId + '\'' +
                        ", penBookId='" + penBookId + '\'' +
                        ", pageAddress='" + pageAddress + '\'' +
                        ", page='" + page + '\'' +
                        ", fileName='" + fileName + '\'' +
                        ", imgName='" + imgName + '\'' +
                        ", bgImgName='" + bgImgName + '\'' +
                        ", bookName='" + bookName + '\'' +
                        '}';
            }
        }
    }
}
