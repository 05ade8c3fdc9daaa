/*
 * Holds one checked word's identifiers, unit link, type, score and practice time, all as plain
 * strings with getters and setters and no logic.
 */
package com.brivetro.teacher.javabean;

public class FragmentZzzyCheckedWordBean {
    public String getKnowledgeType() {
        return knowledgeType;
    }

    public String getPractice_time() {
        return practice_time;
    }

    public String getScore() {
        return score;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getWordId() {
        return wordId;
    }

    public String getWordName() {
        return wordName;
    }

    public void setKnowledgeType(String knowledgeType) {
        this.knowledgeType = knowledgeType;
    }

    public void setPractice_time(String practice_time) {
        this.practice_time = practice_time;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    private String knowledgeType;
    private String practice_time;
    /**
     * score and practice_time are text, so numeric sorting or arithmetic needs parsing first,
     * which throws on null or non-numeric values.
     */
    private String score;
    private String unitId;
    /**
     * Both IDs are held as given; nothing here checks that the word belongs to the unit.
     */
    private String wordId;
    private String wordName;
}
