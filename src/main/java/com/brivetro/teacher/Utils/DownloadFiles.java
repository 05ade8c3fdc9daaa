/*
 * Downloads a queue of files one at a time behind a progress dialog, then starts a target
 * activity. All state lives in static fields set by the constructor, so every instance shares one
 * queue, dialog and context, and the constructor must run before initDownloadFiles.
 * initDownloadFiles checks the network type and calls StartDownloadFiles, which shows the dialog
 * and starts the first DownloadFile. Each download callback posts message 0 on success or 1 on
 * failure to fileHandler. That handler drops the finished head of the list and starts the next
 * file, or closes the dialog and launches the intent when the list is empty.
 */
package com.brivetro.teacher.Utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadFiles {
	private static Context context;
	/**
	 * The head element is the file being downloaded. The constructor stores the caller's list
	 * reference, so the handler's removals shrink that same list.
	 */
	public static List<DFile> downloadFileList = new ArrayList<DFile>();
	static int ierror;
	static Intent intent;
	private static MyApplication myApplication;

	public DownloadFiles(Context context, List<DFile> downloadFileList,
			Intent intent) {
		super();
		DownloadFiles.context = context;
		DownloadFiles.downloadFileList = downloadFileList;
		DownloadFiles.intent = intent;
		ierror = 0;
		myApplication = MyApplication.getInstance();
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		DownloadFiles.context = context;
	}

	public static List<DFile> getDownloadFileList() {
		return downloadFileList;
	}

	public static void setDownloadFileList(List<DFile> downloadFileList) {
		DownloadFiles.downloadFileList = downloadFileList;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		DownloadFiles.intent = intent;
	}

	public void initDownloadFiles() {
		// 判断是什么状态，如果wifi就直接下载，如果移动网络需要判断是否继续下载
		if (NetworkUtils.getNetworkType(context) == 0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("提示");
			dialog.setMessage("您正在使用移动网络，是否继续使用？");
			dialog.setCancelable(false);
			dialog.setPositiveButton("继续",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							StartDownloadFiles();
						}
					});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						// Cancel only closes the dialog: no download runs and the intent is never
						// started.
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dialog.show();
		} else if (NetworkUtils.getNetworkType(context) == 1) {
			StartDownloadFiles();
		} else if (NetworkUtils.getNetworkType(context) == -1) {
			Toast.makeText(context, "需下载教学资源，请检查网络后重试", Toast.LENGTH_SHORT)
					.show();
		}
	}

	static ProgressDialog pdFiles = null;

	@SuppressWarnings("deprecation")
	public boolean StartDownloadFiles() {
		pdFiles = new ProgressDialog(context);
		pdFiles.setTitle("文件下载");
		pdFiles.setMessage("正在下载中，请稍后......");
		// The maximum is the file count, and progress is later set to max minus the files
		// remaining. Example: with 3 files, after the first success 2 remain and progress is 1.
		pdFiles.setMax(downloadFileList.size());
		pdFiles.setIndeterminate(false);
		pdFiles.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pdFiles.show();
		if (downloadFileList.size() > 0) {
			DownloadFile(downloadFileList.get(0).getFile_name(),
					downloadFileList.get(0).getFile_type());
		} else {
			// With an empty list, message 0 closes the dialog and starts the intent straight away.
			fileHandler.sendEmptyMessage(0);
		}
		return true;
	}

	/**
	 * Message 0 advances the queue and message 1 aborts it; downloads chain through this handler
	 * rather than a loop.
	 */
	public static Handler fileHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Guards the empty-list case posted by StartDownloadFiles, where there is no head
				// to drop.
				if (downloadFileList.size() > 0) {
					downloadFileList.remove(0);
				}
				pdFiles.setProgress(pdFiles.getMax() - downloadFileList.size());
				if (downloadFileList.size() > 0) {// 取下一个文件
					DownloadFile(downloadFileList.get(0).getFile_name(),
							downloadFileList.get(0).getFile_type());
				} else {// 没有可下载的了，启动目标界面
					pdFiles.cancel();
					if (intent != null) {
						context.startActivity(intent);
					}
				}
				break;
			// Any failure stops the whole queue and leaves the failed file at the head of the
			// list.
			case 1:
				pdFiles.cancel();
				ToastUtils.show(context, "网络异常,请检查后重试。");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Example: type 0, file "a.png", SD card mounted gives URL base + "book/images/a.png" and
	 * local path .../Resource/images/a.png. Type 2 always goes under mp3/ and the version folder
	 * without an extension check. The extension test matches the substring anywhere in the name.
	 */
	public static void DownloadFile(String file, final int type) {
		String sUrl = "http://static.resources.example/";// 服务器地址
		String sDir = "";// 保存地址
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sDir = Environment.getExternalStorageDirectory()
					+ "/com.brivetro.teacher/Resource/";
		} else {
			sDir = "/data/data/com.brivetro.teacher/Resource/";
		}
		if (type == 0) {
			sUrl = sUrl + "book/";
		} else if (type == 1) {
			sUrl = sUrl + "expand/";
		} else if (type == 2) {
			sUrl = sUrl + "book/jztx/" + MyApplication.getInstance().getVersionId() + "/";
			sDir += "mp3/";
		}
		if (type == 0 || type == 1) {
			if (!(file.indexOf(".jpg") == -1 && file.indexOf(".bmp") == -1 && file
					.indexOf(".png") == -1)) {
				sDir += "images/";
				sUrl += "images/";
			} else if (!(file.indexOf(".mp3") == -1
					&& file.indexOf(".mwa") == -1 && file.indexOf(".mav") == -1)) {
				sDir += "mp3/";
				sUrl += "mp3/";
			}
		}
		sUrl += file;
		String filepath = sDir + file;
		// A name that resolves outside sDir, for example one containing "../", is treated as a
		// failure (message 1) and nothing is downloaded.
		if (!isInsideDir(sDir, filepath)) {
			fileHandler.sendEmptyMessage(1);
			return;
		}
		HttpUtils.download(sUrl, filepath, new CommonProgressCallback<File>() {
			public void onSuccess(File result) {
				super.onSuccess(result);
				fileHandler.sendEmptyMessage(0);
			}

			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				fileHandler.sendEmptyMessage(1);
			}

			public void onLoading(long total, long current,
					boolean isDownloading) {
				super.onLoading(total, current, isDownloading);
				// The secondary bar shows the current file's percentage. Checking total > 0 avoids
				// dividing by zero when the size is unknown.
				if (total > 0) {
					pdFiles.setSecondaryProgress((int) (current * 100 / total));
				}
			}
		});
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. The appended separator stops a
	 * sibling such as ".../Resource2" from matching ".../Resource"; an IOException counts as
	 * outside.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
