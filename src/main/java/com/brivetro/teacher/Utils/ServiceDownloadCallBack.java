/*
 * Listener contract for a download's progress and outcome (success, pause, cancel, error,
 * failure), plus per-file zip results reported by index, count, path and size.
 */
package com.brivetro.teacher.Utils;

public interface ServiceDownloadCallBack {
	void onProgress(int i, int total, int progress);

	void onSuccess();

	void onPaused();

	void onCanceled();

	void onError(int code, int status);

	void onFailed();

	void onZipError(int file_index, int file_count, String path, int size);

	void onZipSuccess(int file_index, int file_count, String path, int size);
}
