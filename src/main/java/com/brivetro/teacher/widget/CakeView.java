package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring chart: the part share of the total in one colour, the rest in another.
 */
public class CakeView extends View {

    private float circleWidth = 40;
    private float part;
    private float total;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CakeView(Context context) {
        this(context, null);
    }

    public CakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setCircleWidth(float circleWidth) {
        this.circleWidth = circleWidth;
        invalidate();
    }

    /** part of total, e.g. 3 unmastered of 10 points fill 30% of the ring. */
    public void setPercentage(float part, float total) {
        this.part = part;
        this.total = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = circleWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        paint.setStrokeWidth(circleWidth);
        paint.setColor(Color.parseColor("#4CAF50"));
        canvas.drawArc(oval, 0, 360, false, paint);
        if (total > 0) {
            paint.setColor(Color.parseColor("#FF7043"));
            canvas.drawArc(oval, -90, 360 * part / total, false, paint);
        }
    }
}
