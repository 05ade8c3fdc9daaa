/*
 * Reads lesson tasks from the application's local SQLite database and opens the matching editor
 * screen. getLinkedTaskIds collects the tasks already linked under a parent as comma-wrapped id
 * strings. loadLessonInfos uses those strings to drop already-linked tasks from the list of
 * candidate tasks. openEditActivity maps a numeric task type to an edit activity and passes the
 * task's data as Intent extras. The database handle is taken from the MyApplication singleton when
 * the manager is created and is shared by all of its queries.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivetro.teacher.activity.teaching.GrammaEditActivity;
import com.brivetro.teacher.activity.teaching.HomeworkTestEdit_3_Activity;
import com.brivetro.teacher.activity.teaching.KttxEditActivity;
import com.brivetro.teacher.activity.teaching.KwjjEditActivity;
import com.brivetro.teacher.activity.teaching.KwldEditActivity;
import com.brivetro.teacher.activity.teaching.LessonInfo;
import com.brivetro.teacher.activity.teaching.VocabularyEditActivity;

import java.util.Iterator;
import java.util.List;

public class LessonTaskManager {
    private MyApplication application = MyApplication.getInstance();
    /**
     * Obtained once per instance from the application singleton; only the cursors are closed in
     * this class, never the database.
     */
    private SQLiteDatabase database = application.getWritableDatabase();

    private Context context;

    public LessonTaskManager(Context context){
        this.context = context;
    }

    /**
     * Returns a three-element array. Element 0 is a String of server task ids, element 1 is a
     * String of local ids, and element 2 is the Integer row count. For two linked rows with
     * task_id 12 and 3, element 0 is ",12,3,".
     */
    public Object[] getLinkedTaskIds(String phase_id){
        Object[] ids = new Object[3];
        //创建 该作业的任务id字符串
        String _task_ids = ",";
        //创建 该作业的任务本地id字符串
        String _task_localids = ",";

        int taskNum = 0;
        // A null phase_id skips the query and yields "," and "," with a count of 0, which matches
        // nothing in loadLessonInfos.
        if (phase_id != null) {
            String ts_class_task_link = "select task_id,task_localid from ts_class_task_link where parent_task_id = ?";
            Cursor task_cur = database.rawQuery(ts_class_task_link, new String[]{phase_id});
            while (task_cur.moveToNext()) {
                taskNum++;
                // A comma follows every id, so together with the leading comma each id ends up
                // wrapped as ",id,". This wrapping is the format loadLessonInfos searches for.
                _task_ids += task_cur.getString(0) + ",";
                _task_localids += task_cur.getString(1) + ",";
            }
            task_cur.close();
        }

        ids[0] = _task_ids;
        ids[1] = _task_localids;
        // The count is autoboxed to Integer, so callers must cast element 2 to Integer, not to int
        // directly.
        ids[2] = taskNum;
        return  ids;
    }

    /**
     * Clears the caller's list, refills it in place and returns the same list object. The method
     * is synchronized on this manager, so concurrent calls through one instance do not interleave
     * their clear and refill.
     */
    public synchronized List<LessonInfo> loadLessonInfos(String type, List<LessonInfo> result, String version, String grade,String _task_ids,String _task_localids,String filter){
        result.clear();

        // Only rows matching all three of type, Version and Grade are read, newest first by
        // last_time.
        String check_db = "select localid,id,last_time,expect_time,profile,text,name from ts_class_task where type = ? and Version = ? and Grade = ? order by last_time DESC";
        Cursor cur = database.rawQuery(check_db, new String[]{type, version, grade});
        while (cur.moveToNext()) {
            LessonInfo info = new LessonInfo();
            String localid = cur.getString(cur.getColumnIndex("localid"));
            String id = cur.getString(cur.getColumnIndex("id"));
            String last_time = cur.getString(cur.getColumnIndex("last_time"));
            String expect_time = cur.getString(cur.getColumnIndex("expect_time"));
            String profile = cur.getString(cur.getColumnIndex("profile"));
            String text = cur.getString(cur.getColumnIndex("text"));
            String name = cur.getString(cur.getColumnIndex("name"));
            info.setId(id);
            info.setLastTime(last_time);
            info.setExpectTime(expect_time);
            info.setProfile(profile);
            info.setText(text);
            info.setName(name);
            info.setType(type);
            info.setLocalid(localid);
            info.setSelected(false);
            result.add(info);
        }
        cur.close();

        // Only whether filter is null is checked. When it is non-null, _task_ids and
        // _task_localids must be non-null strings in the format built by getLinkedTaskIds.
        if (filter != null) {
            // Should remove the linked tasks.
            Iterator<LessonInfo> infos = result.iterator();
            while (infos.hasNext()) {
                LessonInfo lessonInfo = infos.next();
                // Searching for ",id," stops partial matches: with _task_ids ",7,19," a task with
                // id 9 stays, because ",9," is not found, while id 19 is removed. A task is also
                // removed when only its local id is linked.
                if ((lessonInfo.getId() != null && _task_ids.indexOf("," + lessonInfo.getId() + ",") >= 0) || _task_localids.indexOf("," + lessonInfo.getLocalid() + ",") >= 0) {
                    infos.remove();
                }else{
                    lessonInfo.setSelected(false);
                }
            }
        }

        return result;
    }

    /**
     *
     * @param _type 类型 例如 type:1 就是打开KWLD编辑页面
     * @param _recordname 记录名称
     * @param _localid 本地id
     * @param _text 任务内容
     * @param _id 任务id
     */
    public  void openEditActivity(int _type,final String _recordname, final String _localid,final String _text,final String _id) {
        // Types 1 to 4 all pass text, inType "edit", RecordName, LocalId and taskId. Any type
        // outside 1 to 6 does nothing.
        if (_type == 1) {
            Intent _intent = new Intent(context, KwldEditActivity.class);
            Log.i("info","task--kwld--data:"+_text);
            _intent.putExtra("text", _text);
            _intent.putExtra("inType", "edit");
            _intent.putExtra("RecordName", _recordname);
            _intent.putExtra("LocalId", _localid);
            _intent.putExtra("taskId", _id);
            context.startActivity(_intent);
        } else if (_type == 2) {
            Intent _intent = new Intent(context, KwjjEditActivity.class);
            _intent.putExtra("text", _text);
            _intent.putExtra("inType", "edit");
            _intent.putExtra("RecordName", _recordname);
            _intent.putExtra("LocalId", _localid);
            _intent.putExtra("taskId", _id);
            context.startActivity(_intent);
        } else if (_type == 3) {
            Intent _intent = new Intent(context, VocabularyEditActivity.class);
            _intent.putExtra("text", _text);
            _intent.putExtra("inType", "edit");
            _intent.putExtra("LocalId", _localid);
            _intent.putExtra("taskId", _id);
            _intent.putExtra("RecordName", _recordname);
            context.startActivity(_intent);
        } else if (_type == 4) {
            Intent _intent = new Intent(context, KttxEditActivity.class);
            _intent.putExtra("text", _text);
            _intent.putExtra("inType", "edit");
            _intent.putExtra("RecordName", _recordname);
            _intent.putExtra("LocalId", _localid);
            _intent.putExtra("taskId", _id);
            Log.i("info", "task--data:" + _text);
            context.startActivity(_intent);
        } else if (_type == 5) {
            // Type 5 uses different keys: lowercase "localid", a fixed typeTag of "b", and no
            // inType extra.
            Intent _intent = new Intent(context, GrammaEditActivity.class);
            _intent.putExtra("text", _text);
            _intent.putExtra("localid", _localid);
            _intent.putExtra("RecordName", _recordname);
            _intent.putExtra("typeTag", "b");
            _intent.putExtra("taskId", _id);
            context.startActivity(_intent);
        } else if (_type == 6) {
            // Type 6 first prepares the resources referenced by the task text and starts the
            // editor only after that succeeds. On failure no activity starts and nothing is shown.
            new ResourceDownloader2(context).prepareResources(_text, new ImageSyncCallback() {
                @Override
                public void onSucceed() {
                    Intent _intent = new Intent(context, HomeworkTestEdit_3_Activity.class);
                    _intent.putExtra("text", _text);
                    _intent.putExtra("inType", "edit");
                    _intent.putExtra("RecordName", _recordname);
                    _intent.putExtra("LocalId", _localid);
                    _intent.putExtra("taskId", _id);
                    context.startActivity(_intent);
                }

                @Override
                public void onFail(String errorMsg) {

                }
            });
        }
    }
}
