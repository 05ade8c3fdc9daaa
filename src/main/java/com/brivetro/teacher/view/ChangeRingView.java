package com.brivetro.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.brivetro.teacher.R;

/**
 * Draws a white stroked circle centred on the view over the inflated layout; the circle size
 * follows setProgress.
 */
public class ChangeRingView extends RelativeLayout {

	public Paint paint = new Paint();
	/**
	 * 环的直径 
	 */
	private float progress;


	public ChangeRingView(Context context) {
		super(context);
		initView(context);
	}
	

	public ChangeRingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ChangeRingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context){
		// In the layout editor the child layout is skipped, but the paint is still set up and
		// drawing turned on (a ViewGroup skips onDraw by default) so onDraw works.
		if(!isInEditMode()){
			LayoutInflater.from(context).inflate(R.layout.layout_change_ring_view, this);
		}
		setupPaint();
		setWillNotDraw(false);
	}
	
	
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	
	public void setupPaint(){
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE); 
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(10);
		paint.setDither(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius is half of progress, so progress is the diameter in pixels: 200 draws radius
		// 100, and the 10px stroke straddles that line.
		canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, progress / 2, paint);
	}

}
