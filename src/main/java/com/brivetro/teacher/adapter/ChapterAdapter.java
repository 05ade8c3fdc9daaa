/*
 * Shows a single-choice list of chapters, where each row displays the unit name and, when
 * selected, a visible mark and highlight colours. Selection is stored in each bean's select flag
 * rather than in the adapter, so the caller's list carries the state. A tap clears every flag,
 * sets the tapped one, redraws all rows and then reports the position to the listener given
 * through setListener.
 */
package com.brivetro.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.FragmentZzzyBean;

import java.util.List;

//布置作业-zzzy 适配器章
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    public OnChapterClickListener listener;
    /**
     * Held by reference, so the select flags changed here are also seen by the caller that passed
     * the list.
     */
    private List<FragmentZzzyBean> chapters;
    private Context context;

    public ChapterAdapter(Context context, List<FragmentZzzyBean> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private TextView markView;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            markView=itemView.findViewById(R.id.tv_mark);
        }
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, final int position) {
        holder.titleView.setText(chapters.get(position).getUnitName());
        // Both branches set the mark, text colour and background, so a recycled holder never keeps
        // the look of the row it showed before.
        if(chapters.get(position).isSelect()){
            holder.markView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(Color.parseColor("#009CFF"));
            holder.titleView.setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            holder.markView.setVisibility(View.GONE);
            holder.titleView.setTextColor(Color.parseColor("#666666"));
            holder.titleView.setBackgroundColor(Color.parseColor("#F5F7FA"));
        }

        holder.titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps one chapter selected; e.g. with rows 0 to 3 and
                // row 1 selected, tapping row 3 leaves only row 3 flagged.
                for (int i = 0; i <chapters.size() ; i++) {
                    chapters.get(i).setSelect(false);
                }

                chapters.get(position).setSelect(true);
                // A full refresh is needed because the previously selected row, wherever it is,
                // must be redrawn without its mark.
                notifyDataSetChanged();
                // The listener gets the position captured when this row was bound.
                listener.onItemClick(v,position);
            }
        });
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view=View.inflate(context, R.layout.publishjob_leftunit_item,null);
        return new ChapterViewHolder(view);
    }

    public void setListener(OnChapterClickListener listener) {
        this.listener = listener;
    }
    public interface OnChapterClickListener{
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }
}
