/*
 * Shows plain strings in a ListView, one per row, in the text view of the listitem_radio layout.
 * The holder is built once per inflated row and kept in its tag for reuse.
 */
package com.brivetro.teacher.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter
{
    private List<String> items;
    private LayoutInflater inflater;

    public StringListAdapter(List<String>list, Context context){
        items=list;
        inflater = LayoutInflater.from(context);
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
        StringItemHolder holder;
        // A new row gets a holder filled here. A recycled row reuses the holder saved in its tag.
        if (listItemView == null){
            holder = new StringItemHolder();
            // A null root means the layout's root layout parameters are not applied.
            listItemView = inflater.inflate(R.layout.listitem_radio, null);
            holder.nameText = listItemView.findViewById(R.id.spinner_item_text);
            listItemView.setTag(holder);
        } else {
            holder= (StringItemHolder)listItemView.getTag();
        }
        // Runs for both new and recycled rows, so a reused row always shows the current string.
        holder.nameText.setText(items.get(position));
        return listItemView;
    }

    /**
     * Holds the single text view of a row.
     */
    public static class StringItemHolder
    {
        public TextView nameText;
    }
}
