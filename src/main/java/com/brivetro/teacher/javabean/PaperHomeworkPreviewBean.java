/*
 * Holds the Gson-parsed preview of a homework paper: a ConfigBean of Integer flags, a list of
 * Resources, and a tree in which each TestParent groups TestChild items that in turn carry Ctrl
 * entries. Every class in the tree implements Serializable, so a parsed preview can be written by
 * Java object serialization. That also needs each List instance to be serializable: this holds for
 * the ArrayList that Gson creates by default, and a list passed to a setter must be serializable
 * too. Gson sets fields by reflection, and keys missing from the JSON leave fields at their
 * defaults.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared here or in the nested classes, the JVM derives one from each
 * class's shape. Adding or changing fields therefore makes previously serialized instances fail to
 * read back with InvalidClassException.
 */
public class PaperHomeworkPreviewBean implements Serializable{

    @SerializedName("config")
    private ConfigBean config;
    /**
     * Mapped from the JSON key "tests". The accessors getTests and setTests are named after that
     * key, not after this field.
     */
    @SerializedName("tests")
    private List<TestParent> testParentList;
    @SerializedName("resources")
    private List<Resources> resources;

    public ConfigBean getConfig() {
        return config;
    }

    public List<Resources> getResources() {
        return resources;
    }

    /**
     * Returns the held list itself, not a copy, so changes through it alter this preview.
     */
    public List<TestParent> getTests() {
        return testParentList;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public void setResources(List<Resources> resources) {
        this.resources = resources;
    }

    public void setTests(List<TestParent> testParentList) {
        this.testParentList = testParentList;
    }

    /**
     * Flags kept as Integer with no meaning attached here. Compare them with equals against a
     * constant rather than ==, because == on Integer compares references outside the cached range
     * -128 to 127, and unboxing a null flag throws NullPointerException.
     */
    public static class ConfigBean implements Serializable{

        @SerializedName("isBoutique")
        private Integer isBoutique;
        @SerializedName("isExamModeWholeScore")
        private Integer isExamModeWholeScore;
        @SerializedName("isFreeModeWholeScore")
        private Integer isFreeModeWholeScore;
        @SerializedName("hasComposition")
        private Integer hasComposition;
        /**
         * This key starts with a capital letter, unlike the others in this block. Gson matches
         * keys case-sensitively, so "examMode" in the payload would leave this field null.
         */
        @SerializedName("ExamMode")
        private Integer examMode;

        public Integer getIsBoutique() {
            return isBoutique;
        }

        public Integer getIsExamModeWholeScore() {
            return isExamModeWholeScore;
        }

        public Integer getIsFreeModeWholeScore() {
            return isFreeModeWholeScore;
        }

        public Integer getHasComposition() {
            return hasComposition;
        }

        public Integer getExamMode() {
            return examMode;
        }

        public void setIsBoutique(Integer isBoutique) {
            this.isBoutique = isBoutique;
        }

        public void setIsExamModeWholeScore(Integer isExamModeWholeScore) {
            this.isExamModeWholeScore = isExamModeWholeScore;
        }

        public void setIsFreeModeWholeScore(Integer isFreeModeWholeScore) {
            this.isFreeModeWholeScore = isFreeModeWholeScore;
        }

        public void setHasComposition(Integer hasComposition) {
            this.hasComposition = hasComposition;
        }

        public void setExamMode(Integer examMode) {
            this.examMode = examMode;
        }
    }

    /**
     * One entry of the resources array. The JSON keys name and type are stored in fields called
     * fileName and fileType.
     */
    public static class Resources implements Serializable{

        @SerializedName("name")
        private String fileName;
        @SerializedName("type")
        private String fileType;
        @SerializedName("origin")
        private String origin;
        @SerializedName("test_id")
        private String testId;
        @SerializedName("version_id")
        private String versionId;

        public String getFileName() {
            return fileName;
        }

        public String getFileType() {
            return fileType;
        }

        public String getOrigin() {
            return origin;
        }

        public String getTestId() {
            return testId;
        }

        public String getVersionId() {
            return versionId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Named after the JSON key but writes fileType, which is read back through getFileType.
         */
        public void setType(String type) {
            this.fileType = type;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setTestId(String testId) {
            this.testId = testId;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }
    }

    /**
     * One element of the outer tests array, holding its own nested tests array. Both levels use
     * the JSON key "tests"; Gson picks the element type from each field's declared type, so outer
     * elements become TestParent and inner ones become TestChild.
     */
    public static class TestParent implements Serializable{

        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("struct_id")
        private String structId;
        /**
         * Text rather than a number, so sorting on it puts "10" before "2"; parse it for numeric
         * order.
         */
        @SerializedName("struct_order")
        private String structOrder;
        @SerializedName("tests")
        private List<TestChild> testChildList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStructId() {
            return structId;
        }

        public String getStructOrder() {
            return structOrder;
        }

        public List<TestChild> getTests() {
            return testChildList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStructId(String structId) {
            this.structId = structId;
        }

        public void setStructOrder(String structOrder) {
            this.structOrder = structOrder;
        }

        public void setTests(List<TestChild> testChildList) {
            this.testChildList = testChildList;
        }

        /**
         * Static and nested inside TestParent, so outside code refers to it as
         * TestParent.TestChild, and Gson can create it without an enclosing instance.
         */
        public static class TestChild implements Serializable{

            /**
             * The JSON key "id" lands in testId, and its accessors are getTestId and setTestId.
             */
            @SerializedName("id")
            private String testId;
            /**
             * Unlike structOrder this is an Integer, so it can be sorted numerically directly, but
             * a missing key gives null. A comparator must handle that, or unboxing throws.
             */
            @SerializedName("test_order")
            private Integer testOrder;
            @SerializedName("struct_part_id")
            private String structPartId;
            @SerializedName("sub_type")
            private String subType;
            @SerializedName("title_type")
            private String titleType;
            /**
             * A primitive int, so a missing key leaves 0 and a level of 0 cannot be told apart
             * from an absent one, unlike the nullable Integer fields.
             */
            @SerializedName("level")
            private int level;
            @SerializedName("only_stem")
            private String onlyStem;
            @SerializedName("need_time")
            private String needTime;
            @SerializedName("main_type")
            private String mainType;
            @SerializedName("main_idea")
            private String mainIdea;
            @SerializedName("question_content")
            private String questionContent;
            @SerializedName("hint")
            private String hint;
            @SerializedName("stem")
            private String stem;
            @SerializedName("title")
            private String title;
            @SerializedName("title_img")
            private String titleImg;
            @SerializedName("question_num")
            private String questionNum;
            /**
             * Each array element arrives as a String. Summing ["2","3"] to 5 needs each one parsed
             * first; concatenating them gives "23".
             */
            @SerializedName("score")
            private List<String> score;
            /**
             * The Ctrl entries for this test, in array order; null when the key is absent.
             */
            @SerializedName("ctrl")
            private List<Ctrl> ctrl;

            public String getTestId() {
                return testId;
            }

            public Integer getTestOrder() {
                return testOrder;
            }

            public String getStructPartId() {
                return structPartId;
            }

            public String getSubType() {
                return subType;
            }

            public String getTitleType() {
                return titleType;
            }

            public int getLevel() {
                return level;
            }

            public String getOnlyStem() {
                return onlyStem;
            }

            public String getNeedTime() {
                return needTime;
            }

            public String getMainType() {
                return mainType;
            }

            public String getMainIdea() {
                return mainIdea;
            }

            public String getQuestionContent() {
                return questionContent;
            }

            public String getHint() {
                return hint;
            }

            public String getStem() {
                return stem;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleImg() {
                return titleImg;
            }

            public String getQuestionNum() {
                return questionNum;
            }

            public List<String> getScore() {
                return score;
            }

            public List<Ctrl> getCtrl() {
                return ctrl;
            }

            public void setTestId(String testId) {
                this.testId = testId;
            }

            public void setTestOrder(Integer testOrder) {
                this.testOrder = testOrder;
            }

            public void setStructPartId(String structPartId) {
                this.structPartId = structPartId;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }

            public void setTitleType(String titleType) {
                this.titleType = titleType;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setOnlyStem(String onlyStem) {
                this.onlyStem = onlyStem;
            }

            public void setNeedTime(String needTime) {
                this.needTime = needTime;
            }

            public void setMainType(String mainType) {
                this.mainType = mainType;
            }

            public void setMainIdea(String mainIdea) {
                this.mainIdea = mainIdea;
            }

            public void setQuestionContent(String questionContent) {
                this.questionContent = questionContent;
            }

            public void setHint(String hint) {
                this.hint = hint;
            }

            public void setStem(String stem) {
                this.stem = stem;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitleImg(String titleImg) {
                this.titleImg = titleImg;
            }

            public void setQuestionNum(String questionNum) {
                this.questionNum = questionNum;
            }

            public void setScore(List<String> score) {
                this.score = score;
            }

            public void setCtrl(List<Ctrl> ctrl) {
                this.ctrl = ctrl;
            }

            /**
             * Every field here is a String, including flags, orders and the wait time, so each
             * must be parsed or compared with equals before being used as a number or boolean.
             */
            public static class Ctrl implements Serializable{

                @SerializedName("id")
                private String id;
                @SerializedName("test_ctrl_id")
                private String testCtrlId;
                @SerializedName("title")
                private String title;
                @SerializedName("hint")
                private String hint;
                /**
                 * The type and path are stored as received; this class does not resolve, check or
                 * load the path.
                 */
                @SerializedName("mp3_type")
                private String mp3Type;
                @SerializedName("mp3_path")
                private String mp3Path;
                /**
                 * Text, not booleans: a check must use equals on the expected text, and a null
                 * value fails every equals test.
                 */
                @SerializedName("is_test")
                private String isTest;
                @SerializedName("is_jump")
                private String isJump;
                /**
                 * Block and item orders are text, so a numeric sort must parse them; compared as
                 * strings, "10" sorts before "9".
                 */
                @SerializedName("block_order")
                private String blockOrder;
                @SerializedName("item_order")
                private String itemOrder;
                @SerializedName("qs_index")
                private String qsIndex;
                /**
                 * Held as text with no unit attached here; parse it before using it as a number.
                 */
                @SerializedName("wait_time")
                private String waitTime;
                @SerializedName("act_type")
                private String actType;

                public String getId() {
                    return id;
                }

                public String getTestCtrlId() {
                    return testCtrlId;
                }

                public String getTitle() {
                    return title;
                }

                public String getHint() {
                    return hint;
                }

                public String getMp3Type() {
                    return mp3Type;
                }

                public String getMp3Path() {
                    return mp3Path;
                }

                public String getIsTest() {
                    return isTest;
                }

                public String getIsJump() {
                    return isJump;
                }

                public String getBlockOrder() {
                    return blockOrder;
                }

                public String getItemOrder() {
                    return itemOrder;
                }

                public String getQsIndex() {
                    return qsIndex;
                }

                public String getWaitTime() {
                    return waitTime;
                }

                public String getActType() {
                    return actType;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setTestCtrlId(String testCtrlId) {
                    this.testCtrlId = testCtrlId;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setHint(String hint) {
                    this.hint = hint;
                }

                public void setMp3Type(String mp3Type) {
                    this.mp3Type = mp3Type;
                }

                public void setMp3Path(String mp3Path) {
                    this.mp3Path = mp3Path;
                }

                public void setIsTest(String isTest) {
                    this.isTest = isTest;
                }

                public void setIsJump(String isJump) {
                    this.isJump = isJump;
                }

                public void setBlockOrder(String blockOrder) {
                    this.blockOrder = blockOrder;
                }

                public void setItemOrder(String itemOrder) {
                    this.itemOrder = itemOrder;
                }

                public void setQsIndex(String qsIndex) {
                    this.qsIndex = qsIndex;
                }

                public void setWaitTime(String waitTime) {
                    this.waitTime = waitTime;
                }

                public void setActType(String actType) {
                    this.actType = actType;
                }
            }
        }
    }
}
