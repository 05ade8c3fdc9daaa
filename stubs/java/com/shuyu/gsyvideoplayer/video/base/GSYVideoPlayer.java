// Stand-in for GSYVideoPlayer's GSYVideoPlayer: adds nothing to the stand-in base player.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {
    public GSYVideoPlayer(Context context) { super(context); }

    public GSYVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); }
}
