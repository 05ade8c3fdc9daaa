/*
 * Gson data model for a JSON response that carries an envelope of server, ip and update time, plus
 * a data block. The data block holds one collect record and a list of detail records. Gson fills
 * every annotated field from the snake_case key named in its @SerializedName. Any key absent from
 * the response leaves its field null. The one exception is DetailsBean's isCheck flag, which has
 * no annotation, starts false and is meant to be changed only through setCheck. The toString
 * methods nest, so printing the outer bean prints every collect and detail record inside it.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserCollectDetainInfoBean {

    /**
     * The JSON key starts with an underscore and differs from the field name, so the annotation is
     * what binds it. Without it Gson would look for a key named "server".
     */
    @SerializedName("_server")
    private String server;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * Holds the entire payload. It stays null when the response has no "data" key, so callers must
     * check it before calling getCollect or getDetails, or they will hit a NullPointerException.
     */
    @SerializedName("data")
    private DataBean data;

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

    /**
     * Groups the single collect record with the detail records under it. Neither part is checked
     * against the other here: a detail's collectId is never compared with the collect's id.
     */
    public static class DataBean {
        @SerializedName("collect")
        private CollectBean collect;
        @SerializedName("details")
        private List<DetailsBean> details;

        public CollectBean getCollect() {
            return collect;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setCollect(CollectBean collect) {
            this.collect = collect;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        /**
         * String concatenation calls collect.toString() and the list's toString(), which in turn
         * prints each DetailsBean. A missing part prints as the bare word null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "collect=" + collect +
                    ", details=" + details +
                    '}';
        }

        /**
         * Every value, including ids, counts and status, is kept as a String exactly as Gson read
         * it. Callers that need numbers must parse them and handle null or non-numeric text
         * themselves.
         */
        public static class CollectBean {
            @SerializedName("id")
            private String id;
            @SerializedName("name")
            private String name;
            @SerializedName("create_time")
            private String createTime;
            @SerializedName("update_time")
            private String updateTime;
            @SerializedName("status")
            private String status;
            @SerializedName("user_id")
            private String userId;
            /**
             * Held as text even when it represents a count. Parsing is needed before any
             * arithmetic, and Integer.parseInt throws NumberFormatException for null or
             * non-numeric values.
             */
            @SerializedName("num")
            private String num;

            public String getCreateTime() {
                return createTime;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNum() {
                return num;
            }

            public String getStatus() {
                return status;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUserId() {
                return userId;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            /**
             * Null String fields print inside quotes as 'null'. For example, id "7" with every
             * other field absent prints as CollectBean{id='7', name='null', createTime='null', and
             * so on up to num='null'}.
             */
            @Override
            public String toString() {
                return "CollectBean{" +
                        "id='" + id + '\'' +
                        ", name='" + name + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", updateTime='" + updateTime + '\'' +
                        ", status='" + status + '\'' +
                        ", userId='" + userId + '\'' +
                        ", num='" + num + '\'' +
                        '}';
            }
        }

        /**
         * One entry of the details list. All fields except isCheck come from the JSON. Image and
         * file names are stored only as names, so nothing here builds a path or URL from them.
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
            @SerializedName("upb_id")
            private String upbId;
            @SerializedName("pen_book_id")
            private String penBookId;
            @SerializedName("page_address")
            private String pageAddress;
            @SerializedName("page")
            private String page;
            @SerializedName("file_name")
            private String fileName;
            @SerializedName("img_name")
            private String imgName;
            @SerializedName("bg_img_name")
            private String bgImgName;
            @SerializedName("book_name")
            private String bookName;
            private boolean isCheck=false;

            public String getBgImgName() {
                return bgImgName;
            }

            public String getBookId() {
                return bookId;
            }

            public String getBookName() {
                return bookName;
            }

            public String getCollectId() {
                return collectId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getFileName() {
                return fileName;
            }

            public String getId() {
                return id;
            }

            public String getImgName() {
                return imgName;
            }

            public String getPage() {
                return page;
            }

            public String getPageAddress() {
                return pageAddress;
            }

            public String getPageId() {
                return pageId;
            }

            public String getPenBookId() {
                return penBookId;
            }

            public String getStatus() {
                return status;
            }

            public String getUpbId() {
                return upbId;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setBgImgName(String bgImgName) {
                this.bgImgName = bgImgName;
            }

            public void setBookId(String bookId) {
                this.bookId = bookId;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            /**
             * The parameter is named check, so the bare name isCheck here can only mean the field,
             * and no this. prefix is needed.
             */
            public void setCheck(boolean check) {
                isCheck = check;
            }

            public void setCollectId(String collectId) {
                this.collectId = collectId;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImgName(String imgName) {
                this.imgName = imgName;
            }

            public void setPage(String page) {
                this.page = page;
            }

            public void setPageAddress(String pageAddress) {
                this.pageAddress = pageAddress;
            }

            public void setPageId(String pageId) {
                this.pageId = pageId;
            }

            public void setPenBookId(String penBookId) {
                this.penBookId = penBookId;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUpbId(String upbId) {
                this.upbId = upbId;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * isCheck is printed without quotes because it is a boolean. A record built by Gson
             * and never touched through setCheck ends with isCheck=false.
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
                        ", isCheck=" + isCheck +
                        '}';
            }
        }
    }

    /**
     * The result ends with data=, followed by DataBean's own nested output, or null when there is
     * no payload.
     */
    @Override
    public String toString() {
        return "UserCollectDetainInfoBean{" +
                "server='" + server + '\'' +
                ", ip='" + ip + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", data=" + data +
                '}';
    }
}
