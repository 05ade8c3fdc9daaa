/*
 * Writes a date picked for the learn publish popup back to it: display text into the click
 * handler's view, raw value into slot 0 of the shared array.
 */
package com.brivetro.teacher.Utils.mvp.microhomework;

import com.brivetro.teacher.Utils.HomeworkTimePicker;

class MicroLearnDateCallback implements HomeworkTimePicker.DateSelectListener {
    final MicroLearnDateClick dateClick;

    MicroLearnDateCallback(MicroLearnDateClick dateClick) {
        this.dateClick = dateClick;
    }

    @Override
    public void onDateSelected(String formattedDate, String rawDate) {
        dateClick.dateView.setText(formattedDate);
        dateClick.dates[0] = rawDate;
    }
}
