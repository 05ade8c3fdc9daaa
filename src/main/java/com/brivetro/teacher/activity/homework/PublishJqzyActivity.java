/*
 * Builds the screen that publishes a batch of vacation homeworks to the classes chosen on the
 * previous screen, with a shared start and end time, a time mode, a makeup flag and a percentage.
 * onCreate calls initViews, initData and bindListeners in that order. initViews fills the default
 * start and end strings that initData then writes into every homework, and initData posts to
 * adapterHandler so the list adapter is built on a later main-looper pass. One popup date-time
 * picker serves both the shared fields and each row, steered by pickerTarget. Submission turns the
 * homework list into request beans for homeworkApi, and resultHandler shows the outcome and closes
 * the screen on success.
 */
package com.brivetro.teacher.activity.homework;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkPublisher;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.VacationHomeworkApi;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.javabean.PublishVacationHomeworkBean;
import com.brivetro.teacher.javabean.PublishVacationHomeworkSuccessBean;
import com.brivetro.teacher.javabean.SettingMultipleHomeworkTimeBean;
import com.brivetro.teacher.javabean.VacationHomeworksBean;
import com.brivetro.teacher.view.CustomSwitch;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.BaseRecyclerViewAdapter;
import com.brivetro.teacher.widget.MyListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 假期作业发布页面
 */
public class PublishJqzyActivity extends ActivityManager {
    /**
     * Stays null until adapterHandler handles message 0, yet listeners in this class call
     * notifyDataSetChanged on it; it wraps the same list object as homeworks.
     */
    private HomeworkAdapter homeworkAdapter;

    /**
     * Both popup fields are replaced on every showDateTimePicker call, and each caller shows the
     * new window right after building it.
     */
    public View popupView;
    public PopupWindow popupWindow;

    private ImageView backButton;
    private SharedPrefsHelper prefsStore;
    private String versionId;
    private String gradeId;
    private RelativeLayout startDateLayout;
    private RelativeLayout endDateLayout;
    private TextView submitButton;
    private String defaultStartDate;
    private String pickedDateTime;
    /**
     * Holds "0" for unified, "1" for equal split or "2" for custom, as set by the time-mode radio
     * listener and by row date clicks.
     */
    private String timeMode = "0";
    private TextView timeModeHint;
    private RadioGroup timeModeGroup;
    private RadioButton customModeRadio;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private int pickerTarget; // 1: 统一开始时间; 2: 统一截止时间; 3: 单独的开始时间; 4: 单独的截止时间
    /**
     * The current* fields are refreshed by initCurrentDateTime, with currentMonth 1-based;
     * formatDateOffset also overwrites currentDay.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int currentHour;
    private int currentMinute;
    /**
     * The submit check rejects 0; the field starts at 1 and both makeup radio cases assign 1.
     */
    private int makeupMode = 1;
    private RadioGroup makeupGroup;
    private TextView makeupHint;
    private MyListView homeworkListView; // 作业条目的列表
    private RecyclerView recyclerView;  // 水平方向的班级名称显示列表
    private EditText startDateInput; // 开始时间
    private EditText endDateInput; // 截止时间
    private TextView classSummaryText; // 选中班级的名称
    private LinearLayout toggleLayout;
    private ImageView toggleIcon;
    /**
     * Holds "0" or "1", flipped by toggleLayout, and is sent unchanged to publishVacationHomework.
     */
    private String makeupFlag = "0";
    private String pendingText = "";
    private String lastValue = "";
    private Bundle classBundle;
    private Bundle homeworkBundle;
    /**
     * Shared model for the list: the adapter holds the same list, title edits in rows write back
     * into it, and publishHomework reads it.
     */
    private List<VacationHomeworksBean> homeworks;
    private VacationHomeworkApi homeworkApi;
    /**
     * The percent widgets work as a group: percentText holds "N%" and its text, not the seek bar
     * position, is what publishHomework sends.
     */
    private CustomSwitch percentSwitch; // 变更作业百分比开关
    private RelativeLayout percentLayout;
    private SeekBar percentSeekBar;
    private TextView percentText;
    /**
     * percentTextWidth and thumbWidth are pixel widths used to center the percentage label over
     * the seek bar thumb.
     */
    private int percentTextWidth;
    private int thumbWidth;

    /**
     * classList comes from the incoming bundle; selectedUnits keeps fresh copies of only its
     * selected entries.
     */
    private List<UnitMessage> classList;
    private List<UnitMessage> selectedUnits;
    /**
     * Feeds the horizontal class strip built from selectedUnits.
     */
    private BaseRecyclerViewAdapter<UnitMessage> homeworkListAdapter;
    /**
     * Last text seen by a title watcher, used for the 30-character counter.
     */
    private CharSequence watchedText;
    /**
     * Comma-joined ids of the selected classes, rebuilt on each submit.
     */
    private String selectedUnitIds;
    private String emptyText = "";
    /**
     * Created lazily by showLoading and reused afterwards.
     */
    private ProgressDialog loadingDialog;

    /**
     * Built during field initialization on the main thread, so messages sent to it are handled in
     * a later pass of the main looper, after the current onCreate work.
     */
    Handler adapterHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // 作业列表的数据适配器
                homeworkAdapter = new HomeworkAdapter(homeworks, PublishJqzyActivity.this);
                // Setting the adapter triggers getView for each row, which binds titles, dates and
                // click listeners.
                homeworkListView.setAdapter(homeworkAdapter);
                // Hides the loading dialog if it is showing; showLoading creates the dialog first
                // when it does not exist yet.
                showLoading(false);
            }
            // Returning false tells Handler the callback did not consume the message, so
            // Handler.handleMessage also runs.
            return false;
        }
    });

    /**
     * Receives the publish callbacks: obj carries the text to show and arg1 is 0 on success or 1
     * on error, so UI work runs on the main thread.
     */
    protected Handler resultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Object str = msg.obj;
            // A message with a null obj does nothing at all, not even close the screen.
            if (str != null) {
                String text = (String) str;
                if (!TextUtils.isEmpty(text)) {
                    Toast.makeText(PublishJqzyActivity.this, text, Toast.LENGTH_SHORT).show();
                }

                // Only the success path uses arg1 0, so the screen closes after the success toast;
                // on error it stays open for another try.
                if (msg.arg1 == 0) {
                    finish();
                }
            }
            return false;
        }
    });

    /**
     * 判断时间是否在规定的时间区域内
     */
    public static boolean isBetween(Date time, Date end, Date start) {

        // Both bounds are strict: the result is true only when time is after start and before end,
        // so a time equal to either bound gives false. The end bound is the second parameter and
        // the start bound the third.
        Calendar date = Calendar.getInstance();
        date.setTime(time);

        Calendar auxEndHour = Calendar.getInstance();
        auxEndHour.setTime(end);

        Calendar startHour = Calendar.getInstance();
        startHour.setTime(start);

        // 手动判断时间（时分）是否在规定的时间区域内
        if (date.after(startHour) && date.before(auxEndHour)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前的日期信息
     */
    private void initCurrentDateTime() {
        // Calendar.MONTH is 0-based, so one is added here and subtracted again when the DatePicker
        // is initialized.
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // versionId and gradeId are read from shared preferences and later sent with the publish
        // request.
        prefsStore = new SharedPrefsHelper(this);
        versionId = prefsStore.getString2("versionId");
        gradeId = prefsStore.getString2("gradeId");
        PublishActivity publishActivity = new PublishActivity();
        HomeworkPublisher publisher = new HomeworkPublisher(this);
        List<UnitMessage> unitIds = new ArrayList<>();
        // Shared API object from the application, used both for the equal-split lookup and for
        // publishing.
        homeworkApi = MyApplication.getConfigManager();

        Intent intent = getIntent();
        // 接收bundle
        classBundle = intent.getBundleExtra("bundle");
        // Without the first bundle the method stops here, leaving homeworks, classList and the
        // adapters unset.
        if (classBundle == null) {
            return;
        }

        homeworkBundle = intent.getBundleExtra("bundle1");
        // The second bundle carries the homework list; without it setup also stops before any list
        // is built.
        if (homeworkBundle == null) {
            return;
        }

        homeworks = new ArrayList<>();
        // 作业列表
        homeworks = (List<VacationHomeworksBean>) homeworkBundle.getSerializable("homeworkList");
        // Writes defaultStartDate and pickedDateTime from initViews (now and three days later)
        // into every homework, matching the initial unified mode "0". This relies on initViews
        // having run first.
        setDateRangeForAll(defaultStartDate, pickedDateTime);
        classList = new ArrayList<>();
        selectedUnits = new ArrayList<>();
        // The unchecked cast assumes the bundle stores a serializable List of UnitMessage under
        // "classList".
        classList = (List<UnitMessage>) classBundle.getSerializable("classList");

        // 班级列表
        for (int i = 0; i < classList.size(); i++) {
            // Only selected classes are copied, each into a new object with name, id and selected
            // set. For example, a list of A (selected), B and C (selected) yields [A, C],
            // independent of the original entries.
            if (classList.get(i).isSelected()) {
                UnitMessage u = new UnitMessage();
                u.setUnitName(classList.get(i).getUnitName());
                u.setUnitId(classList.get(i).getUnitId());
                u.setSelected(true);
                selectedUnits.add(u);
            }
        }

        // Fills the class summary text, e.g. "选择班级(A,C)" for the two classes above.
        showSelectedClasses(selectedUnits);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PublishJqzyActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Every unit added above has selected set, so each chip in the strip gets the blue text
        // and the selected icon.
        homeworkListAdapter = new BaseRecyclerViewAdapter<UnitMessage>(PublishJqzyActivity.this, selectedUnits, R.layout.my_home_work_list_item_layout) {
            @Override
            public void onBindData(BaseHolder holder, UnitMessage item, int position) {
                holder.setText(R.id.my_home_work_list_item_title_text, item.getUnitName());
                if (item.isSelected()) {
                    holder.setTextColor(R.id.my_home_work_list_item_title_text, Color.parseColor("#0A9CFF"));
                    holder.setDrawable(R.id.my_home_work_list_item_selected_item_icon_image, R.drawable.my_home_work_list_item_selected_item_icon_layout);
                }
            }
        };

        // recyclerView was looked up in initViews, which is why initViews must run before this
        // method.
        recyclerView.setAdapter(homeworkListAdapter);
        // Defers creating the homework adapter to adapterHandler instead of building it inline.
        adapterHandler.sendEmptyMessage(0);
    }

    // 布局的初始化
    private void initViews() {
        customModeRadio = findViewById(R.id.publish_jqzy_custom_mode);
        backButton = findViewById(R.id.code_head_return);
        startDateLayout = findViewById(R.id.homework_begintime_layout);
        endDateLayout = findViewById(R.id.homework_endtime_layout);
        submitButton = findViewById(R.id.code_head_right);
        TextView addItemText = findViewById(R.id.button_tianjia);
        makeupHint = findViewById(R.id.publish_jqzy_makeup_hint);
        classSummaryText = findViewById(R.id.publish_jqzy_base_info_item_class_text);
        toggleIcon = findViewById(R.id.makeup_state_check_image);
        toggleLayout = findViewById(R.id.makeup_state_check_layout);
        TextView noteText = findViewById(R.id.publish_jqzy_base_info_bottom_note);
        makeupGroup = findViewById(R.id.publish_jqzy_makeup_group);
        RadioGroup auxRadioGroup = findViewById(R.id.publish_radio_operation_group);
        timeModeGroup = findViewById(R.id.publish_jqzy_time_mode_group);
        timeModeHint = findViewById(R.id.radio_time_select_prompt2);
        percentSwitch = findViewById(R.id.publish_homework_switch_check);
        LinearLayout percentInfoLayout = findViewById(R.id.publish_homework_percent_info_layout);
        percentLayout = findViewById(R.id.all_percent_layout);
        percentSeekBar = findViewById(R.id.all_percent_seekbar);
        percentText = findViewById(R.id.percent_text);
        TextView percentBtnText = findViewById(R.id.btn_text2);
        homeworkListView = findViewById(R.id.publish_jqzy_content_listview);
        ScrollView scrollView = findViewById(R.id.publish_jqzy_base_info_scrollview);
        // When the application-wide active flag is set, the makeup toggle is hidden, so makeupFlag
        // keeps its default "0".
        if (MyApplication.getInstance().isActiveFlag()) {
            toggleLayout.setVisibility(View.GONE);
        }

        // The thumb's intrinsic width is needed to place the label at the thumb's center in
        // onProgressChanged.
        thumbWidth = percentSeekBar.getThumb().getIntrinsicWidth();
        // The switch starts off with the label at "0%", so "0" is sent unless the user turns the
        // switch on and moves the seek bar.
        percentSwitch.setChecked(false);
        if (!percentSwitch.isChecked()) {
            percentText.setText("0" + "%");
        }

        percentSwitch.setOnCheckedChangeListener(new CustomSwitch.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Turning the switch off hides the seek bar and resets only the label to "0%"; the
                // seek bar keeps its position but the sent value follows the label.
                if (isChecked) {
                    percentLayout.setVisibility(View.VISIBLE);
                } else {
                    percentLayout.setVisibility(View.GONE);
                    percentText.setText("0" + "%");
                }
            }
        });

        percentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                percentText.setVisibility(View.VISIBLE);
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress 40 becomes "40%"; the doubled percent sign in the format yields one
                // literal "%".
                percentText.setText(String.format(Locale.getDefault(), "%d%%", progress));
                // measure(0, 0) passes UNSPECIFIED specs, so the label reports the width of its
                // new text before the next layout pass.
                percentText.measure(0, 0);
                percentTextWidth = percentText.getMeasuredWidth();
                // The thumb travels over width minus thumb width, offset by half a thumb, using
                // integer division. Example: x 0, width 500, thumb 40, max 100, progress 50 gives
                // 50*460/100 = 230, plus 20, so 250.
                float newX = seekBar.getX() + (progress * (seekBar.getWidth() - thumbWidth) / seekBar.getMax() + thumbWidth / 2);
                // Subtracting half the label width centers it over the thumb; with a 60-pixel
                // label the example above lands at 220.
                percentText.setX(newX - percentTextWidth / 2);
            }
        });

        // 切换补交策略的标志
        toggleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips between "0" and "1" and swaps the icon to match; any other value would be
                // left unchanged.
                if (makeupFlag.equals("0")) {
                    makeupFlag = "1";
                    toggleIcon.setBackground(getResources().getDrawable(R.drawable.btn_auto));
                } else if (makeupFlag.equals("1")) {
                    makeupFlag = "0";
                    toggleIcon.setBackground(getResources().getDrawable(R.drawable.btn_manual));
                }
            }
        });

        TextView titleTextView = findViewById(R.id.vacation_homework_list_item_length_text);
        TextView infoText = findViewById(R.id.vacation_homework_list_item_number);
        // Found here so initData, which runs next, can attach the layout manager and adapter.
        recyclerView = findViewById(R.id.my_homework_list_item_taskname_recyclerview);
        startDateInput = findViewById(R.id.choose_time_begin_time);
        endDateInput = findViewById(R.id.choose_time_end_time);
        // Both defaults are "yyyy-MM-dd HH:mm" strings, already zero-padded, so normalizeDateTime
        // returns them unchanged. formatDateOffset(3) moves the day forward by three, rolling into
        // the next month when needed.
        defaultStartDate = normalizeDateTime(formatDateOffset(0));
        pickedDateTime = normalizeDateTime(formatDateOffset(3));
        startDateInput.setText(defaultStartDate);
        endDateInput.setText(pickedDateTime);
    }

    private void bindListeners() {
        // 返回按钮监听
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 选择开始时间的监听
        startDateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // pickerTarget must be set before the popup opens, because the confirm handler
                // reads it to decide which fields the picked time goes into.
                pickerTarget = 1; // 统一时间选择
                showDateTimePicker();
                // showDateTimePicker has just built a new popup, so the freshly created window and
                // view are the ones shown.
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            }
        });

        // 结束时间
        endDateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickerTarget = 2; // 统一截止时间
                showDateTimePicker();
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            }
        });

        // 作业补交监听
        makeupGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The two options differ only in hint text and a toast; the value sent to the
                // server comes from makeupFlag, which is set by the separate toggle.
                switch (checkedId) {
                    case R.id.publish_jqzy_no_makeup_mode:
                        {
                            makeupHint.setText("作业补交（不可补交: 学生将无法在截止时间后补交作业）");
                            Toast.makeText(PublishJqzyActivity.this, "暂无此功能", Toast.LENGTH_SHORT).show();
                            makeupMode = 1;
                            break;
                        }
                    case R.id.publish_jqzy_makeup_mode:
                        {
                            // 启用补交的情况
                            makeupHint.setText("作业补交");
                            makeupMode = 1; // 启用作业补交
                            break;
                        }
                    default:
                        break;
                }
            }
        });

        // 时间模式的选择监听
        timeModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.publish_jqzy_unified_mode:
                        // Unified mode copies the shared start and end fields into every homework
                        // and refreshes the rows, which then show those fields. homeworkAdapter
                        // must already exist.
                        timeMode = "0"; // 统一
                        timeModeHint.setText("统一：下列所有作业的开始/截止日期将统一设置为假期开始/截止日期");
                        setDateRangeForAll(startDateInput.getText().toString(), endDateInput.getText().toString());
                        homeworkAdapter.notifyDataSetChanged();
                        break;

                    case R.id.publish_jqzy_average_mode:
                        // Equal-split mode asks the server to divide the shared range; the
                        // homework dates change only when the callback in loadTimeSettings
                        // arrives.
                        timeMode = "1"; // 等分
                        timeModeHint.setText("等分：系统将根据统一开始/截止日期平均分配每份作业的开始/截止日期");
                        loadTimeSettings(startDateInput.getText().toString(), endDateInput.getText().toString());
                        break;

                    case R.id.publish_jqzy_custom_mode:
                        // Custom mode leaves each homework's dates as they are; rows then change
                        // one at a time through their own date fields.
                        timeMode = "2"; // 自定义
                        timeModeHint.setText("自定义：您可以自定义每份作业时间");
                        break;

                }
            }
        });

        // 提交按钮监听
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and the first failure shows its toast and returns, so at
                // most one message appears per tap.
                String startTimeStr = startDateInput.getText().toString();
                String endTimeStr = endDateInput.getText().toString();

                if (TextUtils.isEmpty(startTimeStr)) {
                    Toast.makeText(PublishJqzyActivity.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(endTimeStr)) {
                    Toast.makeText(PublishJqzyActivity.this, "请选择截止时间", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(timeMode)) {
                    Toast.makeText(PublishJqzyActivity.this, "请选择时间模式", Toast.LENGTH_SHORT).show();
                    return;
                } else if (selectedUnits == null || selectedUnits.size() == 0) {
                    Toast.makeText(PublishJqzyActivity.this, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                } else if (makeupMode == 0) {
                    Toast.makeText(PublishJqzyActivity.this, "请选择作业补交", Toast.LENGTH_SHORT).show();
                    return;
                } else if (homeworkAdapter.getCount() == 0) {
                    Toast.makeText(PublishJqzyActivity.this, "当前无试卷，无法发布试卷，请重新选择试卷", Toast.LENGTH_SHORT).show();
                    return;
                }

                // For selected units with ids 11 and 12 this yields "11,12".
                selectedUnitIds = joinUnitIds(selectedUnits);
                publishHomework(selectedUnitIds);
            }
        });
    }

    // 加载中
    private void showLoading(boolean isLoading) {
        // The dialog is created on first use and cannot be cancelled by the user, so only
        // showLoading(false) hides it.
        if (null == loadingDialog) {
            loadingDialog = new ProgressDialog(PublishJqzyActivity.this);
            loadingDialog.setTitle("请稍等");
            loadingDialog.setMessage("数据加载中！");
            loadingDialog.setCancelable(false);
        }

        // The isShowing guards make repeated calls with the same argument do nothing.
        if (isLoading && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        if (!isLoading && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // 设置所有作业的时间
    private void setDateRangeForAll(String startDate, String endDate) {
        // Overwrites both dates on each homework but does not refresh the list; callers call
        // notifyDataSetChanged when rows are already shown.
        for (int i = 0; i < homeworks.size(); i++) {
            homeworks.get(i).setStart_date(startDate);
            homeworks.get(i).setEnd_date(endDate);
        }
    }

    // 对选择的进行时间设置
    private void applyDateToSelected(int target) {
        // Only homeworks flagged selected change, which is the one row whose date field was
        // tapped; target 1 writes the start date and 2 the end date, both from pickedDateTime. The
        // flag is cleared later when getView rebinds that row in custom mode.
        for (int i = 0; i < homeworks.size(); i++) {
            if (homeworks.get(i).isSelected()) {
                if (target == 1) {
                    homeworks.get(i).setStart_date(pickedDateTime);
                } else if (target == 2) {
                    homeworks.get(i).setEnd_date(pickedDateTime);
                }
            }
        }
        homeworkAdapter.notifyDataSetChanged();
    }

    // 统一开始时间对所有作业进行时间设置
    private void applyStartDateToAll() {
        // Writes only the start date into every homework; the caller refreshes the list
        // afterwards.
        for (int i = 0; i < homeworks.size(); i++) {
            homeworks.get(i).setStart_date(pickedDateTime);
        }
    }

    // 进行时间的判断
    public int getTimeMode(String startStr, String endStr) {
        // Expects "yyyy-MM-dd HH:mm:ss", which is why callers append ":00" to their minute-level
        // strings. Codes by span: 0 for at least 24 hours, 1 for 2 to 24 hours, 4 for 15 minutes
        // to 2 hours, 3 for under 15 minutes, and -1 when the end is before the start or parsing
        // fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate;
        Date endDate;
        int result = -1; // 默认无效结果
        try {
            startDate = sdf.parse(startStr);
            endDate = sdf.parse(endStr);
            long diff = endDate.getTime() - startDate.getTime();
            // Each homework's equal share of the span: 3 homeworks over 30 hours gives 10 hours
            // each. With no homeworks the share is 0.
            long perTimeDiff = homeworks.isEmpty() ? 0 : (endDate.getTime() - startDate.getTime()) / homeworks.size(); // 每一份作业平均分到的时间
            // The millisecond thresholds are 86,400,000 for 24 hours, 7,200,000 for 2 hours and
            // 900,000 for 15 minutes, all within int range.
            if (diff >= 1000 * 60 * 60 * 24) {
                // 开始时间与结束时间相差至少24小时
                result = 0;
            } else if (diff >= 1000 * 60 * 60 * 2) {
                // 开始时间与结束时间在2和24小时之间
                result = 1;
            } else if (diff >= 1000 * 60 * 15) {
                // 开始时间与结束时间在15分钟到2小时之间
                result = 4;
            } else if (diff >= 0) {
                // 开始时间与结束时间小于15分钟
                result = 3;
            }

            // 两份作业的发布时间间隔不足12小时
            if (timeMode.equals("1")) {
                // In equal-split mode a positive share under 12 hours overrides the span code with
                // 2. A 48-hour span over 5 homeworks gives 9.6 hours each, so 2; over 4 homeworks
                // it gives exactly 12 hours, so the code stays 0.
                if ((perTimeDiff > 0) && (perTimeDiff < (1000 * 60 * 60 * 12))) {
                    result = 2;
                }
            }

        } catch (ParseException e) {
            // A parse failure leaves the result at -1, which the confirm handler reports with the
            // expired-time toast.
            e.printStackTrace();
        }
        return result;
    }

    // 下面是时间的格式化
    public String formatDateOffset(int dateOffset) {
        // Minute-level format that matches what normalizeDateTime and the date inputs use; the
        // hour and minute stay at the current time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar is lenient by default, so a day past the month's end rolls over; the 30th plus
        // 3 in a 31-day month becomes the 2nd of the next month.
        calendar.set(Calendar.DAY_OF_MONTH, currentDay + dateOffset);
        String text = sdf.format(calendar.getTime());
        if (TextUtils.isEmpty(text)) {
            text = "";
        }

        return text;
    }

    // 弹窗口
    public void showDateTimePicker() {
        // A new layout is inflated on every call, so datePicker and timePicker always point at the
        // newest popup's widgets.
        popupView = LayoutInflater.from(PublishJqzyActivity.this)
                .inflate(R.layout.code_choose_time, null);
        // The popup fills the screen and is focusable, so it takes input until dismissed.
        popupWindow = new PopupWindow(popupView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                true);

        datePicker = popupView.findViewById(R.id.choose_date_picker_dp);
        timePicker = popupView.findViewById(R.id.choose_time);
        Button timePickerNoBtn = popupView.findViewById(R.id.time_picker_no); // 取消按钮
        Button timePickerYesBtn = popupView.findViewById(R.id.time_picker_yes); // 确定按钮
        initCurrentDateTime();
        // DatePicker months are 0-based, hence the minus one on the 1-based currentMonth.
        datePicker.init(currentYear, currentMonth - 1, currentDay, null);
        // A 24-hour picker gives hours from 0 to 23, which match the HH fields built in the
        // confirm handler.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(currentHour);
        timePicker.setCurrentMinute(currentMinute);

        timePickerNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 对时间选择器确定按钮进行监听
        timePickerYesBtn.setOnClickListener(new View.OnClickListener() {

            String timeText;
            private String startValue, endValue; // 开始和结束的时间

            @Override
            public void onClick(View v) {

                // Refreshes the current time so the past-date checks compare against the moment of
                // confirmation.
                initCurrentDateTime();
                // String.format gives unpadded parts such as "y-3-7 9:5", and normalizeDateTime
                // pads them to "y-03-07 09:05".
                pickedDateTime = normalizeDateTime(String.format("%d-%d-%d %d:%d",
                        datePicker.getYear(), datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                // Unpadded hour:minute, e.g. "9:5", passed to isOutsideWorkHours in equal-split
                // mode.
                timeText = String.format("%d:%d",
                        timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());

                // 判断是否在当前时间之前
                if (datePicker.getYear() < currentYear) {
                    Toast.makeText(PublishJqzyActivity.this, "选中年份要大于当前年份", Toast.LENGTH_SHORT).show();
                    pickedDateTime = normalizeDateTime(String.format("%d-%d-%d %d:%d", currentYear, currentMonth,
                            currentDay, currentHour, currentMinute));
                } else if ((datePicker.getYear() == currentYear) && (datePicker.getMonth() + 1 < currentMonth)) {

                    Toast.makeText(PublishJqzyActivity.this, "选中月份要大于当前月份", Toast.LENGTH_SHORT).show();
                    pickedDateTime = normalizeDateTime(String.format("%d-%d-%d %d:%d", currentYear, currentMonth,
                            currentDay, currentHour, currentMinute));
                } else if (datePicker.getYear() == currentYear && (datePicker.getMonth() + 1 == currentMonth)
                        && (datePicker.getDayOfMonth() < currentDay)) {

                    Toast.makeText(PublishJqzyActivity.this, "选中天数要大于当前天数", Toast.LENGTH_SHORT).show();
                    pickedDateTime = normalizeDateTime(String.format("%d-%d-%d %d:%d", currentYear, currentMonth,
                            currentDay, currentHour, currentMinute));
                }

                // Target 1 sets the shared start field; in unified mode every homework's start
                // date follows and the rows are refreshed.
                if (pickerTarget == 1) {
                    // 统一开始时间的设置
                    startDateInput.setText(pickedDateTime);
                    if (timeMode.equals("0")) {
                        applyStartDateToAll();
                        homeworkAdapter.notifyDataSetChanged();
                    }
                    String startTimeStr = startDateInput.getText().toString();
                    // Splitting "yyyy-MM-dd HH:mm" on space or colon gives [date, hour, minute],
                    // and the minute is re-padded. Integer.parseInt throws if that part is not
                    // numeric.
                    String[] startTimeArr = startTimeStr.split("[ :]");
                    if (startTimeArr.length >= 3) {
                        startValue = startTimeArr[0] + " " + startTimeArr[1] + ":" + String.format("%02d",
                                Integer.parseInt(startTimeArr[2]));
                    } else {
                        startValue = startTimeStr;
                    }

                    String endTimeStr = endDateInput.getText().toString();
                    String[] endTimeArr = endTimeStr.split("[ :]");

                    if (endTimeArr.length >= 3) {

                        endValue = endTimeArr[0] + " " + endTimeArr[1] + ":" + String.format("%02d",
                                Integer.parseInt(endTimeArr[2]));
                    } else {
                        endValue = endTimeStr;
                    }
                } else if (pickerTarget == 2) {
                    // 统一截止时间的设置
                    endDateInput.setText(pickedDateTime);
                    if (timeMode.equals("0")) {
                        // 统一模式下所有作业的截止时间同步更新
                        for (int i = 0; i < homeworks.size(); i++) {
                            homeworks.get(i).setEnd_date(pickedDateTime);
                        }
                        homeworkAdapter.notifyDataSetChanged();
                    }

                    startValue = startDateInput.getText().toString();
                    endValue = endDateInput.getText().toString();
                } else if (pickerTarget == 3) {
                    // 设置开始时间
                    startValue = pickedDateTime;
                    endValue = endDateInput.getText().toString();
                    applyDateToSelected(1);
                } else if (pickerTarget == 4) {
                    // 设置结束时间
                    startValue = startDateInput.getText().toString();
                    endValue = pickedDateTime;
                    applyDateToSelected(2);
                }

                // In equal-split mode a time before 06:00 or after 23:00 shows a warning and
                // closes the popup, but the span check below still runs.
                if (timeMode.equals("1")) {
                    // 等分
                    boolean isBreak = isOutsideWorkHours(timeText);
                    if (isBreak) {
                        Toast.makeText(PublishJqzyActivity.this, "作业发布时间仅限6: 00-23: 00。", Toast.LENGTH_SHORT).show();
                        popupWindow.dismiss();
                    }
                }

                // Adding ":00" turns the minute-level strings into the seconds format getTimeMode
                // parses.
                int type = getTimeMode(startValue + ":00", endValue + ":00");
                // The fields were already written above, so these cases only warn or close. Code 0
                // in equal-split mode reloads the server split, and code -1 keeps the popup open
                // so another time can be picked.
                switch (type) {
                    case 0:
                        if (timeMode.equals("1")) {
                            // 等分的情况下重新加载时间设置
                            loadTimeSettings(startDateInput.getText().toString(), endDateInput.getText().toString());
                        }
                        popupWindow.dismiss();
                        break;

                    case 1:
                        popupWindow.dismiss();
                        break;

                    case 2:
                        if (timeMode.equals("1")) {
                            Toast.makeText(PublishJqzyActivity.this, "两份作业发布时间间隔至少12小时及以上！", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                        break;

                    case 3:
                        Toast.makeText(PublishJqzyActivity.this, "开始时间距离结束时间不足15分钟，时间可能不够学生完成作业！", Toast.LENGTH_SHORT).show();
                        popupWindow.dismiss();
                        break;

                    case 4:
                        Toast.makeText(PublishJqzyActivity.this, "开始时间距离结束时间不足2小时，时间可能不够学生完成作业！", Toast.LENGTH_SHORT).show();
                        popupWindow.dismiss();
                        break;

                    case -1:
                        Toast.makeText(PublishJqzyActivity.this, "时间已过期！", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    // 发送服务器
    public void publishHomework(String selectedUnitIds) {
        // Each homework becomes a request bean: its title id becomes the bean id, and its title
        // name, start date and end date are copied over.
        List<PublishVacationHomeworkBean> submitHomeworkList = new ArrayList<>();
        for (int i = 0; i < homeworks.size(); i++) {
            PublishVacationHomeworkBean vacationHomeworkBean = new PublishVacationHomeworkBean();
            vacationHomeworkBean.setId(homeworks.get(i).getTitleId());
            vacationHomeworkBean.setHomeworkName(homeworks.get(i).getTitleName());
            vacationHomeworkBean.setStartTime(homeworks.get(i).getStart_date());
            vacationHomeworkBean.setEndTime(homeworks.get(i).getEnd_date());
            submitHomeworkList.add(vacationHomeworkBean);
        }
        // The label always ends in "%", so dropping the last character gives the number, e.g.
        // "40%" becomes "40".
        String percentStr = percentText.getText() + "";
        if (percentStr != null && percentStr.length() > 0) {
            percentStr = percentStr.substring(0, percentStr.length() - 1);
        } else {
            percentStr = "0";
        }

        // Both callbacks go through resultHandler: success sends arg1 0 and closes the screen, and
        // an error sends arg1 1 with the server's message and keeps the screen open.
        homeworkApi.publishVacationHomework(versionId, gradeId, selectedUnitIds, makeupFlag, submitHomeworkList, percentStr, new VacationHomeworkApi.PublishVacationHomeworkCallBack() {
            @Override
            public void onLoaded(PublishVacationHomeworkSuccessBean homeworkSuccessBean) {

                Message message = resultHandler.obtainMessage();
                message.obj = "发布成功";
                message.arg1 = 0;
                resultHandler.sendMessage(message);
            }

            @Override
            public void onError(String error) {
                Message message = resultHandler.obtainMessage();
                message.arg1 = 1;
                message.obj = error;
                resultHandler.sendMessage(message);
            }
        });
    }

    /**
     * Parses times with "HH:mm", so all three values fall on the same base day and only the time
     * of day is compared. Both bounds are exclusive: "23:30" is after 23:00 and gives true, while
     * exactly 23:00 gives false.
     */
    public boolean isOutsideWorkHours(String time) {
        Date currentTime = null;
        Date endTime = null;
        Date startTime = null;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        try {
            currentTime = simpleDateFormat.parse(time);
            startTime = simpleDateFormat.parse(" 06:00");
            endTime = simpleDateFormat.parse("23:00");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentTime.before(startTime) || currentTime.after(endTime);
    }

    // 取出班级id
    public String joinUnitIds(List<UnitMessage> unitMessages) {
        // Names are collected next to the ids, but only the id string is returned.
        String selectedUnitNames = "";
        String selectedUnitIds = "";
        if (unitMessages.size() > 0) {
            for (int i = 0; i < unitMessages.size(); i++) {
                UnitMessage selectedUnit = unitMessages.get(i);
                // Units without the selected flag are skipped, so the result can be shorter than
                // the list.
                if (selectedUnit.isSelected()) {
                    selectedUnitNames += selectedUnit.getUnitName() + "、";
                    selectedUnitIds += selectedUnit.getUnitId() + ",";
                }
            }

            // When nothing was selected both strings are empty and "" is returned; otherwise the
            // trailing separator is cut, e.g. "11,12," becomes "11,12".
            if (TextUtils.isEmpty(selectedUnitNames) || TextUtils.isEmpty(selectedUnitIds)) {
                selectedUnitNames = selectedUnitIds;
            } else {
                selectedUnitNames = selectedUnitNames.substring(0, selectedUnitNames.length() - 1);
                selectedUnitIds = selectedUnitIds.substring(0, selectedUnitIds.length() - 1);
            }
        }
        return selectedUnitIds;
    }

    /**
     * Splits on space or colon and needs at least date, hour and minute. "y-3-7 9:5" becomes
     * "y-03-07 09:05", a seconds part is dropped, and input with fewer than three parts is
     * returned unchanged.
     */
    public String normalizeDateTime(String dateTimeStr) {
        String[] dateTimeParts = dateTimeStr.split("[ :]");
        if (dateTimeParts.length >= 3) {
            String datePart = dateTimeParts[0];
            String hour = dateTimeParts[1];
            String minute = dateTimeParts[2];

            // The date can use "-" or "/"; whichever appears is kept as the separator when the
            // padded parts are joined.
            String[] dateArray = datePart.split("[-/]");
            if (dateArray.length == 3) {
                String year = dateArray[0];
                String month = dateArray[1];
                String day = dateArray[2];

                // Integer.parseInt throws NumberFormatException on a non-numeric part, and the
                // exception leaves this method.
                month = String.format("%02d", Integer.parseInt(month));
                day = String.format("%02d", Integer.parseInt(day));
                String separator = datePart.contains("-") ? "-" : "/";
                datePart = year + separator + month + separator + day;
            }

            hour = String.format("%02d", Integer.parseInt(hour));
            minute = String.format("%02d", Integer.parseInt(minute));
            return datePart + " " + hour + ":" + minute;
        }
        return dateTimeStr;
    }

    // 加载时间设置
    public void loadTimeSettings(String startDate, String endDate) {
        // Title ids are joined with commas, e.g. "a,b,c", to request all the split times in one
        // call.
        String homeworkIds = "";
        for (int i = 0; i < homeworks.size(); i++) {
            homeworkIds += homeworks.get(i).getTitleId() + ",";
        }
        // Drops the trailing comma. With no homeworks there is nothing to load.
        if (homeworkIds.isEmpty()) {
            return;
        }
        homeworkIds = homeworkIds.substring(0, homeworkIds.length() - 1);
        homeworkApi.getSettingMultipleHomeworkTime(homeworkIds, startDate, endDate, new VacationHomeworkApi.SettingMultipleHomeworkTimeBeanCallBack() {

            @Override
            public void onLoaded(SettingMultipleHomeworkTimeBean timeBean) {
                // Replaces timeSettings with the response and matches each entry to a homework by
                // id string; matching homeworks take the server's start and end dates. Homeworks
                // with no match keep their old dates.
                timeSettings = timeBean.getDatas();
                for (int j = 0; j < timeSettings.size(); j++) {
                    for (int i = 0; i < homeworks.size(); i++) {
                        String vht = homeworks.get(i).getTitleId() + "";
                        String vt = timeSettings.get(j).getId() + ""; // 获得此作业的id
                        if (homeworks.get(i).getTitleId().equals(timeSettings.get(j).getId() + "")) {
                            // 如果id相等的话重新设置作业的开始以及截止时间
                            homeworks.get(i).setStart_date(timeSettings.get(j).getStart_date());
                            homeworks.get(i).setEnd_date(timeSettings.get(j).getEnd_date());
                        }
                    }
                }
                // 重新绑定数据
                homeworkAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                // On error only the message is shown; homework dates stay as they were.
                Toast.makeText(PublishJqzyActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示所选班级的名称
     */
    public void showSelectedClasses(List<UnitMessage> selectedUnits) {
        // A null or empty list leaves the summary text unchanged.
        if (selectedUnits != null && selectedUnits.size() > 0) {
            String cnames = "";
            for (int i = 0; i < selectedUnits.size(); i++) {
                cnames += selectedUnits.get(i).getUnitName() + ",";
            }
            // Names are joined with commas and the trailing comma is cut, so A and C give "A,C"
            // inside the font tag.
            cnames = "<font color='#333333'>" + cnames.substring(0, cnames.length() - 1) + "</font>";
            classSummaryText.setText("选择班级" + "(" + Html.fromHtml(cnames + "") + ")");
        }
    }

    /**
     * Holds the latest equal-split response and is replaced on each successful loadTimeSettings
     * callback.
     */
    private List<SettingMultipleHomeworkTimeBean.DatasBean> timeSettings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_activity_publish_jqzy);

        // The order matters: initData uses views and default dates from initViews, and the
        // listeners bound last act on that state.
        initViews();
        initData();
        bindListeners();
    }

    /* 作业布局适配器 */
    public class HomeworkAdapter extends BaseAdapter {
        /**
         * One watcher per row holder: it highlights the edited row's title bar, updates the
         * character counter and writes the title back to the activity's list at the row's tagged
         * position.
         */
        class TitleTextWatcher implements TextWatcher {
            private ViewHolder holder;
            int position;

            public TitleTextWatcher(ViewHolder holder) {
                this.holder = holder;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // currentHolder is the holder of the row bound most recently by getView, so its
                // bar is greyed before this row's bar turns blue.
                currentHolder.titleBar.setBackgroundColor(Color.parseColor("#F2F2F2"));
                holder.titleBar.setBackgroundColor(Color.parseColor("#0A9CFF"));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Both bars go grey before each change and are recolored in onTextChanged and
                // afterTextChanged.
                currentHolder.titleBar.setBackgroundColor(Color.parseColor("#F2F2F2"));
                holder.titleBar.setBackgroundColor(Color.parseColor("#F2F2F2"));
                Log.d("onTextChanged", "beforeTextChanged-temp.length()=======");
            }

            @Override
            public void onTextChanged(CharSequence temp, int start, int before, int count) {

                currentHolder.titleBar.setBackgroundColor(Color.parseColor("#F2F2F2"));
                holder.titleBar.setBackgroundColor(Color.parseColor("#0A9CFF"));
                watchedText = temp;
                // The tag holds the position the row was last bound to. The edited
                // title is written back to that index of the activity's list.
                position = (int) holder.titleInput.getTag();
                // At 30 characters or more the count shows in red over a grey "/30" and a toast
                // appears on each change; 31 characters shows a red "31".
                if (watchedText.length() >= 30) {
                    // 可以在该判断中改变字数的颜色
                    String watchNumber = "<font color='#F07070'>" + watchedText.length() + "</font>";
                    String maxWatchNumber = "<font color='#CCCCCC'>/30</font>";
                    holder.countText.setText(Html.fromHtml(watchNumber + maxWatchNumber));
                    Toast.makeText(PublishJqzyActivity.this, "请将字符数控制在30个以内哦", Toast.LENGTH_SHORT).show();
                } else {
                    holder.countText.setText(watchedText.length() + "/30");
                }

                // binding is true while getView sets the title itself, so that text set by the
                // code is not written back to the list as an edit.
                if (!binding) {
                    PublishJqzyActivity.this.homeworks.get(position).setTitleName(holder.titleInput.getText().toString());
                }
            }
        }

        /**
         * Updated on every getView call, and the title watchers read it.
         */
        private ViewHolder currentHolder;
        /**
         * Set only around the programmatic setText in getView.
         */
        private boolean binding;

        /**
         * Depends on testIds having been set by the preview click just before; an empty list shows
         * a toast instead of opening the preview.
         */
        public void previewTest(String title, String workId) {

            if (testIds.size() > 0) {
                // Opens the preview screen with type 5, the title, the work id and the test ids.
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("title", title);
                intent.putExtra("workId", workId);
                intent.putStringArrayListExtra("testList", testIds);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "没有获取到试题信息", Toast.LENGTH_SHORT).show();
            }
        }

        ArrayList<String> testIds;
        /**
         * Holds the list passed to the constructor, the activity's own homeworks, so deleting a
         * row here removes it from what publishHomework sends.
         */
        private List<VacationHomeworksBean> homeworks = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;

        public HomeworkAdapter(List<VacationHomeworksBean> homeworks, Context context) {
            this.homeworks = homeworks;
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return homeworks.size();
        }

        @Override
        public Object getItem(int position) {
            return homeworks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when a row above is deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            final VacationHomeworksBean vacationHomeworksBean = homeworks.get(position);

            // A new row gets a holder whose tags record the position at first use; recycled views
            // keep their existing holder and watcher.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.code_record_listview_item_nostart, null);
                convertView.setTag(new ViewHolder(convertView, position));
            }

            // Every call, bound or not, makes this row's holder the one the title watchers treat
            // as current.
            currentHolder = (ViewHolder) convertView.getTag();

            // Row content and listeners are bound only when the list's child count equals this
            // position, so rows added in order are filled and other calls return the view as it
            // was.
            if (parent.getChildCount() == position) {
                String titlename = vacationHomeworksBean.getTitleName();
                try {
                    // Cuts the title at its last "-", so "Unit 3-Reading" shows "Unit 3". With no
                    // "-" the index is -1, substring throws and the catch keeps the full title.
                    titlename = titlename.substring(0, titlename.lastIndexOf("-"));
                } catch (Exception e) {
                }
                // The tag is refreshed to this position so the watcher writes edits to the right
                // index.
                currentHolder.titleInput.setTag(Integer.valueOf(position));
                binding = true;
                currentHolder.titleInput.setText(titlename);
                binding = false;
                currentHolder.indexText.setText("作业 " + (position + 1));
                // Mode "0" shows the shared fields and mode "1" the homework's own dates. Mode "2"
                // updates only the flagged row, and only the field that pickerTarget names.
                if (timeMode.equals("0")) {
                    currentHolder.startInput.setText(startDateInput.getText().toString());
                    currentHolder.endInput.setText(endDateInput.getText().toString());
                } else if (timeMode.equals("1")) {
                    currentHolder.startInput.setText(vacationHomeworksBean.getStart_date());
                    currentHolder.endInput.setText(vacationHomeworksBean.getEnd_date());
                } else if (timeMode.equals("2")) {
                    if (vacationHomeworksBean.isSelected()) {
                        if (pickerTarget == 3) {
                            currentHolder.startInput.setText(vacationHomeworksBean.getStart_date());
                        } else if (pickerTarget == 4) {
                            currentHolder.endInput.setText(vacationHomeworksBean.getEnd_date());
                        }
                        // Clearing the flag makes the next row pick affect only the newly tapped
                        // row.
                        vacationHomeworksBean.setSelected(false);
                    }
                }

                // Practice type "10" has no preview button.
                if ("10".equals(vacationHomeworksBean.getPractice_type())) {
                    currentHolder.previewButton.setVisibility(View.GONE);
                } else {
                    currentHolder.previewButton.setVisibility(View.VISIBLE);
                }

                currentHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured at bind time, then rebinds the list.
                        homeworks.remove(position);
                        homeworkAdapter.notifyDataSetChanged();
                    }
                });

                currentHolder.previewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each preview click takes the test ids of this row's homework before
                        // previewTest reads them.
                        testIds = new ArrayList<>();
                        testIds = vacationHomeworksBean.getTest_id();
                        previewTest(vacationHomeworksBean.getTitleName(), vacationHomeworksBean.getWorkId());
                    }
                });

                currentHolder.startLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 选择作业开始时间
                        pickerTarget = 3;
                        // Row date picks switch to custom mode; checking the custom radio also
                        // fires the group listener, which sets the mode and its hint.
                        timeMode = "2";
                        customModeRadio.setChecked(true);
                        // Flags this homework so applyDateToSelected updates only it when the pick
                        // is confirmed.
                        vacationHomeworksBean.setSelected(true);
                        ((PublishJqzyActivity) context).showDateTimePicker();
                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                    }
                });

                currentHolder.endLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 选择作业截止时间
                        pickerTarget = 4;
                        timeMode = "2";
                        customModeRadio.setChecked(true);
                        vacationHomeworksBean.setSelected(true);
                        ((PublishJqzyActivity) context).showDateTimePicker();
                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                    }
                });

                // The title bar starts grey; the watcher turns it blue while the row's title is
                // edited.
                currentHolder.titleBar.setBackgroundColor(Color.parseColor("#F2F2F2"));
                // The counter starts from the homework's stored title count rather than the length
                // of the trimmed title.
                currentHolder.countText.setText(vacationHomeworksBean.getTitleCount() + "/30");
            }

            return convertView;
        }

        /**
         * Caches the row's views; titleBar, titleInput and countText are tagged with the position
         * of first use, and titleInput's tag is refreshed on each bind.
         */
        private class ViewHolder {
            EditText titleInput;
            EditText startInput;
            EditText endInput;
            RelativeLayout startLayout;
            RelativeLayout endLayout;
            TextView indexText;
            TextView previewButton;
            TextView deleteButton;
            TextView countText;
            TextView titleBar;

            public ViewHolder(View itemView, int position) {
                titleBar = (TextView) itemView.findViewById(R.id.vacation_homework_list_item_number);
                titleBar.setTag(Integer.valueOf(position));
                titleInput = (EditText) itemView.findViewById(R.id.et_code_edittext);
                // Plain text with character capitalization and no suggestions.
                titleInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                titleInput.setTag(Integer.valueOf(position));
                // The watcher is added once, when the holder is created, so recycled rows never
                // stack watchers.
                titleInput.addTextChangedListener(new TitleTextWatcher(this));

                countText = (TextView) itemView.findViewById(R.id.vacation_homework_list_item_length_text);
                countText.setTag(Integer.valueOf(position));
                startInput = (EditText) itemView.findViewById(R.id.choose_time_begin_time);
                startLayout = (RelativeLayout) itemView.findViewById(R.id.homework_begintime_layout);
                endInput = (EditText) itemView.findViewById(R.id.choose_time_end_time);
                endLayout = (RelativeLayout) itemView.findViewById(R.id.homework_endtime_layout);
                deleteButton = (TextView) itemView.findViewById(R.id.read_code_del_item);
                previewButton = (TextView) itemView.findViewById(R.id.code_preview_btn);
                indexText = (TextView) itemView.findViewById(R.id.vacation_homework_list_item_index_text);
            }
        }
    }
}
