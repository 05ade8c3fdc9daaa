/*
 * Shows the lessons under one parent task in a drag-sortable list, and lets the teacher reorder
 * them, delete them, add new ones, or download their resources before opening the player screen.
 * Lessons are loaded on a background task into the shared lessons list and adapter. Server work
 * runs on plain threads through TaskSyncRepository, and the results come back to the UI thread
 * through resultHandler as numbered messages. The title-bar toggle's text doubles as the edit-mode
 * flag, and the add, download and toggle handlers all branch on it. An EventBus event sets
 * refreshMode, and onResume reads it to decide whether to reload.
 */
package com.brivetro.teacher.activity.teaching;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.ResultHolder;
import com.brivetro.teacher.Utils.TaskSyncRepository;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.adapter.teaching.LessonListAdapter;
import com.brivetro.teacher.widget.DragSortListView;
import com.ypy.eventbus.EventBus;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RoomEditActivity extends ActivityManager implements View.OnClickListener {

	/**
	 * Set from ResultHolder events and reset to 0 before AddTaskActivity opens; a value of 2 makes
	 * onResume reload the lessons, and it stays 2 until changed, so every later resume reloads
	 * too.
	 */
	private int refreshMode;
	private TextView titleView, editToggle;
	private ImageView backButton;
	private Button addTaskButton, downloadButton;

	private TaskSyncRepository taskService;
	private TeachingDataStore taskRepository;
	private List<LessonInfo> lessons = new ArrayList<LessonInfo>();
	private DragSortListView listView;

	private LessonListAdapter adapter;

	private MyApplication app = MyApplication.getInstance();

	public AlertDialog.Builder confirmDialogBuilder;

	public int selectedIndex = 0;

	private String parentTaskId, listenType;

	private ProgressDialog progressDialog;
	private SQLiteDatabase database = app.getWritableDatabase();

	// handler
	Handler resultHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// The progress dialog is dismissed first for every message code, so any worker result,
			// success or failure, always ends the wait state.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			String message = (String) msg.obj;

			// Code 1 means the new order was saved, 2 means either the order update or a removal
			// failed, 3 means a removal succeeded, and 4 only shows the message. Codes 1 and 2
			// also leave edit mode, and only code 3 changes the list.
			switch (msg.what) {
				case 1 :

					adapter.setEditMode(false);
					editToggle.setText("编辑");
					Toast.makeText(RoomEditActivity.this, message, Toast.LENGTH_SHORT)
							.show();
					break;
				case 2 :
					adapter.setEditMode(false);
					editToggle.setText("编辑");
					Toast.makeText(RoomEditActivity.this, message, Toast.LENGTH_SHORT)
							.show();
					break;
				case 3 :
					adapter.removeLesson(selectedIndex);
					Toast.makeText(RoomEditActivity.this, message, Toast.LENGTH_SHORT)
							.show();
					break;
				case 4 :
					Toast.makeText(RoomEditActivity.this, message, Toast.LENGTH_SHORT)
							.show();
					break;
			}
			return false;
		}
	});

	/**
	 * Cleared on entering edit mode and set by any real drop, so leaving edit mode contacts the
	 * server only when something actually moved.
	 */
	private boolean orderChanged = false;

	private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {

			// A drop onto its own position is ignored. Otherwise the item is taken out at from and
			// put back at to, so dragging item 0 to slot 2 turns A,B,C into B,C,A.
			if (from != to) {
				orderChanged = true;
				LessonInfo item = (LessonInfo) adapter.getItem(from);
				adapter.removeLesson(from);
				adapter.insertLesson(item, to);
			}
		}
	};

	private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {

		@Override
		public void remove(int which) {
		}
	};

	/**
	 * 初始化View
	 */
	private void bindViews() {
		titleView = (TextView) this.findViewById(R.id.titlebar_text_view_ID);
		backButton = (ImageView) this.findViewById(R.id.titlebar_btn1_ID);
		editToggle = (TextView) this.findViewById(R.id.titlebar_btn2_ID);
		addTaskButton = (Button) this.findViewById(R.id.room_edit_add_button_ID);
		downloadButton = (Button) this.findViewById(R.id.room_edit_download_button_ID);

		listView = (DragSortListView) this.findViewById(R.id.room_edit_list_view_ID);

		backButton.setOnClickListener(this);
		addTaskButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		editToggle.setOnClickListener(this);

		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);

	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Registration here is paired with unregistration in onDestroy. loadData must run after
		// bindViews, because it writes the title into titleView.
		EventBus.getDefault().register(this);
		taskRepository = new TeachingDataStore(this);

		Intent rIntent = getIntent();
		parentTaskId = "";
		parentTaskId = rIntent.getStringExtra("parent_task_id");
		String name = rIntent.getStringExtra("title");
		titleView.setText(name);
		new LoadLessonsTask().execute();
	}

	/**
	 * The lessons are read off the main thread, and the adapter is only built in onPostExecute on
	 * the UI thread. Until then the adapter is null, which is why the toggle handler checks for
	 * it.
	 */
	class LoadLessonsTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... arg0) {
			lessons = taskRepository.getLessonsByParent(parentTaskId);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			adapter = new LessonListAdapter(lessons, RoomEditActivity.this);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 收集关键词字段的习题id
	 */
	private void collectKeywordIds(List<String> id_lis, String src) {

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pull = factory.newPullParser();
			pull.setInput(new StringReader(src));
			int event = pull.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
					case XmlPullParser.START_DOCUMENT :

						break;

					case XmlPullParser.START_TAG : {
						String name = pull.getName();

						// kwId is never "mode", so the second test is always true for it and the
						// text of every kwId element is added. Parsing errors are caught and
						// printed, so any ids added before the error stay in the list.
						if ("task".equals(name) || "mode".equals(name) != true) {

							if ("kwId".equals(name)) {

								String scrId = pull.nextText();
								id_lis.add(scrId);
							}
						}
						break;
					}

					case XmlPullParser.END_TAG :
						break;
				}
				event = pull.next();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 收集TestId节点中以逗号分隔的id
	 */
	private void collectTestIds(List<String> id_lis, String src) {

		// The XML declaration is removed because the text is wrapped in an extra xml root below. A
		// declaration left inside that root would make the parse fail.
		String t = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>";

		if (src.contains(t)) {
			src = src.replace(t, "");
			src = src.trim();
		} else {
			src = src.trim();
		}

		try {

			String xmlData = "<xml>" + src + "</xml>";
			Document doc = DocumentHelper.parseText(xmlData);
			Element rootElm = doc.getRootElement();
			Element nowElm = rootElm.element("task");
			List<Element> nodes = nowElm.elements("Homework");
			// Only the first Homework under task, and only its first TestId, are read.
			Element aeiElement = nodes.get(0);

			nodes = aeiElement.elements("TestId");
			aeiElement = nodes.get(0);
			Element element = aeiElement;
			String id = element.getText();
			// The TestId text is split on commas, so "12,15" adds "12" and "15". Empty text still
			// adds one empty string.
			String[] ids = id.split(",");

			for (int i = 0; i < ids.length; i++) {
				id_lis.add(ids[i]);
			}

		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 收集听力的音频Id
	 */
	private List<String> collectTxIds(String src) {

		List<String> ids = new ArrayList<String>();

		try {
			Log.e("comdz", "xmlData = " + src);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pull = factory.newPullParser();
			pull.setInput(new StringReader(src));
			int event = pull.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
					case XmlPullParser.START_DOCUMENT :
						break;

					case XmlPullParser.START_TAG : {

						String name = pull.getName();

						if ("task".equals(name)) {
							pull.getAttributeValue(null, "M");

						} else {
							// 跳过mode模式节点数据
							if ("listentype".equals(name)) {
								// listentype is read as the stream passes it. It must come before
								// any txId element, because the txId branch below depends on it.
								this.listenType = pull.nextText();
							}
							else if ("listenorder".equals(name)) {

							} else if ("playtime".equals(name)) {

							} else if ("waittime".equals(name)) {

							} else if ("mode".equals(name) != true) {
								if ("txId".equals(name)) {

									String txId = "";

									// When listentype is "2", the audio id is the first attribute
									// of the txId element. Otherwise it is the element's text.
									if (this.listenType.equals("2")) {
										txId = pull.getAttributeValue(0);
										ids.add(txId);
									} else {
										txId = pull.nextText();
										ids.add(txId);
									}
									Log.e("comdz", "TxId=" + txId);
								}
							}
						}

						break;
					}

					case XmlPullParser.END_TAG :
						break;
				}
				event = pull.next();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return ids;
	}

	/**
	 * 构建删除确认对话框
	 */
	public void showDeleteDialog() {

		confirmDialogBuilder = new AlertDialog.Builder(this);
		confirmDialogBuilder.setTitle("提示");
		confirmDialogBuilder.setMessage("您确定删除此任务吗？");
		confirmDialogBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						showProgressDialog();
						progressDialog.show();

						new Thread(new Runnable() {

							@Override
							public void run() {

								// The repository is created lazily on the worker thread and then
								// kept for later deletes and reorders.
								if (taskService == null) {
									taskService = new TaskSyncRepository(RoomEditActivity.this);
								}

								// selectedIndex is read when the thread runs, and the same index
								// is used again when the code 3 message removes the row from the
								// adapter.
								String linkId = lessons.get(selectedIndex).getLinkId();
								taskService.removeLinks(new String[] {linkId},
										new TaskSyncRepository.TaskCallback() {

											@Override
											public void onSucceed(String result) {

												Message msg2 = resultHandler.obtainMessage();
												msg2.obj = result;
												msg2.what = 3;
												resultHandler.sendMessage(msg2);
											}

											@Override
											public void onFail(String result) {

												Message msg2 = resultHandler.obtainMessage();
												msg2.obj = result;
												msg2.what = 2;
												resultHandler.sendMessage(msg2);
											}
										});
							}
						}).start();
					}
				});

		confirmDialogBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		confirmDialogBuilder.create();
	}

	/**
	 * 创建等待对话框
	 */
	protected void showProgressDialog() {

		// Built once and reused. Callers must call show() themselves, and the handler dismisses
		// it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("请稍等");
			progressDialog.setMessage("数据加载中！");
			progressDialog.setCancelable(false);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.titlebar_btn1_ID :
				finish();
				break;

			case R.id.titlebar_btn2_ID :
				if (adapter == null) {
					break;
				}

				// The toggle label is the edit-state flag: "编辑" means not editing and "完成" means
				// editing. Tapping it switches between the two.
				if (editToggle.getText().equals("编辑")) {
					orderChanged = false;
					adapter.setEditMode(true);
					editToggle.setText("完成");

				} else if (editToggle.getText().equals("完成")) {
					// With no moves, edit mode simply ends. With moves, the label stays on "完成"
					// until the handler receives code 1 or 2.
					if (orderChanged) {
						showProgressDialog();
						progressDialog.show();

						new Thread(new Runnable() {

							@Override
							public void run() {

								if (taskService == null) {
									taskService = new TaskSyncRepository(RoomEditActivity.this);
								}

								// updateOrders is handed the lessons list and the parent id, and
								// its callbacks post code 1 or 2 to resultHandler.
								taskService.updateOrders(lessons, parentTaskId,
										new TaskSyncRepository.TaskCallback() {

											@Override
											public void onSucceed(String result) {
												Message msg2 = resultHandler.obtainMessage();
												msg2.obj = result;
												msg2.what = 1;
												resultHandler.sendMessage(msg2);
											}

											@Override
											public void onFail(String result) {
												Message msg2 = resultHandler.obtainMessage();
												msg2.obj = result;
												msg2.what = 2;
												resultHandler.sendMessage(msg2);
											}
										});
							}
						}).start();

					} else {
						editToggle.setText("编辑");
						adapter.setEditMode(false);
					}
				}
				break;

			case R.id.room_edit_add_button_ID :
				if (editToggle.getText().equals("编辑")) {
					// This is reset before leaving, so a stale 2 from an earlier event does not
					// trigger a reload. Only a new event received while AddTaskActivity is open
					// will.
					refreshMode = 0;
					Intent intent = new Intent(this, AddTaskActivity.class);
					intent.putExtra("parent_task_id", parentTaskId);
					startActivity(intent);
				} else if (editToggle.getText().equals("完成")) {
					Toast.makeText(this, "当前是编辑状态，请先完成编辑", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.room_edit_download_button_ID :
				if (editToggle.getText().equals("编辑")) {
					if (lessons.size() == 0) {
						Toast.makeText(this, "请先选择任务", Toast.LENGTH_SHORT).show();
					} else {
						List<String> lis = collectLessonIds(lessons);
						// If no lesson needs downloaded resources, the player opens at once.
						// Otherwise it opens only after downloadByIds reports success, and a
						// failure just shows a toast.
						if (lis == null || lis.size() <= 0) {
							Intent intent = new Intent(this, ShowActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("task",
									(Serializable) lessons);

							intent.putExtras(bundle);
							intent.putExtra("style", 0);
							startActivity(intent);
						} else {
							ResourceDownloader2 downloader = new ResourceDownloader2(this);
							downloader.downloadByIds(lis,
									new ImageSyncCallback() {

										@Override
										public void onSucceed() {
											Intent intent = new Intent(RoomEditActivity.this, ShowActivity.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("task",
													(Serializable) lessons);
											intent.putExtras(bundle);
											intent.putExtra("style", 0);
											startActivity(intent);
										}

										@Override
										public void onFail(String result) {
											Toast.makeText(RoomEditActivity.this,
													"下载失败", Toast.LENGTH_SHORT)
													.show();
										}
									});
						}
					}
				} else if (editToggle.getText().equals("完成")) {
					Toast.makeText(this, "当前是编辑状态，请先完成编辑", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Gathers resource ids from every lesson by type: type 1 adds kwId values, type 4 adds audio
	 * ids, and type 6 adds comma-separated TestId values. Other types add nothing, so lessons of
	 * types 1 and 5 give only the first lesson's ids.
	 */
	private List<String> collectLessonIds(List<LessonInfo> lessons2) {

		List<String> res = new ArrayList<String>();
		for (int i = 0; i < lessons2.size(); i++) {
			LessonInfo lessonInfo = lessons2.get(i);
			String type = lessonInfo.getType();

			if (type.equals("1")) {
				collectKeywordIds(res, lessonInfo.getText());

			} else if (type.equals("4")) {
				List<String> ids = collectTxIds(lessonInfo.getText());
				res.addAll(ids);

			} else if (type.equals("6")) {
				collectTestIds(res, lessonInfo.getText());
			}
		}
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.room_edit_layout);
		bindViews();
		loadData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in loadData, so this activity gets no more events after it
		// is destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 接受刷新信息
	 */
	public void onEventMainThread(ResultHolder result) {
		// Only the code is stored here. The reload itself waits for onResume.
		refreshMode = result.getCode();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reload happens only for code 2 and runs the same background load, which replaces both
		// the lessons list and the adapter.
		if (refreshMode == 2) {
			new LoadLessonsTask().execute();
		}
	}
}
