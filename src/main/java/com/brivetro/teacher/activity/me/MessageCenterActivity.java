/*
 * Shows message categories in one list and the messages of the chosen category in another, reading
 * both from the local MessageDao. On start it binds MessageService, which is told to fetch
 * messages as soon as it connects, and asks the server for message types. Types that arrive are
 * saved to the store and read back; on failure the stored types are used. Every screen update is
 * posted to MessageHandler as what 2, 3 or 4, which build the lists or show the empty view.
 * Opening a category marks its unread messages read, and a long press on a message offers a delete
 * popup.
 */
package com.brivetro.teacher.activity.me;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.MessageDao;
import com.brivetro.teacher.Utils.MessagesHttpUtils;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter6.MessageDetailAdapter;
import com.brivetro.teacher.adapter6.MessageTypeAdapter;
import com.brivetro.teacher.javabean.MessageDetailBean;
import com.brivetro.teacher.javabean.MessageTypeBean;
import com.brivetro.teacher.service.MessageService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends ActivityManager
		implements
			MessageTypeAdapter.OnTypeClickListener {
	private static final String TAG = MessageCenterActivity.class
			.getSimpleName();
	private ImageView backButton;
	private RecyclerView typeRecyclerView;
	private RecyclerView detailRecyclerView;
	private RelativeLayout emptyView;
	private MessageHandler handler;
	private MessageTypeAdapter typeAdapter;
	private MessageDetailAdapter detailAdapter;
	private MessagesHttpUtils messageApi;
	private MessageDao messageStore;
	private ProgressDialog progressDialog;
	private List<MessageTypeBean> messageTypes = new ArrayList();
	private List<MessageDetailBean> messageDetails = new ArrayList();
	/**
	 * Stays -1 until a load picks the first stored type; onTypeClick does not update it.
	 */
	private int selectedTypeId = -1;
	/**
	 * Created on the first long press and reused after that; each long press gives it a freshly
	 * inflated content view.
	 */
	private PopupWindow popupWindow = null;
	private MessageService.MessageServiceBinder messageBinder;
	/**
	 * On connect the binder is kept and an immediate fetch is requested; the cast relies on
	 * MessageService returning a MessageServiceBinder.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d("info", "success");
			MessageCenterActivity.this.messageBinder = ((MessageService.MessageServiceBinder) service);
			MessageCenterActivity.this.messageBinder.fetchMessagesNow();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e("info", "faild");
		}
	};

	// type 1 shows the message types, type 2 the messages of the selected type
	private void setupList(int type) {
		// Showing either list hides an empty view left visible by an earlier what 2, 3 or 4.
		this.emptyView.setVisibility(View.GONE);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);

		if (type == 1) {
			this.typeRecyclerView.setLayoutManager(layoutManager);

			DividerItemDecoration divider = new DividerItemDecoration(this.typeRecyclerView
					.getContext(), layoutManager.getOrientation());

			divider.setDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.shape_message_center_divider));

			// setupList(1) runs on every what 3, so the divider is only added while none is
			// attached; this keeps dividers from stacking.
			if (this.typeRecyclerView.getItemDecorationCount() == 0) {
				this.typeRecyclerView.addItemDecoration(divider);
			}

			SimpleItemAnimator itemAnimator = (SimpleItemAnimator) this.typeRecyclerView
					.getItemAnimator();

			// With change animations off, notifyItemChanged after a badge reset rebinds the row
			// without a crossfade. The cast relies on the list's default animator being a
			// SimpleItemAnimator.
			itemAnimator.setSupportsChangeAnimations(false);

			this.typeAdapter = new MessageTypeAdapter(this, this.messageTypes,
					this);

			this.typeRecyclerView.setAdapter(this.typeAdapter);
		} else if (type == 2) {
			this.detailRecyclerView.setLayoutManager(layoutManager);
			this.detailRecyclerView.setHasFixedSize(true);

			RecyclerView recyclerView = this.detailRecyclerView;

			// The empty anonymous subclass is there only because RecyclerItemTouchListener is
			// abstract.
			recyclerView
					.addOnItemTouchListener(new MessageCenterActivity.RecyclerItemTouchListener(
							recyclerView) {
					});

			this.detailAdapter = new MessageDetailAdapter(this,
					this.messageDetails);
			this.detailRecyclerView.setAdapter(this.detailAdapter);
		}
	}

	private void showProgress() {
		if ((this.progressDialog != null) && (!this.progressDialog.isShowing()))
			this.progressDialog.show();
	}

	private void hideProgress() {
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
		}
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
		this.backButton = ((ImageView) findViewById(R.id.iv_message_back));
		this.emptyView = ((RelativeLayout) findViewById(R.id.rl_message_empty));
		this.typeRecyclerView = ((RecyclerView) findViewById(R.id.rv_message_type));
		this.detailRecyclerView = ((RecyclerView) findViewById(R.id.rv_message_detail));
	}

	private void loadMessageTypes() {
		showProgress();

		this.messageApi
				.loadMessageTypes(new MessagesHttpUtils.MessageTypeCallback() {
					// falls back to the locally stored types
					@Override
					public void onError(String message) {
						MessageCenterActivity.this.hideProgress();

						MessageCenterActivity.this.messageTypes = MessageCenterActivity.this.messageStore
								.getMessageTypes();

						// What 2 comes first in every case, showing the empty view and the server
						// error toast. With at least one stored type, the first type is selected,
						// and its messages and the types are then shown over the empty view.
						MessageCenterActivity.this.handler.sendEmptyMessage(2);

						if (MessageCenterActivity.this.messageTypes.size() > 0) {
							MessageCenterActivity.this.selectedTypeId = MessageCenterActivity.this.messageTypes
									.get(0).getTypeId();

							MessageCenterActivity.this.messageDetails = MessageCenterActivity.this.messageStore
									.getMessagesByType(MessageCenterActivity.this.selectedTypeId);

							MessageCenterActivity.this.handler
									.sendEmptyMessage(4);
							MessageCenterActivity.this.handler
									.sendEmptyMessage(3);
						}
					}

					@Override
					public void onSuccess(List<MessageTypeBean> types) {
						MessageCenterActivity.this.hideProgress();

						// Each received type is written to the store. The types shown are then
						// read back from the store, not taken from the response.
						for (int i = 0; i < types.size(); i++)
							MessageCenterActivity.this.messageStore
									.saveMessageType(types
											.get(i));

						// The flag is cleared only after the types are saved; the error path
						// leaves it unchanged.
						ApiEndpoints.pendingSync = false;

						MessageCenterActivity.this.messageTypes = MessageCenterActivity.this.messageStore
								.getMessageTypes();

						// The first stored type becomes the selection, and its messages are queued
						// with what 4 ahead of what 3. With no types only what 3 runs, which shows
						// a toast and the empty view.
						if (MessageCenterActivity.this.messageTypes.size() > 0) {
							MessageCenterActivity.this.selectedTypeId = MessageCenterActivity.this.messageTypes
									.get(0).getTypeId();

							MessageCenterActivity.this.messageDetails = MessageCenterActivity.this.messageStore
									.getMessagesByType(MessageCenterActivity.this.selectedTypeId);

							MessageCenterActivity.this.handler
									.sendEmptyMessage(4);
						}

						MessageCenterActivity.this.handler.sendEmptyMessage(3);
					}
				});
	}

	private void showDeleteMenu(RecyclerView.ViewHolder viewHolder) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_message_delete,
				this.detailRecyclerView, false);

		ImageView deleteButton = (ImageView) view
				.findViewById(R.id.iv_message_item_delete);

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is read when the button is tapped, from the holder captured at the
				// long press.
				int position = viewHolder.getAdapterPosition();

				MessageCenterActivity.this.detailAdapter
						.notifyItemRemoved(position);

				// The server result is ignored, and the store copy below is deleted whether or not
				// this call succeeds.
				MessageCenterActivity.this.messageApi.deleteMessage(
						MessageCenterActivity.this.messageDetails
								.get(position).getMessageId(),
						new MessagesHttpUtils.MessageReadCallback() {
							@Override
							public void onError(String message) {
							}

							@Override
							public void onSuccess(String message) {
							}
						});

				MessageCenterActivity.this.messageStore
						.deleteMessage(MessageCenterActivity.this.messageDetails
								.get(position).getMessageId());

				// The list removal must come after both id lookups above, which read the item at
				// this position.
				MessageCenterActivity.this.messageDetails.remove(position);

				// Deleting the category's last message reloads the types from the store and
				// redraws them.
				if (MessageCenterActivity.this.messageDetails.size() == 0) {
					MessageCenterActivity.this.reloadTypes();
				}

				if (MessageCenterActivity.this.popupWindow != null) {
					MessageCenterActivity.this.popupWindow.dismiss();
				}

			}
		});

		if (this.popupWindow == null) {
			this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		this.popupWindow.setContentView(view);

		// A background together with outside-touchable lets a tap outside the popup dismiss it.
		this.popupWindow.setBackgroundDrawable(new ColorDrawable());

		this.popupWindow.setOutsideTouchable(true);

		// Measuring with both specs 0 (UNSPECIFIED) gives the popup's natural size before it is
		// shown, which the offsets need. For an item 600 by 200 and a popup 120 by 80, x is (600 -
		// 120) / 2 = 240 and y is -(100 + 80) = -180, so the popup's bottom edge lands on the
		// item's vertical middle.
		this.popupWindow.getContentView().measure(0, 0);

		this.popupWindow.setFocusable(true);

		// centered horizontally above the middle of the pressed item
		popupWindow.showAsDropDown(viewHolder.itemView,
				(viewHolder.itemView.getWidth() - this.popupWindow
						.getContentView().getMeasuredWidth()) / 2, -(viewHolder.itemView
						.getHeight() / 2 + this.popupWindow
						.getContentView().getMeasuredHeight()));
	}

	private void reloadTypes() {
		// The old list is emptied and the adapter notified before the field points at a fresh list
		// from the store. what 3 then builds a new adapter, or shows the empty view if the store
		// has no types.
		this.messageTypes.clear();
		if (this.typeAdapter != null) {
			this.typeAdapter.notifyDataSetChanged();
		}
		this.messageTypes = this.messageStore.getMessageTypes();

		this.handler.sendEmptyMessage(3);
	}

	/**
	 * Only messages with haveRead 0 are updated, first in the store and then on the server with no
	 * callback. The local flag stays set even if the server call fails.
	 */
	private void markAsRead(List<MessageDetailBean> messageDetails) {
		for (int i = 0; i < messageDetails.size(); i++)
			if (messageDetails.get(i).getHaveRead()
					.intValue() == 0) {
				this.messageStore
						.markAsRead(messageDetails
								.get(i).getMessageId());

				this.messageApi.readMessage(messageDetails
						.get(i).getMessageId(), null);
			}
	}

	private void onItemTap(RecyclerView.ViewHolder viewHolder) {
	}

	private void setupListeners() {
		// Marks whatever messageDetails holds at this point in onCreate.
		markAsRead(this.messageDetails);
		this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MessageCenterActivity.this.finish();
			}
		});
	}

	@Override
	public void onTypeClick(int clickPosition, int typeId) {
		// The old list is cleared and the adapter told before messageDetails is replaced by the
		// clicked type's messages, which what 4 then shows.
		this.messageDetails.clear();
		if (this.detailAdapter != null) {
			this.detailAdapter.notifyDataSetChanged();
		}
		this.messageDetails = this.messageStore.getMessagesByType(typeId);

		markAsRead(this.messageDetails);

		// Only the clicked row's badge is reset, and only that row is rebound.
		this.messageTypes.get(clickPosition)
				.setShowBadgeNum(0);

		this.typeAdapter.notifyItemChanged(clickPosition);
		this.handler.sendEmptyMessage(4);
	}

	@Override
	public void onBackPressed() {
		// The messages currently shown are marked read before leaving.
		markAsRead(this.messageDetails);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);

		bindViews();
		initProgressDialog();

		// The store, API client and handler are created before loadMessageTypes, whose callbacks
		// use all three.
		this.messageStore = new MessageDao();
		this.messageApi = new MessagesHttpUtils(this);
		this.handler = new MessageHandler(this);

		// BIND_AUTO_CREATE starts the service if it is not already running.
		bindService(new Intent(this, MessageService.class),
				this.serviceConnection, BIND_AUTO_CREATE);

		loadMessageTypes();
		setupListeners();
	}

	@Override
	protected void onDestroy() {
		// The service bound in onCreate is released, and any open dialog or popup is dismissed,
		// before the activity goes away.
		unbindService(this.serviceConnection);
		hideProgress();
		if (this.popupWindow != null) {
			this.popupWindow.dismiss();
		}
		super.onDestroy();
	}

	private class ItemGestureListener
			extends
				GestureDetector.SimpleOnGestureListener {
		private ItemGestureListener() {
		}

		@Override
		public void onLongPress(MotionEvent event) {
			// A press that lands outside any item finds no child and is ignored.
			View child = MessageCenterActivity.this.detailRecyclerView.findChildViewUnder(
					event.getX(), event.getY());
			if (child != null) {
				RecyclerView.ViewHolder viewHolder = MessageCenterActivity.this.detailRecyclerView
						.getChildViewHolder(child);

				MessageCenterActivity.this.showDeleteMenu(viewHolder);
			}
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			View child = MessageCenterActivity.this.detailRecyclerView.findChildViewUnder(
					event.getX(), event.getY());
			if (child != null) {
				RecyclerView.ViewHolder viewHolder = MessageCenterActivity.this.detailRecyclerView
						.getChildViewHolder(child);

				MessageCenterActivity.this.onItemTap(viewHolder);
			}

			return true;
		}
	}

	/**
	 * Feeds touches on the message list to a gesture detector, which sends long presses to
	 * showDeleteMenu.
	 */
	public abstract class RecyclerItemTouchListener
			implements
				RecyclerView.OnItemTouchListener {
		private RecyclerView recyclerView;
		private GestureDetectorCompat gestureDetector;

		public RecyclerItemTouchListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
			this.gestureDetector = new GestureDetectorCompat(
					recyclerView.getContext(),
					new MessageCenterActivity.ItemGestureListener());
		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disable) {
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {
			this.gestureDetector.onTouchEvent(e);
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			// Every event reaches the detector here, and false is returned so the RecyclerView
			// still scrolls and its children still get their own touches. onTouchEvent only runs
			// after an intercept returns true.
			this.gestureDetector.onTouchEvent(e);

			return false;
		}
	}

	/**
	 * Created on the main thread in onCreate, so every posted update runs there. The weak
	 * reference lets messages be dropped once the activity has been collected.
	 */
	private static class MessageHandler extends Handler {
		private final WeakReference<MessageCenterActivity> activityRef;

		private MessageHandler(MessageCenterActivity activity) {
			this.activityRef = new WeakReference(activity);
		}

		// 2: server error, 3: show the types, 4: show the messages
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			MessageCenterActivity activity = this.activityRef
					.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case 2 :
					activity.emptyView.setVisibility(View.VISIBLE);
					Toast.makeText(activity, "服务器出现问题，没有更新到最新消息",
							Toast.LENGTH_SHORT).show();
					break;
				case 3 :
					// A null or empty list shows a toast and the empty view instead of building an
					// adapter; the same rule holds for what 4.
					if ((activity.messageTypes != null)
							&& (activity.messageTypes.size() > 0)) {
						activity.setupList(1);
					} else {
						Toast.makeText(activity, "目前没有更多消息", Toast.LENGTH_SHORT).show();
						activity.emptyView.setVisibility(View.VISIBLE);
					}
					break;
				case 4 :
					if ((activity.messageDetails != null)
							&& (activity.messageDetails.size() > 0)) {
						activity.setupList(2);
					} else {
						Toast.makeText(activity, "目前没有更多消息", Toast.LENGTH_SHORT).show();
						activity.emptyView.setVisibility(View.VISIBLE);
					}

					break;
			}
		}
	}
}
