/*
 * Shows a numbered, single-line list of strings, each row with a check box that mirrors the
 * caller's boolean flag list at the same index. Tapping a row's container flips that flag in
 * place, updates the box, and reports the position to the ScoreListener: onCorrect when the row
 * becomes checked, onWrong when it becomes unchecked. The flag list is read on every bind, so it
 * needs at least as many entries as there are items. The row chosen through setSelectedPosition is
 * drawn in the highlight color, and row 0 starts highlighted.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.ScoreListener;

import java.util.HashMap;
import java.util.List;

public class CheckableTextAdapter extends BaseAdapter {

    private List<String> items;
    private ScoreListener listener;
    /**
     * Static, so every instance shares one map, and each constructor replaces it with a fresh map
     * holding false for every index of items. getView and the click listener read checkedFlags,
     * not this map.
     */
    private static HashMap<Integer, Boolean> checkedStates;
    /**
     * Held by reference, so clicks write straight into the caller's list and the caller sees each
     * toggle without any extra callback.
     */
    private List<Boolean> checkedFlags;
    private LayoutInflater inflater = null;
    private int selectedPosition = 0;// 选中的位置

    public CheckableTextAdapter(List<String> expectedList,
                                List<String> actualList,
                                List<Boolean> flags, Context context,
                                ScoreListener listener) {
        items = expectedList;
        checkedFlags = flags;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        checkedStates = new HashMap<Integer, Boolean>();
        initCheckedStates();
    }


    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    private void initCheckedStates() {
        for (int i = 0; i < items.size(); i++) {
            getCheckedStates().put(i, false);
        }
    }

    /**
     * Only stores the index and returns it; the new highlight appears on the next getView, so the
     * caller has to trigger a redraw such as notifyDataSetChanged itself.
     */
    public int setSelectedPosition(int selectedPosition) {
        return this.selectedPosition = selectedPosition;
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
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.item_check_box, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.item_identical_text);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id._checkBox);
            holder.container = (LinearLayout) convertView.findViewById(R.id.lr_item_container);
            convertView.setTag(holder);

        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // The int addition runs before string concatenation, so the row at index 2 holding "abc"
        // shows "3、abc".
        holder.titleView.setText(position + 1 + "、" + items.get(position));
        holder.titleView.setSingleLine();
        // valueOf("END") resolves to TruncateAt.END, so overlong text is cut with a trailing
        // ellipsis.
        holder.titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        if (position == selectedPosition) {
            holder.titleView.setTextColor(Color.parseColor("#fa9312"));
        } else {
            holder.titleView.setTextColor(Color.parseColor("#323232"));
        }

        // Both branches set the box explicitly because a recycled row view would otherwise keep
        // the check state of the position it showed before.
        if (checkedFlags.get(position)) {
            holder.checkBox
                    .setChecked(true);
        } else {
            holder.checkBox
                    .setChecked(false);
        }

        // A new listener is attached on every bind so a recycled container always carries the
        // current position and check box.
        holder.container.setOnClickListener(new ItemCheckListener(
                holder.checkBox, position));


        return convertView;
    }

    class ItemCheckListener implements View.OnClickListener {
        private CheckBox checkBox;
        private int position;

        public ItemCheckListener(CheckBox checkBox, int position) {

            this.checkBox = checkBox;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The flag, not the CheckBox, decides which way the toggle goes.
            if (checkedFlags.get(position)) {
                checkBox.setChecked(false);
                checkedFlags.set(position, false);
                listener.onWrong(position);
            } else {
                checkBox.setChecked(true);
                checkedFlags.set(position, true);
                listener.onCorrect(position);
            }
        }

    }

    public static class ItemViewHolder {
        public TextView titleView ;
        public CheckBox checkBox;
        public LinearLayout container;
    }
}
