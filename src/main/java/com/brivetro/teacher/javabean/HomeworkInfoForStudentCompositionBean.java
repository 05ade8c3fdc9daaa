/*
 * Maps a JSON response through Gson keys into a tree: the top level carries updateTime, _ip,
 * _server and a data object; data holds one class_num summary of three counts and a class_list
 * array; each class entry holds its own counts and a stu_list array of per-student records.
 * Reading goes top down, getData().getClassList().get(i).getStuList(), and each level can be null
 * when its key is missing, so each step needs a null check. Accessors only store and return
 * references.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>
 * Description:作文详细信息
 */

public class HomeworkInfoForStudentCompositionBean {

    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("data")
    private Data data;
    /**
     * The underscored keys _ip and _server land in fields named ip and server, read with getIp and
     * getServer.
     */
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Static nested classes at every level let Gson create Data, ClassNum, ClassList and StuList
     * objects without any enclosing instance.
     */
    public static class Data {

        /**
         * class_num is a single object, not an array, giving totals at the Data level next to the
         * per-class list.
         */
        @SerializedName("class_num")
        private ClassNum classNum;
        @SerializedName("class_list")
        private List<ClassList> classList;

        public ClassNum getClassNum() {
            return classNum;
        }

        public void setClassNum(ClassNum classNum) {
            this.classNum = classNum;
        }

        public List<ClassList> getClassList() {
            return classList;
        }

        public void setClassList(List<ClassList> classList) {
            this.classList = classList;
        }

        /**
         * Counts use boxed Integer, so a missing class_count, all_num or pigai_num key reads back
         * as null, and unboxing it into an int throws a NullPointerException.
         */
        public static class ClassNum {
            @SerializedName("class_count")
            private Integer classCount;
            @SerializedName("all_num")
            private Integer allNum;
            @SerializedName("pigai_num")
            private Integer pigaiNum;

            public Integer getClassCount() {
                return classCount;
            }

            public void setClassCount(Integer classCount) {
                this.classCount = classCount;
            }

            public Integer getAllNum() {
                return allNum;
            }

            public void setAllNum(Integer allNum) {
                this.allNum = allNum;
            }

            public Integer getPigaiNum() {
                return pigaiNum;
            }

            public void setPigaiNum(Integer pigaiNum) {
                this.pigaiNum = pigaiNum;
            }
        }

        public static class ClassList {
            /**
             * id, name, stu_num and status arrive as Strings, while stu_num_pigai and stu_num_all
             * are Integers; stu_num and stu_num_all are separate keys and nothing here ties one to
             * the other.
             */
            @SerializedName("id")
            private String id;
            @SerializedName("name")
            private String name;
            @SerializedName("stu_num")
            private String stuNum;
            @SerializedName("status")
            private String status;

            @SerializedName("stu_num_pigai")
            private Integer stuNumPigai;

            @SerializedName("stu_num_all")
            private Integer stuNumAll;
            /**
             * homework_count is text, unlike the Integer counts beside it, so compare or add it
             * only after parsing.
             */
            @SerializedName("homework_count")
            private String homeworkCount;
            /**
             * Null when stu_list is absent and empty for an empty array; each element becomes one
             * StuList.
             */
            @SerializedName("stu_list")
            private List<StuList> stuList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getStuNum() {
                return stuNum;
            }

            public void setStuNum(String stuNum) {
                this.stuNum = stuNum;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public Integer getStuNumPigai() {
                return stuNumPigai;
            }

            public void setStuNumPigai(Integer stuNumPigai) {
                this.stuNumPigai = stuNumPigai;
            }

            public Integer getStuNumAll() {
                return stuNumAll;
            }

            public void setStuNumAll(Integer stuNumAll) {
                this.stuNumAll = stuNumAll;
            }

            public String getHomeworkCount() {
                return homeworkCount;
            }

            public void setHomeworkCount(String homeworkCount) {
                this.homeworkCount = homeworkCount;
            }

            /**
             * Returns the held list itself, so edits made through it change this ClassList.
             */
            public List<StuList> getStuList() {
                return stuList;
            }

            public void setStuList(List<StuList> stuList) {
                this.stuList = stuList;
            }

            /**
             * Mixes String and Integer: score is text while pigai_score is an Integer, so the two
             * need different handling before comparison; class_id is held per student, apart from
             * the enclosing ClassList id.
             */
            public static class StuList {
                @SerializedName("stu_name")
                private String stuName;
                @SerializedName("user_id")
                private String userId;
                @SerializedName("score")
                private String score;
                /**
                 * is_pigai and is_submit are Integers, not booleans; a test like getIsSubmit() ==
                 * 1 unboxes and throws when the key was missing, so check for null first or
                 * compare with Integer.valueOf(1).equals(...).
                 */
                @SerializedName("is_pigai")
                private Integer isPigai;
                @SerializedName("pigai_score")
                private Integer pigaiScore;
                @SerializedName("is_submit")
                private Integer isSubmit;
                @SerializedName("class_id")
                private String classId;

                public String getStuName() {
                    return stuName;
                }

                public void setStuName(String stuName) {
                    this.stuName = stuName;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public Integer getIsPigai() {
                    return isPigai;
                }

                public void setIsPigai(Integer isPigai) {
                    this.isPigai = isPigai;
                }

                public Integer getPigaiScore() {
                    return pigaiScore;
                }

                public void setPigaiScore(Integer pigaiScore) {
                    this.pigaiScore = pigaiScore;
                }

                public Integer getIsSubmit() {
                    return isSubmit;
                }

                public void setIsSubmit(Integer isSubmit) {
                    this.isSubmit = isSubmit;
                }

                /**
                 * Nothing here checks that this class id matches the id of the ClassList holding
                 * the student; the two are set independently.
                 */
                public String getClassId() {
                    return classId;
                }

                public void setClassId(String classId) {
                    this.classId = classId;
                }
            }
        }
    }
}
