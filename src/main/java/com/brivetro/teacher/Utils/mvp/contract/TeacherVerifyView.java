package com.brivetro.teacher.Utils.mvp.contract;

import android.graphics.Bitmap;

import com.brivetro.teacher.Utils.mvp.presenter.MvpView;
import com.brivetro.teacher.javabean.TeacherVerifyInfoBean;

/**
 * View half of the contract typed into TeacherVerifyPresenter. showVerifyInfo takes the same bean
 * type the presenter receives in saveVerifyInfo.
 */
public interface TeacherVerifyView extends MvpView {
    /**
     * 显示界面标题
     * @param title 标题
     */
    void showTitle(String title);

    /**
     * 显示提示文本
     * @param hint 提示文本
     */
    void showHint(String hint);

    /**
     * 显示照片
     * @param bitmap 照片位图
     */
    void showPhoto(Bitmap bitmap);

    /**
     * 显示步骤
     * @param step 当前步骤
     */
    void showStep(int step);

    /**
     * 显示成功
     */
    void showSuccess();

    /**
     * 显示错误
     * @param message 错误信息
     */
    void showError(String message);

    /**
     * 隐藏加载框2
     */
    void hideUploadDialog();

    /**
     * 显示加载框2
     */
    void showUploadDialog();

    /**
     * 完成认证
     */
    void finishVerify();

    /**
     * 显示认证信息
     * @param bean 认证信息实体
     */
    void showVerifyInfo(TeacherVerifyInfoBean bean);
}
