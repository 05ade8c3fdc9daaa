package com.brivetro.teacher.Utils.aLiveVideoPlayer;

/**
 * Only two hide kinds exist; a switch over it needs both.
 */
public enum ViewAction$HideType {
    Normal,
    End
}
