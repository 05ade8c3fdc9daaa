package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of the teacher's collection folders to add a page to: each folder's id, name and page count. */
public class UserCollectsForAddBean {
    private List<Data> data;

    public List<Data> getData() { return data; }

    /** A folder: the same fields as a collection of UserPenBookCollectsForPageBean. */
    public static class Data extends UserPenBookCollectsForPageBean.DataBean.CollectsBean {
    }
}
