/*
 * Runs an incremental sync of homework-area configuration rows from the server into the local
 * ts_homework_area_config table. sync is the entry point: requestConfigs reads the newest local
 * update_time, posts it with the user id, decrypts and parses the reply into a
 * SyncHomeworkAreaBean, and saveConfigs then inserts or updates each config inside one transaction
 * before the caller is told of success. Failures reach onError with code 1 when there is no
 * network, 3 for a failed request or an empty decrypted payload, and 2 for an empty, malformed or
 * rejected server reply.
 */
package com.brivetro.teacher.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brivetro.teacher.javabean.SyncHomeworkAreaBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 同步作业配置数据
 */
public class HomeworkAreaSync {
    private static final String TAG = "w2";

    /**
     * Outcome reported to the caller of sync; onError receives the code and message produced by
     * requestConfigs unchanged.
     */
    public interface HomeworkSyncCallback {
        void onSuccess();

        void onError(int code, String msg);
    }

    /**
     * Hand-off from requestConfigs to sync, carrying the parsed payload on success.
     */
    public interface HomeworkDataCallback{
        void onSuccess(SyncHomeworkAreaBean bean);

        void onError(int code, String msg);
    }
    /**
     * Builds a comma-separated id string: ["3","7"] appends "3,7," and the trailing comma is cut
     * to give "3,7"; an empty list gives "".
     */
    private String joinIds(List<String> versionIds) {
        StringBuilder idStr = new StringBuilder();
        for (int i = 0; i < versionIds.size(); i++) {
            idStr.append(versionIds.get(i));
            idStr.append(",");
        }
        if (idStr.length() > 0) {
            //循环中最后一个也加了","，去掉末尾的逗号
            return idStr.substring(0, idStr.length() - 1);
        } else {
            return idStr.toString();
        }
    }
    //查询下数据库中是否存在该表的ids
    @SuppressLint("Range")
    private List<String> queryExistingIds(String tableName,String ids){
        // Returns which of the comma-separated ids already exist in tableName, so saveConfigs can
        // choose between insert and update. Ids are read back as integers and turned into decimal
        // strings, which is the form saveConfigs compares against.
        SQLiteDatabase sqLiteDatabase = MyApplication.getInstance().getWritableDatabase();
        // An empty ids string yields no array elements and therefore the clause "in ()" with no
        // bound arguments.
        String[] idArray = TextUtils.isEmpty(ids) ? new String[0] : ids.split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < idArray.length; i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }
        // One "?" per id is bound as an argument ("3,7" gives "in (?,?)"); the table name cannot
        // be bound and is concatenated.
        String sql = "select id FROM " + tableName + " where id in (" + placeholders + ")";
        List<String> list = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, idArray);
        try {
            if (cursor.moveToFirst()) {
                do {
                    int idInt = cursor.getInt(cursor.getColumnIndex("id"));
                    list.add(String.valueOf(idInt));
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A read failure is only logged; the ids collected before it are still returned.
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }
    /**
     * Checks connectivity, derives the last-sync timestamp, posts the request and turns the reply
     * into calls on callback.
     */
    private void requestConfigs(Context context, HomeworkDataCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError(1, "网络连接失败");
            }
            return;
        }
        String maxTime = queryLastUpdateTime("ts_homework_area_config");
        String updateDate;
        // With an empty table MAX yields NULL, so the request falls back to "1970-01-01 00:00:00"
        // to ask for every config.
        if (maxTime == null) {
            updateDate = "1970-01-01 00:00:00";
        } else {
            updateDate = maxTime;
        }
        final Map<String, Object> requestBody = buildRequestParams(updateDate);
        HttpUtils.post2(ApiEndpoints.syncHomeworkAreaUrl(), requestBody, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    // Any transport failure is reported as code 3, whatever the cause.
                    callback.onError(3, "网络连接超时");
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // A null or empty body skips parsing and is reported as code 2 in the else branch.
                if (!TextUtils.isEmpty(s)) {
                    String content = s.trim(); // 去除两边空格
                    try {
                        // The reply is a JSON object with status and info; optString returns ""
                        // for a missing key, so missing and empty values are treated alike.
                        JSONObject jsonObject = new JSONObject(content);
                        String status = jsonObject.optString("status"); // 状态
                        String info = jsonObject.optString("info"); // 数据
                        // An empty or missing status is reported as code 2.
                        if (!TextUtils.isEmpty(status)) {
                            // Only status "1" counts as success; any other non-empty status passes
                            // the info text to the caller as the code 2 message.
                            if ("1".equals(status)) {
                                // On success, info holds the encrypted payload, which is decrypted
                                // with MyApplication.appName before parsing.
                                String dataRdd = AesUtil.decrypt(MyApplication.appName,info);
                                Log.i(TAG, "onSuccess: "+dataRdd);
                                if (!TextUtils.isEmpty(dataRdd)) {
                                    dataRdd = dataRdd.trim(); // 去除两边空格
                                    Gson gson = new Gson();
                                    // A Gson syntax error throws here and is caught below as code
                                    // 2.
                                    SyncHomeworkAreaBean homeworkAreaBean = gson.fromJson(dataRdd, SyncHomeworkAreaBean.class);
                                    if (callback != null) {
                                        // This runs inside the try, so an exception thrown by the
                                        // callback, for instance from saveConfigs via sync, is
                                        // also caught and reported as code 2.
                                        callback.onSuccess(homeworkAreaBean);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(3, "参数info为空");
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(2, info);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(2, "服务器参数异常");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(2, "服务器参数异常");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(2, "服务器参数异常");
                    }
                }
            }
        });
    }
    /**
     * Public entry point: on success it persists the configs before notifying the caller.
     * saveConfigs handles exceptions inside its transaction itself, so the caller's onSuccess
     * follows whether or not that transaction committed.
     */
    public void sync(Context context,HomeworkSyncCallback callback){
        requestConfigs(context,new HomeworkDataCallback() {
            @Override
            public void onSuccess(SyncHomeworkAreaBean bean) {
                saveConfigs(bean);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }
    /**
     * The JSON body is serialized to a string and then wrapped by
     * HttpApi.buildRequestMap.
     */
    public Map<String, Object> buildRequestParams(String updateTime) {
        // The body carries userId, update_date, origin "Android" and group "T"; update_date is
        // never null here because requestConfigs substitutes the epoch date.
        JsonObject content = new JsonObject();
        try {
            content.addProperty("userId", MyApplication.getUserId());
            content.addProperty("update_date", updateTime);
            content.addProperty("origin", "Android");
            content.addProperty("group", "T");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpApi.buildRequestMap(content.toString());
    }

    /**
     * 查询数据库最新更新时间
     */
    public String queryLastUpdateTime(String tableName) {
        SQLiteDatabase sqLiteDatabase = MyApplication.getInstance().getWritableDatabase();
        // MAX over an empty table returns one NULL row, so maxDate stays null in that case, as it
        // does when the read fails; tableName is concatenated into the SQL.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT MAX(update_time) FROM " + tableName, null);
        String maxDate = null;

        try {
            if (cursor.moveToNext()) {
                // 获取查询结果的第一列数据
                maxDate = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return maxDate;
    }
    /**
     * Upserts every config. It collects the distinct ids, asks queryExistingIds which already
     * exist, then in one transaction inserts rows for new ids and updates rows for existing ones.
     * A null bean or a null config list does nothing.
     */
    public void saveConfigs(SyncHomeworkAreaBean homeworkAreaBean){
        if (homeworkAreaBean != null && homeworkAreaBean.getConfigs() != null) {
            List<SyncHomeworkAreaBean.HomeworkAreaBean> configs = homeworkAreaBean.getConfigs();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < configs.size(); i++) {
                String excatlyId = configs.get(i).getId();
                // Duplicates are skipped so each id is listed once; configs with ids 5, 5, 9
                // produce "5,9".
                if (!ids.contains(excatlyId)) {
                    ids.add(excatlyId);
                }
            }
            String exceditionIds = joinIds(ids);
            List<String> existingIds = queryExistingIds("ts_homework_area_config", exceditionIds);
            SQLiteDatabase sqLiteDatabase = MyApplication.getInstance().getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            try {
                for (int i = 0; i < configs.size(); i++) {
                    SyncHomeworkAreaBean.HomeworkAreaBean configBean = configs.get(i);
                    // existingIds was computed before the loop, so this choice uses the table
                    // state from before any write in this call.
                    if (!existingIds.contains(configBean.getId())) {
                        sqLiteDatabase.execSQL(
                                "insert into ts_homework_area_config(id,province_id,city_id,zone_id,school_type,school_id,config,status,update_time) values (?,?,?,?,?,?,?,?,?)",
                                new Object[]{configBean.getId(), configBean.getProvince_id(), configBean.getCity_id(), configBean.getZone_id(),
                                        configBean.getSchool_type(), configBean.getSchool_id(), configBean.getConfig(), configBean.getStatus(), configBean.getUpdate_time()});
                    } else {
                        sqLiteDatabase.execSQL(
                                "update ts_homework_area_config SET province_id=? ,city_id=? ,zone_id=? ,school_type=? ,school_id=? ,config=? ,status=? ,update_time=? where id=? ",
                                new Object[]{configBean.getProvince_id(), configBean.getCity_id(), configBean.getZone_id(),
                                        configBean.getSchool_type(), configBean.getSchool_id(), configBean.getConfig(), configBean.getStatus(), configBean.getUpdate_time(), configBean.getId()});
                    }
                }
                // Reached only if every execSQL succeeded; an exception skips it, and all writes
                // of this call are rolled back.
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // endTransaction commits when the transaction was marked successful and otherwise
                // rolls back; it must run on every path to close the transaction.
                sqLiteDatabase.endTransaction();
            }
        }
    }
}
