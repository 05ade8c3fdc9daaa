// Stand-in for GSYVideoPlayer's VideoAllCallBack: the one event the app's player raises.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onClickStartThumb(String url, Object... objects);
}
