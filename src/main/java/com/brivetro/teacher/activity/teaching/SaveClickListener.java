/*
 * Saves a renamed task. It reads the row's local id from the adapter's list at the stored
 * position, writes the trimmed input as the name in ts_class_task by localid, and reloads the
 * activity's list with a fresh adapter. It then asks TaskUploadManager to upload the task and
 * closes the popup.
 */
package com.brivetro.teacher.activity.teaching;

import android.content.ContentValues;
import android.view.View;

import com.brivetro.teacher.Utils.TaskUploadManager;

class SaveClickListener implements View.OnClickListener {
    final EditPopupListener listener;

    SaveClickListener(EditPopupListener popupListener) {
        listener = popupListener;
    }

    public void onClick(View v) {
        final String id = listener.adapter.tasks.get(listener.position).getLocalId();
        final String name = listener.inputView.getText().toString().trim();
        final ContentValues values = new ContentValues();
        values.put("name", name);
        // The write goes straight to the table, so the adapter's list still holds the old name
        // until the reload below.
        listener.adapter.db.update("ts_class_task", values, "localid=?", new String[]{id});
        listener.adapter.notifyDataSetChanged();
        listener.adapter.outer.maxCount = 5;
        // This reload uses getClassTasksByType, so any date range picked in the activity is
        // dropped from the displayed list.
        listener.adapter.outer.tasks = (listener.adapter.outer.taskDao.getClassTasksByType(listener.adapter.outer.maxCount));
        listener.adapter.outer.taskAdapter = listener.adapter.outer.new TaskAdapter(listener.adapter.outer.tasks, listener.adapter.outer);
        listener.adapter.outer.taskListView.setAdapter(listener.adapter.outer.taskAdapter);
        // The local id is parsed as an int; a non-numeric id throws NumberFormatException after
        // the update is already written.
        TaskUploadManager.getInstance().uploadTask(Integer.parseInt(id));
        listener.adapter.popupWindow.dismiss();
    }
}
