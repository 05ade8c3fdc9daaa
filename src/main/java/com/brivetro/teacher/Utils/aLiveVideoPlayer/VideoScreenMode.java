/*
 * Two display sizes for the video player, handed on to its dialogs.
 */
package com.brivetro.teacher.Utils.aLiveVideoPlayer;

public enum VideoScreenMode {

    Small,
    Full;

}
