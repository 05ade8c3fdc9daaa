/*
 * Draws a circular progress ring: a full background circle, an image, and an arc whose sweep
 * follows progress over max. setProgress checks and clamps the value, then startAnim animates the
 * stored progress from 0 to the target, and each animation frame triggers a redraw. Centre and
 * radius are recomputed in onDraw from the current width.
 */
package com.brivetro.teacher.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import com.brivetro.teacher.R;

/**
 * ! 该类为：带动画的圆环进度条
 */
public class KwldProgressView extends View{
	/**
	 * Size in pixels (10dp) used for any dimension whose measure spec is AT_MOST, such as
	 * wrap_content.
	 */
	private int result=dp2px(10);
	private Paint paint;
	private int centre;
	private int radius;
	private int width;
	private int height;
	private int ringColor=Color.parseColor("#FFFFFF");
	private int ringProgressColor=Color.parseColor("#F8922B");
	private float ringWidth=dp2px(2);
	private float max=100;
	private float progress;
	private ValueAnimator animator;
	private long duration=1000;//动画时长
	private Context context;
	public KwldProgressView(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	public KwldProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}

	public KwldProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		initView();
	}
	//初始化画笔
	private void initView() {
		paint=new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	//设置背景图片
	private void drawBitmap(Canvas canvas) {
		// The image is decoded on every draw, and its top-left corner is placed at (centre/2,
		// centre/2).
		Bitmap bmp=BitmapFactory.decodeResource(getResources(), R.drawable.cricleshape_my);
		canvas.drawBitmap(bmp, centre/2, centre/2, null);
	}
	//绘制外圆圈
	private void drawCircle(Canvas canvas) {
		paint.setColor(ringColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint);
	}
	//设置进度的圆弧
	private void drawProgress(Canvas canvas) {
		//设置画笔相关属性
		paint.setStrokeWidth(ringWidth);
		paint.setColor(ringProgressColor);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// With progress 25 and max 100 the arc sweeps 90 degrees, a quarter ring clockwise from
		// the top.
		RectF oval=new RectF(centre-radius, centre-radius, centre+radius, centre+radius);
		//圆弧，oval表示圆弧所在的矩形，-90度是圆弧开始的角度，progress/max*360是圆弧划过的角度
		canvas.drawArc(oval, -90, progress/max*360, false, paint);
	}
	//测量视图
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode=MeasureSpec.getMode(widthMeasureSpec);
		int widthSize=MeasureSpec.getSize(widthMeasureSpec);
		int heightMode=MeasureSpec.getMode(heightMeasureSpec);
		int heightSize=MeasureSpec.getSize(heightMeasureSpec);
		//确定视图的宽、高
		if (widthMode==MeasureSpec.AT_MOST) {
			width=result;
		}else {
			width=widthSize;
		}
		if (heightMode==MeasureSpec.AT_MOST) {
			height=result;
		}else {
			height=heightSize;
		}
		setMeasuredDimension(width, height);
	}
	//视图大小发生改变时调用
	@Override
	protected void onSizeChanged(int w,int h,int oldW,int oldH){
		super.onSizeChanged(w, h, oldW, oldH);
		width=w;
		height=h;
	}
	//绘制视图
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		centre=getWidth()/2;
		// Pulling the radius in by half the stroke keeps the ring inside the view: width 200px and
		// stroke 4px give centre 100 and radius 98, so the stroke spans 96 to 100. Height is not
		// used; the circle sits at (centre, centre).
		radius=(int)(centre-ringWidth/2);
		drawCircle(canvas);
		drawBitmap(canvas);
		drawProgress(canvas);
		
	}
	//dp2px
	public int dp2px(int dp){
		float scale=getContext().getResources().getDisplayMetrics().density;
		// 3dp at density 1.5 is 4.5, which becomes 5.0 and truncates to 5.
		return (int)(dp*scale+0.5F);//四舍五入
		
	}
	public synchronized float getMax() {
		return max;
	}
	//设置进度最大值
	public synchronized void setMax(int max) {
		this.max = max;
	}
	//获取进度
	public synchronized float getProgress() {
		return progress;
	}
	//设置进度
	public synchronized void setProgress(float progress) {
		// Negative progress throws before any animation starts.
		if (progress<0) {
			throw new IllegalArgumentException("progress should not be less than 0");		
		}
		//当外界传入的进度progress大于自己设定的进度最大值max，则进度progress=进度最大值max
		if (progress>max) {
			progress=max;
		}
		startAnim(progress);
	}
	//设置动画时长
	public void setDuration(long duration){
		// Takes effect on the next startAnim; an animation already running keeps its duration.
		this.duration=duration;
	}
	//开始动画
	public void startAnim(float progress){
		// Calling this directly skips the checks in setProgress. A running animation is cancelled,
		// and each run starts at 0 rather than the current progress, so the ring always refills
		// from empty.
		if (animator!=null) {
			animator.cancel();
		}
		animator=ObjectAnimator.ofFloat(0,progress);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The field holds the animated value, so getProgress during an animation returns
				// an intermediate value, not the target.
				KwldProgressView.this.progress=(float) animation.getAnimatedValue();
				postInvalidate();
				
			}
		});
		animator.setDuration(duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();
	}
}
