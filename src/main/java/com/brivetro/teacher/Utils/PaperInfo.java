/*
 * Pairs an integer paper id with a title string; both are plain settable fields that stay 0 and
 * null until set.
 */
package com.brivetro.teacher.Utils;

public class PaperInfo {
	private int PaperId;
	private String PaperTitle;
	
	public void setPaperId(int PaperId)
	{
		this.PaperId = PaperId;
	}
	public int getPaperId()
	{
		return PaperId;		
	}
	public void setPaperTitle(String PaperTitle)
	{
		this.PaperTitle = PaperTitle;
	}
	public String getPaperTitle()
	{
		return PaperTitle;
	}
}
