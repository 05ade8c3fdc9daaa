/*
 * Mirrors server sync payloads into the app's local SQLite database and builds the parameter maps
 * for two server requests. The generic path, applyUpdateData, takes every local table name from
 * sqlite_master and, inside one transaction, routes that table's insert, update and delete rows to
 * per-table helpers. It then stores the payload's sync timestamps as ts_config rows whose describe
 * key ends in the request tag; loadUpdateTimes reads them back. The class, student, resource and
 * homework methods write fixed column lists and use recordExists to choose between update and
 * insert. writeDb and readDb are shared fields that several methods re-fetch from the application
 * before use. The two parameter builders MD5 the plain JSON and send it AES-encrypted.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.brivetro.teacher.widget.ResourceBean;
import com.brivetro.teacher.widget.TeacherAddClassBean;
import com.brivetro.teacher.widget.TeacherAgreeClassJoinBean;
import com.brivetro.teacher.widget.TeacherAgreeClassLeaveBean;
import com.brivetro.teacher.widget.TeacherDeleteClassBean;
import com.brivetro.teacher.widget.TeacherDeleteStudentsBean;
import com.brivetro.teacher.widget.TeacherMoveStudentsToBean;
import com.brivetro.teacher.widget.TeacherPublishHomework;
import com.brivetro.teacher.widget.TeacherRefuseClassJoinBean;
import com.brivetro.teacher.widget.TeacherRefuseClassLeaveBean;
import com.brivetro.teacher.widget.UpdateDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance keeps the Context only to look up its own package version and to create
 * TeachingDataStore; both database handles come from the MyApplication singleton.
 */
public class TeacherDataSyncManager {

    private static final String TAG = "com.brivetro.teacher.Utils.c0";
    private Context context;
    /**
     * These field initialisers run before the constructor body, so MyApplication.getInstance()
     * must already return a live application object when an instance is created, or construction
     * fails.
     */
    private MyApplication app = MyApplication.getInstance();
    /**
     * readDb is used only by saveResourceBean and recordExistsInReadDb, so the existence checks
     * run on the same handle that holds that method's transaction.
     */
    private SQLiteDatabase readDb = app.getReadableDatabase();
    /**
     * writeDb is replaced by a fresh handle in applyUpdateData, loadUpdateTimes and
     * saveUpdateTime. The class and student methods replace it only when the current handle is
     * closed, and queryTableNames only when it is null.
     */
    private SQLiteDatabase writeDb = app.getWritableDatabase();
    /**
     * Set only by the two parameter builders, each of which creates a new store per call and reads
     * versionInfo straight after.
     */
    TeachingDataStore versionManager;
    /**
     * Holds the last result of loadLastUpdateTimes. getTitle() is sent as recordVersion, and
     * getContent() is sent as dataVersion by the password builder.
     */
    private MessageBean versionInfo;

    /**
     * Remains null if the package lookup in the constructor throws, because that exception is only
     * printed; the builders then put null under productVersion.
     */
    private String productVersion;
    public TeacherDataSyncManager(Context context) {
        this.context = context;
        try {
            productVersion = getAppVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one sync payload in three passes (inserts, then updates, then deletes), each over
     * every local table in name order, and then saves the five sync timestamps. All of this shares
     * one transaction on writeDb. Any exception that reaches the catch leaves the transaction
     * unmarked, so endTransaction rolls it back and listener.onError is called. Payload keys that
     * do not match a local table name are never read, because lookups start from the table list
     * and not from the payload maps.
     */
    public void applyUpdateData(String reqTag, UpdateDataBean resBody, SyncCallback listener) {

        // A fresh writable handle is fetched here, so a stale or closed handle in the field is not
        // used for this transaction.
        writeDb = MyApplication.getInstance().getWritableDatabase();
        writeDb.beginTransaction();
        try {
            if (null != resBody) {
                // The query sorts by name, so tables are handled alphabetically within each pass;
                // for example, ts_class_task rows are written before ts_config rows in the same
                // pass.
                List<String> tables = queryTableNames();
                Map<String, List<Map<String, Object>>> insert = resBody.getInsert();
                if (insert != null) {
                    for (int i = 0; i < tables.size(); i++) {
                        String table = tables.get(i);
                        List<Map<String, Object>> datas = insert.get(table);
                        // Logs the whole table list, not the rows, and only when ts_term has at
                        // least one row in this pass. The same check is repeated in the update and
                        // delete passes.
                        if ("ts_term".equals(tables.get(i)) && datas != null && datas.size() > 0) {
                            Log.i(TAG, "UpDataUserMessage: " + tables);
                        }
                        // The insert pass skips tables with no list here. The update and delete
                        // passes rely on the helpers' own null checks instead.
                        if (datas != null) {
                            // ts_config rows are matched by their describe column, not by id, so
                            // they need their own upsert.
                            if ("ts_config".equals(table)) {
                                upsertConfigs(datas);
                            } else if ("ts_class_task".equals(table) || "ts_class_task_link".equals(table)) {
                                syncTaskRecords(table, datas);
                            } else {
                                // Any other table is written column by column according to its
                                // live schema.
                                upsertRecords(table, datas);
                            }
                        }
                    }
                }

                // Update rows go through the same helpers as inserts. Each helper checks which ids
                // already exist, so a row listed under update that is missing locally is inserted.
                Map<String, List<Map<String, Object>>> update = resBody.getUpdate();
                if (update != null) {
                    for (int i = 0; i < tables.size(); i++) {
                        String table = tables.get(i);
                        List<Map<String, Object>> datas = update.get(table);
                        if ("ts_term".equals(tables.get(i)) && datas != null && datas.size() > 0) {
                            Log.i(TAG, "UpDataUserMessage: " + tables);
                        }
                        // No null check is needed here, because upsertConfigs, syncTaskRecords and
                        // upsertRecords each return at once on a null list.
                        if ("ts_config".equals(table)) {
                            upsertConfigs(datas);
                        } else if ("ts_class_task".equals(table) || "ts_class_task_link".equals(table)) {
                            syncTaskRecords(table, datas);
                        } else {
                            upsertRecords(table, datas);
                        }
                    }
                }

                // Delete rows are identified by their id field alone; ts_config rows are
                // identified by describe.
                Map<String, List<Map<String, Object>>> delete = resBody.getDelete();
                if (delete != null) {
                    for (int i = 0; i < tables.size(); i++) {
                        String table = tables.get(i);
                        List<Map<String, Object>> datas = delete.get(table);
                        if ("ts_term".equals(tables.get(i)) && datas != null && datas.size() > 0) {
                            Log.i(TAG, "UpDataUserMessage: " + tables);
                        }
                        // For ts_config the describe value is the key, and rows with an empty
                        // describe are skipped.
                        if ("ts_config".equals(table)) {
                            deleteConfigs(datas);
                        } else {
                            // Every other table, the task tables included, is deleted by a single
                            // IN list of ids.
                            deleteRecordsByIds(table, datas);
                        }
                    }
                }
            }
            // The timestamps are written before the transaction is marked successful, so they are
            // committed together with the data rows. saveUpdateTime catches its own errors, so a
            // failed timestamp write does not send this method into the catch below.
            saveUpdateTimes(reqTag, resBody.getStartUpdateTime(), resBody.getLastUpdateTime(),
                    resBody.getClassUpdateTime(), resBody.getConfigUpdateTime(), resBody.getImportantUpdateTime());
            writeDb.setTransactionSuccessful();
            // onSuccess runs while the transaction is still open; the commit itself happens in
            // endTransaction in the finally block.
            listener.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        } finally {
            // Runs on success and on failure, and commits only if setTransactionSuccessful was
            // reached.
            writeDb.endTransaction();
        }
    }


    /**
     * Gathers each row's "id" value into a bind array and issues one delete with a matching
     * placeholder list. For example, rows with ids 4, 7 and 9 give "delete from t where id in
     * (?,?,?)" bound to [4, 7, 9]. A null list does nothing.
     */
    private void deleteRecordsByIds(String table, List<Map<String, Object>> datas) {
        if (datas != null) {
            Object[] ids = new Object[datas.size()];
            for (int i = 0; i < datas.size(); i++) {
                ids[i] = datas.get(i).get("id");
            }
            writeDb.execSQL("delete from " + table + " where id in (" + buildPlaceholders(ids.length) + ")", ids);
        }
    }

    /**
     * Takes a comma-joined id string and returns the ids from that list that already exist in the
     * table, as decimal strings read with getInt. The limit of -1 on split keeps trailing empty
     * fields, so "5,8," yields ["5", "8", ""].
     */
    private List<String> queryExistingIds(String table, String ids) {
        String[] allIds = ids.split(",", -1);
        List<String> existIds = new ArrayList<>();
        // SQLite's default bind-variable limit is 999, so the ids are queried in batches
        for (int start = 0; start < allIds.length; start += 999) {
            // For 2500 ids the batches are indexes 0–998, 999–1997 and 1998–2499, holding 999, 999
            // and 502 ids.
            String[] idArgs = Arrays.copyOfRange(allIds, start, Math.min(start + 999, allIds.length));
            String sql = "select id FROM " + table + " where id in (" + buildPlaceholders(idArgs.length) + ")";
            Cursor cursor = writeDb.rawQuery(sql, idArgs);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        existIds.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return existIds;
    }

    private List<String> queryColumnNames(String table) {
        ArrayList<String> columns = new ArrayList<>();
        if (writeDb == null || TextUtils.isEmpty(table)) {
            return columns;
        }
        Cursor cursor = writeDb.rawQuery("pragma table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                String columnName = cursor.getString(cursor.getColumnIndex("name"));
                if (!"localid".equals(columnName)) {
                    columns.add(columnName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }

    /**
     * Joins each row's "id" with commas and no trailing comma. For example, ids 3, 5 and 9 give
     * "3,5,9". A missing id is appended as the text "null".
     */
    private String joinIds(List<Map<String, Object>> datas) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            ids.append(datas.get(i).get("id")).append(i + 1 != datas.size() ? "," : "");
        }
        return ids.toString();
    }

    /**
     * Builds a comma-separated list of size question marks. For example, 3 gives "?,?,?" and 0
     * gives an empty string.
     */
    private String buildPlaceholders(int size) {
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < size; i++) {
            values.append("?").append(i + 1 != size ? "," : "");
        }
        return values.toString();
    }

    /**
     * Returns two clauses built from the same key order: a column list for an INSERT and an
     * assignment list for an UPDATE. For example, [id, name] gives "id,name" and "id=?,name=?".
     * Callers bind values in this same order, so the two clauses and the value array must stay
     * aligned.
     */
    private String[] buildColumnClauses(List<String> keys) {
        if (keys == null) {
            return null;
        }
        StringBuilder columnStringBuidler = new StringBuilder();
        StringBuilder updateStringBuidler = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            columnStringBuidler.append(keys.get(i)).append(i + 1 != keys.size() ? "," : "");
            updateStringBuidler.append(keys.get(i)).append(i + 1 != keys.size() ? "=?," : "=?");
        }

        return new String[]{columnStringBuidler.toString(), updateStringBuidler.toString()};
    }

    /**
     * For each row, checks for a ts_config entry with the same describe and then updates its
     * content or inserts a new row. String.valueOf turns a null describe into the text "null" for
     * the existence check, while the insert binds the original null.
     */
    private void upsertConfigs(List<Map<String, Object>> datas) {
        if (datas != null) {
            Log.i(TAG, "insert::ts_config");
            for (int j = 0; j < datas.size(); j++) {
                Map<String, Object> data = datas.get(j);
                if (!recordExists("ts_config", "describe", String.valueOf(data.get("describe")))) {
                    writeDb.execSQL("insert into ts_config(describe,content) values (?,?)", new Object[]{
                            data.get("describe"), data.get("content")});
                } else {
                    writeDb.execSQL("update ts_config SET content=? where describe = ? ", new Object[]{
                            data.get("content"), data.get("describe")});
                }
            }
        }
    }

    /**
     * Generic upsert for one table. It fetches the ids that already exist and the table's columns,
     * then builds an INSERT or an UPDATE for each row. Values are read by column name from the row
     * map, so a column missing from the map is bound as null. In an UPDATE that null overwrites
     * the stored value, because every column except localid is assigned. existIds is fetched once
     * before the loop and is not updated as rows are inserted.
     */
    private void upsertRecords(String table, List<Map<String, Object>> datas) {
        if (datas != null) {
            Log.i(TAG, "insert::" + table + "; \u6570\u91cf::" + datas.size());
            String ids = joinIds(datas);
            List<String> existIds = queryExistingIds(table, ids.toString());
            List<String> keys = queryColumnNames(table);
            String[] columnClauses = buildColumnClauses(keys);
            if (columnClauses == null) {
                return;
            }
            // One placeholder per column, matching columnClauses[0] position for position.
            String values = buildPlaceholders(keys.size());
            for (int j = 0; j < datas.size(); j++) {
                Map<String, Object> data = datas.get(j);
                int size = keys.size();
                Object[] contents = new Object[size];
                for (int i = 0; i < keys.size(); i++) {
                    contents[i] = data.get(keys.get(i));
                }
                // The decision depends on the row's id value being found in the string list
                // returned by queryExistingIds.
                if (!existIds.contains(data.get("id"))) {
                    String insertSql = "insert into " + table + "(" + columnClauses[0].toString() + ") values (" + values + ")";
                    writeDb.execSQL(insertSql, contents);
                } else {
                    // The SET clause covers every column, id included, and the final placeholder
                    // selects the row. For example, columns [id, name, score] give "SET
                    // id=?,name=?,score=? where id=?" with four arguments.
                    String updateSql = "update " + table + " SET " + columnClauses[1] + " where id=? ";
                    Object[] updateValues = new Object[size + 1];
                    for (int i = 0; i < size; i++) {
                        updateValues[i] = contents[i];
                    }
                    // size + 1 - 1 equals size, the last slot, which receives the id for the WHERE
                    // placeholder.
                    updateValues[size + 1 - 1] = data.get("id");
                    writeDb.execSQL(updateSql, updateValues);
                }
            }
        }
    }

    /**
     * Works like upsertRecords for the two task tables, with two differences: null row maps are
     * skipped, and a row whose status is the string "0" is deleted by id instead of written.
     * status is cast to String, so a non-string status throws ClassCastException, which makes
     * applyUpdateData roll back.
     */
    private void syncTaskRecords(String table, List<Map<String, Object>> datas) {
        if (datas != null) {
            Log.i(TAG, "insert::" + table + "; \u6570\u91cf::" + datas.size());
            String ids = joinIds(datas);
            // Logs the joined id string for the batch. For a large batch this line grows with the
            // number of ids.
            Log.i(TAG, "insertTaskData: \u63d2\u5165ids\uff1a\uff1a" + ids);
            List<String> existIds = queryExistingIds(table, ids.toString());
            List<String> keys = queryColumnNames(table);
            String[] columnClauses = buildColumnClauses(keys);
            if (columnClauses == null) {
                return;
            }
            String values = buildPlaceholders(keys.size());
            for (int j = 0; j < datas.size(); j++) {
                Map<String, Object> data = datas.get(j);
                if (data == null) {
                    continue;
                }
                String status = (String) data.get("status");
                // A delete runs whether or not the id exists locally; deleting an absent id
                // changes nothing.
                if ("0".equals(status)) {
                    String deleteSql = "delete from " + table + " where id = ?";
                    writeDb.execSQL(deleteSql, new Object[]{data.get("id")});
                } else {
                    if ("1".equals(status)) {
                        data.put("status", "1");
                    }
                    int size = keys.size();
                    Object[] contents = new Object[size];
                    for (int i = 0; i < keys.size(); i++) {
                        contents[i] = data.get(keys.get(i));
                    }
                    if (!existIds.contains(data.get("id"))) {
                        String insertSql = "insert into " + table + "(" + columnClauses[0].toString() + ") values (" + values + ")";
                        writeDb.execSQL(insertSql, contents);
                    } else {
                        // Same layout as in upsertRecords: every column in SET, then the id bound
                        // once more for the WHERE clause.
                        String updateSql = "update " + table + " SET " + columnClauses[1] + " where id=? ";
                        Object[] updateValues = new Object[size + 1];
                        for (int i = 0; i < size; i++) {
                            updateValues[i] = contents[i];
                        }
                        updateValues[size + 1 - 1] = data.get("id");
                        writeDb.execSQL(updateSql, updateValues);
                    }
                }
            }
        }
    }

    /**
     * Deletes ts_config rows by their describe value and skips any row whose describe is null or
     * empty. describe is cast to String, so any other type throws and the caller's transaction is
     * rolled back.
     */
    private void deleteConfigs(List<Map<String, Object>> datas) {
        if (datas != null) {
            for (int j = 0; j < datas.size(); j++) {
                Map<String, Object> data = datas.get(j);
                String describe = (String) data.get("describe");
                if (TextUtils.isEmpty(describe)) {
                    continue;
                }
                writeDb.delete("ts_config", "describe = ?", new String[]{describe});
            }
        }
    }

    /**
     * Stores each timestamp under a key made from a fixed prefix and reqTag. For example, reqTag
     * "home" gives start_update_time_home, last_update_time_home, class_update_time_home,
     * config_update_time_home and important_update_time_home. The first parameter is the start
     * time and the second is the last time.
     */
    private void saveUpdateTimes(String reqTag, String updateTime1,
                                 String updateTime2, String classUpdateTime, String configUpdateTime, String importantUpdateTime) {
        saveUpdateTime(updateTime1, "start_update_time_" + reqTag);
        saveUpdateTime(updateTime2, "last_update_time_" + reqTag);
        saveUpdateTime(classUpdateTime, "class_update_time_" + reqTag);
        saveUpdateTime(configUpdateTime, "config_update_time_" + reqTag);
        saveUpdateTime(importantUpdateTime, "important_update_time_" + reqTag);
    }


    /**
     * Builds the request map for a resource sync. The four fields are put into a JSON object. md5
     * is the digest of the plain JSON text, json carries the same text encrypted by AesUtil with
     * MyApplication.appName as its first argument, and jsonLength is the length of the encrypted
     * string. versionInfo is reloaded from TeachingDataStore on each call before its title is
     * read.
     */
    public Map<String, Object> buildResourceSyncParams(String userId, String schoolType,
                                                       String mVersionId, String mTime) {
        versionManager = new TeachingDataStore(context);
        versionInfo = versionManager.loadLastUpdateTimes();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("school_type", schoolType);
            json.put("version_id", mVersionId);
            json.put("resource_update_time", mTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ss = json.toString();
        Log.i(TAG, "ss-->" + ss);
        String md5 = Md5Util.md5(ss);
        String jsonstrss = null;
        try {
            jsonstrss = AesUtil.encrypt(MyApplication.appName, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("json", jsonstrss);
        params.put("jsonLength", jsonstrss.length());
        params.put("md5", md5);
        // fileNum and createTime are always sent as 0 by this builder.
        params.put("fileNum", 0);
        params.put("createTime", 0);
        params.put("recordVersion", versionInfo.getTitle());
        params.put("productVersion", productVersion);
        params.put("origin", "Android");
        params.put("requestType", "GET");
        return params;
    }

    /**
     * Reads the five timestamps saved for reqTag from ts_config. Keys with no row come back as
     * empty strings. The result order is last, start, config, class, important, which differs from
     * the parameter order of saveUpdateTimes. For example, index 0 holds the value saved under
     * last_update_time_ + reqTag.
     */
    public String[] loadUpdateTimes(String reqTag) {
        String updateTime1 = "";
        String updateTime2 = "";
        String classUpdateTime = "";
        String configUpdateTime = "";
        String importantUpdateTime = "";

        // A fresh handle is fetched, as in applyUpdateData. These reads are not wrapped in a
        // transaction.
        writeDb = MyApplication.getInstance().getWritableDatabase();

        // a query that cannot be run stops the lookup; the times read so far are returned
        try {
            String lastTimeSql = "select content FROM ts_config where describe = ?";
            Cursor cursor = writeDb.rawQuery(lastTimeSql, new String[]{"last_update_time_" + reqTag});
            try {
                // If several rows share the key, the loop keeps the content of the last row the
                // cursor returns.
                if (cursor.moveToFirst()) {
                    do {
                        updateTime2 = cursor.getString(cursor.getColumnIndex("content"));
                        Log.d(TAG, "查询last_update_time::" + reqTag + "::" + updateTime2);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            String startTimeSql = "select content FROM ts_config where describe = ?";
            Cursor cursor1 = writeDb.rawQuery(startTimeSql, new String[]{"start_update_time_" + reqTag});
            try {
                if (cursor1.moveToFirst()) {
                    do {
                        updateTime1 = cursor1.getString(cursor1.getColumnIndex("content"));
                        Log.d(TAG, "查询start_update_time::" + updateTime1);
                    } while (cursor1.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor1 != null && !cursor1.isClosed()) {
                    cursor1.close();
                }
            }

            String configTimeSql = "select content FROM ts_config where describe = ?";
            Cursor cursor2 = writeDb.rawQuery(configTimeSql, new String[]{"config_update_time_" + reqTag});
            try {
                if (cursor2.moveToFirst()) {
                    do {
                        configUpdateTime = cursor2.getString(cursor2.getColumnIndex("content"));
                        Log.d(TAG, "查询config_update_time::" + configUpdateTime);
                    } while (cursor2.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor2 != null && !cursor2.isClosed()) {
                    cursor2.close();
                }
            }

            String classTimeSql = "select content FROM ts_config where describe = ?";
            Cursor cursor3 = writeDb.rawQuery(classTimeSql, new String[]{"class_update_time_" + reqTag});
            try {
                if (cursor3.moveToFirst()) {
                    do {
                        classUpdateTime = cursor3.getString(cursor3.getColumnIndex("content"));
                        Log.d(TAG, "查询class_update_time::" + classUpdateTime);
                    } while (cursor3.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor3 != null && !cursor3.isClosed()) {
                    cursor3.close();
                }
            }

            String importantTimeSql = "select content FROM ts_config where describe = ?";
            Cursor cursor4 = writeDb.rawQuery(importantTimeSql, new String[]{"important_update_time_" + reqTag});
            try {
                if (cursor4.moveToFirst()) {
                    do {
                        importantUpdateTime = cursor4.getString(cursor4.getColumnIndex("content"));
                        Log.d(TAG, "查询important_update_time::" + importantUpdateTime);
                    } while (cursor4.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor4 != null && !cursor4.isClosed()) {
                    cursor4.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A stored NULL content comes back from getString as null and is turned into an empty
        // string here, so callers never get null entries.
        if (updateTime1 == null) {
            updateTime1 = "";
        }
        if (updateTime2 == null) {
            updateTime2 = "";
        }
        if (classUpdateTime == null) {
            classUpdateTime = "";
        }
        if (configUpdateTime == null) {
            configUpdateTime = "";
        }
        if (importantUpdateTime == null) {
            importantUpdateTime = "";
        }

        // Callers depend on this index order, so reordering these assignments changes what every
        // reader of the array receives.
        String[] modifyTimes = new String[5];
        modifyTimes[0] = updateTime2;
        modifyTimes[1] = updateTime1;
        modifyTimes[2] = configUpdateTime;
        modifyTimes[3] = classUpdateTime;
        modifyTimes[4] = importantUpdateTime;

        return modifyTimes;
    }

    /**
     * Upserts one ts_config row keyed by describe = key with content = value. Errors are printed
     * and not rethrown, so a caller that is inside a transaction carries on and can still mark it
     * successful.
     */
    public void saveUpdateTime(String value, String key) {
        Log.d(TAG, "存储" + key + ":::" + value);
        // Re-fetches the writable handle from the application field before each write, replacing
        // the shared writeDb field.
        writeDb = app.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = writeDb.query("ts_config", new String[]{"describe"},
                    "describe = ? ", new String[]{key}, null, null, null);
            if (cursor.moveToNext()) {
                writeDb.execSQL("update ts_config SET content=? where describe = ? ", new String[]{
                        value, key});
            } else {
                writeDb.execSQL("insert into ts_config(content,describe) values (?,?)", new Object[]{
                        value, key});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Returns true when at least one row of table has column key equal to the bound value. The
     * column name is concatenated into the selection while the value is bound. An exception from
     * the query call itself reaches the caller; one thrown while reading the cursor yields false.
     */
    public boolean recordExists(String table, String key, String describe) {
        String selection = key + "=?";
        Cursor cursor = writeDb.query(table, new String[]{key}, selection, new String[]{describe}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                boolean b = true;
                cursor.close();
                return b;
            }
            cursor.close();
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Same check as recordExists, but run on readDb so that saveResourceBean queries through the
     * handle that owns its transaction.
     */
    public boolean recordExistsInReadDb(String table, String key, String describe) {
        String selection = key + "=?";
        Cursor cursor = readDb.query(table, new String[]{key}, selection, new String[]{describe}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                boolean b = true;
                cursor.close();
                return b;
            }
            cursor.close();
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Lists every table name in sqlite_master in alphabetical order. applyUpdateData uses this
     * list to decide which payload keys it reads. A read error is printed and the names collected
     * so far are returned.
     */
    public List<String> queryTableNames() {
        List<String> tables = new ArrayList<>();
        if (writeDb == null) {
            writeDb = MyApplication.getInstance().getWritableDatabase();
        }
        String sql = "select name from sqlite_master where type='table' order by name";
        Cursor cursor = writeDb.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                String tName = cursor.getString(0);
                tables.add(tName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tables;
    }

    /**
     * Returns versionName for this app's own package. A lookup failure is thrown to the caller;
     * the constructor catches it and leaves productVersion null.
     */
    public String getAppVersionName() throws Exception {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),
                0);
        return packInfo.versionName;
    }

    /**
     * Inside one transaction on readDb, records the resource sync time for the user and writes
     * resource rows; it does nothing and calls no listener when resource is null. Ids in the
     * insert list are added only when absent, and existing rows stay unchanged. Rows in the update
     * list are updated when present, leaving download_status and zip_status untouched, or inserted
     * in full when absent. onSuccess is called before endTransaction commits.
     */
    public void saveResourceBean(ResourceBean resource, String userID, SyncCallback listener) {
        if (resource != null) {
            readDb = app.getReadableDatabase();
            readDb.beginTransaction();
            try {
                // The timestamp key is the user id followed by "_resource_update_time"; for
                // example, "42" gives "42_resource_update_time".
                Cursor cursor = readDb.query("ts_config", new String[]{"describe"}, "describe = ? ",
                        new String[]{userID + "_resource_update_time"}, null, null, null);
                try {
                    if (cursor.moveToNext()) {
                        readDb.execSQL(
                                "update ts_config SET content=? where describe = ? ",
                                new String[]{resource.getResource_update_time(),
                                        userID + "_resource_update_time"});
                        cursor.close();
                    } else {
                        readDb.execSQL("insert into ts_config(content,describe) values (?,?)",
                                new Object[]{resource.getResource_update_time(),
                                        userID + "_resource_update_time"});
                        cursor.close();
                    }
                } catch (Exception e) {
                    // a failed timestamp write does not stop the resource sync
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                List<ResourceBean.insertBean> insert = resource.getInsert();
                if (insert != null) {
                    for (int i = 0; i < insert.size(); i++) {
                        ResourceBean.insertBean resourceBean = insert.get(i);
                        // The numeric id is turned into a string because the existence check binds
                        // its value as text.
                        if (recordExistsInReadDb("ts_resource", "id", String.valueOf(resourceBean.getId())) == false) {
                            readDb.execSQL("insert into ts_resource(id,package_type,school_type,real_grade_id,version_id, grade_id, unit_id, zip_size,unzip_size,url,type,create_time,download_status,zip_status)" +
                                            " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                    new Object[]{resourceBean.getId(), resourceBean.getPackage_type()
                                            , resourceBean.getSchool_type(), resourceBean.getReal_grade_id(), resourceBean.getVersion_id(), resourceBean.getGrade_id(), resourceBean.getUnit_id()
                                            , resourceBean.getZip_size(), resourceBean.getUnzip_size(), resourceBean.getUrl(), resourceBean.getType(), resourceBean.getCreate_time(), resourceBean.getDownload_status(), resourceBean.getZip_status()});
                        }
                    }
                }
                List<ResourceBean.updateBean> updates = resource.getUpdate();
                if (updates != null) {
                    for (int i = 0; i < updates.size(); i++) {
                        ResourceBean.updateBean resourceBean = updates.get(i);
                        if (recordExistsInReadDb("ts_resource", "id", String.valueOf(resourceBean.getId()))) {
                            // download_status and zip_status are left out of this SET clause, so
                            // an update keeps whatever local values those two columns already
                            // have.
                            readDb.execSQL("update ts_resource SET package_type=? ,school_type=? ,real_grade_id=? ,version_id=? ,grade_id=? ,unit_id=? ,zip_size=? ,unzip_size=? ,url=? ,type=? ,create_time=? where id=? "
                                    , new Object[]{resourceBean.getPackage_type(), resourceBean.getSchool_type(), resourceBean.getReal_grade_id(), resourceBean.getVersion_id(), resourceBean.getGrade_id(), resourceBean.getUnit_id(), resourceBean.getZip_size()
                                            , resourceBean.getUnzip_size(), resourceBean.getUrl(), resourceBean.getType(), resourceBean.getCreate_time(), resourceBean.getId()});
                        } else {
                            readDb.execSQL("insert into ts_resource(id, package_type, school_type, real_grade_id, version_id, grade_id, unit_id, zip_size,unzip_size,url,type,create_time,download_status,zip_status)" +
                                            " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                    new Object[]{resourceBean.getId(), resourceBean.getPackage_type()
                                            , resourceBean.getSchool_type(), resourceBean.getReal_grade_id(), resourceBean.getVersion_id(), resourceBean.getGrade_id(), resourceBean.getUnit_id()
                                            , resourceBean.getZip_size(), resourceBean.getUnzip_size(), resourceBean.getUrl(), resourceBean.getType(), resourceBean.getCreate_time(), resourceBean.getDownload_status(), resourceBean.getZip_status()});
                        }
                    }
                }
                // Reached only if none of the statements above threw; otherwise the catch calls
                // onError and the finally block rolls back.
                readDb.setTransactionSuccessful();
                listener.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError();
            } finally {
                if (readDb != null) {
                    readDb.endTransaction();
                }
            }
        }
    }

    /**
     * Upserts one class membership row and one class row, each by id, in a single transaction.
     * Either argument may be null, in which case that table is skipped. On success the given bean
     * is passed back unchanged to listener.onSuccess; any exception calls onFailure and rolls back
     * both writes.
     */
    public void saveAddedClass(TeacherAddClassBean.TsClassUserBean ts_class_user, TeacherAddClassBean.TsOnlineClassBean ts_online_classBean, TeacherAddClassBean bean, AddClassCallback listener) {
        // The shared handle is replaced only when it is closed. An open handle left by an earlier
        // call is reused.
        if (!writeDb.isOpen()) {
            writeDb = app.getWritableDatabase();
        }
        writeDb.beginTransaction();
        try {
            if (null != ts_class_user) {
                if (recordExists("ts_class_user", "id", String.valueOf(ts_class_user.getId()))) {
                    writeDb.execSQL("update ts_class_user SET class_id=? ,user_id=? ,user_type=? ,is_default=? ,temp1=? ,temp2=? ,temp3=? where id=? "
                            , new Object[]{ts_class_user.getClass_id(), ts_class_user.getUser_id(), ts_class_user.getUser_type(), ts_class_user.getIs_default(), ts_class_user.getTemp1(), ts_class_user.getTemp2(), ts_class_user.getTemp3(), ts_class_user.getId()});

                } else {
                    writeDb.execSQL("insert into ts_class_user(id,class_id,user_id,user_type,is_default,temp1,temp2,temp3)" +
                                    " values (?,?,?,?,?,?,?,?)",
                            new Object[]{ts_class_user.getId(), ts_class_user.getClass_id()
                                    , ts_class_user.getUser_id(), ts_class_user.getUser_type(), ts_class_user.getIs_default(), ts_class_user.getTemp1(), ts_class_user.getTemp2(), ts_class_user.getTemp3()});
                }
            }

            if (null != ts_online_classBean) {
                if (recordExists("ts_online_class", "id", String.valueOf(ts_online_classBean.getId()))) {
                    writeDb.execSQL("update ts_online_class SET name=? ,stu_num=? ,grade_id=? ,school_id=? ,school_store_state=? ,comment=? ,term=? ,temp1=? ,temp2=? ,temp3=? where id=? ", new Object[]{ts_online_classBean.getName(), ts_online_classBean.getStu_num(), ts_online_classBean.getGrade_id(), ts_online_classBean.getSchool_id(), ts_online_classBean.getSchool_store_state(), ts_online_classBean.getComment(), ts_online_classBean.getTerm(), ts_online_classBean.getTemp1(), ts_online_classBean.getTemp2(), ts_online_classBean.getTemp3(), ts_online_classBean.getId()});
                } else {
                    writeDb.execSQL("insert into ts_online_class(id,name,stu_num,grade_id,school_id,school_store_state,comment,term,temp1,temp2,temp3)" +
                                    " values (?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{ts_online_classBean.getId(), ts_online_classBean.getName()
                                    , ts_online_classBean.getStu_num(), ts_online_classBean.getGrade_id(), ts_online_classBean.getSchool_id(), ts_online_classBean.getSchool_store_state()
                                    , ts_online_classBean.getComment(), ts_online_classBean.getTerm(), ts_online_classBean.getTemp1(), ts_online_classBean.getTemp2(), ts_online_classBean.getTemp3()});
                }
            }
            writeDb.setTransactionSuccessful();
            listener.onSuccess(bean);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure();
        } finally {
            if (writeDb != null) {
                writeDb.endTransaction();
            }
        }
    }


    /**
     * Upserts, in one transaction, the membership rows, application rows and class rows that come
     * with an accepted join. Null lists are skipped. An exception is caught without logging, so
     * everything is rolled back and the caller is not told.
     */
    public void saveAgreedClassJoins(List<TeacherAgreeClassJoinBean.TsClassUserBean> ts_class_user, List<TeacherAgreeClassJoinBean.TsClassApplyBean> ts_class_applyBeanList, List<TeacherAgreeClassJoinBean.TsOnlineClassBean> ts_online_classBeanList) {
        if (!writeDb.isOpen()) {
            writeDb = app.getWritableDatabase();
        }
        writeDb.beginTransaction();
        try {
            if (null != ts_class_user) {
                for (int i = 0; i < ts_class_user.size(); i++) {
                    TeacherAgreeClassJoinBean.TsClassUserBean classUserBean = ts_class_user.get(i);
                    if (recordExists("ts_class_user", "id", String.valueOf(classUserBean.getId()))) {
                        writeDb.execSQL("update ts_class_user SET class_id=? ,user_id=? ,user_type=? ,is_default=? ,temp1=? ,temp2=? ,temp3=? where id=? "
                                , new Object[]{classUserBean.getClass_id(), classUserBean.getUser_id(), classUserBean.getUser_type(), classUserBean.getIs_default(), classUserBean.getTemp1(), classUserBean.getTemp2(), classUserBean.getTemp3(), classUserBean.getId()});

                    } else {
                        writeDb.execSQL("insert into ts_class_user(id,class_id,user_id,user_type,is_default,temp1,temp2,temp3)" +
                                        " values (?,?,?,?,?,?,?,?)",
                                new Object[]{classUserBean.getId(), classUserBean.getClass_id()
                                        , classUserBean.getUser_id(), classUserBean.getUser_type(), classUserBean.getIs_default(), classUserBean.getTemp1(), classUserBean.getTemp2(), classUserBean.getTemp3()});
                    }
                }
            }

            if (null != ts_class_applyBeanList) {
                for (int i = 0; i < ts_class_applyBeanList.size(); i++) {
                    TeacherAgreeClassJoinBean.TsClassApplyBean classApplyBean = ts_class_applyBeanList.get(i);
                    if (recordExists("ts_class_apply", "id", String.valueOf(classApplyBean.getId()))) {
                        writeDb.execSQL("update ts_class_apply SET class_id=? ,teacher_id=? ,user_id=? ,apply_time=? ,status=? ,temp1=? ,temp2=? ,temp3=? where id=? "
                                , new Object[]{classApplyBean.getClass_id(), classApplyBean.getTeacher_id(), classApplyBean.getUser_id(), classApplyBean.getApply_time(), classApplyBean.getStatus(), classApplyBean.getTemp1(), classApplyBean.getTemp2(), classApplyBean.getTemp3(), classApplyBean.getId()});
                    } else {
                        writeDb.execSQL("insert into ts_class_apply(id, class_id, teacher_id, user_id, apply_time, status, temp1, temp2,temp3)" +
                                        " values (?,?,?,?,?,?,?,?,?)",
                                new Object[]{classApplyBean.getId(), classApplyBean.getClass_id()
                                        , classApplyBean.getTeacher_id(), classApplyBean.getUser_id(), classApplyBean.getApply_time(), classApplyBean.getStatus(), classApplyBean.getTemp1(), classApplyBean.getTemp2(), classApplyBean.getTemp3()});
                    }
                }
            }

            if (null != ts_online_classBeanList) {
                for (int i = 0; i < ts_online_classBeanList.size(); i++) {
                    TeacherAgreeClassJoinBean.TsOnlineClassBean onlineClassBean = ts_online_classBeanList.get(i);
                    if (recordExists("ts_online_class", "id", String.valueOf(onlineClassBean.getId()))) {
                        writeDb.execSQL("update ts_online_class SET name=? ,stu_num=? ,grade_id=? ,school_id=? ,school_store_state=? ,comment=? ,term=? ,temp1=? ,temp2=? ,temp3=? where id=? ", new Object[]{onlineClassBean.getName(), onlineClassBean.getStu_num(), onlineClassBean.getGrade_id(), onlineClassBean.getSchool_id(), onlineClassBean.getSchool_store_state(), onlineClassBean.getComment(), onlineClassBean.getTerm(), onlineClassBean.getTemp1(), onlineClassBean.getTemp2(), onlineClassBean.getTemp3(), onlineClassBean.getId()});
                    } else {
                        writeDb.execSQL("insert into ts_online_class(id,name,stu_num,grade_id,school_id,school_store_state,comment,term,temp1,temp2,temp3)" +
                                        " values (?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{onlineClassBean.getId(), onlineClassBean.getName()
                                        , onlineClassBean.getStu_num(), onlineClassBean.getGrade_id(), onlineClassBean.getSchool_id(), onlineClassBean.getSchool_store_state()
                                        , onlineClassBean.getComment(), onlineClassBean.getTerm(), onlineClassBean.getTemp1(), onlineClassBean.getTemp2(), onlineClassBean.getTemp3()});
                    }
                }
            }

            writeDb.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            if (writeDb != null) {
                writeDb.endTransaction();
            }
        }
    }

    /**
     * For approved leaves, deletes the listed membership rows that exist and upserts the
     * application and class rows, all in one transaction. An exception rolls everything back and
     * is not reported.
     */
    public void saveAgreedClassLeaves(List<TeacherAgreeClassLeaveBean.TsClassUserBean> ts_class_user, List<TeacherAgreeClassLeaveBean.TsClassApplyBean> ts_class_applyBeanList, List<TeacherAgreeClassLeaveBean.TsOnlineClassBean> ts_online_classBeanList) {
        if (!writeDb.isOpen()) {
            writeDb = app.getWritableDatabase();
        }
        writeDb.beginTransaction();
        try {
            if (null != ts_class_user) {
                for (int i = 0; i < ts_class_user.size(); i++) {
                    TeacherAgreeClassLeaveBean.TsClassUserBean classUserBean = ts_class_user.get(i);
                    // Only membership ids already present are deleted; ids that are absent are
                    // ignored.
                    if (recordExists("ts_class_user", "id", String.valueOf(classUserBean.getId()))) {
                        String deleteSql = "delete from " + "ts_class_user" + " where id = ?";
                        writeDb.execSQL(deleteSql, new Object[]{classUserBean.getId()});
                    }
                }
            }

            if (null != ts_class_applyBeanList) {
                for (int i = 0; i < ts_class_applyBeanList.size(); i++) {
                    TeacherAgreeClassLeaveBean.TsClassApplyBean classApplyBean = ts_class_applyBeanList.get(i);
                    if (recordExists("ts_class_apply", "id", String.valueOf(classApplyBean.getId()))) {
                        writeDb.execSQL("update ts_class_apply SET class_id=? ,teacher_id=? ,user_id=? ,apply_time=? ,status=? ,temp1=? ,temp2=? ,temp3=? where id=? "
                                , new Object[]{classApplyBean.getClass_id(), classApplyBean.getTeacher_id(), classApplyBean.getUser_id(), classApplyBean.getApply_time(), classApplyBean.getStatus(), classApplyBean.getTemp1(), classApplyBean.getTemp2(), classApplyBean.getTemp3(), classApplyBean.getId()});
                    } else {
                        writeDb.execSQL("insert into ts_class_apply(id, class_id, teacher_id, user_id, apply_time, status, temp1, temp2,temp3)" +
                                        " values (?,?,?,?,?,?,?,?,?)",
                                new Object[]{classApplyBean.getId(), classApplyBean.getClass_id()
                                        , classApplyBean.getTeacher_id(), classApplyBean.getUser_id(), classApplyBean.getApply_time(), classApplyBean.getStatus(), classApplyBean.getTemp1(), classApplyBean.getTemp2(), classApplyBean.getTemp3()});
                    }
                }
            }

            if (null != ts_online_classBeanList) {
                for (int i = 0; i < ts_online_classBeanList.size(); i++) {
                    TeacherAgreeClassLeaveBean.TsOnlineClassBean onlineClassBean = ts_online_classBeanList.get(i);
                    if (recordExists("ts_online_class", "id", String.valueOf(onlineClassBean.getId()))) {
                        writeDb.execSQL("update ts_online_class SET name=? ,stu_num=? ,grade_id=? ,school_id=? ,school_store_state=? ,comment=? ,term=? ,temp1=? ,temp2=? ,temp3=? where id=? ", new Object[]{onlineClassBean.getName(), onlineClassBean.getStu_num(), onlineClassBean.getGrade_id(), onlineClassBean.getSchool_id(), onlineClassBean.getSchool_store_state(), onlineClassBean.getComment(), onlineClassBean.getTerm(), onlineClassBean.getTemp1(), onlineClassBean.getTemp2(), onlineClassBean.getTemp3(), onlineClassBean.getId()});
                    } else {
                        writeDb.execSQL("insert into ts_online_class(id,name,stu_num,grade_id,school_id,school_store_state,comment,term,temp1,temp2,temp3)" +
                                        " values (?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{onlineClassBean.getId(), onlineClassBean.getName()
                                        , onlineClassBean.getStu_num(), onlineClassBean.getGrade_id(), onlineClassBean.getSchool_id(), onlineClassBean.getSchool_store_state()
                                        , onlineClassBean.getComment(), onlineClassBean.getTerm(), onlineClassBean.getTemp1(), onlineClassBean.getTemp2(), onlineClassBean.getTemp3()});
                    }
                }
            }
            writeDb.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            if (writeDb != null) {
                writeDb.endTransaction();
            }
        }
    }

    /**
     * Deletes membership rows and class rows whose ids are in the two lists, which are cast to
     * String per element. A non-string element throws, and because the exception is swallowed, all
     * deletes from this call are rolled back.
     */
    public void deleteClasses(TeacherDeleteClassBean.deleteBean deleteBean) {
        if (!writeDb.isOpen()) {
            writeDb = app.getWritableDatabase();
        }
        writeDb.beginTransaction();
        try {
            if (deleteBean != null) {
                List ts_class_user = deleteBean.getTs_class_user();
                if (ts_class_user != null) {
                    for (int i = 0; i < ts_class_user.size(); i++) {
                        if (recordExists("ts_class_user", "id", (String) ts_class_user.get(i))) {
                            String deleteSql = "delete from " + "ts_class_user" + " where id = ?";
                            writeDb.execSQL(deleteSql, new Object[]{ts_class_user.get(i)});
                        }
                    }
                }

                List ts_online_class = deleteBean.getTs_online_class();
                if (ts_online_class != null) {
                    for (int i = 0; i < ts_online_class.size(); i++) {
                        if (recordExists("ts_online_class", "id", (String) ts_online_class.get(i))) {
                            String deleteSql = "delete from " + "ts_online_class" + " where id = ?";
                            writeDb.execSQL(deleteSql, new Object[]{ts_online_class.get(i)});
                        }
                    }
                }
            }
            writeDb.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (writeDb != null) {
                writeDb.endTransaction();
            }
        }
    }

    /**
     * Applies a student-removal payload in one transaction. The insert section adds only
     * membership rows that are absent and leaves existing ones untouched. The update section
     * upserts memberships, classes and applications. The delete section removes membership ids
     * given as strings. Exceptions are printed and roll back the whole payload.
     */
    public void applyDeleteStudents(TeacherDeleteStudentsBean resBody) {
        if (!writeDb.isOpen()) {
            writeDb = app.getWritableDatabase();
        }
        writeDb.beginTransaction();
        try {
            if (null != resBody) {
                TeacherDeleteStudentsBean.insertBean insert = resBody.getInsert();
                if (insert != null) {
                    List<TeacherDeleteStudentsBean.insertBean.TsClassUserBean> ts_class_user = insert.getTs_class_user();
                    if (ts_class_user != null) {
                        for (int i = 0; i < ts_class_user.size(); i++) {
                            TeacherDeleteStudentsBean.insertBean.TsClassUserBean classUserBean = ts_class_user.get(i);
                            if (!recordExists("ts_class_user", "id", String.valueOf(classUserBean.getId()))) {
                                writeDb.execSQL("insert into ts_class_user(id,class_id,user_id,user_type,is_default,temp1,temp2,temp3)" +
                                                " values (?,?,?,?,?,?,?,?)",
                                        new Object[]{classUserBean.getId(), classUserBean.getClass_id()
                                                , classUserBean.getUser_id(), classUserBean.getUser_type(), classUserBean.getIs_default(), classUserBean.getTemp1(), classUserBean.getTemp2(), classUserBean.getTemp3()});
                            }
                        }
                    }
                }

                TeacherDeleteStudentsBean.updataBean update = resBody.getUpdata();
                if (update != null) {
                    List<TeacherDeleteStudentsBean.updataBean.TsClassUserBean> ts_class_user = update.getTs_class_user();
                    if (ts_class_user != null) {
                        for (int i = 0; i < ts_class_user.size(); i++) {
                            TeacherDeleteStudentsBean.updataBean.TsClassUserBean classUserBean = ts_class_user.get(i);
                            if (recordExists("ts_class_user", "id", String.valueOf(classUserBean.getId()))) {
                                writeDb.execSQL("update ts_class_user SET class_id=? ,user_id=? ,user_type=? ,is_default=? ,temp1=? ,temp2=? ,temp3=? where id=? "
                                        , new Object[]{classUserBean.getClass_id(), classUserBean.getUser_id(), classUserBean.getUser_type(), classUserBean.getIs_default(), classUserBean.getTemp1(), classUserBean.getTemp2(), classUserBean.getTemp3(), classUserBean.getId()});
                            } else {
                                writeDb.execSQL("insert into ts_class_user(id,class_id,user_id,user_type,is_default,temp1,temp2,temp3)" +
                                                " values (?,?,?,?,?,?,?,?)",
                                        new Object[]{classUserBean.getId(), classUserBean.getClass_id()
                                                , classUserBean.getUser_id(), classUserBean.getUser_type(), classUserBean.getIs_default(), classUserBean.getTemp1(), classUserBean.getTemp2(), classUserBean.getTemp3()});
                            }
                        }
                    }

                    List<TeacherDeleteStudentsBean.updataBean.TsOnlineClassBean> ts_online_class = update.getTs_online_class();
                    if (ts_online_class != null && ts_online_class.size() > 0) {
                        for (int i = 0; i < ts_online_class.size(); i++) {
                            TeacherDeleteStudentsBean.updataBean.TsOnlineClassBean onlineClassBean = ts_online_class.get(i);
                            if (recordExists("ts_online_class", "id", String.valueOf(onlineClassBean.getId()))) {
                                writeDb.execSQL("update ts_online_class SET name=? ,stu_num=? ,grade_id=? ,school_id=? ,school_store_state=? ,comment=? ,term=? ,temp1=? ,temp2=? ,temp3=? where id=? "
                                        , new Object[]{onlineClassBean.getName(), onlineClassBean.getStu_num(), onlineClassBean.getGrade_id(), onlineClassBean.getSchool_id(), onlineClassBean.getSchool_store_state()
                                                , onlineClassBean.getComment(), onlineClassBean.getTerm(), onlineClassBean.getTemp1(), onlineClassBean.getTemp2(), onlineClassBean.getTemp3(), onlineClassBean.getId()});
                            } else {
                                writeDb.execSQL("insert into ts_online_class(id,name,stu_num,grade_id,school_id,school_store_state,comment,term,temp1,temp2,temp3)" +
                                                " values (?,?,?,?,?,?,?,?,?,?,?)",
                                        new Object[]{onlineClassBean.getId(), onlineClassBean.getName()
                                                , onlineClassBean.getStu_num(), onlineClassBean.getGrade_id(), onlineClassBean.getSchool_id(), onlineClassBean.getSchool_store_state()
                                                , onlineClassBean.getComment(), onlineClassBean.getTerm(), onlineClassBean.getTemp1(), onlineClassBean.getTemp2(), onlineClassBean.getTemp3()});
                            }
                        }
                    }

                    List<TeacherDeleteStudentsBean.updataBean.TsClassApplyBean> ts_class_apply = update.getTs_class_apply();
                    if (ts_class_apply != null && ts_class_apply.size() > 0) {
                        for (int i = 0; i < ts_class_apply.size(); i++) {
                            TeacherDeleteStudentsBean.updataBean.TsClassApplyBean classApplyBean = ts_class_apply.get(i);
                            if (recordExists("ts_class_apply", "id", String.valueOf(classApplyBean.getId()))) {
                                // This application update and the insert below cover only the six
                                // core columns. temp1 to temp3 are not written on this path,
                                // unlike in the other application upserts.
                                writeDb.execSQL("update ts_class_apply SET class_id=? ,teacher_id=? ,user_id=? ,apply_time=? ,status=? where id=? "
                                        , new Object[]{classApplyBean.getClass_id(), classApplyBean.getTeacher_id(), classApplyBean.getUser_id(), classApplyBean.getApply_time(), classApplyBean.getStatus(), classApplyBean.getId()});
                            } else {
                                writeDb.execSQL("insert into ts_class_apply(id, class_id, teacher_id, user_id, apply_time, status)" +
                                                " values (?,?,?,?,?,?)",
                                        new Object[]{classApplyBean.getId(), classApplyBean.getClass_id(), classApplyBean.getTeacher_id()
                                                , classApplyBean.getUser_id(), classApplyBean.getApply_time(), classApplyBean.getStatus()});
                            }
                        }
                    }
                }

                TeacherDeleteStudentsBean.deleteBean delete = resBody.getDelete();
                if (delete != null) {
                    List ts_class_user = delete.getTs_class_user();
                    if (ts_class_user != null) {
                        for (int i = 0; i < ts_class_user.size(); i++) {
                            if (recordExists("ts_class_user", "id", (String) ts_class_user.get(i))) {
                                String deleteSql = "delete from " + "ts_class_user" + " where id = ?";
                                writeDb.execSQL(deleteSql, new Object[]{ts_class_user.get(i)});
                            }
                        }
                    }
                }
            }
            writeDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writeDb != null) {
                writeDb.endTransaction();
            }
        }
    }

    /**
     * Applies a student-move payload in one transaction. Inserted and updated membership rows are
     * both upserted by id, classes in the update section are upserted, and membership rows in the
     * delete section are removed when present. Exceptions are swallowed, so a failure rolls back
     * silently.
     */
    public void applyMoveStudents(TeacherMoveStudentsToBean resBody) {
        if (!writeDb.isOpen()) {
            writeDb = app.getWritableDatabase();
        }
        writeDb.beginTransaction();
        try {
            if (null != resBody) {
                TeacherMoveStudentsToBean.insertBean insert = resBody.getInsert();
                if (insert != null) {
                    List<TeacherMoveStudentsToBean.insertBean.TsClassUserBean> ts_class_user = insert.getTs_class_user();
                    if (ts_class_user != null) {
                        for (int i = 0; i < ts_class_user.size(); i++) {
                            TeacherMoveStudentsToBean.insertBean.TsClassUserBean classUserBean = ts_class_user.get(i);
                            if (recordExists("ts_class_user", "id", String.valueOf(classUserBean.getId()))) {
                                writeDb.execSQL("update ts_class_user SET class_id=? ,user_id=? ,user_type=? ,is_default=? ,temp1=? ,temp2=? ,temp3=? where id=? "
                                        , new Object[]{classUserBean.getClass_id(), classUserBean.getUser_id(), classUserBean.getUser_type(), classUserBean.getIs_default(), classUserBean.getTemp1(), classUserBean.getTemp2(), classUserBean.getTemp3(), classUserBean.getId()});
                            } else {
                                writeDb.execSQL("insert into ts_class_user(id,class_id,user_id,user_type,is_default,temp1,temp2,temp3)" +
                                                " values (?,?,?,?,?,?,?,?)",
                                        new Object[]{classUserBean.getId(), classUserBean.getClass_id()
                                                , classUserBean.getUser_id(), classUserBean.getUser_type(), classUserBean.getIs_default(), classUserBean.getTemp1(), classUserBean.getTemp2(), classUserBean.getTemp3()});
                            }
                        }
                    }
                }

                TeacherMoveStudentsToBean.updateBean update = resBody.getUpdate();
                if (update != null) {
                    List<TeacherMoveStudentsToBean.updateBean.TsOnlineClass> ts_online_class = update.getTs_online_class();
                    if (ts_online_class != null) {
                        for (int i = 0; i < ts_online_class.size(); i++) {
                            TeacherMoveStudentsToBean.updateBean.TsOnlineClass onlineClassBean = ts_online_class.get(i);
                            if (recordExists("ts_online_class", "id", String.valueOf(onlineClassBean.getId()))) {
                                writeDb.execSQL("update ts_online_class SET name=? ,stu_num=? ,grade_id=? ,school_id=? ,school_store_state=? ,comment=? ,term=? ,temp1=? ,temp2=? ,temp3=? where id=? "
                                        , new Object[]{onlineClassBean.getName(), onlineClassBean.getStu_num(), onlineClassBean.getGrade_id(), onlineClassBean.getSchool_id(), onlineClassBean.getSchool_store_state()
                                                , onlineClassBean.getComment(), onlineClassBean.getTerm(), onlineClassBean.getTemp1(), onlineClassBean.getTemp2(), onlineClassBean.getTemp3(), onlineClassBean.getId()});
                            } else {
                                writeDb.execSQL("insert into ts_online_class(id,name,stu_num,grade_id,school_id,school_store_state,comment,term,temp1,temp2,temp3)" +
                                                " values (?,?,?,?,?,?,?,?,?,?,?)",
                                        new Object[]{onlineClassBean.getId(), onlineClassBean.getName()
                                                , onlineClassBean.getStu_num(), onlineClassBean.getGrade_id(), onlineClassBean.getSchool_id(), onlineClassBean.getSchool_store_state()
                                                , onlineClassBean.getComment(), onlineClassBean.getTerm(), onlineClassBean.getTemp1(), onlineClassBean.getTemp2(), onlineClassBean.getTemp3()});
                            }
                        }
                    }

                    List<TeacherMoveStudentsToBean.updateBean.TsClassUserBean> ts_class_user = update.getTs_class_user();
                    if (ts_class_user != null) {
                        for (int i = 0; i < ts_class_user.size(); i++) {
                            TeacherMoveStudentsToBean.updateBean.TsClassUserBean classUserBean = ts_class_user.get(i);
                            if (recordExists("ts_class_user", "id", String.valueOf(classUserBean.getId()))) {
                                writeDb.execSQL("update ts_class_user SET class_id=? ,user_id=? ,user_type=? ,is_default=? ,temp1=? ,temp2=? ,temp3=? where id=? "
                                        , new Object[]{classUserBean.getClass_id(), classUserBean.getUser_id(), classUserBean.getUser_type(), classUserBean.getIs_default(), classUserBean.getTemp1(), classUserBean.getTemp2(), classUserBean.getTemp3(), classUserBean.getId()});
                            } else {
                                writeDb.execSQL("insert into ts_class_user(id,class_id,user_id,user_type,is_default,temp1,temp2,temp3)" +
                                                " values (?,?,?,?,?,?,?,?)",
                                        new Object[]{classUserBean.getId(), classUserBean.getClass_id()
                                                , classUserBean.getUser_id(), classUserBean.getUser_type(), classUserBean.getIs_default(), classUserBean.getTemp1(), classUserBean.getTemp2(), classUserBean.getTemp3()});
                            }
                        }
                    }
                }

                TeacherMoveStudentsToBean.deleteBean delete = resBody.getDelete();
                if (delete != null) {
                    List<TeacherMoveStudentsToBean.deleteBean.TsClassUserBean> ts_class_user = delete.getTs_class_user();
                    if (ts_class_user != null) {
                        for (int i = 0; i < ts_class_user.size(); i++) {
                            TeacherMoveStudentsToBean.deleteBean.TsClassUserBean classUserBean = ts_class_user.get(i);
                            if (recordExists("ts_class_user", "id", String.valueOf(classUserBean.getId()))) {
                                String deleteSql = "delete from " + "ts_class_user" + " where id = ?";
                                writeDb.execSQL(deleteSql, new Object[]{classUserBean.getId()});
                            }
                        }
                    }
                }
            }
            writeDb.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            if (writeDb != null) {
                writeDb.endTransaction();
            }
        }
    }


    /**
     * Upserts each application row from a refused join request by id, in one transaction. A
     * failure rolls back the whole list without notifying the caller.
     */
    public void saveRefusedClassJoins(List<TeacherRefuseClassJoinBean.TsClassApplyBean> ts_class_applyBeanList) {
        if (!writeDb.isOpen()) {
            writeDb = app.getWritableDatabase();
        }
        writeDb.beginTransaction();
        try {
            if (null != ts_class_applyBeanList) {
                for (int i = 0; i < ts_class_applyBeanList.size(); i++) {
                    TeacherRefuseClassJoinBean.TsClassApplyBean classApplyBean = ts_class_applyBeanList.get(i);
                    if (recordExists("ts_class_apply", "id", String.valueOf(classApplyBean.getId()))) {
                        writeDb.execSQL("update ts_class_apply SET class_id=? ,teacher_id=? ,user_id=? ,apply_time=? ,status=? ,temp1=? ,temp2=? ,temp3=? where id=? "
                                , new Object[]{classApplyBean.getClass_id(), classApplyBean.getTeacher_id(), classApplyBean.getUser_id(), classApplyBean.getApply_time(), classApplyBean.getStatus(), classApplyBean.getTemp1(), classApplyBean.getTemp2(), classApplyBean.getTemp3(), classApplyBean.getId()});
                    } else {
                        writeDb.execSQL("insert into ts_class_apply(id, class_id, teacher_id, user_id, apply_time, status, temp1, temp2,temp3)" +
                                        " values (?,?,?,?,?,?,?,?,?)",
                                new Object[]{classApplyBean.getId(), classApplyBean.getClass_id()
                                        , classApplyBean.getTeacher_id(), classApplyBean.getUser_id(), classApplyBean.getApply_time(), classApplyBean.getStatus(), classApplyBean.getTemp1(), classApplyBean.getTemp2(), classApplyBean.getTemp3()});
                    }
                }
            }
            writeDb.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            if (writeDb != null) {
                writeDb.endTransaction();
            }
        }
    }


    /**
     * Same application-row upsert as for refused joins, applied to refused leave requests.
     */
    public void saveRefusedClassLeaves(List<TeacherRefuseClassLeaveBean.TsClassApplyBean> ts_class_applyBeanList) {
        if (!writeDb.isOpen()) {
            writeDb = app.getWritableDatabase();
        }
        writeDb.beginTransaction();
        try {
            if (null != ts_class_applyBeanList) {
                for (int i = 0; i < ts_class_applyBeanList.size(); i++) {
                    TeacherRefuseClassLeaveBean.TsClassApplyBean classApplyBean = ts_class_applyBeanList.get(i);
                    if (recordExists("ts_class_apply", "id", String.valueOf(classApplyBean.getId()))) {
                        writeDb.execSQL("update ts_class_apply SET class_id=? ,teacher_id=? ,user_id=? ,apply_time=? ,status=? ,temp1=? ,temp2=? ,temp3=? where id=? "
                                , new Object[]{classApplyBean.getClass_id(), classApplyBean.getTeacher_id(), classApplyBean.getUser_id(), classApplyBean.getApply_time(), classApplyBean.getStatus(), classApplyBean.getTemp1(), classApplyBean.getTemp2(), classApplyBean.getTemp3(), classApplyBean.getId()});
                    } else {
                        writeDb.execSQL("insert into ts_class_apply(id, class_id, teacher_id, user_id, apply_time, status, temp1, temp2,temp3)" +
                                        " values (?,?,?,?,?,?,?,?,?)",
                                new Object[]{classApplyBean.getId(), classApplyBean.getClass_id()
                                        , classApplyBean.getTeacher_id(), classApplyBean.getUser_id(), classApplyBean.getApply_time(), classApplyBean.getStatus(), classApplyBean.getTemp1(), classApplyBean.getTemp2(), classApplyBean.getTemp3()});
                    }
                }
            }
            writeDb.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            if (writeDb != null) {
                writeDb.endTransaction();
            }
        }
    }

    /**
     * Builds the request map for a password change. Each password is MD5-hashed and lowercased
     * before it is placed in the JSON. The JSON text is then digested into md5 and AES-encrypted
     * into json in the same way as the resource request. This map also carries dataVersion from
     * versionInfo.getContent() and, unlike the resource builder, has no requestType entry.
     */
    public Map<String, Object> buildChangePasswordParams(String userId, String oldPassword, String password) {
        versionManager = new TeachingDataStore(context);
        versionInfo = versionManager.loadLastUpdateTimes();
        Map<String, Object> params = new HashMap<String, Object>();
        String oldpasswords = Md5Util.md5(oldPassword);
        String newpasswords = Md5Util.md5(password);
        // The digest is lowercased so both hashes are sent in one case whatever casing Md5Util
        // returns.
        String oldpassword = oldpasswords.toLowerCase();
        String newpassword = newpasswords.toLowerCase();
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("oldPassword", oldpassword);
            json.put("password", newpassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sign = json.toString();
        String md5 = Md5Util.md5(sign);
        String jsonstrss = null;
        try {
            jsonstrss = AesUtil.encrypt(MyApplication.appName, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("fileNum", 0);
        params.put("createTime", 0);
        params.put("recordVersion", versionInfo.getTitle());
        params.put("json", jsonstrss);
        params.put("jsonLength", jsonstrss.length());
        params.put("md5", md5);
        params.put("productVersion", productVersion);
        params.put("dataVersion", versionInfo.getContent());
        params.put("origin", "Android");
        return params;
    }

    /**
     * Writes a newly published homework together with its receivers, knowledge links, tests, class
     * practice records and history rows, using plain inserts in one transaction. Any failure, such
     * as a constraint error or a null child list, rolls back the whole publish and calls onError.
     * onFinish runs after endTransaction in every case, and an EventBus event is posted afterwards
     * whatever the outcome.
     */
    public void saveHomeworkPublish(TeacherPublishHomework homeworkPublishBean, HomeworkPublishCallback callback) {
        if (!writeDb.isOpen()) {
            writeDb = app.getWritableDatabase();
        }
        // The child lists are read before the transaction begins; their size() calls run inside
        // the try, so a null list ends up in onError.
        TeacherPublishHomework.Homework homeworkBean = homeworkPublishBean.getHomeworkBean();
        List<TeacherPublishHomework.HomeworkReceivers> receiversBeans = homeworkPublishBean.getHomeworkReceiversList();
        List<TeacherPublishHomework.HomeworkKnowledges> knowledgesBeans = homeworkPublishBean.getHomeworkKnowledgeList();
        List<TeacherPublishHomework.HomeworkTests> testBeans = homeworkPublishBean.getHomeworkTestBeanList();
        List<TeacherPublishHomework.ClassPracticeRecords> recordBeans = homeworkPublishBean.getClassPracticeRecordBeanList();
        List<TeacherPublishHomework.HomeworkHistorys> historysBeans = homeworkPublishBean.getHomeworkHistory();

        writeDb.beginTransaction();
        try {
            writeDb.execSQL("insert into ts_homework(id,sender_type,sender_id,work_type,practice_type,version_id,grade_id,title,status,receiver_num,practice_time,end_time,start_time,score,unit_ids,struct_id,struct_type,kind,config,temp1,temp2,temp3)" +
                            " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{homeworkBean.getId(), homeworkBean.getSender_type(), homeworkBean.getSender_id(), homeworkBean.getWork_type(), homeworkBean.getPractice_type(),
                            homeworkBean.getVersion_id(), homeworkBean.getGrade_id(), homeworkBean.getTitle(), homeworkBean.getStatus(), homeworkBean.getReceiver_num(),
                            homeworkBean.getPractice_time(), homeworkBean.getEnd_time(), homeworkBean.getStart_time(), homeworkBean.getScore(), homeworkBean.getUnit_ids(),
                            homeworkBean.getStruct_id(), homeworkBean.getStruct_type(), homeworkBean.getKind(), homeworkBean.getConfig(), homeworkBean.getTemp1(), homeworkBean.getTemp2(),
                            homeworkBean.getTemp3()});
            for (int i = 0; i < receiversBeans.size(); i++) {
                TeacherPublishHomework.HomeworkReceivers homeworkReceiversBean = receiversBeans.get(i);
                // Receiver rows are stored with empty strings in temp1 to temp3 instead of values
                // from the bean.
                writeDb.execSQL("insert into ts_homework_receiver(id,work_id,work_type,receiver_type,receiver_id,practice_time,score,temp1,temp2,temp3)" +
                        " values (?,?,?,?,?,?,?,?,?,?)", new Object[]{homeworkReceiversBean.getId(), homeworkReceiversBean.getWork_id(), homeworkReceiversBean.getWork_type(),
                        homeworkReceiversBean.getReceiver_type(), homeworkReceiversBean.getReceiver_id(), homeworkReceiversBean.getPractice_time(),
                        homeworkReceiversBean.getScore(), "", "", ""});
            }
            for (int i = 0; i < knowledgesBeans.size(); i++) {
                TeacherPublishHomework.HomeworkKnowledges homeworkKnowledgeBean = knowledgesBeans.get(i);
                writeDb.execSQL("insert into ts_homework_knowledge(id,knowledge_type,knowledge_id,work_id,work_rec_id,work_type,temp1,temp2,temp3)" +
                        " values (?,?,?,?,?,?,?,?,?)", new Object[]{homeworkKnowledgeBean.getId(), homeworkKnowledgeBean.getKnowledge_type(), homeworkKnowledgeBean.getKnowledge_id(),
                        homeworkKnowledgeBean.getWork_id(), homeworkKnowledgeBean.getWork_rec_id(), homeworkKnowledgeBean.getWork_type(),
                        homeworkKnowledgeBean.getTemp1(), homeworkKnowledgeBean.getTemp2(), homeworkKnowledgeBean.getTemp3()});
            }
            for (int i = 0; i < testBeans.size(); i++) {
                TeacherPublishHomework.HomeworkTests homeworkTestBean = testBeans.get(i);
                writeDb.execSQL("insert into ts_homework_test(id,work_id,work_rec_id,work_type,test_type,test_id,test_order,temp1,temp2,temp3)" +
                        " values (?,?,?,?,?,?,?,?,?,?)", new Object[]{homeworkTestBean.getId(), homeworkTestBean.getWork_id(), homeworkTestBean.getWork_rec_id(),
                        homeworkTestBean.getWork_type(), homeworkTestBean.getTest_type(), homeworkTestBean.getTest_id(), homeworkTestBean.getTest_order(),
                        homeworkTestBean.getTemp1(), homeworkTestBean.getTemp2(), homeworkTestBean.getTemp3()});
            }
            for (int i = 0; i < recordBeans.size(); i++) {
                TeacherPublishHomework.ClassPracticeRecords classPracticeRecordBean = recordBeans.get(i);
                writeDb.execSQL("insert into ts_class_practice_record(id,practice_type,practice_id,submit_num,average_score,highest_score,highest_num,lowest_score,lowest_num,pass_num,excellent_num" +
                                ",good_num,medium_num,weak_num,class_id,start_time,temp1,temp2,temp3)" +
                                " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{classPracticeRecordBean.getId(), classPracticeRecordBean.getPractice_type(), classPracticeRecordBean.getPractice_id(),
                                classPracticeRecordBean.getSubmit_num(), classPracticeRecordBean.getAverage_score(), classPracticeRecordBean.getHighest_score(),
                                classPracticeRecordBean.getHighest_num(), classPracticeRecordBean.getLowest_score(), classPracticeRecordBean.getLowest_num(),
                                classPracticeRecordBean.getPass_num(), classPracticeRecordBean.getExcellent_num(), classPracticeRecordBean.getGood_num(),
                                classPracticeRecordBean.getMedium_num(), classPracticeRecordBean.getWeak_num(), classPracticeRecordBean.getClass_id(),
                                classPracticeRecordBean.getStart_time(), classPracticeRecordBean.getTemp1(), classPracticeRecordBean.getTemp2(), classPracticeRecordBean.getTemp3()});
            }
            for (int i = 0; i < historysBeans.size(); i++) {
                TeacherPublishHomework.HomeworkHistorys homeworkHistoryBean = historysBeans.get(i);
                writeDb.execSQL("insert into ts_homework_paper_history(id,homework_id,title,paper_id,term,class_id,user_id,sender_type,sender_id)" +
                                " values (?,?,?,?,?,?,?,?,?)",
                        new Object[]{homeworkHistoryBean.getId(), homeworkHistoryBean.getHomework_id(), homeworkHistoryBean.getTitle(),
                                homeworkHistoryBean.getPaper_id(), homeworkHistoryBean.getTerm(), homeworkHistoryBean.getClass_id(),
                                homeworkHistoryBean.getUser_id(), homeworkHistoryBean.getSender_type(), homeworkHistoryBean.getSender_id()});
            }
            writeDb.setTransactionSuccessful();
            // onSuccess is called before endTransaction commits, in the same order as in
            // applyUpdateData.
            callback.onSuccess();
        } catch (Exception e) {
            callback.onError();
        } finally {
            writeDb.endTransaction();
            callback.onFinish();
        }
        // Posted after the finally block, so subscribers are notified both after a committed
        // publish and after a rolled-back one.
        com.ypy.eventbus.EventBus.getDefault().post(new ResultHolder<>(5));
    }

    /**
     * Result callback for applyUpdateData and saveResourceBean. Exactly one of the two methods is
     * called per attempt that reaches the transaction.
     */
    public interface SyncCallback {

        void onSuccess();

        void onError();
    }

    /**
     * Result callback for saveAddedClass; onSuccess receives the bean that was passed in.
     */
    public interface AddClassCallback {
        void onFailure();

        void onSuccess(TeacherAddClassBean bean);
    }

    /**
     * Result callback for saveHomeworkPublish. onFinish follows onSuccess or onError once the
     * transaction has ended.
     */
    public interface HomeworkPublishCallback {
        void onSuccess();

        void onFinish();

        void onError();
    }

}
