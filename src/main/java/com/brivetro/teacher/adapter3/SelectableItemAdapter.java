/*
 * Shows SelectableItem names as tappable labels. A selected item is drawn blue on
 * rounded_button_1, and the others grey on rounded_button3. Tapping a label reports the position
 * and item to the registered listener, then paints that label as selected. The item's own selected
 * flag is not changed here, so the next rebind repaints from isSelected. With no listener set,
 * taps do nothing.
 */
package com.brivetro.teacher.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.classroom.SelectableItem;

import java.util.List;

public class SelectableItemAdapter extends RecyclerView.Adapter<SelectableItemAdapter.SelectableItemHolder>
{
    private List<SelectableItem> items;
    private Context context;
    public ItemClickListener listener;

    /**
     * Keeps the context for inflating rows in onCreateViewHolder.
     */
    public SelectableItemAdapter(List<SelectableItem> list, EditText searchBox, Context context){
        items =list;
        this.context=context;
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(SelectableItemHolder holder, int position) {
        final SelectableItem item = items.get(position);
        holder.labelText.setText(item.getName());
        if (item.isSelected()) {
            holder.labelText.setBackgroundResource(R.drawable.rounded_button_1);
            holder.labelText.setTextColor(Color.parseColor("#0A9CFF"));
        } else {
            holder.labelText.setBackgroundResource(R.drawable.rounded_button3);
            holder.labelText.setTextColor(Color.parseColor("#999999"));
        }
        // A fresh click listener is installed on every bind, replacing the one from the holder's
        // previous item, so the captured position and item match the row now shown.
        holder.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                    // The highlight is applied only after the listener has been called, and only
                    // when one is set.
                    holder.labelText.setBackgroundResource(R.drawable.rounded_button_1);
                    holder.labelText.setTextColor(Color.parseColor("#0A9CFF"));
                }
            }
        });
    }

    @Override
    public SelectableItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root leaves the row without layout parameters from the
        // RecyclerView's parent.
        return new SelectableItemHolder(View.inflate(context, R.layout.recyclerlist_type_spinner_item_15,null));
    }

    /**
     * Must be set before a tap for that tap to be reported.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped row's bind-time position and its item.
     */
    public interface ItemClickListener {
        void onItemClick(int position, SelectableItem selectableItem);
    }

    public class SelectableItemHolder extends RecyclerView.ViewHolder
    {
        public TextView labelText;

        public SelectableItemHolder(View view)
        {
            super(view);
            this.labelText = view.findViewById(R.id.type_label_text);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so ids follow list order.
        return position;
    }
}
