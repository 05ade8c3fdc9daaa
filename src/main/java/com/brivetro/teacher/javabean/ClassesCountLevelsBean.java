package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getAllClassesCountLevels: per class of the teacher, how many knowledge points and main
 * question types its students have mastered in the year.
 */
public class ClassesCountLevelsBean {
    @SerializedName("class_levels")
    private List<ClassLevels> classLevels;

    public List<ClassLevels> getClassLevels() {
        return classLevels;
    }

    public static class ClassLevels {
        @SerializedName("name")
        private String name;
        @SerializedName("knowledge_master_count")
        private Integer knowledgeMasterCount;
        @SerializedName("maintype_master_count")
        private Integer maintypeMasterCount;

        public String getName() {
            return name;
        }

        public Integer getKnowledgeMasterCount() {
            return knowledgeMasterCount;
        }

        public Integer getMaintypeMasterCount() {
            return maintypeMasterCount;
        }
    }
}
