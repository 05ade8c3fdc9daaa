/*
 * Holds one parsed detail of a composition assignment as a chain of plain mutable objects with
 * getters and setters and no logic. The top level carries homework_detail plus three metadata
 * strings. HomeworkDetailBean groups a total, a CountBean of six num/title buckets, and three user
 * groupings, each a count paired with a list. The three user element classes share one field
 * layout but are distinct types, so a list of one kind cannot be passed where another kind is
 * expected without copying field by field. Nothing is checked or derived: each getter returns what
 * was last stored, and unset fields read null, 0 or 0.0f.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

// 作业-子页面-作文页-bean
public class FragmentHwDetailCompositionBean {

    /**
     * Root of all assignment data. It is null until set, so code that reads nested counts or users
     * must check it first, or a chained call such as getHomework_detail().getCount() throws a
     * NullPointerException.
     */
    private HomeworkDetailBean homework_detail;
    /**
     * Stored as raw text with no parsing or format check, so comparing or sorting by time needs
     * the caller to parse it first.
     */
    private String updateTime;
    /**
     * The leading underscore is part of the field name and its accessor names, so a binder that
     * matches JSON keys to field names looks for the key _ip exactly.
     */
    private String _ip;
    /**
     * Same naming rule as _ip: the accessors are get_server and set_server, and there is no
     * getServer on this class.
     */
    private String _server;

    public HomeworkDetailBean getHomework_detail() {
        return homework_detail;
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

    public void setHomework_detail(HomeworkDetailBean homework_detail) {
        this.homework_detail = homework_detail;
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
     * One assignment's summary. total_num sits beside the per-category counts and three user
     * groupings, and each grouping keeps its own count separate from its list.
     */
    public static class HomeworkDetailBean {

        /**
         * A primitive int, so an absent value and an explicit 0 both read as 0. Nothing here
         * checks it against the bucket counts or list sizes, so these numbers can disagree.
         */
        private int total_num;

        /**
         * Null until set. getCount returns this same object, not a copy, so changes made through
         * it show up here.
         */
        private CountBean count;
        /**
         * Field and class names are kept exactly as spelled (sumbmit). Any code or binder that
         * refers to them must use that spelling.
         */
        private SumbmitUsersBean sumbmit_users;
        /**
         * Holds the second grouping. Its element type NoSumbmitUsersBean differs from the element
         * type of sumbmit_users.
         */
        private UnSumbmitUsersBean un_sumbmit_users;
        /**
         * Holds the third grouping. Its element type UsersNoBean is again separate, although its
         * fields are identical to those of the other two user classes.
         */
        private SumbmitUsersNoBean sumbmit_users_no;

        public CountBean getCount() {
            return count;
        }

        public SumbmitUsersBean getSumbmit_users() {
            return sumbmit_users;
        }

        public SumbmitUsersNoBean getSumbmit_users_no() {
            return sumbmit_users_no;
        }

        public int getTotal_num() {
            return total_num;
        }

        public UnSumbmitUsersBean getUn_sumbmit_users() {
            return un_sumbmit_users;
        }

        public void setCount(CountBean count) {
            this.count = count;
        }

        public void setSumbmit_users(SumbmitUsersBean sumbmit_users) {
            this.sumbmit_users = sumbmit_users;
        }

        public void setSumbmit_users_no(SumbmitUsersNoBean sumbmit_users_no) {
            this.sumbmit_users_no = sumbmit_users_no;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public void setUn_sumbmit_users(UnSumbmitUsersBean un_sumbmit_users) {
            this.un_sumbmit_users = un_sumbmit_users;
        }

        /**
         * Six category buckets, each its own class with the same num and title pair. Because the
         * classes differ, a helper that formats buckets needs separate code or an overload per
         * type. A bucket that is absent leaves its field null, while a present bucket with no num
         * reads 0.
         */
        public static class CountBean {

            /**
             * Reading getBad().getNum() when bad was never set throws a NullPointerException, so
             * each bucket needs its own null check.
             */
            private BadBean bad;
            private GoodBean good;
            private MiddleBean middle;
            /**
             * The three un_ fields follow the same num/title pattern as bad, good and middle.
             * Their class names mix styles (UnCorrectBean, Un_practiceBean), so refer to them
             * exactly as written.
             */
            private UnCorrectBean un_correct;
            private Un_practiceBean un_practice;
            private Un_submitBean un_submit;

            public BadBean getBad() {
                return bad;
            }

            public GoodBean getGood() {
                return good;
            }

            public MiddleBean getMiddle() {
                return middle;
            }

            public UnCorrectBean getUn_correct() {
                return un_correct;
            }

            public Un_practiceBean getUn_practice() {
                return un_practice;
            }

            public Un_submitBean getUn_submit() {
                return un_submit;
            }

            public void setBad(BadBean bad) {
                this.bad = bad;
            }

            public void setGood(GoodBean good) {
                this.good = good;
            }

            public void setMiddle(MiddleBean middle) {
                this.middle = middle;
            }

            public void setUn_correct(UnCorrectBean un_correct) {
                this.un_correct = un_correct;
            }

            public void setUn_practice(Un_practiceBean un_practice) {
                this.un_practice = un_practice;
            }

            public void setUn_submit(Un_submitBean un_submit) {
                this.un_submit = un_submit;
            }

            /**
             * num is a primitive int, so an absent count reads as 0. title stays null when not
             * provided, and a view that shows it directly would display nothing or throw,
             * depending on how it handles null.
             */
            public static class BadBean {
                private int num;
                private String title;

                public int getNum() {
                    return num;
                }

                public String getTitle() {
                    return title;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * Same num/title layout as BadBean. Keeping it a separate type means a GoodBean cannot
             * be assigned to a bad field by mistake.
             */
            public static class GoodBean {
                private int num;
                private String title;

                public int getNum() {
                    return num;
                }

                public String getTitle() {
                    return title;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * Same num/title layout again. A missing middle bucket is a null field, not a zero
             * count, so code summing the six nums must skip null buckets.
             */
            public static class MiddleBean {
                private int num;
                private String title;

                public int getNum() {
                    return num;
                }

                public String getTitle() {
                    return title;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * num/title pair for the un_correct bucket, with the same null and 0 defaults as the
             * other buckets.
             */
            public static class UnCorrectBean {
                private int num;
                private String title;

                public int getNum() {
                    return num;
                }

                public String getTitle() {
                    return title;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * num/title pair for the un_practice bucket. Its field name un_practice matches the
             * class name apart from the suffix.
             */
            public static class Un_practiceBean {
                private int num;
                private String title;

                public int getNum() {
                    return num;
                }

                public String getTitle() {
                    return title;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * num/title pair for the un_submit bucket, with the same defaults.
             */
            public static class Un_submitBean {
                private int num;
                private String title;

                public int getNum() {
                    return num;
                }

                public String getTitle() {
                    return title;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * Pairs a count with a list. num is set separately from users, so it may differ from
         * users.size(). For example, num 5 with a 3-element list is stored as given.
         */
        public static class SumbmitUsersBean {

            private int num;
            /**
             * getUsers returns this same List instance. Adding or removing through it changes this
             * bean's content, and the list is null if never set.
             */
            private List<UsersBean> users;

            public int getNum() {
                return num;
            }

            public List<UsersBean> getUsers() {
                return users;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setUsers(List<UsersBean> users) {
                this.users = users;
            }

            /**
             * One row per user. score is a float while p_score is an int, so comparing them widens
             * p_score to float. is_practice and practice_times are ints with no range check, and
             * each reads 0 when absent.
             */
            public static class UsersBean {
                private String name;
                private int is_practice;
                private String prid;
                private int p_score;
                /**
                 * A float keeps fractional values such as 87.5 exactly, but 0.1 only
                 * approximately. Display code should format with a fixed number of decimals rather
                 * than print the raw value.
                 */
                private float score;
                private int practice_times;
                /**
                 * id and prid are both opaque strings with no format enforced, and either can be
                 * null.
                 */
                private String id;

                public String getId() {
                    return id;
                }

                public int getIs_practice() {
                    return is_practice;
                }

                public String getName() {
                    return name;
                }

                public int getP_score() {
                    return p_score;
                }

                public int getPractice_times() {
                    return practice_times;
                }

                public String getPrid() {
                    return prid;
                }

                public float getScore() {
                    return score;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIs_practice(int is_practice) {
                    this.is_practice = is_practice;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setP_score(int p_score) {
                    this.p_score = p_score;
                }

                public void setPractice_times(int practice_times) {
                    this.practice_times = practice_times;
                }

                public void setPrid(String prid) {
                    this.prid = prid;
                }

                public void setScore(float score) {
                    this.score = score;
                }
            }
        }

        /**
         * Second count-plus-list grouping, with the same rule that num and the list size are
         * stored independently.
         */
        public static class UnSumbmitUsersBean {

            private int num;
            /**
             * Returned by reference from getUsers, like the other groupings' lists.
             */
            private List<NoSumbmitUsersBean> users;

            public int getNum() {
                return num;
            }

            public List<NoSumbmitUsersBean> getUsers() {
                return users;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setUsers(List<NoSumbmitUsersBean> users) {
                this.users = users;
            }

            /**
             * Field for field the same as SumbmitUsersBean.UsersBean, but a distinct type. Moving
             * a row between groupings means creating a new object and copying all seven fields.
             */
            public static class NoSumbmitUsersBean {
                private String name;
                private int is_practice;
                private String prid;
                private int p_score;
                private float score;
                private int practice_times;
                private String id;

                public String getId() {
                    return id;
                }

                public int getIs_practice() {
                    return is_practice;
                }

                public String getName() {
                    return name;
                }

                public int getP_score() {
                    return p_score;
                }

                public int getPractice_times() {
                    return practice_times;
                }

                public String getPrid() {
                    return prid;
                }

                public float getScore() {
                    return score;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIs_practice(int is_practice) {
                    this.is_practice = is_practice;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setP_score(int p_score) {
                    this.p_score = p_score;
                }

                public void setPractice_times(int practice_times) {
                    this.practice_times = practice_times;
                }

                public void setPrid(String prid) {
                    this.prid = prid;
                }

                public void setScore(float score) {
                    this.score = score;
                }
            }
        }

        /**
         * Third count-plus-list grouping. num is again stored independently of users.
         */
        public static class SumbmitUsersNoBean {
            private int num;
            /**
             * Null until set. Iterating getUsers() without a null check throws.
             */
            private List<UsersNoBean> users;

            public int getNum() {
                return num;
            }

            public List<UsersNoBean> getUsers() {
                return users;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setUsers(List<UsersNoBean> users) {
                this.users = users;
            }

            /**
             * Same seven fields and defaults as the other user row classes: strings null, ints 0,
             * score 0.0f when absent.
             */
            public static class UsersNoBean {
                private String name;
                private int is_practice;
                private String prid;
                private int p_score;
                private float score;
                private int practice_times;
                private String id;

                public String getId() {
                    return id;
                }

                public int getIs_practice() {
                    return is_practice;
                }

                public String getName() {
                    return name;
                }

                public int getP_score() {
                    return p_score;
                }

                public int getPractice_times() {
                    return practice_times;
                }

                public String getPrid() {
                    return prid;
                }

                public float getScore() {
                    return score;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIs_practice(int is_practice) {
                    this.is_practice = is_practice;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setP_score(int p_score) {
                    this.p_score = p_score;
                }

                public void setPractice_times(int practice_times) {
                    this.practice_times = practice_times;
                }

                public void setPrid(String prid) {
                    this.prid = prid;
                }

                public void setScore(float score) {
                    this.score = score;
                }
            }
        }
    }
}
