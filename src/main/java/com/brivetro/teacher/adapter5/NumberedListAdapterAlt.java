/*
 * Turns a list of strings into numbered ListView rows, with "1." for the first item, using the
 * five_homework_correction_moread layout with index and text fields. A NumberedRowHolderAlt kept
 * as each inflated view's tag lets recycled rows skip the view lookups and only rebind the number
 * and text.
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

public class NumberedListAdapterAlt extends BaseAdapter {
    private List<String> items;
    private LayoutInflater inflater;

    public NumberedListAdapterAlt(Context context, List<String> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Throws if the list passed to the constructor was null. The list is held by reference,
        // not copied.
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
        NumberedRowHolderAlt rowHolder;

        // Only a view whose tag is a NumberedRowHolderAlt can be reused, which holds for views
        // inflated in this branch.
        if (convertView == null) {
            rowHolder = new NumberedRowHolderAlt();
            convertView = inflater.inflate(R.layout.five_homework_correction_moread, null);
            rowHolder.indexView = convertView.findViewById(R.id.index);
            rowHolder.contentView = convertView.findViewById(R.id.wenbenneirong);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (NumberedRowHolderAlt) convertView.getTag();
        }

        // The number comes from the position alone, so rows stay numbered 1 to n whatever order
        // the items are in.
        rowHolder.indexView.setText((position + 1) + ".");
        rowHolder.contentView.setText(items.get(position));

        return convertView;
    }

    public class NumberedRowHolderAlt {
        TextView indexView;
        TextView contentView;
    }
}
