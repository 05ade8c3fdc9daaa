package com.brivetro.teacher.widget;

/**
 * Callback pair: onSuccess delivers a path string, and onError delivers a message string.
 */
public interface CheckVersionCallBack {

	void onSuccess(String path);

	void onError(String msg);
}
