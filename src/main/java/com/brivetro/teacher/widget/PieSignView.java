/*
 * Draws a row of three coloured bars against the right edge of the view, each with a score string
 * above it and a fixed range label from levels below it. Left of the bars it draws a short
 * horizontal rule with one title above it and one below. setData stores the strings and requests a
 * redraw, and onMeasure records the width and height that onDraw positions everything from. Sizes
 * and gaps come only from the styled attributes read in the two-argument constructor, and init
 * must run after that read because it measures the title text with textSize.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brivetro.teacher.R;

public class PieSignView extends View {
    private Paint columnPaint; // 柱状图画笔
    private Paint xianPaint; // 标题划线画笔
    /**
     * Used as the horizontal gap between the bars and the titles, and as the vertical gap from the
     * centre line to each title.
     */
    private float xp15;
    /**
     * Vertical gap between a bar and the text above or below it.
     */
    private float xp10;
    private float xp1; // 标题横线宽度
    private float columnWidth; // 柱子的宽度
    private float columnHeight; // 柱子的高度

    /**
     * Indexed in step with colors, so it needs at least as many entries as colors has, which is
     * three.
     */
    private String[] scores; // 数据源
    private String[] colors = {"#02cdff","#ff6060","#5edb7a"}; // 柱子颜色集
    /**
     * Right edge of the bar being drawn; onDraw resets it to width and moves it left by
     * columnWidth per bar, so after the loop it marks the left edge of the bars.
     */
    private float rightEnd; //右边距离原点的距离
    private int height, width; // view的宽高

    private Paint scoreTitlePaint; // 分数标题画笔
    private Rect scoreTitleBound; // 分数标题边框
    private Paint levelTitlePaint; // 熟练度标题画笔
    private Rect levelTitleBound; // 熟练度标题边框

    private String textColor = "#666666";
    private String score = "分数段：";
    private String level = "熟练度：";
    private String[] levels = new String[]{"85~100","60~84","0~59"}; //熟练度数据源

    private float textSize; //柱子上方文字的字体大小

    public PieSignView(Context context) {
        super(context);
        init(context, null);
    }

    public PieSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values are read through the theme with no default style, so any attribute absent from
        // the XML leaves its field at 0.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PieSignView, 0, 0);
        int n = ta.getIndexCount();
        // 索引对应 R.styleable.PieSignView 中的属性位置
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case 0:
                    columnWidth = ta.getDimension(0, 0f);
                    break;
                case 1:
                    columnHeight = ta.getDimension(1, 0f);
                    break;
                case 3:
                    xp1 = ta.getDimension(3, 0f);
                    break;
                case 2:
                    // getDimensionPixelSize rounds the text size to whole pixels, while the other
                    // dimensions stay fractional.
                    textSize = ta.getDimensionPixelSize(2, 0);
                    break;
                case 4:
                    xp10 = ta.getDimension(4, 0f);
                    break;
                case 5:
                    xp15 = ta.getDimension(5, 0f);
                    break;
            }
        }
        ta.recycle();
        // init runs after the loop so the title paints pick up the textSize just read; the one-
        // and three-argument constructors skip the read, leaving textSize and every gap at 0.
        init(context,attrs);
    }

    /**
     * 初始化参数
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // Title bounds are measured once here and reused on every draw to right-align the titles
        // and rule against the bars.
        scoreTitlePaint = new Paint();
        scoreTitlePaint.setTextSize(textSize);
        scoreTitleBound = new Rect();
        scoreTitlePaint.getTextBounds(score, 0, score.length(), scoreTitleBound);

        levelTitlePaint = new Paint();
        levelTitlePaint.setTextSize(textSize);
        levelTitleBound = new Rect();
        levelTitlePaint.getTextBounds(level, 0, level.length(), levelTitleBound);

        columnPaint = new Paint();
        xianPaint = new Paint();
    }

    public PieSignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    //绘制柱状图
    private void drawColumn(Canvas canvas, String color){
        // 设置画笔颜色
        columnPaint.setColor(Color.parseColor(color));
        // 设置柱体的形状
        canvas.drawRect(rightEnd-columnWidth,(height-columnHeight)/2f,rightEnd,(height+columnHeight)/2f,columnPaint);
    }
    //绘制分数线上面的分数
    private void drawScores(Canvas canvas, String str){
        Paint valuePaint = new Paint();
        Rect valueBound = new Rect();
        valuePaint.setColor(Color.parseColor(textColor));
        valuePaint.setTextSize(textSize);
        valuePaint.getTextBounds(str, 0, str.length(), valueBound);
        // Centres the text over the current bar: x = rightEnd - columnWidth/2 - half the text
        // width, with the baseline xp10 above the bar's top edge.
        canvas.drawText(str, rightEnd-columnWidth/2f-valueBound.width()/2, (height-columnHeight)/2f-xp10, valuePaint);
    }
    //绘制分数线下面的熟知等级
    private void drawLevel(Canvas canvas, String str){
        Paint valuePaint = new Paint();
        Rect valueBound = new Rect();
        valuePaint.setColor(Color.parseColor(textColor));
        valuePaint.setTextSize(textSize);
        valuePaint.getTextBounds(str, 0, str.length(), valueBound);
        // The baseline is placed xp10 plus the text height below the bar, so the top of the text,
        // not its baseline, is xp10 from the bar.
        canvas.drawText(str, rightEnd-columnWidth/2f-valueBound.width()/2,
                (height+columnHeight)/2f+xp10+valueBound.height(), valuePaint);
    }
    //绘制标题横线
    private void drawXian(Canvas canvas) {
        xianPaint.setColor(Color.parseColor(textColor));
        xianPaint.setStrokeWidth(xp1);
        // The rule spans exactly the width of the score title and ends xp15 left of the bars, on
        // the vertical centre line.
        canvas.drawLine(rightEnd-xp15-scoreTitleBound.width(),height/2,rightEnd-xp15,height/2,xianPaint);
    }
    //绘制分数段标题
    private void drawScoreTitle(Canvas canvas){
        scoreTitlePaint.setColor(Color.parseColor(textColor));
        canvas.drawText(score, rightEnd-xp15-scoreTitleBound.width() ,height/2-xp15 , scoreTitlePaint);
    }
    //绘制熟练度标题
    private void drawLevelTitle(Canvas canvas){
        levelTitlePaint.setColor(Color.parseColor(textColor));
        // Adding the text height puts the level title's top xp15 below the centre line, mirroring
        // the score title whose baseline is xp15 above it.
        canvas.drawText(level, rightEnd-xp15-levelTitleBound.width() , height/2+xp15+levelTitleBound.height(), levelTitlePaint);
    }

    // 当 View 绘制时需要调用的回调
    @Override
    protected void onDraw(Canvas canvas) {
        // Reset on every draw because the loop moves it; for width 600 and columnWidth 100 the
        // bars cover 500–600, 400–500 and 300–400, and the titles end at 300 - xp15.
        rightEnd = width;
        // 判断数据源数组是否为空
        if (scores != null) {
            // 利用 for 循环绘制图形
            for (int i = 0; i < colors.length; i++) {
                drawColumn(canvas,colors[i]);
                drawScores(canvas,scores[i]);
                drawLevel(canvas, levels[i]);
                rightEnd-=columnWidth;
            }
            // Titles are drawn after the loop so they use the final rightEnd, the left edge of the
            // last bar.
            drawXian(canvas);
            drawScoreTitle(canvas);
            drawLevelTitle(canvas);
        }
    }

    // 添加对 View 的宽、高的测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY and AT_MOST both take the offered size, so wrap_content fills the space the
        // parent allows; UNSPECIFIED gives 0.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            width = widthSize;
        } else {
            width = 0;
        }
        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            height = heightSize;
        } else {
            height = 0;
        }
        setMeasuredDimension(width, height);

    }

    // 设置数据源
    public void setData(String[] mData) {
        this.scores = mData;
        // 调用 postInvalidate 使 View 的重绘操作无论当前是在什么线程中执行都可以完成
        postInvalidate();
    }

}
