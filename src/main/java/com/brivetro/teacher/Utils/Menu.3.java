package com.brivetro.teacher.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.brivetro.teacher.activity.homework.UnitMessage;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Builds unit lists and listening items from dbCZKKL, and class task lists from dbRecord. The unit
 * selections are kept in SharedPreferences as comma-separated positions into the unit list.
 */
public class Menu {
	
	private String[] unitPositions;
	private SharedPreferences mypref;
	
	private SQLiteDatabase dbCZKKL=myApplication.openCZKKLDB();
	private SQLiteDatabase dbRecord=myApplication.openRecordDB();
	private Context context;
	/**
	 * Units for the current version and grade, marked selected from the "unitPosition_kwld"
	 * preference. This also stores version and grade in MyApplication, which getMenuKwld reads, so
	 * it has to run before those queries.
	 */
	public List<UnitMessage> getUnit_kwld()
	{
		MyApplication myApplication=MyApplication.getMyApplication();
		SharedPreferences mypref=new SharedPreferences(context);
		  String versionId = null;
		  String gradeId = null;
		  List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		  String path="/data/data/com.brivetro.teacher/shared_prefs/data.xml";
		  File file = new File(path);
		  // Without the prefs file both ids stay null. The query text then reads "= null", which
		  // matches no rows, so the unit list is empty.
		  if(file.exists())
		  {
		  versionId=mypref.Read_Data("versionId");
		  gradeId=mypref.Read_Data("gradeId");
		  myApplication.version = versionId;
		  myApplication.grade = gradeId;
		  }
		  String selection="select distinct ts_bookunit_info.Unit from ts_book "+
				    "INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId "+
				    "where ts_bookunit_info.VersionId = "+versionId + " AND ts_book.GradeId = "
				    +gradeId ;
				  Cursor cursor=dbCZKKL.rawQuery(selection,null); 
				  while(cursor.moveToNext())
				  {
				   UnitMessage unitMessage=new UnitMessage();
				   String unit=cursor.getString(0);
				   unitMessage.setUnitName(getUnitName(unit));
				   unitMessage.setUnitId(unit);
				   unitMessage.setSelected(false);
				   unitList.add(unitMessage);
				  }
				  cursor.close();
				  String preUnitPosition = mypref.Read_Data("unitPosition_kwld");
				    // The stored list ends with a separator, which is dropped: "0,2," becomes
				    // "0,2" and selects positions 0 and 2. The positions index unitList as built
				    // above.
				    String preUnitPosition1=preUnitPosition.substring(0, preUnitPosition.length()-1);
				    // Each pass splits the same string. An empty list skips the loop, so
				    // unitPositions keeps whatever an earlier call left in the field.
				    for(int i = 0;i<preUnitPosition1.length();i++)
				    {
					unitPositions = preUnitPosition1.split(",");
				    }
				    for(int i = 0;i<unitPositions.length;i++)
				    {
					int bb = Integer.parseInt(unitPositions[i]);
					UnitMessage unitMessage= unitList.get(bb);
					unitMessage.setSelected(true);
					unitList.set(bb, unitMessage);
				    }
				  return unitList;
			 }		
	
	/**
	 * One Kwld per ts_test row of every selected unit, with the question text flattened into
	 * KW_speech.
	 */
	public List<Kwld> getMenuKwld(){
		MyApplication myApplication=MyApplication.getMyApplication();
		SharedPreferences mypref=new SharedPreferences(context);
		
			  List<Kwld> kwldlist=new ArrayList<Kwld>();
			  List<UnitMessage> unitList = getUnit_kwld();
			  
			  
			 for(int i = 0;i<unitList.size();i++)
			  {
			  if(unitList.get(i).isSelected())
			  {
			  String selection1="select * from ts_test_index as tti, ts_lddw_index as tli where tti.VersionId = "+ myApplication.version +
					  			" and tti.QsType = 1400" +
					  			" and tti.GradeId = " + myApplication.grade +
					  			" and tti.Unit = '" + unitList.get(i).getUnitId() + "'" +
					  			" AND tti.TestId = tli.DWId and tli.DWSrc not like '%未设置%'";
			 Cursor cursor1=dbCZKKL.rawQuery(selection1,null); 
			
			  while(cursor1.moveToNext())
			  {
				  	String sKWId= cursor1.getString(cursor1.getColumnIndex("TestId"));
				    String sKWSrc= cursor1.getString(cursor1.getColumnIndex("DWSrc"));
				 String selection2="SELECT * FROM ts_test WHERE TestId = "+sKWId;
				 Cursor cursor2=dbCZKKL.rawQuery(selection2,null); 	  
				  while(cursor2.moveToNext())
				  {
					  String qs = cursor2.getString(cursor2.getColumnIndex("QsContent"));
					  String str = qs;
					  Kwld temp=new Kwld();
					  temp.setKW_id(sKWId);
					  temp.setKW_str(sKWSrc);
					  temp.setUnit_id(getUnitName(unitList.get(i).getUnitId()));
					  temp.setKW_qs(qs);
					  
					  str = str.replace("<Idx></Idx>", "    ");
					  // replace the <Mid> markers with a run of blanks
					  while(str.contains("<Mid>"))
					  {
						  // The padding length never depends on the span between the markers: it
						  // is always (40 - 5) / 2 = 17 blanks with integer division. replace()
						  // swaps every marker at once, so this loop body runs a single time.
						  int iFirMid=str.indexOf("<Mid>");
						  int iSecMid=str.indexOf("</Mid>");
						  int istrMidLen="<Mid>".length();
						  int iBankLength=iSecMid-iFirMid-istrMidLen;
						  String strTmp="";
						  int iInitValue=40-istrMidLen;
						  iBankLength=iInitValue/2;
						  for(int j=0;j<iBankLength;j++)
						  {
							  strTmp=strTmp+" ";
						  }
						  
							str = str.replace("<Mid>", strTmp);
							str = str.replace("</Mid>", "");
					  }
					  // QsContent must contain "><Sa", or indexOf returns -1 and substring throws.
					  // The first character of the content is dropped and everything from the Sa
					  // element on is cut off.
					  int iLthQs=str.indexOf("><Sa");
					  String strQs=str.substring(1, iLthQs);
					  
						// Empty paragraphs go first. Otherwise each "<p></p>" would become a blank
						// line when "</p>" turns into "\r\n" below.
						strQs = strQs.replaceAll("<p></p>", "");
					  int iFirst=strQs.indexOf("<T><p>"); 
					  int iLast=strQs.indexOf("</p></T>");
					  // The 6 is the length of "<T><p>", so the text starts just after that
					  // opening pair and stops before "</p></T>".
					  strQs = strQs.substring(iFirst+6,iLast);
					  strQs = strQs.replace("<p>", ""); 
					  strQs = strQs.replace("</p>", "\r\n");
					  temp.setKW_speech(strQs);
					  
					  kwldlist.add(temp);
				
					  
				  }
				  cursor2.close();
			  		}
			  		cursor1.close();
			  	}
			  }
			 
			  return kwldlist;
		}
	
/**
 * Builds items for the given DWId/TestId values in list order. Unlike getMenuKwld, it also parses
 * the sentence list into Kwld_item entries.
 */
public List<Kwld> getMenuKwldByList(List<String> list_id){
		
		MyApplication myApplication=MyApplication.getMyApplication();
		
			  List<Kwld> kwldlist=new ArrayList<Kwld>();
			
			 for(int i = 0;i<list_id.size();i++)
			  {
			  String sKWSrc=null;
			  String sUnitId=null;
			 
			 String selection1="select * from ts_lddw_index where DWId = "+list_id.get(i);
			 Cursor cursor1=dbCZKKL.rawQuery(selection1,null); 
			
			  // If several index rows match, the last one supplies DWSrc and UnitId. With none,
			  // both stay null.
			  while(cursor1.moveToNext())
			  {
				  	
				   sKWSrc= cursor1.getString(cursor1.getColumnIndex("DWSrc"));
				   sUnitId=cursor1.getString(cursor1.getColumnIndex("UnitId"));
			  }
			  String selection2="SELECT * FROM ts_test WHERE TestId = "+list_id.get(i);
				 Cursor cursor2=dbCZKKL.rawQuery(selection2,null); 	  
				  while(cursor2.moveToNext())
				  {
					  String qs = cursor2.getString(cursor2.getColumnIndex("QsContent"));
					  String str = qs;
					  Kwld temp=new Kwld();
					  temp.setKW_id(list_id.get(i));
					  temp.setKW_str(sKWSrc);
					  temp.setUnit_id(getUnitName(sUnitId));
					  temp.setKW_qs(qs);
					  
					  str = str.replace("<Idx></Idx>", "    ");
					  // replace the <Mid> markers with a run of blanks
					  while(str.contains("<Mid>"))
					  {
						  int iFirMid=str.indexOf("<Mid>");
						  int iSecMid=str.indexOf("</Mid>");
						  int istrMidLen="<Mid>".length();
						  int iBankLength=iSecMid-iFirMid-istrMidLen;
						  String strTmp="";
						  int iInitValue=40-istrMidLen;
						  iBankLength=iInitValue/2;
						  for(int j=0;j<iBankLength;j++)
						  {
							  strTmp=strTmp+" ";
						  }
						  
							str = str.replace("<Mid>", strTmp);
							str = str.replace("</Mid>", "");
					  }
					  int iLthQs=str.indexOf("><Sa");
					  String strQs=str.substring(1, iLthQs);
					  strQs = strQs.replaceAll("<p></p>", "");
					  
					  int iFirst=strQs.indexOf("<T><p>"); 
					  int iLast=strQs.indexOf("</p></T>");
					  int iLengthQs = str.length();
					  strQs = strQs.substring(iFirst+6,iLast);
					  strQs = strQs.replace("<p>", ""); 
					  strQs = strQs.replace("</p>", "\r\n");
					  temp.setKW_speech(strQs);
					  // the <Sa> part holds the sentence count and the "/"-separated sentences
					  String strSa=str.substring(iLthQs+1, iLengthQs);
					  int iFirst_n=strSa.indexOf("\""); 
					  int iSec_n=strSa.indexOf("\">");
					  int iQuantity_len="\"".length();
					  // The count sits between the first quote and '">'. For example, <Sa n="3">
					  // gives 3, and a non-numeric value throws NumberFormatException.
					  int iSenNum = Integer.parseInt(strSa.substring(iFirst_n+iQuantity_len, iSec_n));
					  temp.setKW_num(iSenNum);
					  String path=null;
					  int iEnd = 0;
					  int iStart=0;
					  // iSec_n + 2 skips the two characters of '">'. The sentence text runs up to
					  // "</Sa>" and must hold at least iSenNum "/"-separated pieces, or sen[j]
					  // throws.
					  String senText = strSa.substring(iSec_n+2, strSa.indexOf("</Sa>"));
					  String[] sen= senText.split("\\/");
					 
					  List<Kwld_item> kW_item = new ArrayList<Kwld_item>();
					  for(int j=0;j<iSenNum;j++)
					  {
						  // Each piece holds the caption followed by three parenthesised values:
						  // the mp3 path, the start and the end. After each value, everything up
						  // to and including the next ')' is cut off, so the order matters.
						  String Text=sen[j];
						  String sEng_Text_St=SenStringCaption(Text); 
						  path=SenStringKuoHao(Text); 
						  Text=Text.substring(Text.indexOf(")")+1);
						  iStart=Integer.parseInt(SenStringKuoHao(Text));
						  Text=Text.substring(Text.indexOf(")")+1);
						  iEnd=Integer.parseInt(SenStringKuoHao(Text));
						  Text=Text.substring(Text.indexOf(")")+1);
						  Kwld_item temp_item=new Kwld_item();
						  temp_item.setItem_text(sEng_Text_St);
						  temp_item.setItem_mp3(path);
						  temp_item.setItem_star(iStart);
						  temp_item.setItem_end(iEnd);
						  kW_item.add(temp_item);
					  }
					  temp.setKW_item(kW_item);
					  // The item-level path, start and end come from the last sentence read. With
					  // a count of 0 they stay null, 0 and 0.
					  temp.setKW_mp3(path);
					  temp.setKW_star(iStart);
					  temp.setKW_end(iEnd);
					  kwldlist.add(temp);
					  
				  }
				  cursor2.close();
				
			  	
			  cursor1.close();
					}
			  return kwldlist;
		}
	
	/**
	 * Same as getUnit_kwld, but reads the "unitPosition_kwjj" preference.
	 */
	public List<UnitMessage> getUnit_kwjj()
	{
		MyApplication myApplication=MyApplication.getMyApplication();
		SharedPreferences mypref=new SharedPreferences(context);
		  String versionId = null;
		  String gradeId = null;
		  List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		  String path="/data/data/com.brivetro.teacher/shared_prefs/data.xml";
		  File file = new File(path);
		  if(file.exists())
		  {
		  versionId=mypref.Read_Data("versionId");
		  gradeId=mypref.Read_Data("gradeId");
		  myApplication.version = versionId;
		  myApplication.grade = gradeId;
		  }
		  String selection="select distinct ts_bookunit_info.Unit from ts_book "+
				    "INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId "+
				    "where ts_bookunit_info.VersionId = "+versionId + " AND ts_book.GradeId = "
				    +gradeId ;
				  Cursor cursor=dbCZKKL.rawQuery(selection,null); 
				  while(cursor.moveToNext())
				  {
				   UnitMessage unitMessage=new UnitMessage();
				   String unit=cursor.getString(0);
				   unitMessage.setUnitName(getUnitName(unit));
				   unitMessage.setUnitId(unit);
				   unitMessage.setSelected(false);
				   unitList.add(unitMessage);
				  }
				  cursor.close();
				  String preUnitPosition = mypref.Read_Data("unitPosition_kwjj");
				    String preUnitPosition1=preUnitPosition.substring(0, preUnitPosition.length()-1);
				    for(int i = 0;i<preUnitPosition1.length();i++)
				    {
					unitPositions = preUnitPosition1.split(",");
				    }
				    for(int i = 0;i<unitPositions.length;i++)
				    {
					int bb = Integer.parseInt(unitPositions[i]);
					UnitMessage unitMessage= unitList.get(bb);
					unitMessage.setSelected(true);
					unitList.set(bb, unitMessage);
				    }
				  return unitList;
			 }		
	

	/**
	 * Same flattening as getMenuKwld, driven by getUnit_kwjj. Any parser exception is only
	 * printed, and the string processing below still runs.
	 */
	public List<Kwld> getMenuKwjj(){
		MyApplication myApplication=MyApplication.getMyApplication();
		SharedPreferences mypref=new SharedPreferences(context);
		
			  List<Kwld> kwldlist=new ArrayList<Kwld>();
			  List<UnitMessage> unitList = getUnit_kwjj();
			  
			 for(int i = 0;i<unitList.size();i++)
			  {
			  if(unitList.get(i).isSelected())
			  {
			  String selection1="select * from ts_test_index as tti, ts_lddw_index as tli where tti.VersionId = "+ myApplication.version +
					  			" and tti.QsType = 1400" +
					  			" and tti.GradeId = " + myApplication.grade +
					  			" and tti.Unit = '" + unitList.get(i).getUnitId() + "'" +
					  			" AND tti.TestId = tli.DWId and tli.DWSrc not like '%未设置%'";
			 Cursor cursor1=dbCZKKL.rawQuery(selection1,null); 
			
			  while(cursor1.moveToNext())
			  {
				  	String sKWId= cursor1.getString(cursor1.getColumnIndex("TestId"));
				    String sKWSrc= cursor1.getString(cursor1.getColumnIndex("DWSrc"));
				 String selection2="SELECT * FROM ts_test WHERE TestId = "+sKWId;
				 Cursor cursor2=dbCZKKL.rawQuery(selection2,null); 	  
				  while(cursor2.moveToNext())
				  {
					  String qs = cursor2.getString(cursor2.getColumnIndex("QsContent"));
					  String str = qs;
					  Kwld temp=new Kwld();
					  temp.setKW_id(sKWId);
					  temp.setKW_str(sKWSrc);
					  temp.setUnit_id(getUnitName(unitList.get(i).getUnitId()));
					 
					  temp.setKW_qs(qs);
					  try { 
			           XmlPullParser xmlpp = XmlPullParserFactory.newInstance().newPullParser();
			           xmlpp.setInput(new StringReader(str)); 
			            int eventType = xmlpp.getEventType(); 
			            
			            while (eventType != xmlpp.END_DOCUMENT) { 
			                    String nodeName = xmlpp.getName(); 
			                    switch (eventType) { 
				           	  	 case XmlPullParser.START_DOCUMENT: 
				           	  	 break; 
			                     case XmlPullParser.START_TAG:                    
			                    if ("Qs".equals(nodeName)){
			                      String artist = xmlpp.nextText();
			                     }
			                     else if ("Sa".equals(nodeName)){
			                      String songUrl = xmlpp.nextText();
			                      songUrl = xmlpp.getAttributeValue(null,"n");
			                     }
			                      break; 
			                    case XmlPullParser.END_TAG:                   
			                      break; 
			                     } 
			                  eventType = xmlpp.next(); 
			            } 
			            } catch (Exception e) { 
			                    e.printStackTrace(); 
			            }
						  
				  
					  str = str.replace("<Idx></Idx>", "    ");
					  // replace the <Mid> markers with a run of blanks
					  while(str.contains("<Mid>"))
					  {
						  int iFirMid=str.indexOf("<Mid>");
						  int iSecMid=str.indexOf("</Mid>");
						  int istrMidLen="<Mid>".length();
						  int iBankLength=iSecMid-iFirMid-istrMidLen;
						  String strTmp="";
						  int iInitValue=40-istrMidLen;
						  iBankLength=iInitValue/2;
						  for(int j=0;j<iBankLength;j++)
						  {
							  strTmp=strTmp+" ";
						  }
						  
							str = str.replace("<Mid>", strTmp);
							str = str.replace("</Mid>", "");
					  }
					  int iLthQs=str.indexOf("><Sa");
					  String strQs=str.substring(1, iLthQs);
						// This cleans str after strQs has already been taken, so strQs still holds
						// its empty paragraphs.
						str = str.replaceAll("<p></p>", "");
					  int iFirst=strQs.indexOf("<T><p>"); 
					  int iLast=strQs.indexOf("</p></T>");
					  strQs = strQs.substring(iFirst+6,iLast);
					  strQs = strQs.replace("<p>", ""); 
					  strQs = strQs.replace("</p>", "\r\n"); 
					  temp.setKW_speech(strQs);
					  kwldlist.add(temp);
				  }
				 
				  cursor2.close();
				  
			  	}
			  
			  cursor1.close();
			  	}
			  }
				 
			  return kwldlist;
		}
	
	  public String getUnitName(String unit_no){
		  // unit_no needs at least 8 characters: characters 4-5 pick the prefix and 6-7 are
		  // appended as they are. For example, "03" then "02" gives "SU02". Codes 04, 05 and 10
		  // all give "R", and an unlisted code returns null.
		  String sixth=unit_no.substring(4, 6);
		  String last=unit_no.substring(6, 8);
		  String str_unit=null;
			  if(sixth.equals("01")){
		    	 str_unit="U"+last;
		    	 }
		    	 else if(sixth.equals("02")){
		    	 str_unit="M"+last;
		    	 }
		    	 else if(sixth.equals("03")){
		    	 str_unit="SU"+last;
		    	 }
		    	 else if(sixth.equals("04")){
		    	 str_unit="R"+last;
		    	 }
		    	 else if(sixth.equals("05")){
		    	 str_unit="R"+last;
		    	 }
		    	 else if(sixth.equals("06")){
		    	 str_unit="T"+last;
		    	 }
		    	 else if(sixth.equals("07")){
		    	 str_unit="RU"+last;
		    	 }
		    	 else if(sixth.equals("08")){
		    	 str_unit="RUs"+last;
		    	 }
		    	 else if(sixth.equals("09")){
		    	 str_unit="L"+last;
		    	 }
		    	 else if(sixth.equals("10")){
		    	 str_unit="R"+last;
		    	 }
		    	 else if(sixth.equals("11")){
			    	 str_unit="S"+last;
			     }
			     else if(sixth.equals("12")){
			    	 str_unit="F"+last;
			     }
			     else if(sixth.equals("13")){
			    	 str_unit="SM"+last;
			     }
			     else if(sixth.equals("14")){
			    	 str_unit="GR"+last;
			     }
		  return str_unit;
	  }

	/**
	 * Lists tasks of one type for the version and grade stored in mypref, newest localid first.
	 */
	public List<Task> getMenuTask(int type){
		
		  List<Task> tasklist=new ArrayList<Task>();
		
		  String selection1="SELECT * FROM ts_class_task WHERE type = "+ type + " and version = "+mypref.Read_Data("versionId")+
				  						 " and grade = "+mypref.Read_Data("gradeId")+
				  						 " and (status<>1 or status=\"\"OR status is NULL) "+
				  						 "order by localid desc ";
		  
		 Cursor cursor1=dbRecord.rawQuery(selection1,null); 		
		  while(cursor1.moveToNext())
		  {
				  	String Task_localid= cursor1.getString(cursor1.getColumnIndex("localid"));
				    String Task_id= cursor1.getString(cursor1.getColumnIndex("id"));
				    String Task_type=cursor1.getString(cursor1.getColumnIndex("type"));
				    String Task_last_time= cursor1.getString(cursor1.getColumnIndex("last_time"));
				    String Task_profile=cursor1.getString(cursor1.getColumnIndex("profile"));
				    String Task_name= cursor1.getString(cursor1.getColumnIndex("name"));
				    String Task_text=cursor1.getString(cursor1.getColumnIndex("text"));
				    String Task_expect_time=cursor1.getString(cursor1.getColumnIndex("expect_time"));
				    String Task_temp2= cursor1.getString(cursor1.getColumnIndex("temp2"));
				    String Task_temp3= cursor1.getString(cursor1.getColumnIndex("temp3"));
					  
					  Task temp=new Task();
					  temp.setTask_localid(Task_localid);
					  temp.setTask_id(Task_id);
					  temp.setTask_type(Task_type);
					  temp.setTask_last_time(Task_last_time);					 
					  temp.setTask_profile(Task_profile);
					  temp.setTask_name(Task_name);
					  temp.setTask_text(Task_text);
					  temp.setTask_expect_time(Task_expect_time);
					  temp.setTask_temp2(Task_temp2);
					  temp.setTask_temp3(Task_temp3);
					 
					  tasklist.add(temp);
					
				  }
				  cursor1.close();
				  return tasklist;
			}

	/**
	 * Same listing limited to last_time between dateStart and dateEnd, both inclusive, using the
	 * version and grade in MyApplication. temp2 and temp3 are not read here.
	 */
	public List<Task> getMenuTask(int type,String dateStart,String dateEnd){
		
		  List<Task> tasklist=new ArrayList<Task>();
		
		  String selection1="SELECT * FROM ts_class_task WHERE  (status<>1 or status=\"\"OR status is NULL) and type = "+ type + 
				  																		" and last_time >= ?" +
				  																		" and last_time <= ?" +
				  																		" and version =? and grade = ?  "+
				  																		"order by localid desc";
		 Cursor cursor1=dbRecord.rawQuery(selection1,new String[] {String.valueOf(dateStart), String.valueOf(dateEnd),
				 String.valueOf(MyApplication.version), String.valueOf(MyApplication.grade)}); 		
		  while(cursor1.moveToNext())
		  {
				  	String Task_localid= cursor1.getString(cursor1.getColumnIndex("localid"));
				    String Task_id= cursor1.getString(cursor1.getColumnIndex("id"));
				    String Task_type=cursor1.getString(cursor1.getColumnIndex("type"));
				    String Task_last_time= cursor1.getString(cursor1.getColumnIndex("last_time"));
				    String Task_profile=cursor1.getString(cursor1.getColumnIndex("profile"));
				    String Task_expect_time=cursor1.getString(cursor1.getColumnIndex("expect_time"));
				    String Task_name= cursor1.getString(cursor1.getColumnIndex("name"));
				    String Task_text=cursor1.getString(cursor1.getColumnIndex("text"));
					  Task temp=new Task();
					  temp.setTask_localid(Task_localid);
					  temp.setTask_id(Task_id);
					  temp.setTask_type(Task_type);
					  temp.setTask_last_time(Task_last_time);					 
					  temp.setTask_profile(Task_profile);
					  temp.setTask_expect_time(Task_expect_time);
					  temp.setTask_name(Task_name);
					  temp.setTask_text(Task_text);
					  tasklist.add(temp);
					
				  }
				  cursor1.close();
				  return tasklist;
			}
	/**
	 * Marks the row as deleted instead of removing it, so the getMenuTask queries skip it from
	 * then on.
	 */
	public void deleteMenuTask(String localid){
			  ContentValues cv = new ContentValues();
		      cv.put("status", 1);
		      dbRecord.update("ts_class_task", cv, "localid = ?", new String[] {localid});

			}
	
	/**
	 * Like getUnit_kwld, but the preference key is passed in.
	 */
	public List<UnitMessage> getUnit(String unitPosition)
	{
		MyApplication myApplication=MyApplication.getMyApplication();
		SharedPreferences mypref=new SharedPreferences(context);
		  String versionId = null;
		  String gradeId = null;
		  List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		  String path="/data/data/com.brivetro.teacher/shared_prefs/data.xml";
		  File file = new File(path);
		  if(file.exists())
		  {
		  versionId=mypref.Read_Data("versionId");
		  gradeId=mypref.Read_Data("gradeId");
		  myApplication.version = versionId;
		  myApplication.grade = gradeId;
		  }
		  String selection="select distinct ts_bookunit_info.Unit from ts_book "+
				    "INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId "+
				    "where ts_bookunit_info.VersionId = "+versionId + " AND ts_book.GradeId = "
				    +gradeId ;
				  Cursor cursor=dbCZKKL.rawQuery(selection,null); 
				  while(cursor.moveToNext())
				  {
				   UnitMessage unitMessage=new UnitMessage();
				   String unit=cursor.getString(0);
				   unitMessage.setUnitName(getUnitName(unit));
				   unitMessage.setUnitId(unit);
				   unitMessage.setSelected(false);
				   unitList.add(unitMessage);
				  }
				  cursor.close();
				    
				  
				 
				    String preUnitPosition = mypref.Read_Data(unitPosition);
				    // A null or empty preference selects the first unit, which needs at least one
				    // unit row. Otherwise the trailing separator is dropped as in getUnit_kwld.
				    if(preUnitPosition!=null &&(!preUnitPosition.equals("")))
				    {
				    String preUnitPosition1=preUnitPosition.substring(0, preUnitPosition.length()-1);
				    unitPositions = preUnitPosition1.split(",");
					
				 
				    for(int i = 0;i<unitPositions.length;i++)
				    {		
					int bb = Integer.parseInt(unitPositions[i]);
					UnitMessage unitMessage= unitList.get(bb);
					unitMessage.setSelected(true);
					unitList.set(bb, unitMessage);
				    }
				    }else{
				    	 unitList.get(0).setSelected(true);
				    }
				  
		
				  return unitList;
			 }	
}
