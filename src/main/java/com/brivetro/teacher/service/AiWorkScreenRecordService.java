/*
 * Records the device screen into MP4 files and can join two recorded parts into one file. A
 * MediaProjection mirrors the screen onto a virtual display that draws into a MediaRecorder's
 * input surface. A client binds to get the service instance and sets the screen size; the
 * projection arrives either in the start intent (Android 8.0 and up) or through
 * setMediaProjection. startRecording sets up a recorder and display for a new timestamped file,
 * pauseRecording moves the current file aside as the first part and starts a new one, and
 * stopRecording or finishRecording release the recorder and merge the parts under the current
 * path. The recording flags and file paths are state shared by all these calls.
 */
package com.brivetro.teacher.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.FileUtils;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.VideoMerger;
import com.brivetro.teacher.activity.teaching.MySmartNotebookActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class AiWorkScreenRecordService extends Service {

	// AI制作资源专用录屏服务
	private MediaProjection mediaProjection;
	/**
	 * Created anew for each recording by prepareRecorder, and released and cleared when recording
	 * stops.
	 */
	private MediaRecorder mediaRecorder;
	/**
	 * Mirrors the screen onto the recorder's input surface, so it is released together with the
	 * recorder.
	 */
	private VirtualDisplay virtualDisplay;

	/**
	 * Set through setScreenSize; these size both the encoded video and the virtual display, so
	 * they must be set before startRecording.
	 */
	private int screenWidth;
	private int screenHeight;
	private int screenDensity;

	/**
	 * True from a successful start until a stop; it keeps startRecording from starting twice and
	 * lets the stop methods run only once.
	 */
	private boolean recording;
	/**
	 * Set true only by stopRecording; finishRecording clears recording but leaves this flag as it
	 * was.
	 */
	private boolean recordFinished;

	// 输出目录
	private String outputDir;
	// 当前文件路径
	private String currentFilePath = "";
	// 第一段录屏文件保存路径
	private String firstPartPath = "";
	// 文件名中的时间格式
	SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind hands out a binder whose getService returns this instance, so clients call the
		// recording methods directly.
		return new ScreenRecordBinder();
	}

	@Override
	public void onCreate() {
		// Fixed once per service instance; every recording and part file goes into this directory.
		super.onCreate();
		// 根据所需存储空间获取存放目录
		outputDir = StorageUtils.getStorageRoot(104857600L) + "Resource/files/AiWork/";
	}

	@Override
	public void onDestroy() {
		// Ends screen capture with the service; the recorder and display are released only by the
		// stop methods.
		if (mediaProjection != null) {
			mediaProjection.stop();
			mediaProjection = null;
		}
		super.onDestroy();
	}

	@SuppressLint("LongLogTag")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("AiWorkScreenRecordService", "onStartCommand: ");
		// Android 8.0及以上开启前台服务
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The notification is shown before the intent is checked, so a restart with a null
			// intent still runs in the foreground but returns without a projection.
			showForegroundNotification();
			if (intent == null) {
				return super.onStartCommand(intent, flags, startId);
			}
			// 获取传入的录屏授权数据
			Bundle bundle = intent.getExtras();
			// The start intent carries the permission result under "code" (default -1) and the
			// permission data under "data", and the two are exchanged for the projection. Below
			// Android 8.0 this branch is skipped and the projection must come through
			// setMediaProjection.
			int resultCode = bundle.getInt("code", -1);
			Intent data = Objects.requireNonNull(intent.getParcelableExtra("data"));
			MediaProjectionManager mediaProjectionManager =
					(MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
			// 开启MediaProjection
			mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Creates a low-importance channel and puts the service in the foreground with notification id
	 * 110; tapping the notification opens MySmartNotebookActivity.
	 */
	private void showForegroundNotification() {
		NotificationChannel notificationChannel;
		String NOTIFICATION_CHANNEL_ID = "notification_id";
		String NOTIFICATION_CHANNEL_NAME = "notification_name";

		Notification.Builder builder = new Notification.Builder(getApplicationContext()); // 获取Notification实例

		Intent nfIntent = new Intent(this, MySmartNotebookActivity.class); //需要启动的活动
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, 0); // 设置点击跳转
		builder.setContentIntent(pendingIntent) // 设置PendingIntent
				.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher)) // 设置通知的大图标
				.setSmallIcon(R.mipmap.ic_launcher)  // 设置通知的小图标
				.setContentText("\u5f55\u5c4f\u529f\u80fd\u6b63\u5728\u542f\u52a8\u3002\u3002\u3002") // 设置通知内容
				.setWhen(System.currentTimeMillis()); // 设置通知发生的时间

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			//设置Notification Channel ID
			builder.setChannelId(NOTIFICATION_CHANNEL_ID);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW); //该导入类为android.app.NotificationChannel

			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(notificationChannel);
		}

		Notification notification = builder.build(); // 获取构建好的Notification
		notification.defaults = Notification.DEFAULT_SOUND; //设置为默认的声音
		startForeground(110, notification);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Runs only while not recording: the file just written is renamed as the first part, then a
	 * new recording starts under a fresh path, so a later stop can merge the two.
	 */
	public void pauseRecording() {
		if (!recording) {
			try {
				savePart();
				// recording takes the start result, so a failed start leaves it false.
				recording = startRecording();
				recordFinished = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void stopRecording() {
		// Does nothing unless a recorder exists and a recording is running; if stop throws, the
		// exception is printed and recording stays true.
		if (mediaRecorder != null && recording) {
			try {
				mediaRecorder.stop();
				mediaRecorder.reset();
				mediaRecorder.release();
				mediaRecorder = null;
				if (virtualDisplay != null) {
					virtualDisplay.release();
					virtualDisplay = null;
				}
				recording =false ;
				recordFinished = true;
				// The merge runs only after the recorder is released, when the current file is
				// complete.
				mergeParts();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean startRecording() {
		// Returns false with no side effects when no projection has been obtained or a recording
		// is already running.
		if (mediaProjection == null || recording) {
			return false;
		}
		// The recorder is prepared first because its input surface, which the virtual display
		// draws into, is only available after prepare.
		prepareRecorder();
		createVirtualDisplay();

		try {
			mediaRecorder.start();
			recording = true;
			recordFinished = false;
		} catch (Exception e) {
			e.printStackTrace();
			// On a failed start the recorder is released and cleared, while the virtual display
			// created above is kept.
			mediaRecorder.release();
			mediaRecorder = null;
			Toast.makeText(this, "\u5f00\u542f\u5931\u8d25\uff0c\u6ca1\u6709\u5f00\u59cb\u5f55\u5c4f", Toast.LENGTH_SHORT).show();
			recording = false;
			return false;
		}
		return true;
	}

	public boolean finishRecording() {
		if (!recording) {
			return false;
		}
		// The flag is cleared before teardown, so it is false even when stopping throws and the
		// method returns false.
		recording = false;
		try {
			mediaRecorder.setOnErrorListener(null);
			mediaRecorder.setOnInfoListener(null);
			mediaRecorder.setPreviewDisplay(null);
			mediaRecorder.stop();
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			virtualDisplay.release();
			mergeParts();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "\u5f55\u5c4f\u51fa\u73b0\u5f02\u5e38\uff0c\u89c6\u9891\u4fdd\u5b58\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The success toast is shown only when stop, release and merge all finish without
		// throwing.
		Toast.makeText(this, "\u5f55\u5c4f\u7ed3\u675f\uff0c\u4fdd\u5b58\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
		return true;
	}

	/**
	 * Lets a client supply the projection directly, replacing any projection obtained from the
	 * start intent.
	 */
	public void setMediaProjection(MediaProjection mediaProjection) {
		this.mediaProjection = mediaProjection;
	}

	public void setScreenSize(int screenWidth, int screenHeight, int screenDensity) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.screenDensity = screenDensity;
	}

	/**
	 * Path of the newest recording; after a merge, the joined video is written to this same path.
	 */
	public String getCurrentFilePath() {
		return currentFilePath;
	}

	/**
	 * Lets clients poll whether stopRecording has completed.
	 */
	public boolean isRecordFinished() {
		return recordFinished;
	}

	public boolean isRecording() {
		return recording;
	}

	public class ScreenRecordBinder extends Binder {
		public AiWorkScreenRecordService getService() {
			return AiWorkScreenRecordService.this;
		}
	}


	/**
	 * 创建录屏实例
	 */
	public void prepareRecorder() {
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		File mediaFile;
		Date data = new Date(System.currentTimeMillis());
		// The name carries the start time to the minute (pattern yyyyMMddHHmm), so two recordings
		// started in the same minute get the same file name.
		mediaFile = FileUtils.createFile(outputDir, "Tinso" + timestampFormat.format(data) + "_ScreenRecord.mp4");
		currentFilePath = mediaFile.getAbsolutePath();

		// The recorder is configured and prepared only when the file exists; otherwise it stays
		// unprepared, start then throws, and startRecording reports failure.
		if (mediaFile.exists()) {
			mediaRecorder.setOutputFile(currentFilePath);
			// 录像尺寸
			mediaRecorder.setVideoSize(screenWidth, screenHeight);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			// H.264 at 4147200 bits per second and 18 frames per second, at the size given through
			// setScreenSize.
			mediaRecorder.setVideoEncodingBitRate(4147200);
			mediaRecorder.setVideoFrameRate(18);
			try {
				mediaRecorder.prepare();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "Recorder\u5f55\u50cf\u673aprepare\u5931\u8d25\uff0c\u65e0\u6cd5\u4f7f\u7528\uff0c\u8bf7\u91cd\u65b0\u521d\u59cb\u5316\uff01", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "\u6587\u4ef6\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("LongLogTag")
	public void createVirtualDisplay() {
		try {
			// AUTO_MIRROR makes the virtual display copy the screen into the recorder's surface; a
			// failure here is only logged and leaves virtualDisplay as it was.
			virtualDisplay = mediaProjection.createVirtualDisplay(
					"VirtualScreen",
					screenWidth,
					screenHeight,
					screenDensity,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
					mediaRecorder.getSurface(),
					null,
					null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("AiWorkScreenRecordService", "virtualDisplay\u521b\u5efa\u5f55\u5c4f\u5f02\u5e38\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5\uff01");
		}
	}

	/**
	 * Renames the finished recording to the same timestamp pattern with a "(1)" suffix and stores
	 * that path as the first part for mergeParts.
	 */
	public void savePart() {
		File partOne = new File(currentFilePath);
		Date data = new Date(System.currentTimeMillis());
		File file = FileUtils.createFile(outputDir, "Tinso" + timestampFormat.format(data) + "_ScreenRecord(1).mp4");
		firstPartPath = file.getAbsolutePath();
		partOne.renameTo(file);
	}

	/**
	 * Acts only when a first part exists: the current file is renamed with a "(2)" suffix, the
	 * first and second paths are listed in that order, and the merger writes its output to the now
	 * free current path.
	 */
	@SuppressLint("LongLogTag")
	private void mergeParts() {
		// 存在第一段录像时才合并
		if (firstPartPath != null && new File(firstPartPath).exists()) {
			// 当前文件名
			File fileNameFile = new File(currentFilePath);
			Date data = new Date(System.currentTimeMillis());
			File file1 = FileUtils.createFile(outputDir, "Tinso" + timestampFormat.format(data) + "_ScreenRecord(2).mp4");
			String filePath = file1.getAbsolutePath();
			//原路径改名
			fileNameFile.renameTo(file1);
			ArrayList<String> files = new ArrayList<>();
			files.add(firstPartPath);
			files.add(filePath);
			// 保存合并了两段录像的文件
			VideoMerger videoMerger = new VideoMerger(files, currentFilePath);
			boolean result = videoMerger.merge();
			Log.d("AiWorkScreenRecordService", "\u5408\u5e76\u7ed3\u679c" + result);
			// A failed merge leaves no whole video at the current path: the second part goes back there.
			if (!result) {
				// Moving the second part back restores a playable file at the current path.
				file1.renameTo(fileNameFile);
			}
			// Clearing the path turns later merges into no-ops until savePart records a new first
			// part, whether or not this merge succeeded.
			firstPartPath = "";
		}
	}
}
