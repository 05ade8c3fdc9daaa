package com.brivetro.teacher.activity.classroom;

/** A student's level in one knowledge point (ts_personal_knowledge_level) and how often it was practised. */
public class KnowledgePoint {
    private String name;
    private String level;
    private String practiceTimes;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setLevel(String level) { this.level = level; }
    public void setPracticeTimes(String practiceTimes) { this.practiceTimes = practiceTimes; }

    /** The level, shown as a percentage. */
    public String getPercentage() { return level; }

    /** The practice count. */
    public String getScore() { return practiceTimes; }
}
