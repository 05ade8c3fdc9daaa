/*
 * Shows a swipeable list of stored class tasks and lets the user project, edit, rename or delete
 * each one. Every load puts rows from TeachingDataStore into the shared tasks field, wraps them in
 * a new TaskAdapter and sets it on taskListView. When the result is empty, emptyView replaces the
 * list. Loads happen on creation, on each date pick, on onRestart and on a rename save in
 * SaveClickListener, and each replaces both fields. Two date pickers store startTime and endTime
 * as "yyyy-MM-dd HH:mm" strings. Picking an end date always requeries, while picking a start date
 * requeries only once an end date exists, and onRestart reapplies the range when both are set.
 */
package com.brivetro.teacher.activity.teaching;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.DatePickerDialog;
import com.brivetro.teacher.Utils.HtmlDisplayUtils;
import com.brivetro.teacher.Utils.LessonTaskManager;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.Task;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.widget.AlertDialogModel;
import com.brivetro.teacher.widget.SwipeMenu;
import com.brivetro.teacher.widget.SwipeMenuCreator;
import com.brivetro.teacher.widget.SwipeMenuItem;
import com.brivetro.teacher.widget.SwipeMenuListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class GrammaTaskActivity extends ActivityManager {
    /**
     * Rows currently displayed. The adapter holds this same list object, so removing an entry here
     * and calling notifyDataSetChanged updates the screen until the next reload replaces both.
     */
    List<Task> tasks;
    TeachingDataStore taskDao;
    /**
     * Replaced by a new instance on every reload. Code that keeps an old reference would be
     * notifying an adapter no longer attached to the list view.
     */
    TaskAdapter taskAdapter;
    SwipeMenuListView taskListView;
    private LessonTaskManager castHelper;
    private String typeTag;
    /**
     * Passed to every TeachingDataStore query, and reset to 5 before each full reload.
     */
    int maxCount;
    private RelativeLayout emptyView;
    private TextView startDateView, endDateView;
    private MyApplication app;
    private SQLiteDatabase db;
    /**
     * Empty until a date is picked. onRestart treats either bound being empty as no date filter.
     */
    private String startTime = "";
    private String endTime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, which is why it
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_homework);

        castHelper = new LessonTaskManager(this);
        LinearLayout returnLayout = (LinearLayout) findViewById(R.id.return_ly);
        RelativeLayout addTaskLayout = (RelativeLayout) findViewById(R.id.add_rl);
        TextView classNameLabel = (TextView) findViewById(R.id.tv_class);
        startDateView = (TextView) findViewById(R.id.start_date);
        endDateView = (TextView) findViewById(R.id.end_date);
        taskListView = (SwipeMenuListView) findViewById(R.id.task_listview);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        // initView needs emptyView, taskListView and the date fields found above, so it must run
        // after these lookups.
        initView();

    }

    /**
     * Converts dp to pixels for the current display's density, truncating toward zero; for example
     * 60 dp at density 2.0 gives 120 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initView() {
        app = MyApplication.getInstance();
        db = app.getWritableDatabase();
        taskDao = new TeachingDataStore(this);
        tasks = new ArrayList<>();
        maxCount = 5;
        // The initial load ignores any date range, since startTime and endTime are still empty
        // here.
        tasks = taskDao.getClassTasksByType((this.maxCount));
        // The list is shown by default, and emptyView replaces it only when the query returned no
        // rows.
        emptyView.setVisibility(View.GONE);
        taskListView.setVisibility(View.VISIBLE);
        if(tasks.size() == 0){
            taskListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // The adapter receives the same list object held in tasks, which the delete path relies
        // on.
        taskAdapter = new TaskAdapter(tasks,this);
        taskListView.setAdapter(taskAdapter);
        initListView();

        LinearLayout add_ly = (LinearLayout) findViewById(R.id.add_ly);
        add_ly.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stored in the field and sent as an extra; the projection and row-tap paths set
                // "d" instead.
                typeTag = "a";
                Intent intent = new Intent(GrammaTaskActivity.this, GrammaEditActivity.class);
                intent.putExtra("typeTag",typeTag);
                startActivity(intent);
            }
        });

        Button btn_qx = (Button) findViewById(R.id.btn_qx);
        btn_qx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Each date field opens its own picker, whose callback stores the bound and reloads the
        // list.
        startDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showStartDatePicker();
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showEndDatePicker();
            }
        });
    }


    /**
     * Menu items are added in the order projection, edit, delete. That order is the index
     * onMenuItemClick receives, so reordering the items changes which action each button runs.
     */
    private void initListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Sizes are in dp and text units: 60 dp and 16 on phones, 100 dp and 30 on
                // tablets, each width converted through dpToPx.
                int width = 60;
                int textSize = 16;
                if(HtmlDisplayUtils.isTablet(GrammaTaskActivity.this)){
                    width = 100;
                    textSize = 30;
                }
                SwipeMenuItem item01 = new SwipeMenuItem(GrammaTaskActivity.this);
                item01.setBackground(new ColorDrawable(Color.parseColor("#cccccc")));
                item01.setWidth(dpToPx(width));
                item01.setTitle("投影");
                item01.setTitleSize(textSize);
                item01.setTitleColor(Color.WHITE);
                menu.addMenuItem(item01);

                SwipeMenuItem item02 = new SwipeMenuItem(GrammaTaskActivity.this);
                item02.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x9C, 0)));
                item02.setWidth(dpToPx(width));
                item02.setTitle("编辑");
                item02.setTitleSize(textSize);
                item02.setTitleColor(Color.WHITE);
                menu.addMenuItem(item02);
                SwipeMenuItem item = new SwipeMenuItem(GrammaTaskActivity.this);
                item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item.setWidth(dpToPx(width));
                item.setTitle("删除");
                item.setTitleSize(textSize);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
        taskListView.setMenuCreator(creator);

        taskListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Captured as final so the delete dialog's callback can still reach the task after
                // this method returns.
                final Task task = tasks.get(position);
                switch (index) {
                    case 0:
                        String content = tasks.get(position).getText();
                        typeTag  = "d" ;
                        // A row with empty text shows a toast and starts nothing.
                        if (content.equals("")) {
                            ToastUtils.show(GrammaTaskActivity.this, "没内容");
                            break;
                        }
                        Intent intent = new Intent(GrammaTaskActivity.this,ShowActivity.class);
                        intent.putExtra("text", content);
                        intent.putExtra("typeTag",typeTag);
                        intent.putExtra("style", 5);
                        startActivity(intent);
                        break;
                    case 1:
                        // The edit button hands the task's name, local id, text and server id to
                        // LessonTaskManager, with 5 as the first argument.
                        castHelper.openEditActivity(5,task.getName(),task.getLocalId(),task.getText(),task.getId());
                        break;
                    case 2:
                        // The row is removed only inside the callback's onStop; onStart does
                        // nothing.
                        new AlertDialogModel(GrammaTaskActivity.this, "提示", "是否确认删除",
                                GrammaTaskActivity.this.getWindow(), new TeachingCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onStop() {
                                // The stored row is deleted by local id first. Then the same index
                                // is removed from the shared list, so the adapter that holds it
                                // drops the row on notifyDataSetChanged.
                                taskDao.deleteClassTask(task.getLocalId());
                                tasks.remove(position);
                                emptyView.setVisibility(View.GONE);
                                taskListView.setVisibility(View.VISIBLE);
                                // Deleting the last row switches to emptyView, the same check the
                                // load paths use.
                                if(tasks.size() == 0){
                                    taskListView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                taskAdapter.notifyDataSetChanged();
                            }
                        });
                        break;
                }
            }
        });

        taskListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
        // A row tap does the same as menu index 0, but returns instead of breaking out of a
        // switch.
        taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String content = tasks.get(position).getText();
                typeTag  = "d" ;
                    if (content.equals("")) {
                        ToastUtils.show(GrammaTaskActivity.this, "没内容");
                        return;
                    }
                    Intent intent = new Intent(GrammaTaskActivity.this,ShowActivity.class);
                    intent.putExtra("text", content);
                    intent.putExtra("typeTag",typeTag);
                    intent.putExtra("style", 5);
                    startActivity(intent);
            }
        });
    }

    /**
     * Binds each Task to a list row. It also holds the rename popup state that EditPopupListener
     * creates and the cancel and save listeners dismiss. It keeps the list reference it was given,
     * so changes to the activity's tasks list show up here when it is still the same object.
     */
    public class TaskAdapter extends BaseAdapter {
        List<Task> tasks;
        Context context;
        private LayoutInflater inflater = null;
        private MyApplication app = MyApplication.getInstance();
        /**
         * SaveClickListener writes the new task name through this database handle.
         */
        SQLiteDatabase db = app.getWritableDatabase();
        /**
         * Set by EditPopupListener on each edit click. It stays null until an edit button is
         * pressed.
         */
        PopupWindow popupWindow;
        View popupView;
        // Enclosing activity, reached from the popup listeners
        final GrammaTaskActivity outer = GrammaTaskActivity.this;

        public TaskAdapter(List<Task> tasks, Context context) {
            this.context = context;
            this.tasks = tasks;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return tasks.size();
        }

        public Object getItem(int item) {
            return tasks.get(item);
        }

        /**
         * The row position doubles as the item id.
         */
        public long getItemId(int id) {
            return id;
        }

        /**
         * A recycled row reuses the ViewHolder stored in its tag, while a new row is inflated and
         * tagged. Listeners are reattached on every call because a recycled row may now show a
         * different position.
         */
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;

            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.template_task_list_item, null);
                holder.titleView = (TextView) view.findViewById(R.id.tv_title);
                holder.dateView = (TextView) view.findViewById(R.id.tv_date);
                holder.editLayout = (LinearLayout) view.findViewById(R.id.bt_edit_task);
                holder.contentLayout = (LinearLayout) view.findViewById(R.id.task_content_ll);


                view.setTag(holder);
            }else {
                holder = (ViewHolder)view.getTag();;
            }
            // 点击内容打开滑动菜单
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    taskListView.smoothOpenMenu(position);
                }
            });

            // Text always comes from tasks.get(position), so the row reflects the list as it is at
            // bind time.
            holder.titleView.setText(tasks.get(position).getName());
                // The subtitle joins last time, profile and expected minutes with fixed labels and
                // five spaces; for example, profile P and expect time 15 render as "日期：<lastTime>
                // P, 预计15分钟".
                holder.dateView.setText("日期：" + tasks.get(position).getLastTime() + "     " + tasks.get(position).getProfile() + ", 预计" + tasks.get(position).getExpectTime() + "分钟");

            holder.titleView.setSingleLine();
            // valueOf("END") resolves to TruncateAt.END, so long text is cut to one line with a
            // trailing ellipsis.
            holder.titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            holder.dateView.setSingleLine();
            holder.dateView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            // A new listener per bind carries the current position, so a recycled row renames the
            // task it now shows.
            holder.editLayout.setOnClickListener(new EditPopupListener(this, position)); // 编辑按钮弹窗

            return view;
        }

        /**
         * Child views are cached once per inflated row, so findViewById runs only when a row is
         * first created.
         */
        public class ViewHolder {
            TextView titleView;
            TextView dateView;
            LinearLayout editLayout;
            LinearLayout contentLayout;
        }
    }
    private void onStartDateSet(final int year, final int monthOfYear, final int dayOfMonth) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // DatePicker months are 0-based, so monthOfYear is shifted by one for display; for
        // example, 0 is shown as 1.
        String s = String.format("%d/%d/%d ", year, monthOfYear + 1, dayOfMonth);
        startDateView.setText(s);
        startDateView.setTextColor(Color.parseColor("#ffffff"));
        startDateView.setBackground(getResources().getDrawable(R.drawable.green_bg));
        Calendar calendarStart = Calendar.getInstance();
        // The start is set to 00:00 of the chosen day. Seconds keep their current value, but the
        // format drops them.
        calendarStart.set(year, monthOfYear, dayOfMonth,0,0);
        startTime = sdf.format(calendarStart.getTime());

        // Without an end date the start is only stored; the next end pick or onRestart applies it.
        if(endTime != null){
            if(!"".equals(endTime)){


                // The query runs and the view visibility is set before the order check below.
                tasks=taskDao.getClassTasksByDateRange(maxCount,startTime,endTime);
                taskAdapter = new TaskAdapter(tasks,GrammaTaskActivity.this);
                taskListView.setAdapter(taskAdapter);
                if(tasks.size() > 0 ){
                    taskListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    taskListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                // If the start is after the end, a toast appears and the new adapter's list is
                // cleared, so no rows show. For example, a start day one day after the end day
                // gives 00:00 of the later day, which is greater than 23:59 of the earlier day.
                // The same day for both passes, because 00:00 is before 23:59.
                final Date dt1;
                try {
                    dt1 = sdf.parse(endTime);
                    final Date dt2 = sdf.parse(startTime);
                    final long dateEnd = dt1.getTime();
                    final long dateBegin = dt2.getTime();
                    if(dateBegin > dateEnd){
                        Toast.makeText(GrammaTaskActivity.this, "开始时间大于结束时间,请重新选择！", Toast.LENGTH_SHORT).show();
                        tasks.clear();
                        taskAdapter.notifyDataSetChanged();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Mirrors onStartDateSet, but the end is set to 23:59 so the whole chosen day falls in range.
     * This method queries even when no start date is set yet.
     */
    private void onEndDateSet(final int year, final int monthOfYear, final int dayOfMonth) {

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s = String.format("%d/%d/%d ", year, monthOfYear + 1, dayOfMonth);
        endDateView.setText(s);
        endDateView.setTextColor(Color.parseColor("#ffffff"));
        endDateView.setBackground(getResources().getDrawable(R.drawable.green_bg));
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(year, monthOfYear, dayOfMonth,23,59);

        endTime = sdf.format(calendarEnd.getTime());
        Log.e("info", "dateEnd---ccc:" + endTime);

        // startTime may still be empty here and is passed to the query as it is.
        tasks = taskDao.getClassTasksByDateRange(maxCount, startTime, endTime);
        taskAdapter = new TaskAdapter(tasks, GrammaTaskActivity.this);
        taskListView.setAdapter(taskAdapter);
        if (tasks.size() > 0) {
            taskListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            taskListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        final Date dt1;
        try {
            dt1 = sdf.parse(endTime);
            // With an empty startTime, parse throws ParseException, which is caught, so the order
            // check is skipped and the query result stays on screen.
            final Date dt2 = sdf.parse(startTime);
            final long dateEnd = dt1.getTime();
            final long dateBegin = dt2.getTime();
            if (dateBegin > dateEnd) {
                Toast.makeText(GrammaTaskActivity.this, "开始时间大于结束时间,请重新选择！", Toast.LENGTH_SHORT).show();
                tasks.clear();
                taskAdapter.notifyDataSetChanged();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showStartDatePicker() {
        // The picker's callback forwards the chosen date to onStartDateSet, which stores it and
        // reloads.
        final DatePickerDialog dialog = new DatePickerDialog(this, "开始时间",new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                onStartDateSet(year,month,day);
            }
        });

        Display display = getWindowManager().getDefaultDisplay();
        // The dialog is 36% of the display width and anchored top-left, placed from the start
        // field's bounds.
        WindowManager.LayoutParams params = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        params.width = (int) (display.getWidth() * 0.36);
        params.gravity = Gravity.TOP|Gravity.START ;
        // 设置对话框坐标
        params.x = startDateView.getLeft()/2 + startDateView.getWidth()/6;
        params.y = startDateView.getTop() + startDateView.getHeight()*5/2;
        dialog.getWindow().setAttributes(params);
        dialog.display();
        // Every dismissal of the dialog calls its confirm method.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                dialog.confirm();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showEndDatePicker() {
        // The picker's callback forwards the chosen date to onEndDateSet.
        final DatePickerDialog dialog = new DatePickerDialog(this,"结束时间", new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                onEndDateSet(year, month, day);
            }
        });

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params1 = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        params1.width = (int) (display.getWidth() * 0.36);
        // With END gravity, x is measured from the right edge; for example, a display width of
        // 1000, right 900 and width 120 give x = 50 + 20 = 70.
        params1.gravity = Gravity.TOP|Gravity.END ;
        params1.x = (display.getWidth() - endDateView.getRight())/2 + endDateView.getWidth()/6;
        // y uses the start field's geometry, so both pickers open at the same height.
        params1.y = startDateView.getTop() + startDateView.getHeight()*5/2;
        dialog.getWindow().setAttributes(params1);
        dialog.display();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                dialog.confirm();
            }
        });
    }


    /**
     * Runs when the activity comes back after being stopped, such as after returning from the edit
     * or viewer screens. It reloads, applying the date range only when both bounds are set, then
     * rebuilds the adapter.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        maxCount = 5;
        if("".equals(startTime) || "".equals(endTime)){
            tasks = (this.taskDao.getClassTasksByType(maxCount));
        }else {
            tasks = (this.taskDao.getClassTasksByDateRange(maxCount, startTime, endTime));
        }
        emptyView.setVisibility(View.GONE);
        taskListView.setVisibility(View.VISIBLE);
        if (tasks.size() == 0) {
            taskListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        taskAdapter = new TaskAdapter(tasks, this);
        taskListView.setAdapter(taskAdapter);
    }
}
