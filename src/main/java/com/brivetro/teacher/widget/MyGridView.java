/*
 * GridView that asks for as much height as its rows need, so all items are shown instead of
 * scrolling inside a bounded area.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public  class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 不限高度，展开显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shift by two keeps the size within a MeasureSpec's 30 size bits, since the top two
        // bits hold the mode; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
