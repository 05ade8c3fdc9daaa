/*
 * Builds the data behind a teacher's homework and test editing screens: unit and class pick lists,
 * exercise lists, score summary rows, the question list of a work or paper, and the task XML that
 * is saved with a new class task. Most lists are lists of maps that carry an "isselect" Boolean,
 * and usually an "isclick" Boolean too. The list builders set these flags, the update methods flip
 * them, and the readers collect ids, names or XML text from the selected rows. Every database read
 * goes through sqlassist, and the unit and class lists come from menu. The usual order is
 * getHomework_Exam_Question to fill a TestIdInfo, then selection changes, then made_testId_xml and
 * save_ts_calss_task.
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

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.xmlpull.v1.XmlSerializer;

public class HomeworkTestEditAssist {

	/**
	 * Helpers created once in the constructor and shared by every method: menu supplies unit and
	 * class rows, sqlassist runs each query and insert, and mypref is read only for version and
	 * grade when a task is saved.
	 */
	private Menu menu;	
	private SharedPreferences mypref;
	private Context context;
	private MyApplication myapplication;
	private SqlSelectAssist sqlassist;
	public HomeworkTestEditAssist(Context context){
		this.context = context;
		menu = new Menu(context);
		mypref = new SharedPreferences(context);
		myapplication = MyApplication.getInstance();
		sqlassist = new SqlSelectAssist(context);
	}
	
	
	
	/**
	 * 获得所要显示的单元
	 * @return
	 */
	public List<Map<String,Object>> getUnitdata(){
		// An empty list is returned when menu has no units, so callers never receive null from
		// this method.
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		List<UnitMessage> unitlist = menu.getUnit_HomeworkEdit();
		if(unitlist!=null&&unitlist.size()>0){
			for(UnitMessage unitm:unitlist){
				Map<String,Object> map = new HashMap<String,Object>();
				// A blank unit name falls back to a label built from the unit id by
				// Unit_to_Unitname, so the id must then be at least eight characters long.
				map.put("name", (unitm.getUnitName()!=null&&unitm.getUnitName().length()>0)?unitm.getUnitName():Unit_to_Unitname(unitm.getUnitId()));
				map.put("id", unitm.getUnitId());
				map.put("isselect", false);
				list.add(map);
			}
			// The first unit starts out selected, so getSelectId never returns empty right after
			// loading unless the user clears it.
			list.get(0).put("isselect", true);
			return list;
		}
		return list;
	}
	/**
	 * 添加班级数据源
	 * @return
	 */
	public List<Map<String,Object>> getClassdata(){
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		List<ClassMessage> classList = menu.getClass_HomeworkEdit();
		if(classList!=null&&classList.size()>0){
			for(ClassMessage classm:classList){
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("name", classm.getClassName());
				// The class id is stored as a String so that getSelectId and made_testId_xml can
				// cast every "id" value to String.
				map.put("id", classm.getClassId()+"");
				map.put("isselect", false);
				list.add(map);
			}
			list.get(0).put("isselect", true);
			return list;
		}
		return list;
	}
	
	/**
	 * 获得所选的ID
	 * @return
	 */
	public List<String> getSelectId(List<Map<String, Object>> listmap) {
		List<String> list = new ArrayList<String>();
		for(Map<String, Object> map:listmap){
			// Every row must carry an "isselect" Boolean; a missing flag unboxes null and throws.
			if((Boolean) map.get("isselect")){
				list.add((String) map.get("id"));
			}
		}
		return list;
	}
	/**
	 * 获得所选的NAME
	 * @return
	 */
	public List<String> getSelectName(List<Map<String, Object>> listmap) {
		List<String> list = new ArrayList<String>();
		for(Map<String, Object> map:listmap){
			if((Boolean) map.get("isselect")){
				list.add((String) map.get("name"));
			}
		}
		return list;
	}

	/**
	 * 获得专项练习的列表数据源
	 * @param unitlist
	 * @param classlist
	 * @return
	 */
	public List<Map<String, Object>> getCapacityData(List<String> unitlist,List<String> classlist) {
		// The query result is returned with the first row preselected and all other rows cleared;
		// an empty result stays empty. The five list getters below follow the same rule.
		List<Map<String, Object>> listmap = sqlassist.CapacityHomework(unitlist,classlist);
		for(int i=0;i<listmap.size();i++){
			if(i==0){
				listmap.get(i).put("isselect", true);
			}else{
				listmap.get(i).put("isselect", false);
			}
		}
		return listmap;
	}

	/**
	 * 获得单元练习的列表数据源
	 * @param unitlist
	 * @return
	 */
	public List<Map<String, Object>> getUnitTest(List<String> unitlist) {
		List<Map<String, Object>> listmap = sqlassist.UnitTest(unitlist);
		for(int i=0;i<listmap.size();i++){
			if(i==0){
				listmap.get(i).put("isselect", true);
			}else{
				listmap.get(i).put("isselect", false);
			}
		}
		return listmap;
	}



	/**
	 * 获得口语同步的列表数据源
	 * @return
	 */
	public List<Map<String, Object>> getSpeak_Synchronization() {
		List<Map<String, Object>> listmap = sqlassist.Speak_Synchronization();
		for(int i=0;i<listmap.size();i++){
			if(i==0){
				listmap.get(i).put("isselect", true);
			}else{
				listmap.get(i).put("isselect", false);
			}
		}
		return listmap;
	}
	/**
	 * 获得口语拓展的列表数据源
	 * @return
	 */
	public List<Map<String, Object>> getSpeak_Extend() {
		List<Map<String, Object>> listmap = sqlassist.Speak_Extend();
		for(int i=0;i<listmap.size();i++){
			if(i==0){
				listmap.get(i).put("isselect", true);
			}else{
				listmap.get(i).put("isselect", false);
			}
		}
		return listmap;
	}

	/**
	 * 获得笔写同步的列表数据源
	 * @return
	 */
	public List<Map<String, Object>> getWritten_Synchronization() {
		List<Map<String, Object>> listmap = sqlassist.Written_Synchronization();
		for(int i=0;i<listmap.size();i++){
			if(i==0){
				listmap.get(i).put("isselect", true);
			}else{
				listmap.get(i).put("isselect", false);
			}
		}
		return listmap;
	}
	/**
	 * 获得笔写拓展的列表数据源
	 * @return
	 */
	public List<Map<String, Object>> getWritten_Extend() {
		List<Map<String, Object>> listmap = sqlassist.Written_Extend();
		for(int i=0;i<listmap.size();i++){
			if(i==0){
				listmap.get(i).put("isselect", true);
			}else{
				listmap.get(i).put("isselect", false);
			}
		}
		return listmap;
	}
	
	
	/**
	 * 选中项
	 * @param listmap
	 * @param position
	 */
	public void update_Select_Item(List<Map<String, Object>> listmap, int position) {
		// Single choice: after the call only the row at position is selected. A position outside
		// the list clears every row.
		for(int i=0;i<listmap.size();i++){
			if(i==position){
				listmap.get(i).put("isselect", true);
			}else{
				listmap.get(i).put("isselect", false);
			}
		}
	}
	
	
	/**
	 * 获得专项练习的数据源
	 * @param map
	 * @return
	 */
	public  List<Map<String, Object>>  Capacity_Homework_Info(Map<String,Object> map) {
		List<Map<String, Object>> datalistmap = new ArrayList<Map<String,Object>>();
		
		Map<String,Object> datamap = new HashMap<String, Object>();
		// The stats map holds its numbers as Strings, and score, pass_num, excellent_num and
		// submit_num must all parse as floats or a NumberFormatException leaves the method.
		float allscore = Float.parseFloat((String) map.get("score"));//获得试卷总分
		// Each summary row pairs a label with an "img" number from 1 to 7, which keeps the row
		// order fixed for the view.
		datamap.put("name", "总　分："+allscore);
		datamap.put("img", 1);
		datalistmap.add(datamap);
		Map<String,Object> datamap1 = new HashMap<String, Object>();
		datamap1.put("name", "平均分："+(String) map.get("average_score"));
		datamap1.put("img", 2);
		datalistmap.add(datamap1);
		Map<String,Object> datamap2 = new HashMap<String, Object>();
		datamap2.put("name", "最高分："+(String) map.get("highest_score"));
		datamap2.put("img", 3);
		datalistmap.add(datamap2);
		Map<String,Object> datamap3 = new HashMap<String, Object>();
		datamap3.put("name", "最低分："+(String) map.get("lowest_score"));
		datamap3.put("img", 4);
		datalistmap.add(datamap3);
		Map<String,Object> datamap4 = new HashMap<String, Object>();
		// Pass rate is pass_num over submit_num as a percentage with two decimals; for example 7
		// of 30 gives 23.33, and a zero count gives 0.0.
		datamap4.put("name", "及格率："+float_point_two(Float.parseFloat((String) map.get("pass_num")),Float.parseFloat((String) map.get("submit_num")))+"%");
		datamap4.put("img", 5);
		datalistmap.add(datamap4);
		Map<String,Object> datamap5 = new HashMap<String, Object>();
		datamap5.put("name", "熟练度："+float_point_two(Float.parseFloat((String) map.get("excellent_num")),Float.parseFloat((String) map.get("submit_num")))+"%");
		datamap5.put("img", 6);
		datalistmap.add(datamap5);
		Map<String,Object> datamap6 = new HashMap<String, Object>();
		datamap6.put("name", "提交数："+(String) map.get("submit_num")+"人");
		datamap6.put("img", 7);
		datalistmap.add(datamap6);
		return datalistmap;
	}



	/**
	 * 获得单元练习的数据源
	 * @param map
	 * @return
	 */
	public  List<Map<String, Object>>  UnitPaper_Info(Map<String,Object> map) {
		List<Map<String, Object>> datalistmap = new ArrayList<Map<String,Object>>();
		
		Map<String,Object> datamap = new HashMap<String, Object>();
		// The total comes from the paper's ini text when present; otherwise it is summed from the
		// paper's questions.
		float allscore = Paper_AllScore((String) map.get("PaperId"));//获得试卷总分
		datamap.put("name", "总　分："+allscore);
		datamap.put("img", 1);
		datalistmap.add(datamap);
		
		//查询这张试卷是否有数据；
		Map<String, String> papermap = sqlassist.Query_ts_class_practice_record((String) map.get("PaperId"));
		if(papermap.size()>0){
			Map<String,Object> datamap1 = new HashMap<String, Object>();
			datamap1.put("name", "平均分："+papermap.get("average_score"));
			datamap1.put("img", 2);
			datalistmap.add(datamap1);
			Map<String,Object> datamap2 = new HashMap<String, Object>();
			datamap2.put("name", "最高分："+papermap.get("highest_score"));
			datamap2.put("img", 3);
			datalistmap.add(datamap2);
			Map<String,Object> datamap3 = new HashMap<String, Object>();
			datamap3.put("name", "最低分："+papermap.get("lowest_score"));
			datamap3.put("img", 4);
			datalistmap.add(datamap3);
			Map<String,Object> datamap4 = new HashMap<String, Object>();
			// The rate strings from the record must parse as floats; a null value makes
			// Float.parseFloat throw.
			datamap4.put("name", "及格率："+float_point_two(Float.parseFloat(papermap.get("pass_num")),Float.parseFloat(papermap.get("submit_num")))+"%");
			datamap4.put("img", 5);
			datalistmap.add(datamap4);
			Map<String,Object> datamap5 = new HashMap<String, Object>();
			datamap5.put("name", "熟练度："+float_point_two(Float.parseFloat(papermap.get("excellent_num")),Float.parseFloat(papermap.get("submit_num")))+"%");
			datamap5.put("img", 6);
			datalistmap.add(datamap5);
		}else{
				// The placeholder rows keep the same labels and img numbers as the record branch,
				// so the list always has six rows.
				Map<String,Object> datamap1 = new HashMap<String, Object>();
				datamap1.put("name", "平均分：0.0");
				datamap1.put("img", 2);
				datalistmap.add(datamap1);
				Map<String,Object> datamap2 = new HashMap<String, Object>();
				datamap2.put("name", "最高分：0.0");
				datamap2.put("img", 3);
				datalistmap.add(datamap2);
				Map<String,Object> datamap3 = new HashMap<String, Object>();
				datamap3.put("name", "最低分：0.0");
				datamap3.put("img", 4);
				datalistmap.add(datamap3);
				Map<String,Object> datamap4 = new HashMap<String, Object>();
				datamap4.put("name", "及格率：0.0%");
				datamap4.put("img", 5);
				datalistmap.add(datamap4);
				Map<String,Object> datamap5 = new HashMap<String, Object>();
				datamap5.put("name", "熟练度：0.0%");
				datamap5.put("img", 6);
				datalistmap.add(datamap5);
		}
		return datalistmap;
	}

	/**
	 * 获得口语同步笔写同步的数据源
	 * @param map
	 * @return
	 */
	public  List<Map<String, Object>>  SpeakPaper_Info(Map<String,Object> map) {
		List<Map<String, Object>> datalistmap = new ArrayList<Map<String,Object>>();
		
		Map<String,Object> datamap = new HashMap<String, Object>();
		// Builds the same six rows as UnitPaper_Info: the total, then record statistics or zero
		// placeholders.
		float allscore = Paper_AllScore((String) map.get("PaperId"));//获得试卷总分
		datamap.put("name", "总　分："+allscore);
		datamap.put("img", 1);
		datalistmap.add(datamap);
		
		//查询这张试卷是否有数据；
		Map<String, String> papermap = sqlassist.Query_ts_class_practice_record((String) map.get("PaperId"));
		if(papermap.size()>0){
			Map<String,Object> datamap1 = new HashMap<String, Object>();
			datamap1.put("name", "平均分："+papermap.get("average_score"));
			datamap1.put("img", 2);
			datalistmap.add(datamap1);
			Map<String,Object> datamap2 = new HashMap<String, Object>();
			datamap2.put("name", "最高分："+papermap.get("highest_score"));
			datamap2.put("img", 3);
			datalistmap.add(datamap2);
			Map<String,Object> datamap3 = new HashMap<String, Object>();
			datamap3.put("name", "最低分："+papermap.get("lowest_score"));
			datamap3.put("img", 4);
			datalistmap.add(datamap3);
			Map<String,Object> datamap4 = new HashMap<String, Object>();
			datamap4.put("name", "及格率："+float_point_two(Float.parseFloat(papermap.get("pass_num")),Float.parseFloat(papermap.get("submit_num")))+"%");
			datamap4.put("img", 5);
			datalistmap.add(datamap4);
			Map<String,Object> datamap5 = new HashMap<String, Object>();
			datamap5.put("name", "熟练度："+float_point_two(Float.parseFloat(papermap.get("excellent_num")),Float.parseFloat(papermap.get("submit_num")))+"%");
			datamap5.put("img", 6);
			datalistmap.add(datamap5);
		}else{
				Map<String,Object> datamap1 = new HashMap<String, Object>();
				datamap1.put("name", "平均分：0.0");
				datamap1.put("img", 2);
				datalistmap.add(datamap1);
				Map<String,Object> datamap2 = new HashMap<String, Object>();
				datamap2.put("name", "最高分：0.0");
				datamap2.put("img", 3);
				datalistmap.add(datamap2);
				Map<String,Object> datamap3 = new HashMap<String, Object>();
				datamap3.put("name", "最低分：0.0");
				datamap3.put("img", 4);
				datalistmap.add(datamap3);
				Map<String,Object> datamap4 = new HashMap<String, Object>();
				datamap4.put("name", "及格率：0.0%");
				datamap4.put("img", 5);
				datalistmap.add(datamap4);
				Map<String,Object> datamap5 = new HashMap<String, Object>();
				datamap5.put("name", "熟练度：0.0%");
				datamap5.put("img", 6);
				datalistmap.add(datamap5);
		}
		return datalistmap;
	}

	/**
	 * 获得笔写同步拓展的数据源
	 * @param map
	 * @return
	 */
	public  List<Map<String, Object>>  WritenPaper_Info(Map<String,Object> map) {
		List<Map<String, Object>> datalistmap = new ArrayList<Map<String,Object>>();
		
		Map<String,Object> datamap = new HashMap<String, Object>();
		// This variant adds a seventh row with img 8 after the six rows shared with the other
		// paper summaries.
		float allscore = Paper_AllScore((String) map.get("PaperId"));//获得试卷总分
		datamap.put("name", "总　分："+allscore);
		datamap.put("img", 1);
		datalistmap.add(datamap);
		
		//查询这张试卷是否有数据；
		Map<String, String> papermap = sqlassist.Query_ts_class_practice_record((String) map.get("PaperId"));
		if(papermap.size()>0){
			Map<String,Object> datamap1 = new HashMap<String, Object>();
			datamap1.put("name", "平均分："+papermap.get("average_score"));
			datamap1.put("img", 2);
			datalistmap.add(datamap1);
			Map<String,Object> datamap2 = new HashMap<String, Object>();
			datamap2.put("name", "最高分："+papermap.get("highest_score"));
			datamap2.put("img", 3);
			datalistmap.add(datamap2);
			Map<String,Object> datamap3 = new HashMap<String, Object>();
			datamap3.put("name", "最低分："+papermap.get("lowest_score"));
			datamap3.put("img", 4);
			datalistmap.add(datamap3);
			Map<String,Object> datamap4 = new HashMap<String, Object>();
			datamap4.put("name", "及格率："+float_point_two(Float.parseFloat(papermap.get("pass_num")),Float.parseFloat(papermap.get("submit_num")))+"%");
			datamap4.put("img", 5);
			datalistmap.add(datamap4);
			Map<String,Object> datamap5 = new HashMap<String, Object>();
			datamap5.put("name", "熟练度："+float_point_two(Float.parseFloat(papermap.get("excellent_num")),Float.parseFloat(papermap.get("submit_num")))+"%");
			datamap5.put("img", 6);
			datalistmap.add(datamap5);
		}else{
				Map<String,Object> datamap1 = new HashMap<String, Object>();
				datamap1.put("name", "平均分：0.0");
				datamap1.put("img", 2);
				datalistmap.add(datamap1);
				Map<String,Object> datamap2 = new HashMap<String, Object>();
				datamap2.put("name", "最高分：0.0");
				datamap2.put("img", 3);
				datalistmap.add(datamap2);
				Map<String,Object> datamap3 = new HashMap<String, Object>();
				datamap3.put("name", "最低分：0.0");
				datamap3.put("img", 4);
				datalistmap.add(datamap3);
				Map<String,Object> datamap4 = new HashMap<String, Object>();
				datamap4.put("name", "及格率：0.0%");
				datamap4.put("img", 5);
				datalistmap.add(datamap4);
				Map<String,Object> datamap5 = new HashMap<String, Object>();
				datamap5.put("name", "熟练度：0.0%");
				datamap5.put("img", 6);
				datalistmap.add(datamap5);
		}
		
		/**
		 * 笔写知识点的数目
		 */
		Map<String, Object> datamap1 = new HashMap<String, Object>();
		// The knowledge point count is whatever sqlassist returns for the paper, concatenated into
		// the label as it is.
		datamap1.put("name", "知识点："+sqlassist.PaperId_knowledge_point((String) map.get("PaperId"))+"个");
		datamap1.put("img", 8);
		datalistmap.add(datamap1);
		return datalistmap;
	}
	
	/**
	 * 根据PaperId来获得试卷的总分数
	 * @param PaperId
	 * @return
	 */
	public float Paper_AllScore(String PaperId){
		float all_score = 0;
		// Non-empty ini text takes priority: its "Score" entry becomes the total, and the
		// per-question sum is skipped.
		String iniText = sqlassist.getPaperIdiniText(PaperId);
		if(iniText!=null&&iniText.length()>0){
			String PaperScore = getIniTextInfo(iniText, "Score");
			all_score = Float.parseFloat(PaperScore);
		}else{
			// Fallback total is the sum of count times score per question; for example two
			// questions of 5 × 2.0 and 3 × 4.0 give 22.0.
			List<String> TestIdlist = sqlassist.getPaperTestId(PaperId);
			for(String TestId:TestIdlist){
				// TestId_num_score must return at least two values, the count at index 0 and the
				// per-item score at index 1.
				List<Float> list = sqlassist.TestId_num_score(TestId);
					float num = list.get(0);
					float score = list.get(1);
					all_score+=num*score;
			}
		}
		return all_score;
	}
	
	/**
	 * 根据PaperId来获得试卷的建议用时
	 * @param PaperId
	 * @param Type
	 * @return
	 */
	public int Paper_AllTime(String PaperId,int Type){
		int all_time;
		String iniText = sqlassist.getPaperIdiniText(PaperId);
		// A "Time" entry in the ini text wins. Without ini text or without that key, the time is
		// derived from the total score below.
		String PaperTime = (iniText!=null&&iniText.length()>0)?getIniTextInfo(iniText, "Time"):null;
		if(PaperTime!=null){
			all_time = Integer.parseInt(PaperTime);
		}else{
			/**
			 * 获得该套试卷的总分
			 */
			float all_score = Paper_AllScore(PaperId);
			// Type 1 gets 90 when the total is above 80 and 60 otherwise. Other types get 30 above
			// 20 and 20 otherwise. For example, a total of 100 with Type 1 gives 90, and a total
			// of 20 with Type 2 gives 20.
			if(Type == 1){
				if(all_score>80){
					all_time = 90;
				}else{
					all_time = 60;
				}
			}else{
				if(all_score>20){
					all_time = 30;
				}else{
					all_time = 20;
				}
			}
			
		}
		return all_time;
	}




	/**
	 * 在当前字符串中，获取 key 值
	 * 
	 * @param iniText
	 * @param key
	 * 
	 * @return String
	 */
	@SuppressWarnings("unused")
	private String getIniTextInfo(String iniText, String key) {

		String strResule = null;
		// Lines are split on carriage returns. trim then removes any line feed left at the line
		// start, so both CR and CRLF text work.
		String[] ini = iniText.split("\r");
		for (int i = 0; i < ini.length; i++) {
			String[] str = ini[i].trim().split("=");
			// Only lines with exactly one "=" can match. A line with no "=" or with several is
			// skipped, and the method returns null when no line has the key.
			if (str.length != 1) {
				if (str.length == 2) {
					if (str[0].equals(key)) {
						strResule = str[1];
						break;
					}
				} else if (str.length > 2) {

				}
			}
		}
		return strResule;
	}

	
	/**
	 * 制作testId XML
	 * 
	 * @param homework_exam_data
	 * @param unitlist
	 * @param classlist
	 * @return
	 */
	public String made_testId_xml( TestIdInfo homework_exam_data,List<Map<String, Object>> unitlist,List<Map<String, Object>> classlist) {
		/**
		 * 获得TestId List数据
		 */
		List<Map<String, Object>> list = homework_exam_data.getList();
		// Turns the selection state of a TestIdInfo plus the unit and class lists into one task
		// XML string; dom_to_xml reads the same element names back.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// The Android serializer writes the declaration that dom_to_xml later strips before it
			// parses the text.
			serializer.startDocument("UTF-8", true);				
			serializer.startTag("", "task");
			// The M attribute is fixed at "6" here, the same value save_ts_calss_task stores as
			// the task type.
			serializer.attribute("", "M", "6");
			serializer.startTag("", "Homework");
			serializer.startTag("", "Type");
			// DataStyle 0 is written as 0, and every other style (1, 2 or 3) is written as 1.
			if(homework_exam_data.getDataStyle() == 0){
				serializer.text("0");//作业
			}else{
				serializer.text("1");//试卷
			}
			serializer.endTag("", "Type");
			serializer.startTag("", "Id");
			serializer.text(homework_exam_data.getTestId());
			serializer.endTag("", "Id");
			serializer.startTag("", "IsAll");
			// TestIdIsAll returns true for an empty list, so a paper with no questions is written
			// with IsAll 1.
			if(TestIdIsAll(list)){
				serializer.text("1");//全选：1没选0
			}else{
				serializer.text("0");//全选：1没选0
			}
			serializer.endTag("", "IsAll");
			serializer.startTag("", "HomeWorkName");
			serializer.text(homework_exam_data.getName());
			serializer.endTag("", "HomeWorkName");
			
			StringBuffer testid_text = new StringBuffer();
			StringBuffer testname_text = new StringBuffer();
			// Ids and names are joined in the same pass, so position n of TestId always matches
			// position n of TestName.
			for(int j=0;j<list.size();j++){
				if((Boolean) list.get(j).get("isselect")){
					if(testid_text.length()==0){
						testid_text.append((String)list.get(j).get("testId"));
						testname_text.append((String)list.get(j).get("itemname"));
					}else{
						testid_text.append(","+(String)list.get(j).get("testId"));
						testname_text.append(","+(String)list.get(j).get("itemname"));
					}
				}
			}
			serializer.startTag("", "TestId");
			serializer.text(testid_text.toString());
			serializer.endTag("", "TestId");
			
			serializer.startTag("", "TestName");
			serializer.text(testname_text.toString());
			serializer.endTag("", "TestName");
			
			// Unit and Class hold the selected ids joined by commas, with no trailing comma; no
			// selection gives empty text.
			StringBuffer unit_text = new StringBuffer();
			serializer.startTag("", "Unit");
			for (int i = 0; i < unitlist.size(); i++) {
				Map<String, Object> map = unitlist.get(i);
				if ((Boolean) map.get("isselect")) {
					if (unit_text.length() == 0) {
						unit_text.append((String) map.get("id"));
					} else {
						unit_text.append(","+(String) map.get("id"));
					}
				}
			}
			serializer.text(unit_text.toString());
			serializer.endTag("", "Unit");
			
			StringBuffer class_text = new StringBuffer();
			serializer.startTag("", "Class");
			for(int i=0;i<classlist.size();i++){
				Map<String,Object> map = classlist.get(i);
				if((Boolean) map.get("isselect")){
					if(class_text.length()==0){
						class_text.append((String) map.get("id"));
					}else{
						class_text.append(","+(String) map.get("id"));
					}
				}
			}
			serializer.text(class_text.toString());
			serializer.endTag("", "Class");
			
			serializer.endTag("", "Homework");
			serializer.endTag("", "task");
			serializer.endDocument();
			
			Log.i("made_testId_xml", writer.toString());
			return writer.toString();
			
		} catch (Exception e) {
			// Serializer errors are rethrown unchecked, so callers get either the full XML string
			// or an exception, never a partial string.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 制作testId XML
	 * 
	 * @param map
	 * @return
	 */
	public String made_testId_xml( Map<String,String> map) {
		// Rebuilds task XML from a map keyed as dom_to_xml fills it, so a parsed task can be
		// edited and written back. All nine keys are expected to be present.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);				
			serializer.startTag("", "task");
			// Unlike the other overload, M is copied from the map's "task" value and is not fixed.
			serializer.attribute("", "M", map.get("task"));
			serializer.startTag("", "Homework");
			serializer.startTag("", "Type");
			serializer.text(map.get("Type"));//类型
			serializer.endTag("", "Type");
			serializer.startTag("", "Id");
			serializer.text(map.get("Id"));
			serializer.endTag("", "Id");
			serializer.startTag("", "IsAll");
			serializer.text(map.get("IsAll"));//全选：1没选0
			serializer.endTag("", "IsAll");
			serializer.startTag("", "HomeWorkName");
			serializer.text(map.get("HomeWorkName"));
			serializer.endTag("", "HomeWorkName");
			
			serializer.startTag("", "TestId");
			serializer.text(map.get("TestId"));
			serializer.endTag("", "TestId");
			
			serializer.startTag("", "TestName");
			serializer.text(map.get("TestName"));
			serializer.endTag("", "TestName");
			
			serializer.startTag("", "Unit");
			serializer.text(map.get("Unit"));
			serializer.endTag("", "Unit");
			
			serializer.startTag("", "Class");
			serializer.text(map.get("Class"));
			serializer.endTag("", "Class");
			
			serializer.endTag("", "Homework");
			serializer.endTag("", "task");
			serializer.endDocument();
			
			Log.i("made_testId_xml", writer.toString());
			return writer.toString();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * 返回所选题目的TestId和TestName，各以逗号分隔
	 * @param list
	 * @return
	 */
	public List<String> Select_question_to_String(List<Map<String, Object>> list) {
		// Returns exactly two strings: index 0 holds the selected testIds and index 1 holds their
		// item names, both joined by commas in list order.
		List<String> stringlist = new ArrayList<String>();
		StringBuffer testid_text = new StringBuffer();
		StringBuffer testname_text = new StringBuffer();
		for(int j=0;j<list.size();j++){
			if((Boolean) list.get(j).get("isselect")){
				if(testid_text.length()==0){
					testid_text.append((String)list.get(j).get("testId"));
					testname_text.append((String)list.get(j).get("itemname"));
				}else{
					testid_text.append(","+(String)list.get(j).get("testId"));
					testname_text.append(","+(String)list.get(j).get("itemname"));
				}			
			}
		}
		stringlist.add(testid_text.toString());
		stringlist.add(testname_text.toString());
		return stringlist;
	}
	
	/**
	 * Stops at the first unselected row. An empty list yields true.
	 */
	private boolean TestIdIsAll(List<Map<String, Object>> list) {
		boolean b = true;		
		for(Map<String, Object> map:list){
			if(!(Boolean) map.get("isselect")){
				b = false;
				break;
			}
		}
		return b;
	}
	
	
	
	/**
	 * 把获得的数据存到数据库中
	 * @param homework_exam_data
	 * @param unitlist
	 * @param classlist
	 * @param textxml 
	 * @param savename
	 */
	public void save_ts_calss_task(TestIdInfo homework_exam_data,
			List<Map<String, Object>> unitlist,
			List<Map<String, Object>> classlist, String textxml,String savename) {
		// Assembles one ts_class_task row as string columns and hands it to sqlassist for
		// insertion; textxml is expected to come from made_testId_xml.
		Map<String, String> ts_calss_taskmap = new HashMap<String, String>();
		// The id is left empty, presumably for the insert to fill; only sqlassist decides that.
		ts_calss_taskmap.put("id", "");
		ts_calss_taskmap.put("userid", MyApplication.getUserId());
		// Type "6" matches the M attribute written by the first made_testId_xml overload.
		ts_calss_taskmap.put("type", "6");
		// Argument 0 selects the full timestamp format, because any value other than 1 does.
		ts_calss_taskmap.put("last_time", get_NowTime(0));
		// The expected time column holds the integer score total of the selected questions, for
		// example 12 for a total of 12.5.
		ts_calss_taskmap.put("expect_time", Edit_allscore(homework_exam_data.getList())+"");
		ts_calss_taskmap.put("profile", getProfile(homework_exam_data.getDataStyle(),unitlist,classlist));//获得关联内容
		
		ts_calss_taskmap.put("text", textxml);
		ts_calss_taskmap.put("name", savename);
		/**
		 * 获得versionId，gradeId
		 */
		String versionId = Returnshare(mypref.Read_Data("versionId"), "versionId");
		String gradeId = Returnshare(mypref.Read_Data("gradeId"), "gradeId");
		ts_calss_taskmap.put("version", versionId);
		ts_calss_taskmap.put("grade", gradeId);
		ts_calss_taskmap.put("temp1", "");
		ts_calss_taskmap.put("temp2", "");
		ts_calss_taskmap.put("temp3", "");
		sqlassist.insert_ts_class_task(ts_calss_taskmap);
	}

	/**
	 * 判断数据库中是否包含这条HomeworkName
	 * @param savename
	 * @return
	 */
	public boolean ts_class_task_name_isrepetition(String savename) {
		// Returns true on the first row whose name equals savename exactly. savename must be
		// non-null, because equals is called on it.
		boolean bool = false;
		List<Map<String, String>> listmap = sqlassist.select_ts_class_task();
		for(Map<String,String> map:listmap){
			if(savename.equals((String) map.get("name"))){
				bool = true;
				break;
			}
		}
		return bool;
	}


	/**
	 * 计算题目所占的总分数
	 * @param list
	 * @return
	 */
	private int Edit_allscore(List<Map<String, Object>> list) {
		// Each selected question adds count × per-item score from the database. Unselected rows
		// cost no query.
		float num = 0;
		for(Map<String, Object> map:list){
			if((Boolean) map.get("isselect")){
				List<Float> floatlist = sqlassist.TestId_num_score((String) map.get("testId"));
				float number = floatlist.get(0);
				float score = floatlist.get(1);
				num+=number*score;
			}
		}
		// The cast truncates toward zero, so 12.9 becomes 12.
		return (int) num;
	}


	/**
	 * 获得关联内容
	 * @param datastyle
	 * @param unitlist
	 * @param classlist
	 * @return
	 */
	private String getProfile(int datastyle,List<Map<String, Object>> unitlist, List<Map<String, Object>> classlist) {
		// Produces "unit names;class ids-summary". For example, units U01 and M02 with class 3 and
		// datastyle 0 give "U01,M02;3-共一份作业，零份试卷".
		StringBuffer profile = new StringBuffer();
			for(int i=0;i<unitlist.size();i++){
				Map<String,Object> map = unitlist.get(i);
				if((Boolean) map.get("isselect")){
					profile.append((String) map.get("name")+",");
				}
			}
			profile.deleteCharAt(profile.toString().length()-1);
			profile.append(";");
			for(int i=0;i<classlist.size();i++){
				Map<String,Object> map = classlist.get(i);
				if((Boolean) map.get("isselect")){
					profile.append((String) map.get("id")+",");
				}
			}
			profile.deleteCharAt(profile.toString().length()-1);
			profile.append("-");
		// Only style 0 is described as a homework; styles 1 to 3 all get the paper summary.
		if(datastyle == 0){
			profile.append("共一份作业，零份试卷");
		}else{
			profile.append("共零份作业，一份试卷");
		}
		return profile.toString();
	}


	/**
	 * datastyle=0时我的作业中的题目
	 * datastyle=1、2、3时试卷中的题目
	 * @param map
	 * @param data
	 */
	@SuppressWarnings("unchecked")
	public void getHomework_Exam_Question(Map<String, Object> map,
			TestIdInfo data) {
		/**
		 * 在这里查询到每一道题的所需的数据；
		 */
		List<Map<String, Object>> TestIdInfoList = new ArrayList<Map<String,Object>>();
		// Style 0 looks questions up by the row's "id"; styles 1 to 3 use its "PaperId". Any other
		// style leaves data unchanged.
		int datastyle = data.getDataStyle();
		if(datastyle == 0){
			List<String> TestIdList = sqlassist.getWorkTestId((String) map.get("id"));
			for(String TestId:TestIdList){
				Map<String, Object> testidInfo = sqlassist.queryTestIdInfo(TestId);
				TestIdInfoList.add(testidInfo);
			}
			setTestId(TestIdInfoList,data);
		}else if(datastyle == 1||datastyle == 2||datastyle == 3){
			// Each question's info map from queryTestIdInfo is collected in paper order and then
			// grouped by setTestId.
			List<String> TestIdList = sqlassist.getPaperTestId((String) map.get("PaperId"));
			for(String TestId:TestIdList){
				Map<String, Object> testidInfo = sqlassist.queryTestIdInfo(TestId);
				TestIdInfoList.add(testidInfo);
			}
			setTestId(TestIdInfoList,data);
		}
		
	}


	/**
	 * 将每一道题的所需的数据按题型顺序存入集合；
	 * 题型3300的题目归入2900（阅读理解）一起显示
	 * @param TestIdInfoList
	 * @param data
	 */
	private void setTestId(List<Map<String, Object>> TestIdInfoList,TestIdInfo data) {
		/**
		 * 题型显示顺序
		 */
		List<String> TypeIdList = new ArrayList<String>();
		// Every info map must hold a String "TypeId"; these values are reduced to a distinct,
		// ordered list of types by setTypeId.
		for(Map<String, Object> testid:TestIdInfoList){
			TypeIdList.add((String) testid.get("TypeId"));
		}
		List<Map<String, Object>> alllist = new ArrayList<Map<String,Object>>();
		// Types missing from the returntypeId table are dropped here, so their questions never
		// reach alllist.
		setTypeId(TypeIdList);//题目类型去除重复并排序
		
		for(String TypeId:TypeIdList){
			List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
			// Type 2900 collects both 2900 and 3300 rows, which is why setTypeId folds 3300 into
			// 2900.
			if(TypeId.equals("2900")){//阅读理解
				for(Map<String, Object> testid:TestIdInfoList){
					// Questions keep their original order inside each group, and numbering
					// restarts at 1 for each type.
					if(((String) testid.get("TypeId")).equals("2900")||((String) testid.get("TypeId")).equals("3300")){
						list.add(testid);
					}
				}
				for(int i=0;i<list.size();i++){
					list.get(i).put("itemname", "阅读理解"+(i+1));
					list.get(i).put("isselect", true);
					list.get(i).put("isclick", false);
				}
				alllist.addAll(list);
			}else{
				for(Map<String, Object> testid:TestIdInfoList){
					if(((String) testid.get("TypeId")).equals(TypeId)){
						list.add(testid);
					}
				}
				// Group names come from the first row's "TypeText". Each group has at least one
				// row, because its TypeId came from these same rows.
				String typename = (String) list.get(0).get("TypeText");
				for(int i=0;i<list.size();i++){
					list.get(i).put("itemname", typename+(i+1));
					list.get(i).put("isselect", true);
					list.get(i).put("isclick", false);
				}
				alllist.addAll(list);
			}
		}
		data.setList(alllist);
	}
	
	/**
	 * 存放题目类别；
	 */
	private void setTypeId(List<String> typeIdList) {
		// Removes duplicates in place and keeps first occurrences: [1200, 1100, 1200, 3300]
		// becomes [1200, 1100, 3300].
		for(int i=0;i<(typeIdList.size()-1);i++){
			int j=i+1;
			while(j<typeIdList.size()){
				if(typeIdList.get(i).equals(typeIdList.get(j))){
					typeIdList.remove(j);
				}else{
					j++;
				}
			}
		}
		// 3300 is not in the order table, so it is replaced by 2900 or simply dropped when 2900 is
		// already present. Example: [1200, 1100, 3300] becomes [1200, 1100, 2900].
		if(typeIdList.toString().contains("3300")){
			if(typeIdList.toString().contains("2900")){
				typeIdList.remove("3300");
			}else{
				typeIdList.remove("3300");
				typeIdList.add("2900");
			}
		}
		// A new table is built on each call, so the flags start out "false". Each type found sets
		// its row's flag to "true".
		List<List<String>> lists = returntypeId();
		for(String typeid:typeIdList){
			for(List<String> tlist:lists){
				if(typeid.equals(tlist.get(0))){
					tlist.set(1, "true");
				}
			}
		}
		// The list is refilled in table order; continuing the example gives [1100, 1200, 2900].
		typeIdList.clear();
		for(List<String> tlist:lists){
			if(tlist.get(1).equals("true")){
				typeIdList.add(tlist.get(0));
			}
		}
		
	}
	


	/**
	 * 标记被点击的题目
	 * @param position
	 * @param data
	 */
	public void setAdapterTvOnClick(int position,TestIdInfo data) {
		// Marks exactly one row as clicked. A position outside the list clears the mark on every
		// row, and getisClick then returns null.
		List<Map<String, Object>> list = data.getList();
		for(int i=0;i<list.size();i++){
			Map<String, Object> map = list.get(i);
			if(i==position){
				map.put("isclick", true);
			}else{
				map.put("isclick", false);
			}
		}
	}



	/**
	 * Selects every row and returns true only when at least one row changed. A null or empty list
	 * returns false.
	 */
	public boolean setAdapterCheckAll(TestIdInfo data) {
		List<Map<String, Object>> list = data.getList();
		boolean b = false;
		if(list!=null&&list.size()>0){
			for(Map<String, Object> map:list){
				if(!(Boolean) map.get("isselect")){
					b = true;
					map.put("isselect", true);
				}
			}
		}
		return b;
	}



	/**
	 * Clears every selection and returns true only when at least one row was selected before.
	 * Unlike setAdapterCheckAll, a null list throws.
	 */
	public boolean setAdapterEmpty(TestIdInfo data) {
		List<Map<String, Object>> list = data.getList();
		boolean b = false;
		for(Map<String, Object> map:list){
			if((Boolean) map.get("isselect")){
				b = true;
				map.put("isselect", false);
			}
		}
		return b;
	}



	/**
	 * Returns the first row whose "isclick" is true, or null when none is. Every row must carry
	 * that flag.
	 */
	public Map<String, Object> getisClick(List<Map<String, Object>> list) {
		Map<String, Object> hashmap = null;
		for(Map<String, Object> map:list){
			if((Boolean) map.get("isclick")){
				hashmap = map;
				break;
			}
		}
		return hashmap;
	}



	/**
	 * Returns true as soon as one row is selected, and false for an empty list or when no row is
	 * selected.
	 */
	public boolean isnoClick(List<Map<String, Object>> list) {
		boolean b = false;
		for(Map<String, Object> map:list){
			if((Boolean) map.get("isselect")){
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * 获得所选题目的TestId
	 */
	public List<String> getTestID(TestIdInfo data) {
		// Selected testIds in list order, without the names that Select_question_to_String also
		// returns.
		List<String> TestIdlist = new ArrayList<String>();
		List<Map<String, Object>> list = data.getList();
		for(Map<String,Object> map:list){
			if((Boolean) map.get("isselect")){
				TestIdlist.add((String) map.get("testId"));
			}
		}
		return TestIdlist;
	}
	
	/**
	 * 两数相除并换算为百分比，保留两位小数
	 * @param f1
	 * @param f2
	 * @return
	 */
		private float float_point_two(float f1,float f2) {
			float sa = 0;
			// A zero numerator or denominator short-circuits to 0, so a paper with no submissions
			// never divides by zero.
			if(f1==0||f2==0){
				sa = 0;
			}else{
				// Multiplying by 10000 and then dividing by 100 keeps two decimals: 7 / 30 →
				// 2333.33 → rounded 2333 → 23.33.
				float kk = Math.round(f1 / f2 * 10000);
				sa = kk/ 100;
			}
			 
			 return sa;
		}


		/**
	 * 解析XML数据
	 * 
	 * @param xml
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> dom_to_xml(String xml) {

		// Reads the nine task fields back into a String map, under the same keys the map overload
		// of made_testId_xml writes.
		Map<String, String> map = new HashMap<String, String>();
		String xmldata = "";
		// The declaration must go before wrapping, because an XML declaration is not allowed
		// inside the added root element.
		if (xml.contains("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")) {
			xmldata = xml.replace(
							"<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>",
							"").trim();
		}else{
			xmldata = xml.trim();
		}
		try {
			// Wrapping the text in a synthetic root lets both the task element and any text around
			// it parse as children.
			Document doc = DocumentHelper
					.parseText("<xml>" + xmldata + "</xml>");
			Element root = doc.getRootElement();
			// Only the first task and its first Homework element are read; any further ones are
			// ignored.
			List<Element> e = root.elements("task");
			Element task_e = e.get(0);
			String M_value = task_e.attributeValue("M");
			map.put("task", M_value);
			List<Element> e2 = root.element("task").elements("Homework");
			Element home = e2.get(0);
			
			/**
			 * Type
			 */
			String type = getElementValue(home, "Type");
			map.put("Type", type);
			/**
			 * ID
			 */
			String typeid = getElementValue(home, "Id");            
			map.put("Id", typeid);
			/**
			 * HomeworkName
			 */
			String typename = getElementValue(home, "HomeWorkName");            
			map.put("HomeWorkName", typename);
			/**
			 * TestId
			 */
			String testid = getElementValue(home, "TestId");            
			map.put("TestId", testid);			
			/**
			 * TestName
			 */
			String testname = getElementValue(home, "TestName");            
			map.put("TestName", testname);			
			/**
			 * IsAll
			 */
			String isall = getElementValue(home, "IsAll");            
			map.put("IsAll", isall);			
			/**
			 * Unit
			 */
			String unit = getElementValue(home, "Unit");            
			map.put("Unit", unit);			
			/**
			 * Class
			 */
			String class_value = getElementValue(home, "Class");
			map.put("Class", class_value);
			
		} catch (Exception e) {
			// On any parse or lookup failure the stack trace is printed, and the map keeps only
			// the keys filled before the failure.
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Takes the first child with that name and returns its text. A missing child throws
	 * IndexOutOfBoundsException, which dom_to_xml catches.
	 */
	private String getElementValue(Element e, String str) {
		Element e2 = e.elements(str).get(0);
		return e2.getText();
	}



	/**
	 * 根据TestIds设置题目是否选中
	 * @param testIds
	 * @param list
	 */
	public void Hte3_set_Question(String testIds,
			List<Map<String, Object>> list) {
		// Both sides are padded with commas: for testIds "12,345", the padded text ",12,345,"
		// contains ",12," but not ",34,", so testId 12 is selected and 34 is not.
		for(Map<String, Object> map:list){
			// Matching compares each whole id in the comma-joined testIds.
			if((","+testIds+",").contains(","+(String) map.get("testId")+",")){
				map.put("isselect", true);
			}else{
				map.put("isselect", false);
			}
		}
	}
	
	/**
	 * 根据不同的携带的标记来获得不同的值
	 * 
	 * type == 1；获得时间格式yyyy-MM-dd
	 * 
	 * type !=1:   yyyy-MM-dd HH:mm:ss
	 * @param type 
	 * @return
	 */
	public String get_NowTime(int type){	
		// Reads the current local time from the default Calendar. Type 1 gives only the date, and
		// any other value gives the date plus HH:mm:ss.
		Calendar c = Calendar.getInstance();
		@SuppressWarnings("unused")
		long toDay = c.getTimeInMillis();
		StringBuffer data = new StringBuffer();
		if(type == 1){
			// Calendar months start at 0, so one is added; a month index of 2 is written as "03".
			data.append(setTimeint(c.get(Calendar.YEAR))+"-"+setTimeint(c.get(Calendar.MONTH)+1)+"-"+setTimeint(c.get(Calendar.DAY_OF_MONTH)));
		}else{
			data.append(setTimeint(c.get(Calendar.YEAR))+"-"+setTimeint(c.get(Calendar.MONTH)+1)+"-"+setTimeint(c.get(Calendar.DAY_OF_MONTH))+" "+
					  setTimeint(c.get(Calendar.HOUR_OF_DAY))+":"+
					  setTimeint(c.get(Calendar.MINUTE))+":"+
					  setTimeint(c.get(Calendar.SECOND)));
		}
		return data.toString();
	}

	/**
	 * 设置时间
	 * @param timer
	 * @return
	 */
	private String setTimeint(int timer) {
		String ss = "";
		// Only values 0 to 9 get a leading zero, so 7 becomes "07" and 12 stays "12".
		if (timer >= 0&&timer < 10) {
			ss = "0" + timer;
		} else {
			ss = "" + timer;
		}
		return ss;
	}
	
	/**
	 * 判断share中的数值是否为空如果是空返回默认的值，收否则将share中的数值传回
	 * @param data
	 * @param key
	 * @return
	 */
	private String Returnshare(String data,String key) {
		// Only null triggers a default. An empty string from preferences is returned unchanged,
		// and an unknown key with null data yields "".
		String str = "";
		
		if(data==null){
			if(key.equals("versionId")){
				str = "1";
			}else if(key.equals("gradeId")){
				str = "13";
			}else if(key.equals("unitPosition_grammar")){
				str = "0,";
			}else if(key.equals("unitPosition_chjj")){
				str = "0,";
			}else if(key.equals("unitPosition_kttx")){
				str = "0,";
			}else if(key.equals("unitPosition_kwld")){
				str = "0,";
			}else if(key.equals("unitPosition_kwjj")){
				str = "0,";
			}else if(key.equals("bzzyUnitId")){
				str = "00000101";
			}else if(key.equals("unitId")){
				str = "00000101";
			}
		}else{
			str = data;
		}
		return str;
	}


	/**
	 * Reads two digits at index 4 to 6 as a number that picks a prefix, then appends the
	 * characters at index 6 to 8. For example, "12340207" gives 2 → "M", then "07" → "M07". Ids
	 * shorter than eight characters throw.
	 */
	private String Unit_to_Unitname(String unit) {
		StringBuffer buffer3 = new StringBuffer();
		// A non-numeric pair throws NumberFormatException; numbers outside 1 to 14 fall to the
		// default prefix.
		int s = Integer.parseInt(unit.substring(4,6));
		switch(s){
		case 1:
			buffer3.append("U");
			break;
		case 2:
			buffer3.append("M");
			break;
		case 3:
			buffer3.append("SU");
			break;
		case 4:
		case 5:
			buffer3.append("R");
			break;
		case 6:
			buffer3.append("T");
			break;
		case 7:
			buffer3.append("RU");
			break;
		case 8:
			buffer3.append("RUs");
			break;
		case 9:
			buffer3.append("L");
			break;
		case 10:
			buffer3.append("R");
			break;
		case 11:
			buffer3.append("S");
			break;
		case 12:
			buffer3.append("F");
			break;
		case 13:
			buffer3.append("SM");
			break;
		case 14:
			buffer3.append("GR");
			break;
		default:
			buffer3.append("S");
			break;
		}
		buffer3.append(unit.substring(6,8));
		return buffer3.toString();
	}
	/**
	 * 返回试题类型，按显示顺序排列；第二项标记该类型是否出现
	 */
	private List<List<String>> returntypeId() {
		// The table order sets the display order of question types in setTypeId. Each entry pairs
		// a type id with a "false" flag that setTypeId switches to "true". There are 21 entries,
		// and 3300 is not one of them.
		List<List<String>> lists = new ArrayList<List<String>>();
		List<String> list = new ArrayList<String>();
		list.add("1100");
		list.add("false");
		lists.add(list);
		List<String> list1 = new ArrayList<String>();
		list1.add("1300");
		list1.add("false");
		lists.add(list1);
		List<String> list2 = new ArrayList<String>();
		list2.add("1200");
		list2.add("false");
		lists.add(list2);
		List<String> list3 = new ArrayList<String>();
		list3.add("1700");
		list3.add("false");
		lists.add(list3);
		List<String> list4 = new ArrayList<String>();
		list4.add("1800");
		list4.add("false");
		lists.add(list4);
		List<String> list5 = new ArrayList<String>();
		list5.add("1400");
		list5.add("false");
		lists.add(list5);
		List<String> list6 = new ArrayList<String>();
		list6.add("1500");
		list6.add("false");
		lists.add(list6);
		List<String> list7 = new ArrayList<String>();
		list7.add("1600");
		list7.add("false");
		lists.add(list7);
		List<String> list8 = new ArrayList<String>();
		list8.add("1900");
		list8.add("false");
		lists.add(list8);
		List<String> list9 = new ArrayList<String>();
		list9.add("2100");
		list9.add("false");
		lists.add(list9);
		List<String> list10 = new ArrayList<String>();
		list10.add("2200");
		list10.add("false");
		lists.add(list10);
		List<String> list11 = new ArrayList<String>();
		list11.add("2400");
		list11.add("false");
		lists.add(list11);
		List<String> list12 = new ArrayList<String>();
		list12.add("2500");
		list12.add("false");
		lists.add(list12);
		List<String> list13 = new ArrayList<String>();
		list13.add("2800");
		list13.add("false");
		lists.add(list13);
		List<String> list14 = new ArrayList<String>();
		// 2900 sits between 2800 and 2300, so reading comprehension groups, including folded 3300
		// questions, appear at that point.
		list14.add("2900");//阅读理解
		list14.add("false");
		lists.add(list14);
		List<String> list15 = new ArrayList<String>();
		list15.add("2300");
		list15.add("false");
		lists.add(list15);
		List<String> list16 = new ArrayList<String>();
		list16.add("2600");
		list16.add("false");
		lists.add(list16);
		List<String> list17 = new ArrayList<String>();
		list17.add("3200");
		list17.add("false");
		lists.add(list17);
		List<String> list18 = new ArrayList<String>();
		list18.add("3100");
		list18.add("false");
		lists.add(list18);
		List<String> list19 = new ArrayList<String>();
		list19.add("3000");
		list19.add("false");
		lists.add(list19);
		List<String> list20 = new ArrayList<String>();
		list20.add("2700");
		list20.add("false");
		lists.add(list20);
		return lists;
	}
}
