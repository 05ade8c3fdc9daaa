/*
 * Closes the rename popup that the owning TaskRenameClickListener's adapter currently holds,
 * without saving anything.
 */
package com.brivetro.teacher.adapter.teaching;

import android.view.View;

class PopupCancelListener implements View.OnClickListener {
    final TaskRenameClickListener listener;

    PopupCancelListener(TaskRenameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.adapter.popupWindow.dismiss();
    }
}
