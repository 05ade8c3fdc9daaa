/*
 * Lists selectable versions as checkboxes, where at most one, the row at selectedPosition, appears
 * checked and highlighted. A click does not change the selection inside the adapter; it reports
 * the tapped position to OnVersionSelectListener. The owner sets the selection with
 * setSelectedPosition, and the check marks update once the list is redrawn.
 */
package com.brivetro.teacher.adapter6;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.VersionSelectBean;

import java.util.ArrayList;
import java.util.List;

public class VersionSelectAdapter extends BaseAdapter {

    private List<VersionSelectBean> versions = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * -1 means no row is checked.
     */
    private int selectedPosition = -1;
    public OnVersionSelectListener listener;

    public interface OnVersionSelectListener {
        void onVersionSelected(int position);
    }

    public void setOnVersionSelectListener(OnVersionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the index only; rows change once getView runs again, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    class VersionViewHolder {
        CheckBox checkBox;
        public VersionViewHolder(View view) {
            checkBox = view.findViewById(R.id.checkbox);
        }
    }

    public VersionSelectAdapter(Context context, List<VersionSelectBean> versionSelectBeans) {
        versions = versionSelectBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return versions == null ? 0 : versions.size();
    }

    @Override
    public Object getItem(int position) {
        return versions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VersionViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_version_select, parent, false);
            viewHolder = new VersionViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VersionViewHolder) convertView.getTag();
        }

        viewHolder.checkBox.setText(versions.get(position).getName());
        // Tapping a CheckBox toggles it by itself; that state is overwritten from selectedPosition
        // on the next bind.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVersionSelected(position);
                }
            }
        });
        // Checked state and text color are set in both branches because the view may be recycled
        // from another row.
        if (selectedPosition == position) {
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setTextColor(Color.parseColor("#0fa2ff"));
        } else {
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }
}
