/*
 * Downloads a queue of resource files one at a time behind a horizontal progress dialog.
 * startDownload sizes the dialog to the queue and fetches the head entry; each finished download
 * posts message 0 to the handler, which drops the head, advances the dialog and fetches the next
 * entry. When the queue empties, the listener is told of success and the optional intent is
 * started; a download error posts message 1, which closes the dialog and reports failure.
 * checkNetworkAndDownload decides from the connection type whether to start. The queue, context,
 * intent and dialog are static, so every instance shares them.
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
import java.util.ArrayList;
import java.util.List;

public class ResourceDownloader {
	/**
	 * Each constructor replaces this static queue; startDownload and the handler always download
	 * entry 0, so the head is the file in progress.
	 */
	public static List<DFile> downloadQueue = new ArrayList<DFile>();
	private static Context context;
	static Intent intent;
	private static MyApplication app;
	private DownloadListener listener;

	public ResourceDownloader(Context context2, List<DFile> download,
			Intent intent2) {
		this.context = context2;
		ResourceDownloader.downloadQueue = download;
		intent = intent2;
		this.app = MyApplication.getInstance();
	}

	static ProgressDialog progressDialog = null;

	/**
	 * The handler runs on the thread that created this object, so queue removals, dialog updates
	 * and the next download start there, not in the download callbacks.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (downloadQueue.size() > 0)
					downloadQueue.remove(0);
				// Progress counts finished files: with a max of 5 and 2 entries left, the progress
				// is 3.
				progressDialog.setProgress(progressDialog.getMax()
						- downloadQueue.size());
				if (downloadQueue.size() > 0) {
					downloadFile(downloadQueue.get(0).getFile_name(),
							downloadQueue.get(0).getFile_type());
				} else {
					progressDialog.cancel();
					if (listener != null) {
						listener.onSucceed();
					}
					if (intent != null)
						context.startActivity(intent);
				}
				break;
			case 1:
				progressDialog.cancel();
				if (listener != null) {
					listener.onFailure("网络异常,请检查后重试。");
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	public void downloadFile(String str, int type) {
		String savePath = "";
		// Files are saved under external storage when it is mounted, otherwise under the app's
		// data path; savePath and url then get matching subfolders.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					+ "/com.brivetro.teacher/Resource/";
		} else {
			savePath = "/data/data/com.brivetro.teacher/Resource/";
		}

		String url = "http://static.eduapp.example/";
		// Types 0 and 1 choose a remote folder; type 2 uses a folder named by
		// MyApplication.deviceName and always saves into mp3/, skipping the extension check below.
		if (type == 0) {
			url += "book/";
		} else if (type == 1) {
			url += "expand/";
		} else if (type == 2) {
			url = "http://static.eduapp.example/book/jztx/" + MyApplication.deviceName +"/";
			savePath += "mp3/";
		}
		if (type == 0 || type == 1) {
			// The extension may appear anywhere in the name, not only at the end; a name that
			// matches neither group stays in the type folder's root.
			if (str.indexOf(".jpg") != -1 || str.indexOf(".bmp") != -1
					|| str.indexOf(".png") != -1) {
				savePath += "images/";
				url += "images/";
			}
			else if (str.indexOf(".mp3") != -1 || str.indexOf(".mwa") != -1
					|| str.indexOf(".mav") != -1) {
				savePath += "mp3/";
				url += "mp3/";
			}
		}

		HttpUtils.download(url + str, savePath + str,
				new CommonProgressCallback<File>() {
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isDownloading) {
						super.onLoading(total, current, isDownloading);
						// The secondary bar shows the current file as a percentage, e.g. 512 of
						// 2048 bytes gives 25; it is skipped while the total size is 0 or unknown.
						if (total > 0)
							progressDialog.setSecondaryProgress((int) (current
									* 100 / total));

					}

					@Override
					public void onSuccess(File result) {
						super.onSuccess(result);
						handler.sendEmptyMessage(0);
					}
				});
	}

	/**
	 * 开始下载
	 */
	public boolean startDownload() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("文件下载");
		progressDialog.setMessage("正在下载中，请稍后......");
		progressDialog.setMax(downloadQueue.size());
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();

		if (downloadQueue.size() > 0) {
			downloadFile(downloadQueue.get(0).getFile_name(), downloadQueue.get(0)
					.getFile_type());
		} else {
			// An empty queue still goes through message 0, so the dialog closes, the listener
			// hears success and the intent starts.
			handler.sendEmptyMessage(0);
		}
		return true;
	}

	// network type 0 asks before using a mobile connection, -1 means no connection
	public void checkNetworkAndDownload() {
		if (NetworkUtils.getNetworkType(context) == 0) {
			AlertDialog.Builder ab = new AlertDialog.Builder(context);
			ab.setTitle("提示");
			ab.setMessage("您正在使用移动网络，是否继续使用？");
			ab.setCancelable(false);
			ab.setPositiveButton("继续", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startDownload();
				}
			});
			ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			ab.show();
		} else if (NetworkUtils.getNetworkType(context) == 1) {
			// Type 1 starts without asking; any type other than 0, 1 or -1 does nothing, and
			// choosing cancel in the prompt also leaves the download unstarted.
			startDownload();
		} else if (NetworkUtils.getNetworkType(context) == -1) {
			Toast.makeText(context, "需下载教学资源，请检查网络后重试",
					Toast.LENGTH_SHORT).show();
		}
	}

	public static interface DownloadListener {
		public void onSucceed();

		public void onFailure(String msg);
	}
}
