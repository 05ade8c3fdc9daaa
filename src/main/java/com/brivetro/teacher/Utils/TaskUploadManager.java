/*
 * Keeps locally created class tasks in SQLite in step with the server through one shared instance
 * from getInstance. startUpload loads the newest tasks that have no server id, and uploadPending
 * sends them one request at a time, writing each returned id back through updateTaskIds.
 * uploadTask instead runs a TaskStatusUploader, which calls updateTaskStatus, isTaskSynced and
 * getTaskMap here and sends the row through api. The static helpers answer single queries about
 * task ids and name clashes without using the instance.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.brivetro.teacher.widget.AddClassTaskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class TaskUploadManager {
    /**
     * Set to true at the start of every uploadPending call and never set false here, so the
     * empty-list case always reports true.
     */
    private boolean uploading = true;
    private MyApplication app = MyApplication.getInstance();
    /**
     * Taken once, when the first getInstance call builds the manager.
     */
    private SQLiteDatabase writeDb = app.getWritableDatabase();
    private SQLiteDatabase readDb = app.getReadableDatabase();
    /**
     * Package-private so TaskStatusUploader can reach modifyRecord through the manager.
     */
    HttpApi api = MyApplication.getDataManager();
    private static TaskUploadManager instance;

    /*************************提交任务状态 start***********************/
    @Deprecated
    private void uploadPending(final List<Map<String, String>> tasks,
                               final BatchCallback callback) {

        // Sends tasks strictly in order with one request in flight. Each success stores the server
        // id, drops the head of the list and calls this method again with the rest, so the list
        // shrinks to empty and the callback then gets true. The first error clears the list and
        // reports false, leaving later tasks unsent until the next startUpload.
        Log.i("TeacheringTaskManager", "提交小任务:" + tasks.size());
        uploading = true;

        // An empty list ends the chain; the callback is optional and is null when called from
        // startUpload.
        if (null == tasks || tasks.size() <= 0) {
            if (callback != null) {
                callback.onFinished(uploading);
            }
            return;
        }

        api.addTeachingTask(tasks.get(0), null,
                new HttpApi.AddClassTaskCallback() {
                    //添加小任务成功回调
                    @Override
                    public void onLoaded(AddClassTaskBean response) {
                        Log.i("TeacheringTaskManager", "OnHttpSuccess: 小任务上传成功回调" + response.getTs_class_task().getId());

                        // The local rows get their server id before the next task is sent, so
                        // loadUnsyncedTasks will not pick this task up again.
                        updateTaskIds(response);
                        tasks.remove(0);
                        uploadPending(tasks, callback);
                    }

                    @Override
                    public void onError(int code, final String message) {
                        tasks.clear();
                        if (callback != null) {
                            callback.onFinished(false);
                        }
                    }

                }
        );
    }

    /**
     * Copies the server id returned for one task into ts_class_task and into task_id of its
     * ts_class_task_link rows, both matched by local id. For example, id 57 with localid 12 sets
     * id=57 on task row 12 and task_id=57 on every link row with task_localid 12. A null response
     * is only logged.
     */
    @Deprecated
    private void updateTaskIds(AddClassTaskBean response) {
        if (null != response) {
            // Both updates share one transaction: if either throws, setTransactionSuccessful is
            // skipped and endTransaction rolls both back, so neither change is kept.
            writeDb.beginTransaction();
            try {
                writeDb.execSQL(
                        "UPDATE ts_class_task SET id=? WHERE localid=? ",
                        new String[]{response.getTs_class_task().getId() + "",
                                response.getTs_class_task().getLocalid() + ""});

                writeDb.execSQL(
                        "UPDATE ts_class_task_link SET task_id=? WHERE task_localid=? ",
                        new String[]{response.getTs_class_task().getId() + "",
                                response.getTs_class_task().getLocalid() + ""});
                writeDb.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                writeDb.endTransaction();
            }


        } else {
            Log.i("TeacheringTaskManager", "无小任务返回数据对象");
        }

    }
    /*************************提交任务状态 end***********************/


    @Deprecated
    final void updateTaskStatus(int localId, String status) {
        // The WHERE clause excludes rows whose status is already 1, so this call cannot move a
        // task out of status 1. A localId with no row changes nothing.
        writeDb.execSQL("UPDATE ts_class_task SET status=?  WHERE localid=? and status<>1",
                new String[]{status, String.valueOf(localId)});
    }


    /**
     * True when at least one ts_online_class row has exactly this name; a query failure counts as
     * false. String.valueOf turns a null name into the text "null", which is then searched for.
     */
    @Deprecated
    public static boolean hasOnlineClass(String name) {
        String sql = "SELECT name FROM ts_online_class" + " WHERE " + "name" + "= ?";
        SQLiteDatabase db = MyApplication.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(name)});
        try {
            return cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * 是否上传到服务器
     */
    public static int findTaskId(int localId) {
        // Returns the id column of the first row for localId, or -1 when no row matches or reading
        // fails. The local id is an int, so the concatenated SQL only ever receives digits and a
        // sign.
        String sql = "SELECT id FROM ts_class_task WHERE localid=" + localId;
        SQLiteDatabase db = MyApplication.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return -1;
    }


    /**
     * Copies one task row into a map of strings: integer columns go through getInt and become
     * decimal text, and NULL text columns become "" rather than null. With no matching row the map
     * comes back empty, and an error partway keeps the entries already put.
     */
    final Map<String, String> getTaskMap(int localId) {
        Map<String, String> task = new HashMap<>();

        String sql = "SELECT * FROM ts_class_task" + " WHERE localid = " + localId;

        Cursor cursor = writeDb.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                task.put("localid", cursor.getInt(cursor.getColumnIndex("localid")) + "");
                task.put("id", cursor.getInt(cursor.getColumnIndex("id")) + "");
                task.put("user_id", cursor.getInt(cursor.getColumnIndex("user_id")) + "");
                task.put("type", cursor.getInt(cursor.getColumnIndex("type")) + "");
                if (cursor.isNull(cursor.getColumnIndex("last_time"))) {
                    task.put("last_time", "");
                } else {
                    task.put("last_time", cursor.getString(cursor.getColumnIndex("last_time")));
                }
                if (cursor.isNull(cursor.getColumnIndex("expect_time"))) {
                    task.put("expect_time", "");
                } else {
                    task.put("expect_time", cursor.getString(cursor.getColumnIndex("expect_time")));
                }
                if (cursor.isNull(cursor.getColumnIndex("profile"))) {
                    task.put("profile", "");
                } else {
                    task.put("profile", cursor.getString(cursor.getColumnIndex("profile")));
                }
                if (cursor.isNull(cursor.getColumnIndex("text"))) {
                    task.put("text", "");
                } else {
                    task.put("text", cursor.getString(cursor.getColumnIndex("text")));
                }
                if (cursor.isNull(cursor.getColumnIndex("name"))) {
                    task.put("name", "");
                } else {
                    task.put("name", cursor.getString(cursor.getColumnIndex("name")));
                }
                if (cursor.isNull(cursor.getColumnIndex("version"))) {
                    task.put("version", "");
                } else {
                    task.put("version", cursor.getString(cursor.getColumnIndex("version")));
                }
                if (cursor.isNull(cursor.getColumnIndex("grade"))) {
                    task.put("grade", "");
                } else {
                    task.put("grade", cursor.getString(cursor.getColumnIndex("grade")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return task;
    }

    /**
     * Lazily builds the single manager. The second null check inside the lock stops two threads
     * that both passed the first check from building two.
     */
    public static TaskUploadManager getInstance() {
        if (instance == null) {
            synchronized (TaskUploadManager.class) {
                if (instance == null) {
                    instance = new TaskUploadManager();
                }
            }
        }
        return instance;
    }

    @Deprecated
    private TaskUploadManager() {

    }


    /**
     * Returns rows with a non-zero type and no server id (NULL, empty or 0) whose localid is at
     * least one below the largest localid among non-zero-type rows. For example, with such rows at
     * localid 5, 8 and 9 the bound is 8, so only 8 and 9 are candidates, and each is returned only
     * if its id is still empty.
     */
    private List<Map<String, String>> loadUnsyncedTasks() {
        List<Map<String, String>> tasks = new ArrayList<>();

        //读取最近没有提交服务器的任务
        String sql = "SELECT * FROM ts_class_task"
                + " WHERE localid>= (select max(localid)-1 from ts_class_task WHERE type<>0) and type<>0 and (id is null or id =\"\" or id=0)";
        Cursor cursor = writeDb.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                // Each row is copied with the same conversions as getTaskMap. An error partway
                // keeps the maps already added.
                do {
                    Map<String, String> task = new HashMap<>();
                    task.put("localid", cursor.getInt(cursor.getColumnIndex("localid")) + "");
                    task.put("id", cursor.getInt(cursor.getColumnIndex("id")) + "");
                    task.put("user_id", cursor.getInt(cursor.getColumnIndex("user_id")) + "");
                    task.put("type", cursor.getInt(cursor.getColumnIndex("type")) + "");
                    if (cursor.isNull(cursor.getColumnIndex("last_time"))) {
                        task.put("last_time", "");
                    } else {
                        task.put("last_time", cursor.getString(cursor.getColumnIndex("last_time")));
                    }
                    if (cursor.isNull(cursor.getColumnIndex("expect_time"))) {
                        task.put("expect_time", "");
                    } else {
                        task.put("expect_time", cursor.getString(cursor.getColumnIndex("expect_time")));
                    }
                    if (cursor.isNull(cursor.getColumnIndex("profile"))) {
                        task.put("profile", "");
                    } else {
                        task.put("profile", cursor.getString(cursor.getColumnIndex("profile")));
                    }
                    if (cursor.isNull(cursor.getColumnIndex("text"))) {
                        task.put("text", "");
                    } else {
                        task.put("text", cursor.getString(cursor.getColumnIndex("text")));
                    }
                    if (cursor.isNull(cursor.getColumnIndex("name"))) {
                        task.put("name", "");
                    } else {
                        task.put("name", cursor.getString(cursor.getColumnIndex("name")));
                    }
                    if (cursor.isNull(cursor.getColumnIndex("version"))) {
                        task.put("version", "");
                    } else {
                        task.put("version", cursor.getString(cursor.getColumnIndex("version")));
                    }
                    if (cursor.isNull(cursor.getColumnIndex("grade"))) {
                        task.put("grade", "");
                    } else {
                        task.put("grade", cursor.getString(cursor.getColumnIndex("grade")));
                    }
                    tasks.add(task);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return tasks;
    }

    /**
     * True only when the row exists and its id is neither 0 nor -1. No row or a read error leaves
     * id at -1 and gives false, and an id of 0 also counts as not yet on the server.
     */
    @Deprecated
    final boolean isTaskSynced(int localId) {
        String sql = "SELECT id FROM ts_class_task WHERE localid=" + localId;
        Cursor cursor = writeDb.rawQuery(sql, null);
        int id = -1;
        try {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            id = -1;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return id != -1 && id != 0;
    }

    /**
     * True when a task already uses nameInput. With a non-empty nameOld the query also requires
     * name <> nameOld, so keeping the same name while editing is allowed: nameInput "A" with
     * nameOld "A" can never match and returns false.
     */
    public static boolean isNameTaken(String nameInput, String nameOld) {
        String sql = "";
        String[] args;
        if (TextUtils.isEmpty(nameOld)) {
            sql = "SELECT name FROM ts_class_task" + " WHERE " + "name" + "= ?";
            args = new String[]{String.valueOf(nameInput)};
        } else {
            sql = "SELECT name FROM ts_class_task" + " WHERE " + "name" + "= ?" + " And name <> ?";
            args = new String[]{String.valueOf(nameInput), nameOld};
        }

        SQLiteDatabase db = MyApplication.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            return cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Does its work on a new thread. With no network it returns at once; otherwise it starts the
     * uploadPending chain on the newest unsynced tasks with no callback, so nothing reports the
     * outcome back to the caller.
     */
    @Deprecated
    public void startUpload(final Context context) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                //判断是否有网络
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    return;
                }

                List<Map<String, String>> pending = loadUnsyncedTasks();
                if (null != pending && pending.size() > 0) {
                    uploadPending(pending, null);
                }
            }

        }).start();
    }

    /**
     * Returns at once; TaskStatusUploader does the status change and the optional server update on
     * its own thread.
     */
    @Deprecated
    public void uploadTask(int localId) {
        new Thread(new TaskStatusUploader(this, localId)).start();
    }

    /**
     * Receives true once every task in a chain was sent, and false after the first failed request.
     */
    public interface BatchCallback {
        void onFinished(boolean success);
    }
}
