/*
 * Binds a student report's knowledge entries to RecyclerView rows. onCreateViewHolder inflates the
 * report row layout and the holder looks up its four views once; onBindViewHolder then sets the
 * text, picks the change marker from the sign of changeFlag, and shows a detail icon only for
 * entries with a non-empty weikes list. Taps on that icon are passed by row position to the
 * listener set through setOnKnowledgeClickListener.
 */
package com.brivetro.teacher.adapter6;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.StudentKnowledgeReportDetailBean;

import java.util.List;

public class KnowledgeDetailAdapter extends RecyclerView.Adapter<KnowledgeDetailAdapter.KnowledgeViewHolder> {

    /**
     * Row source; getItemCount calls size on it directly, so it must be non-null.
     */
    private List<StudentKnowledgeReportDetailBean.Knowledges> knowledges;

    private LayoutInflater inflater;

    public KnowledgeDetailAdapter(Context context, List<StudentKnowledgeReportDetailBean.Knowledges> knowledges) {
        this.knowledges = knowledges;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull KnowledgeViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // A null entry skips all binding, so a recycled row keeps whatever it showed before.
        StudentKnowledgeReportDetailBean.Knowledges bean = knowledges.get(position);

        if (bean != null) {

            holder.nameText.setText(bean.getText());

            // A positive changeFlag means a rise (green, up arrow) and a negative one a fall (red,
            // down arrow). Zero or null clears the text and icon.
            if (bean.getChangeFlag() != null && bean.getChangeFlag() > 0) {
                holder.changeText.setText("上升");

                holder.changeText.setTextColor(Color.parseColor("#15D699"));

                holder.changeIcon.setImageResource(R.drawable.arrow_up);

            } else if (bean.getChangeFlag() != null && bean.getChangeFlag() < 0) {
                holder.changeText.setText("下降");

                holder.changeText.setTextColor(Color.parseColor("#FF574F"));

                holder.changeIcon.setImageResource(R.drawable.arrow_down);

            } else {
                holder.changeText.setText("");

                holder.changeIcon.setImageDrawable(null);
            }

            // Entries without weikes hide the icon; any earlier click listener stays attached, but
            // a GONE view cannot be tapped.
            if (bean.getWeikes() != null && bean.getWeikes().size() > 0) {

                holder.detailIcon.setVisibility(View.VISIBLE);

                // position is captured at bind time (hence the lint suppression), so if rows move
                // without a rebind the listener reports the old index.
                holder.detailIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {

                            clickListener.onItemClick(position);

                        }
                    }
                });

            } else {
                holder.detailIcon.setVisibility(View.GONE);
            }
        }

    }

    @NonNull
    @Override
    public KnowledgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View view = inflater.inflate(R.layout.fragment_report_knowledge, parent, false);

        return new KnowledgeViewHolder(view);

    }

    /**
     * Caches the view lookups so binding needs no findViewById.
     */
    class KnowledgeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        private TextView changeText;

        private ImageView changeIcon;

        private ImageView detailIcon;

        public KnowledgeViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.knowledge_report_name);

            changeText = itemView.findViewById(R.id.knowledge_report_state);

            changeIcon = itemView.findViewById(R.id.knowledge_report_indicator);

            detailIcon = itemView.findViewById(R.id.knowledge_report_detail);

        }
    }

    /**
     * Null until set; icon taps are dropped while it is null.
     */
    private OnKnowledgeClickListener clickListener = null;

    public void setOnKnowledgeClickListener(OnKnowledgeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {

        return knowledges.size();

    }

    public interface OnKnowledgeClickListener {

        void onItemClick(int position);

    }
}
