/*
 * Carries one answer's score, full score, model, extra and user answers, analysis, type and two
 * flags, using plain getters and setters with no validation, so a score is never checked against
 * the full score.
 */
package com.brivetro.teacher.Utils;

public class TestAnswerStruct {
	  /**
	   * fScore, fScore_full, HasPracticed and TrueorFalse have package access, so code in this
	   * package can bypass the setters. Until set, the numbers are 0.0 and the flags are false.
	   */
	  double fScore;
	  double fScore_full;
	  private String Modelanswer;
	  private String  Extanswer;
	  private String  Analysis;
	private int Type;
	boolean HasPracticed;
  	  boolean TrueorFalse;
	private String Useranswer;
	public	void  setfScore(double fScore)
	{
		this.fScore=fScore;
	}
	public	double  getfScore()
	{
		return this.fScore;
	}

	public	void  setfScore_full(double fScore_full)
	{
		this.fScore_full=fScore_full;
	}
	public	double  getfScore_full()
	{
		return this.fScore_full;
	}
		
	public	void  setUseranswer(String Useranswer)
	{
		this.Useranswer=Useranswer;
	}
	public	String  getUseranswer()
	{
		return this.Useranswer;
	}

	public	void  setTrueorFalse(boolean TrueorFalse)
	{
		this.TrueorFalse=TrueorFalse;
	}

	public	boolean  getTrueorFalse()
	{
		return this.TrueorFalse;
	}

	public	void  setHasPracticed(boolean HasPracticed)
	{
		this.HasPracticed=HasPracticed;
	}

	
	public	boolean  getHasPracticed()
	{
		return this.HasPracticed;
	}
	
	public	void  setType(int Type)
	{
		this.Type=Type;
	}
	
	public	int  getType()
	{
		return this.Type;
	}
	public	void  setAnalysis(String Analysis)
	{
		this.Analysis=Analysis;
	}
	
	public	String  getAnalysis()
	{
		return this.Analysis;
	}
	public	void  setExtanswer(String Extanswer)
	{
		this.Extanswer=Extanswer;
	}
	
	public	String  getExtanswer()
	{
		return this.Extanswer;
	}

	public	void  setModelanswer(String Modelanswer)
	{
		this.Modelanswer=Modelanswer;
	}
	
	public	String  getModelanswer()
	{
		return this.Modelanswer;
	}
}
