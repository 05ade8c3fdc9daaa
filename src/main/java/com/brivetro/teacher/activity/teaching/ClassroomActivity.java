/*
 * Shows the teacher's lessons in a grid and lets them be deleted one at a time. Lessons load off
 * the main thread into the shared lessons list, which then backs a LessonTaskAdapter. The edit
 * button swaps that adapter between two display modes. A delete goes from onDeleteClick through a
 * confirmation dialog to a worker thread, whose callback posts a message to handler, and handler
 * then updates the list and adapter on the main thread. The list is reloaded whenever the activity
 * restarts.
 */
package com.brivetro.teacher.activity.teaching;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.TaskSyncRepository;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.adapter.teaching.LessonTaskAdapter;

import java.util.List;

/**
 * 班课
 */
public class ClassroomActivity extends ActivityManager {

	private GridView lessonGrid;
	public TextView editButton;
	private ImageView backButton;

	/**
	 * Index of the lesson a pending delete refers to. onDeleteClick sets it, and both the worker
	 * thread and handler read it.
	 */
	private int selectedIndex = 0;

	private AlertDialog.Builder deleteDialog;
	private ProgressDialog progressDialog;
	private TaskSyncRepository lessonRemover;
	private LessonTaskAdapter adapter;

	private TeachingDataStore lessonLoader;
	/**
	 * Null until the first LessonLoadTask finishes, and replaced by each reload.
	 */
	private List<LessonInfo> lessons;

	/**
	 * 加载LessonTask数据.
	 */
	private void loadLessons() {
		lessonLoader = new TeachingDataStore(ClassroomActivity.this);

		initProgressDialog();

		progressDialog.show();
		new LessonLoadTask().execute();
	}

	private void buildDeleteDialog() {
		// The builder is made only once, so repeated delete clicks just show it again.
		if (deleteDialog != null) {
			return;
		}

		deleteDialog = new AlertDialog.Builder(this);
		deleteDialog.setTitle("提示");
		deleteDialog.setMessage("您确定删除此课吗？");

		deleteDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						initProgressDialog();

						progressDialog.show();

						new Thread(new Runnable() {

							@Override
							public void run() {
								// Reads lessons when the thread runs, using the index saved when
								// the dialog opened. removeTasks takes an array, here of exactly
								// one id.
								String[] ids = new String[] { lessons.get(
										selectedIndex).getId() };

								if (lessonRemover == null) {
									lessonRemover = new TaskSyncRepository(
											ClassroomActivity.this);
								}

								lessonRemover.removeTasks(ids,
										new TaskSyncRepository.TaskCallback() {

											@Override
											public void onSucceed(String msg) {
												// The callback may run off the main thread, so
												// results go through handler rather than touching
												// views here. what 0 marks success and 1 marks
												// failure.
												Message dmsg = handler
														.obtainMessage();
												dmsg.obj = msg;
												dmsg.what = 0;
												handler.sendMessage(dmsg);

											}

											@Override
											public void onFail(String err) {
												Message dmsg = handler
														.obtainMessage();
												dmsg.obj = err;
												dmsg.what = 1;
												handler.sendMessage(dmsg);
											}
										});
							}
						}).start();
					}

				});

		deleteDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		deleteDialog.create();
	}

	private void initViews() {
		editButton = (TextView) findViewById(R.id.editBtn);
		backButton = (ImageView) findViewById(R.id.backBtn);
		lessonGrid = (GridView) findViewById(R.id.lessongrid);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button label holds the mode. If it reads "完成", the adapter is rebuilt with
				// false and the label becomes "删除". If it reads "删除", the adapter gets true and
				// the label becomes "完成". Any other text does nothing.
				if (editButton.getText().equals("完成")) {
					editButton.setText("删除");
					// 添加布局显示样式
					adapter = new LessonTaskAdapter(lessons,
							ClassroomActivity.this, false);
					lessonGrid.setAdapter(adapter);
				} else if (editButton.getText().equals("删除")) {
					editButton.setText("完成");
					// 添加布局显示样式
					adapter = new LessonTaskAdapter(lessons,
							ClassroomActivity.this, true);
					lessonGrid.setAdapter(adapter);
				}

			}
		});

	}

	public void onDeleteClick(int index) {
		selectedIndex = index;
		this.buildDeleteDialog();
		this.deleteDialog.show();
	}

	/**
	 * 初始化ProgressDialog.
	 */
	protected void initProgressDialog() {
		// A single dialog is kept and shared by loading and deleting, so its title and message are
		// the same for both.
		if (this.progressDialog == null) {

			this.progressDialog = new ProgressDialog(this);
			this.progressDialog.setTitle("请稍等");
			this.progressDialog.setMessage("数据加载中！");
			this.progressDialog.setCancelable(false);
		}
	}

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// The dialog is dismissed before the switch, so it closes on success, on failure and
			// on any other what value.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			String message = (String) msg.obj;

			switch (msg.what) {
			case 0:
				// A null or empty message from the callback falls back to a default text. On
				// success the row at selectedIndex is dropped from the local list, with no reload
				// from the store.
				message = TextUtils.isEmpty(message) ? "删除成功" : message;
				lessons.remove(selectedIndex);
				adapter.notifyDataSetChanged();
				Toast.makeText(ClassroomActivity.this, message,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				message = TextUtils.isEmpty(message) ? "删除失败" : message;
				Toast.makeText(ClassroomActivity.this, message,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

			// Returning false lets Handler's own handleMessage run after this callback.
			return false;
		}

	});

	/**
	 * 课时加载任务
	 */
	class LessonLoadTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			// Runs on a background thread. The list is only handed to the grid in onPostExecute,
			// which runs on the main thread.
			lessons = lessonLoader.getLessonTasks();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();

			// A fresh adapter built with false matches the "删除" label that onRestart sets.
			adapter = new LessonTaskAdapter(lessons, ClassroomActivity.this,
					false);
			lessonGrid.setAdapter(adapter);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classroomlayout);

		initViews();
		loadLessons();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 刷新列表
		new LessonLoadTask().execute();
		editButton.setText("删除");
	}

}
