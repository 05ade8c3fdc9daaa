/*
 * Mutable holder pairing a String named data with an int income and a float ratio, stored as given
 * with no range check.
 */
package com.brivetro.teacher.javabean;

public class IncomeDetailsBean {

    private String data;
    private int income;
    /**
     * A float keeps about seven significant digits, so a ratio such as 0.1 is stored only
     * approximately.
     */
    private float ratio;

    public String getData() {
        return data;
    }

    public int getIncome() {
        return income;
    }

    public float getRatio() {
        return ratio;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
