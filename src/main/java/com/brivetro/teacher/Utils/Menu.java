/*
 * Serves the teacher screens as one query layer. Each public method reads rows from the content or
 * record database, turns them into the app's list and message objects, and returns them for
 * display. A few methods also write task rows, saved selections or a scratch ini file. Version and
 * grade pass through preferences and the static MyApplication.version and MyApplication.grade: the
 * getUnit_* methods copy the saved values into those statics, and the content queries that follow
 * read them, so each menu builder first calls its unit method. Several lookups leave results in
 * instance fields (names, levels, band counters), so one instance carries state from call to call.
 * The code also parses tagged question text into speech lines and timed sentences, reports
 * resource files missing from disk, and starts the edit screen for a saved task.
 */
package com.brivetro.teacher.Utils;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import com.brivetro.teacher.activity.homework.UnitMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.dtools.ini.BasicIniFile;
import org.dtools.ini.IniFile;
import org.dtools.ini.IniFileReader;
import java.util.TreeMap;
import android.content.ContentValues;
import java.io.StringReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.brivetro.teacher.activity.classroom.ClassItem;
import com.brivetro.teacher.activity.teaching.LessonInfo;
import java.util.Arrays;
import com.brivetro.teacher.activity.classroom.AddStudent;
import com.brivetro.teacher.activity.classroom.CourseMemberMessage;
import com.brivetro.teacher.activity.classroom.CourseMessage;
import com.brivetro.teacher.activity.classroom.StudentMessage;
import com.brivetro.teacher.activity.classroom.StudentSituationMessage;
import com.brivetro.teacher.activity.teaching.AmusementInfo;
import com.brivetro.teacher.activity.teaching.LrcInfo;
import com.brivetro.teacher.activity.teaching.SYYInfo;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.content.Intent;
import com.brivetro.teacher.activity.teaching.GrammaEditActivity;
import com.brivetro.teacher.activity.teaching.HomeworkTestEdit_3_Activity;
import com.brivetro.teacher.activity.teaching.KttxEditActivity;
import com.brivetro.teacher.activity.teaching.KwjjEditActivity;
import com.brivetro.teacher.activity.teaching.KwldEditActivity;
import com.brivetro.teacher.activity.teaching.VocabularyEditActivity;
import java.util.Comparator;

/**
 * Each instance opens both databases when its fields are initialised, before the constructor body
 * runs.
 *
 * Builds unit lists and word, sentence and text items from dbCZKKL. They are filtered by the
 * version and grade held in the "data" shared preferences. Items are tagged type 0 for words, 1
 * for sentences and 3 for text lines.
 *
 * Builds unit lists and listening items from dbCZKKL, and class task lists from dbRecord. The unit
 * selections are kept in SharedPreferences as comma-separated positions into the unit list.
 *
 * Query helper over two SQLite databases: task, class and homework records in dbRecord, and book,
 * unit and grade data in dbCZKKL. Each method closes every cursor it opens.
 *
 * This class builds per-class statistics from the record database for teacher screens. Its band
 * counters, name, level and rank_class are fields, not locals.
 *
 * Query helper over two databases: dbCZKKL holds teaching content (teaching_purpose, ts_gramma,
 * ts_word_basic, ts_phrase_basic, ts_expand), and dbRecord holds class and user records. Both
 * handles are opened once, when the instance is created.
 */
public class Menu {

	/**
	 * Taken from the application singleton. Field initialisers run in order, so this must be
	 * assigned before the two database handles below are obtained from it.
	 */
	private MyApplication myApplication = MyApplication.getInstance();
	/**
	 * Content database. Every query on it in this class is a read: book units, words, phrases,
	 * grammar, tests, expand items and test resources.
	 */
	private SQLiteDatabase dbCZKKL = myApplication.getReadableDatabase();
	/**
	 * Record database, the only handle written to here: deleteMenuTask updates through it and
	 * setTaskInfo inserts through it. GetRecordTsConfig reassigns it to a fresh writable handle
	 * before reading.
	 */
	private SQLiteDatabase dbRecord = myApplication.getWritableDatabase();

	/**
	 * Hold the last GrammarString and WordString read by getGrammarWordKnowledge. Because they are
	 * fields, a later call that finds no teaching_purpose row keeps the previous unit's values.
	 */
	private String strWord;
	private String strGrammer;

	/**
	 * Listening-band counters for getClassCourseInfo, for bands up to 30, 60, 90 and 100. These
	 * and the course counters below start at zero once per instance and are never reset, so a
	 * second call on the same Menu adds to the first call's totals.
	 */
	private int TLbl = 0;
	private int TLb2 = 0;
	private int TLb3 = 0;
	private int TLb4 = 0;

	/**
	 * Counters for the 背课文 course row, filled in the same way from index_id 9.
	 */
	private int KWb1 = 0;
	private int KWb2 = 0;
	private int KWb3 = 0;
	private int KWb4 = 0;

	/**
	 * Counters for the 练单词 course row, filled from index_id 10.
	 */
	private int DCb1 = 0;
	private int DCb2 = 0;
	private int DCb3 = 0;
	private int DCb4 = 0;

	/**
	 * Counters for the 考语法 course row, filled from index_id 13.
	 */
	private int YFb1 = 0;
	private int YFb2 = 0;
	private int YFb3 = 0;
	private int YFb4 = 0;

	/**
	 * Counters for the 学口语 row (index_id 7), followed by those for the 综合练 row (index_id 11).
	 */
	private int KYb1 = 0;
	private int KYb2 = 0;
	private int KYb3 = 0;
	private int KYb4 = 0;
	private int ZHb1 = 0;
	private int ZHb2 = 0;
	private int ZHb3 = 0;
	private int ZHb4 = 0;
	/**
	 * Last level read by getClassStudentTypeInfo. A student with no matching ts_book_rank row is
	 * reported with the previous student's level, or "0" for the first student on a fresh
	 * instance.
	 */
	private String level = "0";
	/**
	 * Student counts per mastered-knowledge band, filled by getKnowledgeNumber4: fewer than 20
	 * points, 20 to 40, more than 40. Like the course counters, they accumulate across calls on
	 * one instance.
	 */
	int iMasterLevel1 = 0;
	int iMasterLevel2 = 0;
	int iMasterLevel3 = 0;
	/**
	 * Last user_id read by getChooseClassPersonnelInfo while it collects the class's students.
	 */
	String user_id;
	/**
	 * Class id found by name in getChooseClassPersonnelInfo. If no class has that name, it keeps
	 * its earlier value, which is null on a fresh instance.
	 */
	String serverid;
	/**
	 * Each getClassInfo call appends one homework count per class, in class order. Earlier entries
	 * are never cleared, so the list grows with every call.
	 */
	private List<String> hmNumList = new ArrayList<String>();
	private String hmNumberList1;

	private String hmNumberList2;

	/**
	 * Saved class positions with the trailing separator removed, set by getHWClassMessage.
	 */
	private String preClassPosition1;

	/**
	 * Selected unit positions split from a saved value such as "0,2," by the getUnit_* methods. It
	 * is shared, so it holds whatever the most recent of them parsed.
	 */
	private String[] unitPositions;

	private int hw_number1;
	/**
	 * Student count of the class row being read in getClassInfo, added to the running total there.
	 */
	private int class_number1;
	private String practice_times;

	/**
	 * Last class name read by getAddClassApplyInfo.
	 */
	private String name1;
	private String class_id;
	/**
	 * Grade name last read in getClassInfo. When a class's grade id has no ts_grade_real row, that
	 * class shows the previous class's grade name.
	 */
	private String grade_id;
	private String rank;
	/**
	 * Last rank_class read by getClassStudentTypeInfo. A null or "0" value is reported as "0".
	 */
	private String rank_class;
	/**
	 * Row count of the most recent query in getAddClassApplyInfo or getStuId.
	 */
	private int ss;
	/**
	 * Used to open preferences, to read package info in GetTsConfig, and to start the edit screens
	 * in taskEdit.
	 */
	private Context context;
	/**
	 * Preferences wrapper made in the constructor. The expand-content methods replace it with a
	 * new one before reading version and grade.
	 */
	private SharedPreferences mypref;
	/**
	 * Last student name read by the class-member and application lookups. An id with no ts_user
	 * row inherits the previous name.
	 */
	private String name;
	/**
	 * Last ItemName read by the grammar lookups.
	 */
	private String GrName;

	/**
	 * Only stores the context and builds the preferences wrapper. Both databases are already open
	 * through the field initialisers.
	 */
	public Menu(Context context) {
		this.context = context;
		mypref = new SharedPreferences(context);

	}

	/**
	 * Writes content to a fixed ini file under the external-storage folder, replacing whatever was
	 * there. If external storage is not mounted, it only logs and writes nothing. Any I/O error is
	 * logged and swallowed, so callers get no signal of success or failure.
	 */
	public void writeFileToSD(String content) {
		// 如果sd有效，则将文件写入sd卡
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			Log.d("TestFile", "SD card is not avaiable/writeable right now.");
		else {
			try {
				String pathName;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					pathName = "/sdcard/tingshou/";
				} else {
					pathName = "/data/data/com.brivetro.teacher/";
				}
				String fileName = "iniText.ini";

				File path = new File(pathName);
				File file = new File(pathName + fileName);

				// mkdir creates only the last folder level, so the parent folder must already
				// exist for the file to be created.
				if (!path.exists()) {
					Log.d("TestFile", "Create the path:" + pathName);
					path.mkdir();
				}
				if (!file.exists()) {
					Log.d("TestFile", "Create the file:" + fileName);
					file.createNewFile();
				}
				// A new FileOutputStream truncates the file, so each call leaves only the latest
				// content.
				FileOutputStream fos = new FileOutputStream(file);
				OutputStreamWriter osw = new OutputStreamWriter(fos);
				osw.write(content);
				// Closing the writer flushes its buffered characters into the file before
				// getFirstList reads it back.
				osw.close();
			} catch (Exception e) {
				Log.e("TestFile", "Error on writeFilToSD.");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the two-level test tree for the edit screen: groups, each holding numbered tests.
	 * Type 0 reads a homework's test ids from the record database, type 1 reads a paper's test ids
	 * from the content database, and type 2 lists exam papers of the current version and grade.
	 * Any other type returns an empty list. Groups left without tests are removed before
	 * returning.
	 */
	public List<HomeworkTestEdit2List1Message> getFirstList(int type, int id) {
		String typeid = "";
		List<HomeworkTestEdit2List1Message> list = new ArrayList<HomeworkTestEdit2List1Message>();
		List<HomeworkTestEdit2List2Message> list2 = new ArrayList<HomeworkTestEdit2List2Message>();
		String path;
		// Same folder choice as writeFileToSD, so the reader below opens the file that call
		// produced.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = "/sdcard/tingshou/";
		} else {
			path = "/data/data/com.brivetro.teacher/";
		}
		path = path + "iniText.ini";
		String sql;
		Cursor cursor1, cursor2;
		if (type == 0 || type == 1) {
			// The group layout for types 0 and 1 comes from one stored ini text (structure 4). It
			// is written to a file so that IniFileReader can read it from disk as a File.
			sql = "select iniText from ts_paper_structs where PaperStructId = 4";
			cursor1 = dbCZKKL.rawQuery(sql, null);
			// Each row rewrites the file, so if there are several rows only the last one is
			// parsed.
			while (cursor1.moveToNext()) {
				writeFileToSD(cursor1.getString(cursor1
						.getColumnIndex("iniText")));
			}
			cursor1.close();
			IniFile inifile = new BasicIniFile();
			IniFileReader reader = new IniFileReader(inifile, new File(path));
			// A read failure is only printed. The loop below then sees whatever sections were
			// read, possibly none.
			try {
				reader.read();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Sections are read from index 1, so the first section never becomes a group.
			for (int i = 1; i < inifile.getNumberOfSections(); i++) {
				HomeworkTestEdit2List1Message list_temp = new HomeworkTestEdit2List1Message();
				String maintype = inifile.getSection(i).getItem("MainType")
						.getValue();
				String Typename = inifile.getSection(i).getItem("TreeName")
						.getValue();
				// Groups are keyed by the first two characters of MainType, kept in the comma list
				// typeid. A later section whose prefix was already seen adds no group.
				if (typeid.indexOf(maintype.substring(0, 2)) == -1) {

					// A prefix below 20 becomes a hundred-block id: MainType "1203" gives prefix
					// 12 and id 1200. From 20 up, the full MainType is the id, so "2900" stays
					// 2900. Tests are later matched against these ids by their TypeId.
					if (Integer.parseInt(maintype.substring(0, 2)) < 20) {
						list_temp.setTypeId(Integer.parseInt(maintype.substring(0, 2) + "00"));
					} else {
						list_temp.setTypeId(Integer.parseInt(maintype));
					}
					list_temp.setCheckState(false);
					list_temp.setExpandState(false);
					list_temp.setTestList(null);
					list_temp.setTypeName(Typename);
					typeid = typeid + maintype.substring(0, 2) + ",";
					list.add(list_temp);
				}

			}
			if (type == 0) {
				sql = "select test_id from ts_homework_test where work_id = "
						+ id;
				cursor1 = dbRecord.rawQuery(sql, null);
			} else if (type == 1) {
				sql = "select TestId from ts_papers_tests where PaperId = "
						+ id;
				cursor1 = dbCZKKL.rawQuery(sql, null);
			}
			// For each test id, the matching group is found by the test's TypeId from ts_test. The
			// inner loop re-reads TypeId for every group but gets the same value each time.
			while (cursor1.moveToNext()) {
				int testid = 0;
				if (type == 0) {
					testid = cursor1.getInt(cursor1.getColumnIndex("test_id"));
				} else if (type == 1) {
					testid = cursor1.getInt(cursor1.getColumnIndex("TestId"));
				}

				sql = "select TypeId from ts_test where TestId = " + testid;
				cursor2 = dbCZKKL.rawQuery(sql, null);
				while (cursor2.moveToNext()) {
					for (int i = 0; i < list.size(); i++) {

						int type_temp = cursor2.getInt(cursor2
								.getColumnIndex("TypeId"));
						// TypeId 3300 is filed under the group with id 2900.
						if (type_temp == 3300) {
							type_temp = 2900;
						}
						if (list.get(i).getTypeId() == type_temp) {
							// The first test placed in a group creates the group's list. Names
							// count from one within each group, so the third test placed in a
							// group is named "第3题".
							if (list.get(i).getTestList() == null) {
								list.get(i)
										.setTestList(
												new ArrayList<HomeworkTestEdit2List2Message>());
								HomeworkTestEdit2List2Message list2_temp = new HomeworkTestEdit2List2Message();
								list2_temp.setTestId(testid);
								list2_temp.setTestName("第" + "1" + "题");
								list2_temp.setState(false);
								list.get(i).getTestList().add(list2_temp);
							} else {
								HomeworkTestEdit2List2Message list2_temp = new HomeworkTestEdit2List2Message();
								list2_temp.setTestId(testid);
								list2_temp.setTestName("第" + String.valueOf(list.get(i).getTestList().size()+1) + "题");
								list2_temp.setState(false);
								list.get(i).getTestList().add(list2_temp);
							}
							list2 = list.get(i).getTestList();
						}
					}
				}
				cursor2.close();
			}
			cursor1.close();
		}else if(type == 2){
			HomeworkTestEdit2List1Message list_temp = new HomeworkTestEdit2List1Message();
			list_temp.setCheckState(false);
			list_temp.setExpandState(false);
			list_temp.setTestList(null);
			list_temp.setTypeId(40);
			list_temp.setTypeName("期中笔试试卷");
			list.add(list_temp);
			HomeworkTestEdit2List1Message list_temp1 = new HomeworkTestEdit2List1Message();
			list_temp1.setCheckState(false);
			list_temp1.setExpandState(false);
			list_temp1.setTestList(null);
			list_temp1.setTypeId(41);
			list_temp1.setTypeName("期中听力试卷");
			list.add(list_temp1);
			HomeworkTestEdit2List1Message list_temp2 = new HomeworkTestEdit2List1Message();
			list_temp2.setCheckState(false);
			list_temp2.setExpandState(false);
			list_temp2.setTestList(null);
			list_temp2.setTypeId(42);
			list_temp2.setTypeName("期中口语试卷");
			list.add(list_temp2);
			HomeworkTestEdit2List1Message list_temp3 = new HomeworkTestEdit2List1Message();
			list_temp3.setCheckState(false);
			list_temp3.setExpandState(false);
			list_temp3.setTestList(null);
			list_temp3.setTypeId(43);
			list_temp3.setTypeName("期中人机对话试卷");
			list.add(list_temp3);
			HomeworkTestEdit2List1Message list_temp11 = new HomeworkTestEdit2List1Message();
			list_temp11.setCheckState(false);
			list_temp11.setExpandState(false);
			list_temp11.setTestList(null);
			list_temp11.setTypeId(50);
			list_temp11.setTypeName("期末笔试试卷");
			list.add(list_temp11);
			HomeworkTestEdit2List1Message list_temp12 = new HomeworkTestEdit2List1Message();
			list_temp12.setCheckState(false);
			list_temp12.setExpandState(false);
			list_temp12.setTestList(null);
			list_temp12.setTypeId(51);
			list_temp12.setTypeName("期末听力试卷");
			list.add(list_temp12);
			HomeworkTestEdit2List1Message list_temp13 = new HomeworkTestEdit2List1Message();
			list_temp13.setCheckState(false);
			list_temp13.setExpandState(false);
			list_temp13.setTestList(null);
			list_temp13.setTypeId(52);
			list_temp13.setTypeName("期末口语试卷");
			list.add(list_temp13);
			HomeworkTestEdit2List1Message list_temp14 = new HomeworkTestEdit2List1Message();
			list_temp14.setCheckState(false);
			list_temp14.setExpandState(false);
			list_temp14.setTestList(null);
			list_temp14.setTypeId(53);
			list_temp14.setTypeName("期末人机对话试卷");
			list.add(list_temp14);
			HomeworkTestEdit2List1Message list_temp21 = new HomeworkTestEdit2List1Message();
			list_temp21.setCheckState(false);
			list_temp21.setExpandState(false);
			list_temp21.setTestList(null);
			list_temp21.setTypeId(30);
			list_temp21.setTypeName("模拟笔试试卷");
			list.add(list_temp21);
			HomeworkTestEdit2List1Message list_temp22 = new HomeworkTestEdit2List1Message();
			list_temp22.setCheckState(false);
			list_temp22.setExpandState(false);
			list_temp22.setTestList(null);
			list_temp22.setTypeId(31);
			list_temp22.setTypeName("模拟听力试卷");
			list.add(list_temp22);
			HomeworkTestEdit2List1Message list_temp23 = new HomeworkTestEdit2List1Message();
			list_temp23.setCheckState(false);
			list_temp23.setExpandState(false);
			list_temp23.setTestList(null);
			list_temp23.setTypeId(32);
			list_temp23.setTypeName("模拟口语试卷");
			list.add(list_temp23);
			HomeworkTestEdit2List1Message list_temp24 = new HomeworkTestEdit2List1Message();
			list_temp24.setCheckState(false);
			list_temp24.setExpandState(false);
			list_temp24.setTestList(null);
			list_temp24.setTypeId(33);
			list_temp24.setTypeName("模拟人机对话试卷");
			list.add(list_temp24);
			// Only papers with Application 3, 4 or 5 are read, so only groups whose first digit is
			// 3, 4 or 5 can receive papers.
			sql = "select PaperId, PaperName, Application, PaperKind from ts_paper_info where TaskType > 2 and VersionId = "
					+ MyApplication.version + " and GradeId = "+ MyApplication.grade
					+ " and Application in (3,4,5)order by Application";
			cursor1 = dbCZKKL.rawQuery(sql, null);
			while (cursor1.moveToNext()) {
				// The group id is the Application digits followed by the PaperKind digits.
				// Application 5 with PaperKind 2 gives "52", so the paper lands in group 52. A
				// paper whose id matches no group is dropped.
				String AP = String.valueOf(cursor1.getInt(cursor1
						.getColumnIndex("Application")))
						+ String.valueOf(cursor1.getInt(cursor1
								.getColumnIndex("PaperKind")));
				for (int i = 0; i < list.size(); i++) {
					if (Integer.parseInt(AP) == (list.get(i).getTypeId())) {
						if (list.get(i).getTestList() == null) {
							list.get(i)
									.setTestList(
											new ArrayList<HomeworkTestEdit2List2Message>());
							HomeworkTestEdit2List2Message list2_temp = new HomeworkTestEdit2List2Message();
							list2_temp.setState(false);
							list2_temp.setTestId(cursor1.getInt(cursor1
									.getColumnIndex("PaperId")));
							list2_temp.setTestName(cursor1.getString(cursor1
									.getColumnIndex("PaperName")));
							list.get(i).getTestList().add(list2_temp);
						} else {
							HomeworkTestEdit2List2Message list2_temp = new HomeworkTestEdit2List2Message();
							list2_temp.setState(false);
							list2_temp.setTestId(cursor1.getInt(cursor1
									.getColumnIndex("PaperId")));
							list2_temp.setTestName(cursor1.getString(cursor1
									.getColumnIndex("PaperName")));
							list.get(i).getTestList().add(list2_temp);
						}
					}
				}
			}
			cursor1.close();
		}

		// Removes groups that have no tests. After each removal the scan restarts from index 0;
		// otherwise it moves on. It ends once every remaining group has a test list, with the
		// original order kept.
		for (int i = 0; i < list.size();) {
			if (list.get(i).getTestList() == null) {
				list.remove(i);
				i = 0;
			} else {
				i++;
			}
		}
		for (int i = 0; i < list.size(); i++) {
			list2 = list.get(i).getTestList();
		}
		return list;
	}

	/**
	 * Lists homework items for the selected units in three parts. First, existing class homework
	 * for each selected unit and class (type 0). Second, self-test papers from the content
	 * database for each selected unit (type 1). Third, one fixed combined mock paper (type 2, id
	 * -1), which is always appended. A null or empty class list skips the first part; ulist must
	 * not be null.
	 */
	public List<HomeworkEditList> getHomeworkList(List<UnitMessage> ulist,
			List<ClassMessage> clist) {

		List<HomeworkEditList> List_Homework = new ArrayList<HomeworkEditList>();
		int bs = 1;
		int tl = 1;
		int ky = 1;
		int tk = 1;

		MyApplication.getInstance();
		String sql;
		Cursor cursor1;
		if (clist != null) {
			if (clist.size() > 0) {
				for (int i = 0; i < ulist.size(); i++) {
					if (ulist.get(i).isSelected()) {
						for (int j = 0; j < clist.size(); j++) {
							if (clist.get(j).isSelected()) {
								// unit_ids is matched with LIKE and the unit id wrapped in %, so
								// any homework whose unit_ids text contains the id as a substring
								// is returned, once per matching row.
								sql = "select th.id, title from ts_homework as th, ts_class_practice_record as tcpr where tcpr.practice_type = 1 and th.id = tcpr.practice_id and th.unit_ids like ?"
										+ " and th.grade_id = "
										+ MyApplication.grade
										+ " and tcpr.class_id = "
										+ clist.get(j).getClassId();
								cursor1 = dbRecord.rawQuery(sql, new String[] { "%" + ulist.get(i).getUnitId() + "%" });
								while (cursor1.moveToNext()) {
									HomeworkEditList list_temp = new HomeworkEditList();
									list_temp.setId(cursor1.getInt(cursor1
											.getColumnIndex("id")));
									list_temp.setName(cursor1.getString(cursor1
											.getColumnIndex("title")));
									list_temp.setClassId(clist.get(j).getClassId());
									list_temp.setUnitId(ulist.get(i).getUnitId());
									list_temp.setType(0);
									list_temp.setState(false);
									list_temp.setTestList(null);
									List_Homework.add(list_temp);
								}
								cursor1.close();
							}
						}
					}
				}
			}
		}
		// The naming counters bs, tl, ky and tk run across all units, not per unit: two units with
		// one written paper each give names ending in 1 and 2.
		for (int i = 0; i < ulist.size(); i++) {
			if (ulist.get(i).isSelected()) {
				sql = "select PaperId, PaperKind from ts_paper_info where VersionId = "
						+ MyApplication.version
						+ " and GradeId = "
						+ MyApplication.grade
						+ " and Unit = ?"
						+ " and TaskType > 2 and Application = 2 order by PaperKind,PaperId";
				cursor1 = dbCZKKL.rawQuery(sql, new String[] { String.valueOf(ulist.get(i).getUnitId()) });
				while (cursor1.moveToNext()) {
					HomeworkEditList list_temp = new HomeworkEditList();
					String name = null;
					// PaperKind 0 to 3 chooses the name suffix. Any other kind leaves the name
					// null, but the item is still added.
					if (cursor1.getInt(cursor1.getColumnIndex("PaperKind")) == 0) {
						name = ulist.get(i).getUnitName() + "笔试自测卷" + bs;
						bs++;
					} else if (cursor1.getInt(cursor1
							.getColumnIndex("PaperKind")) == 1) {
						name = ulist.get(i).getUnitName() + "听力自测卷" + tl;
						tl++;
					} else if (cursor1.getInt(cursor1
							.getColumnIndex("PaperKind")) == 2) {
						name = ulist.get(i).getUnitName() + "口语自测卷" + ky;
						ky++;
					} else if (cursor1.getInt(cursor1
							.getColumnIndex("PaperKind")) == 3) {
						name = ulist.get(i).getUnitName() + "听力口语自测卷" + tk;
						tk++;
					}
					list_temp.setId(cursor1.getInt(cursor1
							.getColumnIndex("PaperId")));
					list_temp.setName(name);
					list_temp.setClassId(0);
					list_temp.setUnitId(ulist.get(i).getUnitId());
					list_temp.setType(1);
					list_temp.setState(false);
					list_temp.setTestList(null);
					List_Homework.add(list_temp);
				}
				cursor1.close();
			}
		}

		// The fixed entry carries unit id "1" and class id 1, and is added even when nothing is
		// selected.
		HomeworkEditList temp = new HomeworkEditList();
		temp.setId(-1);
		temp.setClassId(1);
		temp.setName("模拟综合卷");
		temp.setState(false);
		temp.setType(2);
		temp.setUnitId("1");
		temp.setTestList(null);
		List_Homework.add(temp);

		return List_Homework;
	}

	/**
	 * Turns grammar ids into Grammar items named from ts_gramma, in input order. An id with no row
	 * yields nothing; an id with several rows yields several items. The getUnit_grammar call also
	 * refreshes MyApplication.version and grade from preferences.
	 */
	public List<Grammar> getgrammar_id(List<String> list_id) {
		List<Grammar> grlist = new ArrayList<Grammar>();
		List<UnitMessage> grmmrlist = new ArrayList<UnitMessage>();
		grmmrlist = getUnit_grammar();
		for (int i = 0; i < list_id.size(); i++) {
			String GrId = list_id.get(i);
			String str = "select ItemName from ts_gramma where ts_gramma.ItemId = ?";
			Cursor cursor2 = dbCZKKL.rawQuery(str, new String[] { String.valueOf(GrId) });

			while (cursor2.moveToNext()) {

				GrName = cursor2.getString(cursor2.getColumnIndex("ItemName"));

				Grammar temp = new Grammar();
				temp.setGr_id(GrId);
				temp.setGr_qs(GrName);
				temp.setState(false);
				grlist.add(temp);
			}
			cursor2.close();
		}
		return grlist;

	}

	/**
	 * Collects the grammar points of every selected grammar unit. Each unit's GrammarString in
	 * teaching_purpose is a comma list of ItemIds, such as "a,b". Each id is looked up in
	 * ts_gramma and tagged with the unit's short label from getUnitName. Version and grade in the
	 * query come from the statics that getUnit_grammar has just set.
	 */
	public List<Grammar> getMenuGrammar() {

		MyApplication myApplication = MyApplication.getInstance();
		SharedPreferences mypref = new SharedPreferences(context);
		List<String> gridlist = new ArrayList<String>();

		List<UnitMessage> grmmrlist = new ArrayList<UnitMessage>();
		List<Grammar> grlist = new ArrayList<Grammar>();
		grmmrlist = getUnit_grammar();

		for (int i = 0; i < grmmrlist.size(); i++) {
			if (grmmrlist.get(i).isSelected()) {

				String selection1 = "select GrammarString from teaching_purpose where VersionId = "
						+ MyApplication.version
						+ " and GradeId = "
						+ MyApplication.grade
						+ " and UnitId = ?";

				Cursor cursor1 = dbCZKKL.rawQuery(selection1, new String[] { String.valueOf(grmmrlist.get(i).getUnitId()) });

				while (cursor1.moveToNext()) {
					String unitid2 = cursor1.getString(0);
					if (unitid2 != null && !unitid2.equals("")) {

						String[] grammarid = unitid2.split(",");

						// gridlist is cleared for each teaching_purpose row, so each row's ids are
						// looked up once and not mixed with an earlier row's.
						gridlist.clear();
						for (int j = 0; j < grammarid.length; j++) {

							grammarid[j].substring(0, 1);
							gridlist.add(grammarid[j]);
						}

						for (int i1 = 0; i1 < gridlist.size(); i1++) {

							String GrId = gridlist.get(i1);
							String str = "select ItemName from ts_gramma where ts_gramma.ItemId = ?";
							Cursor cursor2 = dbCZKKL.rawQuery(str, new String[] { String.valueOf(GrId) });
							while (cursor2.moveToNext()) {

								GrName = cursor2.getString(cursor2
										.getColumnIndex("ItemName"));
								Grammar temp = new Grammar();
								temp.setGr_id(GrId);
								temp.setUnit_id(getUnitName(grmmrlist.get(i).getUnitId()));
								temp.setGr_qs(GrName);
								temp.setState(false);
								grlist.add(temp);
							}
							cursor2.close();
						}
					}
				}
				cursor1.close();
			}
		}
		return grlist;
	}

	//作业设置 查找班级信息
	public List<ClassMessage> getClass_HomeworkEdit() {

		// Returns the classes linked to the logged-in user through ts_class_user. The first class
		// is preselected; when there are none, an empty list is returned.
		String sql;
		List<ClassMessage> classList = new ArrayList<ClassMessage>();

		sql = "select tcu.class_id, toc.name from ts_class_user as tcu,ts_online_class as toc where tcu.class_id = toc.id and tcu.user_id = " + MyApplication.getUserId();
		Cursor cursor = dbRecord.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			ClassMessage classMessage = new ClassMessage();

			classMessage.setClassName(cursor.getString(cursor.getColumnIndex("name")));
			classMessage.setClassId(cursor.getInt(cursor.getColumnIndex("class_id")));
			classMessage.setSelected(false);
			classList.add(classMessage);
		}
		cursor.close();

		if (classList != null && classList.size() != 0) {
			classList.get(0).setSelected(true);
		}

		return classList;
	}
	/**
	 * Returns units of the saved version and grade with only the first unit selected. Preferences
	 * are read only when the preferences file exists. Returnshare turns a missing value into "1"
	 * or "13" but keeps an empty string. The chosen values are also copied into the MyApplication
	 * statics for later queries.
	 */
	public  List<UnitMessage> getUnit_HomeworkEdit() {
		MyApplication application = MyApplication.getInstance();
		SharedPreferences mypref = new SharedPreferences(context);
		String versionId = null;
		String gradeId = null;
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		String path = "/data/data/com.brivetro.teacher/shared_prefs/data.xml";
		File file = new File(path);
		if (file.exists() == true) {
			versionId = mypref.Read_Data("versionId");
			versionId = Returnshare(versionId, "versionId");
			gradeId = mypref.Read_Data("gradeId");
			gradeId = Returnshare(gradeId, "gradeId");
			MyApplication.version = versionId;
			MyApplication.grade = gradeId;
		}
		// ts_bookunit_info supplies the units and is joined to ts_book for the grade. DISTINCT
		// keeps one entry per unit code.
		String selection = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = "
				+ versionId + " AND ts_book.GradeId = " + gradeId;
		Cursor cursor = dbCZKKL.rawQuery(selection, null);
		while (cursor.moveToNext()) {
			UnitMessage unitMessage = new UnitMessage();
			String unit = cursor.getString(0);
			unitMessage.setUnitName(getUnitName(unit));
			unitMessage.setUnitId(unit);
			unitMessage.setSelected(false);
			unitList.add(unitMessage);
		}
		cursor.close();
		// The query must return at least one unit, because the first one is selected
		// unconditionally.
		unitList.get(0).setSelected(true);
		return unitList;
	}
	
	/**
	 * Same unit list as getUnit_HomeworkEdit, with two differences. Null or empty preferences
	 * default to version "1" and grade "13". The selection is restored from
	 * "unitPosition_grammar".
	 */
	public  List<UnitMessage> getUnit_grammar() 
	{
		MyApplication application = MyApplication.getInstance();
		SharedPreferences mypref = new SharedPreferences(context);
		String versionId = null;
		String gradeId = null;
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		String path = "/data/data/com.brivetro.teacher/shared_prefs/data.xml";
		File file = new File(path);
		if (file.exists() == true) 
		{
			versionId = mypref.Read_Data("versionId");
			if(versionId==null||versionId.equals(""))
			{
				versionId = "1";
			}
			gradeId = mypref.Read_Data("gradeId");
			if(gradeId==null||gradeId.equals(""))
			{
				gradeId = "13";
			}
			MyApplication.version = versionId;
			MyApplication.grade = gradeId;
		}
		String selection = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = "
				+ versionId + " AND ts_book.GradeId = " + gradeId;
		Cursor cursor = dbCZKKL.rawQuery(selection, null);
		while (cursor.moveToNext()) 
		{
			UnitMessage unitMessage = new UnitMessage();
			String unit = cursor.getString(0);
			unitMessage.setUnitName(getUnitName(unit));
			unitMessage.setUnitId(unit);
			unitMessage.setSelected(false);
			unitList.add(unitMessage);
		}
		cursor.close();

		String preUnitPosition = mypref.Read_Data("unitPosition_grammar");

		// With no saved selection, position 0 is selected, so the unit list must not be empty.
		if (preUnitPosition == null||preUnitPosition.equals("")) 
		{
			preUnitPosition = "0";
			UnitMessage unitMessage = unitList.get(Integer
					.parseInt(preUnitPosition));
			unitMessage.setSelected(true);
			unitList.set(Integer.parseInt(preUnitPosition), unitMessage);
			return unitList;
		} 
		else 
		{
			 // Saved positions end with a comma: "0,2," becomes "0,2" and then positions 0 and 2.
			 // Each position must be below the unit count, or get throws.
			 preUnitPosition = preUnitPosition.substring(0, preUnitPosition
					.length() - 1);
			for (int i = 0; i < preUnitPosition.length(); i++) {
				unitPositions = preUnitPosition.split(",");
			}
			for (int i = 0; i < unitPositions.length; i++) {
				int bb = Integer.parseInt(unitPositions[i]);
				UnitMessage unitMessage = unitList.get(bb);
				unitMessage.setSelected(true);
				unitList.set(bb, unitMessage);
			}
			return unitList;
		}
	}	
	
	/**
	 * Returns word ids for every unit selected under "unitPosition_chjj". Group By removes repeats
	 * within one unit, and the indexOf check removes ids already seen in an earlier unit, keeping
	 * first-seen order.
	 */
	public  List<String> getMenuWord() {
		MyApplication application = MyApplication.getInstance();
		SharedPreferences mypref = new SharedPreferences(context);
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		List<String> wordlist = new ArrayList<String>();
		// Called first so that the version and grade statics used in the query below are current.
		unitList = getUnit_chjj();
		for (int i = 0; i < unitList.size(); i++) {
			if (unitList.get(i).isSelected()) {
				String selection1 = "SELECT WordId from ts_word_index where VersionId ="
						+ MyApplication.version
						+ " and GradeId = "
						+ MyApplication.grade
						+ " and Unit = '"
						+ unitList.get(i).getUnitId() + "'  Group By WordId";
				Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
				while (cursor1.moveToNext()) 
				{
					String wordid = cursor1.getString(cursor1
							.getColumnIndex("WordId"));
					if (wordlist.indexOf(wordid) == -1) {
						wordlist.add(wordid);
					}
				}
				cursor1.close();
			}
		}

		return wordlist;
	}

	/**
	 * Maps word ids to WordText in the order given. Ids with no ts_word_basic row are left out, so
	 * the result can be shorter than the input.
	 */
	public  List<String> getMenuWordByList(List<String> list_id) {
		MyApplication application = MyApplication.getInstance();
		List<String> wordList = new ArrayList<String>();
		for (int i = 0; i < list_id.size(); i++) {
			String selection1 = "SELECT * from ts_word_basic where WordId = "
					+ list_id.get(i);
			Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
			while (cursor1.moveToNext()) {
				String wordid = cursor1.getString(cursor1
						.getColumnIndex("WordId"));
				String wordtext = cursor1.getString(cursor1
						.getColumnIndex("WordText"));
				wordList.add(wordtext);
			}
			cursor1.close();
		}
		return wordList;
	}

	/**
	 * Builds type-0 word items for the units selected under "unitPosition_kttx". The memo is
	 * CategoryText, a space, then Meaning. The English audio is the stored VoicePath; the Chinese
	 * audio name is WordId plus "_c.mp3", so WordId 1024 gives "1024_c.mp3". The inner join drops
	 * words whose CategoryId has no ts_category row.
	 */
	public  List<Kwtx> getMenuVocabu() {
		MyApplication application = MyApplication.getInstance();
		SharedPreferences mypref = new SharedPreferences(context);
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		List<Kwtx> vocabularyList = new ArrayList<Kwtx>();
		unitList = getUnit_kttx();
		for (int i = 0; i < unitList.size(); i++) {
			if (unitList.get(i).isSelected()) {
				String selection1 = "SELECT * from ts_word_basic as a INNER JOIN ts_category as b ON a.CategoryId = b.CategoryId WHERE WordId in (SELECT WordId from ts_word_index where VersionId ="
						+ MyApplication.version
						+ " and GradeId = "
						+ MyApplication.grade
						+ " and Unit = '"
						+ unitList.get(i).getUnitId() + "')";
				Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
				while (cursor1.moveToNext()) {
					String wordid = cursor1.getString(cursor1
							.getColumnIndex("WordId"));
					String wordtext = cursor1.getString(cursor1
							.getColumnIndex("WordText"));
					String Meaning = cursor1.getString(cursor1
							.getColumnIndex("CategoryText"));
					Meaning = Meaning
							+ " "
							+ cursor1.getString(cursor1
									.getColumnIndex("Meaning"));
					String EnMp3 = cursor1.getString(cursor1
							.getColumnIndex("VoicePath"));
					String ChMp3 = wordid + "_c.mp3";
					Kwtx myKwtx = new Kwtx();
					myKwtx.set_txId(wordid);
					myKwtx.set_txText(wordtext);
					myKwtx.set_txMemo(Meaning);
					myKwtx.set_txEnMp3(EnMp3);
					myKwtx.set_txChMp3(ChMp3);
					myKwtx.set_txType(0);
					// Duplicate detection depends on Kwtx's equals, since every item here is a new
					// object.
					if (vocabularyList.indexOf(myKwtx) == -1) {
						vocabularyList.add(myKwtx);
					}
				}
				cursor1.close();
			}
		}
		return vocabularyList;
	}

	/**
	 * Same word items built from explicit ids. The memo is Meaning alone, and start and end are
	 * set to 0.
	 */
	public  List<Kwtx> getMenuVocabuByList(List<String> list_id) {
		MyApplication application = MyApplication.getInstance();
		List<Kwtx> vocabularyList = new ArrayList<Kwtx>();
		for (int i = 0; i < list_id.size(); i++) {
			String selection1 = "SELECT * from ts_word_basic where WordId = "
					+ list_id.get(i);
			Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
			while (cursor1.moveToNext()) {
				String wordid = cursor1.getString(cursor1
						.getColumnIndex("WordId"));
				String wordtext = cursor1.getString(cursor1
						.getColumnIndex("WordText"));
				String Meaning = cursor1.getString(cursor1
						.getColumnIndex("Meaning"));
				String EnMp3 = cursor1.getString(cursor1
						.getColumnIndex("VoicePath"));
				String ChMp3 = wordid + "_c.mp3";
				Kwtx myKwtx = new Kwtx();
				myKwtx.set_txId(wordid);
				myKwtx.set_txText(wordtext);
				myKwtx.set_txMemo(Meaning);
				myKwtx.set_txEnMp3(EnMp3);
				myKwtx.set_txChMp3(ChMp3);
				myKwtx.set_txStart(0);
				myKwtx.set_txEnd(0);
				myKwtx.set_txType(0);
				vocabularyList.add(myKwtx);
			}
			cursor1.close();
		}
		return vocabularyList;
	}

	/**
	 * Builds type-1 sentence items from ts_test_chtx for each unit selected under
	 * "unitPosition_kttx". Both audio names are derived from TestId: TestId 77 gives "77_e.mp3"
	 * and "77_c.mp3".
	 */
	public  List<Kwtx> getMenuSentence() {
		MyApplication application = MyApplication.getInstance();
		SharedPreferences mypref = new SharedPreferences(context);
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		List<Kwtx> sentencelist = new ArrayList<Kwtx>();
		unitList = getUnit_kttx();
		for (int i = 0; i < unitList.size(); i++) {
			if (unitList.get(i).isSelected()) {
				String selection1 = "SELECT * from ts_test_chtx where VersionId ="
						+ MyApplication.version
						+ " and GradeId = "
						+ MyApplication.grade
						+ " and Unit = '"
						+ unitList.get(i).getUnitId() + "'";
				Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
				while (cursor1.moveToNext()) {
					String sentenceid = cursor1.getString(cursor1
							.getColumnIndex("TestId"));
					String sentence = cursor1.getString(cursor1
							.getColumnIndex("EnText"));
					String sentenceMemo = cursor1.getString(cursor1
							.getColumnIndex("ChText"));
					String EnMp3 = sentenceid + "_e.mp3";
					String ChMp3 = sentenceid + "_c.mp3";
					Kwtx myKwtx = new Kwtx();
					myKwtx.set_txId(sentenceid);
					myKwtx.set_txText(sentence);
					myKwtx.set_txMemo(sentenceMemo);
					myKwtx.set_txEnMp3(EnMp3);
					myKwtx.set_txChMp3(ChMp3);
					myKwtx.set_txType(1);
					sentencelist.add(myKwtx);
				}
				cursor1.close();
			}
		}
		return sentencelist;
	}

	/**
	 * Same sentence items from explicit TestIds. LIMIT 0,1 keeps at most one row per id, and ids
	 * with no row are skipped.
	 */
	public  List<Kwtx> getMenuSentenceByList(List<String> list_id) {
		MyApplication application = MyApplication.getInstance();
		List<Kwtx> sentencelist = new ArrayList<Kwtx>();
		for (int i = 0; i < list_id.size(); i++) {
			String selection1 = "SELECT * from ts_test_chtx where TestId = "
					+ list_id.get(i) + " LIMIT 0,1";
			Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
			while (cursor1.moveToNext()) {
				String sentenceid = cursor1.getString(cursor1
						.getColumnIndex("TestId"));
				String sentencetext = cursor1.getString(cursor1
						.getColumnIndex("EnText"));
				String sentenceMemo = cursor1.getString(cursor1
						.getColumnIndex("ChText"));
				String EnMp3 = sentenceid + "_e.mp3";
				String ChMp3 = sentenceid + "_c.mp3";
				Kwtx myKwtx = new Kwtx();
				myKwtx.set_txId(sentenceid);
				myKwtx.set_txText(sentencetext);
				myKwtx.set_txMemo(sentenceMemo);
				myKwtx.set_txEnMp3(EnMp3);
				myKwtx.set_txChMp3(ChMp3);
				myKwtx.set_txStart(0);
				myKwtx.set_txEnd(0);
				myKwtx.set_txType(1);
				sentencelist.add(myKwtx);
			}
			cursor1.close();
		}
		return sentencelist;
	}

	/**
	 * Groups the text lines of each selected unit's QsType 1400 texts (those with a set source)
	 * under the key "unit label,DWSrc". The TreeMap sorts keys as strings, and texts sharing a key
	 * have their lines appended to one list.
	 */
	public  TreeMap<String, List<Kwtx>> getMenuText() {
		MyApplication application = MyApplication.getInstance();
		SharedPreferences mypref = new SharedPreferences(context);
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		List<Kwtx> sentencelist = new ArrayList<Kwtx>();
		TreeMap<String, List<Kwtx>> mysentencelists = new TreeMap<String, List<Kwtx>>();
		unitList = getUnit_kttx();
		for (int i = 0; i < unitList.size(); i++) {
			if (unitList.get(i).isSelected()) {
				String selection1 = "select * from ts_test_index as tti, ts_lddw_index as tli where tti.VersionId = "
						+ MyApplication.version
						+ " "
						+ "and tti.QsType = 1400 "
						+ "and tti.GradeId = "
						+ MyApplication.grade
						+ " "
						+ "and tti.Unit = "
						+ "'"
						+ unitList.get(i).getUnitId()
						+ "' "
						+ "AND tti.TestId = tli.DWId and tli.DWSrc not like '%未设置%'";
				Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
				while (cursor1.moveToNext()) 
				{
					sentencelist = new ArrayList<Kwtx>();
					List<String> wordIdList = new ArrayList<String>();
					String sKWId = cursor1.getString(cursor1.getColumnIndex("TestId"));
					String sKWSrc = getUnitName(unitList.get(i).getUnitId()) + "," + cursor1.getString(cursor1.getColumnIndex("DWSrc"));
					String selection2 = "SELECT * FROM ts_test WHERE TestId = "+ sKWId;
					Cursor cursor2 = dbCZKKL.rawQuery(selection2, null);
					while (cursor2.moveToNext()) 
					{
						String qs = cursor2.getString(cursor2.getColumnIndex("QsContent"));
						String strSentence = qs;
						// Keeps only the body of the first Sa element: from "<Sa n=" up to
						// "</Sa>", then everything after the tag's closing ">". The content must
						// contain both markers, or substring throws.
						int iBeg = strSentence.indexOf("<Sa n=");
						int ilength = strSentence.length();
						strSentence = strSentence.substring(iBeg, ilength);
						iBeg = strSentence.indexOf("</Sa>");
						strSentence = strSentence.substring(0, iBeg);
						iBeg = strSentence.indexOf(">");
						ilength = strSentence.length();
						strSentence = strSentence.substring(iBeg + 1, ilength);
						int icount = 0;
						// each sentence of the text ends with "/"
						do {
							int ipos = strSentence.indexOf("/");
							String temp = strSentence.substring(0, ipos);
							Kwtx myKwtx = new Kwtx();
							myKwtx.set_txId(sKWId + String.valueOf(icount));
							myKwtx.set_txText(temp);
							myKwtx.set_txMemo(sKWSrc);
							myKwtx.set_txEnMp3(null);
							myKwtx.set_txStart(0);
							myKwtx.set_txEnd(0);
							myKwtx.set_txType(3);
							icount++;
							sentencelist.add(myKwtx);
							int tiLength = strSentence.length();
							strSentence = strSentence
									.substring(ipos + 1, tiLength); 
						} while (strSentence.contains("/"));
					}
					cursor2.close();
					// Lines of a text whose key already exists are appended to that key's existing
					// list.
					List<Kwtx> Templist = mysentencelists.get(sKWSrc);
					if (Templist != null) 
					{
						for (int j = 0; j < sentencelist.size(); j++) 
						{
							Templist.add(sentencelist.get(j));
						}
						mysentencelists.put(sKWSrc, Templist);
					} 
					else 
					{
						mysentencelists.put(sKWSrc, sentencelist);
					}
				}
				cursor1.close();
			}
		}
		return mysentencelists;
	}

	/**
	 * Parses strings shaped "text(mp3)(start)(end)". For example, "Hello.(a.mp3)(120)(980)" gives
	 * text "Hello.", audio "a.mp3", start 120 and end 980. The id is the string's position in the
	 * list. A start or end that is not an integer throws NumberFormatException.
	 */
	public  List<Kwtx> getMenuTextByList(List<String> list_text) {
		MyApplication application = MyApplication.getInstance();
		List<Kwtx> sentencelist = new ArrayList<Kwtx>();
		for (int i = 0; i < list_text.size(); i++) {
			String temp = list_text.get(i);
			int iBeg = temp.indexOf("(");
			String SentenceText = temp.substring(0, iBeg);
			int ilength = temp.indexOf(")");
			// Each later field is read from what remains after the previous ")", so the three
			// bracketed parts must appear in this order.
			String EnMp3 = temp.substring(iBeg + 1, ilength);
			int tLength = temp.length();
			temp = temp.substring(ilength + 1, tLength);
			iBeg = temp.indexOf("(");
			ilength = temp.indexOf(")");
			// The second bracket is taken from the remainder, so brackets inside the text part
			// itself would shift every field after it.
			int Mp3Beg = Integer.valueOf(temp.substring(iBeg + 1, ilength));
			tLength = temp.length();
			temp = temp.substring(ilength + 1, tLength);
			iBeg = temp.indexOf("(");
			ilength = temp.indexOf(")");
			int Mp3End = Integer.valueOf(temp.substring(iBeg + 1, ilength));
			Kwtx myKwtx = new Kwtx();
			myKwtx.set_txId(String.valueOf(i));
			myKwtx.set_txText(SentenceText);
			myKwtx.set_txEnMp3(EnMp3);
			myKwtx.set_txStart(Mp3Beg);
			myKwtx.set_txEnd(Mp3End);
			myKwtx.set_txType(3);
			sentencelist.add(myKwtx);
		}
		return sentencelist;
	}

	/*************************** 获取共用unit表信息 ***************************/
	
	public  List<UnitMessage> getUnit_chjj() {
		// Unit list whose selection comes from "unitPosition_chjj". Unlike getUnit_grammar, there
		// are no defaults. The saved value must be present and end with a comma, such as "1,3,"; a
		// null or empty value makes the trailing-character cut throw.
		MyApplication application = MyApplication.getInstance();
		SharedPreferences mypref = new SharedPreferences(context);
		String versionId = null;
		String gradeId = null;
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		String path = "/data/data/com.brivetro.teacher/shared_prefs/data.xml";
		File file = new File(path);
		if (file.exists() == true) 
		{
			versionId = mypref.Read_Data("versionId");
			gradeId = mypref.Read_Data("gradeId");
			MyApplication.version = versionId;
			MyApplication.grade = gradeId;
		}
		String selection = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = "
				+ versionId + " AND ts_book.GradeId = " + gradeId;
		// Version and grade stay null when the preferences file is missing, which puts the text
		// null into the query.
		Cursor cursor = dbCZKKL.rawQuery(selection, null);
		
		while (cursor.moveToNext()) 
		{
			UnitMessage unitMessage = new UnitMessage();
			String unit = cursor.getString(0);
			unitMessage.setUnitName(getUnitName(unit));
			unitMessage.setUnitId(unit);
			unitMessage.setSelected(false);
			unitList.add(unitMessage);
		}
		cursor.close();
		String preUnitPosition = mypref.Read_Data("unitPosition_chjj");
		
		preUnitPosition = preUnitPosition.substring(0, preUnitPosition
				.length() - 1);
		for (int i = 0; i < preUnitPosition.length(); i++) {
			unitPositions = preUnitPosition.split(",");
		}
		for (int i = 0; i < unitPositions.length; i++) {
			int bb = Integer.parseInt(unitPositions[i]);
			UnitMessage unitMessage = unitList.get(bb);
			unitMessage.setSelected(true);
			unitList.set(bb, unitMessage);
		}
		return unitList;
	}	
	
	//课堂听写
	public  List<UnitMessage> getUnit_kttx() {
		// Same rules as getUnit_chjj, using the key "unitPosition_kttx". getMenuVocabu,
		// getMenuSentence and getMenuText all take their selection from it.
		MyApplication application = MyApplication.getInstance();
		SharedPreferences mypref = new SharedPreferences(context);
		String versionId = null;
		String gradeId = null;
		List<UnitMessage> unitList = new ArrayList<UnitMessage>();
		String path = "/data/data/com.brivetro.teacher/shared_prefs/data.xml";
		File file = new File(path);
		if (file.exists() == true) 
		{
			versionId = mypref.Read_Data("versionId");
			gradeId = mypref.Read_Data("gradeId");
			MyApplication.version = versionId;
			MyApplication.grade = gradeId;
		}
		String selection = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = "
				+ versionId + " AND ts_book.GradeId = " + gradeId;
		Cursor cursor = dbCZKKL.rawQuery(selection, null);
		
		while (cursor.moveToNext()) 
		{
			UnitMessage unitMessage = new UnitMessage();
			String unit = cursor.getString(0);
			unitMessage.setUnitName(getUnitName(unit));
			unitMessage.setUnitId(unit);
			unitMessage.setSelected(false);
			unitList.add(unitMessage);
		}
		cursor.close();
		String preUnitPosition = mypref.Read_Data("unitPosition_kttx");
		
		preUnitPosition = preUnitPosition.substring(0, preUnitPosition
				.length() - 1);
		for (int i = 0; i < preUnitPosition.length(); i++) {
			unitPositions = preUnitPosition.split(",");
		}
		for (int i = 0; i < unitPositions.length; i++) {
			int bb = Integer.parseInt(unitPositions[i]);
			UnitMessage unitMessage = unitList.get(bb);
			unitMessage.setSelected(true);
			unitList.set(bb, unitMessage);
		}
		return unitList;
	}
	/**
	 * Unit list restored from "unitPosition_kwld" under the same rules as getUnit_chjj. The
	 * statics are set through the instance reference, but they are the same MyApplication.version
	 * and grade.
	 */
	public List<UnitMessage> getUnit_kwld()
	{
		MyApplication myApplication=MyApplication.getInstance();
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
				  String preUnitPosition = mypref.Read_Data("unitPosition_kwld");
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
	 * Builds Kwld items for each unit selected under "unitPosition_kwld": one per ts_test row of
	 * every QsType 1400 text whose source is set. Each item carries the raw content and a plain
	 * speech text built from it.
	 */
	public List<Kwld> getMenuKwld(){
		MyApplication myApplication=MyApplication.getInstance();
		SharedPreferences mypref=new SharedPreferences(context);
		
			  List<Kwld> kwldlist=new ArrayList<Kwld>();
			  List<UnitMessage> unitList = getUnit_kwld();
			  
			  
			 for(int i = 0;i<unitList.size();i++)
			  {
			  if(unitList.get(i).isSelected())
			  {
			  // Texts whose DWSrc contains "未设置" are excluded by the NOT LIKE filter.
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
					  
					  // Index tags become four spaces. Every <Mid> marker becomes a fixed run of
					  // 17 spaces: 40 minus the five-character tag is 35, halved with integer
					  // division to 17. replace swaps every marker at once, so the loop body runs
					  // a single time.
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
					  // The question part runs from the second character up to the "><Sa"
					  // boundary. Content without that boundary makes substring throw.
					  int iLthQs=str.indexOf("><Sa");
					  String strQs=str.substring(1, iLthQs);
					  
						strQs = strQs.replaceAll("<p></p>", "");
					  // Keeps what lies between "<T><p>" and "</p></T>" and turns paragraph ends
					  // into CRLF. For example, <T><p>One</p><p>Two</p></T> gives One and Two
					  // separated by \r\n.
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
	
/**
 * Rebuilds Kwld items from explicit text ids and adds per-sentence audio data. Source and unit
 * come from the last ts_lddw_index row for the id, so an id with no such row leaves the unit null
 * and getUnitName throws.
 */
public List<Kwld> getMenuKwldByList(List<String> list_id){
		
		MyApplication myApplication=MyApplication.getInstance();
		
			  List<Kwld> kwldlist=new ArrayList<Kwld>();
			
			 for(int i = 0;i<list_id.size();i++)
			  {
			  String sKWSrc=null;
			  String sUnitId=null;
			 
			 String selection1="select * from ts_lddw_index where DWId = "+list_id.get(i);
			 Cursor cursor1=dbCZKKL.rawQuery(selection1,null); 
			
			  while(cursor1.moveToNext())
			  {
				  	
				   sKWSrc= cursor1.getString(cursor1.getColumnIndex("DWSrc"));
				   sUnitId=cursor1.getString(cursor1.getColumnIndex("UnitId"));
			  }
			  // The text id doubles as the ts_test TestId, as in getMenuKwld's join of TestId to
			  // DWId.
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
					  // The length is taken from the full string after the blank replacements, so
					  // strSa below runs to the end of the content.
					  int iLengthQs = str.length();
					  strQs = strQs.substring(iFirst+6,iLast);
					  strQs = strQs.replace("<p>", ""); 
					  strQs = strQs.replace("</p>", "\r\n");
					  temp.setKW_speech(strQs);
					  // the <Sa> part holds the sentence count and the "/"-separated sentences
					  String strSa=str.substring(iLthQs+1, iLengthQs);
					  // The sentence count sits between the first quote and the first
					  // quote-bracket pair: <Sa n="3"> gives 3. The sentence text starts two
					  // characters after that pair.
					  int iFirst_n=strSa.indexOf("\""); 
					  int iSec_n=strSa.indexOf("\">");
					  int iQuantity_len="\"".length();
					  int iSenNum = Integer.parseInt(strSa.substring(iFirst_n+iQuantity_len, iSec_n));
					  temp.setKW_num(iSenNum);
					  String path=null;
					  int iEnd = 0;
					  int iStart=0;
					  String senText = strSa.substring(iSec_n+2, strSa.indexOf("</Sa>"));
					  // split takes a regex, hence the escaped slash. Only the first n pieces are
					  // used, so the text needs at least n pieces or the loop throws
					  // ArrayIndexOutOfBoundsException.
					  String[] sen= senText.split("\\/");
					 
					  List<Kwld_item> kW_item = new ArrayList<Kwld_item>();
					  for(int j=0;j<iSenNum;j++)
					  {
						  // Each piece has the shape "text(mp3)(start)(end)". For example, "Good
						  // morning.(u1.mp3)(0)(1500)" gives caption "Good morning.", audio
						  // "u1.mp3", start 0 and end 1500. After each bracket is read, the piece
						  // is cut past its ")".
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
					  // The item-level audio, start and end are those of the last sentence parsed.
					  // When the count is zero they are null, 0 and 0.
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
	 * Unit list restored from "unitPosition_kwjj" under the same rules as getUnit_chjj.
	 */
	public List<UnitMessage> getUnit_kwjj()
	{
		MyApplication myApplication=MyApplication.getInstance();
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
	 * Same item list as getMenuKwld for the units selected under "unitPosition_kwjj", with an
	 * extra pull-parser pass over each content string.
	 */
	public List<Kwld> getMenuKwjj(){
		MyApplication myApplication=MyApplication.getInstance();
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
					  // Parse errors are caught and printed, so the string-based extraction below
					  // runs either way.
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
						  
				  
					  // Same blank filling and speech extraction as in getMenuKwld: 17 spaces per
					  // <Mid>, then the text between the T and p markers with paragraph ends
					  // turned into CRLF.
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
	
	  /**
	   * Makes a short unit label from an 8-character unit code. Characters 4–5 choose the prefix
	   * and characters 6–7 are appended: "00000101" gives "U01" and "00000212" gives "M12". Codes
	   * 04, 05 and 10 all map to "R". A code outside 01–14 returns null, and a string shorter than
	   * 8 characters throws.
	   */
	  public String getUnitName(String unit_no){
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
	 * Returns task rows of one type for the version and grade saved in preferences, newest localid
	 * first. Rows with status 1 (the mark deleteMenuTask sets) are skipped; rows with an empty or
	 * NULL status are kept.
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
					  temp.setLocalId(Task_localid);
					  temp.setId(Task_id);
					  temp.setType(Task_type);
					  temp.setLastTime(Task_last_time);					 
					  temp.setProfile(Task_profile);
					  temp.setName(Task_name);
					  temp.setText(Task_text);
					  temp.setExpectTime(Task_expect_time);
					  temp.setTemp2(Task_temp2);
					  temp.setTemp3(Task_temp3);
					 
					  tasklist.add(temp);
					
				  }
				  cursor1.close();
				  return tasklist;
			}

	/**
	 * Same task rows, limited to last_time between dateStart and dateEnd inclusive. Version and
	 * grade come from the MyApplication statics rather than from preferences.
	 */
	public List<Task> getMenuTask(int type,String dateStart,String dateEnd){
		
		  List<Task> tasklist=new ArrayList<Task>();
		
		  String selection1="SELECT * FROM ts_class_task WHERE  (status<>1 or status=\"\"OR status is NULL) and type = "+ type + 
				  																		" and last_time >= ?" +
				  																		" and last_time <= ?" +
				  																		" and version =? and grade = ?  "+
				  																		"order by localid desc";
		 // The four bound values must follow the order of the question marks: start, end, version,
		 // grade.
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
					  temp.setLocalId(Task_localid);
					  temp.setId(Task_id);
					  temp.setType(Task_type);
					  temp.setLastTime(Task_last_time);					 
					  temp.setProfile(Task_profile);
					  temp.setExpectTime(Task_expect_time);
					  temp.setName(Task_name);
					  temp.setText(Task_text);
					  tasklist.add(temp);
					
				  }
				  cursor1.close();
				  return tasklist;
			}
	/**
	 * Soft delete: sets status to 1 on the row with this localid and keeps the row. The
	 * status-filtered task readers then skip it.
	 */
	public void deleteMenuTask(String localid){
			  ContentValues cv = new ContentValues();
		      cv.put("status", 1);
		      dbRecord.update("ts_class_task", cv, "localid = ?", new String[] {localid});

			}
	
	/**
	 * General unit list whose selection is restored from the given preferences key. A missing or
	 * empty value selects the first unit, so the list must not be empty in that case. Saved
	 * positions must end with a comma and stay below the unit count.
	 */
	public List<UnitMessage> getUnit(String unitPosition)
	{
		MyApplication myApplication=MyApplication.getInstance();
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

    /**
     * Returns lessons (task type 0) of the saved version and grade, newest last_time first. Status
     * 1 is filtered here in Java; getInt returns 0 for a NULL status, so such rows are kept.
     */
    public List<LessonInfo> getLessonInfo() {

        String versionId = mypref.Read_Data("versionId");

        String gradeId = mypref.Read_Data("gradeId");

        LessonInfo lessonInfo;

        List<LessonInfo> lessonList = new ArrayList<>();

        String selection = "select localid,id,status,name from ts_class_task where type = 0"
                + " and version = ?"
                + " and grade = ?"
                + " order by last_time DESC";
        Cursor cursor = dbRecord.rawQuery(selection,
                new String[]{String.valueOf(versionId), String.valueOf(gradeId)});

        while (cursor.moveToNext()) {
            lessonInfo = new LessonInfo();
            String localid = cursor.getString(cursor.getColumnIndex("localid"));

            String id = cursor.getString(cursor.getColumnIndex("id"));

            int status = cursor.getInt(cursor.getColumnIndex("status"));

            String name = cursor.getString(cursor.getColumnIndex("name"));

            if (status != 1) {
                lessonInfo.setName(name);

                lessonInfo.setId(id);

                lessonInfo.setLocalid(localid);
                lessonList.add(lessonInfo);
            }

        }

        cursor.close();

        return lessonList;

    }


    /**
     * Returns a lesson's child tasks, found through ts_class_task_link by either the parent's
     * server id or its local id, and matched to tasks by either id. Deleted links and deleted
     * tasks are excluded in SQL. DISTINCT removes a task matched twice, and rows follow the link's
     * orders column.
     */
    public List<LessonInfo> getLessonChildInfo(String parent_task_id,
                                               String parent_task_localid) {
        String localId;
        String id;
        String type;
        int status;
        String lastTime;
        String expectTime;
        String profile;
        String text;
        String name;

        List<LessonInfo> lessonList = new ArrayList<LessonInfo>();

        LessonInfo lessonInfo;

        String selection1 = "select distinct tt.localid,tt.id,tt.type,tt.status,tt"
                + ".last_time,tt.expect_time,tt.profile,tt.text,tt.name "
                + "from ts_class_task AS tt,ts_class_task_link AS tl where "
                + "(tl.parent_task_id = ?"
                + " or tl.parent_task_localid = ?"
                + ") and (tt.id = tl.task_id or tt.localid = tl.task_localid) "
                + "and (tl.status!=1 or tl.status ISNULL) and (tt.status!=1 or tt.status ISNULL) " +
                "ORDER BY tl.orders";


        Cursor cursor1 = dbRecord.rawQuery(selection1,
                new String[]{String.valueOf(parent_task_id), String.valueOf(parent_task_localid)});

        while (cursor1.moveToNext()) {

            lessonInfo = new LessonInfo();

            localId = cursor1.getString(cursor1.getColumnIndex("localid"));

            id = cursor1.getString(cursor1.getColumnIndex("id"));

            type = cursor1.getString(cursor1.getColumnIndex("type"));

            status = cursor1.getInt(cursor1.getColumnIndex("status"));

            lastTime = cursor1.getString(cursor1.getColumnIndex("last_time"));

            expectTime = cursor1.getString(cursor1
                    .getColumnIndex("expect_time"));

            profile = cursor1.getString(cursor1.getColumnIndex("profile"));

            text = cursor1.getString(cursor1.getColumnIndex("text"));

            name = cursor1.getString(cursor1.getColumnIndex("name"));

            if (status != 1) {
                lessonInfo.setLocalid(localId);

                lessonInfo.setId(id);

                lessonInfo.setType(type);

                lessonInfo.setStatus(status);

                lessonInfo.setLastTime(lastTime);

                lessonInfo.setExpectTime(expectTime);

                lessonInfo.setProfile(profile);

                lessonInfo.setText(text);

                lessonInfo.setName(name);

                lessonList.add(lessonInfo);
            }

        }
        cursor1.close();
        return lessonList;

    }



    /**
     * Returns a task's expected time as an int, or 0 when no row exists. With several rows the
     * last one wins. A NULL or non-numeric value throws NumberFormatException.
     */
    public int getExpectTime(String localid) {

        int expectTime = 0;

        String selection = "select expect_time from ts_class_task where localid = ?";
        Cursor cursor = dbRecord.rawQuery(selection, new String[]{String.valueOf(localid)});

        while (cursor.moveToNext()) {
            expectTime = Integer.parseInt(cursor.getString(cursor
                    .getColumnIndex("expect_time")));
        }

        cursor.close();

        return expectTime;

    }

    /**
     * 取出第一个括号之前的内容，没有括号时返回空串
     */
    public String SenStringCaption(String ss) {

        // Also returns "" when the string starts with "(", since the scan only tests from the
        // second character onward. A NUL character ends the scan early with "". For example,
        // "Hi.(x)" gives "Hi.".
        String str = "";

        int i = 0;

        if (!"".equals(ss)) {

            char[] tmp = ss.toCharArray();

            while (tmp[i] != '(') {

                i++;

                if (i >= tmp.length || tmp[i] == '\0')
                    break;

                if (tmp[i] == '(') {

                    for (int j = 0; j < i; j++) {

                        str += tmp[j];

                    }

                }

            }

        }

        return str;

    }

    /**
     * 取出括号之间的内容
     */

    public String SenStringKuoHao(String ss) {

        // Returns the text between the first "(" and the first ")": "(a.mp3)(0)" gives "a.mp3".
        // Throws when either bracket is missing or ")" comes first.
        return ss.substring(ss.indexOf("(") + 1, ss.indexOf(")"));

    }

    /**
     * Returns all tasks of the given type, newest last_time first. There is no status filter, so
     * tasks marked deleted are included. The type is copied from the argument rather than read
     * from the row.
     */
    public List<LessonInfo> getTaskInfo(String taskType) {
        String lastTime;
        String expectTime;
        String profile;
        String name;
        String localid;
        LessonInfo lessonInfo;

        List<LessonInfo> lessonList = new ArrayList<LessonInfo>();

        String selection = "select localid,last_time,expect_time,profile,name" +
                " from ts_class_task where type = ? order by last_time DESC";
        Cursor cursor = dbRecord.rawQuery(selection, new String[]{String.valueOf(taskType)});

        while (cursor.moveToNext()) {

            lessonInfo = new LessonInfo();
            localid = cursor.getString(cursor.getColumnIndex("localid"));

            lastTime = cursor.getString(cursor.getColumnIndex("last_time"));

            expectTime = cursor.getString(cursor.getColumnIndex("expect_time"));

            profile = cursor.getString(cursor.getColumnIndex("profile"));

            name = cursor.getString(cursor.getColumnIndex("name"));

            lessonInfo.setLastTime(lastTime);

            lessonInfo.setExpectTime(expectTime);

            lessonInfo.setProfile(profile);

            lessonInfo.setName(name);

            lessonInfo.setType(taskType);

            lessonInfo.setLocalid(localid);

            lessonList.add(lessonInfo);

        }
        cursor.close();
        return lessonList;
    }

    /**
     * Links a child task to its parent by server ids only. The local-id columns of the new link
     * row are left unset.
     */
    public void setTaskInfo(String fatherId, String taskId) {

        ContentValues values = new ContentValues();

        values.put("parent_task_id", fatherId);

        values.put("task_id", taskId);

        dbRecord.insert("ts_class_task_link", null, values);

    }


    /**
     * Returns units for one or more comma-separated versions and grades. versionId "1,2" with
     * gradeId "13" gives VersionId in (?,?) and GradeId in (?), bound to 1, 2 and 13. Version
     * arguments are added before grade arguments to match the placeholder order. Nothing is
     * preselected.
     */
    public List<UnitMessage> getUnit_HomeWork(String versionId, String gradeId) {
        List<UnitMessage> unitList = new ArrayList<UnitMessage>();
        String[] versions = splitIds(versionId);
        String[] grades = splitIds(gradeId);
        String selection =
                "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId "
                        + "where ts_bookunit_info.VersionId in ("
                        + placeholders(versions.length)
                        + ") AND ts_book.GradeId in (" + placeholders(grades.length) + ")";
        List<String> args = new ArrayList<String>();
        args.addAll(Arrays.asList(versions));
        args.addAll(Arrays.asList(grades));
        Cursor cursor = dbCZKKL.rawQuery(selection, args.toArray(new String[0]));

        while (cursor.moveToNext()) {
            UnitMessage unitMessage = new UnitMessage();
            String unit = cursor.getString(0);
            String unitName = getUnitName(unit);
            unitMessage.setUnitName(unitName);
            unitMessage.setUnitId(unit);
            unitMessage.setSelected(false);
            unitList.add(unitMessage);
        }
        cursor.close();
        return unitList;

    }


    /**
     * Returns grades of the given versions, one entry per ts_book row with no DISTINCT, so a grade
     * with several books appears several times. Names come from getGradeName and are null outside
     * 11–19.
     */
    public List<UnitMessage> getGrade_HomeWork(String versionId) {
        List<UnitMessage> gradeList = new ArrayList<UnitMessage>();
        String[] versions = splitIds(versionId);
        String selection = "select GradeId from ts_book where VersionId in ("
                + placeholders(versions.length) + ")";
        Cursor cursor = dbCZKKL.rawQuery(selection, versions);

        while (cursor.moveToNext()) {
            UnitMessage unitMessage = new UnitMessage();
            int gradeId = cursor.getInt(0);
            String gradeIdName = getGradeName(gradeId);
            unitMessage.setUnitName(gradeIdName);
            unitMessage.setUnitId(gradeId + "");
            unitMessage.setSelected(false);
            gradeList.add(unitMessage);
        }
        cursor.close();
        return gradeList;

    }


    /**
     * Returns a fixed list of seven textbook versions with ids 1 to 6 and 20, none selected.
     */
    public List<UnitMessage> getVersion_HomeWork() {
        List<UnitMessage> versionList = new ArrayList<UnitMessage>();
        UnitMessage versionMessage = new UnitMessage();
        versionMessage.setUnitName("人教");
        versionMessage.setUnitId("1");
        versionMessage.setSelected(false);
        versionList.add(versionMessage);

        UnitMessage versionMessage1 = new UnitMessage();
        versionMessage1.setUnitName("外研");
        versionMessage1.setUnitId("2");
        versionMessage1.setSelected(false);
        versionList.add(versionMessage1);

        UnitMessage versionMessage2 = new UnitMessage();
        versionMessage2.setUnitName("牛津");
        versionMessage2.setUnitId("3");
        versionMessage2.setSelected(false);
        versionList.add(versionMessage2);

        UnitMessage versionMessage3 = new UnitMessage();
        versionMessage3.setUnitName("仁爱");
        versionMessage3.setUnitId("4");
        versionMessage3.setSelected(false);
        versionList.add(versionMessage3);

        UnitMessage versionMessage4 = new UnitMessage();
        versionMessage4.setUnitName("上海牛津");
        versionMessage4.setUnitId("5");
        versionMessage4.setSelected(false);
        versionList.add(versionMessage4);

        UnitMessage versionMessage5 = new UnitMessage();
        versionMessage5.setUnitName("鲁教");
        versionMessage5.setUnitId("6");
        versionMessage5.setSelected(false);
        versionList.add(versionMessage5);

        UnitMessage versionMessage6 = new UnitMessage();
        versionMessage6.setUnitName("北师大");
        versionMessage6.setUnitId("20");
        versionMessage6.setSelected(false);
        versionList.add(versionMessage6);
        return versionList;
    }


    /**
     * Builds the class overview as a two-slot array: index 0 holds the ClassItem list and index 1
     * the summed stu_num, so classes of 30 and 25 students give 55. Each class also gets its grade
     * name and a homework count from gethwSum for the saved version and grade.
     */
    public Object[] getClassInfo() {
        Object[] ClassData = new Object[2];
        int Stu_Total_Num = 0;

        String versionId = mypref.Read_Data("versionId");

        String gradeId = mypref.Read_Data("gradeId");
        List<ClassItem> classList = new ArrayList<ClassItem>();

        String selection = "select id,name,stu_num,comment,term,grade_id from ts_online_class ";
        Cursor cursor = dbRecord.rawQuery(selection, null);

        while (cursor.moveToNext()) {
            ClassItem classItem = new ClassItem();
            String id = cursor.getString(cursor.getColumnIndex("id"));

            String name = cursor.getString(cursor.getColumnIndex("name"));

            class_number1 = cursor.getInt(cursor.getColumnIndex("stu_num"));

            Stu_Total_Num = Stu_Total_Num + class_number1;

            cursor.getString(cursor.getColumnIndex("comment"));

            String term = cursor.getString(cursor.getColumnIndex("term"));

            String grade_id1 = cursor.getString(cursor.getColumnIndex("grade_id"));
            // The real grade id of each class is turned into a display name from the content
            // database. The last matching row wins.
            String selection1 = "select GradeName from ts_grade_real where RealGradeId = ?";
            Cursor cursor1 = dbCZKKL.rawQuery(selection1, new String[]{String.valueOf(grade_id1)});
            while (cursor1.moveToNext()) {
                grade_id = cursor1.getString(cursor1.getColumnIndex("GradeName"));
            }
            cursor1.close();
            int hmNumberList = gethwSum(id, versionId, gradeId);

            hmNumList.add(hmNumberList + "");
            classItem.setServer_id(id);
            classItem.setClass_Name(name);
            classItem.setClass_Term("学年:" + term);
            classItem.setClass_Grade_id("年级:" + grade_id);
            classItem.setClass_Number(class_number1 + "");
            classItem.setHomework_Number(hmNumberList + "");
            classItem.setHomework("班级学情");
            classItem.setModify_Class("编辑");
            classItem.setDelete_Class("删除");
            classList.add(classItem);
        }
        ClassData[0] = classList;
        ClassData[1] = Stu_Total_Num;
        cursor.close();
        return ClassData;
    }

    /**
     * Counts homework for one class in two parts. sum1 is distinct homework sent to the class
     * itself (work_type 1). sum2 is distinct homework sent to the class's students (work_type 2 or
     * 3, where the receiver is a ts_class_user member with user_type 2). The result is the plain
     * sum, so a homework found by both parts counts twice.
     */
    private int gethwSum(String id, String versionId, String gradeId) {
        int sum1 = 0;
        int sum2 = 0;
        String[] grades = splitIds(gradeId);
        String[] versions = splitIds(versionId);
        String selection1 = "SELECT count(distinct ts_homework.id)"
                + " FROM ts_online_class, ts_homework_receiver,ts_homework"
                + " WHERE ts_online_class.id = ts_homework_receiver.receiver_id AND ts_homework_receiver.work_type = 1"
                + " AND ts_homework_receiver.work_id = ts_homework.id AND ts_online_class.id = ?"
                + " "
                + "and ts_homework.grade_id in ("
                + placeholders(grades.length)
                + ")"
                + " and ts_homework.version_id in ("
                + placeholders(versions.length)
                + ") order by ts_homework.start_time DESC";

        // Arguments go in the order class id, grades, versions, matching the placeholder order in
        // the query.
        List<String> args1 = new ArrayList<String>();
        args1.add(String.valueOf(id));
        args1.addAll(Arrays.asList(grades));
        args1.addAll(Arrays.asList(versions));

        Cursor cursor1 = dbRecord.rawQuery(selection1, args1.toArray(new String[0]));

        while (cursor1.moveToNext()) {
            sum1 = cursor1.getInt(0);
        }
        cursor1.close();

        String selection2 = "SELECT count(distinct ts_homework.id)"
                + "FROM ts_online_class, ts_homework_receiver,ts_homework,ts_class_user"
                + " WHERE ts_online_class.id = ts_class_user.class_id AND ts_homework_receiver.work_type in (2,3) AND ts_homework_receiver.work_id = ts_homework.id AND ts_online_class.id = ?"
                + " "
                + "and ts_homework.grade_id in ("
                + placeholders(grades.length)
                + ") and ts_homework.version_id = ?"
                + " and ts_class_user.user_id = ts_homework_receiver.receiver_id and ts_class_user.user_type = 2"
                + " order by ts_homework.start_time DESC";

        List<String> args2 = new ArrayList<String>();
        args2.add(String.valueOf(id));
        args2.addAll(Arrays.asList(grades));
        // This second query binds the whole versionId string as one value instead of splitting it.
        args2.add(String.valueOf(versionId));

        Cursor cursor2 = dbRecord.rawQuery(selection2, args2.toArray(new String[0]));

        while (cursor2.moveToNext()) {
            sum2 = cursor2.getInt(0);
        }
        cursor2.close();
        return sum1 + sum2;
    }

    /**
     * Splits a comma list and trims each part: " 1, 2" gives "1" and "2". null becomes the single
     * element "null" through String.valueOf.
     */
    private static String[] splitIds(String ids) {
        String[] parts = String.valueOf(ids).split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * Returns count question marks joined by commas: 3 gives "?,?,?" and 0 gives "".
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }

    /**
     * Reads five ts_config values into a TsConfig. A missing row or NULL content becomes "", and
     * when a key has several rows the last one wins. The app's own versionCode is read through
     * PackageManager; a lookup failure is only printed.
     */
    public TsConfig GetTsConfig() {
        TsConfig temp = new TsConfig();
        String ss;
        Cursor cursor = dbRecord.rawQuery("select content from ts_config where describe = 'update_time'",
                null);

        if (cursor.moveToFirst()) {
            do {

                ss = cursor.getString(cursor.getColumnIndex("content"));
                if (ss == null) {
                    ss = "";
                }
                temp.setUpdate_time(ss);

            } while (cursor.moveToNext());

        } else {
            temp.setUpdate_time("");
        }
        cursor.close();

        cursor = dbRecord.rawQuery("select content from ts_config where describe = 'start_update_time'",
                null);

        if (cursor.moveToFirst()) {
            do {

                ss = cursor.getString(cursor.getColumnIndex("content"));
                if (ss == null) {
                    ss = "";
                }
                temp.setStart_update_time(ss);

            } while (cursor.moveToNext());

        } else {
            temp.setStart_update_time("");
        }
        cursor.close();
        cursor = dbRecord.rawQuery("select content from ts_config where describe = 'config_update_time'",
                null);

        if (cursor.moveToFirst()) {
            do {

                ss = cursor.getString(cursor.getColumnIndex("content"));
                if (ss == null) {
                    ss = "";
                }

                temp.setConfig_update_time(ss);
            } while (cursor.moveToNext());

        } else {
            temp.setConfig_update_time("");
        }

        cursor.close();

        cursor = dbRecord.rawQuery(
                "select content from ts_config where describe = 'class_update_time'",
                null);

        if (cursor.moveToFirst()) {
            do {

                ss = cursor.getString(cursor.getColumnIndex("content"));
                if (ss == null) {
                    ss = "";
                }

                temp.setClass_update_time(ss);
            } while (cursor.moveToNext());

        } else {
            temp.setClass_update_time("");
        }

        cursor.close();

        cursor = dbRecord.rawQuery(
                "select content from ts_config where describe = 'DataVersion'",
                null);
        if (cursor.moveToFirst()) {
            do {
                ss = cursor.getString(cursor.getColumnIndex("content"));
                if (ss == null) {
                    ss = "";
                }
                temp.setDataVersion(ss);
            } while (cursor.moveToNext());
        } else {
            temp.setDataVersion("");
        }

        cursor.close();
        /**
         * 获取 packagemanager 的实例
         **/
        PackageManager packageManager = context.getPackageManager();
        /**
         * getPackageName()是当前应用的包名，0代表不附加额外信息
         **/
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        temp.setVersion(String.valueOf(packInfo.versionCode));

        return temp;
    }


    /**
     * Lists every class as a selectable item and restores the selection saved under the given key,
     * which holds comma-terminated positions. When the last saved position lies beyond the list,
     * the keys "bzzyClassPosition" and "classPosition" have their saved class name, id and
     * position reset to the first class. For other keys nothing is marked in that case.
     */
    public List<UnitMessage> getHWClassMessage(String classPosition) {
        List<UnitMessage> classList = new ArrayList<UnitMessage>();
        String selection = "select id,name from ts_online_class";
        Cursor cursor = dbRecord.rawQuery(selection, null);

        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            String name = cursor.getString(1);
            UnitMessage classMessage = new UnitMessage();
            classMessage.setUnitId(id);
            classMessage.setUnitName(name);
            classMessage.setSelected(false);
            classList.add(classMessage);
        }
        cursor.close();


        if (classList.size() != 0) {
            //按班级筛选
            String preClassPosition = mypref.Read_Data(classPosition);
            //获取上次选择的位置


            if (preClassPosition != null && !preClassPosition.equals("")) {
                //如果有班级被选择
                if (checkOut(preClassPosition, classList)) {

                    preClassPosition1 = preClassPosition.substring(0, preClassPosition.length() - 1);

                    if (classPosition.equals("bzzyClassPosition")) {
                        // The reset stores the first class's name followed by "、", its id followed
                        // by a comma, and the position "0,".
                        String spfClassName = classList.get(0).getUnitName() + "、";
                        String classId = classList.get(0).getUnitId() + ",";

                        mypref.Write_Data("bzzyClassName", spfClassName);
                        mypref.Write_Data("bzzyClassId", classId);
                        mypref.Write_Data("bzzyClassPosition", "0,");

                        String[] classPositions = preClassPosition1.split(",");

                        //处理班级选择个数
                        for (int i = 0; i < classPositions.length; i++) {
                            int bb = Integer.parseInt(classPositions[i]);
                            UnitMessage classMessage = classList.get(bb);
                            classMessage.setSelected(true);
                            classList.set(bb, classMessage);
                        }

                        return classList;

                    } else if (classPosition.equals("classPosition")) {


                        // This key stores the first class's name with no separator after it.
                        String spfClassName = classList.get(0).getUnitName();
                        String classId = classList.get(0).getUnitId() + ",";
                        mypref.Write_Data("className", spfClassName);
                        mypref.Write_Data("classNameId", classId);
                        mypref.Write_Data("classPosition", "0,");
                        String[] classPositions = preClassPosition1.split("");

                            /*
                            处理班级选择个数 ，个数数值转化**/
                        for (int i = 0; i < classPositions.length; i++) {
                            int bb = Integer.parseInt(classPositions[i]);
                            UnitMessage classMessage = classList.get(bb);
                            classMessage.setSelected(true);
                            classList.set(bb, classMessage);
                        }

                        return classList;
                    }

                } else {
                    // All saved positions are within the list: they are the selected classes.
                    for (String position : preClassPosition.substring(0, preClassPosition.length() - 1).split(",")) {
                        classList.get(Integer.parseInt(position)).setSelected(true);
                    }
                }
            }
        }


        return classList;
    }


    /**
     * Variant of getHWClassMessage. For "bzzyClassPosition", preferences are reset only when the
     * last saved position is out of range, and the saved positions are then marked. For
     * "classPosition", preferences are reset to the first class on every call. Any other key
     * leaves every class unselected.
     */
    public List<UnitMessage> getHWClassMessage1(String classPosition) {
        List<UnitMessage> classList = new ArrayList<UnitMessage>();
        String selection = "select id,name from ts_online_class";

        Cursor cursor = dbRecord.rawQuery(selection, null);

        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            String name = cursor.getString(1);

            UnitMessage classMessage = new UnitMessage();
            classMessage.setUnitId(id);
            classMessage.setUnitName(name);
            classMessage.setSelected(false);

            classList.add(classMessage);
        }
        cursor.close();


        if (classList.size() != 0) {
            //按班级筛选


            String preClassPosition = mypref.Read_Data(classPosition);
            //获取上次选择的位置


            if (preClassPosition != null && !preClassPosition.equals("")) {

                //如果有班级被选择


                String preClassPosition1 = preClassPosition.substring(0, preClassPosition.length() - 1);

                if (classPosition.equals("bzzyClassPosition")) {

                    if (checkOut(preClassPosition, classList)) {
                        String spfClassName = classList.get(0).getUnitName() + "、";
                        String classId = classList.get(0).getUnitId() + ",";

                        mypref.Write_Data("bzzyClassName", spfClassName);
                        mypref.Write_Data("bzzyClassId", classId);
                        mypref.Write_Data("bzzyClassPosition", "0,");
                    }

                    String[] classPositions = preClassPosition1.split(",");



                        /*
                        处理班级选择个数 ，个数数值转化**/
                    for (int i = 0; i < classPositions.length; i++) {
                        int bb = Integer.parseInt(classPositions[i]);
                        UnitMessage classMessage = classList.get(bb);
                        classMessage.setSelected(true);
                        classList.set(bb, classMessage);
                    }

                    return classList;

                } else if (classPosition.equals("classPosition")) {


                    String spfClassName = classList.get(0).getUnitName();
                    String classId = classList.get(0).getUnitId() + ",";
                    mypref.Write_Data("className", spfClassName);
                    mypref.Write_Data("classNameId", classId);
                    mypref.Write_Data("classPosition", "0,");


                    String[] classPositions = preClassPosition1.split("");

                            /*
                            处理班级选择个数 ，个数数值转化**/
                    for (int i = 0; i < classPositions.length; i++) {
                        int bb = Integer.parseInt(classPositions[i]);
                        UnitMessage classMessage = classList.get(bb);
                        classMessage.setSelected(true);
                        classList.set(bb, classMessage);
                    }

                    return classList;
                }
            }
        }


        return classList;
    }


    /***
     * 上次选择的最后一个班级位置是否已超出当前班级列表
     */
    private boolean checkOut(String classPosition, List<UnitMessage> classList) {
        // Only the last saved position is compared: "0,3," with three classes gives 3 ≥ 3 and
        // returns true. Earlier positions are not checked. The value must be non-empty and end
        // with a separator.
        boolean isOut;


        String[] classPositions = classPosition.substring(0, classPosition.length() - 1).split(",");
        int sum = classPositions.length;
        if (Integer.parseInt(classPositions[sum - 1]) >= classList.size()) {
            isOut = true;
        } else {
            isOut = false;
        }
        return isOut;
    }

	/**
	 * 班级课程分析
	 */
	public List<CourseMessage> getClassCourseInfo(String str_serverid) {
		// Builds six course rows for the unit saved under "unitId_class". Each row counts the
		// class's students into four level bands from their ts_book_rank row. A student with no
		// row counts in the lowest band, and levels outside 0–100 are not counted.
		CourseMessage course_item;
		List<CourseMessage> course_list = new ArrayList<CourseMessage>();
		List<String> str_id = new ArrayList<String>();
		Object[] strStudentid1 = getStuId(str_serverid);
		str_id = (List<String>) strStudentid1[1];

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

			// getCount is 0 when the student has no rank row for this course; that student is
			// counted in the lowest band.
			if(mCursor2.getCount() == 0){
				TLbl += 1;
			}
			while (mCursor2.moveToNext()) {
				int level = Integer.parseInt(mCursor2.getString(mCursor2
						.getColumnIndex("level")));

				// Bands are 0–30, 31–60, 61–90 and 91–100, so level 45 lands in the second. Only
				// this course counts level 0 in the first band; the others start their first band
				// at 1, so their level-0 rows are not counted.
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

		// Each band count is shown as a number followed by 人.
		course_item.setCourse_item_number1(String.valueOf(TLbl)
				+ "人");
		course_item.setCourse_item_number2(String.valueOf(TLb2)
				+ "人");
		course_item.setCourse_item_number3(String.valueOf(TLb3)
				+ "人");
		course_item.setCourse_item_number4(String.valueOf(TLb4)
				+ "人");

		course_list.add(course_item);

		// 背课文
		course_item = new CourseMessage();
		// The 背课文 row reads index_id 9 with the same band rules, except that level 0 is not
		// counted.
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
		// The 练单词 row reads index_id 10.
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
		// The 考语法 row reads index_id 13.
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
		// The 学口语 row reads index_id 7.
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
		// The 综合练 row reads index_id 11.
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
		// For each student of the class, counts the distinct current-unit knowledge points held at
		// level 70 or above, and fills in the entry only if the count falls in the band chosen by
		// typle: "1" under 20, "2" 20 to 40, "3" over 40, "4" up to 100. A student outside the
		// band still gets an entry, left without name, count or id.
		int conclustList = 0;
		StudentMessage course_item;
		int i = 0;
		int masterLevel = 70;

		List<StudentMessage> conclustItemList = new ArrayList<StudentMessage>();
		String strKnowledge = "";
		
		Object[]strVocabulary = getGrammarWordKnowledge();
		
    	// strKnowledge is the quoted id text from getGrammarWordKnowledge, pasted into IN(...)
    	// below.
    	if(strVocabulary[2]==null)
    		strKnowledge = "" ;
    	else 
    		strKnowledge = strVocabulary[2].toString() ;
    	
			List<String> strStudentid1 = new ArrayList<String>();
			strStudentid1 = (List<String>) getStuId(serverid)[1];
			for (i = 0; i < strStudentid1.size(); i++) {

				// A student with no ts_user row keeps the previous student's name.
				String selection2 = "select name from ts_user where "+"id = "
						+ strStudentid1.get(i);
				Cursor mCursor2 = dbRecord.rawQuery(selection2, null);
				while (mCursor2.moveToNext()) {
					name = mCursor2.getString(mCursor2.getColumnIndex("name"));
				}
				mCursor2.close();
				course_item = new StudentMessage();

				String selection = "SELECT distinct knowledge_id FROM "
						+ "ts_personal_knowledge_level WHERE knowledge_id IN("
						+ strKnowledge + ")" + " AND user_id = "
						+ strStudentid1.get(i) 
						+ " AND level >= "
						+ masterLevel;
				Cursor mCursor = dbRecord.rawQuery(selection, null);
				int nResultNum = mCursor.getCount();
				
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
				conclustItemList.add(course_item);
			}

		return conclustItemList;

	}
	
	/**
	 * 课程分析：每个学生在该课程中的等级和排名
	 */
	public List<CourseMemberMessage> getClassStudentTypeInfo(String str_serverid, String coursetype) {
		// For each student of the class, reports name, level and class rank for one course of the
		// saved unit. coursetype picks index_id as in getClassCourseInfo: 练听力 6, 背课文 9, 练单词 10,
		// 考语法 13, 学口语 7, 综合练 11. Level and rank are fields, so a student with no rank row shows
		// the previous student's values.
		List<CourseMemberMessage> course_list = new ArrayList<CourseMemberMessage>();
		List<String> str_id = new ArrayList<String>();
		CourseMemberMessage item;
		String selection2 = "";

		String gate = mypref.Read_Data("unitId_class");

		Object[] str_ClassInfo = getStuId(str_serverid);
		str_id = (List<String>) str_ClassInfo[1];

		
			for (int i = 0; i < str_id.size(); i++) {
				item = new CourseMemberMessage();
				String selection1 = "select name from ts_user where "+ "id = " + str_id.get(i);
				Cursor mCursor1 = dbRecord.rawQuery(selection1, null);
				while (mCursor1.moveToNext()) {
					name = mCursor1.getString(mCursor1.getColumnIndex("name"));
				}
				mCursor1.close();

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

				// With several rank rows for one student, the last row's level and rank are the
				// ones reported.
				while (mCursor2.moveToNext()) {
					level = mCursor2.getString(mCursor2.getColumnIndex("level"));
					rank_class = mCursor2.getString(mCursor2
							.getColumnIndex("rank_class"));
				}
				mCursor2.close();
				item.setMember_name(name);
				// A missing or zero rank is shown as "0".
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
		// Finds the class by name (the last match wins) and lists its students' names, tagging
		// each with the class name. A class with no students returns a single placeholder item
		// saying so.
		List<AddStudent> studentshow = new ArrayList<AddStudent>();
		List<String> str_id = new ArrayList<String>();

		String selection = "select id from ts_online_class where "+"name = ?";
		Cursor mCursor1 = dbRecord.rawQuery(selection, new String[] { str_name });
		while (mCursor1.moveToNext()) {
			serverid = mCursor1.getString(mCursor1.getColumnIndex("id"));
		}
		mCursor1.close();

		// user_type 2 selects the student members of the class.
		String selection1 = "select user_id from ts_class_user where "
				+ "class_id = " + serverid + " and user_type = 2";
		Cursor mCursor2 = dbRecord.rawQuery(selection1, null);
		int lv = mCursor2.getCount();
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
			item.setClass_tag(str_name);
			studentshow.add(item);
		}

		return studentshow;
	}

	/**
	 * 获取申请进班的学生信息
	 */
	public List<AddStudent> getAddClassPersonnelInfo(){
		// Lists pending join applications (status 1) with each student's name and the application
		// id. When there are none, a single placeholder item is returned instead.
		List<AddStudent> stuAddApplylist1 = new ArrayList<AddStudent>();
		List<String> user_id = new ArrayList<String>();
		String selection1 = "select user_id, id from ts_class_apply where status = 1";
		Cursor cursor1 = dbRecord.rawQuery(selection1, null);
		int lv = cursor1.getCount();
		if(lv == 0){
			AddStudent addStudent = new AddStudent();
			addStudent.setStuName("暂无学生申请");
			stuAddApplylist1.add(addStudent);
		}else {
			while (cursor1.moveToNext()) {
				AddStudent addStudent = new AddStudent();
				String user_id1 = cursor1.getString(cursor1.getColumnIndex("user_id"));
				addStudent.setts_class_apply_id(cursor1.getInt(cursor1.getColumnIndex("id")));
				String selection2 = "select name from ts_user where id = ?";
				Cursor cursor2 = dbRecord.rawQuery(selection2, new String[]{user_id1});
				// The name lookup is wrapped so that its cursor is closed even if reading fails. A
				// failed or missing lookup keeps the previous name.
				try {
					while (cursor2.moveToNext()) {
						name = cursor2.getString(cursor2.getColumnIndex("name"));
					}
				} catch (Exception e) {
				} finally {
					if (cursor2 != null && !cursor2.isClosed()) {
						cursor2.close();
					}
				}
				addStudent.setStuName(name);
				stuAddApplylist1.add(addStudent);
			}
			cursor1.close();
		}
		return stuAddApplylist1;
	}

	/**
	 * 获取申请离班的学生信息
	 */
	public List<AddStudent> getLeaveClassPersonnelInfo(){
		// Same as the join list but for leave applications, which have status 4.
		List<AddStudent> stuAddApplylist2 = new ArrayList<AddStudent>();
		List<String> user_id = new ArrayList<String>();
		String selection1 = "select user_id, id from ts_class_apply where status = 4";
		Cursor cursor1 = dbRecord.rawQuery(selection1, null);

		int lv = cursor1.getCount();
		if(lv == 0){
			AddStudent addStudent = new AddStudent();
			addStudent.setStuName("暂无学生申请");
			stuAddApplylist2.add(addStudent);
		}else {
			while (cursor1.moveToNext()) {
				AddStudent addStudent = new AddStudent();
				String user_id1 = cursor1.getString(cursor1.getColumnIndex("user_id"));
				addStudent.setts_class_apply_id(cursor1.getInt(cursor1.getColumnIndex("id")));
				String selection2 = "select name from ts_user where id = ?";
				Cursor cursor2 = dbRecord.rawQuery(selection2, new String[]{user_id1});
				try {
					while (cursor2.moveToNext()) {
						name = cursor2.getString(cursor2.getColumnIndex("name"));
					}
				} catch (Exception e) {
				} finally {
					if (cursor2 != null && !cursor2.isClosed()) {
						cursor2.close();
					}
				}
				addStudent.setStuName(name);
				stuAddApplylist2.add(addStudent);
			}
			cursor1.close();
		}
		return stuAddApplylist2;
	}

	/**
	 * 查询添加班级申请的班级名称
	 */
	public List<String> getAddClassApplyInfo(){
		// Returns the names of all classes in table order; ss records how many there were.
		List<String> classNameList = new ArrayList<String>();
		String selection1 = "select name from ts_online_class";
		Cursor cursor1 = dbRecord.rawQuery(selection1, null);
		ss = cursor1.getCount();
		while(cursor1.moveToNext()){
			name1 = cursor1.getString(cursor1.getColumnIndex("name"));
			classNameList.add(name1);
		}
		cursor1.close();
		return classNameList;
	}

	/**
	 * 根据班级id查找等级低于60的知识点记录数
	 */
	public int getKnowledgeNumber1(String serverid){
		// Counts this class's knowledge rows for the current unit's knowledge points with level
		// below 60. The three counters split levels into below 60, 60 to 79, and 80 or more, so
		// level 79 falls in the second and 80 in the third.
		String strKnowledge = "";

		Object[] ClassKnowledgeData = getGrammarWordKnowledge();
		if(ClassKnowledgeData[2] == null){
			strKnowledge = "";
		}else{
			strKnowledge = ClassKnowledgeData[2].toString();
		}

		String selection1 = "SELECT * FROM ts_class_knowledge_level WHERE class_id ="+serverid+" AND knowledge_id IN ("+strKnowledge+") AND level < 60";
		Cursor cursor1 = dbRecord.rawQuery(selection1, null);
		int iLevelNum1 = cursor1.getCount();
		cursor1.close();
		return iLevelNum1;
	}

	/**
	 * 根据班级id查找等级在60到79之间的知识点记录数
	 */
	public int getKnowledgeNumber2(String serverid){
		// BETWEEN is inclusive, so levels 60 and 79 are both counted here.
		String strKnowledge = "";

		Object[] ClassKnowledgeData = getGrammarWordKnowledge();
		if(ClassKnowledgeData[2] == null){
			strKnowledge = "";
		}else{
			strKnowledge = ClassKnowledgeData[2].toString();
		}

		String selection = "SELECT * FROM ts_class_knowledge_level WHERE class_id ="+serverid+" AND knowledge_id IN ("+strKnowledge+") AND level BETWEEN 60 AND 79";
		Cursor cursor = dbRecord.rawQuery(selection, null);
		int iLevelNum2 = cursor.getCount();
		cursor.close();
		return iLevelNum2;
	}

	/**
	 * 根据班级id查找等级不低于80的知识点记录数
	 */
	public int getKnowledgeNumber3(String serverid){
		// Counts level 80 and above, the top of the three bands.
		String strKnowledge = "";

		Object[] ClassKnowledgeData = getGrammarWordKnowledge();
		if(ClassKnowledgeData[2] == null){
			strKnowledge = "";
		}else{
			strKnowledge = ClassKnowledgeData[2].toString();
		}

		String selection = "SELECT * FROM ts_class_knowledge_level WHERE class_id ="+serverid+" AND knowledge_id IN ("+strKnowledge+") AND level >= 80";
		Cursor cursor = dbRecord.rawQuery(selection, null);
		int iLevelNum3 = cursor.getCount();
		cursor.close();
		return iLevelNum3;
	}

	/**
	 * 查找当前单元的语法和词汇知识点：[0]语法id列表，[1]词汇id列表，[2]用于IN查询的id串
	 */
	public Object[] getGrammarWordKnowledge(){
		// Reads the current unit's GrammarString and WordString from teaching_purpose, using the
		// unit saved under "unitId_class" and the version and grade statics. Only the last row
		// counts, because the lists are cleared for each row. The IN text is built by quoting the
		// joined strings and replacing each comma: grammar "a,b" with words "c" gives 'a ',' b ','
		// c'.
		String strKnowledge;
		Object[] ClassKnowledgeData = new Object[3];

		List<String> grammarlist = new ArrayList<String>();
		List<String> wordlist = new ArrayList<String>();
		String selection1 = "select GrammarString, WordString from teaching_purpose where VersionId = "+MyApplication.version+" and GradeId = "+MyApplication.grade+" and UnitId = ?";
		Cursor cursor1 = dbCZKKL.rawQuery(selection1, new String[]{String.valueOf(mypref.Read_Data("unitId_class"))});
		while(cursor1.moveToNext()){
			strGrammer = cursor1.getString(cursor1.getColumnIndex("GrammarString"));
			strWord = cursor1.getString(cursor1.getColumnIndex("WordString"));
			String[] grammarid = strGrammer.split(",");
			String[] wordid = strWord.split(",");
			grammarlist.clear();
			wordlist.clear();
			if(grammarid.length != 0){
				for(int i =0; i < grammarid.length; i++){
					String begin = grammarid[i].substring(0, 1);
					grammarlist.add(grammarid[i]);
				}
			}
			if(wordid.length != 0){
				for(int j =0; j < wordid.length; j++){
					String begin = wordid[j].substring(0, 1);
					wordlist.add(wordid[j]);
				}
			}
		}
		strKnowledge = "'"+strGrammer+","+strWord+"'";
		strKnowledge = strKnowledge.replaceAll(",", " ',' ");
		ClassKnowledgeData[0] = grammarlist;
		ClassKnowledgeData[1] = wordlist;
		ClassKnowledgeData[2] = strKnowledge;
		cursor1.close();
		return ClassKnowledgeData;
	}

	/**
	 * Builds the per-knowledge query for a class and band: "1" below 60, "2" 60 to 79, "3" 80 or
	 * more, "4" any level. Any other value returns "". The class id is parsed to int first, so a
	 * non-numeric id throws NumberFormatException.
	 */
	public String getstr(String classId, String levelNum, String knowledgeId){
		String str = "";
		int classid = Integer.parseInt(classId.toString());
		if(levelNum.equals("1")){
			str = "SELECT distinct practice_times, level FROM ts_class_knowledge_level WHERE knowledge_id ="+knowledgeId+" AND level < 60 AND class_id = "+classid+" AND knowledge_type in (1,2,3)";
		}else if(levelNum.equals("2")){
			str = "SELECT distinct practice_times, level FROM ts_class_knowledge_level WHERE knowledge_id ="+knowledgeId+" AND level BETWEEN 60 AND 79 AND class_id = "+classid+" AND knowledge_type in (1,2,3)";
		}else if(levelNum.equals("3")){
			str = "SELECT distinct practice_times, level FROM ts_class_knowledge_level WHERE knowledge_id ="+knowledgeId+" AND level >= 80 AND class_id = "+classid+" AND knowledge_type in (1,2,3)";
		}else if(levelNum.equals("4")){
			str = "SELECT distinct practice_times, level FROM ts_class_knowledge_level WHERE knowledge_id ="+knowledgeId+" AND class_id = "+classid+" AND knowledge_type in (1,2,3)";
		}
		return str;
	}

	/**
	 * 查找班级的各知识点等级
	 */
	public List<StudentSituationMessage> getClassKnowledgeLevel1(String classId, String levelNum){
		// Lists the class's practice count and level for each current-unit knowledge point in the
		// chosen band, named from the content database. Grammar ids are named from ts_gramma. Word
		// ids starting with "1" come from ts_word_basic, those starting with "2" from
		// ts_phrase_basic, and other word ids are skipped.
		List<StudentSituationMessage> stusituationList = new ArrayList<StudentSituationMessage>();
		List<String> list1 = new ArrayList<String>();
		List<String> list2 = new ArrayList<String>();
		int i1 = 0, j1 = 0;
		Object[] ClassKnowledgeData = getGrammarWordKnowledge();
		List<String> grammarlist = ClassKnowledgeData[0] == null ? null : (List<String>)ClassKnowledgeData[0];
		List<String> wordlist = ClassKnowledgeData[1] == null ? null : (List<String>)ClassKnowledgeData[1];
		// grammarlist and wordlist are not null here, because getGrammarWordKnowledge always
		// stores both lists.
		if(grammarlist.size() != 0){
			for(i1 = 0; i1 < grammarlist.size(); i1++){
				StudentSituationMessage studentSituationMessage = new StudentSituationMessage();
				String str4 = "select ItemName from ts_gramma where ts_gramma.ItemId = ?";
				Cursor cursor4 = dbCZKKL.rawQuery(str4, new String[]{grammarlist.get(i1)});
				while(cursor4.moveToNext()){
					String ItemName = cursor4.getString(cursor4.getColumnIndex("ItemName"));
					String str2 = getstr(classId, levelNum, grammarlist.get(i1));
					Cursor cursor2 = dbRecord.rawQuery(str2, null);
					if(cursor2.getCount() != 0) {
						while (cursor2.moveToNext()) {
							String practice_times = cursor2.getString(cursor2.getColumnIndex("practice_times"));
							String level = cursor2.getString(cursor2.getColumnIndex("level"));
							studentSituationMessage.setStudent_knowledge_list(ItemName);
							studentSituationMessage.setStudent_proficiency(level);
							studentSituationMessage.setStudent_practice_number(practice_times);
							stusituationList.add(studentSituationMessage);
						}
						cursor2.close();
					}
				}
				cursor4.close();
			}
		}
		if(wordlist.size() != 0){
			for(j1=0; j1 < wordlist.size(); j1++){
				StudentSituationMessage studentSituationMessage = new StudentSituationMessage();
				// The first character of a word-list id picks the table that holds its display
				// text.
				if("1".equals(wordlist.get(j1).substring(0, 1))){
					String str4 = "select WordText from ts_word_basic where WordId = ?";
					Cursor cursor4 = dbCZKKL.rawQuery(str4, new String[]{wordlist.get(j1)});
					while(cursor4.moveToNext()){
						String WordText = cursor4.getString(cursor4.getColumnIndex("WordText"));
						String str = getstr(classId, levelNum, wordlist.get(j1));
						Cursor cursor3 = dbRecord.rawQuery(str, null);
						if(cursor3.getCount() != 0){
							while(cursor3.moveToNext()){
								String practice_times = cursor3.getString(cursor3.getColumnIndex("practice_times"));
								String level = cursor3.getString(cursor3.getColumnIndex("level"));
								studentSituationMessage.setStudent_knowledge_list(WordText);
								studentSituationMessage.setStudent_proficiency(level);
								studentSituationMessage.setStudent_practice_number(practice_times);
								stusituationList.add(studentSituationMessage);
							}
							cursor3.close();
						}
					}
					cursor4.close();
				}else if("2".equals(wordlist.get(j1).substring(0, 1))){
					String str5 = "select PhraseText from ts_phrase_basic where PhraseId = ?";
					Cursor cursor5 = dbCZKKL.rawQuery(str5, new String[]{wordlist.get(j1)});
					while(cursor5.moveToNext()){
						String PhraseText = cursor5.getString(cursor5.getColumnIndex("PhraseText"));
						String str = getstr(classId, levelNum, wordlist.get(j1));
						Cursor cursor3 = dbRecord.rawQuery(str, null);
						if(cursor3.getCount() != 0){
							while(cursor3.moveToNext()){
								String practice_times = cursor3.getString(cursor3.getColumnIndex("practice_times"));
								String level = cursor3.getString(cursor3.getColumnIndex("level"));
								studentSituationMessage.setStudent_knowledge_list(PhraseText);
								studentSituationMessage.setStudent_proficiency(level);
								studentSituationMessage.setStudent_practice_number(practice_times);
								stusituationList.add(studentSituationMessage);
							}
							cursor3.close();
						}
					}
					cursor5.close();
				}
			}
		}
		return stusituationList;
	}

	/**
	 * 查找班级学生id和相对应的user_id
	 */
	public Object[] getStuId(String serverid){
		// Returns two parallel lists of one class's students (user_type 2): index 0 holds
		// membership row ids and index 1 user ids, in the same order. ss records the count.
		Object[] ClassData = new Object[2];
		List<String> taskIdListId = new ArrayList<String>();
		List<String> taskIdListUserId = new ArrayList<String>();
		String selection1 = "select id,user_id from ts_class_user where class_id = "+serverid+" and user_type = 2";
		Cursor cursor1 = dbRecord.rawQuery(selection1, null);
		ss = cursor1.getCount();
		while(cursor1.moveToNext()){
			String id = cursor1.getString(cursor1.getColumnIndex("id"));
			String user_id = cursor1.getString(cursor1.getColumnIndex("user_id"));
			taskIdListId.add(id);
			taskIdListUserId.add(user_id);
		}
		ClassData[0] = taskIdListId;
		ClassData[1] = taskIdListUserId;
		cursor1.close();
		return ClassData;
	}

	/**
	 * 按掌握的知识点数量（少于20、20到40、多于40）统计班级各区间的学生人数
	 */
	public Object[] getKnowledgeNumber4(String serverid){
		// Counts the class's students by how many distinct current-unit knowledge points each
		// holds at level 70 or above: under 20, 20 to 40, or over 40, so 25 points counts in the
		// middle band. The array is filled inside the loop, so with no students all three slots
		// stay null.
		String strKnowledge = "";
		List<String> max_test_times = new ArrayList<String>();
		List<String> min_test_times = new ArrayList<String>();
		int iMasterKnowledgeLevel = 70;
		Object[] ClassData = new Object[3];

		Object[] ClassKnowledgeData = getGrammarWordKnowledge();
		if(ClassKnowledgeData[2] == null){
			strKnowledge = "";
		}else{
			strKnowledge = ClassKnowledgeData[2].toString();
		}

			List<String> strStudentId1 = (List<String>)getStuId(serverid)[1];
			for(int i=0;i<strStudentId1.size();i++){
				String selection = "SELECT distinct knowledge_id FROM ts_personal_knowledge_level WHERE knowledge_id IN("+strKnowledge+") AND user_id = "+strStudentId1.get(i)+" AND level >= "+iMasterKnowledgeLevel;
				Cursor cursor = dbRecord.rawQuery(selection, null);
				int iResultNum = cursor.getCount();
				if(iResultNum < 20){
					iMasterLevel1 ++;
				}else if(iResultNum >= 20 && iResultNum <= 40){
					iMasterLevel2 ++;
				}else if(iResultNum > 40){
					iMasterLevel3 ++;
				}
				ClassData[0] = iMasterLevel1;
				ClassData[1] = iMasterLevel2;
				ClassData[2] = iMasterLevel3;
				cursor.close();
			}

		return ClassData;
	}

	/**
	 * 查找班级人数的总和
	 */
	public int getStuTotal(){
		// Counts membership rows with user_type 2 across all classes, so a student in two classes
		// is counted twice.
		String selection1 = "SELECT user_id FROM ts_class_user WHERE user_type = 2 ";
		Cursor cursor1 = dbRecord.rawQuery(selection1, null);
		int stu_num = cursor1.getCount();
		cursor1.close();
		return stu_num;
	}

	/**
	 * 获取各单元的娱乐信息
	 */
	public List<AmusementInfo> getTsExpandInfo1(String type){
		// Loads expand items of one Type for the saved version and grade, filling fields by type.
		// "1" fills titles, texts, words and hints. "5" fills title and CnText with "##" removed.
		// "2" fills title, voice and lyric text. "3" and "6" use the title as mark and the unit
		// label as name. Any other type returns an empty list.
		List<AmusementInfo> amuseList = new ArrayList<AmusementInfo>();
		mypref = new SharedPreferences(context);
		String versionId = mypref.Read_Data("versionId");
		String gradeId = mypref.Read_Data("gradeId");
		String selection = "SELECT ItemId,CnTitle,EnTitle,EnText,CnText,Voice,Words,HintText,Unit,Grade FROM ts_expand WHERE Version = "+versionId+" AND Grade = "+gradeId+" AND Type = "+type+"";
		Cursor cursor = dbCZKKL.rawQuery(selection, null);
		if(type.equals("1")){
			while(cursor.moveToNext()){
				String ItemId = cursor.getString(cursor.getColumnIndex("ItemId"));
				String CnTitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
				String EnTitle = cursor.getString(cursor.getColumnIndex("EnTitle"));
				String EnText = cursor.getString(cursor.getColumnIndex("EnText"));
				String CnText = cursor.getString(cursor.getColumnIndex("CnText"));
				String Words = cursor.getString(cursor.getColumnIndex("Words"));
				String HintText = cursor.getString(cursor.getColumnIndex("HintText"));
				String Unit = cursor.getString(cursor.getColumnIndex("Unit"));
				int Grade = cursor.getInt(cursor.getColumnIndex("Grade"));
				AmusementInfo amusementInfo = new AmusementInfo();
				amusementInfo.setItemId(ItemId);
				amusementInfo.setName(CnTitle);
				amusementInfo.setEnTitle(EnTitle);
				amusementInfo.setEnText(EnText);
				amusementInfo.setCnText(CnText);
				amusementInfo.setWords(Words);
				amusementInfo.setHintText(HintText);
				amusementInfo.setUnit(getUnitName(Unit));
				amusementInfo.setGrade(Grade);
				amusementInfo.setSelect(false);
				amuseList.add(amusementInfo);
			}
		}else if(type.equals("5")){
			while(cursor.moveToNext()){
				String ItemId = cursor.getString(cursor.getColumnIndex("ItemId"));
				String CnTitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
				String Unit = cursor.getString(cursor.getColumnIndex("Unit"));
				int Grade = cursor.getInt(cursor.getColumnIndex("Grade"));
				String CnText = cursor.getString(cursor.getColumnIndex("CnText"));
				AmusementInfo amusementInfo = new AmusementInfo();
				amusementInfo.setItemId(ItemId);
				amusementInfo.setName(CnTitle);
				amusementInfo.setUnit(getUnitName(Unit));
				amusementInfo.setGrade(Grade);
				amusementInfo.setCnText(CnText.replace("##", ""));
				amusementInfo.setSelect(false);
				amuseList.add(amusementInfo);
			}
		}else if(type.equals("2")){
			while(cursor.moveToNext()){
				String ItemId = cursor.getString(cursor.getColumnIndex("ItemId"));
				String EnTitle = cursor.getString(cursor.getColumnIndex("EnTitle"));
				String Voice = cursor.getString(cursor.getColumnIndex("Voice"));
				String EnText = cursor.getString(cursor.getColumnIndex("EnText"));
				String Unit = cursor.getString(cursor.getColumnIndex("Unit"));
				int Grade = cursor.getInt(cursor.getColumnIndex("Grade"));
				AmusementInfo amusementInfo = new AmusementInfo();
				amusementInfo.setItemId(ItemId);
				amusementInfo.setName(EnTitle);
				amusementInfo.setVoice(Voice);
				amusementInfo.setLrcText(EnText);
				amusementInfo.setUnit(getUnitName(Unit));
				amusementInfo.setGrade(Grade);
				amusementInfo.setSelect(false);
				amuseList.add(amusementInfo);
			}
		}else if(type.equals("3") || type.equals("6")){
			while(cursor.moveToNext()){
				String ItemId = cursor.getString(cursor.getColumnIndex("ItemId"));
				String CnTitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
				String Unit = cursor.getString(cursor.getColumnIndex("Unit"));
				int Grade = cursor.getInt(cursor.getColumnIndex("Grade"));
				AmusementInfo amusementInfo = new AmusementInfo();
				amusementInfo.setItemId(ItemId);
				amusementInfo.setMark(CnTitle);
				amusementInfo.setName(getUnitName(Unit));
				amusementInfo.setUnit(getUnitName(Unit));
				amusementInfo.setGrade(Grade);
				amusementInfo.setSelect(false);
				amuseList.add(amusementInfo);
			}
		}
		cursor.close();
		return amuseList;
	}

    /**
     * Groups expand items of one type by unit: one SYYInfo per distinct Unit, each holding that
     * unit's items with EnText trimmed and CnText prefixed with "—— ".
     */
    public List<SYYInfo> getSYYExpandInfo1(int type) {
        List<SYYInfo> listInfos = new ArrayList<SYYInfo>();
        mypref = new SharedPreferences(context);
        String versionId = mypref.Read_Data("versionId");
        String gradeId = mypref.Read_Data("gradeId");
        String selection1 = "select DISTINCT Unit from ts_expand WHERE Version = ? AND Grade = ? AND Type = "+type;
        Cursor cursor1 = dbCZKKL.rawQuery(selection1, new String[]{String.valueOf(versionId), String.valueOf(gradeId)});

        while (cursor1.moveToNext()) {
            SYYInfo syyInfo = new SYYInfo();

            String unit = cursor1.getString(cursor1.getColumnIndex("Unit"));
            String selection2 = "SELECT ItemId,EnText,CnText,Voice FROM ts_expand WHERE Version = ? AND Grade = ? and Unit = ? AND Type = " + type;
            Cursor cursor2 = dbCZKKL.rawQuery(selection2, new String[]{String.valueOf(versionId), String.valueOf(gradeId), String.valueOf(unit)});

            List<AmusementInfo> amlist = new ArrayList<AmusementInfo>();
            while (cursor2.moveToNext()) {
                AmusementInfo amusementInfo = new AmusementInfo();
                String itemId = cursor2.getString(cursor2.getColumnIndex("ItemId"));
                String voice = cursor2.getString(cursor2.getColumnIndex("Voice"));
                String entext = cursor2.getString(cursor2.getColumnIndex("EnText"));
                String ctext = cursor2.getString(cursor2.getColumnIndex("CnText"));

                amusementInfo.setItemId(itemId);
                amusementInfo.setVoice(voice);
                amusementInfo.setEnText(entext.trim());
                amusementInfo.setCnText("—— "+ ctext);
                amusementInfo.setSelect(false);
                amlist.add(amusementInfo);
            }
            cursor2.close();

            syyInfo.setUnit(unit);
            syyInfo.setUnitName(getUnitName(unit));
            syyInfo.setAmuseList(amlist);
            syyInfo.setSelect(false);


            listInfos.add(syyInfo);
        }
        cursor1.close();

        return listInfos;
    }


    /**
     * For type 0, lists the resource files of the given tests that are not yet on disk. Origin 3
     * is checked in the sentence folder and every other origin in the book folder; files already
     * present are skipped. Other types return an empty list.
     */
    public List<DFile> getResourcesList(List<String> list_ts, int type) {
        List<DFile> list_res = new ArrayList<>();
        DFile resFile;
        if (type==0) {
            for(int m=0;m<list_ts.size();m++){
                String item = "SELECT * FROM ts_test_resource WHERE test_id = ?";
                Cursor cursor = dbCZKKL.rawQuery(item, new String[]{String.valueOf(list_ts.get(m))});

                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    int origin = cursor.getInt(cursor.getColumnIndex("origin"));

                    resFile = new DFile();
                    if(origin==1)
                        resFile = checkBookDownloadFile(name);
                    else if(origin==2)
                        resFile = checkBookDownloadFile(name);
                    else if(origin==3)
                        resFile = checkSentenceDownloadFile(name);
                    else
                        resFile = checkBookDownloadFile(name);
                    if(resFile!=null)
                        list_res.add(resFile);
                }
                cursor.close();
            }
        }
        return list_res;
    }
    /**
     * Like getResourcesList, but each entry is a string containing an audio name. The test id is
     * the nine digits before "mp3", so "123456789.mp3" gives 123456789, and origin 2 is checked in
     * the word folder. With several matches the last one is used.
     */
    public List<DFile> getResourcesListKWTX(List<String> list_ts, int type) {
        List<DFile> list_res = new ArrayList<>();
        DFile resFile;
        if (type==0) {
            for(int m=0;m<list_ts.size();m++){
                // the test id is the 9-digit name of the .mp3 file
                String s = list_ts.get(m);
                String str = "";
                // The unescaped dot matches any single character, so "123456789_mp3" matches as
                // well.
                String regex = "\\d{9}.mp3";
                Pattern p = Pattern.compile(regex);
                Matcher matcher = p.matcher(s);
                while (matcher.find()) {
                    str = matcher.group(0);
                    str = str.substring(0, str.length() - 4);
                    Log.i("info", str);
                }
                String item = "SELECT * FROM ts_test_resource WHERE test_id =" +str;
                Cursor cursor = dbCZKKL.rawQuery(item, null);

                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    int origin = cursor.getInt(cursor.getColumnIndex("origin"));

                    resFile = new DFile();
                    if(origin==1)
                        resFile = checkBookDownloadFile(name);
                    else if(origin==2)
                        resFile = checkWordDownloadFile(name);
                    else if(origin==3)
                        resFile = checkSentenceDownloadFile(name);
                    else
                        resFile = checkBookDownloadFile(name);
                    if(resFile!=null)
                        list_res.add(resFile);
                }
                cursor.close();
            }
        }
        return list_res;
    }

    /**
     * 检查文件是否存在（字词）
     */
    public DFile checkWordDownloadFile(String file)
    {
        // Returns a download entry of type 0 when the file is missing under the word folder, or
        // null when it already exists. Images go to bmp/, audio to mp3/, and anything else
        // straight into book/. The checks look for the extension anywhere in the name.
        String sDir;
        DFile downloadFile = new DFile();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sDir =  Environment.getExternalStorageDirectory() + "/tingshou/";
        } else {
            sDir = "/data/data/com.brivetro.teacher/";
        }

        String sDirN = sDir+"book/";
        if(file.indexOf(".jpg")!=-1 || file.indexOf(".bmp")!=-1 || file.indexOf(".png")!=-1)
        {
            sDirN = sDirN+"bmp/";
        }
        else if(file.indexOf(".mp3")!=-1 || file.indexOf(".mwa")!=-1 || file.indexOf(".mav")!=-1)
        {
            sDirN = sDirN+"mp3/";
        }
        sDirN = sDirN+file;
        File f = new File(sDirN);
        if (!f.exists()) {
            downloadFile.setFile_name(file);
            downloadFile.setFile_type(0);
        }
        else{
            downloadFile = null;
        }
        return downloadFile;
    }

    /**
     * 检查文件是否存在（语句）
     */
    public DFile checkSentenceDownloadFile(String file)
    {
        // Same check in the Resource folder, with images under images/; missing files are typed 2.
        String sDir;
        DFile downloadFile = new DFile();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sDir =  Environment.getExternalStorageDirectory() + "/com.brivetro.teacher/Resource/";
        } else {
            sDir = "/data/data/com.brivetro.teacher/Resource/";
        }

        String sDirN = sDir;
        if(file.indexOf(".jpg")!=-1 || file.indexOf(".bmp")!=-1 || file.indexOf(".png")!=-1)
        {
            sDirN = sDirN+"images/";
        }
        else if(file.indexOf(".mp3")!=-1 || file.indexOf(".mwa")!=-1 || file.indexOf(".mav")!=-1)
        {
            sDirN = sDirN+"mp3/";
        }

        sDirN = sDirN+file;
        File f = new File(sDirN);
        if (!f.exists()) {
            downloadFile.setFile_name(file);
            downloadFile.setFile_type(2);
        }
        else{
            downloadFile = null;
        }
        return downloadFile;
    }


    /**
     * 检查文件是否存在（课文）
     */
    public DFile checkBookDownloadFile(String file)
    {
        // Same folders as the sentence check, but missing files are typed 0.
        String sDir;
        DFile downloadFile = new DFile();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sDir =  Environment.getExternalStorageDirectory() + "/com.brivetro.teacher/Resource/";
        } else {
            sDir = "/data/data/com.brivetro.teacher/Resource/";
        }

        String sDirN = sDir;
        if(file.indexOf(".jpg")!=-1 || file.indexOf(".bmp")!=-1 || file.indexOf(".png")!=-1)
        {
            sDirN = sDirN+"images/";
        }
        else if(file.indexOf(".mp3")!=-1 || file.indexOf(".mwa")!=-1 || file.indexOf(".mav")!=-1)
        {
            sDirN = sDirN+"mp3/";
        }

        sDirN = sDirN+file;
        File f = new File(sDirN);
        if (!f.exists()) {
            downloadFile.setFile_name(file);
            downloadFile.setFile_type(0);
        }
        else{
            downloadFile = null;
        }
        return downloadFile;
    }

    /**
     * 检查拓展资源文件是否存在
     */
    public List<DFile> checkExtendDownloadFileList(List<String> list_res){
        // Returns one entry of type 1 for each name missing from the expand folder, using the same
        // bmp/ and mp3/ split. Names already on disk are left out.
        String sDir;
        List<DFile> downloadFileList = new ArrayList<DFile>();
        downloadFileList.clear();



        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sDir =  Environment.getExternalStorageDirectory() + "/tingshou/";
        } else {
            sDir = "/data/data/com.brivetro.teacher/";
        }
        for (int i = 0; i < list_res.size(); i++)
        {
            String file = list_res.get(i);
            String sDirN = sDir+"expand/";
            if(file.indexOf(".jpg")!=-1 || file.indexOf(".bmp")!=-1 || file.indexOf(".png")!=-1)
            {
                sDirN = sDirN+"bmp/";
            }
            else if(file.indexOf(".mp3")!=-1 || file.indexOf(".mwa")!=-1 || file.indexOf(".mav")!=-1)
            {
                sDirN = sDirN+"mp3/";
            }

            sDirN = sDirN+file;
            File f = new File(sDirN);
            if (!f.exists()) {
                DFile downloadFile = new DFile();
                downloadFile.setFile_name(file);
                downloadFile.setFile_type(1);
                downloadFileList.add(downloadFile);
            }
        }
        return downloadFileList;



    }
    /**
     * Maps grade ids 11 to 19 to short labels; any other id returns null.
     */
    public String getGradeName(int gradeId) {
        String gradeName = null;
        switch (gradeId) {
            case 11:
                gradeName = "6A";
                break;
            case 12:
                gradeName = "6B";
                break;
            case 13:
                gradeName = "7A";
                break;
            case 14:
                gradeName = "7B";
                break;
            case 15:
                gradeName = "8A";
                break;
            case 16:
                gradeName = "8B";
                break;
            case 17:
                gradeName = "9A";
                break;
            case 18:
                gradeName = "9B";
                break;
            case 19:
                gradeName = "9全";
                break;

            default:
                break;
        }
        return gradeName;
    }

    /**
     * 初始化歌词信息
     * @param str
     * @return
     */
    public List<LrcInfo> initLrc(String str) {
        // Splits lyric text on "/" into lines shaped "text(start)(end)". "Hello(100)(900)" splits
        // on "(" into "Hello", "100)" and "900)", giving start 100, end 900 and text "Hello". A
        // "(" inside the text is lost when its pieces are rejoined: "Hi (x)(1)(2)" gives text "Hi
        // x)".
        List<LrcInfo> lrcList = new ArrayList<LrcInfo>();
        LrcInfo lrcInfo;
        String[] str_items,str_tem;

        str_items = str.split("/");

        for (int i = 0; i < str_items.length; i++) {
            lrcInfo = new LrcInfo();
            str_tem = str_items[i].split("\\(");
            lrcInfo.setLrcEndTime(Integer.parseInt(str_tem[str_tem.length - 1].substring(0, str_tem[str_tem.length - 1].length() - 1)));
            lrcInfo.setLrcStartTime(Integer.parseInt(str_tem[str_tem.length - 2].substring(0, str_tem[str_tem.length - 2].length() - 1)));
            String strTmp = str_tem[0];
            if (str_tem.length == 3)
                lrcInfo.setLrcStr(str_tem[0].substring(0, strTmp.length() - 1));
            else {
                for (int j = 1; j < str_tem.length - 2; j++) {
                    strTmp = strTmp + str_tem[j];
                }
            }
            // This second set overwrites the earlier one, so the stored text is always strTmp;
            // with three pieces that is the whole text before the first "(".
            lrcInfo.setLrcStr(strTmp.substring(0, strTmp.length()));
            lrcList.add(lrcInfo);
        }

        return lrcList;
    }

    /**
     * Loads expand items by ItemId for the saved version and grade, filling fields by itemType as
     * getTsExpandInfo1 does. Type "1" also strips "##" from Words and sets Cn true and DianDu
     * false. Any type other than 1, 2, 3, 5 and 6 builds voice, English and Chinese items named by
     * their Chinese text.
     */
    public List<AmusementInfo> getTsExpandInfo2(String itemType, List<String> arr) {
        List<AmusementInfo> list = new ArrayList<AmusementInfo>();
        mypref = new SharedPreferences(context);
        String versionId = mypref.Read_Data("versionId");
        String gradeId = mypref.Read_Data("gradeId");

        for (int i=0; i < arr.size(); i++) {
            String selection = "SELECT ItemId," +
                    "CnTitle," +
                    "EnTitle," +
                    "EnText," +
                    "CnText," +
                    "Voice," +
                    "Words," +
                    "HintText," +
                    "Unit," +
                    "Grade" +
                    " FROM ts_expand WHERE ItemId = ? and grade = ? and Version = ?";
            Cursor cursor = dbCZKKL.rawQuery(selection, new String[]{String.valueOf(arr.get(i)), String.valueOf(gradeId), String.valueOf(versionId)});

            if (itemType.equals("1")) {
                while (cursor.moveToNext()) {
                    String itemId = cursor.getString(cursor.getColumnIndex("ItemId"));
                    String cnTitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
                    String entitle = cursor.getString(cursor.getColumnIndex("EnTitle"));
                    String text = cursor.getString(cursor.getColumnIndex("EnText"));
                    String chinese = cursor.getString(cursor.getColumnIndex("CnText"));
                    String word = cursor.getString(cursor.getColumnIndex("Words"));
                    String hint = cursor.getString(cursor.getColumnIndex("HintText"));
                    String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                    int grade = cursor.getInt(cursor.getColumnIndex("Grade"));

                    AmusementInfo amusementInfo = new AmusementInfo();
                    amusementInfo.setItemId(itemId);
                    amusementInfo.setName(cnTitle);
                    amusementInfo.setEnTitle(entitle);
                    amusementInfo.setEnText(text);
                    amusementInfo.setCnText(chinese);
                    amusementInfo.setHintText(hint);
                    amusementInfo.setUnit(getUnitName(unit));
                    amusementInfo.setGrade(grade);
                    amusementInfo.setSelect(false);
                    amusementInfo.setCn(true);
                    amusementInfo.setDianDu(false);
                    word = word.replace("##", "");
                    amusementInfo.setWords(word);

                    list.add(amusementInfo);
                }
            } else if (itemType.equals("5")) {
                while (cursor.moveToNext()) {
                    String itemId = cursor.getString(cursor.getColumnIndex("ItemId"));
                    String cnTitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
                    String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                    int grade = cursor.getInt(cursor.getColumnIndex("Grade"));
                    String chinese = cursor.getString(cursor.getColumnIndex("CnText"));
                    AmusementInfo amusementInfo = new AmusementInfo();
                    amusementInfo.setItemId(itemId);
                    amusementInfo.setName(cnTitle);
                    amusementInfo.setUnit(getUnitName(unit));
                    amusementInfo.setGrade(grade);
                    chinese = chinese.replace("##", "");
                    amusementInfo.setCnText(chinese);
                    amusementInfo.setSelect(false);
                    list.add(amusementInfo);
                }
            } else {
                if (itemType.equals("2")) {
                    while (cursor.moveToNext()) {
                        String itemId = cursor.getString(cursor.getColumnIndex("ItemId"));
                        String entitle = cursor.getString(cursor.getColumnIndex("EnTitle"));
                        String voice = cursor.getString(cursor.getColumnIndex("Voice"));
                        String lrcText = cursor.getString(cursor.getColumnIndex("EnText"));
                        String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                        int grade = cursor.getInt(cursor.getColumnIndex("Grade"));

                        AmusementInfo amusementInfo = new AmusementInfo();
                        amusementInfo.setItemId(itemId);
                        amusementInfo.setName(entitle);
                        amusementInfo.setVoice(voice);
                        amusementInfo.setLrcText(lrcText);
                        amusementInfo.setUnit(getUnitName(unit));
                        amusementInfo.setGrade(grade);
                        amusementInfo.setSelect(false);
                        list.add(amusementInfo);
                    }
                } else if (itemType.equals("3") || itemType.equals("6")) {
                    while (cursor.moveToNext()) {
                        String itemId = cursor.getString(cursor.getColumnIndex("ItemId"));
                        String cntitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
                        String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                        int grade = cursor.getInt(cursor.getColumnIndex("Grade"));

                        AmusementInfo amusementInfo = new AmusementInfo();
                        amusementInfo.setItemId(itemId);
                        amusementInfo.setMark(cntitle);
                        amusementInfo.setName(getUnitName(unit));
                        amusementInfo.setUnit(getUnitName(unit));
                        amusementInfo.setGrade(grade);
                        amusementInfo.setSelect(false);

                        list.add(amusementInfo);
                    }

                } else {

                    while (cursor.moveToNext()) {
                        AmusementInfo amusementInfo = new AmusementInfo();
                        String itemId = cursor.getString(cursor.getColumnIndex("ItemId"));
                        String voice = cursor.getString(cursor.getColumnIndex("Voice"));
                        String entext = cursor.getString(cursor.getColumnIndex("EnText"));
                        String ctext = cursor.getString(cursor.getColumnIndex("CnText"));
                        String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                        int grade = cursor.getInt(cursor.getColumnIndex("Grade"));

                        amusementInfo.setItemId(itemId);
                        amusementInfo.setName(ctext);
                        amusementInfo.setVoice(voice);
                        amusementInfo.setEnText(entext);
                        amusementInfo.setCnText(ctext);
                        amusementInfo.setUnit(getUnitName(unit));
                        amusementInfo.setGrade(grade);
                        amusementInfo.setSelect(false);
                        list.add(amusementInfo);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Builds one SYYInfo per given unit id, in the given order, even when the unit has no items of
     * this type.
     */
    public List<SYYInfo> getSYYExpandInfo2(int type, List<String> arr) {
        List<SYYInfo> listInfos = new ArrayList<SYYInfo>();
        mypref = new SharedPreferences(context);
        String versionId = mypref.Read_Data("versionId");
        String gradeId = mypref.Read_Data("gradeId");
        for (int i=0;i<arr.size();i++) {
            SYYInfo syyInfo = new SYYInfo();

            String selection2 = "SELECT ItemId,EnText,CnText,Voice FROM ts_expand WHERE Version = ? AND Grade = ? and Unit = ? AND Type = " + type;
            Cursor cursor2 = dbCZKKL.rawQuery(selection2, new String[]{String.valueOf(versionId), String.valueOf(gradeId), String.valueOf(arr.get(i))});

            List<AmusementInfo> amlist = new ArrayList<AmusementInfo>();
            while (cursor2.moveToNext()) {
                AmusementInfo amusementInfo = new AmusementInfo();
                String itemId = cursor2.getString(cursor2.getColumnIndex("ItemId"));
                String voice = cursor2.getString(cursor2.getColumnIndex("Voice"));
                String entext = cursor2.getString(cursor2.getColumnIndex("EnText"));
                String ctext = cursor2.getString(cursor2.getColumnIndex("CnText"));

                amusementInfo.setItemId(itemId);
                amusementInfo.setVoice(voice);
                amusementInfo.setEnText(entext.trim());
                amusementInfo.setCnText("—— "+ ctext);
                amusementInfo.setSelect(false);
                amlist.add(amusementInfo);
            }
            cursor2.close();

            syyInfo.setUnit(arr.get(i));
            syyInfo.setUnitName(getUnitName(arr.get(i)));
            syyInfo.setAmuseList(amlist);
            syyInfo.setSelect(false);


            listInfos.add(syyInfo);
        }

        return listInfos;
    }

	/**
	 * 根据提供的学生ID获取知识点掌握情况
	 */
	public List<StudentSituationMessage> getStuKnowledgeInfo(String Studentid) {
		// Lists one student's practice count and level for each knowledge point of the current
		// unit: grammar with knowledge_type 3, words and phrases with knowledge_type 1 or 2.
		// Studentid is parsed to int, so a non-numeric id throws NumberFormatException.
		List<StudentSituationMessage> stusituationList = new ArrayList<StudentSituationMessage>();
		SharedPreferences userdata = new SharedPreferences(context);

		List<Long> gramlist = new ArrayList<Long>();
		List<String> wordlist = new ArrayList<String>();
		Object[] ClassKnowledgeData = getGrammarWordKnowledge();
		List<String> grammarlist = ClassKnowledgeData[0] == null ? null
				: (List<String>) ClassKnowledgeData[0];
		wordlist = ClassKnowledgeData[1] == null ? null
				: (List<String>) ClassKnowledgeData[1];

		if (grammarlist.size() != 0) {
			for (int i1 = 0; i1 < grammarlist.size(); i1++) {
				StudentSituationMessage studentSituationMessage = new StudentSituationMessage();
				String sqlGrammar = "select ItemName from ts_gramma where ts_gramma.ItemId = '"
						+ grammarlist.get(i1) + "'";
				Cursor cursorGrammar = dbCZKKL.rawQuery(sqlGrammar, null);
				while (cursorGrammar.moveToNext()) {
					String ItemName = cursorGrammar.getString(cursorGrammar
							.getColumnIndex("ItemName"));
					String sqlLevelGrammar = "SELECT distinct practice_times, level FROM ts_personal_knowledge_level WHERE knowledge_id = '"
							+ grammarlist.get(i1)
							+ "' AND user_id = "
							+ Integer.parseInt(Studentid)
							+ " AND knowledge_type = " + 3;
					Cursor cursorLevelGrammar = dbRecord.rawQuery(
							sqlLevelGrammar, null);
					if (!(cursorLevelGrammar.getCount() == 0)) {
						while (cursorLevelGrammar.moveToNext()) {
							String practice_times = cursorLevelGrammar
									.getString(cursorLevelGrammar
											.getColumnIndex("practice_times"));
							String level = cursorLevelGrammar.getString(cursorLevelGrammar
							.getColumnIndex("level"));
							studentSituationMessage
									.setStudent_knowledge_list(ItemName);
							studentSituationMessage.setStudent_proficiency(level);
							studentSituationMessage
									.setStudent_practice_number(practice_times);
							stusituationList.add(studentSituationMessage);
						}
						cursorLevelGrammar.close();
					}
				}
				cursorGrammar.close();
			}
		}

		if (wordlist.size() != 0) {
			for (int j1 = 0; j1 < wordlist.size(); j1++) {
				StudentSituationMessage studentSituationMessage = new StudentSituationMessage();
				if ("1".equals(wordlist.get(j1).substring(0, 1))) {
					String sqlWord = "select WordText from ts_word_basic where WordId = '"
							+ wordlist.get(j1) + "'";
					Cursor cursorWord = dbCZKKL.rawQuery(sqlWord, null);
					while (cursorWord.moveToNext()) {
						String WordText = cursorWord.getString(cursorWord
								.getColumnIndex("WordText"));
						String sqlLevelWord = "SELECT distinct practice_times, level FROM ts_personal_knowledge_level WHERE knowledge_id ="
								+ wordlist.get(j1)
								+ " AND user_id = "
								+ Integer.parseInt(Studentid)
								+ " AND knowledge_type in (1,2)";
						Cursor cursorLevelWord = dbRecord.rawQuery(
								sqlLevelWord, null);
						if (!(cursorLevelWord.getCount() == 0)) {
							while (cursorLevelWord.moveToNext()) {
								String practice_times = cursorLevelWord
										.getString(cursorLevelWord
												.getColumnIndex("practice_times"));
								String level = cursorLevelWord
										.getString(cursorLevelWord
												.getColumnIndex("level"));
								studentSituationMessage
										.setStudent_knowledge_list(WordText);
								studentSituationMessage
										.setStudent_proficiency(level);
								studentSituationMessage
										.setStudent_practice_number(practice_times);
								stusituationList.add(studentSituationMessage);
							}
							cursorLevelWord.close();
						}
					}
					cursorWord.close();
				} else if ("2".equals(wordlist.get(j1).substring(0, 1))) {
					String sqlPhrase = "select PhraseText from ts_phrase_basic where PhraseId = '"
							+ wordlist.get(j1) + "'";
					Cursor cursorPhrase = dbCZKKL.rawQuery(sqlPhrase, null);
					while (cursorPhrase.moveToNext()) {
						String PhraseText = cursorPhrase.getString(cursorPhrase
								.getColumnIndex("PhraseText"));
						String sqlLevelPhrase = "SELECT distinct practice_times, level FROM ts_personal_knowledge_level WHERE knowledge_id ="
								+ wordlist.get(j1)
								+ " AND user_id = "
								+ Integer.parseInt(Studentid)
								+ " AND knowledge_type in (1,2)";
						Cursor cursorLevelPhrase = dbRecord.rawQuery(
								sqlLevelPhrase, null);
						if (!(cursorLevelPhrase.getCount() == 0)) {
							while (cursorLevelPhrase.moveToNext()) {
								String practice_times = cursorLevelPhrase
										.getString(cursorLevelPhrase
												.getColumnIndex("practice_times"));
								String level = cursorLevelPhrase
										.getString(cursorLevelPhrase
												.getColumnIndex("level"));
								studentSituationMessage
										.setStudent_knowledge_list(PhraseText);
								studentSituationMessage
										.setStudent_proficiency(level);
								studentSituationMessage
										.setStudent_practice_number(practice_times);
								stusituationList.add(studentSituationMessage);
							}
							cursorLevelPhrase.close();
						}
					}
					cursorPhrase.close();
				}
			}
			return stusituationList;
		} else {
			return stusituationList;
		}
	}

	/**
	 * Supplies defaults only for null: "1" for versionId, "13" for gradeId, "0," for the
	 * unit-position keys, and "00000101" for the unit-id keys. An empty string is returned
	 * unchanged, and an unknown key gives "".
	 */
	private String Returnshare(String data, String type) {
		String result = "";
		if (data != null) {
			result = data;
		} else {
			if (type.equals("versionId")) {
				result = "1";
			} else if (type.equals("gradeId")) {
				result = "13";
			} else if (type.equals("unitPosition_grammar")) {
				result = "0,";
			} else if (type.equals("unitPosition_chjj")) {
				result = "0,";
			} else if (type.equals("unitPosition_kttx")) {
				result = "0,";
			} else if (type.equals("unitPosition_kwld")) {
				result = "0,";
			} else if (type.equals("unitPosition_kwjj")) {
				result = "0,";
			} else if (type.equals("bzzyUnitId")) {
				result = "00000101";
			} else if (type.equals("unitId")) {
				result = "00000101";
			}
		}

		return result;
	}

	/**
	 * Orders LessonInfo items by last_time descending as strings, so "2" sorts before "10" because
	 * it is greater as text. Both arguments must be LessonInfo with a non-null last time.
	 */
	public class sortClass implements Comparator<Object> {

		@Override
		public int compare(Object arg0, Object arg1) {
			LessonInfo a = (LessonInfo) arg0;
			LessonInfo b = (LessonInfo) arg1;
			return b.getLastTime().compareTo(a.getLastTime());
		}
	}

	/**
	 * Reads twelve ts_config values (update times, version, account flag, region ids and group)
	 * into a TsConfig. A key with no row leaves its setter uncalled, and when a key has several
	 * rows the last one wins. Each read closes its cursor in finally, and any other exception is
	 * swallowed, so a partial config is still returned.
	 */
	public TsConfig GetRecordTsConfig() {
		TsConfig tsconfig = new TsConfig();
		// Takes a fresh writable handle from the application and keeps it in dbRecord for later
		// calls.
		this.dbRecord = MyApplication.getInstance().getWritableDatabase();
		try {
			String sql = "select content FROM ts_config where describe = \"last_update_time\"";

			Cursor cursor = dbRecord.rawQuery(sql, null);

			Cursor cursor_start = null;
			Cursor cursor_config = null;
			Cursor cursor_class = null;
			Cursor cursor_version = null;
			Cursor cursor_resource = null;
			Cursor cursor_account = null;
			Cursor cursor_provinceId = null;
			Cursor cursor_cityId = null;
			Cursor cursor_zoneId = null;
			Cursor cursor_groupId = null;
			Cursor cursor_importantId = null;

			try {
				if (cursor.moveToFirst()) {
					do {
						tsconfig.setLast_update_time(cursor.getString(cursor
								.getColumnIndex("content")));
						System.out.println("--------last-------->"
								+ tsconfig.getLast_update_time());
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			String sql_start = "select content FROM ts_config where describe = \"start_update_time\"";

			cursor_start = dbRecord.rawQuery(sql_start, null);
			try {
				if (cursor_start.moveToFirst()) {
					do {
						tsconfig.setStart_update_time(cursor_start
								.getString(cursor_start
										.getColumnIndex("content")));
						System.out.println("---------start--------->"
								+ tsconfig.getStart_update_time());
					} while (cursor_start.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_start != null) {
					cursor_start.close();
				}
			}
			String sql_config = "select content FROM ts_config where describe = \"config_update_time\"";

			cursor_config = dbRecord.rawQuery(sql_config, null);
			try {
				if (cursor_config.moveToFirst()) {
					do {
						tsconfig.setConfig_update_time(cursor_config
								.getString(cursor_config
										.getColumnIndex("content")));
						System.out.println("---------config------->"
								+ tsconfig.getConfig_update_time());
					} while (cursor_config.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_config != null) {
					cursor_config.close();
				}
			}
			String sql_class = "select content FROM ts_config where describe = \"class_update_time\"";

			cursor_class = dbRecord.rawQuery(sql_class, null);
			try {
				if (cursor_class.moveToFirst()) {
					do {
						tsconfig.setClass_update_time(cursor_class
								.getString(cursor_class
										.getColumnIndex("content")));
						System.out.println("--------class---------->"
								+ tsconfig.getClass_update_time());
					} while (cursor_class.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_class != null) {
					cursor_class.close();
				}
			}
			String sql_version = "select content FROM ts_config where describe = \"version\"";

			cursor_version = dbRecord.rawQuery(sql_version, null);
			try {
				if (cursor_version.moveToFirst()) {
					do {
						tsconfig.setVersion(cursor_version
								.getString(cursor_version
										.getColumnIndex("content")));
						System.out.println("--------Version---------->"
								+ tsconfig.getVersion());
					} while (cursor_version.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_version != null) {
					cursor_version.close();
				}
			}
			String sql_resource = "select content FROM ts_config where describe = \"resource_update_time\"";

			cursor_resource = dbRecord.rawQuery(sql_resource, null);
			try {
				if (cursor_resource.moveToFirst()) {
					do {
						tsconfig.setResource_update_time(cursor_resource
								.getString(cursor_resource
										.getColumnIndex("content")));
						System.out.println("--------Resource_update_time---------->"
								+ tsconfig.getResource_update_time());
					} while (cursor_resource.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_resource != null) {
					cursor_resource.close();
				}
			}

			String sql_account = "select content FROM ts_config where describe = \"show_account\"";

			cursor_account = dbRecord.rawQuery(sql_account, null);
			try {
				if (cursor_account.moveToFirst()) {
					do {
						tsconfig.setShow_account(cursor_account
								.getString(cursor_account
										.getColumnIndex("content")));
						System.out.println("--------show_account---------->"
								+ tsconfig.getShow_account());
					} while (cursor_account.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_account != null) {
					cursor_account.close();
				}
			}

			String sql_provinceId = "select content FROM ts_config where describe = \"province_id\"";

			cursor_provinceId = dbRecord.rawQuery(sql_provinceId, null);
			try {
				if (cursor_provinceId.moveToFirst()) {
					do {
						tsconfig.setProvince_id(cursor_provinceId
								.getString(cursor_provinceId
										.getColumnIndex("content")));
						System.out
								.println("--------province_id---------->"
										+ tsconfig.getProvince_id());
					} while (cursor_provinceId.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_provinceId != null) {
					cursor_provinceId.close();
				}
			}

			String sql_cityId = "select content FROM ts_config where describe = \"city_id\"";

			cursor_cityId = dbRecord.rawQuery(sql_cityId, null);
			try {
				if (cursor_cityId.moveToFirst()) {
					do {
						tsconfig.setCity_id(cursor_cityId
								.getString(cursor_cityId
										.getColumnIndex("content")));
						System.out.println("--------city_id---------->"
								+ tsconfig.getCity_id());
					} while (cursor_cityId.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_cityId != null) {
					cursor_cityId.close();
				}
			}
			String sql_zoneId = "select content FROM ts_config where describe = \"zone_id\"";
			cursor_zoneId = dbRecord.rawQuery(sql_zoneId, null);
			try {
				if (cursor_zoneId.moveToFirst()) {
					do {
						tsconfig.setZone_id(cursor_zoneId
								.getString(cursor_zoneId
										.getColumnIndex("content")));
						System.out.println("--------zone_id---------->"
								+ tsconfig.getZone_id());
					} while (cursor_zoneId.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_zoneId != null) {
					cursor_zoneId.close();
				}
			}

			String sql_groupId = "select content FROM ts_config where describe = \"group\"";
			cursor_groupId = dbRecord.rawQuery(sql_groupId, null);
			try {
				if (cursor_groupId.moveToFirst()) {
					do {
						tsconfig.setGroup(cursor_groupId
								.getString(cursor_groupId
										.getColumnIndex("content")));
						System.out.println("--------group---------->"
								+ tsconfig.getGroup());
					} while (cursor_groupId.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_groupId != null) {
					cursor_groupId.close();
				}
			}
			String sql_importantId = "select content FROM ts_config where describe = \"important_update_time\"";
			cursor_importantId = dbRecord.rawQuery(sql_importantId, null);
			try {
				if (cursor_importantId.moveToFirst()) {
					do {
						tsconfig.setImportant_update_time(cursor_importantId
								.getString(cursor_importantId
										.getColumnIndex("content")));
						System.out.println("--------group---------->"
								+ tsconfig.getGroup());
					} while (cursor_importantId.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor_importantId != null) {
					cursor_importantId.close();
				}
			}

		} catch (Exception localException) {
		}

		return tsconfig;
	}

	/**
	 * Opens the edit screen for a saved task. Types 1 to 6 open KwldEditActivity,
	 * KwjjEditActivity, VocabularyEditActivity, KttxEditActivity, GrammaEditActivity and
	 * HomeworkTestEdit_3_Activity; other types do nothing. The extras differ: types 3 and 6 send
	 * no RecordName, and type 5 uses the key "localid" plus typeTag "b" instead of "LocalId" and
	 * inType.
	 */
	public void taskEdit(int taskType, String name, String localId, String text) {
		if (taskType == 1) {
			Intent intent = new Intent(context,
					KwldEditActivity.class);
			Log.i("info","task--kwld--data:"+text);
			intent.putExtra("text", text);
			intent.putExtra("inType", "edit");
			intent.putExtra("RecordName", name);
			intent.putExtra("LocalId", localId);
			context.startActivity(intent);
		} else if (taskType == 2) {
			Intent intent = new Intent(context,
					KwjjEditActivity.class);
			intent.putExtra("text", text);
			intent.putExtra("inType", "edit");
			intent.putExtra("RecordName", name);
			intent.putExtra("LocalId", localId);
			context.startActivity(intent);
		} else if (taskType == 3) {
			Intent intent = new Intent(context,
					VocabularyEditActivity.class);
			intent.putExtra("text", text);
			intent.putExtra("inType", "edit");
			intent.putExtra("LocalId", localId);
			context.startActivity(intent);
		} else if (taskType == 4) {
			Intent intent = new Intent(context,
					KttxEditActivity.class);
			intent.putExtra("text", text);
			intent.putExtra("inType", "edit");
			intent.putExtra("RecordName", name);
			intent.putExtra("LocalId", localId);
			Log.i("info","task--data:"+text);
			context.startActivity(intent);
		} else if (taskType == 5) {
			Intent intent = new Intent(context,
					GrammaEditActivity.class);
			intent.putExtra("text", text);
			intent.putExtra("localid", localId);
			intent.putExtra("RecordName", name);
			intent.putExtra("typeTag", "b");
			context.startActivity(intent);
		} else if (taskType == 6) {
			Intent intent = new Intent(context,
					HomeworkTestEdit_3_Activity.class);
			intent.putExtra("text", text);
			intent.putExtra("inType", "edit");
			intent.putExtra("LocalId", localId);
			context.startActivity(intent);
		}
	}


}
