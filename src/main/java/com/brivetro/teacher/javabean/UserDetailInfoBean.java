/*
 * Gson data model for a JSON response that describes one user. It has the same envelope fields as
 * the other beans, plus a user_info object. UserInfo holds the user's ids and the matching display
 * names as separate strings, along with a nested Config object and a list of Sns records. All
 * annotated fields are filled from their snake_case keys. Missing keys leave fields null,
 * including the boxed Integer inside Config. The toString methods chain from the outer bean down
 * through UserInfo into each Sns.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDetailInfoBean {
    /**
     * The leading underscore in "_server" differs from the Java name, which is why the annotation
     * is needed. The same holds for "_ip" below.
     */
    @SerializedName("_server")
    private String server;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * Bound to the "user_info" key. It is null when the response lacks that key, so getUserInfo()
     * results must be null-checked before any field is read.
     */
    @SerializedName("user_info")
    private UserInfo userInfo;

    public String getIp() {
        return ip;
    }

    public String getServer() {
        return server;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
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

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Several ids come paired with a name field, such as pid with pname, cid with cname, zid with
     * zname, sid with sname, czid with czname and gid with gname. Each is stored independently,
     * and no setter keeps a pair in step.
     */
    public static class UserInfo {
        @SerializedName("user_id")
        private String userId;
        @SerializedName("name")
        private String name;
        @SerializedName("username")
        private String username;
        @SerializedName("stu_id")
        private String stuId;
        @SerializedName("status")
        private String status;
        /**
         * Changing pid through setPid leaves pname untouched. Code that edits one half of a pair
         * must set the other half itself.
         */
        @SerializedName("pid")
        private String pid;
        @SerializedName("cid")
        private String cid;
        @SerializedName("zid")
        private String zid;
        @SerializedName("sid")
        private String sid;
        @SerializedName("state")
        private String state;
        @SerializedName("gid")
        private String gid;
        @SerializedName("czid")
        private String czid;
        /**
         * A nested object rather than a string, so Gson expects a JSON object under "config". It
         * stays null when the key is absent.
         */
        @SerializedName("config")
        private Config config;
        @SerializedName("pname")
        private String pname;
        @SerializedName("cname")
        private String cname;
        @SerializedName("zname")
        private String zname;
        @SerializedName("sname")
        private String sname;
        @SerializedName("czname")
        private String czname;
        @SerializedName("gname")
        private String gname;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("book_id")
        private String bookId;
        @SerializedName("version_id")
        private String versionId;
        @SerializedName("grade_id")
        private String gradeId;
        @SerializedName("unit_id")
        private String unitId;
        @SerializedName("version_alias_id")
        private String versionAliasId;
        @SerializedName("vaname")
        private String vaname;
        @SerializedName("version_school_type")
        private String versionSchoolType;
        /**
         * picId and picUrl are stored as received, so neither is derived from the other.
         */
        @SerializedName("pic_id")
        private String picId;
        @SerializedName("pic_url")
        private String picUrl;
        /**
         * Bound to the JSON array "sns". getSns returns this same list object, so changes made
         * through it alter the bean. It is null when the key is absent.
         */
        @SerializedName("sns")
        private List<Sns> sns;

        public String getBookId() {
            return bookId;
        }

        public String getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }

        public Config getConfig() {
            return config;
        }

        public String getCzid() {
            return czid;
        }

        public String getCzname() {
            return czname;
        }

        public String getGid() {
            return gid;
        }

        public String getGname() {
            return gname;
        }

        public String getGradeId() {
            return gradeId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getPicId() {
            return picId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getPid() {
            return pid;
        }

        public String getPname() {
            return pname;
        }

        public String getSid() {
            return sid;
        }

        public String getSname() {
            return sname;
        }

        public List<Sns> getSns() {
            return sns;
        }

        public String getState() {
            return state;
        }

        public String getStatus() {
            return status;
        }

        public String getStuId() {
            return stuId;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getVaname() {
            return vaname;
        }

        public String getVersionAliasId() {
            return versionAliasId;
        }

        public String getVersionId() {
            return versionId;
        }

        public String getVersionSchoolType() {
            return versionSchoolType;
        }

        public String getZid() {
            return zid;
        }

        public String getZname() {
            return zname;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setConfig(Config config) {
            this.config = config;
        }

        public void setCzid(String czid) {
            this.czid = czid;
        }

        public void setCzname(String czname) {
            this.czname = czname;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public void setSns(List<Sns> sns) {
            this.sns = sns;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVaname(String vaname) {
            this.vaname = vaname;
        }

        public void setVersionAliasId(String versionAliasId) {
            this.versionAliasId = versionAliasId;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }

        public void setVersionSchoolType(String versionSchoolType) {
            this.versionSchoolType = versionSchoolType;
        }

        public void setZid(String zid) {
            this.zid = zid;
        }

        public void setZname(String zname) {
            this.zname = zname;
        }

        /**
         * config is printed through Config's inherited Object.toString, because Config does not
         * override it. That gives a class name and hash code rather than its field. sns is printed
         * through the list's toString, which calls Sns.toString on each element, for example
         * [Sns{id='1', ...}].
         */
        @Override
        public String toString() {
            return "UserInfo{" +
                    "userId='" + userId + '\'' +
                    ", name='" + name + '\'' +
                    ", username='" + username + '\'' +
                    ", stuId='" + stuId + '\'' +
                    ", status='" + status + '\'' +
                    ", pid='" + pid + '\'' +
                    ", cid='" + cid + '\'' +
                    ", zid='" + zid + '\'' +
                    ", sid='" + sid + '\'' +
                    ", state='" + state + '\'' +
                    ", gid='" + gid + '\'' +
                    ", czid='" + czid + '\'' +
                    ", config=" + config +
                    ", pname='" + pname + '\'' +
                    ", cname='" + cname + '\'' +
                    ", zname='" + zname + '\'' +
                    ", sname='" + sname + '\'' +
                    ", czname='" + czname + '\'' +
                    ", gname='" + gname + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", bookId='" + bookId + '\'' +
                    ", versionId='" + versionId + '\'' +
                    ", gradeId='" + gradeId + '\'' +
                    ", unitId='" + unitId + '\'' +
                    ", versionAliasId='" + versionAliasId + '\'' +
                    ", vaname='" + vaname + '\'' +
                    ", versionSchoolType='" + versionSchoolType + '\'' +
                    ", picId='" + picId + '\'' +
                    ", picUrl='" + picUrl + '\'' +
                    ", sns=" + sns +
                    '}';
        }

        /**
         * One Sns record. sn, snReverse and snLastFive are three separately delivered strings.
         * Nothing here derives snReverse or snLastFive from sn, so setting sn alone leaves the
         * other two unchanged.
         */
        public static class Sns {
            @SerializedName("id")
            private String id;
            @SerializedName("user_id")
            private String userId;
            @SerializedName("sn")
            private String sn;
            @SerializedName("sn_reverse")
            private String snReverse;
            @SerializedName("sn_last_five")
            private String snLastFive;
            @SerializedName("create_time")
            private String createTime;
            /**
             * Stored as text like createTime. A null value only means the key was absent or null
             * in the JSON.
             */
            @SerializedName("delete_time")
            private String deleteTime;
            @SerializedName("status")
            private String status;

            public String getCreateTime() {
                return createTime;
            }

            public String getDeleteTime() {
                return deleteTime;
            }

            public String getId() {
                return id;
            }

            public String getSn() {
                return sn;
            }

            public String getSnLastFive() {
                return snLastFive;
            }

            public String getSnReverse() {
                return snReverse;
            }

            public String getStatus() {
                return status;
            }

            public String getUserId() {
                return userId;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDeleteTime(String deleteTime) {
                this.deleteTime = deleteTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public void setSnLastFive(String snLastFive) {
                this.snLastFive = snLastFive;
            }

            public void setSnReverse(String snReverse) {
                this.snReverse = snReverse;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            @Override
            public String toString() {
                return "Sns{" +
                        "id='" + id + '\'' +
                        ", userId='" + userId + '\'' +
                        ", sn='" + sn + '\'' +
                        ", snReverse='" + snReverse + '\'' +
                        ", snLastFive='" + snLastFive + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", deleteTime='" + deleteTime + '\'' +
                        ", status='" + status + '\'' +
                        '}';
            }
        }

        /**
         * Holds a single boxed Integer. Its value is null when "strengthened" is missing, which is
         * distinct from 0.
         */
        public static class Config {
            /**
             * Because the type is Integer, assigning getStrengthened() to an int, or comparing it
             * with ==, unboxes it. Unboxing throws NullPointerException when the key was absent,
             * so check for null first.
             */
            @SerializedName("strengthened")
            private Integer strengthened;

            public Integer getStrengthened() {
                return strengthened;
            }

            public void setStrengthened(Integer strengthened) {
                this.strengthened = strengthened;
            }
        }
    }

    /**
     * The output ends with userInfo=, followed by UserInfo's nested text, or null when no
     * user_info object was present.
     */
    @Override
    public String toString() {
        return "UserDetailInfoBean{" +
                "server='" + server + '\'' +
                ", ip='" + ip + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
