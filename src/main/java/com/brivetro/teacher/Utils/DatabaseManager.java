/*
 * Opens two SQLite databases on demand: a shared czkkl database and a record database for each
 * user. The first time either one is needed, its bundled raw-resource file is copied into a
 * Database folder under the path given by StorageUtils. The synchronized getters are the entry
 * points. They call initDatabase, which chooses the folder, and it calls prepareDatabase, which
 * copies the file if it is absent and stores the opened handle in a field. getRecordDatabase also
 * tracks the user id from MyApplication and reopens the record database when that id changes.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivetro.teacher.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseManager {
	/**
	 * Size passed to StorageUtils.getStoragePath when the storage directory is chosen.
	 */
	public static long MAX_SIZE = 200 * 1024 * 1024; // 200 MB
	/**
	 * Type codes passed through initDatabase into prepareDatabase to choose the folder, the file
	 * and the target field.
	 */
	private static final int CZKKL = 1;
	private static final int RECORD = 2;
	/**
	 * These handles stay null until opened, and they remain null if storage is unavailable or the
	 * copy fails.
	 */
	private SQLiteDatabase recordDatabase, czkklDatabase;
	/**
	 * The user id the record handle was opened for; getRecordDatabase compares it against the
	 * current id on each call.
	 */
	private String recordUserId;
	private Context context;
	/**
	 * Holds 0 before the first updateState call; after that it holds 1 for a null or "1" id and 2
	 * for any other id.
	 */
	private int dbState = 0;

	public DatabaseManager(Context context) {
		this.context = context;
	}

	// Returns true when the state switched between 1 and 2; the first call never reports a change
	private boolean updateState(String accountStr) {
		// All three branches apply the same mapping. For example, a first call with "1" gives 0→1
		// and returns false, and a later call with "7" gives 1→2 and returns true.
		int oldState = dbState;
		if (dbState == 0) {
			if (accountStr == null || accountStr.equals("1")) {
				dbState = 1;
			} else {
				dbState = 2;
			}
		} else if (dbState == 1) {
			if (accountStr == null || accountStr.equals("1")) {
				dbState = 1;
			} else {
				dbState = 2;
			}
		} else if (dbState == 2) {
			if (accountStr == null || accountStr.equals("1")) {
				dbState = 1;
			} else {
				dbState = 2;
			}
		}
		return oldState != 0 && oldState != dbState;
	}

	// Deletes the files under the given path; directories themselves are kept
	private void deleteRecursive(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				for (File child : file.listFiles()) {
					deleteRecursive(child);
				}
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void initDatabase(int dbType) {
		String dbPath = StorageUtils.getStoragePath(MAX_SIZE);
		// If StorageUtils returns the literal "TOO_SMART", nothing is opened and the getter
		// returns null.
		if (!dbPath.equals("TOO_SMART")) {
			dbPath += "Database/";
			prepareDatabase(dbPath, dbType);
		}
	}

	// Copies the bundled database out of the raw resources if it is missing, then opens it
	private void prepareDatabase(String dbPath, int dbType) {
		InputStream is = null;
		FileOutputStream fos = null;
		String absPath = "";
		if (dbType == CZKKL) {
			dbPath += "czkkl/";
			absPath = dbPath + "version_2509081528_czkkl.db";
		} else if (dbType == RECORD) {
			// Record files sit in a subfolder named after the user id, and their file names also
			// start with the id, so each user gets a separate copy.
			dbPath += MyApplication.getUserId() + "/";
			absPath = dbPath + MyApplication.getUserId()
					+ "version_2406121620_record.db";
		}
		try {
			File fileDir = new File(dbPath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			File dbFile = new File(absPath);
			if (!dbFile.exists()) {
				// Removes any other files in the folder before the copy, so only the current file
				// name remains there.
				deleteRecursive(fileDir);
				if (dbType == CZKKL) {
					is = this.context.getResources().openRawResource(
							R.raw.version_2509081528_czkkl);
				} else if (dbType == RECORD) {
					is = this.context.getResources().openRawResource(
							R.raw.version_2406121620_record);
				}

				fos = new FileOutputStream(absPath);
				byte[] buffer = new byte[400000];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();

				is.close();
			}
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
			// Removes the partly written file so that the next call tries the copy again instead
			// of finding a truncated file and opening it.
			closeQuietly(fos);
			new File(absPath).delete();
			return;
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
			closeQuietly(fos);
			new File(absPath).delete();
			return;
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
		}
		// Runs once the file is present; a failed copy returns above without opening it.
		if (dbType == CZKKL) {
			this.czkklDatabase = SQLiteDatabase.openOrCreateDatabase(absPath,
					null);
		} else if (dbType == RECORD) {
			this.recordDatabase = SQLiteDatabase.openOrCreateDatabase(absPath,
					null);
		}
	}

	public synchronized SQLiteDatabase getCzkklDatabase() {
		if (this.czkklDatabase == null) {
			initDatabase(CZKKL);
		}
		return this.czkklDatabase;
	}

	public synchronized SQLiteDatabase getRecordDatabase() {
		// Reopens whenever the user id changes, closing the database opened for the previous id.
		String userId = MyApplication.getUserId() + "";
		// On the first call recordUserId is null, so this branch runs and opens the database for
		// the current id.
		if (updateState(userId) || !userId.equals(this.recordUserId)) {
			if (this.recordDatabase != null) {
				this.recordDatabase.close();
				this.recordDatabase = null;
			}
			this.recordUserId = userId;
			initDatabase(RECORD);
		} else if (this.recordDatabase == null) {
			initDatabase(RECORD);
		}
		return this.recordDatabase;
	}
}
