/*
 * Renders strings as numbered ListView rows using the same numbered_list_item layout and ids as
 * NumberedListAdapter, with row n showing n+1 and a dot before the string at index n.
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

public class SerialTextAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Stored as given and never null-checked, so a null list fails in getCount.
     */
    private List<String> items;

    public SerialTextAdapter(Context context, List<String> items){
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
        SerialViewHolder viewHolder ;
        if(convertView == null){
            viewHolder = new SerialViewHolder();
            // No parent is passed, so layout params declared on the row's root are dropped.
            convertView = inflater.inflate(R.layout.numbered_list_item,null);
            viewHolder.indexView = convertView.findViewById(R.id.number_list_item_index);
            viewHolder.textView = convertView.findViewById(R.id.number_list_item_text);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (SerialViewHolder) convertView.getTag();
        }
        // Position plus one: the row at position 2 shows "3.".
        viewHolder.indexView.setText( (position+1) + "."  );
        viewHolder.textView.setText( this.items.get(position) );
        return convertView;
    }

    /**
     * Holds the two text views found once per inflated row.
     */
    class SerialViewHolder{
        TextView indexView;
        TextView textView;
    }
}
