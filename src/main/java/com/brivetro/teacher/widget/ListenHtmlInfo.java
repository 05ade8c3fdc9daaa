package com.brivetro.teacher.widget;

import java.util.List;

/** One listening question read from the test XML: its stem (timu), options and how the options are laid out. */
public class ListenHtmlInfo {
    private String timu;
    private List<String> optionList;
    private int optionStyle;

    public String getTimu() { return timu; }
    public void setTimu(String timu) { this.timu = timu; }
    public List<String> getOptionList() { return optionList; }
    public void setOptionList(List<String> optionList) { this.optionList = optionList; }
    public int getOptionStyle() { return optionStyle; }
    public void setOptionStyle(int optionStyle) { this.optionStyle = optionStyle; }
}
