/*
 * Runs after the database rename has finished. It closes the popup, shows a success toast, writes
 * the new name into the in-memory task at the same position, redraws the list, and then tells the
 * adapter's RenameListener if one is set.
 */
package com.brivetro.teacher.adapter.teaching;

import android.widget.Toast;

class RenameCallback implements TaskListAdapter.UpdateCallback {
    final PopupConfirmListener confirmListener;
    final String newName;

    RenameCallback(PopupConfirmListener confirmListener, String newName) {
        this.confirmListener = confirmListener;
        this.newName = newName;
    }

    @Override
    public void onUpdated() {
        confirmListener.listener.adapter.popupWindow.dismiss();
        Toast.makeText(confirmListener.listener.adapter.context,"修改成功",Toast.LENGTH_SHORT).show();
        // The in-memory task is renamed only here, after the database write, so the list shows the
        // new name only once the update has completed.
        confirmListener.listener.adapter.tasks.get(confirmListener.listener.position).setName(newName);
        confirmListener.listener.adapter.notifyDataSetChanged();
        if (confirmListener.listener.adapter.renameListener != null) {
            confirmListener.listener.adapter.renameListener.onRenamed(confirmListener.listener.position, newName);
        }
    }
}
