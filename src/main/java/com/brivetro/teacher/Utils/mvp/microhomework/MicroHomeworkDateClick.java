/*
 * Opens the time picker when the homework popup's end-time view is tapped, then attaches a new
 * date callback bound to this handler, so the picked date reaches this handler's view and array.
 */
package com.brivetro.teacher.Utils.mvp.microhomework;

import android.view.View;
import android.widget.TextView;

import com.brivetro.teacher.Utils.HomeworkTimePicker;

class MicroHomeworkDateClick implements View.OnClickListener {
    final HomeworkTimePicker picker;
    final TextView dateView;
    /**
     * Same one-element array the popup reads at publish time; slot 0 holds the raw end date.
     */
    final String[] dates;

    MicroHomeworkDateClick(MicroHomeworkPublishPopup popup, HomeworkTimePicker picker, TextView dateView, String[] dates) {
        this.picker = picker;
        this.dateView = dateView;
        this.dates = dates;
    }

    @Override
    public void onClick(View v) {
        picker.showPopup();
        picker.setDateSelectListener(new MicroHomeworkDateCallback(this));
    }
}
