/*
 * Pairs an int pid with one sentence object and a list of question objects, both typed by nested
 * classes of CompositionDetailBean; the accessors only store and return references.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class SentencesCorrectBean {
    /**
     * Primitive int, so an unset pid reads as 0 rather than null.
     */
    private int pid;
    private CompositionDetailBean.DetailsBean.SentencesBean.SentenceBean sentenceBean;
    private List<CompositionDetailBean.DetailsBean.SentencesBean.QuestionsBean> list;

    public List<CompositionDetailBean.DetailsBean.SentencesBean.QuestionsBean> getList() {
        return list;
    }

    public int getPid() {
        return pid;
    }

    public CompositionDetailBean.DetailsBean.SentencesBean.SentenceBean getSentenceBean() {
        return sentenceBean;
    }

    public void setList(List<CompositionDetailBean.DetailsBean.SentencesBean.QuestionsBean> list) {
        this.list = list;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setSentenceBean(CompositionDetailBean.DetailsBean.SentencesBean.SentenceBean sentenceBean) {
        this.sentenceBean = sentenceBean;
    }
}
