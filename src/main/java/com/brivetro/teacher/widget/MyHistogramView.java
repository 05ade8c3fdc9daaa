/*
 * Draws a grouped bar chart in which each entry gets three side-by-side bars (its own value, a
 * class value and a grade value). The bars stand over a baseline and five dashed gridlines, with a
 * colour legend at top left and a dashed box at top right holding two counts. setMessage picks a
 * vertical scale from the largest value and restarts a 0-to-1 animator whose updates grow every
 * bar through mPercent. onMeasure divides the height into ten rows and the width into four item
 * slots. With more than four entries the view grows wider, and horizontal drags shift it within
 * minLeft..maxLeft so four slots stay visible.
 */
package com.brivetro.teacher.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brivetro.teacher.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class MyHistogramView extends View implements ValueAnimator.AnimatorUpdateListener{
	/**
	 * Cast from the constructor's Context, so the view must be created with an Activity; init uses
	 * its window manager to read the screen width.
	 */
	private Activity context;
	/**
	 * Entries to chart; only a non-empty list from setMessage replaces them, and while this is
	 * empty onDraw shows the placeholder text.
	 */
	private List<SLDMessage> sld = new ArrayList<SLDMessage>();
	private Paint textPaint, paint, mPaint, classPaint, gradePaint, numPaint,
			horizontalpaint,linePaint;
	/**
	 * eachWidth is one item slot (a quarter of the visible width) and eachHeight one tenth of the
	 * height; bars stand on row 9 and the top gridline is row 4.
	 */
	private float eachWidth, eachHeight, scaleHeight;
	private int mHeight;
	private int mWidth;
	private int showWidth;//view显示的宽度
	/**
	 * Bounds for getLeft() while dragging: maxLeft is the unshifted position and minLeft is that
	 * position less the width of the slots beyond the first four.
	 */
	private int minLeft = 0,maxLeft = 0;
	/**
	 * Animation progress from 0 to 1 that multiplies every bar height and value label position.
	 */
	private float mPercent = 0;
	private ValueAnimator mAnimator = null;
	/**
	 * Counts shown in the top-right box, kept as strings because their lengths size the box.
	 */
	private String m_num = "0";
	private String c_num = "0";
	/**
	 * mColor, cColor and gColor are colour strings read from XML attributes; ptype "1" switches
	 * the box labels to the homework wording, any other value to the paper wording.
	 */
	private String mColor, ptype = "0";
	/**
	 * Bar-height multiplier chosen by getScale; at full animation a value v reaches v * scale / 20
	 * rows above the baseline.
	 */
	private float scale = 1;
	private String cColor;
	private String gColor;
	public MyHistogramView(Context context) {
		this(context, null);
	}

	public MyHistogramView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyHistogramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = (Activity) context;
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.MyHistogramView);
		// Indices follow the order of the MyHistogramView styleable; a missing attribute yields
		// null, which drawSquare skips.
		mColor = typedArray.getString(2);
		cColor = typedArray.getString(0);
		gColor = typedArray.getString(1);
		typedArray.recycle();
		init();
	}
	/**
	 * 绘制数据明细
	 * @param canvas
	 */
	private void drawDetial(Canvas canvas) {
		for (int i = 0; i < sld.size(); i++) {
			SLDMessage bean = sld.get(i);
			// Slot i starts at eachWidth * i and the group is indented a quarter slot; e.g.
			// eachWidth 200 and i = 1 give bars at 250–290, 300–340 and 350–390, each a quarter
			// slot minus a 10px gap.
			float x = eachWidth * i + eachWidth / 4;
			// 绘制文字
			canvas.drawText(bean.getName(), x, mHeight - eachHeight * 0.3f,
					textPaint);
			// Bar top is row 9 minus mPercent * scale * value / 20 rows; with scale 2 a value of
			// 50 reaches row 4, the top gridline.
			canvas.drawRect(new RectF(x, eachHeight * 9f - eachHeight
					* mPercent * scale * bean.getMySLD() / 20, eachWidth / 4 + x - 10, eachHeight * 9f), classPaint);
			canvas.drawRect(new RectF(x + eachWidth / 4, eachHeight * 9f
					- eachHeight * mPercent * scale * bean.getClassSLD() / 20,
					x + eachWidth / 4 + eachWidth / 4 - 10, eachHeight * 9f),
					mPaint);
			canvas.drawRect(new RectF(x + eachWidth / 2, eachHeight * 9f
					- eachHeight * mPercent * scale * bean.getGradeSLD() / 20,
					x + eachWidth / 2 + eachWidth / 4 - 10, eachHeight * 9f),
					gradePaint);

			// Each number is drawn 10px above the top of its own bar, so it rises with the
			// animation.
			canvas.drawText("" + bean.getMySLD(), x, eachHeight * 9f
					- eachHeight * mPercent * scale * bean.getMySLD() / 20 - 10,
					numPaint);
			canvas.drawText("" + bean.getClassSLD(),
					x + eachWidth / 4,
					eachHeight * 9f - eachHeight * mPercent * scale
							* bean.getClassSLD() / 20 - 10, numPaint);
			canvas.drawText("" + bean.getGradeSLD(),
					x + eachWidth / 2,
					eachHeight * 9f - eachHeight * mPercent * scale
							* bean.getGradeSLD() / 20 - 10, numPaint);
		}
	}
	/**
	 * 画横向的刻度线
	 * @param canvas
	 */
	private void drawLine(Canvas canvas) {
		// A copy of linePaint, so the dash effect leaves the solid baseline untouched.
		Paint dotPaint = new Paint(linePaint);
		dotPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setStyle(Paint.Style.STROKE);
		dotPaint.setColor(Color.GRAY);
		DashPathEffect pathEffect = new DashPathEffect(new float[] { 5, 5 }, 0);
		dotPaint.setPathEffect(pathEffect);
		Path path = new Path();
		for (int i = 0; i < 6; i++) {
			// Lines run from the baseline at row 9 up to row 4, one row apart.
			float y = (9 - i) * eachHeight;
			if(i == 0){
				canvas.drawLine(0, y, mWidth, y, linePaint);
			}else{
				path.moveTo(0, y);
				path.lineTo(mWidth, y);
				canvas.drawPath(path, dotPaint);
			}
			// The label for line i is i * 20 / scale, truncated to int; scale 2 gives 0, 10, 20,
			// 30, 40, 50 and scale 20 gives 0 to 5.
			canvas.drawText((int) (i * 100 / scale / 5) + "",(float) 0,y,horizontalpaint);
		}
	}

	/**
	 * 绘制班级成绩，个人成绩，年级成绩标识
	 * @param canvas
	 */
	private void drawSquare(Canvas canvas) {
		// Non-empty XML colours are reapplied on every draw, so they take precedence over colours
		// set through setPaintColor.
		if(!TextUtils.isEmpty(mColor))
		mPaint.setColor(Color.parseColor(mColor));//班级平均分颜色
		if(!TextUtils.isEmpty(cColor))
		classPaint.setColor(Color.parseColor(cColor));//个人平均分颜色
		if(!TextUtils.isEmpty(gColor))
		gradePaint.setColor(Color.parseColor(gColor));//年级平均分颜色
		// 画短框 条形图上面的颜色标识
		float x = ((View) getParent()).getPaddingLeft() - (float) getLeft() + 10;
		// x converts the parent's left padding into this view's coordinates by subtracting
		// getLeft(), so the legend stays at the same on-screen spot while moveView shifts the
		// view.
		canvas.drawRect(new RectF(x, eachHeight * 0.5f, x + eachHeight*0.5f , eachHeight * 1), classPaint);
		canvas.drawText("个人平均分", x + eachHeight, eachHeight , textPaint);
		canvas.drawRect(new RectF(x, eachHeight * 1.5f, x + eachHeight*0.5f , eachHeight * 2), mPaint);
		canvas.drawText("班级平均分", x + eachHeight, eachHeight * 2 , textPaint);
		canvas.drawRect(new RectF(x, eachHeight * 2.5f, x + eachHeight*0.5f , eachHeight * 3), gradePaint);
		canvas.drawText("年级平均分", x + eachHeight, eachHeight * 3 , textPaint);
	
		Rect rt = new Rect();
		// The box is sized for the longer count plus one extra "8" character of width.
		String number = m_num.length() > c_num.length() ? m_num+"8":c_num+"8";
		String heard = "";
		if (ptype.equals("1")) {
			heard = "我的作业套数:";
			heard += number + " 套";
		}else{
			heard = "我的试卷套数:";
			heard += number + " 套";
		}
		//计算整行文字的宽度
		textPaint.getTextBounds(heard, 0, heard.length(), rt);
		// Right-aligns the text block against the visible right edge, again offset by getLeft() so
		// it does not move with the bars.
		float left = ((View) getParent()).getPaddingLeft() - 20 - getLeft() + showWidth - rt.width() - 20;// 文字左边的位置
		float height =  rt.height();//高度
		
		if (ptype.equals("1")) {
			canvas.drawText("我的作业套数:", left, eachHeight,textPaint);//第一行左边显示的文字
			// The second line sits one text height plus 30px below the first.
			canvas.drawText("班级作业套数:", left, eachHeight + height  + 30, textPaint);//第二行左边显示的文字
		}else{
			canvas.drawText("我的试卷套数:", left, eachHeight,textPaint);
			canvas.drawText("班级试卷套数:", left, eachHeight + height  + 30, textPaint);
		}
		//画方框
		Paint squarePain = new Paint();
		squarePain.setFlags(Paint.ANTI_ALIAS_FLAG);
		squarePain.setStyle(Paint.Style.STROKE);
		squarePain.setColor(Color.parseColor("#0fa2ff"));
		squarePain.setStrokeWidth(4);
		DashPathEffect pathEffect = new DashPathEffect(new float[] { 5, 5 }, 0);
		squarePain.setPathEffect(pathEffect);
		// The top edge is clamped to 1 when the box would start above the view.
		canvas.drawRect(
				new Rect( 
						(int) left - 20,  
						eachHeight - height - 20 < 0 ? 1 : (int) (eachHeight - height - 20), 
						(int) (left + rt.width()) + 10,
						(int) (eachHeight + height) + 50), squarePain);
		//输出数据
		Paint paint=new Paint(textPaint);
		paint.setColor(Color.RED);
		
		
		// The label width is measured so the red counts start right after it.
		String str = ptype.equals("1")?"我的作业套数：":"我的试卷套数：";
		textPaint.getTextBounds(str, 0, str.length(), rt); 
		float width = left + (float) rt.width();
		canvas.drawText(""+m_num, width, eachHeight , paint);
		canvas.drawText(""+c_num, width, eachHeight + rt.height()  + 30, paint);
		
		// The unit character follows the padded count width, so both lines align whichever count
		// is longer.
		number = m_num.length() > c_num.length() ? m_num+"8":c_num+"8";
		textPaint.getTextBounds(number, 0, number.length(), rt); 
		width =    width + (float) rt.width();
		str = ptype.equals("1")?"我的作业套数：":"我的试卷套数：";
		textPaint.getTextBounds(str, 0, str.length(), rt); 
		canvas.drawText("套", width, eachHeight , textPaint);
		canvas.drawText("套", width, eachHeight + rt.height()  + 30, textPaint);
	}
	/**
	 * 如果没有数据的展示
	 * @param canvas
	 */
	private void drawText(Canvas canvas){
		// Drawn when there are no entries, at a fixed position and size independent of the view's
		// dimensions.
		TextPaint p=new TextPaint();
		p.setTextSize(100);
		canvas.drawText("暂无数据",150,400,p);
	}

	/**
	 * Chooses the largest scale that keeps max within the 5 labelled rows. Exactly 50 still
	 * takes scale 2, since it fills the 5 rows exactly.
	 */
	private void getScale(float max) {
		// e.g. a max of 30 falls to the 50 branch, giving scale 2 and gridline labels up to 50.
		if (max <= 5) {
			scale = 20;
		} else if (max <= 10) {
			scale = 10;
		} else if (max <= 20) {
			scale = 5;
		} else if (max <= 50) {
			scale = 2;
		} else {
			scale = 1;
		}
		// setScale stores the value again and triggers a redraw.
		setScale(scale);
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		mPaint = new Paint(paint);
		mPaint.setColor(Color.RED);
		classPaint = new Paint(paint);
		classPaint.setColor(Color.GREEN);
		gradePaint = new Paint(paint);
		gradePaint.setColor(Color.BLUE);
		linePaint = new Paint(paint);
		linePaint.setColor(Color.GRAY);
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		// Text sizes follow the screen width rather than the view size: a 1080px screen gives k =
		// 90, so values use 22.5, axis labels 24.5 and other text 30.
		float k = (float) screenWidth / 12;
		numPaint = new Paint(paint);
		numPaint.setColor(Color.BLACK);
		numPaint.setTextSize(k / 4);
		horizontalpaint = new Paint(numPaint);
		horizontalpaint.setTextSize(k / 4 + 2);

		textPaint = new Paint(numPaint);
		textPaint.setTextSize(k / 3);
		//设置动画的时间
		mAnimator = ValueAnimator.ofFloat(0f, 1.0f);
		mAnimator.setDuration(1000);
		mAnimator.start();		
		mAnimator.addUpdateListener(this);
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Each frame stores the progress and requests a redraw, which recomputes every bar height
		// from it.
		mPercent = (float) animation.getAnimatedValue();
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Legend, gridlines and bars are drawn in that order, so bars paint over the lines.
		if(sld.size()==0){
			drawText(canvas);
		}
		if (sld != null && sld.size() > 0) {
			drawSquare(canvas);
			drawLine(canvas);
			drawDetial(canvas);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);// 取出宽度的测量模式
		int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		mHeight = MeasureSpec.getSize(heightMeasureSpec);
		// An UNSPECIFIED mode, such as a horizontal scroll container gives for width, carries no
		// usable size, so the current width or height is used.
		if (wSpecMode == MeasureSpec.UNSPECIFIED) {// 如果没有指定大小，就使用当前大小
			mWidth = getWidth();
		}
		if (hSpecMode == MeasureSpec.UNSPECIFIED) {// 如果没有指定大小，就使用当前大小
			mHeight = getHeight();
		}
		showWidth = mWidth;
		// Integer divisions: a 1000px width gives slots of 250 and a 1005px height gives rows of
		// 100.
		eachWidth = showWidth / 4;
		scaleHeight = eachHeight;
		eachHeight = mHeight / 10;
		// The current left is taken as the resting position that setMessage returns to.
		maxLeft = getLeft();
		//偏移位置等于数目-4 个item的宽度
		if(sld != null && sld.size()>4){
			// With more than four entries the extra slots extend to the right; e.g. width 800 and
			// 6 entries give 200px slots, a measured width of 1200 and minLeft 400 below maxLeft.
			minLeft = getLeft() - mWidth / 4 * (sld.size() - 4);
			mWidth = mWidth / 4 * sld.size();
		}else{
			minLeft = getLeft();
		}
		Log.i("comdz", "max="+maxLeft+ "min="+minLeft);
		setMeasuredDimension(mWidth, mHeight);
	}

	/**
	 * Raw screen x of the previous touch, so each move shifts by the distance since the last
	 * event.
	 */
	int cur_x = 0;  
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed only when there is something to drag; returning true keeps move
		// events coming, and other actions have no effect.
		if(sld != null && sld.size() > 4){
			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				 cur_x = (int) event.getRawX();  
				 break;
			case MotionEvent.ACTION_MOVE:
	            int x = (int) event.getRawX();  
	            moveView(x - cur_x, 0);  
	            cur_x = x;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * @param x
	 * @param y
	 * 移动方法，横向位置限制在minLeft与maxLeft之间
	 */
	public void moveView(int x , int y){  
	    // y is used only in this check; the view moves horizontally only.
	    if(x==0&&y==0){  
	        return;  
	    }  
	    int newLeft = getLeft() + x;
	    // e.g. left 0, minLeft -400 and a drag of -500: x is cut to -400.
	    if (newLeft < minLeft) {
	        x = minLeft - getLeft();
	    } else if (newLeft > maxLeft) {
	        x = maxLeft - getLeft();
	    }
	    // Moves the view itself by relayout, which is why the drawing code subtracts getLeft() for
	    // elements that must stay fixed.
	    layout(getLeft()+x, getTop(), getRight()+x, getBottom());  
		invalidate();
	    
	} 
	/**
	 * 设置画图时间
	 * @param time
	 */
	public void setAnimatorTime(int time){
		// Restarts the animation so the new duration takes effect at once.
		mAnimator.setDuration(time);
		mAnimator.start();
	}
	/**
	 * 动态更新画笔的比例
	 * @param scale
	 */
	public void setScale(float scale) {
		this.scale = scale;
		scaleHeight = eachHeight * scale;
		invalidate();
	}
	/**
	 * 动态更新数据
	 * @param sld
	 */
	public void setMessage(List<SLDMessage> sld) {
		// Returns the view to its unshifted position, keeping its width, before the new data is
		// applied.
		layout(maxLeft ,getTop(), maxLeft + getRight() - getLeft() , getBottom());
		if (sld != null && sld.size() > 0) {
			this.sld = sld;
			// Remeasure, because the width depends on the entry count.
			requestLayout();
			float max = 0f;
			for (SLDMessage sldMessage : sld) {
				// Largest of this entry's three values; e.g. 12, 30 and 18 give 30.
				float SLDmax = 0f;
				if (sldMessage.getMySLD() > sldMessage.getClassSLD()) {
					SLDmax = sldMessage.getMySLD() > sldMessage.getGradeSLD() ? sldMessage.getMySLD()
							: sldMessage.getGradeSLD();
				} else {
					SLDmax = sldMessage.getClassSLD() > sldMessage.getGradeSLD() ? sldMessage.getClassSLD()
							: sldMessage.getGradeSLD();
				}
				max = SLDmax > max ? SLDmax : max;
			}
			getScale(max);
			// Replays the growth from zero with the new data.
			mAnimator.start();
		}else{
			// A null or empty list keeps the previous entries and only redraws.
			invalidate();
		}
	}
	/**
	 * 设置柱状图的颜色
	 */
	public void setPaintColor(String mColor,String cColor,String gColor) {
		// Unlike the XML colours, these strings are parsed without an empty check, and
		// Color.parseColor throws IllegalArgumentException on unparseable input.
		mPaint.setColor(Color.parseColor(mColor));
		classPaint.setColor(Color.parseColor(cColor));
		gradePaint.setColor(Color.parseColor(gColor));
		invalidate();
	}
	/** 
	 * 设置试卷数目 
	 * @param m_num
	 * @param c_num
	 * @param ptype
	 */
	public void setPaperNum(String m_num, String c_num, String ptype) {
		// Counts are drawn as given, and their string lengths also set the box width.
		this.m_num = m_num;
		this.c_num = c_num;
		this.ptype = ptype;
		invalidate();
	}

	public void setTextPaint(float f, String color) {
		textPaint.setTextSize(f);
		textPaint.setColor(Color.parseColor(color));
		// Restarting the animator is what redraws with the new text settings.
		mAnimator.start();
	}

}
