/*
 * Displays a list of strings in a ListView with each row prefixed by its one-based position. For
 * example, the item at index 0 shows as "1." followed by its text. Rows are recycled through a
 * holder in the view's tag, and the numbering follows the list's current order.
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

public class NumberedListAdapter extends BaseAdapter {
    /**
     * Must be non-null; getCount calls size() on it directly.
     */
    private List<String> items;
    private LayoutInflater inflater;

    public NumberedListAdapter(Context context, List<String> items){
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NumberedRowHolder viewHolder;
        if (convertView == null) {
            viewHolder = new NumberedRowHolder();
            // Inflated without a parent, so the root layout params in the row XML are not applied.
            convertView = inflater.inflate(R.layout.numbered_list_item, null);
            viewHolder.indexView = convertView.findViewById(R.id.number_list_item_index);
            viewHolder.textView = convertView.findViewById(R.id.number_list_item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder =  (NumberedRowHolder)convertView.getTag();
        }

        // The number is recomputed from the position on every bind, so inserting or removing an
        // item renumbers every later row after notifyDataSetChanged.
        viewHolder.indexView.setText((position+1) + ".");
        viewHolder.textView.setText(this.items.get(position));

        return convertView;
    }

    class NumberedRowHolder {
        TextView indexView;
        TextView textView;
    }
}
