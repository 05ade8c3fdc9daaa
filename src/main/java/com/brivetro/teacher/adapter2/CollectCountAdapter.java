/*
 * Shows the chapters, units or questions of an interactive textbook, each row with a name and a
 * count taken from its bean. It keeps no selection state. A tap on a row only forwards the bound
 * position to the listener set through setListener, if any, and the caller decides what to do with
 * it.
 */
package com.brivetro.teacher.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.UserPenBookCollectsForPageBean;

import java.util.List;

/**
 * 互动教材 的章节 单元 问题
 */
public class CollectCountAdapter extends RecyclerView.Adapter<CollectCountAdapter.CollectItemViewHolder> {
    /**
     * Read directly on every bind and count, so after changing this list the caller has to call a
     * notify method for rows to update.
     */
    private List<UserPenBookCollectsForPageBean.DataBean.CollectsBean> collects; //章节 单元 问题
    private Context context;

    public CollectCountAdapter(Context context, List<UserPenBookCollectsForPageBean.DataBean.CollectsBean> collects) {
        this.context = context;
        this.collects = collects;
    }
    public class CollectItemViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView; // 名称
        private TextView numView; // 数量
        private RelativeLayout rootLayout;
        public CollectItemViewHolder(View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_name);
            numView=itemView.findViewById(R.id.tv_period);
            rootLayout=itemView.findViewById(R.id.rl_item);
        }
    }



    @Override
    public void onBindViewHolder(CollectItemViewHolder holder, final int position) {
        holder.nameView.setText(collects.get(position).getName());
        holder.numView.setText(collects.get(position).getNum());
        // The whole row area takes the tap, not just the name text.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener set, taps do nothing.
                if (listener != null) {
                    // The position was captured when the row was bound, so it matches the list as
                    // it was at that bind.
                    listener.onItemClick(v, position);
                }


            }
        });
    }

    public void setListener(OnCollectItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnCollectItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Public, so it can also be assigned directly with the same effect as setListener.
     */
    public OnCollectItemClickListener listener;
    @Override
    public CollectItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectItemViewHolder(View.inflate(context, R.layout.recyclerview_item_collects,null));
    }


    @Override
    public int getItemCount() {
        return collects.size();
    }
}
