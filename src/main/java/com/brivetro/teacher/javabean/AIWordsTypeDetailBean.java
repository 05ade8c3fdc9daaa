package com.brivetro.teacher.javabean;

/** One word class tile of the composition analysis, built by the app: its name, word count and whether it is the shown one. */
public class AIWordsTypeDetailBean {
    private String name;
    private String num;
    private boolean current;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNum() { return num; }
    public void setNum(String num) { this.num = num; }
    public boolean isCurrent() { return current; }
    public void setCurrent(boolean current) { this.current = current; }
}
