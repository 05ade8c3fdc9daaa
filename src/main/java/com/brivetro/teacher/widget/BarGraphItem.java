/*
 * Draws one chart bar: a background rectangle over the whole view, then a filled part rising from
 * the bottom whose height is the view height times ratio. onMeasure caches the size that onDraw
 * uses. setColor only stores the fill colour, so a new colour appears on the next redraw, such as
 * the one setRatio triggers.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.brivetro.teacher.R;

public class BarGraphItem extends View {

	private static final java.lang.String TAG = "BarGraphView";

	private Paint paint;
	private int measuredWidth;
	private int measuredHeight;
	private double ratio;
	private GradientDrawable gradientDrawable;
	private String color;

	public BarGraphItem(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.charts_bar_all));
		paint.setAntiAlias(true);
		int[] colors = {
				getResources().getColor(R.color.charts_bar_all),
				getResources().getColor(R.color.charts_bar_solid)
		};
		// These gradient colours are replaced in onDraw, because GradientDrawable.setColor
		// switches the drawable to one solid colour.
		gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0.0f, 0.0f, measuredWidth, measuredHeight, paint);
		if (ratio != 0) {
			// The height is rounded to the nearest pixel: a height of 200 and a ratio of 0.37 give
			// 74.5, which is cast to 74, so the canvas moves down 126 and the fill spans y 126 to
			// 200.
			int ateMeasuredHeight = (int) (measuredHeight * ratio + 0.5);
			canvas.translate(0.0f, measuredHeight - ateMeasuredHeight);
			gradientDrawable.setBounds(0, 0, measuredWidth, ateMeasuredHeight);
			// color must hold a string that Color.parseColor accepts, such as #RRGGBB, before any
			// nonzero ratio is drawn.
			gradientDrawable.setColor(Color.parseColor(color));
			gradientDrawable.draw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
		invalidate();
	}

	public BarGraphItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public BarGraphItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

}
