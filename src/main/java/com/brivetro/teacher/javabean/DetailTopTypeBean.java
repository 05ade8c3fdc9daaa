package com.brivetro.teacher.javabean;

/** One top tab of the composition analysis, built by the app: its name and whether it is the shown one. */
public class DetailTopTypeBean {
    private String name;
    private boolean current;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isCurrent() { return current; }
    public void setCurrent(boolean current) { this.current = current; }
}
