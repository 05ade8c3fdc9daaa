/*
 * Per-question statistics record with question order, style, right and wrong counts,
 * knowledge-point text and an expand flag for showing that text.
 */
package com.brivetro.teacher.activity.homework;

public class TypeMessage {
    /**
     * Order and style are stored as plain strings; no parsing or range checks are done here.
     */
    private String testOrder;
    private String style;
    /**
     * 答对
     */
    private int resultTrue;
    /**
     * 答错
     */
    private int resultFalse;
    /**
     * 知识点
     */
    private String knowledge;
    /**
     * 是否展开知识点
     */
    private boolean expand;
	public String getKnowledge() {
		return knowledge;
	}
	public int getResultTrue() {
		return resultTrue;
	}
	public int getResultFalse() {
		return resultFalse;
	}
	public String getStyle() {
		return style;
	}
	public String getTestOrder() {
		return testOrder;
	}
	public boolean isExpand() {
		return expand;
	}
	/**
	 * Only toggles display state; the counts and knowledge text are not affected.
	 */
	public void setExpand(boolean isExpand) {
		this.expand = isExpand;
	}
	public void setKnowledge(String knowledge) {
		this.knowledge = knowledge;
	}
	public void setResultTrue(int resultTrue) {
		this.resultTrue = resultTrue;
	}
	public void setResultFalse(int resultFalse) {
		this.resultFalse = resultFalse;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public void setTestOrder(String testOrder) {
		this.testOrder = testOrder;
	}
	@Override
	public String toString() {
		// Includes every field, so the output can be used to inspect a full record in logs.
		return "TypeMessage [testOrder=" + testOrder + ", style=" + style
				+ ", resuletTrue=" + resultTrue + ", resultFalse=" + resultFalse
				+ ", knowledge=" + knowledge + ", expand=" + expand + "]";
	}
}
