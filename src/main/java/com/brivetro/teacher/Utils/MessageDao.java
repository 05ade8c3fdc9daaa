/*
 * Reads and writes the local ts_messages and ts_message_types SQLite tables that hold messages,
 * their read and deleted flags, and the per-type list with badges. All methods share one writable
 * database taken from MyApplication at construction, and each runs its SQL on the calling thread.
 * Messages are never removed: deleteMessage and markAsRead only set flags, the save methods
 * replace whole rows, and the queries filter on those flags when they build beans.
 */
package com.brivetro.teacher.Utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivetro.teacher.javabean.MessageDetailBean;
import com.brivetro.teacher.javabean.MessageTypeBean;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    /**
     * One handle shared by all methods; none of them closes it.
     */
    private SQLiteDatabase database;

    public MessageDao(){
        database = MyApplication.getInstance().getWritableDatabase();
    }

    public int getUnreadCount(){
        // An aggregate query with no GROUP BY always returns exactly one row, so -1 is always
        // replaced, and the result is 0 when nothing is unread.
        int count = -1;
        String sql = "SELECt count(DISTINCT message_id) count FROM " +
            "ts_messages" +
            " WHERE have_read = 0";
        // Only have_read is tested, so rows flagged by deleteMessage still count; DISTINCT counts
        // each message_id once, so unread rows with ids 5, 5 and 7 give 2.
        Cursor cursor = database.rawQuery(sql,null);
        while (cursor.moveToNext()){
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }

    public void deleteMessage(int messageId){
        // Soft delete: the row stays, with is_deleted = 1, and getMessagesByType and
        // getMessageTypes leave it out; an id with no row updates nothing and raises no error.
        String sql = "update ts_messages set is_deleted = 1 where message_id = " + messageId;
        database.execSQL(sql);
    }

    /**
     * Writes on the caller's thread, so the unread count that the poll reads right after its saves
     * includes the new messages.
     */
    public void saveMessage(final MessageDetailBean messageDetail){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = new ContentValues();
                cv.put("message_id", messageDetail.getMessageId());
                cv.put("message_original_id", messageDetail.getMessageOriginalId());
                cv.put("message_type", messageDetail.getMessageType());
                cv.put("message_subtype", messageDetail.getSubType());
                cv.put("title", messageDetail.getTitle());
                cv.put("summary", messageDetail.getSummary());
                cv.put("start_time", messageDetail.getStartTime());
                cv.put("expire_time", messageDetail.getExpireTime());
                // The bean's have_read and is_deleted overwrite the stored values, so saving a
                // message again can undo an earlier markAsRead or deleteMessage on it.
                cv.put("have_read", messageDetail.getHaveRead());
                cv.put("event_type", messageDetail.getEventType());
                cv.put("event_data", messageDetail.getEventData());
                cv.put("alert_type", messageDetail.getAlertType());
                cv.put("alert_category", messageDetail.getAlertCategory());
                cv.put("model_num", messageDetail.getModelNum());
                cv.put("image_url", messageDetail.getImageUrl());
                cv.put("is_deleted", messageDetail.getDeleted());
                // replace is INSERT OR REPLACE. A row with the same message_id is removed and
                // rebuilt only from these values, so columns not put here fall back to their
                // defaults.
                database.replace("ts_messages",null,cv);
            }
        }).run();

    }

    /**
     * Runs synchronously; is_deleted is not put, so a replaced row takes that column's default,
     * which getMessageTypes then tests.
     */
    public void saveMessageType(MessageTypeBean bean){
        ContentValues cv = new ContentValues();
        cv.put("type_id",bean.getTypeId());
        cv.put("is_hidden",bean.getHidden());
        cv.put("logo_url",bean.getLogoUrl());
        cv.put("type_name",bean.getTypeName());
        cv.put("is_show_badge_num",bean.getShowBadgeNum());
        database.replace("ts_message_types",null,cv);
    }

    public List<MessageTypeBean> getMessageTypes(){
        List<MessageTypeBean> messageTypes = new ArrayList<>();
        // One row per visible type: latest message time and summary, plus the unread count as badge
        String sql = "SELECT " +
                "ts_message_types.*, summary, MAX(start_time) time, SUM(1 - have_read) badge FROM " +
                "ts_message_types,ts_messages" +
                " WHERE " +
                "ts_message_types.is_hidden = 0 AND " +
                "ts_message_types.is_deleted = 0 AND " +
                "ts_messages.is_deleted = 0 AND ts_message_types.type_id = ts_messages.message_type GROUP BY " +
                "ts_message_types.type_id " +
                "ORDER BY " +
                "time" +
                " DESC";
        // The join is inner, so a type with no undeleted messages yields no row and is missing
        // from the returned list.
        Cursor cursor = database.rawQuery(sql,null);
        while (cursor.moveToNext()){
            MessageTypeBean messageType = new MessageTypeBean();
            messageType.setTypeId(cursor.getInt(cursor.getColumnIndex("type_id")));
            messageType.setHidden(cursor.getInt(cursor.getColumnIndex("is_hidden")));
            messageType.setLogoUrl(cursor.getString(cursor.getColumnIndex("logo_url")));
            messageType.setTypeName(cursor.getString(cursor.getColumnIndex("type_name")));
            // showBadgeNum receives the computed badge, not the stored is_show_badge_num; for
            // example, have_read values 1, 0 and 0 give SUM(1 - have_read) = 0 + 1 + 1 = 2.
            messageType.setShowBadgeNum(cursor.getInt(cursor.getColumnIndex("badge")));
            messageType.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
            messageType.setEventData(cursor.getString(cursor.getColumnIndex("event_data")));
            // This is_deleted comes from ts_message_types.*, and the WHERE clause keeps only rows
            // where it is 0.
            messageType.setDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));
            messageType.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
            messageType.setTime(cursor.getString(cursor.getColumnIndex("time")));
            messageTypes.add(messageType);
        }
        cursor.close();
        return messageTypes;
    }

    public List<MessageDetailBean> getMessagesByType(int messageType){
        List<MessageDetailBean> messages = new ArrayList<>();
        // Rows flagged by deleteMessage are left out and the newest start_time comes first; an
        // unknown type gives an empty list.
        Cursor cursor = database.query("ts_messages",
                new String[]{"*"},
                "message_type = ? and is_deleted != ?",
                new String[]{messageType + "","1"},
                null,
                null,
                "start_time DESC");
        while (cursor.moveToNext()){
            MessageDetailBean message = new MessageDetailBean();
            // message_original_id, alert_type and alert_category are written by saveMessage but
            // not read back into the bean here.
            message.setMessageId(cursor.getInt(cursor.getColumnIndex("message_id")));
            message.setMessageType(cursor.getInt(cursor.getColumnIndex("message_type")));
            message.setSubType(cursor.getInt(cursor.getColumnIndex("message_subtype")));
            message.setModelNum(cursor.getInt(cursor.getColumnIndex("model_num")));
            message.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            message.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
            message.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
            message.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
            message.setExpireTime(cursor.getString(cursor.getColumnIndex("expire_time")));
            message.setHaveRead(cursor.getInt(cursor.getColumnIndex("have_read")));
            message.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
            message.setEventData(cursor.getString(cursor.getColumnIndex("event_data")));
            message.setDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));
            messages.add(message);
        }
        cursor.close();
        return messages;
    }

    public void markAsRead(int messageId){
        // Sets the flag on every row with this id, so getUnreadCount and the type's badge in
        // getMessageTypes both drop once this runs.
        String sql = "update ts_messages set have_read = 1 where message_id = " + messageId;
        database.execSQL(sql);
    }
}
