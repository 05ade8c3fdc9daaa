/*
 * Builds and shows the per-student homework popup once its layout has been inflated
 * asynchronously. It fills a list with the bean's view counts, shows the popup at the right of the
 * activity's decor view, starts the flow animation on its content and dims the activity window to
 * 0.4 alpha. MicroLecturePresenter then sets the count text and button from the units, the bean
 * and the fragment's chooseList. The submit click and the dismiss listener both receive this
 * builder so they can reach the same handler and bean.
 */
package com.brivetro.teacher.fragment.microanalysis;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.adapter7.ViewCountAdapter;
import com.brivetro.teacher.javabean.MicroStudyHomeWorkBean;
import com.brivetro.teacher.widget.MyRecyclerView.MyItemDecoration;

import org.xutils.common.util.DensityUtil;

class HomeWorkPopupBuilder implements AsyncLayoutInflater.OnInflateFinishedListener {

    final HomeWorkLoadHandler loadHandler;
    final MicroStudyHomeWorkBean bean;

    HomeWorkPopupBuilder(HomeWorkLoadHandler loadHandler, MicroStudyHomeWorkBean bean) {
        this.loadHandler = loadHandler;
        this.bean = bean;
    }

    /**
     * Width is fixed at 240 dp converted to pixels and height wraps content; the true flag makes
     * the popup focusable so it takes input.
     */
    @Override
    public void onInflateFinished(@NonNull View view, int i, @Nullable ViewGroup viewGroup) {
        //得到弹窗宽高
        PopupWindow popupWindow = new PopupWindow(view, DensityUtil.dip2px(240), ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        RecyclerView recyclerView = view.findViewById(R.id.rv_microstudy_homework_viewcount);
        MyItemDecoration decoration = new MyItemDecoration(loadHandler.fragment.activity3, 0, (int) loadHandler.fragment.activity3.getResources()
                .getDimension(R.dimen.dp_5), Color.parseColor("#F2F2F2"));
        recyclerView.setLayoutManager(new LinearLayoutManager(loadHandler.fragment.activity3));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(new ViewCountAdapter(loadHandler.fragment.activity3, bean.getViewCount(), R.layout.layout_viewcount_item));
        // A background drawable is set together with outside-touchable, so a tap outside the popup
        // dismisses it, and that fires the dismiss listener.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        //在右侧
        popupWindow.showAtLocation(loadHandler.fragment.activity3.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
        Animation animation = AnimationUtils.loadAnimation(loadHandler.fragment.activity3, R.anim.microhome_flow_anim);
        popupWindow.getContentView().startAnimation(animation);
        //降低背景透明度
        TeacherApiRepository.setWindowAlpha(loadHandler.fragment.activity3, 0.4f);
        Button button = view.findViewById(R.id.btn_microstudy_homeworksuibi);
        TextView textView = view.findViewById(R.id.tv_micro_popup_count);
        Activity activity = loadHandler.fragment.activity3;
        MicroLecturePresenter.updateTestCountForBean(activity, loadHandler.units, bean, loadHandler.fragment.chooseList, textView, button);
        button.setOnClickListener(new HomeWorkSubmitClick(this, popupWindow));
        // The dismiss listener is what puts the window alpha back to 1, so every way of closing
        // the popup restores it, including the dismiss inside the submit click.
        popupWindow.setOnDismissListener(new HomeWorkPopupDismiss(this));
    }
}
