/*
 * Drives a two-level expandable list of downloadable resources. Each group is a name from
 * parent_name. Each child is a resource whose title, file size, button label and progress come
 * from nested lists indexed by group and then child. Rows do no work themselves on click: they
 * pass group taps, child button taps and child row taps to the ParentCallBack and ChildCallBack
 * the page registers. setBtnName and setBtnProgress swap the label and progress lists, and the
 * changes appear once rows are rebound, since getChildView reads those lists on every bind.
 */
package com.brivetro.teacher.adapter.me;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.widget.ResourceBean;

import java.util.List;

public class ExResourceDownloadAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> parent_name;
	private List<List<String>> child_data;
	private List<List<ResourceBean.insertBean>> child_bean;
	private List<List<String>> button_name;
	/**
	 * Each size is printed as it is, followed by M, in the child title, so 2.5 shows as (2.5M).
	 */
	private List<List<Float>> child_file_size;
	/**** 每个二级列表按钮的progress*/
	private List<List<Integer>> btn_progress_list;
	private String VersionId;
	private ParentCallBack parentback;
	private ChildCallBack childback;
	
	private ExResourceDownloadAdapter(Context context) {
		this.context = context;
	}

	/**
	 * child_data, child_file_size, button_name and btn_progress_list run in parallel. Each needs
	 * one inner list per group and one entry per child, because getChildView indexes all of them
	 * with the same groupPosition and childPosition. button_name or btn_progress_list may instead
	 * be empty, which skips the button binding.
	 */
	public ExResourceDownloadAdapter(Context context, List<String> parent_data, List<List<String>> child_data,List<List<ResourceBean.insertBean>> child_bean,List<List<String>> button_name,List<List<Integer>> btn_progress_list,List<List<Float>> child_file_size) {
		this(context);
		parent_name = parent_data;
		this.child_data = child_data;
		this.child_bean = child_bean;
		this.button_name = button_name;
		this.btn_progress_list = btn_progress_list;
		this.child_file_size = child_file_size;
	}

	/**
	 * Stores the receiver for group taps. It must be set before any group row is clicked, because
	 * the click listener calls it directly.
	 */
	public void OnParentEvent(ParentCallBack parent) {
		this.parentback = parent;
	}

	public interface ParentCallBack {
		public void onParentItemClick(TextView textView, int group_position);
	}
	
	/**
	 * Stores the receiver for child taps. Like the group callback, it must be set before a child
	 * button or row is clicked.
	 */
	public void OnChildEvent(ChildCallBack child) {
		this.childback = child;
	}
	
	/**
	 * The button callback gets that row's own Button and ProgressBar, so the page can update the
	 * visible row at once, along with the positions to find the matching list entries.
	 */
	public interface ChildCallBack {
		/**** 该回调接口暴露给页面*/
		public void onChildItemBtnClick(Button button, ProgressBar progress,int group_position,int child_position);
		/**** 该回调接口暴露给页面*/
		public void onChildItemClick();
	}

	@Override
	public int getGroupCount() {
		// Returns parent_name.size() for every size, including 0.
		return parent_name.size() == 0 ? 0 : parent_name.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty child_data returns 0 before get(groupPosition) is reached. Otherwise the inner
		// list's size is returned, and the inner zero test gives that same value.
		return child_data.size() == 0 ? 0 : child_data.get(groupPosition).size() == 0 ? 0
				: child_data.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parent_name.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child_data.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ParentViewHolder parent_holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_resource_exlistview_parent, parent, false);
			parent_holder = new ParentViewHolder();
			parent_holder.parent_title = (TextView) convertView
					.findViewById(R.id.item_resource_parent_title);
			parent_holder.parent_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_resource_parent_rl);
			parent_holder.parent_arrow = (ImageView) convertView
					.findViewById(R.id.item_resource_parent_arrow);
			convertView.setTag(parent_holder);
		} else {
			parent_holder = (ParentViewHolder) convertView.getTag();
		}

		// A group named X is shown as X资源.
		parent_holder.parent_title.setText(parent_name.get(groupPosition)+"资源");

		// An expanded group gets the blue arrow and sky_blue title, and a collapsed one gets the
		// grey pair. Both branches set both values, so a recycled row drops its earlier state.
		if (isExpanded) {
			parent_holder.parent_arrow.setImageResource(R.drawable.triangle_blue);
			parent_holder.parent_title.setTextColor(context.getResources().getColor(R.color.sky_blue));
		} else {
			parent_holder.parent_arrow.setImageResource(R.drawable.triangle_grey);
			parent_holder.parent_title.setTextColor(context.getResources().getColor(R.color.dark_gray));
		}
		
		// A final copy is needed for the anonymous listener. A new listener is set on every bind,
		// so a recycled row reports the group it now shows.
		final ParentViewHolder holder = parent_holder;
		parent_holder.parent_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				parentback.onParentItemClick(holder.parent_title,groupPosition);
			}
		});
		
		return convertView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder child_holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_resource_exlistview_child, parent, false);
			child_holder = new ChildViewHolder();
			child_holder.child_title = (TextView) convertView
					.findViewById(R.id.item_resource_child_title);
			child_holder.child_btn = (Button) convertView
					.findViewById(R.id.item_resource_child_btn);
			child_holder.child_pro = (ProgressBar) convertView
					.findViewById(R.id.item_resource_child_progressbar);
			child_holder.child_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_resource_child_rl);
			convertView.setTag(child_holder);
		} else {
			child_holder = (ChildViewHolder) convertView.getTag();
		}
		
		// The button is bound only when both the label and progress lists are non-empty. In that
		// case every child must have an entry in each.
		if (button_name.size() != 0 && btn_progress_list.size() != 0) {
			int progress = btn_progress_list.get(groupPosition).get(childPosition);
			child_holder.child_pro.setProgress(progress);
			child_holder.child_btn.setText(button_name.get(groupPosition).get(childPosition));
			// The label sets the look. 下载资源 and 停止下载 use the download drawables, with blue and
			// dark text respectively. 已下载 uses the finished background, grey text and no progress
			// drawable.
			if ("下载资源".equals(button_name.get(groupPosition).get(childPosition))){
				child_holder.child_btn.setTextColor(context.getResources().getColor(R.color.download_blue));
				child_holder.child_pro.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_progressbar_resource_download));
				child_holder.child_pro.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_horizontal_download));
			}else if ("停止下载".equals(button_name.get(groupPosition).get(childPosition))){
				child_holder.child_btn.setTextColor(context.getResources().getColor(R.color.download_dark));
				child_holder.child_pro.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_progressbar_resource_download));
				child_holder.child_pro.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_horizontal_download));
			}else if ("已下载".equals(button_name.get(groupPosition).get(childPosition))){
				child_holder.child_btn.setTextColor(context.getResources().getColor(R.color.download_gray));
				child_holder.child_pro.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_progressbar_resource_download_finish));
				child_holder.child_pro.setProgressDrawable(null);
			}
		}

		/**** 获取资源名*/
		String title = parent_name.get(groupPosition);
		// A group Math, child Unit 1 and size 2.5 give Math-Unit 1(2.5M), with the bracketed size
		// shown in grey through the font tag that Html.fromHtml parses.
		child_holder.child_title.setText(Html.fromHtml(title + "-"
				+ child_data.get(groupPosition).get(childPosition)
				+ "<font color=\"#999999\">(" + child_file_size.get(groupPosition).get(childPosition) + "M)</font>"));

		final ChildViewHolder holder = child_holder;
		// Listeners are set again on each bind, so a reused view reports the positions it now
		// displays rather than those from an earlier bind.
		child_holder.child_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				childback.onChildItemBtnClick(holder.child_btn,holder.child_pro,groupPosition,childPosition);
			}
		});
		
		child_holder.child_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				childback.onChildItemClick();
			}
		});
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class ParentViewHolder {
		public TextView parent_title;
		public ImageView parent_arrow;
		public RelativeLayout parent_rl;
	}

	private class ChildViewHolder {
		public TextView child_title;
		public Button child_btn;
		public RelativeLayout child_rl;
		public ProgressBar child_pro;
	}
	
	/**** 设置每个二级列表按钮的进度*/
	public void setBtnProgress(List<List<Integer>> btn_progress_list){
		// Replaces the list getChildView reads progress from. Bars show the new values only when
		// their rows are bound again.
		this.btn_progress_list = btn_progress_list;
	}
	
	/**** 给每个二级列表的下载按钮设置文字*/
	public void setBtnName(List<List<String>> button_name){
		// Replaces the list getChildView reads labels from. The labels also pick each button's
		// color and progress drawables.
		this.button_name = button_name;
	}
		
}
