/*
 * Lists AmusementInfo entries, each shown with a name and a checkbox, and highlights at most one
 * row, chosen by the caller. Name clicks go to one caller-supplied MyClickListener, which learns
 * the row from the Integer position stored as the name view's tag. Checkbox clicks flip the
 * entry's select flag in the list directly. setSelectItem only stores the index, so the caller
 * must refresh the list for the highlight to move.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.AmusementInfo;

import java.util.List;

public class AmusementListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<AmusementInfo> amuseList;
    private Context context;
    private MyClickListener mListener;
    /**
     * -1 matches no position, so no row is highlighted until setSelectItem is given a valid index.
     */
    private int selectItem = -1; // 选中的item
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public AmusementListAdapter(Context context, List<AmusementInfo> amuseList, MyClickListener mListener) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.amuseList = amuseList;
        this.context = context;
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return amuseList.size();
    }

    @Override
    public Object getItem(int position) {
        return amuseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.amuse_listadapter_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.name.setText(amuseList.get(position).getName());
        // Both colors are set on every bind so that a recycled view loses an old highlight.
        if (position == selectItem) {
            holder.name.setTextColor(Color.parseColor("#099cff"));
        } else {
            holder.name.setTextColor(Color.parseColor("#646464"));
        }
        holder.name.setOnClickListener(mListener);
        // The tag is read only at click time, so the position stored by the latest bind is the one
        // reported to myOnClick.
        holder.name.setTag(position);
        // Checked state is restored from the model on each bind; otherwise a recycled checkbox
        // would keep the previous row's state.
        holder.cb.setChecked(amuseList.get(position).isSelect());
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself by now; the handler flips the model flag
                // from its own value and then forces the box to match the model.
                AmusementInfo amusementInfo = amuseList.get(position);
                if (amusementInfo.isSelect()) {
                    amusementInfo.setSelect(false);
                    amuseList.set(position, amusementInfo);
                    holder.cb.setChecked(false);
                } else {
                    amusementInfo.setSelect(true);
                    amuseList.set(position, amusementInfo);
                    holder.cb.setChecked(true);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView name;
        public CheckBox cb;

        public ViewHolder(View view) {
            this.cb = (CheckBox) view.findViewById(R.id.amuse_item_cb);
            this.name = (TextView) view.findViewById(R.id.amuse_item_name);

        }
    }

    public static abstract class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is cast and unboxed as an Integer, as getView sets it; a view with no tag
            // throws NullPointerException here.
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }

}
