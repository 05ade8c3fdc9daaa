/*
 * Shows a list of text lines stacked vertically, with the current line in red and the others in
 * grey. setLrcInfo copies the text of each entry into lines, and setIndex picks the current line.
 * onDraw shifts the whole column so the current line sits at the vertical middle, and draws only
 * the lines near the visible area.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivetro.teacher.activity.teaching.LabelSize;
import com.brivetro.teacher.activity.teaching.LrcInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lyrics or read-along lines, one under the other, with the current line highlighted and kept
 * in the middle of the view.
 */
public class LrcView extends TextView {

    private final List<String> lines = new ArrayList<>();
    private int index;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints take the TextView's text size, so the size set in XML also sets the size of
        // the lines.
        float size = getTextSize();
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.GRAY);
        normalPaint.setTextSize(size);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(Color.RED);
        currentPaint.setTextSize(size);
    }

    /** The lines: a list of LabelSize (read-along) or LrcInfo (songs). */
    public void setLrcInfo(List<?> infos) {
        lines.clear();
        if (infos == null) {
            return;
        }
        for (Object o : infos) {
            // Any element that is not an LrcInfo is cast to LabelSize, so the list must hold only
            // these two types.
            lines.add(o instanceof LrcInfo ? ((LrcInfo) o).getLrcStr() : ((LabelSize) o).getLabel());
        }
    }

    /** The line being sung or read. */
    public void setIndex(int index) {
        // Only the field is set here; the new line shows the next time the view draws.
        this.index = index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lines.isEmpty()) {
            // With no lines, the view draws as an ordinary TextView.
            super.onDraw(canvas);
            return;
        }
        float lineHeight = getTextSize() * 1.8f;
        float x = getWidth() / 2f;
        float y = getHeight() / 2f - index * lineHeight;
        for (int i = 0; i < lines.size(); i++, y += lineHeight) {
            // Lines more than one line height above or below the view are skipped.
            if (y > -lineHeight && y < getHeight() + lineHeight && lines.get(i) != null) {
                canvas.drawText(lines.get(i), x, y, i == index ? currentPaint : normalPaint);
            }
        }
    }
}
