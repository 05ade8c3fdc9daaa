/*
 * Pairs a float value with a label, with a no-arg and an all-fields constructor plus getters and
 * setters.
 */
package com.brivetro.teacher.javabean;

public class BarData {
    private float num;
    private String name;

    public BarData() {
    }

    public String getName() {
        return name;
    }

    public float getNum() {
        return num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public BarData(float num, String name) {
        this.num = num;
        this.name = name;
    }

    /**
     * Prints both fields; for example, new BarData(3.5f, "A") gives BarData{num=3.5, name='A'}.
     */
    @Override
    public String toString() {
        return "BarData{" +
                "num=" + num +
                ", name='" + name + '\'' +
                '}';
    }
}
