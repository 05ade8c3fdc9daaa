/*
 * Click listener that passes a click to onSingleClick only if more than timeInterval milliseconds
 * have passed since the last accepted click. Otherwise it calls onFastClick.
 */
package com.brivetro.teacher.Utils;

import android.view.View;

public abstract class SafeClickListener implements View.OnClickListener {
    //点击间隔
    private long timeInterval = 1000;
    private long mLastClickTime;

    public SafeClickListener() {
    }

    public SafeClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Example with 1000 ms: an accepted click at t and a second at t+800 calls onFastClick.
        // The time is not updated, so a click at t+1001 is accepted.
        if ((currentTime - mLastClickTime) > timeInterval) {
            onSingleClick();
            mLastClickTime = currentTime;
        } else
            onFastClick();
    }

    protected abstract void onSingleClick();

    protected abstract void onFastClick();
}
