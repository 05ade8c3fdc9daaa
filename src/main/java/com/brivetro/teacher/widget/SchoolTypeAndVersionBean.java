/*
 * Holds a school type table, a list of books and two address strings. The outer class and both
 * nested classes implement Serializable, so Java serialization can write the whole tree.
 */
package com.brivetro.teacher.widget;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SchoolTypeAndVersionBean implements Serializable{

    /**
     * A single object, not a list; its three fields are filled from the keys 1, 2 and 3.
     */
    private schoolTypesBean school_types;
    private String _ip;
    private String _server;
    private List<BooksBean> books;

    public List<BooksBean> getBooks() {
        return books;
    }

    public schoolTypesBean getSchool_types() {
        return school_types;
    }

    public String get_ip() {
        return _ip;
    }

    public String get_server() {
        return _server;
    }

    public void setBooks(List<BooksBean> books) {
        this.books = books;
    }

    public void setSchool_types(schoolTypesBean school_types) {
        this.school_types = school_types;
    }

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    /**
     * Non-static inner class. Serializing an instance also writes the enclosing
     * SchoolTypeAndVersionBean it refers to, which works only because the outer class is
     * Serializable too.
     */
    public class schoolTypesBean  implements Serializable{
        /**
         * Gson reads and writes this field under the JSON key 1 instead of the field name; the
         * keys 2 and 3 below map the same way.
         */
        @SerializedName("1")
        private String xiao;
        @SerializedName("2")
        private String chu;
        @SerializedName("3")
        private String gao;

        public String getChu() {
            return chu;
        }

        public String getGao() {
            return gao;
        }

        public String getXiao() {
            return xiao;
        }

        public void setChu(String chu) {
            this.chu = chu;
        }

        public void setGao(String gao) {
            this.gao = gao;
        }

        public void setXiao(String xiao) {
            this.xiao = xiao;
        }
    }

    /**
     * Keeps every value as a string, including version_id and school_type. As an inner class it
     * has the same serialization tie to its outer instance as schoolTypesBean.
     */
    public class BooksBean implements Serializable{

        private String version_id;
        private String school_type;
        private String press;
        private String name;
        private String img_url;

        public String getImg_url() {
            return img_url;
        }

        public String getName() {
            return name;
        }

        public String getPress() {
            return press;
        }

        public String getSchool_type() {
            return school_type;
        }

        public String getVersion_id() {
            return version_id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPress(String press) {
            this.press = press;
        }

        public void setSchool_type(String school_type) {
            this.school_type = school_type;
        }

        public void setVersion_id(String version_id) {
            this.version_id = version_id;
        }
    }
}
