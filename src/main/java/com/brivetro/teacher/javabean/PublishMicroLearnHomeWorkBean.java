/*
 * Models a payload built around one HomeworkBean plus lists of receiver, class-practice-record,
 * test, knowledge and weike element beans, with a timestamp and two server strings beside them.
 * The outer class and each static nested class only store and hand back values through getters and
 * setters: nothing validates, converts, copies or defaults a value. Every field in the nested
 * classes is a String, so counts, scores, ids and times all arrive as text that callers must
 * parse. No constructor sets anything, so every field is null until its setter runs, and readers
 * must null-check before use.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so an instance starts with every field null; a
 * reader that calls getHomeworkTests() and iterates without a check gets a NullPointerException
 * when the list was never set.
 */
public class PublishMicroLearnHomeWorkBean {

    /**
     * The only single-object field in the outer class; the other payload fields are lists, so code
     * that needs the homework's own values reads them here rather than from any list element.
     */
    private HomeworkBean homework;
    /**
     * Kept as raw text: nothing here parses or checks its format, so comparing or sorting it needs
     * parsing first. It is a separate field from homework's update_time, and setting one never
     * changes the other.
     */
    private String updateTime;
    /**
     * _ip and _server keep their leading underscore in both the field and the accessor names
     * (get_ip, set_server), unlike the camelCase updateTime beside them, so a rename has to touch
     * the field, getter and setter together.
     */
    private String _ip;
    private String _server;
    /**
     * A null list and an empty list differ for a caller: null means the setter never ran or was
     * given null, empty means a list with no elements was set; nothing here turns one into the
     * other.
     */
    private List<HomeworkReceiversBean> homeworkReceivers;
    private List<ClassPracticeRecordsBean> classPracticeRecords;
    private List<HomeworkTestsBean> homeworkTests;
    private List<HomeworkKnowledgesBean> homeworkKnowledges;
    /**
     * Declared with a wildcard, so the element type is unknown: elements can only be read as
     * Object, nothing but null can be added through this reference, and it cannot be assigned to a
     * List of a concrete type without an unchecked cast.
     */
    private List<?> homeworkHistory;
    /**
     * Holds HomeworkWeikeBean entries, each of which pairs a weike_id with a work_id.
     */
    private List<HomeworkWeikeBean> homeworkWeike;

    /**
     * Returns the stored list reference itself, so adding to or removing from the result changes
     * what this bean holds; copy it first if the bean must stay unchanged.
     */
    public List<ClassPracticeRecordsBean> getClassPracticeRecords() {
        return classPracticeRecords;
    }

    public HomeworkBean getHomework() {
        return homework;
    }

    public List<?> getHomeworkHistory() {
        return homeworkHistory;
    }

    public List<HomeworkKnowledgesBean> getHomeworkKnowledges() {
        return homeworkKnowledges;
    }

    public List<HomeworkReceiversBean> getHomeworkReceivers() {
        return homeworkReceivers;
    }

    public List<HomeworkTestsBean> getHomeworkTests() {
        return homeworkTests;
    }

    public List<HomeworkWeikeBean> getHomeworkWeike() {
        return homeworkWeike;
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

    /**
     * Stores the reference passed in, not a copy: later changes the caller makes to that list show
     * up through getClassPracticeRecords(), and passing null clears the field.
     */
    public void setClassPracticeRecords(List<ClassPracticeRecordsBean> classPracticeRecords) {
        this.classPracticeRecords = classPracticeRecords;
    }

    public void setHomework(HomeworkBean homework) {
        this.homework = homework;
    }

    /**
     * Accepts a list of any element type because of the wildcard, so a List<String> and a
     * List<HomeworkBean> are both taken; nothing checks what the elements are.
     */
    public void setHomeworkHistory(List<?> homeworkHistory) {
        this.homeworkHistory = homeworkHistory;
    }

    public void setHomeworkKnowledges(List<HomeworkKnowledgesBean> homeworkKnowledges) {
        this.homeworkKnowledges = homeworkKnowledges;
    }

    public void setHomeworkReceivers(List<HomeworkReceiversBean> homeworkReceivers) {
        this.homeworkReceivers = homeworkReceivers;
    }

    public void setHomeworkTests(List<HomeworkTestsBean> homeworkTests) {
        this.homeworkTests = homeworkTests;
    }

    public void setHomeworkWeike(List<HomeworkWeikeBean> homeworkWeike) {
        this.homeworkWeike = homeworkWeike;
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
     * Static nested, so it can be created with new PublishMicroLearnHomeWorkBean.HomeworkBean()
     * without an outer instance. Its fields use snake_case names such as update_time, unlike the
     * outer camelCase updateTime, and every one is a String, so values such as score or start_time
     * are neither checked nor converted here.
     */
    public static class HomeworkBean {
        private String update_time;
        private String sender_id;
        private String structure_id;
        /**
         * end_time and start_time are plain Strings with no enforced format; nothing here checks
         * that the start comes before the end, and compareTo orders them by characters, so "9"
         * sorts after "10".
         */
        private String end_time;
        private String version_id;
        private String sender_type;
        private String grade_id;
        private String kind;
        private String title;
        private String id;
        private String practice_time;
        private String work_type;
        private String paper_type;
        /**
         * score and receiver_num hold numbers as text; Integer.parseInt throws
         * NumberFormatException for null, an empty string or non-digit text, so "12" gives 12 but
         * "12.5" throws, and callers check before converting.
         */
        private String score;
        private String receiver_num;
        /**
         * A single String despite the plural name; nothing here splits it, so any separator is up
         * to the code that fills and reads it.
         */
        private String unit_ids;
        private String practice_type;
        /**
         * Stored as one opaque String; any structure inside it is neither parsed nor checked by
         * this class.
         */
        private String config;
        private String start_time;
        private String struct_type;
        private String struct_id;
        private String data_type;
        /**
         * Text rather than an enum or boolean, so any value the setter receives is kept, including
         * values no reader expects.
         */
        private String status;
        private String create_time;
        private String power_type;

        public String getConfig() {
            return config;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getData_type() {
            return data_type;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getGrade_id() {
            return grade_id;
        }

        /**
         * Returns the id as a String; compare ids with equals rather than ==, since two equal ids
         * read separately can be different String objects.
         */
        public String getId() {
            return id;
        }

        public String getKind() {
            return kind;
        }

        public String getPaper_type() {
            return paper_type;
        }

        public String getPower_type() {
            return power_type;
        }

        public String getPractice_time() {
            return practice_time;
        }

        public String getPractice_type() {
            return practice_type;
        }

        public String getReceiver_num() {
            return receiver_num;
        }

        public String getScore() {
            return score;
        }

        public String getSender_id() {
            return sender_id;
        }

        public String getSender_type() {
            return sender_type;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getStatus() {
            return status;
        }

        public String getStruct_id() {
            return struct_id;
        }

        public String getStruct_type() {
            return struct_type;
        }

        public String getStructure_id() {
            return structure_id;
        }

        public String getTitle() {
            return title;
        }

        public String getUnit_ids() {
            return unit_ids;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getVersion_id() {
            return version_id;
        }

        public String getWork_type() {
            return work_type;
        }

        /**
         * Setters in this class accept any value, null included, and store it unchanged, with no
         * trimming, range or format check, so a caller that needs a valid value checks it before
         * calling.
         */
        public void setConfig(String config) {
            this.config = config;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setGrade_id(String grade_id) {
            this.grade_id = grade_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setPaper_type(String paper_type) {
            this.paper_type = paper_type;
        }

        public void setPower_type(String power_type) {
            this.power_type = power_type;
        }

        public void setPractice_time(String practice_time) {
            this.practice_time = practice_time;
        }

        public void setPractice_type(String practice_type) {
            this.practice_type = practice_type;
        }

        public void setReceiver_num(String receiver_num) {
            this.receiver_num = receiver_num;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSender_id(String sender_id) {
            this.sender_id = sender_id;
        }

        public void setSender_type(String sender_type) {
            this.sender_type = sender_type;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStruct_id(String struct_id) {
            this.struct_id = struct_id;
        }

        public void setStruct_type(String struct_type) {
            this.struct_type = struct_type;
        }

        public void setStructure_id(String structure_id) {
            this.structure_id = structure_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnit_ids(String unit_ids) {
            this.unit_ids = unit_ids;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setVersion_id(String version_id) {
            this.version_id = version_id;
        }

        public void setWork_type(String work_type) {
            this.work_type = work_type;
        }
    }

    /**
     * Another static nested String-only holder with its own id and a work_id; nothing in this
     * class ties work_id to HomeworkBean's id, so matching receivers to a homework is left to the
     * caller.
     */
    public static class HomeworkReceiversBean {
        private String practice_time;
        private String work_id;
        private String update_time;
        private String class_category;
        private String score;
        private String receiver_type;
        private String id;
        private String receiver_id;
        private String work_type;
        private String status;

        public String getClass_category() {
            return class_category;
        }

        public String getId() {
            return id;
        }

        public String getPractice_time() {
            return practice_time;
        }

        public String getReceiver_id() {
            return receiver_id;
        }

        public String getReceiver_type() {
            return receiver_type;
        }

        /**
         * This score belongs to the receiver entry and is independent of HomeworkBean.getScore();
         * setting one never changes the other.
         */
        public String getScore() {
            return score;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getWork_id() {
            return work_id;
        }

        public String getWork_type() {
            return work_type;
        }

        public void setClass_category(String class_category) {
            this.class_category = class_category;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPractice_time(String practice_time) {
            this.practice_time = practice_time;
        }

        public void setReceiver_id(String receiver_id) {
            this.receiver_id = receiver_id;
        }

        public void setReceiver_type(String receiver_type) {
            this.receiver_type = receiver_type;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setWork_id(String work_id) {
            this.work_id = work_id;
        }

        public void setWork_type(String work_type) {
            this.work_type = work_type;
        }
    }

    /**
     * Declares practice_id at the top and its remaining fields after the methods; Java lets
     * methods use fields declared later in the class, so where the fields sit has no effect on
     * behavior. Every field is a String.
     */
    public static class ClassPracticeRecordsBean {
        private String practice_id;

        /**
         * Returns average_score as text; Double.parseDouble throws NullPointerException on null
         * and NumberFormatException on non-numeric text such as an empty string, while "87.5"
         * parses to 87.5.
         */
        public String getAverage_score() {
            return average_score;
        }

        public String getClass_category() {
            return class_category;
        }

        public String getClass_id() {
            return class_id;
        }

        /**
         * excellent_num, good_num, medium_num, pass_num and weak_num are separate String counts;
         * joining them with + concatenates instead of summing, so "3" + "4" gives "34", not 7,
         * unless each is parsed first.
         */
        public String getExcellent_num() {
            return excellent_num;
        }

        public String getGood_num() {
            return good_num;
        }

        public String getHighest_num() {
            return highest_num;
        }

        /**
         * highest_score and highest_num are separate fields, as are lowest_score and lowest_num;
         * setting one leaves its partner as it was.
         */
        public String getHighest_score() {
            return highest_score;
        }

        public String getId() {
            return id;
        }

        public String getLowest_num() {
            return lowest_num;
        }

        public String getLowest_score() {
            return lowest_score;
        }

        public String getMedium_num() {
            return medium_num;
        }

        public String getPass_num() {
            return pass_num;
        }

        public String getPractice_id() {
            return practice_id;
        }

        public String getPractice_num() {
            return practice_num;
        }

        public String getPractice_times() {
            return practice_times;
        }

        public String getPractice_type() {
            return practice_type;
        }

        public String getScore() {
            return score;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getSubmit_num() {
            return submit_num;
        }

        /**
         * temp1, temp2 and temp3 carry no logic here; they are stored and returned as given.
         */
        public String getTemp1() {
            return temp1;
        }

        public String getTemp2() {
            return temp2;
        }

        public String getTemp3() {
            return temp3;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getWeak_num() {
            return weak_num;
        }

        /**
         * Like every setter in this class, stores the value without parsing, so a non-numeric
         * string is accepted here and only fails later where a caller parses it.
         */
        public void setAverage_score(String average_score) {
            this.average_score = average_score;
        }

        public void setClass_category(String class_category) {
            this.class_category = class_category;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public void setExcellent_num(String excellent_num) {
            this.excellent_num = excellent_num;
        }

        public void setGood_num(String good_num) {
            this.good_num = good_num;
        }

        public void setHighest_num(String highest_num) {
            this.highest_num = highest_num;
        }

        public void setHighest_score(String highest_score) {
            this.highest_score = highest_score;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLowest_num(String lowest_num) {
            this.lowest_num = lowest_num;
        }

        public void setLowest_score(String lowest_score) {
            this.lowest_score = lowest_score;
        }

        public void setMedium_num(String medium_num) {
            this.medium_num = medium_num;
        }

        public void setPass_num(String pass_num) {
            this.pass_num = pass_num;
        }

        public void setPractice_id(String practice_id) {
            this.practice_id = practice_id;
        }

        public void setPractice_num(String practice_num) {
            this.practice_num = practice_num;
        }

        public void setPractice_times(String practice_times) {
            this.practice_times = practice_times;
        }

        public void setPractice_type(String practice_type) {
            this.practice_type = practice_type;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setSubmit_num(String submit_num) {
            this.submit_num = submit_num;
        }

        public void setTemp1(String temp1) {
            this.temp1 = temp1;
        }

        public void setTemp2(String temp2) {
            this.temp2 = temp2;
        }

        public void setTemp3(String temp3) {
            this.temp3 = temp3;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setWeak_num(String weak_num) {
            this.weak_num = weak_num;
        }

        /**
         * Fields read by the accessors above; they start as null because no initializer or
         * constructor sets them.
         */
        private String class_category;
        private String update_time;
        private String score;
        private String id;
        private String class_id;
        private String practice_num;
        private String practice_times;
        private String average_score;
        private String excellent_num;
        private String good_num;
        private String highest_num;
        private String highest_score;
        private String lowest_num;
        private String lowest_score;
        private String medium_num;
        private String pass_num;
        private String practice_type;
        private String start_time;
        private String submit_num;
        private String temp1;
        private String temp2;
        private String temp3;
        private String weak_num;
    }

    /**
     * Static nested String-only holder for one test entry; it shares id, work_id, work_type,
     * work_rec_id, word_order, update_time and temp1 to temp3 with HomeworkKnowledgesBean but has
     * no common supertype, so code handling both kinds reads each through its own class.
     */
    public static class HomeworkTestsBean {
        private String work_id;
        /**
         * Text, so sorting tests by it with String comparison puts "10" before "2"; numeric order
         * needs parsing to int first, guarding against null and non-digit values.
         */
        private String test_order;
        private String update_time;
        private String test_type;
        private String id;
        private String work_type;
        private String test_id;
        private String temp1;
        private String temp2;
        private String temp3;
        private String work_rec_id;
        /**
         * A separate String from test_order; nothing here keeps the two consistent.
         */
        private String word_order;

        public String getId() {
            return id;
        }

        public String getTemp1() {
            return temp1;
        }

        public String getTemp2() {
            return temp2;
        }

        public String getTemp3() {
            return temp3;
        }

        public String getTest_id() {
            return test_id;
        }

        public String getTest_order() {
            return test_order;
        }

        public String getTest_type() {
            return test_type;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getWord_order() {
            return word_order;
        }

        public String getWork_id() {
            return work_id;
        }

        public String getWork_rec_id() {
            return work_rec_id;
        }

        public String getWork_type() {
            return work_type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTemp1(String temp1) {
            this.temp1 = temp1;
        }

        public void setTemp2(String temp2) {
            this.temp2 = temp2;
        }

        public void setTemp3(String temp3) {
            this.temp3 = temp3;
        }

        public void setTest_id(String test_id) {
            this.test_id = test_id;
        }

        public void setTest_order(String test_order) {
            this.test_order = test_order;
        }

        public void setTest_type(String test_type) {
            this.test_type = test_type;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setWord_order(String word_order) {
            this.word_order = word_order;
        }

        public void setWork_id(String work_id) {
            this.work_id = work_id;
        }

        public void setWork_rec_id(String work_rec_id) {
            this.work_rec_id = work_rec_id;
        }

        public void setWork_type(String work_type) {
            this.work_type = work_type;
        }
    }

    /**
     * Same layout as HomeworkTestsBean except that knowledge_id and knowledge_type take the place
     * of test_id and test_type, and there is no counterpart to test_order; word_order is the only
     * field here with order in its name.
     */
    public static class HomeworkKnowledgesBean {

        private String work_id;
        private String update_time;
        private String knowledge_id;
        private String id;
        private String work_type;
        private String temp1;
        private String temp2;
        private String temp3;
        private String knowledge_type;
        private String word_order;
        private String work_rec_id;

        public String getId() {
            return id;
        }

        public String getKnowledge_id() {
            return knowledge_id;
        }

        public String getKnowledge_type() {
            return knowledge_type;
        }

        public String getTemp1() {
            return temp1;
        }

        public String getTemp2() {
            return temp2;
        }

        public String getTemp3() {
            return temp3;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getWord_order() {
            return word_order;
        }

        public String getWork_id() {
            return work_id;
        }

        public String getWork_rec_id() {
            return work_rec_id;
        }

        public String getWork_type() {
            return work_type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKnowledge_id(String knowledge_id) {
            this.knowledge_id = knowledge_id;
        }

        public void setKnowledge_type(String knowledge_type) {
            this.knowledge_type = knowledge_type;
        }

        public void setTemp1(String temp1) {
            this.temp1 = temp1;
        }

        public void setTemp2(String temp2) {
            this.temp2 = temp2;
        }

        public void setTemp3(String temp3) {
            this.temp3 = temp3;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setWord_order(String word_order) {
            this.word_order = word_order;
        }

        public void setWork_id(String work_id) {
            this.work_id = work_id;
        }

        public void setWork_rec_id(String work_rec_id) {
            this.work_rec_id = work_rec_id;
        }

        public void setWork_type(String work_type) {
            this.work_type = work_type;
        }
    }

    /**
     * Smallest of the nested holders: four Strings tying a weike_id to a work_id, with its own id
     * and update_time. It has no equals or hashCode, so List.contains or a HashSet treats two
     * entries with identical values as different.
     */
    public static class HomeworkWeikeBean {
        private String weike_id;
        private String id;
        private String update_time;
        private String work_id;

        public String getId() {
            return id;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getWeike_id() {
            return weike_id;
        }

        public String getWork_id() {
            return work_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setWeike_id(String weike_id) {
            this.weike_id = weike_id;
        }

        public void setWork_id(String work_id) {
            this.work_id = work_id;
        }
    }
}
