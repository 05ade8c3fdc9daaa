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

/**
 * Each instance opens both databases when its fields are initialised, before the constructor body
 * runs.
 */
public class Menu {

	private MyApplication myApplication = MyApplication.getMyApplication();
	private SQLiteDatabase dbCZKKL = myApplication.openCZKKLDB();
	private SQLiteDatabase dbRecord = myApplication.openRecordDB();

	private String strWord;
	private String strGrammer;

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
	int iMasterLevel1 = 0;
	int iMasterLevel2 = 0;
	int iMasterLevel3 = 0;
	String user_id;
	String serverid;
	private List<String> hmNumList = new ArrayList<String>();
	private String hmNumberList1;

	private String hmNumberList2;

	private String preClassPosition1;

	private String[] unitPositions;

	private int hw_number1;
	private int class_number1;
	private String practice_times;

	private String name1;
	private String class_id;
	private String grade_id;
	private String rank;
	private String rank_class;
	private int ss;
	private Context context;
	private SharedPreferences mypref;
	private String name;
	private String GrName;

	public Menu(Context context) {
		this.context = context;
		mypref = new SharedPreferences(context);

	}

	/**
	 * Writes content to iniText.ini, replacing any earlier contents. Nothing is written when
	 * external storage is not mounted, and write errors are only logged.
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

				if (!path.exists()) {
					Log.d("TestFile", "Create the path:" + pathName);
					// mkdir creates only the last directory of the path, so its parent must
					// already exist.
					path.mkdir();
				}
				if (!file.exists()) {
					Log.d("TestFile", "Create the file:" + fileName);
					file.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(file);
				OutputStreamWriter osw = new OutputStreamWriter(fos);
				osw.write(content);
				osw.close();
			} catch (Exception e) {
				Log.e("TestFile", "Error on writeFilToSD.");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the grouped test list for a homework (type 0), a paper (type 1) or the exam papers
	 * (type 2). Groups that end up with no tests are dropped before returning. Other type values
	 * return an empty list.
	 */
	public List<HomeworkTestEdit2List1Message> getFirstList(int type, int id) {
		String typeid = "";
		List<HomeworkTestEdit2List1Message> list = new ArrayList<HomeworkTestEdit2List1Message>();
		List<HomeworkTestEdit2List2Message> list2 = new ArrayList<HomeworkTestEdit2List2Message>();
		String path;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = "/sdcard/tingshou/";
		} else {
			path = "/data/data/com.brivetro.teacher/";
		}
		// This path must match the one writeFileToSD builds, because the INI text is written there
		// and then read back from the same file.
		path = path + "iniText.ini";
		String sql;
		Cursor cursor1, cursor2;
		if (type == 0 || type == 1) {
			sql = "select iniText from ts_paper_structs where PaperStructId = 4";
			cursor1 = dbCZKKL.rawQuery(sql, null);
			// writeFileToSD truncates the file on each call, so if several rows match, only the
			// last row's text is left to parse.
			while (cursor1.moveToNext()) {
				writeFileToSD(cursor1.getString(cursor1
						.getColumnIndex("iniText")));
			}
			cursor1.close();
			IniFile inifile = new BasicIniFile();
			IniFileReader reader = new IniFileReader(inifile, new File(path));
			try {
				reader.read();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Section 0 is skipped; groups are built from section 1 onward.
			for (int i = 1; i < inifile.getNumberOfSections(); i++) {
				HomeworkTestEdit2List1Message list_temp = new HomeworkTestEdit2List1Message();
				String maintype = inifile.getSection(i).getItem("MainType")
						.getValue();
				String Typename = inifile.getSection(i).getItem("TreeName")
						.getValue();
				// typeid is a comma-joined list of two-character MainType prefixes already seen,
				// so only the first section with a given prefix becomes a group.
				if (typeid.indexOf(maintype.substring(0, 2)) == -1) {

					// For prefixes below 20 the group id is the prefix followed by "00", e.g.
					// MainType "1203" gives 1200. Other MainTypes keep their full value as the id.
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
						// Tests typed 3300 are counted under the 2900 group, since no group is
						// created with id 3300.
						if (type_temp == 3300) {
							type_temp = 2900;
						}
						if (list.get(i).getTypeId() == type_temp) {
							if (list.get(i).getTestList() == null) {
								list.get(i)
										.setTestList(
												new ArrayList<HomeworkTestEdit2List2Message>());
								HomeworkTestEdit2List2Message list2_temp = new HomeworkTestEdit2List2Message();
								list2_temp.setTestId(testid);
								// Test names number tests by their position within the group, so
								// the third test added to a group is named "第3题".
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
			// Type 2 uses fixed groups whose id is Application digit followed by PaperKind digit.
			// 3x, 4x and 5x hold the 模拟, 期中 and 期末 papers.
			sql = "select PaperId, PaperName, Application, PaperKind from ts_paper_info where TaskType > 2 and VersionId = "
					+ MyApplication.version + " and GradeId = "+ myApplication.getGrade()
					+ " and Application in (3,4,5)order by Application";
			cursor1 = dbCZKKL.rawQuery(sql, null);
			while (cursor1.moveToNext()) {
				// For example, Application 4 and PaperKind 1 give "41", which lands in the 期中听力试卷
				// group. A row whose pair matches no group is ignored.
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

		// Removes every group with no tests. The index restarts at 0 after each removal, so no
		// entry is skipped when the list shifts.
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
	 * Collects three kinds of entries. Type 0 is class homework for each selected unit and
	 * selected class. Type 1 is a unit self-test paper. Type 2 is a single 模拟综合卷 entry, which is
	 * always appended last. A null or empty clist skips only the type 0 entries.
	 */
	public List<HomeworkEditList> getHomeworkList(List<UnitMessage> ulist,
			List<ClassMessage> clist) {

		List<HomeworkEditList> List_Homework = new ArrayList<HomeworkEditList>();
		// These counters are not reset per unit, so self-test numbering keeps rising across all
		// selected units of the same paper kind.
		int bs = 1;
		int tl = 1;
		int ky = 1;
		int tk = 1;

		MyApplication.getMyApplication();
		String sql;
		Cursor cursor1;
		if (clist != null) {
			if (clist.size() > 0) {
				for (int i = 0; i < ulist.size(); i++) {
					if (ulist.get(i).isSelected()) {
						for (int j = 0; j < clist.size(); j++) {
							if (clist.get(j).getIsSelected()) {
								sql = "select th.id, title from ts_homework as th, ts_class_practice_record as tcpr where tcpr.practice_type = 1 and th.id = tcpr.practice_id and th.unit_ids like ?"
										+ " and th.grade_id = "
										+ MyApplication.grade
										+ " and tcpr.class_id = "
										+ clist.get(j).getClassId();
								// The unit match is a substring LIKE on unit_ids, so one unit id
								// that appears inside another also matches.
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
					// A PaperKind outside 0 to 3 leaves the name null and does not advance any
					// counter.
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

		// The id -1 marks this entry as the combined mock paper, which has no paper row of its
		// own.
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
	 * Looks up the item name for each given grammar id. An id with no row in ts_gramma adds
	 * nothing, and an id with several rows adds one entry per row.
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
	 * Lists the grammar items for every selected unit. The unit's GrammarString is split on commas
	 * and each id is looked up by name.
	 */
	public List<Grammar> getMenuGrammar() {

		MyApplication myApplication = MyApplication.getMyApplication();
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
					// A null or empty GrammarString adds no grammar items for that row.
					if (unitid2 != null && !unitid2.equals("")) {

						String[] grammarid = unitid2.split(",");

						// The list is reused for each teaching_purpose row, so it is cleared
						// before that row's ids are added.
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
								// The unit field receives the result of getUnitName for the unit
								// id, not the id itself.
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

		String sql;
		List<ClassMessage> classList = new ArrayList<ClassMessage>();

		sql = "select tcu.class_id, toc.name from ts_class_user as tcu,ts_online_class as toc where tcu.class_id = toc.id and tcu.user_id = " + MyApplication.getUserId_2();
		Cursor cursor = dbRecord.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			ClassMessage classMessage = new ClassMessage();

			classMessage.setClassName(cursor.getString(cursor.getColumnIndex("name")));
			classMessage.setClassId(cursor.getInt(cursor.getColumnIndex("class_id")));
			classMessage.setIsSelected(false);
			classList.add(classMessage);
		}
		cursor.close();

		// The first class is preselected so that homework editing starts with one class chosen.
		// When the user has no classes, the list is returned empty.
		if (classList != null && classList.size() != 0) {
			classList.get(0).setIsSelected(true);
		}

		return classList;
	}


}
