/*
 * Runs an incremental sync of book version alias rows from the server into the local
 * ts_book_version_alias table. sync calls requestAliases, which sends the newest local updated_at
 * with the user id, decrypts and parses the reply into a SyncVersionAliasBean, after which
 * saveVersions inserts or updates each alias in one transaction before the caller is told of
 * success. Errors reach onError with code 1 when there is no network, 3 for a failed request or an
 * empty decrypted payload, and 2 for an empty, malformed or rejected server reply.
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
import com.brivetro.teacher.javabean.SyncVersionAliasBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 同步版次表
 */
public class VersionAliasSync {
    private static final String TAG = "w3";
    /**
     * Outcome reported to the caller of sync, with codes passed through unchanged from
     * requestAliases.
     */
    public interface VersionSyncCallback {

        void onSuccess();

        void onError(int code, String msg);
    }

  /**
   * Hand-off from requestAliases to sync, carrying the parsed alias payload on success.
   */
  public   interface VersionDataCallback{
        void onSuccess(SyncVersionAliasBean enclosureAliasBean);

        void onError(int code, String msg);
    }
    /**
     * Builds a comma-separated id string, e.g. ["4","8"] becomes "4,8," and then "4,8" after the
     * last comma is cut; an empty list gives "".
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
        // Returns which of the given ids already exist in tableName, read back as integers and
        // turned into decimal strings, which saveVersions compares against incoming ids.
        SQLiteDatabase sqLiteDatabase = MyApplication.getInstance().getWritableDatabase();
        // An empty id string gives no bound arguments and the clause "in ()".
        String[] idArray = TextUtils.isEmpty(ids) ? new String[0] : ids.split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < idArray.length; i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }
        // Ids are bound through one "?" each ("4,8" gives "in (?,?)"); the table name is
        // concatenated because it cannot be bound.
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
            // A read failure is only logged; ids gathered before it are still returned.
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }
    /**
     * Checks connectivity, reads the newest local updated_at, posts the request and converts the
     * reply into callback calls.
     */
    private void requestAliases(Context context, VersionDataCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError(1, "网络连接失败");
            }
            return;
        }
        String maxTime = queryLastUpdateTime("ts_book_version_alias");
        String updateDate;
        // No fallback is applied, so on an empty table maxTime is null and is sent on as the
        // update date.
        updateDate = maxTime;
        final Map<String, Object> requestBody = buildRequestParams(updateDate);
        HttpUtils.post2(ApiEndpoints.syncVersionAliasUrl(), requestBody, new CommonRequestCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                if (callback != null) {
                    // Any transport failure is reported as code 3.
                    callback.onError(3, "网络连接超时");
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // A null or empty body is reported as code 2 in the else branch.
                if (!TextUtils.isEmpty(s)) {
                    String content = s.trim(); // 去除两边空格
                    try {
                        // optString yields "" for missing keys, so a missing status takes the same
                        // code 2 path as an empty one.
                        JSONObject jsonObject = new JSONObject(content);
                        String status = jsonObject.optString("status"); // 状态
                        String info = jsonObject.optString("info"); // 数据
                        // An empty or missing status is reported as code 2.
                        if (!TextUtils.isEmpty(status)) {
                            // Only status "1" is success; any other non-empty status forwards info
                            // as the code 2 message.
                            if ("1".equals(status)) {
                                // info is decrypted with MyApplication.appName before being parsed
                                // as JSON.
                                String dataRdd = AesUtil.decrypt(MyApplication.appName,info);
                                Log.i(TAG, "onSuccess: "+dataRdd);
                                if (!TextUtils.isEmpty(dataRdd)) {
                                    dataRdd = dataRdd.trim(); // 去除两边空格
                                    Gson gson = new Gson();
                                    // A malformed decrypted payload makes Gson throw, which the
                                    // catch reports as code 2.
                                    SyncVersionAliasBean enclosureAliasBean = gson.fromJson(dataRdd, SyncVersionAliasBean.class);
                                    if (callback != null) {
                                        // Called inside the try, so an exception from the
                                        // callback, including from saveVersions via sync, is
                                        // reported as code 2.
                                        callback.onSuccess(enclosureAliasBean);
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
     * Public entry point: aliases are persisted by saveVersions before the caller's onSuccess
     * runs; saveVersions handles exceptions inside its transaction itself, so onSuccess follows
     * whether or not that transaction committed.
     */
    public void sync(Context context,VersionSyncCallback callback){
        requestAliases(context,new VersionDataCallback() {
            @Override
            public void onSuccess(SyncVersionAliasBean enclosureAliasBean) {
                saveVersions(enclosureAliasBean);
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
     * update_time is sent as update_date and may be null. The body is wrapped by
     * HttpApi.buildRequestMap.
     */
    public Map<String, Object> buildRequestParams(String updateTime) {
        // The body carries userId, update_date, origin "Android" and group "T".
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
        // Uses updated_at, the column saveVersions writes; MAX over an empty table gives one NULL
        // row, so null is returned then or on a read failure.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT MAX(updated_at) FROM " + tableName, null);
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
     * Upserts every alias. It gathers distinct ids, looks up which exist, and then, in one
     * transaction, inserts rows for new ids and updates all columns, including created_at, for
     * existing ones. A null bean or a null version list does nothing.
     */
    public void saveVersions(SyncVersionAliasBean versionAliasBean){
        if (versionAliasBean != null && versionAliasBean.getVersions() != null) {
            List<SyncVersionAliasBean.VersionsBean> versions = versionAliasBean.getVersions();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < versions.size(); i++) {
                String excatlyId = versions.get(i).getId();
                // Skips repeated ids so the lookup list holds each once, e.g. 2, 2, 6 becomes
                // "2,6".
                if (!ids.contains(excatlyId)) {
                    ids.add(excatlyId);
                }
            }
            String exceditionIds = joinIds(ids);
            List<String> existingIds = queryExistingIds("ts_book_version_alias", exceditionIds);
            SQLiteDatabase sqLiteDatabase = MyApplication.getInstance().getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            try {
                for (int i = 0; i < versions.size(); i++) {
                    SyncVersionAliasBean.VersionsBean versionsBean = versions.get(i);
                    // existingIds reflects the table before this call's writes, so the
                    // insert-or-update choice ignores rows written earlier in the loop.
                    if (!existingIds.contains(versionsBean.getId())) {
                        sqLiteDatabase.execSQL(
                                "insert into ts_book_version_alias(id,province_id,city_id,zone_id,book_version_id,school_type,alias,status,created_at,updated_at) values (?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{versionsBean.getId(), versionsBean.getProvince_id(), versionsBean.getCity_id(), versionsBean.getZone_id(), versionsBean.getBook_version_id(),
                                        versionsBean.getSchool_type(), versionsBean.getAlias(), versionsBean.getStatus(), versionsBean.getCreated_at(), versionsBean.getUpdated_at()});
                    } else {
                        sqLiteDatabase.execSQL(
                                "update ts_book_version_alias SET province_id=? ,city_id=? ,zone_id=? ,book_version_id=? ,school_type=? ,alias=? ,status=? ,created_at=? ,updated_at=? where id=? ",
                                new Object[]{versionsBean.getProvince_id(), versionsBean.getCity_id(), versionsBean.getZone_id(), versionsBean.getBook_version_id(),
                                        versionsBean.getSchool_type(), versionsBean.getAlias(), versionsBean.getStatus(), versionsBean.getCreated_at(), versionsBean.getUpdated_at(), versionsBean.getId()});
                    }
                }
                // Reached only when every statement succeeded; any exception skips it and the
                // whole batch rolls back.
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Commits if marked successful, otherwise rolls back; it runs on every path so the
                // transaction is always closed.
                sqLiteDatabase.endTransaction();
            }
        }
    }
}
