package com.brivetro.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView{

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    //滑动事件直接消费，不再分发给子View
    @Override 
    public boolean dispatchTouchEvent(MotionEvent ev) { 
        // Moves are swallowed here, so neither the grid nor its children see them. Taps still pass
        // through.
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            return true;
        }
        else{
            return super.dispatchTouchEvent(ev);
        }
    }
    
    //以最大高度测量，使GridView展开显示全部内容
    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted right by 2 to
        // fit. AT_MOST with such a size lets the grid report the height of all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST); 
        super.onMeasure(widthMeasureSpec, expandSpec); 
    } 

}
