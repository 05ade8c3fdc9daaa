/*
 * Runs the teacher's homework publishing flow on an Android Activity. openHomeworkDialog and its
 * two shortcuts fill a centered popup for the given mode with a title, an end time and check
 * options, and showDateTimePicker changes the end time within limits set by compareDates.
 * submitHomework and startPublishExtended then either publish (subWorkType 0) through HttpApi or
 * HomeworkUtils, or preview (subWorkType 1) by fetching or opening a test list. On a successful
 * publish the server result is saved through TeacherDataSyncManager on a worker thread, and every
 * outcome is posted as a Message to one Handler, which hides the progress dialog and reports to
 * the stored HomeworkListener. Mode, ids, check state and time values live in shared fields, so a
 * dialog or submit call must set them before any result arrives.
 */
package com.brivetro.teacher.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.homework.AutonomousCompositionPreviewActivity;
import com.brivetro.teacher.activity.homework.PreviewActivity;
import com.brivetro.teacher.adapter5.VipAuthBean;
import com.brivetro.teacher.javabean.zzzwPreviewBean;
import com.brivetro.teacher.widget.TeacherPublishHomework;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Construct this on the UI thread. The handler field binds to the constructing thread's Looper,
 * and background callbacks reach views and the listener only by posting Messages to it. Fields are
 * plain and unsynchronized, and each open or submit call overwrites them, so one instance serves
 * one dialog or request at a time.
 */
public class HomeworkPublisher {
    private Activity activity;
    private HomeworkListener listener;
    private String unitId;
    private String classId;
    /**
     * Supplies versionId and gradeId through getString2; they are read again on every dialog open
     * and every submit, so a change in preferences takes effect on the next call.
     */
    private SharedPrefsHelper prefs;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Created lazily by openHomeworkDialog, submitHomework or startPublishExtended.
     * refreshCheckState reads its area config, so it must exist before that call, which
     * openHomeworkDialog makes sure of.
     */
    private TeachingDataStore store;
    private String versionId;
    private String gradeId;
    /**检查选择*/
    private String checkState = "0";
    private TextView tipText;
    private EditText titleInput;
    private EditText timeInput;
    private LinearLayout checkLayout;
    private ImageView checkIcon;
    private Button secondaryButton;
    private TextView secondaryLabel;
    private String title;
    /**
     * Chooses the dialog layout, the preview path and the publish endpoint. The Handler reads it
     * when building PreviewActivity extras, so it must hold the mode of the latest submit when a
     * what=0 message arrives.
     */
    private int mode = 0;
    /**
     * Written as "%d-%d-%d %d:%d" without zero padding, e.g. "2-3-4 5:6" style, by both the popup
     * setup and the picker confirm.
     */
    private String startTime;
    /**
     * Holds either the padded "yyyy-MM-dd HH:mm:ss" string from formatDateAfterDays(3) or the
     * unpadded picker string accepted by compareDates.
     */
    private String endTime;
    /**
     * Scratch values filled by loadCurrentTime; month is already one-based. formatDateAfterDays
     * also overwrites day, so read these right after loadCurrentTime.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private RadioGroup paperTypeGroup;
    private RadioButton defaultPaperTypeButton;
    private String secondaryId;
    private String chapterId;
    /**
     * Set by openSpecialMode/openHomeworkDialog (modes 5, 6, 7), by requestPaperInfo to the
     * fetched test list, or by setResultId; the popup's dismiss listener and openHomeworkDialog
     * clear it.
     */
    private String resultId;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Becomes true only when requestPaperInfo succeeds and is cleared when the popup is dismissed.
     * In mode 0 it decides whether publishByMode sends publishType with testsFlag "-1" or two
     * empty strings.
     */
    private boolean hasUploaded = false;
    /**
     * Empty unless the popup was opened with type "30"; then "0" by default and "0" or "1" from
     * the work type radio group.
     */
    private String groupFlag = "";
    /**
     * "0", "1" or "2" from the paper type radio group; mode 3 resets it to "0" on opening.
     */
    private String paperType = "";
    private String homeworkType;
    private String showMode = "";
    private LinearLayout option1Layout;
    private LinearLayout option2Layout;
    private LinearLayout option3Layout;
    /**
     * "1" to "3" from the three answer option layouts, "0" or "1" from mode 8 setup, and
     * overwritten by each submit call; only mode 8 publishes send it.
     */
    private String optionType = "0";
    private LinearLayout extraLayout;
    private final HttpApi teacherDataManager;
    private final HomeworkUtils publishService;
    private final TeacherDataSyncManager uploader;
    private ProgressDialog progressDialog;
    /**
     * Passed through Integer.valueOf in publishHomeworkItem, so it must be a numeric string. Both
     * submit methods set it to their discoverId argument.
     */
    private String publishType = "1";
    /**
     * Rebuilt by every showDateTimePicker call; the time field's click listener shows it right
     * after building it.
     */
    public PopupWindow datePopup;
    public View datePickerView;
    /**
     * Only gathers the collaborators. No views exist until a dialog is opened, so methods that
     * touch popup views need openHomeworkDialog (or showHomeworkPopup) first.
     */
    public HomeworkPublisher(Activity activity) {
        this.activity = activity;
        prefs = new SharedPrefsHelper(activity);
        teacherDataManager = MyApplication.getDataManager();
        publishService = new HomeworkUtils(activity);
        uploader = new TeacherDataSyncManager(activity);

    }
    /**
     * 刷新检查状态
     */
    private void refreshCheckState() {
        // Starts each opening unchecked and enabled, so a lock or tick from a previous opening
        // never carries over. Every branch below only changes this default.
        checkState = "0";
        checkIcon.setBackground(activity.getResources().getDrawable(R.drawable.xz_fg));
        checkLayout.setEnabled(true);
        // The config must have the form "<json>#!#<flag>": the JSON before the separator becomes a
        // VipAuthBean (null if unreadable) and the text after it is the flag. For example,
        // "{...}#!#1" gives flag "1". Without the separator indexOf returns -1 and substring(0,
        // -1) throws, so callers must store the separator.
        String config = store.getHomeworkAreaConfig();
        VipAuthBean vipAuthBean = parseHomeworkStatus(config.substring(0, config.indexOf("#!#")));
        String str = config.substring(config.indexOf("#!#") + 3);
        // A non-empty showMode other than "0" takes the first branch, but only "1" changes
        // anything there; other values keep the unchecked, enabled default.
        if (showMode != null && !showMode.equals("") && !showMode.equals("0")) {
            if (showMode.equals("1")) {
                if (!TextUtils.isEmpty(config)) {
                    // With showMode "1" and flag "0", the box is shown ticked and cannot be
                    // changed.
                    if (str.equals("0")) {
                        showCheckedOnly();
                    } else if (str.equals("1") && vipAuthBean != null) {
                        // Flag "1" with a parsed bean: showBoutiquePaperVipCb 0 hides the box.
                        // With 1, auth -1 shows it locked and unticked, 0 shows it usable, and 1
                        // shows it locked and ticked.
                        if (vipAuthBean.getShowBoutiquePaperVipCb() == 0) {
                            checkLayout.setVisibility(View.GONE);
                        } else if (vipAuthBean.getShowBoutiquePaperVipCb() == 1) {
                            if (vipAuthBean.getBoutiquePaperVipAuth() == -1) {
                                lockCheckBox();
                            } else if (vipAuthBean.getBoutiquePaperVipAuth() == 0) {
                                checkLayout.setVisibility(View.VISIBLE);
                            } else if (vipAuthBean.getBoutiquePaperVipAuth() == 1) {
                                showCheckedOnly();
                            }
                        }
                    }
                }
            }
        } else if (!TextUtils.isEmpty(config)) {
            // Without a showMode, flag "0" always shows the box. Flag "1" follows commonVipAuth: 1
            // shows it and 0 hides it. Other values leave visibility as it was.
            if (str.equals("0")) {
                checkLayout.setVisibility(View.VISIBLE);
            } else if (str.equals("1") && vipAuthBean != null) {
                if (vipAuthBean.getCommonVipAuth() == 1) {
                    checkLayout.setVisibility(View.VISIBLE);
                } else if (vipAuthBean.getCommonVipAuth() == 0) {
                    checkLayout.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     *判断时间是否合理
     */
    public static int compareDates(String startDate, String endDate) {
        // Returns 0 for a gap of at least one day, 1 for two hours up to under a day, 2 for over
        // zero and under two hours, and -1 for no gap, a negative gap or a parse failure. Because
        // delimited numeric fields ignore pattern width when parsed, unpadded input such as
        // "...-5-3 9:7:00" still parses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date start = sdf.parse(startDate);
            Date end = sdf.parse(endDate);
            // 计算时间差（毫秒）
            long diff = end.getTime() - start.getTime();
            // 24小时 = 24 * 60 * 60 * 1000 毫秒
            long oneDay = 24 * 60 * 60 * 1000L;
            // 2小时 = 2 * 60 * 60 * 1000 毫秒
            long twoHours = 2 * 60 * 60 * 1000L;
            // Worked cases: a 25 h gap returns 0, 3 h returns 1, 30 min returns 2, and the same
            // minute (diff 0) returns -1.
            if (diff >= oneDay) {
                return 0;
            } else if (diff >= twoHours && diff < oneDay) {
                return 1;
            }else if(diff > 0 && diff < twoHours){
                return 2;
            } else {
                return -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden. The Handler calls it
     * first for every message, so every finished request closes the spinner.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    /**
     * Callers receive outcomes through the listener field. onFail gets a server error, a local
     * save failure text or the empty-test-list text; onSucceed comes after a publish and its local
     * save both succeed.
     */
    public interface HomeworkListener {
        void onFail(String msg);
        void onSucceed();
    }
    /**
     * Message protocol: what=0 is a test list request (arg1 0 means obj holds the comma-separated
     * ids, arg1 1 means obj holds an error), and what=1 is a publish result (arg1 0 means success
     * text, arg1 1 means error text).
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgress();
            switch (msg.what) {
                case 0:
                    switch (msg.arg1) {
                        case 0:
                            // Collects unique test ids in first-seen order from a list split by
                            // both the ASCII comma and the full-width comma.
                            List<String> paper = new ArrayList<>();
                            String content = (String) msg.obj;
                            if (!TextUtils.isEmpty(content)) {
                                // Example: "a,b，c,a" splits on "," into "a", "b，c" and "a". The
                                // middle cell splits again on "，", giving the list [a, b, c];
                                // empty pieces and repeats are dropped.
                                String[] contentList = content.split(",");
                                if (contentList.length > 0) {
                                    for (String cell : contentList) {
                                        if (!TextUtils.isEmpty(cell)) {
                                            if (cell.contains("，")) {
                                                String[] cellList = cell.split("，");
                                                if (cellList.length > 0) {
                                                    for (String item : cellList) {
                                                        if (!TextUtils.isEmpty(item)) {
                                                            if (!paper.contains(item)) {
                                                                paper.add(item);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (!TextUtils.isEmpty(cell)) {
                                                    if (!paper.contains(cell)) {
                                                        paper.add(cell);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Only a non-empty list opens the preview. Otherwise the listener gets
                            // the "no tests" failure, and without a listener nothing further
                            // happens.
                            if (paper.size() > 0) {
                                Intent intent = new Intent(activity, PreviewActivity.class);
                                // Mode 6 opens the preview as type 4 and every other mode as type
                                // 0.
                                if (mode == 6) {
                                    intent.putExtra("type", 4);
                                } else {
                                    intent.putExtra("type", 0);
                                }
                                // Class, unit and homework type extras come from the fields, which
                                // requestPaperInfo or the submit methods fill just before posting.
                                // Modes outside 0 and 5 to 8 get only the title and test list.
                                if (mode == 0 || mode == 8) {
                                    intent.putExtra("classId", classId);
                                    intent.putExtra("unitId", unitId);
                                    intent.putExtra("homeworkType", homeworkType);
                                } else if (mode == 5 || mode == 6 || mode == 7) {
                                    intent.putExtra("classId", classId);
                                    intent.putExtra("unitId", unitId);
                                    intent.putExtra("homeworkType", homeworkType);
                                }
                                intent.putExtra("isZNZY", true);
                                intent.putExtra("title", title);
                                // The cast holds because paper was built as an ArrayList above.
                                intent.putStringArrayListExtra("testList", (ArrayList<String>) paper);
                                // Request code 1 returns the preview's result to the hosting
                                // Activity's onActivityResult, not to this class.
                                activity.startActivityForResult(intent, 1);
                            } else {
                                if (listener != null) {
                                    listener.onFail("没有试题");
                                }
                            }
                            break;
                        // A failed list request passes the error text to the listener; a null text
                        // is dropped silently.
                        case 1:
                            if (msg.obj != null) {
                                String msgResult = (String) msg.obj;
                                if (listener != null) {
                                    listener.onFail(msgResult);
                                }
                            }
                            break;
                    }
                    break;
                case 1:
                    // A publish result with a null obj reports nothing at all, though the progress
                    // dialog has already been hidden.
                    if (msg.obj != null) {
                        switch (msg.arg1) {
                            case 0:
                                String msgStr = (String) msg.obj;
                                // An empty success text skips the toast, but onSucceed still
                                // fires.
                                if (!TextUtils.isEmpty(msgStr)) {
                                    Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
                                }
                                if (listener != null) {
                                    listener.onSucceed();
                                }
                                break;
                            case 1:
                                String failStr = (String) msg.obj;
                                if (listener != null) {
                                    listener.onFail(failStr);
                                }
                                break;
                        }
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * 作业解析
     */
    private VipAuthBean parseHomeworkStatus(String str) {
        // Trims and parses the text with Gson into a VipAuthBean. Empty input or any parse
        // exception returns null, which refreshCheckState treats as "no bean" and so skips the
        // flag "1" branches.
        if (!TextUtils.isEmpty(str)) {
            try {
                if (!TextUtils.isEmpty(str)) {
                    String result = str.trim();
                    Gson gson = new Gson();
                    return gson.fromJson(result, VipAuthBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    private void loadCurrentTime() {
        // Calendar.MONTH is zero-based, so one is added here; showDateTimePicker subtracts it
        // again before handing the month to DatePicker.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

    }

    /**
     * Dims the Activity window behind the popups: 0.5 while a popup is shown and 1.0 to restore.
     * It does nothing when there is no Activity.
     */
    public void setWindowAlpha(float alpha) {
        if (activity != null) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            layoutParams.alpha = alpha;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(layoutParams);
        }
    }

    private String formatDateAfterDays(int days) {
        // Moves the current date forward by the given number of days, keeping the current time.
        // Calendar is lenient, so an overflowing day rolls into the next month; for example, day
        // 30 plus 3 in a 31-day month gives the 2nd of the next month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // 获取指定天数后的日期
        day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, day + days);
        // 将 Date 转换为指定格式的字符串
        String dateStr = sdf.format(calendar.getTime());
        return TextUtils.isEmpty(dateStr) ? "" : dateStr;
    }
    /**
     * 初始化作业发布弹窗
     */
    private void showHomeworkPopup(String type) {
        // 重置检查状态
        checkState = "0";
        // The work type flag stays empty unless type "30" sets it below.
        groupFlag = "";
        // 初始化 PopupView
        if (popupView == null) {
            // The layout is inflated once and the same PopupWindow is reused by later openings;
            // the view lookups and listeners below run again on each opening.
            popupView = LayoutInflater.from(activity).inflate(R.layout.zy_pop, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // The PopupWindow needs a background drawable for the outside touch setting to dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击外部可取消
        popupWindow.setOutsideTouchable(true);
        // 初始化 view
        tipText = popupView.findViewById(R.id.tip_text);
        titleInput = popupView.findViewById(R.id.work_title);
        timeInput = popupView.findViewById(R.id.time);
        checkLayout = popupView.findViewById(R.id.check_layout);
        checkIcon = popupView.findViewById(R.id.check);
        secondaryButton = popupView.findViewById(R.id.secondary_button);
        Button confirmButton = popupView.findViewById(R.id.confirm);
        ImageView closeButton = popupView.findViewById(R.id.close);
        secondaryLabel = popupView.findViewById(R.id.secondary_text);
        RadioGroup radioGroup = popupView.findViewById(R.id.work_type_rg);
        paperTypeGroup = popupView.findViewById(R.id.rg_paper_type);
        defaultPaperTypeButton = popupView.findViewById(R.id.rb_closed_paper);
        option1Layout = (LinearLayout) popupView.findViewById(R.id.answer_option1_layout);
        option2Layout = (LinearLayout) popupView.findViewById(R.id.answer_option2_layout);
        option3Layout = (LinearLayout) popupView.findViewById(R.id.answer_option3_layout);
        extraLayout = popupView.findViewById(R.id.abcd_layout);
        // Only type "30" shows the work type radio group and starts groupFlag at "0";
        // openSimpleMode passes a null type, so it never shows the group.
        if ("30".equals(type)) {
            groupFlag = "0";
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            groupFlag = "";
            radioGroup.setVisibility(View.GONE);
        }
        // Listeners are attached further down, so on the first opening this default selection does
        // not change paperType.
        defaultPaperTypeButton.setChecked(true);
        // This hide can be undone, because openHomeworkDialog calls refreshCheckState afterwards
        // and that may make the box visible again.
        if (MyApplication.getInstance().isActiveFlag()) {
            checkLayout.setVisibility(View.GONE);
        }
        loadCurrentTime();
        // Records "now" as the start. The default end is three days later in the padded format
        // with seconds, and that is what the time field shows first.
        startTime = String.format("%d-%d-%d %d:%d", year, month, day, hour, minute);
        endTime = formatDateAfterDays(3);
        timeInput.setText(endTime);
        // Each option layout records its number in optionType and highlights only itself; the
        // three backgrounds are not reset when the popup reopens.
        option1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionType = "1";
                option1Layout.setBackgroundResource(R.drawable.work_option1_selected_bg);
                option2Layout.setBackgroundResource(R.drawable.work_option_bg);
                option3Layout.setBackgroundResource(R.drawable.work_option_bg);
            }
        });
        option2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionType = "2";
                option1Layout.setBackgroundResource(R.drawable.work_option_bg);
                option2Layout.setBackgroundResource(R.drawable.work_option2_selected_bg);
                option3Layout.setBackgroundResource(R.drawable.work_option_bg);
            }
        });
        option3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionType = "3";
                option1Layout.setBackgroundResource(R.drawable.work_option_bg);
                option2Layout.setBackgroundResource(R.drawable.work_option_bg);
                option3Layout.setBackgroundResource(R.drawable.work_option3_selected_bg);
            }
        });
        // 设置取消事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing resultId and hasUploaded on dismiss means the next opening, in mode 0,
                // publishes without a previously fetched test list.
                resultId = "";
                hasUploaded = false;
                setWindowAlpha(1.0f);
            }
        });
        // 设置按钮事件
        timeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker popup is created inside showDateTimePicker, so it must run before
                // datePopup is shown.
                showDateTimePicker();
                datePopup.showAtLocation(datePickerView, Gravity.CENTER, 0, 0);
            }
        });
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between "0" and "1" only; publishHomeworkItem later turns this value
                // into an int with Integer.valueOf.
                if (checkState.equals("0")) {
                    checkState = "1";
                    checkIcon.setBackground(activity.getResources().getDrawable(R.drawable.xz));
                } else if (checkState.equals("1")) {
                    checkState = "0";
                    checkIcon.setBackground(activity.getResources().getDrawable(R.drawable.xz_fg));
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids other than the two handled ones leave groupFlag unchanged.
                switch (checkedId) {
                    case R.id.rb_xczj:
                        groupFlag = "0";
                        break;
                    case R.id.rb_mrzc:
                        groupFlag = "1";
                        break;
                }
            }
        });
        paperTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the closed, open and third paper radio ids to "0", "1" and "2".
                switch (checkedId) {
                    case R.id.rb_closed_paper:
                        paperType = "0";
                        break;
                    case R.id.rb_open_paper:
                        paperType = "1";
                        break;
                    case R.id.rb_kgt:
                        paperType = "2";
                        break;
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the typed title in the field and stops with a toast when it is empty; an
                // empty end time only shows a toast.
                title = titleInput.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(activity, "请输入作业名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    Toast.makeText(activity, "请选择时间", Toast.LENGTH_SHORT).show();
                }
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the window alpha here as well as in the dismiss listener, so closing by
                // this button or by an outside touch both undim.
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * 显示作业检查并锁定为已勾选
     */
    private void showCheckedOnly() {
        // Shows the box ticked and disabled, and sets checkState to "1" so publishes send the
        // check flag as 1.
        checkLayout.setVisibility(View.VISIBLE);
        checkLayout.setEnabled(false);
        checkState = "1";
        checkIcon.setBackground(activity.getResources().getDrawable(R.drawable.xz));
    }
    /**
     * 锁定作业检查
     */
    private void lockCheckBox() {
        // Shows the box disabled without changing checkState; after refreshCheckState it therefore
        // stays unticked with "0".
        checkLayout.setVisibility(View.VISIBLE);
        checkLayout.setEnabled(false);
    }
    /**
     * Publishes one composition item through HomeworkUtils. The check flag and publish type come
     * from the fields rather than the arguments, and the listener argument is not used here,
     * because results go through the Handler to the listener field.
     */
    private void publishHomeworkItem(int type, String signHw, String 词汇循环, String 新课学习, String 口头语法, String 听音选词, String 第二答案, String 第一答案, final String title, final String hwTime, final String userId, final String endTime, final String readingId, final String remark, final String publishOption, final HomeworkListener listener) {
        // Both Integer.valueOf calls require numeric strings; checkState is always "0" or "1",
        // while publishType comes from the submit caller's discoverId.
        publishService.saveTestComposition(type, signHw, 词汇循环, 新课学习, 口头语法, 听音选词, 第二答案, 第一答案, title, hwTime, Integer.valueOf(checkState), Integer.valueOf(publishType), userId, endTime, readingId, remark, publishOption
                , new HomeworkUtils.QuestionSaveCallback() {
                    @Override
                    public void onError(String errMsg) {
                        // Shows the error right away, then posts what=1/arg1=1 so the Handler
                        // hides the progress dialog and calls onFail with the same text.
                        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = errMsg;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }
                    @Override
                    public void onSuccess(String message) {
                        // Posts the fixed success text as what=1/arg1=0, which the Handler toasts
                        // before calling onSucceed.
                        dismissProgress();
                        Message message2 = handler.obtainMessage();
                        message2.what = 1;
                        message2.obj = "发布成功";
                        message2.arg1 = 0;
                        handler.sendMessage(message2);
                    }
                });
    }
    //试卷类作业
    private void submitPaperHomework(String userId, String versionId, String gradeId, String paperId, String title, String endTime,
                                     String classIds, String answersJson, String startTime, String publishType) {
        // Publishes a paper homework through publishPaper. Note that it passes startTime ahead of
        // answersJson, the reverse of this method's own parameter order.
        System.out.println("试卷：userId:" + userId + ",versionId:" + versionId + ",classId:" + classIds + ",end_time:" + endTime);
        teacherDataManager.publishPaper(userId, versionId, gradeId, paperId, title, endTime, classIds,
                startTime, answersJson, publishType, new HttpApi.PublishHomeworkCallback() {
                    @Override
                    public void onSuccess(TeacherPublishHomework publishHomeworkBean) {
                        // The local save runs on a new thread. Its callbacks post to the Handler,
                        // so the listener is reached on the Handler's thread whether the save
                        // succeeds or fails; onFinish adds nothing.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                uploader.saveHomeworkPublish(publishHomeworkBean, new TeacherDataSyncManager.HomeworkPublishCallback() {
                                    @Override
                                    public void onSuccess() {
                                        Message message = handler.obtainMessage();
                                        message.what = 1;
                                        message.obj = "发布成功";
                                        message.arg1 = 0;
                                        handler.sendMessage(message);
                                    }

                                    @Override
                                    public void onError() {
                                        Message message = handler.obtainMessage();
                                        message.what = 1;
                                        message.obj = "发布失败";
                                        message.arg1 = 1;
                                        handler.sendMessage(message);
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public void onError(String error) {
                        // A server error skips the local save and is reported through the Handler
                        // as a publish failure with the server's text.
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = error;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }

                });
    }
    /**
     * Same flow as submitPaperHomework but through publishHomeworkWithAnswers, which also receives
     * three extra answer strings.
     */
    private void submitExtendedHomework(String userId, String versionId, String gradeId, String paperId, String title, String endTime,
                                        String classIds, String answersJson, String startTime, String answer1, String answer2, String answer3, String publishType) {
        System.out.println("试卷：userId:" + userId + ",versionId:" + versionId + ",classId:" + classIds + ",end_time:" + endTime);
        teacherDataManager.publishHomeworkWithAnswers(userId, versionId, gradeId, paperId, title, endTime, classIds,
                startTime, answersJson, answer1, answer2, answer3, publishType, new HttpApi.PublishHomeworkCallback() {
                    @Override
                    public void onSuccess(TeacherPublishHomework publishHomeworkBean) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                uploader.saveHomeworkPublish(publishHomeworkBean, new TeacherDataSyncManager.HomeworkPublishCallback() {
                                    @Override
                                    public void onSuccess() {
                                        Message message = handler.obtainMessage();
                                        message.what = 1;
                                        message.obj = "发布成功";
                                        message.arg1 = 0;
                                        handler.sendMessage(message);
                                    }

                                    @Override
                                    public void onError() {
                                        Message message = handler.obtainMessage();
                                        message.what = 1;
                                        message.obj = "发布失败";
                                        message.arg1 = 1;
                                        handler.sendMessage(message);
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public void onError(String error) {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = error;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }

                });
    }
    /**
     * Creates the dialog once and reuses it. While it is already showing, a new call changes
     * nothing; in mode 10, for example, the "正在发布作业" text set first stays instead of "正在获取数据". The
     * dialog cannot be cancelled by back or an outside tap, so only dismissProgress closes it.
     */
    private void showProgress(String title, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        if (!progressDialog.isShowing()) {
            if (!TextUtils.isEmpty(title)) {
                progressDialog.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                progressDialog.setMessage(message);
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    /**
     * 预览试卷
     */
    public void openPaperPreview(String paperId, String title, int paperType) {
        // Opens PreviewActivity for one paper. paperType 1 sends extra 1, 2 sends extra 0, and any
        // other value sends no paperType extra; an empty id only shows a toast.
        if (!TextUtils.isEmpty(paperId)) {
            //预览试题列表
            Intent intent = new Intent(activity, PreviewActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("paperId", paperId);
            if (paperType == 1) {
                intent.putExtra("paperType", 1);
            } else if (paperType == 2) {
                intent.putExtra("paperType", 0);
            }
            intent.putExtra("title", title);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "请先选择试卷", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Lets the host set the test list or result id that the publish calls pass on; the next popup
     * dismissal or openHomeworkDialog clears it.
     */
    public void setResultId(String resultId) {
        this.resultId = resultId;
    }
    /**
     * 时间和日期选择弹框
     */
    public void showDateTimePicker() {
        // Builds a new full-screen picker popup on every call, replacing datePopup and
        // datePickerView, and starts it at now plus three days with the current time in 24-hour
        // form.
        datePickerView = LayoutInflater.from(activity).inflate(R.layout.homework_time_pop, null);
        datePopup = new PopupWindow(datePickerView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        datePicker = datePickerView.findViewById(R.id.date_picker);
        timePicker = datePickerView.findViewById(R.id.time_picker);
        Button confirmButton = datePickerView.findViewById(R.id.time_confirm);
        Button cancelButton = datePickerView.findViewById(R.id.time_cancel);
        loadCurrentTime();
        datePicker.init(year, month - 1, day + 3, null);
        timePicker.setIs24HourView(true);  // 24小时制
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes "now" again at confirm time, so a picker left open for a long time is
                // still checked against the current minute.
                loadCurrentTime();
                startTime = String.format("%d-%d-%d %d:%d", year, month, day, hour, minute);
                String pickedTime = String.format("%d-%d-%d %d:%d", datePicker.getYear(),
                        (datePicker.getMonth() + 1),
                        datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());
                // Seconds ":00" are appended so both unpadded strings match the "yyyy-MM-dd
                // HH:mm:ss" pattern that compareDates parses.
                int timeStatus = compareDates(startTime + ":00", pickedTime + ":00");
                switch (timeStatus) {
                    // A past time, the current minute or an unparseable value is rejected with a
                    // toast and leaves the picker open.
                    case -1:
                        Toast.makeText(activity, "时间已过期！", Toast.LENGTH_SHORT).show();
                        break;
                    // A gap of a day or more is accepted as the new end time; the picker closes
                    // and the main popup is shown and dimmed again.
                    case 0:
                        endTime = pickedTime;
                        timeInput.setText(endTime);
                        datePopup.dismiss();
                        popupWindow.showAtLocation(datePickerView, Gravity.CENTER, 0, 0);
                        setWindowAlpha(0.5f);
                        break;
                    // From two hours up to under a day, the time is accepted with a warning that
                    // students may not have enough time.
                    case 1:
                        endTime = pickedTime;
                        timeInput.setText(endTime);
                        Toast.makeText(activity, "时间不足一天，可能不够学生完成作业！", Toast.LENGTH_SHORT).show();
                        datePopup.dismiss();
                        popupWindow.showAtLocation(datePickerView, Gravity.CENTER, 0, 0);
                        setWindowAlpha(0.5f);
                        break;
                    // Under two hours is refused and endTime keeps its previous value.
                    case 2:
                        Toast.makeText(activity, "时间不足2小时，不能发布作业！", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes only the picker; endTime and the time field keep their
                // previous values.
                datePopup.dismiss();
            }
        });
    }
    /**
     * Sends one homework publish request, chosen by mode, through HttpApi.publishHomework. Results
     * reach the caller through the listener field set by the submit method, not through the
     * listener argument. Modes outside 0, 1, 5, 6, 7, 8 and 10 send nothing.
     */
    public void publishByMode(int mode, String userId, String versionId, String gradeId, String unitId, String title, String nums,
                              String subject, String discoverId, String publishType, String endTime, String resultId,
                              String requirement, String reading, String oral, String error, String first, String second, String highlight, final HomeworkListener listener) {
        // These modes use the long publishHomework form. The three trailing content slots are null
        // here; publishByModeExtended fills them.
        if (mode == 0 || mode == 5 || mode == 6 || mode == 7 || mode == 10) {
            String selectedTests;
            String testsFlag;
            // Example: in mode 0 after a successful requestPaperInfo (hasUploaded true), the
            // publishType argument goes out as the selected tests with flag "-1"; before any
            // fetch, both are "". Modes 5, 6, 7 and 10 always send publishType with an empty flag.
            if (mode == 0) {
                if (hasUploaded) {
                    selectedTests = publishType;
                    testsFlag = "-1";
                } else {
                    selectedTests = "";
                    testsFlag = "";
                }
            } else {
                selectedTests = publishType;
                testsFlag = "";
            }
            // On success the server's result is saved locally on a worker thread before success is
            // reported. A server error goes straight to the Handler as what=1/arg1=1.
            teacherDataManager.publishHomework(userId, versionId, gradeId, unitId, title, nums,
                    subject, discoverId, endTime, selectedTests, requirement, testsFlag, resultId, reading, oral, error, first,
                    second, null, null, null, new HttpApi.PublishHomeworkCallback() {
                        @Override
                        public void onSuccess(TeacherPublishHomework publishHomeworkBean) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploader.saveHomeworkPublish(publishHomeworkBean, new TeacherDataSyncManager.HomeworkPublishCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Message message = handler.obtainMessage();
                                            message.what = 1;
                                            message.obj = "发布成功";
                                            message.arg1 = 0;
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void onError() {
                                            Message message = handler.obtainMessage();
                                            message.what = 1;
                                            message.obj = "发布失败";
                                            message.arg1 = 1;
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void onFinish() {
                                        }
                                    });
                                }
                            }).start();
                        }

                        @Override
                        public void onError(String error) {
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.arg1 = 1;
                            message.obj = error;
                            handler.sendMessage(message);
                        }
                    });
        } else if (mode == 1) {
            // Mode 1 uses the short publishHomework form, with resultId as the last content value
            // and four trailing nulls.
            teacherDataManager.publishHomework(userId, versionId, gradeId, unitId, title, nums, subject,
                    discoverId, endTime, resultId, null, null, null, null, new HttpApi.PublishHomeworkCallback() {
                        @Override
                        public void onSuccess(TeacherPublishHomework publishHomeworkBean) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploader.saveHomeworkPublish(publishHomeworkBean, new TeacherDataSyncManager.HomeworkPublishCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Message message = handler.obtainMessage();
                                            message.what = 1;
                                            message.obj = "发布成功";
                                            message.arg1 = 0;
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void onError() {
                                            Message message = handler.obtainMessage();
                                            message.what = 1;
                                            message.obj = "发布失败";
                                            message.arg1 = 1;
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void onFinish() {
                                        }
                                    });
                                }
                            }).start();
                        }

                        @Override
                        public void onError(String error) {
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.obj = error;
                            message.arg1 = 1;
                            handler.sendMessage(message);
                        }
                    });
        } else if (mode == 8) {
            // Inside this branch mode is 8, so the selected tests are always publishType and the
            // flag is always empty.
            String selectedTests;
            String testsFlag;
            if (mode == 0) {
                if (hasUploaded) {
                    selectedTests = publishType;
                    testsFlag = "-1";
                } else {
                    selectedTests = "";
                    testsFlag = "";
                }
            } else {
                selectedTests = publishType;
                testsFlag = "";
            }
            // Only mode 8 sends the answer option type, which comes from the optionType field set
            // by the submit caller or by the option layouts.
            teacherDataManager.publishHomework(userId, versionId, gradeId, unitId, title, nums,
                    subject, discoverId, endTime, selectedTests, testsFlag, resultId, optionType, null, null, null,
                    new HttpApi.PublishHomeworkCallback() {
                        @Override
                        public void onSuccess(TeacherPublishHomework publishHomeworkBean) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploader.saveHomeworkPublish(publishHomeworkBean, new TeacherDataSyncManager.HomeworkPublishCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Message message = handler.obtainMessage();
                                            message.what = 1;
                                            message.obj = "发布成功";
                                            message.arg1 = 0;
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void onError() {
                                            Message message = handler.obtainMessage();
                                            message.what = 1;
                                            message.obj = "发布失败";
                                            message.arg1 = 1;
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void onFinish() {
                                        }
                                    });
                                }
                            }).start();
                        }

                        @Override
                        public void onError(String error) {
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.arg1 = 1;
                            message.obj = error;
                            handler.sendMessage(message);
                        }
                    });
        }
    }
    /**
     * Same routing as publishByMode, but the third, highlight and word values are sent where
     * publishByMode sends nulls.
     */
    public void publishByModeExtended(int mode, String userId, String versionId, String gradeId, String unitId, String title, String nums,
                                      String subject, String discoverId, String publishType, String endTime, String resultId,
                                      String requirement, String reading, String oral, String error, String first, String second, String third, String highlight, String word, final HomeworkListener listener) {
        if (mode == 0 || mode == 5 || mode == 6 || mode == 7 || mode == 10) {
            String selectedTests;
            String testsFlag;
            if (mode == 0) {
                if (hasUploaded) {
                    selectedTests = publishType;
                    testsFlag = "-1";
                } else {
                    selectedTests = "";
                    testsFlag = "";
                }
            } else {
                selectedTests = publishType;
                testsFlag = "";
            }
            // Long form with the three extra values filled, for modes 0, 5, 6, 7 and 10.
            teacherDataManager.publishHomework(userId, versionId, gradeId, unitId, title, nums,
                    subject, discoverId, endTime, selectedTests, requirement, testsFlag, resultId, reading, oral, error, first,
                    second, third, highlight, word,
                    new HttpApi.PublishHomeworkCallback() {
                        @Override
                        public void onSuccess(TeacherPublishHomework publishHomeworkBean) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploader.saveHomeworkPublish(publishHomeworkBean, new TeacherDataSyncManager.HomeworkPublishCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Message message = handler.obtainMessage();
                                            message.what = 1;
                                            message.obj = "发布成功";
                                            message.arg1 = 0;
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void onError() {
                                            Message message = handler.obtainMessage();
                                            message.what = 1;
                                            message.obj = "发布失败";
                                            message.arg1 = 1;
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void onFinish() {
                                        }
                                    });
                                }
                            }).start();
                        }

                        @Override
                        public void onError(String error) {
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.arg1 = 1;
                            message.obj = error;
                            handler.sendMessage(message);
                        }
                    });
        } else if (mode == 1) {
            // Mode 1's short form here carries third, highlight, word and second in the four slots
            // that publishByMode leaves null.
            teacherDataManager.publishHomework(userId, versionId, gradeId, unitId, title, nums, subject,
                    discoverId, endTime, resultId, third, highlight, word, second, new HttpApi.PublishHomeworkCallback() {
                        @Override
                        public void onSuccess(TeacherPublishHomework publishHomeworkBean) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploader.saveHomeworkPublish(publishHomeworkBean, new TeacherDataSyncManager.HomeworkPublishCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Message message = handler.obtainMessage();
                                            message.what = 1;
                                            message.obj = "发布成功";
                                            message.arg1 = 0;
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void onError() {
                                            Message message = handler.obtainMessage();
                                            message.what = 1;
                                            message.obj = "发布失败";
                                            message.arg1 = 1;
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void onFinish() {
                                        }
                                    });
                                }
                            }).start();
                        }

                        @Override
                        public void onError(String error) {
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.obj = error;
                            message.arg1 = 1;
                            handler.sendMessage(message);
                        }
                    });
        } else if (mode == 8) {
            String selectedTests;
            String testsFlag;
            if (mode == 0) {
                if (hasUploaded) {
                    selectedTests = publishType;
                    testsFlag = "-1";
                } else {
                    selectedTests = "";
                    testsFlag = "";
                }
            } else {
                selectedTests = publishType;
                testsFlag = "";
            }
            // Mode 8 sends optionType followed by third, highlight and word.
            teacherDataManager.publishHomework(userId, versionId, gradeId, unitId, title, nums,
                    subject, discoverId, endTime, selectedTests, testsFlag, resultId, optionType, third, highlight, word,
                    new HttpApi.PublishHomeworkCallback() {
                        @Override
                        public void onSuccess(TeacherPublishHomework publishHomeworkBean) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploader.saveHomeworkPublish(publishHomeworkBean, new TeacherDataSyncManager.HomeworkPublishCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Message message = handler.obtainMessage();
                                            message.what = 1;
                                            message.obj = "发布成功";
                                            message.arg1 = 0;
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void onError() {
                                            Message message = handler.obtainMessage();
                                            message.what = 1;
                                            message.obj = "发布失败";
                                            message.arg1 = 1;
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void onFinish() {
                                        }
                                    });
                                }
                            }).start();
                        }

                        @Override
                        public void onError(String error) {
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.arg1 = 1;
                            message.obj = error;
                            handler.sendMessage(message);
                        }
                    });
        }
    }
    /**
     * Entry point for publishing (subWorkType 0) or previewing (subWorkType 1) a homework. It
     * first stores the listener, optionType, mode, publishType (taken from discoverId) and a
     * non-empty title in fields, which the Handler and publish helpers read later. Any other
     * subWorkType does nothing after that setup.
     */
    public void submitHomework(int subWorkType, int mode, String unitId, final String title, String hwTime,
                               String classId, String homeworkType, String second, String first,
                               final String userId, final String endTime, String secondId, String chapterId, String types, String optionType,
                               String discoverId, String requirement, String reading, String oral, String error, String highlight,
                               String paperOption, String publishOption, final HomeworkListener listener) {
        this.listener = listener;
        this.optionType = optionType;
        this.mode = mode;
        this.publishType = discoverId;
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        // The user id sent to the server comes from MyApplication, not from the userId argument;
        // that argument is passed along in another parameter slot.
        final String userId2 = MyApplication.getUserId();
        versionId = prefs.getString2("versionId");
        gradeId = prefs.getString2("gradeId");
        // An empty class id stops the call with a toast, but only while an Activity is attached.
        if (TextUtils.isEmpty(classId)) {
            if (activity != null) {
                Toast.makeText(activity, "班级为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (store == null) {
            store = new TeachingDataStore(activity);
        }
        if (subWorkType == 0) {
            // The spinner is shown before routing, and every publish path closes it through the
            // Handler.
            showProgress("请稍等", "正在发布作业");
            setWindowAlpha(1.0f);
            if (mode == 0 || mode == 1 || mode == 5 || mode == 6 || mode == 7 || mode == 8) {
                if (!TextUtils.isEmpty(unitId)) {
                    // Strips one trailing comma, for example "12,13," becomes "12,13", before the
                    // unit list is sent.
                    if (unitId.endsWith(",")) {
                        unitId = unitId.substring(0, unitId.length() - 1);
                    }
                }
                publishByMode(mode, userId2, versionId, gradeId, unitId, title, hwTime, classId, homeworkType,
                        second, userId, endTime, types, discoverId, requirement, reading, error, highlight, paperOption, listener);

            } else if (mode == 10) {
                // Mode 10 needs second to hold at least eight comma-separated parts, e.g.
                // "3,a,b,c,d,e,f,add". Part 0 must be an integer type. Part 7 equal to "add" sends
                // sign "1", anything else sends "2", and parts 1 to 6 fill the item's text slots.
                String[] split = second.split(",");
                if (split[7].equals("add")) {
                    showProgress("请稍等", "正在获取数据");
                    publishHomeworkItem(Integer.valueOf(split[0]), "1", split[1], split[2], split[3], split[4], split[5], split[6], title, hwTime, classId, requirement, oral, error, publishOption, listener);
                } else {
                    showProgress("请稍等", "正在获取数据");
                    publishHomeworkItem(Integer.valueOf(split[0]), "2", split[1], split[2], split[3], split[4], split[5], split[6], title, hwTime, classId, requirement, oral, error, publishOption, listener);
                }
            }else if(mode == 11){
                if(TextUtils.isEmpty(unitId)){
                    // Mode 11 falls back to the stored gradeId when no unit id is given, and sends
                    // it in the grade position of submitExtendedHomework.
                    unitId = prefs.getString2("gradeId");
                }
                submitExtendedHomework(userId2, versionId, unitId, secondId, title, hwTime, classId, first, userId, null, null, highlight, publishOption);
            } else {
                // Every other publish mode goes through submitPaperHomework, with the paper id
                // taken from secondId.
                submitPaperHomework(userId2, versionId, gradeId, secondId, title, hwTime, classId, first, userId, paperOption);
            }
        } else if (subWorkType == 1) {
            // In preview, only mode 0 shows a spinner; it closes when requestPaperInfo posts its
            // result.
            if (mode == 0) {
                showProgress("请稍等", "正在获取数据");
            }
            if (mode == 0 || mode == 1 || mode == 8) {
                if (!TextUtils.isEmpty(unitId)) {
                    if (unitId.endsWith(",")) {
                        unitId = unitId.substring(0, unitId.length() - 1);
                    }
                }
                // Modes 0, 1 and 8 fetch the test list from the server; the result comes back to
                // the Handler as what=0.
                requestPaperInfo(userId2, versionId, gradeId, unitId, classId, homeworkType);
            } else if (mode == 2 || mode == 3 || mode == 4 || mode == 11) {
                // Paper modes open the paper preview directly; chapterId must parse as an int, and
                // it selects the paperType extra there.
                openPaperPreview(secondId, title, Integer.parseInt(chapterId));
            } else if (mode == 5 || mode == 6 || mode == 7) {
                // Modes 5, 6 and 7 already have their test list (second, or types for mode 6), so
                // they post it straight to the Handler with a fixed homework type: 35, 50 or 8.
                // The fields are set before sending because the Handler builds its intent from
                // them.
                Message message2 = handler.obtainMessage();
                message2.what = 0;
                if (mode == 5) {
                    message2.obj = second;
                    homeworkType = "35";
                } else if (mode == 6) {
                    message2.obj = types;
                    homeworkType = "50";
                } else if (mode == 7) {
                    message2.obj = second;
                    homeworkType = "8";
                }
                this.classId = classId;
                this.unitId = unitId;
                this.homeworkType = homeworkType;
                message2.arg1 = 0;
                handler.sendMessage(message2);
            } else if (mode == 10) {
                // Mode 10 previews a composition from parts 1 to 6 of second; the string needs at
                // least seven comma-separated parts.
                String[] split1 = second.split(",");
                zzzwPreviewBean.TestInfoDTO testInfoDTO = new zzzwPreviewBean.TestInfoDTO();
                testInfoDTO.setTitle(split1[1]);//标题
                testInfoDTO.setTitleImg(split1[2]);//标题图片
                testInfoDTO.setMainIdea(split1[3]);//主旨
                testInfoDTO.setMainIdeaImg(split1[4]);//主旨图片
                testInfoDTO.setHint(split1[5]);//提示
                testInfoDTO.setHintImg(split1[6]);//提示图片
                AutonomousCompositionPreviewActivity.start(activity, testInfoDTO);
            }
        }
    }public void startPublishExtended(int subWorkType, int mode, String unitId, final String title, String hwTime,
                                      String classId, String homeworkType, String second, String first,
                                      final String userId, final String endTime, String secondId, String chapterId, String types, String optionType,
                                      String discoverId, String requirement, String reading, String oral, String error, String highlight, String word,
                                      String extraWord, String publishOption, final HomeworkListener listener) {
        // Same setup and preview routing as submitHomework. For publishing it uses
        // publishByModeExtended, passes word and extraWord to mode 11, and sends every other
        // remaining mode through submitExtendedHomework instead of submitPaperHomework.
        this.listener = listener;
        this.optionType = optionType;
        this.mode = mode;
        this.publishType = discoverId;
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        final String userId2 = MyApplication.getUserId();
        versionId = prefs.getString2("versionId");
        gradeId = prefs.getString2("gradeId");
        if (TextUtils.isEmpty(classId)) {
            if (activity != null) {
                Toast.makeText(activity, "班级为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (store == null) {
            store = new TeachingDataStore(activity);
        }
        if (subWorkType == 0) {
            showProgress("请稍等", "正在发布作业");
            setWindowAlpha(1.0f);
            if (mode == 0 || mode == 1 || mode == 5 || mode == 6 || mode == 7 || mode == 8) {
                if (!TextUtils.isEmpty(unitId)) {
                    if (unitId.endsWith(",")) {
                        unitId = unitId.substring(0, unitId.length() - 1);
                    }
                }
                publishByModeExtended(mode, userId2, versionId, gradeId, unitId, title, hwTime, classId, homeworkType,
                        second, userId, endTime, types, discoverId, requirement, reading, error, highlight, word, extraWord, publishOption, listener);

            } else if (mode == 10) {
                String[] split = second.split(",");
                if (split[7].equals("add")) {
                    showProgress("请稍等", "正在获取数据");
                    publishHomeworkItem(Integer.valueOf(split[0]), "1", split[1], split[2], split[3], split[4], split[5], split[6], title, hwTime, classId, requirement, oral, error, publishOption, listener);
                } else {
                    showProgress("请稍等", "正在获取数据");
                    publishHomeworkItem(Integer.valueOf(split[0]), "2", split[1], split[2], split[3], split[4], split[5], split[6], title, hwTime, classId, requirement, oral, error, publishOption, listener);
                }
            }else if(mode == 11){
                if(TextUtils.isEmpty(unitId)){
                    unitId = prefs.getString2("gradeId");
                }
                // Mode 11 sends word and extraWord as the first two extra answers and highlight as
                // the third, with the unit id (or the stored gradeId fallback) in the grade
                // position.
                submitExtendedHomework(userId2, versionId, unitId, secondId, title, hwTime, classId, first, userId, word, extraWord, highlight, publishOption);

            } else {
                // The remaining modes publish with the stored gradeId through the answers
                // endpoint.
                submitExtendedHomework(userId2, versionId, gradeId, secondId, title, hwTime, classId, first, userId, word, extraWord, highlight, publishOption);

            }
        } else if (subWorkType == 1) {
            if (mode == 0) {
                showProgress("请稍等", "正在获取数据");
            }
            if (mode == 0 || mode == 1 || mode == 8) {
                if (!TextUtils.isEmpty(unitId)) {
                    if (unitId.endsWith(",")) {
                        unitId = unitId.substring(0, unitId.length() - 1);
                    }
                }
                requestPaperInfo(userId2, versionId, gradeId, unitId, classId, homeworkType);
            } else if (mode == 2 || mode == 3 || mode == 4 || mode == 11) {
                openPaperPreview(secondId, title, Integer.parseInt(chapterId));
            } else if (mode == 5 || mode == 6 || mode == 7) {
                Message message2 = handler.obtainMessage();
                message2.what = 0;
                if (mode == 5) {
                    message2.obj = second;
                    homeworkType = "35";
                } else if (mode == 6) {
                    message2.obj = types;
                    homeworkType = "50";
                } else if (mode == 7) {
                    message2.obj = second;
                    homeworkType = "8";
                }
                this.classId = classId;
                this.unitId = unitId;
                this.homeworkType = homeworkType;
                message2.arg1 = 0;
                handler.sendMessage(message2);
            } else if (mode == 10) {
                String[] split1 = second.split(",");
                zzzwPreviewBean.TestInfoDTO testInfoDTO = new zzzwPreviewBean.TestInfoDTO();
                testInfoDTO.setTitle(split1[1]);//标题
                testInfoDTO.setTitleImg(split1[2]);//标题图片
                testInfoDTO.setMainIdea(split1[3]);//主旨
                testInfoDTO.setMainIdeaImg(split1[4]);//主旨图片
                testInfoDTO.setHint(split1[5]);//提示
                testInfoDTO.setHintImg(split1[6]);//提示图片
                AutonomousCompositionPreviewActivity.start(activity, testInfoDTO);
            }
        }
    }
    /**
     * Fetches the smart homework test list for the given units and classes. Success and failure
     * both come back to the Handler as what=0, with arg1 0 or 1.
     */
    private void requestPaperInfo(String userId, String versionId, String gradeId, String unitIds, String classIds, String homeworkType) {
        teacherDataManager.getSmartHomeworkTests(userId, versionId, gradeId, unitIds, classIds, homeworkType, new HttpApi.TextResultCallback() {
            @Override
            public void onSucceed(String result) {
                // send message to handler
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = result;
                // These fields are written before the message is sent, so by the time the Handler
                // runs, a mode 0 publish can send the fetched list (hasUploaded true) and the
                // preview intent carries these ids.
                hasUploaded = true;
                resultId = result;
                HomeworkPublisher.this.classId = classIds;
                HomeworkPublisher.this.unitId = unitIds;
                HomeworkPublisher.this.homeworkType = homeworkType;
                message.arg1 = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(String error) {
                // A failed fetch leaves hasUploaded and resultId unchanged, and the Handler passes
                // the error to onFail.
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = error;
                message.arg1 = 1;
                handler.sendMessage(message);
            }
        });
    }
    /**
     * Opens the dialog with no homework type, unit, result or secondary id, so the work type radio
     * group stays hidden; the int second argument does not affect openHomeworkDialog's behavior.
     */
    public void openSimpleMode(int mode, String title, String classId, int second, String chapterId, String showMode, HomeworkListener listener) {
        this.openHomeworkDialog(mode, title, null, classId, null, second, chapterId, null, null, showMode, listener);
    }
    /**
     * Opens mode 5 with homework type "35" or mode 7 with "8", with an empty unit and the given
     * result id; any other mode opens nothing.
     */
    public void openSpecialMode(int mode, String title, String classId, String resultId, HomeworkListener listener) {
        if (mode == 5) {
            openHomeworkDialog(mode, title, "35", classId, "", 0, null, resultId, null, "", listener);
        } else if (mode == 7) {
            openHomeworkDialog(mode, title, "8", classId, "", 0, null, resultId, null, "", listener);
        }
    }
    /**
     * Prepares shared state and the popup for the given mode, then shows it centered and dims the
     * window. Per-dialog fields are reset first so values from an earlier dialog cannot leak into
     * this one.
     */
    public void openHomeworkDialog(int mode, String title, String homeworkType, String classId, String chapter, int second, String chapterId, String resultId, String secondaryId, String showMode, HomeworkListener listener) {
        // mode is held at 0 during setup and gets the real value only after the popup and check
        // state are ready.
        this.mode = 0;
        this.title = "";
        this.homeworkType = "";
        this.chapterId = "";
        this.resultId = "";
        this.secondaryId = "";
        this.showMode = showMode;
        // An empty class id returns before the listener and class id are stored, so an earlier
        // listener stays in place.
        if (TextUtils.isEmpty(classId)) {
            if (activity != null) {
                Toast.makeText(activity, "班级为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        this.listener = listener;
        this.classId = classId;
        if (store == null) {
            store = new TeachingDataStore(activity);
        }
        // The popup must be set up first, because the title field and the check views used below
        // are looked up inside it.
        showHomeworkPopup(homeworkType);
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            titleInput.setText(title);
        }
        // Runs after showHomeworkPopup, so the VIP-based visibility set here wins over the
        // active-flag hide done there.
        refreshCheckState();
        versionId = prefs.getString2("versionId");
        gradeId = prefs.getString2("gradeId");
        this.mode = mode;
        // Each mode decides which homework type is recorded, which unit or chapter id is kept, and
        // which of the secondary button, tip text, paper type group and option layout are visible.
        // A mode outside 0 to 8 keeps the shared defaults and still shows the popup.
        switch (mode) {
            case 0:
                this.homeworkType = homeworkType;
                if (!TextUtils.isEmpty(chapter)) {
                    if (chapter.endsWith(",")) {
                        chapter = chapter.substring(0, chapter.length() - 1);
                    }
                }
                this.unitId = chapter;
                // Types "10" and "30" hide the secondary button and its label, and all other types
                // show them.
                if ("10".equals(homeworkType) || "30".equals(homeworkType)) {
                    secondaryButton.setVisibility(View.GONE);
                    secondaryLabel.setVisibility(View.GONE);
                } else {
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryLabel.setVisibility(View.VISIBLE);
                }
                tipText.setVisibility(View.GONE);
                paperTypeGroup.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);
                break;
            case 1:
                this.homeworkType = homeworkType;
                if (!TextUtils.isEmpty(chapter)) {
                    if (chapter.endsWith(",")) {
                        chapter = chapter.substring(0, chapter.length() - 1);
                    }
                }
                this.unitId = chapter;
                secondaryButton.setVisibility(View.GONE);
                secondaryLabel.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);
                // Mode 1 shows a fixed tip that students who join the class after publishing will
                // not receive this homework.
                this.tipText.setText("该作业为个性化作业，作业布置后，后加入班级的同学无法收到");
                this.tipText.setVisibility(View.VISIBLE);
                paperTypeGroup.setVisibility(View.GONE);
                break;
            case 2:
                this.homeworkType = "0";
                this.chapterId = chapterId;
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryLabel.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                paperTypeGroup.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);
                break;
            case 3:
                this.homeworkType = "0";
                this.chapterId = chapterId;
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryLabel.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                // Only mode 3 shows the paper type choice, and it starts paperType at "0" to match
                // the preselected button.
                this.paperType = "0";
                paperTypeGroup.setVisibility(View.VISIBLE);
                extraLayout.setVisibility(View.GONE);
                break;
            case 4:
                this.homeworkType = "0";
                this.chapterId = chapterId;
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryLabel.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                paperTypeGroup.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);

                break;
            case 5:
                this.homeworkType = "35";
                // Mode 5 overrides gradeId from versionId: "3" gives "18" and "1" gives "19", and
                // any other version keeps the stored grade. versionId must be non-null here or
                // equals throws.
                if (versionId.equals("3")) {
                    gradeId = "18";
                } else if (versionId.equals("1")) {
                    gradeId = "19";
                }
                this.unitId = "";
                this.resultId = resultId;
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryLabel.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                paperTypeGroup.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);
                break;
            case 6:
                this.homeworkType = "50";
                if (!TextUtils.isEmpty(chapter)) {
                    if (chapter.endsWith(",")) {
                        chapter = chapter.substring(0, chapter.length() - 1);
                    }
                }
                this.unitId = chapter;
                this.resultId = resultId;
                this.secondaryId = secondaryId;
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryLabel.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                paperTypeGroup.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);
                break;
            case 7:
                this.homeworkType = "8";
                if (!TextUtils.isEmpty(chapter)) {
                    if (chapter.endsWith(",")) {
                        chapter = chapter.substring(0, chapter.length() - 1);
                    }
                }
                this.unitId = chapter;
                this.resultId = resultId;
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryLabel.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);
                paperTypeGroup.setVisibility(View.GONE);
                break;
            case 8:
                this.homeworkType = homeworkType;
                if (!TextUtils.isEmpty(chapter)) {
                    if (chapter.endsWith(",")) {
                        chapter = chapter.substring(0, chapter.length() - 1);
                    }
                }
                this.unitId = chapter;
                if ("10".equals(homeworkType) || "30".equals(homeworkType)) {
                    secondaryButton.setVisibility(View.GONE);
                    secondaryLabel.setVisibility(View.GONE);
                } else {
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryLabel.setVisibility(View.VISIBLE);
                }
                // In mode 8 only type "10" shows the answer option block, with optionType starting
                // at "1"; other types hide it and use "0".
                if ("10".equals(homeworkType)) {
                    this.optionType = "1";
                    extraLayout.setVisibility(View.VISIBLE);
                } else {
                    this.optionType = "0";
                    extraLayout.setVisibility(View.GONE);
                }
                tipText.setVisibility(View.GONE);
                paperTypeGroup.setVisibility(View.GONE);
                break;
        }

        // The popup view itself is the anchor, and that works because showAtLocation only needs a
        // view for its window token.
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        setWindowAlpha(0.5f);
    }


}
