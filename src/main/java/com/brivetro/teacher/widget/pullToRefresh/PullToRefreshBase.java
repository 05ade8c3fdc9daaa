/*
 * Lays out a hidden header, the scrolling view and a hidden footer in a vertical column, then
 * watches the touches itself. Once a vertical move from the down point passes the touch slop at an
 * edge the subclass reports ready, and in a direction the mode allows, it takes the touch stream
 * from the child and shows the matching label. On release it either calls the listener or hides
 * the labels again.
 */
package com.brivetro.teacher.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A wrapper around a scrolling view: pulling down at its top or up at its end past a threshold
 * calls the refresh listener; a header (or footer) showing the last-updated label stays visible
 * until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public enum AnimationStyle {
        ROTATE
    }

    public enum Orientation {
        VERTICAL
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The label of the header or the footer. */
    public static class LoadingLayout {
        private final TextView label;

        LoadingLayout(TextView label) {
            this.label = label;
        }

        public void setLastUpdatedLabel(CharSequence text) {
            label.setText(text);
        }
    }

    private final Mode mode;
    private final TextView header;
    private final TextView footer;
    private final T refreshableView;
    private final int touchSlop;
    private OnRefreshListener2<T> refreshListener;
    /**
     * Y of the current gesture's ACTION_DOWN, recorded in onInterceptTouchEvent; every pull
     * distance is measured from it.
     */
    private float downY;
    /**
     * True once the current gesture has passed the slop as a pull; while true,
     * onInterceptTouchEvent keeps taking events from the child.
     */
    private boolean pulling;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.BOTH);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.BOTH);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        this.mode = mode;
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = newLabel(context);
        footer = newLabel(context);
        // Called during this constructor, before any subclass field initializers have run, so
        // implementations must not depend on their own fields.
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the scrolling view all the space the two labels leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.refreshListener = listener;
    }

    public LoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        // includeStart picks the header, otherwise the footer; with both flags true the footer
        // gets the same text too, so (true, false) changes only the header and (false, true) only
        // the footer.
        return new LoadingLayout(includeStart ? header : footer) {
            @Override
            public void setLastUpdatedLabel(CharSequence text) {
                super.setLastUpdatedLabel(text);
                if (includeStart && includeEnd) {
                    footer.setText(text);
                }
            }
        };
    }

    /** Ends the refreshing state: hides the header and the footer. */
    public void onRefreshComplete() {
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private float pullDistance(float y) {
        float dy = y - downY;
        // A downward pull counts only when the mode allows the start and the view is at its top;
        // for example, down at 100 and now at 180, with mode BOTH and ready at start, gives 80.
        if (dy > 0 && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
            return dy;
        }
        if (dy < 0 && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
            return dy;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(pullDistance(ev.getY())) > touchSlop) {
            pulling = true;
        }
        // Returning true makes the parent take the rest of the gesture, so the child gets a cancel
        // and further moves arrive in onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float distance = pullDistance(ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps later events coming here when no child consumed the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                pulling = pulling || Math.abs(distance) > touchSlop;
                if (pulling) {
                    (distance > 0 ? header : footer).setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The pull must exceed a sixth of this view's height: at 600 px tall, a release
                // more than 100 px from the down point refreshes, and the label then stays shown.
                if (pulling && refreshListener != null && Math.abs(distance) > getHeight() / 6f) {
                    if (distance > 0) {
                        refreshListener.onPullDownToRefresh(this);
                    } else {
                        refreshListener.onPullUpToRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                pulling = false;
                return true;
            // Any other action, such as a cancel or a second finger going down, ends the pull
            // without refreshing.
            default:
                pulling = false;
                onRefreshComplete();
                return true;
        }
    }
}
