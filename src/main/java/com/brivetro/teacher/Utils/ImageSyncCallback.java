package com.brivetro.teacher.Utils;

/**
 * 图片同步的回调
 */
public interface ImageSyncCallback {
    /**
     * 同步成功
     */
    void onSucceed();

    /**
     * 同步失败
     */
    void onFail(String msg);
}
