/*
 * Wraps a list of preview question records with updateTime, _ip and _server metadata strings,
 * leaving the list null until set. Each DataBean holds question text, counts, classification, an
 * ID and timing, all as strings only. Any numeric use of answer_num, question_num or need_time
 * therefore needs parsing by the caller.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class FragmentZzzyPreviewBean {

    /**
     * getData returns this same list instance, so edits made through it change the bean.
     */
    private List<DataBean> data;
    private String updateTime;
    private String _ip;
    private String _server;

    public List<DataBean> getData() {
        return data;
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

    public void setData(List<DataBean> data) {
        this.data = data;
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
     * Every field is a String, including those holding counts and times. A value such as "3" must
     * be parsed before arithmetic, and Integer.parseInt throws on null or blank input.
     */
    public static class DataBean {

        private String answer_num;
        private String hint;
        private String id;
        private String main_idea;
        /**
         * main_type, sub_type and test_type are independent strings with no cross-check; any
         * combination is stored as given.
         */
        private String main_type;
        private String need_time;
        private String question_content;
        private String question_num;
        /**
         * Another opaque identifier kept beside id; nothing here relates the two.
         */
        private String struct_part_id;
        private String sub_type;
        private String test_type;

        public String getAnswer_num() {
            return answer_num;
        }

        public String getHint() {
            return hint;
        }

        public String getId() {
            return id;
        }

        public String getMain_idea() {
            return main_idea;
        }

        public String getMain_type() {
            return main_type;
        }

        public String getNeed_time() {
            return need_time;
        }

        public String getQuestion_content() {
            return question_content;
        }

        public String getQuestion_num() {
            return question_num;
        }

        public String getStruct_part_id() {
            return struct_part_id;
        }

        public String getSub_type() {
            return sub_type;
        }

        public String getTest_type() {
            return test_type;
        }

        public void setAnswer_num(String answer_num) {
            this.answer_num = answer_num;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMain_idea(String main_idea) {
            this.main_idea = main_idea;
        }

        public void setMain_type(String main_type) {
            this.main_type = main_type;
        }

        public void setNeed_time(String need_time) {
            this.need_time = need_time;
        }

        public void setQuestion_content(String question_content) {
            this.question_content = question_content;
        }

        public void setQuestion_num(String question_num) {
            this.question_num = question_num;
        }

        public void setStruct_part_id(String struct_part_id) {
            this.struct_part_id = struct_part_id;
        }

        public void setSub_type(String sub_type) {
            this.sub_type = sub_type;
        }

        public void setTest_type(String test_type) {
            this.test_type = test_type;
        }
    }
}
