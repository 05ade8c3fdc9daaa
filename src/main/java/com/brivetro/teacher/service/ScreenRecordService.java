/*
 * A bound Android service that records the screen to an MP4 with MediaProjection, a mirroring
 * virtual display and MediaRecorder, and joins each new recording onto an earlier one when that
 * file is found. A client binds, gets the instance from the binder, sets the size and, below 8.0,
 * the projection; on 8.0+ onStartCommand enters the foreground and builds the projection from the
 * intent. startRecording renames the previous raw file to "(1)" and then starts capture.
 * stopRecording or endRecording release the recorder and display, and mergeRecordings joins "(1)"
 * and the new file back into the raw path. The recording, paused and finished flags carry state
 * between these calls.
 */
package com.brivetro.teacher.service;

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
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.VideoMerger;
import com.brivetro.teacher.activity.teaching.MySmartNotebookActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class ScreenRecordService extends Service {
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private int height;
    private int width;
    private int dpi;
    private boolean recording;//是否在录屏
    /**
     * Fixed per-user path reused every session, so a later session finds the earlier session's
     * video here.
     */
    private String rawPath = "";
    /**
     * Holds the renamed first segment, or is empty when there was no earlier file to rename.
     */
    private String outputPath = "";
    /**
     * Set only by stopRecording; startCapture clears it and endRecording leaves it as it was.
     */
    private boolean finished;//是否录制结束

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder on each bind; getService hands back this instance so clients call its
        // public methods directly.
        return new ScreenRecordBinder();
    }
    public class ScreenRecordBinder extends Binder {
        public ScreenRecordService getService() {
            return ScreenRecordService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 在8.0以上运行，该方法必须执行！
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ScreenRecordService", "onStartCommand: ");
        // The projection is built here only on 8.0+ with an intent; on older releases the client
        // must call setMediaProjection. The foreground notification comes first because newer
        // releases require a foreground service before screen capture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && intent != null) {
            startForegroundNotification();
            Bundle bundle = intent.getExtras();
            int resultCode = bundle.getInt("code", -1);
            MediaProjectionManager mpm = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // The "data" extra is required; if it is absent, requireNonNull throws before any
            // projection is made.
            Intent data = Objects.requireNonNull(intent.getParcelableExtra("data"));
            mediaProjection = mpm.getMediaProjection(resultCode, data);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundNotification() {
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        Intent nfIntent = new Intent(this, MySmartNotebookActivity.class);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("录屏功能正在启动。。。")
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builder's channel id must match the channel created below, or the notification
            // has no channel to post to on 8.0+.
            builder.setChannelId("notification_id");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("notification_id", "notification_name", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        // Any non-zero id works; the same id would be needed to update or remove this
        // notification.
        startForeground(110,notification);
    }

    /**
     * 设置录屏分辨率
     *
     * @param width  录屏宽
     * @param height 录屏高
     * @param dpi    dpi
     */
    public void setScreenSize(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    /**
     * 设置录屏用的mediaProjection实例
     *
     * @param mediaProjection mediaProjection实例
     */
    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    /**
     * 设置mediaRecorder以及创建录屏文件
     */
    public void prepareRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // Same file name as the last session, so saveFirstSegment must move the old file away
        // before this recorder overwrites it.
        rawPath ="/data/data/com.brivetro.teacher/files/"+MyApplication.getUserId() + "_ScreenRecord.mp4";
        mediaRecorder.setOutputFile(rawPath);
        mediaRecorder.setVideoSize(width, height);  //after setVideoSource(), setOutFormat()

        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoEncodingBitRate(4147200);
        mediaRecorder.setVideoFrameRate(18);
        try {
            // On failure the recorder stays unprepared; the later start() in startCapture then
            // throws and is caught there.
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Recorder录像机prepare失败，无法使用，请重新初始化！", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 创建虚拟屏幕等相关设置
     */
    public void createVirtualDisplay() {
        try {
            // Must run after prepareRecorder, since the recorder's input surface is only available
            // after prepare(). On failure the display field keeps its old value and recording can
            // still be started.
            virtualDisplay = mediaProjection.createVirtualDisplay("VirtualScreen",
                    width,
                    height,
                    dpi, //屏幕像素密度
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mediaRecorder.getSurface(),
                    null,
                    null);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("ScreenRecordService", "virtualDisplay创建录屏异常，请退出重试！");
        }
    }

    public void startRecording() {
        // saveFirstSegment has to run before startCapture, because prepareRecorder reuses rawPath
        // and would overwrite the previous video.
        if (!isRecording()) {
            try {
                saveFirstSegment();
                startCapture();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void saveFirstSegment(){
        File raw = new File(rawPath);
        outputPath = "/data/data/com.brivetro.teacher/files/"+MyApplication.getUserId() + "_ScreenRecord(1).mp4";
        File outputRaw = new File(outputPath);
        // The rename fails when no earlier raw file exists; the empty path then makes
        // mergeRecordings skip merging.
        if (!raw.renameTo(outputRaw)) {
            outputPath = "";
        }
    }

    public void stopRecording() {
        // Unlike endRecording, this path marks the session finished and shows no toast.
        if (mediaRecorder != null && isRecording()) {
            try {
                // The recorder is stopped and released before the virtual display that feeds it is
                // released.
                mediaRecorder.stop();
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                virtualDisplay.release();
                recording = false;
                finished = true;
                mergeRecordings();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure can occur before the field is nulled, so the recorder is released
                // here; finished stays unchanged.
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                recording = false;
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isFinished() {
        return finished;
    }

    private boolean paused;

    public boolean isPaused() {
        return paused;
    }

    public void pauseRecord() {
        // MediaRecorder.pause() exists only from API 24 (N); on older devices the call does
        // nothing and paused stays false.
        if (mediaRecorder != null && isRecording() && !paused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaRecorder.pause();
            paused = true;
        }
    }

    public void resumeRecord() {
        // No API check is needed: paused only becomes true through pauseRecord, which already
        // requires API 24.
        if (mediaRecorder != null && paused) {
            mediaRecorder.resume();
            paused = false;
        }
    }

    public boolean startCapture() {

        // Returns false without a projection or while already recording; the caller gets no other
        // signal.
        if (mediaProjection == null) {
            return false;
        }
        if (isRecording()) {
            return false;
        }
        // 做好录屏前的一切准备工作
        prepareRecorder();//准备文件
        createVirtualDisplay();//设置虚拟屏幕大小等信息

        try {
            // 开始录屏
            mediaRecorder.start();
            // The flags change only after start() succeeds, so a failed start leaves the service
            // not recording.
            recording = true;
            paused = false;
            finished = false;

            return true;
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "开启失败，没有开始录屏", Toast.LENGTH_SHORT).show();
            recording = false;
            return false;
        }
    }

    public boolean endRecording() {
        if (!isRecording()) {
            return false;
        } else {
            // Cleared before stopping, so the service is not left recording even if stop() throws.
            recording = false;
            try {
                // Listeners are removed before stop so no callbacks arrive while the recorder is
                // being released.
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.stop();
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                virtualDisplay.release();
                mergeRecordings();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "录屏出现异常，视频保存失败！", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Reached only when stop, release and the merge call all finished without throwing;
            // the merge's own result is not checked here.
            Toast.makeText(this, "录屏结束，保存成功！", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    /**
     * Moves the new raw file to "(2)" and merges "(1)" then "(2)", in list order, into rawPath.
     * A failed merge moves "(2)" back to rawPath, so rawPath holds the new part and not a broken
     * merge that the next session would take as its first part. Both segment files stay on disk.
     */
    private void mergeRecordings(){
        // outputPath names an existing file only when saveFirstSegment renamed the earlier video
        // at the start of this session.
        if (outputPath !=null && new File(outputPath).exists()) {
            File raw = new File(rawPath);//第二段视频
            String finalVideo = "/data/data/com.brivetro.teacher/files/"+MyApplication.getUserId() + "_ScreenRecord(2).mp4";
            raw.renameTo(new File(finalVideo));

            ArrayList<String> list_path = new ArrayList<>();
            list_path.add(outputPath);//0是第一个片段的地址
            list_path.add(finalVideo);//1是第二个片段的地址

            // Example: for user 7, "7_ScreenRecord(1).mp4" and "7_ScreenRecord(2).mp4" are joined
            // into "7_ScreenRecord.mp4".
            VideoMerger videoMerger = new VideoMerger(list_path,rawPath);
            boolean mergeResult = videoMerger.merge();
            Log.d("ScreenRecordService", "合并结果" + mergeResult);
            if (!mergeResult) {
                new File(finalVideo).renameTo(raw);
            }
        }
    }
}
