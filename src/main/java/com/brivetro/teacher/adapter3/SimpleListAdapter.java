/*
 * Displays any list of TwoLineItem subtypes in a ListView, putting each item's title and detail
 * into a two-line row. Rows are recycled, and a holder kept in each row's tag avoids repeated view
 * lookups.
 */
package com.brivetro.teacher.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.classroom.TwoLineItem;

import java.util.List;

public class SimpleListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    /**
     * The wildcard lets callers pass a list of any TwoLineItem subtype. Items are only read
     * through the TwoLineItem interface.
     */
    private List<? extends TwoLineItem> items;

    public SimpleListAdapter(List<? extends TwoLineItem> list, Context context){
        items = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        final TwoLineItem item = items.get(position);

        if (listItemView == null){
            // The parent supplies layout parameters, and false leaves attaching the row to the
            // ListView.
            listItemView = inflater.inflate(R.layout.listitem_2line, parent, false);
            SimpleListHolder holder = new SimpleListHolder(listItemView);
            listItemView.setTag(holder);
        }

        // Both new and recycled rows have a holder in their tag by this point.
        SimpleListHolder holder = (SimpleListHolder) listItemView.getTag();
        holder.nameText.setText(item.getTitle());
        holder.detailText.setText(item.getDetail());

        return listItemView;
    }

    /**
     * Caches the title and detail text views of one row.
     */
    private class SimpleListHolder
    {
        public TextView nameText;
        public TextView detailText;

        public SimpleListHolder(View view) {
            this.nameText = view.findViewById(R.id.title_text);
            this.detailText = view.findViewById(R.id.detail_text);
        }
    }
}
