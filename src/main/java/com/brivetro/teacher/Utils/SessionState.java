package com.brivetro.teacher.Utils;

/** Process-wide flags of the running session (DEBUG_SESSION: the practice data was synced once). */
public class SessionState {
    public static boolean DEBUG_SESSION = false;
}
