package com.brivetro.teacher.Utils.mvp.contract;

import com.brivetro.teacher.Utils.mvp.presenter.MvpView;
import com.brivetro.teacher.activity.homework.UnitMessage;

import java.util.List;

/**
 * 目录列表视图契约 - 定义视图需要实现的方法
 */
public interface UnitView extends MvpView {
	/**
	 * 显示目录列表
	 * @param unit 目录文件列表
	 */
	void showUnitList(List<UnitMessage> unit);

	/**
	 * 显示目录错误信息
	 * @param message 目录错误信息
	 */
	void showUnitError(String message);

}
