/*
 * Wraps the view_man_machine_list layout in a FrameLayout so it can be placed from XML; it adds no
 * behaviour of its own.
 */
package com.brivetro.teacher.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brivetro.teacher.R;

public class View_Man_machine_List extends FrameLayout {
    @SuppressLint("InflateParams")
    public View_Man_machine_List(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(LayoutInflater.from(context).inflate(R.layout.view_man_machine_list, null, false));
    }
}
