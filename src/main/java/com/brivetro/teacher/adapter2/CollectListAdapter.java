/*
 * Feeds chapters, units or questions into an adapter-view through BaseAdapter, with each row
 * showing a name and, unless hideCount is set, a count. getView inflates a row only when no view
 * is offered for reuse, keeping its text views in a holder stored in the view tag. On every call
 * it rebinds the click handler and the texts for the current position. A tap reports only the
 * position to the listener set with setListener.
 */
package com.brivetro.teacher.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.UserPenBookCollectsForPageBean;

import java.util.List;

/**
 * 互动教材 的章节 单元 问题进行复用
 */
public class CollectListAdapter extends BaseAdapter {

    private Context context;
    private List<UserPenBookCollectsForPageBean.DataBean.CollectsBean> collects; //章节 单元 问题

    /**
     * Fixed at construction; true hides the count view on every row.
     */
    private boolean hideCount;

    public CollectListAdapter(Context context, List<UserPenBookCollectsForPageBean.DataBean.CollectsBean> collects,boolean hideCount) {
        this.context = context;
        this.collects = collects;
        this.hideCount=hideCount;
    }

    public void setListener(OnCollectClickListener listener) {
        this.listener = listener;
    }

    public interface OnCollectClickListener{
        void onItemClick(int position);
    }
    private OnCollectClickListener listener;

    @Override
    public int getCount() {
        // A null list yields zero rows, so the widget requests no views and getItem is not
        // reached.
        return collects!=null? collects.size():0;
    }

    @Override
    public Object getItem(int position) {
        return collects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow the position rather than the item when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectViewHolder holder;
        // A new row is inflated against the parent with attachToRoot false so the parent's layout
        // params apply; later calls take the holder from the tag instead of searching the view
        // again.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.coursebridge_item,parent,false);
            holder=new CollectViewHolder();
            holder.nameView=convertView.findViewById(R.id.tv_node_name);
            holder.numView=convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        }else {
            holder= (CollectViewHolder) convertView.getTag();
        }
        // 复用的条目也需要绑定当前位置
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any row is tapped, since it is called without a
                // null check.
                listener.onItemClick(position);
            }
        });
        UserPenBookCollectsForPageBean.DataBean.CollectsBean collectsBean=collects.get(position);
        // For a null entry the texts are not set, so a reused row keeps whatever it showed before.
        if(collectsBean!=null){
            holder.nameView.setText(collectsBean.getName());
            // Both branches set the count's visibility, so a reused row never carries over the
            // other state.
            if(hideCount){
                holder.numView.setVisibility(View.GONE);
            }else{
                holder.numView.setVisibility(View.VISIBLE);
                holder.numView.setText(collectsBean.getNum());
            }

        }
        return convertView;
    }
    private static class CollectViewHolder {
        TextView nameView; // 名称
        TextView numView; // 数量
    }
}
