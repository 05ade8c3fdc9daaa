/*
 * Draws a small checkbox: a 14dp square outline stroked in grey, with a tick bitmap drawn inside
 * when showTick(true) has been called or when the styled boolean attribute is set. That attribute
 * is read once at construction and also picks the lighter outline colour; showTick only sets a
 * flag and requests a redraw.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brivetro.teacher.R;

public class CheckoutView extends View {
	private float mDensity;
	private Paint mPaint;
	private boolean isSelfIll;
	private boolean isShowTick = false;
	private Bitmap mBitmap;

	public CheckoutView(Context context) {
		this(context, null);
	}

	public CheckoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public CheckoutView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.CheckoutView);
		isSelfIll = array.getBoolean(0, false);
		array.recycle();
		mDensity = context.getResources().getDisplayMetrics().density;
		// Must follow the attribute read, since init picks the paint colour from isSelfIll.
		init();
	}

	private int dip2px(float dipValue) {
		// Rounds to the nearest pixel, e.g. 3.2dp at density 2 gives 6.4 + 0.5 = 6.9, truncated to
		// 6.
		return (int) (dipValue * mDensity + 0.5f);
	}

	private void init() {
		// 设置画笔和画笔颜色
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		if (isSelfIll) {
			mPaint.setColor(Color.parseColor("#D6D6D6"));
		} else {
			mPaint.setColor(Color.parseColor("#999999"));
		}
		// 设置画笔为绘制线条
		mPaint.setStyle(Paint.Style.STROKE);

		// 初始化drawable
		mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.check_box_pressed_pressed2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, dip2px(14), dip2px(14), mPaint);
		if (isShowTick) {
			canvas.drawBitmap(mBitmap, dip2px(3.2f), dip2px(3.2f), null);
		}
		// This flag draws the tick regardless of showTick, so showTick(false) cannot hide it.
		if (isSelfIll) {
			canvas.drawBitmap(mBitmap, dip2px(3.2f), dip2px(3.2f), null);
		}
	}

	public void showTick(boolean isShow) {
		isShowTick = isShow;
		invalidate();
	}

}
