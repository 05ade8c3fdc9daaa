/*
 * Holds the parsed reply of publishing homework: one homework record plus lists of receiver,
 * knowledge, test, class record and history rows, each a nested type of String fields. The outer
 * fields are camelCase while the nested ones are snake_case, and no code here assigns any of them,
 * so all are filled by reflection and stay null otherwise. The getters are named differently from
 * the fields they return; with a parser that writes fields by name, the keys read follow the field
 * names, not the getter names.
 */
package com.brivetro.teacher.widget;

import java.util.List;

/** Reply of publishHomework: the stored homework with its receivers, knowledge points, tests, class records and paper history. */
public class TeacherPublishHomework {
    /**
     * Only this field is a single object; the other five are lists, each of which stays null
     * rather than empty when its key is absent.
     */
    private Homework homework;
    private List<HomeworkReceivers> homeworkReceivers;
    private List<HomeworkKnowledges> homeworkKnowledges;
    private List<HomeworkTests> homeworkTests;
    private List<ClassPracticeRecords> classPracticeRecords;
    private List<HomeworkHistorys> homeworkHistorys;

    /**
     * Named getHomeworkBean though it returns the field homework; every getter of the outer class
     * differs from its field name in this way, so search by field name when tracing which key
     * fills a value.
     */
    public Homework getHomeworkBean() {
        return homework;
    }

    /**
     * Returns the stored list itself, not a copy, so sorting or editing it changes what later
     * callers see.
     */
    public List<HomeworkReceivers> getHomeworkReceiversList() {
        return homeworkReceivers;
    }

    public List<HomeworkKnowledges> getHomeworkKnowledgeList() {
        return homeworkKnowledges;
    }

    public List<HomeworkTests> getHomeworkTestBeanList() {
        return homeworkTests;
    }

    public List<ClassPracticeRecords> getClassPracticeRecordBeanList() {
        return classPracticeRecords;
    }

    /**
     * Singular name for the homeworkHistorys list; it returns the whole list, not one entry.
     */
    public List<HomeworkHistorys> getHomeworkHistory() {
        return homeworkHistorys;
    }

    public static class Homework {
        /**
         * config is kept as one String; the bean does not parse it, so any structure inside is
         * read by the caller.
         */
        private String config;
        private String end_time;
        private String grade_id;
        private String id;
        private String kind;
        private String practice_time;
        private String practice_type;
        /**
         * receiver_num is text and must be parsed for a count; it is stored on its own and nothing
         * here checks it against the size of homeworkReceivers.
         */
        private String receiver_num;
        private String score;
        private String sender_id;
        private String sender_type;
        /**
         * start_time and end_time are Strings with no parsing; if they hold plain numbers,
         * compareTo would put "9" after "10", so parse them before ordering or comparing.
         */
        private String start_time;
        private String status;
        private String struct_id;
        private String struct_type;
        private String temp1;
        private String temp2;
        private String temp3;
        private String title;
        /**
         * unit_ids is a single String, not a list; the bean does no splitting.
         */
        private String unit_ids;
        private String version_id;
        private String work_type;

        public String getConfig() {
            return config;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getGrade_id() {
            return grade_id;
        }

        public String getId() {
            return id;
        }

        public String getKind() {
            return kind;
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

        public String getTemp1() {
            return temp1;
        }

        public String getTemp2() {
            return temp2;
        }

        public String getTemp3() {
            return temp3;
        }

        public String getTitle() {
            return title;
        }

        public String getUnit_ids() {
            return unit_ids;
        }

        public String getVersion_id() {
            return version_id;
        }

        public String getWork_type() {
            return work_type;
        }
    }

    /**
     * receiver_type is kept as raw text next to receiver_id, so the bean itself does not say which
     * table the id refers to.
     */
    public static class HomeworkReceivers {
        private String id;
        private String practice_time;
        private String receiver_id;
        private String receiver_type;
        /**
         * The per-receiver score is text, like the homework's own score; parse it before adding or
         * comparing.
         */
        private String score;
        private String work_id;
        private String work_type;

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

        public String getScore() {
            return score;
        }

        public String getWork_id() {
            return work_id;
        }

        public String getWork_type() {
            return work_type;
        }
    }

    public static class HomeworkKnowledges {
        private String id;
        private String knowledge_id;
        private String knowledge_type;
        private String temp1;
        private String temp2;
        private String temp3;
        private String work_id;
        /**
         * work_id and work_rec_id are kept as given; nothing here checks either against the
         * homework's id.
         */
        private String work_rec_id;
        private String work_type;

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

        public String getWork_id() {
            return work_id;
        }

        public String getWork_rec_id() {
            return work_rec_id;
        }

        public String getWork_type() {
            return work_type;
        }
    }

    public static class HomeworkTests {
        private String id;
        private String temp1;
        private String temp2;
        private String temp3;
        private String test_id;
        /**
         * test_order is a String, so sorting the list by it as text puts "10" before "2"; parse it
         * to an int to follow the numbers.
         */
        private String test_order;
        private String test_type;
        private String work_id;
        private String work_rec_id;
        private String work_type;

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

        public String getWork_id() {
            return work_id;
        }

        public String getWork_rec_id() {
            return work_rec_id;
        }

        public String getWork_type() {
            return work_type;
        }
    }

    /**
     * All score and count columns are Strings, so any arithmetic on a class record needs parsing
     * first.
     */
    public static class ClassPracticeRecords {
        /**
         * average_score may hold a fraction: a value such as "85.5" makes Integer.parseInt throw
         * NumberFormatException, while Double.parseDouble returns 85.5.
         */
        private String average_score;
        private String class_id;
        private String excellent_num;
        private String good_num;
        private String highest_num;
        private String highest_score;
        private String id;
        private String lowest_num;
        private String lowest_score;
        private String medium_num;
        /**
         * excellent_num, good_num, medium_num, pass_num and weak_num are stored as delivered;
         * nothing here checks them against submit_num.
         */
        private String pass_num;
        private String practice_id;
        private String practice_type;
        private String start_time;
        private String submit_num;
        private String temp1;
        private String temp2;
        private String temp3;
        private String weak_num;

        public String getAverage_score() {
            return average_score;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getExcellent_num() {
            return excellent_num;
        }

        public String getGood_num() {
            return good_num;
        }

        public String getHighest_num() {
            return highest_num;
        }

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

        public String getPractice_type() {
            return practice_type;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getSubmit_num() {
            return submit_num;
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

        public String getWeak_num() {
            return weak_num;
        }
    }

    /**
     * homework_id and paper_id are plain Strings; the bean does not link either to the homework
     * field or to any test row.
     */
    public static class HomeworkHistorys {
        private String class_id;
        private String homework_id;
        private String id;
        private String paper_id;
        private String sender_id;
        private String sender_type;
        private String term;
        private String title;
        private String user_id;

        public String getClass_id() {
            return class_id;
        }

        public String getHomework_id() {
            return homework_id;
        }

        public String getId() {
            return id;
        }

        public String getPaper_id() {
            return paper_id;
        }

        public String getSender_id() {
            return sender_id;
        }

        public String getSender_type() {
            return sender_type;
        }

        public String getTerm() {
            return term;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
