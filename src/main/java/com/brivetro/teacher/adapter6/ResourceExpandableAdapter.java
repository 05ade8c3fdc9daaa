/*
 * Lists downloadable resources as an expandable list. Each group is a name, and each child is a
 * resource labeled with its group name, its own name and its size in MB. Child data lives in
 * parallel nested lists indexed by group then child, for names, status labels, progress and sizes,
 * so all of them must share the same shape. The status label text picks the action button's color
 * and the progress bar's look, and the owner can swap the status and progress lists through
 * setters. Taps on a group header, a child's action button or its cancel area go to listeners that
 * must be set first, since the click handlers call them without a null check.
 */
package com.brivetro.teacher.adapter6;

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

public class ResourceExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groupNames;
    private List<List<String>> childNames;
    /**
     * Status label per child; the label text also picks the button styling in getChildView.
     */
    private List<List<String>> childStatuses;
    /**
     * Download progress per child, passed straight to that child's ProgressBar.
     */
    private List<List<Integer>> childProgress;
    /**
     * Size in MB per child, shown in the label and passed to onDownloadAction.
     */
    private List<List<Float>> childSizes;

    public interface OnGroupClickListener {
        void onGroupClick(TextView groupTextView, int groupPosition);
    }
    public interface OnResourceActionListener {
        /**
         * Gets the row's button and progress bar, so the caller can update them directly.
         */
        void onDownloadAction(Button downloadButton, ProgressBar progressBar, int groupPosition, int childPosition, float size);
        void onCancelClick();
    }

    private OnGroupClickListener groupClickListener;
    private OnResourceActionListener resourceListener;

    /**
     * Base constructor that the public constructor chains to in order to store the context.
     */
    private ResourceExpandableAdapter(Context context) {
        this.context = context;
    }

    public void setResourceListener(OnResourceActionListener listener) {
        this.resourceListener = listener;
    }

    public void setGroupClickListener(OnGroupClickListener listener) {
        this.groupClickListener = listener;
    }

    /**
     * Replaces only the list reference; getChildView reads it on the next redraw, so the owner
     * must trigger one.
     */
    public void setChildStatuses(List<List<String>> statuses) {
        this.childStatuses = statuses;
    }

    public void setChildProgress(List<List<Integer>> progresses) {
        this.childProgress = progresses;
    }

    /**
     * The lists are kept by reference, so changes the caller makes to them show up on the next
     * redraw.
     */
    public ResourceExpandableAdapter(Context context, List<String> groupNameList, List<List<String>> childNameList, List<List<ResourceBean.insertBean>> insertsList,
                                     List<List<String>> statusList, List<List<Integer>> progressList, List<List<Float>> sizeList) {
        this(context);
        this.groupNames = groupNameList;
        this.childNames = childNameList;
        this.childStatuses = statusList;
        this.childProgress = progressList;
        this.childSizes = sizeList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childNames.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_detail_expand_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.infoText = convertView.findViewById(R.id.downloadExpandChild_name);
            childViewHolder.actionButton = convertView.findViewById(R.id.downloadExpandChild_button);
            childViewHolder.progressBar = convertView.findViewById(R.id.downloadExpandChild_progressBar);
            childViewHolder.cancelArea = convertView.findViewById(R.id.downloadExpandChild_cancel);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Status and progress are applied only when both outer lists are non-empty; otherwise the
        // recycled view keeps its previous button text and progress. When they are non-empty, both
        // must have an entry for this group and child.
        if (childStatuses.size()!=0 && childProgress.size()!=0) {
            int progress = childProgress.get(groupPosition).get(childPosition);
            childViewHolder.progressBar.setProgress(progress);

            childViewHolder.actionButton.setText(childStatuses.get(groupPosition).get(childPosition));
            // A label other than these three still sets the text but keeps the previous color and
            // drawables. The 已下载 case sets a different background and no progress drawable, so the
            // bar shows only its background.
            if ("下载资源".equals(childStatuses.get(groupPosition).get(childPosition))) {
                childViewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
                childViewHolder.progressBar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_progress_backgroud_00a0e9_bg));
                childViewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.shape_progressbar));
            } else if ("停止下载".equals(childStatuses.get(groupPosition).get(childPosition))) {
                childViewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.color_e74c3c));
                childViewHolder.progressBar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_progress_backgroud_00a0e9_bg));
                childViewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.shape_progressbar));
            } else if ("已下载".equals(childStatuses.get(groupPosition).get(childPosition))) {
                childViewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.color_359bf2));
                childViewHolder.progressBar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_progressbar_backgroud_bg));
                childViewHolder.progressBar.setProgressDrawable(null);
            }

        }

        // Html.fromHtml renders the size part in #999999. A group "G", a child "C" and a size of
        // 12.5f give G-C(12.5M).
        childViewHolder.infoText.setText(Html.fromHtml(groupNames.get(groupPosition) + "-" + childNames.get(groupPosition).get(childPosition)
                + "<font color=\"#999999\">(" + childSizes.get(groupPosition).get(childPosition) +"M)</font>"));
        // Listeners are reset on every bind so the captured group, child and holder match the row
        // shown now; resourceListener must be set before any tap.
        childViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resourceListener.onDownloadAction(childViewHolder.actionButton, childViewHolder.progressBar,
                        groupPosition, childPosition, childSizes.get(groupPosition).get(childPosition));
            }
        });
        childViewHolder.cancelArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resourceListener.onCancelClick();
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when there are no groups at all, else this group's child count; the inner size
        // check yields the same number either way.
        return childNames.size() == 0 ? 0 :
                (childNames.get(groupPosition).size() == 0 ? 0 : childNames.get(groupPosition).size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // groupNames must be non-null; an empty list gives zero groups.
        return groupNames.size() == 0 ? 0 : groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_detail_expand_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.titleView = convertView.findViewById(R.id.downloadExpand_parent_name);
            groupViewHolder.headerContainer = convertView.findViewById(R.id.downloadExpand_head_layout);
            groupViewHolder.arrowIcon = convertView.findViewById(R.id.downloadExpand_arrow);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The group title is the group name followed by 资源.
        groupViewHolder.titleView.setText(groupNames.get(groupPosition) + "资源");
        // The arrow and the title color follow the expanded state the framework passes in.
        if (isExpanded) {
            groupViewHolder.arrowIcon.setImageResource(R.drawable.ic_arrow_up_blue);
            groupViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.course_download_1));
        } else {
            groupViewHolder.arrowIcon.setImageResource(R.drawable.ic_arrow_down_black);
            groupViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.course_download_2));
        }

        // Passes the title view and group position to groupClickListener, which must be set before
        // the first tap.
        groupViewHolder.headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupClickListener.onGroupClick(groupViewHolder.titleView, groupPosition);

            }
        });

        return convertView;
    }

    /**
     * The ids are plain positions (see getGroupId and getChildId), so they identify the same items
     * only while the lists keep their order.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds a group row's views, found once per inflated view and reused through the tag.
     */
    private class GroupViewHolder {
        public TextView titleView;
        public RelativeLayout headerContainer;
        public ImageView arrowIcon;
    }

    /**
     * Holds a child row's views; the click handlers capture this holder to pass its button and
     * progress bar.
     */
    private class ChildViewHolder {
        public TextView infoText;
        public Button actionButton;
        public ProgressBar progressBar;
        public RelativeLayout cancelArea;
    }

}
