// Stand-in for GSYVideoPlayer's SystemPlayerManager: names the system-player kind for PlayerFactory.
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager {
}
