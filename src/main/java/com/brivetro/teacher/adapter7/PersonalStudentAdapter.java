/*
 * Shows students as an "ID:"-prefixed id plus a name, and forwards a tapped row's id, name and
 * position to an optional OnStudentClickListener. getItemType returns 1 for a checked student and
 * 0 otherwise, selecting between the two row styles.
 */
package com.brivetro.teacher.adapter7;

import android.content.Context;
import android.view.View;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeStuBean;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.MutilayouutBaseRecyclerViewAdapter;

import java.util.List;

/**
 * 学生列表以及对应布局的适配器
 */
public class PersonalStudentAdapter extends MutilayouutBaseRecyclerViewAdapter<MicroPersonalAnalyzeStuBean> {

    //学生被点击的接口
    private OnStudentClickListener listener;

    public PersonalStudentAdapter(Context context, List list, int[] layoutIds) {
        super(context, list, layoutIds);
    }

    @Override
    public void onBindData(BaseHolder holder, final MicroPersonalAnalyzeStuBean mPlsb, final int position, int viewType) {
        // For example, an id of "1024" is shown as "ID:1024".
        holder.setText(R.id.tv_mcPA_student_item_num, "ID:" + mPlsb.getStuId());
        holder.setText(R.id.tv_mcPA_student_item_name, mPlsb.getStuName());
        // The listener is read when the row is tapped, so it may be set after binding; without
        // one, a tap does nothing.
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStudentClick(mPlsb.getStuId(), mPlsb.getStuName(), position);
                }
            }
        });
    }


    public void setListener(OnStudentClickListener listener) {
        this.listener = listener;
    }

    //切换样式
    @Override
    public int getItemType(List<MicroPersonalAnalyzeStuBean> list, int i) {
        // Only isChecked decides the style, so toggling it shows once the row is rebound.
        return list.get(i).isChecked()?1:0;
    }

    public static interface OnStudentClickListener {
        public void onStudentClick(String stuId, String stuName, int stuPosition);
    }

}
