/*
 * Web view that decides, on each touch event it dispatches, whether its parent may intercept the
 * gesture, based on a Y threshold set through setHeight.
 */
package com.brivetro.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView{
    private float height;

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Touches above the threshold leave the parent free to intercept, e.g. for scrolling;
        // touches at or below it keep events in this view. With the default 0, any touch at y 0 or
        // more stays here.
        if(event.getY()<height){
            getParent().requestDisallowInterceptTouchEvent(false);
        }else{
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(event);
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
