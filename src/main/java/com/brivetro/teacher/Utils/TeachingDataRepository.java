/*
 * Reads teaching data from SQLite through database handles fetched from the application object on
 * every public call, and writes class-task rows back. Query parameters come from the caller's
 * arguments and from the stored settings for version, grade, province and city, with
 * valueOrDefault supplying fixed fallbacks for version and grade. Id lists of any length become
 * placeholder groups through inClause and unitLikeClause, which append their values to a shared
 * argument list, so arguments must be added in the order their placeholders appear in the SQL. The
 * read methods copy cursor columns into strings, and getClassTaskByLocalId returns a map with the
 * same keys that updateClassTask reads, so a task can be loaded, edited and written back.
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
 * Queries on the paper database and the practice database: papers, tests,
 * homework records and class tasks.
 */
public class TeachingDataRepository {
    /**
     * Kept only so insertClassTask can pass it to TaskUploadManager.startUpload; the settings
     * helper receives it once in the constructor.
     */
    private Context context;
    /**
     * Source of both database handles; it is looked up once in the constructor and reused by every
     * query.
     */
    private MyApplication application;
    /**
     * Reassigned from getWritableDatabase at the start of every method that touches the practice
     * tables, so no method depends on a handle left by an earlier call.
     */
    private SQLiteDatabase practiceDb;
    /**
     * Reassigned from getReadableDatabase at the start of every paper query; like practiceDb it
     * holds no state between calls.
     */
    private SQLiteDatabase paperDb;
    /**
     * Read for versionId, gradeId, provinceId and cityId on every query that filters by them, so a
     * settings change takes effect on the next call without rebuilding this object.
     */
    private SharedPrefsHelper settings;

    public TeachingDataRepository(Context context) {
        this.context = context;
        this.settings = new SharedPrefsHelper(context);
        this.application = MyApplication.getInstance();
    }

    /**
     * Returns value unchanged unless it is null, and only then picks a fallback by key, e.g.
     * valueOrDefault(null, "gradeId") gives "13" while valueOrDefault("5", "gradeId") gives "5".
     */
    private String valueOrDefault(String value, String key) {
        // Only null triggers a fallback; a stored empty string passes through unchanged and is
        // bound as is.
        if (value == null) {
            if (key.equals("versionId")) {
                value = "1";
            } else if (key.equals("gradeId")) {
                value = "13";
            } else if (key.equals("unitPosition_grammar")
                    || key.equals("unitPosition_chjj")
                    || key.equals("unitPosition_kttx")
                    || key.equals("unitPosition_kwld")
                    || key.equals("unitPosition_kwjj")) {
                value = "0,";
            } else if (key.equals("bzzyUnitId")
                    || key.equals("unitId")) {
                value = "00000101";
            } else {
                // Any key not listed above falls back to an empty string, which is bound like any
                // other value.
                value = "";
            }
        }
        return value;
    }

    /**
     * Builds a parenthesised placeholder list and appends the matching values to args in the same
     * order, e.g. values ["7", "9"] give "(?,?)" and add "7", "9" to args. The caller must already
     * have added every argument whose placeholder comes before this list in the SQL. An empty list
     * yields "()".
     */
    private String inClause(List<String> values, List<String> args) {
        StringBuffer subSql = new StringBuffer();
        subSql.append("(");
        for (int i = 0; i < values.size(); i++) {
            if (i == 0) {
                subSql.append("?");
            } else {
                subSql.append(",?");
            }
            // String.valueOf keeps args a list of strings, the form rawQuery expects for its
            // selection arguments.
            args.add(String.valueOf(values.get(i)));
        }
        subSql.append(")");
        return subSql.toString();
    }

    /**
     * Builds an IN list holding each unit id both as is and with a trailing
     * comma, followed by an empty string.
     */
    private String unitLikeClause(List<String> unitIds, List<String> args) {
        // Each id adds two placeholders and two arguments, e.g. ids ["u1", "u2"] give
        // "(?,?,?,?,'')" and add u1, "u1,", u2, "u2," to args, so a stored unit_ids with or
        // without a trailing comma matches.
        StringBuffer subSql = new StringBuffer();
        subSql.append("(");
        for (int i = 0; i < unitIds.size(); i++) {
            if (i == 0) {
                subSql.append("?,?");
            } else {
                subSql.append(",?,?");
            }
            args.add(String.valueOf(unitIds.get(i)));
            args.add(String.valueOf(unitIds.get(i)) + ",");
        }
        // The empty string is written as an SQL literal, not as a placeholder, so it adds no entry
        // to args.
        subSql.append(",'')");
        return subSql.toString();
    }

    /**
     * Lists homework assignments that have a class practice record for one of the given classes
     * and whose unit_ids matches one of the given units, filtered by the stored grade and version.
     * Each row becomes a map keyed by column name with string values, newest homework id first.
     */
    public List<Map<String, Object>> listHomeworkRecords(List<String> unitIds,
                                                         List<String> classIds) {
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        Map<String, Object> record = null;
        practiceDb = application.getWritableDatabase();

        String version_id = valueOrDefault(settings.getString2("versionId"), "versionId");
        String grade_id = valueOrDefault(settings.getString2("gradeId"), "gradeId");


        // The order here is part of the query's contract: grade, then version, then the class ids,
        // then the unit ids, matching the placeholders a.grade_id, a.version_id, c.id in and
        // a.unit_ids in. Reordering these calls would bind ids to the wrong columns.
        List<String> args = new ArrayList<String>();
        args.add(grade_id);
        args.add(version_id);
        String classSql = inClause(classIds, args);
        String unitSql = unitLikeClause(unitIds, args);
        // ts_homework supplies the title and score, ts_class_practice_record supplies the class
        // results and is limited to practice_type 1, and ts_online_class supplies stu_num through
        // b.class_id = c.id.
        String sql = "SELECT a.id,a.title,a.score,a.unit_ids,a.practice_type,"
                + "b.start_time,b.average_score ,b.class_id,b.excellent_num,b.pass_num,"
                + "b.highest_score,b.lowest_score,b.submit_num,c.stu_num FROM "
                + "ts_homework as a ,ts_class_practice_record as b ,ts_online_class c "
                + "where b.practice_type = 1 AND b.practice_id = a.id and a.grade_id = ?"
                + " and a.version_id = ? and  "
                + "b.class_id = c.id  and c.id in " + classSql
                + " and  a.unit_ids in " + unitSql
                + " ORDER BY a.id DESC";

        Cursor cursor = practiceDb.rawQuery(sql, args.toArray(new String[args.size()]));
        // When no row matches, the loop is skipped and an empty list is returned.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                record = new HashMap<String, Object>();
                record.put("id", cursor.getString(cursor.getColumnIndex("id")));
                record.put("title", cursor.getString(cursor.getColumnIndex("title")));
                record.put("score", cursor.getString(cursor.getColumnIndex("score")));
                record.put("unit_ids", cursor.getString(cursor.getColumnIndex("unit_ids")));
                record.put("practice_type", cursor.getString(cursor.getColumnIndex("practice_type")));
                record.put("start_time", cursor.getString(cursor.getColumnIndex("start_time")));
                record.put("average_score", cursor.getString(cursor.getColumnIndex("average_score")));
                record.put("class_id", cursor.getString(cursor.getColumnIndex("class_id")));
                record.put("excellent_num", cursor.getString(cursor.getColumnIndex("excellent_num")));
                record.put("pass_num", cursor.getString(cursor.getColumnIndex("pass_num")));
                record.put("stu_num", cursor.getString(cursor.getColumnIndex("stu_num")));
                record.put("submit_num", cursor.getString(cursor.getColumnIndex("submit_num")));
                record.put("lowest_score", cursor.getString(cursor.getColumnIndex("lowest_score")));
                record.put("highest_score", cursor.getString(cursor.getColumnIndex("highest_score")));
                records.add(record);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return records;
    }

    /**
     * Counts how many distinct knowledge ids are linked to the tests of one paper, joining the
     * paper's test list to the knowledge links on TestId.
     */
    public int countKnowledgeByPaper(String paperId) {
        int count = 0;
        paperDb = application.getReadableDatabase();
        String sql = "select count(DISTINCT ts_link_knowldge.KnowledgeId) as sum "
                + "FROM ts_link_knowldge,ts_papers_tests "
                + "WHERE ts_papers_tests.TestId = ts_link_knowldge.TestId "
                + "and ts_papers_tests.PaperId = ?";

        Cursor cursor = paperDb.rawQuery(sql, new String[] { String.valueOf(paperId) });
        if (cursor != null && cursor.moveToFirst()) {
            // COUNT always yields one row, so a paper with no tests or no links gives 0 here.
            count = cursor.getInt(cursor.getColumnIndex("sum"));
        }
        cursor.close();
        return count;
    }

    /**
     * Returns the class practice record whose practice_id matches, as a map of column name to
     * string value. The match is on practice_id only, with no filter on practice_type or class_id.
     */
    public Map<String, String> getPracticeRecord(String practiceId) {
        Map<String, String> map = new HashMap<String, String>();
        practiceDb = application.getWritableDatabase();
        String sql = "select id,practice_type,practice_id,submit_num,average_score,"
                + "highest_score,highest_num,lowest_score,lowest_num,pass_num,"
                + "excellent_num,good_num,medium_num,weak_num,class_id,start_time,"
                + "temp1,temp2,temp3 from ts_class_practice_record where practice_id = ?";

        Cursor cursor = practiceDb.rawQuery(sql, new String[] { String.valueOf(practiceId) });
        if (cursor != null && cursor.moveToFirst()) {
            // Every matching row writes the same keys, so when several rows share the practice_id
            // the map ends up holding the last row the cursor returns; with no match the map is
            // empty.
            do {
                map.put("id", cursor.getString(cursor.getColumnIndex("id")));
                map.put("practice_type", cursor.getString(cursor.getColumnIndex("practice_type")));
                map.put("practice_id", cursor.getString(cursor.getColumnIndex("practice_id")));
                map.put("submit_num", cursor.getString(cursor.getColumnIndex("submit_num")));
                map.put("average_score", cursor.getString(cursor.getColumnIndex("average_score")));
                map.put("highest_score", cursor.getString(cursor.getColumnIndex("highest_score")));
                map.put("highest_num", cursor.getString(cursor.getColumnIndex("highest_num")));
                map.put("lowest_score", cursor.getString(cursor.getColumnIndex("lowest_score")));
                map.put("lowest_num", cursor.getString(cursor.getColumnIndex("lowest_num")));
                map.put("pass_num", cursor.getString(cursor.getColumnIndex("pass_num")));
                map.put("excellent_num", cursor.getString(cursor.getColumnIndex("excellent_num")));
                map.put("good_num", cursor.getString(cursor.getColumnIndex("good_num")));
                map.put("medium_num", cursor.getString(cursor.getColumnIndex("medium_num")));
                map.put("weak_num", cursor.getString(cursor.getColumnIndex("weak_num")));
                map.put("class_id", cursor.getString(cursor.getColumnIndex("class_id")));
                map.put("start_time", cursor.getString(cursor.getColumnIndex("start_time")));
                map.put("temp1", cursor.getString(cursor.getColumnIndex("temp1")));
                map.put("temp2", cursor.getString(cursor.getColumnIndex("temp2")));
                map.put("temp3", cursor.getString(cursor.getColumnIndex("temp3")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return map;
    }

    /**
     * Lists papers for the stored province and for other provinces, excluding papers linked to the
     * stored city, using the same Application and VersionId rule as listCityPapers. Only PaperKind
     * above 0 is taken, so listProvincePapersWithApplication, which takes PaperKind 0, returns a
     * separate set.
     */
    public List<Map<String, Object>> listProvincePapers() {
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        Map<String, Object> record = null;
        paperDb = application.getReadableDatabase();
        String version_id = valueOrDefault(settings.getString2("versionId"), "versionId");
        String province_id = settings.getString2("provinceId");
        String city_id = settings.getString2("cityId");

        // SQLite applies EXCEPT and UNION left to right. The result is papers linked to
        // another city in this province, minus those linked to this city. To that are added papers
        // outside this province, minus those linked to this city. The second EXCEPT sits inside
        // the subquery, so it does not touch the first half.
        String sql = "select distinct pi.PaperId as fpi,pi.PaperName as fpn "
                + "from ts_paper_info as pi,ts_paper_cities as pc "
                + "where pi.PaperId=pc.PaperId and bshow = 1 and pi.Tasktype>2 "
                + "and pi.gradeId < 20 and PaperKind>0 and pc.CityId<>?"
                + " and pc.ProvinceId= ?"
                + " and ( pi.Application=1 OR (pi.VersionId=?"
                + " and pi.Application>2)) "
                + "Except "
                + "select distinct pi.PaperId,pi.PaperName from ts_paper_info as pi "
                + "LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId "
                + "where pi.Tasktype>2 and pi.gradeId < 20 and PaperKind>0 "
                + "and pc.CityId= ? and pc.ProvinceId=?"
                + " and ( pi.Application=1 "
                + "OR (pi.VersionId=?"
                + " and pi.Application>2 )) "
                + "union "
                + "select distinct PaperId,PaperName from "
                + "(select distinct pi.PaperId,pi.PaperName from ts_paper_info as pi,"
                + "ts_paper_cities as pc where pi.PaperId=pc.PaperId "
                + "and pi.Tasktype>2 and pi.gradeId < 20 and PaperKind>0 "
                + "and pc.CityId<>? and pc.ProvinceId<>?"
                + " and ( pi.Application=1 OR (pi.VersionId=?"
                + " and pi.Application>2))group by pi.PaperId "
                + "Except select distinct pi.PaperId,pi.PaperName from ts_paper_info as pi "
                + "LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId "
                + "where pi.Tasktype>2 and pi.gradeId < 20 and PaperKind>0 "
                + "and pc.CityId=?"
                + " and pc.ProvinceId=?"
                + " "
                + "and ( pi.Application=1 OR (pi.VersionId=?"
                + " and pi.Application>2 )))";

        // String.valueOf turns an unset province or city setting into the text "null", which is
        // then compared like any other id.
        String city = String.valueOf(city_id);
        String province = String.valueOf(province_id);
        // The twelve arguments are city, province and version four times over, one triple for each
        // of the four SELECTs in the order they appear. Each triple matches that SELECT's CityId,
        // ProvinceId and VersionId placeholders.
        Cursor cursor = paperDb.rawQuery(sql, new String[] { city, province, version_id,
                city, province, version_id, city, province, version_id,
                city, province, version_id });
        if (cursor != null && cursor.moveToFirst()) {
            do {
                record = new HashMap<String, Object>();
                // The compound result takes its column names from the first SELECT, so the aliases
                // fpi and fpn are what the cursor exposes. They are mapped back to PaperId and
                // PaperName for the caller.
                record.put("PaperId", cursor.getString(cursor.getColumnIndex("fpi")));
                record.put("PaperName", cursor.getString(cursor.getColumnIndex("fpn")));
                records.add(record);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return records;
    }

    /**
     * Lists shown papers with PaperKind above 0 linked to the stored city and province, either
     * with Application 1 or with Application above 2 and the stored version.
     */
    public List<Map<String, Object>> listCityPapers() {
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        Map<String, Object> record = null;
        paperDb = application.getReadableDatabase();
        String version_id = valueOrDefault(settings.getString2("versionId"), "versionId");
        String province_id = settings.getString2("provinceId");
        String city_id = settings.getString2("cityId");

        // A paper linked to the same city more than once would appear once per link through the
        // join. GROUP BY PaperId keeps one row per paper.
        String sql = "select pi.PaperId,pi.PaperName from ts_paper_info as pi "
                + "LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId "
                + "where pi.Tasktype>2 and pi.gradeId < 20 and PaperKind>0 "
                + "and pc.CityId=?"
                + " and pc.ProvinceId= ?"
                + " and ( pi.Application=1 OR (pi.VersionId=?"
                + " and pi.Application>2 )) and bshow = 1 group by pi.PaperId";

        Cursor cursor = paperDb.rawQuery(sql, new String[] { String.valueOf(city_id),
                String.valueOf(province_id), version_id });
        if (cursor != null && cursor.moveToFirst()) {
            do {
                record = new HashMap<String, Object>();
                record.put("PaperId", cursor.getString(cursor.getColumnIndex("PaperId")));
                record.put("PaperName", cursor.getString(cursor.getColumnIndex("PaperName")));
                records.add(record);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return records;
    }

    /**
     * Returns a flat list holding, for each row of the test joined to its sub-type, the QsNum
     * followed by the sub-type Score. For example, one row with QsNum 5 and Score 2 gives [5.0,
     * 2.0], so callers must read the list in pairs.
     */
    public List<Float> getTestScores(String testId) {
        List<Float> scores = new ArrayList<Float>();
        paperDb = application.getReadableDatabase();
        String sql = "select ts_test.QsNum,ts_test_types_sub.Score "
                + "from ts_test,ts_test_types_sub "
                + "where ts_test.SubType = ts_test_types_sub.SubType "
                + "and ts_test.TestId = ?";
        Cursor cursor = paperDb.rawQuery(sql, new String[] { String.valueOf(testId) });
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // getFloat is used for both columns, so the two numbers come back as Float even if
                // stored as integers.
                scores.add(cursor.getFloat(cursor.getColumnIndex("QsNum")));
                scores.add(cursor.getFloat(cursor.getColumnIndex("Score")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return scores;
    }

    /**
     * Lists shown papers whose Unit is one of the given ids, limited to the stored version and
     * grade, Application 2 and TaskType above 2, ordered by PaperKind.
     */
    public List<Map<String, Object>> listPapersByUnit(List<String> unitIds) {
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        Map<String, Object> record = null;

        paperDb = application.getReadableDatabase();
        String version = valueOrDefault(settings.getString2("versionId"), "versionId");
        String grade = valueOrDefault(settings.getString2("gradeId"), "gradeId");

        // Version is added before grade here, matching the VersionId and GradeId placeholders, the
        // reverse of listHomeworkRecords. Unit ids follow through inClause.
        List<String> args = new ArrayList<String>();
        args.add(version);
        args.add(grade);
        String sql = "SELECT PaperId, PaperName, PaperKind, PaperType, Unit "
                + "FROM ts_paper_info "
                + "WHERE VersionId = ?"
                + " AND GradeId = ?"
                + " AND Unit in " + inClause(unitIds, args)
                + " AND TaskType > 2 AND Application = 2 AND bshow = 1 "
                + "ORDER BY PaperKind";

        Cursor cursor = paperDb.rawQuery(sql, args.toArray(new String[args.size()]));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                record = new HashMap<String, Object>();
                record.put("PaperId", cursor.getString(cursor.getColumnIndex("PaperId")));
                record.put("PaperName", cursor.getString(cursor.getColumnIndex("PaperName")));
                record.put("PaperKind", cursor.getString(cursor.getColumnIndex("PaperKind")));
                record.put("PaperType", cursor.getString(cursor.getColumnIndex("PaperType")));
                record.put("Unit", cursor.getString(cursor.getColumnIndex("Unit")));
                records.add(record);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return records;
    }

    /**
     * Uses the same set arithmetic and argument layout as listProvincePapers, but takes only
     * PaperKind 0 and also returns each paper's Application value.
     */
    public List<Map<String, Object>> listProvincePapersWithApplication() {
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        Map<String, Object> record = null;
        paperDb = application.getReadableDatabase();

        String version_id = valueOrDefault(settings.getString2("versionId"), "versionId");
        String province_id = settings.getString2("provinceId");
        String city_id = settings.getString2("cityId");

        // Every SELECT carries Application as a third column, so EXCEPT and UNION compare id, name
        // and Application together. A row is removed only when all three match.
        String sql = "select distinct pi.PaperId as fpi,pi.PaperName as fpn,pi.Application as fpd "
                + "from ts_paper_info as pi,ts_paper_cities as pc "
                + "where pi.PaperId=pc.PaperId and bshow = 1 and pi.Tasktype>2 "
                + "and PaperKind=0 and pc.CityId<>?"
                + " and pc.ProvinceId= ?"
                + " and pi.gradeId < 20 and ( pi.Application=1 OR (pi.VersionId=?"
                + " and pi.Application>2)) "
                + "Except "
                + "select distinct pi.PaperId,pi.PaperName,pi.Application from ts_paper_info as pi "
                + "LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId "
                + "where pi.Tasktype>2 and pi.gradeId < 20 and PaperKind=0 "
                + "and pc.CityId= ? "
                + "and pc.ProvinceId=?"
                + " and ( pi.Application=1 OR "
                + "(pi.VersionId=?"
                + " and pi.Application>2 )) "
                + "union "
                + "select distinct PaperId,PaperName,Application from "
                + "(select distinct pi.PaperId,pi.PaperName,pi.Application "
                + "from ts_paper_info as pi,ts_paper_cities as pc "
                + "where pi.PaperId=pc.PaperId and pi.Tasktype>2 and pi.gradeId < 20 "
                + "and PaperKind=0 and pc.CityId<>?"
                + " and pc.ProvinceId<>?"
                + " and ( pi.Application=1 OR (pi.VersionId=?"
                + " and pi.Application>2))group by pi.PaperId "
                + "Except "
                + "select distinct pi.PaperId,pi.PaperName,pi.Application from ts_paper_info as pi "
                + "LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId "
                + "where pi.Tasktype>2 and pi.gradeId < 20 and PaperKind=0 "
                + "and pc.CityId=?"
                + " and pc.ProvinceId=?"
                + " "
                + "and ( pi.Application=1 OR (pi.VersionId=?"
                + " and pi.Application>2 )))";

        String city = String.valueOf(city_id);
        String province = String.valueOf(province_id);
        Cursor cursor = paperDb.rawQuery(sql, new String[] { city, province, version_id,
                city, province, version_id, city, province, version_id,
                city, province, version_id });
        if (cursor != null && cursor.moveToFirst()) {
            do {
                record = new HashMap<String, Object>();
                record.put("PaperId", cursor.getString(cursor.getColumnIndex("fpi")));
                record.put("PaperName", cursor.getString(cursor.getColumnIndex("fpn")));
                record.put("Application", cursor.getString(cursor.getColumnIndex("fpd")));
                records.add(record);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return records;
    }

    /**
     * City-level counterpart of listProvincePapersWithApplication: shown PaperKind 0 papers linked
     * to the stored city and province, one row per paper through GROUP BY, with Application
     * included.
     */
    public List<Map<String, Object>> listCityPapersWithApplication() {
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        Map<String, Object> record = null;
        paperDb = application.getReadableDatabase();

        String version_id = valueOrDefault(settings.getString2("versionId"), "versionId");
        String province_id = settings.getString2("provinceId");

        String sql = "select pi.PaperId,pi.PaperName,pi.Application "
                + "from ts_paper_info as pi "
                + "LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId "
                + "where pi.Tasktype>2 and PaperKind=0 and pi.gradeId < 20 "
                + "and pc.CityId=?"
                + " and pc.ProvinceId= ?"
                + " and ( pi.Application=1 OR (pi.VersionId=?"
                + " and pi.Application>2 )) and bshow = 1 group by pi.PaperId";

        // The city id is read from settings here rather than into a local variable, bound in the
        // order city, province, version to match the placeholders.
        Cursor cursor = paperDb.rawQuery(sql, new String[] {
                String.valueOf(settings.getString2("cityId")),
                String.valueOf(province_id), version_id });
        if (cursor != null && cursor.moveToFirst()) {
            do {
                record = new HashMap<String, Object>();
                record.put("PaperId", cursor.getString(cursor.getColumnIndex("PaperId")));
                record.put("PaperName", cursor.getString(cursor.getColumnIndex("PaperName")));
                record.put("Application", cursor.getString(cursor.getColumnIndex("Application")));
                records.add(record);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return records;
    }

    /**
     * Returns the iniText column of the first paper-structure row with the given id, or an empty
     * string when none matches. The SELECT * only needs the table to have an iniText column.
     */
    public String getPaperStructIni(String paperStructId) {
        paperDb = application.getReadableDatabase();
        String iniText = "";
        String sql = "select * from ts_paper_structs where PaperStructId = ?";

        Cursor cursor = paperDb.rawQuery(sql, new String[] { String.valueOf(paperStructId) });
        if (cursor != null && cursor.moveToFirst()) {
            iniText = cursor.getString(cursor.getColumnIndex("iniText"));
        }

        cursor.close();
        return iniText;
    }

    /**
     * Returns the test ids linked to a paper in the order the cursor yields them, or an empty list
     * when the paper has none.
     */
    public List<String> listTestIdsByPaper(String paperId) {
        List<String> testIds = new ArrayList<String>();
        paperDb = application.getReadableDatabase();
        String sql = "select TestId from ts_papers_tests where PaperId = ?";
        Cursor cursor = paperDb.rawQuery(sql, new String[] { String.valueOf(paperId) });
        if (cursor != null && cursor.moveToFirst()) {
            do {
                testIds.add(cursor.getString(cursor.getColumnIndex("TestId")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return testIds;
    }

    /**
     * Practice-side counterpart of listTestIdsByPaper: reads a homework's test ids from
     * ts_homework_test through the writable handle.
     */
    public List<String> listHomeworkTestIds(String workId) {
        List<String> testIds = new ArrayList<String>();
        practiceDb = application.getWritableDatabase();
        String sql = "select test_id from ts_homework_test where work_id = ?";
        Cursor cursor = practiceDb.rawQuery(sql, new String[] { String.valueOf(workId) });
        if (cursor != null && cursor.moveToFirst()) {
            do {
                testIds.add(cursor.getString(cursor.getColumnIndex("test_id")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return testIds;
    }

    /**
     * Inserts a class task from a map using the keys getClassTaskByLocalId produces, with userid
     * going to user_id. localid is not supplied, so the table supplies it.
     */
    public void insertClassTask(Map<String, String> item) {
        practiceDb = application.getWritableDatabase();
        String sql = "insert into ts_class_task(id,user_id,type,last_time,"
                + "expect_time,profile,text,name,version,grade,temp1,temp2,temp3) "
                + "values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Missing values are stored as the text "null", as with the former literal SQL.
        practiceDb.execSQL(sql, new Object[] { String.valueOf(item.get("id")),
                String.valueOf(item.get("userid")), String.valueOf(item.get("type")),
                String.valueOf(item.get("last_time")), String.valueOf(item.get("expect_time")),
                item.get("profile"), item.get("text"),
                String.valueOf(item.get("name")), String.valueOf(item.get("version")),
                String.valueOf(item.get("grade")), String.valueOf(item.get("temp1")),
                String.valueOf(item.get("temp2")), String.valueOf(item.get("temp3")) });
        // The upload starts only after execSQL returns, so an insert that throws stops before any
        // upload starts.
        TaskUploadManager.getInstance().startUpload(context);
    }

    /**
     * Builds one map for a test: testId, the ts_test columns of that test, then the main-type
     * text, info and per-question score found by using the test's TypeId as MainType. The two
     * queries must run in this order, because the second is keyed by the TypeId read from the
     * first.
     */
    public Map<String, Object> getTestDetails(String testId) {
        Map<String, Object> detail = new HashMap<String, Object>();
        detail.put("testId", testId);
        paperDb = application.getReadableDatabase();
        String type0 = null;
        String sql = "select TypeId,SubType,QsNum,AnswerNum,QsContent from ts_test "
                + "where TestId = ?";

        Cursor cursor = paperDb.rawQuery(sql, new String[] { String.valueOf(testId) });
        if (cursor != null && cursor.moveToFirst()) {
            // Each matching row overwrites the same keys, so with several rows the map and type0
            // reflect the last one. With no row, type0 stays null and the ts_test keys are absent.
            do {
                type0 = cursor.getString(cursor.getColumnIndex("TypeId"));
                detail.put("TypeId", type0);
                detail.put("SubType", cursor.getString(cursor.getColumnIndex("SubType")));
                detail.put("QsNum", cursor.getString(cursor.getColumnIndex("QsNum")));
                detail.put("AnswerNum", cursor.getString(cursor.getColumnIndex("AnswerNum")));
                detail.put("QsContent", cursor.getString(cursor.getColumnIndex("QsContent")));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        String sql0 = "select TypeText,TypeInfo,EachQsScore from ts_test_types_main "
                + "where MainType = ?";
        // String.valueOf binds a null type0 as the text "null".
        Cursor cursor0 = paperDb.rawQuery(sql0, new String[] { String.valueOf(type0) });
        if (cursor0 != null && cursor0.moveToFirst()) {
            do {
                detail.put("TypeText", cursor0.getString(cursor0.getColumnIndex("TypeText")));
                detail.put("TypeInfo", cursor0.getString(cursor0.getColumnIndex("TypeInfo")));
                detail.put("EachQsScore", cursor0.getString(cursor0.getColumnIndex("EachQsScore")));
            } while (cursor0.moveToNext());
        }

        cursor0.close();
        return detail;
    }

    /**
     * Loads the class task with the given localid into a map, reading only the first matching row;
     * with no match the map is empty.
     */
    public Map<String, String> getClassTaskByLocalId(String localId) {
        practiceDb = application.getWritableDatabase();
        Map<String, String> item = new HashMap<String, String>();

        String sql = "select * from ts_class_task where localid = ?";
        Cursor cursor = practiceDb.rawQuery(sql, new String[] { String.valueOf(localId) });
        if (cursor != null && cursor.moveToFirst()) {
            item.put("localid", cursor.getString(cursor.getColumnIndex("localid")));
            item.put("id", cursor.getString(cursor.getColumnIndex("id")));
            // The user_id column is stored under the key userid, the same key insertClassTask and
            // updateClassTask read, so this map can be passed straight to updateClassTask.
            item.put("userid", cursor.getString(cursor.getColumnIndex("user_id")));
            item.put("type", cursor.getString(cursor.getColumnIndex("type")));
            item.put("last_time", cursor.getString(cursor.getColumnIndex("last_time")));
            item.put("expect_time", cursor.getString(cursor.getColumnIndex("expect_time")));
            item.put("profile", cursor.getString(cursor.getColumnIndex("profile")));
            item.put("text", cursor.getString(cursor.getColumnIndex("text")));
            item.put("name", cursor.getString(cursor.getColumnIndex("name")));
            item.put("version", cursor.getString(cursor.getColumnIndex("version")));
            item.put("grade", cursor.getString(cursor.getColumnIndex("grade")));
            item.put("temp1", cursor.getString(cursor.getColumnIndex("temp1")));
            item.put("temp2", cursor.getString(cursor.getColumnIndex("temp2")));
            item.put("temp3", cursor.getString(cursor.getColumnIndex("temp3")));
        }

        cursor.close();
        return item;
    }

    /**
     * Overwrites every column of the class task identified by item's localid, then asks
     * TaskUploadManager to upload that task.
     */
    public void updateClassTask(Map<String, String> item) {
        practiceDb = application.getWritableDatabase();
        String sql = "update ts_class_task set id = ?,user_id = ?,type = ?,"
                + "last_time = ?,expect_time = ?,profile = ?,text = ?,"
                + "name = ?,version = ?,grade = ?,temp1 = ?,temp2 = ?,"
                + "temp3 = ? where localid = ?";
        // Unlike insertClassTask, values are bound as they are, so a missing key is written as SQL
        // NULL rather than the text "null".
        practiceDb.execSQL(sql, new Object[] { item.get("id"), item.get("userid"),
                item.get("type"), item.get("last_time"), item.get("expect_time"),
                item.get("profile"), item.get("text"), item.get("name"),
                item.get("version"), item.get("grade"), item.get("temp1"),
                item.get("temp2"), item.get("temp3"), item.get("localid") });
        // Runs after the update, so localid must hold an integer in text form. A null or
        // non-numeric value makes Integer.parseInt throw NumberFormatException only after the row
        // has already been changed.
        TaskUploadManager.getInstance().uploadTask(Integer.parseInt(item.get("localid")));
    }
}
