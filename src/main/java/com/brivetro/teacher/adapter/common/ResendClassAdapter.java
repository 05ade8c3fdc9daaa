/*
 * Adapter over a list of classMessage held by reference. Each cell is a centered TextView with the
 * item's class name, white on blue when selected and dark grey on light grey otherwise.
 */
package com.brivetro.teacher.adapter.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.activity.homework.classMessage;

import java.util.List;

/** The students of a class in the resend dialog's grid; a selected student is shown blue. */
public class ResendClassAdapter extends BaseAdapter {
    private final List<classMessage> students;
    private final Context context;

    public ResendClassAdapter(List<classMessage> students, Context context) {
        this.students = students;
        this.context = context;
    }

    @Override
    public int getCount() { return students == null ? 0 : students.size(); }

    @Override
    public Object getItem(int position) { return students.get(position); }

    /**
     * The position is the id, so ids are not stable when the list changes.
     */
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only if it is a TextView. Text, colors and padding (in pixels)
        // are set on every call, so a reused cell never keeps another student's look.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        classMessage student = students.get(position);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 16, 8, 16);
        view.setText(student.getClassName());
        view.setTextColor(student.isSelected() ? Color.WHITE : Color.parseColor("#333333"));
        view.setBackgroundColor(student.isSelected() ? Color.parseColor("#009CFF") : Color.parseColor("#F2F2F2"));
        return view;
    }
}
