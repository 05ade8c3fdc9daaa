/*
 * Adapts a list of strings to rows holding one TextView, colouring each row's text from a map
 * keyed by list position that callers fill in directly. The map is read only when a row is bound,
 * so a change shows once the list redraws its rows.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckableTextAdapter2 extends BaseAdapter {
    private List<String> items;
    private LayoutInflater inflater;

    /**
     * Keyed by list position: true gives the highlight colour, false gives black, and a position
     * with no entry leaves the text colour as it is.
     */
    public Map<Integer, Boolean> checkedStates = new HashMap<>();

    public CheckableTextAdapter2(Context context, List<String> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String text = items.get(position);
        CheckHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its TextView
        // is cached in a holder on the tag; reused rows read the holder back instead.
        if (convertView == null) {
            holder = new CheckHolder();
            convertView = inflater.inflate(R.layout.item_textview, null);
            holder.textView = convertView.findViewById(R.id.index);
            convertView.setTag(holder);
        } else {
            holder = (CheckHolder) convertView.getTag();
        }

        holder.textView.setText(text);
        // The null check comes first because unboxing a missing Boolean in the next condition
        // would throw.
        if (checkedStates.get(position) != null) {
            if (checkedStates.get(position)) {
                holder.textView.setTextColor(Color.parseColor("#099cff"));
            } else {
                holder.textView.setTextColor(Color.parseColor("#000000"));
            }
        }
        return convertView;
    }

    class CheckHolder {
        TextView textView;
    }
}
