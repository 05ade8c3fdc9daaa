package com.brivetro.teacher.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.brivetro.teacher.activity.classroom.ClassItem;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.activity.teaching.LessonInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Query helper over two SQLite databases: task, class and homework records in dbRecord, and book,
 * unit and grade data in dbCZKKL. Each method closes every cursor it opens.
 */
public class Menu {
    private SQLiteDatabase dbCZKKL = myApplication.openCZKKLDB();
    private SharedPreferences mypref;
    private SQLiteDatabase dbRecord = myApplication.openRecordDB();
    private Context context;
    private String name;
    private int class_number1;

    private String grade_id;
    private List<String> hmNumList = new ArrayList<String>();

    private String preClassPosition1;

    public List<LessonInfo> getLessonInfo() {

        String versionId = mypref.Read_Data("versionId");

        String gradeId = mypref.Read_Data("gradeId");

        LessonInfo lessonInfo;

        List<LessonInfo> lessonList = new ArrayList<>();

        // Newest first by last_time. Rows with status 1 are dropped in the loop below, not in SQL.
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

        // SQL treats NULL != 1 as unknown, not true, so the explicit ISNULL checks are needed to
        // keep rows whose link or task status was never set. Only status 1 is excluded. A link
        // matches the parent by server id or by local id, and a task by either id. DISTINCT
        // collapses a task that matches both ways into one row.
        String selection1 = "select distinct tt.localid,tt.id,tt.type,tt.status,tt"
                + ".last_time,tt.expect_time,tt.profile,tt.text,tt.name "
                + "from ts_class_task AS tt,ts_class_task_link AS tl where "
                + "(tl.parent_task_id = ?"
                + " or tl.parent_task_localid = ?"
                + ") and (tt.id = tl.task_id or tt.localid = tl.task_localid) "
                + "and (tl.status!=1 or tl.status ISNULL) and (tt.status!=1 or tt.status ISNULL) " +
                "ORDER BY tl.orders";


        // The parent id and localid bind in that order. String.valueOf turns a null argument into
        // the text "null", so it is compared as that text rather than as SQL NULL.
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

            // Repeats the SQL filter on the task's own status. Rows arrive ordered by tl.orders,
            // and the list keeps that order.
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



    public int getExpectTime(String localid) {

        int expectTime = 0;

        String selection = "select expect_time from ts_class_task where localid = ?";
        Cursor cursor = dbRecord.rawQuery(selection, new String[]{String.valueOf(localid)});

        while (cursor.moveToNext()) {
            // Every matching row overwrites the value, so the last one wins, and with no row the
            // result stays 0. expect_time is parsed from text, so a NULL or non-numeric value
            // throws NumberFormatException.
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

        // Scanning starts at index 1, so text beginning with '(' yields "", as does text with no
        // '(' or with a '\0' before the first '('. Example: "Unit 1(Hello)" gives "Unit 1".
        String str = "";

        int i = 0;

        // An empty string returns "" without indexing into an empty array.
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

        // Takes the text between the first '(' and the first ')': "Unit 1(Hello)" gives "Hello".
        // Callers must pass text with a ')' after any first '('; otherwise substring throws.
        return ss.substring(ss.indexOf("(") + 1, ss.indexOf(")"));

    }

    public List<LessonInfo> getTaskInfo(String taskType) {
        String lastTime;
        String expectTime;
        String profile;
        String name;
        String localid;
        LessonInfo lessonInfo;

        List<LessonInfo> lessonList = new ArrayList<LessonInfo>();

        // Unlike getLessonInfo, no status filter is applied, so every task of the given type is
        // returned, newest first.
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

    public void setTaskInfo(String fatherId, String taskId) {

        ContentValues values = new ContentValues();

        values.put("parent_task_id", fatherId);

        values.put("task_id", taskId);

        // Only the two server ids are written. task_localid, orders and status stay unset, and a
        // NULL status still passes the status filter in getLessonChildInfo.
        dbRecord.insert("ts_class_task_link", null, values);

    }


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
        // Arguments must follow placeholder order: all version ids first, then all grade ids.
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


    public List<UnitMessage> getGrade_HomeWork(String versionId) {
        List<UnitMessage> gradeList = new ArrayList<UnitMessage>();
        String[] versions = splitIds(versionId);
        // There is no DISTINCT here, so a grade is listed once for every book with a matching
        // version.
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
     * A fixed list that is not read from the database. The ids are strings and are not contiguous.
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
     * Returns two slots: [0] is the List<ClassItem>, and [1] is the summed stu_num of all classes
     * as an Integer.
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

    private int gethwSum(String id, String versionId, String gradeId) {
        int sum1 = 0;
        int sum2 = 0;
        String[] grades = splitIds(gradeId);
        String[] versions = splitIds(versionId);
        // The first count covers homework sent to the class itself (work_type 1). The second
        // covers work_type 2 or 3 sent to users of the class with user_type 2.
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

        // Bound in placeholder order: class id, then grade ids, then version ids.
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

        // This query compares versionId unsplit against a single '=' placeholder, so the argument
        // order is class id, then grade ids, then that one value.
        List<String> args2 = new ArrayList<String>();
        args2.add(String.valueOf(id));
        args2.addAll(Arrays.asList(grades));
        args2.add(String.valueOf(versionId));

        Cursor cursor2 = dbRecord.rawQuery(selection2, args2.toArray(new String[0]));

        while (cursor2.moveToNext()) {
            sum2 = cursor2.getInt(0);
        }
        cursor2.close();
        // Each count is distinct only within its own query, so a homework reached both ways is
        // counted once in each sum.
        return sum1 + sum2;
    }

    private static String[] splitIds(String ids) {
        // A null input becomes the single id "null". Entries are trimmed, so "1, 2" binds as "1"
        // and "2".
        String[] parts = String.valueOf(ids).split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * Builds one '?' per bound value, comma-separated: 3 gives "?,?,?" and 0 gives "". The count
     * must equal the number of arguments bound for that IN list.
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

    public TsConfig GetTsConfig() {
        TsConfig temp = new TsConfig();
        String ss;
        // Each ts_config key below is read the same way: with several rows the last content wins,
        // and a missing row or NULL content becomes "".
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

                    // Stored positions end with a separator, e.g. "0,2,"; dropping the last
                    // character leaves "0,2".
                    preClassPosition1 = preClassPosition.substring(0, preClassPosition.length() - 1);

                    // When checkOut reports the saved positions beyond the current list, the saved
                    // selection for this key is replaced by the first class.
                    if (classPosition.equals("bzzyClassPosition")) {
                        String spfClassName = classList.get(0).getUnitName() + "、";
                        String classId = classList.get(0).getUnitId() + ",";

                        mypref.Write_Data("bzzyClassName", spfClassName);
                        mypref.Write_Data("bzzyClassId", classId);
                        mypref.Write_Data("bzzyClassPosition", "0,");

                        String[] classPositions = preClassPosition1.split(",");

                        //处理班级选择个数
                        for (int i = 0; i < classPositions.length; i++) {
                            // Positions index the list just read, so they refer to the row order
                            // of ts_online_class.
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
                        // split("") yields one string per character, so positions under this key
                        // are read as single digits: "12" gives 1 and 2.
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
        }


        return classList;
    }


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

                    // Only this key is reset when the saved positions are out of range. The
                    // "classPosition" branch below rewrites its prefs to the first class on every
                    // call.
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


                    // As above, split("") reads each character as its own position, so "12"
                    // selects positions 1 and 2.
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
        boolean isOut;


        // The stored form ends with a separator, which is cut before splitting. Only the last
        // position is compared with the list size: "0,3," with three classes gives true, and
        // "0,2," gives false.
        String[] classPositions = classPosition.substring(0, classPosition.length() - 1).split(",");
        int sum = classPositions.length;
        if (Integer.parseInt(classPositions[sum - 1]) >= classList.size()) {
            isOut = true;
        } else {
            isOut = false;
        }
        return isOut;
    }


}
