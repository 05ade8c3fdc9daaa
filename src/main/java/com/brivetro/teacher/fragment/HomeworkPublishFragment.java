/*
 * Lets a teacher pick a smart homework type and a publish mode, then either pass one class on to
 * PublishJobActivity or use a pop-up to preview and publish the homework directly. onCreateView
 * binds the type and mode tabs, then initPage loads saved settings and builds the submit pop-up
 * and the deadline pop-up. Tapping a type tab sets homeworkType and homeworkTitle, which the
 * publish button, the preview request and the publish request all read. Preview and publish
 * answers come back through callbacks that post to handler, which hides the progress dialog and
 * then opens PreviewActivity, shows a toast or finishes the host activity. A successful preview
 * stores its test ids in resultId and sets isSubmitted; both stay in effect only until the submit
 * pop-up is dismissed.
 */
package com.brivetro.teacher.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeacherDataSyncManager;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.classroom.ToHomeWorkActivity;
import com.brivetro.teacher.activity.homework.PreviewActivity;
import com.brivetro.teacher.activity.homework.PublishJobActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.view.CustomSwitch;
import com.brivetro.teacher.widget.TeacherPublishHomework;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The nine type tabs are handled through this class's onClick. The host activity must be a
 * ToHomeWorkActivity, because loadSettings casts getActivity() to it when no unit has been saved
 * yet.
 */
public class HomeworkPublishFragment extends Fragment implements OnClickListener {
    /**
     * Dismissed only by handler1 when it handles message 100.
     */
    private ProgressDialog loadingDialog;
    private TextView oralTab;
    private TextView speakTab;
    private TextView listenTab;
    private TextView textTab;
    private TextView wordTab;
    private TextView readWordTab;
    /**
     * Set in loadSettings; every preview and publish request in this fragment goes through it.
     */
    private HttpApi homeworkService;
    private RadioGroup typeRadioGroup;
    private int currentYear;
    /**
     * Gets the results of preview requests (what 0) and publish requests (what 1), and every
     * message first hides progressDialog. For what 0, arg1 0 means obj holds the test id string
     * and arg1 1 means obj holds an error text. For what 1, obj is the text to show and arg1 0
     * means success, which also closes the host activity.
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message arg0) {
            dismissLoading();
            switch (arg0.what) {
                case 0:// 预览结果
                    switch (arg0.arg1) {
                        case 0:
                            ArrayList<String> testIdList = new ArrayList<>();
                            String testIds = (String) arg0.obj;
                            if (!TextUtils.isEmpty(testIds)) {
                                // Ids are split on ASCII commas, and any piece that holds a
                                // full-width comma is split again on that. Empty pieces and
                                // repeats are dropped and first-seen order is kept, so "a,b，c,,a"
                                // becomes [a, b, c].
                                String[] temps = testIds.split(",");
                                if (temps != null && temps.length > 0) {
                                    for (int i = 0; i < temps.length; i++) {
                                        if (!TextUtils.isEmpty(temps[i])) {
                                            if (temps[i].contains("，")) {
                                                String[] temps2 = temps[i].split("，");
                                                if (temps2 != null && temps2.length > 0) {
                                                    for (int j = 0; j < temps2.length; j++) {
                                                        if (!TextUtils.isEmpty(temps2[j]) && !testIdList.contains(temps2[j])) {
                                                            testIdList.add(temps2[j]);
                                                        }
                                                    }

                                                }
                                            } else {
                                                if (!TextUtils.isEmpty(temps[i]) && !testIdList.contains(temps[i])) {
                                                    testIdList.add(temps[i]);
                                                }
                                            }

                                        }
                                    }

                                }
                            }
                            // PreviewActivity gets type 0, the isZNZY flag, the current title and
                            // the homework type together with the id list. An empty list only
                            // shows a toast.
                            if (testIdList.size() > 0) {
                                Intent intent1 = new Intent(getActivity(), PreviewActivity.class);
                                intent1.putExtra("type", 0);
                                intent1.putExtra("isZNZY", true);
                                intent1.putExtra("title", homeworkTitle);
                                intent1.putExtra("homeworkType", homeworkType);
                                intent1.putStringArrayListExtra("testList", testIdList);
                                startActivity(intent1);
                            } else {
                                Toast.makeText(getActivity(), "没有试题id", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            String msg0 = (String) arg0.obj;
                            if (!TextUtils.isEmpty(msg0)) {
                                Toast.makeText(getActivity(), msg0, Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                    break;
                case 1: // 发布结果
                    // A null obj means no toast and no finish, even when arg1 is 0.
                    if (arg0.obj != null) {
                        String msg = (String) arg0.obj;
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                        if (arg0.arg1 == 0) {
                            getActivity().finish();
                        }
                    }
                    break;
            }
            return false;
        }
    });
    View rootView;
    private PopupWindow submitPopup;
    private PopupWindow datePopup;
    private TextView modeOneTab, modeTwoTab;
    private Button publishButton;
    // 弹出层预览按钮
    private Button submitButton;
    // 弹出层编辑框
    private EditText titleInput;
    private TextView dueTimeInput;
    // 刷新页面
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getActivity(), "刷新失败", Toast.LENGTH_SHORT).show();
                    break;
                case 100:
                    initPage();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
                case 2:
                    Toast.makeText(getActivity(), "取消刷新", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * The list order fixes the indices used by highlightTab and onClick: testTab 0, speakTab 1,
     * listenTab 2, oralTab 3, textTab 4, wordTab 5, grammarTab 6, comprehensiveTab 7, readWordTab
     * 8.
     */
    private List<TextView> tabViews;
    private TextView testTab;
    private TextView grammarTab, comprehensiveTab;
    private List<TextView> modeViews;
    /**
     * Stays 0 until a mode tab is tapped. onPublishAction sends a request only when it is 1 or 2.
     */
    private int publishMode;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private LinearLayout quanxuan;
    private ImageView quanxuanicon;
    private HttpApi dataManage = MyApplication.getDataManager();
    private SharedPrefsHelper prefs;
    private ProgressDialog progressDialog;
    private int currentMonth;
    private int currentDay;
    private Bundle arguments;
    private View datePickerView;
    /**
     * Loaded from preferences. Requests drop its last character, so a saved value such as "12," is
     * sent as "12".
     */
    private String unitId = "";
    /**
     * dueTime is either "yyyy-MM-dd HH:mm:ss" text from formatDateAfterDays or unpadded
     * "year-month-day hour:minute" text taken from the pickers.
     */
    private String textbookId = "", dueTime, homeworkType, currentTime;
    private String classId = "";
    private String className = "";
    private String studentCount;
    /**
     * Chooses the request form in publishHomework: the values 1 and 2 each send a request, and any
     * other value sends none.
     */
    private int publishOption;

    private CustomSwitch toggleSwitch;
    private LinearLayout jpTitle;
    private RelativeLayout jpItem;
    private SeekBar difficultySeek;
    private EditText countInput;
    private TextView percentText;
    private int labelWidth, thumbWidth;
    private View popupView;
    /**
     * Either "0" or "1". The select-all control flips it, it is sent with the publish request, and
     * setupPopup resets it to "0".
     */
    private String toggleState = "0";
    /**
     * Empty for every type except "30". For that type it starts at "0", and the radio group sets
     * "1" for writing or "0" for reading.
     */
    private String typeFlag = "";
    /**
     * Index into tabViews of the last tapped type; restoreSelection uses it to highlight that tab
     * again.
     */
    private int selectedTab = 0;
    private LinearLayout ll;
    private TextView decreaseButton;
    private TextView increaseButton;
    private TextView popupItem;
    private String countValue;
    String homeworkTitle;
    private int currentHour;
    private int currentMinute;
    private int modeIndex = 0;

    /**
     * 比对时间，检测时间的合法性
     *
     * @param time1 起始时间
     * @param time2 结束时间
     * @return 0：超过24小时，1：小于24小时，2：已过期
     */
    public static int compareDeadline(String time1, String time2) {
        // Both strings must match this pattern. When parsing, the numeric fields also accept
        // single digits, so unpadded picker text such as a month of 3 or a minute of 7 still
        // parses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);
            // A 30-hour gap gives 108,000,000 ms, which is at least the 86,400,000 ms of one day,
            // so the result is 0. A 5-hour gap gives 1. An end one minute before the start gives
            // -60,000, so the result is 2.
            long difference = date2.getTime() - date1.getTime();
            if (difference >= 24L * 60 * 60 * 1000) {
                // 差值在24小时以上
                return 0;
            } else if (0L <= difference && difference < 24L * 60 * 60 * 1000) {
                // 差值在0到24小时之内
                return 1;
            } else if (difference < 0L) {
                // 差值小于0，表示已过期
                return 2;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1; // 默认情况下返回-1，表示日期解析失败
    }

    /**
     * Hides only progressDialog. loadingDialog is left alone.
     */
    private void dismissLoading() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Asks the server for the smart homework's test ids. Both outcomes post what 0 to handler:
     * arg1 1 with the error text, or arg1 0 with the id string.
     */
    private void requestPreview(String userId, String versionId, String gradeId, String unitId1,
                                String textbookId, String homeworkType) {
        homeworkService.getSmartHomeworkTests(userId, versionId, gradeId, unitId1, textbookId, homeworkType, new HttpApi.TextResultCallback() {
            @Override
            public void onFail(String errorMsg) {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = errorMsg;
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onSucceed(String resultId1) {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = resultId1;
                // These are set before the message is posted, so a publish sent while the submit
                // pop-up is still open includes these ids. Dismissing the pop-up clears both.
                isSubmitted = true;
                resultId = resultId1;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        });
    }

    private boolean isSubmitted = false;
    private String resultId;

    /**
     * Returns now plus daysToAdd days as "yyyy-MM-dd HH:mm:ss" and keeps the current time of day.
     * Calendar carries an overflowing day into the next month, so day 30 of a 31-day month plus 3
     * gives day 2 of the next month.
     */
    private String formatDateAfterDays(int daysToAdd) {
        // 创建日期时间格式化器
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // 获取当前日期时间
        Calendar calendar = Calendar.getInstance();

        // 计算若干天后的日期
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The line above also overwrites the shared currentDay field with today's day of month.
        calendar.set(Calendar.DAY_OF_MONTH, currentDay + daysToAdd);

        // 格式化日期时间字符串
        String formattedDate = dateFormat.format(calendar.getTime());

        if (TextUtils.isEmpty(formattedDate)) {
            formattedDate = "";
        }
        return formattedDate;
    }

    /**
     * Fills the shared clock fields. setupDatePopup, its confirm button and setupPopup format
     * these fields into time strings.
     */
    private void updateCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1; // Calendar的月份需要加1
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);
    }

    /**
     * Also called by handler1 on a refresh. setupPopup must have run before the date pop-up's
     * buttons are used, because those buttons reopen submitPopup and write into dueTimeInput.
     */
    private void initPage() {
        loadSettings();
        setupPopup();
        setupDatePopup();
    }

    /**
     * Creates the helpers and a progress dialog that cannot be cancelled. It then loads unitId
     * from preferences and the class data from the fragment arguments, so arguments must already
     * be set, as onCreateView does.
     */
    private void loadSettings() {
        new TeachingDataStore(getActivity());
        prefs = new SharedPrefsHelper(getActivity());
        homeworkService = MyApplication.getDataManager();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("请稍等");
        progressDialog.setMessage("正在发布作业！");
        progressDialog.setCancelable(false);
        unitId = prefs.getString2("unitId_class");
        // 未保存单元时取第一个单元并保存
        if (unitId == null || unitId.equals("")) {
            // Needs a ToHomeWorkActivity host whose unit list holds at least one unit. The first
            // unit is saved with position "0,", so later loads read it from preferences.
            unitId = ((ToHomeWorkActivity) getActivity()).unitList.get(0).getUnitId();
            String unitName = ((ToHomeWorkActivity) getActivity()).unitName;
            prefs.putString("unitName_class", unitName);
            prefs.putString("unitId_class", unitId);
            prefs.putString("unitPosition_class", "0,");
        }
        // Reads the keys str1, stuNum, classId and className. A missing stuNum leaves studentCount
        // empty, and then the publish button refuses to continue.
        textbookId = arguments.getString("str1");
        studentCount = arguments.getString("stuNum");
        classId = arguments.getString("classId");
        className = arguments.getString("className");
    }

    private void setupDatePopup() {
        // Each call inflates a new full-screen pop-up. Every opening therefore starts from a date
        // three days past today's day of month, at the current hour and minute.
        datePickerView = LayoutInflater.from(getActivity()).inflate(R.layout.zhuoye_pop_window2, null);
        datePopup = new PopupWindow(datePickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        datePicker = datePickerView.findViewById(R.id.param_31);
        timePicker = datePickerView.findViewById(R.id.param_81);
        Button dqueding = datePickerView.findViewById(R.id.param_82);
        Button dcancel = datePickerView.findViewById(R.id.param_83);
        updateCurrentTime();
        // The picker's month is 0-based, hence currentMonth - 1.
        datePicker.init(currentYear, currentMonth - 1, currentDay + 3, null);
        // 设置 TimePicker 为 24 小时制
        timePicker.setIs24HourView(true); // true 表示 24 小时制，false 表示 12 小时制
        timePicker.setCurrentHour(currentHour); // 设置当前小时
        timePicker.setCurrentMinute(currentMinute); // 设置当前分钟
        dqueding.setOnClickListener(new OnClickListener() {
            String nowTime;

            @Override
            public void onClick(View v) {
                updateCurrentTime();
                // Both strings use unpadded fields. ":00" is appended below so that they match
                // compareDeadline's pattern, which includes seconds.
                nowTime = String.format("%d-%d-%d %d:%d", currentYear, currentMonth, currentDay, currentHour,
                        currentMinute);
                String pickedTime = String.format("%d-%d-%d %d:%d", datePicker.getYear(), datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                // dueTime and the field take the picked time only once the check below accepts it.
                int compareResult = compareDeadline(nowTime + ":00", pickedTime + ":00");
                // A result of 0 or 1 accepts the time and returns to the dimmed submit pop-up; 1
                // also warns that less than a day remains. A result of 2 (picked time before now)
                // or -1 (unparsable text) only shows a toast and keeps the date pop-up open.
                switch (compareResult) {
                    case 0:// 超过24小时
                        dueTime = pickedTime;
                        dueTimeInput.setText(dueTime);
                        datePopup.dismiss();
                        submitPopup.showAtLocation(datePickerView, Gravity.CENTER, 0, 0);
                        setWindowAlpha(0.5f);
                        break;
                    case 1:// 小于24小时
                        dueTime = pickedTime;
                        dueTimeInput.setText(dueTime);
                        Toast.makeText(getActivity(), "时间不足一天，可能不够学生完成作业！", Toast.LENGTH_SHORT).show();
                        datePopup.dismiss();
                        submitPopup.showAtLocation(datePickerView, Gravity.CENTER, 0, 0);
                        setWindowAlpha(0.5f);
                        break;
                    case 2:
                        Toast.makeText(getActivity(), "时间不足2小时，不能发布作业！", Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(getActivity(), "时间已过期！", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // Cancel returns to the submit pop-up and leaves dueTime and its field unchanged.
        dcancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.dismiss();
                submitPopup.showAtLocation(datePickerView, Gravity.CENTER, 0, 0);
                setWindowAlpha(0.5f);
            }
        });
    }

    /**
     * The view and window are inflated only once. Every call still finds the views again, attaches
     * the listeners again and resets toggleState, typeFlag and dueTime, so repeated calls reuse
     * one window with fresh defaults.
     */
    private void setupPopup() {
        toggleState = "0";
        if (popupView == null) {// 避免重复加载
            popupView = LayoutInflater.from(getActivity()).inflate(R.layout.zhidao_pop_window1, null);
            submitPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // This background, together with setOutsideTouchable, lets a touch outside the pop-up
        // dismiss it, and that dismissal runs the same onDismiss as the buttons.
        submitPopup.setBackgroundDrawable(new BitmapDrawable());
        submitPopup.setOutsideTouchable(true);
        TextView homeworkTitleHint = popupView.findViewById(R.id.param_164);
        titleInput = popupView.findViewById(R.id.param_165);
        dueTimeInput = popupView.findViewById(R.id.param_160);
        quanxuan = popupView.findViewById(R.id.param_158);
        quanxuanicon = popupView.findViewById(R.id.param_156);
        submitButton = popupView.findViewById(R.id.param_159);
        Button fpqueding = popupView.findViewById(R.id.param_161);
        ImageView fpcancel = popupView.findViewById(R.id.imageView10);// 关闭按钮
        TextView param_218 = popupView.findViewById(R.id.param_218);
        typeRadioGroup = popupView.findViewById(R.id.word_rg);

        LinearLayout excellent7_Title = popupView.findViewById(R.id.excellent7_Title);
        toggleSwitch = popupView.findViewById(R.id.beautiful);
        jpTitle = popupView.findViewById(R.id.ll_item_title_choose);
        jpItem = popupView.findViewById(R.id.ll_optimal_item_details);
        difficultySeek = popupView.findViewById(R.id.seekBar);
        percentText = popupView.findViewById(R.id.percent_text);
        TextView psm = popupView.findViewById(R.id.pingshi_des_one);
        ll = popupView.findViewById(R.id.bagTitleLayout_L);
        countInput = popupView.findViewById(R.id.number_edit);
        decreaseButton = popupView.findViewById(R.id.decreaseButton);
        increaseButton = popupView.findViewById(R.id.increaseButton);
        popupItem = popupView.findViewById(R.id.wonderful_des_layout);
        // The difficulty details stay hidden until the switch is turned on.
        jpItem.setVisibility(View.GONE);
        // The thumb width is read once here and is used to keep the percentage label centred over
        // the thumb.
        thumbWidth = difficultySeek.getThumb().getIntrinsicWidth();
        toggleSwitch.setChecked(false);
        toggleSwitch.isChecked();
        toggleSwitch.setOnCheckedChangeListener(new CustomSwitch.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    jpItem.setVisibility(View.VISIBLE);
                } else {
                    jpItem.setVisibility(View.GONE);
                }
            }
        });
        difficultySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Text written here ends in "%", and publishHomework strips that character to get
                // the number it sends.
                percentText.setText(String.format(Locale.getDefault(), "%d%%", progress));
                percentText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                labelWidth = percentText.getMeasuredWidth();
                // 让百分比文字跟随滑块位置
                float thumbX = seekBar.getX() + progress * (seekBar.getWidth() - thumbWidth) / seekBar.getMax()
                        + thumbWidth / 2;
                // Take a bar at x that is 500 px wide, with a 40 px thumb, max 100 and progress
                // 50. In integer arithmetic the thumb centre is x + 50*460/100 + 20 = x + 250, and
                // subtracting half the measured label width centres the label there.
                percentText.setX(thumbX - labelWidth / 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                percentText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Type "10" hides the difficulty title row.
        if ("10".equals(homeworkType)) {// 单词
            jpTitle.setVisibility(View.GONE);
        }
        // Text that does not parse resets the count to 1. Neither button limits the value, so
        // decreasing can go to 0 or below; publishHomework raises any value below 1 to 1.
        increaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int count = Integer.parseInt(countInput.getText().toString());
                    count++; // 增加计数
                    countInput.setText(String.valueOf(count));
                } catch (NumberFormatException e) {
                    // 处理输入不是数字的情况
                    countInput.setText("1");
                }
            }
        });
        decreaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int count = Integer.parseInt(countInput.getText().toString());
                    count--; // 减少计数
                    countInput.setText(String.valueOf(count));
                } catch (NumberFormatException e) {
                    // 处理输入不是数字的情况
                    countInput.setText("1");
                }
            }
        });
        // Only type "30" shows the read/write choice, and typeFlag defaults to "0" for it. Every
        // other type sends an empty typeFlag.
        if ("30".equals(homeworkType)) {
            typeFlag = "0";
            typeRadioGroup.setVisibility(View.VISIBLE);
        } else {
            typeFlag = "";
            typeRadioGroup.setVisibility(View.GONE);
        }
        RadioGroup radioGroup = popupView.findViewById(R.id.title_rgroup);
        radioGroup.setVisibility(View.GONE);
        excellent7_Title.setVisibility(View.GONE);
        // When the application's active flag is set, the select-all control is hidden, so
        // toggleState keeps its reset value "0".
        boolean flag = MyApplication.getInstance().isActiveFlag();
        if (flag) {
            quanxuan.setVisibility(View.GONE);
        }

        // currentTime is recorded in unpadded form. The default due time is three days from now at
        // the current time of day.
        updateCurrentTime();
        currentTime = String.format("%d-%d-%d %d:%d", currentYear, currentMonth, currentDay, currentHour,
                currentMinute);
        dueTime = formatDateAfterDays(3);
        dueTimeInput.setText(dueTime);
        // Every dismissal clears the previewed ids and restores full window alpha, whether a
        // button or an outside touch caused it. A new preview is then needed before any ids are
        // sent again.
        submitPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resultId = "";// 每次关闭弹出窗口后初始化试题id
                isSubmitted = false;
                setWindowAlpha(1f);
            }
        });

        fpcancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPopup.dismiss();
                setWindowAlpha(1f);
            }
        });
        // Dismissing the submit pop-up first runs onDismiss, which clears resultId and isSubmitted
        // before the new date pop-up opens.
        dueTimeInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPopup.dismiss();
                setupDatePopup();
                datePopup.showAtLocation(datePickerView, Gravity.CENTER, 0, 0);
            }
        });

        quanxuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "0" means nothing is selected. Each tap flips the value and swaps the icon to
                // match.
                if (toggleState.equals("0")) { // 全选
                    toggleState = "1";
                    quanxuanicon.setBackground(getResources().getDrawable(R.drawable.quanxuan2));

                } else if (toggleState.equals("1")) {// 全不选
                    toggleState = "0";
                    quanxuanicon.setBackground(getResources().getDrawable(R.drawable.quanxuan1));
                }
            }
        });
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.word_write:
                        typeFlag = "1";
                        break;
                    case R.id.word_read:
                        typeFlag = "0";
                        break;
                    default:
                        break;
                }
            }
        });
        // Publishing needs a title and a due time. The title typed here replaces the default title
        // set by the type tab.
        fpqueding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                homeworkTitle = titleInput.getText().toString();
                if (TextUtils.isEmpty(homeworkTitle)) {
                    Toast.makeText(getActivity(), "请输入作业名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(dueTime)) {
                    Toast.makeText(getActivity(), "请选择时间", Toast.LENGTH_SHORT).show();
                } else {
                    onPublishAction(0);
                }
            }
        });
        // Preview path: loads the test ids for the current type and opens PreviewActivity, while
        // the submit pop-up stays open.
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublishAction(1);
            }
        });
    }

    /**
     * First normalises the count and the percentage, then sends one of two request forms, chosen
     * by publishOption. On success the result is saved locally on a worker thread before handler
     * gets what 1. On failure the server message is posted directly with arg1 1.
     */
    private void publishHomework(String userId, String versionId, String gradeId, String unitId, String title,
                                 String dueTime, String textbookId, String homeworkType, int publishOption, String testIds) {
        this.countValue = countInput.getText() + "";
        try {
            // "0", any number below 1 and non-numeric text all become "1". "2.5" parses as 2.5 and
            // is sent unchanged.
            if (countValue.equals("0") || Float.parseFloat(this.countValue) < 1) {
                this.countValue = "1";
            }
        } catch (NumberFormatException e) {
            this.countValue = "1";
        }
        // Drops the trailing character, which is the "%" from the seek bar label, so "45%" becomes
        // "45". An empty label sends "0".
        String tempPer = percentText.getText() + "";
        String per = "0";
        if (tempPer != null && tempPer.length() > 0) {
            per = tempPer.substring(0, tempPer.length() - 1);
        }
        switch (publishOption) {
            case 1:
                // This form sends the previewed test ids and "-1" only while isSubmitted is true,
                // and empty strings otherwise.
                homeworkService.publishHomework(userId, versionId, gradeId, unitId,
                                title, dueTime, textbookId, homeworkType, toggleState,
                                isSubmitted ? testIds : "", "",
                                isSubmitted ? "-1" : "", typeFlag, "", "", "", "", this.countValue, "", "", per,
                        new HttpApi.PublishHomeworkCallback() {
                            @Override
                            public void onSuccess(TeacherPublishHomework teacherPublishHomework) {
                                // Saving runs on a new thread. Both save outcomes post a
                                // message, so the dialog is hidden either way, and only a
                                // successful save closes the activity.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new TeacherDataSyncManager(getActivity())
                                                .saveHomeworkPublish(teacherPublishHomework, new TeacherDataSyncManager.HomeworkPublishCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        Message msg = handler.obtainMessage();
                                                        msg.what = 1;
                                                        msg.obj = "发布成功";
                                                        msg.arg1 = 0;
                                                        handler.sendMessage(msg);
                                                    }

                                                    @Override
                                                    public void onFinish() {

                                                    }

                                                    @Override
                                                    public void onError() {
                                                        Message msg = handler.obtainMessage();
                                                        msg.what = 1;
                                                        msg.obj = "发布失败";
                                                        msg.arg1 = 1;
                                                        handler.sendMessage(msg);
                                                    }
                                                });
                                    }
                                }).start();
                            }

                            @Override
                            public void onError(String msg) {
                                Message msg0 = handler.obtainMessage();
                                msg0.what = 1;
                                msg0.obj = msg;
                                msg0.arg1 = 1;
                                handler.sendMessage(msg0);
                            }
                        });
                break;
            case 2:
                // This form has no test-id arguments, so a preview does not change what it sends.
                homeworkService.publishHomework(userId, versionId, gradeId, unitId,
                                title, dueTime, textbookId, homeworkType, toggleState,
                                typeFlag, "", "", this.countValue, per, "", "", new HttpApi.PublishHomeworkCallback() {
                            @Override
                            public void onSuccess(TeacherPublishHomework teacherPublishHomework) {
                                // 在子线程中保存发布结果
                                 new Thread(new Runnable() {
                                         @Override
                                         public void run() {
                                                 new TeacherDataSyncManager(getActivity()).saveHomeworkPublish(teacherPublishHomework, new TeacherDataSyncManager.HomeworkPublishCallback() {
                                                         @Override
                                                         public void onSuccess() {
                                                        Message msg = handler.obtainMessage();
                                                        msg.what = 1;
                                                        msg.obj = "发布成功";
                                                        msg.arg1 = 0;
                                                        handler.sendMessage(msg);
                                                         }

                                                         @Override
                                                         public void onFinish() {

                                                         }

                                                         @Override
                                                         public void onError() {
                                                             Message msg = handler.obtainMessage();
                                                             msg.what = 1;
                                                             msg.obj = "发布失败";
                                                             msg.arg1 = 1;
                                                             handler.sendMessage(msg);
                                                         }
                                                 });}
                                         }).start();


                            }

                            @Override
                            public void onError(String msg) {
                                Message msg1 = handler.obtainMessage();
                                msg1.what = 1;
                                msg1.arg1 = 1;
                                msg1.obj = msg;
                                handler.sendMessage(msg1);
                            }
                        }
                );
                break;
        }
    }

    /**
     * Option 0 publishes and option 1 previews. Both read the user, version and grade ids fresh
     * each time and send unitId without its last character.
     */
    private void onPublishAction(int option) {
        String userId = MyApplication.getUserId();
        String versionId = prefs.getString2("versionId");
        String gradeId = prefs.getString2("gradeId");
        switch (option) {
            case 0:
                // The dialog is shown before the mode check. The pop-up is dismissed only after
                // publishHomework has read resultId and isSubmitted, because dismissing it clears
                // them.
                showProgress("请稍等", "正在发布作业");
                setWindowAlpha(1f);
                if (publishMode == 1 || publishMode == 2)
                    publishHomework(userId, versionId, gradeId, unitId.substring(0, unitId.length() - 1), homeworkTitle,
                            dueTime, textbookId, homeworkType, publishOption, resultId);
                submitPopup.dismiss();
                break;
            case 1:
                // Preview needs storage access: WRITE_EXTERNAL_STORAGE on versions above Lollipop
                // and below R, and all-files access from R on. Without it the pop-up closes and
                // ResourceDownloader2 asks for the permission instead of previewing.
                if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                        && ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())) {
                    submitPopup.dismiss();
                    ResourceDownloader2 resourceDownloader = new ResourceDownloader2(getActivity());
                    resourceDownloader.showPermissionPopup("0");
                    return;
                }
                if (publishMode == 1 || publishMode == 2) {
                    // Old ids are cleared before the request; a successful requestPreview sets
                    // them again.
                    resultId = "";
                    showProgress("请稍等", "正在获取数据");
                    requestPreview(userId, versionId, gradeId, unitId.substring(0, unitId.length() - 1), textbookId,
                            homeworkType);
                }
                break;
        }
    }

    private void bindMainViews() {
        // Finds the main views and makes this fragment the click listener of all nine type tabs.
        // The order of tabViews and modeViews must match the indices used in onClick and
        // setListeners.
        publishButton = rootView.findViewById(R.id.param_141);
        LinearLayout modeContainer = rootView.findViewById(R.id.param_56);
        modeOneTab = rootView.findViewById(R.id.param_45);
        modeTwoTab = rootView.findViewById(R.id.param_46);
        testTab = rootView.findViewById(R.id.param_61);
        speakTab = rootView.findViewById(R.id.param_60);
        listenTab = rootView.findViewById(R.id.param_62);
        oralTab = rootView.findViewById(R.id.param_63);
        textTab = rootView.findViewById(R.id.param_64);
        wordTab = rootView.findViewById(R.id.param_65);
        grammarTab = rootView.findViewById(R.id.param_73);
        comprehensiveTab = rootView.findViewById(R.id.param_78);
        readWordTab = rootView.findViewById(R.id.param_72);
        TextView optimalTab = rootView.findViewById(R.id.bt3);
        tabViews = new ArrayList<>();
        tabViews.add(testTab);
        tabViews.add(speakTab);
        tabViews.add(listenTab);
        tabViews.add(oralTab);
        tabViews.add(textTab);
        tabViews.add(wordTab);
        tabViews.add(grammarTab);
        tabViews.add(comprehensiveTab);
        tabViews.add(readWordTab);
        modeViews = new ArrayList<>();
        modeViews.add(modeOneTab);
        modeViews.add(modeTwoTab);
        testTab.setOnClickListener(this);
        speakTab.setOnClickListener(this);
        listenTab.setOnClickListener(this);
        oralTab.setOnClickListener(this);
        textTab.setOnClickListener(this);
        wordTab.setOnClickListener(this);
        grammarTab.setOnClickListener(this);
        comprehensiveTab.setOnClickListener(this);
        readWordTab.setOnClickListener(this);
        setListeners();
    }

    private void setListeners() {
        // The mode tabs set publishMode to 1 or 2 and highlight index 0 or 1 in modeViews.
        modeOneTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                publishMode = 1;
                modeIndex = 0;
                highlightMode(modeIndex, modeViews);
            }
        });
        modeTwoTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                publishMode = 2;
                modeIndex = 1;
                highlightMode(modeIndex, modeViews);
            }
        });
        // 发布作业布置给班级
        publishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the student count, the unit and the type in that order and stops at the
                // first one missing. A type tab sets homeworkTitle together with homeworkType, so
                // once the type check passes, workName is not null.
                if (TextUtils.isEmpty(studentCount)) {
                    Toast.makeText(getActivity(), "该班级暂无学生，无法发布作业", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (unitId == null || unitId.equals("")) {
                    Toast.makeText(getActivity(), "请选择单元", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (homeworkType == null || homeworkType.equals("")) {
                    Toast.makeText(getActivity(), "请选择练习类型", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The class is wrapped as one selected UnitMessage, with its name and id in the
                // unit fields. It is sent under "classList" inside a nested bundle, with
                // publishType "0".
                ArrayList<UnitMessage> unitList = new ArrayList<UnitMessage>();
                UnitMessage unitMessage = new UnitMessage();
                unitMessage.setUnitName(className);
                unitMessage.setUnitId(classId);
                unitMessage.setSelected(true);
                unitList.add(unitMessage);

                Intent intent = new Intent(getContext(), PublishJobActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("classList", unitList);
                intent.putExtra("bundle", bundle);
                intent.putExtra("unitId", unitId);
                intent.putExtra("workName", homeworkTitle);
                intent.putExtra("homeworkType", homeworkType);
                intent.putExtra("publishType", "0");
                startActivity(intent);
            }
        });
    }

    /**
     * 高亮显示当前练习类型
     *
     * @param selectedIndex 当前类型
     */
    private void highlightTab(int selectedIndex, List<TextView> tabViews) {
        // The selected tab gets the filled background and white text, and every other tab gets the
        // plain background and dark grey text. An index outside the list leaves every tab plain.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == selectedIndex) {
                tabViews.get(i).setBackgroundResource(R.drawable.new_packpack_carry_grammar_shape_bg1);
                tabViews.get(i).setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                tabViews.get(i).setBackgroundResource(R.drawable.new_packpack_carry_grammar_shape_bg2);
                tabViews.get(i).setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    private void resetTabColors() {
        // Resets backgrounds only; the text colours set by highlightTab stay as they are.
        testTab.setBackgroundResource(R.drawable.new_packpack_carry_grammar_shape_bg2);
        speakTab.setBackgroundResource(R.drawable.new_packpack_carry_grammar_shape_bg2);
        listenTab.setBackgroundResource(R.drawable.new_packpack_carry_grammar_shape_bg2);
        textTab.setBackgroundResource(R.drawable.new_packpack_carry_grammar_shape_bg2);
        oralTab.setBackgroundResource(R.drawable.new_packpack_carry_grammar_shape_bg2);
        wordTab.setBackgroundResource(R.drawable.new_packpack_carry_grammar_shape_bg2);
        grammarTab.setBackgroundResource(R.drawable.new_packpack_carry_grammar_shape_bg2);
        comprehensiveTab.setBackgroundResource(R.drawable.new_packpack_carry_grammar_shape_bg2);
        readWordTab.setBackgroundResource(R.drawable.new_packpack_carry_grammar_shape_bg2);
    }

    /**
     * 高亮显示当前模式
     *
     * @param selectedIndex 当前模式
     */
    private void highlightMode(int selectedIndex, List<TextView> tabViews) {
        // Same pattern as highlightTab but with mode styling: the selected mode gets the mode
        // background and blue text, and the others plain grey.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == selectedIndex) {
                tabViews.get(i).setBackgroundResource(R.drawable.zhuoye_mode1_select);
                tabViews.get(i).setTextColor(Color.parseColor("#009cff"));
            } else {
                tabViews.get(i).setBackgroundResource(R.drawable.new_packpack_carry_grammar_shape_bg2);
                tabViews.get(i).setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    /**
     * 显示加载动画
     *
     * @param title   标题
     * @param message 内容
     */
    private void showProgress(String title, String message) {
        // One dialog is reused. If it is already showing, its title and message are left as they
        // are, and an empty argument keeps the earlier text.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        if (!progressDialog.isShowing()) {
            if (!TextUtils.isEmpty(title))
                progressDialog.setTitle(title);
            if (!TextUtils.isEmpty(message))
                progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // arguments must be read before initPage, because loadSettings reads from it. The layout
        // is inflated without a parent.
        arguments = getArguments();
        rootView = inflater.inflate(R.layout.zhuoye_fragment, null);
        bindMainViews();
        initPage();
        return rootView;
    }

    public void setWindowAlpha(float f) {
        // Sets the host window's alpha, 0.5 while a pop-up is open and 1 afterwards, and turns on
        // dimming behind the window.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    public void restoreSelection() {
        // Reloads preferences and arguments, which picks up a unit saved elsewhere, then
        // highlights the last tapped type again. tabViews must already exist, so bindMainViews has
        // to have run first.
        loadSettings();
        // 恢复之前选择的标签
        highlightTab(selectedTab, tabViews);
    }

    public void resetTabs() {
        // Clears only the tab backgrounds. homeworkType and selectedTab keep their last values.
        resetTabColors();
    }

    public void resetModeColors() {
        // Clears both mode tabs' styling without changing publishMode, so the last chosen mode
        // still applies to requests.
        modeOneTab.setBackgroundResource(R.drawable.new_packpack_carry_grammar_shape_bg2);
        modeTwoTab.setBackgroundResource(R.drawable.new_packpack_carry_grammar_shape_bg2);

        modeOneTab.setTextColor(Color.parseColor("#666666"));
        modeTwoTab.setTextColor(Color.parseColor("#666666"));
    }

    @Override
    public void onClick(View view) {
        // Each type tab sets a default title, the type code sent to the server and its tabViews
        // index. For example, the read-word tab sets type "30", which makes setupPopup show the
        // read/write choice the next time it runs.
        switch (view.getId()) {
            case R.id.param_63://口语
                homeworkTitle = "智能口语";
                homeworkType = "7";
                selectedTab = 3;
                highlightTab(3, tabViews);
                break;
            case R.id.param_62://听力
                homeworkTitle = "智能听力";
                homeworkType = "6";
                selectedTab = 2;
                highlightTab(2, tabViews);
                break;
            case R.id.param_61://笔试
                homeworkTitle = "智能笔试";
                homeworkType = "2";
                selectedTab = 0;
                highlightTab(0, tabViews);
                break;
            case R.id.param_64://背课文
                homeworkTitle = "智能背课文";
                homeworkType = "9";
                selectedTab = 4;
                highlightTab(4, tabViews);
                break;
            case R.id.param_60://听说
                homeworkTitle = "智能听说";
                homeworkType = "3";
                selectedTab = 1;
                highlightTab(1, tabViews);
                break;
            case R.id.param_65://单词
                homeworkTitle = "智能单词";
                homeworkType = "10";
                selectedTab = 5;
                highlightTab(5, tabViews);
                break;
            case R.id.param_73://语法
                homeworkTitle = "智能语法";
                homeworkType = "11";
                selectedTab = 6;
                highlightTab(6, tabViews);
                break;
            case R.id.param_78://综合
                homeworkTitle = "智能综合";
                homeworkType = "18";
                selectedTab = 7;
                highlightTab(7, tabViews);
                break;
            case R.id.param_72://跟读
                homeworkTitle = "智能跟读单词";
                homeworkType = "30";
                selectedTab = 8;
                highlightTab(8, tabViews);
                break;
            default:
                break;
        }
    }
}
