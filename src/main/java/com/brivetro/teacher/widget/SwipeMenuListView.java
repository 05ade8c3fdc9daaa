/*
 * Turns each list row into a horizontally scrollable Row that holds the adapter's view at full
 * width and a button menu just past its right edge. setAdapter wraps the caller's adapter in
 * MenuAdapter, which puts each view in a Row and resets its scroll. Touch handling records the row
 * under the finger on down. A mostly horizontal move past the touch slop starts a swipe that
 * scrolls that row, and on release it snaps fully open or closed. openRow tracks the one row left
 * open; touching another row or opening one closes it.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left under the finger to show a menu of buttons (made by the
 * SwipeMenuCreator); a tap on a button reports the row and the button.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    /**
     * The distance a finger must travel before a move counts as a swipe.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * INVALID_POSITION when the down event hit no row.
     */
    private int downPosition = INVALID_POSITION;
    private Row touchRow, openRow;
    /**
     * Lets a swipe start on a row that is already open. With a 200-wide menu open, dragging right
     * by 80 gives 200 - 80 = 120.
     */
    private int startScroll;
    /**
     * True from the moment a move qualifies as a swipe until up or cancel.
     */
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through, so clearing the list still works.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Opens the menu of the row at position, if the row is on screen. */
    public void smoothOpenMenu(int position) {
        // The index is relative to the first visible row; for rows off screen getChildAt returns
        // null, so nothing opens.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof Row) {
            closeOpenRow();
            openRow = (Row) child;
            // menuWidth is the measured width, so the row must have been laid out at least once.
            openRow.scrollTo(openRow.menuWidth(), 0);
        }
    }

    private void closeOpenRow() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down event is recorded here as well, because a child that consumes it would keep
        // onTouchEvent from seeing it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        }
        // Once swiping starts, the list takes over the gesture, so the row's children stop getting
        // the moves.
        return super.onInterceptTouchEvent(ev) || swiping;
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        // Off any row this gives INVALID_POSITION, and getChildAt then yields null, so touchRow is
        // null and no swipe can start.
        downPosition = pointToPosition((int) downX, (int) downY);
        View child = getChildAt(downPosition - getFirstVisiblePosition());
        touchRow = child instanceof Row ? (Row) child : null;
        // Touching anywhere except the open row closes it straight away.
        if (openRow != null && openRow != touchRow) {
            closeOpenRow();
        }
        startScroll = touchRow == null ? 0 : touchRow.getScrollX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts only once per gesture, only over a row, and only when the
                // horizontal travel passes the slop and exceeds the vertical travel.
                if (!swiping && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    if (swipeListener != null) {
                        swipeListener.onSwipeStart(downPosition);
                    }
                }
                if (swiping) {
                    // Dragging left makes dx negative and raises the scroll. With a 200-wide menu
                    // from closed, dx -150 gives 150 and dx -300 is clamped to 200.
                    touchRow.scrollTo((int) Math.max(0, Math.min(touchRow.menuWidth(), startScroll - dx)), 0);
                    // The move is consumed here, so the ListView itself does not scroll vertically
                    // during a swipe.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The row snaps open past half the menu width: 150 of 200 opens, 90 closes.
                    boolean open = touchRow.getScrollX() > touchRow.menuWidth() / 2;
                    touchRow.scrollTo(open ? touchRow.menuWidth() : 0, 0);
                    openRow = open ? touchRow : null;
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(downPosition);
                    }
                    // The ListView gets a cancel instead of the up, so it drops its pressed state
                    // and does not treat the swipe as a click on the row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the adapter's view at full width, and the menu to its right. */
    private class Row extends ViewGroup {
        final View content;
        final ViewGroup menuView;
        final SwipeMenu menu = new SwipeMenu();
        /**
         * Set by MenuAdapter.getView each time the row is bound; the button clicks report it.
         */
        int position;

        Row(Context context, View content) {
            super(context);
            this.content = content;
            addView(content);
            if (menuCreator != null) {
                // The creator fills a separate menu for each Row, so every row has its own button
                // views.
                menuCreator.create(menu);
            }
            menuView = new android.widget.LinearLayout(context);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(context);
                button.setText(item.title);
                button.setTextColor(item.titleColor);
                // TextView.setTextSize with one argument takes scaled pixels.
                if (item.titleSize > 0) {
                    button.setTextSize(item.titleSize);
                }
                button.setBackground(item.background);
                button.setGravity(Gravity.CENTER);
                final int index = i;
                button.setOnClickListener(v -> {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                    closeOpenRow();
                    // This row is scrolled back directly as well, so it closes even when it is not
                    // the one recorded in openRow.
                    scrollTo(0, 0);
                });
                menuView.addView(button, new android.widget.LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        int menuWidth() {
            // This is 0 until the row has been measured.
            return menuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content is forced to the list's width, and its height decides the height of the
            // whole row.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            int height = content.getMeasuredHeight();
            // The menu is measured with no width limit, so its width is the sum of the item
            // widths, and its height matches the content.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            content.layout(0, 0, r - l, b - t);
            // The menu is placed just past the right edge, so it comes into view only as the row
            // scrolls left.
            menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
        }
    }

    /** Wraps the caller's adapter so that each of its views sits in a Row. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;

        /**
         * Passes the caller's adapter changes on to the list's observers, so notifyDataSetChanged
         * on the inner adapter still refreshes the list.
         */
        private final DataSetObserver innerObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };
        /**
         * The inner adapter holds this forwarding observer only while at least one outer observer
         * is registered.
         */
        private int observerCount;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            if (observerCount++ == 0) {
                inner.registerDataSetObserver(innerObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (--observerCount == 0) {
                inner.unregisterDataSetObserver(innerObserver);
            }
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            // The inner adapter's view types are passed on, so the list recycles Rows only among
            // rows of the same type.
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row;
            if (convertView instanceof Row) {
                row = (Row) convertView;
                // The Row is reused only when the inner adapter hands back the same content view;
                // if it returns a different view, a new Row with a new menu wraps it.
                View content = inner.getView(position, row.content, parent);
                if (content != row.content) {
                    row = new Row(parent.getContext(), content);
                }
            } else {
                row = new Row(parent.getContext(), inner.getView(position, null, parent));
            }
            // Recycled rows start closed, so a reused view never shows another item's open menu.
            row.scrollTo(0, 0);
            row.position = position;
            return row;
        }
    }
}
