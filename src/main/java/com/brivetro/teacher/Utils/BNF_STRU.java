package com.brivetro.teacher.Utils;

import java.util.List;

/** One part of a sentence: its original text, its type and, once cut, its alternatives and option slots. */
public class BNF_STRU {
    private String orignText;
    private String bnfText;
    private int iType;
    public List<String> pListMulti;
    public List<String> pListOptionName;
    public List<String> pListOptionText;

    public String getOrignText() {
        return orignText;
    }

    public void setOrignText(String orignText) {
        this.orignText = orignText;
    }

    public String getBnfText() {
        return bnfText;
    }

    public void setBnfText(String bnfText) {
        this.bnfText = bnfText;
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public List<String> getpListMulti() {
        return pListMulti;
    }

    /** Adds one alternative (the caller creates the list). */
    public void setpListMulti(String text) {
        pListMulti.add(text);
    }

    public List<String> getpListOptionText() {
        return pListOptionText;
    }

    public void setpListOptionName(String name) {
        pListOptionName.add(name);
    }

    public void setpListOptionText(String text) {
        pListOptionText.add(text);
    }
}
