/*
 * Saves a bitmap as a full-quality JPEG, named by the current time in milliseconds, in a folder at
 * the external storage root. It then asks the media scanner to index the file and shows its path
 * in a toast. API 19 and later use MediaScannerConnection, while older versions send a broadcast
 * intent. If the file cannot be opened, it returns without scanning or showing the toast.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
	/**
	 * Writes into a "brivetro" folder at the external storage root. mkdir creates only that one
	 * level.
	 */
	public static void saveBitmap(Context context, Bitmap bitmap) {
		File path = new File(Environment.getExternalStorageDirectory(), "brivetro");
		if (!path.exists()) {
			path.mkdir();
		}

		final String picName = System.currentTimeMillis() + ".jpg";
		File file = new File(path, picName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
			// The finally block still runs before this return, and with out still null it closes
			// nothing.
			return;
		} finally {
			try {
				// Flush and close run whether compress succeeds or not; an IOException here is
				// printed and saving continues.
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//通知图库更新
			String[] paths = new String[]{file.getAbsolutePath()};

			MediaScannerConnection.scanFile(context, paths, null, null);
		} else {
			// The file branch covers a regular file such as the image just written. The directory
			// branch would rescan the whole external storage root by sending a mount broadcast to
			// the media provider's receiver.
			if (file.isDirectory()) {//扫描文件夹
				Intent localIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
				localIntent.setClassName("com.android.providers.media",
						"com.android.providers.media.MediaScannerReceiver");
				localIntent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
				context.sendBroadcast(localIntent);
			} else {//扫描文件
				Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri localUri = Uri.fromFile(file);
				localIntent.setData(localUri);
				context.sendBroadcast(localIntent);
			}
		}

		Toast.makeText(context, "保存成功!" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
	}

}
