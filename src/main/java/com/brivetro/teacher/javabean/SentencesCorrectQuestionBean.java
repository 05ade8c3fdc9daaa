/*
 * Holds three Strings, an issue type, the error text and a suggestion, each null until its setter
 * runs; there is no constructor beyond the default and no validation.
 */
package com.brivetro.teacher.javabean;

public class SentencesCorrectQuestionBean {
    private String issueType;
    private String errorText;
    private String suggestion;

    public String getErrorText() {
        return errorText;
    }

    public String getIssueType() {
        return issueType;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
