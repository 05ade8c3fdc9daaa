/*
 * Opens a full-screen, focusable rename popup for one row of the task list, with its text field
 * prefilled with a fixed prefix. The popup window and its inflated view are stored on the adapter,
 * so CancelClickListener and SaveClickListener can dismiss it. Both are built here with a
 * reference back to this listener. SaveClickListener also reads inputView and position from this
 * object, and both are set in onClick before either button exists.
 */
package com.brivetro.teacher.activity.teaching;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivetro.teacher.R;

class EditPopupListener implements View.OnClickListener {
    final GrammaTaskActivity.TaskAdapter adapter;

    /**
     * Row index captured when getView bound this listener. Each click copies it into position,
     * which SaveClickListener uses to find the task.
     */
    final int pos;

    int position;

    EditText inputView;

    EditPopupListener(GrammaTaskActivity.TaskAdapter taskAdapter, int i) {
        this.adapter = taskAdapter;
        pos = i;
    }

    public void onClick(View v) {
        position = pos;
        adapter.popupView = LayoutInflater.from(adapter.context).inflate(R.layout.template_edit_textview_popup, null);
        // MATCH_PARENT for both sides. focusable is true so the EditText can take keyboard
        // input.
        adapter.popupWindow = new PopupWindow(adapter.popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        adapter.popupWindow.setContentView(adapter.popupView);
        // Alpha 0, so the window adds no backdrop of its own around the inflated layout.
        final ColorDrawable dw = new ColorDrawable(0x00000000);
        adapter.popupWindow.setBackgroundDrawable(dw);
        // Touches outside the popup do not dismiss it, so the cancel and save buttons are the way
        // out.
        adapter.popupWindow.setOutsideTouchable(false);
        inputView = adapter.popupView.findViewById(R.id.et_edit_text);
        TextView btnCancel = adapter.popupView.findViewById(R.id.tv_popup_cancel);
        TextView btnSave = adapter.popupView.findViewById(R.id.tv_popup_save);
        // The button listeners receive this instance, not the views, so they can reach the
        // adapter, the input field and the position.
        btnCancel.setOnClickListener(new CancelClickListener(this));
        inputView.setText(("语法讲解-"));
        btnSave.setOnClickListener(new SaveClickListener(this));
        adapter.popupWindow.showAtLocation(adapter.popupView, Gravity.CENTER, 0, 0);
    }
}
