/*
 * Holds the data for one spoken sentence item: English and Chinese text, two stored paths, another
 * text field, a double score and an int score, and two pairs of int times. The scalar fields are
 * plain getters and setters. The two sentence lists instead grow by one entry per setOsentence or
 * setPsentence call, so calling such a setter twice appends two entries rather than replacing the
 * first.
 */
package com.brivetro.teacher.Utils;

import java.util.ArrayList;
import java.util.List;

public class TestSpeakItemStruct {


    // 英文文本
    private String sEng_Text_St;
    private String sChi_Text_St;
    private String sQsPath;
    private String sAnPath;
    private String sEng_Text_St_An;
    // 本句分数
    private double fScore;
    /**
     * Stored as given; nothing here checks that a start is below its end or links this pair to the
     * iQs pair.
     */
    private int iAnStar;
    private int iAnEnd;
    // 原文开始的时间
    private int iQsStar;
    // 原文结束的时间
    private int iQsEnd;
    /**
     * Kept separately from fScore; setting one never updates the other.
     */
    private int iScore;

    /**
     * These lists are package-private and stay null until the first append, so other code in this
     * package can also reach them directly.
     */
    List<String> Osentence;
    List<String> Psentence;
    
    
    public void setsEng_Text_St(String sEng_Text_St) {
		this.sEng_Text_St = sEng_Text_St;
	}
    public String getsEng_Text_St() {
		return sEng_Text_St;
	}
    
    public void setsChi_Text_St(String sChi_Text_St) {
		this.sChi_Text_St = sChi_Text_St;
	}
    public String getsChi_Text_St() {
		return sChi_Text_St;
	}
    
    public void setsQsPath(String sQsPath) {
    	this.sQsPath = sQsPath;
    }
    public String getsQsPath() {
		return sQsPath;
	}
    
    public void setsAnPath(String sAnPath){
    	this.sAnPath = sAnPath;
    }
    public String getsAnPath()
    {
    	return sAnPath;
    }
    
    public void setsEng_Text_St_An(String sEng_Text_St_An){
    	this.sEng_Text_St_An = sEng_Text_St_An;
    }
    public String getsEng_Text_St_An()
    {
    	return sEng_Text_St_An;
    }
    
    public void setfScore(double fScore){
    	this.fScore = fScore;
    }
    public double getfScore(){
    	return fScore;
    }
    
    public void setiAnStar(int iAnStar){
    	this.iAnStar = iAnStar;
    }
    public int getiAnStar(){
    	return iAnStar;
    }
    
    public void setiAnEnd(int iAnEnd){
    	this.iAnEnd = iAnEnd;
    }
    public int getiAnEnd(){
    	return iAnEnd;
    }
    
    public void setiQsStar(int iQsStar){
    	this.iQsStar = iQsStar;
    }
    public int getiQsStar(){
    	return iQsStar;
    }
    
    public void setiQsEnd(int iQsEnd)
    {
    	this.iQsEnd = iQsEnd;
    }
    public int getiQsEnd()
    {
    	return iQsEnd;
    }
    
    public void setiScore(int iScore)
    {
    	this.iScore = iScore;
    }
    public int getiScore()
    {
    	return iScore;
    }

    
    // 追加一句，列表在首次使用时创建
    public void setOsentence(String sentence){
    	if (Osentence == null) {
    		Osentence = new ArrayList<String>();
    	}
    	Osentence.add(sentence);
    }

    /**
     * Returns null if no sentence was ever appended, and otherwise the internal list itself, so
     * changes made by the caller affect this object.
     */
    public List<String> getOsentence(){
    	return Osentence;
    }
    
    // 追加一句，列表在首次使用时创建
    public void setPsentence(String sentence){
    	if (Psentence == null) {
    		Psentence = new ArrayList<String>();
    	}
    	Psentence.add(sentence);
    }
    
    public List<String> getPsentence(){
    	return Psentence;
    }
}
