/*
 * Renders each title as a plain TextView row built in code. A row is blue when its position equals
 * the stored selected position. setSelectedPosition only records the index, so the list changes
 * colour after the rows are next rebound.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The titles of a homework's items in the detail screen's drop-down; the selected one is blue. */
public class TitleListAdapter extends BaseAdapter {
    private final List<String> titles;
    private final Context context;
    /**
     * Starts at 0, so the first title is blue before any selection is set.
     */
    private int selectedPosition;

    public TitleListAdapter(List<String> titles, Context context) {
        this.titles = titles;
        this.context = context;
    }

    public void setSelectedPosition(int position) { selectedPosition = position; }

    @Override
    public int getCount() { return titles == null ? 0 : titles.size(); }

    @Override
    public Object getItem(int position) { return titles.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView gets its padding, text and colour set again below, so nothing from
        // the row it showed before is left.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(24, 16, 24, 16);
        view.setText(titles.get(position));
        view.setTextColor(position == selectedPosition ? Color.parseColor("#009CFF") : Color.parseColor("#333333"));
        return view;
    }
}
