/*
 * Gson model of a reply with a type_names list and a students list; each student carries a name
 * and a type_levels list.
 */
package com.brivetro.teacher.Utils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TypeStudentsBean {

    @SerializedName("type_names")
    private List<String> typeNames;

    @SerializedName("students")
    private List<StudentInfo> students;

    public List<StudentInfo> getStudents() {
        return students;
    }

    public List<String> getTypeNames() {
        return typeNames;
    }


    /**
     * Gson leaves any field null when its key is absent from the JSON, in this class and in the
     * outer one, so every getter may return null.
     */
    public static class StudentInfo {
        @SerializedName("name")
        private String name;
        @SerializedName("type_levels")
        private List<String> typeLevels;

        public String getName() {
            return name;
        }

        public List<String> getTypeLevels() {
            return typeLevels;
        }
    }
}
