/*
 * Lets an image button be dragged with one finger by shifting its layout bounds on each move, and
 * on release may animate it up to the top. Movement past the system touch slop marks the gesture
 * as a drag, and the release of a drag is turned into a cancel so the button's click does not
 * fire.
 */
package com.brivetro.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageButton;

import com.brivetro.teacher.Utils.DensityUtil2;

public class MovedImageButton extends AppCompatImageButton {
    private int lastX;
    private int lastY;
    private float downRawX;
    private float downRawY;
    private boolean dragged;

    public MovedImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MovedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovedImageButton(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //按下时获取此时手指相对此View的左边和上边坐标
                lastX = x;
                lastY = y;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                layout(getLeft() + deltaX, getTop() + deltaY, getRight() + deltaX, getBottom() + deltaY);
                // Drag detection uses raw screen distance from the down point, since view-relative
                // coordinates change as the view moves.
                if (Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                animateToEdge(event.getRawX(), event.getRawY());
                if (dragged) {
                    // The action is rewritten on the event itself, so super sees a cancel instead
                    // of an up.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        // Every event also reaches the normal image button handling; the UP after a drag
        // arrives as a cancel, so no click is fired.
        return super.onTouchEvent(event);
    }
    /**
     * Only releases within 200 dp of the top of the screen animate; lower releases leave the
     * button where it was dropped.
     */
    private void animateToEdge(float rawX, float rawY) {
        // 松开位置靠近屏幕顶部时，动画移到顶部边缘
        if (rawY <= DensityUtil2.dpToPx(getContext(), 200.0F)) {

            // yBy moves the view so its final y is minus half its height, leaving half the button
            // above its parent's top edge; e.g. y 150 and height 80 give a shift of -190 and a
            // final y of -40. The overshoot interpolator passes that point briefly before
            // settling.
            animate()
                    .setDuration(400)
                    .setInterpolator(new OvershootInterpolator())
                    .yBy(-getY() - getHeight()/2f)
                    .start();
        }
    }

}
