/*
 * Installs a process-wide crash handler that logs uncaught exceptions and then ends the app. Call
 * init once on startup: it saves the existing default handler and installs this singleton in its
 * place. On a crash, uncaughtException prints the stack trace, waits three seconds and kills the
 * process.
 */
package com.brivetro.teacher.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 异常捕捉类
 */
public class CrashHandler implements UncaughtExceptionHandler {
	private static CrashHandler INSTANCE = new CrashHandler();

	private UncaughtExceptionHandler previousHandler;

	private Map<String, String> infos = new HashMap<String, String>();
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	private boolean handleException(Throwable throwable) {
		if (throwable == null) {
			return false;
		}
		throwable.printStackTrace();
		return true;
	}

	public void init(Context context) {
		// The earlier handler must be read before replacing it, or it would be lost.
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns true for every non-null throwable, so the earlier handler is
		// reached only when ex is null.
		if (!handleException(ex) && previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			// The process is killed, then System.exit(1) runs as a second way to end it.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
