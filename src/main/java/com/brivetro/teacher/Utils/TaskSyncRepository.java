/*
 * Mirrors class-task changes made on the server into the local SQLite tables ts_class_task and
 * ts_class_task_link. Each public operation builds request maps, calls HttpApi and writes the
 * matching local change only inside the success callback, before reporting to the TaskCallback. On
 * failure the database is untouched, and onFail receives the server message or a default text when
 * that message is empty. buildTaskMaps produces the "orders" values sent to the server, and
 * updateLinkOrders repeats the same 0-based numbering locally.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brivetro.teacher.activity.teaching.LessonInfo;
import com.brivetro.teacher.widget.AddClassTaskBean;
import com.brivetro.teacher.widget.NewTaskForLinkBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskSyncRepository {

    /**
     * onSucceed gets the new task id from submitNewTask and a fixed text from every other
     * operation. onFail always gets a non-empty message.
     */
    public interface TaskCallback {
        void onSucceed(String message);

        void onFail(String message);
    }

    private final HttpApi api;
    /**
     * Every query and write in this class, including the max(orders) read, goes through this
     * writable handle.
     */
    private final SQLiteDatabase database;
    private final SQLiteDatabase readDatabase;

    public TaskSyncRepository(Context context) {
        this.api = HttpApi.getInstance(context);
        this.database = MyApplication.getInstance().getWritableDatabase();
        this.readDatabase = MyApplication.getInstance().getReadableDatabase();
    }

    /**
     * No parent task id is passed, so buildTaskMaps skips the order lookup and numbers the links
     * from 1. For example, three lessons become orders "1", "2" and "3".
     */
    public void addTask(String userId, String lastTime, String name, String version, String grade, List<LessonInfo> lessonList, TaskCallback callback) {
        Map<String, String> classTask = buildTaskParams(userId, lastTime, name, version, grade);
        List<Map<String, String>> taskList = buildTaskMaps(lessonList, null, 0);
        submitNewTask(classTask, taskList, callback);
    }

    public void submitNewTask(Map<String, String> classTask, List<Map<String, String>> taskList, TaskCallback callback) {
        api.addTeachingTask(classTask, taskList, new HttpApi.AddClassTaskCallback() {
            @Override
            public void onLoaded(AddClassTaskBean bean) {
                // The server's returned task and links are stored before the callback, so the
                // caller sees them locally when onSucceed runs.
                saveTaskBean(bean);
                callback.onSucceed(bean.getTs_class_task().getId() + "");
            }

            @Override
            public void onError(int code, String msg) {
                String message = TextUtils.isEmpty(msg) ? "添加失败" : msg;
                callback.onFail(message);
            }
        });
    }

    public void submitLinkTasks(List<Map<String, String>> taskList, TaskCallback callback) {
        api.requestNewTaskForLink(taskList, new HttpApi.NewTaskCallback() {
            @Override
            public void onLoaded(NewTaskForLinkBean bean) {
                saveLinkBean(bean);
                callback.onSucceed("添加成功");
            }

            @Override
            public void onFail(int code, String msg) {
                String message = TextUtils.isEmpty(msg) ? "添加失败" : msg;
                callback.onFail(message);
            }
        });
    }

    /**
     * With a taskId and operation 0, new links continue after the highest stored order. For
     * example, if the max is 4, two lessons get orders 5 and 6.
     */
    public void addLinkedTasks(List<LessonInfo> lessonList, String taskId, TaskCallback callback) {
        List<Map<String, String>> taskList = buildTaskMaps(lessonList, taskId, 0);
        submitLinkTasks(taskList, callback);
    }

    public void removeTasks(String[] ids, TaskCallback callback) {
        api.deleteClassTask(ids, new HttpApi.ClassActionCallback() {
            @Override
            public void onSuccess() {
                // Only ts_class_task rows with these ids are deleted. Link rows are removed
                // separately by removeLinks.
                deleteTaskRows(ids);
                callback.onSucceed("删除成功");
            }

            @Override
            public void onFail(int code, String msg) {
                String message = TextUtils.isEmpty(msg) ? "删除失败" : msg;
                callback.onFail(message);
            }
        });
    }

    public void removeLinks(String[] ids, TaskCallback callback) {
        api.deleteClassTaskLink(ids, new HttpApi.DeleteCallback() {
            @Override
            public void onSuccess() {
                deleteLinkRows(ids);
                callback.onSucceed("删除成功");
            }

            @Override
            public void onFail(int code, String msg) {
                String message = TextUtils.isEmpty(msg) ? "删除失败" : msg;
                callback.onFail(message);
            }
        });
    }

    public void updateOrders(List<LessonInfo> lessonList, String parentTaskId, TaskCallback callback) {
        // Operation 1 renumbers the whole list from 0, and updateLinkOrders writes the same
        // indices locally once the server accepts them.
        List<Map<String, String>> taskList = buildTaskMaps(lessonList, parentTaskId, 1);
        api.submitRecordList(taskList, new HttpApi.CodeMessageCallback() {
            @Override
            public void onSucceed(String successMessage) {
                updateLinkOrders(lessonList);
                callback.onSucceed("编辑成功");
            }

            @Override
            public void onFail(int code, String msg) {
                String message = TextUtils.isEmpty(msg) ? "编辑失败" : msg;
                callback.onFail(message);
            }
        });
    }

    /**
     * type "0" and status "1" are fixed values. expect_time, profile and text are sent as a single
     * space, not as empty strings.
     */
    private Map<String, String> buildTaskParams(String userId, String lastTime, String name, String version, String grade) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("type", "0");
        params.put("status", "1");
        params.put("last_time", lastTime);
        params.put("expect_time", " ");
        params.put("profile", " ");
        params.put("text", " ");
        params.put("name", name);
        params.put("version", version);
        params.put("grade", grade);
        return params;
    }

    // operation 0 appends after the highest existing order, 1 numbers the list from 0
    public List<Map<String, String>> buildTaskMaps(List<LessonInfo> lessonList, String taskId, int operation) {
        boolean hasTaskId = !TextUtils.isEmpty(taskId);
        int baseOrder = 0;
        // The lookup runs only for an existing parent with operation 0. Because an aggregate max
        // returns one row, the loop assigns baseOrder at most once.
        if (hasTaskId && operation == 0) {
            String sql = "select distinct max(orders) from ts_class_task_link where parent_task_id = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{taskId});
            while (cursor.moveToNext()) {
                baseOrder = cursor.getInt(0);
            }
            cursor.close();
        }
        List<Map<String, String>> result = new ArrayList<>();
        for (int index = 0; index < lessonList.size(); index++) {
            LessonInfo lesson = lessonList.get(index);
            String linkId = lesson.getLinkId();
            Map<String, String> item = new HashMap<>();
            item.put("task_id", lesson.getId());
            // Any operation other than 0 or 1 leaves "orders" out of the map.
            if (operation == 0) {
                item.put("orders", (index + baseOrder + 1) + "");
            } else if (operation == 1) {
                item.put("orders", index + "");
            }
            item.put("status", "1");
            // An empty link id or "0" counts as no existing link, so the map carries no "id" key.
            if (!TextUtils.isEmpty(linkId) && !linkId.equals("0")) {
                item.put("id", linkId);
            }
            if (!TextUtils.isEmpty(taskId)) {
                item.put("parent_task_id", taskId);
            }
            result.add(item);
        }
        return result;
    }

    /**
     * The task and all its links are written in one transaction. Any exception is swallowed and
     * rolls the whole write back, while the caller's onSucceed still runs afterwards.
     */
    private void saveTaskBean(AddClassTaskBean bean) {
        database.beginTransaction();
        try {
            AddClassTaskBean.TsClassTask taskBean = bean.getTs_class_task();

            String InsertTask = "insert into ts_class_task(id,user_id,type, status,last_time,expect_time,profile,text, name, version, grade) values (?,?,?,?,?,?,?,?,?,?,?)";

            database.execSQL(InsertTask, new Object[]{taskBean.getId(), taskBean.getUser_id(), taskBean.getType(), taskBean.getStatus(), taskBean
                    .getLast_time(), taskBean.getExpect_time(), taskBean.getProfile(), taskBean.getText(), taskBean.getName(), taskBean.getVersion(), taskBean
                    .getGrade()});

            List<AddClassTaskBean.TsClassTaskLink> linkList = bean.getTs_class_task_link();
            if (linkList != null && linkList.size() > 0) {
                for (int i = 0; i < linkList.size(); i++) {
                    AddClassTaskBean.TsClassTaskLink linkBean = linkList.get(i);
                    String InsertTaskLink = "insert into ts_class_task_link(id, parent_task_id,task_id, orders) values (?,?,?,?)";

                    database.execSQL(InsertTaskLink, new Object[]{linkBean.getId(), linkBean.getParent_task_id(), linkBean.getTask_id(), linkBean.getOrders()});
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            database.endTransaction();
        }
    }

    private void saveLinkBean(NewTaskForLinkBean bean) {
        database.beginTransaction();
        try {
            List<NewTaskForLinkBean.LinkBean> linkList = bean.getLink_data();
            if (linkList != null && linkList.size() > 0) {
                for (int i = 0; i < linkList.size(); i++) {
                    NewTaskForLinkBean.LinkBean linkBean = linkList.get(i);
                    // Unlike saveTaskBean's link insert, this one also stores the server's status
                    // for each link.
                    String InsertTaskLink = "insert into ts_class_task_link(id, parent_task_id,task_id, orders,status) values (?,?,?,?,?)";
                    database.execSQL(InsertTaskLink, new Object[]{linkBean.getId(), linkBean.getParent_task_id(), linkBean.getTask_id(), linkBean.getOrders(), linkBean.getStatus()});
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            database.endTransaction();
        }
    }

    private void deleteTaskRows(String[] ids) {
        // The joined string is only an emptiness check. A null or empty array returns here, before
        // an empty "in ( )" clause could be built. The ids themselves are bound as arguments.
        String rowIds = joinIds(ids);
        if (TextUtils.isEmpty(rowIds)) {
            return;
        }
        database.execSQL("delete from ts_class_task where id in ( " + buildPlaceholders(ids.length) + " )", ids);
    }

    private void deleteLinkRows(String[] ids) {
        String rowIds = joinIds(ids);
        if (TextUtils.isEmpty(rowIds)) {
            return;
        }
        database.execSQL("delete from ts_class_task_link where id in ( " + buildPlaceholders(ids.length) + " )", ids);
    }

    /**
     * For example, {"3", "7"} joins to "3,7". Null or a zero-length array gives null.
     */
    private String joinIds(String[] ids) {
        if (ids == null || ids.length <= 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int index = 0; index < ids.length; index++) {
            if (index + 1 == ids.length) {
                sb.append(ids[index]);
            } else {
                sb.append(ids[index] + ",");
            }
        }
        return sb.toString();
    }

    // "?,?,..." with one bind marker per id
    private String buildPlaceholders(int count) {
        StringBuilder marks = new StringBuilder();
        for (int index = 0; index < count; index++) {
            marks.append(index == 0 ? "?" : ",?");
        }
        return marks.toString();
    }

    private void updateLinkOrders(List<LessonInfo> lessonList) {
        // All order updates commit together, and any exception rolls every one of them back.
        database.beginTransaction();
        try {
            for (int i = 0; i < lessonList.size(); i++) {
                // Rows are matched by their link id, so only this parent's link row takes index
                // i. The indices match the 0-based orders that updateOrders sent.
                database.execSQL("update ts_class_task_link set orders = ? where id = ?", new String[]{i + "",
                        lessonList.get(i).getLinkId()});
            }
            database.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            database.endTransaction();
        }
    }

}
