/*
 * Lists live classes in a pull-to-refresh grid, filtered by four tabs, and opens a class's details
 * or its courseware from item actions. Every load goes through loadLiveClasses, which asks
 * LiveRequest for the classes of the current filterStatus and stores the result in liveClasses. It
 * then posts a message to LiveClassHandler, which rebuilds the grid and, after a pull-down
 * refresh, ends the refresh animation. Choosing a tab sets filterStatus before reloading, and
 * onRestart reloads with whichever filter is current. One shared progress dialog is shown at the
 * start of each request and dismissed in its callbacks.
 */
package com.brivetro.teacher.activity.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.LiveRequest;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter6.LiveClassAdapter;
import com.brivetro.teacher.javabean.LiveClassBean;
import com.brivetro.teacher.javabean.LiveFileBean;
import com.brivetro.teacher.javabean.LiveInfoBean;
import com.brivetro.teacher.widget.PullToRefreshGridView;
import com.brivetro.teacher.widget.pullToRefresh.PullToRefreshBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LiveClassActivity extends ActivityManager
		implements
			LiveClassAdapter.OnItemActionListener {
	private static final String TAG = LiveClassActivity.class.getName();
	private TabLayout tabLayout;
	private PullToRefreshGridView liveGridView;
	private RelativeLayout emptyView;
	private ImageView backButton;
	private LiveClassHandler handler;
	private Context context;
	private LiveClassAdapter adapter;
	/**
	 * Each successful load replaces this list, and adapter positions index into whichever list is
	 * current.
	 */
	private List<LiveClassBean> liveClasses = new ArrayList();
	/**
	 * Tab positions 0 to 3 follow this order, and selectFilter turns them into the filterStatus
	 * values of the same number.
	 */
	private String[] tabTitles = {"全部直播", "未开始", "直播中", "已结束"};
	private ProgressDialog progressDialog;
	private LiveRequest liveClassManager;
	/**
	 * 0 for all classes and 1 to 3 for the other tabs; it is sent to getLiveClasses on every load,
	 * including refreshes and onRestart.
	 */
	private int filterStatus = 0;

	/**
	 * Any index other than 1, 2 or 3 falls back to filter 0. The reload uses what 0 because no
	 * pull-to-refresh is in progress.
	 */
	private void selectFilter(int tabIndex) {
		switch (tabIndex) {
			case 1 :
				this.filterStatus = 1;
				break;
			case 2 :
				this.filterStatus = 2;
				break;
			case 3 :
				this.filterStatus = 3;
				break;
			default :
				this.filterStatus = 0;
				break;
		}
		loadLiveClasses(0);
	}

	/**
	 * Does nothing if the dialog was never created or is already hidden, so every callback can
	 * call it without checking.
	 */
	private void hideProgress() {
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
		}
	}

	/**
	 * The grid item's image and play URLs are written onto the fetched info before the detail
	 * screen starts, so that screen receives the list's values for them.
	 */
	private void openLiveDetail(final int liveId,
			final String imageUrl,
			final String playUrl) {
		showProgress();

		this.liveClassManager.getLiveInfo(liveId, 1,
				new LiveRequest.LiveInfoCallback() {
					@Override
					public void onInfoLoaded(LiveInfoBean liveInfo) {
						LiveClassActivity.this.hideProgress();

						liveInfo.setImage_url(imageUrl);
						liveInfo.setPlay_url(playUrl);

						LiveClassDetailActivity.start(LiveClassActivity.this,
								liveInfo);
					}

					@Override
					public void onError(String message) {
						// On failure only a toast appears; the grid is left as it was.
						LiveClassActivity.this.hideProgress();
						Toast.makeText(LiveClassActivity.this, message, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Opens the courseware viewer at the first file; a null or empty file list shows a toast
	 * instead.
	 */
	private void openCourseFiles(int liveId) {
		showProgress();

		this.liveClassManager
				.getLiveFiles(liveId, new LiveRequest.LiveFileCallback() {
					@Override
					public void onFilesLoaded(List<LiveFileBean> files) {
						LiveClassActivity.this.hideProgress();

						if ((files != null) && (files.size() > 0)) {
							LiveCheckFileActivity.startLiveFiles(
									LiveClassActivity.this, files, 0);
						} else {
							Toast.makeText(LiveClassActivity.this,
									"该直播暂无课件数据", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(String message) {
						LiveClassActivity.this.hideProgress();
						Toast.makeText(LiveClassActivity.this, message, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	private void setupViews() {
		// When no adapter is set, as showList does for an empty result, the grid shows emptyView.
		this.liveGridView.setEmptyView(this.emptyView);
		// The handler and LiveRequest must exist before the load below, which uses both.
		this.handler = new LiveClassHandler(this);
		this.liveClassManager = new LiveRequest(this);

		// The dialog is created before any request; otherwise showProgress, which skips a null
		// dialog, would show nothing.
		initProgressDialog();
		setupTabs();
		// If tab 0 is already selected, this goes through onTabReselected, which restyles it
		// without calling selectFilter. That is why the next line loads the grid explicitly.
		this.tabLayout.getTabAt(0).select();
		loadLiveClasses(0);
	}

	private void setupListeners() {
		this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LiveClassActivity.this.finish();
			}
		});
		this.liveGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// The label shows the time stored by the previous pull-down. On the first
						// refresh nothing is stored yet, so the current time is shown instead.
						SharedPreferences sharedPreferences = LiveClassActivity.this.context
								.getSharedPreferences("upDateTime",
										Context.MODE_PRIVATE);
						String str = sharedPreferences
								.getString("upDateTimeKey", null);
						if (TextUtils.isEmpty(str)) {
							str = DateUtils.formatDateTime(
									LiveClassActivity.this.context,
									System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						}

						refreshView.getLoadingLayoutProxy(true, false)
								.setLastUpdatedLabel("上次刷新时间:" + str);

						// The current time is saved after the label is set, so the next refresh
						// reports this one as the last update; commit writes it synchronously.
						String updateTime = DateUtils.formatDateTime(
								LiveClassActivity.this.context,
								System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

						sharedPreferences.edit()
								.putString("upDateTimeKey", updateTime)
								.commit();

						// what 1 makes the handler end the refresh animation after redrawing.
						LiveClassActivity.this.loadLiveClasses(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// There is no paging, so a pull-up just ends the refresh at once.
						LiveClassActivity.this.liveGridView.onRefreshComplete();
					}
				});
	}

	private void initProgressDialog() {
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setTitle("请稍等");
		this.progressDialog.setMessage("正在加载数据...");
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setCanceledOnTouchOutside(false);
	}

	private void bindViews() {
		this.backButton = ((ImageView) findViewById(R.id.iv_live_class_back));
		this.tabLayout = ((TabLayout) findViewById(R.id.live_class_tab));
		this.liveGridView = ((PullToRefreshGridView) findViewById(R.id.gv_live_class_list));
		this.emptyView = ((RelativeLayout) findViewById(R.id.live_class_empty));
	}

	// "what" is passed on to the handler: 0 shows the list, 1 also ends the pull-to-refresh
	private void loadLiveClasses(final int what) {
		showProgress();

		this.liveClassManager
				.getLiveClasses(this.filterStatus,
						new LiveRequest.LiveClassCallback() {
							@Override
							public void onClassesLoaded(
									List<LiveClassBean> classes) {
								LiveClassActivity.this.hideProgress();
								// The grid only picks up the new list when the handler runs
								// showList.
								LiveClassActivity.this.liveClasses = classes;
								LiveClassActivity.this.handler
										.sendEmptyMessage(what);
							}

							@Override
							public void onError(String message) {
								LiveClassActivity.this.hideProgress();
								Toast.makeText(LiveClassActivity.this, message,
										Toast.LENGTH_SHORT).show();
								// The same what is sent on error, so a pull-down refresh still
								// ends and the grid is redrawn from the previous list.
								LiveClassActivity.this.handler
										.sendEmptyMessage(what);
							}
						});
	}

	private void setupTabs() {
		for (int i = 0; i < this.tabTitles.length; i++) {
			TabLayout.Tab tab = this.tabLayout.newTab();
			this.tabLayout.addTab(tab);

			tab.setCustomView(R.layout.item_live_class_tab);

			TextView tabView = (TextView) tab.getCustomView()
					.findViewById(R.id.tv_live_class_tab_title);
			tabView.setText(this.tabTitles[i]);
		}

		this.tabLayout
				.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
					@Override
					public void onTabReselected(TabLayout.Tab tab) {
						((TextView) tab.getCustomView().findViewById(R.id.tv_live_class_tab_title))
								.setTextColor(Color.parseColor("#333333"));

						((TextView) tab.getCustomView().findViewById(R.id.tv_live_class_tab_indicator))
								.setVisibility(View.VISIBLE);
					}

					// A selected tab gets the dark title and a visible indicator. Unselected tabs
					// turn grey, and their indicator is made invisible, so it keeps its space.
					@Override
					public void onTabSelected(TabLayout.Tab tab) {
						((TextView) tab.getCustomView().findViewById(R.id.tv_live_class_tab_title))
								.setTextColor(Color.parseColor("#333333"));

						((TextView) tab.getCustomView().findViewById(R.id.tv_live_class_tab_indicator))
								.setVisibility(View.VISIBLE);

						LiveClassActivity.this.selectFilter(tab.getPosition());
					}

					@Override
					public void onTabUnselected(TabLayout.Tab tab) {
						((TextView) tab.getCustomView().findViewById(R.id.tv_live_class_tab_title))
								.setTextColor(Color.parseColor("#808080"));

						((TextView) tab.getCustomView().findViewById(R.id.tv_live_class_tab_indicator))
								.setVisibility(View.INVISIBLE);
					}
				});
	}

	/**
	 * Each call builds a new adapter around the current list. An empty list clears the adapter,
	 * which makes the grid's empty view appear.
	 */
	private void showList() {
		if (this.liveClasses.size() > 0) {
			this.adapter = new LiveClassAdapter(this, this.liveClasses, this);
			this.liveGridView.setAdapter(this.adapter);
		} else {
			this.liveGridView.setAdapter(null);
		}
	}

	private void showProgress() {
		if ((this.progressDialog != null) && (!this.progressDialog.isShowing()))
			this.progressDialog.show();
	}

	@Override
	public void onItemAction(int actionType, int position) {
		int liveId = this.liveClasses.get(position).getId();

		// Actions 0, 1 and 2 all open the detail screen and 3 opens the courseware; any other
		// value does nothing.
		switch (actionType) {
			case 0 :
			case 1 :
			case 2 :
				openLiveDetail(liveId, this.liveClasses.get(position)
						.getImage_url(),
						this.liveClasses.get(position).getPlay_url());
				break;
			case 3 :
				openCourseFiles(liveId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_class);

		this.context = this;

		bindViews();
		setupViews();
		setupListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still open so it is not left attached to the destroyed
		// activity's window.
		hideProgress();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from the stopped state reloads the grid with the current filter.
		loadLiveClasses(0);
	}

	/**
	 * The handler is created on the main thread in setupViews, so showList runs there whatever
	 * thread the callbacks use. The weak reference lets a destroyed activity be collected, and
	 * messages arriving after that are dropped.
	 */
	private static class LiveClassHandler extends Handler {
		private final WeakReference<LiveClassActivity> activityRef;

		private LiveClassHandler(LiveClassActivity activity) {
			this.activityRef = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LiveClassActivity activity = this.activityRef
					.get();
			if (activity == null) {
				return;
			}
			// Values other than 0 and 1 have no effect.
			switch (msg.what) {
				case 0 :
					activity.showList();
					break;
				case 1 :
					activity.showList();
					activity.liveGridView.onRefreshComplete();
			}
		}
	}
}
