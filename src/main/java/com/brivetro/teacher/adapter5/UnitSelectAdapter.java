/*
 * Lists book units as rows of a name and a checkbox in the five_choose_book_unit layout, with each
 * checkbox set from the UnitMessage's isSelected flag. Recycled rows are reused through a static
 * UnitViewHolder kept in the view tag.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.homework.UnitMessage;

import java.util.List;

public class UnitSelectAdapter extends BaseAdapter {

    private List<UnitMessage> units;
    private LayoutInflater inflater;

    public UnitSelectAdapter(List<UnitMessage> units, Context context) {
        this.units = units;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The unit list must be non-null; there is no null check.
        return units.size();
    }

    @Override
    public Object getItem(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnitMessage data = units.get(position);

        UnitViewHolder unitViewHolder;

        if (convertView == null) {
            unitViewHolder = new UnitViewHolder();
            convertView = inflater.inflate(R.layout.five_choose_book_unit, null);

            unitViewHolder.checkBox = convertView.findViewById(R.id.checkbox);
            unitViewHolder.unitName = convertView.findViewById(R.id.unit_name);
            convertView.setTag(unitViewHolder);
        } else {
            unitViewHolder = (UnitViewHolder) convertView.getTag();
        }

        unitViewHolder.unitName.setText(data.getUnitName());
        // The box is set from the bean on every bind and no listener is attached here. After a
        // rebind the row shows whatever isSelected holds, regardless of taps on the box in
        // between.
        unitViewHolder.checkBox.setChecked(data.isSelected());

        return convertView;
    }

    public static class UnitViewHolder {
        public TextView unitName;
        public CheckBox checkBox;
    }

}
