/*
 * Lets a teacher configure one homework assignment and send it through HomeworkPublisher, with the
 * form shaped by the publishType string in the launching intent. onCreate runs initViews, initData
 * and initListeners in that order. initViews binds views and sets defaults. initData reads the
 * intent extras and the "bundle" of classes, and calls applyJobTypeLayout to show or hide sections
 * per type. initListeners attaches click and radio handlers that write shared string fields such
 * as homeworkMode, gradingMode, skipFlag and checkboxState. Both action buttons re-read the text
 * inputs, adjust out-of-range numbers and pass those fields to the publisher, whose callback
 * closes the screen on success.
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkPublisher;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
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
import java.util.Locale;

/**
 * Screen controller for a single publish form. Most fields are plain strings that mirror the
 * current selection on screen. The radio and button listeners write them, and the two action
 * buttons read them when they build the publisher call. A field's value at click time is therefore
 * whatever the last listener, or applyJobTypeLayout, left there.
 */
public class PublishJobActivity extends ActivityManager {

    /**
     * Permission list handed to ActivityCompat.requestPermissions by requestStoragePermission. The
     * result comes back through onRequestPermissionsResult, which opens the app's settings page if
     * any entry was refused.
     */
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Request code for the all-files-access settings screen launched by requestManageStorage.
     * onActivityResult does not branch on the request code, so it does not tell this result apart
     * from others.
     */
    private static int storagePermissionRequestCode = 101;
    private ImageView backButton;
    private EditText workNameInput;
    private EditText deadlineInput;
    private RelativeLayout dateLayout;
    /**
     * Both popup fields are rebuilt on every showDatePopup call. The date row's click handler
     * reads them only after that call, so they are non-null by the time showAtLocation runs.
     */
    public View popupView;
    public PopupWindow datePopup;
    private TextView draftButton;
    private TextView submitButton;
    private TextView jobTypeLabel;
    private TextView resubmitLabel;
    private TextView classLabel;
    private TextView unitLabel;
    private TextView titleText;
    private TextView nameWarningText;
    private ImageView checkboxIcon;
    private LinearLayout checkboxLayout;
    /**
     * Comma-joined ids of the selected classes. joinSelectedUnitIds produces it right before each
     * publisher call, which receives it as the sixth argument.
     */
    private String unitIdList;
    /**
     * paperId and testType start empty and are replaced from intent extras only for publishTypes
     * 1, 2, 3 and 11. For other types they reach the publisher as empty strings.
     */
    private String paperId = "";
    private String testType = "";
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Calendar parts shared by refreshCurrentTime, getDateAfterDays and showDatePopup. month holds
     * 1 to 12, unlike Calendar.MONTH. getDateAfterDays overwrites day with today's day of month as
     * a side effect.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Deadline and the moment it is compared against, both in the zero-padded "yyyy-MM-dd HH:mm"
     * form that formatDateTime produces. compareDeadline needs ":00" appended to match its seconds
     * pattern.
     */
    private String endTime;
    private String startTime;
    /**
     * Classes passed in the intent bundle under "classList". Entries flagged as selected are
     * copied into selectedUnits, which is the list the publish buttons read.
     */
    private List<UnitMessage> classList;
    private RecyclerView selectedClassRecycler;
    private RecyclerView unitRecycler;
    /**
     * Backing list for unitsAdapter. It is created at declaration because loadDefaultClass adds to
     * it during initData, before the adapter exists. The adapter then wraps the same list, so the
     * entry added earlier is shown.
     */
    private List<UnitMessage> unitList = new ArrayList<>();
    /**
     * Copies of the selected classes. It stays null when the intent has no "bundle", and the draft
     * button's class check treats that the same as an empty selection.
     */
    private List<UnitMessage> selectedUnits;
    private BaseRecyclerViewAdapter<UnitMessage> selectedUnitsAdapter;
    private BaseRecyclerViewAdapter<UnitMessage> unitsAdapter;
    /**
     * Measured width of percentText, paired with the seek bar thumb's intrinsic width below. The
     * progress listener uses both to keep the label centred over the thumb.
     */
    private int percentLabelWidth;
    private int thumbWidth;
    /**
     * Handler created anew by each hideWarningDelayed call; the field always points at the newest
     * one.
     */
    private Handler toastHandler;
    private TextWatcher nameWatcher;
    private TextView nameCountText;
    private TextView nameUnderline;
    /**
     * Mode code sent to the publisher: "2", "0" or "1" from rb_mode_a, rb_mode_b and rb_mode_c, or
     * empty when the mode group is not used.
     */
    private String homeworkMode = "";
    /**
     * Grading code passed by the publish calls that use it. It is "" until a grading radio, or
     * applyJobTypeLayout's publishType 2 case, sets it.
     */
    private String gradingMode = "";
    /**
     * Practice code sent to the publisher. It is "0" unless applyJobTypeLayout sets "1" for
     * homeworkType "10" under publishType 7, or a practice radio picks "1", "2" or "3".
     */
    private String practiceMode = "0";
    /**
     * Correction choice: "0" for rb_correction_b and "1" for rb_correction_a. It stays empty
     * unless the listener, or applyJobTypeLayout for publishTypes 6 and 10, sets it.
     */
    private String correctionType = "";
    /**
     * Textbook id, "13" unless publishType 11 replaces it from the "BookId" extra.
     * loadDefaultClass matches it against its built-in list with bookId.equals, so for type 11 the
     * extra must be present. The draft branch for type 11 sends it in the slot other types use for
     * unitId.
     */
    private String bookId = "13";
    /**
     * Name field text captured at the end of initData, after any name from the intent was filled
     * in. The submit-mode radios rebuild the name from it, so edits made after that point are
     * replaced when those radios change.
     */
    private String originalName;
    /**
     * Raw text of maxScoreInput at click time. The publish branches for publishTypes 0 and 7 keep
     * it only when homeworkType is "30", raising values under 10 to "15"; otherwise they send
     * null.
     */
    private String maxScore = null;
    /**
     * Checkbox value sent to the publisher, "0" or "1". refreshCheckboxState resets it to "0" and
     * showCheckedOnly forces "1". The checkbox click toggles it only while the layout is enabled.
     */
    private String checkboxState = "0";
    /**
     * Skip choice: "" for none, "0" from skipAllowedButton, "1" from strictSkipButton. Both action
     * buttons derive skipMode from it: "" gives "1" and any other value gives "2".
     */
    private String skipFlag = "";
    private String timeLimit;
    private String wordCount;
    private String repeatCount;
    private String scoreValue;

    /**
     * Source of the homework area config string that refreshCheckboxState splits and evaluates.
     */
    private TeachingDataStore cache;
    //作业类型  布置1个作业,独立拆分多个作业2
    private int jobType=0;

    private RadioGroup jobTypeGroup;
    private RadioButton jobTypeRadio;
    private RadioGroup resubmitGroup;
    /**
     * Stays 0 until a resubmit radio is checked or applyJobTypeLayout sets it to 1. The draft
     * button refuses to publish while it is 0, and both resubmit radios set it to 1.
     */
    private int supplementFlag=0;
    private RadioGroup correctionGroup;
    private RadioButton correctionRadio;
    private TextView correctionTip;
    private LinearLayout correctionModeLayout;
    private LinearLayout hintLayout;

    private RadioGroup modeGroup;
    private RadioButton modeRadioA;
    private RadioButton modeRadioB;
    private RadioButton modeRadioC;

    private RadioGroup gradingModeGroup;
    private RadioButton gradingRadio;

    private RadioButton defaultRadio;
    private RadioButton submitRadioB;
    private LinearLayout classLayout;
    private RelativeLayout bookLayout;
    private LinearLayout typeLayout;

    /**
     * Unit id from the intent for publishTypes 0, 1, 4, 6 and 7, and empty otherwise. The draft
     * path for type 0 refuses to publish while it is null or empty.
     */
    private String unitId="";
    private String homeworkType = "";
    private String homeworkName;
    private String workName;
    /**
     * Publish category from the intent. It is compared as a string throughout and parsed with
     * Integer.parseInt in applyJobTypeLayout, so it has to be a numeric string such as "0" or
     * "11".
     */
    private String publishType;
    /**
     * Flag from the "boutiquePaperStr" extra for publishTypes 1, 2, 3 and 11. refreshCheckboxState
     * treats null, "" and "0" alike and gives "1" its own rules.
     */
    private String boutiquePaper = "";

    private RadioGroup practiceModeGroup;
    /**
     * Skip mode sent to the publisher, "1" or "2". It is reset in initListeners and recomputed
     * from skipFlag on every publish click.
     */
    private String skipMode = "1";
    private HomeworkPublisher publisher;//作业发布
    private TextView repeatHint;
    private TextView repeatMinusButton;
    private TextView repeatPlusButton;
    private TextView skipHintText;
    private TextView timeHintText;
    private CustomSwitch practiceCountSwitch;
    private TextView wordCountHint;
    /**
     * Submit mode from rb_submit_a ("0") or rb_submit_b ("1"). The type 6 submit branch sends a
     * null score when it is "1".
     */
    private String supplementMode = "0";
    private RadioGroup submitModeGroup;
    private LinearLayout extraLayout;
    private LinearLayout phraseOptionLayout;
    private LinearLayout scoreLayout;
    private LinearLayout optionLayout;
    private LinearLayout practiceLayout;
    private EditText scoreInput;
    private EditText timeLimitInput;
    private EditText wordCountInput;
    private EditText repeatCountInput;
    /**
     * Cached ids from the intent, passed to the publisher only for publishType 4.
     */
    private String weikeIds = "";
    /**
     * Test id string passed to the publisher for publishTypes 4, 5, 6, 7, 10 and 11.
     * onActivityResult replaces it with whatever list comes back. The draft branch for type 4 will
     * not publish while it is empty.
     */
    private String testIds = "";

    private RelativeLayout modeLayout;
    private TextView skipAllowedButton;
    private TextView noSkipButton;
    private TextView strictSkipButton;
    private LinearLayout correctionLayout;
    private EditText maxScoreInput;
    private TextView maxScoreHintText;
    private TextView scoreHintText;
    private CustomSwitch advancedSwitch;
    private RelativeLayout advancedSettingsLayout;
    private SeekBar percentSeekBar;
    private TextView percentText;
    private TextView correctionModeLabel;
    private TextView selectedClassesText;

    /**
     * Extra named "bundle". When it is missing, initData returns early and skips
     * applyJobTypeLayout, both adapters, the numeric watchers, the focus tints and the
     * originalName capture.
     */
    private Bundle extrasBundle;
    /**
     * From the "isPhrases" extra, read only for publishType 7. When homeworkType is "30", it locks
     * the mode group on rb_mode_b.
     */
    private boolean phrasesMode;

    /**
     * Classifies the gap between two "yyyy-MM-dd HH:mm:ss" strings. It returns 0 for a day or more
     * (86,400,000 ms), 1 for at least two hours (7,200,000 ms) but under a day, and 2 for a
     * positive gap under two hours. It returns -1 when the end is not after the start or either
     * string fails to parse. For example, a gap of three hours is 10,800,000 ms, which lands in
     * code 1. showDatePopup maps each code to an action.
     */
    public static int compareDeadline(String startTimeStr, String endTimeStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startTime = simpleDateFormat.parse(startTimeStr);
            Date endTime = simpleDateFormat.parse(endTimeStr);
            long timeDiff = endTime.getTime()- startTime.getTime();
            // 3600000 * 2 is evaluated in int arithmetic; 7,200,000 fits easily, and the
            // comparison widens it to long against timeDiff.
            if (timeDiff >= 86400000) { return 0; }
            else if (timeDiff >= 3600000 * 2 && timeDiff < 86400000) { return 1; }
            else if (timeDiff > 0 && timeDiff < 3600000 * 2) { return 2; }
            else { return -1; }
        } catch (ParseException e) {
            // A parse failure falls through to the final return, so the caller sees the same -1 as
            // for an expired deadline.
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Formats now plus the given number of days as "yyyy-MM-dd HH:mm", keeping the current time of
     * day. Adding to DAY_OF_MONTH relies on Calendar's lenient default. On day 30 of a 31-day
     * month, 30 + 3 = 33 becomes day 2 of the next month.
     */
    private String getDateAfterDays(int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar cal = Calendar.getInstance();
        // Writes the shared day field as well, so after this call day holds today's day of month.
        day = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, day + days);
        String dateStr = sdf.format(cal.getTime());
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }else{
            return dateStr;
        }

    }
    /**
     * Copies the current clock into the shared fields. showDatePopup calls it when seeding the
     * pickers and again on confirm, so the comparison uses the moment of the click.
     */
    private void refreshCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1; // Month is 0-based (0-11), so add 1
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * Reads every intent extra and fills the form for the current publishType. It then builds the
     * class and unit lists from the "bundle" extra and attaches the input watchers. It runs after
     * initViews, which it depends on for every view. It runs before initListeners, which reads the
     * publishType and homeworkType set here.
     */
    private void initData() {
        // cache must exist before refreshCheckboxState runs later in this method. publisher must
        // exist before any publish click or onActivityResult.
        cache = new TeachingDataStore(this);
        publisher = new HomeworkPublisher(this);
        new ArrayList<>();
        Intent getIntent = getIntent();
        //单元列表
        unitLabel.setVisibility(View.GONE);
        // The unit row starts hidden, and only the publishType 11 branch below makes it visible
        // again.
        unitRecycler.setVisibility(View.GONE);

        // 发布类型：0 作业 1 单元测试 2 人机对话/精选试卷 3 笔试试卷 4 微课作业 5 自主纲要 6 作文作业 7 自主作业 8 假期作业 10 自主作文 11 乐听说作业
        publishType= getIntent.getStringExtra("publishType");

        // When the application's version id is anything but "3", publishTypes 1 and 5 lose the two
        // skip buttons that set a non-empty skipFlag, leaving noSkipButton. The "1".equals form
        // tolerates null, but the publishType.equals call after it does not, so the extra must be
        // present.
        if(!(MyApplication.getInstance().getVersionId().equals("3")))
        {
            if("1".equals(publishType) || publishType.equals("5")){
                skipAllowedButton.setVisibility(View.GONE);
                strictSkipButton.setVisibility(View.GONE);
            }
        }

        // publishType 0 takes the name, unit and homeworkType from the intent. The title and name
        // field are filled only when a name was sent; otherwise the layout's own texts stay.
        if(publishType.equals("0")){
            homeworkName=getIntent.getStringExtra("workName");
            unitId = getIntent.getStringExtra("unitId");
            homeworkType=getIntent.getStringExtra("homeworkType");
            if(!TextUtils.isEmpty(homeworkName)){
                titleText.setText(homeworkName);
                workNameInput.setText(homeworkName);
            }

        }
        else if(publishType.equals("1")){
            titleText.setText("单元测试");


            workName=getIntent.getStringExtra("workName");
            testType=getIntent.getStringExtra("testType");
            paperId=getIntent.getStringExtra("paperId");

            unitId = getIntent.getStringExtra("unitId");
            boutiquePaper = getIntent.getStringExtra("boutiquePaperStr");

            if(!TextUtils.isEmpty(workName)){
                workNameInput.setText(workName);
            }
        }
        else if(publishType.equals("2")){
            // The presence of "package_id" picks the title here. In the draft button's type 2
            // branch it picks submitHomework over startPublishExtended, so both decisions follow
            // the same extra.
            if(TextUtils.isEmpty(getIntent.getStringExtra("package_id"))){
                titleText.setText("人机对话");
            }else{
                titleText.setText("精选试卷");
            }
            workName=getIntent.getStringExtra("workName");
            testType=getIntent.getStringExtra("testType");
            paperId=getIntent.getStringExtra("paperId");
            boutiquePaper = getIntent.getStringExtra("boutiquePaperStr");
            if(!TextUtils.isEmpty(workName)){
                workNameInput.setText(workName);
            }
        }
        else if(publishType.equals("3")){
            titleText.setText("笔试试卷");
            workName=getIntent.getStringExtra("workName");
            testType=getIntent.getStringExtra("testType");
            paperId=getIntent.getStringExtra("paperId");
            boutiquePaper = getIntent.getStringExtra("boutiquePaperStr");
            if(!TextUtils.isEmpty(workName)){
                workNameInput.setText(workName);
            }
        }
        else if(publishType.equals("4")){
            titleText.setText("微课作业");
            workNameInput.setText("微课作业");
            unitId = getIntent.getStringExtra("unitId");
            weikeIds = getIntent.getStringExtra("weiKeIdsForCache");
            // testIds is cleared and then overwritten by the extra, so it ends up null if the
            // extra is absent. The draft button's type 4 branch treats null like empty and refuses
            // to publish.
            testIds="";
            testIds = getIntent.getStringExtra("testIdsForCache");
            homeworkType= "50";
        }
        else if(publishType.equals("5")){
            titleText.setText("自主纲要");
            workNameInput.setText("自主纲要作业");
            testIds="";
            testIds = getIntent.getStringExtra("testIdsForCache");
            homeworkType= "35";
        }else if(publishType.equals("6")){
            titleText.setText("作文作业");
            workNameInput.setText("作文作业");
            testIds="";
            testIds = getIntent.getStringExtra("testIdsForCache");
            unitId = getIntent.getStringExtra("unitId");
            homeworkType= "8";
        }
        else if(publishType.equals("7")){
            titleText.setText("自主作业");
            testIds="";
            testIds = getIntent.getStringExtra("testIdsForCache");
            homeworkType = getIntent.getStringExtra("homeworkType");
            // For this type homeworkType comes from the intent and is dereferenced right away, so
            // the extra is required; "30" picks a different default name. phrasesMode is read here
            // for applyJobTypeLayout, which runs later in this method.
            phrasesMode = getIntent.getBooleanExtra("isPhrases", false);
            if (homeworkType.equals("30")){
                workNameInput.setText("自主跟读词汇");
            }else{
                workNameInput.setText("自主作业");
            }
            unitId = getIntent.getStringExtra("unitId");
        }
        else if(publishType.equals("8"))
        {
            // publishType 8 only sets the title and name; homeworkType, unitId and testIds keep
            // their initial empty values.
            titleText.setText("假期作业");
            workNameInput.setText("假期作业");

        }
        else if(publishType.equals("10")){
            titleText.setText("自主作文");
            workNameInput.setText("自主作文");
            homeworkType= "105";
            testIds = getIntent.getStringExtra("testIdsForCache");

        }else if(publishType.equals("11")){
            titleText.setText("乐听说作业");
            // bookId is replaced from the "BookId" extra before loadDefaultClass runs, because
            // that method selects the entry matching it.
            bookId = getIntent.getStringExtra("BookId");
            homeworkType = "51";

            workName=getIntent.getStringExtra("workName");
            testType=getIntent.getStringExtra("testType");
            paperId=getIntent.getStringExtra("paperId");
            boutiquePaper = getIntent.getStringExtra("boutiquePaperStr");
            if(!TextUtils.isEmpty(workName)){
                workNameInput.setText(workName);
            }
            // 显示乐听说教材选择
            unitLabel.setVisibility(View.VISIBLE);
            // Only this type shows the unit row and textbook layout. loadDefaultClass then fills
            // unitList and the class label.
            unitRecycler.setVisibility(View.VISIBLE);
            bookLayout.setVisibility(View.VISIBLE);
            loadDefaultClass();
        }

        // Runs after the type branches because its outcome depends on boutiquePaper, which only
        // some branches set.
        refreshCheckboxState();

        //跳转参数信息
        extrasBundle = getIntent.getBundleExtra("bundle");
        // Without the bundle nothing below runs. The type-specific sections keep their XML
        // defaults, selectedUnits stays null, and the numeric inputs get no watchers.
        if (extrasBundle == null) {
            return;
        }
        // Called after homeworkType and phrasesMode are known and before initListeners attaches
        // the radio listeners. Its setChecked calls therefore do not fire those listeners, so it
        // sets the matching fields itself.
        applyJobTypeLayout();

        // selectedUnits gets fresh copies holding only name, id and a true selected flag, so
        // changes to it do not touch classList entries. For example, classes A (selected), B and C
        // (selected) give selectedUnits [A, C]. The cast assumes the bundle holds a List of
        // UnitMessage under "classList".
        classList = new ArrayList<UnitMessage>();
        selectedUnits = new ArrayList<UnitMessage>();
        classList = (List<UnitMessage>) extrasBundle.getSerializable("classList");
        for (int i = 0; i < classList.size(); i++) {
            if (classList.get(i).isSelected()){
                UnitMessage bean = new UnitMessage();
                bean.setUnitName(classList.get(i).getUnitName());
                bean.setUnitId(classList.get(i).getUnitId());
                bean.setSelected(true);
                selectedUnits.add(bean);
            }
        }
        // For publishType 11, this replaces the class label text written by loadDefaultClass
        // whenever at least one class is selected. With none selected, that text stays.
        showSelectedClasses(selectedUnits);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PublishJobActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedClassRecycler.setLayoutManager(linearLayoutManager);

        // Builds the visible summary with the full-width comma "，" between names, so [A, C]
        // becomes "A，C". showSelectedClasses uses an ASCII comma for the label instead.
        List<String> arr=new ArrayList<>();
        for(int i=0;i<selectedUnits.size();i++){
            arr.add(selectedUnits.get(i).getUnitName());
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < arr.size(); i++) {
            result.append(arr.get(i));
            // 如果不是最后一个元素，则添加分隔符
            if (i != arr.size() - 1) {
                result.append("，");
            }
        }

        selectedClassesText.setText(result.toString());
        // The name was filled before its watcher exists (initNameWatcher adds it below), so the
        // counter is seeded here by hand. For example, a six-character name shows "6/32".
        nameCountText.setText(workNameInput.getText().toString().length() + "/32");
        // Every entry in selectedUnits is flagged selected, so each row is drawn in the highlight
        // colour with the selected icon. Unselected rows would keep the item layout's own look.
        selectedUnitsAdapter = new BaseRecyclerViewAdapter<UnitMessage>(PublishJobActivity.this, selectedUnits, R.layout.canuse_class_item) {
            @Override
            public void onBindData(BaseHolder holder, UnitMessage itemModel, int position) {
                holder.setText(R.id.tv_dialect_name, itemModel.getUnitName() );
                if (itemModel.isSelected()) {
                    holder.setTextColor(R.id.tv_dialect_name, Color.parseColor("#0A9CFF"));
                    holder.setDrawable(R.id.cb_box, R.drawable.radion_youxuan);
                }
            }
        };
        selectedClassRecycler.setAdapter(selectedUnitsAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(PublishJobActivity.this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        unitRecycler.setLayoutManager(linearLayoutManager1);
        // Shows unitList, which only loadDefaultClass fills (for publishType 11); for other types
        // the row is empty and hidden.
        unitsAdapter = new BaseRecyclerViewAdapter<UnitMessage>(PublishJobActivity.this, unitList, R.layout.canuse_class_item) {
            @Override
            public void onBindData(BaseHolder holder, UnitMessage itemModel, int position) {
                holder.setText(R.id.tv_dialect_name, itemModel.getUnitName() );
                if (itemModel.isSelected()) {
                    holder.setTextColor(R.id.tv_dialect_name, Color.parseColor("#0A9CFF"));
                    holder.setDrawable(R.id.cb_box, R.drawable.radion_youxuan);
                }
            }
        };
        unitRecycler.setAdapter(unitsAdapter);
        // Attached after the name was prefilled, so a prefilled name does not trigger the length
        // warning.
        initNameWatcher();

        // The five focus listeners below tint each numeric field's underline blue while focused
        // and light grey otherwise. setBackgroundTintList exists from API 21, hence the version
        // check; on older devices the tint does not change.
        timeLimitInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#0A9CFF"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        timeLimitInput.setBackgroundTintList(colorStateList);
                    }
                }else{
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#F2F2F2"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        timeLimitInput.setBackgroundTintList(colorStateList);
                    }
                }
            }
        });

        scoreInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#0A9CFF"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        scoreInput.setBackgroundTintList(colorStateList);
                    }
                }else{
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#F2F2F2"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        scoreInput.setBackgroundTintList(colorStateList);
                    }
                }
            }
        });

        wordCountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#0A9CFF"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        wordCountInput.setBackgroundTintList(colorStateList);
                    }
                }else{
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#F2F2F2"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        wordCountInput.setBackgroundTintList(colorStateList);
                    }
                }
            }
        });

        repeatCountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#0A9CFF"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        repeatCountInput.setBackgroundTintList(colorStateList);
                    }
                }else{
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#F2F2F2"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        repeatCountInput.setBackgroundTintList(colorStateList);
                    }
                }
            }
        });

        maxScoreInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#0A9CFF"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        maxScoreInput.setBackgroundTintList(colorStateList);
                    }
                }else{
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#F2F2F2"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        maxScoreInput.setBackgroundTintList(colorStateList);
                    }
                }
            }
        });


        // Range watchers are attached only here, so they exist only when the bundle was present.
        initScoreWatcher();
        initTimeLimitWatcher();
        initWordCountWatcher();
        initRepeatWatcher();
        // Captured after every prefill in this method, so it is the name the submit-mode radios
        // restore or prefix.
        originalName=workNameInput.getText().toString();
        initMaxScoreWatcher();
    }

    /**
     * Decides whether the checkbox row is shown, enabled and pre-checked. It first resets to
     * unchecked and enabled, then splits the cached config at the first "#!#". The left part is
     * JSON parsed by parseStatus; the right part is an auth flag. The config must contain the
     * separator, because indexOf would return -1 and substring(0, -1) would throw. Visibility is
     * not reset, so a branch that sets nothing leaves whatever initViews chose.
     */
    private void refreshCheckboxState() {
        checkboxState="0";
        checkboxIcon.setBackground(getResources().getDrawable(R.drawable.gfxz_expert_pic_xuanze));
        checkboxLayout.setEnabled(true);
        String homeworkAreaConfig=cache.getHomeworkAreaConfig();
        String realStatus = homeworkAreaConfig.substring(0, homeworkAreaConfig.indexOf("#!#"));
        VipAuthBean bean = parseStatus(realStatus);
        String getAuth = homeworkAreaConfig.substring(homeworkAreaConfig.indexOf("#!#") + 3);
        // With boutiquePaper "1", auth "0" shows the row checked and locked. Auth "1" reads the
        // bean and hides the row when showBoutiquePaperVipCb is 0. When that is 1,
        // boutiquePaperVipAuth decides: -1 shown but disabled and unchecked, 0 shown and usable, 1
        // checked and locked. A null bean or any other value changes nothing after the reset, and
        // so do other non-"0" boutiquePaper values.
        if (boutiquePaper != null && !boutiquePaper.equals("") && !boutiquePaper.equals("0")) {
            if (boutiquePaper.equals("1")) {
                if (!TextUtils.isEmpty(homeworkAreaConfig)) {
                    if (getAuth.equals("0")) {
                        showCheckedOnly();
                    } else if (getAuth.equals("1")) {
                        if (bean!=null) {
                            if (bean.getShowBoutiquePaperVipCb() == 0) {
                                checkboxLayout.setVisibility(View.GONE);
                            } else if (bean.getShowBoutiquePaperVipCb() == 1) {
                                if (bean.getBoutiquePaperVipAuth() == -1) {
                                    showDisabledCheckbox();
                                } else if (bean.getBoutiquePaperVipAuth() == 0) {
                                    checkboxLayout.setVisibility(View.VISIBLE);
                                } else if (bean.getBoutiquePaperVipAuth() == 1) {
                                    showCheckedOnly();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Without a boutique flag, auth "0" shows the row. Auth "1" shows it when
            // commonVipAuth is 1 and hides it when that is 0. In this branch the checkbox always
            // starts unchecked.
            if (!TextUtils.isEmpty(homeworkAreaConfig)) {
                if (getAuth.equals("0")) {
                    checkboxLayout.setVisibility(View.VISIBLE);
                } else if (getAuth.equals("1")) {
                    if (bean!=null) {
                        if (bean.getCommonVipAuth() == 1) {
                            checkboxLayout.setVisibility(View.VISIBLE);
                        } else if (bean.getCommonVipAuth() == 0) {
                            checkboxLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

    }
    /**
     * Sends "1" and disables the row. A disabled view does not deliver clicks, so the toggle
     * listener set in initViews cannot clear it.
     */
    private void showCheckedOnly() {
        checkboxLayout.setVisibility(View.VISIBLE);
        checkboxLayout.setEnabled(false);
        checkboxState = "1";
        checkboxIcon.setBackground(getResources().getDrawable(R.drawable.gfxz_expert_pic_xuanze2));
    }

    /**
     * Leaves checkboxState at the "0" set by the reset, so the row reads as unchecked and cannot
     * be toggled.
     */
    private void showDisabledCheckbox() {
        checkboxLayout.setVisibility(View.VISIBLE);
        checkboxLayout.setEnabled(false);
    }

    /**
     * Hides the name-length warning two seconds later. Each call builds a new Handler on the
     * calling thread's looper and replaces the field. handleMessage removes pending 176 messages
     * from whichever handler the field holds when it runs. So the first message to fire also
     * cancels the newest one, and the warning disappears about two seconds after the first of
     * several quick calls.
     */
    private void hideWarningDelayed() {
        toastHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 176) {
                    toastHandler.removeMessages(176);
                    nameWarningText.setVisibility(View.GONE);
                }
            }
        };
        toastHandler.sendEmptyMessageDelayed(176, 2000);
    }

    /**
     * Attaches all click and radio handlers. It must follow initData: the skip setup, the submit
     * button and the publish branches read publishType and homeworkType from there. The radio
     * listeners must also not be live while applyJobTypeLayout checks its defaults.
     */
    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // showDatePopup builds a fresh popup and seeds the pickers each time, so a
                // cancelled choice is discarded. It must run before showAtLocation because it
                // creates datePopup and popupView.
                showDatePopup();
                datePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            }
        });
        // Only matters for publishType 0, whose draft branch maps jobType 1 to second argument 0
        // and 2 to 1. For a single job, homeworkType "10" or "30" keep the submit button hidden,
        // matching applyJobTypeLayout. A split job always hides it.
        jobTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_type_onejob:

                        if("10".equals(homeworkType) || "30".equals(homeworkType))
                        {
                            submitButton.setVisibility(View.GONE);
                        }else{
                            submitButton.setVisibility(View.VISIBLE);
                        }

                        jobTypeLabel.setText("选择作业类型");
                        jobType=1;
                        break;

                    case R.id.rb_type_splitjobs:
                        submitButton.setVisibility(View.GONE);//独立分解多个作业不显示布置作业按钮
                        jobTypeLabel.setText("选择作业类型（个性作业：作业布置后，后加入班级的同学无法收到）");
                        jobType=2;
                        break;

                }
            }
        });

        // Both choices set supplementFlag to 1, which is all the draft validation checks.
        // rb_resubmit_b also changes the label and shows a toast.
        resubmitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_resubmit_a:
                        resubmitLabel.setText("作业补交");
                        supplementFlag=1;
                        break;
                    case R.id.rb_resubmit_b:
                        resubmitLabel.setText("作业补交（不可补交: 学生将无法在截止时间后补交作业）");
                        Toast.makeText(PublishJobActivity.this,"暂无此功能",Toast.LENGTH_SHORT).show();
                        supplementFlag=1;
                        break;
                }
            }
        });

        // Maps rb_correction_b to "0" and rb_correction_a to "1"; the label text follows the
        // choice.
        correctionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_correction_b:
                        correctionModeLabel.setText("平台批改");
                        correctionType="0";
                        break;
                    case R.id.rb_correction_a:
                        correctionModeLabel.setText("自行批改");
                        correctionType="1";
                        break;
                }
            }
        });

        // Radio ids map to codes out of order: rb_mode_a "2", rb_mode_b "0", rb_mode_c "1".
        // applyJobTypeLayout uses the same pairs when it checks a button and sets homeworkMode
        // itself.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_mode_a:
                        homeworkMode="2";
                        break;
                    case R.id.rb_mode_b:
                        homeworkMode="0";
                        break;
                    case R.id.rb_mode_c:
                        homeworkMode="1";
                        break;
                }
            }
        });

        // Grading radios a, b and c set "0", "1" and "2". applyJobTypeLayout preselects a for
        // publishType 2.
        gradingModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_grading_a:
                        gradingMode="0";
                        break;
                    case R.id.rb_grading_b:
                        gradingMode="1";
                        break;
                    case R.id.rb_grading_c:
                        gradingMode="2";
                        break;
                }
            }
        });

        // Practice radios a, b and c set "1", "2" and "3". applyJobTypeLayout shows this group
        // only for publishType 7 with homeworkType "10".
        practiceModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_practice_a:
                        practiceMode="1";
                        break;
                    case R.id.rb_practice_b:
                        practiceMode="2";
                        break;
                    case R.id.rb_practice_c:
                        practiceMode="3";
                        break;
                }
            }
        });
        // Both choices rebuild the name from originalName rather than the current text, so
        // switching back and forth never stacks the prefix. With originalName "X", rb_submit_b
        // gives the fixed prefix plus "X" and rb_submit_a gives "X" again. rb_submit_b also hides
        // extraLayout.
        submitModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_submit_a:
                        supplementMode="0";
                        workNameInput.setText(originalName);
                        extraLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_submit_b:
                        supplementMode="1";
                        workNameInput.setText("智笔"+originalName);
                        extraLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Default is no skip. The click handlers below change these only for the school types that
        // get them.
        skipMode = "1";
        skipFlag = "";

        // schoolType from shared preferences, 0 when unset, decides which skip buttons work. Type
        // 2 gets three buttons. Types 1 and 3 get two, with skipAllowedButton relabelled and
        // strictSkipButton hidden. Any other value attaches no skip handlers, so skipFlag stays ""
        // and skipMode "1".
        int schoolType= new SharedPrefsHelper(this).getInt2("schoolType",0);
        if(schoolType ==2)
        {
            // Each skip button highlights itself and resets the others' background and text
            // colour, so exactly one reads as selected.
            skipAllowedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipMode = "2";
                    skipFlag = "0";
                    skipHintText.setText("(允许手动跳题)");
                    // 设置按钮状态
                    skipAllowedButton.setBackgroundResource(R.drawable.update_needhw_bg3);
                    skipAllowedButton.setTextColor(Color.parseColor("#0A9CFF"));
                    noSkipButton.setBackgroundResource(R.drawable.update_needhw_bg);
                    noSkipButton.setTextColor(Color.parseColor("#1F1F1F"));
                    strictSkipButton.setBackgroundResource(R.drawable.update_needhw_bg);
                    strictSkipButton.setTextColor(Color.parseColor("#1F1F1F"));
                }
            });

            noSkipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipMode = "1";
                    skipFlag = "";
                    skipHintText.setText("");
                    // 设置按钮状态
                    noSkipButton.setBackgroundResource(R.drawable.update_needhw_bg3);
                    noSkipButton.setTextColor(Color.parseColor("#0A9CFF"));
                    skipAllowedButton.setBackgroundResource(R.drawable.update_needhw_bg);
                    skipAllowedButton.setTextColor(Color.parseColor("#1F1F1F"));
                    strictSkipButton.setBackgroundResource(R.drawable.update_needhw_bg);
                    strictSkipButton.setTextColor(Color.parseColor("#1F1F1F"));
                }
            });

            strictSkipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipMode = "2";
                    skipFlag = "1";
                    skipHintText.setText("(不可手动跳题)");
                    // 设置按钮状态
                    strictSkipButton.setBackgroundResource(R.drawable.update_needhw_bg3);
                    strictSkipButton.setTextColor(Color.parseColor("#0A9CFF"));
                    skipAllowedButton.setBackgroundResource(R.drawable.update_needhw_bg);
                    skipAllowedButton.setTextColor(Color.parseColor("#1F1F1F"));
                    noSkipButton.setBackgroundResource(R.drawable.update_needhw_bg);
                    noSkipButton.setTextColor(Color.parseColor("#1F1F1F"));
                }
            });
        }else if(schoolType==3|| schoolType==1)
        {
            // In this mode skipAllowedButton takes the exam-mode label and sets skipFlag "0". No
            // hint text is shown.
            skipHintText.setVisibility(View.GONE);
            skipAllowedButton.setText("考试模式");
            strictSkipButton.setVisibility(View.GONE);

                skipAllowedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipMode = "2";
                        skipFlag = "0";
                        skipAllowedButton.setBackgroundResource(R.drawable.update_needhw_bg3);
                        skipAllowedButton.setTextColor(Color.parseColor("#0A9CFF"));
                        noSkipButton.setBackgroundResource(R.drawable.update_needhw_bg);
                        noSkipButton.setTextColor(Color.parseColor("#1F1F1F"));
                    }
                });
                    noSkipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipMode = "1";
                        skipFlag = "";
                        noSkipButton.setBackgroundResource(R.drawable.update_needhw_bg3);
                        noSkipButton.setTextColor(Color.parseColor("#0A9CFF"));
                        skipAllowedButton.setBackgroundResource(R.drawable.update_needhw_bg);
                        skipAllowedButton.setTextColor(Color.parseColor("#1F1F1F"));
                    }
                });


        }
            // Publishes with first argument 1 once storage access is in place. If it is not, the
            // permission popup opens and nothing is sent on that click.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {

                    // Storage is checked by API level. Levels 22 to 29 need WRITE_EXTERNAL_STORAGE
                    // granted, 30 and up need all-files access, and 21 or lower skip the check.
                    int SDK_INT = Build.VERSION.SDK_INT;
                    if ((SDK_INT > Build.VERSION_CODES.LOLLIPOP && SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(PublishJobActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            || (SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())) {
                        showStoragePermissionPopup("0");
                    } else {
                        // Inputs are read fresh into the shared fields on every click, so each
                        // publish sees the text as it is now.
                        String name = workNameInput.getText().toString();
                        String deadline = deadlineInput.getText().toString();
                        scoreValue = scoreInput.getText() + "";
                        timeLimit = timeLimitInput.getText() + "";
                        repeatCount = repeatCountInput.getText() + "";
                        wordCount = wordCountInput.getText() + "";
                        maxScore = maxScoreInput.getText() + "";
                        // skipMode is recomputed from skipFlag so the two agree: "" gives "1", and
                        // "0" or "1" gives "2".
                        if(skipFlag.equals("")){
                            skipMode = "1";
                        }else{
                            skipMode = "2";
                        }
                        // A repeat count below 1 is always published as 1, which is what the
                        // repeat hint tells the user. For example, "", "0" and "-2" all become "1".
                        if (TextUtils.isEmpty(repeatCount) || repeatCount .equals("0")||Float.parseFloat(repeatCount) < 1){
                            repeatCount = "1";
                        }


                        // The seek bar label reads like "45%", so dropping its last character
                        // gives "45"; an empty label gives "0". This value goes in the publisher's
                        // second-to-last argument for most types.
                        String rate = percentText.getText() + "";
                        if (rate == null || rate.length() <= 0) {
                            rate = "0";
                        } else {
                            rate = rate.substring(0, rate.length() - 1);
                        }
                        // The second argument is a per-type code: 0 here, then 2, 3, 4, 6, 5, 7,
                        // 8, 10 and 11 for publishTypes 1, 2, 3, 4, 5, 6, 7, 10 and 11. Types 0
                        // and 7 put maxScore in the slot that the other types fill with rate.
                        if ("0".equals(publishType)) {
                            unitIdList=joinSelectedUnitIds(selectedUnits);
                            // Only homeworkType "30" sends a score. Empty, "0" or below 10 becomes
                            // "15": "8" gives "15" while "60" is kept. Every other homeworkType
                            // ends up null because of the check that follows.
                            if(TextUtils.isEmpty(maxScore)||maxScore .equals("0")||Float.parseFloat(maxScore) < 10){
                                if (homeworkType.equals("30")){
                                    maxScore = "15";
                                }else{
                                    maxScore = null;
                                }
                            }
                            if (!homeworkType.equals("30")){
                                maxScore = null;
                            }
                            publisher.startPublishExtended(1,0,unitId,name,deadline,unitIdList,homeworkType,"",
                                    "",checkboxState,homeworkMode,
                                    "","","",
                                    practiceMode,correctionType,"","",
                                    "","",repeatCount,skipFlag,skipMode,maxScore,publishCallback);
                        } else if ("1".equals(publishType)) {
                            // Types 1, 4, 5, 6, 10 and 11 pass empty strings for the two skip
                            // fields. Types 0, 2, 3 and 7 pass skipFlag and skipMode.
                            unitIdList=joinSelectedUnitIds(selectedUnits);
                            publisher.startPublishExtended(1,2,unitId,name,deadline,unitIdList,homeworkType,"",
                                    "",checkboxState,homeworkMode,
                                    paperId,testType,"",practiceMode,
                                    correctionType,"","","","",
                                    repeatCount,"","",rate,publishCallback);
                        } else if ("2".equals(publishType)) {
                            unitIdList=joinSelectedUnitIds(selectedUnits);
                            publisher.startPublishExtended(1,3,unitId,name,deadline,unitIdList,homeworkType,"",
                                    "",checkboxState,homeworkMode,
                                    paperId,testType,"",practiceMode,
                                    correctionType,"","","","",
                                    repeatCount,skipFlag,skipMode,rate,publishCallback);
                        } else if ("3".equals(publishType)) {
                            unitIdList=joinSelectedUnitIds(selectedUnits);
                            publisher.startPublishExtended(1,4,unitId,name,deadline,unitIdList,homeworkType,"",
                                    "",checkboxState,homeworkMode,
                                    paperId,testType,"",practiceMode,
                                    correctionType,"","","","",
                                    repeatCount,skipFlag,skipMode,rate,publishCallback);
                        } else if ("4".equals(publishType)) {

                            unitIdList=joinSelectedUnitIds(selectedUnits);
                            // Only this type sends weikeIds, in the slot the others leave empty.
                            publisher.startPublishExtended(1,6,unitId,name,deadline,unitIdList,homeworkType,testIds,
                                    "",checkboxState,homeworkMode,
                                    paperId,testType,weikeIds,practiceMode,
                                    correctionType,"","","","",
                                    repeatCount,"","",rate,publishCallback);
                        } else if ("5".equals(publishType)) {
                            unitIdList=joinSelectedUnitIds(selectedUnits);
                            publisher.startPublishExtended(1,5,unitId,name,deadline,unitIdList,homeworkType,testIds,
                                    "",checkboxState,homeworkMode,
                                    paperId,testType,"",practiceMode,
                                    correctionType,"","","","",
                                    repeatCount,"","",rate,publishCallback);
                        } else if ("6".equals(publishType)) {
                            unitIdList=joinSelectedUnitIds(selectedUnits);
                            // A score that is empty, "0" or under 10 becomes "15": "5" gives "15"
                            // and "80" stays. The word count is sent only while
                            // practiceCountSwitch is on; then empty, "0" or under 1 becomes "50".
                            // With the switch off it is sent as "".
                            if(TextUtils.isEmpty(scoreValue)||scoreValue .equals("0")||Float.parseFloat(scoreValue) < 10){
                                scoreValue = "15";
                            }
                            if (practiceCountSwitch.isChecked()){
                                if(TextUtils.isEmpty(wordCount) || wordCount .equals("0")||Float.parseFloat(wordCount) < 1){
                                    wordCount = "50";
                                }
                            }else{
                                wordCount = "";
                            }

                            if(repeatCount .equals("0")|| Float.parseFloat(repeatCount) < 1){
                                repeatCount = "1";
                            }

                            // With submit mode "1", the score is sent as null whatever was typed.
                            if (supplementMode.equals("1")){
                                scoreValue = null;
                            }
                            // Type 6 leaves the time-limit slot empty; type 10 below passes
                            // timeLimit there as typed.
                            publisher.startPublishExtended(1,7,unitId,name,deadline,unitIdList,homeworkType,testIds,
                                    gradingMode,checkboxState,homeworkMode,
                                    paperId,testType,"",practiceMode,
                                    correctionType,scoreValue,supplementMode,"",wordCount,
                                    repeatCount,"","",rate,publishCallback);
                        }else if ("7".equals(publishType)) {
                            // Same score rule as type 0: the score is kept only for homeworkType
                            // "30", with values under 10 raised to "15".
                            if(TextUtils.isEmpty(maxScore)||maxScore .equals("0")||Float.parseFloat(maxScore) < 10){
                                if (homeworkType.equals("30")){
                                    maxScore = "15";
                                }else{
                                    maxScore = null;
                                }
                            }
                            if (!homeworkType.equals("30")){
                                maxScore = null;
                            }

                            unitIdList=joinSelectedUnitIds(selectedUnits);
                            publisher.startPublishExtended(1,8,unitId,name,deadline,unitIdList,homeworkType,testIds,
                                    gradingMode,checkboxState,homeworkMode,
                                    paperId,testType,"",practiceMode,
                                    correctionType,"","","","",
                                    repeatCount,skipFlag,skipMode,maxScore,publishCallback);
                        }else if ("10".equals(publishType)) {
                            unitIdList=joinSelectedUnitIds(selectedUnits);

                            if(TextUtils.isEmpty(scoreValue)||scoreValue .equals("0")||Float.parseFloat(scoreValue) < 10){
                                scoreValue = "15";
                            }
                            if (practiceCountSwitch.isChecked()){
                                if(TextUtils.isEmpty(wordCount) || wordCount .equals("0")||Float.parseFloat(wordCount) < 1){
                                    wordCount = "50";
                                }
                            }else{
                                wordCount = "";
                            }
                            if(repeatCount .equals("0")|| Float.parseFloat(repeatCount) < 1){
                                repeatCount = "1";
                            }

                            publisher.startPublishExtended(1,10,unitId,name,deadline,unitIdList,homeworkType,testIds,
                                    gradingMode,checkboxState,homeworkMode,
                                    paperId,testType,"",practiceMode,
                                    correctionType,scoreValue,supplementMode,timeLimit,wordCount,repeatCount,"","",rate,publishCallback);
                        }else if ("11".equals(publishType)) {
                            unitIdList=joinSelectedUnitIds(selectedUnits);

                            // The third argument here is unitId, while the draft branch for type
                            // 11 sends bookId in that position.
                            publisher.startPublishExtended(1,11,unitId,name,deadline,unitIdList,homeworkType,testIds,
                                    gradingMode,checkboxState,homeworkMode,
                                    paperId,testType,"",practiceMode,
                                    correctionType,"","","","",
                                    repeatCount,"","",rate,publishCallback);
                        }
                    }
                }
            });
        // Validates before publishing with first argument 0. It checks the name, selected classes,
        // deadline and supplementFlag. For publishTypes 6 and 10, the time, score, repeat and word
        // fields must also be non-empty. The first failing check shows its toast and nothing is
        // sent.
        draftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String name = workNameInput.getText().toString();
                String deadline = deadlineInput.getText().toString();

                scoreValue = scoreInput.getText() + "";
                timeLimit = timeLimitInput.getText() + "";
                repeatCount = repeatCountInput.getText() + "";
                wordCount = wordCountInput.getText() + "";
                maxScore = maxScoreInput.getText() + "";
                 if(skipFlag.equals("")){
                    skipMode = "1";
                }else{
                     skipMode = "2";
                 }
                if (TextUtils.isEmpty(name)) { //验证作业名称
                    Toast.makeText(PublishJobActivity.this, "请输入作业名称", Toast.LENGTH_SHORT).show();
                } else if (selectedUnits == null || selectedUnits.size() == 0) {//验证班级
                    Toast.makeText(PublishJobActivity.this, "请选择班级", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(deadline)) {//验证是否选择了时间
                    Toast.makeText(PublishJobActivity.this, "请选择时间", Toast.LENGTH_SHORT).show();
                } else if (supplementFlag == 0) {//验证是否选择了作业补交
                    Toast.makeText(PublishJobActivity.this, "请选择作业补交", Toast.LENGTH_SHORT).show();
                } else if(("10".equals(publishType) || "6".equals(publishType)) && TextUtils.isEmpty(timeLimit)){
                    Toast.makeText(PublishJobActivity.this, "您的试卷时间设置有误", Toast.LENGTH_SHORT).show();
                }else if(("10".equals(publishType) || "6".equals(publishType))&& TextUtils.isEmpty(scoreValue)){
                    Toast.makeText(PublishJobActivity.this, "您的试卷分数设置有误", Toast.LENGTH_SHORT).show();
                }else if(("10".equals(publishType) || "6".equals(publishType))&& TextUtils.isEmpty(repeatCount)){
                    Toast.makeText(PublishJobActivity.this, "您的试卷练习次数设置有误", Toast.LENGTH_SHORT).show();
                }else if(("10".equals(publishType) || "6".equals(publishType))&& TextUtils.isEmpty(wordCount)){
                    Toast.makeText(PublishJobActivity.this, "您的试卷词数设置有误", Toast.LENGTH_SHORT).show();
                } else {//验证通过 通过接口提交作业
                    // Repeat counts under 1 go out as 1, matching the hint from initRepeatWatcher;
                    // "0" and "-3" both give "1".
                    if (repeatCount .equals("0")||Float.parseFloat(repeatCount) < 1){
                        repeatCount = "1";
                    }

                    String rate = percentText.getText() + "";
                    if (rate == null || rate.length() <= 0) {
                        rate = "0";
                    } else {
                        rate = rate.substring(0, rate.length() - 1);
                    }

                    if ("0".equals(publishType)) {
                        // Type 0 additionally needs a unit id from the intent before anything is
                        // sent.
                        if (unitId == null || unitId.equals("")) {
                            Toast.makeText(PublishJobActivity.this, "请选择单元", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(TextUtils.isEmpty(maxScore)||maxScore.equals("0")||Float.parseFloat(maxScore) < 10){
                            if (homeworkType.equals("30")){
                                maxScore = "15";
                            }else{
                                maxScore = null;
                            }
                        }
                        if (!homeworkType.equals("30")){
                            maxScore = null;
                        }

                        unitIdList=joinSelectedUnitIds(selectedUnits);
                        // jobType picks the second argument. jobType 1 (rb_type_onejob) sends 0,
                        // and 2 (rb_type_splitjobs) sends 1. jobType 0 means no choice was made
                        // and only shows a toast. applyJobTypeLayout sets 1 when the bundle is
                        // present, so 0 remains only without it.
                        if (jobType==1){
                            publisher.startPublishExtended(0,0,unitId,name,deadline,unitIdList,homeworkType,"",
                                    "",checkboxState,homeworkMode,
                                    "","","",
                                    practiceMode,correctionType,"","",
                                    "","",repeatCount,skipFlag,skipMode,maxScore,publishCallback);
                        }else if (jobType==2){
                            publisher.startPublishExtended(0,1,unitId,name,deadline,unitIdList,homeworkType,"",
                                    "",checkboxState,homeworkMode,
                                    "","","",
                                    practiceMode,correctionType,"","",
                                    "","",repeatCount,skipFlag,skipMode,maxScore,publishCallback);
                        }else if (jobType==0){
                            Toast.makeText(PublishJobActivity.this, "请选择作业类型", Toast.LENGTH_SHORT).show();
                        }

                    } else if ("1".equals(publishType)) {
                        unitIdList=joinSelectedUnitIds(selectedUnits);
                        // Draft calls for types 1 to 5 pass gradingMode in the ninth position,
                        // where the submit path passes an empty string.
                        publisher.startPublishExtended(0,2,unitId,name,deadline,unitIdList,homeworkType,"",
                                gradingMode,checkboxState,homeworkMode,
                                paperId,testType,"",practiceMode,
                                correctionType,"","","","",
                                repeatCount,"","",rate,publishCallback);
                    } else if ("2".equals(publishType)) {
                        unitIdList=joinSelectedUnitIds(selectedUnits);
                        // Without "package_id" this has the same call shape as the submit path.
                        // With it, submitHomework receives the package id in place of skipFlag and
                        // skipMode.
                        Intent intent = getIntent();
                        if(TextUtils.isEmpty(intent.getStringExtra("package_id"))) {
                            publisher.startPublishExtended(0,3,unitId,name,deadline,unitIdList,homeworkType,"",
                                    gradingMode,checkboxState,homeworkMode,
                                    paperId,testType,"",practiceMode,
                                    correctionType,"","","","",
                                    repeatCount,skipFlag,skipMode,rate,publishCallback);
                        }else {
                            publisher.submitHomework(0,3,unitId,name,deadline,unitIdList,homeworkType,"",
                                    gradingMode,checkboxState,homeworkMode,
                                    paperId,testType,"",practiceMode,
                                    correctionType,"","","","",
                                    repeatCount,intent.getStringExtra("package_id"),rate,publishCallback);
                        }
                    } else if ("3".equals(publishType)) {
                        unitIdList=joinSelectedUnitIds(selectedUnits);
                        publisher.startPublishExtended(0,4,unitId,name,deadline,unitIdList,homeworkType,"",
                                gradingMode,checkboxState,homeworkMode,
                                paperId,testType,"",practiceMode,
                                correctionType,"","","","",
                                repeatCount,skipFlag,skipMode,rate,publishCallback);
                    } else if ("4".equals(publishType)) {//微课作业布置
                        // testIds may be null from the intent or "" after an empty result in
                        // onActivityResult; either one blocks publishing.
                        if (TextUtils.isEmpty(testIds)){
                            Toast.makeText(PublishJobActivity.this, "无试题，不能发布作业", Toast.LENGTH_SHORT).show();
                        }else{
                            unitIdList=joinSelectedUnitIds(selectedUnits);
                            publisher.startPublishExtended(0,6,unitId,name,deadline,unitIdList,homeworkType,testIds,
                                    gradingMode,checkboxState,homeworkMode,
                                    paperId,testType,weikeIds,practiceMode,
                                    correctionType,"","","","",
                                    repeatCount,"","",rate,publishCallback);
                        }
                    } else if ("5".equals(publishType)) {
                        unitIdList=joinSelectedUnitIds(selectedUnits);
                        publisher.startPublishExtended(0,5,unitId,name,deadline,unitIdList,homeworkType,testIds,
                                gradingMode,checkboxState,homeworkMode,
                                paperId,testType,"",practiceMode,
                                correctionType,"","","","",
                                repeatCount,"","",rate,publishCallback);
                    } else if ("6".equals(publishType)) {
                        unitIdList=joinSelectedUnitIds(selectedUnits);
                        // scoreValue already passed the emptiness check above, so only "0" or
                        // values under 10 are raised to "15" here. The word-count rule matches the
                        // submit path.
                        if(scoreValue .equals("0")||Float.parseFloat(scoreValue) < 10){
                            scoreValue = "15";
                        }
                        if (practiceCountSwitch.isChecked()){
                            if(wordCount .equals("0")||Float.parseFloat(wordCount) < 1 || TextUtils.isEmpty(repeatCount)){
                                wordCount = "50";
                            }
                        }else{
                            wordCount = "";
                        }

                        if(repeatCount .equals("0")|| Float.parseFloat(repeatCount) < 1){
                            repeatCount = "1";
                        }
                        publisher.startPublishExtended(0,7,unitId,name,deadline,unitIdList,homeworkType,testIds,
                                gradingMode,checkboxState,homeworkMode,
                                paperId,testType,"",practiceMode,
                                correctionType,scoreValue,supplementMode,"",wordCount,
                                repeatCount,"","",rate,publishCallback);
                    }
                    else if ("7".equals(publishType)) {
                        if(TextUtils.isEmpty(maxScore)||maxScore .equals("0")||Float.parseFloat(maxScore) < 10){
                            if (homeworkType.equals("30")){
                                maxScore = "15";
                            }else{
                                maxScore = null;
                            }
                        }
                        if (!homeworkType.equals("30")){
                            maxScore = null;
                        }
                        unitIdList=joinSelectedUnitIds(selectedUnits);
                        publisher.startPublishExtended(0,8,unitId,name,deadline,unitIdList,homeworkType,testIds,
                                gradingMode,checkboxState,homeworkMode,
                                paperId,testType,"",practiceMode,
                                correctionType,"","","","",
                                repeatCount,skipFlag,skipMode,maxScore,publishCallback);
                    }else if ("10".equals(publishType)){
                        // Same score, word-count and repeat defaults as the type 6 draft branch,
                        // followed by the type 10 code and the typed time limit.
                        if(scoreValue .equals("0")||Float.parseFloat(scoreValue) < 10){
                            scoreValue = "15";
                        }
                        if (practiceCountSwitch.isChecked()){
                            if(wordCount .equals("0")||Float.parseFloat(wordCount) < 1 || TextUtils.isEmpty(repeatCount)){
                                wordCount = "50";
                            }
                        }else{
                            wordCount = "";
                        }
                        if(repeatCount .equals("0")|| Float.parseFloat(repeatCount) < 1){
                            repeatCount = "1";
                        }
                        unitIdList=joinSelectedUnitIds(selectedUnits);
                        publisher.startPublishExtended(0,10,unitId,name,deadline,unitIdList,homeworkType,testIds,
                                gradingMode,checkboxState,homeworkMode,
                                paperId,testType,"",practiceMode,
                                correctionType,scoreValue,supplementMode,timeLimit,wordCount,repeatCount,"","",rate,publishCallback);
                    }else if ("11".equals(publishType)) {
                        unitIdList=joinSelectedUnitIds(selectedUnits);
                        // Sends bookId in the third position, where other types send unitId.
                        publisher.startPublishExtended(0,11,bookId,name,deadline,unitIdList,homeworkType,testIds,
                                gradingMode,checkboxState,homeworkMode,
                                paperId,testType,"",practiceMode,
                                correctionType,"","","","",
                                repeatCount,"","",rate,publishCallback);
                    }
                }
            }
        });
        // Adds one to the repeat count, so "3" becomes "4". Empty or non-numeric text resets it to
        // "1".
        repeatPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int currentValue = Integer.parseInt(repeatCountInput.getText().toString());
                    int newValue = currentValue + 1;
                    repeatCountInput.setText(String.valueOf(newValue));
                } catch (NumberFormatException e) {
                   repeatCountInput.setText("1");
                }
            }
        });

        // Subtracts one with no lower bound here, so "1" becomes "0". The repeat watcher then
        // shows its hint, and the publish buttons send 1 instead.
        repeatMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int currentValue = Integer.parseInt(repeatCountInput.getText().toString());
                    int newValue = currentValue - 1;
                    repeatCountInput.setText(String.valueOf(newValue));
                } catch (NumberFormatException e) {
                    repeatCountInput.setText("1");
                }
            }
        });
    }

    private void initRepeatWatcher() {
        repeatCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns: values under 1 show the hint but the text stays as typed, and the
                // publish buttons replace it with 1.
                if (!s.toString().isEmpty()) {
                    int number = Integer.parseInt(s.toString());
                    if (number<1){
                        repeatHint.setText("输入次数不能低于1遍,如发布的话,按1遍发布");
                        repeatHint.setVisibility(View.VISIBLE);
                    }else{
                        repeatHint.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initScoreWatcher() {
        scoreInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Scores under 10 show a hint and are raised to 15 when publishing; scores over
                // 100 are replaced with "100". That setText runs this watcher again with 100,
                // which falls into the last branch and hides the hint. Typing "150" therefore ends
                // as "100" with no hint.
                if (!s.toString().isEmpty()) {
                    int number = Integer.parseInt(s.toString());
                    if (number<10){
                        scoreHintText.setText("输入分值不能小于10分,如发布的话,按15分发布");
                        scoreHintText.setVisibility(View.VISIBLE);
                    }
                    else if (number > 100) {
                        scoreInput.setText("100");
                        Toast.makeText(PublishJobActivity.this, "最高100分", Toast.LENGTH_SHORT).show();
                    }else{
                        scoreHintText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initMaxScoreWatcher() {
        maxScoreInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the maximum score field: under 10 warns, and over 100 is reset to
                // "100", whose re-entry hides the hint.
                if (!s.toString().isEmpty()) {
                    int number = Integer.parseInt(s.toString());
                    if (number<10){
                        maxScoreHintText.setText("输入分值不能小于10分,如发布的话,按15分发布");
                        maxScoreHintText.setVisibility(View.VISIBLE);
                    }
                    else if (number > 100) {
                        maxScoreInput.setText("100");
                        Toast.makeText(PublishJobActivity.this, "最高100分", Toast.LENGTH_SHORT).show();
                    }else{
                        maxScoreHintText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Updates the "n/32" counter under the name; textCount is the new text length passed by the
     * name watcher. At 32 or more, the count is drawn in red through HTML font tags, the warning
     * is shown and hideWarningDelayed hides it later. For example, a 33-character name shows a red
     * "33" and a grey "/32".
     */
    private void updateNameCount(int textCount) {
        if (TextUtils.isEmpty(workNameInput.getText())) {
            nameCountText.setText("0/32");
            return;
        } else if (textCount >= 32) {
            Log.d("initTime", "setTextCount-textCount" + textCount);
            String start = "<font color='#F07070'>";
            String end = "</font>";
            String textNumber = workNameInput.getText().toString().length() + "";
            String text = start + textNumber + end;
            String max = "<font color='#CCCCCC'>/32</font>";
            nameCountText.setText(Html.fromHtml(text + max));
            nameWarningText.setVisibility(View.VISIBLE);
            hideWarningDelayed();
            return;
        }
        nameCountText.setText(workNameInput.getText().toString().length() + "/32");
    }

    /**
     * Colours the underline grey before a change and blue during and after it, then refreshes the
     * counter. temp is set in onTextChanged, which the framework calls before afterTextChanged for
     * the same edit, so it is set when afterTextChanged reads it.
     */
    private void initNameWatcher() {
        this.nameWatcher = new TextWatcher() {

            // 输入前的监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                nameUnderline.setBackgroundColor(Color.parseColor("#F2F2F2"));
                Log.d("onTextChanged", "beforeTextChanged-temp.length()=======" );
            }

            // 输入中的监听
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

                nameUnderline.setBackgroundColor(Color.parseColor("#0A9CFF"));
                temp = s;
                Log.d("initTime", "onTextChanged-temp.length()" + temp.length());

            }

            // 输入后的监听
            @Override
            public void afterTextChanged(Editable s) {
                Log.d("initTime", "afterTextChanged-temp.length()" + temp.length());
                nameUnderline.setBackgroundColor(Color.parseColor("#0A9CFF"));
                updateNameCount(temp.length());

            }

            private CharSequence temp;
        };
        workNameInput.addTextChangedListener(nameWatcher);
    }
    /**
     * Times under 1 show a hint. Over 100, the text is reset to "100" with a toast, and that reset
     * re-enters this watcher and hides the hint.
     */
    private void initTimeLimitWatcher() {
        timeLimitInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    int number = Integer.parseInt(s.toString());
                    if (number<1){
                        timeHintText.setText("输入时间不能低于1分钟,如发布的话,按30分发布");
                        timeHintText.setVisibility(View.VISIBLE);
                    }
                    else if (number > 100) {
                        timeLimitInput.setText("100");
                        Toast.makeText(PublishJobActivity.this, "最高100分钟", Toast.LENGTH_SHORT).show();
                    }else{
                        timeHintText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initWordCountWatcher() {
        wordCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Word counts under 1 only show a hint. The publish branches replace them with 50
                // when the practice switch is on.
                if (!s.toString().isEmpty()) {
                    int number = Integer.parseInt(s.toString());
                    if (number<1){
                        wordCountHint.setText("输入词数不能低于1个词,如发布的话,按50个发布");
                        wordCountHint.setVisibility(View.VISIBLE);
                    }else{
                        wordCountHint.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * Shows a full-screen prompt explaining the storage need. Its confirm button dismisses it and
     * then asks for access by the route that fits the API level; cancel only dismisses it. The
     * window is dimmed while it is showing.
     */
    public void showStoragePermissionPopup(String type) {
        View view = LayoutInflater.from(this).inflate(R.layout.storage_view, null);
        TextView title = view.findViewById(R.id.tv_title);
        TextView content = view.findViewById(R.id.tv_content);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        title.setText("为保证您能正常查看并且预览试题，\"外语通教师版\"需要使用您访问文件权限");
        content.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");
        PopupWindow popup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Outside touches do not dismiss this popup; the two buttons call dismiss.
        popup.setFocusable(false);
        popup.setOutsideTouchable(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                int SDK_INT = Build.VERSION.SDK_INT;
                // API 30 and up open the all-files-access screen, 22 to 29 use the runtime
                // permission dialog, and 21 or lower open the app's settings page.
                if (SDK_INT >= Build.VERSION_CODES.R) {
                    requestManageStorage();
                } else if (SDK_INT > Build.VERSION_CODES.LOLLIPOP && SDK_INT < Build.VERSION_CODES.R) {
                    requestStoragePermission(PublishJobActivity.this);
                } else {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent2);
                }
            }
        });
        // Dims the activity window to half opacity while the prompt is up. The dismiss listener
        // restores full opacity on every dismiss call, so each way of closing the popup undoes the
        // dimming.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void requestManageStorage() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        startActivityForResult(intent, storagePermissionRequestCode);
    }

    /**
     * Builds a new full-screen, focusable popup holding date and time pickers. The pickers start
     * three days ahead at the current time of day. Confirm validates the choice with
     * compareDeadline before accepting it.
     */
    public void showDatePopup() {
        // 创建一个布局容器，用于承载日期和时间选择器
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_date_picker_view, null);

        datePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        datePicker = popupView.findViewById(R.id.date_picker);
        timePicker = popupView.findViewById(R.id.time_picker);
        Button confirmButton = popupView.findViewById(R.id.button_confirm);
        Button cancelButton = popupView.findViewById(R.id.button_cancel);
        // Refreshes the shared time fields before seeding the pickers, so they start from the
        // current moment rather than from values captured when the screen opened.
        refreshCurrentTime();
        // 设置日期选择器的初始日期
        datePicker.init(year, month - 1, day + 3, null); // Month is 0-based

        timePicker.setIs24HourView(true); //使用24小时制
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the current moment again at the click, so the gap is measured from now,
                // not from when the popup opened.
                refreshCurrentTime();
                startTime = formatDateTime(String.format("%d-%d-%d %d:%d",year, month, day, hour, minute));

                // DatePicker months are 0-based, hence the +1. Both strings go through
                // formatDateTime, so "9:5" becomes "09:05" and the strings match compareDeadline's
                // pattern once ":00" is appended.
                endTime = formatDateTime(String.format("%d-%d-%d %d:%d", datePicker.getYear(),datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute()));
                int timeCode = compareDeadline(startTime+":00", endTime+":00");
                // Code 0 accepts silently and code 1 accepts with a warning toast. Codes 2 and -1
                // show a toast and leave the popup open so another time can be picked. For
                // example, a time 90 minutes from now gives code 2.
                switch (timeCode) {
                    case 0:
                        deadlineInput.setText(endTime);
                        datePopup.dismiss();
                        break;
                    case 1:
                        deadlineInput.setText(endTime);
                        Toast.makeText(PublishJobActivity.this,"时间不足一天，可能不够学生完成作业！",Toast.LENGTH_SHORT).show();
                        datePopup.dismiss();
                        break;
                    case 2:
                        Toast.makeText(PublishJobActivity.this,"时间不足2小时，不能发布作业！",Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(PublishJobActivity.this,"时间已过期！",Toast.LENGTH_SHORT).show();
                        break;
                }


            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.dismiss();
            }
        });
    }

    /**
     * Joins the ids of the entries flagged selected with commas, then drops the trailing comma.
     * For example, ids 5 (selected), 7 and 9 (selected) give "5,9". An empty list, or one with
     * nothing selected, gives "".
     */
    public String joinSelectedUnitIds(List<UnitMessage> classBeans) {
        if (classBeans.size()>0) {
            String resultId="";
            String resultName="";
            for (int i = 0; i < classBeans.size(); i++) {
                UnitMessage bean = classBeans.get(i);
                if (bean.isSelected()) {
                    resultName += bean.getUnitName() + "、";
                    resultId += bean.getUnitId() + ",";
                }
            }
            if (TextUtils.isEmpty(resultName)||TextUtils.isEmpty(resultId)) {
                resultName=resultId;
            }else {
                resultName = resultName.substring(0, resultName.length() - 1);
                resultId = resultId.substring(0, resultId.length() - 1);
            }
            return  resultId;
        }
        return "";
    }
    /**
     * Zero-pads a "y-M-d H:m" string. It splits on spaces and colons and takes parts 0 to 2 as
     * date, hour and minute, ignoring anything after, so seconds are dropped. A date with three
     * "-" or "/" pieces gets month and day padded. Input with fewer than three parts comes back
     * unchanged. For example, "Y-3-7 9:5" becomes "Y-03-07 09:05".
     */
    public String formatDateTime(String dateTimeStr) {
        String[] parts = dateTimeStr.split("[ :]");
        if (parts.length < 3) {
            return dateTimeStr;
        }

        String datePart = parts[0];
        String hourPart = parts[1];
        String minutePart = parts[2];

        String[] date = datePart.split("[-/]");
        if (date.length == 3) {
            String year = date[0];
            String month = date[1];
            String day = date[2];

            month = String.format("%02d", Integer.parseInt(month));
            day = String.format("%02d", Integer.parseInt(day));

            // The input's separator is kept: "-" if present anywhere in the date part, otherwise
            // "/".
            char separator = datePart.contains("-") ? '-' : '/';

            datePart = year + separator + month + separator + day;
        }

        hourPart = String.format("%02d", Integer.parseInt(hourPart));
        minutePart = String.format("%02d", Integer.parseInt(minutePart));

        return datePart + " " + hourPart + ":" + minutePart;
    }
    /**
     * Parses a fixed JSON list of five textbooks with Gson and selects the entry whose unitId
     * equals bookId. It adds that entry to unitList and names it in the class label. If no entry
     * matches, a new, empty UnitMessage is added instead.
     */
    public void loadDefaultClass() {
        // 按 bookId 选中默认教材并显示
        String JSON_DATA="[{\"unitName\":\"7A\",\"unitId\":\"13\",\"isSelected\":false},{\"unitName\":\"7B\",\"unitId\":\"14\",\"isSelected\":false},{\"unitName\":\"8A\",\"unitId\":\"15\",\"isSelected\":false},{\"unitName\":\"8B\",\"unitId\":\"16\",\"isSelected\":false},{\"unitName\":\"9全\",\"unitId\":\"19,98\",\"isSelected\":false}]";
        List<UnitMessage> serverData = new Gson().fromJson(JSON_DATA, new TypeToken<List<UnitMessage>>() {
            }.getType());
        UnitMessage defaultUnit=new  UnitMessage();
        for (int i = 0; i < serverData.size(); i++) {
            // Matches by string equality on the id, so bookId "14" selects the second entry. The
            // last entry's id is the two-value string "19,98" and matches only that exact text.
            if (bookId.equals(serverData.get(i).getUnitId())) {
                serverData.get(i).setSelected(true);
                defaultUnit=serverData.get(i);
            }
        }
        String unitName = defaultUnit.getUnitName();
        unitList.add(defaultUnit);

        String start = "<font color='#333333'>";
        String end = "</font>";
        String text = start +unitName+end;

        classLabel.setText(  "选择班级("+Html.fromHtml(text+"")+")");
    }
    /**
     * Writes the selected class names, joined with ASCII commas, into the class label; [A, C]
     * gives "A,C". A null or empty list leaves the label unchanged.
     */
    public void showSelectedClasses(List<UnitMessage> classBeans) {
        if (classBeans != null && classBeans.size() > 0) {
            StringBuilder resultName = new StringBuilder();
            for (int i = 0; i < classBeans.size(); i++) {
                UnitMessage bean = classBeans.get(i);
                resultName.append(bean.getUnitName()).append(",");
            }
            if (resultName.length() > 0) {
                resultName.deleteCharAt(resultName.length() - 1);
            }
            String start = "<font color='#333333'>";
            String end = "</font>";
            String textMessage = start +resultName+end;
            classLabel.setText(  "选择班级("+Html.fromHtml(textMessage+"")+")");
        }
    }

    /**
     * Shows or hides sections and sets default selections for the current publishType;
     * Integer.parseInt requires a numeric publishType. It runs before the radio listeners are
     * attached, so each setChecked or check call here changes only the UI. The matching fields,
     * such as jobType, homeworkMode, gradingMode, correctionType and practiceMode, are set
     * directly. Every listed case sets supplementFlag to 1, which satisfies the draft validation.
     */
    public void applyJobTypeLayout() {
        switch (Integer.parseInt(publishType)) {
            // publishType 0 preselects the single-job radio, and homeworkType decides the rest.
            // "30" shows the mode, class and correction sections with homeworkMode "2"; any other
            // value hides them and clears homeworkMode. "10" or "30" hide the submit button and
            // the mode layout.
            case 0:
                jobType=1;
                jobTypeRadio.setChecked(true);

                modeRadioA.setChecked(true);
                jobTypeGroup.setVisibility(View.VISIBLE);

                typeLayout.setVisibility(View.VISIBLE);

                if("30".equals(homeworkType)) {
                    homeworkMode = "2";
                    modeGroup.setVisibility(View.VISIBLE);
                    classLayout.setVisibility(View.VISIBLE);
                    correctionLayout.setVisibility(View.VISIBLE);
                    hintLayout.setVisibility(View.GONE);
                }else{
                    homeworkMode = "";
                    classLayout.setVisibility(View.GONE);
                    modeGroup.setVisibility(View.GONE);
                    correctionLayout.setVisibility(View.GONE);
                }

                if("10".equals(homeworkType))
                {
                    hintLayout.setVisibility(View.GONE);
                }
                if("10".equals(homeworkType) || "30".equals(homeworkType))
                {
                    submitButton.setVisibility(View.GONE);
                    modeLayout.setVisibility(View.GONE);
                }else{
                    submitButton.setVisibility(View.VISIBLE);
                }
                if("10".equals(homeworkType))
                {
                    hintLayout.setVisibility(View.GONE);
                }

                gradingModeGroup.setVisibility(View.GONE);
                practiceModeGroup.setVisibility(View.GONE);
                supplementFlag=1;
                defaultRadio.setChecked(true);
                correctionGroup.setVisibility(View.GONE);
                correctionModeLayout.setVisibility(View.GONE);
                correctionTip.setVisibility(View.GONE);
                break;
            case 1://单元测试默认布置
                jobTypeGroup.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                gradingModeGroup.setVisibility(View.GONE);
                practiceModeGroup.setVisibility(View.GONE);
                classLayout.setVisibility(View.GONE);
                supplementFlag=1;
                defaultRadio.setChecked(true);
                correctionGroup.setVisibility(View.GONE);
                correctionModeLayout.setVisibility(View.GONE);
                correctionTip.setVisibility(View.GONE);
                break;
            // publishType 2 defaults grading to "0" with rb_grading_a checked. The grading group
            // is shown only when "package_id" is absent.
            case 2://人机对话默认布置
                jobTypeGroup.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                supplementFlag=1;
                defaultRadio.setChecked(true);
                if(TextUtils.isEmpty(getIntent().getStringExtra("package_id"))){
                    classLayout.setVisibility(View.VISIBLE);
                    gradingModeGroup.setVisibility(View.VISIBLE);
                }else {
                    classLayout.setVisibility(View.GONE);
                    gradingModeGroup.setVisibility(View.GONE);
                }

                practiceModeGroup.setVisibility(View.GONE);
                classLayout.setVisibility(View.VISIBLE);

                gradingMode = "0";
                gradingRadio.setChecked(true);

                correctionGroup.setVisibility(View.GONE);
                correctionModeLayout.setVisibility(View.GONE);
                correctionTip.setVisibility(View.GONE);
                break;
            case 3://笔试默认布置
                jobTypeGroup.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                gradingModeGroup.setVisibility(View.GONE);
                practiceModeGroup.setVisibility(View.GONE);
                classLayout.setVisibility(View.GONE);
                supplementFlag=1;
                defaultRadio.setChecked(true);
                correctionGroup.setVisibility(View.GONE);
                correctionModeLayout.setVisibility(View.GONE);
                correctionTip.setVisibility(View.GONE);
                break;
            case 4://微课作业默认布置
                modeLayout.setVisibility(View.GONE);
                jobTypeGroup.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                gradingModeGroup.setVisibility(View.GONE);
                practiceModeGroup.setVisibility(View.GONE);
                classLayout.setVisibility(View.GONE);
                supplementFlag=1;
                defaultRadio.setChecked(true);
                correctionGroup.setVisibility(View.GONE);
                correctionModeLayout.setVisibility(View.GONE);
                correctionTip.setVisibility(View.GONE);
                break;
            case 5://自主提纲默认布置
                jobTypeGroup.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                gradingModeGroup.setVisibility(View.GONE);
                practiceModeGroup.setVisibility(View.GONE);
                classLayout.setVisibility(View.GONE);
                supplementFlag=1;
                defaultRadio.setChecked(true);
                correctionGroup.setVisibility(View.GONE);
                correctionModeLayout.setVisibility(View.GONE);
                correctionTip.setVisibility(View.GONE);
                break;
            // publishType 6 shows the composition sections and the second submit-mode radio. It
            // defaults correction to "1" with rb_correction_a checked.
            case 6://作文默认布置
                modeLayout.setVisibility(View.GONE);
                extraLayout.setVisibility(View.VISIBLE);
                scoreLayout.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.VISIBLE);
                practiceLayout.setVisibility(View.VISIBLE);

                jobTypeGroup.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                gradingModeGroup.setVisibility(View.GONE);
                practiceModeGroup.setVisibility(View.GONE);
                classLayout.setVisibility(View.GONE);
                supplementFlag=1;
                defaultRadio.setChecked(true);

                submitRadioB.setVisibility(View.VISIBLE);

                correctionGroup.setVisibility(View.VISIBLE);
                correctionModeLayout.setVisibility(View.VISIBLE);
                correctionTip.setVisibility(View.VISIBLE);
                correctionType = "1";
                correctionRadio.setChecked(true);
                break;
            // publishType 7 depends on homeworkType. "10" or "30" hide the submit button and mode
            // layout, and "30" shows the correction section. "10" turns on practice mode "1" with
            // the practice radios shown; other values use practice mode "0".
            case 7://自主作业默认布置
                if("10".equals(homeworkType) || "30".equals(homeworkType))
                {
                    submitButton.setVisibility(View.GONE);
                    modeLayout.setVisibility(View.GONE);
                }else{
                    submitButton.setVisibility(View.VISIBLE);
                }

                if("10".equals(homeworkType))
                {
                    hintLayout.setVisibility(View.GONE);
                }

                if("30".equals(homeworkType)){
                    correctionLayout.setVisibility(View.VISIBLE);
                    hintLayout.setVisibility(View.GONE);
                }else{
                    correctionLayout.setVisibility(View.GONE);
                }

                if("10".equals(homeworkType)){
                    practiceMode = "1";
                    classLayout.setVisibility(View.VISIBLE);
                    practiceModeGroup.setVisibility(View.VISIBLE);
                }else{
                    practiceMode = "0";
                    classLayout.setVisibility(View.GONE);
                    practiceModeGroup.setVisibility(View.GONE);
                }
                // For "30" the mode group is shown. With phrasesMode the mode is fixed to
                // rb_mode_b ("0") and the other two radios stop taking clicks. Otherwise rb_mode_a
                // ("2") is preselected and all three stay clickable.
                if("30".equals(homeworkType)) {
                    modeGroup.setVisibility(View.VISIBLE);
                    if (phrasesMode){
                        homeworkMode = "0";
                        modeGroup.check(R.id.rb_mode_b);
                        modeRadioB.setBackgroundResource(R.drawable.update_needhw_bg4);
                        modeRadioA.setClickable(false);
                        modeRadioC.setClickable(false);
                    }else{
                        homeworkMode = "2";
                        modeGroup.check(R.id.rb_mode_a);
                        modeRadioB.setBackgroundResource(R.drawable.update_needhw_bg_long);
                        modeRadioA.setClickable(true);
                        modeRadioC.setClickable(true);
                    }
                }else{
                    homeworkMode = "";
                    classLayout.setVisibility(View.GONE);
                }
                jobTypeGroup.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                supplementFlag=1;
                defaultRadio.setChecked(true);
                correctionGroup.setVisibility(View.GONE);
                correctionModeLayout.setVisibility(View.GONE);
                correctionTip.setVisibility(View.GONE);
                break;
            // publishType 8 only hides the job-type section and satisfies the resubmit check. The
            // submit button keeps its layout visibility.
            case 8://假期作业
                jobTypeGroup.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                supplementFlag=1;
                defaultRadio.setChecked(true);
                correctionGroup.setVisibility(View.GONE);
                correctionModeLayout.setVisibility(View.GONE);
                correctionTip.setVisibility(View.GONE);
                break;
            // publishType 10 mirrors type 6 but also shows the phrase options. It hides the second
            // submit-mode radio, so supplementMode keeps its default "0".
            case 10://自主作文
                modeLayout.setVisibility(View.GONE);
                extraLayout.setVisibility(View.VISIBLE);
                scoreLayout.setVisibility(View.VISIBLE);
                phraseOptionLayout.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.VISIBLE);
                jobTypeGroup.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                submitRadioB.setVisibility(View.GONE);
                gradingModeGroup.setVisibility(View.GONE);
                practiceModeGroup.setVisibility(View.GONE);
                classLayout.setVisibility(View.GONE);
                supplementFlag=1;

                defaultRadio.setChecked(true);
                correctionGroup.setVisibility(View.VISIBLE);
                correctionModeLayout.setVisibility(View.VISIBLE);
                correctionTip.setVisibility(View.VISIBLE);
                correctionType = "1";
                correctionRadio.setChecked(true);
                break;
            // publishType 11 hides the job-type, grading, practice, class, correction and mode
            // sections, and keeps the submit button visible.
            case 11://乐听说作业默认布置
                jobTypeGroup.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                gradingModeGroup.setVisibility(View.GONE);
                practiceModeGroup.setVisibility(View.GONE);
                classLayout.setVisibility(View.GONE);
                supplementFlag=1;
                defaultRadio.setChecked(true);
                correctionGroup.setVisibility(View.GONE);
                correctionModeLayout.setVisibility(View.GONE);
                correctionTip.setVisibility(View.GONE);
                modeLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    /**
     * Asks for the two storage permissions only when WRITE_EXTERNAL_STORAGE is not yet granted. It
     * uses request code 1 rather than storagePermissionRequestCode, and onRequestPermissionsResult
     * does not check the code either.
     */
    public  void requestStoragePermission(Activity activity) {
        try {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 请求权限
                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every publisher call on this screen. On success the activity closes. For
     * publishType 10 it first posts PublishSucessEvent on the default EventBus and sets RESULT_OK,
     * so other types finish with the default result. On failure the form stays open and the
     * message is shown only when non-empty.
     */
    HomeworkPublisher.HomeworkListener publishCallback =new HomeworkPublisher.HomeworkListener() {
        @Override
        public void onSucceed() {
            if (publishType.equals("10")){
                EventBus.getDefault().post(new PublishSucessEvent());
                PublishJobActivity.this.setResult(RESULT_OK);
            }
            finish();
        }
        @Override
        public void onFail(String msg) {
            if(!TextUtils.isEmpty(msg)){
                Toast.makeText(PublishJobActivity.this,msg,Toast.LENGTH_SHORT).show();
            }

        }
    } ;

    /**
     * Handles any returned Intent regardless of request and result code. A "microListTestId" list
     * such as ["11", "12"] becomes "11,12" and replaces testIds and the publisher's result id. An
     * empty list clears both, and a null Intent leaves them as they were.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode,  Intent data) {
        if (data != null) {
            // 获取 intent 中的数据便于操作活动
            ArrayList<String> result = data.getStringArrayListExtra("microListTestId");
            int size = result.size();
            if (size>0) {
                ArrayList<String> testNumberIds = data.getStringArrayListExtra("microListTestId");
                String testNumberId="";
                if (testNumberIds !=null&&testNumberIds.size()>0) {
                    for(int i=0;i<testNumberIds.size();i++){
                        testNumberId+=(testNumberIds.get(i)+",");
                    }
                    if (testNumberId.endsWith(",")) {
                        int subIndex=testNumberId.length()-1;
                        testNumberId=testNumberId.substring(0,subIndex);
                    }
                }
                if(!TextUtils.isEmpty(testNumberId)){
                    testIds =testNumberId;
                    publisher.setResultId(testNumberId);
                }
            }else{
                testIds ="";
                publisher.setResultId("");
            }
        }
    }


    /**
     * Views are bound first, then intent data fills and configures them, then listeners are
     * attached. initData depends on the views, and applyJobTypeLayout relies on the listeners not
     * existing yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_publish_homework);
        initViews();
        initData();
        initListeners();
    }
    /**
     * Binds every view and sets up the two switches and the percent seek bar. It hides the
     * optional sections that applyJobTypeLayout later reveals per type, and fills the deadline
     * with a default.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        workNameInput = findViewById(R.id.et_work_name);
        deadlineInput = findViewById(R.id.et_deadline);
        dateLayout = findViewById(R.id.rl_select_date);
        draftButton = findViewById(R.id.tv_draft);
        submitButton = findViewById(R.id.tv_submit);
        jobTypeLabel = findViewById(R.id.tv_select_job_type);
        resubmitLabel = findViewById(R.id.tv_resubmit_work);
        classLabel = findViewById(R.id.tv_select_class);
        unitLabel = findViewById(R.id.tv_select_unit);
        checkboxIcon = findViewById(R.id.iv_checkbox);
        checkboxLayout = findViewById(R.id.ll_checkbox_container);
        titleText = findViewById(R.id.tv_job_title);
        nameWarningText = findViewById(R.id.tv_name_warning);

        //作业类型组
        jobTypeGroup=findViewById(R.id.rg_type_job_group);
        //作业补交
        resubmitGroup=findViewById(R.id.rg_type_resubmit_group);
        correctionGroup = findViewById(R.id.rg_type_correction_group);
        correctionTip = findViewById(R.id.tv_correction_tip);
        correctionModeLayout = findViewById(R.id.ll_correction_container);
        //作业模式
        modeGroup=findViewById(R.id.rg_mode_group);
        modeRadioA = findViewById(R.id.rb_mode_a);
        modeRadioB = findViewById(R.id.rb_mode_b);
        modeRadioC = findViewById(R.id.rb_mode_c);

        //批阅组
        gradingModeGroup=findViewById(R.id.rg_grading_group);
        gradingRadio = findViewById(R.id.rb_grading_a);

        defaultRadio = findViewById(R.id.rb_resubmit_a);
        jobTypeRadio = findViewById(R.id.rb_type_onejob);
        correctionRadio = findViewById(R.id.rb_correction_a);
        RadioButton platformCorrectionRadio = findViewById(R.id.rb_correction_b);
        //乐听说单元选择
        bookLayout=findViewById(R.id.rl_subject_textbook);
        practiceModeGroup=findViewById(R.id.rg_practice_group);
        classLayout=findViewById(R.id.ll_classes_container);
        //作业类型布局
        typeLayout=findViewById(R.id.ll_job_type_container);
        //作文内容框
        extraLayout=findViewById(R.id.ll_extra_container);
        scoreInput = findViewById(R.id.et_score_input);
        phraseOptionLayout = findViewById(R.id.ll_phrase_option_container);
        timeLimitInput = findViewById(R.id.et_time_limit_input);
        repeatHint = findViewById(R.id.tv_hint_repeat);
        repeatMinusButton = findViewById(R.id.iv_minus_rounded);
        repeatPlusButton = findViewById(R.id.iv_plus_rounded);
        scoreHintText = findViewById(R.id.tv_hint_skip);
        timeHintText = findViewById(R.id.tv_hint_time);
        wordCountHint = findViewById(R.id.tv_hint_words);

        submitModeGroup = findViewById(R.id.rg_submit_mode_group);
        RadioButton supplementRadio = findViewById(R.id.rb_submit_a);
        submitRadioB = findViewById(R.id.rb_submit_b);

        scoreLayout = findViewById(R.id.ll_score_container);
        optionLayout = findViewById(R.id.ll_options_container);
        wordCountInput = findViewById(R.id.et_word_count_input);
        practiceCountSwitch = findViewById(R.id.switch_practice_count);
        practiceLayout = findViewById(R.id.ll_practice_container);
        repeatCountInput = findViewById(R.id.et_repeat_count_input);

        modeLayout = findViewById(R.id.rl_mode_layout);


        //配置多次跳题模式显示
        LinearLayout skipModeLayout = findViewById(R.id.ll_skip_mode_layout);
        skipAllowedButton = findViewById(R.id.tv_skip_test_allowed);
        noSkipButton = findViewById(R.id.tv_skip_test_none);
        strictSkipButton = findViewById(R.id.tv_skip_test_strict);
        skipHintText = findViewById(R.id.tv_hint_skip_mode);

        correctionLayout = findViewById(R.id.ll_correction_layout);
        maxScoreInput = findViewById(R.id.et_max_score_input);
        maxScoreHintText = findViewById(R.id.tv_hint_max_score);
        advancedSwitch = findViewById(R.id.switch_advanced);
        hintLayout = findViewById(R.id.ll_hint);
        advancedSettingsLayout = findViewById(R.id.ll_advanced_container);
        percentSeekBar = findViewById(R.id.seekbar_percent);
        percentText = findViewById(R.id.tv_percent);
        TextView hintText = findViewById(R.id.tv_hint_description);
        correctionModeLabel = findViewById(R.id.tv_correction_mode);
        selectedClassesText = findViewById(R.id.tv_selected_classes);

        // The thumb drawable's intrinsic width is known before layout, unlike the seek bar's own
        // width, so it can be read here.
        thumbWidth = percentSeekBar.getThumb().getIntrinsicWidth();

        // The switch starts off; from then on the advanced section's visibility follows it.
        advancedSwitch.setChecked(false);
        advancedSwitch.isChecked();
        advancedSwitch.setOnCheckedChangeListener(new CustomSwitch.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked){
                    advancedSettingsLayout.setVisibility(View.VISIBLE);
                }else{
                    advancedSettingsLayout.setVisibility(View.GONE);
                }
            }
        });
        percentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 更新百分比文本
                percentText.setText(String.format(Locale.getDefault(), "%d%%", progress));
                // Measures the label before placing it, because its width changes with the number
                // of digits.
                percentText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                percentLabelWidth = percentText.getMeasuredWidth();
                // 计算滑块中心位置的 X 坐标，并根据百分比文本的宽度进行居中对齐调整
                float thumbX = seekBar.getX() + (progress * (seekBar.getWidth() - thumbWidth) / seekBar.getMax()) + thumbWidth / 2;
                // Centres the label over the thumb. Take a 500 px bar, 40 px thumb, max 100 and
                // progress 45. In integer arithmetic 45 * 460 / 100 = 207, plus 20 gives 227 px
                // from the bar's left. A 60 px label is then placed at bar x + 197.
                percentText.setX(thumbX - percentLabelWidth / 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The label appears on the first drag and stays visible afterwards, because
                // nothing here hides it.
                percentText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }


        });

        practiceCountSwitch.setChecked(false);
        // The word-count input is shown only while this switch is on. The composition publish
        // branches send a word count only in that state.
        practiceCountSwitch.setOnCheckedChangeListener(new CustomSwitch.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked){
                    wordCountInput.setVisibility(View.VISIBLE);
                }else{
                    wordCountInput.setVisibility(View.GONE);
                }
            }
        });

        // Optional sections start hidden, and applyJobTypeLayout shows the ones the current
        // publishType uses.
        extraLayout.setVisibility(View.GONE);
        scoreLayout.setVisibility(View.GONE);
        phraseOptionLayout.setVisibility(View.GONE);
        optionLayout.setVisibility(View.GONE);
        correctionLayout.setVisibility(View.GONE);
        // When the application's active flag is set the checkbox row is hidden here, though
        // refreshCheckboxState may make it visible again later.
        if(MyApplication.getInstance().isActiveFlag()){
            checkboxLayout.setVisibility(View.GONE);
        }


        // Toggles between "0" and "1" and swaps the icon to match. It does nothing while
        // showCheckedOnly or showDisabledCheckbox keeps the layout disabled.
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxState.equals("0")){
                    checkboxState="1";
                    checkboxIcon.setBackground(getResources().getDrawable(R.drawable.gfxz_expert_pic_xuanze2));
                }else if (checkboxState.equals("1")){
                    checkboxState="0";
                    checkboxIcon.setBackground(getResources().getDrawable(R.drawable.gfxz_expert_pic_xuanze));
                }
            }
        });

        workNameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Bound here rather than with the other views, but still before initData, which writes to
        // both.
        nameCountText = findViewById(R.id.tv_word_count);
        nameUnderline = findViewById(R.id.view_name_underline);

        selectedClassRecycler = findViewById(R.id.rv_units);
        unitRecycler = findViewById(R.id.rv_class);
        // 获取当前时间
        refreshCurrentTime();

        // 默认截止时间为三天后
        endTime=formatDateTime(getDateAfterDays(3));
        // formatDateTime leaves the already padded result of getDateAfterDays unchanged. The
        // default deadline is therefore three days from now at the current minute, in "yyyy-MM-dd
        // HH:mm".
        deadlineInput.setText(endTime);
    }
    /**
     * Turns the JSON left of "#!#" into a VipAuthBean. Empty input gives null. JSON that Gson
     * cannot read also gives null, after the stack trace is printed. refreshCheckboxState checks
     * for null before using the bean.
     */
    private VipAuthBean parseStatus(String jsonData) {

        Gson gson = new Gson();
        if(!TextUtils.isEmpty(jsonData)){
            try {
                if (!TextUtils.isEmpty(jsonData)) {
                    // 先去掉首尾空格
                    jsonData = jsonData.trim();
                    // 解析数据
                    return gson.fromJson(jsonData, VipAuthBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Collects every permission that came back refused, using only results whose two arrays have
     * the same non-zero length. If any was refused, it opens the app's settings page. The request
     * code is not examined.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> permissionDes = new ArrayList<>();
        // 每个权限的回调
        if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0 && permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionDes.add(permissions[i]);
                }
            }
        }

        if (permissionDes.size() > 0) {
            permissionDes.toArray(new String[permissionDes.size()]);
            Uri packageURI = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            startActivity(intent);
        }
    }


}
