/*
 * Holds a response with server, ip, update time and a list of CompositionListBean entries, each
 * describing one composition task through text fields, an untyped image and three int values.
 * Nothing is annotated, so a name-matching JSON mapper must find keys spelled exactly like the
 * fields, underscores included. Both classes override toString to print every field, and the outer
 * one prints the list through each entry's own toString.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class WriteCompositionBean {

    /**
     * The leading underscores are part of the field names and of the accessors get_server and
     * get_ip.
     */
    private String _server;
    private String _ip;
    /**
     * updateTime is kept as text, and nothing here parses it.
     */
    private String updateTime;

    /**
     * Null until set, with no empty list put in its place.
     */
    private List<CompositionListBean> compositionList;

    public List<CompositionListBean> getCompositionList() {
        return compositionList;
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

    public void setCompositionList(List<CompositionListBean> compositionList) {
        this.compositionList = compositionList;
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
     * The class is static, so entries can be created without an enclosing WriteCompositionBean.
     */
    public static class CompositionListBean {
        private String id;
        private String test_id;
        private String title;
        private String require_str;
        private String hint;
        private String start_str;
        /**
         * image is typed Object, so it can hold whatever the mapper produced, and callers must
         * check its type before use.
         */
        private Object image;
        private String main_idea;
        private String hint_text;
        private String kind_info;
        /**
         * is_publish, practice_time and score are ints, so an absent value reads as 0, not null.
         */
        private int is_publish;
        private int practice_time;
        private int score;

        public String getHint() {
            return hint;
        }

        public String getHint_text() {
            return hint_text;
        }

        public String getId() {
            return id;
        }

        public Object getImage() {
            return image;
        }

        public int getIs_publish() {
            return is_publish;
        }

        public String getKind_info() {
            return kind_info;
        }

        public String getMain_idea() {
            return main_idea;
        }

        public int getPractice_time() {
            return practice_time;
        }

        public String getRequire_str() {
            return require_str;
        }

        public int getScore() {
            return score;
        }

        public String getStart_str() {
            return start_str;
        }

        public String getTest_id() {
            return test_id;
        }

        public String getTitle() {
            return title;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setHint_text(String hint_text) {
            this.hint_text = hint_text;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(Object image) {
            this.image = image;
        }

        public void setIs_publish(int is_publish) {
            this.is_publish = is_publish;
        }

        public void setKind_info(String kind_info) {
            this.kind_info = kind_info;
        }

        public void setMain_idea(String main_idea) {
            this.main_idea = main_idea;
        }

        public void setPractice_time(int practice_time) {
            this.practice_time = practice_time;
        }

        public void setRequire_str(String require_str) {
            this.require_str = require_str;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setStart_str(String start_str) {
            this.start_str = start_str;
        }

        public void setTest_id(String test_id) {
            this.test_id = test_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, while image and the three ints print
            // bare. A null string shows as 'null' inside the quotes.
            return "CompositionListBean{" +
                    "id='" + id + '\'' +
                    ", test_id='" + test_id + '\'' +
                    ", title='" + title + '\'' +
                    ", require_str='" + require_str + '\'' +
                    ", hint='" + hint + '\'' +
                    ", start_str='" + start_str + '\'' +
                    ", image=" + image +
                    ", main_idea='" + main_idea + '\'' +
                    ", hint_text='" + hint_text + '\'' +
                    ", kind_info='" + kind_info + '\'' +
                    ", is_publish=" + is_publish +
                    ", practice_time=" + practice_time +
                    ", score=" + score +
                    '}';
        }
    }

    @Override
    public String toString() {
        // compositionList goes through List.toString, which calls each entry's toString, so one
        // call dumps the whole tree. An unset list prints as null.
        return "WriteCompositionBean{" +
                "_server='" + _server + '\'' +
                ", _ip='" + _ip + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", compositionList=" + compositionList +
                '}';
    }
}
