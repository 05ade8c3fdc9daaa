/*
 * Collects the settings for a homework assignment and sends them to HomeworkPublisher, which
 * reports back through publishCallback. The intent's publishType string picks which extras
 * initData reads, which sections applyPublishType shows, and which startPublishExtended variant
 * the publish listeners call. onCreate runs initViews, then initData, then bindListeners.
 * Radio-group listeners, text watchers and the class-list adapter write into shared string fields
 * and lists, and the submit listener reads them when it builds the call. The deadline comes from a
 * date/time popup and is graded by compareDeadline. Tapping typeHintText is a second publish path,
 * gated by a storage-permission check.
 */
package com.brivetro.teacher.activity.homework;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkPublisher;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter5.VipAuthBean;
import com.brivetro.teacher.javabean.PublishSucessEvent;
import com.brivetro.teacher.view.CustomSwitch;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.BaseRecyclerViewAdapter;
import com.ypy.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GZ_PublishJobActivity extends ActivityManager {
    /**
     * These are 7,200,000 ms and 86,400,000 ms. Both products are computed in int and stay below
     * Integer.MAX_VALUE before they widen to long. compareDeadline uses them as its band edges.
     */
    private static final long TWO_HOURS_MS = 2 * 60 * 60 * 1000; // 2小时 (ms)
    private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000;  // 1天 (ms)
    private Bundle bundle;
    private TeachingDataStore unitDataHelper;
    /**
     * Holds "0" or "1". The toggle row's click handler flips it, refreshToggle resets it to "0",
     * and showToggleOn forces it to "1". Every startPublishExtended call passes it through.
     */
    private String toggleState = "0"; // 0为关 1为开

    /**
     * Must be a numeric string. initData calls equals on it, so it cannot be null, and
     * applyPublishType runs Integer.parseInt on it. It picks the branch in initData,
     * applyPublishType, both publish listeners and publishCallback.onSucceed.
     */
    private String publishType;

    /**
     * Comes from the intent for types "0" and "7", and is a fixed code for "4", "5", "6" and "10".
     * It is compared with "10" and "30" to decide whether typeHintText, the level group and the
     * advanced section appear.
     */
    private String homeworkType = "";

    /**
     * 作业类型 0-未选择, 1-普通作业, 2-个性作业
     */
    private int publishMode = 0;

    /**
     * While this is 0 the submit button refuses to publish. Every applyPublishType case sets it to
     * 1, and so do both choices in resubmitGroup.
     */
    private int submitState = 0;

    /**
     * 页面标题
     */
    private TextView titleText;

    /**
     * 作业名字
     */
    private EditText nameInput;

    private RecyclerView unitRecyclerView;

    /**
     * Stays "" unless the intent supplies it, which only types "0", "1", "4", "6" and "7" read.
     * The submit listener insists on a value only for type "0".
     */
    private String unitId = "";

    /**
     * homeworkTypeGroup writes "1", "2" or "0". applyPublishType case 0 presets "2" when
     * homeworkType is "30" and "" otherwise.
     */
    private String evaluationType = "";

    private String homeworkName;

    private String workName;

    /**
     * answerModeGroup writes "0", "1" or "2". applyPublishType case 2 presets "0" and checks the
     * matching radio.
     */
    private String answerMode = "";

    /**
     * Sent as-is unless levelGroup is used. applyPublishType case 7 sets "1" when homeworkType is
     * "10" and "0" otherwise.
     */
    private String levelCode = "0";


    private String testType = "";
    private String paperId = "";
    private String weiKeIds = "";
    private String testIds = "";

    /**
     * 批改模式 0-平台批改 1-自行批改
     */
    private String gradingMode = "";
    /**
     * Read from the intent only for types "1", "2" and "3". refreshToggle treats null, "" and "0"
     * alike, uses separate rules for "1", and leaves the toggle untouched for any other value.
     */
    private String boutiquePaperStr = "";

    private TextView submitButton;

    private ImageView backButton;

    private RelativeLayout dateLayout;
    private TextView typeTitleText;
    private TextView typeHintText;
    private TextView submitTypeText;
    private TextView classSelectText;
    private ImageView toggleIcon;
    private LinearLayout toggleLayout;
    /**
     * RadioEvent sets this to "0" or "1". It reaches the publisher only in the type "6", "7" and
     * "10" calls, where it sits right after the score value.
     */
    private String autoCorrect = "0";

    /**
     * 多少分
     */
    private LinearLayout scoreLayout; // 分值
    private String scoreValue;
    private EditText scoreInput;

    /**
     * 时长
     */
    private LinearLayout extraLayout;   // 时长
    private String durationValue;
    private EditText durationInput;

    /**
     * 自动批改开关
     */
    private RadioGroup autoCorrectGroup;  // 自动批改
    private LinearLayout moreLayout;

    /**
     * 词数限制
     */
    private LinearLayout wordLimitLayout;
    private String wordLimitValue;
    private EditText wordLimitInput;
    private CustomSwitch limitSwitch;
    private LinearLayout wordLimitGroup;
    private TextView nameWarningText;

    private String attemptValue;
    private EditText attemptInput;
    private TextView attemptHintText;
    private TextView scoreHintText;
    private TextView durationHintText;
    private TextView wordLimitHintText;

    /**
     * Keeps a reference to the name watcher built in bindNameWatcher. That watcher is attached
     * only when initData gets past its bundle check.
     */
    private TextWatcher textWatcher;

    private TextView nameCountText;
    private TextView nameCountLabel;
    private RadioGroup resubmitGroup;
    /**
     * Built by the popup's OK button as unpadded "y-M-d H:m" text. deadlineText also gets the
     * zero-padded value with seconds from defaultDeadline, and both forms reach the deadline input
     * box.
     */
    private String currentTimeText;
    private String deadlineText;
    private EditText deadlineInput;
    private RadioGroup typeGroup;
    private RadioGroup gradingModeGroup;
    private RadioGroup homeworkTypeGroup;
    private RadioGroup levelGroup;

    private RadioGroup answerModeGroup;
    private TextView gradingLabel;

    // 已选班级名称
    List<String> selectedUnitNames;
    /**
     * Both are rebuilt on each showDatePopup call. The dateLayout click uses them right after that
     * call.
     */
    public PopupWindow datePopup;
    public View popupView;
    private DatePicker datePicker;
    private TimePicker timePicker;

    private LinearLayout homeworkTypeLayout;
    private LinearLayout gradingLayout;
    private LinearLayout advancedLayout;
    /**
     * Replaced by the list from loadUnitsInto's success callback. Its UnitMessage objects carry
     * the selection flags that buildUnitIds and the type "10" submit loop read.
     */
    private List<UnitMessage> unitItems;
    /**
     * Holds only the units currently ticked, in tap order. It stays null when the intent has no
     * bundle, and then the submit listener stops at its class check.
     */
    private List<UnitMessage> selectedUnits;
    private BaseRecyclerViewAdapter<UnitMessage> unitAdapter;
    private RadioButton accessModeRadio;
    private RadioButton primaryTypeRadio;
    private RadioButton resubmitRadio;
    private RadioButton normalTypeRadio;
    private RadioButton selfGradeRadio;
    private String unitNames;
    /**
     * Replaced on every hideWarningLater call. The message handler removes pending messages
     * through this field.
     */
    private Handler hideHandler;
    private HomeworkPublisher publisher;
    /**
     * A snapshot taken by refreshCalendar. currentMonth is 1-based, so DatePicker.init gets
     * currentMonth - 1, and currentDay is also overwritten by defaultDeadline.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int currentHour;
    private int currentMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化控件
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.brivetro.teacher.R.layout.gz_activity_publishworkactivity_puthomework2_fixed);
        // initViews must come first because initData writes into the views it finds. bindListeners
        // comes last, so the setChecked calls made inside applyPublishType do not reach the
        // radio-group listeners. That is why applyPublishType writes the matching fields itself.
        initViews();
        initData();
        bindListeners();

    }


    /**
     * Each call builds a fresh Handler on the calling (UI) thread's looper and schedules one
     * message, so the name warning disappears two seconds after the latest over-length edit.
     */
    private void hideWarningLater() {
        hideHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 176 is acted on. Clearing other queued 176 messages before hiding
                // stops a second timer on this handler from firing again.
                if (msg.what == 176) {
                    hideHandler.removeMessages(176);
                    nameWarningText.setVisibility(View.GONE);
                }
            }
        };
        // The 2000 ms delay is how long the warning stays on screen before the handler hides it.
        hideHandler.sendEmptyMessageDelayed(176, 2000);
    }

    /**
     * Looks up every view once and hides the optional sections. It also writes the default
     * deadline into the deadline box; later steps only toggle visibility and read values from
     * these views.
     */
    private void initViews() {

        backButton = (ImageView) findViewById(com.brivetro.teacher.R.id.iv_back);   // 返回按钮
        nameInput = (EditText) findViewById(com.brivetro.teacher.R.id.et_class_group_name);  // 课程名称，作业名称
        deadlineInput = (EditText) findViewById(com.brivetro.teacher.R.id.et_end_time); // 截止时间
        dateLayout = (RelativeLayout) findViewById(com.brivetro.teacher.R.id.rl_end_time);
        submitButton = (TextView) findViewById(com.brivetro.teacher.R.id.tv_release);          // 发布作业

        typeHintText = (TextView) findViewById(com.brivetro.teacher.R.id.title_2);
        typeTitleText = (TextView) findViewById(com.brivetro.teacher.R.id.title_1);

        submitTypeText = (TextView) findViewById(com.brivetro.teacher.R.id.bank);
        classSelectText = (TextView) findViewById(com.brivetro.teacher.R.id.tv_choose_number);  // 已选班级

        toggleIcon = (ImageView) findViewById(com.brivetro.teacher.R.id.iv_area);
        toggleLayout = (LinearLayout) findViewById(com.brivetro.teacher.R.id.ll_area);

        titleText = (TextView) findViewById(com.brivetro.teacher.R.id.tv2);
        nameWarningText = (TextView) findViewById(com.brivetro.teacher.R.id.tv_warrning);
        typeGroup = (RadioGroup) findViewById(com.brivetro.teacher.R.id.rg_group);  // 选择作业类型
        resubmitGroup = (RadioGroup) findViewById(com.brivetro.teacher.R.id.rg_group_two);
        gradingModeGroup = (RadioGroup) findViewById(com.brivetro.teacher.R.id.rg_group_three);  //  批改方式
        gradingLabel = (TextView) findViewById(com.brivetro.teacher.R.id.tv_homework_mode);
        gradingLayout = (LinearLayout) findViewById(com.brivetro.teacher.R.id.rl_grading_mode);
        homeworkTypeGroup = (RadioGroup) findViewById(com.brivetro.teacher.R.id.rg_group_five);
        primaryTypeRadio = (RadioButton) findViewById(com.brivetro.teacher.R.id.rb_btn_two);
        answerModeGroup = (RadioGroup) findViewById(com.brivetro.teacher.R.id.rl_advanced_answer_group);
        accessModeRadio = (RadioButton) findViewById(com.brivetro.teacher.R.id.rb_rl_answer);
        resubmitRadio = (RadioButton) findViewById(com.brivetro.teacher.R.id.rb_submit);
        normalTypeRadio = (RadioButton) findViewById(com.brivetro.teacher.R.id.rb_type_one);
        selfGradeRadio = (RadioButton) findViewById(com.brivetro.teacher.R.id.rb_mode_two);
        RadioButton googleGradeRadio = (RadioButton) findViewById(com.brivetro.teacher.R.id.rb_mode_one);
        levelGroup = (RadioGroup) findViewById(com.brivetro.teacher.R.id.rg_group_level);
        advancedLayout = (LinearLayout) findViewById(com.brivetro.teacher.R.id.ll_advanced_container);
        homeworkTypeLayout = (LinearLayout) findViewById(com.brivetro.teacher.R.id.rl_homework_type);
        scoreLayout = (LinearLayout) findViewById(com.brivetro.teacher.R.id.ll_grading);

        scoreInput = (EditText) findViewById(com.brivetro.teacher.R.id.et_grading);
        extraLayout = (LinearLayout) findViewById(com.brivetro.teacher.R.id.rl_student_submit);
        durationInput = (EditText) findViewById(com.brivetro.teacher.R.id.et_submit);
        autoCorrectGroup = (RadioGroup) findViewById(com.brivetro.teacher.R.id.rg_submit_group);
        RadioButton closeSwitch = (RadioButton) findViewById(com.brivetro.teacher.R.id.rb_rl_close);
        RadioButton openSwitch = (RadioButton) findViewById(com.brivetro.teacher.R.id.rb_rl_open);
        moreLayout = (LinearLayout) findViewById(com.brivetro.teacher.R.id.rl_more);
        // Score, more and duration start hidden. applyPublishType reveals score for types 6 and 10
        // and duration only for type 10.
        scoreLayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        extraLayout.setVisibility(View.GONE);

        // This only sets the starting state. refreshToggle runs later in initData and may make the
        // row visible again.
        if (MyApplication.getInstance().isActiveFlag()) {
            toggleLayout.setVisibility(View.GONE);
        }
        wordLimitLayout = (LinearLayout) findViewById(com.brivetro.teacher.R.id.ll_word_limit_container);
        wordLimitInput = (EditText) findViewById(com.brivetro.teacher.R.id.et_tx_limit);
        limitSwitch = (CustomSwitch) findViewById(com.brivetro.teacher.R.id.word_limit_Switch);
        wordLimitGroup = (LinearLayout) findViewById(com.brivetro.teacher.R.id.word_limit_Layout);
        attemptInput = (EditText) findViewById(com.brivetro.teacher.R.id.et_tx_attempts);
        attemptHintText = (TextView) findViewById(com.brivetro.teacher.R.id.tv_attempt_hint_text);
        scoreHintText = (TextView) findViewById(com.brivetro.teacher.R.id.tv_grading_input_hint_text);
        durationHintText = (TextView) findViewById(com.brivetro.teacher.R.id.tv_student_submit_title);
        wordLimitHintText = (TextView) findViewById(com.brivetro.teacher.R.id.tv_word_limit_title);

        // Off by default, so the publish paths send "" as the word limit. Turning it on shows the
        // input, and its value is then checked against the 10-word minimum.
        limitSwitch.setChecked(false); // 默认关闭
        limitSwitch.setOnCheckedChangeListener(new CustomSwitch.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    wordLimitInput.setVisibility(View.VISIBLE);
                } else {
                    wordLimitInput.setVisibility(View.GONE);
                }
            }
        });
        // Both word-limit containers stay hidden until applyPublishType case 6 shows them.
        wordLimitLayout.setVisibility(View.GONE);
        wordLimitGroup.setVisibility(View.GONE);
        // Flips between "0" and "1" and swaps the icon to match. After showToggleLocked or
        // showToggleOn disable the layout, taps no longer reach this listener.
        toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleState.equals("0")) {
                    toggleState = "1";
                    toggleIcon.setBackground(getResources().getDrawable(com.brivetro.teacher.R.drawable.toggle_on));
                } else if (toggleState.equals("1")) {
                    toggleState = "0";
                    toggleIcon.setBackground(getResources().getDrawable(com.brivetro.teacher.R.drawable.toggle_off));
                }
            }
        });
        nameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        nameCountText = (TextView) findViewById(com.brivetro.teacher.R.id.tv_workname_count);
        nameCountLabel = (TextView) findViewById(com.brivetro.teacher.R.id.tv_name_warning);

        unitRecyclerView = (RecyclerView) findViewById(com.brivetro.teacher.R.id.rv_publisthomeworksec_classlist);
        // The calendar fields must be fresh before the popup reads them. defaultDeadline(3) fills
        // the box with a time three days from now, so a deadline is always present before the user
        // opens the picker.
        refreshCalendar();
         // This value is zero-padded "yyyy-MM-dd HH:mm:ss", unlike the unpadded text the popup
         // writes. Either form goes to the publisher as the deadline.
         deadlineText = defaultDeadline(3);
        deadlineInput.setText(deadlineText);
    }

    /**
     * Attaches the click and radio listeners. Most of them only write fields; the publish work
     * happens in the typeHintText and submit handlers.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // showDatePopup must run first, because it creates the datePopup and popupView that this
        // line then shows.
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePopup();
                datePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            }
        });

        // Records the publish mode (1 or 2) that the type "0" submit branch turns into the
        // publisher's second argument. It also rewrites the section title.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_type_one:
                        // For homework types "10" and "30" the hint link stays hidden, matching
                        // what applyPublishType case 0 shows at start-up.
                        if ("10".equals(homeworkType)|| "30".equals(homeworkType)) {
                            typeHintText.setVisibility(View.GONE);
                        } else {
                            typeHintText.setVisibility(View.VISIBLE);
                        }
                        typeTitleText.setText("选择作业类型");
                        publishMode = 1;
                        break;
                    case R.id.rb_type_two:
                        typeHintText.setVisibility(View.GONE);
                        typeTitleText.setText("选择作业类型（个性作业：作业布置后，后加入班级的同学无法收到）");
                        publishMode = 2;
                        break;
                }
            }
        });

        // Either choice sets submitState to 1, so the submit check passes after any selection. The
        // second choice only adds a toast and a longer label.
        resubmitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_submit:
                        submitTypeText.setText("作业补交");
                        submitState = 1;
                        break;
                    case R.id.rb_unsubmit:
                        submitTypeText.setText("作业补交（不可补交: 学生将无法在截止时间后补交作业）");
                        Toast.makeText(GZ_PublishJobActivity.this, "暂无此功能", Toast.LENGTH_SHORT).show();
                        submitState = 1;
                        break;
                }
            }
        });
        // Shares submitTypeText with the resubmit group, so whichever group changed last decides
        // that label. gradingMode is "0" or "1".
        gradingModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_mode_one:
                        submitTypeText.setText("平台批改");
                        gradingMode = "0";
                        break;
                    case R.id.rb_mode_two:
                        submitTypeText.setText("自行批改");
                        gradingMode = "1";
                        break;
                }
            }
        });
        // Maps the three radios to evaluationType "1", "2" and "0". applyPublishType case 0
        // presets "2" by checking the second radio without firing this listener.
        homeworkTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_type_four:
                        evaluationType = "1";
                        break;
                    case R.id.rb_btn_two:
                        evaluationType = "2";
                        break;
                    case R.id.rb_type_three:
                        evaluationType = "0";
                        break;
                }
            }
        });
        answerModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_rl_none:
                        answerMode = "0";
                        break;
                    case R.id.rb_rl_voice:
                        answerMode = "1";
                        break;
                    case R.id.rb_rl_black_board:
                        answerMode = "2";
                        break;
                }
            }
        });
        // Each radio maps to level "1", "2" or "3", replacing the "0" default or the case 7
        // preset.
        levelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_base:  // 1
                        levelCode = "1";
                        break;
                    case R.id.rb_pro:   // 2
                        levelCode = "2";
                        break;
                    case R.id.rb_exp: // 3
                        levelCode = "3";
                        break;
                }
            }
        });
        // Routes the auto-correct radios into autoCorrect.
        autoCorrectGroup.setOnCheckedChangeListener(new RadioEvent());

        // A second publish path. It passes 1 as the first publisher argument where the submit
        // button passes 0, and it skips the submit validation chain.
        typeHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int sdkInt = Build.VERSION.SDK_INT;
                // && binds tighter than ||, so the dialog opens on API 22–29 without write
                // permission, or on API 30+ without all-files access. On API 33 without that
                // access the dialog opens; on API 28 with write granted the publish goes ahead.
                if (sdkInt > Build.VERSION_CODES.LOLLIPOP && sdkInt < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(GZ_PublishJobActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        sdkInt >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    showPermissionDialog("0");
                } else {
                    // Reads the inputs fresh, because nothing else copies the EditText contents
                    // into these fields before this point.
                    String deadline = deadlineInput.getText().toString();
                    String workname = nameInput.getText().toString();
                    scoreValue =scoreInput.getText()+"";
                    durationValue = durationInput.getText()+"";
                    attemptValue = attemptInput.getText()+"";
                    wordLimitValue = wordLimitInput.getText()+"";
                    // Each branch turns the selected classes into comma-joined ids and picks its
                    // own second argument. Only types "4", "5", "6", "7" and "10" forward testIds,
                    // and only "4" forwards weiKeIds.
                    if ("0".equals(publishType)) {
                        //这是普通的课程发布
                        unitNames = buildUnitIds(selectedUnits);        // 转换
                        publisher.startPublishExtended(1, 0, unitId, workname, deadline, unitNames, homeworkType, "", "", toggleState, evaluationType, "", "", "", levelCode,
                                gradingMode, "", "", "", "", "", "", "", "", publishCallback);
                    } else if ("1".equals(publishType)) {
                        //这是单元测试
                        unitNames = buildUnitIds(selectedUnits);        // 转换
                        publisher.startPublishExtended(1, 2, unitId, workname, deadline, unitNames, homeworkType, "", "", toggleState, evaluationType, paperId, testType, "", levelCode,
                                gradingMode, "", "", "", "", "", "", "", "", publishCallback);
                    } else if ("2".equals(publishType)) {
                        //这是人机对话
                        unitNames = buildUnitIds(selectedUnits);        // 转换
                        publisher.startPublishExtended(1, 3, unitId, workname, deadline, unitNames, homeworkType, "", "", toggleState, evaluationType, paperId, testType, "", levelCode,
                                gradingMode, "", "", "", "", "", "", "", "", publishCallback);
                    } else if ("3".equals(publishType)) {
                        //这是笔试试卷
                        unitNames = buildUnitIds(selectedUnits);        // 转换
                        publisher.startPublishExtended(1, 4, unitId, workname, deadline, unitNames, homeworkType, "", "", toggleState, evaluationType, paperId, testType, "", levelCode,
                                gradingMode, "", "", "", "", "", "", "", "", publishCallback);
                    } else if ("4".equals(publishType)) {
                        //微课作业
                        unitNames = buildUnitIds(selectedUnits);        // 转换
                        publisher.startPublishExtended(1, 6, unitId, workname, deadline, unitNames, homeworkType, testIds, "", toggleState, evaluationType, paperId, testType, weiKeIds, levelCode,
                                gradingMode, "", "", "", "", "", "", "", "", publishCallback);
                    } else if ("5".equals(publishType)) {
                        // 自主纲要作业
                        unitNames = buildUnitIds(selectedUnits);        // 转换
                        publisher.startPublishExtended(1, 5, unitId, workname, deadline, unitNames, homeworkType, testIds, "", toggleState, evaluationType, paperId, testType, "", levelCode,
                                gradingMode, "", "", "", "", "", "", "", "", publishCallback);
                    }  else if ("6".equals(publishType)) {
                        // 作文作业
                        unitNames = buildUnitIds(selectedUnits);        // 转换

                        // An empty, "0" or sub-10 score becomes "15". For example "8" parses to
                        // 8.0, which is below 10, so "15" is sent, matching the score watcher's
                        // hint.
                        if (TextUtils.isEmpty(scoreValue) || scoreValue.equals("0") || Float.parseFloat(scoreValue) < 10) {
                            scoreValue = "15";
                        }
                        // With the switch on, a word limit of "0", one below 10, or an empty
                        // attempt field is replaced by "80". With the switch off, "" is sent.
                        if (limitSwitch.isChecked()) {
                            if (wordLimitValue.equals("0") || Float.parseFloat(wordLimitValue) < 10 || TextUtils.isEmpty(attemptValue)) {
                                wordLimitValue = "80";
                            }
                        }else {
                            wordLimitValue = "";
                        }
                        // An attempt count of "0" or any value below 1, such as "0.5", is sent as
                        // "1".
                        if (attemptValue.equals("0") || Float.parseFloat(attemptValue) < 1) {
                            attemptValue = "1";
                        }
                        publisher.startPublishExtended(1, 7, unitId, workname, deadline, unitNames, homeworkType, testIds, answerMode, toggleState, evaluationType, paperId, testType, "", levelCode,
                                gradingMode, scoreValue, autoCorrect, "", wordLimitValue, attemptValue, "", "", "", publishCallback);
                    }  else if ("7".equals(publishType)) {
                        // 自主作业
                        unitNames = buildUnitIds(selectedUnits);        // 转换

                        if (limitSwitch.isChecked()) {
                            if (wordLimitValue.equals("0") || Float.parseFloat(wordLimitValue) < 10 || TextUtils.isEmpty(attemptValue)) {
                                wordLimitValue = "80";
                            }
                        }else {
                            wordLimitValue = "";
                        }
                        if (attemptValue.equals("0") || Float.parseFloat(attemptValue) < 1) {
                            attemptValue = "1";
                        }
                        publisher.startPublishExtended(1, 10, unitId, workname, deadline, unitNames, homeworkType, testIds, answerMode, toggleState, evaluationType, paperId, testType, "", levelCode,
                                gradingMode, scoreValue, autoCorrect, durationValue, wordLimitValue, attemptValue, "", "", "", publishCallback);
                    }else if ("10".equals(publishType)) {
                        // 自主作文
                        unitNames = buildUnitIds(selectedUnits);        // 转换

                        if (TextUtils.isEmpty(scoreValue) || scoreValue.equals("0") || Float.parseFloat(scoreValue) < 10) {
                            scoreValue = "15";
                        }
                        publisher.startPublishExtended(1, 10, unitId, workname, deadline, unitNames, homeworkType, testIds, answerMode, toggleState, evaluationType, paperId, testType, "", levelCode,
                                gradingMode, scoreValue, autoCorrect, durationValue, "", "", "", "", "", publishCallback);
                    }
                }
            }
        });
        // Main publish path: validate, then call startPublishExtended with 0 as the first argument
        // and the publishType-specific second argument.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行发布作业的操作
                String deadline = deadlineInput.getText().toString();
                String workname = nameInput.getText().toString();
                scoreValue =scoreInput.getText()+"";
                durationValue = durationInput.getText()+"";
                attemptValue = attemptInput.getText()+"";
                wordLimitValue = wordLimitInput.getText()+"";
                // Checks run in this order and stop at the first failure: name, class list,
                // deadline, then submitState. For publishType "6" and "10", the duration, score
                // and attempts fields must also be non-empty, as must the word-limit field for
                // "6"; this happens before any fallback values apply.
                if (TextUtils.isEmpty(workname)) {
                    Toast.makeText(GZ_PublishJobActivity.this, "请输入作业名称", Toast.LENGTH_SHORT).show();
                } else if (selectedUnits == null || selectedUnits.size() == 0) {
                    Toast.makeText(GZ_PublishJobActivity.this, "请选择班级", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(deadline)) {
                    Toast.makeText(GZ_PublishJobActivity.this, "请选择时间", Toast.LENGTH_SHORT).show();
                } else if (submitState == 0) {
                    Toast.makeText(GZ_PublishJobActivity.this, "请选择作业补交", Toast.LENGTH_SHORT).show();
                } else if (("10".equals(publishType)|| "6".equals(publishType)) && TextUtils.isEmpty(durationValue)) {
                    Toast.makeText(GZ_PublishJobActivity.this, "您的试卷时间设置有误", Toast.LENGTH_SHORT).show();
                }else if (("10".equals(publishType)|| "6".equals(publishType)) && TextUtils.isEmpty(scoreValue)) {
                    Toast.makeText(GZ_PublishJobActivity.this, "您的试卷分数设置有误", Toast.LENGTH_SHORT).show();
                }else if (("10".equals(publishType)|| "6".equals(publishType)) && TextUtils.isEmpty(attemptValue)) {
                    Toast.makeText(GZ_PublishJobActivity.this, "您的试卷练习次数设置有误", Toast.LENGTH_SHORT).show();
                }else if ("6".equals(publishType) && TextUtils.isEmpty(wordLimitValue)) {
                    Toast.makeText(GZ_PublishJobActivity.this, "您的试卷词数设置有误", Toast.LENGTH_SHORT).show();
                } else {
                    // Type "0" needs a unit id from the intent, then a publish mode. If either is
                    // missing, a toast is shown and the method returns without calling the
                    // publisher.
                    if ("0".equals(publishType)) {
                        //这是普通的课程发布
                        if (unitId == null || unitId.equals("")) {
                            Toast.makeText(GZ_PublishJobActivity.this, "请选择单元", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // selectedUnits holds only ticked units, so the ids come out in the order
                        // the classes were tapped.
                        unitNames = buildUnitIds(selectedUnits);        // 转换,对存放的筛选班级集合进行提取,并拼接
                        // Mode 1 sends 0 and mode 2 sends 1 as the second argument. Mode 0 stops
                        // with a prompt to pick a type.
                        if(publishMode==1){
                            publisher.startPublishExtended(0, 0, unitId, workname, deadline, unitNames, homeworkType, "", "", toggleState, evaluationType, "", "", "", levelCode,
                                    gradingMode, "", "", "", "", "", "","","",publishCallback);
                        }else if(publishMode==2){
                            publisher.startPublishExtended( 0, 1,unitId, workname, deadline, unitNames, homeworkType, "", "", toggleState, evaluationType, "", "", "", levelCode,
                                    gradingMode, "", "", "", "", "", "","","",publishCallback);
                        }else if(publishMode==0){
                            Toast.makeText(GZ_PublishJobActivity.this,"请选择作业类型",Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } else if ("1".equals(publishType)) {
                        //这是单元测试
                        unitNames = buildUnitIds(selectedUnits);        // 转换
                        publisher.startPublishExtended(0, 2,unitId, workname, deadline, unitNames, homeworkType, "", answerMode, toggleState, evaluationType, paperId, testType, "", levelCode,
                                gradingMode, "", "", "", "", "", "","","",publishCallback);
                    } else if ("2".equals(publishType)) {
                        //这是人机对话
                        unitNames = buildUnitIds(selectedUnits);        // 转换
                        publisher.startPublishExtended( 0, 3, unitId, workname, deadline, unitNames, homeworkType, "", answerMode, toggleState, evaluationType, paperId, testType, "", levelCode,
                                gradingMode, "", "", "", "", "", "","","",publishCallback);
                    } else if ("3".equals(publishType)) {
                        //这是笔试试卷
                        unitNames = buildUnitIds(selectedUnits);        // 转换
                        publisher.startPublishExtended(0, 4, unitId, workname, deadline, unitNames, homeworkType, "", answerMode, toggleState, evaluationType, paperId, testType, "", levelCode,
                                gradingMode, "", "", "", "", "", "","","",publishCallback);
                    } else if ("4".equals(publishType)) {
                        //微课
                        unitNames = buildUnitIds(selectedUnits);        // 转换
                        publisher.startPublishExtended(0, 6, unitId, workname, deadline, unitNames, homeworkType, testIds, answerMode, toggleState, evaluationType, paperId, testType, weiKeIds, levelCode,
                                gradingMode, "", "", "", "", "", "","","",publishCallback);
                    } else if ("5".equals(publishType)) {
                        //纲要
                        unitNames = buildUnitIds(selectedUnits);        // 转换
                        publisher.startPublishExtended( 0, 5, unitId, workname, deadline, unitNames, homeworkType, testIds, answerMode, toggleState, evaluationType, paperId, testType, "", levelCode,
                                gradingMode, "", "", "", "", "", "","","",publishCallback);
                    } else if ("6".equals(publishType)) {
                        //作文作业
                        unitNames = buildUnitIds(selectedUnits);        // 转换
                        // The validation chain has already rejected an empty score for this type,
                        // so parseFloat gets text here. A score of "5" is sent as "15".
                        if (scoreValue.equals("0") || Float.parseFloat(scoreValue) < 10) {
                            scoreValue = "15";
                        }
                        if (limitSwitch.isChecked()) {
                            if (wordLimitValue.equals("0") || Float.parseFloat(wordLimitValue) < 10 || TextUtils.isEmpty(attemptValue)) {
                                wordLimitValue = "80";
                            }
                        }else {
                            wordLimitValue = "";
                        }
                        if (attemptValue.equals("0") || Float.parseFloat(attemptValue) < 1) {
                            attemptValue = "1";
                        }
                        publisher.startPublishExtended( 0, 7, unitId, workname, deadline, unitNames, homeworkType, testIds, answerMode, toggleState, evaluationType, paperId, testType, "", levelCode,
                                gradingMode, scoreValue, autoCorrect, "", wordLimitValue, attemptValue, "", "", "", publishCallback);
                    } else if ("7".equals(publishType)) {
                        //自主作业
                        unitNames = buildUnitIds(selectedUnits);        // 转换
                        // Type "7" goes out with empty score, auto-correct, duration, limit and
                        // attempt arguments, whatever the inputs hold.
                        publisher.startPublishExtended( 0, 8, unitId, workname, deadline, unitNames, homeworkType, testIds, answerMode, toggleState, evaluationType, paperId, testType, "", levelCode,
                                gradingMode, "", "", "", "", "", "", "", "", publishCallback);
                    } else if ("10".equals(publishType)) {
                        //自主作文
                        if (scoreValue.equals("0") || Float.parseFloat(scoreValue) < 10) {
                            scoreValue = "15";
                        }
                        // Builds the ids from unitItems, so they come in list order rather than
                        // tap order. If the units with ids 3 and 8 are ticked, unitOneId becomes
                        // "3,8," before trimming.
                        String unitOneId = "";
                        if(unitItems.size()>0){
                            for(int i=0;i<unitItems.size();i++){
                                UnitMessage item = unitItems.get(i);

                                if(item.isSelected()){
                                    unitOneId += item.getUnitId()+",";
                                }
                            }
                        }
                        if(!TextUtils.isEmpty(unitOneId)){
                            // Drops the trailing comma only when something was collected, turning
                            // "3,8," into "3,8".
                            unitOneId = unitOneId.substring(0, unitOneId.length() - 1);
                        }
                        // The word-limit section stays hidden for type "10", so the switch
                        // normally remains off and "" is sent as the limit.
                        if (limitSwitch.isChecked()) {
                            if (wordLimitValue.equals("0") || Float.parseFloat(wordLimitValue) < 10 || TextUtils.isEmpty(attemptValue)) {
                                wordLimitValue = "80";
                            }
                        }else {
                            wordLimitValue = "";
                        }
                        if (attemptValue.equals("0") || Float.parseFloat(attemptValue) < 1) {
                            attemptValue = "1";
                        }
                        publisher.startPublishExtended(0, 10, unitId, workname, deadline, unitOneId, homeworkType, testIds, answerMode, toggleState, evaluationType, paperId, testType, "", levelCode,
                                gradingMode, scoreValue, autoCorrect, durationValue, wordLimitValue, attemptValue, "", "", "", publishCallback);
                    }
                }
            }
        });
    }
    /**
     * Shows a hint while the attempt count is below 1. The submit paths separately raise such
     * values to "1".
     */
    private void bindAttemptWatcher() {
        attemptInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 在文本变化之前调用
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 在文本变化时调用
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    // Empty text is skipped, so clearing the box leaves the previous hint state as
                    // it was.
                    int limit = Integer.parseInt(s.toString());
                    if (limit < 1) {
                        attemptHintText.setText("输入次数不能低于1遍,如发布的话,按5遍发布");
                        attemptHintText.setVisibility(View.VISIBLE);
                    } else {
                        attemptHintText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * Warns below 10 and caps the score at 100. The value itself is adjusted only at publish time.
     */
    private void bindScoreWatcher() {
        scoreInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 在文本变化之前调用
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 在文本变化时调用
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    int limit = Integer.parseInt(s.toString());
                    // Typing "150" resets the text to "100" and shows a toast. That setText runs
                    // afterTextChanged again with 100, which lands in the last branch and hides
                    // the hint.
                    if (limit < 10) {
                        scoreHintText.setText("输入分值不能小于10分,如发布的话,按15分发布");
                        scoreHintText.setVisibility(View.VISIBLE);
                    } else if(limit > 100) {
                        // 如果超过100
                        scoreInput.setText("100");
                        Toast.makeText(GZ_PublishJobActivity.this, "最高100分", Toast.LENGTH_SHORT).show();
                    }else {
                        scoreHintText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * Shows the character count out of 30. textCount only chooses the branch; the number displayed
     * is read straight from nameInput.
     */
    private void updateNameCount(int textCount) {
        if (TextUtils.isEmpty(nameInput.getText())) {
            nameCountText.setText("0/30");
        } else if (textCount >= 30) {
            Log.d("initTime", "setTextCount-textCount" + textCount);
            String html = "<font color='#F07070'>" + nameInput.getText().toString().length() + "</font>";
            nameCountText.setText(Html.fromHtml(html + "<font color='#CCCCCC'>/30</font>"));
            nameWarningText.setVisibility(View.VISIBLE);
            hideWarningLater();
        } else {
            nameCountText.setText(nameInput.getText().toString().length() + "/30");
        }


    }
    /**
     * Colours the label grey just before each edit and blue during and after it, then refreshes
     * the counter from the edited text.
     */
    private void bindNameWatcher() {
        textWatcher = new TextWatcher() {
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                nameCountLabel.setBackgroundColor(Color.parseColor("#F2F2F2"));
                Log.d("onTextChanged", "beforeTextChanged-temp.length()=======");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameCountLabel.setBackgroundColor(Color.parseColor("#0A9CFF"));
                // afterTextChanged has no CharSequence of its own to measure, so the edited text
                // is stored here for it to use.
                temp = s;
                Log.d("initTime", "onTextChanged-temp.length()" + temp.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("initTime", "afterTextChanged-temp.length()" + temp.length());
                nameCountLabel.setBackgroundColor(Color.parseColor("#0A9CFF"));
                updateNameCount(temp.length());
            }
        };
        nameInput.addTextChangedListener(textWatcher);
    }
    /**
     * Warns below 1 minute and caps the value at 100 minutes.
     */
    private void bindDurationWatcher() {
        durationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 在文本变化之前调用
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 在文本变化时调用
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    int limit = Integer.parseInt(s.toString());
                    // "0" shows the hint. "250" is reset to "100" with a toast, and the re-entrant
                    // call with 100 hides the hint.
                    if (limit < 1) {
                        durationHintText.setText("输入时间不能低于1分钟,如发布的话,按30分发布");
                        durationHintText.setVisibility(View.VISIBLE);
                    } else if(limit > 100){
                        // 如果超过100
                        durationInput.setText("100");
                        Toast.makeText(GZ_PublishJobActivity.this, "最高100分钟", Toast.LENGTH_SHORT).show();
                    }else {
                        durationHintText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * Only warns for fewer than 10 words. The "80" fallback is applied in the publish paths.
     */
    private void bindWordLimitWatcher() {
        wordLimitInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 在文本变化之前调用
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 在文本变化时调用
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    int limit = Integer.parseInt(s.toString());
                    if (limit < 10) {
                        wordLimitHintText.setText("输入词数不能低于10个词,如发布的话,按80个发布");
                        wordLimitHintText.setVisibility(View.VISIBLE);
                    } else {
                        wordLimitHintText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * Joins the ticked class names into the header. For names A and B the header reads 选择班级(A,B);
     * with none it falls back to the plain label.
     */
    private void updateClassText() {

        if (selectedUnitNames != null && selectedUnitNames.size() > 0) {
            String unitStrings = "";
            for (int i = 0; i < selectedUnitNames.size(); i++) {
                unitStrings += selectedUnitNames.get(i) + ",";
            }
            // The list is non-empty in this branch, so unitStrings ends with a comma that
            // substring can drop.
            String html = "<font color='#333333'>" + unitStrings.substring(0, unitStrings.length() - 1) + "</font>";

            classSelectText.setText("选择班级(" + Html.fromHtml("" + html) + ")");


        } else {
            classSelectText.setText("选择班级");
        }
    }
    /**
     * Shown but disabled, so toggleState keeps the "0" that refreshToggle set and taps cannot
     * change it.
     */
    private void showToggleLocked() {
        toggleLayout.setVisibility(View.VISIBLE);
        toggleLayout.setEnabled(false);
    }

    /**
     * Shown, disabled and forced to "1", so the publish calls carry "1" for this toggle.
     */
    private void showToggleOn() {
        toggleLayout.setVisibility(View.VISIBLE);
        toggleLayout.setEnabled(false);
        toggleState = "1";
        toggleIcon.setBackground(getResources().getDrawable(R.drawable.toggle_on));
    }

    /**
     * Resets the toggle to off and enabled, then decides its visibility and state from the stored
     * area config and boutiquePaperStr.
     */
    private void refreshToggle() {
        toggleState = "0";
        toggleIcon.setBackground(getResources().getDrawable(R.drawable.toggle_off));
        toggleLayout.setEnabled(true);

        String areaConfig = unitDataHelper.getHomeworkAreaConfig();
        // The config must contain the "#!#" separator. "X#!#1" splits into the JSON part "X"
        // (index 0 up to 1) and the flag "1" read from index 4 on.
        String authJson = areaConfig.substring(0, areaConfig.indexOf("#!#"));
        VipAuthBean authBean = parseStatus(authJson);
        String permissionFlag = areaConfig.substring(areaConfig.indexOf("#!#") + 3);

        // Common papers depend only on commonVipAuth when the flag is "1". Boutique papers ("1")
        // use the show and auth fields. Flag "0" shows the row, and for boutique papers it also
        // forces the toggle on.
        if (boutiquePaperStr == null || boutiquePaperStr.equals("") || boutiquePaperStr.equals("0")) {
            if (!TextUtils.isEmpty(areaConfig)) {
                if (permissionFlag.equals("0")) {
                    toggleLayout.setVisibility(View.VISIBLE);
                } else if (permissionFlag.equals("1")) {
                    // A null bean from parseStatus leaves the row's visibility as it already was.
                    if (authBean != null) {
                        if (authBean.getCommonVipAuth() == 1) {
                            toggleLayout.setVisibility(View.VISIBLE);
                        } else if (authBean.getCommonVipAuth() == 0) {
                            toggleLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (boutiquePaperStr.equals("1")) {
            if (!TextUtils.isEmpty(areaConfig)) {
                if (permissionFlag.equals("0")) {
                    showToggleOn();
                } else if (permissionFlag.equals("1")) {
                    if (authBean != null) {
                        if (authBean.getShowBoutiquePaperVipCb() == 0) {
                            toggleLayout.setVisibility(View.GONE);
                        } else if (authBean.getShowBoutiquePaperVipCb() == 1) {
                            // An auth of -1 shows the row locked off, 0 shows it editable, and 1
                            // shows it locked on. Any other value changes nothing.
                            if (authBean.getBoutiquePaperVipAuth() == -1) {
                                showToggleLocked();
                            } else if (authBean.getBoutiquePaperVipAuth() == 0) {
                                toggleLayout.setVisibility(View.VISIBLE);
                            } else if (authBean.getBoutiquePaperVipAuth() == 1) {
                                showToggleOn();
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Converts the JSON part of the config with Gson. Empty input or any exception during parsing
     * returns null.
     */
    private VipAuthBean parseStatus(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                if (!TextUtils.isEmpty(json)) {
                    String validJson = json.trim();
                    Gson gson = new Gson();
                    VipAuthBean vipAuthBean = gson.fromJson(validJson, VipAuthBean.class);
                    return vipAuthBean;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
/**
 * 比较截止日期与当前日期的差异
 * @param currentTime
 * @param deadline
 * @return
 */
public static int compareDeadline(String currentTime, String deadline) {
    // A new SimpleDateFormat is created on each call. Both strings must match "yyyy-MM-dd
    // HH:mm:ss", and unpadded numbers such as "9:5:00" still parse.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date currentDate;
    try {
        currentDate = dateFormat.parse(currentTime);
        Date deadlineDate = dateFormat.parse(deadline);
        // The result is positive when the deadline lies ahead, in milliseconds.
        long diff = deadlineDate.getTime() - currentDate.getTime();



        // A deadline 3 hours ahead gives 10,800,000 ms. That is at least 7,200,000 and below
        // 86,400,000, so the result is 1.
        if (diff >= ONE_DAY_MS) {
            return 0; // 大于1天
        } else if (diff >= TWO_HOURS_MS && diff < ONE_DAY_MS) {
            return 1; // 1天以内但大于2小时
        } else if (diff > 0 && diff < TWO_HOURS_MS) {
            return 2; // 小于2小时
        } else {
            // Covers deadlines at or before now. Parse failures also return -1, so the popup shows
            // the same expired message for bad text.
            return -1;
        }
    } catch (ParseException e) {
        e.printStackTrace();
        return -1; // 解析错误
    }
}

    /**
     * Returns now plus offset days, keeping the current time of day. It also updates currentDay as
     * a side effect.
     */
    private String defaultDeadline(int offset){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar is lenient by default, so a day past the month's end rolls over. Day 30 of a
        // 30-day month plus 3 becomes day 3 of the next month.
        calendar.set(Calendar.DAY_OF_MONTH, currentDay + offset); // 设置日为新的日
        String defaultDeadlineTime = dateFormat.format(calendar.getTime());
        return TextUtils.isEmpty(defaultDeadlineTime)?"":defaultDeadlineTime;
    }
 /**
  * Re-reads the clock into the current* fields. The popup calls it both when it opens and when OK
  * is pressed, so "now" is taken at confirmation time.
  */
 private void refreshCalendar(){
             Calendar cal = Calendar.getInstance();
         currentYear = cal.get(Calendar.YEAR);
         // Calendar.MONTH is 0-based. Adding 1 gives the human month used in the formatted
         // strings.
         currentMonth = cal.get(Calendar.MONTH) + 1;
         currentDay = cal.get(Calendar.DAY_OF_MONTH);
         currentHour = cal.get(Calendar.HOUR_OF_DAY);
         currentMinute = cal.get(Calendar.MINUTE);
 }


    /**
     * Reads the intent, sets up the publisher and toggle, and, only when a bundle extra is
     * present, shows the type's sections, loads the class list and attaches the input watchers.
     */
    private void initData() {
        unitDataHelper = new TeachingDataStore(this);
        PublishActivity activity = new PublishActivity();
        publisher = new HomeworkPublisher(this);

        // 存放班级的容器
        selectedUnitNames = new ArrayList<>();
        Intent states = getIntent();
        // The intent must carry publishType. A missing extra gives null, and the equals call that
        // follows throws.
        publishType = states.getStringExtra("publishType");

        // Each type reads its own extras. Types "4", "5", "6", "7", "8" and "10" also prefill the
        // name box with a fixed title, while "1", "2" and "3" use workName when it is non-empty.
        if (publishType.equals("0")) {
             homeworkName = states.getStringExtra("workName");
            unitId = states.getStringExtra("unitId");
            homeworkType = states.getStringExtra("homeworkType");

            if (!TextUtils.isEmpty(homeworkName)) {
                titleText.setText(homeworkName);
                nameInput.setText(homeworkName);
            }

        } else if (publishType.equals("1")) {
            titleText.setText("单元测试");
            workName = states.getStringExtra("workName");
            testType = states.getStringExtra("testType");
            paperId = states.getStringExtra("paperId");
            unitId = states.getStringExtra("unitId");
            boutiquePaperStr = states.getStringExtra("boutiquePaperStr");

            if (!TextUtils.isEmpty(workName)) {
                nameInput.setText(workName);
            }
        } else if (publishType.equals("2")) {
            titleText.setText("人机对话");
            workName = states.getStringExtra("workName");
            testType = states.getStringExtra("testType");
            paperId = states.getStringExtra("paperId");
            boutiquePaperStr = states.getStringExtra("boutiquePaperStr");


            if (!TextUtils.isEmpty(workName)) {
                nameInput.setText(workName);
            }
        } else if (publishType.equals("3")) {
            titleText.setText("笔试试卷");
            workName = states.getStringExtra("workName");
            testType = states.getStringExtra("testType");
            paperId = states.getStringExtra("paperId");
            boutiquePaperStr = states.getStringExtra("boutiquePaperStr");

            if (!TextUtils.isEmpty(workName)) {
                nameInput.setText(workName);
            }
        } else if (publishType.equals("4")) {
            //微课作业
            titleText.setText("微课作业");
            nameInput.setText("微课作业");
            unitId = states.getStringExtra("unitId");
            weiKeIds = states.getStringExtra("weiKeIdsForCache");
            testIds = "";
            testIds = states.getStringExtra("testIdsForCache");
            homeworkType = "50";
        } else if (publishType.equals("5")) {
            //自主纲要作业
            titleText.setText("自主纲要");
            nameInput.setText("自主纲要作业");
            testIds = "";
            testIds = states.getStringExtra("testIdsForCache");
            homeworkType = "35";
        }  else if (publishType.equals("6")) {
            //作文作业
            titleText.setText("作文作业");
            nameInput.setText("作文作业");
            testIds = "";
            testIds = states.getStringExtra("testIdsForCache");
            unitId = states.getStringExtra("unitId");
            homeworkType = "8";
        } else if (publishType.equals("7")) {
            //自主作业
            titleText.setText("自主作业");
            nameInput.setText("自主作业");
            testIds = "";
            testIds = states.getStringExtra("testIdsForCache");
            homeworkType = states.getStringExtra("homeworkType");
            unitId = states.getStringExtra("unitId");
        } else if (publishType.equals("8")) {
            //假期作业
            titleText.setText("假期作业");
            nameInput.setText("假期作业");
        }else if (publishType.equals("10")) {
            //自主作文
            titleText.setText("自主作文");
            nameInput.setText("自主作文");
            homeworkType = "105";
            testIds = states.getStringExtra("testIdsForCache");
        }

        // Runs before the bundle check, so the toggle is configured even when the rest of the
        // setup is skipped.
        refreshToggle();

        bundle = states.getBundleExtra("bundle");
        // Without a bundle, applyPublishType, the class list and every watcher are skipped, and
        // unitItems and selectedUnits stay null.
        if (bundle == null) {
            return;
        }
        // Runs before the lists exist. It only touches views and the preset fields.
        applyPublishType();
        unitItems = new ArrayList<>();
        selectedUnits = new ArrayList<>();
        // The adapter is created only in the success callback, so the class row stays empty until
        // loading finishes.
        unitDataHelper.loadUnitsInto(unitItems, new TeachingDataStore.UnitCallback() {
            @Override
            public void onSuccess(List<UnitMessage> classList) {
                // The callback's list replaces unitItems, so selection flags toggled in the
                // adapter live on these objects. The submit loop for publishType "10" reads those
                // flags. onError leaves the list empty, and no adapter is set.
                unitItems = classList;
                LinearLayoutManager layout = new LinearLayoutManager(GZ_PublishJobActivity.this);
                layout.setOrientation(LinearLayoutManager.HORIZONTAL);
                unitRecyclerView.setLayoutManager(layout);
                unitAdapter = new BaseRecyclerViewAdapter<UnitMessage>(GZ_PublishJobActivity.this, unitItems, com.brivetro.teacher.R.layout.gz_item_unit_classlist_tow) {
                    @Override
                    public void onBindData(BaseHolder holder, final UnitMessage unit, int postion) {
                        holder.setText(com.brivetro.teacher.R.id.tv_item_name, unit.getUnitName());
                        holder.setOnclickListener(com.brivetro.teacher.R.id.rv_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flips the flag on the shared UnitMessage first, so buildUnitIds
                                // and the type "10" loop see the new state. The two lists are then
                                // updated to match.
                                unit.setSelected(!unit.isSelected());
                                if (unit.isSelected()) {
                                    selectedUnitNames.add(unit.getUnitName());
                                    selectedUnits.add(unit);
                                    holder.setVisibility(com.brivetro.teacher.R.id.iv_check, View.GONE);

                                    // 字体颜色变化
                                    holder.setTextColor(R.id.tv_item_name, Color.parseColor("#0A9CFF"));
                                    //item背景颜色变化
                                    holder.setBackground(R.id.rv_item, Color.parseColor("#ECF7FF"));
                                } else {
                                    // Removes the first equal name string, so two classes with the
                                    // same name share entries in the header list.
                                    selectedUnitNames.remove(unit.getUnitName());
                                    selectedUnits.remove(unit);
                                    holder.setVisibility(com.brivetro.teacher.R.id.iv_check, View.GONE);
                                    // 字体颜色变化
                                    holder.setTextColor(R.id.tv_item_name, Color.parseColor("#666666"));
                                    //item背景颜色变化
                                    holder.setBackground(R.id.rv_item, Color.parseColor("#F2F2F2"));
                                }
                                // Refreshes the header after every tap so it always matches
                                // selectedUnitNames.
                                updateClassText();
                            }
                        });
                    }
                };
                unitRecyclerView.setAdapter(unitAdapter);
            }
            @Override
            public void onError(String msg) {

            }
        });

        // Attached after initData has already prefilled the name box, so that preset text does not
        // pass through the counter.
        bindNameWatcher();
        // 成绩获取焦点,改变下面颜色
        scoreInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Tints the input's underline blue while it has focus and grey otherwise. The
                    // same pattern repeats for the duration, word-limit and attempt inputs.
                    ColorStateList csl = ColorStateList.valueOf(Color.parseColor("#0A9CFF"));

                    // setBackgroundTintList exists only from API 21 (Lollipop), hence the version
                    // guard.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        scoreInput.setBackgroundTintList(csl);
                    }
                } else {
                    ColorStateList csl = ColorStateList.valueOf(Color.parseColor("#F2F2F2"));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        scoreInput.setBackgroundTintList(csl);
                    }
                }
            }
        });

        // 输入时长获取焦点,改变下面颜色
        durationInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ColorStateList csl = ColorStateList.valueOf(Color.parseColor("#0A9CFF"));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        durationInput.setBackgroundTintList(csl);
                    }
                } else {
                    ColorStateList csl = ColorStateList.valueOf(Color.parseColor("#F2F2F2"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        durationInput.setBackgroundTintList(csl);
                    }
                }
            }
        });
        // 获取焦点,词数,改变下面颜色
        wordLimitInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ColorStateList csl = ColorStateList.valueOf(Color.parseColor("#0A9CFF"));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        wordLimitInput.setBackgroundTintList(csl);
                    }
                } else {
                    ColorStateList csl = ColorStateList.valueOf(Color.parseColor("#F2F2F2"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        wordLimitInput.setBackgroundTintList(csl);
                    }
                }
            }
        });
// 获取焦点,练习次数,改变下面颜色
        attemptInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ColorStateList csl = ColorStateList.valueOf(Color.parseColor("#0A9CFF"));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        attemptInput.setBackgroundTintList(csl);
                    }
                } else {
                    ColorStateList csl = ColorStateList.valueOf(Color.parseColor("#F2F2F2"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        attemptInput.setBackgroundTintList(csl);
                    }
                }
            }
        });
        bindScoreWatcher();
        bindDurationWatcher();
        bindWordLimitWatcher();
        bindAttemptWatcher();
    }


    /**
     * 弹出时间选择器
     */
    public void showDatePopup() {
        // Inflates a fresh full-screen picker popup on every call. Cancel only dismisses; OK
        // accepts or rejects the picked time.
        LayoutInflater inflater = LayoutInflater.from(this);
        popupView = inflater.inflate(com.brivetro.teacher.R.layout.gz_datepopup_2, null);
       // The last argument makes the popup focusable, so it takes key and touch focus while it is
       // open.
       datePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        datePicker = (DatePicker) popupView.findViewById(com.brivetro.teacher.R.id.dp_datePicker);
        timePicker = (TimePicker) popupView.findViewById(com.brivetro.teacher.R.id.tp_timePicker);

        Button btn_ok = (Button) popupView.findViewById(com.brivetro.teacher.R.id.btn_ok);
        Button btn_cancel = (Button) popupView.findViewById(com.brivetro.teacher.R.id.btn_cancel);

        refreshCalendar();
        // Presets the date three days ahead, like the default deadline, with the time set to now
        // in 24-hour view.
        datePicker.init(currentYear, currentMonth - 1, currentDay + 3, null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(currentHour);
        timePicker.setCurrentMinute(currentMinute);

        /** 设置监听 */
        //确定按钮
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taking "now" again here lets the check use the moment of confirmation rather
                // than the moment the popup opened.
                refreshCalendar();
                // Neither string is zero-padded, so 9:05 becomes "9:5". The box receives the
                // picked time only once it is accepted (result 0 or 1).
                currentTimeText = String.format("%d-%d-%d %d:%d", currentYear, currentMonth, currentDay, currentHour, currentMinute);
                 deadlineText = String.format("%d-%d-%d %d:%d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                // Appending ":00" gives both strings the seconds field compareDeadline's pattern
                // needs.
                int compareResult = compareDeadline(currentTimeText+":00", deadlineText+":00");
                // Results 0 and 1 accept the time and close the popup, and 1 adds a short-time
                // warning. Results 2 and -1 keep the popup open so another time can be picked.
                switch (compareResult) {
                    case 0:
                        deadlineInput.setText(deadlineText);
                        datePopup.dismiss();
                        break;
                    case 1:
                        deadlineInput.setText(deadlineText);
                        Toast.makeText(GZ_PublishJobActivity.this, "时间不足一天，可能不够学生完成作业！", Toast.LENGTH_SHORT).show();
                        datePopup.dismiss();
                        break;
                    case 2:
                        Toast.makeText(GZ_PublishJobActivity.this, "时间不足2小时，不能发布作业！", Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(GZ_PublishJobActivity.this, "时间已过期！", Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });
        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePopup.dismiss();
            }
        });

    }

    /**
     * 拼接选中班级的id
     *
     * @param classList
     * @return
     */

    public String buildUnitIds(List<UnitMessage> classList) {
        // Returns the comma-joined ids of the selected units, or "" when none are selected or the
        // list is empty. classList must not be null. Selected ids 12 and 34 give "12,34".
        String museum = "";
        if (classList.size() > 0) {
            String demon = "";
            for (int i = 0; i < classList.size(); i++) {
                UnitMessage unit = classList.get(i);
                if (unit.isSelected()) {
                    museum += unit.getUnitName() + "、";
                    demon += unit.getUnitId() + ",";
                }
            }
            // The name string is used only to test whether anything was selected. The returned
            // value is always the id string, trimmed of its last comma when non-empty.
            if (!TextUtils.isEmpty(museum) && !TextUtils.isEmpty(demon)) {
                demon = demon.substring(0, demon.length() - 1);
                museum = demon;
            } else {
                museum = demon;
            }
        }

        return museum;
    }

    /**
     * Shows or hides each section for the publish type and presets the fields and radios that
     * section needs, so a publish works without further input.
     */
    public void applyPublishType() {
        // A non-numeric publishType throws NumberFormatException here. Values with no case, such
        // as 9, leave every section as initViews set it.
        switch (Integer.parseInt(publishType)) {
            // 0:课程 ----------------------
            case 0:
                // Type 0 defaults to mode 1, matching the checked radio. Evaluation and the
                // advanced section depend on homeworkType "30".
                publishMode = 1;
                normalTypeRadio.setChecked(true);
                primaryTypeRadio.setChecked(true);

                typeGroup.setVisibility(View.VISIBLE);
                homeworkTypeLayout.setVisibility(View.VISIBLE);
                if("30".equals(homeworkType)){
                    evaluationType = "2";
                    homeworkTypeGroup.setVisibility(View.VISIBLE);
                    advancedLayout.setVisibility(View.VISIBLE);
                }else{
                    evaluationType = "";
                    advancedLayout.setVisibility(View.GONE);
                    homeworkTypeGroup.setVisibility(View.GONE);
                }

                if ("10".equals(homeworkType)|| "30".equals(homeworkType)) {
                    typeHintText.setVisibility(View.GONE);
                } else {
                    typeHintText.setVisibility(View.VISIBLE);
                }

                answerModeGroup.setVisibility(View.GONE);
                levelGroup.setVisibility(View.GONE);
                // Every case presets submitState to 1 with the matching radio checked, so the
                // resubmit check on submit is met by default.
                submitState = 1;
                resubmitRadio.setChecked(true);

                gradingModeGroup.setVisibility(View.GONE);
                gradingLayout.setVisibility(View.GONE);
                gradingLabel.setVisibility(View.GONE);
                break;
            // 1 :单元测试
            case 1:
                typeGroup.setVisibility(View.GONE);
                homeworkTypeLayout.setVisibility(View.GONE);
                typeHintText.setVisibility(View.VISIBLE);
                answerModeGroup.setVisibility(View.GONE);
                levelGroup.setVisibility(View.GONE);
                advancedLayout.setVisibility(View.GONE);
                submitState = 1;

                resubmitRadio.setChecked(true);
                gradingModeGroup.setVisibility(View.GONE);
                gradingLayout.setVisibility(View.GONE);
                gradingLabel.setVisibility(View.GONE);

                break;
            // 2 :人机对话
            case 2:
                typeGroup.setVisibility(View.GONE);
                homeworkTypeLayout.setVisibility(View.GONE);
                typeHintText.setVisibility(View.VISIBLE);
                submitState = 1;
                resubmitRadio.setChecked(true);
                // Only this case shows the answer-mode choices. It defaults to "0", matching
                // accessModeRadio.
                answerModeGroup.setVisibility(View.VISIBLE);
                levelGroup.setVisibility(View.GONE);
                advancedLayout.setVisibility(View.VISIBLE);
                answerMode = "0";

                accessModeRadio.setChecked(true);

                gradingModeGroup.setVisibility(View.GONE);
                gradingLayout.setVisibility(View.GONE);
                gradingLabel.setVisibility(View.GONE);

                break;
            // 3 :笔试试卷
            case 3: {
                typeGroup.setVisibility(View.GONE);
                homeworkTypeLayout.setVisibility(View.GONE);
                typeHintText.setVisibility(View.VISIBLE);

                answerModeGroup.setVisibility(View.GONE);
                levelGroup.setVisibility(View.GONE);
                advancedLayout.setVisibility(View.GONE);

                submitState = 1;
                resubmitRadio.setChecked(true);
                gradingModeGroup.setVisibility(View.GONE);
                gradingLayout.setVisibility(View.GONE);
                gradingLabel.setVisibility(View.GONE);

                break;
            }
            // 4：微课作业
            case 4:
                typeGroup.setVisibility(View.GONE);
                homeworkTypeLayout.setVisibility(View.GONE);
                typeHintText.setVisibility(View.VISIBLE);

                answerModeGroup.setVisibility(View.GONE);
                levelGroup.setVisibility(View.GONE);
                advancedLayout.setVisibility(View.GONE);

                submitState = 1;
                resubmitRadio.setChecked(true);
                gradingModeGroup.setVisibility(View.GONE);
                gradingLayout.setVisibility(View.GONE);
                gradingLabel.setVisibility(View.GONE);

                break;
            case 5:
                //纲要作业
                typeGroup.setVisibility(View.GONE);
                homeworkTypeLayout.setVisibility(View.GONE);
                typeHintText.setVisibility(View.VISIBLE);

                answerModeGroup.setVisibility(View.GONE);
                levelGroup.setVisibility(View.GONE);
                advancedLayout.setVisibility(View.GONE);

                submitState = 1;
                resubmitRadio.setChecked(true);
                gradingModeGroup.setVisibility(View.GONE);
                gradingLayout.setVisibility(View.GONE);
                gradingLabel.setVisibility(View.GONE);

                break;
            // Shows the score, word-limit and grading sections, and defaults grading to "1" with
            // its radio checked.
            case 6:
                //作文作业
                scoreLayout.setVisibility(View.VISIBLE);
                wordLimitLayout.setVisibility(View.VISIBLE);
                wordLimitGroup.setVisibility(View.VISIBLE);
                typeGroup.setVisibility(View.GONE);
                homeworkTypeLayout.setVisibility(View.GONE);
                typeHintText.setVisibility(View.VISIBLE);

                answerModeGroup.setVisibility(View.GONE);
                levelGroup.setVisibility(View.GONE);
                advancedLayout.setVisibility(View.GONE);

                submitState = 1;
                resubmitRadio.setChecked(true);
                gradingModeGroup.setVisibility(View.VISIBLE);
                gradingLayout.setVisibility(View.VISIBLE);
                gradingLabel.setVisibility(View.VISIBLE);

                gradingMode = "1";// 批改方式为 自行批改
                selfGradeRadio.setChecked(true);

                break;
            case 7:
                //自主作业
                if("10".equals(homeworkType) || "30".equals(homeworkType)){
                    typeHintText.setVisibility(View.GONE);
                }else{
                    typeHintText.setVisibility(View.VISIBLE);
                }
                if("10".equals(homeworkType)){
                    levelCode = "1";
                    advancedLayout.setVisibility(View.VISIBLE);
                    levelGroup.setVisibility(View.VISIBLE);
                }else{
                    levelCode = "0";
                    advancedLayout.setVisibility(View.GONE);
                    levelGroup.setVisibility(View.GONE);
                }

                typeGroup.setVisibility(View.GONE);
                homeworkTypeLayout.setVisibility(View.GONE);

                submitState = 1;
                resubmitRadio.setChecked(true);
                gradingModeGroup.setVisibility(View.GONE);
                gradingLayout.setVisibility(View.GONE);
                gradingLabel.setVisibility(View.GONE);

                break;
            // Type 8 leaves typeHintText and the answer, level and advanced sections as initViews
            // set them.
            case 8:
                //假期作业
                typeGroup.setVisibility(View.GONE);
                homeworkTypeLayout.setVisibility(View.GONE);

                submitState = 1;
                resubmitRadio.setChecked(true);
                gradingModeGroup.setVisibility(View.GONE);
                gradingLayout.setVisibility(View.GONE);
                gradingLabel.setVisibility(View.GONE);

                break;
            // Like type 6, but with the duration section shown and the word-limit section hidden.
            case 10:
                //自主作文
                scoreLayout.setVisibility(View.VISIBLE);
                wordLimitLayout.setVisibility(View.GONE);
                wordLimitGroup.setVisibility(View.GONE);
                extraLayout.setVisibility(View.VISIBLE);
                typeGroup.setVisibility(View.GONE);
                homeworkTypeLayout.setVisibility(View.GONE);
                typeHintText.setVisibility(View.VISIBLE);

                answerModeGroup.setVisibility(View.GONE);
                levelGroup.setVisibility(View.GONE);
                advancedLayout.setVisibility(View.GONE);

                submitState = 1;
                resubmitRadio.setChecked(true);
                gradingModeGroup.setVisibility(View.VISIBLE);
                gradingLayout.setVisibility(View.VISIBLE);
                gradingLabel.setVisibility(View.VISIBLE);

                gradingMode = "1";// 批改方式为 自行批改
                selfGradeRadio.setChecked(true);

                break;
        }
    }

    /**
     * Created during construction and shared by every publish call. It reads publishType only when
     * the publisher calls back.
     */
    private HomeworkPublisher.HomeworkListener publishCallback = new HomeworkPublisher.HomeworkListener() {
        @Override
        public void onSucceed() {
            // Only type "10" broadcasts PublishSucessEvent over EventBus and returns RESULT_OK to
            // the caller. Every success closes the screen.
            if (publishType.equals("10")) {
                EventBus.getDefault().post(new PublishSucessEvent());
                setResult(RESULT_OK);
            }
            finish();
        }

        @Override
        public void onFail(String message) {
            // Empty failure messages are dropped. The screen stays open so the user can retry.
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(GZ_PublishJobActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * RadioGroup监听事件：自动批改
     */
    private class RadioEvent implements RadioGroup.OnCheckedChangeListener {

        /**
         * Only the close and open radios change autoCorrect. Other ids leave the "0" default.
         */
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_rl_close:
                    autoCorrect = "0";
                    break;
                case R.id.rb_rl_open:
                    autoCorrect = "1";
                    break;

            }
        }
    }

    /**
     * Requests read and write storage together, but only when write permission is missing.
     * Exceptions are printed and ignored.
     */
    public void requestStoragePermission(Activity activity) {
        try {
            int permission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 does not need to match anything, because
                // onRequestPermissionsResult ignores the code.
                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化权限
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Used as the request code for the all-files-access settings screen opened on API 30+.
     */
    private static int storagePermissionRequest = 101;

    private void openStorageSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        startActivityForResult(intent, storagePermissionRequest);
    }

    /**
     * requestCode and resultCode are not checked. Any returning intent with a non-empty
     * microListTestId list replaces testIds and forwards the joined ids to the publisher.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getStringArrayListExtra("microListTestId") != null
                && data.getStringArrayListExtra("microListTestId").size() > 0) {
            ArrayList<String> microListTestId = data.getStringArrayListExtra("microListTestId");
            String tempString = "";
            // Ids "7" and "9" become "7,9," and then "7,9" after the trailing comma is removed.
            if (microListTestId != null && microListTestId.size() > 0) {
                for (int i = 0; i < microListTestId.size(); i++) {
                    tempString += microListTestId.get(i) + ",";
                }
                if (tempString.endsWith(",")) {
                    tempString = tempString.substring(0, tempString.length() - 1);
                }
            }
            if (!TextUtils.isEmpty(tempString)) {
                testIds = tempString;
                publisher.setResultId(tempString);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> rejectedPermList = new ArrayList<>();     // 用户拒绝的权限名称
        // Denied entries are collected only when both arrays are non-empty and of equal length. If
        // any permission was denied, the app's system settings page opens.
        if (permissions != null && permissions.length > 0 && grantResults != null
                && grantResults.length > 0 && permissions.length == grantResults.length) {
            String tempPermission;      // 用于存储用户拒绝的权限名称
            for (int i = 0; i < permissions.length; i++) {
                tempPermission = permissions[i];
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    rejectedPermList.add(tempPermission);
                }
            }
        }
        if (rejectedPermList.size() > 0) {
            String[] rejectedPermArray = new String[rejectedPermList.size()];
            String[] rejectedPermArray1 = rejectedPermList.toArray(rejectedPermArray);
            Uri packageURI = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            startActivity(intent);
        }
    }

    /**
     * Shows a full-screen storage-access explanation with the window dimmed. Allow chooses the
     * grant route by API level; cancel just closes it.
     */
    public void showPermissionDialog(String str) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(com.brivetro.teacher.R.layout.gz_dialog_2, null);
        TextView tv_share = (TextView) view.findViewById(com.brivetro.teacher.R.id.tv_share);
        TextView title = (TextView) view.findViewById(com.brivetro.teacher.R.id.title);
        TextView tv_cancel = (TextView) view.findViewById(com.brivetro.teacher.R.id.tv_cancel);
        TextView tv_allow = (TextView) view.findViewById(com.brivetro.teacher.R.id.tv_allow);
        tv_share.setText("为保证您能正常查看并且预览试题，\"外语通教师版\"需要使用您访问文件权限");
        title.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");
        // Not focusable and not dismissed by outside touches, so it closes only through its two
        // buttons.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                int sdkInt = Build.VERSION.SDK_INT;
                // API 30+ opens all-files-access settings. API 22–29 asks for runtime permission.
                // Older versions open the app details page.
                if (sdkInt >= Build.VERSION_CODES.R) {
                    openStorageSettings();
                } else if (sdkInt > Build.VERSION_CODES.LOLLIPOP && sdkInt < Build.VERSION_CODES.R) {
                    requestStoragePermission(GZ_PublishJobActivity.this);
                } else {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                }
            }
        });
        // 阴影效果
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Halving the window alpha dims the screen behind the dialog. The dismiss listener
        // restores 1.0 whichever button closes it.
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
