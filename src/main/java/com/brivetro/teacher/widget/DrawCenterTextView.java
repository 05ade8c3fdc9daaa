/*
 * Centers a TextView's left and right compound drawables together with its text by recomputing
 * horizontal padding on every layout pass. The width of the text, of each drawable present and of
 * one drawable padding per drawable present is subtracted from the view width. The rest is split
 * evenly between the left and right padding.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @Description: 使 drawableLeft/drawableRight 与文字一起居中显示
 */
public class DrawCenterTextView extends TextView {

	public DrawCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawCenterTextView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Drawable[] drawables = getCompoundDrawables();
		Drawable drawableLeft = drawables[0];
		Drawable drawableTop = drawables[1];
		Drawable drawableRight = drawables[2];
		Drawable drawableBottom = drawables[3];
		String str = getText().toString();
		float textWidth = getPaint().measureText(str, 0, str.length());
		float showWidth = 0;
		int drawablePadding = 0;
		if (drawableLeft != null) {
			showWidth += drawableLeft.getIntrinsicWidth();
			drawablePadding += getCompoundDrawablePadding();
		}
		if (drawableRight != null) {
			showWidth += drawableRight.getIntrinsicWidth();
			drawablePadding += getCompoundDrawablePadding();
		}
		showWidth += (drawablePadding + textWidth);
		// Example: a width of 300, one 40 px left drawable, a drawable padding of 10 and text 150
		// wide give 200, so each side gets 50. Content wider than the view gives negative padding.
		// Top and bottom padding are reset to 0.
		int padding = (int) ((getWidth() - showWidth) / 2);
		setPadding(padding, 0, padding, 0);
	}

}
