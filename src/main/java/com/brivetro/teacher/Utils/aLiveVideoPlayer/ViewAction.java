package com.brivetro.teacher.Utils.aLiveVideoPlayer;

/**
 * Actions on the player's overlay views.
 */
public class ViewAction {

    /**
     * Only two hide kinds exist; a switch over it needs both.
     */
    public enum HideType {
        Normal,
        End
    }
}
