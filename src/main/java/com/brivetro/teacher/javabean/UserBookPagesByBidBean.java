/*
 * Maps a JSON response into server, ip and updateTime strings plus one Data object, which pairs a
 * single Book with a list of UserBookPage entries. Gson's @SerializedName ties each field to its
 * wire key, such as pen_book_id to penBookId, and a missing key leaves its field null. Every class
 * here implements Serializable, so the whole tree can go through Java object serialization. Each
 * level overrides toString, and the outer one pulls in the inner ones, so one call prints the full
 * tree.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserBookPagesByBidBean implements Serializable {


    @SerializedName("_server")
    private String server;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * A single object rather than a list; null when data is absent, so check it before calling
     * getBook or getUserBookPages.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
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

    public void setData(Data data) {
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
        // data is appended through its own toString, so the output nests as Data{book=Book{…},
        // userBookPages=[UserBookPage{…}, …]}; a null data prints just data=null.
        return "UserBookPagesByBidBean{" +
                "server='" + server + '\'' +
                ", ip='" + ip + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Must implement Serializable itself because the outer class holds it in a field; serializing
     * the outer object with a non-serializable Data would throw NotSerializableException.
     */
    public static class Data implements Serializable {

        @SerializedName("book")
        private Book book;
        /**
         * An empty JSON array yields an empty list and a missing key yields null; elements keep
         * the order of the JSON array.
         */
        @SerializedName("userBookPages")
        private List<UserBookPage> userBookPages;

        public Book getBook() {
            return book;
        }

        public List<UserBookPage> getUserBookPages() {
            return userBookPages;
        }

        public void setBook(Book book) {
            this.book = book;
        }

        public void setUserBookPages(List<UserBookPage> userBookPages) {
            this.userBookPages = userBookPages;
        }

        @Override
        public String toString() {
            // userBookPages prints through List.toString, which wraps the pages in brackets and
            // calls each page's toString, so two pages print as [UserBookPage{…},
            // UserBookPage{…}].
            return "Data{" +
                    "book=" + book +
                    ", userBookPages=" + userBookPages +
                    '}';
        }

        /**
         * Serializable for the same reason as Data, since Data holds it in a field.
         */
        public static class Book implements Serializable {

            /**
             * Every Book field, ids included, is a String, so ids compare with equals and sort as
             * text, where "10" comes before "9".
             */
            @SerializedName("id")
            private String id;
            @SerializedName("user_id")
            private String userId;
            @SerializedName("name")
            private String name;
            @SerializedName("book_id")
            private String bookId;
            @SerializedName("create_time")
            private String createTime;
            @SerializedName("update_time")
            private String updateTime;
            @SerializedName("status")
            private String status;

            public String getBookId() {
                return bookId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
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

            public void setBookId(String bookId) {
                this.bookId = bookId;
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

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            @Override
            public String toString() {
                // Each field is quoted, so a null name prints as name='null' rather than being
                // left out.
                return "Book{" +
                        "id='" + id + '\'' +
                        ", userId='" + userId + '\'' +
                        ", name='" + name + '\'' +
                        ", bookId='" + bookId + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", updateTime='" + updateTime + '\'' +
                        ", status='" + status + '\'' +
                        '}';
            }
        }


        /**
         * The list elements must be Serializable too, or serializing Data fails as soon as it
         * reaches a page.
         */
        public static class UserBookPage implements Serializable {

            @SerializedName("id")
            private String id;
            /**
             * Held as a String beside Book's own bookId and id; nothing here links a page to its
             * Book beyond both sitting in the same Data.
             */
            @SerializedName("pen_book_id")
            private String penBookId;
            @SerializedName("address")
            private String address;
            /**
             * dot_width, dot_height, css_width and css_height are all Strings, so callers must
             * parse them before any size arithmetic; Integer.parseInt("1200") gives 1200, and a
             * non-numeric value throws NumberFormatException.
             */
            @SerializedName("dot_width")
            private String dotWidth;
            @SerializedName("dot_height")
            private String dotHeight;
            @SerializedName("css_width")
            private String cssWidth;
            @SerializedName("css_height")
            private String cssHeight;
            @SerializedName("page")
            private String page;
            @SerializedName("img")
            private String img;
            /**
             * Here config is a plain String, unlike the Config object in UnitPaperListBean, so any
             * structure inside it is left for the caller to parse.
             */
            @SerializedName("config")
            private String config;
            /**
             * upbpId, type, isCollect and cdId are nullable Integers, so an absent key stays null
             * instead of 0; unboxing one into an int without a check throws NullPointerException.
             */
            @SerializedName("upbp_id")
            private Integer upbpId;
            @SerializedName("img_name")
            private String imgName;
            @SerializedName("file_name")
            private String fileName;
            @SerializedName("type")
            private Integer type;
            /**
             * Compare isCollect with equals or intValue, since == between two Integer objects
             * checks identity and is only dependable inside the cached range of -128 to 127.
             */
            @SerializedName("is_collect")
            private Integer isCollect;
            @SerializedName("cd_id")
            private Integer cdId;

            public String getAddress() {
                return address;
            }

            public Integer getCdId() {
                return cdId;
            }

            public String getConfig() {
                return config;
            }

            public String getCssHeight() {
                return cssHeight;
            }

            public String getCssWidth() {
                return cssWidth;
            }

            public String getDotHeight() {
                return dotHeight;
            }

            public String getDotWidth() {
                return dotWidth;
            }

            public String getFileName() {
                return fileName;
            }

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getImgName() {
                return imgName;
            }

            public Integer getIsCollect() {
                return isCollect;
            }

            public String getPage() {
                return page;
            }

            public String getPenBookId() {
                return penBookId;
            }

            public Integer getType() {
                return type;
            }

            public Integer getUpbpId() {
                return upbpId;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setCdId(Integer cdId) {
                this.cdId = cdId;
            }

            public void setConfig(String config) {
                this.config = config;
            }

            public void setCssHeight(String cssHeight) {
                this.cssHeight = cssHeight;
            }

            public void setCssWidth(String cssWidth) {
                this.cssWidth = cssWidth;
            }

            public void setDotHeight(String dotHeight) {
                this.dotHeight = dotHeight;
            }

            public void setDotWidth(String dotWidth) {
                this.dotWidth = dotWidth;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setImgName(String imgName) {
                this.imgName = imgName;
            }

            public void setIsCollect(Integer isCollect) {
                this.isCollect = isCollect;
            }

            public void setPage(String page) {
                this.page = page;
            }

            public void setPenBookId(String penBookId) {
                this.penBookId = penBookId;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public void setUpbpId(Integer upbpId) {
                this.upbpId = upbpId;
            }

            @Override
            public String toString() {
                // Strings print in quotes and the four Integer fields without them, so a page with
                // upbpId 7 and a null cdId prints upbpId=7 and cdId=null.
                return "UserBookPage{" +
                        "id='" + id + '\'' +
                        ", penBookId='" + penBookId + '\'' +
                        ", address='" + address + '\'' +
                        ", dotWidth='" + dotWidth + '\'' +
                        ", dotHeight='" + dotHeight + '\'' +
                        ", cssWidth='" + cssWidth + '\'' +
                        ", cssHeight='" + cssHeight + '\'' +
                        ", page='" + page + '\'' +
                        ", img='" + img + '\'' +
                        ", config='" + config + '\'' +
                        ", upbpId=" + upbpId +
                        ", imgName='" + imgName + '\'' +
                        ", fileName='" + fileName + '\'' +
                        ", type=" + type +
                        ", isCollect=" + isCollect +
                        ", cdId=" + cdId +
                        '}';
            }
        }
    }
}
