/*
 * Holds two lists keyed by unitId: class entries carry a unit name and a level, grade entries only
 * a level. Comparing a unit's class and grade averages means matching entries by unitId, since
 * list order alone does not pair them.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of TeacherHomework/getClassSmartLevels: per unit, the class's and the grade's average level. */
public class ClassSmartLevelsBean {
    private List<ClassItemsBean> classItems;
    private List<GradeItemsBean> gradeItems;
    public List<ClassItemsBean> getClassItems() { return classItems; }
    public List<GradeItemsBean> getGradeItems() { return gradeItems; }
    public static class ClassItemsBean {
        private String unitId;
        private String name;
        /**
         * A nested object that stays null when not filled, so getLevel().getAverage() needs a null
         * check first.
         */
        private LevelBean level;
        public String getUnitId() { return unitId; }
        public String getName() { return name; }
        public LevelBean getLevel() { return level; }
    }
    public static class GradeItemsBean {
        private String unitId;
        private LevelBean level;
        public String getUnitId() { return unitId; }
        public LevelBean getLevel() { return level; }
    }
    public static class LevelBean {
        private int average;
        public int getAverage() { return average; }
    }
}
