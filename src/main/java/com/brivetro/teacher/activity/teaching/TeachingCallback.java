/*
 * Declares two argument-free notifications, onStart and onStop; the interface itself enforces no
 * order between them.
 */
package com.brivetro.teacher.activity.teaching;

public interface TeachingCallback {
    void onStop();

    void onStart();
}
