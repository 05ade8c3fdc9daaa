/*
 * Holds two int counts, update metadata and a list of ViewListBean entries, each with string
 * fields, an int view_count and a list of knowledge strings. No field carries a mapping
 * annotation, so names such as _server and file_id are the only names a field-based mapper can
 * match, and the accessors mirror them as get_server and getFile_id. Values move only through
 * getters and setters, with no validation, and neither class overrides toString.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class PersonalMicroAnalyzeBean {

    /**
     * Primitive ints default to 0, so a count the source omits cannot be told apart from a real
     * zero.
     */
    private int isstudy;
    private int nostudy;
    private String updateTime;
    /**
     * The leading underscore is part of both the field name and the accessor names, so renaming
     * one without the others breaks that pairing.
     */
    private String _server;
    private String _ip;
    private List<ViewListBean> viewList;

    public int getIsstudy() {
        return isstudy;
    }

    public int getNostudy() {
        return nostudy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String get_server() {
        return _server;
    }

    public String get_ip() {
        return _ip;
    }

    public List<ViewListBean> getViewList() {
        return viewList;
    }

    public void setIsstudy(int isstudy) {
        this.isstudy = isstudy;
    }

    public void setNostudy(int nostudy) {
        this.nostudy = nostudy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public void setViewList(List<ViewListBean> viewList) {
        this.viewList = viewList;
    }

    /**
     * Declared as a static nested class, so instances can be created without an outer
     * PersonalMicroAnalyzeBean.
     */
    public static class ViewListBean {

        private String core;
        private String file_id;
        private String tags;
        private String difficult;
        private String md5;
        private String file_name;
        private String free_weike;
        /**
         * The only int in this class, so unlike the String fields it is never null and reads 0
         * when unset.
         */
        private int view_count;
        private String id;
        private String word_frequency;
        /**
         * Stored and returned as the same list reference, so a caller that changes the list
         * changes this bean.
         */
        private List<String> knowledge;

        public String getCore() {
            return core;
        }

        public String getFile_id() {
            return file_id;
        }

        public String getTags() {
            return tags;
        }

        public String getDifficult() {
            return difficult;
        }

        public String getMd5() {
            return md5;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getFree_weike() {
            return free_weike;
        }

        public int getView_count() {
            return view_count;
        }

        public String getId() {
            return id;
        }

        public String getWord_frequency() {
            return word_frequency;
        }

        public List<String> getKnowledge() {
            return knowledge;
        }

        public void setCore(String core) {
            this.core = core;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setDifficult(String difficult) {
            this.difficult = difficult;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setFree_weike(String free_weike) {
            this.free_weike = free_weike;
        }

        public void setView_count(int view_count) {
            this.view_count = view_count;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setWord_frequency(String word_frequency) {
            this.word_frequency = word_frequency;
        }

        public void setKnowledge(List<String> knowledge) {
            this.knowledge = knowledge;
        }
    }
}
