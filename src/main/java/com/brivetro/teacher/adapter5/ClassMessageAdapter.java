/*
 * Binds a list of classMessage entries to rows that show each class name, painting the text and
 * the card background in one of two colour pairs depending on the entry's isSelected() flag. Rows
 * are recycled through a ViewHolder kept in the view's tag, and the caller's list is read
 * directly, so changes made to it appear once the list is told to refresh.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.homework.classMessage;

import java.util.List;

public class ClassMessageAdapter extends BaseAdapter {
    private List<classMessage> classes;
    private LayoutInflater inflater;

    public ClassMessageAdapter(List<classMessage> mClasses, Context context) {
        this.classes = mClasses;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return classes.size();

    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        classMessage classItem = classes.get(position);
        // A new row is inflated and its two views looked up only once; later calls reuse them from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_title_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.listview_text);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.card_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(classItem.getClassName());
        // Both branches set the text and the background colour, so a recycled row never keeps the
        // colours of the entry it showed before.
        if (classItem.isSelected()) {
            viewHolder.nameView.setTextColor(Color.parseColor("#0A9CFF"));
            viewHolder.container.setBackgroundColor(Color.parseColor("#ECF7FF"));
        } else {
            viewHolder.nameView.setTextColor(Color.parseColor("#666666"));
            viewHolder.container.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView nameView;
        public RelativeLayout container;
    }
}
