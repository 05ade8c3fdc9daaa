/*
 * Applies the same centering to a RadioButton. On each layout pass it measures the text with the
 * button's paint and adds the intrinsic width of any left or right compound drawable, plus one
 * compound drawable padding for each. It then sets equal left and right padding of half the
 * leftover width, with top and bottom padding set to 0.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * @Description: RadioButton在设置drawableLeft属性时, 该RadioButton不能居中显示.
 */
public class DrawableCenterRadioButton extends RadioButton {

	public DrawableCenterRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	/** 
	 * 
	 * 在布局时根据文字和drawable的宽度修改padding值，使其居中 
	 * 
	 */ 
	@Override 
	protected void onLayout(boolean changed, int left, int top, int right,  int bottom)	{ 
	    // The array order is left, top, right, bottom; only the left and right entries count
	    // toward the width.
	    Drawable[] drawables = this.getCompoundDrawables(); 
	    Drawable drawableLeft  = drawables[0]; 
	    Drawable drawableTop   = drawables[1]; 
	    Drawable drawableRight = drawables[2]; 
	    Drawable drawableBottom= drawables[3]; 
	     
	    String s = this.getText().toString(); 
	    float textWidth = this.getPaint().measureText(s,0,s.length());//文本长度 
	     
	    float drawableX = 0;//drawables的累计宽度 
	    float drawablespadding= 0;//文字与drawable的间距 
	     
	    if(drawableLeft!=null) 
	    { 
	        drawableX +=drawableLeft.getIntrinsicWidth(); 
	        drawablespadding +=this.getCompoundDrawablePadding(); 
	    } 
	    if(drawableRight!=null) 
	    { 
	        drawableX +=drawableRight.getIntrinsicWidth(); 
	        drawablespadding +=this.getCompoundDrawablePadding(); 
	    } 
	     
	    float distance = drawableX +textWidth + drawablespadding; 
	     
	    // The cast truncates toward zero, so a width of 201 and content of 100 give 50 per side.
	    // Content wider than the button makes the padding negative.
	    int leftoffset = (int) ((this.getWidth()-distance)/2); 
	         this.setPadding(leftoffset,0,leftoffset,0); 
	} 
	
	public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterRadioButton(Context context) {
		super(context);
	}

}
