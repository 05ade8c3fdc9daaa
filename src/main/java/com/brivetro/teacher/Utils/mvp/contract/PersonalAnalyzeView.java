/*
 * View contract for PersonalAnalyzePresenter, with one display method per result: an overall
 * personal analysis bean, a list of per-class beans and a list of per-student beans.
 */
package com.brivetro.teacher.Utils.mvp.contract;

import com.brivetro.teacher.Utils.mvp.presenter.MvpView;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeClassBean;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeStuBean;
import com.brivetro.teacher.javabean.PersonalMicroAnalyzeBean;

import java.util.List;

public interface PersonalAnalyzeView extends MvpView {
	void showPersonalAnalysis(PersonalMicroAnalyzeBean bean);
	void showClassAnalysis(List<MicroPersonalAnalyzeClassBean> beans);
	void showStudentAnalysis(List<MicroPersonalAnalyzeStuBean> beans);
}
