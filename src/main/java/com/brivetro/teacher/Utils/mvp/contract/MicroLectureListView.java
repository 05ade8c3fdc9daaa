package com.brivetro.teacher.Utils.mvp.contract;

import com.brivetro.teacher.Utils.mvp.presenter.MvpView;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;

import java.util.List;
import java.util.Map;

/**
 * 微课列表视图契约 - 定义视图需要实现的方法
 */
public interface MicroLectureListView extends MvpView {
	/**
	 * 显示微课预览数据列表
	 * @param previews 微课预览文件列表
	 * @param isShowEmpty 是否列表为空
	 */
	void showPreviews(List<MicroLecturePreviewData> previews, boolean isShowEmpty);

	/**
	 * 显示空状态
	 */
	void showEmpty();

	/**
	 * 显示数据统计信息
	 * @param statistics 数据统计信息
	 */
	void showStatistics(List<Map<String, Integer>> statistics);

}
