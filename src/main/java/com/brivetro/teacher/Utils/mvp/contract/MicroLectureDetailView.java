package com.brivetro.teacher.Utils.mvp.contract;

import com.brivetro.teacher.Utils.mvp.presenter.MvpView;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.brivetro.teacher.javabean.MicroWGPData;

import java.util.List;
import java.util.Map;

/**
 * Each statistics entry is a map from String key to Integer value. The list shape matches
 * MicroLecturePresenter.updateStatistics.
 */
public interface MicroLectureDetailView extends MvpView {
	/**
	 * 显示数据统计信息
	 * @param statistics 数据统计信息
	 */
	void showDetailStatistics(List<Map<String, Integer>> statistics);

	/**
	 * 显示错误信息
	 * @param message 错误信息
	 */
	void showDetailError(String message);

	/**
	 * 显示预览标题数据列表
	 * @param previews 微课预览文件列表
	 */
	void showPreviewList(List<MicroLecturePreviewData> previews);

	/**
	 * 显示目录数据列表
	 * @param units 目录列表
	 */
	void showUnits(List<UnitMessage> units);

	/**
	 * 显示课程列表
	 * @param wgpList 课程列表
	 */
	void showWgpList(List<MicroWGPData> wgpList);

}
