/*
 * Feeds a list view with teacher rows, each showing name, subject and id next to a checkbox. Each
 * checkbox's state comes from a map keyed by row position. The constructor fills that map with
 * false for every index before any row is drawn, and getView reads it for each row, so the map
 * must hold a key for every position shown. The map is static and exposed through getCheckStates,
 * so code outside the adapter can read and change row selections; each new adapter replaces it
 * with a fresh map. A row whose name equals a fixed marker string is drawn as an empty-state row
 * instead.
 */
package com.brivetro.teacher.apply;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.TeacherApplyBean;

import java.util.HashMap;
import java.util.List;

public class TeacherApplyAdapter extends BaseAdapter {

    private List<TeacherApplyBean.TeachersBean> teachers;
    private LayoutInflater inflater;

    /**
     * Row index (from 0) to checked flag; reassigned by every constructor call, so only the map of
     * the most recently built adapter is reachable.
     */
    private static HashMap<Integer,Boolean> checkStates;

    public TeacherApplyAdapter(List<TeacherApplyBean.TeachersBean> teachers, Context context) {
        this.teachers = teachers;
        inflater = LayoutInflater.from(context);
        checkStates = new HashMap<>();
        initCheckStates();
    }

    public static HashMap<Integer, Boolean> getCheckStates() {
        return checkStates;
    }

    /**
     * Puts false for keys 0 to size-1; with three teachers the map becomes {0=false, 1=false,
     * 2=false}. Needs a non-null list, unlike getCount.
     */
    private void initCheckStates(){
        for (int i = 0; i < teachers.size(); i++) {
            getCheckStates().put(i,false);
        }
    }

    @Override
    public int getCount() {
        return teachers == null ? 0 : teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_teacher, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.nameView.setText(teachers.get(position).getName());
        holder.subjectView.setText(teachers.get(position).getSubject_type_name());
        holder.idView.setText(teachers.get(position).getId());
        holder.emptyView.setVisibility(View.GONE);

        // 处理空数据的情况
        if (holder.nameView.getText().equals("暂无学生申请")) {
            // The empty-state row shows only the centred emptyView.
            holder.emptyView.setVisibility(View.VISIBLE);
            holder.emptyView.setGravity(Gravity.CENTER);
            holder.checkBox.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
            holder.subjectView.setVisibility(View.GONE);
            holder.idView.setVisibility(View.GONE);
        } else {
            // A recycled view may have been hidden by the empty-state branch, so every view is
            // shown again here.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.subjectView.setVisibility(View.VISIBLE);
            holder.idView.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.GONE);
        }

        // get returns null for a position missing from the map, and unboxing that null throws, so
        // positions beyond the initial list size need an entry first.
        holder.checkBox.setChecked(getCheckStates().get(position));

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row, not on every getView.
     */
    public static class ViewHolder {
        TextView nameView;
        public CheckBox checkBox;
        private TextView emptyView, subjectView, idView;


        public ViewHolder(View convertView) {
            nameView = convertView.findViewById(R.id.teacherName);
            checkBox = convertView.findViewById(R.id.teacherCheck);
            emptyView = convertView.findViewById(R.id.emptyView);
            subjectView = convertView.findViewById(R.id.teacherSubject);
            idView = convertView.findViewById(R.id.teacherNumber);
        }
    }
}
