// Stand-in for the Aliyun PlayerConfig: the buffer and retry settings the app writes.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mMaxDelayTime, mNetworkRetryCount, mMaxBufferDuration, mHighBufferDuration, mStartBufferDuration;
}
