/*
 * Draws a radar chart from lists of title and value pairs. Rings and spokes are drawn first. Each
 * series then becomes a filled polygon on top, and the first series supplies the spoke labels.
 * latitudeNum sets both the number of rings and the highest value that is plotted. longtitudeNum
 * sets the number of spokes and of polygon corners. The setters only store values; they take
 * effect on the next draw.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A radar chart: a web of latitude rings and longitude spokes, one filled polygon per series,
 * one ring per unit of value, and the first series' titles at the spokes.
 */
public class SpiderWebChart extends View {

    /**
     * The series colours repeat from the start when there are more series than entries.
     */
    private static final int[] COLORS = {0x80FF7043, 0x8042A5F5, 0x8066BB6A};
    private List<List<TitleValueEntity>> data = new ArrayList<>();
    private int latitudeNum = 5;
    private int longtitudeNum = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpiderWebChart(Context context) {
        super(context);
    }

    public SpiderWebChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<List<TitleValueEntity>> data) {
        this.data = data;
    }

    public void setLatitudeNum(int latitudeNum) {
        this.latitudeNum = latitudeNum;
    }

    public void setLongtitudeNum(int longtitudeNum) {
        this.longtitudeNum = longtitudeNum;
    }

    private float[] point(int spoke, float radius) {
        // Subtracting a quarter turn puts spoke 0 straight up. Because screen y grows downward,
        // later spokes go clockwise; with 6 spokes, spoke 1 is 60 degrees to the right of the top.
        double angle = 2 * Math.PI * spoke / longtitudeNum - Math.PI / 2;
        return new float[]{getWidth() / 2f + (float) (radius * Math.cos(angle)),
                getHeight() / 2f + (float) (radius * Math.sin(angle))};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The web uses 80% of half the shorter side, which leaves room for the labels.
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.8f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        for (int ring = 1; ring <= latitudeNum; ring++) {
            // Passing null values makes a regular polygon; ring k of 5 sits at k/5 of the radius.
            canvas.drawPath(polygon(null, radius * ring / latitudeNum), paint);
        }
        for (int i = 0; i < longtitudeNum; i++) {
            float[] p = point(i, radius);
            canvas.drawLine(getWidth() / 2f, getHeight() / 2f, p[0], p[1], paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < data.size(); s++) {
            // Series are filled in list order, so later series are painted over earlier ones.
            paint.setColor(COLORS[s % COLORS.length]);
            canvas.drawPath(polygon(data.get(s), radius), paint);
        }
        if (!data.isEmpty()) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(24);
            paint.setTextAlign(Paint.Align.CENTER);
            // The labels come from the first series only, and stop at whichever is shorter: the
            // spoke count or that series.
            for (int i = 0; i < longtitudeNum && i < data.get(0).size(); i++) {
                // Labels sit 12% beyond the outer ring.
                float[] p = point(i, radius * 1.12f);
                canvas.drawText(data.get(0).get(i).getTitle(), p[0], p[1], paint);
            }
        }
    }

    private Path polygon(List<TitleValueEntity> values, float radius) {
        Path path = new Path();
        for (int i = 0; i < longtitudeNum; i++) {
            float r = radius;
            if (values != null) {
                // Values are capped at latitudeNum. With 5 rings, a value of 3 reaches 60% of the
                // radius and a value of 8 reaches the edge. Spokes with no value go to the centre.
                r = i < values.size() ? radius * Math.min(values.get(i).getValue(), latitudeNum) / latitudeNum : 0;
            }
            float[] p = point(i, r);
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        path.close();
        return path;
    }
}
