/*
 * Shows each string of a list as a plain text row in the five_student_writing_moread layout.
 * Recycled rows are reused through a TextRowHolder kept in the view tag, so the text view is found
 * once per inflated row.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.List;

public class TextOnlyAdapter extends BaseAdapter {

    private List<String> items;
    private LayoutInflater inflater;

    public TextOnlyAdapter(Context context, List<String> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null. It is held by reference, so changes to it show after
        // notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextRowHolder rowHolder;

        // A reused view must carry a TextRowHolder tag, as those inflated here do.
        if (convertView == null) {
            rowHolder = new TextRowHolder();
            convertView = inflater.inflate(R.layout.five_student_writing_moread, null);
            rowHolder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (TextRowHolder) convertView.getTag();
        }

        rowHolder.textView.setText(items.get(position));

        return convertView;
    }

    public class TextRowHolder {
        TextView textView;
    }
}
