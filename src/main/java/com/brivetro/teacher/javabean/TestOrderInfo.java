/*
 * Groups three lists, testList, smartTestList and mlistList, each with a different element type,
 * behind plain getters and setters; each list is stored by reference and is null until its setter
 * runs.
 */
package com.brivetro.teacher.javabean;

import com.brivetro.teacher.widget.TestInfo;

import java.util.List;

public class TestOrderInfo {

    private List<TestInfo> testList;
    private List<SmartTestInfo> smartTestList;
    private List<ListViewInfo> mlistList;

    public List<ListViewInfo> getMlistList() {
        return mlistList;
    }

    public void setMlistList(List<ListViewInfo> mlistList) {
        this.mlistList = mlistList;
    }

    public List<SmartTestInfo> getSmartTestList() {
        return smartTestList;
    }

    public void setSmartTestList(List<SmartTestInfo> smartTestList) {
        this.smartTestList = smartTestList;
    }

    public List<TestInfo> getTestList() {
        return testList;
    }

    public void setTestList(List<TestInfo> testList) {
        this.testList = testList;
    }

}
