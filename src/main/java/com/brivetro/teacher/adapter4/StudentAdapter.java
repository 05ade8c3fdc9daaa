/*
 * Lists a class's students with their names, plus a badge and row background that follow each
 * student's isCheck flag. A tap passes the listener the position together with the whole student
 * list. setStudents replaces the list and redraws every row. The adapter only reads isCheck, and
 * because the listener receives the full list it can change any student's flag before a redraw.
 */
package com.brivetro.teacher.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.GetAiHomeworkClassBean;

import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.ViewHolder> {
    private Context context;
    private List<GetAiHomeworkClassBean.Data.Students> students;

    public StudentAdapter(Context context, List<GetAiHomeworkClassBean.Data.Students> students) {
        this.context = context;
        this.students = students;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout root;
        TextView name,pending,done;
        ImageView badge;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            name = itemView.findViewById(R.id.name);
            pending = itemView.findViewById(R.id.pending);
            done = itemView.findViewById(R.id.done);
            badge = itemView.findViewById(R.id.badge);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.student_item, null);
        return new ViewHolder(view);
    }

    /**
     * Keeps the list by reference and rebinds every row through notifyDataSetChanged.
     */
    public void setStudents(List<GetAiHomeworkClassBean.Data.Students> students) {
        this.students = students;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        GetAiHomeworkClassBean.Data.Students student=students.get(i);
        viewHolder.name.setText(student.getName());
        // Only the name colour depends on isCheck in this block: blackFont when checked, lineColor
        // otherwise. The done view is made visible and the pending view hidden in both branches.
        if (student.isCheck()){
            viewHolder.done.setVisibility(View.VISIBLE);
            viewHolder.pending.setVisibility(View.GONE);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.blackFont));
        }else {
            viewHolder.done.setVisibility(View.VISIBLE);
            viewHolder.pending.setVisibility(View.GONE);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.lineColor));
        }

        // Checked rows show the badge on a bgView background. Unchecked rows use bgGray and hide
        // the badge with INVISIBLE, so the badge keeps its space in the layout.
        if (student.isCheck()){
            viewHolder.root.setBackgroundColor(context.getResources().getColor(R.color.bgView));
            viewHolder.badge.setVisibility(View.VISIBLE);
        }else {
            viewHolder.badge.setVisibility(View.INVISIBLE);
            viewHolder.root.setBackgroundColor(context.getResources().getColor(R.color.bgGray));
        }
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the students field as read at click time, so after setStudents the
                    // listener receives the new list.
                    listener.onItemClick(v, i,students);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    /** 定义回调接口 */
    public interface ItemClickListener {
        void onItemClick(View v, int position,List<GetAiHomeworkClassBean.Data.Students> students);
    }
    /**
     * Public and null until set, so taps are ignored until a listener is assigned.
     */
    public ItemClickListener listener;
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
