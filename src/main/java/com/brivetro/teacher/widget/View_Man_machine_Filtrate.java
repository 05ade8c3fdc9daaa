/*
 * Filter bar that inflates its info layout, binds its four info views into a holder through xUtils
 * injection, and shows a toast when any of them is tapped.
 */
package com.brivetro.teacher.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ToastUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class View_Man_machine_Filtrate extends FrameLayout implements View.OnClickListener {
    private viewHolder holder;

    /**
     * Fields are filled by x.view().inject from their ViewInject ids and stay null until the
     * constructor's inject call.
     */
    private class viewHolder {
        @ViewInject(R.id.tv_year_info)
        private TextView tvYearInfo;
        @ViewInject(R.id.tv_year_name)
        private TextView tvYearName;
        @ViewInject(R.id.tv_class_info)
        private TextView tvClassInfo;
        @ViewInject(R.id.tv_class_name)
        private TextView tvClassName;
        @ViewInject(R.id.tv_grade_info)
        private TextView tvGradeInfo;
        @ViewInject(R.id.tv_grade_name)
        private TextView tvGradeName;
        @ViewInject(R.id.tv_paper_info)
        private TextView tvPaperInfo;
        @ViewInject(R.id.tv_paper_name)
        private TextView tvPaperName;
    }

    @SuppressLint("InflateParams")
    public View_Man_machine_Filtrate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with no parent drops the layout root's own XML layout params, so addView
        // applies the FrameLayout defaults instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_man_machine_filtrate_info, null, false);
        holder = new viewHolder();
        x.view().inject(holder, view);
        addView(view);
        // Click wiring is skipped in the layout editor preview.
        if (!isInEditMode()) {
            holder.tvYearInfo.setOnClickListener(this);
            holder.tvClassInfo.setOnClickListener(this);
            holder.tvGradeInfo.setOnClickListener(this);
            holder.tvPaperInfo.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // All four info views share this handler, so each tap shows the same toast whichever view
        // was tapped.
        ToastUtil.showToast("开始筛选");
    }
}
