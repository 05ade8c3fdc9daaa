/*
 * Binds a list of strings to a RecyclerView, one text row per entry, and treats a null list as
 * empty. Rows are inflated against the parent without being attached, so the row layout's own
 * layout parameters are applied.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;

import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.TextHolder> {
    private List<String> items;
    private LayoutInflater inflater;
	
	public StringListAdapter(Context context,List<String> items) {
      inflater = LayoutInflater.from(context);
      this.items = items;
	}

	@Override
    public void onBindViewHolder(final TextHolder holder, final int position) {                
         holder.label.setText(items.get(position));
    }

	@Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.view_string_list_item, parent, false);
        return new TextHolder(view); 
    }

	@Override
    public int getItemCount() {        
         return items == null ? 0 : items.size(); 
    }

	class TextHolder extends RecyclerView.ViewHolder {
		TextView label;

		public TextHolder(View itemView) {
			super(itemView);
     	    // The row layout must contain a TextView with the id item_label, or label stays null
     	    // and binding fails.
     	    label = (TextView) itemView.findViewById(R.id.item_label);
		}
	}

}
