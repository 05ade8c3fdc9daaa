/*
 * Binds one RecyclerView row per index, pairing the class item and the grade item at that same
 * index from a ClassSmartLevelsBean. Each row shows the class name, the class and grade averages
 * with a "%" suffix, and a fixed dash in the last column. Both lists are read once in the
 * constructor, and the row count follows the grade list. Mode 0 replaces both averages with a
 * dash.
 */
package com.brivetro.teacher.adapter3;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.ClassSmartLevelsBean;

import java.util.List;

// 班级概览列表
public class ClassOverviewAdapter extends RecyclerView.Adapter<ClassOverviewAdapter.ClassOverviewHolder> {
    private LayoutInflater inflater;
    private List<ClassSmartLevelsBean.ClassItemsBean> classItems;
    private List<ClassSmartLevelsBean.GradeItemsBean> gradeItems;
    private int mode;   // 模式，为 0 时平均值显示为“—”

    /**
     * The bean is read only here, so later changes to it reach the adapter only if its getters
     * return lists that are shared rather than copied.
     */
    public ClassOverviewAdapter(Context context, ClassSmartLevelsBean data, int mode) {
        inflater = LayoutInflater.from(context);
        classItems = data.getClassItems();
        gradeItems = data.getGradeItems();
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(ClassOverviewHolder holder, int position) {
        // Both lists are indexed by the holder's current adapter position. For example, with a
        // non-zero mode and an average of 85, the class column reads "85%".
        int itemPosition = holder.getAdapterPosition();
        // 班级名称
        holder.nameText.setText(classItems.get(itemPosition).getName());
        // 本班平均值
        holder.classAverageText.setText(mode == 0 ? "—" : classItems.get(itemPosition).getLevel().getAverage() + "%");
        // 年级平均值
        holder.gradeAverageText.setText(mode == 0 ? "—" : gradeItems.get(itemPosition).getLevel().getAverage() + "%");
        // 固定显示“—”
        holder.dashText.setText("—");
    }

    @Override
    public ClassOverviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.recyclerlist_class_overview_7,parent,false);
        return new ClassOverviewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A size mismatch is only logged and not corrected, so the class list must be at least as
        // long as the grade list for every row to bind.
        if (gradeItems.size() != classItems.size()) Log.e("ClassOverviewAdapter", "getItemCount: count Error");
        return gradeItems.size();
    }

    /**
     * Holds the four text views looked up once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    class ClassOverviewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameText;
        public TextView classAverageText;
        public TextView gradeAverageText;
        public TextView dashText;

        ClassOverviewHolder(View itemView){
            super(itemView);
            LinearLayout rowLayout = itemView.findViewById(R.id.classoverview_layout);
            nameText = itemView.findViewById(R.id.classoverview_name);
            classAverageText = itemView.findViewById(R.id.classoverview_class_average);
            gradeAverageText = itemView.findViewById(R.id.classoverview_grade_average);
            dashText = itemView.findViewById(R.id.classoverview_dash);
        }
    }
}
