/*
 * Presenter contract for personal analysis, bound to PersonalAnalyzeView; statistics run over the
 * chosen class ids and a book id.
 */
package com.brivetro.teacher.Utils.mvp.contract;

import com.brivetro.teacher.Utils.mvp.presenter.MvpPresenter;

import java.util.List;

public interface PersonalAnalyzePresenter extends MvpPresenter<PersonalAnalyzeView> {
	void loadAnalysis(); // 加载个人微课分析
	void submitAnalysis(List<String> classids, String tchBookId);// 根据选择的班级和课程进行统计
	void selectStudent(String stuId); // 选择学生
}
