/*
 * Receives media playback notifications: preparation, progress, pause, completion, errors and
 * generic indexed events.
 */
package com.brivetro.teacher.Utils;

public interface MediaCallback {
    void onComplete();

    void onError(int what, int extra);

    void onEvent(int what, int extra, String str, int index);

    void onPause();

    void onPrepared();

    void onProgress(int time, int duration, int buffer);
}
