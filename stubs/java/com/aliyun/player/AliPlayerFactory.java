// Stand-in for the Aliyun AliPlayerFactory: makes the stand-in live-shift player.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliLiveShiftPlayer createAliLiveShiftPlayer(Context context) { return new AliLiveShiftPlayer(); }
}
