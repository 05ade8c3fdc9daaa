/*
 * Draws a filled pie chart from a list of PieData, with a colour swatch and a shortened name for
 * each entry to the right. setData runs initDate, which gives each item a colour and its share of
 * 360 degrees. onDraw then draws wedges in list order from mStartAngle and finally the legend.
 * onSizeChanged supplies the size used to place and scale the pie.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.brivetro.teacher.javabean.PieData;

import java.util.List;

public class PieViewComposition extends View {
    private List<PieData> mData;
    private int mWidth;
    private int mHeight;
    private Paint mPaint;//画笔
    private int[] mColors = {0xFF92CCF5, 0xFFF59E92, 0xFFF2E660, 0xFF92F5CF};//保存颜色
    private float mStartAngle = 0;//起始角度
    private Rect rect = new Rect();
    private Paint mLegendPaint;

    public PieViewComposition(Context context) {
        this(context, null);
    }

    public PieViewComposition(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();//创建画笔
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    /**
     * 绘制图例
     */
    private void drawLegend(Canvas canvas){
        // The canvas is still translated to the pie's centre from onDraw, and each entry moves it
        // further down by the name's height plus 30, so swatches and names stack in a column at
        // fixed offsets from the centre.
        int i = 0;
        while(null != mData && mData.size() > i){
            PieData pieData = mData.get(i);
            mLegendPaint.setColor(pieData.getColor());
            mLegendPaint.getTextBounds(mData.get(i).getName(),0,mData.get(i).getName().length(),rect);
            canvas.translate(0, rect.height()+30);
            mLegendPaint.setStrokeWidth(8.0f);
            mLegendPaint.setTextSize(36.0f);
            RectF rectF=new RectF(360,-200,393,-167);
            canvas.drawRoundRect(rectF,6,6,mLegendPaint);
            mLegendPaint.setColor(Color.parseColor("#666666"));
            String name = mData.get(i).getName();
            // Names longer than five characters are cut to their first five and followed by three
            // dots.
            if (name!=null&&name.length()>5){
                name  =   name.substring(0,5)+".."+".";
            }
            canvas.drawText(name,440,rect.height()/2-187,mLegendPaint);
            i++;
        }
    }

    /**
     * 初始化数据
     */

    private void initDate(List<PieData> mDatas) {
        // A null or empty list returns before the legend paint is created.
        if (null == mDatas || mDatas.size() == 0) { //判断我们获取到的数据是否合法
            return;
        }

        float sumValue = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            PieData pieData = mDatas.get(i);
            sumValue += pieData.getValue();//统计数值总和
            // Colours repeat every four items, so the fifth item gets the first colour.
            int j = i % mColors.length;//设置颜色
            pieData.setColor(mColors[j]);
        }

        for (int i = 0; i < mDatas.size(); i++) {
            PieData pieData = mDatas.get(i);
            //计算每个所占百分比
            float percentage = pieData.getValue() / sumValue;
            pieData.setPercentage(percentage);
            //计算每个所占多少度
            pieData.setAngle(percentage * 360);
            Log.i("angle",pieData.getAngle()+"");

        }
        //初始化图例画笔对象
        mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendPaint.setTextSize(30.0f);

    }

    /*

    * 设置起始角度方法
    *
    * */

    public void setStartAngle(int mStartAngle) {
        this.mStartAngle = mStartAngle;
        invalidate();//刷新
    }

    /*

    * 设置数据方法
    *
    * */

    public void setData(List<PieData> mData) {
        this.mData = mData;
        initDate(mData);
        invalidate();//刷新当前布局
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (null == mData) {
            return;//如果没有数据，则不绘制
        }
        float currentStartAngle = mStartAngle;//当前起始角度
        canvas.translate(mWidth / 3, mHeight / 2);//移动画布坐标原点
        // min/2 is integer division before scaling; a 600×400 view gets r = 200 × 0.8 = 160, with
        // the centre at (200, 200).
        float r = (float) (Math.min(mWidth, mHeight) / 2 * 0.8);//饼状图半径
        RectF rectF = new RectF(-r, -r, r, r);//饼状图绘制区域
        for (int i = 0; i < mData.size(); i++) {
            PieData pie = mData.get(i);
            mPaint.setColor(pie.getColor());
            // useCenter true with FILL style draws closed wedges, each starting where the previous
            // one ended.
            canvas.drawArc(rectF, currentStartAngle, pie.getAngle(), true, mPaint);
            currentStartAngle += pie.getAngle();
        }
        drawLegend(canvas);

    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //获取宽高
        this.mWidth = w;
        // These stay 0 until the first layout, which gives a zero radius.
        this.mHeight = h;
    }

}
