/*
 * Supplies the data and state behind the teacher-side homework screens. It loads option lists from
 * the stores and keeps selection and click state as Boolean "isselect" and "isclick" entries
 * inside plain maps, which later methods read back. Questions for a unit or paper are fetched,
 * grouped by type code and numbered by reviewPapers and checkSelected, then stored in a
 * TestIdInfo. buildHomeworkXml serializes the chosen questions, units and classes to a task XML.
 * parseXmlData reads that XML back into a flat map that rebuildHomeworkXml can serialize again.
 * Other methods build labelled score rows for display, and saveHomework writes a task record
 * through the repository.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.brivetro.teacher.activity.homework.UnitMessage;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.xmlpull.v1.XmlSerializer;

/**
 * 作业管理器
 */
public class HomeworkManager {

	/**
	 * Source of the user's classes (loadSelectables) and of the unit list (loadUnits).
	 */
	private TeachingDataStore unitStore;
	/**
	 * Read only in saveHomework, for the stored "versionId" and "gradeId" values.
	 */
	private SharedPrefsHelper prefStore;
	/**
	 * Repository used for every other lookup (question details, test scores, paper structure,
	 * practice records) and for inserting the saved task.
	 */
	private TeachingDataRepository paperStore;
	
	
	/**
	 * 获取作业信息中的默认类型数组
	 * @return
	 */
	private List<List<String>> getDefaultType(){
	
		// Each entry is a two-element list of [type code, flag]; checkSelected flips the flag to
		// "true" for codes that are present. The list order here fixes the order in which question
		// groups appear. A fresh list is built on every call, so flags set by one checkSelected
		// call never carry over to the next.
		List<List<String>> types = new ArrayList<List<String>>();
		
		List<String> list1 = new ArrayList<String>();
		list1.add("1100");
		list1.add("false");
		types.add(list1);
		
		List<String> list2 = new ArrayList<String>();
		list2.add("1300");
		list2.add("false");
		types.add(list2);
		
		List<String> list3 = new ArrayList<String>();
		list3.add("1200");
		list3.add("false");
		types.add(list3);
		
		List<String> list4 = new ArrayList<String>();
		list4.add("1700");
		list4.add("false");
		types.add(list4);
		
		List<String> list5 = new ArrayList<String>();
		list5.add("1800");
		list5.add("false");
		types.add(list5);
		
		List<String> list6 = new ArrayList<String>();
		list6.add("1400");
		list6.add("false");
		types.add(list6);
		
		List<String> list7 = new ArrayList<String>();
		list7.add("1500");
		list7.add("false");
		types.add(list7);
		
		List<String> list8 = new ArrayList<String>();
		list8.add("1600");
		list8.add("false");
		types.add(list8);
		
		List<String> list9 = new ArrayList<String>();
		list9.add("1900");
		list9.add("false");
		types.add(list9);
		
		List<String> list10 = new ArrayList<String>();
		list10.add("7100");
		list10.add("false");
		types.add(list10);
		
		List<String> list11 = new ArrayList<String>();
		list11.add("2100");
		list11.add("false");
		types.add(list11);
		
		List<String> list12 = new ArrayList<String>();
		list12.add("2200");
		list12.add("false");
		types.add(list12);
		
		List<String> list13 = new ArrayList<String>();
		list13.add("2400");
		list13.add("false");
		types.add(list13);
		
		List<String> list14 = new ArrayList<String>();
		list14.add("2500");
		list14.add("false");
		types.add(list14);
		
		List<String> list15 = new ArrayList<String>();
		list15.add("2800");
		list15.add("false");
		types.add(list15);
		
		List<String> list16 = new ArrayList<String>();
		list16.add("2900");
		list16.add("false");
		types.add(list16);
		
		List<String> list17 = new ArrayList<String>();
		list17.add("2300");
		list17.add("false");
		types.add(list17);
		
		List<String> list18 = new ArrayList<String>();
		list18.add("2600");
		list18.add("false");
		types.add(list18);
		
		List<String> list19 = new ArrayList<String>();
		list19.add("3200");
		list19.add("false");
		types.add(list19);
		
		List<String> list20 = new ArrayList<String>();
		list20.add("3100");
		list20.add("false");
		types.add(list20);
		
		List<String> list21 = new ArrayList<String>();
		list21.add("3000");
		list21.add("false");
		types.add(list21);
		
		List<String> list22 = new ArrayList<String>();
		list22.add("2700");
		list22.add("false");
		types.add(list22);

		return types;
		
	}
	
	
	/**
	 * 整理习题列表。
	 * @param items
	 * @param info
	 */
	private void reviewPapers(List<Map<String, Object>> items, TestIdInfo info){
		
		// Collects the TypeId of every question, duplicates included; checkSelected then shrinks
		// this to an ordered list of distinct codes.
		List<String> unique = new ArrayList<String>();
		
		for(Map<String, Object> map : items){
			
			unique.add((String)map.get("TypeId"));
			
		}
		
		List<Map<String, Object>> final_list = new ArrayList<Map<String,Object>>();
		 
		// Mutates unique in place: removes duplicates, folds "3300" into the "2900" group, and
		// reorders by the default table. Only codes that appear in that table survive.
		this.checkSelected(unique);
		 
		for(String type : unique){
			 
			List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
			 
			// Codes "2900", "12900" and "3300" are gathered as one group, so a single pass over
			// items collects all three and numbers them together.
			if(type.equals("2900") || type.equals("12900")){
				 
				for(Map<String, Object> map : items){
					 
					if(((String)map.get("TypeId")) != null && (((String)map.get("TypeId")).equals("2900") || ((String)map.get("TypeId")).equals("12900") || ((String)map.get("TypeId")).equals("3300"))){
						
						list.add(map);
						
					}
					 
				}
				 
				// Every question in this merged group gets the same fixed label plus a running
				// number, e.g. the third match is labelled with "第3题".
				String name = "阅读理解";
				
				for(int i = 0; i < list.size(); i++){
					 
					list.get(i).put("itemname", name+"第"+(i+1)+"题");
					// Each question starts selected and not clicked. Later code casts these values
					// straight to Boolean, so every question map must carry both keys.
					list.get(i).put("isselect", true);
					list.get(i).put("isclick", false);
					
				}
				 
				// Groups are appended in the order of unique, so the final list follows the
				// default type order, with questions inside a group kept in their original order.
				final_list.addAll(list);
				
			}else{
				
				for(Map<String, Object> map : items){
					 
					// The null check skips questions that have no TypeId while matching by exact
					// code.
					if(((String)map.get("TypeId")) != null && ((String)map.get("TypeId")).equals(type)){
						
						list.add(map);
						
					}
					 
				}
				
				// The group label comes from the first matching question's TypeText. Every code
				// left in unique came from items, so this group has at least one member.
				String _name = (String)list.get(0).get("TypeText");
				
				for(int i = 0; i < list.size(); i++){
					 
					list.get(i).put("itemname", _name+"第"+(i+1)+"题");
					list.get(i).put("isselect", true);
					list.get(i).put("isclick", false);
					
				}
				 
				final_list.addAll(list);
				
			}
			 
		}
		
		// Replaces the info's question list with the grouped, numbered and selected list.
		info.setList(final_list);
		
	}
	
	
	private String df(int num){
		
        // Pads 0–9 to two digits for date fields: 7 gives "07", 12 gives "12", and a negative
        // value is left unpadded.
        String temp = num >= 0 && num < 10 ? "0"+num : ""+num;	
		
		return temp;
		
	}
	
	
	/**
	 * 处理习题类型列表中的重复和多余元素，并将剩余元素按默认类型顺序排列。
	 * @param items
	 */
	private void checkSelected(List<String> items){
		// Removes later duplicates in place. j only advances when nothing was removed, because a
		// removal shifts the next element into slot j. For [a, b, a, a] this leaves [a, b].
		for(int i = 0; i < items.size()-1; i++){
			
			int j = i+1;
			
			while(j < items.size()){
				
				if(items.get(i).equals(items.get(j))){
					
					items.remove(j);
					
				}else{
					
					j++;
					
				}			
				
			}
			
		}
		
		// The test runs on the list's text form, e.g. "[1100, 3300]", so it matches any entry that
		// contains these digits, not only exact codes.
		if(items.toString().contains("3300")){
			 
			if((items.toString().contains("2900") || items.toString().contains("12900"))){
				
				// If a reading group code is already present, "3300" is simply dropped, since
				// reviewPapers gathers "3300" questions under that group anyway.
				items.remove("3300");
				
			}else{
				
				items.remove("3300");
				
				// With no reading group code present, "3300" is replaced by "2900" so those
				// questions still get a group in reviewPapers.
				items.add("2900");
				
			}
			 
		}
		
		List<List<String>> types = this.getDefaultType();
		
		for(String type : items){
			
			for(List<String> map : types){
				
				// A null code cannot match any table entry, so the inner scan stops early for it.
				if(type == null){
					
					break;
					
				}
				
				if(type.equals(map.get(0))){
					
					// Marks this code as present in the freshly built table. Duplicates do no harm
					// because the flag is only set, never counted.
					map.set(1, "true");
					
				}
				
			}
			
		}
		
		// Rebuilds the caller's list from the table, so the result holds each present default code
		// once, in table order, e.g. ["2800", "1100"] becomes ["1100", "2800"].
		items.clear();
		
		for(List<String> map : types){
			
			if(map.get(1).equals("true")){
				
				items.add(map.get(0));
				
			}
			
		}
	}
	
	
	/**
	 * 统计所有被选中的习题分数之和
	 * @param qts
	 * @return
	 */
	public int totalScores(List<Map<String, Object>> qts) {
		
		// Sums in float so fractional per-test values are kept until the final cast.
		float scores = 0;

		for (Map<String, Object> map : qts) {

			// Every map must hold a Boolean "isselect"; a missing key would fail on unboxing.
			if ((Boolean) map.get("isselect")) {
				
				// The repository returns at least two floats per test, and their product is that
				// test's contribution to the total.
				List<Float> res = paperStore.getTestScores((String)map.get("testId"));
				
				scores += res.get(0) * res.get(1);

			}

		}

		// The cast truncates toward zero, e.g. 2.5 × 3 = 7.5 becomes 7.
		return (int) scores;
	}
	
	
	private String formatString(String str, String format){
		
		// Only a null input is replaced; any non-null string, including an empty one, is returned
		// unchanged.
		if(str == null){
			
			if(format.equals("versionId")){
				
				str = "1";
				
			}else if(format.equals("gradeId")){
				
				str = "13";
				
			}else if(format.equals("unitPosition_grammar")
					|| format.equals("unitPosition_chjj")
					|| format.equals("unitPosition_kttx")
					|| format.equals("unitPosition_kwld")
					|| format.equals("unitPosition_kwjj")){
				
				// The five unit-position keys all share the same default value.
				str = "0,";
				
			}else if(format.equals("bzzyUnitId") ||
					format.equals("unitId")){
				
				str = "00000101";
				
			}else{
				
				// Keys not listed above fall back to an empty string.
				str = "";
				
			}			
			
		}
		
		return str;
	}
	
	
	/**
	 * 检查习题列表中的元素是否全部被选中，只要有一个未被选中就返回false，全部被选中返回true。
	 * @param qts
	 * @return
	 */
	private boolean isAllSelected(List<Map<String, Object>> qts){
		
		// An empty list returns true because no entry is found unselected.
		for(Map<String, Object> map : qts){
			
			if(!(Boolean) map.get("isselect")){
				
				return false;
				
			}
			
		}
		
		return true;
		
	}
	
	
	/**
	 * 根据作业来源得到作业来源类型（大致单元。如：U1，M1，S1等）。
	 * @param number
	 * @return
	 */
	private String getUnitType(String number){
		
		// The input must have at least eight characters, and characters 4–5 must parse as an
		// integer. Otherwise substring or parseInt throws.
		StringBuffer buffer = new StringBuffer();
		
		// Characters 4–5 choose the prefix. Several cases share a prefix (4, 5 and 10 give "R"; 11
		// and the default give "S").
		switch(Integer.parseInt(number.substring(4, 6))){
		case 1: 
			buffer.append("U");
			break;
		case 2: 
			buffer.append("M");
			break;
		case 3: 
			buffer.append("SU");
			break;
		case 4: 
			buffer.append("R");
			break;
		case 5: 
			buffer.append("R");
			break;
		case 6: 
			buffer.append("T");
			break;
		case 7: 
			buffer.append("RU");
			break;
		case 8: 
			buffer.append("RUs");
			break;
		case 9: 
			buffer.append("L");
			break;
		case 10:
			buffer.append("R");
			break;
		case 11:
			buffer.append("S");
			break;
		case 12:
			buffer.append("F");
			break;
		case 13:
			buffer.append("SM");
			break;
		case 14:
			buffer.append("GR");
			break;
		default: 
			buffer.append("S");
			break;
		}
		
		// Characters 6–7 are appended as given, e.g. "00000101" → "01" → case 1 "U", then "01",
		// giving "U01".
		buffer.append(number.substring(6, 8));
		
		return buffer.toString();
		
	}
	
	
	/**
	 * 由两个数计算出百分比。
	 * @param f1
	 * @param f2
	 * @return
	 */
	private float getPer(float f1, float f2){
		
		// Stays 0 when either value is 0, which also avoids dividing by zero.
		float per = 0;
		
		if(f1 != 0 && f2 != 0){
			
			// The cast to float comes before "/ 10", so the division is done in floating point,
			// not integer.
			per = (float)Math.round((f1/f2) * 1000) / 10;
			
		}
		
		return per;
		
	}
	
	
	/**
	 * 由XML节点中获取字串内容。
	 * @param element
	 * @param name
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private String getNodeValue(Element element, String name){
		
		// Returns the text of the first child with this name. A missing child makes get(0) throw,
		// which parseXmlData catches.
		return element.elements(name).get(0).getText();	

	}
	
	
	/**
	 * 取出键值对字串中第一个与键匹配的值。
	 * @param value_text
	 * @param key
	 * @return
	 */
	private String getText(String value_text, String key){
		
		// Entries are separated by carriage returns only, and each entry is expected to be
		// "key=value".
		String[] values = value_text.split("\r");		
		
		for(int j = 0; j < values.length; j++){

			// An entry with no "=", an empty value (e.g. "Score="), or more than one "=" splits
			// into a length other than 2 and is skipped.
			String[] value = values[j].trim().split("=");   // 去掉字串前后的空格。						
			
			switch(value.length){
			case 1:
				break;
				
			case 2:
				if(value[0].equals(key)){
					
					// For "Count=5\rScore=100" and key "Score", the second entry matches and "100"
					// is returned. Null is returned when no entry matches.
					return value[1];
					
				}
				break;						
			default:
				break;								
			}
			
		}
		
		return null;
		
	}
	
	
	/**
	 * 组合有关作业档案的信息。
	 * @return
	 */
	private String getProfile(int type, List<Map<String, Object>> sts, List<Map<String, Object>> chls){
	
		// Result format is "<selected sts names>;<selected chls names>-<summary>", with names
		// joined by commas.
		StringBuffer profile = new StringBuffer();
		
		for(int i = 0; i < sts.size(); i++){
			
			Map<String, Object> map = sts.get(i);
			
			if((Boolean) map.get("isselect")){
				
				// Each selected name is followed by a comma, and the last comma is removed below.
				profile.append((String) map.get("name")+",");		
				
			}
			
		}
		
		// Requires at least one selected entry in sts. With none, the buffer is empty and deleting
		// at index -1 throws.
		profile.deleteCharAt(profile.toString().length()-1);
		
		profile.append(";");
		
		for(int i = 0; i < chls.size(); i++){
			
			Map<String, Object> map = chls.get(i);
			
			if((Boolean) map.get("isselect")){
				
				profile.append((String) map.get("name")+",");		
				
			}
			
		}
		
		// When no chls entry is selected, this deletes the ";" just appended instead of a comma.
		profile.deleteCharAt(profile.toString().length()-1);
		
		profile.append("-");
		
		// A data style of 0 gives the one-homework summary; any other value gives the one-paper
		// summary.
		if(type == 0){
			
			profile.append("共一份作业，零份试卷");
			
		}else{
			
			profile.append("共零份作业，一份试卷");
			
		}
		
		return profile.toString();
		
	}
	
	
	/**
	 * 作业相关信息管理器的构造函数。
	 * @param context 该参数是应用程序的上下文对象。
	 */
	public HomeworkManager(Context context){
		
		// Each manager builds its own store and repository from the given context.
		this.unitStore = new TeachingDataStore(context);
		this.prefStore = new SharedPrefsHelper(context);
		MyApplication.getInstance();
		this.paperStore = new TeachingDataRepository(context);
		
	}
	
	
	/**
	 * 获取教版列表
	 * @return
	 */
	public List<Map<String, Object>> loadVersionList(){
		
    	// The maps come from the repository and are changed in place; the first entry becomes the
    	// default selection.
    	List<Map<String, Object>> versions = paperStore.listCityPapers();
		
		for(int i = 0; i < versions.size(); i++){
			
			if(i == 0){
				
				versions.get(i).put("isselect", true);
				
			}else{
				
				versions.get(i).put("isselect", false);
				
			}			
			
		}
		
		return versions;
		
	}
	
	
	/**
	 * 获取年级列表
	 * @return
	 */
	public List<Map<String, Object>> loadGradeList(){
		
		// Same first-entry default selection as loadVersionList, applied to the repository's other
		// list.
		List<Map<String, Object>> grades = paperStore.listProvincePapers();
		
		for(int i = 0; i < grades.size(); i++){
			
			if(i == 0){
				
				grades.get(i).put("isselect", true);
				
			}else{
				
				grades.get(i).put("isselect", false);
				
			}			
			
		}
		
		return grades;
		
	}
	
	
	/**
	 * 获取当前时间
	 * @param accurate 若为1，则时间精确到天；否则精确到秒。
	 * @return
	 */
	public String formatDateTime(int accurate){
		
		// The calendar holds the current time in the default time zone.
		Calendar c = Calendar.getInstance();  
        
        c.getTimeInMillis();
          
    	StringBuffer lasttime = new StringBuffer();
        
        // An argument of 1 gives "yyyy-MM-dd"; any other value gives "yyyy-MM-dd HH:mm:ss" with a
        // 24-hour clock.
        if(accurate == 1){
	        
	        // Calendar months are zero-based, so 1 is added; e.g. the fourth month becomes "04".
	        lasttime.append(df(c.get(Calendar.YEAR))+"-" 
	             + df(c.get(Calendar.MONTH) + 1) + "-" 
	             + df(c.get(Calendar.DAY_OF_MONTH)));
	        
        }else{
        	        
	        lasttime.append(df(c.get(Calendar.YEAR))+"-" 
	            + df(c.get(Calendar.MONTH) + 1) + "-" 
	            + df(c.get(Calendar.DAY_OF_MONTH)) + " " 
	            + df(c.get(Calendar.HOUR_OF_DAY)) + ":" 
	            + df(c.get(Calendar.MINUTE)) + ":" 
	            + df(c.get(Calendar.SECOND)));      
	        
        }
        
        return lasttime.toString();

	}
	
	
	/**
	 * 检查习题列表中有无被用户点击过的元素，并返回被点击的元素。
	 * @param qts
	 * @return
	 */
	public Map<String, Object> findClicked(List<Map<String, Object>> qts){
		
		// Returns the first clicked map in list order, or null if none is clicked. Every map must
		// hold a Boolean "isclick".
		for(Map<String, Object> map : qts){
			
			if((Boolean)map.get("isclick")){
				
				return map;
				
			}
			
		}
		
		return null;
		
	}
	
	
	/**
	 * 判断是否有选中元素
	 * @param items
	 * @return
	 */
	public boolean anySelected(List<Map<String, Object>> items){
		
		// Returns true at the first selected entry. An empty list returns false.
		for(Map<String, Object> map : items){
			
			if((Boolean) map.get("isselect")){
				
				return true;
				
			}
			
		}
		
		return false;
		
	}
	
	
	/**
	 * 生成作业XML文件
	 * @param info
	 * @param styleList
	 * @param classList
	 * @return
	 */
	public String buildHomeworkXml(TestIdInfo info, List<Map<String, Object>> styleList, List<Map<String, Object>> classList){
		
		// Uses the info's current question list, so reviewPapers or loadQuestionsCount must have
		// filled it first.
		List<Map<String, Object>> qts = info.getList();
        
        XmlSerializer xmlSerializer = Xml.newSerializer();  
        
        StringWriter stringWriter = new StringWriter();  
        
        try {  
        	
            xmlSerializer.setOutput(stringWriter);             
            
            // <?xml version='1.0' encoding='UTF-8' standalone='yes' ?>
            
            xmlSerializer.startDocument("UTF-8", true);
            
            //  <task M="6">
            
            xmlSerializer.startTag("", "task");
            
            // The M attribute is fixed here, while rebuildHomeworkXml copies whatever value was
            // parsed.
            xmlSerializer.attribute("", "M", "6");  
            
            //   <Homework>
            
            xmlSerializer.startTag("", "Homework");   
            
            //    <Type> 
            
            xmlSerializer.startTag("", "Type"); 
            
            // Any data style other than 0 is written as "1".
            if(info.getDataStyle() == 0){
            	
            	xmlSerializer.text("0");
            	
            }else{
            	
            	xmlSerializer.text("1");
            	
            }  
            
            
            xmlSerializer.endTag("", "Type");
            
            //    <Id>
            
            xmlSerializer.startTag("", "Id");
            
            xmlSerializer.text(info.getTestId()); 
            
            xmlSerializer.endTag("", "Id");
            
            //    <IsAll>
            
            xmlSerializer.startTag("", "IsAll");
            
            // IsAll is "1" only when every question is selected, including the case of an empty
            // list.
            if(this.isAllSelected(qts)){
            	
            	xmlSerializer.text("1");   // 选中了所有习题数
                
            }else{
            	
            	xmlSerializer.text("0");   // 没有选中所有习题数
                
            }
            
            xmlSerializer.endTag("", "IsAll");
            
            
            //    <HomeWorkName>
            
            xmlSerializer.startTag("", "HomeWorkName"); 
            
            xmlSerializer.text(info.getName()); 
            
            xmlSerializer.endTag("", "HomeWorkName");      
            
            StringBuffer testid = new StringBuffer();
            
            StringBuffer testname = new StringBuffer();
            
            // Builds comma-separated IDs and labels of the selected questions in list order, so
            // the two lists stay aligned position by position. No question selected gives two
            // empty strings.
            for(int i = 0; i < qts.size(); i++){
            	
            	if(((Boolean) qts.get(i).get("isselect")) == true){
            		
            		if(testid.length() == 0){
            			
            			testid.append((String) qts.get(i).get("testId"));  
            			
            			testname.append((String) qts.get(i).get("itemname"));
            			
            		}else{
            			
            			testid.append( "," + (String) qts.get(i).get("testId"));
            			
            			testname.append( "," + (String) qts.get(i).get("itemname"));
            			
            		}
            		
            	}
            	
            }
            
            //    <TestId>                        
            
            xmlSerializer.startTag("", "TestId"); 
            
            xmlSerializer.text(testid.toString()); 
            
            xmlSerializer.endTag("", "TestId"); 
            
            //    <TestName>
            
            xmlSerializer.startTag("", "TestName");      
            
            xmlSerializer.text(testname.toString()); 
            
            xmlSerializer.endTag("", "TestName"); 
            
            StringBuffer unit = new StringBuffer(); 
            
            //  <Unit>
            
            xmlSerializer.startTag("", "Unit");  
            
            // Unit and Class receive comma-separated "id" values of the selected entries, joined
            // the same way as TestId.
            for(int i = 0; i < styleList.size(); i++){
            	
            	Map<String, Object> map = styleList.get(i);
            	
            	if((Boolean) map.get("isselect")){
            		
            		if(unit.length() == 0){
            			
            			unit.append((String) map.get("id"));
            			
            		}else{
            			
            			unit.append("," + (String) map.get("id"));
            			
            		}
            		
            	}
            	
            }            
            
            xmlSerializer.text(unit.toString());
            
            xmlSerializer.endTag("", "Unit");
            
            StringBuffer cls = new StringBuffer(); 
            
            //  <Class>
            
            xmlSerializer.startTag("", "Class");  
            
            for(int i = 0; i < classList.size(); i++){
            	
            	Map<String, Object> map = classList.get(i);
            	
            	if((Boolean) map.get("isselect")){
            		
            		if(cls.length() == 0){
            			
            			cls.append((String) map.get("id"));
            			
            		}else{
            			
            			cls.append("," + (String) map.get("id"));
            			
            		}
            		
            	}
            	
            }
            
            xmlSerializer.text(cls.toString());
            
            xmlSerializer.endTag("", "Class");
            
            //</Homework>
            
            xmlSerializer.endTag("", "Homework"); 
            
            //</task>
            
            xmlSerializer.endTag("", "task"); 
            
            xmlSerializer.endDocument();

            
            // The finished document is logged at info level before being returned.
            Log.i("made_testId_xml", stringWriter.toString()); 
            
            return stringWriter.toString();
            
        } catch (Exception e) {  
        	
            // Any serializer or I/O failure is rethrown unchecked, so callers get no partial XML.
            throw new RuntimeException(e);

        }
				
	}
	
	
	/**
	 * 由已有的作业信息重组Xml。
	 * @param xml_info
	 * @return
	 */
	public String rebuildHomeworkXml(Map<String, String> xml_info){
		
		// Writes the same element layout as buildHomeworkXml, taking each value from the map
		// returned by parseXmlData, whose keys match the tag names.
		XmlSerializer xmlSerializer = Xml.newSerializer();  
        
        StringWriter stringWriter = new StringWriter();  
        
        try {  
        	
            xmlSerializer.setOutput(stringWriter);             
            
            // <?xml version='1.0' encoding='UTF-8' standalone='yes' ?>
            
            xmlSerializer.startDocument("UTF-8", true);
            
            //  <task M="...">
            
            xmlSerializer.startTag("", "task");
            
            // The M attribute keeps the parsed value instead of the fixed one used by
            // buildHomeworkXml.
            xmlSerializer.attribute("", "M", xml_info.get("task"));  
            
            //   <Homework>
            
            xmlSerializer.startTag("", "Homework");   
            
            //    <Type> 
            
            xmlSerializer.startTag("", "Type"); 
            
            xmlSerializer.text(xml_info.get("Type")); 
            
            xmlSerializer.endTag("", "Type");
            
            //    <Id>
            
            xmlSerializer.startTag("", "Id");
            
            xmlSerializer.text(xml_info.get("Id")); 
            
            xmlSerializer.endTag("", "Id");
            
            //    <IsAll>
            
            xmlSerializer.startTag("", "IsAll");
            
            xmlSerializer.text(xml_info.get("IsAll"));
            
            xmlSerializer.endTag("", "IsAll");
            
            
            //    <HomeWorkName>
            
            xmlSerializer.startTag("", "HomeWorkName"); 
            
            xmlSerializer.text(xml_info.get("HomeWorkName")); 
            
            xmlSerializer.endTag("", "HomeWorkName");      
            
            //    <TestId>                        
            
            xmlSerializer.startTag("", "TestId"); 
            
            xmlSerializer.text(xml_info.get("TestId")); 
            
            xmlSerializer.endTag("", "TestId"); 
            
            //    <TestName>
            
            xmlSerializer.startTag("", "TestName");      
            
            xmlSerializer.text(xml_info.get("TestName")); 
            
            xmlSerializer.endTag("", "TestName"); 
            
            //  <Unit>
            
            xmlSerializer.startTag("", "Unit");  
            
            xmlSerializer.text(xml_info.get("Unit"));
            
            xmlSerializer.endTag("", "Unit");
            
            //  <Class>
            
            xmlSerializer.startTag("", "Class");  
            
            xmlSerializer.text(xml_info.get("Class"));
            
            xmlSerializer.endTag("", "Class");
            
            //</Homework>
            
            xmlSerializer.endTag("", "Homework"); 
            
            //</task>
            
            xmlSerializer.endTag("", "task"); 
            
            xmlSerializer.endDocument();

            
            // Logs under the same tag as buildHomeworkXml.
            Log.i("made_testId_xml", stringWriter.toString()); 
            
            return stringWriter.toString();
            
        } catch (Exception e) {  
        	
            // Failures are wrapped in RuntimeException, as in buildHomeworkXml.
            throw new RuntimeException(e);

        }		
		
	}
	
	
	/**
	 * 保存作业信息。
	 * @param info
	 * @param styleList
	 * @param classList
	 * @param text
	 * @param name
	 */
	public void saveHomework(TestIdInfo info, List<Map<String, Object>> styleList, List<Map<String, Object>> classList, String text, String name){
		
		// 保存作业信息。
		
		Map<String, String> map_school_work = new HashMap<String, String>();
						
		map_school_work.put("id", "");
					
		// Keys and values are strings, as insertClassTask expects a Map of String to String.
		map_school_work.put("userid", MyApplication.getUserId());
					
		map_school_work.put("type", "6");
					
		// 0 selects the full date-and-time form.
		map_school_work.put("last_time", this.formatDateTime(0));
					
		// Stores the truncated sum from totalScores as text.
		map_school_work.put("expect_time", totalScores(info.getList()) + "");
		
		// Needs at least one selected entry in styleList; see getProfile.
		map_school_work.put("profile", this.getProfile(info.getDataStyle(), styleList, classList));
						
		map_school_work.put("text", text);
					
		map_school_work.put("name", name);
					
									
		// Missing preferences fall back to the fixed defaults in formatString.
		String version_id = this.formatString(prefStore.getString2("versionId"), "versionId");
					
		String grade_id = this.formatString(prefStore.getString2("gradeId"), "gradeId");
					
		map_school_work.put("version", version_id);
					
		map_school_work.put("grade", grade_id);
		
		map_school_work.put("temp1", "");
					
		map_school_work.put("temp2", "");
					
		map_school_work.put("temp3", "");
					
		// Persists the record; nothing is returned to the caller.
		this.paperStore.insertClassTask(map_school_work);
		
	}
	
	
	/**
	 * 全选习题。
	 * @param info
	 * @return
	 */
	public boolean selectAll(TestIdInfo info){
		
		boolean flag = false;
		
		List<Map<String, Object>> qts = info.getList();
		
		// A null or empty list returns false without changes.
		if(qts!=null&&qts.size()>0){

			for(int i = 0; i < qts.size(); i++){
				
				if(!(Boolean) qts.get(i).get("isselect")){
				
					qts.get(i).put("isselect", true);
					// Records that at least one question changed; the result is true only if some
					// question was unselected before.
					flag = flag == false ? true : flag;
					
				}
						
			}
			
		}
		
		return flag;
		
	}
	
	
	/**
	 * 清空习题。
	 * @param info
	 * @return
	 */
	public boolean deselectAll(TestIdInfo info){
		
		boolean flag = false;
		
		// Unlike selectAll, there is no null check here; info.getList() must not be null.
		for(Map<String, Object> map : info.getList()){
			
			// Each map must hold a Boolean "isselect". The result is true only if some question
			// was selected before.
			if((Boolean) map.get("isselect")){
			
				map.put("isselect", false);
				flag = flag == false ? true : flag;
				
			}			
					
		}
		
		return flag;
		
	}
	
	
	/**
	 * 将指定位置的习题置为被点击状态，其余习题置为未点击状态。
	 * @param position
	 * @param info
	 */
	public void setClickedIndex(int position, TestIdInfo info){
		
		List<Map<String, Object>> ql = info.getList();
		
		// Exactly one question is marked clicked. A position outside the list clears every click.
		for(int i = 0; i < ql.size(); i++){
			
			Map<String, Object> map = ql.get(i);
			
			if(i == position){
				
				map.put("isclick", true);
				
			}else{
				
				map.put("isclick", false);
				
			}
			
		}
		
	}
	
	
	/**
	 * 只选中一项。
	 * @param selectables
	 * @param index
	 */
	public void selectOnly(List<Map<String, Object>> selectables, int index){
		
		// Single-choice selection: an index outside the list leaves every entry unselected.
		for(int i = 0; i < selectables.size(); i++){
			
			if(i == index){
				
				selectables.get(i).put("isselect", true);
				
			}else{
				
				selectables.get(i).put("isselect", false);
				
			}
			
		}
		
	}
	
	
	/**
	 * 整理作业成绩信息
	 * @param test_action
	 * @return
	 */
	public List<Map<String, Object>> builtScores(Map<String, Object> test_action){
		
		// Returns seven display rows. Each row pairs a label with an "img" number from 1 to 7 that
		// keeps its position.
		List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> entry1 = new HashMap<String, Object>();
		
		// The score text is parsed as float, so "90" shows as "90.0". A null or non-numeric value
		// throws.
		entry1.put("name", "总　分：" + Float.parseFloat((String) test_action.get("score")));
		
		entry1.put("img", 1);
		
		lists.add(entry1);
		
		Map<String, Object> entry2 = new HashMap<String, Object>();
		
		// The average, highest and lowest scores are shown as stored, without parsing.
		entry2.put("name", "平均分：" + (String) test_action.get("average_score"));
		
		entry2.put("img", 2);
		
		lists.add(entry2);
		
		Map<String, Object> entry3 = new HashMap<String, Object>();
		
		entry3.put("name", "最高分：" + (String) test_action.get("highest_score"));
		
		entry3.put("img", 3);
		
		lists.add(entry3);
		
		Map<String, Object> entry4 = new HashMap<String, Object>();
		
		entry4.put("name", "最低分：" + (String) test_action.get("lowest_score"));
		
		entry4.put("img", 4);
		
		lists.add(entry4);
		
		Map<String, Object> entry5 = new HashMap<String, Object>();
		
		// Percentage of pass_num over submit_num to one decimal via getPer, e.g. 1 of 3 gives
		// "33.3%". A zero count gives "0.0%".
		entry5.put("name", "及格率：" + this.getPer(Float.parseFloat((String) test_action.get("pass_num")), Float.parseFloat((String) test_action.get("submit_num"))) + "%");
		
		entry5.put("img", 5);
		
		lists.add(entry5);
		
		Map<String, Object> entry6 = new HashMap<String, Object>();
		
		entry6.put("name", "熟练度：" + this.getPer(Float.parseFloat((String) test_action.get("excellent_num")), Float.parseFloat((String) test_action.get("submit_num"))) + "%");
		
		entry6.put("img", 6);
		
		lists.add(entry6);
		
		Map<String, Object> entry7 = new HashMap<String, Object>();
		
		// The submit count is shown as stored text followed by the unit.
		entry7.put("name", "提交数：" + (String) test_action.get("submit_num") + "人");
		
		entry7.put("img", 7);
		
		lists.add(entry7);
		
		return lists;
		
	}
	
	
	/**
	 * 根据试题ID选中已有作业的所有试题
	 * @param saves
	 * @param items
	 */
	public void selectTestFiles(String saves, List<Map<String, Object>> items){
		
		for(Map<String, Object> map : items){

			// Both sides are wrapped in commas so only whole IDs match. For saves "3,12", the ID
			// "12" matches ",3,12," but "1" does not.
			if(("," + saves + ",").contains("," + (String)map.get("testId") + ",")){
				
				map.put("isselect", true);
				
			}else{
				
				map.put("isselect", false);
				
			}
			
		}
		
	}
	
	
	/**
	 * 计算试卷总分
	 * @param test_paper_id
	 * @return
	 */
	public float computeScore(String test_paper_id) {
		
		float score = 0;

		// Paper structure text in key=value form. When it is present, its "Score" entry is used
		// directly.
		String xml = this.paperStore.getPaperStructIni(test_paper_id);
		
		if(xml == null || xml.length() <= 0){

			// Without structure text, the total is summed from the paper's tests, as in
			// totalScores but without truncation.
			List<String> test_ids = this.paperStore.listTestIdsByPaper(test_paper_id);

			for (String test_id : test_ids) {
				
				List<Float> res = this.paperStore.getTestScores(test_id);
				
				score += res.get(0) * res.get(1);

			}
			
		}else{

			// The structure text must contain a "Score" entry; getText returns null otherwise, and
			// parseFloat then throws.
			score = Float.parseFloat(this.getText(xml, "Score"));
			
		}
		
		return score;
		
	}
	
	/**
	 * 获取被选的习题的ID和名称
	 * @param questions
	 * @return
	 */
	public List<String> getSelected(List<Map<String, Object>> questions){
		
		// The result always has two elements: comma-joined IDs, then comma-joined labels. Both are
		// empty strings when nothing is selected.
		List<String> list = new ArrayList<String>();
		
		StringBuffer test_ids = new StringBuffer();
		
		StringBuffer item_names = new StringBuffer();

		for (int i = 0; i < questions.size(); i++) {

			if ((Boolean) questions.get(i).get("isselect") == true) {

				if (test_ids.length() == 0) {

					test_ids.append((String) questions.get(i).get("testId"));

					item_names.append((String) questions.get(i).get("itemname"));

				} else {

					test_ids.append(","
							+ (String) questions.get(i).get("testId"));

					item_names.append(","
							+ (String) questions.get(i).get("itemname"));

				}

			}

		}
		
		list.add(test_ids.toString());
		
		list.add(item_names.toString());
		
		return list;
		
	}
	
	
	/**
	 * 整理试卷成绩信息
	 * @param result
	 * @return
	 */
	public List<Map<String, Object>> builtPaperScores(Map<String, Object> result){
		
		// Row 1 is the computed paper total; rows 2–6 come from the practice record, or show zeros
		// when there is none.
		List<Map<String, Object>> scores = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> score = new HashMap<String, Object>();
		
		score.put("name", "总　分：" + (this.computeScore((String)result.get("PaperId"))));
		
		score.put("img", 1);
		
		scores.add(score);
		
		// An empty map means no practice record, which leads to the all-zero rows below.
		Map<String, String> student_work_info = this.paperStore.getPracticeRecord((String)result.get("PaperId"));
		
		if(student_work_info.size() > 0){
			
			Map<String, Object> entry2 = new HashMap<String, Object>();
			
			entry2.put("name", "平均分：" + student_work_info.get("average_score"));
			
			entry2.put("img", 2);
			
			scores.add(entry2);
			
			Map<String, Object> entry3 = new HashMap<String, Object>();
			
			entry3.put("name", "最高分：" + student_work_info.get("highest_score"));
			
			entry3.put("img", 3);
			
			scores.add(entry3);
			
			Map<String, Object> entry4 = new HashMap<String, Object>();
			
			entry4.put("name", "最低分：" + student_work_info.get("lowest_score"));
			
			entry4.put("img", 4);
			
			scores.add(entry4);
			
			Map<String, Object> entry5 = new HashMap<String, Object>();
			
			// The pass and excellent rates use getPer against submit_num. These fields must parse
			// as floats.
			entry5.put("name", "及格率：" + this.getPer(Float.parseFloat(student_work_info.get("pass_num")), Float.parseFloat(student_work_info.get("submit_num"))) + "%");
			
			entry5.put("img", 5);
			
			scores.add(entry5);
			
			Map<String, Object> entry6 = new HashMap<String, Object>();
			
			entry6.put("name", "熟练度：" + this.getPer(Float.parseFloat(student_work_info.get("excellent_num")), Float.parseFloat(student_work_info.get("submit_num"))) + "%");
			
			entry6.put("img", 6);
			
			scores.add(entry6);
			
		}else{
			
			// Without a record, the same five labels are shown with zero values so the row count
			// stays at six.
			Map<String, Object> entry2 = new HashMap<String, Object>();
			
			entry2.put("name", "平均分：0.0");
			
			entry2.put("img", 2);
			
			scores.add(entry2);
			
			Map<String, Object> entry3 = new HashMap<String, Object>();
			
			entry3.put("name", "最高分：0.0");
			
			entry3.put("img", 3);
			
			scores.add(entry3);
			
			Map<String, Object> entry4 = new HashMap<String, Object>();
			
			entry4.put("name", "最低分：0.0");
			
			entry4.put("img", 4);
			
			scores.add(entry4);
			
			Map<String, Object> entry5 = new HashMap<String, Object>();
			
			entry5.put("name", "及格率：0.0%");
			
			entry5.put("img", 5);
			
			scores.add(entry5);
			
			Map<String, Object> entry6 = new HashMap<String, Object>();
			
			entry6.put("name", "熟练度：0.0%");
			
			entry6.put("img", 6);
			
			scores.add(entry6);
			
		}
		
		return scores;
		
	}	
	
	
	/**
	 * 整理试卷成绩信息
	 * @param result
	 * @return
	 */
	public List<Map<String, Object>> builtPaperScoresTwo(Map<String, Object> result){
		
		// Produces the same six rows, in the same order, as builtPaperScores.
		List<Map<String, Object>> scores = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> score = new HashMap<String, Object>();
		
		score.put("name", "总　分：" + (this.computeScore((String)result.get("PaperId"))));
		
		score.put("img", 1);
		
		scores.add(score);
		
		Map<String, String> student_work_info = this.paperStore.getPracticeRecord((String)result.get("PaperId"));
		
		if(student_work_info.size() > 0){
			
			Map<String, Object> entry2 = new HashMap<String, Object>();
			
			entry2.put("name", "平均分：" + student_work_info.get("average_score"));
			
			entry2.put("img", 2);
			
			scores.add(entry2);
			
			Map<String, Object> entry3 = new HashMap<String, Object>();
			
			entry3.put("name", "最高分：" + student_work_info.get("highest_score"));
			
			entry3.put("img", 3);
			
			scores.add(entry3);
			
			Map<String, Object> entry4 = new HashMap<String, Object>();
			
			entry4.put("name", "最低分：" + student_work_info.get("lowest_score"));
			
			entry4.put("img", 4);
			
			scores.add(entry4);
			
			Map<String, Object> entry5 = new HashMap<String, Object>();
			
			entry5.put("name", "及格率：" + this.getPer(Float.parseFloat(student_work_info.get("pass_num")), Float.parseFloat(student_work_info.get("submit_num"))) + "%");
			
			entry5.put("img", 5);
			
			scores.add(entry5);
			
			Map<String, Object> entry6 = new HashMap<String, Object>();
			
			entry6.put("name", "熟练度：" + this.getPer(Float.parseFloat(student_work_info.get("excellent_num")), Float.parseFloat(student_work_info.get("submit_num"))) + "%");
			
			entry6.put("img", 6);
			
			scores.add(entry6);
			
		}else{
			
			Map<String, Object> entry2 = new HashMap<String, Object>();
			
			entry2.put("name", "平均分：0.0");
			
			entry2.put("img", 2);
			
			scores.add(entry2);
			
			Map<String, Object> entry3 = new HashMap<String, Object>();
			
			entry3.put("name", "最高分：0.0");
			
			entry3.put("img", 3);
			
			scores.add(entry3);
			
			Map<String, Object> entry4 = new HashMap<String, Object>();
			
			entry4.put("name", "最低分：0.0");
			
			entry4.put("img", 4);
			
			scores.add(entry4);
			
			Map<String, Object> entry5 = new HashMap<String, Object>();
			
			entry5.put("name", "及格率：0.0%");
			
			entry5.put("img", 5);
			
			scores.add(entry5);
			
			Map<String, Object> entry6 = new HashMap<String, Object>();
			
			entry6.put("name", "熟练度：0.0%");
			
			entry6.put("img", 6);
			
			scores.add(entry6);
			
		}
		
		return scores;
		
	} 
	
	
	/**
	 * 整理试卷成绩信息，并附加知识点个数
	 * @param result
	 * @return
	 */
	public List<Map<String, Object>> builtPaperScoresThree(Map<String, Object> result){
		
		// Produces the six rows of builtPaperScores, then appends a seventh row.
		List<Map<String, Object>> scores = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> score = new HashMap<String, Object>();
		
		score.put("name", "总　分：" + (this.computeScore((String)result.get("PaperId"))));
		
		score.put("img", 1);
		
		scores.add(score);
		
		Map<String, String> student_work_info = this.paperStore.getPracticeRecord((String)result.get("PaperId"));
		
		if(student_work_info.size() > 0){
			
			Map<String, Object> entry2 = new HashMap<String, Object>();
			
			entry2.put("name", "平均分：" + student_work_info.get("average_score"));
			
			entry2.put("img", 2);
			
			scores.add(entry2);
			
			Map<String, Object> entry3 = new HashMap<String, Object>();
			
			entry3.put("name", "最高分：" + student_work_info.get("highest_score"));
			
			entry3.put("img", 3);
			
			scores.add(entry3);
			
			Map<String, Object> entry4 = new HashMap<String, Object>();
			
			entry4.put("name", "最低分：" + student_work_info.get("lowest_score"));
			
			entry4.put("img", 4);
			
			scores.add(entry4);
			
			Map<String, Object> entry5 = new HashMap<String, Object>();
			
			entry5.put("name", "及格率：" + this.getPer(Float.parseFloat(student_work_info.get("pass_num")), Float.parseFloat(student_work_info.get("submit_num"))) + "%");
			
			entry5.put("img", 5);
			
			scores.add(entry5);
			
			Map<String, Object> entry6 = new HashMap<String, Object>();
			
			entry6.put("name", "熟练度：" + this.getPer(Float.parseFloat(student_work_info.get("excellent_num")), Float.parseFloat(student_work_info.get("submit_num"))) + "%");
			
			entry6.put("img", 6);
			
			scores.add(entry6);
			
		}else{
			
			Map<String, Object> entry2 = new HashMap<String, Object>();
			
			entry2.put("name", "平均分：0.0");
			
			entry2.put("img", 2);
			
			scores.add(entry2);
			
			Map<String, Object> entry3 = new HashMap<String, Object>();
			
			entry3.put("name", "最高分：0.0");
			
			entry3.put("img", 3);
			
			scores.add(entry3);
			
			Map<String, Object> entry4 = new HashMap<String, Object>();
			
			entry4.put("name", "最低分：0.0");
			
			entry4.put("img", 4);
			
			scores.add(entry4);
			
			Map<String, Object> entry5 = new HashMap<String, Object>();
			
			entry5.put("name", "及格率：0.0%");
			
			entry5.put("img", 5);
			
			scores.add(entry5);
			
			Map<String, Object> entry6 = new HashMap<String, Object>();
			
			entry6.put("name", "熟练度：0.0%");
			
			entry6.put("img", 6);
			
			scores.add(entry6);
			
		}
		
		// The extra row shows the paper's knowledge count from the repository, with "img" 8.
		Map<String, Object> entry4 = new HashMap<String, Object>();
		
		entry4.put("name", "知识点：" + this.paperStore.countKnowledgeByPaper((String)result.get("PaperId")) + "个");
		
		entry4.put("img", 8);
		
		scores.add(entry4);
		
		return scores;
		
	}	
	
	
	/**
	 * 数据解析：将保存的作业XML解析为表格内容。
	 * 
	 * @param xml 作业的XML形式数据
	 * @return
	 */
	public Map<String, String> parseXmlData(String xml) {

		// On any parse failure the keys read so far are returned, so callers may get a partial or
		// empty map.
		Map<String, String> results = new HashMap<String, String>();

		// <?xml version='1.0' encoding='UTF-8' standalone='yes' ?>

		if (xml
				.contains("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")) {

			// The declaration has to be removed because it may only appear at the very start of a
			// document, and the text is wrapped in another root below. Both quote styles are
			// handled.
			xml = xml.replace(
					"<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>",
					"");

			xml = xml.trim();

		} else if (xml
				.contains("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>")) {

			xml = xml
					.replace(
							"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>",
							"");

			xml = xml.trim();

		} else {

			xml = xml.trim();

		}

		// Adds a single root so the text parses as one document even if it holds more than one
		// top-level element.
		xml = "<xml>" + xml + "</xml>";

		Element root = null;

		Element element = null;

		try {

			root = DocumentHelper.parseText(xml).getRootElement();

			// 解析求得M属性值

			List<Element> list = root.elements("task");

			// Only the first task element is read. Its M attribute goes into the map as "task".
			element = list.get(0);

			results.put("task", element.attributeValue("M"));

			// 解析各子树信息

			List<Element> homeworks = root.element("task").elements("Homework");

			// Reads the first Homework under the first task. Each getNodeValue throws if its tag
			// is missing, and that ends parsing at that key.
			element = homeworks.get(0);

			results.put("Type", this.getNodeValue(element, "Type"));

			results.put("Id", this.getNodeValue(element, "Id"));

			results.put("HomeWorkName",
					this.getNodeValue(element, "HomeWorkName"));

			results.put("TestId", this.getNodeValue(element, "TestId"));

			results.put("TestName", this.getNodeValue(element, "TestName"));

			results.put("IsAll", this.getNodeValue(element, "IsAll"));

			results.put("Unit", this.getNodeValue(element, "Unit"));

			results.put("Class", this.getNodeValue(element, "Class"));

		} catch (Exception e) {

			// The exception is only printed; the method still returns the map.
			e.printStackTrace();

		}

		return results;

	}


	/**
	 * 根据条件从资源库中获取习题列表。
	 * @param params
	 * @param versions 版本列表
	 * @return
	 */
	public List<Map<String, Object>> loadQuestions(List<String> params, List<String> versions) {

		List<Map<String, Object>> result_all = this.paperStore.listHomeworkRecords(params, versions);
		
		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();

		for (Map<String, Object> map : result_all) {

			// Records whose practice_type is "10" or "30" are left out.
			if ("10".equals((String) map.get("practice_type"))	|| "30".equals((String) map.get("practice_type"))) {

				continue;

			} else {

				results.add(map);

			}

		}

		// Of the remaining records the first becomes the default selection; an empty result stays
		// empty.
		for (int i = 0; i < results.size(); i++) {

			if (i == 0) {

				results.get(i).put("isselect", true);

			} else {

				results.get(i).put("isselect", false);

			}
		}
		
		return results;
		
	}
	
	
	/**
	 * 加载可用于选择的班级列表。
	 * @return
	 */
	public List<Map<String, Object>> loadSelectables(){
		
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		
		// Each class becomes a map with "name", an "id" stored as a string, and "isselect".
		List<ClassMessage> chapters = this.unitStore.getUserClasses();

		if (chapters != null && chapters.size() > 0) {

			for (ClassMessage chapter : chapters) {

				Map<String, Object> map = new HashMap<String, Object>();

				map.put("name", chapter.getClassName());
				map.put("id", "" + chapter.getClassId());
				map.put("isselect", false);
				
				items.add(map);

			}
			
			// The first class is preselected; a null or empty class list gives an empty result.
			items.get(0).put("isselect", true);
			
		}
		
		return items;
		
	}
	
	
	/**
	 * 加载习题列表
	 * @param chapter
	 * @param info
	 * @param work_info 作业信息
	 */
	public void loadQuestionsCount(Map<String, Object> chapter, TestIdInfo info, Map<String, String> work_info){
		
		List<Map<String, Object>> qts = new ArrayList<Map<String, Object>>();
		
		// Style 31 or 21 is handled as style 1 (paper-based). Styles outside 0–3 load nothing and
		// leave info unchanged.
		int type = info.getDataStyle();
		
		if(type == 31 || type == 21){

			type = 1;

		}
		
		if(type == 0){
			
			// Style 0 loads the tests of the unit whose ID is under the chapter map's "id" key.
			List<String> test_ids = this.paperStore.listHomeworkTestIds((String) chapter.get("id"));

			// When the unit has no tests and no saved test IDs are given, reviewPapers is not
			// called and info keeps its previous question list.
			if(test_ids.size() != 0 || (work_info != null && work_info.get("TestId") != null)){

				for (String test_id : test_ids) {

					qts.add(this.paperStore.getTestDetails(test_id));

				}

				if(qts.size() == 0){

					// Only reached when the unit had no tests, so the condition above guarantees
					// that work_info and its TestId are non-null. The saved comma-separated IDs
					// are loaded instead.
					String[] all_test_ids = work_info.get("TestId").split(",");

					for(int i = 0; i < all_test_ids.length; i++){

						qts.add(this.paperStore.getTestDetails(all_test_ids[i]));

					}

				}

				// Groups, numbers and selects the questions, then stores them in info.
				this.reviewPapers(qts, info);

			}
			
		}else if(type == 1 || type == 2
				|| type == 3){
			
			// Paper styles load the tests of the paper under the chapter map's "PaperId" key.
			List<String> testIdList = this.paperStore.listTestIdsByPaper((String) chapter.get("PaperId"));
			
			for(String testId : testIdList){			
				
				qts.add(this.paperStore.getTestDetails(testId));
				
			}
			
			this.reviewPapers(qts, info);
			
		}
		
	}
	
	
	/**
	 * 从单元或班级列表中获取被选中项对应的ID列表
	 * @param chapters
	 * @return
	 */
	public List<String> getSelectedIds(List<Map<String, Object>> chapters){
		
		List<String> results = new ArrayList<String>();
		
		for (Map<String, Object> setter : chapters) {

			// Selected entries give their "id" values in list order; an empty or unselected list
			// gives an empty result.
			if ((Boolean) setter.get("isselect")) {
				
				results.add((String) setter.get("id"));

			}

		}
		
		return results;
		
	}
	
	
	/**
	 * 从单元或班级列表中获取被选中项对应的名称列表
	 * @param chapters
	 * @return
	 */
	public List<String> getSelectedNames(List<Map<String, Object>> chapters){
		
		List<String> results = new ArrayList<String>();
		
		for (Map<String, Object> setter : chapters) {

			// Same as getSelectedIds, but returns the "name" values.
			if ((Boolean) setter.get("isselect")) {
				
				results.add((String) setter.get("name"));

			}

		}
		
		return results;
		
	}
	
	
	/**
	 * 获取年份列表
	 * @return
	 */
	public List<Map<String, Object>> loadYears(){
		
		// The repository maps are changed in place so that the first entry is selected by default.
		List<Map<String, Object>> result = this.paperStore.listCityPapersWithApplication();
		
		for (int i = 0; i < result.size(); i++) {

			if (i == 0) {

				result.get(i).put("isselect", true);

			} else {

				result.get(i).put("isselect", false);

			}
			
		}
		
		return result;
		
	}
	
	
	/**
	 * 获取试卷类型列表
	 * @return
	 */
	public List<Map<String, Object>> loadPaperTypes(){
		
		// First-entry default selection, as in loadYears.
		List<Map<String, Object>> result = this.paperStore.listProvincePapersWithApplication();
		
		for (int i = 0; i < result.size(); i++) {

			if (i == 0) {

				result.get(i).put("isselect", true);

			} else {

				result.get(i).put("isselect", false);

			}
			
		}
		
		return result;
		
	}
	
	
	/**
	 * 获取被选中习题的ID列表
	 * @param info
	 * @return
	 */
	public List<String> getTestIds(TestIdInfo info){
		
		List<String> results = new ArrayList<String>();
		
		// Returns the "testId" of each selected question in list order.
		for(Map<String, Object> module : info.getList()){
			
			if((Boolean) module.get("isselect")){
				
				results.add((String)module.get("testId"));
				
			}
			
		}
		
		return results;
		
	}
	
	
	/**
	 * 根据参数获取习题列表。
	 * @param params
	 * @return
	 */
	public List<Map<String, Object>> loadQuestionsByParams(List<String> params){
		
		// The first paper returned is preselected and the rest are cleared.
		List<Map<String, Object>> result = this.paperStore.listPapersByUnit(params);
		
		for (int i = 0; i < result.size(); i++) {

			if (i == 0) {

				result.get(i).put("isselect", true);

			} else {

				result.get(i).put("isselect", false);

			}
			
		}
		
		return result;
		
	}
	
	
	/**
	 * 加载单元列表。
	 * @return
	 */
	public List<Map<String, Object>> loadUnits(){
		
		List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		
		List<UnitMessage> units = unitStore.getUnitsForCurrentGrade();

		if (units != null && units.size() > 0) {

			for (UnitMessage unit : units) {

				Map<String, Object> map = new HashMap<String, Object>();

				// A unit without a name is labelled from its unit ID by getUnitType, e.g. an ID
				// whose characters 4–7 are "0101" gives "U01".
				map.put("name", (unit.getUnitName() == null || unit.getUnitName().length() <= 0) ? this.getUnitType(unit.getUnitId()) : unit.getUnitName());

				map.put("id", unit.getUnitId());

				map.put("isselect", false);

				lists.add(map);

			}
			
			// The first unit is preselected; with no units the list stays empty.
			lists.get(0).put("isselect", true);
			
		}
		
		return lists;
		
	}
	
}
