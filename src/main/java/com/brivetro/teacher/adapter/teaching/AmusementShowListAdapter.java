/*
 * Shows AmusementInfo entries as rows of a name plus a checkbox, and colors one row, the index
 * last given to setSelectItem, differently from the rest. Taps on a name are sent to the shared
 * MyClickListener, which turns the Integer tag on the clicked view back into a row position. Taps
 * on the checkbox change the entry's select flag in the list without going through the listener.
 * Changing the selected index does not redraw anything, so the caller refreshes the list
 * afterwards.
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

public class AmusementShowListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<AmusementInfo> amuseList;
    private Context context;
    private MyClickListener mListener;
    /**
     * No position equals -1, so every row uses the plain color until an index is chosen.
     */
    private int selectItem = -1; // 选中的item

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public AmusementShowListAdapter(Context context, List<AmusementInfo> amuseList, MyClickListener mListener) {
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
        // Each bind sets one of the two colors, which clears a highlight left on a reused view.
        if (position == selectItem) {
            holder.name.setTextColor(Color.parseColor("#099cff"));
        } else {
            holder.name.setTextColor(Color.parseColor("#646464"));
        }
        holder.name.setOnClickListener(mListener);
        // The position is stored on the view itself, so the one listener instance serves every
        // row.
        holder.name.setTag(position);
        // A reused view's checkbox is reset from the entry here; skipping this would show another
        // row's check state.
        holder.cb.setChecked(amuseList.get(position).isSelect());
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click has already toggled the CheckBox; the model flag is flipped from its
                // stored value and the box is then set to agree with it.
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
            // The cast assumes the clicked view carries an Integer tag, as getView sets; a missing
            // tag makes the unboxing throw NullPointerException.
            myOnClick((Integer) v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }

}
