/*
 * Lists class tasks, showing each task's name and a date line built from its last time, profile
 * and expected duration. Each row also has two buttons: one opens the swipe menu of the given
 * SwipeMenuListView at that row, and the other opens a rename popup through
 * TaskRenameClickListener. The context, task list, popup view, popup window and rename listener
 * are package-visible so those helper classes can reach them. renameTask writes the new name to
 * the ts_class_task table on a background thread, then on the main thread asks TaskUploadManager
 * to upload the task and calls the caller's callback.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.Task;
import com.brivetro.teacher.Utils.TaskUploadManager;
import com.brivetro.teacher.widget.SwipeMenuListView;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private MyApplication app = MyApplication.getInstance();
	/**
	 * Opened once when the adapter is created and used from the background thread in renameTask.
	 */
	private SQLiteDatabase database = app.getWritableDatabase();

	Context context;
	List<Task> tasks;
	private SwipeMenuListView swipeListView;
	View popupContent;
	/**
	 * Replaced on every rename click, so only the latest popup is tracked, and the cancel and
	 * confirm paths close whichever one is stored here.
	 */
	PopupWindow popupWindow;
	RenameListener renameListener = null;


	public TaskListAdapter(List<Task> tasks, Context context, SwipeMenuListView swipeListView) {

		this.context = context;
		this.tasks = tasks;
		inflater = LayoutInflater.from(context);
		this.swipeListView = swipeListView;

	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder = null;

		if (convertView == null) {
			holder = new TaskViewHolder();
			convertView = inflater.inflate(R.layout.item_task, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_task_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_item_task_date);
			holder.renameLayout = (LinearLayout) convertView.findViewById(R.id.lr_task_rename);
			holder.openMenuLayout = (LinearLayout) convertView.findViewById(R.id.lr_task_open_menu);
			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}

		holder.titleView.setText(tasks.get(position).getName());
		String s = tasks.get(position).getExpectTime();
		// The wording is added only when "预计" is missing, so a stored "30" shows as " 预计30分钟",
		// while text that already contains it is shown unchanged.
		if (s.indexOf("预计") < 0) {
			s = " 预计" + s + "分钟";
		}
		holder.dateView.setText("日期：" + tasks.get(position).getLastTime() + "     " + tasks.get(position).getProfile() + "," + s);


		//打开滑动菜单
		holder.openMenuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row index is passed so the list opens the menu of the row that was tapped.
				swipeListView.smoothOpenMenu(position);
			}
		});
		//重命名
		holder.renameLayout.setOnClickListener(new TaskRenameClickListener(this, position));
		return convertView;
	}
	public void setRenameListener(RenameListener listener) {
		this.renameListener = listener;
	}
	public static class TaskViewHolder {
		TextView titleView;
		TextView dateView;
		LinearLayout renameLayout;
		LinearLayout openMenuLayout;

	}

	public interface RenameListener {
		void onRenamed(int index, String newName);
	}

	public void renameTask(final String localId, final String name, final UpdateCallback callback) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				ContentValues values = new ContentValues();
				values.put("name", name);
				// Rows are matched by localid, with the id passed as a bound argument for the
				// placeholder.
				database.update("ts_class_task", values, "localid=?", new String[]{localId});
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// localId has to be a decimal integer string; otherwise parseInt throws
				// NumberFormatException before the callback runs, and the popup stays open.
				TaskUploadManager.getInstance().uploadTask(Integer.parseInt(localId));
				// The callback runs on the main thread after the write, so it can update views
				// directly.
				callback.onUpdated();
			}
		}.execute();
	}
	public interface UpdateCallback {
		void onUpdated();
	}
}
