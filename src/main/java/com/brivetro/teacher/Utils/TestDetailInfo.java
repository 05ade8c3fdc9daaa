/*
 * Plain holder for one test's details: a name, an id and an image URL, two pairs of title and
 * question lists, two answer lists and an analysis list. The id, the second question list, the
 * analysis list and extraInfo can be set but have no getter here. toString prints neither the name
 * nor extraInfo.
 */
package com.brivetro.teacher.Utils;

import java.util.List;
import java.util.Map;

public class TestDetailInfo {
    private String name;
    private String testId;
    private String imageUrl;
    private List<String> titleList1;
    private List<String> questionList1;
    private List<String> titleList2;
    private List<String> questionList2;
    private List<String> answerList1;
    /**
     * Each answer is a map of string keys to string values, unlike the plain strings of
     * answerList1.
     */
    private List<Map<String, String>> answerList2;
    private List<String> analysisList;
    /**
     * Stored by setExtraInfo but not read by any method in this class.
     */
    private String extraInfo;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public List<String> getQuestionList1() {
        return questionList1;
    }

    public List<Map<String, String>> getAnswerList2() {
        return answerList2;
    }

    public List<String> getAnswerList1() {
        return answerList1;
    }

    public List<String> getTitleList1() {
        return titleList1;
    }

    public List<String> getTitleList2() {
        return titleList2;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAnalysisList(List<String> analysisList) {
        this.analysisList = analysisList;
    }

    public void setQuestionList2(List<String> questionList2) {
        this.questionList2 = questionList2;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionList1(List<String> questionList1) {
        this.questionList1 = questionList1;
    }

    public void setAnswerList2(List<Map<String, String>> answerList2) {
        this.answerList2 = answerList2;
    }

    public void setAnswerList1(List<String> answerList1) {
        this.answerList1 = answerList1;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setTitleList1(List<String> titleList1) {
        this.titleList1 = titleList1;
    }

    public void setTitleList2(List<String> titleList2) {
        this.titleList2 = titleList2;
    }

    @Override
    public String toString() {
        // The labels are shorthand for the fields: img is imageUrl, Qslist and Qs2list are the
        // question lists, Solist is answerList1, Salist is answerList2 and Lalist is analysisList;
        // unset lists print as null.
        return "testId=" + testId + "\n img=" + imageUrl + "\n title1list="
                + titleList1 + "\n Qslist=" + questionList1+ "\n title2list="
                + titleList2+ "\n Qs2list=" + questionList2
                + "\n Solist=" + answerList1
                + "\n Salist=" + answerList2
                + "\n Lalist=" + analysisList;
    }

}
