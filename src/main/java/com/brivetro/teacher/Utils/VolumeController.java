/*
 * Reads and sets the music-stream volume through AudioManager, and forwards volume-change
 * broadcasts to a VolumeListener. Set a listener, call register to start receiving changes, and
 * call unregister to stop. Unregistering also clears the listener. The inner receiver holds the
 * controller only weakly. On each music-stream change it asks the controller for the current level
 * and passes it to the listener.
 */
package com.brivetro.teacher.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

/**
 * @类说明：音量控制器
 */
public class VolumeController {

    // AudioManager对象用来调用系统媒体控制接口
    private AudioManager audioManager;
    /**
     * Set only by register and cleared only by a successful unregister. It stops unregister from
     * unregistering a receiver that was never registered.
     */
    private boolean registered = false;
    private VolumeReceiver receiver;
    private Context context;
    private VolumeListener listener;

    // 构造器，初始化成员变量
    public VolumeController(Context context) {
        // The context is kept for registering and unregistering the receiver. The AudioManager is
        // taken from the application context.
        this.context = context;
        // 获得系统媒体控制器对象
        audioManager = (AudioManager) context
                .getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * @返回值说明 获得当前的音量
     */
    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * @返回值说明 获得最大的音量
     */
    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public VolumeListener getListener() {
        return listener;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * @方法说明 注册音量监听广播接收器
     */
    public void register() {
        // Each call creates a new receiver and replaces the field, so unregister only reaches the
        // latest one.
        receiver = new VolumeReceiver(this);
        IntentFilter volFilter = new IntentFilter();
        volFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        // 注册音量变化监听器
        context.registerReceiver(receiver, volFilter);
        registered = true;
    }

    /**
     * @参数说明 vol 音量大小的百分比
     * @方法说明 设置当前的音量
     */
    public void setVolume(float vol) {
        // vol is a fraction of the maximum, truncated. For example, 0.5 with a maximum of 15 gives
        // 7.
        int volume = (int) (vol * getMaxVolume());
        // Flags 0 change the level without showing the system volume UI or playing a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }


    /**
     * @方法说明 取消监听音量变化的广播
     */
    public void unregister() {
        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                // The listener and the flag are cleared only if unregisterReceiver succeeds. On an
                // exception, both keep their values.
                this.listener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @类说明 内部类，用于监听物理键音量控制键被按下的广播接收器
     */
    private static class VolumeReceiver extends BroadcastReceiver {

        // 弱引用VolumeController
        private WeakReference<VolumeController> owner;

        // 构造器，获取VolumeController的弱引用
        public VolumeReceiver(VolumeController volumeController) {
            // A weak reference keeps the registered receiver from holding the controller in
            // memory. Once the controller is collected, broadcasts are ignored.
            this.owner = new WeakReference<VolumeController>(volumeController);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent
                    .getAction())) {
                // A missing stream-type extra gives -1, which never matches STREAM_MUSIC, so the
                // broadcast is ignored.
                int streamType = intent.getIntExtra(
                        "android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (streamType == AudioManager.STREAM_MUSIC) {

                    // 若弱引用指向的对象存在
                    VolumeController owners = owner.get();
                    if (owners != null) {
                        // 程序界面同步显示音量
                        VolumeListener listener = owners.getListener();
                        // The level is read again from AudioManager rather than taken from the
                        // intent's extras.
                        int currentVol = owners.getVolume();
                        if (listener != null) {
                            listener.onVolumeChanged(currentVol);
                        }
                    }

                }
            }
        }

    }

    /**
     * onVolumeChanged gets the absolute music-stream level, between 0 and getMaxVolume, not a
     * fraction.
     */
    public interface VolumeListener {

        void onVolumeChanged(int v);
    }

}
