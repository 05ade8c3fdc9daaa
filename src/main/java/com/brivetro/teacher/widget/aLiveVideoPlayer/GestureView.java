/*
 * Detects taps, double taps and drags on a full-size view and forwards them to one listener. A
 * drag's axis is chosen once, at its first scroll event, and kept until the finger lifts, so a
 * horizontal drag cannot turn into a vertical one midway. Vertical drags are routed by the half
 * the finger went down in, and onGestureEnd follows drags only.
 */
package com.brivetro.teacher.widget.aLiveVideoPlayer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.brivetro.teacher.Utils.aLiveVideoPlayer.ViewAction;

/**
 * A transparent layer over the player that turns touches into gestures: taps, horizontal drags,
 * and vertical drags on the left or the right half.
 */
public class GestureView extends View {

    public interface GestureListener {
        void onSingleTap();

        void onDoubleTap();

        void onHorizontalDistance(float downX, float endX);

        void onLeftVerticalDistance(float downY, float endY);

        void onRightVerticalDistance(float downY, float endY);

        void onGestureEnd();
    }

    private GestureListener listener;
    private final GestureDetector detector;
    /**
     * 0 until the current gesture's first scroll, then 1 for horizontal or 2 for vertical; onDown
     * resets it for every new touch.
     */
    private int direction;

    public GestureView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                direction = 0;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                if (listener == null || down == null) {
                    return false;
                }
                if (direction == 0) {
                    // The larger offset from the down point wins: down at (100, 200) and move at
                    // (130, 210) gives 30 against 10, so horizontal; a tie counts as vertical.
                    direction = Math.abs(move.getX() - down.getX()) > Math.abs(move.getY() - down.getY()) ? 1 : 2;
                }
                if (direction == 1) {
                    listener.onHorizontalDistance(down.getX(), move.getX());
                } else if (down.getX() < getWidth() / 2f) {
                    listener.onLeftVerticalDistance(down.getY(), move.getY());
                } else {
                    listener.onRightVerticalDistance(down.getY(), move.getY());
                }
                return true;
            }
        });
    }

    public void setOnGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide(ViewAction.HideType hideType) {
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Taps leave direction at 0, so only a drag ends with onGestureEnd.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && direction != 0 && listener != null) {
            listener.onGestureEnd();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }
}
