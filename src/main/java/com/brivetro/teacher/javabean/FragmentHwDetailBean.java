/*
 * Models a nested homework detail JSON object with no annotations, so when it is read with Gson's
 * default naming, each field name, underscores included, must match its JSON key exactly. The root
 * holds one HomeworkBean and two parallel student groups, unsubmitted and submitted; each group
 * has a count and a list of per-student details. Each detail nests practice info with separate
 * commit and uncommit record lists, and every record carries a score detail. The two groups, the
 * two record kinds and the four score detail classes are distinct types whose fields match field
 * for field. Nothing computes or cross-checks values; getters and setters only store and return
 * references.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class FragmentHwDetailBean {

    /**
     * A single homework object rather than a list; null when the JSON has no "homework" key.
     */
    private HomeworkBean homework;
    private UnSubmitStudentsBean unSubmitStudents;
    private String updateTime;
    /**
     * The leading underscore lets the field match the "_ip" key directly without an annotation,
     * and the accessors keep it as get_ip and set_ip, whereas ExportClassReportCompositionBean
     * binds the same key onto a field named ip.
     */
    private String _ip;
    private String _server;

    public HomeworkBean getHomework() {
        return homework;
    }

    /**
     * Reads submitStudents, which is declared further down; Java resolves fields regardless of
     * declaration order, so moving that declaration changes nothing.
     */
    public SubmitStudentsBean getSubmitStudents() {
        return submitStudents;
    }

    /**
     * Holds the submitted group, of type SubmitStudentsBean; it never shares instances or element
     * types with unSubmitStudents, even though the two are shaped the same.
     */
    private SubmitStudentsBean submitStudents;

    public UnSubmitStudentsBean getUnSubmitStudents() {
        return unSubmitStudents;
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

    public void setHomework(HomeworkBean homework) {
        this.homework = homework;
    }

    public void setSubmitStudents(SubmitStudentsBean submitStudents) {
        this.submitStudents = submitStudents;
    }

    public void setUnSubmitStudents(UnSubmitStudentsBean unSubmitStudents) {
        this.unSubmitStudents = unSubmitStudents;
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
     * Every field here except score is a String, including ids, counts such as receiver_num and
     * timestamps, so numeric work needs explicit parsing, e.g. Integer.parseInt(getReceiver_num())
     * turns "30" into 30 but throws NumberFormatException on null or non-numeric text.
     */
    public static class HomeworkBean {

        private String id;
        private String title;
        private String sender_type;
        private String sender_id;
        private String receiver_num;
        private String start_time;
        private String end_time;
        private String status;
        /**
         * Stored as a raw String; any structure inside it is left for callers to parse.
         */
        private String config;
        /**
         * The only primitive in HomeworkBean: a missing "score" key leaves it at 0.0f, which
         * cannot be told apart from a real zero, and float keeps about seven significant digits,
         * so 89.5 is exact while 0.1 is approximated.
         */
        private float score;
        private String paper_type;
        private String struct_type;
        private String struct_id;
        private String structure_id;
        private String grade_id;
        private String version_id;
        private String data_type;
        /**
         * One String even though the name is plural, so any splitting into separate ids is left to
         * callers.
         */
        private String unit_ids;
        private String kind;
        private String work_type;
        private String practice_type;
        private String power_type;
        /**
         * create_time, update_time and practice_time stay as text in whatever format the JSON
         * uses, so ordering by them means parsing that format first.
         */
        private String create_time;
        private String update_time;
        private String practice_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSender_type() {
            return sender_type;
        }

        public String getSender_id() {
            return sender_id;
        }

        public String getReceiver_num() {
            return receiver_num;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getStatus() {
            return status;
        }

        public String getConfig() {
            return config;
        }

        public float getScore() {
            return score;
        }

        public String getPaper_type() {
            return paper_type;
        }

        public String getStruct_type() {
            return struct_type;
        }

        public String getStruct_id() {
            return struct_id;
        }

        public String getStructure_id() {
            return structure_id;
        }

        public String getGrade_id() {
            return grade_id;
        }

        public String getVersion_id() {
            return version_id;
        }

        public String getData_type() {
            return data_type;
        }

        public String getUnit_ids() {
            return unit_ids;
        }

        public String getKind() {
            return kind;
        }

        public String getWork_type() {
            return work_type;
        }

        public String getPractice_type() {
            return practice_type;
        }

        public String getPower_type() {
            return power_type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getPractice_time() {
            return practice_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSender_type(String sender_type) {
            this.sender_type = sender_type;
        }

        public void setSender_id(String sender_id) {
            this.sender_id = sender_id;
        }

        public void setReceiver_num(String receiver_num) {
            this.receiver_num = receiver_num;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setConfig(String config) {
            this.config = config;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setPaper_type(String paper_type) {
            this.paper_type = paper_type;
        }

        public void setStruct_type(String struct_type) {
            this.struct_type = struct_type;
        }

        public void setStruct_id(String struct_id) {
            this.struct_id = struct_id;
        }

        public void setStructure_id(String structure_id) {
            this.structure_id = structure_id;
        }

        public void setGrade_id(String grade_id) {
            this.grade_id = grade_id;
        }

        public void setVersion_id(String version_id) {
            this.version_id = version_id;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public void setUnit_ids(String unit_ids) {
            this.unit_ids = unit_ids;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setWork_type(String work_type) {
            this.work_type = work_type;
        }

        public void setPractice_type(String practice_type) {
            this.practice_type = practice_type;
        }

        public void setPower_type(String power_type) {
            this.power_type = power_type;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setPractice_time(String practice_time) {
            this.practice_time = practice_time;
        }
    }

    /**
     * Pairs a count with a details list, but num is stored independently, so nothing here
     * guarantees num equals details.size(); callers that pick one get whatever the JSON held.
     */
    public static class UnSubmitStudentsBean {

        /**
         * A primitive, so an absent "num" reads as 0 rather than null.
         */
        private int num;
        private List<DetailsBean> details;

        public int getNum() {
            return num;
        }

        /**
         * Returns the stored list reference, not a copy, and null when "details" is absent.
         */
        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        /**
         * Per-student entry. userId is an int while the records below carry user_id as a String,
         * so matching a record to its student needs a conversion, e.g.
         * String.valueOf(42).equals("42").
         */
        public static class DetailsBean {

            private int userId;
            private String username;
            /**
             * Null when the JSON omits "practiseInfo", so getPractiseInfo().getCommit() needs a
             * check at each level.
             */
            private PractiseInfoBean practiseInfo;

            public int getUserId() {
                return userId;
            }

            public String getUsername() {
                return username;
            }

            public PractiseInfoBean getPractiseInfo() {
                return practiseInfo;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setPractiseInfo(PractiseInfoBean practiseInfo) {
                this.practiseInfo = practiseInfo;
            }

            /**
             * practiseNum is a separate int beside the commit and uncommit lists and is never
             * derived from their sizes, so a value of 3 with one commit and one uncommit entry can
             * be represented.
             */
            public static class PractiseInfoBean {

                private int practiseNum;
                private List<CommitBean> commit;
                private List<UncommitBean> uncommit;

                public int getPractiseNum() {
                    return practiseNum;
                }

                public List<CommitBean> getCommit() {
                    return commit;
                }

                public List<UncommitBean> getUncommit() {
                    return uncommit;
                }

                public void setPractiseNum(int practiseNum) {
                    this.practiseNum = practiseNum;
                }

                public void setCommit(List<CommitBean> commit) {
                    this.commit = commit;
                }

                public void setUncommit(List<UncommitBean> uncommit) {
                    this.uncommit = uncommit;
                }

                /**
                 * Has the same six fields as CommitBean but is a different class, so a record
                 * cannot move between the uncommit and commit lists without copying fields; its
                 * score detail type is likewise the separate ScoreDetailBeanX.
                 */
                public static class UncommitBean {

                    /**
                     * Defaults to 0.0f when absent, with the same ambiguity as HomeworkBean.score.
                     */
                    private float score;
                    private ScoreDetailBeanX scoreDetail;
                    private String id;
                    private String submit_type;
                    private String complete_time;
                    private String user_id;

                    public float getScore() {
                        return score;
                    }

                    public ScoreDetailBeanX getScoreDetail() {
                        return scoreDetail;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getSubmit_type() {
                        return submit_type;
                    }

                    public String getComplete_time() {
                        return complete_time;
                    }

                    public String getUser_id() {
                        return user_id;
                    }

                    public void setScore(float score) {
                        this.score = score;
                    }

                    public void setScoreDetail(ScoreDetailBeanX scoreDetail) {
                        this.scoreDetail = scoreDetail;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setSubmit_type(String submit_type) {
                        this.submit_type = submit_type;
                    }

                    public void setComplete_time(String complete_time) {
                        this.complete_time = complete_time;
                    }

                    public void setUser_id(String user_id) {
                        this.user_id = user_id;
                    }

                    /**
                     * Holds three String values that are never parsed to numbers; it matches
                     * ScoreDetailBean field for field, yet the two types are not interchangeable.
                     */
                    public static class ScoreDetailBeanX {

                        private String spoken;
                        private String bs;
                        private String listen;

                        public String getSpoken() {
                            return spoken;
                        }

                        public String getBs() {
                            return bs;
                        }

                        public String getListen() {
                            return listen;
                        }

                        public void setSpoken(String spoken) {
                            this.spoken = spoken;
                        }

                        public void setBs(String bs) {
                            this.bs = bs;
                        }

                        public void setListen(String listen) {
                            this.listen = listen;
                        }
                    }
                }

                /**
                 * Record type for the commit list; it has the same structure as UncommitBean, but
                 * its scoreDetail is typed as ScoreDetailBean.
                 */
                public static class CommitBean {

                    private float score;
                    private ScoreDetailBean scoreDetail;
                    private String id;
                    private String submit_type;
                    private String complete_time;
                    private String user_id;

                    public float getScore() {
                        return score;
                    }

                    public ScoreDetailBean getScoreDetail() {
                        return scoreDetail;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getSubmit_type() {
                        return submit_type;
                    }

                    public String getComplete_time() {
                        return complete_time;
                    }

                    public String getUser_id() {
                        return user_id;
                    }

                    public void setScore(float score) {
                        this.score = score;
                    }

                    public void setScoreDetail(ScoreDetailBean scoreDetail) {
                        this.scoreDetail = scoreDetail;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setSubmit_type(String submit_type) {
                        this.submit_type = submit_type;
                    }

                    public void setComplete_time(String complete_time) {
                        this.complete_time = complete_time;
                    }

                    public void setUser_id(String user_id) {
                        this.user_id = user_id;
                    }

                    public static class ScoreDetailBean {

                        private String spoken;
                        private String bs;
                        private String listen;

                        public String getSpoken() {
                            return spoken;
                        }

                        public String getBs() {
                            return bs;
                        }

                        public String getListen() {
                            return listen;
                        }

                        public void setSpoken(String spoken) {
                            this.spoken = spoken;
                        }

                        public void setBs(String bs) {
                            this.bs = bs;
                        }

                        public void setListen(String listen) {
                            this.listen = listen;
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors UnSubmitStudentsBean field for field, but each nested class here is a distinct type
     * with the same simple name, so code that handles both groups must qualify them through their
     * outer class, e.g. SubmitStudentsBean.DetailsBean versus UnSubmitStudentsBean.DetailsBean, or
     * repeat its logic for each.
     */
    public static class SubmitStudentsBean {

        /**
         * Independent of details.size(), as in the unsubmitted group, and 0 when the key is
         * absent.
         */
        private int num;
        private List<DetailsBean> details;

        public int getNum() {
            return num;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        /**
         * Has the same per-student shape as in the unsubmitted group: an int userId against String
         * user_id in the records, and a practiseInfo that is null when absent.
         */
        public static class DetailsBean {

            private int userId;
            private String username;
            private PractiseInfoBean practiseInfo;

            public int getUserId() {
                return userId;
            }

            public String getUsername() {
                return username;
            }

            public PractiseInfoBean getPractiseInfo() {
                return practiseInfo;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setPractiseInfo(PractiseInfoBean practiseInfo) {
                this.practiseInfo = practiseInfo;
            }

            /**
             * Counts and lists are independent here as well; calling getCommit() for a student
             * whose JSON omitted "commit" returns null, not an empty list.
             */
            public static class PractiseInfoBean {

                private int practiseNum;
                private List<CommitBean> commit;
                private List<UncommitBean> uncommit;

                public int getPractiseNum() {
                    return practiseNum;
                }

                public List<CommitBean> getCommit() {
                    return commit;
                }

                public List<UncommitBean> getUncommit() {
                    return uncommit;
                }

                public void setPractiseNum(int practiseNum) {
                    this.practiseNum = practiseNum;
                }

                public void setCommit(List<CommitBean> commit) {
                    this.commit = commit;
                }

                public void setUncommit(List<UncommitBean> uncommit) {
                    this.uncommit = uncommit;
                }

                /**
                 * Uncommit record inside the submitted group; its scoreDetail uses this group's
                 * own ScoreDetailBeanX, not the one nested under UnSubmitStudentsBean.
                 */
                public static class UncommitBean {

                    private float score;
                    private ScoreDetailBeanX scoreDetail;
                    private String id;
                    private String submit_type;
                    private String complete_time;
                    private String user_id;

                    public float getScore() {
                        return score;
                    }

                    public ScoreDetailBeanX getScoreDetail() {
                        return scoreDetail;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getSubmit_type() {
                        return submit_type;
                    }

                    public String getComplete_time() {
                        return complete_time;
                    }

                    public String getUser_id() {
                        return user_id;
                    }

                    public void setScore(float score) {
                        this.score = score;
                    }

                    public void setScoreDetail(ScoreDetailBeanX scoreDetail) {
                        this.scoreDetail = scoreDetail;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setSubmit_type(String submit_type) {
                        this.submit_type = submit_type;
                    }

                    public void setComplete_time(String complete_time) {
                        this.complete_time = complete_time;
                    }

                    public void setUser_id(String user_id) {
                        this.user_id = user_id;
                    }

                    /**
                     * A field added here is not added to the ScoreDetailBeanX under
                     * UnSubmitStudentsBean, so the two groups can drift apart if only one copy is
                     * edited.
                     */
                    public static class ScoreDetailBeanX {

                        private String spoken;
                        private String bs;
                        private String listen;

                        public String getSpoken() {
                            return spoken;
                        }

                        public String getBs() {
                            return bs;
                        }

                        public String getListen() {
                            return listen;
                        }

                        public void setSpoken(String spoken) {
                            this.spoken = spoken;
                        }

                        public void setBs(String bs) {
                            this.bs = bs;
                        }

                        public void setListen(String listen) {
                            this.listen = listen;
                        }
                    }
                }

                /**
                 * Commit record inside the submitted group; id and complete_time stay as raw
                 * strings, so ordering records by time means parsing complete_time first.
                 */
                public static class CommitBean {

                    /**
                     * Primitive float, so an absent score reads as 0.0f.
                     */
                    private float score;
                    private ScoreDetailBean scoreDetail;
                    private String id;
                    private String submit_type;
                    private String complete_time;
                    private String user_id;

                    public float getScore() {
                        return score;
                    }

                    public ScoreDetailBean getScoreDetail() {
                        return scoreDetail;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getSubmit_type() {
                        return submit_type;
                    }

                    public String getComplete_time() {
                        return complete_time;
                    }

                    public String getUser_id() {
                        return user_id;
                    }

                    public void setScore(float score) {
                        this.score = score;
                    }

                    public void setScoreDetail(ScoreDetailBean scoreDetail) {
                        this.scoreDetail = scoreDetail;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setSubmit_type(String submit_type) {
                        this.submit_type = submit_type;
                    }

                    public void setComplete_time(String complete_time) {
                        this.complete_time = complete_time;
                    }

                    public void setUser_id(String user_id) {
                        this.user_id = user_id;
                    }

                    /**
                     * Last of the four duplicated score detail classes; a new JSON key under
                     * "scoreDetail" must be added to each of them to be read in every group and
                     * record kind.
                     */
                    public static class ScoreDetailBean {

                        private String spoken;
                        private String bs;
                        private String listen;

                        public String getSpoken() {
                            return spoken;
                        }

                        public String getBs() {
                            return bs;
                        }

                        public String getListen() {
                            return listen;
                        }

                        public void setSpoken(String spoken) {
                            this.spoken = spoken;
                        }

                        public void setBs(String bs) {
                            this.bs = bs;
                        }

                        public void setListen(String listen) {
                            this.listen = listen;
                        }
                    }
                }
            }
        }
    }
}
