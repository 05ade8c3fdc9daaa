package com.brivetro.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;

/**
 * A layer of pasted pictures over the notebook page; a sticker is selected by touching it and
 * moved with the finger.
 */
public class StickerView extends View {

    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    private int counter;
    private StickerItem selected;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Bitmap bitmap) {
        StickerItem item = new StickerItem(getContext());
        item.init(bitmap, this);
        if (selected != null) {
            selected.isDrawHelpTool = false;
        }
        selected = item;
        bank.put(++counter, item);
        invalidate();
    }

    public void clearStickers() {
        bank.clear();
        selected = null;
        invalidate();
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerItem item : bank.values()) {
            item.drawInCanvasFrame(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                StickerItem hit = null;
                for (StickerItem item : bank.values()) {
                    item.isDrawHelpTool = false;
                    if (item.dstRect.contains(x, y)) {
                        hit = item;
                    }
                }
                selected = hit;
                if (hit == null) {
                    invalidate();
                    return false;
                }
                hit.isDrawHelpTool = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected != null) {
                    selected.move(x - lastX, y - lastY);
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
