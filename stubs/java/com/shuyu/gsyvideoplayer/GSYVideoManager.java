// Stand-in for GSYVideoPlayer's GSYVideoManager: remembers the player last started and ends it on release.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {
    private static WeakReference<GSYBaseVideoPlayer> listener = new WeakReference<>(null);

    public static void setListener(GSYBaseVideoPlayer player) { listener = new WeakReference<>(player); }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer player = listener.get();
        listener = new WeakReference<>(null);
        if (player != null) player.onCompletion();
    }
}
