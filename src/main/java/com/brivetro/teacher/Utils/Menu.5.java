package com.brivetro.teacher.Utils;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivetro.teacher.activity.classroom.AddStudent;
import com.brivetro.teacher.activity.classroom.CourseMemberMessage;
import com.brivetro.teacher.activity.classroom.CourseMessage;
import com.brivetro.teacher.activity.classroom.StudentMessage;
import java.util.ArrayList;
import java.util.List;

/**
 * This class builds per-class statistics from the record database for teacher screens. Its band
 * counters, name, level and rank_class are fields, not locals.
 */
public class Menu {

	private SharedPreferences mypref;
	private String name;
	/**
	 * The record database is opened when the instance is created and is shared by all methods.
	 */
	private SQLiteDatabase dbRecord = myApplication.openRecordDB();
	String user_id;
	String serverid;
	private int TLbl = 0;
	private int TLb2 = 0;
	private int TLb3 = 0;
	private int TLb4 = 0;

	private int KWb1 = 0;
	private int KWb2 = 0;
	private int KWb3 = 0;
	private int KWb4 = 0;

	private int DCb1 = 0;
	private int DCb2 = 0;
	private int DCb3 = 0;
	private int DCb4 = 0;

	private int YFb1 = 0;
	private int YFb2 = 0;
	private int YFb3 = 0;
	private int YFb4 = 0;

	private int KYb1 = 0;
	private int KYb2 = 0;
	private int KYb3 = 0;
	private int KYb4 = 0;

	private int ZHb1 = 0;
	private int ZHb2 = 0;
	private int ZHb3 = 0;
	private int ZHb4 = 0;

	private String level = "0";
	private String rank_class;

	/**
	 * 班级课程分析
	 */
	public List<CourseMessage> getClassCourseInfo(String str_serverid) {
		CourseMessage course_item;
		List<CourseMessage> course_list = new ArrayList<CourseMessage>();
		List<String> str_id = new ArrayList<String>();
		Object[] strStudentid1 = getStuId(str_serverid);
		// Element 1 of getStuId's result is cast to the list of student ids. Every course row
		// below iterates over it.
		str_id = (List<String>) strStudentid1[1];

		// The unit id is read from preferences and quoted as text in every query. All six course
		// rows use the same unit, version and grade.
		String gate = mypref.Read_Data("unitId_class");

		// 练听力
		course_item = new CourseMessage();
		course_item.setCourse_item_type("练听力");
		for (int i = 0; i < str_id.size(); i++) {
			String selection2 = "select level from ts_book_rank where " + "user_id = "
					+ str_id.get(i)
					+ " and version_id = "
					+ MyApplication.version + " and grade_id = "
					+ MyApplication.grade + " and unit_id = "
					+ "'" + gate + "'" + " and index_id = 6";
			Cursor mCursor2 = dbRecord.rawQuery(selection2, null);

			// A student with no row for this unit and index is counted in the first band, so the
			// four bands together cover every listed student who has at most one row.
			if(mCursor2.getCount() == 0){
				TLbl += 1;
			}
			while (mCursor2.moveToNext()) {
				// The level column is read as text and parsed, so a non-numeric value throws
				// NumberFormatException and ends the whole method.
				int level = Integer.parseInt(mCursor2.getString(mCursor2
						.getColumnIndex("level")));

				// Bands are 0–30, 31–60, 61–90 and 91–100, inclusive at the top. A level above 100
				// or below 0 is counted in no band. For example, levels 30, 31 and 100 go to bands
				// 1, 2 and 4.
				if (level >= 0 && level <= 30) {
					TLbl = TLbl + 1;
				} else if (level > 30 && level <= 60) {
					TLb2 = TLb2 + 1;
				} else if (level > 60 && level <= 90) {
					TLb3 = TLb3 + 1;
				} else if (level > 90 && level <= 100) {
					TLb4 = TLb4 + 1;
				}

			}
			mCursor2.close();

		}

		// Counts are shown as the number followed by "人", for example "3人".
		course_item.setCourse_item_number1(String.valueOf(TLbl)
				+ "人");
		course_item.setCourse_item_number2(String.valueOf(TLb2)
				+ "人");
		course_item.setCourse_item_number3(String.valueOf(TLb3)
				+ "人");
		course_item.setCourse_item_number4(String.valueOf(TLb4)
				+ "人");

		// Rows are added in a fixed order: 练听力, 背课文, 练单词, 考语法, 学口语, 综合练.
		course_list.add(course_item);

		// 背课文
		course_item = new CourseMessage();
		course_item.setCourse_item_type("背课文");

		for (int i = 0; i < str_id.size(); i++) {
			String selection3 = "select level from ts_book_rank where " + "user_id = "
					+ str_id.get(i)
					+ " and version_id = "
					+ MyApplication.version + " and grade_id = "
					+ MyApplication.grade + " and unit_id = "
					+ "'" + gate + "'" + " and index_id = 9";
			Cursor mCursor3 = dbRecord.rawQuery(selection3, null);

			if(mCursor3.getCount() == 0){
				KWb1 += 1;
			}
			
			while (mCursor3.moveToNext()) {
				int level = Integer.parseInt(mCursor3.getString(mCursor3
						.getColumnIndex("level")));

				course_item.setCourse_item_type("背课文");

				if (level > 0 && level <= 30) {
					KWb1 = KWb1 + 1;
				} else if (level > 30 && level <= 60) {
					KWb2 = KWb2 + 1;
				} else if (level > 60 && level <= 90) {
					KWb3 = KWb3 + 1;
				} else if (level > 90 && level <= 100) {
					KWb4 = KWb4 + 1;
				}

			}
			mCursor3.close();

		}

		course_item.setCourse_item_number1(String.valueOf(KWb1) + "人");
		course_item.setCourse_item_number2(String.valueOf(KWb2) + "人");
		course_item.setCourse_item_number3(String.valueOf(KWb3) + "人");
		course_item.setCourse_item_number4(String.valueOf(KWb4) + "人");

		course_list.add(course_item);

		// 练单词
		course_item = new CourseMessage();
		course_item.setCourse_item_type("练单词");

		for (int i = 0; i < str_id.size(); i++) {
			String selection4 = "select level from ts_book_rank where " + "user_id = "
					+ str_id.get(i)
					+ " and version_id = "
					+ MyApplication.version + " and grade_id = "
					+ MyApplication.grade + " and unit_id = "
					+ "'" + gate + "'" + " and index_id = 10";
			Cursor mCursor4 = dbRecord.rawQuery(selection4, null);

			if(mCursor4.getCount() == 0){
				DCb1 += 1;
			}
			while (mCursor4.moveToNext()) {
				int level = Integer.parseInt(mCursor4.getString(mCursor4
						.getColumnIndex("level")));

				course_item.setCourse_item_type("练单词");

				if (level > 0 && level <= 30) {
					DCb1 = DCb1 + 1;
				} else if (level > 30 && level <= 60) {
					DCb2 = DCb2 + 1;
				} else if (level > 60 && level <= 90) {
					DCb3 = DCb3 + 1;
				} else if (level > 90 && level <= 100) {
					DCb4 = DCb4 + 1;
				}

			}
			mCursor4.close();

		}

		course_item.setCourse_item_number1(String.valueOf(DCb1) + "人");
		course_item.setCourse_item_number2(String.valueOf(DCb2) + "人");
		course_item.setCourse_item_number3(String.valueOf(DCb3) + "人");
		course_item.setCourse_item_number4(String.valueOf(DCb4) + "人");

		course_list.add(course_item);

		// 考语法
		course_item = new CourseMessage();
		course_item.setCourse_item_type("考语法");

		for (int i = 0; i < str_id.size(); i++) {
			String selection5 = "select level from ts_book_rank where " + "user_id = "
					+ str_id.get(i)
					+ " and version_id = "
					+ MyApplication.version + " and grade_id = "
					+ MyApplication.grade + " and unit_id = "
					+ "'" + gate + "'" + " and index_id = 13";
			Cursor mCursor5 = dbRecord.rawQuery(selection5, null);

			if(mCursor5.getCount() == 0){
				YFb1 += 1;
			}
			while (mCursor5.moveToNext()) {
				int level = Integer.parseInt(mCursor5.getString(mCursor5
						.getColumnIndex("level")));

				course_item.setCourse_item_type("考语法");

				if (level > 0 && level <= 30) {
					YFb1 = YFb1 + 1;
				} else if (level > 30 && level <= 60) {
					YFb2 = YFb2 + 1;
				} else if (level > 60 && level <= 90) {
					YFb3 = YFb3 + 1;
				} else if (level > 90 && level <= 100) {
					YFb4 = YFb4 + 1;
				}

			}
			mCursor5.close();

		}

		course_item.setCourse_item_number1(String.valueOf(YFb1)
				+ "人");
		course_item.setCourse_item_number2(String.valueOf(YFb2)
				+ "人");
		course_item.setCourse_item_number3(String.valueOf(YFb3)
				+ "人");
		course_item.setCourse_item_number4(String.valueOf(YFb4)
				+ "人");

		course_list.add(course_item);

		// 学口语
		course_item = new CourseMessage();
		course_item.setCourse_item_type("学口语");

		for (int i = 0; i < str_id.size(); i++) {
			String selection6 = "select level from ts_book_rank where " + "user_id = "
					+ str_id.get(i)
					+ " and version_id = "
					+ MyApplication.version + " and grade_id = "
					+ MyApplication.grade + " and unit_id = "
					+ "'" + gate + "'" + " and index_id = 7";
			Cursor mCursor6 = dbRecord.rawQuery(selection6, null);

			if(mCursor6.getCount() == 0){
				KYb1 += 1;
			}
			while (mCursor6.moveToNext()) {
				int level = Integer.parseInt(mCursor6.getString(mCursor6
						.getColumnIndex("level")));

				course_item.setCourse_item_type("学口语");

				if (level > 0 && level <= 30) {
					KYb1 = KYb1 + 1;
				} else if (level > 30 && level <= 60) {
					KYb2 = KYb2 + 1;
				} else if (level > 60 && level <= 90) {
					KYb3 = KYb3 + 1;
				} else if (level > 90 && level <= 100) {
					KYb4 = KYb4 + 1;
				}

			}
			mCursor6.close();

		}

		course_item.setCourse_item_number1(String.valueOf(KYb1) + "人");
		course_item.setCourse_item_number2(String.valueOf(KYb2) + "人");
		course_item.setCourse_item_number3(String.valueOf(KYb3) + "人");
		course_item.setCourse_item_number4(String.valueOf(KYb4) + "人");

		course_list.add(course_item);

		// 综合练
		course_item = new CourseMessage();
		course_item.setCourse_item_type("综合练");

		for (int i = 0; i < str_id.size(); i++) {
			String selection7 = "select level from ts_book_rank where " + "user_id = "
					+ str_id.get(i)
					+ " and version_id = "
					+ MyApplication.version + " and grade_id = "
					+ MyApplication.grade + " and unit_id = "
					+ "'" + gate + "'" + " and index_id = 11";
			Cursor mCursor7 = dbRecord.rawQuery(selection7, null);

			if(mCursor7.getCount() == 0){
				ZHb1 += 1;
			}
			while (mCursor7.moveToNext()) {
				int level = Integer.parseInt(mCursor7.getString(mCursor7
						.getColumnIndex("level")));

				course_item.setCourse_item_type("综合练");

				if (level > 0 && level <= 30) {
					ZHb1 = ZHb1 + 1;
				} else if (level > 30 && level <= 60) {
					ZHb2 = ZHb2 + 1;
				} else if (level > 60 && level <= 90) {
					ZHb3 = ZHb3 + 1;
				} else if (level > 90 && level <= 100) {
					ZHb4 = ZHb4 + 1;
				}

			}
			mCursor7.close();

		}

		course_item.setCourse_item_number1(String
				.valueOf(ZHb1) + "人");
		course_item.setCourse_item_number2(String
				.valueOf(ZHb2) + "人");
		course_item.setCourse_item_number3(String
				.valueOf(ZHb3) + "人");
		course_item.setCourse_item_number4(String
				.valueOf(ZHb4) + "人");

		course_list.add(course_item);

		return course_list;

	}

	/**
	 * 语法词汇：学生掌握的知识点数量
	 * 
	 * @param serverid
	 * @param typle
	 * @return
	 */

	public List<StudentMessage> getClassStudentInfo(String serverid,
			String typle) {
		int conclustList = 0;
		StudentMessage course_item;
		int i = 0;
		// Knowledge points count as mastered at this level or above.
		int masterLevel = 70;

		List<StudentMessage> conclustItemList = new ArrayList<StudentMessage>();
		String strKnowledge = "";
		
		Object[]strVocabulary = getGrammarWordKnowledge();
		
    	// A null third element of getGrammarWordKnowledge() leaves the knowledge list empty inside
    	// IN().
    	if(strVocabulary[2]==null)
    		strKnowledge = "" ;
    	else 
    		strKnowledge = strVocabulary[2].toString() ;
    	
			List<String> strStudentid1 = new ArrayList<String>();
			strStudentid1 = (List<String>) getStuId(serverid)[1];
			for (i = 0; i < strStudentid1.size(); i++) {

				String selection2 = "select name from ts_user where "+"id = "
						+ strStudentid1.get(i);
				Cursor mCursor2 = dbRecord.rawQuery(selection2, null);
				while (mCursor2.moveToNext()) {
					name = mCursor2.getString(mCursor2.getColumnIndex("name"));
				}
				mCursor2.close();
				course_item = new StudentMessage();

				// DISTINCT means each knowledge point counts once per student, however many level
				// rows it has. A point counts as mastered at level 70 or above.
				String selection = "SELECT distinct knowledge_id FROM "
						+ "ts_personal_knowledge_level WHERE knowledge_id IN("
						+ strKnowledge + ")" + " AND user_id = "
						+ strStudentid1.get(i) 
						+ " AND level >= "
						+ masterLevel;
				Cursor mCursor = dbRecord.rawQuery(selection, null);
				int nResultNum = mCursor.getCount();
				
				// The typle bands are: "1" below 20, "2" 20 to 40 inclusive, "3" above 40, "4" up
				// to 100 inclusive. Bands "1" to "3" do not overlap, and "4" overlaps all of them.
				if (typle.equals("1")) {
					if (nResultNum < 20 ) {
						conclustList = nResultNum;
						
						course_item.setStudent_item_name(name);
						course_item.setStudent_item_num(String
								.valueOf(conclustList));
						course_item.setStudent_item_id(strStudentid1.get(i));
					}
				} else if (typle.equals("2")) {
					if (nResultNum >= 20 && nResultNum <= 40) {
						conclustList = nResultNum;
						course_item.setStudent_item_name(name);
						course_item.setStudent_item_num(String
								.valueOf(conclustList));
						course_item.setStudent_item_id(strStudentid1.get(i));
					}
				} else if (typle.equals("3")) {
					if (nResultNum > 40) {
						conclustList = nResultNum;
						course_item.setStudent_item_name(name);
						course_item.setStudent_item_num(String
								.valueOf(conclustList));
						course_item.setStudent_item_id(strStudentid1.get(i));
					}
				} else if (typle.equals("4")) {
					if (nResultNum < 100 || nResultNum == 100) {
						conclustList = nResultNum;
						course_item.setStudent_item_name(name);
						course_item.setStudent_item_num(String
								.valueOf(conclustList));
						course_item.setStudent_item_id(strStudentid1.get(i));
					}
				} 
				
				mCursor.close();
				// An item is added for every student, even when the count is outside the requested
				// band. In that case the item carries no name, count or id.
				conclustItemList.add(course_item);
			}

		return conclustItemList;

	}
	
	/**
	 * 课程分析：每个学生在该课程中的等级和排名
	 */
	public List<CourseMemberMessage> getClassStudentTypeInfo(String str_serverid, String coursetype) {
		List<CourseMemberMessage> course_list = new ArrayList<CourseMemberMessage>();
		List<String> str_id = new ArrayList<String>();
		CourseMemberMessage item;
		String selection2 = "";

		String gate = mypref.Read_Data("unitId_class");

		Object[] str_ClassInfo = getStuId(str_serverid);
		str_id = (List<String>) str_ClassInfo[1];

		
			for (int i = 0; i < str_id.size(); i++) {
				item = new CourseMemberMessage();
				// The student's name is looked up separately from the course row. If a student has
				// several user rows, the last name returned is used.
				String selection1 = "select name from ts_user where "+ "id = " + str_id.get(i);
				Cursor mCursor1 = dbRecord.rawQuery(selection1, null);
				while (mCursor1.moveToNext()) {
					name = mCursor1.getString(mCursor1.getColumnIndex("name"));
				}
				mCursor1.close();

				// The labels map to the same index_id values used in getClassCourseInfo: 练听力=6,
				// 学口语=7, 背课文=9, 练单词=10, 综合练=11, 考语法=13. Both methods must change together.
				if (coursetype.equals("练听力")) {
					selection2 = "select level, rank_class from ts_book_rank where " + "user_id = "
							+ str_id.get(i)
							+ " and version_id = "
							+ MyApplication.version + " and grade_id = "
							+ MyApplication.grade + " and unit_id = "
							+ "'" + gate + "'" + " and index_id = 6";
				} else if (coursetype.equals("背课文")) {
					selection2 = "select level, rank_class from ts_book_rank where " + "user_id = "
							+ str_id.get(i)
							+ " and version_id = "
							+ MyApplication.version + " and grade_id = "
							+ MyApplication.grade + " and unit_id = "
							+ "'" + gate + "'" + " and index_id = 9";
				} else if (coursetype.equals("练单词")) {
					selection2 = "select level, rank_class from ts_book_rank where " + "user_id = "
							+ str_id.get(i)
							+ " and version_id = "
							+ MyApplication.version + " and grade_id = "
							+ MyApplication.grade + " and unit_id = "
							+ "'" + gate + "'" + " and index_id = 10";
				} else if (coursetype.equals("考语法")) {
					selection2 = "select level, rank_class from ts_book_rank where " + "user_id = "
							+ str_id.get(i)
							+ " and version_id = "
							+ MyApplication.version + " and grade_id = "
							+ MyApplication.grade + " and unit_id = "
							+ "'" + gate + "'" + " and index_id = 13";
				} else if (coursetype.equals("学口语")) {
					selection2 = "select level, rank_class from ts_book_rank where " + "user_id = "
							+ str_id.get(i)
							+ " and version_id = "
							+ MyApplication.version + " and grade_id = "
							+ MyApplication.grade + " and unit_id = "
							+ "'" + gate + "'" + " and index_id = 7";
				} else if (coursetype.equals("综合练")) {
					selection2 = "select level, rank_class from ts_book_rank where " + "user_id = "
							+ str_id.get(i)
							+ " and version_id = "
							+ MyApplication.version + " and grade_id = "
							+ MyApplication.grade + " and unit_id = "
							+ "'" + gate + "'" + " and index_id = 11";
				}
				Cursor mCursor2 = dbRecord.rawQuery(selection2, null);

				// If a student has several rows, the values from the last row are kept.
				while (mCursor2.moveToNext()) {
					level = mCursor2.getString(mCursor2.getColumnIndex("level"));
					rank_class = mCursor2.getString(mCursor2
							.getColumnIndex("rank_class"));
				}
				mCursor2.close();
				item.setMember_name(name);
				// A null rank_class is shown as "0".
				if (rank_class == null || rank_class.equals("0")) {
					rank_class = "0";
				}
				item.setMember_rank(rank_class);
				if (level.equals("0")) {
					level = "0";
				}
				item.setMember_level(level);

				course_list.add(item);
			}
	

		return course_list;

	}

	/**
	 * 获取选择班级的学生信息
	 * 
	 * @param str_name
	 * @return
	 */
	public List<AddStudent> getChooseClassPersonnelInfo(String str_name) {
		List<AddStudent> studentshow = new ArrayList<AddStudent>();
		List<String> str_id = new ArrayList<String>();

		String selection = "select id from ts_online_class where "+"name = ?";
		Cursor mCursor1 = dbRecord.rawQuery(selection, new String[] { str_name });
		// If several classes share this name, the id of the last row returned is used.
		while (mCursor1.moveToNext()) {
			serverid = mCursor1.getString(mCursor1.getColumnIndex("id"));
		}
		mCursor1.close();

		// Only members with user_type 2 are listed.
		String selection1 = "select user_id from ts_class_user where "
				+ "class_id = " + serverid + " and user_type = 2";
		Cursor mCursor2 = dbRecord.rawQuery(selection1, null);
		int lv = mCursor2.getCount();
		// An empty class returns a single placeholder item that has only a name set and no class
		// tag.
		if (lv == 0) {
			AddStudent item = new AddStudent();
			item.setStuName("本班级暂无学生");
			studentshow.add(item);
			return studentshow;
		}
		while (mCursor2.moveToNext()) {
			user_id = mCursor2.getString(mCursor2.getColumnIndex("user_id"));
			str_id.add(user_id);
		}
		mCursor2.close();

		for (int i = 0; i < str_id.size(); i++) {
			AddStudent item = new AddStudent();
			String selection2 = "select name from ts_user where "+"id = "
					+ str_id.get(i);
			Cursor mCursor3 = dbRecord.rawQuery(selection2, null);
			while (mCursor3.moveToNext()) {
				name = mCursor3.getString(mCursor3.getColumnIndex("name"));
			}
			mCursor3.close();
			item.setStuName(name);
			// Every item is tagged with the class name as passed in, not the stored id.
			item.setClass_tag(str_name);
			studentshow.add(item);
		}

		return studentshow;
	}

}
