package com.brivetro.teacher.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;

import org.xutils.common.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetches the pictures and audio that tests, papers and pen pages need into the resource folder
 * (Resource/images/, Resource/mp3/ under StorageUtils' path), skipping files already there, one
 * after another behind a cancelable progress dialog. The callback hears onSucceed once all are
 * there, or onFail with the reason ("下载取消" when the user cancels).
 */
public class ResourceDownloader2 {
	private final Context context;
	private final List<String[]> queue = new ArrayList<String[]>();
	private ImageSyncCallback callback;
	private ProgressDialog dialog;
	private Callback.Cancelable current;
	private int total;

	public ResourceDownloader2(Context context) {
		this.context = context;
	}

	/** Explains that the storage permission is needed and leads to where it is granted. */
	public void showPermissionPopup(String type) {
		new AlertDialog.Builder(context)
				.setMessage("为保证您能正常查看并且预览试题，需要使用您访问文件权限")
				.setNegativeButton("禁止", null)
				.setPositiveButton("允许", (d, w) -> {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						context.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
								Uri.parse("package:" + context.getPackageName())));
					} else if (context instanceof Activity) {
						ActivityCompat.requestPermissions((Activity) context,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					}
				})
				.show();
	}

	/** The resources listed for these tests in the content database's ts_test_resource. */
	public void downloadByIds(List<String> testIds, ImageSyncCallback callback) {
		List<String> names = new ArrayList<String>();
		SQLiteDatabase db = MyApplication.getInstance().getReadableDatabase();
		for (String id : testIds) {
			Cursor cs = db.rawQuery("SELECT name FROM ts_test_resource WHERE test_id = ?", new String[]{id});
			while (cs.moveToNext()) {
				names.add(cs.getString(0));
			}
			cs.close();
		}
		for (String name : names) {
			addBookFile(name);
		}
		start(callback);
	}

	public void downloadTests(List<String> testIds, ImageSyncCallback callback) {
		downloadByIds(testIds, callback);
	}

	/** The resources of the tests named in a task's XML. */
	public void prepareResources(String taskXml, ImageSyncCallback callback) {
		downloadByIds(ToastUtil.parseHomeworkIds(taskXml), callback);
	}

	/** The resource files a paper preview lists. */
	public void downloadPaperResources(PaperHomeworkPreviewBean paper, ImageSyncCallback callback) {
		if (paper != null && paper.getResources() != null) {
			for (PaperHomeworkPreviewBean.Resources res : paper.getResources()) {
				addBookFile(res.getFileName());
			}
		}
		start(callback);
	}

	public void downloadAudioAndImages(List<String> mp3Names, List<String> imageNames, ImageSyncCallback callback) {
		if (mp3Names != null) {
			for (String name : mp3Names) {
				addBookFile(name);
			}
		}
		if (imageNames != null) {
			for (String name : imageNames) {
				addBookFile(name);
			}
		}
		start(callback);
	}

	/** Pen page pictures: the names under "imgList" (backgrounds) and "imgNameList" (writing). */
	public void downloadImagesFromMap(Map<String, List<String>> names, ImageSyncCallback callback) {
		for (String key : new String[]{"imgList", "imgNameList"}) {
			List<String> list = names.get(key);
			if (list == null) {
				continue;
			}
			for (String name : list) {
				if (name != null && !name.isEmpty()) {
					add(ApiEndpoints.staticBaseUrl + "images/pen/page/" + name, "images/" + name);
				}
			}
		}
		start(callback);
	}

	/** Exercise-book pages: each picture of "imgList" saved under the local name at the same place in "imgNameList". */
	public void downloadImageNames(Map<String, List<String>> names, ImageSyncCallback callback) {
		List<String> pictures = names.get("imgList"), local = names.get("imgNameList");
		for (int i = 0; i < pictures.size(); i++) {
			if (pictures.get(i) != null && local.get(i) != null) {
				add(ApiEndpoints.staticBaseUrl + "images/pen/page/" + pictures.get(i), "images/" + local.get(i));
			}
		}
		start(callback);
	}

	// Pictures go to images/, audio to mp3/, as the book folder on the server has them.
	private void addBookFile(String name) {
		if (name == null || name.isEmpty()) {
			return;
		}
		String lower = name.toLowerCase();
		String folder = lower.endsWith(".mp3") || lower.endsWith(".wav") ? "mp3/" : "images/";
		add(ApiEndpoints.bookBaseUrl + folder + name, folder + name);
	}

	private void add(String url, String localName) {
		queue.add(new String[]{url, localName});
	}

	private void start(ImageSyncCallback callback) {
		this.callback = callback;
		String root = StorageUtils.getStoragePath(0L);
		if ("NO_PATH".equals(root) || "TOO_SMART".equals(root)) {
			queue.clear();
			callback.onFail("存储空间不足");
			return;
		}
		// Files already on disk are not fetched again.
		for (int i = queue.size() - 1; i >= 0; i--) {
			File file = new File(root + "Resource/" + queue.get(i)[1]);
			if (file.exists() && file.length() > 0) {
				queue.remove(i);
			} else {
				queue.get(i)[1] = file.getAbsolutePath();
			}
		}
		total = queue.size();
		if (total == 0) {
			callback.onSucceed();
			return;
		}
		if (context instanceof Activity) {
			dialog = new ProgressDialog(context);
			dialog.setMessage("资源下载中……");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMax(total);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(d -> {
				queue.clear();
				if (current != null) {
					current.cancel();
				}
				finish("下载取消");
			});
			dialog.show();
		}
		next();
	}

	private void next() {
		if (queue.isEmpty()) {
			finish(null);
			return;
		}
		if (dialog != null) {
			dialog.setProgress(total - queue.size());
		}
		String[] item = queue.remove(0);
		new File(item[1]).getParentFile().mkdirs();
		current = HttpUtils.download(item[0], item[1], new CommonProgressCallback<File>() {
			@Override
			public void onSuccess(File result) {
				super.onSuccess(result);
				next();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				new File(item[1]).delete();
				queue.clear();
				finish("资源下载失败");
			}
		});
	}

	// Reports once: null means success.
	private void finish(String error) {
		if (callback == null) {
			return;
		}
		ImageSyncCallback cb = callback;
		callback = null;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (error == null) {
			cb.onSucceed();
		} else {
			cb.onFail(error);
		}
	}
}
