/*
 * Shows a list of KnowledgePoint entries in a ListView, one row per entry, with its name, its
 * percentage plus "%", and its score. A holder stored in each row's tag lets recycled rows skip
 * view lookup.
 */
package com.brivetro.teacher.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.classroom.KnowledgePoint;

import java.util.List;

public class ScoreListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<KnowledgePoint> items;

    public ScoreListAdapter(Context context, List<KnowledgePoint> list){
        inflater = LayoutInflater.from(context);
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than identity.
        return position;
    }

    @Override
    public View getView(int position, View listItemView, ViewGroup parent)
    {
        final KnowledgePoint item = items.get(position);

        // Rows are inflated only when the ListView offers no recycled view. Passing a null root
        // means the layout's own root layout parameters are not applied.
        if (listItemView == null){
            listItemView = inflater.inflate(R.layout.listitem_score_2, null);
            ScoreListHolder holder = new ScoreListHolder(listItemView);
            listItemView.setTag(holder);
        }

        // Recycled and new rows both reach this point with a holder in their tag, so the binding
        // below runs for every row.
        ScoreListHolder holder = (ScoreListHolder) listItemView.getTag();
        holder.nameText.setText(item.getName());
        holder.percentText.setText(item.getPercentage()+"%");
        holder.scoreText.setText(item.getScore());

        return listItemView;
    }

    /**
     * Caches the three text views of one row, filled in its constructor.
     */
    private class ScoreListHolder
    {
        public TextView nameText;
        public TextView percentText;
        public TextView scoreText;

        public ScoreListHolder(View view) {
            this.nameText = view.findViewById(R.id.score_name_text);
            this.percentText = view.findViewById(R.id.score_percentage_text);
            this.scoreText = view.findViewById(R.id.score_text);
        }
    }
}
