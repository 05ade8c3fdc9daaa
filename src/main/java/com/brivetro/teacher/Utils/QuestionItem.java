/*
 * Holds one question: its XML text, image name, number, and three lists of question texts,
 * segments and extra texts. The lists are package-visible fields with no initializer in this
 * class, so a list must be assigned before its add method is called. Only segments and
 * questionTexts have getters.
 */
package com.brivetro.teacher.Utils;

import java.util.List;

public class QuestionItem {

    private String xmlContent;
    private String imageName;
    List<String> questionTexts;
    List<String> segments;
    List<String> extraTexts;
    private int number;

    public String getImageName() {
        return imageName;
    }

    public String getXmlContent() {
        return xmlContent;
    }

    public int getNumber() {
        return number;
    }

    public List<String> getSegments() {
        return segments;
    }

    public List<String> getQuestionTexts() {
        return questionTexts;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setXmlContent(String xmlContent) {
        this.xmlContent = xmlContent;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void addSegment(String segment) {
        segments.add(segment);
    }

    public void addExtraText(String text) {
        extraTexts.add(text);
    }

    public void addQuestionText(String text) {
        questionTexts.add(text);
    }
}
