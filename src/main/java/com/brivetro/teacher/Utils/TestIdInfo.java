/*
 * Holds one selectable test entry: a name, an id, a data style number, a selected flag and a list
 * of row maps. clear resets every field to its default but leaves list as a new empty list rather
 * than null.
 */
package com.brivetro.teacher.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestIdInfo {
    //名字
    private String name;
    private String testId;
    private int dataStyle;
    //是否选中
    private boolean isSelect;
    //数据封装
    private List<Map<String, Object>> list;

    //清除全部数据
    public void clear() {
        name=null;
        testId=null;
        dataStyle=0;
        isSelect=false;
        list=new ArrayList<Map<String,Object>>();
    }
    
    public int getDataStyle() {
        return dataStyle;
    }

    public String getTestId() {
        return testId;
    }

    public List<Map<String, Object>> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setDataStyle(int dataStyle) {
        this.dataStyle = dataStyle;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setList(List<Map<String, Object>> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public String toString() {
        return "HomeworkTestEdit2TestIdInfo [name=" + name + ", id=" + testId
                + ", dataStyle=" + dataStyle
                + ", isSelect=" + isSelect + ", list="
                + list.toString() + "]";
    }

}
