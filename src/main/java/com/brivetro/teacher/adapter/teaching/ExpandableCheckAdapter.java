/*
 * Backs an ExpandableListView of named groups whose children are checkable labels; each group
 * checkbox checks or clears all of its children at once. Child state is kept in childChecked, one
 * TreeMap per group keyed by child index. Group checkbox state is kept in the static checkedGroups
 * map, keyed by trimmed group name, and each constructor call replaces that map. Checking a group
 * expands it, marks all its children and calls groupListener; unchecking collapses it and clears
 * them; both paths then notify so the titles recolor. Child rows are toggled from outside through
 * toggleChildChecked, which flips the row's checkbox and stores the new value.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 自定义可折叠的可选择StringAdapter
 * */

public class ExpandableCheckAdapter extends BaseExpandableListAdapter {
  
  private List<String> groups = new ArrayList<>();
  /**
   * Holds one map per group, in the same order as groups, each keyed by child index from 0. Every
   * label needs a "(", because getChildView shows only the text before it.
   */
  private List<TreeMap<Integer,String>> children = new ArrayList<>();
  private ExpandableListView listView;
  private Context context;
  LayoutInflater inflater;
  /**
   * Runs parallel to children: childChecked.get(g).get(c) is the check state of child c in group
   * g.
   */
  public List<TreeMap<Integer,Boolean>> childChecked;
  /**
   * Static, so it outlives any one adapter and is reset by each new instance. Keys are group names
   * with surrounding whitespace trimmed, so two groups that differ only in those spaces share one
   * entry.
   */
  public static Map<String,Boolean> checkedGroups;

  public class GroupHolder {
    public CheckBox checkBox;
    public TextView title;
    ImageView icon;
  }
  
  public ExpandableCheckAdapter(LayoutInflater inflater,Context context,List<String> groups,List<TreeMap<Integer,String>> children,ExpandableListView listView) {
    this.inflater = inflater;
    this.context = context;
    this.childChecked = new ArrayList<TreeMap<Integer, Boolean>>();
    this.groups = groups;
    this.children = children;
    this.listView = listView;
    checkedGroups = new HashMap<String,Boolean>();
    // Both init steps need groups and children already assigned. initChildChecked appends to
    // childChecked, so calling it again adds a second set of maps instead of resetting the first.
    this.initChildChecked();
    this.initGroupChecks();
  }
  
  public void initGroupChecks() {
  	for(int i=0;i<groups.size();i++) {
  		checkedGroups.put(groups.get(i).trim(), false);
  	}
  }
  
  public void initChildChecked() {    
    for(int i=0;i<groups.size();i++) {
      TreeMap<Integer,Boolean> tm = new TreeMap<Integer,Boolean>();
      // Keys run from 0 to size-1, the same indices getChildView and toggleChildChecked use.
      for(int j=0;j<children.get(i).size();j++) {
        tm.put(j,false);
      }
      this.childChecked.add(tm);      
    }
  }

  /**
   * Overwrites existing keys in place only; it neither notifies the view nor changes
   * checkedGroups.
   */
  public void setAllChildChecked(Boolean isChecked) {
    for(int i=0;i<groups.size();i++) {
      for(int j=0;j<children.get(i).size();j++) {
        this.childChecked.get(i).put(j,isChecked);
      }
    }
  }
  
  public interface GroupExpandListener {
  	void onGroupExpanded(int groupIndex);
  	
  	void onGroupCollapsed(int groupIndex);
  }
  
  public GroupExpandListener groupListener;
  public void setGroupExpandListener(GroupExpandListener listener) {
  	this.groupListener = listener;
  }

  public Object getChild(int groupPosition, int childPosition) {
    return children.get(groupPosition).get(childPosition);
  }

  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
      View convertView,ViewGroup parent) {
    // A new holder is built on every call and stored on the view, so recycled child rows repeat
    // findViewById on each bind.
    GroupHolder gh = new GroupHolder();
    
    if(convertView == null) {
      convertView = inflater.inflate(R.layout.view_expandable_checkbox_child_item,null);
    }    
    gh.title = (TextView) convertView.findViewById(R.id.item_label);
    gh.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
    gh.checkBox.setChecked(childChecked.get(groupPosition).get(childPosition));
    String str = children.get(groupPosition).get(childPosition);
    // Keeps the text before the first "(", so "Unit 1(12)" shows as "Unit 1". Every child label
    // must contain "(" for this cut to work.
    str = str.substring(0,str.indexOf("("));
    gh.title.setText(str);
    if(childChecked.get(groupPosition).get(childPosition)) {
      gh.title.setTextColor(Color.parseColor("#fa9312"));
    } else {
      gh.title.setTextColor(Color.parseColor("#646464"));
    }
    convertView.setTag(gh);
 
    return convertView;
  }

  public int getChildrenCount(int groupPosition) {
    return children.get(groupPosition).size();
  }

  public Object getGroup(int groupPosition) {
    return groups.get(groupPosition);
  }

  public int getGroupCount() {
    return groups.size();
  }

  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {
    GroupHolder gh;
    String groupName = groups.get(groupPosition).trim();
    
    if(convertView == null) {
      gh = new GroupHolder();
      convertView = inflater.inflate(R.layout.view_expandable_checkbox_group,null);
      gh.title = (TextView) convertView.findViewById(R.id.group_label);
      gh.checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
      
      ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
      gh.icon = (ImageView) convertView.findViewById(R.id.middle);
      convertView.setTag(gh);
    }
    
    // Reading the holder back from the tag lets recycled group views reuse the one built at
    // inflation.
    gh = (GroupHolder)convertView.getTag();
    gh.checkBox.setTag("cb"+groupPosition);
    gh.title.setText(groups.get(groupPosition).trim());
    
    // 任一子项被选中时标题高亮
    for(int i=0;i<children.get(groupPosition).size();i++) {
      // The loop stops at the first checked child. A group with no children keeps whatever title
      // color the view already had.
      if(childChecked.get(groupPosition).get(i)) {
        gh.title.setTextColor(Color.parseColor("#fa9312"));
        break;
      } else {
        gh.title.setTextColor(Color.parseColor("#646464"));
      }
    }
    
    // A group with no entry keeps the checkbox state the recycled view already had.
    if(checkedGroups.get(groupName)!=null) {
    	if (checkedGroups.get(groupName)) {
    		gh.checkBox.setChecked(true);
    	} else {
    		gh.checkBox.setChecked(false);
    	}
    }

    if(isExpanded) {
      gh.icon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_reduce));
    } else {
      gh.icon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_plus));
    }
    
    // A new listener is attached on each bind, capturing this group's index and holder.
    gh.checkBox.setOnClickListener(new GroupCheckListener(groupPosition,gh));    
  
    return convertView;
  }

  public boolean hasStableIds() {
    return false;
  }
  
  public class GroupCheckListener implements View.OnClickListener {
  	private int groupIndex;
	private GroupHolder holder;
	
	public GroupCheckListener(int groupIndex, GroupHolder holder) {
		this.groupIndex = groupIndex;
		this.holder = holder;
	}
  
    @Override
    public void onClick(View v) {
      // A CheckBox toggles itself before its click listener runs, so isChecked() already gives the
      // new state.
      if(holder.checkBox.isChecked()) {
      	listView.expandGroup(groupIndex);
      	checkedGroups.put(groups.get(groupIndex).trim(), true);
        for(int i=0;i<children.get(groupIndex).size();i++) {
          childChecked.get(groupIndex).put(i, true);
        }
        // groupListener is called without a null check, so setGroupExpandListener must be called
        // before any group checkbox can be clicked.
        groupListener.onGroupExpanded(groupIndex);
      } else {
      	listView.collapseGroup(groupIndex);
      	checkedGroups.put(groups.get(groupIndex).trim(), false);
      	for(int i=0;i<children.get(groupIndex).size();i++) {
          childChecked.get(groupIndex).put(i, false);
        }
        groupListener.onGroupCollapsed(groupIndex);
      }
      
      notifyDataSetChanged();
    }
    
  }
  
  /**
   * convertView must be a child row bound by getChildView, because its tag must be a holder with a
   * check box. The toggled state is stored, but the list is not refreshed here.
   */
  public void toggleChildChecked(View convertView, int groupPosition, int childPosition) {
    GroupHolder gh = (GroupHolder)convertView.getTag();
    gh.checkBox.toggle();
    childChecked.get(groupPosition).put(childPosition, gh.checkBox.isChecked());
  }

  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

}
