/*
 * Binds a report's question-type levels to RecyclerView rows, each showing the type name and a
 * rise, fall or empty marker chosen by the sign of changeFlag. It reuses the knowledge report row
 * layout and three of its view ids, leaves that layout's detail icon alone, and adds no click
 * handling.
 */
package com.brivetro.teacher.adapter6;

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
import com.brivetro.teacher.javabean.StudentMainTypeReportDetailBean;

import java.util.List;

public class MainTypeDetailAdapter extends RecyclerView.Adapter<MainTypeDetailAdapter.MainTypeViewHolder> {

    /**
     * Must be non-null, since getItemCount calls size on it.
     */
    private List<StudentMainTypeReportDetailBean.Levels> levels;

    private LayoutInflater inflater;

    public MainTypeDetailAdapter(Context context, List<StudentMainTypeReportDetailBean.Levels> levels) {

        this.levels = levels;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull MainTypeDetailAdapter.MainTypeViewHolder holder, int position) {

        // A null entry skips binding, leaving the recycled row's previous texts and icon in place.
        StudentMainTypeReportDetailBean.Levels bean = levels.get(position);

        if (bean != null) {

            holder.mainTypeName.setText(bean.getMainTypeName());

            // The sign of changeFlag chooses rise or fall. Zero or null clears the row's
            // text and icon.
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

        }
    }

    @NonNull
    @Override
    public MainTypeDetailAdapter.MainTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Same layout as KnowledgeDetailAdapter, so the view ids match; attachToRoot is false so
        // RecyclerView attaches the row.
        View view = inflater.inflate(R.layout.fragment_report_knowledge, parent, false);

        return new MainTypeDetailAdapter.MainTypeViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return levels.size();

    }

    /**
     * Looks up the name, state text and indicator once for each created row.
     */
    class MainTypeViewHolder extends RecyclerView.ViewHolder {

        private TextView mainTypeName;

        private TextView changeText;

        private ImageView changeIcon;

        public MainTypeViewHolder(@NonNull View itemView) {

            super(itemView);

            mainTypeName = itemView.findViewById(R.id.knowledge_report_name);

            changeText = itemView.findViewById(R.id.knowledge_report_state);

            changeIcon = itemView.findViewById(R.id.knowledge_report_indicator);

        }

    }
}
