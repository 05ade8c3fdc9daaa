package com.brivetro.teacher.javabean;

import java.util.List;

/** A micro lecture's study figures for the analysis popup, built by the app: who studied it, who did not, and the view counts. */
public class MicroAnalyzeDetailContent {
    private int isstudy;
    private int nostudy;
    private List<ViewListBean> viewList;

    public void setIsstudy(int isstudy) { this.isstudy = isstudy; }
    public void setNostudy(int nostudy) { this.nostudy = nostudy; }
    public void setViewList(List<ViewListBean> viewList) { this.viewList = viewList; }

    public static class ViewListBean {
        private String name;
        private int count;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
    }
}
