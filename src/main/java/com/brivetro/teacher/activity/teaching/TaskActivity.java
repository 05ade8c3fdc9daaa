/*
 * Lists stored classroom tasks of one type, picked by the "extra_data" intent string, in a list
 * whose rows slide open to show three actions. Rows come from TeachingDataStore and are narrowed
 * by a start and end date picked in two popup pickers. Tapping a row or its first swipe action
 * checks storage access, downloads any resources named in the task XML, then opens ShowActivity
 * with a style number equal to the type; the other actions edit through LessonTaskManager or
 * delete after confirmation. For type 6, onCreate syncs from the server first and the callbacks
 * post codes to a Handler that reloads the list. currentType, taskItems and taskAdapter are
 * replaced together on every reload, and the click, menu and rename callbacks read them through
 * the fields.
 */
package com.brivetro.teacher.activity.teaching;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.DatePickerDialog;
import com.brivetro.teacher.Utils.HtmlDisplayUtils;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.LessonTaskManager;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SessionState;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.Task;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.adapter.teaching.TaskListAdapter;
import com.brivetro.teacher.widget.AlertDialogModel;
import com.brivetro.teacher.widget.SwipeMenu;
import com.brivetro.teacher.widget.SwipeMenuCreator;
import com.brivetro.teacher.widget.SwipeMenuItem;
import com.brivetro.teacher.widget.SwipeMenuListView;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Each task type is a number (1, 2, 3, 4 or 6) held in currentType; the same number picks the
 * repository query, the add screen and the style extra passed to ShowActivity.
 */
public class TaskActivity extends ActivityManager {
    private TextView startDateView;
    private TextView endDateView;
    private TextView titleView;  //标题
    /**
     * Range bounds in "yyyy-MM-dd HH:mm" form, set by the date pickers; an empty string means that
     * bound has not been picked, and onRestart filters by date only when neither is empty.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * listenType, listenOrder and mode are filled by parseListenXml from the task XML; listenType
     * "2" makes txId values come from an attribute instead of element text.
     */
    private String listenType;
    private String listenOrder;
    private String mode;
    /**
     * Static, so the one-second repeat guard in openTaskByType is shared by every instance of this
     * activity in the process.
     */
    private static long lastShowTime;
    private MyApplication app;
    private SQLiteDatabase database;
    private SwipeMenuListView taskListView;
    private LinearLayout toolbarLayout;
    private RelativeLayout emptyLayout;
    /**
     * Ids collected by parseListenXml and parseKwIds; each parse call replaces its list, and
     * openTaskByType hands the list to the downloader.
     */
    private List<String> txIds; //听写素材ids
    private List<String> kwIds; //课文素材ids
    /**
     * Handler cases 100 to 500 reload their list only when this equals 1; it starts at 0.
     */
    private int pendingAction = 0;
    /**
     * Created only for the practice sync in onCreate; each handler case dismisses it if it is
     * still showing, so a null or already closed dialog is passed over.
     */
    private ProgressDialog progressDialog;

    /**
     * Replaced, together with taskItems, every time a list is reloaded; click, menu and rename
     * callbacks read the current pair through these fields.
     */
    TaskListAdapter taskAdapter;
    private List<Task> taskItems;
    TeachingDataStore taskRepository;
    /**
     * Stays 0 until a loader runs; an extra that picks no loader leaves it at 0, and then the add
     * button and openTaskByType do nothing.
     */
    int currentType;
    /**
     * Opens the edit screen for the swipe menu's edit action.
     */
    private LessonTaskManager taskSender;

    /**
     * Built with no Looper argument, so messages run on the thread that creates the activity's
     * fields, the main thread, which lets sync callbacks change views by posting a code here.
     * Codes 100, 200, 400 and 500 reload types 3, 4, 2 and 1; 600 and 700 reload type 6.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: //词汇讲解
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (pendingAction == 1) {
                        showType3Tasks();
                    }
                    break;
                case 200: //课堂听写
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (pendingAction == 1) {
                        showType4Tasks();
                    }
                    break;
                case 400: //课文讲解
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (pendingAction == 1) {
                        showType2Tasks();
                    }
                    break;
                case 500: //课文领读
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (pendingAction == 1) {
                        showType1Tasks();
                    }
                    break;
                case 600: //练习讲解，同步完成
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Marks the sync done, so a later onCreate for the practice list takes the
                    // branch that shows stored rows without syncing again while the flag stays
                    // true.
                    SessionState.DEBUG_SESSION = true;
                    showType6Tasks();
                    break;

                // Sent from both onStart and onSyncError, so the spinner closes as soon as the
                // sync starts and the stored rows show; 600 reloads them again once the sync
                // completes.
                case 700:  //练习讲解
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showType6Tasks();
                    break;

            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除标题栏

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before content is set, which is why it comes first;
        // after setContentView the platform rejects the request.
        setContentView(R.layout.activity_task);

        taskSender = new LessonTaskManager(this);


        toolbarLayout = (LinearLayout) findViewById(R.id.toolbarLayout);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_Title);
        TextView addView = (TextView) findViewById(R.id.tvadd);

        // Chooses which task type the screen shows; it must be present, since equals is called on
        // it below and in onRestart and a null would throw.
        String extra = getIntent().getStringExtra("extra_data");

        app = MyApplication.getInstance();
        //打开数据库
        database = app.getReadableDatabase();

        //标题
        titleView = (TextView) findViewById(R.id.classtasktitle);
        //开始时间
        startDateView = (TextView) findViewById(R.id.startTextView);
        //结束时间
        endDateView = (TextView) findViewById(R.id.endTextView);


        // Local store that the loaders, date filters and delete action all query; every list shown
        // comes from it.
        taskRepository = new TeachingDataStore(this);
        taskItems = new ArrayList<Task>();

        taskListView = (SwipeMenuListView) findViewById(R.id.tv);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);

        //结束时间
        endDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickEndDate();
            }

        });

        //开始时间
        startDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickStartDate();
            }
        });

        // Maps the extra to a loader: "kwld" to type 1, "kwjj" to 2, "chjj" to 3, "kttx" to 4 and
        // "zystjj" to 6. "yfjj" only sets the title, so currentType stays 0, taskItems stays the
        // empty list and no adapter is attached.
        if (extra.equals("kwld")) {  //课文领读
            showType1Tasks();
        } else if (extra.equals("kwjj")) { //课文讲解
            showType2Tasks();
        } else if (extra.equals("yfjj")) { //语法讲解

            titleView.setText("语法讲解");

        } else if (extra.equals("chjj")) { //词汇讲解

            showType3Tasks();

        } else if (extra.equals("kttx")) {//课堂听写

            showType4Tasks();

        } else if (extra.equals("zystjj")) {  //练习讲解


            // When the session flag is already set the stored rows are shown at once; otherwise a
            // spinner is shown and a sync runs, and the handler reloads the list when the
            // callbacks post 700 or 600.
            if (SessionState.DEBUG_SESSION) {
                showType6Tasks();
            } else {
                // 获取最新的练习讲解数据
                HttpApi api = HttpApi.getInstance(this);
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("更新练习讲解信息");
                progressDialog.setMessage("更新中，请稍候...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                // Every callback only posts a code to handler, so view work happens on the
                // handler's thread whichever thread the sync uses. Only onComplete posts 600, the
                // code that also sets the session flag.
                api.syncPracticeData(new HttpApi.SyncCallback() {
                    @Override
                    public void onStart() {

                        handler.sendEmptyMessage(700);
                    }

                    @Override
                    public void onSyncError(String message) {
                        handler.sendEmptyMessage(700);
                    }

                    @Override
                    public void onComplete() {
                        handler.sendEmptyMessage(600);
                    }
                });

                // 如果没有刷新过就需要刷新
            }
        }

        //条目创建
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Tablets get 100 dp wide items with size 30 titles, other devices 60 dp and 16;
                // the three items are added in the order that onMenuItemClick reads as index 0, 1
                // and 2.
                int menuWidth,fontSize;
                if (HtmlDisplayUtils.isTablet(TaskActivity.this)) {
                    menuWidth = 100;
                    fontSize = 30;
                } else {
                    menuWidth = 60;
                    fontSize = 16;
                }
                /*----------------创建“投影“菜单项-------------*/
                SwipeMenuItem touyingItem = new SwipeMenuItem(TaskActivity.this);
                // Widths go through dpToPx, so at a display density of 2.0 a 60 dp item is 120 px
                // wide.
                touyingItem.setBackground(new ColorDrawable(Color.parseColor("#cccccc")));
                // set item width
                touyingItem.setWidth(dpToPx(menuWidth));
                // set item title
                touyingItem.setTitle("投影");
                // set item title fontsize
                touyingItem.setTitleSize(fontSize);
                // set item title font color
                touyingItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(touyingItem);
                /*----------------------------------------------*/

                /*----------------创建“编辑“菜单项-------------*/
                SwipeMenuItem editItem = new SwipeMenuItem(TaskActivity.this);
                editItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x9c, 0)));
                // set item width
                editItem.setWidth(dpToPx(menuWidth));
                // set item title
                editItem.setTitle("编辑");
                // set item title fontsize
                editItem.setTitleSize(fontSize);
                // set item title font color
                editItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(editItem);
                /*----------------------------------------------*/

                /*----------------创建“删除“菜单项-------------*/
                SwipeMenuItem deleteItem = new SwipeMenuItem(TaskActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dpToPx(menuWidth));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(fontSize);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
                /*----------------------------------------------*/

            }
        };

        // The creator runs for each row, so every row gets the same three actions.
        taskListView.setMenuCreator(creator);  // 设置item滑动菜单创建

        //listview标题点击时间
        taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position is used as an index into taskItems, so it relies on the adapter showing
                // that list in the same order.
                Task task = taskItems.get(position);
                String xmlData = task.getText();


                // 如果选择为 0也就是不修改，就默认不下载打开
                if (task.getExpectTime().equals("0")) {
                    Toast.makeText(TaskActivity.this, "没有选中内容，请编辑选中", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Storage gate: API 22 to 29 need the WRITE_EXTERNAL_STORAGE grant, API 30 and up
                // need all-files access, and API 21 and below go straight to openTaskByType. When
                // the gate fails the explanation popup shows instead and the tap does not open the
                // task, so the user taps again after granting.
                if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                        && (ContextCompat.checkSelfPermission(TaskActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()))  {
                    showPermissionDialog("0");
                }
                else {
                    openTaskByType(currentType, xmlData);
                }
            }
        });

        //滑动菜单item点击事件
        taskListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {

                // Final so the delete callback can use the same task and position after the dialog
                // closes.
                final Task task = taskItems.get(position);

                final String courseType = "0";

                // Index follows the order the creator added items: 0 opens the task behind the
                // same storage gate as a row tap, 1 edits, 2 deletes after confirmation.
                switch (index) {
                    case 0: //投影
                        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                                && (ContextCompat.checkSelfPermission(TaskActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
                                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()))  {
                            showPermissionDialog(courseType);
                        }else{
                            openTaskByType(currentType, task.getText());
                        }
                        break;
                    // Edit passes the current type with the task's name, local id, XML text and id
                    // so the editor can load that record.
                    case 1: //编辑
                        //跳转到编辑界面
                        taskSender.openEditActivity(currentType, task.getName(), task.getLocalId(), task.getText(), task.getId());
                        Log.d("info", task.getText());
                        break;
                    case 2:  //删除
                        // Nothing is removed until the dialog calls onStop. There the database row
                        // is deleted by local id first, then the entry at position is dropped from
                        // taskItems, so store and screen stay in step; onStart does nothing.
                        new AlertDialogModel(TaskActivity.this, "提示", "是否确认删除", getWindow(), new TeachingCallback() {

                            @Override
                            public void onStop() {
                                //从数据库删除
                                taskRepository.deleteClassTask(task.getLocalId());

                                //从内存中删除
                                taskItems.remove(position);
                                //刷新页面
                                emptyLayout.setVisibility(View.GONE);
                                taskListView.setVisibility(View.VISIBLE);
                                // The list view is shown again and, if no rows remain, swapped for
                                // the empty view; deleting the only row leaves size 0 and shows
                                // the empty view.
                                if (taskItems.size() == 0) {
                                    taskListView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                                taskAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onStart() {
                            }
                        });

                        break;
                }
            }
        });

        // set SwipeListener
        taskListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeEnd(int position) {
            }

            @Override
            public void onSwipeStart(int position) {
            }
        });

        //返回
        ImageView backView = (ImageView) findViewById(R.id.class_homework_back);
        // Back only finishes the activity; no state is saved.
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Same view as addView found earlier; this listener opens the create screen that matches
        // currentType.
        final TextView add = (TextView) findViewById(R.id.tvadd);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Types 1, 2 and 6 pass inType "new"; type 3 opens its editor with no extra; type
                // 4 first asks which kind to add through showAddMenu; type 0 does nothing.
                // onRestart rebuilds the list when the user comes back.
                if (currentType == 1) {
                    Intent i = new Intent(TaskActivity.this, KwldEditActivity.class);
                    i.putExtra("inType", "new");
                    startActivity(i);
                } else if (currentType == 2) {
                    Intent i2 = new Intent(TaskActivity.this, KwjjEditActivity.class);
                    i2.putExtra("inType", "new");
                    startActivity(i2);
                } else if (currentType == 3) {
                    Intent i3 = new Intent(TaskActivity.this, VocabularyEditActivity.class);

                    startActivity(i3);
                } else if (currentType == 4) {
                    showAddMenu();
                } else if (currentType == 6) {

                    Intent i3 = new Intent(TaskActivity.this, HomeworkTestEditActivity.class);
                    i3.putExtra("inType", "new");
                    startActivity(i3);
                }

            }
        });

    }

    /**
     * Sets type 1, loads all its rows whatever dates the pickers show, and attaches a fresh
     * adapter with a rename listener. The other showType loaders follow the same steps for their
     * own type.
     */
    private void showType1Tasks() {
        titleView.setText("课文领读");
        currentType = 1;
        taskItems = taskRepository.getClassTasksByType(currentType);

        // The list is shown first and swapped for the empty view only when no rows came back, so
        // both views end in a matching state whatever the previous load showed.
        emptyLayout.setVisibility(View.GONE);
        taskListView.setVisibility(View.VISIBLE);
        if (taskItems.size() == 0) {
            taskListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        taskAdapter = new TaskListAdapter(taskItems, this, taskListView);
        taskAdapter.setRenameListener(new TaskListAdapter.RenameListener() {
            // Keeps the in-memory Task's name in step with the rename so the redraw shows it.
            @Override
            public  void onRenamed(int position, String newName) {
                // 更新数据源并刷新UI
                taskItems.get(position).setName(newName);
                taskAdapter.notifyDataSetChanged();
            }
        });
        taskListView.setAdapter(taskAdapter);

    }


    private void showType2Tasks() {
        titleView.setText("课文讲解");
        currentType = 2;
        taskItems = taskRepository.getClassTasksByType(currentType);
        emptyLayout.setVisibility(View.GONE);
        taskListView.setVisibility(View.VISIBLE);
        if (taskItems.size() == 0) {
            taskListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        taskAdapter = new TaskListAdapter(taskItems, this, taskListView);
        taskAdapter.setRenameListener(new TaskListAdapter.RenameListener() {
            @Override
            public  void onRenamed(int position, String newName) {
                // 更新数据源并刷新UI
                taskItems.get(position).setName(newName);
                taskAdapter.notifyDataSetChanged();
            }
        });
        taskListView.setAdapter(taskAdapter);
    }

    /**
     * Same steps for type 3, except that no rename listener is set on the adapter.
     */
    private void showType3Tasks() {
        titleView.setText("词汇讲解");
        currentType = 3;
        taskItems = taskRepository.getClassTasksByType(currentType);
        emptyLayout.setVisibility(View.GONE);
        taskListView.setVisibility(View.VISIBLE);
        if (taskItems.size() == 0) {
            taskListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        taskAdapter = new TaskListAdapter(taskItems, this, taskListView);
        taskListView.setAdapter(taskAdapter);
    }

    private void showType4Tasks() {
        titleView.setText("课堂听写");
        currentType = 4;
        taskItems = taskRepository.getClassTasksByType(currentType);
        emptyLayout.setVisibility(View.GONE);
        taskListView.setVisibility(View.VISIBLE);
        if (taskItems.size() == 0) {
            taskListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        taskAdapter = new TaskListAdapter(taskItems, this, taskListView);
        taskAdapter.setRenameListener(new TaskListAdapter.RenameListener() {
            @Override
            public  void onRenamed(int position, String newName) {
                // 更新数据源并刷新UI
                taskItems.get(position).setName(newName);
                taskAdapter.notifyDataSetChanged();
            }
        });
        taskListView.setAdapter(taskAdapter);
    }

    /**
     * Type 6 loader; the handler calls it after the practice sync starts, fails or completes.
     */
    private void showType6Tasks() {
        titleView.setText("练习讲解");
        currentType = 6;
        taskItems = taskRepository.getClassTasksByType(currentType);
        emptyLayout.setVisibility(View.GONE);
        taskListView.setVisibility(View.VISIBLE);
        if (taskItems.size() == 0) {
            taskListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        taskAdapter = new TaskListAdapter(taskItems, this, taskListView);
        taskAdapter.setRenameListener(new TaskListAdapter.RenameListener() {
            @Override
            public  void onRenamed(int position, String newName) {
                // 更新数据源并刷新UI
                taskItems.get(position).setName(newName);
                taskAdapter.notifyDataSetChanged();
            }
        });
        taskListView.setAdapter(taskAdapter);
    }

    /**
     * 添加子菜单
     */
    private void showAddMenu() {
        // Popup of three add choices; each opens KttxEditActivity with "type" 0, 1 or 2 and then
        // closes the popup.
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_kttx_new, null);
        final PopupWindow popupWindow;
        // Focusable with a background drawable set, so a tap outside or the back key closes it.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView img4 = (TextView) popupView.findViewById(R.id.tv_word);
        TextView img5 = (TextView) popupView.findViewById(R.id.tv_sentence);
        TextView img6 = (TextView) popupView.findViewById(R.id.tv_paragraph);
        RelativeLayout bigLayout = (RelativeLayout) popupView.findViewById(R.id.big_layout);

        // Offsets scale with the toolbar height: with an 80 px toolbar the popup sits 20 px in
        // from the right edge and 125 px down from the top of the activity's root view.
        int mTop = toolbarLayout.getHeight();
        // 按工具栏高度在右上方弹出
        popupWindow.showAtLocation((View) findViewById(R.id.view_activity_task), Gravity.TOP | Gravity.RIGHT, mTop / 4, mTop + 45);

        img4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TaskActivity.this, KttxEditActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TaskActivity.this, KttxEditActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        img6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskActivity.this, KttxEditActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });


    }


    /**
     * 选择开始时间时的回调方法
     *
     * @param year  选择的年份
     * @param month 选择的月份
     * @param day   选择的日期
     */
    private void onStartDateSet(int year, int month, int day) {
        // Stores the picked day as the start bound and, once an end bound exists, reloads the
        // current type for that range.
        List<Task> tempList = new ArrayList<Task>();

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");


        Log.i("info", "year: " + year + " ," + "month: " + month + ", day:" + day);

        // DatePicker months are zero-based, so month 0 is shown as 1; the text ends with a space.
        String selectDate = String.format("%d/%d/%d ", year, month + 1, day);

        startDateView.setText(selectDate);
        startDateView.setTextColor(Color.parseColor("#ffffff"));
        startDateView.setBackground(getResources().getDrawable(R.drawable.style_date));
        Calendar calendar = Calendar.getInstance();
        // Start of day, 00:00, while the end picker uses 23:59, so picking the same day for both
        // covers that whole day; seconds are dropped by the formatter.
        calendar.set(year, month, day, 0, 0);

        startTime = sdf1.format(calendar.getTime());

        // With no end bound yet the start is only remembered; the query waits for the end picker.
        if (endTime == null || "".equals(endTime)) {
            return;
        }
        // The range query runs before the order check below, so rows are attached first and then
        // cleared if the bounds are reversed.
        tempList = taskRepository.getClassTasksByDateRange(currentType, startTime, endTime);
        taskItems = tempList;
        taskAdapter = new TaskListAdapter(taskItems, this, taskListView);
        taskListView.setAdapter(taskAdapter);
        if (taskItems.size() > 0) {
            taskListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            taskListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // Both strings were made by the same pattern, so they parse back; if start is after end a
        // toast is shown, the loaded rows are cleared and the adapter is told to redraw.
        try {
            Date endDate = sdf1.parse(endTime);
            Date startDate = sdf1.parse(startTime);
            long endTimeValue = endDate.getTime();
            long startTimeValue = startDate.getTime();
            if (startTimeValue > endTimeValue) {
                Toast.makeText(this, "开始时间大于结束时间,请重新选择！", Toast.LENGTH_SHORT).show();
                taskItems.clear();
                taskAdapter.notifyDataSetChanged();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * 点击开始时间时弹出日期选择框
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void pickStartDate() {

        // DatePickerDialog here is the app's own class from Utils; its callback forwards the
        // picked date to onStartDateSet.
        final DatePickerDialog dialog = new DatePickerDialog(this, "开始时间", new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                onStartDateSet(year, month, day);
            }
        });

        WindowManager windowManager = getWindowManager();
        @SuppressWarnings("deprecation")
        Display display = windowManager.getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        // Dialog width is 36% of the display width, e.g. 1920 px gives 691 px after truncation.
        lp.width = (int) (display.getWidth() * 0.36);
        //设置窗口居于左上的坐标
        lp.gravity = Gravity.TOP | Gravity.START;
        // Places the dialog below the start field from the top left: with left 400 and width 300,
        // x = 200 + 50 = 250; y is the field's top plus two and a half heights, e.g. top 100 and
        // height 40 give 200.
        int leftSpace = ((startDateView.getLeft() / 2) + (startDateView.getWidth() / 6));
        int topSpace = startDateView.getTop() + startDateView.getHeight() * 5 / 2;
        lp.x = leftSpace;
        lp.y = topSpace;


        // Attributes are applied before display so the dialog opens at the computed place.
        dialog.getWindow().setAttributes(lp);
        dialog.display();
        // confirm is called on every dismiss, whatever closed the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.confirm();
            }
        });
    }

    /**
     * 选择结束时间时的回调方法
     *
     * @param year  选择的年份
     * @param month 选择的月份
     * @param day   选择的日期
     */
    private void onEndDateSet(int year, int month, int day) {
        // Stores the picked day as the end bound and reloads the current type for the range;
        // unlike the start handler it queries even when no start bound has been picked.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String selectDate = String.format("%d/%d/%d ", year, month + 1, day);

        endDateView.setText(selectDate);
        endDateView.setTextColor(Color.parseColor("#ffffff"));
        endDateView.setBackground(getResources().getDrawable(R.drawable.style_date));
        Calendar calendar = Calendar.getInstance();
        // 23:59 so rows from any time on the end day fall inside the range.
        calendar.set(year, month, day, 23, 59);

        endTime = sdf1.format(calendar.getTime());

        taskItems = taskRepository.getClassTasksByDateRange(currentType, startTime, endTime);
        taskAdapter = new TaskListAdapter(taskItems, this, taskListView);
        taskListView.setAdapter(taskAdapter);
        if (taskItems.size() > 0) {
            taskListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            taskListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // If startTime is still empty, parsing it throws ParseException, which is logged and skips
        // the order check, so the rows from the query stay on screen.
        try {
            Date endDate = sdf1.parse(endTime);
            Date startDate = sdf1.parse(startTime);
            long endTimeValue = endDate.getTime();
            long startTimeValue = startDate.getTime();
            if (startTimeValue > endTimeValue) {
                Toast.makeText(this, "开始时间大于结束时间,请重新选择！", Toast.LENGTH_SHORT).show();
                taskItems.clear();
                taskAdapter.notifyDataSetChanged();
                return;
            }
        } catch (ParseException e) {
            Log.e("info", "日期转换异常--end");
            e.printStackTrace();
        }
    }

    /**
     * 点击结束时间时弹出日期选择框
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void pickEndDate() {

        final DatePickerDialog dialog = new DatePickerDialog(this, "结束时间", new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                onEndDateSet(year, month, day);
            }
        });

        WindowManager windowManager = getWindowManager();
        @SuppressWarnings("deprecation")
        Display display = windowManager.getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        lp.width = (int) (display.getWidth() * 0.36);
        //设置窗口居于右上的坐标
        lp.gravity = Gravity.TOP | Gravity.END;
        // Gravity END measures x from the right edge: with a 1920 px display, a field right edge
        // at 1700 and width 300, x = 220 / 2 + 50 = 160.
        int rightSpace = ((display.getWidth() - endDateView.getRight()) / 2 + (endDateView.getWidth() / 6));
        // Uses the start field for the vertical offset so both pickers open at the same height.
        int topSpace = startDateView.getTop() + startDateView.getHeight() * 5 / 2;
        lp.x = rightSpace;
        lp.y = topSpace;


        dialog.getWindow().setAttributes(lp);
        dialog.display();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.confirm();
            }
        });
    }

    /**
     * Converts dp to whole pixels with the display density, truncating; 100 dp at density 1.5
     * gives 150.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, this.getResources().getDisplayMetrics());
    }

    /**
     * 申请全部文件，管理权限
     */
    private void requestAllFilesAccess() {
        // Opens the system screen for all-files access, started for a result with
        // STORAGE_REQUEST_CODE.
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        startActivityForResult(intent, STORAGE_REQUEST_CODE);
    }

    // 应用需要的存储权限
    private static String[] PERMISSIONS_STORE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code for the all-files settings screen; requestStoragePermission uses 1 instead.
     */
    private static int STORAGE_REQUEST_CODE = 101;

    /**
     * 申请读取和写入‌存储权限
     * @param activity
     */
    public void requestStoragePermission(Activity activity) {
        // Checks only the write permission but asks for read and write together; any exception is
        // printed and swallowed.
        try {
            //检测是否有写的权限
            if (ContextCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORE, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Permission‌ Result
     * @param requestCode  request results 的请求码
     * @param permissions  清单（manifest.xml）中明确权限[String列表]
     * @param grantResults 授予权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs for every request code. It collects each permission not granted, checking only when
        // both arrays are non-empty and of equal length, and opens this app's settings page if any
        // were refused; read granted and write denied gives one entry, so the settings page opens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        List<String> rejectPermissions = new ArrayList<>();
        //判断是否所有的权限都已经授予了
        if (permissions != null && permissions.length > 0
                && grantResults != null && grantResults.length > 0
                && permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    rejectPermissions.add(permissions[i]);
                }
            }
        }

        //授权失败 跳转到应用设置页
        if(rejectPermissions.size() >0){
            String[] rejectPermissionArray = new String[rejectPermissions.size()];
            rejectPermissions.toArray(rejectPermissionArray);
            // The package: URI points the settings screen at this app's own details page.
            Uri packageUri = Uri.parse("package:" + getPackageName());

            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageUri));
        }
    }

    /**
     * Runs when the activity comes back from being stopped, such as after an editor closes, and
     * rebuilds the list from the store for the extra's type, keeping a date range only when both
     * bounds are set; super is called last.
     */
    @Override
    protected void onRestart() {

        Intent intent = getIntent();
        String extra = intent.getStringExtra("extra_data");
        // extra must be non-null for these equals calls; "yfjj" matches no branch and leaves the
        // screen as it was.
        if (extra.equals("kwjj")) {
            titleView.setText("课文讲解");
            currentType = 2;
            // Both bounds must be set to filter by date; with only one set, all rows of the type
            // load.
            if (!"".equals(startTime) && !"".equals(endTime)) {
                taskItems = taskRepository.getClassTasksByDateRange(currentType, startTime, endTime);
            } else {
                taskItems = taskRepository.getClassTasksByType(currentType);
            }

            emptyLayout.setVisibility(View.GONE);
            taskListView.setVisibility(View.VISIBLE);
            if (taskItems.size() == 0) {
                taskListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            taskAdapter = new TaskListAdapter(taskItems, this, taskListView);
            taskListView.setAdapter(taskAdapter);
        } else if (extra.equals("chjj")) {
            titleView.setText("词汇讲解");
            currentType = 3;
            if (!"".equals(startTime) && !"".equals(endTime)) {
                taskItems = taskRepository.getClassTasksByDateRange(currentType, startTime, endTime);
            } else {
                taskItems = taskRepository.getClassTasksByType(currentType);
            }

            emptyLayout.setVisibility(View.GONE);
            taskListView.setVisibility(View.VISIBLE);
            if (taskItems.size() == 0) {
                taskListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            taskAdapter = new TaskListAdapter(taskItems, this, taskListView);
            taskListView.setAdapter(taskAdapter);
        } else if (extra.equals("kttx")) {
            titleView.setText("课堂听写");
            currentType = 4;
            if (!"".equals(startTime) && !"".equals(endTime)) {
                taskItems = taskRepository.getClassTasksByDateRange(currentType, startTime, endTime);
            } else {
                taskItems = taskRepository.getClassTasksByType(currentType);
            }

            emptyLayout.setVisibility(View.GONE);
            taskListView.setVisibility(View.VISIBLE);
            if (taskItems.size() == 0) {
                taskListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            taskAdapter = new TaskListAdapter(taskItems, this, taskListView);
            // Of the branches here, only type 4 wires a rename listener to the new adapter.
            taskAdapter.setRenameListener(new TaskListAdapter.RenameListener() {
                @Override
                public  void onRenamed(int position, String newName) {
                    // 更新数据源并刷新UI
                    taskItems.get(position).setName(newName);
                    taskAdapter.notifyDataSetChanged();
                }
            });
            taskListView.setAdapter(taskAdapter);
        } else if (extra.equals("kwld")) {
            titleView.setText("课文领读");
            currentType = 1;
            if (!"".equals(startTime) && !"".equals(endTime)) {
                taskItems = taskRepository.getClassTasksByDateRange(currentType, startTime, endTime);
            } else {
                taskItems = taskRepository.getClassTasksByType(currentType);
            }

            emptyLayout.setVisibility(View.GONE);
            taskListView.setVisibility(View.VISIBLE);
            if (taskItems.size() == 0) {
                taskListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            taskAdapter = new TaskListAdapter(taskItems, this, taskListView);
            taskListView.setAdapter(taskAdapter);
        } else if ("zystjj".equals(extra)) {
            titleView.setText("练习讲解");
            currentType = 6;
            if (!"".equals(startTime) && !"".equals(endTime)) {
                taskItems = taskRepository.getClassTasksByDateRange(currentType, startTime, endTime);
            } else {
                taskItems = taskRepository.getClassTasksByType(currentType);
            }

            emptyLayout.setVisibility(View.GONE);
            taskListView.setVisibility(View.VISIBLE);
            if (taskItems.size() == 0) {
                taskListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            taskAdapter = new TaskListAdapter(taskItems, this, taskListView);
            taskListView.setAdapter(taskAdapter);

        }

        super.onRestart();
    }

    /**
     * Opens a task in ShowActivity with the "style" extra equal to its type and the task XML as
     * "text". Types 1, 4 and 6 first download the resources their XML names and open only on
     * success; types 2 and 3 open at once; other types do nothing.
     */
    protected void openTaskByType(final int taskType, final String xmlData) {

        if (taskType == 1) {      // 课文领读
            Intent intent = new Intent(TaskActivity.this, ShowActivity.class);
            intent.putExtra("style", 1);
            intent.putExtra("text", xmlData);

            // 下载图片并解析出xml的ids
            parseKwIds(xmlData);
            // parseKwIds has just refilled kwIds from this task's XML, and that list is what the
            // downloader gets.
            final ResourceDownloader2 downloader2 = new ResourceDownloader2(TaskActivity.this);

            // A failed download only shows a toast and the task stays closed.
            downloader2.downloadByIds(kwIds, new ImageSyncCallback() {
                @Override
                public void onFail(String reason) {
                    Toast.makeText(TaskActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSucceed() {
                    Intent intent = new Intent(TaskActivity.this, ShowActivity.class);
                    intent.putExtra("text", xmlData);
                    intent.putExtra("style", 1);
                    startActivity(intent);
                }


            });

        } else if (taskType == 2) {       // 课文讲解
            Intent intent = new Intent(TaskActivity.this, ShowActivity.class);
            intent.putExtra("text", xmlData);
            intent.putExtra("style", 2);
            startActivity(intent);
        } else if (taskType == 3) {       // 词汇讲解
            Intent intent = new Intent(TaskActivity.this, ShowActivity.class);
            intent.putExtra("text", xmlData);
            intent.putExtra("style", 3);
            startActivity(intent);
        } else if (taskType == 4) {       // 课堂听写
            long time = System.currentTimeMillis();
            // Guard against repeated taps: a tap is allowed only if more than 1000 ms passed since
            // the last one. lastShowTime is updated even for blocked taps, so taps at 0, 600 and
            // 1200 ms open only the first.
            boolean canShow = (time - lastShowTime > 1000);//判断是否是快速点击
            Log.e("comdz", "canShow==" + canShow);
            lastShowTime = System.currentTimeMillis();
            // Refills txIds and listenType from the XML; if parsing throws before txIds is
            // replaced, the previous list is used, or null on a first call, which addAll rejects.
            parseListenXml(xmlData);


            List<String> txTxts = new ArrayList<String>();
            // Both branches copy the same txIds, so listenType changes only the log line here; the
            // parser already used it to decide where ids come from.
            if ("2".equals(listenType)) {
                Log.e("info", "课文听写");

                txTxts.addAll(txIds);
            } else {
                Log.e("info", "词汇或句子听写");
                txTxts.addAll(txIds);
            }

            ResourceDownloader2 downloader = new ResourceDownloader2(TaskActivity.this);
            if (canShow) {
                // The download starts only for allowed taps, and a failure is ignored, so the task
                // simply does not open.
                downloader.downloadByIds(txTxts, new ImageSyncCallback() {

                    @Override
                    public void onSucceed() {
                        Intent intent4 = new Intent(TaskActivity.this, ShowActivity.class);
                        intent4.putExtra("text", xmlData);
                        intent4.putExtra("style", 4);
                        startActivity(intent4);
                    }

                    @Override
                    public void onFail(String reason) {

                    }
                });
            }
        } else if (taskType == 6) {       // 练习讲解

            final ResourceDownloader2 downloader2 = new ResourceDownloader2(TaskActivity.this);
            // Ids for type 6 come from ToastUtil.parseHomeworkIds; a download failure is ignored
            // and the task is not opened.
            List<String> dataList = ToastUtil.parseHomeworkIds(xmlData);
            downloader2.downloadByIds(dataList, new ImageSyncCallback() {
                @Override
                public void onFail(String reason) {

                }

                @Override
                public void onSucceed() {
                    Intent intent4 = new Intent(TaskActivity.this, ShowActivity.class);
                    intent4.putExtra("text", xmlData);
                    intent4.putExtra("style", 6);
                    startActivity(intent4);
                }
            });
        }
    }


    /**
     * 存储卡读写权限说明弹窗
     */
    public void showPermissionDialog(final String courseType) {

        // Full-screen explanation popup with cancel and confirm buttons; the activity window is
        // dimmed while it shows.
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_permission, null);
        TextView tvReason = (TextView) popView.findViewById(R.id.tv_reason);
        TextView tvFeedback = (TextView) popView.findViewById(R.id.tv_feedback);
        final TextView tvCancel = (TextView) popView.findViewById(R.id.tv_permission_cancel);
        final TextView tvConfirm = (TextView) popView.findViewById(R.id.tv_permission_ok);

        tvReason.setText("为保证您能正常查看并且预览试题，\"外语通教师版\"需要使用您访问文件权限");
        tvFeedback.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");

        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);//设置为false，禁止popwindow截获事件
        // With outside touches off as well, only the two buttons close it.
        popupWindow.setOutsideTouchable(false);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Confirm routes by API level: 30 and up open the all-files settings, 22 to 29
                // request the runtime permissions, and older levels open this app's details page.
                int sdkInt = Build.VERSION.SDK_INT;
                //检测版本号
                if (sdkInt >= Build.VERSION_CODES.R)  // android 11
                {
                    //申请全部文件管理权限
                    requestAllFilesAccess();
                } else if (sdkInt > Build.VERSION_CODES.LOLLIPOP && sdkInt < Build.VERSION_CODES.R)
                {    // 检测是否有写入外部存储的权限
                    requestStoragePermission(TaskActivity.this);
                }
                else
                {
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent jumpIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);

                    startActivity(jumpIntent);
                }

            }
        });
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Dims the activity window to half opacity; the dismiss listener sets it back to 1, so
        // either button restores it.
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = TaskActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                TaskActivity.this.getWindow().setAttributes(lp);
            }
        });
        // MATCH_PARENT size with CENTER makes the popup cover the window.
        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
    }

    /*解析听写文件*/
    private void parseListenXml(String jsonText) {
        // Walks the task XML with a pull parser, recording listen settings and collecting txId
        // values into a fresh txIds. Any exception is printed and swallowed, leaving whatever was
        // collected up to that point.
        try {

            Log.e("comdz", "xmlData = " + jsonText);

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(jsonText));


            int eventType = xmlPullParser.getEventType();
            String attrValue;
            // New list on every call, so ids from an earlier task never mix in.
            txIds = new ArrayList<String>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events; comparing from the literal side keeps that
                // from throwing.
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("task".equals(nodeName)) {
                            attrValue = xmlPullParser.getAttributeValue(null, "M");
                        } else if ("listentype".equals(nodeName)) {
                            // nextText reads the element text and leaves the parser on its end
                            // tag, so the next() at the loop end moves past it.
                            listenType = xmlPullParser.nextText();
                        } else if ("listenorder".equals(nodeName)) {
                            listenOrder = xmlPullParser.nextText();
                        } else if ("playtime".equals(nodeName)) {
                            // A non-numeric playtime or waittime throws NumberFormatException,
                            // which ends parsing with the ids gathered so far.
                            int playTime = Integer.valueOf(xmlPullParser.nextText());
                        } else if ("waittime".equals(nodeName)) {
                            int waitTime = Integer.valueOf(xmlPullParser.nextText());
                        } else if ("mode".equals(nodeName)) {
                            mode = xmlPullParser.nextText();
                        } else if ("txId".equals(nodeName)) {
                            // listenType must be set by a listentype element earlier in the
                            // document, or this throws and parsing stops. With "2" the id is the
                            // element's first attribute whatever its name; otherwise it is the
                            // element text.
                            if (listenType.equals("2")) {
                                String textName = xmlPullParser.getAttributeValue(0);
                                txIds.add(textName);
                                Log.e("comdz", "TxId=" + textName);
                            } else {

                                String textName = xmlPullParser.nextText();
                                txIds.add(textName);
                                Log.e("comdz", "TxId=" + textName);
                            }
                        }

                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*解析课文领读文件，获取要下载的课文ids*/
    public void parseKwIds(String jsonText) {
        // Same pull-parser walk as parseListenXml, collecting the text of every kwId element into
        // a fresh kwIds; an exception stops parsing and keeps the ids found so far.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(jsonText));


            int eventType = xmlPullParser.getEventType();
            String attrValue;
            kwIds = new ArrayList<String>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("task".equals(nodeName)) {
                            attrValue = xmlPullParser.getAttributeValue(null, "M");
                        } else if ("mode".equals(nodeName)) {
                            // The mode text is read only to step over it.
                            xmlPullParser.nextText();

                        } else if ("kwId".equals(nodeName)) {
                            String kwId = xmlPullParser.nextText();
                            kwIds.add(kwId);
                        }
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
