package com.brivetro.teacher.Utils.mvp.contract;

import android.graphics.Bitmap;

import com.brivetro.teacher.Utils.mvp.presenter.MvpPresenter;
import com.brivetro.teacher.javabean.TeacherVerifyInfoBean;

/**
 * Bound to TeacherVerifyView through the MvpPresenter type argument. Photo uploads take a Bitmap,
 * and onStepChanged takes the step as an int.
 */
public interface TeacherVerifyPresenter extends MvpPresenter<TeacherVerifyView> {
    /**
     * 保存已填写的信息
     * @param bean 信息实体
     */
    void saveVerifyInfo(TeacherVerifyInfoBean bean);

    /**
     * 上传正面照
     * @param bitmap 照片位图
     */
    void onPhotoPicked(Bitmap bitmap);

    /**
     * 上传背面照
     * @param bitmap 照片位图
     */
    void uploadBackPhoto(Bitmap bitmap);

    /**
     * 启动图库
     */
    void selectPhoto();

    /**
     * 启动相机
     */
    void takePhoto();

    /**
     * 裁剪照片
     */
    void cropPhoto();

    /**
     * 完成认证
     */
    void loadVerifyInfo();

    /**
     * 步骤变化时更新界面
     * @param step 当前步骤
     */
    void onStepChanged(int step);
}
