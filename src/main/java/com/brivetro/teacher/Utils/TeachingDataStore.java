/*
 * Reads teaching content and classroom records from two SQLite handles taken from MyApplication
 * and turns the rows into the list and bean objects that teacher screens display. Content tables
 * (books, units, tests, grammar, words, expand material) are queried through contentDb. Class
 * tasks, applications, users, knowledge levels and ts_config are queried through userDb. Unit
 * selection lives in SharedPrefsHelper as comma-terminated index strings such as "0,2,". Most
 * unit-listing methods list the units for a version and grade, mark the stored indexes, and write
 * version and grade into the static MyApplication.deviceName and deviceId, which later queries
 * read, so a listing must run before those queries. Two loaders fetch units over the network and
 * answer through UnitCallback.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brivetro.teacher.activity.classroom.ContactInfo;
import com.brivetro.teacher.activity.classroom.KnowledgePoint;
import com.brivetro.teacher.activity.classroom.ShareContent;
import com.brivetro.teacher.activity.classroom.StudentRecord;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.activity.homework.classMessage;
import com.brivetro.teacher.activity.teaching.LabelSize;
import com.brivetro.teacher.activity.teaching.LessonGroup;
import com.brivetro.teacher.activity.teaching.LessonInfo;
import com.brivetro.teacher.activity.teaching.WordCard;
import com.brivetro.teacher.javabean.HwMarkParentInfo;
import com.brivetro.teacher.javabean.WyClassTeacherBean;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Several instance fields (currentUserName, currentItemName, level, rankClass,
 * selectedUnitIndexes, onlineClassId, studentUserId, grammarString, wordString) are scratch values
 * written during a call. Because they are fields rather than locals, a value set by one call is
 * still there in the next one, and the name lookups rely on that when a row is missing.
 */
public class TeachingDataStore {

    /**
     * The application singleton is read once when the instance is built; both database handles
     * below are derived from it at the same moment, before the constructor body runs.
     */
    private MyApplication app = MyApplication.getInstance();
    /**
     * Handle for the content tables (ts_book, ts_bookunit_info, ts_test, ts_gramma, ts_word_basic,
     * ts_expand and the like); every query on it here is a read.
     */
    private SQLiteDatabase contentDb = app.getReadableDatabase();
    /**
     * Handle for the per-user tables (ts_class_task, ts_class_apply, ts_user, ts_config and the
     * knowledge-level tables); deleteClassTask deletes through it and loadLastUpdateTimes
     * reassigns it before reading.
     */
    private SQLiteDatabase userDb = app.getWritableDatabase();
    private String currentUserName;
    private String currentItemName;
    /**
     * Starts as "0"; getStudentRankings resets it to "0" for each student before reading
     * ts_book_rank, so a student with no rank row reports "0".
     */
    private String level = "0";
    /**
     * Set only in loadUnitsForPosition: the stored position string without its trailing comma, for
     * example "0,2,5," becomes "0,2,5".
     */
    private String selectedPositions;
    /**
     * Split result of a stored position string, shared by loadUnitsAndSelect,
     * getUnitsWithSelection and the getUnitsBy... methods; each of them assigns it before reading
     * it.
     */
    private String[] selectedUnitIndexes;
    String onlineClassId;
    String studentUserId;
    /**
     * Besides Toast, the context also feeds SharedPrefsHelper, HomeworkUtils, HttpApi, the
     * data-directory lookup in getUnitsByKwjjPosition and the package lookup in
     * getUpdateTimesWithVersion.
     */
    private Context context;   // 供 Toast 使用
    /**
     * Created in the constructor; getExpandUnits, getExpandUnitsFor, getTeachingItems and
     * getExpandItemsByIds replace it with a fresh helper on the same context before reading
     * version and grade.
     */
    private SharedPrefsHelper prefs;
    /**
     * Class rank text for the student being processed in getStudentRankings; reset to "0" per
     * student together with level.
     */
    private String rankClass;
    /**
     * Hold the GrammarString and WordString of the last row read by loadGrammarWords; when no row
     * has been read yet they are null, and the built IN list then contains the text "null".
     */
    private String grammarString;
    private String wordString;

    /**
     * Only stores the context and builds prefs; the application and database fields are
     * initialised by their declarations, which run before this body.
     */
    public TeachingDataStore(Context context) {
        this.context = context;
        this.prefs = new SharedPrefsHelper(context);
    }

    /**
     * Splits a comma list and trims each part, for example "1, 3" becomes ["1","3"]. String.split
     * drops trailing empty strings, so "1,3," also gives two parts, while "1,,3" keeps an empty
     * middle part that is then bound as an empty argument.
     */
    private static String[] splitIds(String ids) {
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * Builds the "?,?,?" text for an IN clause so every id is passed as a bound argument instead
     * of being spliced in; count 3 gives "?,?,?" and count 0 gives "".
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * Returns v unchanged whenever it is non-null, even when it is the empty string; only null is
     * replaced by the per-key default chosen below.
     */
    private String defaultFor(String v, String key) {

        // 值为空时按 key 给出默认值
        if (v == null) {

            // 版本/年级默认值
            if (key.equals("versionId")) {
                v = "1";
            } else if (key.equals("gradeId")) {
                // Grade default "13", which getGradeLabel maps to the label "7A".
                v = "13";
            }

            // 单元多选位置
            else if (key.equals("unitPosition_grammar") || key.equals("unitPosition_chjj")
                    || key.equals("unitPosition_kttx") || key.equals("unitPosition_kwld")
                    || key.equals("unitPosition_kwjj")) {
                // Position defaults keep the trailing-comma form that callers expect, since they
                // strip the last character before splitting; "0," selects the first unit.
                v = "0,";
            }

            // 单元ID（unitId和bzzyUnitId）
            else if (key.equals("bzzyUnitId") || key.equals("unitId")) {
                v = "00000101";
            }

            // 其他key
            else {
                // Any other key gets "", which callers then treat like a missing value.
                v = "";
            }

        }
        return v;
    }

    /**
     * Reads teaching_purpose for the unit stored under unitId_class, filtered by
     * MyApplication.deviceName and deviceId, so a unit listing must have set those statics first.
     * Returns three values: [0] grammar ids, [1] word ids and [2] a quoted list for an SQL IN
     * clause. Both id lists are cleared per row, so only the last matching row survives. Example:
     * GrammarString "g1,g2" and WordString "w1" give [0]=[g1,g2], [1]=[w1] and [2]="'g1 ',' g2 ','
     * w1'".
     */
    public Object[] loadGrammarWords() {
        List<String> grammarIds = new ArrayList<>();
        List<String> wordIds = new ArrayList<>();
        String[] strGrammarId;
        String[] strWordId;
        String sql = "select GrammarString, WordString from teaching_purpose where" +
                " VersionId = " + MyApplication.deviceName + " and GradeId = " + MyApplication.deviceId +
                " and UnitId = '" + prefs.getString2("unitId_class") + "'";
        // With no rows the loop never runs: both lists stay empty and the fields keep whatever an
        // earlier call set, or null on the first call.
        Cursor c = contentDb.rawQuery(sql, null);
        while (c.moveToNext()) {
            grammarString = c.getString(c.getColumnIndex("GrammarString"));
            wordString = c.getString(c.getColumnIndex("WordString"));
            // split(",") on an empty column returns one empty element, so an empty GrammarString
            // adds "" to grammarIds; a column of just "," splits into zero parts.
            strGrammarId = grammarString.split(",");
            strWordId = wordString.split(",");
            // Clearing here means only the ids of the current row remain when the loop ends.
            grammarIds.clear();
            wordIds.clear();
            if (strGrammarId.length != 0) {
                for (int k = 0; k < strGrammarId.length; k++) {
                    strGrammarId[k].substring(0, 1);
                    grammarIds.add(strGrammarId[k]);
                }
            }
            // Skips the word loop when the split yields no parts, for example WordString ",",
            // leaving wordIds empty for this row.
            if (strWordId.length == 0) {
                continue;
            }
            for (int k = 0; k < strWordId.length; k++) {
                strWordId[k].substring(0, 1);
                wordIds.add(strWordId[k]);
            }
        }
        // Built from the fields rather than the lists, so it reflects the last row read. Example:
        // "g1,g2" and "w1" first become "'g1,g2,w1'"; replaceAll then turns every comma into " ','
        // ".
        String wordGrammars = "'" + grammarString + "," + wordString + "'";
        wordGrammars = wordGrammars.replaceAll(",", " ',' ");
        Object[] result = new Object[3];
        result[0] = grammarIds;
        result[1] = wordIds;
        result[2] = wordGrammars;
        // The cursor is closed only after both fields have been read into the result.
        c.close();
        return result;
    }

    /**
     * Result channel for the two network unit loaders: onSuccess receives the list the loader
     * filled, and onError receives a message that has already been shown as a Toast.
     */
    public interface UnitCallback {

        void onSuccess( List<UnitMessage> units);

        void onError( String msg);
    }

    /**
     * Fetches units through HomeworkUtils.getWytClassTeacher with arguments "1" and "0", then
     * restores the selection stored under posKey. The method returns at once and the result
     * arrives in cb, so callers must use the list only inside the callback. When a stored position
     * points past the fetched list, the prefs of the bzzyClassPosition or classPosition key are
     * reset to the first unit before the list is reported.
     */
    public void loadUnitsForPosition(String posKey, UnitCallback cb) {
        // Created per call and captured by the anonymous callback, so every invocation reports a
        // fresh list.
        List<UnitMessage> units = new ArrayList<>();

        new HomeworkUtils(context).getWytClassTeacher("1", "0", new HomeworkUtils.WyClassTeacherCallback() {

            @Override
            public void onSuccess(WyClassTeacherBean bean) {

                // 1. 构建单元对象
                for (int i = 0; i < bean.getData().size(); i++) {
                    UnitMessage unit = new UnitMessage();
                    WyClassTeacherBean.DataBean unitMessage = bean.getData().get(i);
                    unit.setUnitId(unitMessage.getId());
                    unit.setUnitName(unitMessage.getName());
                    unit.setSelected(false);
                    units.add(unit);
                }

                // 2. 若无单元，直接回调空列表
                if (units.size() != 0) {

                    // 3. 读取已选中的单元位置字符串（如 "0,2,5,"）
                    String positions = prefs.getString2(posKey);
                    // 仅当存储的位置超出单元个数时重置
                    if (positions != null && !positions.equals("") && hasPositionOutOfRange(positions, units)) {

                        // 4. 去掉末尾逗号，如 "0,2,5"
                        selectedPositions = positions.substring(0, positions.length() - 1);

                        // 5. 重置为第0个单元
                        if (posKey.equals("bzzyClassPosition")) {
                            // Reset for the bzzy key: the name text ends with "、" and the id text
                            // with ",", so a first unit named U1 with id 10 stores "U1、" and
                            // "10,", and the position becomes "0,".
                            String bzzyClassName = units.get(0).getUnitName() + "、";
                            String bzzyClassId = units.get(0).getUnitId() + ",";
                            prefs.putString("bzzyClassName", bzzyClassName);
                            prefs.putString("bzzyClassId", bzzyClassId);
                            prefs.putString("bzzyClassPosition", "0,");
                            // 将范围内的已选单元在列表中置为选中状态
                            String[] selectedStrings = selectedPositions.split(",");
                            for (int i = 0; i < selectedStrings.length; i++) {
                                int position = Integer.parseInt(selectedStrings[i]);
                                // Out-of-range indexes are skipped here, since they are the reason
                                // this branch was taken.
                                if (position >= units.size()) {
                                    continue;
                                }
                                UnitMessage newUnit = units.get(position);
                                newUnit.setSelected(true);
                                units.set(position, newUnit);
                            }

                        } else if (posKey.equals("classPosition")){
                            // Unlike the bzzy branch, className gets no "、" suffix, and only the
                            // first unit is marked selected in the list.
                            String className = units.get(0).getUnitName();
                            String classNameId = units.get(0).getUnitId() + ",";
                            prefs.putString("className", className);
                            prefs.putString("classNameId", classNameId);
                            prefs.putString("classPosition", "0,");

                            // 将第0个单元在列表中设为选中
                            String[] positionStrings = selectedPositions.split("");
                            UnitMessage newUnit = units.get(0);
                            newUnit.setSelected(true);
                            units.set(0, newUnit);
                        }
                    } else if (positions != null && !positions.equals("")) {
                        // 位置都在范围内：将已选单元在列表中置为选中状态
                        for (String position : positions.substring(0, positions.length() - 1).split(",")) {
                            // This branch runs only when hasPositionOutOfRange found every stored
                            // index within the list, so get() stays in bounds; each index is
                            // parsed as an int.
                            units.get(Integer.parseInt(position)).setSelected(true);
                        }
                    }
                }

                // 6. 通过回调把结果返回给调用方
                if (cb != null) cb.onSuccess(units);
            }

            @Override
            public void onError(String msg) {
                // The message is shown with the stored context before being forwarded, so callers
                // receive it already displayed.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                if (cb != null) cb.onError(msg);
            }
        });
    }

    /**
     * 给 units 列表填充最新的单元数据。
     *
     * @param units 目标列表（会被 clear 后重填）
     * @param cb    回调：成功时拿到填充好的同一列表；失败时拿到 msg
     */
    public void loadUnitsInto(List<UnitMessage> units, UnitCallback cb) {
        // 0. 先清空，避免重复
        units.clear();

        // Same request as loadUnitsForPosition. The caller's list is filled in place after this
        // method has returned, so it stays empty until onSuccess fires.
        new HomeworkUtils(context).getWytClassTeacher("1", "0", new HomeworkUtils.WyClassTeacherCallback() {
            @Override
            public void onSuccess(com.brivetro.teacher.javabean.WyClassTeacherBean bean) {
                // No stored selection is applied here; every unit comes back unselected, in server
                // order.
                for (int i = 0; i < bean.getData().size(); i++) {
                    UnitMessage unit = new UnitMessage();
                    WyClassTeacherBean.DataBean unitMessage = bean.getData().get(i);
                    unit.setUnitId(unitMessage.getId());
                    unit.setUnitName(unitMessage.getName());
                    unit.setSelected(false);
                    units.add(unit);
                }
                if (cb != null) cb.onSuccess(units);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                if (cb != null) cb.onError(msg);
            }
        });
    }

    /**
     * Lists the units of the current version and the given grade into the caller's list, which is
     * cleared first. The stored selection under positionKey is restored only when gradeId equals
     * lastGradeId; after a grade change every unit comes back unselected. As a side effect, the
     * version and grade are written to MyApplication.deviceName and deviceId.
     */
    public List<UnitMessage> loadUnitsAndSelect(String positionKey, String gradeId, String lastGradeId, List<UnitMessage> units) {
        units.clear();

        {
            MyApplication myApplication = MyApplication.getInstance();

            SharedPrefsHelper sharedHelper = new SharedPrefsHelper(context);

            // The version comes from MyApplication rather than prefs, unlike most other listing
            // methods in this class.
            String versionId = myApplication.getVersionId();

            // Written to the statics that later queries such as loadGrammarWords and
            // getGrammarItems read.
            MyApplication.deviceName = versionId;
            MyApplication.deviceId = gradeId;

            Log.d("myApplication.version", "versionId:" + versionId);
            Log.d("myApplication.version", "myApplication.version:" + MyApplication.deviceName);
            Log.d("myApplication.grade", "myApplication.gradeId:" + MyApplication.deviceId);
            Log.d("myApplication.grade", "gradeId:" + gradeId);

            // distinct keeps one entry per unit id even when several books share it. The stored
            // positions are indexes into the order of these rows.
            String unitSql = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info " +
                    "ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = " +
                    versionId + " AND ts_book.GradeId = " + gradeId;

            Cursor cursor = contentDb.rawQuery(unitSql, null);

            while (cursor.moveToNext()) {
                UnitMessage unit = new UnitMessage();
                String unitId = cursor.getString(0);
                // getUnitDisplayName runs one ts_unittype query per unit.
                unit.setUnitName(getUnitDisplayName(unitId));
                unit.setUnitId(unitId);
                unit.setSelected(false);
                units.add(unit);
            }
            cursor.close();

            // Stored indexes refer to one grade's unit order, so they are applied only when the
            // grade is unchanged. Example: gradeId "15" with lastGradeId "13" returns every unit
            // unselected.
            if (TextUtils.isEmpty(gradeId) || TextUtils.isEmpty(lastGradeId) || !gradeId.equals(lastGradeId)) {
                return units;
            }

            /********************** 取出单元 **************************/
            String oldPositions = sharedHelper.getString2(positionKey);

            // An empty stored value leaves every unit unselected here, whereas
            // getUnitsWithSelection selects the first unit in that case.
            if (TextUtils.isEmpty(oldPositions)) {
                return units;
            }

            // Drops the trailing comma and splits, for example "1,3," becomes ["1","3"].
            selectedUnitIndexes = oldPositions.substring(0, oldPositions.length() - 1).split(",");
            if (selectedUnitIndexes != null && selectedUnitIndexes.length > 0) {
                for (int k = 0; k < selectedUnitIndexes.length; k++) {
                    // Each index is parsed and applied on its own, so a non-numeric or
                    // out-of-range entry is logged and skipped without stopping the rest.
                    try {
                        int position = Integer.parseInt(selectedUnitIndexes[k]);
                        final UnitMessage newUnit = units.get(position);
                        newUnit.setSelected(true);
                        units.set(position, newUnit);
                    } catch (Exception e) {
                        Log.d("TAG", "getHWUnit: " + e.getMessage());
                    }
                }
            }

            return units;
        }
    }

    /**
     * 根据试题ID加载题目详情
     *
     * @param TestId     题目ID
     * @param title      题目标题
     * @param seriesInfo 单元名称
     * @return 包含题目信息的LessonInfo2对象，加载失败时返回null
     */
    public LessonInfo2 loadQuestion(String TestId, String title, String seriesInfo) {
        // SQL查询，通过题目ID获取题目内容
        String sql = "SELECT * FROM ts_test WHERE TestId = ?";
        // The id is bound as an argument. Only the first matching row is used, because the loop
        // body returns on its first pass.
        Cursor cursor = contentDb.rawQuery(sql, new String[]{TestId});
        try {
            while (cursor.moveToNext()) {
                // 从游标中获取题目的原始XML内容
                String strQs = cursor.getString(cursor.getColumnIndex("QsContent"));
                // LessonInfo2 fields are reused: name holds the test id, description the title,
                // cover the unit name, audioUrl the raw XML and imageUrl the extracted question
                // text.
                LessonInfo2 info = new LessonInfo2();

                // 设置题目ID
                info.setName(TestId);

                // 设置标题，去掉换行符
                info.setDescription(title.replace("\r\n", ""));

                // 设置单元名称
                info.setCover(seriesInfo);

                // 存储原始XML内容
                info.setAudioUrl(strQs);

                // 处理XML内容，移除特定标签
                strQs = strQs.replace("<Idx></Idx>", "");

                // 循环处理所有<Mid>标签
                while (strQs.contains("<Mid>")) {
                    // 获取<Mid>和</Mid>的位置
                    int startPos = strQs.indexOf("<Mid>");
                    int endPos = strQs.indexOf("</Mid>");

                    // 构建用于替换的空格字符串
                    String str = "";
                    // Each <Mid> becomes 17 spaces and each </Mid> is dropped. String.replace
                    // handles every occurrence in one call, so the surrounding while loop finishes
                    // after a single pass.
                    for (int i = 0; i < 17; i++) {
                        str += " ";
                    }

                    // 替换<Mid>和</Mid>标签
                    strQs = strQs.replace("<Mid>", str)
                            .replace("</Mid>", "");
                }

                // 提取<T>标签内的内容
                String strTemp = strQs.substring(1, strQs.indexOf("><Sa")).replaceAll("<p></p>", "");
                // The text between the first character and "><Sa" is searched for the <T><p> ...
                // </p></T> pair; the +6 below skips the six characters of "<T><p>". Example:
                // "<T><p>Hi</p></T>" yields "Hi".
                int titleStartPos = strTemp.indexOf("<T><p>");
                int titleEndPos = strTemp.indexOf("</p></T>");

                // 从<T>标签中提取实际内容
                int len = strQs.length();
                len = strTemp.length();
                // Remaining inner <p> tags are dropped and </p> becomes a line break, so
                // "<T><p>A</p><p>B</p></T>" ends up as "A\r\nB\r\n" minus the outer closing pair,
                // that is "A</p><p>B" before cleaning and "A\r\nB" after.
                strTemp = strTemp.substring(titleStartPos + 6, titleEndPos);

                // 清理HTML标签
                strTemp = strTemp.replace("<p>", "").replace("</p>", "\r\n");
                // Prints the extracted text to standard output.
                System.out.println("strQs====" + strTemp);

                // 设置处理后的内容
                info.setImageUrl(strTemp);
                return info;
            }
        } catch (Exception e) {
            // Any failure in the cutting, for example a missing "><Sa" marker that makes substring
            // throw, returns null; getSelectedQuestions skips null results.
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the cursor on every path, including the early return inside
            // the loop.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // An id with no ts_test row also yields null.
        return null;
    }

    /**
     * 获取学生申请列表
     *
     * @return 学生申请列表
     */
    public List<StudentRecord> getStudentApplications() {
        // With zero rows the list holds one placeholder record named "暂无学生申请" with no apply id, so
        // callers always receive at least one entry.
        List<StudentRecord> list = new ArrayList<>();
        List<String> StringList = new ArrayList<>();
        // Reads applications with status 4 for all teachers; getPendingApplications instead
        // filters to this teacher's status 1 rows.
        Cursor cs = userDb.rawQuery("select user_id, id from ts_class_apply where status = 4", null);
        int count = cs.getCount();
        if (count == 0) {
            StudentRecord record = new StudentRecord();
            record.setName("暂无学生申请");
            list.add(record);
        } else {
            while (cs.moveToNext()) {
                StudentRecord record = new StudentRecord();
                String userid = cs.getString(cs.getColumnIndex("user_id"));
                int id = cs.getInt(cs.getColumnIndex("id"));
                record.setApplyId(id);
                // One name lookup per application. If ts_user has no matching row, currentUserName
                // keeps the previous applicant's name, or null for the first.
                String uSql = "select name from ts_user where id = '" + userid + "'";
                Cursor cs1 = userDb.rawQuery(uSql, null);
                try {
                    while (cs1.moveToNext()) {
                        currentUserName = cs1.getString(cs1.getColumnIndex("name"));
                    }
                } catch (Exception e) {
                    // 查询失败时沿用上一次的名字
                } finally {
                    if (cs1 != null && !cs1.isClosed()) {
                        cs1.close();
                    }

                }
                record.setName(currentUserName);
                list.add(record);
            }
        }
        cs.close();
        return list;
    }

    /**
     * 根据父任务id查询某个任务文件的所有课时
     *
     * @param fileId 任务id
     * @return 该任务下课时列表
     */
    public List<LessonInfo> getLessonsByParent(String fileId) {
        List<LessonInfo> list = new ArrayList<>();

        // Joins tasks to link rows by task_id, filtered by the parent's id and ordered by
        // tl.orders, so lessons come back in the order the parent defines; distinct removes
        // duplicate joined rows.
        String sql = "select distinct tt.localid,tt.id as ttid,tt.type,tt.status,tt.last_time,tt.expect_time,tt.profile,tt.text,tt.name,tt.version,tt.grade,tl.id as tlid from ts_class_task AS tt,ts_class_task_link AS tl where tl.parent_task_id = ?"
                + " and tt.id = tl.task_id ORDER BY tl.orders";

        Cursor cs = userDb.rawQuery(sql, new String[]{fileId});
        while (cs.moveToNext()) {
            LessonInfo info = new LessonInfo();
            String localid = cs.getString(cs.getColumnIndex("localid"));
            String ttid = cs.getString(cs.getColumnIndex("ttid"));
            String type = cs.getString(cs.getColumnIndex("type"));
            int status = cs.getInt(cs.getColumnIndex("status"));
            String lastTime = cs.getString(cs.getColumnIndex("last_time"));
            String expectTime = cs.getString(cs.getColumnIndex("expect_time"));
            String profile = cs.getString(cs.getColumnIndex("profile"));
            String text = cs.getString(cs.getColumnIndex("text"));
            String name = cs.getString(cs.getColumnIndex("name"));
            String version = cs.getString(cs.getColumnIndex("version"));
            String grade = cs.getString(cs.getColumnIndex("grade"));
            // The link row id is kept separately as linkId, while setId receives the task's own
            // id.
            String tlid=cs.getString(cs.getColumnIndex("tlid"));
            info.setLocalid(localid);
            info.setId(ttid);
            info.setType(type);
            info.setStatus(status);
            info.setLastTime(lastTime);
            info.setExpectTime(expectTime);
            info.setProfile(profile);
            info.setText(text);
            info.setName(name);
            info.setVersion(version);
            info.setGrade(grade);
            info.setLinkId(tlid);
            list.add(info);
        }
        cs.close();
        return list;
    }

    /**
     * 查询当前版本年级下 type = 0 的任务列表
     *
     * @return 任务列表
     */
    public List<LessonInfo> getLessonTasks() {
        // Version and grade come straight from prefs, without the fallbacks of defaultFor, and are
        // spliced into the SQL as bare values.
        String version = prefs.getString2("versionId");
        String grade = prefs.getString2("gradeId");
        List<LessonInfo> list = new ArrayList<>();
        // Only type 0 rows, newest last_time first.
        String sql = "select localid,id,name from ts_class_task where type = 0 and version = " + version + " and grade = " + grade + " order by last_time DESC";
        Cursor cs = userDb.rawQuery(sql, null);
        while (cs.moveToNext()) {
            LessonInfo lessonInfo = new LessonInfo();
            String localId = cs.getString(cs.getColumnIndex("localid"));
            String id = cs.getString(cs.getColumnIndex("id"));
            String name = cs.getString(cs.getColumnIndex("name"));
            lessonInfo.setName(name);
            lessonInfo.setId(id);
            lessonInfo.setLocalid(localId);
            list.add(lessonInfo);
        }
        cs.close();
        return list;
    }

    /**
     * 语法列表的生成
     *
     * @return 语法列表
     */
    public List<UserInfo> getGrammarItems() {
        MyApplication myApplication = MyApplication.getInstance();

        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context);
        List<String> grammarIds = new ArrayList<String>();
        List<String> stringList = new ArrayList<>();
        List<UserInfo> listItems = new ArrayList<>();

        /********************* Grammar ***********************/
        String ids;
        // getUnitsByGrammarPosition also sets MyApplication.deviceName and deviceId, which the
        // query below reads, so this call must come first.
        List<UnitMessage> units = getUnitsByGrammarPosition();
        for (int j = 0; j < units.size(); j++) {
            if (units.get(j).isSelected()) {
                String sql = "select GrammarString from teaching_purpose where" +
                        " VersionId = " + MyApplication.deviceName + " and GradeId = " + MyApplication.deviceId +
                        " and UnitId = '" + units.get(j).getUnitId() + "'";
                Cursor c = contentDb.rawQuery(sql, null);
                while (c.moveToNext()) {
                    ids = c.getString(0);
                    // Rows with an empty GrammarString are skipped.
                    if (!ids.equals("") && ids != null) {
                        String[] strGrammarId = ids.split(",");
                        // Cleared per row so grammarIds holds only the current row's ids while
                        // they are looked up.
                        grammarIds.clear();
                        for (int k = 0; k < strGrammarId.length; k++) {
                            strGrammarId[k].substring(0, 1);
                            grammarIds.add(strGrammarId[k]);
                        }
                        for (int i = 0; i < grammarIds.size(); i++) {
                            String gramId = grammarIds.get(i);

                            // One ts_gramma query per grammar id; an id with no ItemName row adds
                            // nothing.
                            String grammarSql = "select ItemName from ts_gramma where ts_gramma.ItemId = '" + gramId + "'";
                            Cursor c1 = contentDb.rawQuery(grammarSql, null);
                            while (c1.moveToNext()) {
                                currentItemName = c1.getString(c1.getColumnIndex("ItemName"));
                                // UserInfo fields are reused: name holds the grammar id, accountId
                                // the unit display name, token the unit id and phone the item
                                // name; enabled starts false. An id that appears in two selected
                                // units is listed once per unit.
                                UserInfo info = new UserInfo();
                                info.setName(gramId);
                                String unitInfo = getUnitDisplayName(units.get(j).getUnitId());
                                info.setAccountId(unitInfo);
                                info.setToken(units.get(j).getUnitId());
                                info.setPhone(currentItemName);
                                info.setEnabled(false);
                                listItems.add(info);
                            }
                            c1.close();
                        }
                    }
                }
                c.close();
            }
        }
        return listItems;
    }

    /**
     * 课文提问的生成
     *
     * @return 课文提问列表
     */
    public List<LessonInfo2> getUnitQuestions() {
        MyApplication myApplication = MyApplication.getInstance();

        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context);
        List<String> stringList = new ArrayList<>();
        List<LessonInfo2> infos = new ArrayList<>();

        /*********************** 课文提问 **************************/
        List<UnitMessage> units = getUnitsByKwjjPosition();
        // The units and their selection come from getUnitsByKwjjPosition, which also sets the
        // version and grade statics used below, but only when the prefs file exists.
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).isSelected()) {
                // Joins test index rows of QsType 1400 with ts_lddw_index on TestId = DWId and
                // drops rows whose DWSrc contains "未设置"; unlike getSelectedQuestions it keeps
                // DWSrc '0'.
                String sql = "select * from ts_test_index as tti, ts_lddw_index as tli where tti.VersionId = " +
                        MyApplication.deviceName + " and tti.QsType = 1400 and tti.GradeId = " + MyApplication.deviceId
                        + " and tti.Unit = '" + units.get(i).getUnitId() +
                        "' AND tti.TestId = tli.DWId and tli.DWSrc not like '%未设置%'";
                Cursor cursor = contentDb.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    String TestId = cursor.getString(cursor.getColumnIndex("TestId"));
                    String DWSrc = cursor.getString(cursor.getColumnIndex("DWSrc"));

                    // Every ts_test row for the id becomes one LessonInfo2 with the DWSrc as
                    // description and the unit name as cover.
                    String sql2 = "SELECT * FROM ts_test WHERE TestId = ?";
                    Cursor c2 = contentDb.rawQuery(sql2, new String[]{TestId});
                    while (c2.moveToNext()) {
                        int len = 0;
                        String title = "";
                        String audioPath = "";
                        String imagePath = "";
                        String strQs = c2.getString(c2.getColumnIndex("QsContent"));
                        LessonInfo2 info = new LessonInfo2();
                        info.setName(TestId);
                        info.setDescription(DWSrc);
                        info.setCover(getUnitDisplayName(units.get(i).getUnitId()));
                        info.setAudioUrl(strQs);
                        try {
                            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                            XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
                            xmlPullParser.setInput(new StringReader(strQs));
                            int eventType = xmlPullParser.getEventType();
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                String nodeName = xmlPullParser.getName();
                                // 开始解析某个节点
                                if (eventType == XmlPullParser.START_TAG) {
                                    if ("Qs".equals(nodeName)) {
                                        title = xmlPullParser.nextText();
                                    } else if ("Sa".equals(nodeName)) {
                                        audioPath = xmlPullParser.nextText();
                                        imagePath = xmlPullParser.getAttributeValue(null, "n");
                                    }
                                }
                                eventType = xmlPullParser.next();
                            }
                        } catch (Exception a) {
                            // Pull-parser errors are printed and ignored, so the string cutting
                            // below still runs on the same XML.
                            a.printStackTrace();
                        }
                        // Here an empty <Idx></Idx> becomes four spaces, whereas loadQuestion
                        // removes it entirely.
                        strQs = strQs.replace("<Idx></Idx>", "    ");
                        String tempStr = "";
                        while (strQs.contains("<Mid>")) {
                            int start = strQs.indexOf("<Mid>");
                            int end = strQs.indexOf("</Mid>");
                            String str = "";
                            for (int j = 0; j < 17; j++) {
                                str += " ";
                            }
                            strQs = strQs.replace("<Mid>", str);
                            strQs = strQs.replace("</Mid>", "");
                        }
                        // tempStr is cut before <p></p> is stripped from strQs, so empty
                        // paragraphs remain in tempStr here; loadQuestion strips them from its cut
                        // text instead.
                        tempStr = strQs.substring(1, strQs.indexOf("><Sa"));
                        strQs = strQs.replaceAll("<p></p>", "");
                        int startPosition;
                        int EndPosition;
                        startPosition = tempStr.indexOf("<T><p>");
                        EndPosition = tempStr.indexOf("</p></T>");
                        len = strQs.length();
                        // The +6 skips "<T><p>". This cutting is outside the try, so a missing
                        // marker makes substring throw out of this method.
                        tempStr = tempStr.substring(startPosition + 6, EndPosition);
                        tempStr = tempStr.replace("<p>", "").replace("</p>", "\r\n");
                        info.setImageUrl(tempStr);
                        infos.add(info);
                    }
                    c2.close();
                }
                cursor.close();
            }
        }
        return infos;
    }

    /**
     * 作业布置－课文提问的生成
     *
     * @return 课文提问列表
     */
    public List<LessonInfo2> getSelectedQuestions() {
        MyApplication myApplication = MyApplication.getInstance();

        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context);
        // The version from prefs decides which ts_test_kgxx filter serves the "-1" unit.
        String versionId = sharedPrefsHelper.getString2("versionId");
        List<String> stringList = new ArrayList<>();
        List<LessonInfo2> infos = new ArrayList<>();

        /***************** 课文提问的生成 ******************/
        List<UnitMessage> units = getUnitsForProvince();
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).isSelected()) {
                if ("-1".equals(units.get(i).getUnitId())) { //纲要学习
                    String sql = "";
                    // Only versions "3" and "1" have a query here; any other version leaves sql as
                    // an empty string.
                    if ("3".equals(versionId)) {
                        sql = "SELECT * FROM ts_test_kgxx WHERE TypeId = 1400 and ProvinceId = 17 ";
                    } else if ("1".equals(versionId)) {
                        sql = "SELECT * FROM ts_test_kgxx WHERE TypeId = 1400 and ProvinceId = 12 and CityId = 126";
                    }
                    Cursor c01 = contentDb.rawQuery(sql, null);
                    try {
                        while (c01.moveToNext()) {
                            String TestId = c01.getString(c01.getColumnIndex("TestId"));
                            String Title = c01.getString(c01.getColumnIndex("Title"));
                            // loadQuestion does the XML extraction and returns null for a test it
                            // cannot cut, which is then skipped.
                            LessonInfo2 question = loadQuestion(TestId, Title, getUnitDisplayName(units.get(i).getUnitId()));
                            if (question != null) {
                                infos.add(question);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (c01 != null && !c01.isClosed()) {
                            c01.close();
                        }
                    }
                } else {
                    // This variant also drops rows whose DWSrc is '0', which getUnitQuestions
                    // keeps.
                    String sql = "select * from ts_test_index as tti, ts_lddw_index as tli where tti.VersionId = " +
                            MyApplication.deviceName + " and tti.QsType = 1400 and tti.GradeId = " + MyApplication.deviceId +
                            " and tti.Unit = '" + units.get(i).getUnitId() + "' AND tti.TestId = tli.DWId and tli.DWSrc != '0' and tli.DWSrc not like '%未设置%' ";
                    Cursor c02 = contentDb.rawQuery(sql, null);
                    while (c02.moveToNext()) {
                        String TestId = c02.getString(c02.getColumnIndex("TestId"));
                        // For book units the DWSrc column serves as the title, whereas the "-1"
                        // branch uses ts_test_kgxx.Title.
                        String Title = c02.getString(c02.getColumnIndex("DWSrc"));
                        LessonInfo2 question = loadQuestion(TestId, Title, getUnitDisplayName(units.get(i).getUnitId()));
                        if (question != null) {
                            infos.add(question);
                        }
                    }
                    c02.close();
                }
            }
        }
        return infos;
    }

    /**
     * ID－课文提问的生成
     *
     * @return 课文提问列表
     */
    public List<LessonInfo2> getQuestionsByIds(List<String> qIds) {
        MyApplication myApplication = MyApplication.getInstance();

        List<LessonInfo2> infos = new ArrayList();

        /*********************** 课文提问 **************************/
        for (int i = 0; i < qIds.size(); i++) {
            // For each id, ts_lddw_index supplies DWSrc and UnitId; when several rows match, the
            // last one wins.
            String sql = "select * from ts_lddw_index where DWId = ?";
            Cursor c01 = contentDb.rawQuery(sql, new String[]{qIds.get(i)});

            String DWSrc = null;
            String UnitId = null;
            while (c01.moveToNext()) {
                DWSrc = c01.getString(c01.getColumnIndex("DWSrc"));
                UnitId = c01.getString(c01.getColumnIndex("UnitId"));
            }

            // When no non-empty DWSrc was found, the id is looked up in ts_test_kgxx and the unit
            // becomes "-1", so getUnitDisplayName returns "纲要学习".
            if (TextUtils.isEmpty(DWSrc)) {
                String k = "SELECT * FROM ts_test_kgxx WHERE TestId = ? AND Typeid = 1400";
                Cursor k1 = contentDb.rawQuery(k, new String[]{qIds.get(i)});
                while (k1.moveToNext()) {
                    DWSrc = k1.getString(k1.getColumnIndex("Title"));
                    UnitId = "-1"; //纲要学习
                }
            }

            String sql2 = "SELECT * FROM ts_test WHERE TestId = ?";
            Cursor c2 = contentDb.rawQuery(sql2, new String[]{qIds.get(i)});
            String tempStr = "";
            int startPosition = 0;
            int EndPosition = 0;
            int count = 0;
            int len = 0;
            String str = "";

            while (c2.moveToNext()) {
                String strQs = c2.getString(c2.getColumnIndex("QsContent"));
                LessonInfo2 info = new LessonInfo2();
                info.setName(qIds.get(i));
                String si;
                // A missing DWSrc or UnitId falls back to description "暂无" and an empty unit name.
                if (!TextUtils.isEmpty(DWSrc) && !TextUtils.isEmpty(UnitId)) {
                    si = getUnitDisplayName(UnitId);
                } else {
                    DWSrc = "暂无";
                    si = "";
                }
                info.setDescription(DWSrc);
                info.setCover(si);
                info.setAudioUrl(strQs);

                strQs = strQs.replace("<Idx></Idx>", "    ");
                while (strQs.contains("<Mid>")) {
                    int start = strQs.indexOf("<Mid>");
                    int end = strQs.indexOf("</Mid>");
                    str = "";
                    for (int j = 0; j < 17; j++) {
                        str += " ";
                    }
                    strQs = strQs.replace("<Mid>", str);
                    strQs = strQs.replace("</Mid>", "");
                }
                // The first "><Sa" splits the question part from the answer part; the text from
                // index 1 up to it is searched for the title.
                int saPosition = strQs.indexOf("><Sa");
                tempStr = strQs.substring(1, saPosition).replaceAll("<p></p>", "");
                startPosition = tempStr.indexOf("<T><p>");
                EndPosition = tempStr.indexOf("</p></T>");
                len = strQs.length();
                info.setImageUrl(tempStr.substring(startPosition + 6, EndPosition)
                        .replace("<p>", "").replace("</p>", "\r\n"));
                // s starts at "<Sa", so the first quoted value is the section count. Example: "<Sa
                // n=\"2\">A(a.mp3)(0)(5)/B(b.mp3)(5)(4)/</Sa>" gives count 2, and realSa splits on
                // "/" into "A(a.mp3)(0)(5)" and "B(b.mp3)(5)(4)"; the trailing empty part is
                // dropped by split.
                String s = strQs.substring(saPosition + 1, len);
                count = Integer.parseInt(s.substring(s.indexOf("\"") +
                        1, s.indexOf("\">")));
                info.setCount(count);
                String realSa = s.substring(s.indexOf("\">") + 2, s.indexOf("</Sa>"));
                String[] strings = realSa.split("\\/");
                List<LessonSection> sections = new ArrayList<>();
                String url = null;
                int position = 0;
                int index = 0;
                // 每段格式：文本(url)(position)(index)
                for (int j = 0; j < count; j++) {
                    // count comes from the n attribute, so strings must hold at least count parts.
                    // Each part is text(url)(number)(number); for "A(a.mp3)(0)(5)", extractPrefix
                    // gives "A", the url is "a.mp3", then 0 and 5 are read from the remaining
                    // brackets.
                    String data = strings[j];
                    String title1 = extractPrefix(data);
                    url = extractParenthesized(data);
                    String rest = data.substring(data.indexOf(")") + 1);
                    position = Integer.parseInt(extractParenthesized(rest));
                    rest = rest.substring(rest.indexOf(")") + 1);
                    index = Integer.parseInt(extractParenthesized(rest));

                    LessonSection info1 = new LessonSection();
                    info1.setTitle(title1);
                    info1.setUrl(url);
                    // The section's index receives the first number and its count the second, so
                    // the example part gives index 0 and count 5.
                    info1.setIndex(position);
                    info1.setCount(index);
                    sections.add(info1);
                }
                info.setSections(sections);
                // After the loop, url, position and index hold the last section's values and
                // become the item's remark, position and index; with count 0 they stay null, 0 and
                // 0.
                info.setRemark(url);
                info.setPosition(position);
                info.setIndex(index);
                infos.add(info);
            }
            c2.close();
            c01.close();
        }
        return infos;
    }

    /**
     * 对话课文的生成
     *
     * @return 对话课文列表
     */
    public List<TextItemBean> getDialogItems() {
        MyApplication myApplication = MyApplication.getInstance();

        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context);
        List<String> stringList = new ArrayList<>();
        List<TextItemBean> listItems = new ArrayList<>();

        /*********************** 对话课文 **************************/
        List<UnitMessage> units = getUnitsByKttxPosition();
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).isSelected()) {
                // Every ts_test_chtx row of a selected unit becomes one item; the units and
                // statics come from getUnitsByKttxPosition.
                String sql = "SELECT * from ts_test_chtx where VersionId =" + MyApplication.deviceName +
                        " and GradeId = " + MyApplication.deviceId + " and Unit = '" + units.get(i).getUnitId() + "'";
                Cursor c = contentDb.rawQuery(sql, null);
                while (c.moveToNext()) {
                    String testId = c.getString(c.getColumnIndex("TestId"));
                    String enText = c.getString(c.getColumnIndex("EnText"));
                    String chText = c.getString(c.getColumnIndex("ChText"));
                    // Audio names are derived from the test id: "T1" gives "T1_e.mp3" and
                    // "T1_c.mp3". The English name goes into imagePath and the Chinese one into
                    // audioPath.
                    String mp3En = testId + "_e.mp3";
                    String mp3Cn = testId + "_c.mp3";
                    TextItemBean info = new TextItemBean();
                    info.setTitle(testId);
                    info.setSubtitle(enText);
                    info.setContent(chText);
                    info.setImagePath(mp3En);
                    info.setAudioPath(mp3Cn);
                    // Index values used by the builders in this class: 0 for vocabulary, 1 for
                    // dialog text and 3 for question sentences.
                    info.setIndex(1);
                    listItems.add(info);
                }
                c.close();
            }
        }
        return listItems;
    }

    /**
     * ID－对话课文的生成
     *
     * @return 对话课文列表
     */
    public List<TextItemBean> getDialogItemsByIds(List<String> dIds) {
        MyApplication myApplication = MyApplication.getInstance();

        List<TextItemBean> listItems = new ArrayList<>();

        /*********************** 对话课文 **************************/
        for (int i = 0; i < dIds.size(); i++) {
            // LIMIT 0,1 keeps at most one row per id, so the result has at most one item per id,
            // in the order of dIds; unknown ids add nothing.
            String sql = "SELECT * from ts_test_chtx where TestId = ? LIMIT 0,1";
            Cursor c = contentDb.rawQuery(sql, new String[]{dIds.get(i)});
            while (c.moveToNext()) {
                String testId = c.getString(c.getColumnIndex("TestId"));
                String enText = c.getString(c.getColumnIndex("EnText"));
                String chText = c.getString(c.getColumnIndex("ChText"));
                String mp3En = testId + "_e.mp3";
                String mp3Cn = testId + "_c.mp3";
                TextItemBean info = new TextItemBean();
                info.setTitle(testId);
                info.setSubtitle(enText);
                info.setContent(chText);
                info.setImagePath(mp3En);
                info.setAudioPath(mp3Cn);
                // Start time and duration are set to 0 explicitly here, unlike getDialogItems.
                info.setStartTime(0);
                info.setDuration(0);
                info.setIndex(1);
                listItems.add(info);
            }
            c.close();
        }
        return listItems;
    }

    /**
     *按类型查询老师任务
     *
     * @param type 类型
     * @return 任务列表
     */
    public List<Task> getClassTasksByType(int type) {
        List<Task> tasks = new ArrayList<>();
        // group by name keeps one row per task name, with SQLite choosing which row's other
        // columns appear; results run newest localid first. Version and grade come raw from prefs.
        String sql = "SELECT * FROM ts_class_task WHERE type = " + type + " and version = " + prefs.getString2("versionId") + " and grade = " + prefs.getString2("gradeId") + " group by name" + " order by localid desc ";
        Cursor cs = userDb.rawQuery(sql, null);
        while (cs.moveToNext()) {
            String localId = cs.getString(cs.getColumnIndex("localid"));
            String id = cs.getString(cs.getColumnIndex("id"));
            String fileType = cs.getString(cs.getColumnIndex("type"));
            String lastTime = cs.getString(cs.getColumnIndex("last_time"));
            String profile = cs.getString(cs.getColumnIndex("profile"));
            String name = cs.getString(cs.getColumnIndex("name"));
            String text = cs.getString(cs.getColumnIndex("text"));
            String expectedTime = cs.getString(cs.getColumnIndex("expect_time"));
            // temp2 and temp3 are copied only by this method; getClassTasksByDateRange does not
            // read them.
            String temp2 = cs.getString(cs.getColumnIndex("temp2"));
            String temp3 = cs.getString(cs.getColumnIndex("temp3"));

            Task task = new Task();
            task.setLocalId(localId);
            task.setId(id);
            task.setType(fileType);
            task.setLastTime(lastTime);
            task.setProfile(profile);
            task.setName(name);
            task.setText(text);
            task.setExpectTime(expectedTime);
            task.setTemp2(temp2);
            task.setTemp3(temp3);


            tasks.add(task);
        }
        cs.close();
        return tasks;
    }

    /**
     *按类型和修改时间查询老师任务
     *
     * @param type 类型
     * @param begintime 开始时间
     * @param endtime 结束时间
     * @return 任务列表
     */
    public List<Task> getClassTasksByDateRange(int type, String begintime, String endtime) {
        List<Task> tasks = new ArrayList<>();
        // Both time bounds are inclusive, and all four filters are bound arguments; String.valueOf
        // turns a null pref into the text "null".
        String sql = "SELECT DISTINCT * FROM ts_class_task WHERE " +
                " type = " + type +
                " and last_time >= ?" +
                " and last_time <= ? and version = ?" +
                " and grade = ? group by name order by localid desc";
        Cursor cs = userDb.rawQuery(sql, new String[]{String.valueOf(begintime), String.valueOf(endtime),
                String.valueOf(prefs.getString2("versionId")), String.valueOf(prefs.getString2("gradeId"))});
        while (cs.moveToNext()) {
            String localId = cs.getString(cs.getColumnIndex("localid"));
            String id = cs.getString(cs.getColumnIndex("id"));
            String fileType = cs.getString(cs.getColumnIndex("type"));
            String lastTime = cs.getString(cs.getColumnIndex("last_time"));
            String profile = cs.getString(cs.getColumnIndex("profile"));
            String expectedTime = cs.getString(cs.getColumnIndex("expect_time"));
            String taskName = cs.getString(cs.getColumnIndex("name"));
            String text = cs.getString(cs.getColumnIndex("text"));
            Task task = new Task();
            task.setLocalId(localId);
            task.setId(id);
            task.setType(fileType);
            task.setLastTime(lastTime);
            task.setProfile(profile);
            task.setExpectTime(expectedTime);
            task.setName(taskName);
            task.setText(text);
            tasks.add(task);
        }
        cs.close();
        return tasks;
    }

    /**
     * 课堂提问的生成
     *
     * @return 课堂提问列表
     */
    public TreeMap<String, List<TextItemBean>> getGroupedQuestions() {
        MyApplication myApplication = MyApplication.getInstance();

        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context);
        List<String> stringList = new ArrayList<>();
        // Keys are "unit name,DWSrc" strings; TreeMap orders the groups by that text, not by unit
        // order.
        TreeMap<String, List<TextItemBean>> map = new TreeMap<>();

        /*********************** 课堂提问 **************************/
        List<UnitMessage> units = getUnitsByKttxPosition();
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).isSelected()) {
                String sql = "select * from ts_test_index as tti, ts_lddw_index as tli where tti.VersionId = " +
                        MyApplication.deviceName + " and tti.QsType = 1400 and tti.GradeId = "
                        + MyApplication.deviceId + " and tti.Unit = '" + units.get(i).getUnitId() +
                        "' AND tti.TestId = tli.DWId and tli.DWSrc not like '%未设置%'";
                Cursor cursor = contentDb.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    // A fresh list per index row, merged into the map below under its remark key.
                    List<TextItemBean> list = new ArrayList<>();
                    stringList = new ArrayList<>();
                    String testId = cursor.getString(cursor.getColumnIndex("TestId"));
                    // Example key: unit "X01" with DWSrc "Text A" gives "X01,Text A"; two tests
                    // with the same key share one group.
                    String remark = getUnitDisplayName(units.get(i).getUnitId()) +
                            "," + cursor.getString(cursor.getColumnIndex("DWSrc"));
                    String sql2 = "SELECT * FROM ts_test WHERE TestId = ?";
                    Cursor c2 = contentDb.rawQuery(sql2, new String[]{testId});
                    while (c2.moveToNext()) {
                        String qsContent = c2.getString(c2.getColumnIndex("QsContent"));
                        // Cuts from "<Sa n=" up to "</Sa>", then drops everything up to the first
                        // ">", leaving the slash-separated body. Example: body "Hi(a)/Bye(b)/"
                        // yields subtitles "Hi(a)" and "Bye(b)". A final part without a trailing
                        // "/" is not added, and a body with no "/" makes the first substring
                        // throw.
                        String s = qsContent.substring(qsContent.indexOf("<Sa n="), qsContent.length());
                        String realSa = s.substring(0, s.indexOf("</Sa>"));
                        String temStr = realSa.substring(realSa.indexOf(">") + 1, realSa.length());
                        int index = 0;
                        do {
                            int commaPos = temStr.indexOf("/");
                            String subString = temStr.substring(0, commaPos);
                            temStr = temStr.substring(commaPos + 1, temStr.length());
                            TextItemBean info = new TextItemBean();
                            // The title is the test id followed by the running index, so "T1" with
                            // index 0 gives "T10".
                            info.setTitle(testId + index++ + "");
                            info.setSubtitle(subString);
                            info.setContent(remark);
                            info.setImagePath(null);
                            info.setStartTime(0);
                            info.setDuration(0);
                            info.setIndex(3);
                            list.add(info);
                        } while (temStr.contains("/")); //temStr中仍含有"/"
                    }
                    c2.close();
                    // When the key already exists, the new sentences are appended to the list
                    // already in the map, so the following put stores the same list again.
                    List<TextItemBean> items = map.get(remark);
                    if (items != null) {
                        for (int j = 0; j < list.size(); j++) {
                            items.add(list.get(j));
                        }
                        map.put(remark, items);
                    } else {
                        map.put(remark, list);
                    }
                }
                cursor.close();
            }
        }
        return map;
    }

    /**
     * 课堂提问解析
     *
     * @return 课堂提问列表
     */
    public List<TextItemBean> parseTextItems(List<String> dIds) {
        MyApplication myApplication = MyApplication.getInstance();

        List<TextItemBean> list = new ArrayList<>();

        /*********************** 课堂提问 **************************/
        for (int i = 0; i < dIds.size(); i++) {
            // Each entry has the form text(audio)(start)(duration). Example: "Hi(a.mp3)(3)(12)"
            // gives subtitle "Hi", imagePath "a.mp3", start 3 and duration 12; the title is the
            // entry's position in dIds.
            String str = dIds.get(i);
            int start = str.indexOf("(");
            String stStr = str.substring(0, start);
            int end = str.indexOf(")");
            String audio = str.substring(start + 1, end);
            String img = str.substring(end + 1, str.length());
            start = img.indexOf("(");
            end = img.indexOf(")");
            String startStr = img.substring(start + 1, end);
            // Integer.valueOf throws NumberFormatException for non-numeric bracket text, which
            // ends the whole call.
            int min = Integer.valueOf(startStr);
            img = img.substring(end + 1, img.length());
            start = img.indexOf("(");
            end = img.indexOf(")");
            String timeStr = img.substring(start + 1, end);
            int time = Integer.valueOf(timeStr);
            TextItemBean info = new TextItemBean();
            info.setTitle(i + "");
            info.setSubtitle(stStr);
            info.setImagePath(audio);
            info.setStartTime(min);
            info.setDuration(time);
            info.setIndex(3);
            list.add(info);
        }
        return list;
    }

    /**
     * 单元词汇列表的生成
     *
     * @return 词汇列表
     */
    public List<TextItemBean> getVocabularyItems() {
        MyApplication myApplication = MyApplication.getInstance();

        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context);
        List<String> stringList = new ArrayList<>();
        List<TextItemBean> listItems = new ArrayList<>();

        List<UnitMessage> units = getUnitsByKttxPosition();
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).isSelected()) {
                // Joins word, category and word index rows for one unit with bShow = 1, one row
                // per WordId, ordered by Unit and then SortBy.
                String sql = "SELECT a.WordId,WordText,CategoryText,Meaning,a.VoicePath from ts_word_basic as a INNER JOIN ts_category as b ON a.CategoryId = b.CategoryId,ts_word_index as c WHERE a.WordId = c.WordId and VersionId = "
                        + MyApplication.deviceName + " and GradeId =" + MyApplication.deviceId
                        + " and Unit = '" + units.get(i).getUnitId() + "' and c.bShow = 1 Group By a.WordId order by Unit,SortBy";
                // Logs the full query text at info level.
                Log.i("tag", "getMenuVocabu: " + sql);
                Cursor c = contentDb.rawQuery(sql, null);
                while (c.moveToNext()) {
                    String wordId = c.getString(c.getColumnIndex("WordId"));
                    String wordText = c.getString(c.getColumnIndex("WordText"));
                    String categoryText = c.getString(c.getColumnIndex("CategoryText"));
                    String meaning = c.getString(c.getColumnIndex("Meaning"));
                    // Content is the category text and the meaning joined by one space, for
                    // example "n." and "苹果" give "n. 苹果".
                    String image = categoryText + " " + meaning;
                    String voicePath = c.getString(c.getColumnIndex("VoicePath"));
                    String mp3Cn = wordId + "_c.mp3";
                    TextItemBean info = new TextItemBean();
                    info.setTitle(wordId);
                    info.setSubtitle(wordText);
                    info.setContent(image);
                    info.setImagePath(voicePath);
                    info.setAudioPath(mp3Cn);
                    info.setIndex(0);
                    // Duplicates are skipped only as far as TextItemBean.equals recognises them as
                    // equal.
                    int index = listItems.indexOf(info);
                    if (index == -1) {
                        listItems.add(info);
                    }
                }
                c.close();
            }
        }
        return listItems;
    }

    /**
     * 根据单词ID生成词汇列表
     *
     * @return 词汇列表
     */
    public List<TextItemBean> getVocabularyByIds(List<String> dIds) {
        MyApplication myApplication = MyApplication.getInstance();

        List<TextItemBean> listItems = new ArrayList<>();

        for (int i = 0; i < dIds.size(); i++) {
            // Looks up each id in ts_word_basic alone, so content holds the bare meaning, without
            // the category prefix that getVocabularyItems adds.
            String sql = "SELECT * from ts_word_basic where WordId = ?";
            Cursor c = contentDb.rawQuery(sql, new String[]{dIds.get(i)});
            while (c.moveToNext()) {
                String wordId = c.getString(c.getColumnIndex("WordId"));
                String wordText = c.getString(c.getColumnIndex("WordText"));
                String meaning = c.getString(c.getColumnIndex("Meaning"));
                String voicePath = c.getString(c.getColumnIndex("VoicePath"));
                String mp3Cn = wordId + "_c.mp3";
                TextItemBean info = new TextItemBean();
                info.setTitle(wordId);
                info.setSubtitle(wordText);
                info.setContent(meaning);
                info.setImagePath(voicePath);
                info.setAudioPath(mp3Cn);
                info.setStartTime(0);
                info.setDuration(0);
                info.setIndex(0);
                listItems.add(info);
            }
            c.close();
        }
        return listItems;
    }

    /**
     * 获取试题中本地尚不存在的资源
     *
     * @return 待下载的资源列表
     */
    public List<DFile> getResourcesForTests(List<String> testIds, int position) {
        List<DFile> downloadItems = new ArrayList<>();

        // Only position 0 does any work; any other value returns an empty list.
        if(position == 0){
            for (int i=0; i < testIds.size(); i++){

                String sql = "SELECT * FROM ts_test_resource WHERE test_id = ?";
                Cursor cs = contentDb.rawQuery(sql, new String[]{testIds.get(i)});
                while (cs.moveToNext()){

                    String name = cs.getString(cs.getColumnIndex("name"));
                    // origin 3 goes to newFileResourceTask, which tags file_type 2; origin 1, 2
                    // and any other value go to newResourceTask, which tags file_type 0.
                    int origin = cs.getInt(cs.getColumnIndex("origin"));

                    DFile task;

                    if(origin == 1){

                        task =  newResourceTask(name);

                    }else if(origin == 2){

                        task =  newResourceTask(name);

                    }else if(origin == 3){

                        task = newFileResourceTask(name);

                    }else {

                        task = newResourceTask(name);

                    }

                    // The builders return null for files already on disk, so only missing files
                    // are queued.
                    if(task != null){
                        downloadItems.add(task);
                    }
                }
                cs.close();
            }
        }

        return downloadItems;
    }

    /**
     * Builds one LessonGroup per distinct Unit of ts_expand for the stored version, grade and
     * given type, each holding one WordCard per item of that unit; a second query runs for every
     * unit.
     */
    public List<LessonGroup> getExpandUnits(int type) {
        List<LessonGroup> groups = new ArrayList<>();

        // Replaces the prefs field with a new helper before reading version and grade.
        prefs = new SharedPrefsHelper(context);
        String versionId = prefs.getString2("versionId");
        String gradeId = prefs.getString2("gradeId");
        String sql = "select DISTINCT Unit from ts_expand WHERE Version = "
                + versionId + " AND Grade = " + gradeId + " AND Type = " + type;

        Cursor cursor = contentDb.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            LessonGroup lessonGroup = new LessonGroup();
            String unit = cursor.getString(cursor.getColumnIndex("Unit"));
            String sql2 = "SELECT ItemId,EnText,CnText,Voice FROM ts_expand WHERE Version = "
                    + versionId + " AND Grade = " + gradeId + " and Unit = ? AND Type = " + type;
            Cursor cursor2 = contentDb.rawQuery(sql2, new String[]{String.valueOf(unit)});
            List<WordCard> words = new ArrayList<>();
            while (cursor2.moveToNext()) {
                WordCard card = new WordCard();
                String itemId = cursor2.getString(cursor2.getColumnIndex("ItemId"));
                String voiceSrc = cursor2.getString(cursor2.getColumnIndex("Voice"));
                String enText = cursor2.getString(cursor2.getColumnIndex("EnText"));
                String cnText = cursor2.getString(cursor2.getColumnIndex("CnText"));
                card.setWord(itemId);
                card.setAudio(voiceSrc);
                // Subtitle is the trimmed English text; content gets a leading "—— ", so "苹果"
                // becomes "—— 苹果".
                card.setSubtitle(enText.trim());
                card.setContent("—— " + cnText);
                card.setChecked(false);
                words.add(card);
            }
            cursor2.close();
            // The title holds the raw unit id and the description its display name.
            lessonGroup.setTitle(unit);
            lessonGroup.setDescription(getUnitDisplayName(unit));
            lessonGroup.setWords(words);
            lessonGroup.setLocked(false);
            groups.add(lessonGroup);
        }
        cursor.close();
        return groups;
    }

    /**
     * Same card building as getExpandUnits, but for a caller-given unit list in that order; a unit
     * with no rows still yields a group with an empty word list.
     */
    public List<LessonGroup> getExpandUnitsFor(int type, List<String> units) {
        List<LessonGroup> groups = new ArrayList<>();

        prefs = new SharedPrefsHelper(context);
        String versionId = prefs.getString2("versionId");
        String gradeId = prefs.getString2("gradeId");
        for (int i = 0; i < units.size(); i++) {
            LessonGroup lessonGroup = new LessonGroup();
            String sql2 = "SELECT ItemId,EnText,CnText,Voice FROM ts_expand WHERE Version = "
                    + versionId + " AND Grade = " + gradeId + " and Unit = ? AND Type = " + type;
            Cursor cursor2 = contentDb.rawQuery(sql2, new String[]{String.valueOf(units.get(i))});
            List<WordCard> words = new ArrayList<>();
            while (cursor2.moveToNext()) {
                WordCard card = new WordCard();
                String itemId = cursor2.getString(cursor2.getColumnIndex("ItemId"));
                String voiceSrc = cursor2.getString(cursor2.getColumnIndex("Voice"));
                String enText = cursor2.getString(cursor2.getColumnIndex("EnText"));
                String cnText = cursor2.getString(cursor2.getColumnIndex("CnText"));
                card.setWord(itemId);
                card.setAudio(voiceSrc);
                card.setSubtitle(enText.trim());
                card.setContent("—— " + cnText);
                card.setChecked(false);
                words.add(card);
            }
            cursor2.close();
            lessonGroup.setTitle(units.get(i));
            lessonGroup.setDescription(getUnitDisplayName(units.get(i)));
            lessonGroup.setWords(words);
            lessonGroup.setLocked(false);
            groups.add(lessonGroup);
        }

        return groups;
    }

    /**
     * 根据班级的ID获得该班级中学生的ID和学生对应的用户ID
     *
     * @param onLineClassId 班级ID
     * @return [0] 班级成员ID列表，[1] 用户ID列表
     */
    public Object[] getClassUserIds(String onLineClassId) {
        List<String> ids = new ArrayList<>();
        List<String> userIds = new ArrayList<>();
        // Only user_type 2 rows. The two lists are parallel, so ids.get(i) and userIds.get(i) come
        // from the same row.
        String cusSql = "select id,user_id from ts_class_user where class_id = ? and user_type = 2";
        Cursor cusCursor = userDb.rawQuery(cusSql, new String[]{onLineClassId});
        int cusCount = cusCursor.getCount();
        while (cusCursor.moveToNext()) {
            String classUserId = cusCursor.getString(cusCursor.getColumnIndex("id"));
            String userId = cusCursor.getString(cusCursor.getColumnIndex("user_id"));
            ids.add(classUserId);
            userIds.add(userId);
        }
        Object[] data = new Object[2];
        data[0] = ids;
        data[1] = userIds;
        cusCursor.close();
        return data;
    }

    /**
     * 获得学生在当前单元各知识点的练习次数与水平
     *
     * @param userId 学生的用户ID
     * @return 知识点列表
     */
    public List<KnowledgePoint> getStudentKnowledgeLevels(String userId) {
        List<KnowledgePoint> list = new ArrayList<>();

        SharedPrefsHelper spHelper = new SharedPrefsHelper(context);

        List<String> grammarIds = new ArrayList();
        List<String> wordIds = new ArrayList();

        // loadGrammarWords reads the unit stored under unitId_class and the version and grade
        // statics, so those must already be set.
        Object[] objects = loadGrammarWords();
        // loadGrammarWords always fills slots 0 and 1 with lists, so the null branches are not
        // taken.
        grammarIds = objects[0] == null ? null : (List<String>) objects[0];
        wordIds = objects[1] == null ? null : (List<String>) objects[1];

        /**************************grammar-level************************/
        if (grammarIds.size() != 0) {
            for (int i = 0; i < grammarIds.size(); i++) {
                // One KnowledgePoint is created per id and added once per matching level row, so
                // several rows add the same object several times, each time carrying the latest
                // values.
                KnowledgePoint info = new KnowledgePoint();

                String grammarSql = "select ItemName from ts_gramma where ts_gramma.ItemId = '" + grammarIds.get(i) + "'";
                Cursor c1 = contentDb.rawQuery(grammarSql, null);
                while (c1.moveToNext()) {
                    String grammarItemName = c1.getString(c1.getColumnIndex("ItemName"));

                    // knowledge_type 3 is used for grammar ids, and 1 or 2 for word and phrase ids
                    // below; userId must parse as an int.
                    String sql = "SELECT distinct practice_times, level FROM ts_personal_knowledge_level WHERE knowledge_id = '"
                            + grammarIds.get(i) + "' AND user_id = " + Integer.parseInt(userId) + " AND knowledge_type = 3";
                    Cursor cursor = userDb.rawQuery(sql, null);
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            String practiceTime = cursor.getString(cursor.getColumnIndex("practice_times"));
                            String level = cursor.getString(cursor.getColumnIndex("level"));
                            info.setName(grammarItemName);
                            info.setLevel(level);
                            info.setPracticeTimes(practiceTime);
                            list.add(info);
                        }
                    }
                    cursor.close();
                }
                c1.close();
            }
        }
        /**************************word-level************************/
        if (wordIds.size() != 0) {
            for (int i = 0; i < wordIds.size(); i++) {
                KnowledgePoint info = new KnowledgePoint();

                // The first character of the id picks the table: "1" reads ts_word_basic, "2"
                // reads ts_phrase_basic, and any other prefix adds nothing.
                String prefix = wordIds.get(i).substring(0, 1);
                if ("1".equals(prefix)) {
                    //查询单词类
                    String wordSql = "select WordText from ts_word_basic where WordId = '" + wordIds.get(i) + "'";
                    Cursor c2 = contentDb.rawQuery(wordSql, null);
                    while (c2.moveToNext()) {
                        String wordText = c2.getString(c2.getColumnIndex("WordText"));

                        // Here knowledge_id is compared without quotes, unlike the grammar query
                        // above.
                        String sql = "SELECT distinct practice_times, level FROM ts_personal_knowledge_level WHERE knowledge_id ="
                                + wordIds.get(i) + " AND user_id = " + Integer.parseInt(userId) + " AND knowledge_type in (1,2)";
                        Cursor cursor = userDb.rawQuery(sql, null);
                        if (cursor.getCount() != 0) {
                            while (cursor.moveToNext()) {
                                String practiceTime = cursor.getString(cursor.getColumnIndex("practice_times"));
                                String level = cursor.getString(cursor.getColumnIndex("level"));
                                info.setName(wordText);
                                info.setLevel(level);
                                info.setPracticeTimes(practiceTime);
                                list.add(info);
                            }
                        }
                        cursor.close();
                    }
                    c2.close();
                } else if ("2".equals(prefix)) {
                    //查询短语类
                    String phraseSql = "select PhraseText from ts_phrase_basic where PhraseId = '" + wordIds.get(i) + "'";
                    Cursor c3 = contentDb.rawQuery(phraseSql, null);
                    while (c3.moveToNext()) {
                        String wordText = c3.getString(c3.getColumnIndex("PhraseText"));

                        String sql = "SELECT distinct practice_times, level FROM ts_personal_knowledge_level WHERE knowledge_id ="
                                + wordIds.get(i) + " AND user_id = " + Integer.parseInt(userId) + " AND knowledge_type in (1,2)";
                        Cursor cursor = userDb.rawQuery(sql, null);
                        if (cursor.getCount() != 0) {
                            while (cursor.moveToNext()) {
                                String practiceTime = cursor.getString(cursor.getColumnIndex("practice_times"));
                                String level = cursor.getString(cursor.getColumnIndex("level"));
                                info.setName(wordText);
                                info.setLevel(level);
                                info.setPracticeTimes(practiceTime);
                                list.add(info);
                            }
                        }
                        cursor.close();
                    }
                    c3.close();
                }
            }
        }
        return list;
    }

    /**
     * 按类型读取当前版本年级的扩展素材
     *
     * @return 素材列表
     */
    public List<WordCard> getTeachingItems(String type) {
        List<WordCard> itemsBeans = new ArrayList<>();
        prefs = new SharedPrefsHelper(context);
        String versionId = prefs.getString2("versionId");
        String gradeId = prefs.getString2("gradeId");
        // type is bound as an argument, while version and grade are spliced in. The branch chosen
        // by type decides which columns land in which WordCard field; types other than 1, 2, 3, 5
        // and 6 return an empty list.
        String sql = "SELECT ItemId,CnTitle,EnTitle,EnText,CnText,Voice,Words,HintText,Unit,Grade" +
                " FROM ts_expand WHERE Version = " + versionId + " AND Grade = " + gradeId + " AND Type = ?";

        Cursor cs = contentDb.rawQuery(sql, new String[]{type});
        if (type.equals("1")) {
            while (cs.moveToNext()) {
                String id = cs.getString(cs.getColumnIndex("ItemId"));
                String CnTitle = cs.getString(cs.getColumnIndex("CnTitle"));
                String EnTitle = cs.getString(cs.getColumnIndex("EnTitle"));
                String EnText = cs.getString(cs.getColumnIndex("EnText"));
                String CnText = cs.getString(cs.getColumnIndex("CnText"));
                String Words = cs.getString(cs.getColumnIndex("Words"));
                String HintText = cs.getString(cs.getColumnIndex("HintText"));
                String unit = cs.getString(cs.getColumnIndex("Unit"));
                int grade = cs.getInt(cs.getColumnIndex("Grade"));

                WordCard item = new WordCard();
                item.setWord(id);
                item.setMeaning(CnTitle);
                item.setEnTitle(EnTitle);
                item.setSubtitle(EnText);
                item.setContent(CnText);
                item.setTip(Words);
                item.setSound(HintText);
                // For type 1 the Voice column goes into imagePath.
                item.setImagePath(cs.getString(cs.getColumnIndex("Voice")));
                item.setType(getUnitDisplayName(unit));
                item.setIndex(grade);
                item.setChecked(false);
                itemsBeans.add(item);
            }
        } else if (type.equals("5")) {
            while (cs.moveToNext()) {
                String id = cs.getString(cs.getColumnIndex("ItemId"));
                String CnTitle = cs.getString(cs.getColumnIndex("CnTitle"));
                String unit = cs.getString(cs.getColumnIndex("Unit"));
                int grade = cs.getInt(cs.getColumnIndex("Grade"));
                String CnText = cs.getString(cs.getColumnIndex("CnText"));
                WordCard item = new WordCard();
                item.setWord(id);
                item.setMeaning(CnTitle);
                item.setType(getUnitDisplayName(unit));
                item.setIndex(grade);
                // "##" markers are removed from the Chinese text, so "a##b" becomes "ab"; tip
                // repeats CnTitle.
                item.setContent(CnText.replace("##", ""));
                item.setTip(CnTitle);
                item.setChecked(false);
                itemsBeans.add(item);
            }
        } else if (type.equals("2")) {
            while (cs.moveToNext()) {
                String id = cs.getString(cs.getColumnIndex("ItemId"));
                String EnTitle = cs.getString(cs.getColumnIndex("EnTitle"));
                String Voice = cs.getString(cs.getColumnIndex("Voice"));
                String EnText = cs.getString(cs.getColumnIndex("EnText"));
                String unit = cs.getString(cs.getColumnIndex("Unit"));
                int grade = cs.getInt(cs.getColumnIndex("Grade"));
                WordCard item = new WordCard();
                item.setWord(id);
                item.setMeaning(EnTitle);
                // Type 2 keeps Voice in audio rather than imagePath, and EnText in example.
                item.setAudio(Voice);
                item.setExample(EnText);
                item.setTip(EnTitle);
                item.setType(getUnitDisplayName(unit));
                item.setIndex(grade);
                item.setChecked(false);
                itemsBeans.add(item);
            }
        } else if (type.equals("3") || type.equals("6")) {
            while (cs.moveToNext()) {
                String id = cs.getString(cs.getColumnIndex("ItemId"));
                String CnTitle = cs.getString(cs.getColumnIndex("CnTitle"));
                String unit = cs.getString(cs.getColumnIndex("Unit"));
                int grade = cs.getInt(cs.getColumnIndex("Grade"));
                WordCard item = new WordCard();
                item.setWord(id);
                // Types 3 and 6 put CnTitle into pinyin and the unit display name into meaning,
                // tip and type.
                item.setPinyin(CnTitle);
                item.setMeaning(getUnitDisplayName(unit));
                item.setTip(getUnitDisplayName(unit));
                item.setType(getUnitDisplayName(unit));
                item.setIndex(grade);
                item.setChecked(false);
                itemsBeans.add(item);
            }
        }
        cs.close();
        return itemsBeans;
    }

    /**
     * 生词解析,生词卡
     *
     * @param unType 素材类型
     */
    public List<WordCard> getExpandItemsByIds(String unType, List<String> unitIds) {
        List<WordCard> items = new ArrayList<>();
        prefs = new SharedPrefsHelper(context);
        String versionId = prefs.getString2("versionId");
        String gradeId = prefs.getString2("gradeId");
        for (int i = 0; i < unitIds.size(); i++) {
            // Each element of unitIds is matched against ItemId within the stored grade and
            // version.
            String sql = "SELECT ItemId,CnTitle,EnTitle,EnText,CnText,Voice,Words,HintText,Unit,Grade FROM ts_expand " +
                    "WHERE ItemId = ? and grade = " + gradeId + " and Version = " + versionId;
            Cursor cursor = contentDb.rawQuery(sql, new String[]{unitIds.get(i)});
            if (unType.equals("1")) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("ItemId"));
                    String CnTitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
                    String EnTitle = cursor.getString(cursor.getColumnIndex("EnTitle"));
                    String EnText = cursor.getString(cursor.getColumnIndex("EnText"));
                    String CnText = cursor.getString(cursor.getColumnIndex("CnText"));
                    String Words = cursor.getString(cursor.getColumnIndex("Words"));
                    String HintText = cursor.getString(cursor.getColumnIndex("HintText"));
                    String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                    int grade = cursor.getInt(cursor.getColumnIndex("Grade"));

                    WordCard item = new WordCard();
                    item.setWord(id);
                    item.setMeaning(CnTitle);
                    item.setEnTitle(EnTitle);
                    item.setSubtitle(EnText);
                    item.setContent(CnText);
                    item.setSound(HintText);
                    item.setImagePath(cursor.getString(cursor.getColumnIndex("Voice")));
                    item.setType(getUnitDisplayName(unit));
                    item.setIndex(grade);
                    item.setChecked(false);
                    // Type 1 items start finished and not visible, and tip is Words with "##"
                    // removed; the other branches leave these flags at WordCard's defaults.
                    item.setFinished(true);
                    item.setVisible(false);
                    item.setTip(Words.replace("##", ""));
                    items.add(item);
                }
            } else if (unType.equals("5")) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("ItemId"));
                    String CnTitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
                    String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                    int grade = cursor.getInt(cursor.getColumnIndex("Grade"));
                    String CnText = cursor.getString(cursor.getColumnIndex("CnText"));
                    WordCard item = new WordCard();
                    item.setWord(id);
                    item.setMeaning(CnTitle);
                    item.setType(getUnitDisplayName(unit));
                    item.setIndex(grade);
                    item.setContent(CnText.replace("##", ""));
                    item.setChecked(false);
                    items.add(item);
                }
            } else if (unType.equals("2")) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("ItemId"));
                    String EnTitle = cursor.getString(cursor.getColumnIndex("EnTitle"));
                    String Voice = cursor.getString(cursor.getColumnIndex("Voice"));
                    String EnText = cursor.getString(cursor.getColumnIndex("EnText"));
                    String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                    int grade = cursor.getInt(cursor.getColumnIndex("Grade"));
                    WordCard item = new WordCard();
                    item.setWord(id);
                    item.setMeaning(EnTitle);
                    item.setAudio(Voice);
                    item.setExample(EnText);
                    item.setType(getUnitDisplayName(unit));
                    item.setIndex(grade);
                    item.setChecked(false);
                    items.add(item);
                }
            } else if (unType.equals("3") || unType.equals("6")) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("ItemId"));
                    String CnTitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
                    String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                    int grade = cursor.getInt(cursor.getColumnIndex("Grade"));
                    WordCard item = new WordCard();
                    item.setWord(id);
                    item.setPinyin(CnTitle);
                    item.setMeaning(getUnitDisplayName(unit));
                    item.setType(getUnitDisplayName(unit));
                    item.setIndex(grade);
                    item.setChecked(false);
                    items.add(item);
                }
            } else {
                // Any other type fills both meaning and content with CnText, audio with Voice and
                // subtitle with EnText.
                while (cursor.moveToNext()) {
                    WordCard item = new WordCard();
                    String id = cursor.getString(cursor.getColumnIndex("ItemId"));
                    String Voice = cursor.getString(cursor.getColumnIndex("Voice"));
                    String EnText = cursor.getString(cursor.getColumnIndex("EnText"));
                    String CnText = cursor.getString(cursor.getColumnIndex("CnText"));
                    String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                    int grade = cursor.getInt(cursor.getColumnIndex("Grade"));
                    item.setWord(id);
                    item.setMeaning(CnText);
                    item.setAudio(Voice);
                    item.setSubtitle(EnText);
                    item.setContent(CnText);
                    item.setType(getUnitDisplayName(unit));
                    item.setIndex(grade);
                    item.setChecked(false);
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * 读取本地各项更新时间等配置
     */
    public MessageBean loadLastUpdateTimes() {
        // Each ts_config describe key is read through its own cursor into one MessageBean field;
        // the last matching row wins, and a missing key leaves its field unset.
        MessageBean bean = new MessageBean();
        // Fetches the writable database again and stores it in userDb before reading.
        userDb = MyApplication.getInstance().getWritableDatabase();
        // Mapping: last_update_time to thumbnail, last_update_time2 to state, start_update_time to
        // createTime, start_update_time2 to type, config_update_time to avatar,
        // config_update_time2 to url, class_update_time to number, class_update_time2 to tag,
        // version to title, both resource keys to extra, show_account to flag, province_id to
        // icon, city_id to subject, zone_id to remark, group to image, important_update_time to
        // link.
        try {
            // In SQLite a double-quoted token is an identifier first; it is read as a string
            // literal here only because ts_config has no column by that name.
            String sql = "select content FROM ts_config where describe = \"last_update_time\"";
            Cursor cursorA = userDb.rawQuery(sql, null);
            try {
                if (cursorA.moveToFirst()) {
                    do {
                        String content = cursorA.getString(cursorA.getColumnIndex("content"));
                        bean.setThumbnail(content);
                        System.out.println("--------last-------->" + bean.getThumbnail());
                    } while (cursorA.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursorA != null) {
                    cursorA.close();
                }
            }
            String update = "select content FROM ts_config where describe = \"last_update_time2\"";
            Cursor cursorB = userDb.rawQuery(update, null);
            try {

                if (cursorB.moveToFirst()) {
                    do {
                        String content = cursorB.getString(cursorB.getColumnIndex("content"));
                        bean.setState(content);
                        System.out.println("--------last2-------->" + bean.getThumbnail());
                    } while (cursorB.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursorB != null) {
                    cursorB.close();
                }
            }
            String sql2 = "select content FROM ts_config where describe = \"start_update_time\"";
            Cursor cursor2 = userDb.rawQuery(sql2, null);
            try {
                if (cursor2.moveToFirst()) {
                    do {
                        String content = cursor2.getString(cursor2.getColumnIndex("content"));
                        bean.setCreateTime(content);
                        System.out.println("---------start--------->" + bean.getCreateTime());
                    } while (cursor2.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor2 != null) {
                    cursor2.close();
                }
            }
            String update2 = "select content FROM ts_config where describe = \"start_update_time2\"";
            Cursor cursor3 = userDb.rawQuery(update2, null);
            try {
                if (cursor3.moveToFirst()) {
                    do {
                        String content = cursor3.getString(cursor3.getColumnIndex("content"));
                        bean.setType(content);
                        System.out.println("---------start--------->" + bean.getCreateTime());
                    } while (cursor3.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor3 != null) {
                    cursor3.close();
                }
            }
            String sql3 = "select content FROM ts_config where describe = \"config_update_time\"";
            Cursor cursor3A = userDb.rawQuery(sql3, null);
            try {
                if (cursor3A.moveToFirst()) {
                    do {
                        String content = cursor3A.getString(cursor3A.getColumnIndex("content"));
                        bean.setAvatar(content);
                        System.out.println("---------config------->" + bean.getAvatar());
                    } while (cursor3A.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor3A != null) {
                    cursor3A.close();
                }
            }
            String update3 = "select content FROM ts_config where describe = \"config_update_time2\"";
            Cursor cursor4 = userDb.rawQuery(update3, null);
            try {
                if (cursor4.moveToFirst()) {
                    do {
                        String content = cursor4.getString(cursor4.getColumnIndex("content"));
                        bean.setUrl(content);
                        System.out.println("---------config------->" + bean.getAvatar());
                    } while (cursor4.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor4 != null) {
                    cursor4.close();
                }
            }
            String sql4 = "select content FROM ts_config where describe = \"class_update_time\"";
            Cursor cursor5 = userDb.rawQuery(sql4, null);
            try {
                if (cursor5.moveToFirst()) {
                    do {
                        String content = cursor5.getString(cursor5.getColumnIndex("content"));
                        bean.setNumber(content);
                        System.out.println("--------class---------->" + bean.getNumber());
                    } while (cursor5.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor5 != null) {
                    cursor5.close();
                }
            }
            String update4 = "select content FROM ts_config where describe = \"class_update_time2\"";
            Cursor cursor6 = userDb.rawQuery(update4, null);
            try {
                if (cursor6.moveToFirst()) {
                    do {
                        String content = cursor6.getString(cursor6.getColumnIndex("content"));
                        bean.setTag(content);
                        System.out.println("--------class---------->" + bean.getNumber());
                    } while (cursor6.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor6 != null) {
                    cursor6.close();
                }
            }
            String sql5 = "select content FROM ts_config where describe = \"version\"";
            Cursor cursor7 = userDb.rawQuery(sql5, null);
            try {
                if (cursor7.moveToFirst()) {
                    do {
                        String content = cursor7.getString(cursor7.getColumnIndex("content"));
                        bean.setTitle(content);
                        System.out.println("--------Version---------->" + bean.getTitle());
                    } while (cursor7.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor7 != null) {
                    cursor7.close();
                }
            }
            String sql6 = "select content FROM ts_config where describe = \"resource_update_time\"";
            Cursor cursor8 = userDb.rawQuery(sql6, null);
            try {
                if (cursor8.moveToFirst()) {
                    do {
                        String content = cursor8.getString(cursor8.getColumnIndex("content"));
                        bean.setExtra(content);
                        System.out.println("--------Resource_update_time---------->" + bean.getExtra());
                    } while (cursor8.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor8 != null) {
                    cursor8.close();
                }
            }
            String Resource_update_time2 = "select content FROM ts_config where describe = \"resource_update_time2\"";
            Cursor Resource_update_time2A = userDb.rawQuery(Resource_update_time2, null);
            try {
                if (Resource_update_time2A.moveToFirst()) {
                    do {
                        String content = Resource_update_time2A.getString(Resource_update_time2A.getColumnIndex("content"));
                        // resource_update_time2 also writes extra, so when both resource keys
                        // exist the second one overwrites the first.
                        bean.setExtra(content);
                        System.out.println("--------Resource_update_time---------->" + bean.getExtra());
                    } while (Resource_update_time2A.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (Resource_update_time2A != null) {
                    Resource_update_time2A.close();
                }
            }
            String sql7 = "select content FROM ts_config where describe = \"show_account\"";
            Cursor cursor9 = userDb.rawQuery(sql7, null);
            try {
                if (cursor9.moveToFirst()) {
                    do {
                        String content = cursor9.getString(cursor9.getColumnIndex("content"));
                        bean.setFlag(content);
                        System.out.println("--------show_account---------->" + bean.getFlag());
                    } while (cursor9.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor9 != null) {
                    cursor9.close();
                }
            }

            String sql8 = "select content FROM ts_config where describe = \"province_id\"";
            Cursor cursor10 = userDb.rawQuery(sql8, null);
            try {
                if (cursor10.moveToFirst()) {
                    do {
                        String content = cursor10.getString(cursor10.getColumnIndex("content"));
                        bean.setIcon(content);
                        System.out.println("--------province_id---------->" + bean.getIcon());
                    } while (cursor10.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor10 != null) {
                    cursor10.close();
                }
            }

            String sql9 = "select content FROM ts_config where describe = \"city_id\"";
            Cursor cursor11 = userDb.rawQuery(sql9, null);
            try {
                if (cursor11.moveToFirst()) {
                    do {
                        String content = cursor11.getString(cursor11.getColumnIndex("content"));
                        bean.setSubject(content);
                        System.out.println("--------city_id---------->" + bean.getSubject());
                    } while (cursor11.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor11 != null) {
                    cursor11.close();
                }
            }

            String sql10 = "select content FROM ts_config where describe = \"zone_id\"";
            Cursor cursor12 = userDb.rawQuery(sql10, null);
            try {
                if (cursor12.moveToFirst()) {
                    do {
                        String content = cursor12.getString(cursor12.getColumnIndex("content"));
                        bean.setRemark(content);
                        System.out.println("--------zone_id---------->" + bean.getRemark());
                    } while (cursor12.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor12 != null) {
                    cursor12.close();
                }
            }

            String sql11 = "select content FROM ts_config where describe = \"group\"";
            Cursor cursor13 = userDb.rawQuery(sql11, null);
            try {
                if (cursor13.moveToFirst()) {
                    do {
                        String content = cursor13.getString(cursor13.getColumnIndex("content"));
                        bean.setImage(content);
                        System.out.println("--------group---------->" + bean.getImage());
                    } while (cursor13.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor13 != null) {
                    cursor13.close();
                }
            }

            String important_update_time = "select content FROM ts_config where describe = \"important_update_time\"";
            Cursor cursor14 = userDb.rawQuery(important_update_time, null);
            try {
                if (cursor14.moveToFirst()) {
                    do {
                        String content = cursor14.getString(cursor14.getColumnIndex("content"));
                        bean.setLink(content);
                        System.out.println("--------group---------->" + bean.getImage());
                    } while (cursor14.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor14 != null) {
                    cursor14.close();
                }
            }

        } catch (Exception e) {

        }
        // The outer catch discards any failure, so a partly filled bean can be returned.
        return bean;
    }

    /**
     * 读取更新时间配置及应用版本号
     */
    public MessageBean getUpdateTimesWithVersion() {
        MessageBean bean = new MessageBean();
        // Unlike loadLastUpdateTimes, a missing key or NULL content is stored as "", so sender,
        // createTime, avatar, number and content are never null.
        String sql = "select content from ts_config where describe = 'update_time'";
        Cursor cs = userDb.rawQuery(sql, null);
        if (cs.moveToFirst()) {
            do {
                String content = cs.getString(cs.getColumnIndex("content"));
                if (content == null) {
                    content = "";
                }
                bean.setSender(content);
            } while (cs.moveToNext());
        } else {
            bean.setSender("");
        }
        cs.close();
        String sql12 = "select content from ts_config where describe = 'start_update_time'";
        Cursor cs1 = userDb.rawQuery(sql12, null);
        if (cs1.moveToFirst()) {
            do {
                String content = cs1.getString(cs1.getColumnIndex("content"));
                if (content == null) {
                    content = "";
                }
                bean.setCreateTime(content);
            } while (cs1.moveToNext());
        } else {
            bean.setCreateTime("");
        }
        cs1.close();
        String sql13 = "select content from ts_config where describe = 'config_update_time'";
        Cursor cs2 = userDb.rawQuery(sql13, null);
        if (cs2.moveToFirst()) {
            do {
                String content = cs2.getString(cs2.getColumnIndex("content"));
                if (content == null) {
                    content = "";
                }
                bean.setAvatar(content);
            } while (cs2.moveToNext());
        } else {
            bean.setAvatar("");
        }
        cs2.close();
        String sql14 = "select content from ts_config where describe = 'class_update_time'";
        Cursor cs3 = userDb.rawQuery(sql14, null);
        if (cs3.moveToFirst()) {
            do {
                String content = cs3.getString(cs3.getColumnIndex("content"));
                if (content == null) {
                    content = "";
                }
                bean.setNumber(content);
            } while (cs3.moveToNext());
        } else {
            bean.setNumber("");
        }
        cs3.close();
        // The DataVersion key goes into content.
        String sql15 = "select content from ts_config where describe = 'DataVersion'";
        Cursor cs4 = userDb.rawQuery(sql15, null);
        if (cs4.moveToFirst()) {
            do {
                String content = cs4.getString(cs4.getColumnIndex("content"));
                if (content == null) {
                    content = "";
                }
                bean.setContent(content);
            } while (cs4.moveToNext());
        } else {
            bean.setContent("");
        }
        cs4.close();
        // The title receives the app's own versionCode as text, for example 42 becomes "42".
        PackageManager pm = context.getPackageManager();
        PackageInfo  packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        bean.setTitle(String.valueOf(packageInfo.versionCode));
        return bean;
    }


    /**
     * 获得当前单元列表
     *
     * @param position 已选位置在偏好设置中的key
     * @return 单元列表
     */
    public List<UnitMessage> getUnitsWithSelection(String position) {
        MyApplication myApplication = MyApplication.getInstance();
        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context);
        List<UnitMessage> units = new ArrayList<>();
        File xmlFile = new File("/data/data/" + "com.brivetro.teacher" + "/shared_prefs/" + "data.xml");

        // Version and grade come from MyApplication getters and are written back to the statics
        // that later queries read.
        String versionId = MyApplication.getInstance().getVersionId();
        String gradeId = MyApplication.getInstance().getDeviceId();

        MyApplication.deviceName = versionId;
        MyApplication.deviceId = gradeId;

        String sql = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info " +
                "ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = " + versionId
                + " AND ts_book.GradeId = " + gradeId;
        Cursor c = contentDb.rawQuery(sql, null);
        while (c.moveToNext()) {
            UnitMessage uin = new UnitMessage();
            String unit = c.getString(0);
            uin.setUnitName(getUnitDisplayName(unit));
            uin.setUnitId(unit);
            uin.setSelected(false);
            units.add(uin);
        }
        c.close();

        //获取已经选择的单元
        String oldUnitposition = sharedPrefsHelper.getString2(position);
        // Every stored index must lie within the unit list here, because units.get is called
        // without a range check.
        if (oldUnitposition != null && !oldUnitposition.equals("")) {
            String sub = oldUnitposition.substring(0, oldUnitposition.length() - 1);
            selectedUnitIndexes = sub.split(",");
            for (int i = 0; i < selectedUnitIndexes.length; i++) {
                int index = Integer.parseInt(selectedUnitIndexes[i]);
                UnitMessage uinM = units.get(index);
                uinM.setSelected(true);
                units.set(index, uinM);
            }
        } else {
            // With no stored value the first unit is selected, which requires at least one unit.
            units.get(0).setSelected(true);
        }
        return units;
    }

    /**
     * 通过ID号获得单元对应的名称
     *
     * @param unitId 单元ID
     * @return 单元名称
     */
    public String getUnitDisplayName(String unitId) {
        // Builds the name from the unit id: characters 3 to 5 are the ts_unittype TypeId, and
        // characters 6 and 7 are appended to its ShortName. Example: "00000101" gives TypeId "001"
        // and rank "01". Empty, "-1" and "0" ids return fixed names without a query.
        String unitName = null;
        if (TextUtils.isEmpty(unitId)) {
            return "暂无";
        } else if ("-1".equals(unitId)) {
            return "纲要学习";
        } else if ("0".equals(unitId)) {
            return "考场";
        }
        // Ids shorter than eight characters make substring throw.
        String unitType = unitId.substring(3, 6);
        String unitRank = unitId.substring(6, 8);
        String sql = "select distinct ShortName from ts_unittype where TypeId = ?";
        Cursor c = contentDb.rawQuery(sql, new String[]{unitType});
        while (c.moveToNext()) {
            String unit = c.getString(c.getColumnIndex("ShortName"));
            // If several type rows match, the last wins; if none matches, the name stays null.
            unitName = unit + unitRank;
        }
        c.close();
        MyApplication myApp = MyApplication.getInstance();
        // For version "4" with app grade "16" or "18", adjustUnitCode shifts the two-digit rank.
        if (myApp.getVersionId().equals("4") && (myApp.getDeviceId().equals("16") || myApp.getDeviceId().equals("18"))) {
            unitName = adjustUnitCode(unitId, unitName);
        }
        return unitName;
    }

    /**
     * 取出第一个"("之前的文本
     *
     * @param str 原字符串
     * @return "("之前的部分，找不到时返回空串
     */
    public String extractPrefix(String str) {
        String pre = "";
        // The check uses ==, which compares references, so it matches only when str is the very
        // same empty-string object.
        if (str == "") {
            return  "";
        }
        char[] c = str.toCharArray();
        char I = '(';
        int i = 0;
        // Scans for the first '('; the NUL check stops early only if the text contains a NUL
        // character. Example: "Hi(a.mp3)" returns "Hi", and a string starting with '(' returns "".
        while (c[i] != I) {
            i++;
            if (c[i] == '\0') {
                return pre;
            }
            if (c[i] == I) {
                for (int j = 0; j < i; j++) {
                    pre += c[j];
                }
                return pre;
            }
        }
        return pre;
    }

    /**
     * 按给定年级通过ID号获得单元对应的名称
     *
     * @param unitId   单元ID
     * @param gradeIds 年级ID
     * @return 单元名称
     */
    public String getUnitDisplayNameForGrade(String unitId, String gradeIds) {
        if (TextUtils.isEmpty(unitId)) {
            return "暂无";
        }
        if ("-1".equals(unitId)) {
            return "纲要学习";
        }
        if ("0".equals(unitId)) {
            return "考场";
        }
        // Takes the TypeId from characters 4 and 5, whereas getUnitDisplayName takes three
        // characters from index 3; the rank still comes from characters 6 and 7.
        String unitType = unitId.substring(4, 6);
        String unitRank = unitId.substring(6, 8);
        String unitName = null;
        Cursor c = contentDb.rawQuery("select distinct ShortName from ts_unittype where TypeId = ?", new String[]{unitType});
        while (c.moveToNext()) {
            unitName = c.getString(c.getColumnIndex("ShortName")) + unitRank;
        }
        c.close();
        // The grade test uses the gradeIds argument as a whole, so a comma list such as "16,18"
        // matches neither "16" nor "18".
        if (MyApplication.getInstance().getVersionId().equals("4") && (gradeIds.equals("16") || gradeIds.equals("18"))) {
            return adjustUnitCode(unitId, unitName);
        }
        return unitName;
    }

    /*提取出( )之间的字符串*/
    public String extractParenthesized(String str) {
        // Returns the text between the first "(" and the first ")", for example "(12)(3)" gives
        // "12"; the first "(" must come before the first ")" or substring throws.
        int start = str.indexOf("(");
        int end = str.indexOf(")");
        return str.substring(start + 1, end);
    }

    /**
     * 获取多个版本、年级下书本中的单元
     *
     * @param versionIds 以逗号分隔的版本ID
     * @param gradeIds   以逗号分隔的年级ID
     * @return 单元列表
     */
    public List<UnitMessage> getUnitsForVersionsAndGrades(String versionIds, String gradeIds) {
        List<UnitMessage> units = new ArrayList<>();
        String[] versionArgs = splitIds(versionIds);
        String[] gradeArgs = splitIds(gradeIds);
        // Version ids fill the first placeholders and grade ids the rest, matching the order of
        // the two IN lists. Example: "1,3" and "13" give args [1,3,13] and "in (?,?) AND ... in
        // (?)".
        String[] args = new String[versionArgs.length + gradeArgs.length];
        System.arraycopy(versionArgs, 0, args, 0, versionArgs.length);
        System.arraycopy(gradeArgs, 0, args, versionArgs.length, gradeArgs.length);
        String sql = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info " +
                "ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId in ("
                + placeholders(versionArgs.length) + ") AND ts_book.GradeId in (" + placeholders(gradeArgs.length) + ")";
        Cursor c = contentDb.rawQuery(sql, args);
        while (c.moveToNext()) {
            UnitMessage uin = new UnitMessage();
            String unitId = c.getString(0);
            // Names are built with the whole gradeIds string as the grade.
            uin.setUnitName(getUnitDisplayNameForGrade(unitId, gradeIds));
            uin.setUnitId(unitId);
            uin.setSelected(false);
            units.add(uin);
        }
        c.close();
        return units;
    }

    /**
     * 获取书本中的单元
     */
    public List<UnitMessage> getUnitsForCurrentGrade() {
        MyApplication myApplication = MyApplication.getInstance();

        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context);
        List<UnitMessage> units = new ArrayList<>();
        File xmlFile = new File("/data/data/" + "com.brivetro.teacher" + "/shared_prefs/" + "data.xml");
        // defaultFor replaces only null, so a stored empty string stays empty and is spliced into
        // the SQL as is.
        String versionId = defaultFor(sharedPrefsHelper.getString2("versionId"), "versionId");
        String gradeId = defaultFor(sharedPrefsHelper.getString2("gradeId"), "gradeId");
        MyApplication.deviceName = versionId;
        MyApplication.deviceId = gradeId;
        String sql = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info " +
                "ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = " + versionId
                + " AND ts_book.GradeId = " + gradeId;
        Cursor c = contentDb.rawQuery(sql, null);
        while (c.moveToNext()) {
            UnitMessage uin = new UnitMessage();
            String unitId = c.getString(0);
            String unitName = getUnitDisplayName(unitId);
            uin.setUnitName(unitName);
            uin.setUnitId(unitId);
            uin.setSelected(false);
            units.add(uin);
        }
        c.close();
        // The first unit is always selected, which requires the query to return at least one unit.
        units.get(0).setSelected(true);
        return units;
    }

    /**
     * 获得书本所有单元，按 unitPosition_grammar 标记已选单元
     *
     * @return List<UnitMessage> units
     */
    public List<UnitMessage> getUnitsByGrammarPosition() {
        MyApplication myApplication = MyApplication.getInstance();

        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context);
        List<UnitMessage> units = new ArrayList<>();
        File xmlFile = new File("/data/data/" + "com.brivetro.teacher" + "/shared_prefs/" + "data.xml");
        // Missing or empty version and grade fall back to "1" and "13" here, the same values as
        // defaultFor, but empty strings are covered too.
        String versionId = sharedPrefsHelper.getString2("versionId");
        if (versionId == null || versionId.equals("")) {
            versionId = "1";
        }
        String gradeId = sharedPrefsHelper.getString2("gradeId");
        if (gradeId == null || gradeId.equals("")) {
            gradeId = "13";
        }
        MyApplication.deviceName = versionId;
        MyApplication.deviceId = gradeId;
        String sql = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info " +
                "ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = " + versionId
                + " AND ts_book.GradeId = " + gradeId;
        Cursor c = contentDb.rawQuery(sql, null);
        while (c.moveToNext()) {
            UnitMessage uin = new UnitMessage();
            String unitId = c.getString(0);
            String unitName = getUnitDisplayName(unitId);
            uin.setUnitName(unitName);
            uin.setUnitId(unitId);
            uin.setSelected(false);
            units.add(uin);
        }
        c.close();

        //获取已经选择的单元
        String unitPosition = sharedPrefsHelper.getString2("unitPosition_grammar");
        if (unitPosition != null && !unitPosition.equals("")) {
            String sub = unitPosition.substring(0, unitPosition.length() - 1);
            // The loop only repeats the same split; afterwards selectedUnitIndexes holds the
            // parts, for example "0,2," gives ["0","2"].
            for (int i = 0; i < sub.length(); i++) {
                selectedUnitIndexes = sub.split(",");
            }
            for (int i = 0; i < selectedUnitIndexes.length; i++) {
                int index = Integer.parseInt(selectedUnitIndexes[i]);
                UnitMessage uinM = units.get(index);
                uinM.setSelected(true);
                units.set(index, uinM);
            }
        } else {
            // Without a stored value unit 0 is selected, which needs at least one unit.
            int index = Integer.parseInt("0");
            UnitMessage uinM = units.get(index);
            uinM.setSelected(true);
            units.set(index, uinM);
        }
        return units;
    }

    /**
     * 获得书本所有单元，按 unitPosition_kttx 标记已选单元
     *
     * @return List<UnitMessage> units
     */
    public List<UnitMessage> getUnitsByKttxPosition() {
        MyApplication myApplication = MyApplication.getInstance();

        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context);
        List<UnitMessage> units = new ArrayList<>();
        File xmlFile = new File("/data/data/" + "com.brivetro.teacher" + "/shared_prefs/" + "data.xml");
        // No fallbacks here: a missing version or grade is spliced into the SQL as the text
        // "null".
        String versionId = sharedPrefsHelper.getString2("versionId");
        String gradeId = sharedPrefsHelper.getString2("gradeId");
        MyApplication.deviceName = versionId;
        MyApplication.deviceId = gradeId;
        String sql = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info " +
                "ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = " + versionId
                + " AND ts_book.GradeId = " + gradeId;
        Cursor c = contentDb.rawQuery(sql, null);
        while (c.moveToNext()) {
            UnitMessage uin = new UnitMessage();
            String unitId = c.getString(0);
            String unitName = getUnitDisplayName(unitId);
            uin.setUnitName(unitName);
            uin.setUnitId(unitId);
            uin.setSelected(false);
            units.add(uin);
        }
        c.close();

        //获取已经选择的单元
        String oldUnitposition = sharedPrefsHelper.getString2("unitPosition_kttx");
        // An empty or missing position becomes "0," through defaultFor, so unit 0 is selected.
        if (TextUtils.isEmpty(oldUnitposition)) {
            oldUnitposition = defaultFor(null, "unitPosition_kttx");
        }
        String sub = oldUnitposition.substring(0, oldUnitposition.length() - 1);
        for (int i = 0; i < sub.length(); i++) {
            selectedUnitIndexes = sub.split(",");
        }
        for (int i = 0; i < selectedUnitIndexes.length; i++) {
            int index = Integer.parseInt(selectedUnitIndexes[i]);
            UnitMessage uinM = units.get(index);
            uinM.setSelected(true);
            units.set(index, uinM);
        }
        return units;
    }

    /**
     * 获得书本所有单元，按 unitPosition_kwjj 标记已选单元
     *
     * @return List<UnitMessage> units
     */
    public List<UnitMessage> getUnitsByKwjjPosition() {
        MyApplication myApplication = MyApplication.getInstance();

        SharedPrefsHelper sharedPrehelper = new SharedPrefsHelper(context);
        List<UnitMessage> units = new ArrayList<>();
        String versionId = null;
        String gradeId = null;
        // The prefs file under the app's data directory gates the read: without data.xml, version
        // and grade stay null and the statics keep their earlier values.
        File xmlFile = new File(context.getApplicationInfo().dataDir + "/shared_prefs/" + "data.xml");
        if (xmlFile.exists()) {
            versionId = sharedPrehelper.getString2("versionId");
            gradeId = sharedPrehelper.getString2("gradeId");
            MyApplication.deviceName = versionId;
            MyApplication.deviceId = gradeId;
        }

        String sql = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info " +
                "ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = " + versionId
                + " AND ts_book.GradeId = " + gradeId;
        Cursor c = contentDb.rawQuery(sql, null);
        while (c.moveToNext()) {
            UnitMessage uin = new UnitMessage();
            String unitId = c.getString(0);
            String unitName = getUnitDisplayName(unitId);
            uin.setUnitName(unitName);
            uin.setUnitId(unitId);
            uin.setSelected(false);
            units.add(uin);
        }
        c.close();

        //获取已经选择的单元
        String oldUnitposition = sharedPrehelper.getString2("unitPosition_kwjj");
        // An empty or missing position becomes "0,", selecting the first unit.
        if (TextUtils.isEmpty(oldUnitposition)) {
            oldUnitposition = defaultFor(null, "unitPosition_kwjj");
        }
        String sub = oldUnitposition.substring(0, oldUnitposition.length() - 1);
        for (int i = 0; i < sub.length(); i++) {
            selectedUnitIndexes = sub.split(",");
        }

        for (int i = 0; i < selectedUnitIndexes.length; i++) {
            int index = Integer.parseInt(selectedUnitIndexes[i]);
            UnitMessage uinM = units.get(index);
            uinM.setSelected(true);
            units.set(index, uinM);
        }
        return units;
    }

    /**
     * 获得书本所有单元（特定版本、地区附加纲要学习），按 unitPosition_kwld 标记已选单元
     *
     * @return List<UnitMessage> units
     */
    public List<UnitMessage> getUnitsForProvince() {
        MyApplication myApplication = MyApplication.getInstance();

        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context);
        List<UnitMessage> units = new ArrayList<>();
        File xmlFile = new File("/data/data/" + "com.brivetro.teacher" + "/shared_prefs/" + "data.xml");

        String versionId = sharedPrefsHelper.getString2("versionId");
        String gradeId = sharedPrefsHelper.getString2("gradeId");
        // provinceId and cityId are read only to decide whether to append the extra unit below.
        String provinceId = sharedPrefsHelper.getString2("provinceId");
        String cityId = sharedPrefsHelper.getString2("cityId");
        MyApplication.deviceName = versionId;
        MyApplication.deviceId = gradeId;

        String sql = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info " +
                "ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = " + versionId
                + " AND ts_book.GradeId = " + gradeId;
        Cursor c = contentDb.rawQuery(sql, null);
        while (c.moveToNext()) {
            UnitMessage uin = new UnitMessage();
            String unitId = c.getString(0);
            String unitName = getUnitDisplayName(unitId);
            uin.setUnitName(unitName);
            uin.setUnitId(unitId);
            uin.setSelected(false);
            units.add(uin);
        }
        c.close();

        // For the listed version, grade, province and city combinations a pseudo unit with id "-1"
        // is appended after the book units; getSelectedQuestions routes it to ts_test_kgxx. Being
        // last, its stored position equals the number of book units.
        if (("3".equals(versionId) && ("17".equals(gradeId) || "18".equals(gradeId)) && "17".equals(provinceId))
                || ("1".equals(versionId) && "12".equals(provinceId) && "126".equals(cityId) && "19".equals(gradeId))) {
            UnitMessage uin = new UnitMessage();
            uin.setUnitName("纲要学习");
            uin.setUnitId("-1");
            uin.setSelected(false);
            units.add(uin);
        }

        //获取已经选择的单元
        String oldUnitposition = sharedPrefsHelper.getString2("unitPosition_kwld");
        if (TextUtils.isEmpty(oldUnitposition)) {
            oldUnitposition = defaultFor(null, "unitPosition_kwld");
        }
        String sub = oldUnitposition.substring(0, oldUnitposition.length() - 1);
        for (int i = 0; i < sub.length(); i++) {
            selectedUnitIndexes = sub.split(",");
        }
        for (int i = 0; i < selectedUnitIndexes.length; i++) {
            int index = Integer.parseInt(selectedUnitIndexes[i]);
            UnitMessage uinM = units.get(index);
            uinM.setSelected(true);
            units.set(index, uinM);
        }
        return units;
    }

    /**
     * 资源文件本地不存在时生成下载项（类型0）
     *
     * @param fileName 资源文件名
     * @return 下载项，文件已存在时返回null
     */
    public DFile newResourceTask(String fileName) {
        DFile info = new DFile();
        String path = null;
        // The root directory depends on the external storage state: when mounted it is under the
        // external storage directory, otherwise under the app data path.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().toString() + "/com.brivetro.teacher" + "/Resource/";
        } else {
            path = "/data/data" + "/com.brivetro.teacher" + "/Resource/";
        }
        // The subfolder is chosen by a substring match anywhere in the name, so "a.mp3.bak" goes
        // to mp3/, images are checked first, and names matching neither stay in Resource/.
        if (fileName.indexOf(".jpg") != -1 || fileName.indexOf(".bmp") != -1 || fileName.indexOf(".png") != -1) {
            path += "images/";
        } else if (fileName.indexOf(".mp3") != -1 || fileName.indexOf(".mwa") != -1 || fileName.indexOf(".mav") != -1) {
            path += "mp3/";
        }

        File downFile = new File(path + fileName);
        // Only a missing file produces a DFile, tagged file_type 0; an existing file returns null.
        if (!downFile.exists()) {
            info.setFile_name(fileName);
            info.setFile_type(0);

            return info;
        } else {
            return null;
        }
    }

    /**
     * 生成动态SQL语句（用于老师获取班级在某知识点上的水平）
     *
     * @param classID     班级的ID
     * @param kLevel      水平段（1,2,3,4）
     * @param knowledgeId 知识点ID
     * @return 生成的动态SQL
     */
    public String buildKnowledgeLevelQuery(String classID, String kLevel, String knowledgeId) {
        String sql = "";
        // classID must parse as an int; the parsed value is spliced back into the SQL.
        int classId = Integer.parseInt(classID.toString());
        // Level bands: "1" is level below 60, "2" is 60 to 79 inclusive, "3" is 80 and above, and
        // "4" has no level filter; anything else returns "". Example: "2" with knowledge id 105
        // gives "knowledge_id =105 AND level BETWEEN 60 AND 79".
        if (kLevel.equals("1")) {
            sql = "SELECT distinct practice_times, level FROM ts_class_knowledge_level WHERE knowledge_id =" + knowledgeId + " AND level < 60 AND class_id = "
                    + classId + " AND knowledge_type in (1,2,3)";
            return sql;
        } else if (kLevel.equals("2")) {
            sql = "SELECT distinct practice_times, level FROM ts_class_knowledge_level WHERE knowledge_id =" + knowledgeId + " AND level BETWEEN 60 AND 79 AND class_id = "
                    + classId + " AND knowledge_type in (1,2,3)";
            return sql;
        } else if (kLevel.equals("3")) {
            sql = "SELECT distinct practice_times, level FROM ts_class_knowledge_level WHERE knowledge_id =" + knowledgeId + " AND level >= 80 AND class_id = "
                    + classId + " AND knowledge_type in (1,2,3)";
            return sql;
        } else if (kLevel.equals("4")) {
            sql = "SELECT distinct practice_times, level FROM ts_class_knowledge_level WHERE knowledge_id =" + knowledgeId + " AND class_id = "
                    + classId + " AND knowledge_type in (1,2,3)";
            return sql;
        }
        return sql;
    }

    /**
     * 检查存储的位置中是否有超出单元个数的
     *
     * @param str          以逗号结尾的位置字符串，如 "0,2,"
     * @param unitMessages 单元列表
     * @return 有越界位置时返回true
     */
    public boolean hasPositionOutOfRange(String str, List<UnitMessage> unitMessages) {
        // Drops the trailing comma, then compares each index with the list size. Example: "0,5,"
        // with 5 units returns true because 5 is not below 5, while "0,4," returns false.
        str = str.substring(0, str.length() - 1);
        String[] strPositions = str.split(",");
        for (int j = 0; j < strPositions.length; j++) {
            int position;
            position = Integer.parseInt(strPositions[j]);
            if (position >= unitMessages.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析以"/"分隔、每段形如 文本(宽)(高) 的标签列表
     *
     * @param str 原字符串
     */
    public List<LabelSize> parseKnowledgeItems(String str) {
        List<LabelSize> labelSizes = new ArrayList<>();
        // Example: "Hi (10)(20)" splits on "(" into ["Hi ","10)","20)"], giving width 10 and
        // height 20; with exactly three parts the character just before the first "(" is dropped,
        // so the label is "Hi".
        String[] strings = str.split("/");
        for (int i = 0; i < strings.length; i++) {
            LabelSize labelSize = new LabelSize();
            String[] strTemp = strings[i].split("\\(");
            labelSize.setHeight(Integer.parseInt(strTemp[strTemp.length - 1].substring(0, strTemp[strTemp.length - 1].length() - 1)));
            labelSize.setWidth(Integer.parseInt(strTemp[strTemp.length - 2].substring(0, strTemp[strTemp.length - 2].length() - 1)));
            String label = strTemp[0];
            if (strTemp.length == 3) {
                label = label.substring(0, label.length() - 1);
            } else {
                // A label that itself contains "(" splits into more parts; the middle parts are
                // rejoined with "(" and no character is dropped. Example: "f(x)(5)(6)" gives the
                // label "f(x)".
                for (int j = 1; j < strTemp.length - 2; j++) {
                    label += "(" + strTemp[j];
                }
            }
            labelSize.setLabel(label.substring(0, label.length()));
            labelSizes.add(labelSize);


        }
        return labelSizes;
    }

    /**
     * 资源文件本地不存在时生成下载项（类型2）
     *
     * @param fileName 资源文件名
     * @return 下载项，文件已存在时返回null
     */
    public DFile newFileResourceTask(String fileName) {
        // Same path and existence rules as newResourceTask; the only difference is that the DFile
        // is tagged file_type 2.
        DFile info = new DFile();
        String path = null;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().toString() + "/com.brivetro.teacher" + "/Resource/";
        } else {
            path = "/data/data" + "/com.brivetro.teacher" + "/Resource/";
        }
        if (fileName.indexOf(".jpg") != -1
                || fileName.indexOf(".bmp") != -1
                || fileName.indexOf(".png") != -1) {
            path += "images/";
        } else if (fileName.indexOf(".mp3") != -1
                || fileName.indexOf(".mwa") != -1
                || fileName.indexOf(".mav") != -1) {
            path += "mp3/";
        }

        File downFile = new File(path + fileName);
        if (!downFile.exists()) {
            info.setFile_name(fileName);
            info.setFile_type(2);
            return info;
        } else {
            return null;
        }
    }

    /**
     * 检查该作业试卷在这些班级中是否已有提交记录
     *
     * @param paperId 作业试卷的ID
     * @param classId 班级的ID（可为逗号分隔的多个）
     * @return 有记录时返回true
     */
    public boolean hasHomeworkSubmitted(String paperId, String classId) {
        // An empty paper or class id answers false without querying.
        if (TextUtils.isEmpty(paperId) || TextUtils.isEmpty(classId)) {
            return false;
        }
        String[] classIds = splitIds(classId);
        // The arguments are the paper id followed by each class id, for example paper "P" with
        // "3,4" gives ["P","3","4"] and "in (?,?)".
        String[] args = new String[classIds.length + 1];
        args[0] = paperId;
        System.arraycopy(classIds, 0, args, 1, classIds.length);
        String sql = "select distinct id from ts_homework_paper_history where paper_id = ? and class_id in (" + placeholders(classIds.length) + ")";
        Cursor c = userDb.rawQuery(sql, args);
        boolean joined = false;
        while (c.moveToNext()) {
            String studentId = c.getString(0);
            // The first non-empty id is enough; the scan stops there.
            if (!TextUtils.isEmpty(studentId)) {
                joined = true;
                break;
            }
        }
        c.close();
        return joined;
    }

    /**
     * 根据编码调整单元名称的序号
     *
     * @param unitId       单元ID
     * @param currentUinit 当前单元名称
     * @return 调整后的单元名称
     */
    public String adjustUnitCode(String unitId, String currentUinit) {
        // Replaces the last two characters of the name with the unit id's last two digits plus 4,
        // zero-padded below 10. Example: "Unit03" with an id ending "03" becomes "Unit07", and an
        // id ending "07" gives "Unit11"; null or empty names pass through.
        if (currentUinit != null && !currentUinit.equals("")) {
            String step = currentUinit.substring(0, currentUinit.length() - 2);
            Integer code = Integer.valueOf(unitId.substring(unitId.length() - 2));
            if (code < 6) {
                currentUinit = step + "0" + (code + 4);
            } else {
                currentUinit = step + (code + 4);
            }
        }
        return currentUinit;
    }

    /**
     * 获取作业的地区配置
     *
     * @return "配置#!#状态"
     */
    public String getHomeworkAreaConfig() {
        String provinceId = null;
        String cityId = null;
        String zoneId = null;
        String schoolId = null;
        String config = null;
        String status = null;
        // The user's last ts_user_expand row supplies province, city, zone and school.
        String sql = "Select * from ts_user_expand where user_id  = " + MyApplication.getUserId();
        Cursor cursor = userDb.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            provinceId = cursor.getString(cursor.getColumnIndex("province_id"));
            cityId = cursor.getString(cursor.getColumnIndex("city_id"));
            zoneId = cursor.getString(cursor.getColumnIndex("zone_id"));
            schoolId = cursor.getString(cursor.getColumnIndex("school_id"));
        }
        cursor.close();
        // All four ids must be present or no lookup runs. The search falls back in four steps
        // until a non-empty config is found: exact zone and school, zone -1 with the school, the
        // zone with school -1, then both -1.
        if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(zoneId) && !TextUtils.isEmpty(schoolId)) {
            String sql2 = "select distinct config,status from ts_homework_area_config " +
                    "where province_id = " + provinceId + " and city_id = " + cityId +
                    " and zone_id = " + zoneId + "  and school_id = "
                    + schoolId;
            Cursor cursor2 = userDb.rawQuery(sql2, null);
            while (cursor2.moveToNext()) {
                config = cursor2.getString(0);
                status = cursor2.getString(1);
                // The first row with a non-empty config stops the scan, and its status is kept
                // with it.
                if (!TextUtils.isEmpty(config)) {
                    break;
                }
            }
            cursor2.close();

            if (config == null || "".equals(config)) {
                String sql05 = "select distinct config,status from ts_homework_area_config " +
                        "where province_id = " + provinceId + " and city_id = " + cityId +
                        " and zone_id =  -1  and school_id = "
                        + schoolId;
                Cursor cursor05 = userDb.rawQuery(sql05, null);
                while (cursor05.moveToNext()) {
                    config = cursor05.getString(0);
                    status = cursor05.getString(1);
                    if (!TextUtils.isEmpty(config)) {
                        break;
                    }
                }
                cursor05.close();
            }

            if (config == null || "".equals(config)) {
                String sql1 = "select distinct config,status from ts_homework_area_config " +
                        "where province_id = " + provinceId + " and city_id = " + cityId +
                        " and zone_id = " + zoneId + "  and school_id =  -1 ";
                Cursor cursor1 = userDb.rawQuery(sql1, null);
                while (cursor1.moveToNext()) {
                    config = cursor1.getString(0);
                    status = cursor1.getString(1);
                    if (!TextUtils.isEmpty(config)) {
                        break;
                    }
                }
                cursor1.close();
            }

            if (config == null || "".equals(config)) {
                String sql3 = "select distinct config,status from ts_homework_area_config " +
                        "where province_id = " + provinceId + " and city_id = " + cityId +
                        " and zone_id = -1  and school_id =  -1 ";
                Cursor cursor2A = userDb.rawQuery(sql3, null);
                while (cursor2A.moveToNext()) {
                    config = cursor2A.getString(0);
                    status = cursor2A.getString(1);
                    if (!TextUtils.isEmpty(config)) {
                        break;
                    }
                }
                cursor2A.close();
            }
        }

        // Config and status are joined by "#!#"; when nothing matched both are null, giving
        // "null#!#null".
        return config + "#!#" + status;
    }

    /**
     * 删除任务（包括对应的课时）
     */
    public void deleteClassTask(String localId) {
        // localId must parse as an int; TaskUploadManager.findTaskId maps it to the task id sent
        // to HttpApi.
        int taskId = TaskUploadManager.findTaskId(Integer.parseInt(localId));
        String[] ids = new String[]{String.valueOf(taskId)};
        HttpApi.getInstance(context).deleteClassTask(ids, new HttpApi.ClassActionCallback() {
            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess() {
                // Local rows are deleted only after the server reports success; on failure the
                // message is toasted and nothing local changes. The task row is matched by localid
                // and the link rows by the mapped task id.
                userDb.delete("ts_class_task", "localid = ?", new String[]{localId});
                userDb.delete("ts_class_task_link", "task_id = ?", new String[]{String.valueOf(taskId)});
            }
        });
    }

    /**
     * 查询申请表
     *
     * @return 学生申请列表
     */
    public List<StudentRecord> getPendingApplications() {
        List<StudentRecord> list = new ArrayList<>();
        List<String> StringList = new ArrayList<>();
        // Filters to this teacher's status 1 rows, unlike getStudentApplications.
        String sql = "select user_id, id from ts_class_apply where teacher_id = " + MyApplication.getUserId() + " and status = 1";
        Cursor cs = userDb.rawQuery(sql, null);
        int count = cs.getCount();
        if (count == 0) {
            StudentRecord record = new StudentRecord();
            record.setName("暂无学生申请");
            list.add(record);
        } else {
            while (cs.moveToNext()) {
                StudentRecord record = new StudentRecord();
                String userid = cs.getString(cs.getColumnIndex("user_id"));
                int id = cs.getInt(cs.getColumnIndex("id"));
                record.setApplyId(id);
                String uSql = "select name from ts_user where id = '" + userid + "'";
                Cursor cs1 = userDb.rawQuery(uSql, null);
                try {
                    while (cs1.moveToNext()) {
                        currentUserName = cs1.getString(cs1.getColumnIndex("name"));
                    }
                } catch (Exception e) {
                    // 查询失败时沿用上一次的名字
                } finally {
                    if (cs1 != null && !cs1.isClosed()) {
                        cs1.close();
                    }
                }
                // user_id must parse as an int; the name falls back to the previous applicant's
                // when ts_user has no row.
                record.setUserId(Integer.parseInt(userid));
                record.setName(currentUserName);
                list.add(record);
            }
        }
        cs.close();
        return list;
    }

    /**
     * 查询班级的学生信息
     *
     * @return List<StudentRecord> list
     */
    public List<StudentRecord> getClassStudents(String className) {
        List<StudentRecord> list = new ArrayList<>();
        List<String> userIds = new ArrayList<>();
        // If several classes share the name, the last id read wins; with no match onlineClassId
        // keeps its earlier value.
        String cuSql = "select id from ts_online_class where name = ?";
        Cursor cuCursor = userDb.rawQuery(cuSql, new String[]{className});
        while (cuCursor.moveToNext()) {
            onlineClassId = cuCursor.getString(cuCursor.getColumnIndex("id"));
        }
        cuCursor.close();
        // onlineClassId is spliced in without quotes; only user_type 2 rows are read.
        String classUserSql = "select user_id from ts_class_user where class_id = " + onlineClassId + " and user_type = 2";
        Cursor cuSursor = userDb.rawQuery(classUserSql, null);
        // With no students the list holds one placeholder record named "本班级暂无学生".
        if (cuSursor.getCount() == 0) {
            StudentRecord record = new StudentRecord();
            record.setName("本班级暂无学生");
            list.add(record);
            cuSursor.close();
        } else {
            while (cuSursor.moveToNext()) {
                studentUserId = cuSursor.getString(cuSursor.getColumnIndex("user_id"));
                userIds.add(studentUserId);
            }
            cuSursor.close();
            for (int i = 0; i < userIds.size(); i++) {
                StudentRecord record = new StudentRecord();
                // One name lookup per student; a missing row keeps the previous student's name.
                String uSql = "select distinct name from ts_user where id = " + userIds.get(i);
                Cursor cSursor = userDb.rawQuery(uSql, null);
                while (cSursor.moveToNext()) {
                    currentUserName = cSursor.getString(cSursor.getColumnIndex("name"));
                }
                cSursor.close();
                record.setName(currentUserName);
                record.setClassName(className);
                record.setUserId(Integer.parseInt(userIds.get(i)));
                list.add(record);
            }
        }
        return list;
    }

    /**
     * 把状态为未提交的学生放进classMessage列表里
     *
     * @return 未提交的学生列表
     */
    public List<classMessage> getUnsubmittedStudents(List<HwMarkParentInfo> hwMarkParentInfos) {
        List<classMessage> classMessages = new ArrayList<>();
        // Null or empty input gives an empty list.
        if (hwMarkParentInfos != null && hwMarkParentInfos.size() > 0) {
            for (int i = 0; i < hwMarkParentInfos.size(); i++) {
                // submitStatus 0 counts as not submitted; the student's name and id are stored in
                // the className and classId fields of classMessage.
                if (hwMarkParentInfos.get(i).getSubmitStatus() == 0) {
                    classMessage classMessage = new classMessage();
                    classMessage.setClassName(hwMarkParentInfos.get(i).getStudentName());
                    classMessage.setClassId(hwMarkParentInfos.get(i).getStudentId());
                    classMessage.setSelected(false);
                    classMessages.add(classMessage);
                }
            }
        }
        return classMessages;
    }

    /**
     * 根据水平标号（1,2,3,4）
     * 获得班级在该水平段内的知识点
     *
     * @param classId        班级的ID
     * @param knowledgeLevel 水平标号
     * @return 知识点列表
     */
    public List<KnowledgePoint> getPracticeItemsByLevel(String classId, String knowledgeLevel) {
        List<KnowledgePoint> items = new ArrayList<>();
        List<String> grammarIds = new ArrayList();
        List<String> wrodIds = new ArrayList();
        // Walks the same grammar and word ids as getStudentKnowledgeLevels, but against
        // class-level rows through buildKnowledgeLevelQuery, so the band filter applies per item.
        Object[] objects = loadGrammarWords();

        grammarIds = objects[0] == null ? null : (List<String>) objects[0];
        wrodIds = objects[1] == null ? null : (List<String>) objects[1];
        /**************************grammar-level************************/
        if (grammarIds.size() != 0) {
            for (int i = 0; i < grammarIds.size(); i++) {
                KnowledgePoint point = new KnowledgePoint();

                String grammarSql = "select ItemName from ts_gramma where ts_gramma.ItemId = '" + grammarIds.get(i) + "'";
                Cursor c1 = contentDb.rawQuery(grammarSql, null);
                while (c1.moveToNext()) {
                    String grammarItemName = c1.getString(c1.getColumnIndex("ItemName"));

                    // Grammar, word and phrase ids all use the same query, which matches
                    // knowledge_type 1, 2 or 3.
                    String sql = buildKnowledgeLevelQuery(classId, knowledgeLevel, grammarIds.get(i));
                    Cursor cursor = userDb.rawQuery(sql, null);
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            String practiceTime = cursor.getString(cursor.getColumnIndex("practice_times"));
                            String level = cursor.getString(cursor.getColumnIndex("level"));
                            point.setName(grammarItemName);
                            point.setLevel(level);
                            point.setPracticeTimes(practiceTime);
                            items.add(point);
                        }
                    }
                    cursor.close();
                }
                c1.close();
            }
        }
        /**************************word-level************************/
        if (wrodIds.size() != 0) {
            for (int i = 0; i < wrodIds.size(); i++) {
                KnowledgePoint point = new KnowledgePoint();

                String prefix = wrodIds.get(i).substring(0, 1);
                if ("1".equals(prefix)) {
                    //查询单词类
                    String wordSql = "select WordText from ts_word_basic where WordId = '" + wrodIds.get(i) + "'";
                    Cursor c2 = contentDb.rawQuery(wordSql, null);
                    while (c2.moveToNext()) {
                        String wordText = c2.getString(c2.getColumnIndex("WordText"));

                        String sql = buildKnowledgeLevelQuery(classId, knowledgeLevel, wrodIds.get(i));
                        Cursor cursor = userDb.rawQuery(sql, null);
                        if (cursor.getCount() != 0) {
                            while (cursor.moveToNext()) {
                                String practiceTime = cursor.getString(cursor.getColumnIndex("practice_times"));
                                String level = cursor.getString(cursor.getColumnIndex("level"));
                                point.setName(wordText);
                                point.setLevel(level);
                                point.setPracticeTimes(practiceTime);
                                items.add(point);
                            }
                        }
                        cursor.close();
                    }
                    c2.close();
                } else if ("2".equals(prefix)) {
                    //查询短语类
                    String phraseSql = "select PhraseText from ts_phrase_basic where PhraseId = '" + wrodIds.get(i) + "'";
                    Cursor c3 = contentDb.rawQuery(phraseSql, null);
                    while (c3.moveToNext()) {
                        String wordText = c3.getString(c3.getColumnIndex("PhraseText"));

                        String sql = buildKnowledgeLevelQuery(classId, knowledgeLevel, wrodIds.get(i));
                        Cursor cursor = userDb.rawQuery(sql, null);
                        if (cursor.getCount() != 0) {
                            while (cursor.moveToNext()) {
                                String practiceTime = cursor.getString(cursor.getColumnIndex("practice_times"));
                                String level = cursor.getString(cursor.getColumnIndex("level"));
                                point.setName(wordText);
                                point.setLevel(level);
                                point.setPracticeTimes(practiceTime);
                                items.add(point);
                            }
                        }
                        cursor.close();
                    }
                    c3.close();
                }
            }
        }
        return items;
    }

    /**
     * 根据掌握程度，查询得到处于该掌握程度的学生信息列表
     *
     * @param classId 班级的ID
     * @param level   掌握程度（1,2,3,4）
     * @return 学生信息列表
     */
    public List<ContactInfo> getStudentMasteryGroups(String classId, String level) {
        List<ContactInfo> contactInfos = new ArrayList<>();
        List<String> grammarIds = new ArrayList();
        List<String> wrodIds = new ArrayList();

        Object[] objects = loadGrammarWords();
        // wordGrammars is the quoted IN list from loadGrammarWords, for example "'g1 ',' w1'".
        String wordGrammars = objects[2] == null ? "" : objects[2].toString();
        // Slot 1 of getClassUserIds holds the user id list.
        List<String> items = (List<String>) getClassUserIds(classId)[1];
        for (int i = 0; i < items.size(); i++) {
            String uSql = "select name from ts_user where id = " + items.get(i);
            Cursor cuSursor = userDb.rawQuery(uSql, null);
            while (cuSursor.moveToNext()) {
                currentUserName = cuSursor.getString(cuSursor.getColumnIndex("name"));
            }
            cuSursor.close();
            ContactInfo contactInfo = new ContactInfo();
            //查询达到掌握要求的检查点（level >= 70 视为达到掌握要求）
            String sql = "SELECT distinct knowledge_id FROM ts_personal_knowledge_level WHERE knowledge_id IN(" +
                    wordGrammars + ") AND user_id = " + items.get(i) + " AND level >= 70";
            Cursor cursor = userDb.rawQuery(sql, null);
            // The number of distinct knowledge ids at level 70 or more decides the group.
            int levelCount = cursor.getCount();
            // Bands: "1" is under 20, "2" is 20 to 40 inclusive, "3" is over 40, and "4" is at
            // most 100. Example: 25 mastered points places a student in group 2, and the same
            // student is also listed for "4".
            if (level.equals("1")) {
                if (levelCount < 20) {
                    contactInfo.setName(currentUserName);
                    contactInfo.setCount("" + levelCount);
                    contactInfo.setUserId(items.get(i));
                    contactInfos.add(contactInfo);
                }
            } else if (level.equals("2")) {
                if (levelCount >= 20 && levelCount <= 40) {
                    contactInfo.setName(currentUserName);
                    contactInfo.setCount("" + levelCount);
                    contactInfo.setUserId(items.get(i));
                    contactInfos.add(contactInfo);
                }
            } else if (level.equals("3")) {
                if (levelCount > 40) {
                    contactInfo.setName(currentUserName);
                    contactInfo.setCount("" + levelCount);
                    contactInfo.setUserId(items.get(i));
                    contactInfos.add(contactInfo);
                }
            } else if (level.equals("4")) {
                if (levelCount < 100 || levelCount == 100) {
                    contactInfo.setName(currentUserName);
                    contactInfo.setCount("" + levelCount);
                    contactInfo.setUserId(items.get(i));
                    contactInfos.add(contactInfo);
                }
            }
            cursor.close();
        }
        return contactInfos;
    }

    /**
     * 查询班级中学生在当前单元某一题型的水平与排名
     *
     * @param classId       班级的ID
     * @param studentUnType 题型名称
     * @return 学生排名列表
     */
    public List<ShareContent> getStudentRankings(String classId, String studentUnType) {
        List<ShareContent> shareContents = new ArrayList<>();
        List<ContactInfo> items = new ArrayList<>();

        String unitId = prefs.getString2("unitId_class");
        List<String> userIds = (List<String>) getClassUserIds(classId)[1];
        String idSql = "";
        for (int i = 0; i < userIds.size(); i++) {
            ShareContent shareContent = new ShareContent();
            // Both are reset per student, so a missing rank row reports "0".
            level = rankClass = "0";
            String uSql = "select name from ts_user where id = " + userIds.get(i);
            Cursor curSursor = userDb.rawQuery(uSql, null);
            while (curSursor.moveToNext()) {
                currentUserName = curSursor.getString(curSursor.getColumnIndex("name"));
            }
            curSursor.close();

            // The type name picks the index_id: 练听力 6, 背课文 9, 练词汇 10, 考语法 30, 学口语 7 and 综合练 11.
            // Any other name keeps the previous value of idSql.
            if (studentUnType.equals("练听力")) {
                idSql = "select level, rank_class from ts_book_rank where user_id = " + userIds.get(i) +
                        " and version_id = " + MyApplication.deviceName + " and grade_id = " + MyApplication.deviceId
                        + " and unit_id = '" + unitId + "' and index_id = 6";
            } else if (studentUnType.equals("背课文")) {
                idSql = "select level, rank_class from ts_book_rank where user_id = " + userIds.get(i) +
                        " and version_id = " + MyApplication.deviceName + " and grade_id = " + MyApplication.deviceId
                        + " and unit_id = '" + unitId + "' and index_id = 9";
            } else if (studentUnType.equals("练词汇")) {
                idSql = "select level, rank_class from ts_book_rank where user_id = " + userIds.get(i) +
                        " and version_id = " + MyApplication.deviceName + " and grade_id = " + MyApplication.deviceId
                        + " and unit_id = '" + unitId + "' and index_id = 10";
            } else if (studentUnType.equals("考语法")) {
                idSql = "select level, rank_class from ts_book_rank where user_id = " + userIds.get(i) +
                        " and version_id = " + MyApplication.deviceName + " and grade_id = " + MyApplication.deviceId
                        + " and unit_id = '" + unitId + "' and index_id = 30";
            } else if (studentUnType.equals("学口语")) {
                idSql = "select level, rank_class from ts_book_rank where user_id = " + userIds.get(i) +
                        " and version_id = " + MyApplication.deviceName + " and grade_id = " + MyApplication.deviceId
                        + " and unit_id = '" + unitId + "' and index_id = 7";
            } else if (studentUnType.equals("综合练")) {
                idSql = "select level, rank_class from ts_book_rank where user_id = " + userIds.get(i) +
                        " and version_id = " + MyApplication.deviceName + " and grade_id = " + MyApplication.deviceId
                        + " and unit_id = '" + unitId + "' and index_id = 11";
            }

            Cursor cursor = userDb.rawQuery(idSql, null);
            while (cursor.moveToNext()) {
                // When several rows match, the last one wins.
                level = cursor.getString(cursor.getColumnIndex("level"));
                rankClass = cursor.getString(cursor.getColumnIndex("rank_class"));
            }
            cursor.close();
            shareContent.setName(currentUserName);
            // A NULL rank_class is reported as "0".
            if (rankClass == null || rankClass.equals("0")) {
                rankClass = "0";
            }
            shareContent.setRankClass(rankClass);
            if (level.equals("0")) {
                level = "0";
            }
            shareContent.setLevel(level);
            shareContents.add(shareContent);
        }
        return shareContents;
    }

    /**
     * 获取用户的班级信息
     *
     * @return 班级列表，第一个默认选中
     */
    public List<ClassMessage> getUserClasses() {
        List<ClassMessage> classes = new ArrayList<ClassMessage>();
        // One entry per class membership of the current user, in query order.
        String sql = "select tcu.class_id, toc.name from ts_class_user as tcu,ts_online_class as toc where tcu.class_id " +
                "= toc.id and tcu.user_id = " + MyApplication.getUserId();
        Cursor cursor = userDb.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            ClassMessage classMessage = new ClassMessage();
            classMessage.setClassName(cursor.getString(cursor.getColumnIndex("name")));
            classMessage.setClassId(cursor.getInt(cursor.getColumnIndex("class_id")));
            classMessage.setSelected(false);
            classes.add(classMessage);
        }
        cursor.close();

        // 特定账号附加默认班级
        if ("2865696".equals(MyApplication.getUserId())) {
            ClassMessage classMessage = new ClassMessage();
            classMessage.setClassName("默认班级");
            classMessage.setClassId(798605);
            classMessage.setSelected(false);
            classes.add(classMessage);
        }

        // With no classes an empty list is returned; otherwise the first class is marked selected.
        if (classes.size() == 0) {
            return classes;
        }
        classes.get(0).setSelected(true);
        return classes;
    }

    /**
     * Maps grade ids 11 to 19 to fixed labels, for example 15 gives "8A"; any other id returns
     * null.
     */
    public String getGradeLabel(int gradeId) {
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
        }
        return gradeName;
    }

    public String getGradeAbbreviation(int gradeId) {
        // Fetches its own readable handle rather than using the contentDb field.
        SQLiteDatabase contentdb = MyApplication.getInstance().getReadableDatabase();
        String gradeName = "";
        // Uses the first ts_grade row's AbbreviationName; with no row the result is "".
        String sql = "SELECT * FROM ts_grade WHERE GradeId = " + gradeId;
        Cursor c = contentdb.rawQuery(sql, null);
        try {
            if (c.moveToFirst()) {
                gradeName = c.getString(c.getColumnIndex("AbbreviationName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return gradeName;
    }

    /**
     * Lists the grade ids of all ts_book rows for the given version ids, named by abbreviation.
     * There is no distinct, so a grade with several books appears several times, and each row runs
     * one ts_grade query.
     */
    public List<UnitMessage> getGradeUnits(String ids) {
        List<UnitMessage> units = new ArrayList<>();
        String[] versionArgs = splitIds(ids);
        String sql = "select GradeId from ts_book where VersionId in (" + placeholders(versionArgs.length) + ")";
        Cursor c = contentDb.rawQuery(sql, versionArgs);
        while (c.moveToNext()) {
            UnitMessage uin = new UnitMessage();
            int gradeId = c.getInt(0);
            uin.setUnitName(getGradeAbbreviation(gradeId));
            uin.setUnitId(gradeId + "");
            uin.setSelected(false);
            units.add(uin);
        }
        c.close();
        return units;
    }

    public List<UnitMessage> getGradeUnitsWithSelection(String ids, String gradeId) {
        List<UnitMessage> units = new ArrayList<>();
        String[] versionArgs = splitIds(ids);
        String sql = "select GradeId from ts_book where VersionId in (" + placeholders(versionArgs.length) + ")";
        Cursor c = contentDb.rawQuery(sql, versionArgs);
        while (c.moveToNext()) {
            UnitMessage uin = new UnitMessage();
            int id = c.getInt(0);
            uin.setUnitName(getGradeAbbreviation(id));
            uin.setUnitId(id + "");
            // Compares as text, so "13" matches grade 13 but " 13" does not; every matching row is
            // marked, including duplicates.
            if (String.valueOf(id).equals(gradeId)) {
                uin.setSelected(true);
            }else{
                uin.setSelected(false);
            }
            units.add(uin);
        }
        c.close();
        return units;
    }

}
