/*
 * Wraps a PopupWindow whose content comes from a layout resource and is shown at the right or the
 * bottom of the screen. The Builder collects the layout, size, background, listener and dimming
 * settings. Construction inflates the layout and passes the view to the listener so the caller can
 * fill it in. While the popup is shown, the activity's window can be made more transparent, and
 * dismiss restores full opacity.
 */
package com.brivetro.teacher.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * The report screens' popups: a layout shown at the right or the bottom of the screen; the
 * caller fills the layout in getChildView, and the screen behind is dimmed while it shows.
 */
public class LearnReportPopWindow extends PopupWindow {

    public interface ViewClickListener {
        void getChildView(PopupWindow popupWindow, View view, int layoutResId);
    }

    private final Builder builder;
    private final Activity activity;

    private LearnReportPopWindow(Context context, Builder builder) {
        // The layout is inflated with no parent. The last argument makes the popup focusable.
        // Width and height stay 0 unless setSize is called.
        super(LayoutInflater.from(context).inflate(builder.layoutResId, null), builder.width, builder.height, true);
        this.builder = builder;
        // Dimming needs an Activity's window; with any other context, dim and dismiss leave the
        // window alone.
        this.activity = context instanceof Activity ? (Activity) context : null;
        setBackgroundDrawable(builder.background);
        setOutsideTouchable(true);
        if (builder.listener != null) {
            // The listener runs inside the constructor, so it sees the inflated view before the
            // popup is ever shown.
            builder.listener.getChildView(this, getContentView(), builder.layoutResId);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void showAsRight(View anchor) {
        dim();
        // showAtLocation uses the anchor only to find the window to attach to; the gravity alone
        // places the popup at the top-right corner.
        showAtLocation(anchor, Gravity.END | Gravity.TOP, 0, 0);
    }

    public void showAsBottom(View anchor) {
        dim();
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void dim() {
        if (builder.darkEnable && activity != null) {
            // Any alpha below 1 makes the whole activity window more see-through behind the popup.
            setWindowAlpha(builder.alpha);
        }
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Dismissing always resets the window alpha to 1, not to whatever it was before the popup
        // opened.
        super.dismiss();
        if (builder.darkEnable && activity != null) {
            setWindowAlpha(1f);
        }
    }

    public static class Builder {
        private int layoutResId;
        private Drawable background;
        private int width;
        private int height;
        private ViewClickListener listener;
        private boolean darkEnable;
        /**
         * Left at 1, enabling dimming has no visible effect until setBackgroundAlpha gives a lower
         * value.
         */
        private float alpha = 1f;

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setViewOnClickListener(ViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBackgroundDarkEnable(boolean darkEnable) {
            this.darkEnable = darkEnable;
            return this;
        }

        public Builder setBackgroundAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public LearnReportPopWindow build(Context context) {
            return new LearnReportPopWindow(context, this);
        }
    }
}
