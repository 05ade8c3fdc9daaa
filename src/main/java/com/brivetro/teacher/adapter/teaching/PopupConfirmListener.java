/*
 * Takes the trimmed name typed into the rename popup and, if it is not empty, asks the adapter to
 * rename the task at the listener's position, passing a RenameCallback that finishes the UI work.
 * An empty name only shows a toast and leaves the popup open for more typing.
 */
package com.brivetro.teacher.adapter.teaching;

import android.view.View;
import android.widget.Toast;

class PopupConfirmListener implements View.OnClickListener {
    final TaskRenameClickListener listener;

    PopupConfirmListener(TaskRenameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The task is looked up at click time from listener.position, which
        // TaskRenameClickListener set when it opened the popup.
        String localId = listener.adapter.tasks.get(listener.position).getLocalId();
        String newName = listener.nameInput.getText().toString().trim();
        // A name made only of spaces trims to empty and is rejected.
        if (newName != null && newName.length() > 0) {
            listener.adapter.renameTask(localId,newName,new RenameCallback(this,newName));
        } else {
            Toast.makeText(listener.adapter.context,"名字不可为空，请继续输入",Toast.LENGTH_SHORT).show();
        }
    }
}
