package com.brivetro.teacher.widget;

/**
 * Callback pair: onSuccess delivers a CheckVersionBean, and onError delivers a message string.
 */
public interface CheckVersionApkCallBack {

	void onSuccess(CheckVersionBean checkVersionBean);

	void onError(String msg);
}
