/*
 * Handles a tap on the per-student homework popup's button. It dismisses the popup, which restores
 * the window alpha through the dismiss listener. It then asks MicroLecturePresenter to show the
 * next popup with the handler's units, class id, student id and name, the bean and the fragment's
 * chooseList.
 */
package com.brivetro.teacher.fragment.microanalysis;

import android.app.Activity;
import android.widget.PopupWindow;

import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.javabean.MicroStudyHomeWorkBean;

import java.util.List;

class HomeWorkSubmitClick extends SafeClickListener {

    final HomeWorkPopupBuilder popupBuilder;
    final PopupWindow window;

    HomeWorkSubmitClick(HomeWorkPopupBuilder popupBuilder, PopupWindow window) {
        this.popupBuilder = popupBuilder;
        this.window = window;
    }

    @Override
    protected void onSingleClick() {
        window.dismiss();
        Activity activity = popupBuilder.loadHandler.fragment.activity3;
        HomeWorkLoadHandler handler = popupBuilder.loadHandler;
        List units = handler.units;
        MicroStudyHomeWorkBean bean = popupBuilder.bean;
        List chooseList = handler.fragment.chooseList;
        MicroLecturePresenter.showLearnStudyPopup(activity, units, bean, chooseList, handler.classId, handler.stuId, handler.stuName);
    }

    @Override
    protected void onFastClick() {

    }
}
