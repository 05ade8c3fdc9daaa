/*
 * Plays audio through one shared MediaPlayer held by a lazily created singleton: single URLs,
 * playlists of URLs or of local files under an app audio directory, and timed segments of local
 * mp3 files. Playlists advance through a PlayerEventListener that setPlayerListeners hooks to the
 * player's completion callback. Each completion moves an index forward, skips empty entries,
 * starts the next item and reports the end to the caller's listener. The onlinePlaying and
 * localPlaying flags gate that chaining, and prepareFailed is set by the play helpers and read
 * right after they return. playSegment posts message 1601 to the handler to stop playback after a
 * delay.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brivetro.teacher.widget.TestInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.List;

public class AudioPlayer {
	private static final String TAG = "k1";
	private static final String CLASS_NAME = "com.brivetro.teacher.Utils.k1";
	private static AudioPlayer instance;
	private Context context;
	private MediaPlayer mediaPlayer;
	private String audioDir;
	private int onlineIndex = 0;
	private int localIndex = 0;
	private boolean onlinePlaying = false;
	private boolean localPlaying = false;
	private boolean prepareFailed = false;
	private String[] onlineUrls, localPaths;
	private DelayedStopListener stopListener;

	/**
	 * Message 1601 is posted only by playSegment; on it the player is stopped and stopListener, if
	 * set, is told. stopPlayback and playSegment remove pending 1601 messages so an older timer
	 * cannot cut off newer playback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1601) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				while (mediaPlayer.isPlaying()) {
					continue;
				}
				if (!mediaPlayer.isPlaying()) {
					if (stopListener != null) {
						stopListener.onDelayedStop();
					}
				}
			}
		}

	};

	public AudioPlayer() {
	}

	/**
	 * Resolves audioDir at once; its fallback branch reads context, so context is assigned first.
	 */
	private AudioPlayer(Context context) {
		this();
		this.context = context;
		refreshAudioDir();
	}

	/**
	 * Double-checked lazy creation: the context from the first call is kept, and contexts passed
	 * on later calls are ignored.
	 */
	public static AudioPlayer getInstance(Context context) {
		if (null == instance) {
			synchronized (AudioPlayer.class) {
				if (null == instance) {
					instance = new AudioPlayer(context);
				}
			}
		}

		return instance;
	}

	/**
	 * On completion the player is reset before the listener runs, so the listener can load the
	 * next source into the same player at once. Does nothing while mediaPlayer is null.
	 */
	private void setPlayerListeners(final PlayerEventListener listener) {
		if (null != mediaPlayer) {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				// 播放结束执行
				@Override
				public void onCompletion(MediaPlayer arg0) {
					if (null != mediaPlayer) mediaPlayer.reset();
					if (null != listener) listener.onCompletion();
				}
			});

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (null != listener) listener.onPrepared();
				}
			});

			mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					if (null != listener) listener.onSeekComplete();
				}
			});
		}
	}

	/**
	 * Preparation is asynchronous and playback starts in the prepared callback. Exceptions are
	 * only printed; no flag or return value reports them to playOnline.
	 */
	private void startOnlinePlayback(final String url) {
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(url.trim());
			mediaPlayer.prepareAsync();
			// This replaces any prepared listener installed by setPlayerListeners, so the
			// PlayerEventListener's onPrepared is not called for this playback.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.seekTo(0);
					mediaPlayer.start();
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * prepare() blocks until the file is ready. prepareFailed is left unchanged, so callers get no
	 * signal when a file fails.
	 */
	private void playLocalFile(final String path) {
		if (null == mediaPlayer) {
			synchronized (AudioPlayer.class) {
				if (null == mediaPlayer) {
					mediaPlayer = new MediaPlayer();
				}
			}
		}
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(audioDir + path);
			mediaPlayer.prepare();
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * prepareFailed is set before the attempt and cleared only after start() returns, so any
	 * caught exception leaves it true for playSegment. A start of -1 skips seeking; otherwise
	 * start is a position in milliseconds, e.g. 1500 seeks to 1.5 s.
	 */
	private void playFileFromPosition(String path, int start, PlayerEventListener listener) {
		if (null == mediaPlayer) {
			synchronized (AudioPlayer.class) {
				if (null == mediaPlayer) {
					mediaPlayer = new MediaPlayer();
				}
			}
		}
		setPlayerListeners(listener);
		mediaPlayer.reset();
		prepareFailed = true;
		try {
			mediaPlayer.setDataSource(audioDir + path);
			mediaPlayer.prepare();
			if (-1 != start) {
				mediaPlayer.seekTo(start);
			}
			mediaPlayer.start();
			prepareFailed = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Because preparation is asynchronous, prepareFailed here reflects only exceptions from
	 * setDataSource or prepareAsync, not a load that fails later. The prepared callback starts
	 * playback only while onlinePlaying is still set, so stopping during loading prevents the
	 * start.
	 */
	private void playFromPath(String url) {
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.reset();
		prepareFailed = true;
		try {
			mediaPlayer.setDataSource(url.trim());
			// prepareAsync() returns at once; playback starts when the source is ready, including
			// for network URLs.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (onlinePlaying) {
						mp.seekTo(0);
						mp.start();
					}
				}
			});
			mediaPlayer.prepareAsync();
			prepareFailed = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放mp3链接
	 * @param url
	 * @return
	 */
	public boolean playOnline(final String url) {
		Log.d(TAG, "startPlayDCGDMp3Online() called with: urlDatas = [" + url + "]");

		// A null or empty url returns false without touching the player. Otherwise the old player
		// is released and replaced, which also drops any playlist listeners installed on it.
		if (!TextUtils.isEmpty(url)) {
			if (null != mediaPlayer) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			startOnlinePlayback(url);
			return true;
		}

		return false;
	}

	public interface OnlinePlaylistListener {
		void onPlaylistFinished();
	}

	public interface LocalPlaylistListener {
		void onPlaylistFinished();
	}

	/**
	 * 批量播放mp3链接
	 * @param urlDatas
	 * @return
	 */
	public boolean playOnlinePlaylist(final OnlinePlaylistListener listener, final String... urlDatas) {
		Log.d(TAG, "startPlayMp3Online() called with: urlDatas = [" + urlDatas + "]");
		if (null == urlDatas || 0 >= urlDatas.length) {
			return false;
		}
		// The array is cloned so later changes by the caller cannot alter the playlist. Leading
		// empty entries are then skipped: ["", null, "a.mp3"] leaves onlineIndex at 2, and an
		// all-empty list returns false.
		this.onlineUrls = urlDatas.clone();
		this.onlineIndex = 0;
		while (TextUtils.isEmpty(this.onlineUrls[this.onlineIndex])) {
			this.onlineIndex = this.onlineIndex + 1;
			if (this.onlineUrls.length <= this.onlineIndex) {
				break;
			}
		}
		if (this.onlineUrls.length <= this.onlineIndex || TextUtils.isEmpty(this.onlineUrls[this.onlineIndex])) {
			return false;
		}

		// Each playlist gets a fresh player, so nothing from an earlier source or listener carries
		// over.
		if (null != mediaPlayer) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		// Each non-empty entry is handed to playFromPath, and the loop stops once preparation
		// starts without an exception; empty or failing entries are skipped. Example [a, "", c]:
		// after a completes, index 1 is empty, so index 2 plays c; after c, index 3 reaches the
		// length, the loop is skipped and the final block reports the end once.
		final PlayerEventListener events = new PlayerEventListener() {
			@Override
			public void onCompletion() {
				onlineIndex += 1;

				// 只要播放的字符串不为空就一直播放
				while (null != onlineUrls && onlineUrls.length > onlineIndex) {
					// When onlinePlaying has been cleared, the end is reported immediately and
					// nothing more is played; the block after the loop then stays quiet because
					// the flag is false.
					if (onlinePlaying && onlineUrls.length > onlineIndex) {
						if (!TextUtils.isEmpty(onlineUrls[onlineIndex])) {
							playFromPath(onlineUrls[onlineIndex]);
							if (!prepareFailed) break;
						}
						onlineIndex += 1;
					} else {
						if (null != listener) {
							listener.onPlaylistFinished();
						}
						break;
					}
				}
				if (onlinePlaying && null != onlineUrls && onlineUrls.length <= onlineIndex) {
					onlinePlaying = false;
					if (null != listener) {
						listener.onPlaylistFinished();
					}
				}
			}

			@Override
			public void onPrepared() {

			}

			@Override
			public void onSeekComplete() {

			}
		};
		setPlayerListeners(events);
		// Set before playFromPath because its prepared callback starts playback only while this
		// flag is true.
		onlinePlaying = true;
		playFromPath(this.onlineUrls[this.onlineIndex].trim());
		// If the first entry threw during setup, the completion logic is reused to move on to the
		// next playable entry as if the first had finished.
		if (prepareFailed) {
			events.onCompletion();
		}

		// False here means every entry failed during setup and the end was already reported.
		return onlinePlaying;
	}

	/**
	 * 停止播放回调listener
	 */
	public interface StopListener {
		void onStopped();
	}

	public interface PlayerEventListener {
		void onCompletion();

		void onPrepared();

		void onSeekComplete();
	}

	/**
	 * 停止播放
	 */
	public void stopPlayback(StopListener callback) {
		// The callback runs on the caller's thread once isPlaying() turns false. Neither
		// onlinePlaying nor localPlaying is changed.
		if (null == mediaPlayer) {
			return;
		}

		if (null != mediaPlayer && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}

		handler.removeMessages(1601);

		while (mediaPlayer.isPlaying()) {
			continue;
		}

		if (!mediaPlayer.isPlaying()) {
			if (null != callback) {
				callback.onStopped();
			}
		}
	}

	/**
	 * 停止播放mp3
	 */
	public void stopOnlinePlaylist() {
		Log.d(TAG, "stopPlayMp3Online() called");
		// Acts only while an online playlist runs. Clearing onlinePlaying stops the completion
		// chain and keeps playFromPath's prepared callback from starting a loading item.
		if (onlinePlaying) {
			onlineIndex = 0;
			onlinePlaying = false;
			if (null != mediaPlayer && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
	}

	/**
	 * 根据传进来的url获取该句子是哪几段音频组成的，
	 * 然后按照预期的文件名进行排序
	 *
	 * @param url
	 * @return
	 */
	public File[] getSortedAudioFiles(String url) {
		// Returns null for a null url, an empty prefix, an empty audioDir or a directory that
		// cannot be listed.
		if (null == url) {
			return null;
		}
		refreshAudioDir();
		// The prefix is the text before the first dot, e.g. "1203.mp3" gives "1203", and any file
		// whose name begins with it is selected.
		final String prefix = url.split("\\.")[0];
		if (TextUtils.isEmpty(prefix)) {
			return null;
		}
		if (TextUtils.isEmpty(audioDir)) {
			return null;
		}
		// 音频所在的文件夹
		File dir = new File(audioDir);

		// 筛选文件名以prefix开头的文件
		FilenameFilter nameScreen = new FilenameFilter() {
			// 返回name是否以prefix开头的布尔值
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(prefix);
			}
		};

		// 只读出该目录下以传进来的参数开头的文件
		File[] files = dir.listFiles(nameScreen);
		if (null == files) {
			return null;
		}

		// 将这些文件进行排序
		for (int i = 0; i < files.length; i++) {
			for (int j = i; j < files.length; j++) {
				String fileItem1 = files[i].getName(),
						fileItem2 = files[j].getName();
				// An empty name ends comparisons for this position, leaving the later files in
				// their current order.
				if (TextUtils.isEmpty(fileItem1) || TextUtils.isEmpty(fileItem2)) {
					break;
				}
				boolean shouldChange = false;
				try {
					fileItem1 = fileItem1.split("\\.")[0];
					fileItem2 = fileItem2.split("\\.")[0];
					if (Long.parseLong(fileItem1) > Long.parseLong(fileItem2)) {
						shouldChange = true;
					}
				} catch (Exception e) {
					if (fileItem1.compareTo(fileItem2) > 0) {
						shouldChange = true;
					}
				}
				if (shouldChange) {
					final File file = files[i];
					files[i] = files[j];
					files[j] = file;
				}
			}
		}

		return files;
	}

	/**
	 * Uses external storage when it is mounted and otherwise the app's internal files directory,
	 * with the same relative subpath. Missing directories are created; the result of mkdirs is not
	 * checked.
	 */
	public void refreshAudioDir() {
		if (isSdCardMounted()) {
			audioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.brivetro.teacher/Resource/mp3/";
		} else {
			audioDir = context.getFilesDir().getAbsolutePath() + "/com.brivetro.teacher/Resource/mp3/";
		}

		File temp = new File(audioDir);
		if (!temp.exists()) {
			temp.mkdirs();
		}
	}

	/**
	 * 从在线数据中解析出录音地址，
	 * 返回录音地址数组
	 *
	 * @param results
	 * @param testId  试题id
	 * @return
	 */
	public String[] getRecordPaths(List<TestInfo> results, String testId) {
		// Uses the first TestInfo whose id matches and whose result list is non-empty. Each answer
		// containing "%#%" replaces the result with its part before the separator split on commas,
		// so the last such answer wins: "x.mp3,y.mp3%#%85" gives ["x.mp3", "y.mp3"]. If no answer
		// has the separator, an array of nulls sized to the list comes back. "a,b%#%" splits into
		// one piece and returns null.
		if (null != results && 0 < results.size() && !TextUtils.isEmpty(testId)) {
			for (int i = 0; i < results.size(); i++) {
				TestInfo item = results.get(i);
				if (null != item && testId.equals(item.getTestId())) {
					List<TestInfo.TestResultInfo> resultList = item.getResultList();
					// 如果历史数据为空，继续查找
					if (null == resultList || 0 >= resultList.size()) {
						continue;
					}
					String[] recordPaths = new String[resultList.size()];
					for (int j = 0; j < resultList.size(); j++) {
						TestInfo.TestResultInfo test = resultList.get(j);
						final String answer = test.getUserAnswer();

						if (!TextUtils.isEmpty(answer) && answer.contains("%#%")) {
							final String[] temp = answer.split("%#%");
							if (null == temp || 1 >= temp.length) {
								return null;
							}
							recordPaths = temp[0].split(",");
						}
					}

					return recordPaths;
				}
			}
		}

		Log.d(TAG, "getRecordPahtFromOnline() called with: result = [" + results + "]");
		return null;
	}

	/**
	 * 判断音频目录下的文件是否已经存在
	 *
	 * @param fileName
	 * @return
	 */
	public boolean audioFileExists(String fileName) {
		// The directory is refreshed first so the check follows the current storage state;
		// fileName is appended to it as a relative name.
		refreshAudioDir();
		try {
			File f = new File(audioDir + fileName);
			if (f.exists()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean isPlaying() {
		if (null != mediaPlayer) {
			return mediaPlayer.isPlaying();
		}

		return false;
	}

	/***
	 * 是否挂载了Sdcard
	 *
	 * @return
	 */
	public boolean isSdCardMounted() {
		// Only the MEDIA_MOUNTED state counts, so a read-only mount selects internal storage.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 挨着播放本地播放列表
	 * @param urlDatas
	 * @return
	 */
	public boolean playLocalPlaylist(final LocalPlaylistListener listener, final String... urlDatas) {
		if (null == urlDatas || 0 >= urlDatas.length) {
			return false;
		}
		this.localPaths = urlDatas.clone();
		this.localIndex = 0;
		while (TextUtils.isEmpty(this.localPaths[this.localIndex])) {
			this.localIndex = this.localIndex + 1;
			if (this.localPaths.length <= this.localIndex) {
				break;
			}
		}
		if (this.localPaths.length <= this.localIndex || TextUtils.isEmpty(this.localPaths[this.localIndex])) {
			return false;
		}

		// Unlike the online playlist, an existing player is reused rather than released;
		// setPlayerListeners then replaces its callbacks.
		if (null == mediaPlayer) {
			synchronized (AudioPlayer.class) {
				if (null == mediaPlayer) {
					mediaPlayer = new MediaPlayer();
				}
			}
		}

		// Plays the next non-empty entry and stops looping after it, whatever the outcome, because
		// playLocalFile reports no failure.
		setPlayerListeners(new PlayerEventListener() {
			@Override
			public void onCompletion() {
				localIndex += 1;

				// 只要播放的字符串不为空就一直播放
				while (null != localPaths && localPaths.length > localIndex) {
					if (localPlaying && localPaths.length > localIndex) {
						if (!TextUtils.isEmpty(localPaths[localIndex])) {
							playLocalFile(localPaths[localIndex].trim());
							break;
						}
						localIndex += 1;
					} else {
						if (null != listener) {
							listener.onPlaylistFinished();
						}
						break;
					}
				}
				if (localPlaying && null != localPaths && localPaths.length <= localIndex) {
					localPlaying = false;
					if (null != listener) {
						listener.onPlaylistFinished();
					}
				}
			}

			@Override
			public void onSeekComplete() {

			}

			@Override
			public void onPrepared() {

			}
		});
		// Set before the first file plays so that completions keep the chain going. The method
		// returns true even if that file fails to load.
		localPlaying = true;
		playLocalFile(this.localPaths[this.localIndex].trim());

		return true;
	}

	/**
	 * startTime is a seek position in milliseconds, with -1 meaning no seek. When lastTime or
	 * sleepTime is non-zero, a stop is scheduled after sleepTime milliseconds, or after lastTime -
	 * startTime when sleepTime is 0. When both are 0, the file plays to its end.
	 */
	public boolean playSegment(String fileName, int startTime, int lastTime, int sleepTime, PlayerEventListener listener) {
		if (TextUtils.isEmpty(fileName)) {
			return false;
		}
		// 提前停止,删除消息
		handler.removeMessages(1601);
		// 检测是否已经下载好了，没下好就阻断程序往下走
		fileName = fileName.split("\\.")[0] + ".mp3";
		if (!audioFileExists(fileName)) {
			Log.i(CLASS_NAME, "fileName::" + fileName);
			Toast.makeText(context, audioDir + fileName + "音频文件不存在", Toast.LENGTH_SHORT).show();
			return false;
		}

		playFileFromPosition(fileName, startTime, listener);
		// The synchronous prepare has already failed here, so no stop is scheduled.
		if (prepareFailed) {
			return false;
		}

		// Example: startTime 2000, lastTime 5000, sleepTime 0 gives a stop 3000 ms later.
		if (0 != lastTime || 0 != sleepTime) {
			if (0 == sleepTime) {
				sleepTime = lastTime - startTime;
			}

			handler.sendEmptyMessageDelayed(1601, sleepTime);
		}
		return true;
	}

	/**
	 * 停止播放回调listener
	 */
	public interface DelayedStopListener {
		void onDelayedStop();
	}

	;
}
