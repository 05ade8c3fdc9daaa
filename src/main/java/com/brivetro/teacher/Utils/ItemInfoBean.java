/*
 * Holds a name, a description and a count for one item. Only the count can be read back, and a
 * score passed in is dropped.
 */
package com.brivetro.teacher.Utils;

public class ItemInfoBean {

    private String name;
    private String description;
    private int count;

    public int getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // 分数不保存
    public void setScore(double score) {
    }

    public void setCount(int count) {
        this.count = count;
    }
}
