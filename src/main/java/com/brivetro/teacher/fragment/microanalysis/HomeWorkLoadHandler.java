/*
 * Callback for the per-student homework request started by the fragment's loadHomeWork. A failure
 * shows the message as a toast, and a success builds the homework popup. The fragment, units,
 * class id, student id and student name held here are read later by the popup and its submit
 * click.
 */
package com.brivetro.teacher.fragment.microanalysis;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.javabean.MicroStudyHomeWorkBean;

import java.util.List;

class HomeWorkLoadHandler implements TeacherApiRepository.StudyHomeWorkCallback {

    final MicroPersonalAnalyzeFragment fragment;
    final List units;
    final String classId;
    final String stuId;
    final String stuName;

    HomeWorkLoadHandler(MicroPersonalAnalyzeFragment fragment, List units, String classId, String stuId, String stuName) {
        this.fragment = fragment;
        this.units = units;
        this.classId = classId;
        this.stuId = stuId;
        this.stuName = stuName;
    }

    @Override
    public void onFail(String msg) {
        ToastUtil.showToastSafe(fragment.activity3, msg);
    }

    @Override
    public void onSuccess(MicroStudyHomeWorkBean bean) {
        // Inflation runs off the main thread, and the builder gets this handler and the bean when
        // it finishes.
        new AsyncLayoutInflater(fragment.activity3).inflate(R.layout.layout_microstudy_homework, null, new HomeWorkPopupBuilder(this, bean));
    }
}
