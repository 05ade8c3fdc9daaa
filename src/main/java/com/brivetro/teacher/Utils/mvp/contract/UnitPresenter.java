package com.brivetro.teacher.Utils.mvp.contract;

import com.brivetro.teacher.Utils.mvp.presenter.MvpPresenter;

/**
 * 目录列表展示契约 - 定义Presenter需要实现的方法
 */
public interface UnitPresenter extends MvpPresenter<UnitView> {
	/**
	 * 加载目录文件列表
	 */
	void loadUnits();

	/**
	 * 刷新数据
	 */
	void refreshUnits();
}
