/*
 * Draws a ring chart centred in the view. Each entry of data is the sweep in degrees of one
 * coloured arc, drawn one after another from the running start angle. A count from sums is placed
 * outside the middle of each arc, and a title is drawn in the centre. CalcArcEndPointXY writes the
 * label point into posX and posY, which drawRenshu then reads, so it must run first for each arc.
 * A one-element data array switches to an empty state: a grey full ring with a two-line message
 * chosen by data[0].
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brivetro.teacher.R;

public class PieView extends View {
    private Paint nullCirclePaint;//空态绘制画笔
    private Paint nullTitlePaint; //空态绘制画笔
    private Paint arcPaint; //绘制圆圈弧（扇形弧）的画笔
    private Paint renshuPaint; //绘制人数的画笔
    private Paint titlePaint; //绘制中心标题文字的画笔

    /**
     * Sweep angles in whole degrees; a single entry instead selects the empty-state message.
     */
    private int[] data; //数据源
    private String[] colors = {"#5edb7a","#ff6060","#02cdff"};
    private float radius; //圆半径
    private float radiusWidth; //圆环宽度
    private float xp5;
    private Rect renshuBound;
    private RectF rectf; //圆矩形，绘制圆
    /**
     * Start of the next arc in degrees, in Canvas convention with 0 at three o'clock and angles
     * increasing clockwise; onDraw adds each sweep to it.
     */
    private float angle = 0; //圆的初始角度；扇形的起始角度
    /**
     * Extra distance beyond radius at which the count labels are centred.
     */
    private float outLength; // 饼形图外侧占比文字距离外圆的原点距离
    private int width; // view的宽度
    private int height; // view的高度
    private float posX; //人数文字坐标x
    private float posY; // 人数文字坐标y
    private String title; //饼状图中心位置信息
    private String text; //占比文字说明
    private int titleColor; //饼状图中心文字颜色
    private float titleSize; //饼状图中心文字大小
    private float renshuTextSize; //人数字体大小
    /**
     * Counts shown as labels, index-aligned with data and colors; a zero count hides that arc and
     * its label.
     */
    private int[] sums;

    public PieView(Context context) {
        super(context);
        init(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PieView, 0, 0);
        int n = ta.getIndexCount();
        // 索引对应 R.styleable.PieView 中的属性位置
        for (int i = 0; i < n; i++) {
            // Only attributes set in the XML are visited by this loop; every other field keeps its
            // zero or null initial value.
            int attr = ta.getIndex(i);
            switch (attr) {
                case 0:
                    outLength = ta.getDimension(0, 0f);
                    break;
                case 1:
                    radius = ta.getDimension(1, 0f);
                    break;
                case 2:
                    radiusWidth = ta.getDimension(2, 0f);
                    break;
                case 3:
                    renshuTextSize = ta.getDimensionPixelSize(3, 0);
                    break;
                case 4:
                    text = ta.getString(attr);
                    break;
                case 5:
                    title = ta.getString(attr);
                    break;
                case 6:
                    titleColor = ta.getColor(attr, Color.BLACK);
                    break;
                case 7:
                    titleSize = ta.getDimensionPixelSize(7, 0);
                    break;
                case 8:
                    xp5 = ta.getDimension(attr, 0f);
                    break;
            }
        }
        ta.recycle();
        // Unlike the one- and three-argument constructors, this one fills the sizes, texts and
        // colour before init.
        init(context,attrs);
    }

    /**
     * 初始化参数
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        arcPaint = new Paint();
        renshuPaint = new Paint();
        titlePaint = new Paint();
        nullTitlePaint = new Paint();
        nullCirclePaint = new Paint();
    }

    public PieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    //绘制弧
    private void drawArc(Canvas canvas, int sweepAngle, String color) {
        arcPaint.setColor(Color.parseColor(color));
        // 设置弧宽度
        arcPaint.setStrokeWidth(radiusWidth);
        // 设置空心
        arcPaint.setStyle(Paint.Style.STROKE);
        // useCenter is false and the paint strokes, so this draws a band radiusWidth thick along
        // the circle of rectf rather than a wedge.
        canvas.drawArc(rectf, angle, sweepAngle, false, arcPaint);
    }
    //通过角度计算圆弧外侧文字的位置
    private void CalcArcEndPointXY(float cirXPos, float cirYPos, float cirR, float angle){

        float posSinX, posSinY, posCosX, posCosY;
        float radian;
        // Each branch folds the angle into a first-quadrant one and restores the signs by hand;
        // together they give posX = cx + r·cos(angle) and posY = cy + r·sin(angle), with y growing
        // downward. For angle 135 the second branch uses 45°, so the point lands left of and below
        // the centre.
        if(angle<90){
            radian = (float) (angle * Math.PI / 180);
            posCosX = (float) Math.cos(radian);
            posCosY = (float) Math.sin(radian);

            posX = cirXPos+posCosX*cirR;
            posY = cirYPos+posCosY*cirR;
        }else if(angle == 90){
            posX = cirXPos;
            posY = cirYPos+cirR;
        } else if(angle>90 && angle<180){
            radian = (float) ((180-angle) * Math.PI / 180);
            posSinX = (float) Math.cos(radian);
            posSinY = (float) Math.sin(radian);

            posX = cirXPos-posSinX*cirR;
            posY = cirYPos+posSinY*cirR;
        }else if(angle == 180){
            posX = cirXPos-cirR;
            posY = cirYPos;
        }else if(angle>180 && angle<270){
            radian = (float) ((angle-180) * Math.PI / 180);
            posSinX = (float) Math.cos(radian);
            posSinY = (float) Math.sin(radian);

            posX = cirXPos-posSinX*cirR;
            posY = cirYPos-posSinY*cirR;
        }else if(angle == 270){
            posX = cirXPos;
            posY = cirYPos-cirR;
        }else{
            radian = (float) ((360-angle) * Math.PI / 180);
            posCosX = (float) Math.cos(radian);
            posCosY = (float) Math.sin(radian);

            posX = cirXPos+posCosX*cirR;
            posY = cirYPos-posCosY*cirR;
        }

    }
    //绘制人数
    private void drawRenshu(Canvas canvas, int renshu, String color, int sum) {
        // The label is the count followed by the unit string from the text attribute.
        String str = sum + text;
        renshuBound = new Rect();
        renshuPaint.setTextSize(renshuTextSize);
        renshuPaint.getTextBounds(str, 0, str.length(), renshuBound);
        renshuPaint.setColor(Color.parseColor(color));
        // Centres the label on posX,posY: half its width to the left and its baseline half its
        // height below, so the middle of the text sits on the point.
        canvas.drawText(str, posX -renshuBound.width()/2,posY+ renshuBound.height() / 2, renshuPaint);
    }

    //绘制中心文字描述
    private void drawTitle(Canvas canvas) {
        Rect titleBound = new Rect();
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(titleColor);
        titlePaint.getTextBounds(title, 0, title.length(), titleBound);
        // Integer arithmetic on width and bounds, so an odd leftover pixel is dropped when
        // centring.
        canvas.drawText(title, (width - titleBound.width()) / 2, (height + titleBound.height()) / 2, titlePaint);
    }

    //绘制空态圆环
    private void drawNullArc(Canvas canvas){
        nullCirclePaint.setColor(Color.parseColor("#c2c2c2"));
        // 设置弧宽度
        nullCirclePaint.setStrokeWidth(radiusWidth);
        // 设置空心
        nullCirclePaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(rectf, 0, 360, false, nullCirclePaint);
    }
    //绘制饼状图空态文字
    private void drawNullTitle(Canvas canvas){
        String title = "";
        String text = "";
        // Any value other than 0 or 1 leaves both strings empty, so only the grey ring shows.
        if (data[0]==0){
            title = "该作业";
            text = "无知识点";
        }else if(data[0]==1){
            title = "该班级";
            text = "暂无学生";
        }
        Rect titleBound = new Rect();
        nullTitlePaint.setTextSize(titleSize);
        nullTitlePaint.setColor(titleColor);
        nullTitlePaint.getTextBounds(title, 0, title.length(), titleBound);
        // The first line's baseline sits xp5 above the centre; the second line's top sits xp5
        // below it, because its height is added.
        canvas.drawText(title, (width - titleBound.width())/2, height / 2-xp5, nullTitlePaint);
        Rect titleBound1 = new Rect();
        nullTitlePaint.getTextBounds(text, 0, text.length(), titleBound1);
        canvas.drawText(text, (width - titleBound1.width())/2, height / 2 + titleBound1.height()+xp5, nullTitlePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Square of side 2·radius centred in the view; the stroke of width radiusWidth straddles
        // this circle.
        rectf = new RectF(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);
        if (data != null) {
            if (data.length!=1){
                drawTitle(canvas);
                for (int i = 0; i < data.length; i++) {
                        // A zero count skips drawing, but angle still advances below, so that
                        // sweep is left as a gap in the ring.
                        if (sums[i]!=0) {
                            drawArc(canvas, data[i], colors[i]);
                            // data[i]/2 is integer division, so the label sits at the arc's
                            // midpoint rounded down to a whole degree; for example, start 90 and
                            // sweep 45 give 112.
                            CalcArcEndPointXY(width / 2,height/2,radius+outLength,angle+data[i]/2);
                            drawRenshu(canvas,data[i],colors[i],sums[i]);
                        }
                    angle += data[i];
                }
            }else {
                drawNullTitle(canvas);
                drawNullArc(canvas);
            }
        }
    }

    // 添加对 View 的尺寸测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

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
    public void setData(int[] mDatas, int[] sums) {
        // Both arrays are indexed together with colors, which has three entries, so data must not
        // be longer than sums or colors.
        this.data = mDatas;
        this.sums = sums;
        // 调用 postInvalidate 使 View 的重绘操作无论当前是在什么线程中执行都可以完成
        postInvalidate();
    }

}
