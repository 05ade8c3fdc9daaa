/*
 * Makes a button the user can drag by moving its laid-out bounds with the finger, keeping it
 * inside the screen size read at construction. A touch that ends within 10 px of where it started
 * still counts as a click; a real drag clears the pressed state and consumes the up event so no
 * click fires.
 */
package com.brivetro.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;

public class DraggingButton extends AppCompatButton {

    private int lastRawX = 0;
    private int lastRawY = 0;
    private int downX = 0;
    private int downY = 0;
    /**
     * Fallback sizes, replaced in the constructor by the default display's pixel size.
     */
    private int screenWidth = 720;
    private int screenHeight = 1280;

    public DraggingButton(Context context) {
        this(context, null);
    }

    public DraggingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readScreenSize(context);
    }

    private void readScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downX = lastRawX;
                downY = lastRawY;
                break;

            case MotionEvent.ACTION_MOVE:
                //当前位置与上次位置的偏移量
                int offsetX = (int) event.getRawX() - lastRawX;
                int offsetY = (int) event.getRawY() - lastRawY;
                //按钮当前位置 + 偏移量 = 新位置
                int l = getLeft() + offsetX;
                int t = getTop() + offsetY;
                int r = getRight() + offsetX;
                int b = getBottom() + offsetY;

                //边缘检测
                if (l < 0) {
                    l = 0;
                    r = getWidth() + l;
                }
                if (r > screenWidth) {
                    r = screenWidth;
                    l = r - getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = getHeight() + t;
                }
                if (b > screenHeight) {
                    b = screenHeight;
                    t = b - getHeight();
                }

                //按钮新位置
                layout(l, t, r, b);

                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                // Compares the last move position with the down position; e.g. down at (100, 100)
                // and last move at (106, 97) give 6 and 3, both under 10, so the event goes to the
                // normal button handling and a click can fire.
                if (Math.abs(lastRawX - downX) < 10 && Math.abs(lastRawY - downY) < 10) {

                    return super.onTouchEvent(event);
                }
                setPressed(false);//拖动后松开，不再当作点击处理
                return true;
        }
        // DOWN and MOVE still go on to the default button handling after their own work.
        return super.onTouchEvent(event);
    }

}
