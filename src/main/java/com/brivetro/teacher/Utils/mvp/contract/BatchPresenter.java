package com.brivetro.teacher.Utils.mvp.contract;

import com.brivetro.teacher.Utils.mvp.presenter.MvpPresenter;

import java.util.List;

/**
 * Its view type is MicroLectureListView, so batch results reach the view through that list view's
 * methods.
 */
public interface BatchPresenter extends MvpPresenter<MicroLectureListView> {

	//批量操作 - 选择
	void selectItems(List<String> lessons);
	//批量操作 - 移动
	void moveItems(List<String> ids, String target);
	//批量操作 - 删除
	void removeItems(List<String> ids);
	//批量操作 - 更新
	void updateItem(List<String> ids, int status);
	//执行批量加载逻辑
	void loadItems(List<String> ids);
	//执行批量刷新逻辑
	void refresh();
	//执行批量隐藏逻辑
	void hideLoading();
}
