/*
 * Pull-to-refresh container whose refreshable view is a vertically scrolling GridView. The base
 * class calls createRefreshableView to get the grid. The inner grid sends empty-view calls back to
 * this container, and setEmptyViewInternal is the way to set the grid's own empty view.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.widget.pullToRefresh.EmptyViewMethodAccessor;
import com.brivetro.teacher.widget.pullToRefresh.PullToRefreshAdapterViewBase;
import com.brivetro.teacher.widget.pullToRefresh.PullToRefreshBase;

public class PullToRefreshGridView extends
		PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshGridView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public PullToRefreshGridView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}

	@Override
	protected final GridView createRefreshableView(Context context,
			AttributeSet attrs) {
		GridView gv = new InternalGridView(context, attrs);
		// Every instance's inner grid gets the same id, R.id.gridview.
		gv.setId(R.id.gridview);
		return gv;
	}

	class InternalGridView extends GridView implements EmptyViewMethodAccessor {

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Routed to the outer container, so an empty view set on the grid goes through the
			// pull-to-refresh wrapper.
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Reaches GridView's own setEmptyView directly, bypassing the redirect above.
			super.setEmptyView(emptyView);
		}

	}

}
