/*
 * Carries one answered homework question as a flat record: its id and name, the answer sheet and
 * paper it belongs to, its place in a question tree through parentId, level, topId and hasChild,
 * and the pen page being answered. Gson binds each field to a snake_case key through
 * @SerializedName, and the all-fields constructor builds the same record by hand.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

public class AiHomewrokDetailsBean {


    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("answer_sheet_id")
    private String answerSheetId; // 答题卡的id
    @SerializedName("paper_id")
    private String paperId; // 试卷id
    @SerializedName("parent_id")
    private String parentId;
    @SerializedName("level")
    private String level;
    @SerializedName("top_id")
    private String topId; // 根所在的题目id
    /**
     * The page index is kept as text, so any page arithmetic needs it parsed first.
     */
    @SerializedName("pen_page_index")
    private String penPageIndex; // 当前作答是第几页
    /**
     * Integer rather than int, so a missing "has_child" key leaves null instead of 0; check for
     * null before unboxing.
     */
    @SerializedName("has_child")
    private Integer hasChild; // 是否有子题

    /**
     * Arguments are positional and all but the last are Strings, so swapping two ids still
     * compiles; keep the order id, name, answerSheetId, paperId, parentId, level, topId,
     * penPageIndex, hasChild. With no no-arg constructor and no registered instance creator, Gson
     * allocates the object without running this constructor and fills only the keys present.
     */
    public AiHomewrokDetailsBean(String id, String name, String answerSheetId, String paperId, String parentId, String level, String topId, String penPageIndex, Integer hasChild) {
        this.id = id;
        this.name = name;
        this.answerSheetId = answerSheetId;
        this.paperId = paperId;
        this.parentId = parentId;
        this.level = level;
        this.topId = topId;
        this.penPageIndex = penPageIndex;
        this.hasChild = hasChild;
    }

    public String getAnswerSheetId() {
        return answerSheetId;
    }

    public Integer getHasChild() {
        return hasChild;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPenPageIndex() {
        return penPageIndex;
    }

    public String getTopId() {
        return topId;
    }

    public void setAnswerSheetId(String answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    public void setHasChild(Integer hasChild) {
        this.hasChild = hasChild;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPenPageIndex(String penPageIndex) {
        this.penPageIndex = penPageIndex;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }
}
