// Stand-in for GSYVideoPlayer's PlayerFactory: records the chosen player kind; the stand-in player has only one.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> playManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<?> manager) { playManager = manager; }
}
