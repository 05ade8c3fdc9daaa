// Stand-in for the Aliyun live-shift player: keeps state and reports it to the listeners, decodes and renders nothing.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.LiveShift;

public class AliLiveShiftPlayer implements IPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private LiveShift source;
    private boolean autoPlay;
    private float volume = 1f;
    private int state = idle;
    private OnPreparedListener preparedListener;
    private OnStateChangedListener stateListener;
    private OnRenderingStartListener renderingStartListener;
    private OnErrorListener errorListener;
    private OnLoadingStatusListener loadingStatusListener;

    public PlayerConfig getConfig() { return config; }

    public void setConfig(PlayerConfig config) { this.config = config; }

    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }

    public void setOnStateChangedListener(OnStateChangedListener l) { stateListener = l; }

    public void setOnRenderingStartListener(OnRenderingStartListener l) { renderingStartListener = l; }

    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) { loadingStatusListener = l; }

    /**
     * Unlike the Aliyun player, which draws video to the given holder or surface, these calls and
     * redraw do nothing here; the rendering-start, error and loading listeners are stored but
     * never called.
     */
    public void setDisplay(SurfaceHolder holder) { }

    public void setSurface(Surface surface) { }

    public void redraw() { }

    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    public float getVolume() { return volume; }

    public void setVolume(float volume) { this.volume = volume; }

    public void setDataSource(LiveShift source) { this.source = source; }

    /** Reports prepared on the main thread, as the real player does once the stream is open. */
    public void prepare() {
        main.post(() -> {
            setState(prepared);
            if (preparedListener != null) preparedListener.onPrepared();
            if (autoPlay && state == prepared) start();
        });
    }

    public void start() { setState(started); }

    public void pause() { setState(paused); }

    public void stop() { setState(stopped); }

    public void release() { main.removeCallbacksAndMessages(null); state = idle; }

    private void setState(int newState) {
        state = newState;
        if (stateListener != null) stateListener.onStateChanged(newState);
    }
}
