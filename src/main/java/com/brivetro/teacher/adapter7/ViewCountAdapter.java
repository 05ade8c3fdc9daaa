/*
 * Shows each view-count entry by putting its getWname() text into one text view per row.
 */
package com.brivetro.teacher.adapter7;

import android.content.Context;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.MicroStudyHomeWorkBean;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.BaseRecyclerViewAdapter;

import java.util.List;

public class ViewCountAdapter  extends BaseRecyclerViewAdapter<MicroStudyHomeWorkBean.ViewCountBean> {

    public ViewCountAdapter(Context context, List<MicroStudyHomeWorkBean.ViewCountBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void onBindData(BaseHolder holder, MicroStudyHomeWorkBean.ViewCountBean viewCountBean, int position) {

        // Only the name is bound; no other field of the bean appears and no click handling is set
        // up.
        holder.setText(R.id.tv_mcStay_item_nostudy,viewCountBean.getWname());

    }

}
