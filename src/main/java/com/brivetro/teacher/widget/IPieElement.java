/*
 * Contract for one pie-chart slice: its value, total count, label and color.
 */
package com.brivetro.teacher.widget;

public interface IPieElement {
	public float getValue();

	public int getTotalNum();

	public String getDescription();

	public String getColor();
}
