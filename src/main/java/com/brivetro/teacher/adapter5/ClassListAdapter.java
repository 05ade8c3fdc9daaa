/*
 * Shows one RecyclerView row per class, with its name, a "(stuNumPigai/stuNum)" count and a check
 * mark on the single selected row, and reports row taps to an OnClassClickListener. The selected
 * index is held here and starts at 0, so the first class is marked before any tap. A caller moves
 * the mark with setSelectedPosition, which rebinds every row. setClasses swaps the whole list the
 * same way, and a null list shows no rows.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.HomeworkInfoForStudentCompositionBean;

import java.util.List;

public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ClassViewHolder> {

    private Context context;
    private List<HomeworkInfoForStudentCompositionBean.Data.ClassList> classes;
    public OnClassClickListener listener;
    /**
     * Index of the row showing the check mark. It is not checked against the list size, so an
     * index past the end marks no row.
     */
    private int selectedPosition = 0;

    public ClassListAdapter(List<HomeworkInfoForStudentCompositionBean.Data.ClassList> classes, Context context) {
        this.classes = classes;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, int pos) {
        HomeworkInfoForStudentCompositionBean.Data.ClassList classList = classes.get(pos);

        holder.nameText.setText(classList.getName());

        // Builds, for example, "(12/30)" from stuNumPigai 12 and stuNum 30.
        holder.countText.setText("(" + classList.getStuNumPigai() + "/" + classList.getStuNum() + ")");

        if (selectedPosition == pos) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }

        // The listener is read at click time, so one set after binding still receives taps. The
        // class and position passed are the ones captured when this row was bound.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClassClick(classList, pos);
                }
            }
        });
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(context).inflate(R.layout.five_homework_correction_item, parent, false);
        return new ClassViewHolder(cardView);
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    public void setClasses(List<HomeworkInfoForStudentCompositionBean.Data.ClassList> classes) {
        this.classes = classes;
        notifyDataSetChanged();
    }

    public void setOnClassClickListener(OnClassClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (classes == null) {
            return 0;
        }
        return classes.size();
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView nameText;
        TextView countText;
        ImageView checkImage;

        public ClassViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            nameText = itemView.findViewById(R.id.class_name);
            countText = itemView.findViewById(R.id.number);
            checkImage = itemView.findViewById(R.id.picture);

        }
    }

    public interface OnClassClickListener {
        void onClassClick(HomeworkInfoForStudentCompositionBean.Data.ClassList classList, int pos);
    }
}
