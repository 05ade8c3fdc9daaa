package com.brivetro.teacher.activity.classroom;

/** A row of LearnSituationAdapter: a knowledge point and the class's proficiency in it. */
public class classStudentSituationMessage {
    private String class_studentKnowledgeList;
    private String class_studentProficiency;

    public String getclass_studentKnowledgeList() { return class_studentKnowledgeList; }
    public String getclass_studentProficiency() { return class_studentProficiency; }
}
