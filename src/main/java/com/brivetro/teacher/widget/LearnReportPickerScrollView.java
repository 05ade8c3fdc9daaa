/*
 * Draws a column of texts with the selected one large and centred, and moves the selection as the
 * finger drags. The view's height is split into five rows. onTouchEvent turns the drag distance
 * into whole rows, changes the index, and tells the listener the new text. onDraw paints at most
 * two rows on either side of the selection, shifted by the drag offset that is still pending.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the texts in a column, the selected one in the middle; dragging up or down
 * moves the selection and reports the new text.
 */
public class LearnReportPickerScrollView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private List<String> data = new ArrayList<>();
    /**
     * Index into data of the centred text; setSelected does not clamp it.
     */
    private int selected;
    private float downY;
    /**
     * Drag distance since the last row change; onDraw adds it to every line so the texts follow
     * the finger between steps.
     */
    private float offset;
    private onSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LearnReportPickerScrollView(Context context) {
        this(context, null);
    }

    public LearnReportPickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = data;
        invalidate();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        // For example, a height of 500 gives rows of 100 pixels.
        return getHeight() / 5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                // With rows of 100, an offset of 230 rounds to 2, so a downward drag moves the
                // selection two entries toward the start of the list.
                int rows = Math.round(offset / rowHeight());
                // With zero height the division gives infinity or NaN, and this check skips the
                // step.
                if (rows != 0 && rowHeight() > 0) {
                    // The target is clamped to 0..size-1, so dragging past either end stays on the
                    // first or the last entry.
                    int target = Math.max(0, Math.min(data.size() - 1, selected - rows));
                    if (target != selected) {
                        selected = target;
                        if (listener != null) {
                            listener.onSelect(data.get(selected));
                        }
                    }
                    // The drag restarts from the current point, so later moves count only the
                    // distance added since this step.
                    downY = event.getY();
                    offset = 0;
                }
                break;
            default:
                // On up or cancel, the pending offset is dropped so the texts snap back to their
                // rows.
                offset = 0;
                break;
        }
        invalidate();
        // Returning true for the down event is what makes the view receive the moves that follow.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = rowHeight();
        for (int i = 0; i < data.size(); i++) {
            int distance = Math.abs(i - selected);
            if (distance > 2) {
                continue;
            }
            paint.setTextSize(h * (distance == 0 ? 0.6f : 0.45f));
            paint.setColor(distance == 0 ? Color.BLACK : Color.GRAY);
            // Adding a third of the text size lowers the baseline so the glyphs sit roughly
            // centred on their row.
            float y = getHeight() / 2f + (i - selected) * h + offset + paint.getTextSize() / 3;
            canvas.drawText(data.get(i), getWidth() / 2f, y, paint);
        }
    }
}
