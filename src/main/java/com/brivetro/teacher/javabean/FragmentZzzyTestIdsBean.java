/*
 * Wraps a list of units, each holding a list of TestsBean entries, plus updateTime, _ip and
 * _server metadata. TestsBean pairs fetched string fields with a mutable isSelected flag, so this
 * model carries both server data and UI selection state that setSelected changes in place. The
 * three toString overrides nest: the wrapper prints its list, each DataBean prints its tests list,
 * and each TestsBean prints all its fields, giving one long string for logging.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class FragmentZzzyTestIdsBean {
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
     * The tests.size and status parts are fixed text "11", not values taken from this object, so
     * only the data portion reflects real content. When data is null, the output shows data=null.
     */
    @Override
    public String toString() {
        // Printing data calls each DataBean.toString, which prints tests.size as null when tests is
        // null.
        return "FragmentZzzyTestIdsBean2{" +
                "data=" + data +
                ", tests.size='" + "11" +
                '\'' +
                ", status='" + "11"+ '\'' +
                '}';
    }

    /**
     * unit is private but tests is public, so other code can read or replace the list directly
     * without setTests. Both routes hold the same reference.
     */
    public static class DataBean {
        private String unit;
        public List<TestsBean> tests;

        public List<TestsBean> getTests() {
            return tests;
        }

        public String getUnit() {
            return unit;
        }

        public void setTests(List<TestsBean> tests) {
            this.tests = tests;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        /**
         * For a list of 3 tests the output reads tests=[...], tests.size='3', status='1', with
         * each element rendered by TestsBean.toString. The status part is fixed text.
         */
        @Override
        public String toString() {
            // tests.size is printed as null when tests is null.
            return "FragmentZzzyTestIdsBean1{" +
                    "tests=" + tests +
                    ", tests.size='" + (tests == null ? null : tests.size()) +
                    '\'' +
                    ", status='" + "1"+ '\'' +
                    '}';
        }

        /**
         * Every descriptive field is a String, so score and practice_time need parsing for
         * arithmetic. isSelected is the only non-String field and starts false.
         */
        public static class TestsBean {

            private String name;
            private String score;
            private String practice_time;
            private String test_id;
            private String main_type;
            private String sub_type;
            private String question_num;
            private String answer_num;
            private String question_content;
            private String sub_type_info;
            private String sub_type_title;

            public String getAnswer_num() {
                return answer_num;
            }

            public String getMain_type() {
                return main_type;
            }

            public String getName() {
                return name;
            }

            public String getPractice_time() {
                return practice_time;
            }

            public String getQuestion_content() {
                return question_content;
            }

            public String getQuestion_num() {
                return question_num;
            }

            public String getScore() {
                return score;
            }

            public String getSub_type() {
                return sub_type;
            }

            public String getSub_type_info() {
                return sub_type_info;
            }

            public String getSub_type_title() {
                return sub_type_title;
            }

            public String getTest_id() {
                return test_id;
            }

            /**
             * The getter uses the is prefix and setSelected is its setter, so bean-convention
             * tools see this as the property selected.
             */
            public boolean isSelected() {
                return isSelected;
            }

            public void setAnswer_num(String answer_num) {
                this.answer_num = answer_num;
            }

            public void setMain_type(String main_type) {
                this.main_type = main_type;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPractice_time(String practice_time) {
                this.practice_time = practice_time;
            }

            public void setQuestion_content(String question_content) {
                this.question_content = question_content;
            }

            public void setQuestion_num(String question_num) {
                this.question_num = question_num;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public void setSub_type(String sub_type) {
                this.sub_type = sub_type;
            }

            public void setSub_type_info(String sub_type_info) {
                this.sub_type_info = sub_type_info;
            }

            public void setSub_type_title(String sub_type_title) {
                this.sub_type_title = sub_type_title;
            }

            public void setTest_id(String test_id) {
                this.test_id = test_id;
            }

            /**
             * Declared after the accessors but still included in toString, so selection state
             * appears in log output.
             */
            private boolean isSelected;

            @Override
            public String toString() {
                // Each string field is wrapped in quotes, so an unset value prints as 'null' and
                // looks the same as the literal text null. isSelected prints unquoted as true or
                // false.
                return "TestsBean{" +
                        "name='" + name + '\'' +
                        ", score='" + score + '\'' +
                        ", practice_time='" + practice_time + '\'' +
                        ", test_id='" + test_id + '\'' +
                        ", main_type='" + main_type + '\'' +
                        ", sub_type='" + sub_type + '\'' +
                        ", question_num='" + question_num + '\'' +
                        ", answer_num='" + answer_num + '\'' +
                        ", question_content='" + question_content + '\'' +
                        ", sub_type_info='" + sub_type_info + '\'' +
                        ", sub_type_title='" + sub_type_title + '\'' +
                        ", isSelected=" + isSelected +
                        '}';
            }
        }
    }
}
