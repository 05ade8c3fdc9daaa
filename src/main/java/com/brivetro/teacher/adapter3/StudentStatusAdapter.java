/*
 * Shows each ContactInfo as a row with its name and count. A row whose name is "本班级暂无学生" or empty
 * hides both fields and shows an empty-state text instead. Rows are recycled through a holder kept
 * in the tag. Every branch sets all three visibilities, so a reused row never keeps an earlier
 * row's state.
 */
package com.brivetro.teacher.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.classroom.ContactInfo;

import java.util.List;

public class StudentStatusAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<ContactInfo> items;

    public StudentStatusAdapter(Context context, List<ContactInfo> list){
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
        final ContactInfo item = items.get(position);

        if (listItemView == null){
            // A null root means the layout's root layout parameters are not applied.
            listItemView = inflater.inflate(R.layout.listitem_student_status, null);
            StudentStatusHolder holder = new StudentStatusHolder(listItemView);
            listItemView.setTag(holder);
        }

        // Text is set first because the checks below read the name back from the view.
        StudentStatusHolder holder = (StudentStatusHolder) listItemView.getTag();
        holder.nameText.setText(item.getName());
        holder.countText.setText(item.getCount());
        // The empty-state text is hidden by default, and the branches below decide the final
        // visibility.
        holder.emptyText.setVisibility(View.GONE);

        // Each of the three branches sets all three visibilities, since a recycled row may have
        // been in either state before.
        if (items.size()==0){
            holder.nameText.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
            holder.emptyText.setVisibility(View.VISIBLE);
        }else if (holder.nameText.getText().equals("本班级暂无学生") || holder.nameText.getText().equals("") || holder.nameText.getText()==null){
            holder.nameText.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
            holder.emptyText.setVisibility(View.VISIBLE);
        }else {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);
            holder.emptyText.setVisibility(View.GONE);
        }

        return listItemView;
    }

    /**
     * Caches the name, count and empty-state text views, looked up once per inflated row.
     */
    private class StudentStatusHolder
    {
        public TextView nameText;
        public TextView countText;
        private TextView emptyText;

        public StudentStatusHolder(View view) {
            this.nameText = view.findViewById(R.id.status_name_text);
            this.countText = view.findViewById(R.id.count_text);
            this.emptyText = view.findViewById(R.id.emptyText);
        }
    }
}
