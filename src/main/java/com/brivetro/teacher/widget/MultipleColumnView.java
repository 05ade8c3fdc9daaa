/*
 * Draws a grouped bar chart of percentages: a three-series legend, X and Y axes with arrowheads
 * and titles, Y ticks from 0 to 100 in steps of 20, a label under each category slot, and three
 * bars per category. setXList supplies the labels that set the slot count, and setDataList
 * supplies the values; neither setter redraws. onLayout caches the size. onDraw paints the
 * background, then drawDefault, which sets legendEndY, then drawColumn, which reuses legendEndY
 * for the same plot height, so this order must hold.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.BarData;

import java.util.List;

public class MultipleColumnView extends View {

    /**
     * Default size in dp, used by onMeasure when the parent gives only a limit or no size.
     */
    private static final int DEFAULT_EDGE_LENGTH = 410;// dp
    private static final int DEFAULT_EDGE_HEIGHT = 330;// dp

    private static final String DEFAULT_X_TEXT = "题型";
    private static final String DEFAULT_Y_TEXT = "百分比（%）";
    private static final int DEFAULT_COLOR = Color.parseColor("#a3bac8");

    private Paint paintLabel;
    private Paint paintColumn;
    private Paint paintAxis;
    private Paint paintLegend;

    private int mXAxisColor;
    private int mYAxisColor;

    private int mXTextColor;
    private int mYTextColor;

    private String mXAxisText;
    private String mYAxisText;

    private int mXAxisTextColor;
    private int mYAxisTextColor;

    private int mXAxisTextSize;
    private int mYAxisTextSize;

    private int mXTextSize;
    private int mYTextSize;

    private int backgroundColor;// 背景颜色

    String[] temp = new String[]{};
    /**
     * Series colors by position within each category's group, matched index for index with the
     * legend names; each includes an alpha component.
     */
    int[] colors = new int[]{
            Color.parseColor("#D854af5f"),
            Color.parseColor("#D8ffb810"),
            Color.parseColor("#D8ff7e7e")
    };
    String[] legend = new String[]{"班级水平", "年级水平", "全区水平"};
    private int width;
    private int height;
    private Rect mBound;
    private List<List<BarData>> dataList;
    private List<String> strList;
    private float legendEndY;

    public MultipleColumnView(Context context) {
        this(context, null);
    }

    public MultipleColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initPaint();
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private void drawDefault(Canvas canvas) {
        {// 初始值
            // The Y axis sits a tenth of the width in and the X axis at nine tenths of the height,
            // both from integer division, so an 820 x 660 view gives left 82 and bottom 594.
            float left = width / 10;
            float bottom = height / 10 * 9;

            Rect rect = new Rect();
            paintLegend.setTextSize(dp2px(10));
            legendEndY = 0;
            // Legend rows start 10 dp down and step 20 dp. Each row has a 15 dp color square and
            // its name 20 dp to the right, placed twice the name's width in from the right edge.
            // legendEndY ends 10 dp below the last row's top, which is 60 dp for three rows.
            for (int i = 0; i < legend.length; i++) {
                paintLegend.getTextBounds(legend[i], 0, legend[i].length(), rect);
                float x = width - rect.width() * 2;
                float y = dp2px(10) + dp2px(20) * i;
                paintLegend.setColor(colors[i]);
                canvas.drawRect(x, y + dp2px(15), x + dp2px(15), y, paintLegend);
                paintLegend.setColor(Color.parseColor("#999999"));
                canvas.drawText(legend[i], x + dp2px(20), y + rect.height() * 1.1f, paintLegend);
                legendEndY = y + dp2px(10);
            }


            paintAxis.setColor(mXAxisColor);
            // The X axis ends 35 dp from the right, with its arrow tip 4 dp further. The Y axis
            // rises to 20 dp below legendEndY, where an 8 px tall upward arrowhead sits.
            canvas.drawLine(left, bottom, width - dp2px(35), bottom, paintAxis);
            paintAxis.setColor(mYAxisColor);
            canvas.drawLine(left, bottom, left, legendEndY + dp2px(20), paintAxis);

            Path path2 = new Path();
            float arrayDelta2 = 5;
            path2.moveTo(width - dp2px(35), bottom - arrayDelta2);
            path2.lineTo(width - dp2px(31), bottom);// 画第一条线
            path2.lineTo(width - dp2px(35), bottom + arrayDelta2);// 画第二条线
            path2.close();
            canvas.drawPath(path2, paintAxis);

            Path path = new Path();
            float arrayDelta = 8;
            path.moveTo(left - arrayDelta * 5 / 8, legendEndY + dp2px(20));
            path.lineTo(left, legendEndY + dp2px(20) - arrayDelta);// 画第一条线
            path.lineTo(left + arrayDelta * 5 / 8, legendEndY + dp2px(20));// 画第二条线
            path.close();
            canvas.drawPath(path, paintAxis);

            paintLabel.setColor(mXAxisTextColor);
            paintLabel.setTextSize(mXAxisTextSize);
            mBound = new Rect();
            paintLabel.getTextBounds(mXAxisText, 0, mXAxisText.length(), mBound);
            // The X title sits under the arrow's base, one and a half text heights below the axis.
            // The Y title sits 5 dp right of the Y axis, near its top.
            canvas.drawText(mXAxisText, width - dp2px(35), bottom + mBound.height() + mBound.height() / 2, paintLabel);

            paintLabel.setColor(mYAxisTextColor);
            paintLabel.setTextSize(mYAxisTextSize);
            canvas.drawText(mYAxisText, left + dp2px(5), legendEndY + dp2px(18), paintLabel);

            // The plot keeps 45 dp free on the right and 30 dp above the 100 mark (the 20 dp arrow
            // gap plus 10 dp), so the 100 tick sits 10 dp below the Y axis top. Each fifth of the
            // height is one 20-point step, and each category gets an equal slot.
            float columnWidth = width - dp2px(45) - left;
            float columnHeight = bottom - legendEndY - dp2px(20) - dp2px(10);

            float measlineHeight = columnHeight / 5;// 横向标准线高
            float measlineWidth = columnWidth / temp.length;// 纵向标准线宽
            paintLabel.setTextSize(mYTextSize);
            // Tick j sits j/20 steps above the axis, and the integer division is exact because j
            // is a multiple of 20. Labels are right-aligned 4 dp left of the axis and shifted by
            // half their height to center on the tick.
            for (int j = 0; j <= 100; j += 20) {
                paintLabel.getTextBounds(j + "", 0, (j + "").length(), mBound);
                canvas.drawText((j) + "", left - mBound.width() - dp2px(4), bottom - j / 20 * measlineHeight + mBound.height() / 2, paintLabel);
            }

            //绘制刻度
            paintLabel.setTextSize(mXTextSize);
            paintLabel.setColor(mXTextColor);
            // Each category label starts 5 dp into its slot, at the same height below the axis as
            // the X title.
            for (int i = 0; i < temp.length; i++) {
                String current = temp[i];
                paintLabel.getTextBounds(current, 0, current.length(), mBound);
                canvas.drawText(current, dp2px(5) + left + measlineWidth * i, bottom + mBound.height() + mBound.height() / 2, paintLabel);
            }
        }
    }

    private void drawColumn(Canvas canvas) {
        float left = width / 10;
        float bottom = height / 10 * 9;

        // Same geometry as drawDefault, recomputed here; it depends on the legendEndY value set
        // there during the same onDraw.
        float columnWidth = width - dp2px(45) - left;
        float columnHeight = bottom - legendEndY - dp2px(20) - dp2px(10);

        float measlineWidth = columnWidth / temp.length;// 纵向标准线宽
        // Each bar is a quarter of the slot, so the three bars fill three quarters and the last
        // quarter separates the groups. One percentage point is a hundredth of the plot height, so
        // in a 400 px plot a value of 75 gives a bar 300 px tall.
        float ratio = measlineWidth / 4f;
        float percent = columnHeight / 100f;
        // With data, one group is drawn per inner list, starting 6 dp into its slot. Each inner
        // list needs at least three entries; only the first three are used, in legend order, and
        // their values are read as percentages.
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                float startX = left + dp2px(6) + i * measlineWidth;
                float stopX;
                float class_y;
                float grade_y;
                float district_y;
                List<BarData> intList = dataList.get(i);
                class_y = bottom - intList.get(0).getNum() * percent;
                grade_y = bottom - intList.get(1).getNum() * percent;
                district_y = bottom - intList.get(2).getNum() * percent;
                paintColumn.setColor(colors[0]);
                stopX = startX + ratio;
                canvas.drawRect(new RectF(startX, class_y, stopX, bottom), paintColumn);

                startX = stopX;
                paintColumn.setColor(colors[1]);
                stopX = startX + ratio;
                canvas.drawRect(new RectF(startX, grade_y, stopX, bottom), paintColumn);

                startX = stopX;
                paintColumn.setColor(colors[2]);
                stopX = startX + ratio;
                canvas.drawRect(new RectF(startX, district_y, stopX, bottom), paintColumn);
            }
        } else {
            // Without data, each label's slot gets three bars whose top equals the bottom,
            // starting 5 dp in.
            for (int i = 0; i < temp.length; i++) {
                float startX = left + measlineWidth * i + dp2px(5);
                float stopX;
                float class_y;
                float grade_y;
                float district_y;
                class_y = bottom;
                grade_y = bottom;
                district_y = bottom;
                paintColumn.setColor(colors[0]);
                stopX = startX + ratio;
                canvas.drawRect(new RectF(startX, class_y, stopX, bottom), paintColumn);

                startX = stopX;
                paintColumn.setColor(colors[1]);
                stopX = startX + ratio;
                canvas.drawRect(new RectF(startX, grade_y, stopX, bottom), paintColumn);


                startX = stopX;
                paintColumn.setColor(colors[2]);
                stopX = startX + ratio;
                canvas.drawRect(new RectF(startX, district_y, stopX, bottom), paintColumn);
            }
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by position: 0 is the background; 1 to 6 are the X axis line color,
        // title, title color, title size, label color and label size; 7 to 12 are the same for Y.
        // getNonResourceString gives null when the attribute is absent or is a resource reference,
        // so the default titles apply then. Sizes default to 33 px.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultipleColumnView, 0, 0);
        mXAxisText = typedArray.getNonResourceString(2) != null ? typedArray.getNonResourceString(2) : DEFAULT_X_TEXT;
        mYAxisText = typedArray.getNonResourceString(8) != null ? typedArray.getNonResourceString(8) : DEFAULT_Y_TEXT;
        mXAxisTextColor = typedArray.getColor(3, DEFAULT_COLOR);
        mYAxisTextColor = typedArray.getColor(9, DEFAULT_COLOR);
        mXAxisTextSize = typedArray.getDimensionPixelSize(4, 33);
        mYAxisTextSize = typedArray.getDimensionPixelSize(10, 33);

        mXAxisColor = typedArray.getColor(1, DEFAULT_COLOR);
        mYAxisColor = typedArray.getColor(7, DEFAULT_COLOR);
        mXTextSize = typedArray.getDimensionPixelSize(6, 33);
        mYTextSize = typedArray.getDimensionPixelSize(12, 33);
        mXTextColor = typedArray.getColor(5, Color.parseColor("#666666"));
        mYTextColor = typedArray.getColor(11, DEFAULT_COLOR);

        backgroundColor = typedArray.getColor(0, Color.WHITE);
        typedArray.recycle();
    }

    private void initPaint() {
        paintAxis = new Paint();
        paintAxis.setAntiAlias(true);
        paintLabel = new Paint();
        paintLabel.setAntiAlias(true);

        paintColumn = new Paint();
        paintColumn.setAntiAlias(true);

        paintLegend = new Paint();
        paintLegend.setAntiAlias(true);
    }

    protected boolean debug = false;// 调试模式
    private Paint paintDebug;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (debug) {
            paintDebug = new Paint();
            paintDebug.setAntiAlias(true);
            drawDebug(canvas);
        }

//        分别绘制背景色、坐标轴、柱形图
        canvas.drawColor(backgroundColor);// 背景
        drawDefault(canvas);
        drawColumn(canvas);
    }

    private void drawDebug(Canvas canvas) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The drawing helpers read these cached values rather than querying the view on each pass.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int heightSize;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST is capped at the default size and UNSPECIFIED takes the default, and both are
        // then reported as exact. At density 2.0 the default width is 820 px, so a limit of 1080
        // gives 820 and a limit of 600 gives 600.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthMode = MeasureSpec.EXACTLY;
            widthVal = Math.min(dp2px(DEFAULT_EDGE_LENGTH), widthVal);
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthVal = dp2px(DEFAULT_EDGE_LENGTH);
            widthMode = MeasureSpec.EXACTLY;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            heightMode = MeasureSpec.EXACTLY;
            heightVal = Math.min(dp2px(DEFAULT_EDGE_HEIGHT), heightVal);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightVal = dp2px(DEFAULT_EDGE_HEIGHT);
            heightMode = MeasureSpec.EXACTLY;
        }

        widthSize = widthVal;
        heightSize = heightVal;

        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                MeasureSpec.makeMeasureSpec(heightSize, heightMode)
        );
    }

    /**
     * The inner lists are indexed by category, in the same order as the labels from setXList.
     */
    public void setDataList(List<List<BarData>> dataList) {
        this.dataList = dataList;
    }

    /**
     * The array length sets how many equal slots the X axis is divided into.
     */
    public void setXList(String[] strList) {
        temp = strList;
    }
}
