/*
 * Shows class names and forwards a tapped row's class id, name and position to an optional
 * OnClassClickListener. getItemType returns 1 for a checked class and 0 otherwise, giving the two
 * row styles.
 */
package com.brivetro.teacher.adapter7;

import android.content.Context;
import android.view.View;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeClassBean;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.MutilayouutBaseRecyclerViewAdapter;

import java.util.List;

/**
 * 班级列表适配器
 */
public class PersonalClassAdapter extends MutilayouutBaseRecyclerViewAdapter<MicroPersonalAnalyzeClassBean> {

    //班级被点击的接口
    private OnClassClickListener listener;

    public PersonalClassAdapter(Context context, List list, int[] layoutIds) {
        super(context, list, layoutIds);
    }

    @Override
    public void onBindData(BaseHolder holder, final MicroPersonalAnalyzeClassBean mPlcb, final int position, int viewType) {
        holder.setText(R.id.tv_mcPA_class_item, mPlcb.getClassName());
        // The position is the one captured at bind time, and the listener is looked up at click
        // time, so a listener set later still receives taps.
        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClassClick(mPlcb.getClassId(), mPlcb.getClassName(), position);
                }
            }
        });
    }

    public void setListener(OnClassClickListener listener) {
        this.listener = listener;
    }

    //出现两个不同样式的班级样式
    @Override
    public int getItemType(List<MicroPersonalAnalyzeClassBean> list, int i) {
        // The style follows only the bean's isChecked flag; a change shows after the row is
        // rebound.
        return list.get(i).isChecked()?1:0;
    }

    public static interface OnClassClickListener {
        public void onClassClick(String classId, String classname, int classPosition);
    }
}
