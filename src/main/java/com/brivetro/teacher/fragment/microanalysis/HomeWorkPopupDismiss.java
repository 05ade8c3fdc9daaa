/*
 * Dismiss listener for the per-student homework popup; it puts the activity window alpha back to
 * 1, undoing the 0.4 dim applied when the popup was shown.
 */
package com.brivetro.teacher.fragment.microanalysis;

import android.widget.PopupWindow;

import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;

class HomeWorkPopupDismiss implements PopupWindow.OnDismissListener {

    final HomeWorkPopupBuilder popupBuilder;

    HomeWorkPopupDismiss(HomeWorkPopupBuilder popupBuilder) {
        this.popupBuilder = popupBuilder;
    }

    @Override
    public void onDismiss() {
        //取回透明度
        TeacherApiRepository.setWindowAlpha(popupBuilder.loadHandler.fragment.activity3, 1f);
    }
}
