/*
 * Lets the user add selected lessons as tasks, either by creating a new named task or by attaching
 * them to an existing parent task whose id arrives in the intent. onCreate binds the views first,
 * then initData reads saved grade and version ids and starts LoadDataTask, which fetches names and
 * a count off the UI thread and then builds the two-page LessonFragment pager. The save button
 * sends work to a background thread through TaskSyncRepository, whose callback posts a Message to
 * messageHandler. Back on the UI thread, that handler closes the progress dialog, shows the result
 * and finishes the activity.
 */
package com.brivetro.teacher.activity.teaching;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.LessonTaskManager;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResultHolder;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TaskSyncRepository;
import com.brivetro.teacher.Utils.TaskUploadManager;
import com.brivetro.teacher.adapter.teaching.FragmentListPagerAdapter;
import com.brivetro.teacher.fragment.LessonFragment;
import com.ypy.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddTaskActivity extends ActivityManager implements View.OnClickListener {
	
	private TextView save_btn;
	private ViewPager pager;
	private ImageView back_btn;

	private FragmentListPagerAdapter pagerAdapter;
	private FragmentManager fragmentManager;
	private List<Fragment> fragments;

	private LessonFragment secondFragment;
	private LessonFragment firstFragment;

	private PopupWindow mPopWindow;
	private EditText nameEditText;
	private View popupView;

	private String gradeId;
	private String versionId;

	/**
	 * Public and created empty in initData; saving is refused while it has no entries.
	 */
	public List<LessonInfo> lessons;
	/**
	 * A null value means "create a new task" when saving; a non-null value means "add lessons to
	 * this task".
	 */
	public String parentTaskId;
	public int mode;

    private MyApplication app = MyApplication.getInstance();
	private SQLiteDatabase database = app.getWritableDatabase();

    private String date;
	private String taskName;

    private SharedPrefsHelper prefs;
	private ProgressDialog dialog;
	private TaskSyncRepository taskService;
	public LessonTaskManager dataLoader;

	private int lessonCount;
	public String gradeName = "";
	public String versionName = "";
	
	/**
	 * Fills gradeName, versionName and lessonCount in the background, then creates the pager on
	 * the UI thread in onPostExecute.
	 */
	class LoadDataTask extends AsyncTask<Integer, Integer, String>{
		@Override
		protected String doInBackground(Integer... params) {
			// Element 0 is read as the grade name, 1 as the version name and 2 as an int count; a
			// different layout would throw ClassCastException here.
			Object[] info = dataLoader.getLinkedTaskIds(parentTaskId);
			gradeName = (String) info[0];
			versionName = (String) info[1];
			lessonCount = (int) info[2];
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			fragments = new ArrayList<>();
			firstFragment = (LessonFragment) LessonFragment.newInstance(2);// 实例化第一个Fragment
			secondFragment = (LessonFragment) LessonFragment.newInstance(1);// 实例化第二个Fragment

			fragments.add(firstFragment);
			fragments.add(secondFragment);

			fragmentManager = getSupportFragmentManager();
			pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragments);// 设置适配器
			// Relies on initViews having run before initData, so pager is already bound when this
			// posts back.
			pager.setAdapter(pagerAdapter);
			pager.setCurrentItem(0);
		}
	}

	/**
	 * Created as a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, the main thread; worker threads post results here to touch the UI. what 1 means
	 * lessons were added to an existing task, 0 carries an error text, and 2 carries the id of a
	 * newly created task.
	 */
	Handler messageHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The dialog cannot be cancelled by the user, so every outcome closes it here.
			if (dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			String result = (String) msg.obj;
			switch (msg.what) {
				case 1:
					EventBus.getDefault().post(new ResultHolder<Integer>(2));
					finish();
					Toast.makeText(AddTaskActivity.this, result, Toast.LENGTH_SHORT).show();
					break;
				case 0:
					Toast.makeText(AddTaskActivity.this, result, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					// The new task's id becomes the parent and is passed to RoomEditActivity along
					// with the chosen name.
					parentTaskId = result;
					EventBus.getDefault().post(new ResultHolder<Integer>(2));
					Intent intent = new Intent(AddTaskActivity.this, RoomEditActivity.class);
					intent.putExtra("title", taskName);
					intent.putExtra("parent_task_id",parentTaskId);
					startActivity(intent);
					finish();
					Toast.makeText(AddTaskActivity.this, "添加成功",Toast.LENGTH_SHORT).show();
					break;
			}
			return false;
		}
	});

	private void initData(){
		prefs = new SharedPrefsHelper(this);
		dataLoader = new LessonTaskManager(this);
		versionId = prefs.getString2("versionId");
		gradeId = prefs.getString2("gradeId");
        lessons = new ArrayList<>();
		parentTaskId = getIntent().getStringExtra("parent_task_id");
		// An empty extra is treated like a missing one, so saving goes down the naming path and
		// creates a new task.
		if (parentTaskId != null && parentTaskId.equals("")){
			parentTaskId = null;
		}
		new LoadDataTask().execute();
	}
	
	private void initViews(){
		save_btn = findViewById(R.id.add_task_fragment_viewpager_save_btn);
		pager = findViewById(R.id.add_task_fragment_viewpager);
		back_btn = findViewById(R.id.add_task_back_btn);
		TextView last_btn = findViewById(R.id.last_lesson_task_btn);
		TextView temporary_btn = findViewById(R.id.temporary_lesson_task_btn);

		save_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		
		final List<TextView> tabs = new ArrayList<>();
		tabs.add(last_btn);
		tabs.add(temporary_btn);

		// 滚动分页
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {// 设置按钮随着滑动改变状态
            @Override
			public void onPageSelected(int index) {
				// Loops over fragments, so it needs the list that LoadDataTask builds; index i
				// matches the tab at position i.
				for (int i = 0; i < fragments.size(); i++) {
					if ( i == index ) {
						tabs.get(i).setBackgroundResource(R.drawable.bg_lesson_task);
						tabs.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15dp));
						tabs.get(i).setTextColor(Color.parseColor("#0092ff"));
					} else {
						tabs.get(i).setBackgroundResource(R.drawable.bg_lesson_task2);
						tabs.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
						tabs.get(i).setTextColor(Color.parseColor("#b2b2b2"));
					}
				}
			}
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_task_back_btn:
				finish();
				break;
			case R.id.add_task_fragment_viewpager_save_btn:
				if (lessons.size() == 0){
					Toast.makeText(this,"请先选择任务", 2500).show();
					return;
				}
				// With no parent task, the user first names a new task in a popup; otherwise
				// lessons are uploaded straight to the existing parent.
				if (parentTaskId == null){
					setBackgroundAlpha(0.5f);
					showNamePopup();
					// showNamePopup must run first: it creates popupView, which is used here as
					// the anchor.
					mPopWindow.showAtLocation(popupView,Gravity.CENTER,0,0);
				}else {
					showProgress();
					dialog.show();
					// The repository call runs off the UI thread; its callback only hands a
					// Message to messageHandler and never touches views directly.
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (taskService == null){
								taskService = new TaskSyncRepository(AddTaskActivity.this);
							}
							taskService.addLinkedTasks(lessons, parentTaskId, new TaskSyncRepository.TaskCallback() {
								@Override
								public void onSucceed(String id) {
									Message message = messageHandler.obtainMessage();
									message.obj = id;
									message.what = 1;
									messageHandler.sendMessage(message);
								}
								@Override
								public void onFail(String msg) {
									Message message = messageHandler.obtainMessage();
									message.obj = msg;
									message.what = 0;
									messageHandler.sendMessage(message);
								}
							});
						}
					}).start();
				}
				break;
		}
	}

	/**
	 * Builds a new popup on every call. The name field is prefilled with a default made from a
	 * fixed prefix and today's date.
	 */
	private void showNamePopup() {
		popupView = LayoutInflater.from(this).inflate(R.layout.popup_task_name, null);
		mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,  
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);// 使弹窗可以接收点击事件
        ColorDrawable dw = new ColorDrawable(0x00000000);  
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setOnDismissListener(new DismissListener());
		TextView sure_btn = popupView.findViewById(R.id.task_name_sure_btn);
		TextView cancel_btn = popupView.findViewById(R.id.task_name_cancel_btn);
        nameEditText = popupView.findViewById(R.id.task_name_edit);
		SimpleDateFormat formatter   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
		Date curDate   =   new Date(System.currentTimeMillis());//获取当前时间       
		date = formatter.format(curDate);
		// Cuts the "yyyy-MM-dd HH:mm:ss" text at the first space, so only the yyyy-MM-dd part is
		// kept; that value is also sent as the task date.
		date = date.substring(0, date.indexOf(" "));
		String name = "移动授课-" + date;
		nameEditText.setText(name);
        sure_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				taskName = nameEditText.getText().toString().trim();
				// A name that is already taken keeps the popup open so the user can pick another
				// one.
				if (TaskUploadManager.isNameTaken(taskName,null)){
					Toast.makeText(AddTaskActivity.this,"该名称已被占用，为了避免冲突，请重新命名", Toast.LENGTH_SHORT).show();
					return;
				}
				// Dismissing fires DismissListener, which restores the window alpha before the
				// progress dialog appears.
				mPopWindow.dismiss();
				showProgress();
				dialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (taskService == null){
							taskService = new TaskSyncRepository(AddTaskActivity.this);
						}
						// On success the new task id comes back as what 2, which opens
						// RoomEditActivity.
						taskService.addTask(MyApplication.getUserId(), date, taskName, versionId,
								gradeId,
								lessons, new TaskSyncRepository.TaskCallback() {
							@Override
							public void onSucceed(String id) {
								Message message = messageHandler.obtainMessage();
								message.obj = id;
								message.what = 2;
								messageHandler.sendMessage(message);
							}
							@Override
							public void onFail(String msg) {
								Message message = messageHandler.obtainMessage();
								message.obj = msg;
								message.what = 0;
								messageHandler.sendMessage(message);
							}
						});
					}
				}).start();
			}
		});
        cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
				// The dismiss listener already resets the alpha, so this second reset has the same
				// effect.
				setBackgroundAlpha(1f);
			}
		});
	}

	private class DismissListener implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss() {
			setBackgroundAlpha(1f);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_add_task);
		initViews();
		initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Sets the alpha of the whole activity window (0.0 to 1.0); 0.5 dims it while the name popup
	 * is open.
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;  //0.0~1.0
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}

	/**
	 * Creates the dialog only once and reuses it afterwards; callers still call show() themselves.
	 */
	protected void showProgress() {
		if (dialog == null){
			dialog = new ProgressDialog(this);
			dialog.setTitle("请稍等");
			dialog.setMessage("数据加载中！");
			dialog.setCancelable(false);
		}
	}
}
