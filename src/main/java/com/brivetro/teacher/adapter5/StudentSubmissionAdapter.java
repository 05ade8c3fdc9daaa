/*
 * Lists the students of a class with a submission and marking status per row, highlights one
 * selected row, and forwards taps on a row and on its action text to a StudentActionListener. Each
 * bind first styles the name and status from isSubmit and isPigai. It then picks the row
 * background, and whether the action text shows, from the same fields plus the selected index.
 * Selection starts at -1 (no row). setSelectedPosition and setStudents both rebind every row, and
 * a null list shows none.
 */
package com.brivetro.teacher.adapter5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.HomeworkInfoForStudentCompositionBean;

import java.util.List;

public class StudentSubmissionAdapter extends RecyclerView.Adapter<StudentSubmissionAdapter.StudentViewHolder> {

    private Context context;
    private List<HomeworkInfoForStudentCompositionBean.Data.ClassList.StuList> students;
    public StudentActionListener listener;
    private int selectedPosition = -1;

    public StudentSubmissionAdapter(List<HomeworkInfoForStudentCompositionBean.Data.ClassList.StuList> students, Context context) {
        this.students = students;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, @SuppressLint("RecyclerView") int pos) {

        HomeworkInfoForStudentCompositionBean.Data.ClassList.StuList student = students.get(pos);

        holder.nameText.setText(student.getStuName());

        // A student who has not submitted gets a gray name and the status text "未提交", with no
        // pending mark.
        if (student.getIsSubmit() == 0) { // 0未提交，1已提交
            holder.pendingMark.setVisibility(View.GONE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.graybg));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.grayline));
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("未提交");
        } else {

            // For a submitted student, isPigai 0 shows the pending mark and hides the status,
            // while isPigai 1 shows the score, so 85 becomes "85分". Any other isPigai value sets
            // none of these views, so they keep what the holder last showed.
            if (student.getIsPigai() == 0) { // 0未批改，1已批改
                holder.pendingMark.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
                holder.statusText.setVisibility(View.GONE);
            } else if (student.getIsPigai() == 1) {
                holder.pendingMark.setVisibility(View.GONE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.graybg));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("" + student.getPigaiScore() + "分");
            }
        }

        // Only the selected row varies. If the student has not submitted, it keeps the active
        // background with no action text. If submitted, it gets the disabled background, and the
        // action text appears only when isPigai is 0; here any nonzero isPigai counts as marked.
        if (selectedPosition == pos) {

            if (student.getIsSubmit() == 0) {
                holder.actionText.setVisibility(View.GONE);
                holder.row.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_active));
            } else {
                if (student.getIsPigai() == 0) {
                    holder.actionText.setVisibility(View.VISIBLE);
                    holder.row.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_disabled));
                } else {
                    holder.actionText.setVisibility(View.GONE);
                    holder.row.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_disabled));
                }
            }
        } else {
            // Every unselected row resets to the active background and hides the action text,
            // undoing a recycled holder's selected styling.
            holder.actionText.setVisibility(View.GONE);
            holder.row.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_active));
        }

        // Row and action taps both pass the student and the position captured at bind time. The
        // listener is read at click time, and taps are dropped while it is null.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRowClick(student, pos);
                }
            }
        });

        // The action text is visible only on a selected, submitted row with isPigai 0, so this
        // listener fires only for such a row.
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onActionClick(student, pos);
                }
            }
        });

    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(context).inflate(R.layout.five_list_correction_item, parent, false);
        return new StudentViewHolder(cardView);
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    public void setOnStudentActionListener(StudentActionListener listener) {
        this.listener = listener;
    }

    public void setStudents(List<HomeworkInfoForStudentCompositionBean.Data.ClassList.StuList> students) {
        this.students = students;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (students == null) {
            return 0;
        }
        return students.size();
    }

    public class StudentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout row;
        TextView pendingMark;
        TextView nameText;
        TextView statusText;
        TextView actionText;

        public StudentViewHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.item);
            pendingMark = itemView.findViewById(R.id.wait_correct);
            nameText = itemView.findViewById(R.id.label);
            statusText = itemView.findViewById(R.id.submitted_correct);
            actionText = itemView.findViewById(R.id.correcting);

        }
    }

    public interface StudentActionListener {
        void onRowClick(HomeworkInfoForStudentCompositionBean.Data.ClassList.StuList stu, int position);

        void onActionClick(HomeworkInfoForStudentCompositionBean.Data.ClassList.StuList stu, int position);
    }
}
