/*
 * Closes the rename popup held by the adapter that the given EditPopupListener belongs to, without
 * saving the typed text.
 */
package com.brivetro.teacher.activity.teaching;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final EditPopupListener listener;

    CancelClickListener(EditPopupListener popupListener) {
        listener = popupListener;
    }

    public void onClick(View v) {
        listener.adapter.popupWindow.dismiss();
    }
}
