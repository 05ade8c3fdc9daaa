/*
 * Runs the teacher side's SQLite reads and writes through two handles taken from the MyApplication
 * singleton. DB_record, the writable handle, serves homework, class practice records and the
 * ts_class_task table. DB_czkkl, the readable handle, serves papers, tests and knowledge links.
 * Each public method fetches its handle again, builds SQL with ? placeholders and binds string
 * arguments in the same order the placeholders appear. It then copies each cursor row into a map
 * keyed by column name and closes the cursor. Version and grade come from SharedPreferences
 * through Returnshare, which supplies defaults; province and city are read raw.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教师端封装查询数据库类
 * 
 */
public class SqlSelectAssist {

	private Context context;// 上下文
	/**
	 * Reassigned at the start of each paper/test query method, so nothing depends on a value left
	 * by an earlier call.
	 */
	private SQLiteDatabase DB_czkkl; // 词句大全
	/**
	 * Reassigned at the start of each homework, practice-record and class-task method before use.
	 */
	private SQLiteDatabase DB_record; // 班级作业
	/**
	 * Source of versionId, gradeId, provinceId and cityId for the queries; it is only read here.
	 */
	private SharedPreferences mypref;
	private MyApplication myapplication;

	/**
	 * Both mypref and myapplication are set here, and every public method uses them, so this
	 * constructor must complete before any query runs.
	 */
	public SqlSelectAssist(Context context) {
		this.context = context;
		mypref = new SharedPreferences(context); // 保存变量调用
		myapplication = MyApplication.getInstance();
	}

	public List<Map<String, Object>> CapacityHomework(List<String> unitlist,
			List<String> classlist) {
		// Stays empty, and is returned empty, when the join finds no matching row.
		List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
		// All three joined tables (ts_homework, ts_class_practice_record, ts_online_class) are
		// read through this writable handle.
		DB_record = myapplication.getWritableDatabase(); // 数据库对象初始化

		// A null preference falls back to the Returnshare default, for example gradeId becomes
		// "13", so the query never binds a missing version or grade.
		String versionId = Returnshare(mypref.Read_Data("versionId"),
				"versionId");
		String gradeId = Returnshare(mypref.Read_Data("gradeId"), "gradeId");

		// @1 查询作业-TS_HOMWORK,@2 统计作业情况-TS_CLASS_PRACTICE_RECORD,@3
		// 班级信息-TS_ONLINE_CLASS
		String sql = "SELECT a.id,a.title,a.score,a.unit_ids,b.start_time,b.average_score "
				+ ",b.class_id,b.excellent_num,b.pass_num,b.highest_score,b.lowest_score,b.submit_num,c.stu_num FROM ts_homework as a "
				+ ",ts_class_practice_record as b ,ts_online_class c"
				+ " where b.practice_type = 1 AND b.practice_id = a.id and a.grade_id = ?"
				+ " and a.version_id = ?"
				+ " and a.practice_type != 10 and  b.class_id = c.id  and c.id in "
				+ sql_listToString(classlist)
				+ " and  a.unit_ids in "
				+ class_listToString(unitlist) + " ORDER BY a.id DESC";
		// Bind order must match the SQL text exactly: grade_id, then version_id, then one value
		// per class id, then two values per unit. Moving any of these add calls would shift every
		// later binding.
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(gradeId));
		args.add(String.valueOf(versionId));
		// Pairs with sql_listToString(classlist): one ? and one argument per class id. An empty
		// classlist yields "in ()", which SQLite evaluates as false, so no rows come back.
		sql_listArgs(classlist, args);
		// Pairs with class_listToString(unitlist). For unitlist ["5"], the SQL reads "a.unit_ids
		// in (?,?,'')" bound to "5" and "5,", so a unit_ids value of "5" or "5," matches.
		class_listArgs(unitlist, args);
		Cursor c = DB_record.rawQuery(sql, args.toArray(new String[args.size()]));
		// moveToFirst returns false on an empty result, which skips the loop and leaves listmap
		// empty.
		if (c != null && c.moveToFirst()) {
			do {
				Map<String, Object> map = new HashMap<String, Object>();
				// Every column, scores and counts included, is read with getString, so callers
				// receive text and must parse numbers themselves.
				String id = c.getString(c.getColumnIndex("id"));
				map.put("id", id);
				map.put("title", c.getString(c.getColumnIndex("title")));
				map.put("score", c.getString(c.getColumnIndex("score")));
				map.put("unit_ids", c.getString(c.getColumnIndex("unit_ids")));
				map.put("start_time",
						c.getString(c.getColumnIndex("start_time")));
				map.put("average_score",
						c.getString(c.getColumnIndex("average_score")));
				map.put("class_id", c.getString(c.getColumnIndex("class_id")));
				map.put("excellent_num",
						c.getString(c.getColumnIndex("excellent_num")));
				map.put("pass_num", c.getString(c.getColumnIndex("pass_num")));
				// stu_num is the only value taken from ts_online_class; it sits beside submit_num
				// so a caller can compare submissions with class size.
				map.put("stu_num", c.getString(c.getColumnIndex("stu_num")));
				map.put("submit_num",
						c.getString(c.getColumnIndex("submit_num")));
				map.put("lowest_score",
						c.getString(c.getColumnIndex("lowest_score")));
				map.put("highest_score",
						c.getString(c.getColumnIndex("highest_score")));

				listmap.add(map);
			} while (c.moveToNext());
		}
		c.close();
		return listmap;
	}

	/**
	 * 查询当前册单元所有的考试试卷：根据单元
	 */
	public List<Map<String, Object>> UnitTest(List<String> unitlist) {
		// Unlike CapacityHomework, each unit here gets a single placeholder, so Unit must equal a
		// list item exactly. An empty unitlist gives "in ()" and no papers.
		List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
		DB_czkkl = myapplication.getReadableDatabase(); // 词句大全数据库对象初始化

		// 数据初始化
		String versionId = Returnshare(mypref.Read_Data("versionId"),
				"versionId");
		String gradeId = Returnshare(mypref.Read_Data("gradeId"), "gradeId");

		String sql = "SELECT PaperId, PaperName, PaperKind, PaperType, Unit "
				+ "FROM ts_paper_info WHERE VersionId = ?"
				+ " AND GradeId = ? AND Unit in "
				+ sql_listToString(unitlist)
				+ " AND TaskType > 2 AND Application = 2 ORDER BY PaperKind";
		List<String> args = new ArrayList<String>();
		// versionId is bound before gradeId here because VersionId comes first in this SQL, the
		// reverse of CapacityHomework.
		args.add(String.valueOf(versionId));
		args.add(String.valueOf(gradeId));
		sql_listArgs(unitlist, args);
		Cursor c = DB_czkkl.rawQuery(sql, args.toArray(new String[args.size()]));
		if (c != null && c.moveToFirst()) {
			do {
				Map<String, Object> map = new HashMap<String, Object>();
				// Rows arrive grouped by PaperKind because of the ORDER BY; the map keys keep the
				// table's own column-name casing.
				String id = c.getString(c.getColumnIndex("PaperId"));
				map.put("PaperId", id);
				map.put("PaperName", c.getString(c.getColumnIndex("PaperName")));
				map.put("PaperKind", c.getString(c.getColumnIndex("PaperKind")));
				map.put("PaperType", c.getString(c.getColumnIndex("PaperType")));
				map.put("Unit", c.getString(c.getColumnIndex("Unit")));
				listmap.add(map);

			} while (c.moveToNext());
		}
		c.close();
		return listmap;
	}

	/**
	 * 获取当前用户当前版本【说话】同步试卷
	 */
	public List<Map<String, Object>> Speak_Synchronization() {
		List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
		DB_czkkl = myapplication.getReadableDatabase(); // 词句大全数据库对象初始化
		// 数据初始化
		String versionId = Returnshare(mypref.Read_Data("versionId"),
				"versionId");
		// provinceId and cityId bypass Returnshare, so a missing preference stays null.
		// String.valueOf then binds the text "null", which matches only a stored value of "null".
		String provinceId = mypref.Read_Data("provinceId");
		String cityId = mypref.Read_Data("cityId");

		// 查询
		String sql = "select pi.PaperId,pi.PaperName from ts_paper_info as pi "
				+ "LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId "
				+ "where pi.Tasktype>2 and pi.gradeId < 20 and PaperKind>0 and pc.CityId=?"
				+ " and pc.ProvinceId= ?"
				+ " and ( pi.Application=1 OR (pi.VersionId=?"
				+ " and pi.Application>2 )) group by pi.PaperId";
		// Bind order is city, province, version, matching the placeholder order in the WHERE
		// clause.
		Cursor c = DB_czkkl.rawQuery(sql, new String[] {
				String.valueOf(cityId), String.valueOf(provinceId),
				String.valueOf(versionId) });
		if (c != null && c.moveToFirst()) {
			do {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("PaperId", c.getString(c.getColumnIndex("PaperId")));
				map.put("PaperName", c.getString(c.getColumnIndex("PaperName")));
				listmap.add(map);
			} while (c.moveToNext());
		}
		c.close();
		return listmap;
	}

	/**
	 * 获取当前用户当前版本【说话】拓展试卷
	 */
	public List<Map<String, Object>> Speak_Extend() {
		// Result is the papers linked to other cities of the user's province, minus those linked
		// to the user's city, followed by (UNION) the papers linked to other provinces, minus
		// those linked to the user's city. Column names come from the first SELECT's aliases fpi
		// and fpn.
		List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
		// Uses the same fixed filters as Speak_Synchronization (Tasktype>2, gradeId<20,
		// PaperKind>0); only the city and province conditions differ across the four SELECTs.
		DB_czkkl = myapplication.getReadableDatabase(); // 词句大全数据库对象初始化
		// 数据初始化
		String versionId = Returnshare(mypref.Read_Data("versionId"),
				"versionId");
		String provinceId = mypref.Read_Data("provinceId");
		String cityId = mypref.Read_Data("cityId");

		// 查询
		String sql = "select distinct pi.PaperId as fpi,pi.PaperName as fpn from ts_paper_info as pi,ts_paper_cities as pc "
				+ "where pi.PaperId=pc.PaperId and pi.Tasktype>2 and pi.gradeId < 20 and PaperKind>0 and pc.CityId<>?"
				+ " and pc.ProvinceId= ?"
				+ " and ( pi.Application=1 OR (pi.VersionId=?"
				+ " and pi.Application>2)) "
				+ "Except select distinct pi.PaperId,pi.PaperName from ts_paper_info as pi LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId "
				+ "where pi.Tasktype>2 and pi.gradeId < 20 and PaperKind>0 and pc.CityId= ?"
				+ " and pc.ProvinceId=?"
				+ " and ( pi.Application=1 OR (pi.VersionId=?"
				+ " and pi.Application>2 )) "
				+ "union select distinct PaperId,PaperName from (select distinct pi.PaperId,pi.PaperName from ts_paper_info as pi,ts_paper_cities as pc "
				+ "where pi.PaperId=pc.PaperId and pi.Tasktype>2 and pi.gradeId < 20 and PaperKind>0 and pc.CityId<>?"
				+ " and pc.ProvinceId<>?"
				+ " and ( pi.Application=1 OR (pi.VersionId=?"
				+ " and pi.Application>2))"
				+ "group by pi.PaperId Except select distinct pi.PaperId,pi.PaperName from ts_paper_info as pi LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId "
				+ "where pi.Tasktype>2 and pi.gradeId < 20 and PaperKind>0 and pc.CityId=?"
				+ " and pc.ProvinceId=? and ( pi.Application=1 OR (pi.VersionId=?"
				+ " and pi.Application>2 )))";
		// The twelve bindings below repeat this city, province, version triple four times, once
		// per SELECT, in the order the placeholders appear. Adding a placeholder to any one SELECT
		// means inserting its value at the matching position.
		String city = String.valueOf(cityId);
		String province = String.valueOf(provinceId);
		String version = String.valueOf(versionId);
		Cursor c = DB_czkkl.rawQuery(sql, new String[] { city, province,
				version, city, province, version, city, province, version,
				city, province, version });
		// Because EXCEPT and UNION remove duplicate rows, each paper id and name pair appears
		// once, even if the paper is linked to many cities.
		if (c != null && c.moveToFirst()) {
			do {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("PaperId", c.getString(c.getColumnIndex("fpi")));
				map.put("PaperName", c.getString(c.getColumnIndex("fpn")));
				listmap.add(map);
			} while (c.moveToNext());
		}
		c.close();
		return listmap;
	}

	/**
	 * 获取当前用户当前版本【书写】同步试卷
	 */
	public List<Map<String, Object>> Written_Synchronization() {
		// Same query shape as Speak_Synchronization, but PaperKind=0 selects the other group of
		// papers, and Application is returned as well.
		List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
		DB_czkkl = myapplication.getReadableDatabase(); // 词句大全数据库对象初始化

		// 数据初始化
		String versionId = Returnshare(mypref.Read_Data("versionId"),
				"versionId");
		String provinceId = mypref.Read_Data("provinceId");
		String cityId = mypref.Read_Data("cityId");

		// 查询
		String sql = "select pi.PaperId,pi.PaperName,pi.Application from ts_paper_info as pi "
				+ "LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId "
				+ "where pi.Tasktype>2 and PaperKind=0 and pi.gradeId < 20 and pc.CityId=?"
				+ " and pc.ProvinceId= ?"
				+ " and ( pi.Application=1 OR (pi.VersionId=?"
				+ " and pi.Application>2 )) group by pi.PaperId";
		// Null province or city preferences bind as the text "null", as in Speak_Synchronization.
		Cursor c = DB_czkkl.rawQuery(sql, new String[] {
				String.valueOf(cityId), String.valueOf(provinceId),
				String.valueOf(versionId) });
		if (c != null && c.moveToFirst()) {
			do {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("PaperId", c.getString(c.getColumnIndex("PaperId")));
				map.put("PaperName", c.getString(c.getColumnIndex("PaperName")));
				map.put("Application",
						c.getString(c.getColumnIndex("Application")));
				listmap.add(map);
			} while (c.moveToNext());
		}
		c.close();
		return listmap;
	}

	/**
	 * 获取当前用户当前版本【书写】拓展试卷
	 */
	public List<Map<String, Object>> Written_Extend() {
		// Mirrors Speak_Extend with PaperKind=0 and a third column, Application, aliased fpd.
		// Every SELECT in the compound keeps three columns so EXCEPT and UNION stay valid.
		List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
		DB_czkkl = myapplication.getReadableDatabase(); // 词句大全数据库对象初始化
		// 数据初始化
		String versionId = Returnshare(mypref.Read_Data("versionId"),
				"versionId");
		String provinceId = mypref.Read_Data("provinceId");
		String cityId = mypref.Read_Data("cityId");

		// 查询
		String sql = "select distinct pi.PaperId as fpi,pi.PaperName as fpn,pi.Application as fpd from ts_paper_info as pi,ts_paper_cities as pc "
				+ "where pi.PaperId=pc.PaperId and pi.Tasktype>2 and PaperKind=0 and pc.CityId<>?"
				+ " and pc.ProvinceId= ?"
				+ " and pi.gradeId < 20 "
				+ "and ( pi.Application=1 OR (pi.VersionId=?"
				+ " and pi.Application>2)) "
				+ "Except select distinct pi.PaperId,pi.PaperName,pi.Application from ts_paper_info as pi LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId "
				+ "where pi.Tasktype>2 and pi.gradeId < 20 and PaperKind=0 and pc.CityId= ?"
				+ " and pc.ProvinceId=? and ( pi.Application=1 OR (pi.VersionId=?"
				+ " and pi.Application>2 )) " + "union select distinct PaperId,PaperName,Application from "
				+ "(select distinct pi.PaperId,pi.PaperName,pi.Application from ts_paper_info as pi,ts_paper_cities as pc "
				+ "where pi.PaperId=pc.PaperId and pi.Tasktype>2 and pi.gradeId < 20 and PaperKind=0 and pc.CityId<>?"
				+ " and pc.ProvinceId<>?"
				+ " and ( pi.Application=1 OR (pi.VersionId=?"
				+ " and pi.Application>2))"
				+ "group by pi.PaperId Except select distinct pi.PaperId,pi.PaperName,pi.Application from ts_paper_info as pi LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId "
				+ "where pi.Tasktype>2 and pi.gradeId < 20 and PaperKind=0 and pc.CityId=?"
				+ " and pc.ProvinceId=? and ( pi.Application=1 OR (pi.VersionId=?"
				+ " and pi.Application>2 )))";
		// The city, province, version triple is bound four times in the order the placeholders
		// appear, as in Speak_Extend.
		String city = String.valueOf(cityId);
		String province = String.valueOf(provinceId);
		String version = String.valueOf(versionId);
		Cursor c = DB_czkkl.rawQuery(sql, new String[] { city, province,
				version, city, province, version, city, province, version,
				city, province, version });
		if (c != null && c.moveToFirst()) {
			do {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("PaperId", c.getString(c.getColumnIndex("fpi")));
				map.put("PaperName", c.getString(c.getColumnIndex("fpn")));
				// Read by the alias fpd for the same reason fpi and fpn are used: the compound
				// result takes its column names from the first SELECT.
				map.put("Application", c.getString(c.getColumnIndex("fpd")));
				listmap.add(map);
			} while (c.moveToNext());
		}
		c.close();
		return listmap;
	}

	/**
	 * 作业TestId集合
	 * 
	 * @param workId
	 * @return
	 */
	public List<String> getWorkTestId(String workId) {
		// Holds one test_id per ts_homework_test row for the work id. The query has no ORDER BY,
		// so the order is whatever SQLite returns, and the list is empty when nothing matches.
		List<String> list = new ArrayList<String>();
		DB_record = myapplication.getWritableDatabase(); // 数据库对象初始化

		// 查询--数据库:作业试题查询
		String sql = "select test_id from ts_homework_test where work_id = ?";
		Cursor c = DB_record.rawQuery(sql,
				new String[] { String.valueOf(workId) });
		if (c != null && c.moveToFirst()) {
			do {
				list.add(c.getString(c.getColumnIndex("test_id")));
			} while (c.moveToNext());
		}
		c.close();

		return list;
	}

	/**
	 * paperId中TestId集合
	 * 
	 * @param paperId
	 * @return
	 */
	public List<String> getPaperTestId(String paperId) {
		// Holds one TestId per ts_papers_tests row for the paper, in unspecified order, or nothing
		// when the paper has no tests.
		List<String> list = new ArrayList<String>();
		DB_czkkl = myapplication.getReadableDatabase(); // 数据库对象初始化

		// 查询--数据库:试卷试题信息查询
		String sql = "select TestId from ts_papers_tests where PaperId = ?";
		Cursor c = DB_czkkl.rawQuery(sql,
				new String[] { String.valueOf(paperId) });
		if (c != null && c.moveToFirst()) {
			do {
				list.add(c.getString(c.getColumnIndex("TestId")));
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

	/**
	 * 根据TestId获取试题内容及题型信息
	 */
	public Map<String, Object> queryTestIdInfo(String testId) {
		Map<String, Object> map = new HashMap<String, Object>();
		// testId is stored before any query, so the returned map always holds at least this key
		// even when the test is not found.
		map.put("testId", testId);
		// Links the two lookups: the first query sets it from TypeId, and the second uses it to
		// find the type row.
		String Maintype = null;
		DB_czkkl = myapplication.getReadableDatabase(); // 数据库对象初始化
		// 查询--数据库:试题信息查询
		String sql = "select TypeId,SubType,QsNum,AnswerNum,QsContent from ts_test where TestId = ?";
		Cursor c = DB_czkkl.rawQuery(sql,
				new String[] { String.valueOf(testId) });
		if (c != null && c.moveToFirst()) {
			do {
				// If several rows matched, each pass overwrites the same keys, so the last row's
				// values and TypeId win.
				Maintype = c.getString(c.getColumnIndex("TypeId"));
				map.put("TypeId", Maintype);
				map.put("SubType", c.getString(c.getColumnIndex("SubType")));
				map.put("QsNum", c.getString(c.getColumnIndex("QsNum")));
				map.put("AnswerNum", c.getString(c.getColumnIndex("AnswerNum")));
				map.put("QsContent", c.getString(c.getColumnIndex("QsContent")));
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}

		// 查询--数据库:题型信息查询
		sql = "select TypeText,TypeInfo,EachQsScore from ts_test_types_main where MainType = ?";
		// When no ts_test row was found, Maintype is still null and String.valueOf binds "null",
		// so the type lookup matches only a MainType stored as that text. The map then holds only
		// testId.
		c = DB_czkkl.rawQuery(sql, new String[] { String.valueOf(Maintype) });
		if (c != null && c.moveToFirst()) {
			do {
				map.put("TypeText", c.getString(c.getColumnIndex("TypeText")));
				map.put("TypeInfo", c.getString(c.getColumnIndex("TypeInfo")));
				map.put("EachQsScore",
						c.getString(c.getColumnIndex("EachQsScore")));
			} while (c.moveToNext());
		}

		c.close();
		return map;
	}

	/**
	 * 统计班级作业情况-TS_CLASS_PRACTICE_RECORD：根据练习id
	 */
	public Map<String, String> Query_ts_class_practice_record(String practice_id) {
		// Every matching row writes the same keys, so with several records for one practice_id the
		// map keeps the last row's values. With no match it stays empty.
		Map<String, String> map = new HashMap<String, String>();
		// Reads ts_class_practice_record, the same table CapacityHomework joins.
		DB_record = myapplication.getWritableDatabase(); // 数据库对象初始化
		String sql = "select id,practice_type,practice_id,submit_num,average_score"
				+ ",highest_score,highest_num,lowest_score,lowest_num,pass_num,excellent_num,good_num"
				+ ",medium_num,weak_num,class_id,start_time,temp1,temp2,temp3 from ts_class_practice_record where practice_id = ?";
		Cursor c = DB_record.rawQuery(sql,
				new String[] { String.valueOf(practice_id) });
		if (c != null && c.moveToFirst()) {
			do {
				map.put("id", c.getString(c.getColumnIndex("id")));
				map.put("practice_type",
						c.getString(c.getColumnIndex("practice_type")));
				map.put("practice_id",
						c.getString(c.getColumnIndex("practice_id")));
				map.put("submit_num",
						c.getString(c.getColumnIndex("submit_num")));
				map.put("average_score",
						c.getString(c.getColumnIndex("average_score")));
				map.put("highest_score",
						c.getString(c.getColumnIndex("highest_score")));
				map.put("highest_num",
						c.getString(c.getColumnIndex("highest_num")));
				map.put("lowest_score",
						c.getString(c.getColumnIndex("lowest_score")));
				map.put("lowest_num",
						c.getString(c.getColumnIndex("lowest_num")));
				map.put("pass_num", c.getString(c.getColumnIndex("pass_num")));
				map.put("excellent_num",
						c.getString(c.getColumnIndex("excellent_num")));
				map.put("good_num", c.getString(c.getColumnIndex("good_num")));
				map.put("medium_num",
						c.getString(c.getColumnIndex("medium_num")));
				map.put("weak_num", c.getString(c.getColumnIndex("weak_num")));
				map.put("class_id", c.getString(c.getColumnIndex("class_id")));
				map.put("start_time",
						c.getString(c.getColumnIndex("start_time")));
				map.put("temp1", c.getString(c.getColumnIndex("temp1")));
				map.put("temp2", c.getString(c.getColumnIndex("temp2")));
				map.put("temp3", c.getString(c.getColumnIndex("temp3")));
			} while (c.moveToNext());
		}
		c.close();
		return map;
	}

	/**
	 * 统计班级作业情况-TS_CLASS_PRACTICE_RECORD：根据练习type id
	 */
	public Map<String, String> Query_ts_class_practice_record(
			String practice_type, String practice_id) {
		// Same column set and last-row-wins behaviour as the single-argument overload, but
		// narrowed by practice_type as well, so at most the rows of one type are merged.
		Map<String, String> map = new HashMap<String, String>();
		DB_record = myapplication.getWritableDatabase(); // 数据库对象初始化
		String sql = "select id,practice_type,practice_id,submit_num,average_score"
				+ ",highest_score,highest_num,lowest_score,lowest_num,pass_num,excellent_num,good_num"
				+ ",medium_num,weak_num,class_id,start_time,temp1,temp2,temp3 from ts_class_practice_record where practice_type = ?"
				+ " and practice_id = ?";
		// practice_type is bound first to match the WHERE order.
		Cursor c = DB_record.rawQuery(sql, new String[] {
				String.valueOf(practice_type), String.valueOf(practice_id) });
		if (c != null && c.moveToFirst()) {
			do {
				map.put("id", c.getString(c.getColumnIndex("id")));
				map.put("practice_type",
						c.getString(c.getColumnIndex("practice_type")));
				map.put("practice_id",
						c.getString(c.getColumnIndex("practice_id")));
				map.put("submit_num",
						c.getString(c.getColumnIndex("submit_num")));
				map.put("average_score",
						c.getString(c.getColumnIndex("average_score")));
				map.put("highest_score",
						c.getString(c.getColumnIndex("highest_score")));
				map.put("highest_num",
						c.getString(c.getColumnIndex("highest_num")));
				map.put("lowest_score",
						c.getString(c.getColumnIndex("lowest_score")));
				map.put("lowest_num",
						c.getString(c.getColumnIndex("lowest_num")));
				map.put("pass_num", c.getString(c.getColumnIndex("pass_num")));
				map.put("excellent_num",
						c.getString(c.getColumnIndex("excellent_num")));
				map.put("good_num", c.getString(c.getColumnIndex("good_num")));
				map.put("medium_num",
						c.getString(c.getColumnIndex("medium_num")));
				map.put("weak_num", c.getString(c.getColumnIndex("weak_num")));
				map.put("class_id", c.getString(c.getColumnIndex("class_id")));
				map.put("start_time",
						c.getString(c.getColumnIndex("start_time")));
				map.put("temp1", c.getString(c.getColumnIndex("temp1")));
				map.put("temp2", c.getString(c.getColumnIndex("temp2")));
				map.put("temp3", c.getString(c.getColumnIndex("temp3")));
			} while (c.moveToNext());
		}
		c.close();
		return map;
	}

	/**
	 * 根据TestId查询小题数量及小题分数
	 * 
	 * @param testId
	 * @return
	 */
	public List<Float> TestId_num_score(String testId) {
		// Built as a flat list of pairs: each joined row adds QsNum, then Score. For one match
		// with QsNum 5 and Score 2, the result is [5.0, 2.0]: index 0 is the question count and
		// index 1 the per-question score.
		List<Float> list = new ArrayList<Float>();
		DB_czkkl = myapplication.getReadableDatabase(); // 数据库对象初始化
		// A test whose SubType has no row in ts_test_types_sub drops out of the join and yields an
		// empty list.
		String sql = "select ts_test.QsNum,ts_test_types_sub.Score from "
				+ "ts_test,ts_test_types_sub where ts_test.SubType = ts_test_types_sub.SubType and ts_test.TestId = ?";
		Cursor c = DB_czkkl.rawQuery(sql,
				new String[] { String.valueOf(testId) });
		if (c != null && c.moveToFirst()) {
			do {
				list.add(c.getFloat(c.getColumnIndex("QsNum")));
				list.add(c.getFloat(c.getColumnIndex("Score")));
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

	/**
	 * 根据paperId获取试卷结构内容（iniText）
	 * 
	 * @param PaperId
	 * @return
	 */
	public String getPaperIdiniText(String PaperId) {
		// Returned unchanged when no structure row matches, so callers get an empty string rather
		// than null in that case.
		String iniText = "";
		DB_czkkl = myapplication.getReadableDatabase(); // 数据库对象初始化
		// The paper id given by the caller is compared against PaperStructId.
		String sql = "select * from ts_paper_structs where PaperStructId = ?";
		Cursor c = DB_czkkl.rawQuery(sql,
				new String[] { String.valueOf(PaperId) });
		if (c != null && c.moveToFirst()) {
			// Only the first matching row is read. A NULL iniText column returns null from
			// getString, replacing the empty default.
			iniText = c.getString(c.getColumnIndex("iniText"));
		}
		c.close();
		return iniText;
	}

	/**
	 * 根据paperId查询知识点数量
	 */
	public int PaperId_knowledge_point(String paperId) {
		// The COUNT query always returns one row, so num becomes 0 rather than staying unset when
		// the paper has no linked knowledge points.
		int num = 0;
		DB_czkkl = myapplication.getReadableDatabase(); // 数据库对象初始化
		// DISTINCT counts each KnowledgeId once even when several tests in the paper link to it.
		// Tests with no ts_link_knowldge row add nothing.
		String sql = "select count(DISTINCT ts_link_knowldge.KnowledgeId) as sum "
				+ "FROM ts_link_knowldge,ts_papers_tests WHERE ts_papers_tests.TestId = ts_link_knowldge.TestId and ts_papers_tests.PaperId = ?";
		Cursor c = DB_czkkl.rawQuery(sql,
				new String[] { String.valueOf(paperId) });
		if (c != null && c.moveToFirst()) {
			num = c.getInt(c.getColumnIndex("sum"));
		}
		c.close();
		return num;
	}

	/**
	 * 添加班级同步信息上下载任务
	 * ts_class_task，添加数据库数据
	 */
	public void insert_ts_class_task(Map<String, String> map) {
		// The map key "userid" is written to column user_id, matching the key that
		// select_ts_class_task produces.
		DB_record = myapplication.getWritableDatabase();
		// localid is not in the column list, so this insert never sets it; update and the keyed
		// select both identify rows by that column.
		String sql = "insert into ts_class_task(id,user_id,type,last_time,expect_time,profile,text,name,version,grade,temp1,temp2,temp3)"
				+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// profile、text 以外的字段以字符串形式写入（空值写为 "null"）
		DB_record.execSQL(sql, new Object[] { String.valueOf(map.get("id")),
				String.valueOf(map.get("userid")), String.valueOf(map.get("type")),
				String.valueOf(map.get("last_time")), String.valueOf(map.get("expect_time")),
				map.get("profile"), map.get("text"), String.valueOf(map.get("name")),
				String.valueOf(map.get("version")), String.valueOf(map.get("grade")),
				String.valueOf(map.get("temp1")), String.valueOf(map.get("temp2")),
				String.valueOf(map.get("temp3")) });
	}

	/**
	 * 修改班级同步信息上下载任务
	 * ts_class_task，更新数据库数据
	 */
	public void update_ts_class_task(Map<String, String> map) {
		// Unlike the insert, values are bound exactly as taken from the map, so a missing key
		// stores SQL NULL instead of the text "null".
		DB_record = myapplication.getWritableDatabase();
		// Every listed column is overwritten, so the map must carry all fields, not only the
		// changed ones. If "localid" is absent, the bound null makes "localid = ?" match no row
		// and nothing changes.
		String sql = "update ts_class_task set id = ?,user_id = ?,type = ?,last_time = ?,"
				+ "expect_time = ?,profile = ?,text = ?,name = ?,version = ?,grade = ?,temp1 = ?,temp2 = ?,temp3 = ? where localid = ?";
		DB_record.execSQL(sql, new Object[] { map.get("id"),
				map.get("userid"), map.get("type"),
				map.get("last_time"), map.get("expect_time"),
				map.get("profile"), map.get("text"), map.get("name"),
				map.get("version"), map.get("grade"), map.get("temp1"),
				map.get("temp2"), map.get("temp3"), map.get("localid") });
	}

	/**
	 * 导出ts_class_task表全部数据
	 */
	public List<Map<String, String>> select_ts_class_task() {
		DB_record = myapplication.getWritableDatabase();
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		String sql = "select * from ts_class_task";
		// No placeholders here, so the selection arguments are null.
		Cursor c = DB_record.rawQuery(sql, null);
		if (c != null && c.moveToFirst()) {
			do {
				Map<String, String> map = new HashMap<String, String>();
				map.put("localid", c.getString(c.getColumnIndex("localid")));
				map.put("id", c.getString(c.getColumnIndex("id")));
				// Column user_id is exposed under the key "userid", so a returned map can be
				// passed straight back to insert_ts_class_task or update_ts_class_task.
				map.put("userid", c.getString(c.getColumnIndex("user_id")));
				map.put("type", c.getString(c.getColumnIndex("type")));
				map.put("last_time", c.getString(c.getColumnIndex("last_time")));
				map.put("expect_time",
						c.getString(c.getColumnIndex("expect_time")));
				map.put("profile", c.getString(c.getColumnIndex("profile")));
				map.put("text", c.getString(c.getColumnIndex("text")));
				map.put("name", c.getString(c.getColumnIndex("name")));
				map.put("version", c.getString(c.getColumnIndex("version")));
				map.put("grade", c.getString(c.getColumnIndex("grade")));
				map.put("temp1", c.getString(c.getColumnIndex("temp1")));
				map.put("temp2", c.getString(c.getColumnIndex("temp2")));
				map.put("temp3", c.getString(c.getColumnIndex("temp3")));

				listmap.add(map);
			} while (c.moveToNext());
		}
		c.close();

		return listmap;
	}

	/**
	 * 导出ts_class_task表数据：根据localid
	 */
	public Map<String, String> select_ts_class_task(String localid) {
		// Same key mapping as the full export, but for one row.
		DB_record=myapplication.getWritableDatabase();
		Map<String, String> map = new HashMap<String, String>();
		String sql = "select * from ts_class_task where localid = ?";
		Cursor c = DB_record.rawQuery(sql,
				new String[] { String.valueOf(localid) });
		// Only the first matching row is read; with no match the returned map is empty.
		if (c != null && c.moveToFirst()) {
			map.put("localid", c.getString(c.getColumnIndex("localid")));
			map.put("id", c.getString(c.getColumnIndex("id")));
			map.put("userid", c.getString(c.getColumnIndex("user_id")));
			map.put("type", c.getString(c.getColumnIndex("type")));
			map.put("last_time", c.getString(c.getColumnIndex("last_time")));
			map.put("expect_time", c.getString(c.getColumnIndex("expect_time")));
			map.put("profile", c.getString(c.getColumnIndex("profile")));
			map.put("text", c.getString(c.getColumnIndex("text")));
			map.put("name", c.getString(c.getColumnIndex("name")));
			map.put("version", c.getString(c.getColumnIndex("version")));
			map.put("grade", c.getString(c.getColumnIndex("grade")));
			map.put("temp1", c.getString(c.getColumnIndex("temp1")));
			map.put("temp2", c.getString(c.getColumnIndex("temp2")));
			map.put("temp3", c.getString(c.getColumnIndex("temp3")));
		}
		c.close();
		return map;
	}

	/**
	 * 构造sql语句
	 * 
	 * @param list
	 * @return
	 */
	private String sql_listToString(List<String> list) {
		// Produces one ? per list item inside parentheses, for example three items give "(?,?,?)"
		// and an empty list gives "()". Its arguments must come from sql_listArgs with the same
		// list.
		StringBuffer buffer = new StringBuffer();
		buffer.append("(");
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				buffer.append("?");
			} else {
				buffer.append(",?");
			}
		}
		buffer.append(")");
		return buffer.toString();
	}

	/**
	 * Appends one argument per item in list order, matching sql_listToString. A null item is bound
	 * as the text "null".
	 */
	private void sql_listArgs(List<String> list, List<String> args) {
		for (String item : list) {
			args.add(String.valueOf(item));
		}
	}

	/**
	 * Appends two arguments per item, the item itself and the item followed by a comma. For
	 * example "12" adds "12" and "12,", matching the two placeholders class_listToString emits per
	 * item.
	 */
	private void class_listArgs(List<String> list, List<String> args) {
		for (String item : list) {
			args.add(String.valueOf(item));
			args.add(String.valueOf(item) + ",");
		}
	}

	/**
	 * 构造sql语句
	 * 
	 * @param list
	 * @return
	 */
	private String class_listToString(List<String> list) {
		// Emits two placeholders per item and then the literal '' as a final list member. For
		// ["3","4"] this gives "(?,?,?,?,'')", and an empty list gives "('')", so the IN list is
		// never empty.
		StringBuffer buffer = new StringBuffer();
		buffer.append("(");
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				buffer.append("?,?");
			} else {
				buffer.append(",?,?");
			}
		}
		// The comma is left out for an empty list so the result stays valid SQL, "('')" rather
		// than "(,'')".
		buffer.append(list.isEmpty() ? "'')" : ",'')");
		return buffer.toString();
	}

	/**
	 * 数据为空时按key返回默认值
	 * 
	 * @param data
	 * @param str
	 * @return
	 */
	private String Returnshare(String data, String str) {
		// Stays empty, and is returned as is, when data is null and str is not one of the listed
		// keys.
		String result = "";
		// Only null triggers a default; an empty string in data is returned unchanged. For
		// example, a null gradeId preference returns "13", and a null versionId returns "1".
		if (null == data) {// 判空处理
			if (str.equals("versionId")) {
				result = "1";
			} else if (str.equals("gradeId")) {
				result = "13";
			} else if (str.equals("unitPosition_grammar")) {
				result = "0,";
			} else if (str.equals("unitPosition_chjj")) {
				result = "0,";
			} else if (str.equals("unitPosition_kttx")) {
				result = "0,";
			} else if (str.equals("unitPosition_kwld")) {
				result = "0,";
			} else if (str.equals("unitPosition_kwjj")) {
				result = "0,";
			} else if (str.equals("bzzyUnitId")) {
				result = "00000101";
			} else if (str.equals("unitId")) {
				result = "00000101";
			}
		} else {
			result = data;
		}

		return result;
	}
}
