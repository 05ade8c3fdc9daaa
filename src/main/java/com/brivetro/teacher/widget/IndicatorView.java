/*
 * Shows one dot per page in a horizontal row and marks the current page's dot. The Builder gathers
 * the context, count, drawables, alpha and spacing, and builder() creates the view, which adds the
 * dots and selects the start position. Later calls to changeIndicator restyle every dot from the
 * same Builder, so the Builder's values stay shared with the view for its whole life.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots under a banner; the dot of the shown page uses the selected drawable.
 */
public class IndicatorView extends LinearLayout {

    /**
     * Kept because changeIndicator reads the drawables and the normal alpha again each time the
     * page changes.
     */
    private final Builder builder;

    private IndicatorView(Builder builder) {
        // The context must be set on the Builder before builder() is called, because it is passed
        // straight to the LinearLayout.
        super(builder.context);
        this.builder = builder;
        setOrientation(HORIZONTAL);
        for (int i = 0; i < builder.count; i++) {
            ImageView dot = new ImageView(builder.context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margin goes only before the second and later dots, so count 4 with margin 10
            // gives three gaps of 10 and none at the row's edges.
            if (i > 0) {
                lp.leftMargin = builder.leftMargin;
            }
            addView(dot, lp);
        }
        changeIndicator(builder.selectPosition);
    }

    /** Marks the dot at position as selected and the others as normal. */
    public void changeIndicator(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView dot = (ImageView) getChildAt(i);
            boolean selected = i == position;
            Drawable d = selected ? builder.selectDrawable : builder.normalDrawable;
            // A Drawable holds a single set of bounds and callback, so each dot gets its own copy
            // from the constant state when there is one; the shared instance is used only when no
            // constant state exists.
            dot.setImageDrawable(d == null ? null : d.getConstantState() == null ? d : d.getConstantState().newDrawable());
            // A position outside 0..count-1 matches no dot, so every dot gets the normal drawable
            // and alpha.
            dot.setAlpha(selected ? 1f : builder.normalAlpha);
        }
    }

    public static class Builder {
        private Context context;
        private int count;
        private int selectPosition;
        private Drawable selectDrawable;
        private Drawable normalDrawable;
        private float normalAlpha = 1f;
        private int leftMargin;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setIndicatorCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            return this;
        }

        public Builder setSelectColor(Drawable selectDrawable) {
            this.selectDrawable = selectDrawable;
            return this;
        }

        public Builder setNormalColor(Drawable normalDrawable) {
            this.normalDrawable = normalDrawable;
            return this;
        }

        public Builder setNormalAlpha(float normalAlpha) {
            this.normalAlpha = normalAlpha;
            return this;
        }

        public Builder setLeftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
            return this;
        }

        public IndicatorView builder() {
            return new IndicatorView(this);
        }
    }
}
