/*
 * Opens a full-screen, focusable rename popup for one task row and stores both the popup window
 * and its content view on the adapter. PopupCancelListener and PopupConfirmListener reach them
 * there through this listener. The name field is also kept here, so the confirm path reads the
 * typed text from it.
 */
package com.brivetro.teacher.adapter.teaching;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivetro.teacher.R;

    class TaskRenameClickListener implements View.OnClickListener {
        final int rowPosition;
        final TaskListAdapter adapter;
        /**
         * Copied from rowPosition on each click, and the popup helpers read this field.
         */
        int position; // adapter 中的索引
        EditText nameInput;

        TaskRenameClickListener(TaskListAdapter adapter, int position) {
            this.adapter = adapter;
            this.rowPosition = position;
        }

        @Override
        public void onClick(View v) {
            this.position = rowPosition;
            adapter.popupContent =  LayoutInflater.from(adapter.context).inflate(R.layout.popup_rename, null);
            // The final true makes the window focusable, so the EditText inside can take keyboard
            // input.
            adapter.popupWindow = new PopupWindow(adapter.popupContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            adapter.popupWindow.setContentView(adapter.popupContent);
            // ColorDrawable(Color.TRANSPARENT) draws nothing, so only the layout's own content is visible.
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            adapter.popupWindow.setBackgroundDrawable(dw);
            adapter.popupWindow.setOutsideTouchable(false);  //点击外部不隐藏
            nameInput = (EditText) adapter.popupContent.findViewById(R.id.et_task_rename);
            TextView cancel = (TextView) adapter.popupContent.findViewById(R.id.tv_popup_cancel);
            TextView confirm = (TextView) adapter.popupContent.findViewById(R.id.tv_popup_confirm);
            cancel.setOnClickListener(new PopupCancelListener(this));
            confirm.setOnClickListener(new PopupConfirmListener(this));
            // The popup is anchored to its own content view with center gravity and zero offsets,
            // so the full-screen window sits centered.
            adapter.popupWindow.showAtLocation(adapter.popupContent, Gravity.CENTER, 0, 0);//设置layout在PopupWindow中显示的位置
        }
    }
