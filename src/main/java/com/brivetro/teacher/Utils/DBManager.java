/*
 * Copies bundled SQLite database files out of raw resources into a storage directory and hands out
 * open handles to them: the czkkl database and a per-user record database. The synchronized open
 * methods lazily call initData, which chooses internal storage when more than 200 MB is free and
 * otherwise external storage. writeToLocal then builds a versioned file name, copies the raw
 * resource only when that file is missing, and opens it with write-ahead logging.
 * openRecordDatabase tracks the current user through checkChange and recordUserId so the record
 * handle is reopened for a different user, and closeDatabase releases the handles.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.brivetro.teacher.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
	// 读取数据库文件大小buffer
	private final int BUFFER_SIZE = 400000;
	private SQLiteDatabase database, czkkldb, recorddb;
	private Context context;
	// 临时变量，记录库的切换
	private int sqlMode = 0;
	// 当前记录库所属用户
	private String recordUserId;
	// 闯字库版本
	private static final int CZKKL_DBVERSION = 7709;
	// 记录库版本
	private static final int RECORD_DBVERSION = 7562;
	// 所需可用存储空间200M
	private long memorySize = 200 * 1024 * 1024;

	// 根据context上下文参数构造一个DBManager对象
	public DBManager(Context context) {
		this.context = context;
	}

	/**
	 * 打开闯字库.
	 */
	public synchronized SQLiteDatabase openCZKKLDatabase() {
		if (czkkldb == null) {
			initData(1);
		}
		return czkkldb;
	}

	/**
	 * 打开记录库.
	 */
	public synchronized SQLiteDatabase openRecordDatabase() {
		// Concatenating with "" always yields a non-null String, so checkChange never receives a
		// real null here.
		String userId = MyApplication.getUserId() + "";
		// Reopens when checkChange reports a switch between user "1" and another user, or when the
		// open handle belongs to a different id. Example: recordUserId "5", current "7": both are
		// mode 2, so checkChange returns false, but the id comparison still forces a reopen.
		if (checkChange(userId) || (recorddb != null && !userId.equals(recordUserId))) {
			if (recorddb != null) {
				recorddb.close();
				recorddb = null;
			}
			initData(2);
			recordUserId = userId;
		} else if (recorddb == null) {
			initData(2);
			recordUserId = userId;
		}
		return recorddb;
	}

	// 初始化数据库对象
	private void initData(int whichDb) {
		String path = null;
		// 判断手机是否有内部存储空间200M以上,判断外部存储空间200M以上
		if (FileSizeUtil.getAvailableInternalMemorySize() > memorySize) {
			path = "/data/data/com.brivetro.teacher/database/";
			writeToLocal(path, whichDb);
		} else if (FileSizeUtil.externalMemoryAvailable()) {
			if (FileSizeUtil.getAvailableExternalMemorySize() > memorySize) {
				path = Environment.getExternalStorageDirectory()
						+ "/com.brivetro.teacher/database/";
				writeToLocal(path, whichDb);
			} else {
				Toast.makeText(context, "存储空间不足", 2000).show();
			}
		} else {
			Toast.makeText(context, "存储空间不足", 2000).show();
		}
	}

	// 写入db文件具体方法
	private void writeToLocal(String path, int whichDb) {
		String fileDb = "";
		switch (whichDb) {
		case 1:
			path = path + "czkkl/";
			fileDb = path + "version_" + CZKKL_DBVERSION + "_czkkl.db";
			break;
		case 2:
			path = path + MyApplication.getUserId() + "/";
			fileDb = path + MyApplication.getUserId() + "version_"
					+ RECORD_DBVERSION + "_record.db";
			break;
		}

		try {
			InputStream is = null;
			File filePath = new File(path);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			// When the versioned file is missing, every file under the directory is deleted first,
			// so files left from an older version are removed before the fresh copy. deleteFile
			// removes files only; subdirectories stay.
			if (!(new File(fileDb).exists())) {
				deleteFile(filePath);
				// 调用getResources()获得Resources对象后，进一步调用openRawResource()就可以获得raw下的资源文件对应的数据流
				switch (whichDb) {
				case 1:
					is = context.getResources().openRawResource(R.raw.czkkl);
					break;
				case 2:
					is = context.getResources().openRawResource(R.raw.record);
					break;
				}
				FileOutputStream fos = new FileOutputStream(fileDb);
				// 读取数据流为byte
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// Copies in chunks of up to BUFFER_SIZE bytes until read returns -1 at the end of
				// the resource.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();

			}
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
			new File(fileDb).delete();
			return;
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
			new File(fileDb).delete();
			return;
		}

		// This open runs when the copy above succeeded or was skipped because fileDb exists.
		switch (whichDb) {
		case 1:
			czkkldb = SQLiteDatabase.openOrCreateDatabase(fileDb, null);
			czkkldb.enableWriteAheadLogging();
			break;
		case 2:
			recorddb = SQLiteDatabase.openOrCreateDatabase(fileDb, null);
			recorddb.enableWriteAheadLogging();
			break;
		}
	}

	/**
	 * 递归删除文件夹下所有文件
	 * 
	 * @param file
	 */
	private void deleteFile(File file) {
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (File file2 : files) { // 遍历目录下所有的文件
					deleteFile(file2); // 把每个文件用这个方法进行迭代
				}
			}
		}
	}

	/**
	 * 检测数据库改变状态.
	 */
	private boolean checkChange(String userId) {
		// 判断数据库是0,1表示原始数据库,2新数据库
		// return true表示切换,false表示未切换
		boolean isChange = false;
		if (sqlMode == 0) {
			if (userId == null || userId.equals("1")) {
				sqlMode = 1;
			} else {
				sqlMode = 2;
			}

		} else if (sqlMode == 1) {
			if (userId == null || userId.equals("1")) {
				isChange = false;
				sqlMode = 1;
			} else {
				isChange = true;
				sqlMode = 2;
			}
		} else if (sqlMode == 2) {
			if (userId == null || userId.equals("1")) {
				isChange = true;
				sqlMode = 1;
			} else {
				isChange = false;
				sqlMode = 2;
			}
		}
		return isChange;
	}

	/**
	 * 关闭数据库.
	 */
	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
		if (czkkldb != null) {
			czkkldb.close();
			czkkldb = null;
		}
		if (recorddb != null) {
			recorddb.close();
			recorddb = null;
		}
	}
}
