package com.brivetro.teacher.javabean;

/** Classes of a school (District/classes.html); the pickers show StaticClass items. */
public class StaticClassesBean {

    public static class StaticClass {
        private String id;
        private String name;

        public String getId() { return id; }
        public String getName() { return name; }
    }
}
