package com.brivetro.teacher.Utils.mvp.contract;

import com.brivetro.teacher.Utils.mvp.presenter.MvpPresenter;

import java.util.List;
import java.util.Map;

/**
 * 微课列表展示契约 - 定义Presenter需要实现的方法
 */
public interface MicroLecturePresenter extends MvpPresenter<MicroLectureDetailView> {
	/**
	 * 加载微课预览文件列表
	 */
	void loadPreviews();
	/**
	 * Takes no arguments and returns nothing. Any result must reach the view through
	 * MicroLectureDetailView methods.
	 */
	void loadCourses();

	/**
	 * 刷新数据
	 */
	void refreshData();

	/**
	 * 删除指定微课预览文件
	 * @param preview 微课预览文件
	 */
	void deleteItems(List<String> preview);

	/**
	 * 更新数据统计信息
	 * @param statistics 数据统计信息
	 */
	void updateStatistics(List<Map<String, Integer>> statistics);

	/**
	 * Both arguments are Strings, so courseId and title can be swapped without a compile error.
	 */
	void saveDraft(String courseId, String title);

}
