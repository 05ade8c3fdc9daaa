/*
 * Lists holiday homework as ListBean items with id, title, test ids and practice type. The
 * selected flag is the only value callers can write.
 */
package com.brivetro.teacher.javabean;

import java.util.ArrayList;
import java.util.List;

/** Reply of getVacationHomeworks: the holiday homework to choose from; selected marks the chosen ones. */
public class GetVacationHomeworksBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String id;
        private String title;
        /**
         * Declared as ArrayList rather than List, so it gives the concrete type directly to any
         * caller that needs one.
         */
        private ArrayList<String> test_id;
        private String practice_type;
        /**
         * Defaults to false; setSelected lets several items be marked at once, since nothing here
         * clears the others.
         */
        private boolean selected;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public ArrayList<String> getTest_id() { return test_id; }
        public String getPractice_type() { return practice_type; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
    }
}
