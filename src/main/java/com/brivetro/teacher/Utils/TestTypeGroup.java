/*
 * Groups tests under one type with a name, an id, an extra type number, a checked flag, an
 * expanded flag and a TestItem list. The two flags have setters only and are read by toString
 * alone.
 */
package com.brivetro.teacher.Utils;

import java.util.List;

public class TestTypeGroup {
    private String TypeName;
    private int TypeId;
    private int type;
    private boolean CheckState;
    private boolean ExpandState;
    /**
     * Holds TestItems, which compare by id, so contains or remove on this list match any item with
     * the same id.
     */
    private List<TestItem> TestList;

    public TestTypeGroup() {
        super();
    }//构造方法

    public List<TestItem> getTestList() {
        return TestList;
    }

    public int getType() {
        return type;
    }

    public int getTypeId() {
        return TypeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setCheckState(boolean CheckState) {
        this.CheckState = CheckState;
    }

    public void setExpandState(boolean ExpandState) {
        this.ExpandState = ExpandState;
    }

    public void setTestList(List<TestItem> TestList) {
        this.TestList = TestList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeId(int TypeId) {
        this.TypeId = TypeId;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    /**
     * A TestList that has not been set prints as null. The label text is fixed and does not follow
     * the class name.
     */
    @Override
    public String toString() {
        return "HomeworkTestEdit2List1Message [TypeName=" + TypeName
                + ", TypeId=" + TypeId + ", type=" + type
                + ", CheckState=" + CheckState + ", ExpandState="
                + ExpandState + ", TestList=" + TestList + "]";
    }

}
