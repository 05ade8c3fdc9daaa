package com.brivetro.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义listview
 * 可以用在scollview中
 */
public class MyListView extends ListView {


    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context) {
        super(context);
    }
    // onMeasure() 重新确定View大小

    /**
     * widthMeasureSpec测量模式+尺寸值
     *
     * widthMeasureSpec
     *int MODE_SHIFT = 30; //32位中的前两位代表当前模式
     * int MODE_MASK = 0x3 << MODE_SHIFT;
     * int UNSPECIFIED = 0 << MODE_SHIFT; //00000000000000000000000000000000
     * int EXACTLY = 1 << MODE_SHIFT; //01000000000000000000000000000000
     * int AT_MOST = 2 << MODE_SHIFT; //10000000000000000000000000000000
     * 所以size = widthMeasureSpec & ~(0x3<<30)
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec. With AT_MOST the
        // list measures all its rows at full height, so a ScrollView around it does the scrolling.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }

}
