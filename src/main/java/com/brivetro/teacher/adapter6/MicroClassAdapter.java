/*
 * Shows a RecyclerView list of class names, where each item's checked flag marks it as selected.
 * Selection is shown only through the selected state of the name and container views; the adapter
 * itself never changes the flag. Clicks on an item go to the listener set through
 * setOnClassClickListener, together with the item's adapter position.
 */
package com.brivetro.teacher.adapter6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeClassBean;

import java.util.List;

public class MicroClassAdapter extends RecyclerView.Adapter<MicroClassAdapter.ClassViewHolder> {

    private List<MicroPersonalAnalyzeClassBean> classes;
    private LayoutInflater inflater;
    /**
     * Null until setOnClassClickListener is called; clicks before then are ignored.
     */
    private OnClassClickListener listener;

    public interface OnClassClickListener {
        void onClassClick(int position);
    }


    public MicroClassAdapter(Context context, List<MicroPersonalAnalyzeClassBean> classes) {
        this.classes = classes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ClassViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_micro_class, parent, false);
        return new ClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, int position) {
        // Position is read from the holder at bind time, and the click listener keeps this value,
        // so a click reports the position the item had at its last bind.
        int adapterPosition = holder.getAdapterPosition();
        holder.nameView.setText(classes.get(adapterPosition).getClassName());
        // Both views' selected state is set on every bind so a recycled holder doesn't keep
        // another item's state.
        if (classes.get(adapterPosition).isChecked()) {
            holder.nameView.setSelected(true);
            holder.itemContainer.setSelected(true);
        } else {
            holder.nameView.setSelected(false);
            holder.itemContainer.setSelected(false);
        }
        // onFastClick is empty, so only clicks routed to onSingleClick are reported.
        holder.itemContainer.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                if (listener != null) {
                    listener.onClassClick(adapterPosition);
                }
            }

            @Override
            protected void onFastClick() {

            }
        });
    }

    public void setOnClassClickListener(OnClassClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return classes == null ? 0 : classes.size();
    }

    class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        RelativeLayout itemContainer;

        ClassViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_class_name);
            itemContainer = itemView.findViewById(R.id.rl_class_item);
        }
    }
}
