/*
 * Backs an expandable list of test groups, with each group's tests as its children. A group row
 * shows the type name, a down or up arrow depending on whether it is expanded, and the highlight
 * color when it is the selected group. A child row shows the test name and is highlighted only
 * when both its group and child indexes match the stored selection. setSelection stores that pair
 * (0,0 at first) without redrawing, and row ids come from the groups' type ids and the tests' test
 * ids, which hasStableIds reports as stable.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.TestItem;
import com.brivetro.teacher.Utils.TestTypeGroup;

import java.util.List;

/**
 * 老师端可扩展列表适配器
 */
public class ExpandableChapterAdapter extends BaseExpandableListAdapter {

    private List<TestTypeGroup> groups;//父级列表
    private LayoutInflater inflater;//布局自加载

    private int groupSelected = 0;// 组位置
    private int childSelected = 0;// 子选项位置

    public ExpandableChapterAdapter(List<TestTypeGroup> groups, Context context) {
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置当前选择项
     * groupPosition 组位置
     * childPosition 子位置
     */
    public void setSelection(int groupPosition, int childPosition) {
        // Only the indexes are stored; nothing changes on screen until the list rebinds, for
        // example after notifyDataSetChanged.
        this.groupSelected = groupPosition;
        this.childSelected = childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getTestList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Because hasStableIds returns true, these test ids are reported to the list as stable
        // identities for the child rows.
        return groups.get(groupPosition).getTestList().get(childPosition).getTestId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_expandablelist_teaching_child, null);//item
            holder = new ChildViewHolder();
            holder.childTitle = (TextView) convertView.findViewById(R.id.tv_expandable_item_teaching_child_title);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Both the group and the child index are compared, so only the child in the selected
        // group is highlighted.
        if (groupPosition == groupSelected && childPosition == childSelected) {
            holder.childTitle.setTextColor(Color.parseColor("#fa9312"));//选中
        } else {
            holder.childTitle.setTextColor(Color.parseColor("#646464"));//未选中
        }
        holder.childTitle.setText(groups.get(groupPosition).getTestList().get(childPosition).getTestName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getTestList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups.get(groupPosition).getTypeId();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_expandablelist_teaching, null);//父级item
            holder = new GroupViewHolder();
            holder.groupIcon = (ImageView) convertView.findViewById(R.id.img_cata_open_teaching);
            holder.groupTitle = (TextView) convertView.findViewById(R.id.tv_cata_name_teaching);
            LinearLayout itemContainer = (LinearLayout) convertView.findViewById(R.id.lr_item_group_container);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The group title is highlighted whenever its group is selected, whatever child is
        // selected inside it.
        if (groupPosition == groupSelected) {
            holder.groupTitle.setTextColor(Color.parseColor("#fa9312"));//选中
        } else {
            holder.groupTitle.setTextColor(Color.parseColor("#646464"));//未选中
        }

        // Expanded groups get the down arrow and collapsed groups the up arrow, set on every bind
        // because group views are recycled.
        if (isExpanded) {// ture is Expanded or false is not isExpanded
            holder.groupIcon.setBackgroundResource(R.drawable.ic_arrow_down);
        } else {
            holder.groupIcon.setBackgroundResource(R.drawable.ic_arrow_up);
        }

        holder.groupTitle.setText(groups.get(groupPosition).getTypeName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // True because ids come from getTypeId and getTestId rather than from row positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so the list delivers child clicks for all of them.
        return true;
    }

    public class GroupViewHolder{
        ImageView groupIcon;//父级箭头
        TextView groupTitle;//父级标题
    }
    public class ChildViewHolder{
        TextView childTitle;//子级标题
    }
}
