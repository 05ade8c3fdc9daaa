/*
 * Progress bar that draws the current percentage as white text centred over itself. setProgress
 * rebuilds the text before passing the value on, and onDraw paints it over the normal bar.
 */
package com.brivetro.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgress extends ProgressBar {

    Paint textPaint;
    String text;

    public MyProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public MyProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyProgress(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint(){
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
    }

    private void setText(int progress){
        // Integer arithmetic truncates; e.g. progress 37 with max 120 gives 3700 / 120 = 30, so
        // "30%".
        text = String.valueOf((progress * 100 / getMax())) + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);


        // Subtracting the centre of the text bounds puts the middle of the glyphs, not the
        // baseline, at the view centre.
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        setText(progress);
        super.setProgress(progress);
    }
}
