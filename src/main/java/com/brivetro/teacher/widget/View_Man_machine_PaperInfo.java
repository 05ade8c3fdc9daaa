/*
 * Inflates the view_man_machine_paper_info layout into itself so it can be used from XML, with no
 * other behaviour.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brivetro.teacher.R;

public class View_Man_machine_PaperInfo extends FrameLayout {
    public View_Man_machine_PaperInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(LayoutInflater.from(context).inflate(R.layout.view_man_machine_paper_info, null, false));
    }
}
