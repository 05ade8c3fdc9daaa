/*
 * Lists publishable items by name as a single-choice list, styling the selected row with a
 * highlight colour and a selected background drawable. Selection is kept in each bean's select
 * flag, and a tap also records the index in selectedPosition. No listener is notified, so callers
 * read the choice through getSelectedPosition when they need it.
 */
package com.brivetro.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.PublishZzzyBean;

import java.util.List;

//布置作业-zzzy 适配器Item
public class PublishItemAdapter extends RecyclerView.Adapter<PublishItemAdapter.ItemViewHolder> {
    private Context context;
    private List<PublishZzzyBean> items;
    /**
     * -1 means nothing has been tapped yet; only taps update it, so a select flag preset in the
     * data does not change this value.
     */
    private int selectedPosition = -1;

    public PublishItemAdapter(Context context, List<PublishZzzyBean> items) {
        this.context = context;
        this.items = items;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).getName());
        // Both branches set text colour and background, so a recycled holder drops the style of
        // its previous row.
        if(items.get(position).isSelect()){
            holder.nameView.setTextColor(Color.parseColor("#009CFF"));
            holder.nameView.setBackgroundResource(R.drawable.shape_item_bg_sel);
        }else{
            holder.nameView.setTextColor(Color.parseColor("#1F1F1F"));
            holder.nameView.setBackgroundResource(R.drawable.shape_item_bg_nor);
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the loop and the single set below, exactly one item is flagged, matching
                // this stored index.
                selectedPosition= position;
                for (int i = 0; i <items.size() ; i++) {
                    items.get(i).setSelect(false);
                }

                items.get(position).setSelect(true);


                // Redraws every row so the previously selected item loses its highlight.
                notifyDataSetChanged();
                }
         });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=View.inflate(context, R.layout.releasejob_item,null);
        return new ItemViewHolder(view);
    }

    public int getSelectedPosition() {
        return this.selectedPosition ;
    }



    @Override
    public int getItemCount() {
        return items.size();
    }
}
