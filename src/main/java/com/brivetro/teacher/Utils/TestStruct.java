/*
 * Assembles one test item from a local question-bank database and a personal-record database, and
 * keeps its properties in plain getter and setter fields. PushTestBackToTestSet builds a fresh
 * TestStruct for a test id in a fixed order. The ts_test row gives content, type, subtype and
 * question count, from which per-question answer slots, analyses split out of HintText and full
 * scores are derived. Paper membership, version, grade and unit, personal mastery, bank flags and
 * knowledge points follow. The result is added to the shared MyApplication.testStruct collection,
 * not returned; stringNumbers drives question counting and GetModalArticle recodes article text.
 */
package com.brivetro.teacher.Utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 测试题的内部构成
 */
public class TestStruct {
	  private MyApplication myApplication;
	  /**
	   * Question-bank handle: every ts_test, paper, index, knowledge, word, phrase and grammar
	   * lookup in PushTestBackToTestSet goes through it.
	   */
	  private SQLiteDatabase dbCZKKL;
	  /**
	   * Personal-record handle, used only for the ts_personal_* tables that hold mastery levels
	   * and bank membership.
	   */
	  private SQLiteDatabase dbRecord;
	  
	  /**
	   * Each instance, including the one created inside PushTestBackToTestSet, takes both handles
	   * from MyApplication.getInstance(), so construction depends on that instance being usable.
	   */
	  public TestStruct(){
		  myApplication=MyApplication.getInstance();
	      dbCZKKL=myApplication.getReadableDatabase();
	      dbRecord=myApplication.getWritableDatabase();
	  }
	  
	  private boolean IsInWrongBank;//是否在错题本
	  
	  private String StandardText;//跟读句子标准文本
	  private String StandardPlayersPath;//跟读句子标准发音
	  private boolean HasPracticed;//是否有过演练
	  private String Modalarticles;
	  private String ResultNames;
	  private int wordscount;//文本中单词个数
	  private boolean IsOldexam;//是否为历年考题
	  private double MasterDegree;//掌握程度 
	  private String TextType;
	  /**
	   * One entry per ts_papers_tests row for this test; stays null when the test is linked to no
	   * paper.
	   */
	  private List<PaperInfo> paperInfo;
	  private int TestId;
	  private int Ver;
	  private double fScore;
	  /**
	   * Question count times the per-question score from ts_test_types_sub, e.g. 4 questions at
	   * 2.5 give 10.0.
	   */
	  private double fScore_full;
	  private int Grade;
	  private int SentenceCount2;
	  private int SentenceCount3;
	  private int SentenceCount;
	  /**
	   * Kind from ts_test_types_main for this Type; left at 0 when no row matches.
	   */
	  private int Classify;
	  private int QsNum;
	  private int Type; 
	  private int SubType;
	  /**
	   * Sets how many TestAnswerStruct slots are built, one per question.
	   */
	  private int QuestionCount;
	  private List<TestAnswerStruct> testAnswerStruct;
	  private boolean IsInExcellentBank;
	  private String Unit;
	  /**
	   * Stays null unless knowledge points were found, in which case HasPoints is true.
	   */
	  private List<TestPointStruct> testPointStruct;
	  private String MainIdea;
	  private String Sz;
	  private List<TestSpeakItemStruct> testSpeakItemStruct;
	  private String Speaking_Occasion;
	  private String SpeakingAnswer;
	  private String SpeakingAnswer2;
	  private String SpeakingAnswer3;
	  private String ListeningText;
	  private String ListeningAudioandtime;
	  private String SpeakingForCompareing;
	  private String Speaking_Exten_Answer;
	  private boolean HasPoints;
	  /**
	   * Raw QsContent of the ts_test row, read back through gettsXmls.
	   */
	  private String tsXml;
	  
	  public void setIsInWrongBank(boolean IsInWrongBank) {
		  this.IsInWrongBank=IsInWrongBank;
	  }
	  
	  public boolean getIsInWrongBank() {
		  return this.IsInWrongBank;
	  }	  
	  
	  public void setStandardText(String StandardText) {
		  this.StandardText=StandardText;
	  }
	  
	  public String getStandardText() {
		  return this.StandardText;
	  }
	  
	  public void setStandardPlayersPath(String StandardPlayersPath) {
		  this.StandardPlayersPath=StandardPlayersPath;
	  }
	  
	  public String getStandardPlayersPath() {
		  return this.StandardPlayersPath;
	  }
	  
	  public void settsXml(String tsXml) {
		  this.tsXml=tsXml;
	  }
	  
	  public String gettsXmls() {
		  return this.tsXml;
	  }
	  
	  public void setHasPracticed(boolean HasPracticed) {
		  this.HasPracticed=HasPracticed;
	  }
	  
	  public boolean getHasPracticed() {
		  return this.HasPracticed;
	  }
	  
	  public void setwordscount(int wordscount) {
		  this.wordscount=wordscount;
	  }
	  
	  public int getwordscount() {
		  return this.wordscount;
	  }
	  
	  public void setModalarticles(String Modalarticles) {
		  this.Modalarticles=Modalarticles;
	  }
	  
	  public String getModalarticles() {
		  return this.Modalarticles;
	  }
	  
	  public void setResultNames(String ResultNames) {
		  this.ResultNames=ResultNames;
	  }
	  
	  public String getResultNames() {
		  return this.ResultNames;
	  }	  
	  
	  public void setIsOldexam(boolean IsOldexam) {
		  this.IsOldexam=IsOldexam;
	  }
	  
	  public boolean getIsOldexam() {
		  return this.IsOldexam;
	  }	  
	  
	  public void setMasterDegree(double MasterDegree) {
		  this.MasterDegree=MasterDegree;
	  }
	  
	  public double getMasterDegree() {
		  return this.MasterDegree;
	  }
	  
	  public void setTextType(String TextType) {
		  this.TextType=TextType;
	  }
	  
	  public String getTextType() {
		  return this.TextType;
	  }
	  
	  public void setfScore(double fScore) {
		  this.fScore=fScore;
	  }
	  
	  public double getfScore() {
		  return this.fScore;
	  }
	  
	  public void setfScore_full(double fScore_full) {
		  this.fScore_full=fScore_full;
	  }
	  
	  public double getfScore_full() {
		  return this.fScore_full;
	  }	  
	  
	  public void setTestId(int TestId) {
		  this.TestId=TestId;
	  }
	  
	  public int getTestId() {
		  return this.TestId;
	  }
	  
	  public void setVer(int Ver) {
		  this.Ver=Ver;
	  }
	  
	  public int getVer() {
		  return this.Ver;
	  }	  
	  
	  public void setGrade(int Grade) {
		  this.Grade=Grade;
	  }
	  
	  public int getGrade() {
		  return this.Grade;
	  }
	  
	  public void setSentenceCount2(int SentenceCount2) {
		  this.SentenceCount2=SentenceCount2;
	  }
	  
	  public int getSentenceCount2() {
		  return this.SentenceCount2;
	  }
	  
	  public void setSentenceCount3(int SentenceCount3) {
		  this.SentenceCount3=SentenceCount3;
	  }
	  
	  public int getSentenceCount3() {
		  return this.SentenceCount3;
	  }
	  
	  public void setSentenceCount(int SentenceCount) {
		  this.SentenceCount=SentenceCount;
	  }
	  
	  public int getSentenceCount() {
		  return this.SentenceCount;
	  }
	  
	  public void setClassify(int Classify) {
		  this.Classify=Classify;
	  }
	  
	  public int getClassify() {
		  return this.Classify;
	  }
	  

	  public void setQsNum(int QsNum) {
		  this.QsNum=QsNum;
 	  }
	  
	  public int getQsNum() {
		  return this.QsNum;
	  }
	  
	  public void setType(int Type) {
		  this.Type=Type;
	  }
	  
	  public int getType() {
		  return this.Type;
	  } 
	  
	  public void setSubType(int SubType) {
		  this.SubType=SubType;
	  }
	  
	  public int getSubType() {
		  return this.SubType;
	  }
	  
	  public void setQuestionCount(int QuestionCount) {
		  this.QuestionCount=QuestionCount;
	  }
	  
	  public int getQuestionCount() {
		  return this.QuestionCount;
	  }
	
	  public void setIsInExcellentBank(boolean IsInExcellentBank) {
		  this.IsInExcellentBank=IsInExcellentBank;
	  }
	  
	  public boolean getIsInExcellentBank() {
		  return this.IsInExcellentBank;
	  }
	  
	  public void setUnit(String Unit) {
		  this.Unit=Unit;
	  }
	  
	  public String getUnit() {
		  return this.Unit;
	  }	  
	  	  
	  public void setMainIdea(String MainIdea) {
		  this.MainIdea=MainIdea;
	  }
	  
	  public String getMainIdea() {
		  return this.MainIdea;
	  }
	  
	  public void setSpeaking_Occasion(String Speaking_Occasion) {
	 	  this.Speaking_Occasion=Speaking_Occasion;
	  }
	  
	  public String getSpeaking_Occasion() {
		  return this.Speaking_Occasion;
	  }	  
	
	  public void setSpeakingAnswer2(String SpeakingAnswer2) {
	 	  this.SpeakingAnswer2=SpeakingAnswer2;
	  }
	  
	  public String getSpeakingAnswer2() {
		  return this.SpeakingAnswer2;
	  }	  
	  
	  public void setSpeakingAnswer3(String SpeakingAnswer3) {
	 	  this.SpeakingAnswer3=SpeakingAnswer3;
	  }
	  
	  public String getSpeakingAnswer3() {
		  return this.SpeakingAnswer3;
	  }	  
	  
	  public void setListeningAudioandtime(String ListeningAudioandtime) {
		  this.ListeningAudioandtime=ListeningAudioandtime;
	  }
	  
	  public String getListeningAudioandtime() {
		  return this.ListeningAudioandtime;
	  }	 
	  
	  public void setSpeakingForCompareing(String SpeakingForCompareing) {
		  this.SpeakingForCompareing=SpeakingForCompareing;
	  }
	  
	  public String getSpeakingForCompareing() {
		  return this.SpeakingForCompareing;
	  }	 
	  
	  public void setSpeaking_Exten_Answer(String Speaking_Exten_Answer) {
		  this.Speaking_Exten_Answer=Speaking_Exten_Answer;
	  }
	  
	  public String getSpeaking_Exten_Answer() {
		  return this.Speaking_Exten_Answer;
	  }	   
	  
	  public void setHasPoints(boolean HasPoints) {
		  this.HasPoints=HasPoints;
	  }
	  
	  public boolean getHasPoints() {
		  return this.HasPoints;
	  }	  
	  
	  public void setListeningText(String ListeningText) {
		  this.ListeningText=ListeningText;
	  }
	  
	  public String getListeningText() {
		  return this.ListeningText;
	  }	  
	  
	  public void setSz(String Sz) {
		  this.Sz=Sz;
	  }
	  
	  public String getSz() {
		  return this.Sz;
	  }	 
	  
	  public void setSpeakingAnswer(String SpeakingAnswer) {
		  this.SpeakingAnswer=SpeakingAnswer;
	  }
	  
	  public String getSpeakingAnswer() {
		  return this.SpeakingAnswer;
	  }	  
	  
	  public void settestAnswerStruct(List<TestAnswerStruct> testAnswerStruct) {
		  this.testAnswerStruct=testAnswerStruct;
	  }
	  
	  public List<TestAnswerStruct> gettestAnswerStruct() {
		  return this.testAnswerStruct;
	  }	
	  
	  public void settestPointStruct(List<TestPointStruct> testPointStruct) {
		  this.testPointStruct=testPointStruct;
	  }
	  
	  public List<TestPointStruct> gettestPointStruct() {
		  return this.testPointStruct;
	  }	
	  
	  public void settestSpeakItemStruct(List<TestSpeakItemStruct> testSpeakItemStruct) {
		  this.testSpeakItemStruct=testSpeakItemStruct;
	  }
	  
	  public List<TestSpeakItemStruct> gettestSpeakItemStruct() {
		  return this.testSpeakItemStruct;
	  }	  
	  
	  public void setpaperInfo(List<PaperInfo> paperInfo) {
		  this.paperInfo=paperInfo;
	  }	
	  
	  public List<PaperInfo> getpaperInfo() {
		  return this.paperInfo;
	  }		  
	  
	  /**
	   * Counts non-overlapping occurrences of temp in str by cutting str just past each first
	   * match; e.g. ("a|b|c|", "|") gives 3 and ("aaa", "aa") gives 1. str must be non-null and
	   * temp non-empty, because an empty temp matches at index 0 on every pass and never shortens
	   * temp_str.
	   */
	  public static int stringNumbers(String str,String temp){		                      
	            int INCLUDE = 0;     //INCLUDE变量存储出现的次数                   
	            String temp_str=str;      //默认的字符串,为传入参数赋值                   
	            if(temp_str.indexOf(temp)==-1){                          
	                   return INCLUDE;  //不包含，返回0                   
	             }else if(temp_str.indexOf(temp)!=-1){                          
	                        while (temp_str.indexOf(temp)> -1) {                                 
	                             INCLUDE ++;                                 
	                             temp_str = temp_str.substring(temp_str.indexOf(temp)+temp.length(),temp_str.length());                          
	                        } 
	                   
	                        return INCLUDE;  //返回出现的次数                     
	             }            
	            
	            return INCLUDE;  //返回出现的次数               
	      }          
	  
	  
	  //按TestId从题库读取题目信息，组装后加入MyApplication.testStruct
	  public void PushTestBackToTestSet(int TestId)
	  {
		  // A new object is filled instead of this one; it is reached afterwards only through
		  // MyApplication.testStruct.
		  TestStruct test=new TestStruct();
	      // TestId is appended as an int, so no quoting is needed; when ts_test has no row, the
	      // whole block is skipped and the test keeps Type 0, QuestionCount 0 and no answer slots.
	      String sql="select QsContent,TypeId,QsNum,SubType,MainIdea,HintText,KindId from ts_test where TestId = " ;	
	      sql += TestId;
	      Cursor cursor1=dbCZKKL.rawQuery(sql, null);
	      if(cursor1.getCount()  > 0){
	          cursor1.moveToFirst();
	          test.setTestId(TestId);
	          test.settsXml(cursor1.getString(cursor1.getColumnIndex("QsContent")));
	          test.setType(cursor1.getInt(cursor1.getColumnIndex("TypeId")));
	          // Classify comes from the main-type table keyed by the TypeId just read.
	          sql = "select Kind from ts_test_types_main where MainType = "+test.getType();
	          Cursor cursor2=dbCZKKL.rawQuery(sql, null);
	          if(cursor2.getCount() > 0){
	        	  cursor2.moveToFirst();
	              test.setClassify(cursor2.getInt(cursor2.getColumnIndex("Kind")));
	          }
	          test.setSubType(cursor1.getInt(cursor1.getColumnIndex("SubType")));
	          if((test.getType()==2600)||(test.getType()==2900))//这两类题按内容中"<Qs"的个数计算小题数
	          {
	        	  String QsContentText=test.gettsXmls();
	        	  // e.g. content containing three "<Qs" openings yields 3 questions whatever QsNum
	        	  // says.
	        	  test.setQuestionCount(stringNumbers(QsContentText,"<Qs"));
	          }
	          else
	        	  test.setQuestionCount(cursor1.getInt(cursor1.getColumnIndex("QsNum")));
	          test.setMainIdea(cursor1.getString(cursor1.getColumnIndex("MainIdea")));
	          // HintText is normalised to end in '|' unless it already ends in '|' or '*': null or
	          // "" becomes "|", "a|b" becomes "a|b|", while "a*" is kept unchanged.
	          String hinttext=cursor1.getString(cursor1.getColumnIndex("HintText"));
	          if((hinttext==null)||hinttext.equals(""))
	          {
	        	  hinttext="|";
	          }
	          else if(!((hinttext.substring(hinttext.length()-1,hinttext.length()).equals("|"))||(hinttext.substring(hinttext.length()-1,hinttext.length()).equals("*"))))
	        	  hinttext+="|";
	          if(test.getType()==MyApplication.DWTC)
	          {
	        	  boolean wrongshown=false;
	        	  int sxcount=stringNumbers(hinttext,"|");
	        	  if((test.getQuestionCount()!=sxcount)&&(wrongshown==false))
	        	  {
	        		 
	        	  }
	          }
	          cursor2.close();
	          //每小题的分值
	          double F_ascore=0;
	          // F_ascore stays 0 when the subtype has no row, which makes every full score 0 too.
	          sql="select Score from ts_test_types_sub where SubType = " ;	
	          sql += test.getSubType();
	          cursor2=dbCZKKL.rawQuery(sql, null);
	          if(cursor2.getCount()  > 0){
	        	  cursor2.moveToFirst();
	        	  F_ascore=cursor2.getDouble(cursor2.getColumnIndex("Score"));
	          }
	          cursor2.close();
	          List<TestAnswerStruct> answerst=new ArrayList<TestAnswerStruct>();
	          // Each question takes the next '|' segment of hinttext as its analysis, with one
	          // leading '*' removed; e.g. "*x|y|" with 3 questions gives "x", "y", then "" because
	          // the remainder is empty. When no '|' is left and the remainder is not "", "-" or
	          // "*", the analysis is set only if the test has a single question.
	          for(int i=0;i<test.getQuestionCount();i++){
	              TestAnswerStruct tempItem = new TestAnswerStruct();
	              tempItem.setfScore_full(F_ascore);
	              tempItem.setfScore(0);
	              tempItem.setHasPracticed(false);
	              tempItem.setTrueorFalse(false);
	              //HintText中每小题的解析以'|'分隔
	              if(hinttext.indexOf("|")>-1){
	            	  String Aytempstr=hinttext.substring(0,hinttext.indexOf("|"));
	            	  if(!Aytempstr.equals("")&&Aytempstr.substring(0, 1).equals("*"))
	            	  {
	            		  StringBuffer buffer = new StringBuffer(Aytempstr);            		  
	            		  buffer.delete(0,1);
	            		  Aytempstr=buffer.toString();
	            	  }
	            	  tempItem.setAnalysis(Aytempstr);
	            	  // Dropping everything through the first '|' makes the next iteration see the
	            	  // following segment.
	            	  StringBuffer buffer = new StringBuffer(hinttext);
	            	  buffer.delete(0, hinttext.indexOf("|") + 1);
	            	  hinttext = buffer.toString();
	              }
	              else{
	            	  if(hinttext.equals("")||hinttext.equals("-")||hinttext.equals("*")||(test.getQuestionCount()==1)){
		            	  tempItem.setAnalysis("");	        	  
	            	  }
	              }
	              answerst.add(tempItem);
	          }
	          test.settestAnswerStruct(answerst);
	          sql="select MainKindInfo from ts_test_bskind where MainKindId = ";
	          // KindId has to be read here, before cursor1 is closed and replaced by the bskind
	          // query below.
	          sql+=cursor1.getInt(cursor1.getColumnIndex("KindId"));  
	          cursor1.close();
	          // TextType stays null when the KindId has no ts_test_bskind row.
	          cursor1=dbCZKKL.rawQuery(sql, null);
	          if(cursor1.getCount()  > 0){
	           cursor1.moveToFirst();
	           test.setTextType(cursor1.getString(cursor1.getColumnIndex("MainKindInfo")));
	          } 
	          // Uses the count settled above, so for types 2600 and 2900 it follows the "<Qs"
	          // count, not QsNum.
	          test.setfScore_full(test.getQuestionCount()*F_ascore);
	      } 
	      // Closes whichever cursor cursor1 now holds: the bskind cursor, or the original ts_test
	      // cursor when that query was empty.
	      cursor1.close();
	      
	      //写入多套试卷信息
	      sql = "select PaperId from ts_papers_tests where TestId = "+TestId;
	      // One PaperInfo per linking row; its title stays unset when ts_paper_info has no row for
	      // that PaperId.
	      cursor1=dbCZKKL.rawQuery(sql, null);
	      if(cursor1.getCount() > 0){
	          cursor1.moveToFirst();
	          List<PaperInfo> paperInfo=new ArrayList<PaperInfo>();
	          for(int i=0;i<cursor1.getCount();i++){
	              PaperInfo paperItem = new PaperInfo();
	              paperItem.setPaperId(cursor1.getInt(cursor1.getColumnIndex("PaperId")));
	              sql = "select PaperName,PaperType from ts_paper_info where PaperId = "+paperItem.getPaperId();
	              Cursor cursor2=dbCZKKL.rawQuery(sql, null);
		          if(cursor2.getCount() > 0){
		        	  cursor2.moveToFirst();
		        	  paperItem.setPaperTitle(cursor2.getString(cursor2.getColumnIndex("PaperName")));
	        		  // IsOldexam is overwritten for each paper, so the last paper with an info
	        		  // row decides it; PaperType 1 then 0 leaves false.
	        		  if((cursor2.getInt(cursor2.getColumnIndex("PaperType")))==1)//历年
	        			  test.setIsOldexam(true);
	        		  else//普通
	        			  test.setIsOldexam(false);

		          } 
 		          cursor2.close();
	              paperInfo.add(paperItem);

	              cursor1.moveToNext();
	          }
	          test.setpaperInfo(paperInfo);
	      } 
	      cursor1.close();
	      //检查是否有版本等相关信息
	      sql = "select VersionId,GradeId,Unit from ts_test_index where TestId = "+TestId;
	      // Ver, Grade and Unit keep their defaults when the test has no index row.
	      cursor1=dbCZKKL.rawQuery(sql, null);
	      if(cursor1.getCount() > 0){
	          cursor1.moveToFirst();
	          test.setVer(cursor1.getInt(cursor1.getColumnIndex("VersionId")));
	          test.setGrade(cursor1.getInt(cursor1.getColumnIndex("GradeId")));
	          test.setUnit(cursor1.getString(cursor1.getColumnIndex("Unit")));
	      }	      
	      cursor1.close();   
	      //检查掌握程度
	      sql = "select level from ts_personal_test_level where test_id = "+TestId;
	      // Read from the personal database; a test never practised gets mastery 0.
	      cursor1=dbRecord.rawQuery(sql, null);
	      if(cursor1.getCount() > 0){
	          cursor1.moveToFirst();
	          test.setMasterDegree(cursor1.getDouble(cursor1.getColumnIndex("level")));
	      }
	      else test.setMasterDegree(0);
	      cursor1.close();
	      
	      //检查是否在优题本或错题本中
	      sql = "select type from ts_personal_question where testid = "+TestId;
	      // Each row can raise one flag: type 0 marks the excellent bank, type 1 the wrong bank,
	      // and other values are ignored, so a test in both banks gets both flags. Flags are only
	      // set to true in the loop.
	      cursor1=dbRecord.rawQuery(sql, null);
	      if(cursor1.getCount() > 0){
	          cursor1.moveToFirst();
	          for(int i=0;i<cursor1.getCount();i++){
	              if(cursor1.getInt(cursor1.getColumnIndex("type"))==0)
	            	  test.setIsInExcellentBank(true);
	              if(cursor1.getInt(cursor1.getColumnIndex("type"))==1)
	            	  test.setIsInWrongBank(true);
	              cursor1.moveToNext();
	          }
	      } 
	      else{
  	        test.setIsInExcellentBank(false);		        
  	        test.setIsInWrongBank(false);
	      }
	      cursor1.close();
	      
	      //知识点
	      test.setHasPoints(false);
	      // SubType 2102 skips knowledge points entirely, leaving HasPoints false and
	      // testPointStruct null; the others are read in KnowledgeType order.
	      if(test.getSubType()!=2102){
		        sql = "select KnowledgeType,KnowledgeId from ts_link_knowldge where TestId = "+TestId;
			    sql += " order by KnowledgeType";
			    cursor1=dbCZKKL.rawQuery(sql, null);
			    if(cursor1.getCount() > 0){
			 	      test.setHasPoints(true);
				      cursor1.moveToFirst();
				      List<TestPointStruct> pointStruct=new ArrayList<TestPointStruct>();
				      for(int i=0;i<cursor1.getCount();i++){
				          TestPointStruct pointItem=new TestPointStruct();
				          pointItem.setType(cursor1.getInt(cursor1.getColumnIndex("KnowledgeType")));
				          // The id is read as a string and spliced unquoted into the word and
				          // phrase queries but quoted in the grammar query.
				          String KnowledgeId=cursor1.getString(cursor1.getColumnIndex("KnowledgeId"));
				          pointItem.setPointId(KnowledgeId);
				          //词汇
				          if(pointItem.getType()==1){
					        sql = "select WordText from ts_word_basic where WordId = "+KnowledgeId;
				            Cursor cursor2=dbCZKKL.rawQuery(sql, null);
				            if(cursor2.getCount() > 0){
				          	  cursor2.moveToFirst();
				          	  pointItem.setPointName(cursor2.getString(cursor2.getColumnIndex("WordText")));
				            }	
				            cursor2.close();
				          }
				          //词组
				          else if(pointItem.getType()==2){
						        sql = "select PhraseText from ts_phrase_basic where PhraseId = "+KnowledgeId;
					            Cursor cursor2=dbCZKKL.rawQuery(sql, null);
					            if(cursor2.getCount() > 0){
					          	  cursor2.moveToFirst();
					          	  pointItem.setPointName(cursor2.getString(cursor2.getColumnIndex("PhraseText")));
					            }
					            cursor2.close();
				          }
				          //语法
				          else if(pointItem.getType()==3){
						        sql = "select ItemName from ts_gramma where ItemId = '"+KnowledgeId+"'";
					            Cursor cursor2=dbCZKKL.rawQuery(sql, null);
					            if(cursor2.getCount() > 0){
					          	  cursor2.moveToFirst();
					          	  pointItem.setPointName(cursor2.getString(cursor2.getColumnIndex("ItemName")));
					            }
					            cursor2.close();
				          }
				          // Per-point mastery comes from the personal database and keeps its
				          // default when no level row exists.
				          sql = "select level from ts_personal_knowledge_level where knowledge_id = "+KnowledgeId;
					      Cursor cursor3=dbRecord.rawQuery(sql, null);
	 				      if(cursor3.getCount() > 0){
						          cursor3.moveToFirst();
						          pointItem.setMasterDegree(cursor3.getDouble(cursor3.getColumnIndex("level")));
					      }
					      cursor3.close();
			              pointStruct.add(pointItem);
					      cursor1.moveToNext();
				      }
				      test.settestPointStruct(pointStruct);
			    }
	      }
		  // Closes the knowledge cursor, or, for SubType 2102, the bank-flag cursor already closed
		  // above.
		  cursor1.close();
		  
		  //把第一小题解析中以'*'分隔的各段分别转换后拼接
		  if(test.getType()==MyApplication.SMBD)
          {
    		  List<String> articles = new ArrayList<String>(); 
	    	  articles.clear();
	    	  String articletext=test.gettestAnswerStruct().get(0).getAnalysis();
	    	  // A trailing '*' is ensured so the loop also emits the last segment: "p1*p2" becomes
	    	  // "p1*p2*" and yields "p1" and "p2", while blank segments, as in "a**b", are
	    	  // dropped.
	    	  if(articletext.equals(""))
	    		  articletext="*";
	    	  else if(!articletext.substring(articletext.length()-1,articletext.length()).equals("*"))
	    		  articletext+="*";//以'*'结尾
	    	  while(articletext.indexOf("*")>-1){
	    		  String tempstr=articletext.substring(0,articletext.indexOf("*"));
	              StringBuffer buffer = new StringBuffer(articletext);           		  
	              buffer.delete(0,tempstr.length()+1);
	              articletext=buffer.toString();
				  if(!tempstr.trim().equals(""))
					  articles.add(tempstr);
	    	  }
	    	  String temp_modalarticle="";
	          for(int i=0;i<articles.size();i++){
		    		  String smodalstring=articles.get(i);
		    		  // Each segment is recoded separately and the results are concatenated in
		    		  // their original order.
		    		  temp_modalarticle+=GetModalArticle(smodalstring);
	          }
	          // CRLF pairs are stripped from the joined text only after all segments are recoded.
	          temp_modalarticle=temp_modalarticle.replace("\r\n", "");
	          test.setModalarticles(temp_modalarticle);
          }              
  		  // Practice state and score are reset so the entry starts unanswered.
  		  test.setHasPracticed(false);
  		  test.setfScore(0);
  		  MyApplication.testStruct.add(test);
	  }
	  
	  /**
	   * Delegates to XmlParseWithDom4j.RecodeModalArticle with a second argument of 0, creating a
	   * new parser for each call.
	   */
	  public String GetModalArticle(String tsHtm) {
			XmlParseWithDom4j ItemParser=new XmlParseWithDom4j();
			return ItemParser.RecodeModalArticle(tsHtm, 0);
	  }

}
