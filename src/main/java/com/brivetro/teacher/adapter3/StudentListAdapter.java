/*
 * Each ShareContent row shows its name, its count followed by "名", and its percentage followed by
 * "%". For example, a count of 12 and a percentage of 40 read "12名" and "40%". The three text
 * views are looked up once when a row is inflated and kept in a holder in the row's tag.
 */
package com.brivetro.teacher.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.classroom.ShareContent;

import java.util.List;

/**
 * ListView adapter for ShareContent rows, showing name, count and percentage. Position doubles as
 * the item id.
 */
public class StudentListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<ShareContent> items;

    public StudentListAdapter(Context context, List<ShareContent> list){
        inflater = LayoutInflater.from(context);
        items = list;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View listItemView, ViewGroup parent)
    {
        final ShareContent item = items.get(position);

        // Only newly inflated rows fill their holder here. Recycled rows already carry one in
        // their tag.
        if (listItemView == null){
            // With a null root, the layout's root layout parameters are not applied.
            listItemView = inflater.inflate(R.layout.listitem_student_2, null);
            StudentListHolder holder = new StudentListHolder();
            holder.nameText = listItemView.findViewById(R.id.name_text);
            holder.countText = listItemView.findViewById(R.id.question_count_text);
            holder.percentText = listItemView.findViewById(R.id.percentage_text);
            listItemView.setTag(holder);
        }

        // Text is set on every call, so a recycled row never keeps the previous item's values.
        StudentListHolder holder = (StudentListHolder) listItemView.getTag();
        holder.nameText.setText(item.getName());
        holder.countText.setText(item.getCount() + "名");
        holder.percentText.setText(item.getPercentage() + "%");

        return listItemView;
    }

    /**
     * Plain field holder with no constructor, filled by getView.
     */
    private class StudentListHolder
    {
        public TextView nameText;
        public TextView countText;
        public TextView percentText;
    }
}
