/*
 * Models a three-level tree of plain data. The outer class holds an update time, the strings _ip
 * and _server, and a list of StudyDetailsBean entries; each entry holds per-item attributes and
 * its own list of StulistBean name and count pairs. No method computes anything: each getter
 * returns the stored reference and each setter replaces it. A list passed in is therefore the same
 * object later returned, and changes to it show through both.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class MicroAnalyzeData {

    /**
     * Field names such as _ip and file_id keep their underscores. Any mapper that binds by field
     * name, as Gson does when no annotation is present, needs these names unchanged.
     */
    private String updateTime;
    private String _ip;
    private String _server;
    /**
     * studyDetails stays null until it is set, so callers iterating it need a null check.
     */
    private List<StudyDetailsBean> studyDetails;

    public List<StudyDetailsBean> getStudyDetails() {
        return studyDetails;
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

    public void setStudyDetails(List<StudyDetailsBean> studyDetails) {
        this.studyDetails = studyDetails;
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

    /**
     * This is a static nested class, so an instance needs no outer MicroAnalyzeData and can be
     * created on its own.
     */
    public static class StudyDetailsBean {

        /**
         * core and difficult are Strings here, unlike the int fields of the same names in
         * MicroLecturePreviewData. Values copied between the two classes need converting.
         */
        private String core;
        private String difficult;
        private String file_id;
        private String file_name;
        private String free_weike;
        private String id;
        private String md5;
        /**
         * nostudy, study and view_count are primitive ints, so they read as 0 rather than null
         * until set.
         */
        private int nostudy;
        private int study;
        private String tags;
        private int view_count;
        private String word_frequency;
        /**
         * knowledge and stulist are null until set. The lists are stored and returned exactly as
         * given, not copied.
         */
        private List<String> knowledge;
        private List<StulistBean> stulist;

        public String getCore() {
            return core;
        }

        public String getDifficult() {
            return difficult;
        }

        public String getFile_id() {
            return file_id;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getFree_weike() {
            return free_weike;
        }

        public String getId() {
            return id;
        }

        public List<String> getKnowledge() {
            return knowledge;
        }

        public String getMd5() {
            return md5;
        }

        public int getNostudy() {
            return nostudy;
        }

        public int getStudy() {
            return study;
        }

        public List<StulistBean> getStulist() {
            return stulist;
        }

        public String getTags() {
            return tags;
        }

        public int getView_count() {
            return view_count;
        }

        public String getWord_frequency() {
            return word_frequency;
        }

        public void setCore(String core) {
            this.core = core;
        }

        public void setDifficult(String difficult) {
            this.difficult = difficult;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setFree_weike(String free_weike) {
            this.free_weike = free_weike;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKnowledge(List<String> knowledge) {
            this.knowledge = knowledge;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setNostudy(int nostudy) {
            this.nostudy = nostudy;
        }

        public void setStudy(int study) {
            this.study = study;
        }

        public void setStulist(List<StulistBean> stulist) {
            this.stulist = stulist;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setView_count(int view_count) {
            this.view_count = view_count;
        }

        public void setWord_frequency(String word_frequency) {
            this.word_frequency = word_frequency;
        }

        /**
         * Each entry pairs a name with an int count, and count is 0 until set.
         */
        public static class StulistBean {

            private int count;
            private String name;

            public int getCount() {
                return count;
            }

            public String getName() {
                return name;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
