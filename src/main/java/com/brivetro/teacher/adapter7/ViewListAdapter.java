/*
 * Shows each view-list entry as a name and a count with a suffix, one row per entry; the base
 * adapter receives the list and layout id.
 */
package com.brivetro.teacher.adapter7;

import android.content.Context;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.MicroAnalyzeDetailContent;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.BaseRecyclerViewAdapter;

import java.util.List;

public class ViewListAdapter extends BaseRecyclerViewAdapter<MicroAnalyzeDetailContent.ViewListBean>{


    public ViewListAdapter(Context context, List<MicroAnalyzeDetailContent.ViewListBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void onBindData(BaseHolder holder, MicroAnalyzeDetailContent.ViewListBean viewListBean, int position) {
        holder.setText(R.id.tv_mcAA_finish_item_name,viewListBean.getName());
        // The count is joined to the suffix as text, so a count of 3 shows as "3次".
        holder.setText(R.id.tv_mcAA_finish_item_count,viewListBean.getCount()+"次");
    }
}
