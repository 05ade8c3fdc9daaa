/*
 * Lets a teacher resend or republish an existing homework in one of four modes, chosen by the
 * "workName" intent extra: to the whole class, to students who have not handed it in, as
 * wrong-question redo, or as vocabulary reinforcement. onCreate binds the views, reads the extras
 * and then wires listeners. The horizontal class list is built in loadHandler, either at once or
 * after the server returns the classes with unsubmitted students. Class and student choices, the
 * title, the deadline picked in a popup and the notify toggle are gathered by the submit button
 * and passed to HomeworkPublishController.
 */
package com.brivetro.teacher.activity.homework;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkPublishController;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.javabean.HomeworkClassUnsubmitUsersBean;
import com.brivetro.teacher.javabean.HwMarkParentInfo;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.BaseRecyclerViewAdapter;
import com.brivetro.teacher.widget.ResendHomeworkClassStudent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen activity; all state lives in the fields below and is read back by the submit listener, so
 * the order in which the UI fills them matters.
 */
public class AllStuPublishHomeWorkActivity extends ActivityManager {

    private ImageView backButton;
    private TextView selectTitleView;
    /**
     * Mode string from the "workName" extra; every branch in this class compares it against the
     * four literal mode texts.
     */
    private String workType;
    public View popupView;
    public PopupWindow datePopup;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private TextView submitButton;
    /**
     * Parent-notification toggle, kept as "0" or "1" and passed as the last publish argument;
     * stays "0" when the notify row is hidden.
     */
    private String notifyFlag="0";
    private ImageView notifyIcon;
    private LinearLayout notifyLayout;
    /**
     * Filled by initCurrentTime; month is stored 1-based, so DatePicker calls subtract one again.
     */
    private int year, month, day,hour,minute;
    private String currentTime,selectedTime;
    private EditText timeEdit;
    private RelativeLayout dateLayout;
    private ResendHomeworkClassStudent studentListView;
    private RecyclerView classRecyclerView;
    private String placeholderText="";
    /**
     * Number of students ticked in the student list, reported by its listener; drives the grey or
     * blue colouring of the selected class chip.
     */
    private int studentSelectedCount=0;
    private int totalStudentCount;
    private String className;
    private TextView classSelectedView;
    private Bundle classBundle;
    private String workId;
    /**
     * Only studentNameList is initialised here; classList stays null until loadIntentData reads it
     * from the bundle.
     */
    private List<classMessage> classList,studentNameList =new ArrayList<>();
    private TeachingDataStore studentHelper;
    private BaseRecyclerViewAdapter<classMessage> classAdapter;
    /**
     * Students of the tapped class who have not submitted, stored as classMessage items whose name
     * field holds the student name and whose id field holds the user id.
     */
    private List<classMessage> unsubmitStudents =new ArrayList<>();
    private String oldWorkName="";
    private EditText titleEdit;
    private TextView titleCountView;
    private Handler countHintHandler;
    private TextWatcher titleWatcher;
    private TextView indicatorView,countHintView;
    /**
     * Adapter position of the last class tapped in unsubmitted-student mode; defaults to 0, so the
     * first chip is the one recoloured until another is tapped.
     */
    private int selectedPosition;
    List<String> selectedClassNames;
    private HomeworkPublishController publishHelper;
    private List<HwMarkParentInfo> parentInfoList;
    /**
     * Raw per-class response from the unsubmitted-users request, kept so a chip tap can pull its
     * own class's students without another request.
     */
    private List<HomeworkClassUnsubmitUsersBean.Data> unsubmitData =new ArrayList<>();
    /**
     * Comma-joined ids of all incoming classes, built once for the unsubmitted-users request.
     */
    private String classIds="";
    /**
     * Classifies the gap from timeStart to timeEnd, both "yyyy-MM-dd HH:mm:ss": 0 for a day or
     * more, 1 for two hours up to a day, 2 for under two hours but positive, -1 for zero, negative
     * or unparsable input. Example: end 25 h after start gives 0, 3 h gives 1, 90 min gives 2, 2 h
     * exactly gives 1.
     */
    public static int compareTimeGap(String timeStart, String timeEnd) {
        Date d1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            d1 = format.parse(timeStart);
            Date d2 = format.parse(timeEnd);
            // Millisecond difference; the thresholds below are 86,400,000 ms (24 h) and 7,200,000
            // ms (2 h), which still fit in int arithmetic.
            long diff = d2.getTime() - d1.getTime();
            if (diff >= 1000 * 60 * 60 * 24) {
                return 0;
            } else if (1000 * 60 * 60 * 2 <= diff && diff < 1000 * 60 * 60 * 24) {
                return 1;
            } else if (0 < diff && diff < 1000 * 60 * 60 * 2) {
                return 2;
            } else {
                return -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }
    /**
     * Shows the unsubmitted students of the tapped class and resets the selection count. With
     * students, the header reads like "选择学生 ( name 0/N )". With none, the list is hidden, the
     * header shows 0/0 and a toast says there are no unsubmitted students.
     */
    private void showStudents(String bean) {
        if (unsubmitStudents!=null&& unsubmitStudents.size()>0) {
            studentListView.set_stu_list(unsubmitStudents);
            totalStudentCount = unsubmitStudents.size();
            className = bean;
            // The new list starts with nothing ticked, so the count must go back to zero before
            // the header is drawn.
            studentSelectedCount = 0;
            updateStudentCountText(totalStudentCount,bean, studentSelectedCount);
        }else {
            studentListView.hideClassStuList();
            updateStudentCountText(0,bean, 0);
            Toast.makeText(this, "没有未提交学生！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Snapshots the current local time into the year to minute fields; called both when the popup
     * opens and again on confirm, so the deadline is checked against the moment of confirmation.
     */
    private void initCurrentTime(){
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH)+1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour=c.get(Calendar.HOUR_OF_DAY);
        minute=c.get(Calendar.MINUTE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_publish_all_students);
        // Views are bound first because loadIntentData writes to titleEdit, titleCountView and
        // selectTitleView, and setListeners attaches to them.
        bindViews();
        loadIntentData();
        setListeners();
    }

    /**
     * Reads the extras and decides how the class list is filled. Three whole-class modes trigger
     * loadHandler at once. The unsubmitted mode first asks the server which classes still have
     * missing work. Without the "bundle" extra it returns early, so no class list and no title
     * watcher are ever set up.
     */
    private void loadIntentData(){
        titleEdit.setEnabled(true);
        new HomeworkUtils(this);
        selectedClassNames=new ArrayList<>();
        studentHelper = new TeachingDataStore(this);
        publishHelper=new HomeworkPublishController(this);
        Intent intent = getIntent();
        workId = intent.getStringExtra("workId");
        workType = intent.getStringExtra("workName");
        oldWorkName = intent.getStringExtra("oldWorkName");
        classBundle = intent.getBundleExtra("bundle");
        if (classBundle==null){
            return;
        }
        classList= (List<classMessage>) classBundle.getSerializable("classList");
        // The three whole-class modes share one path; only the wrong-question mode also locks the
        // title to the old homework name.
        if ("给全体同学重发作业".equals(workType ) || "错题强化与重做".equals(workType ) || "发布词汇强化作业".equals(workType )) {
            if ("错题强化与重做".equals(workType) ) {
                titleEdit.setText(oldWorkName);
                titleEdit.setEnabled(false);
                // Shows the locked title's length against the 32-character limit, since the
                // watcher added later only reacts to edits.
                titleCountView.setText(titleEdit.getText().toString().length()+"/32");
            }
            selectTitleView.setText("重发班级");
            loadHandler.sendEmptyMessage(0);
        } else if ("给未交作业同学重发作业".equals(workType)) {
            selectTitleView.setText("选择学生");
            // Joins the class ids with trailing commas, then trims the last one; for ids a and b
            // this gives "a,b," and then "a,b".
            for (int i = 0; i < classList.size(); i++) {
                classMessage item=classList.get(i);
                classIds+=item.getClassId()+",";
            }
            if (!TextUtils.isEmpty(classIds)){
                classIds=classIds.substring(0,classIds.length()-1);
            }
            HttpApi api = HttpApi.getInstance(this);
            // With no class ids no request is made, and loadHandler never runs, so the screen
            // keeps an empty class list.
            if (!TextUtils.isEmpty(classIds)) {
                api.fetchUnsubmittedUsers(workId, classIds, new HttpApi.UnsubmitUsersCallback() {
                    @Override
                    public void onUsersLoaded(final HomeworkClassUnsubmitUsersBean unsubmitUsersBean) {
                        try {
                            if (unsubmitUsersBean != null) {
                                List<HomeworkClassUnsubmitUsersBean.Data> dataList = unsubmitUsersBean.getData();
                                if (dataList!= null) {
                                    if (dataList.size() > 0) {
                                        // On a non-empty reply, the incoming class list is
                                        // replaced by the classes returned, using their names and
                                        // ids, all unselected.
                                        classList.clear();
                                        for (int i = 0; i < dataList.size(); i++) {
                                            classMessage item = new classMessage();
                                            item.setClassName(dataList.get(i).getClassName());
                                            item.setClassId(dataList.get(i).getId());
                                            item.setSelected(false);
                                            classList.add(item);
                                        }
                                        unsubmitData.clear();
                                        unsubmitData.addAll(dataList);
                                        // Each outcome, including errors and exceptions, ends in a
                                        // loadHandler message, so the list is built through that
                                        // handler whatever thread the callback arrives on.
                                        loadHandler.sendEmptyMessage(1);
                                    }else {
                                        loadHandler.sendEmptyMessage(0);
                                    }
                                } else {
                                    loadHandler.sendEmptyMessage(0);
                                }
                            } else {
                                loadHandler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {
                            loadHandler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void OnHttpError(String error) {
                        loadHandler.sendEmptyMessage(0);
                    }
                });
            }
        }
    }

    /**
     * Builds the class chips and starts the title watcher; msg.what is never read, so messages 0
     * and 1 do the same thing, and the difference is only whether classList was replaced
     * beforehand.
     */
    private Handler loadHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // The mode text is shown as the heading above the chips.
            classSelectedView.setText(workType);
            studentListView.hideClassStuList();
            LinearLayoutManager manager = new LinearLayoutManager(AllStuPublishHomeWorkActivity.this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            classRecyclerView.setLayoutManager(manager);
            classAdapter = new BaseRecyclerViewAdapter<classMessage>(AllStuPublishHomeWorkActivity.this, classList, R.layout.item_adapter_clazz_students) {

                @Override
                public void onBindData(BaseHolder holder, final classMessage item, final int position) {
                    holder.setText(R.id.tv_clazz, item.getClassName());
                    if ("给未交作业同学重发作业".equals(workType)&&selectedPosition == position) {
                        if (studentSelectedCount==0){
                            holder.setTextColor(R.id.tv_clazz, Color.parseColor("#666666"));
                            holder.setBackground(R.id.ll_class, Color.parseColor("#F2F2F2"));
                        }else if (studentSelectedCount>0){
                            holder.setTextColor(R.id.tv_clazz, Color.parseColor("#0A9CFF"));
                            holder.setBackground(R.id.ll_class, Color.parseColor("#ECF7FF"));
                        }
                    }
                    holder.setOnclickListener(R.id.ll_class, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap flips the item's selected flag; the submit button later
                            // collects ids of every class whose flag is set.
                            item.setSelected(!item.isSelected());
                            if (item.isSelected()){
                                selectedClassNames.add(item.getClassName());
                                // Whole-class modes just highlight the chip and keep the student
                                // list closed, since every student of the class is targeted.
                                if ("给全体同学重发作业".equals(workType) || "错题强化与重做".equals(workType) || "发布词汇强化作业".equals(workType)) {
                                    holder.setVisibility(R.id.srlv_stu_list, View.GONE);
                                    studentListView.hideClassStuList();
                                    holder.setTextColor(R.id.tv_clazz, Color.parseColor("#0A9CFF"));
                                    holder.setBackground(R.id.ll_class, Color.parseColor("#ECF7FF"));
                                }else if ("给未交作业同学重发作业".equals(workType) ) {
                                    // Unsubmitted mode remembers this chip and rebuilds
                                    // unsubmitStudents from the stored response entry whose id
                                    // equals this class id.
                                    selectedPosition=position;
                                    studentListView.showClassStuList();
                                    unsubmitStudents.clear();
                                    for (HomeworkClassUnsubmitUsersBean.Data data : unsubmitData) {
                                        if (data.getId().equals(item.getClassId())){
                                            if (data.getUnSubmitUsers()!=null&&data.getUnSubmitUsers().size()>0) {
                                                for (int i = 0; i < data.getUnSubmitUsers().size(); i++) {
                                                    classMessage unsubmitInfo=new classMessage();
                                                    unsubmitInfo.setClassName(data.getUnSubmitUsers().get(i).getName());
                                                    unsubmitInfo.setClassId(data.getUnSubmitUsers().get(i).getUid());
                                                    unsubmitInfo.setSelected(false);
                                                    unsubmitStudents.add(unsubmitInfo);
                                                }
                                            }
                                        }
                                    }
                                    if (unsubmitStudents.size()==0) {
                                        // When the response had no users for this class, the list
                                        // comes from the data store's lookup over parentInfoList
                                        // instead.
                                        unsubmitStudents=studentHelper.getUnsubmittedStudents(parentInfoList);
                                    }
                                    // Called before the visibility checks so the header and the
                                    // student list reflect the rebuilt list; it also resets the
                                    // selection count, so the chip is then painted grey.
                                    showStudents(item.getClassName());
                                    if (unsubmitStudents!=null) {
                                        if (unsubmitStudents.size()>0) {
                                            holder.setVisibility(R.id.srlv_stu_list, View.VISIBLE);
                                        }else if (unsubmitStudents.size()==0){
                                            holder.setVisibility(R.id.srlv_stu_list, View.GONE);
                                        }
                                    }
                                    if (studentSelectedCount==0){
                                        holder.setTextColor(R.id.tv_clazz, Color.parseColor("#666666"));
                                        holder.setBackground(R.id.ll_class, Color.parseColor("#F2F2F2"));
                                    }else if (studentSelectedCount>0){
                                        holder.setTextColor(R.id.tv_clazz, Color.parseColor("#0A9CFF"));
                                        holder.setBackground(R.id.ll_class, Color.parseColor("#ECF7FF"));
                                    }
                                }
                                studentListView.setClassName(item.getClassName());
                            }else {
                                // Deselecting removes the class name from the title list and
                                // restores the grey, collapsed chip.
                                selectedClassNames.remove(item.getClassName());
                                studentListView.hideClassStuList();
                                holder.setVisibility(R.id.srlv_stu_list, View.GONE);
                                holder.setTextColor(R.id.tv_clazz, Color.parseColor("#666666"));
                                holder.setBackground(R.id.ll_class, Color.parseColor("#F2F2F2"));
                            }
                            // Refreshes the heading after every tap, whether the chip was selected
                            // or cleared.
                            updateSelectTitle();
                        }
                    });
                }
            };
            classRecyclerView.setAdapter(classAdapter);
            // The watcher is added only here, after the chips exist, so setting the locked title
            // in loadIntentData does not trigger it.
            addTitleWatcher();
            return false;
        }
    });

    /**
     * Hides the over-length hint two seconds after it is shown; each call makes a new handler and
     * queues one delayed message with code 176, which the handler consumes by hiding the hint.
     */
    private void showCountHintTimed(){
        countHintHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 176) {
                    countHintHandler.removeMessages(176);
                    countHintView.setVisibility(View.GONE);
                }
            }
        };
        // 2000毫秒后隐藏提示
        countHintHandler.sendEmptyMessageDelayed(176, 2000);
    }

    private void bindViews(){
        ScrollView scrollView = (ScrollView) findViewById(R.id.sclv_allSutdents);
        studentListView = (ResendHomeworkClassStudent) findViewById(R.id.srlv_student_list);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleEdit = (EditText) findViewById(R.id.et_title);
        timeEdit = (EditText) findViewById(R.id.et_time);
        dateLayout = findViewById(R.id.rl_date);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        notifyIcon = findViewById(R.id.iv_notify);
        notifyLayout = findViewById(R.id.ll_notify);
        classSelectedView = findViewById(R.id.tv_CLASS);
        selectTitleView = findViewById(R.id.NO_selectTitle);
        countHintView = findViewById(R.id.tv_hint_count);
        // When the application-wide active flag is set, the notify row is hidden, so notifyFlag
        // can never leave "0".
        if (MyApplication.getInstance().isActiveFlag()) {
            notifyLayout.setVisibility(View.GONE);
        }
        // Tapping the notify row flips notifyFlag between "0" and "1" and swaps the icon to match.
        notifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notifyFlag.equals("0")){
                    notifyFlag="1";
                    notifyIcon.setBackground(getResources().getDrawable(R.drawable.image_select));
                }else if (notifyFlag.equals("1")){
                    notifyFlag="0";
                    notifyIcon.setBackground(getResources().getDrawable(R.drawable.image_unselect));
                }
            }
        });

        titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        titleCountView = (TextView) findViewById(R.id.tv_text_count) ;
        indicatorView = (TextView) findViewById(R.id.tv_indicator);
        classRecyclerView = (RecyclerView) findViewById(R.id.rlv_stu_list);
    }

    private void setListeners(){
        // Keeps the student list's current items and tick count in sync with this activity, so
        // submit can read the ticked students.
        studentListView.setListener(new ResendHomeworkClassStudent.MyProjectionListener() {
            @Override
            public void onStudentNameList(List<classMessage> stu_name) {
                studentNameList=stu_name;
            }

            @Override
            public void onStudentNum(int stuNum) {
                // Redraws the header with the new tick count and rebinds the chips so the selected
                // one changes colour.
                studentSelectedCount=stuNum;
                updateStudentCountText(totalStudentCount,className,studentSelectedCount);
                classAdapter.notifyDataSetChanged();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A fresh popup is built on every tap, then shown centred over the screen.
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePopup();
                datePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            }
        });

        // Validates in order title, at least one selected class, then deadline, showing one toast
        // for the first missing value. Only then does it publish with a pair of codes specific to
        // the mode; a mode text matching none of the four does nothing.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date=timeEdit.getText().toString();
                String name=titleEdit.getText().toString();
                List<String> classIdList=new ArrayList<>();
                if (classList!=null&&classList.size()>0){
                    for (int i = 0; i < classList.size(); i++) {
                        if (classList.get(i).isSelected()){
                            classIdList.add(classList.get(i).getClassId());
                        }
                    }
                }
                // Student ids come from the id field of the ticked student items, which holds each
                // student's user id.
                List<String> stuIdList=new ArrayList<>();
                if (studentNameList.size()>0){
                    for (int i = 0; i < studentNameList.size(); i++) {
                        if (studentNameList.get(i).isSelected()){
                            stuIdList.add(studentNameList.get(i).getClassId());
                        }
                    }
                }
                if (TextUtils.isEmpty(name)){
                    Toast.makeText(AllStuPublishHomeWorkActivity.this, "请输入作业名称", Toast.LENGTH_SHORT).show();
                }else if (classIdList.size()==0){
                    Toast.makeText(AllStuPublishHomeWorkActivity.this, "请选择班级", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(date)){
                    Toast.makeText(AllStuPublishHomeWorkActivity.this, "请选择时间", Toast.LENGTH_SHORT).show();
                }else if ("给全体同学重发作业".equals(workType)) {
                    publishHelper.publishWithProgress(workId,name,date,"1","1",classIdList,stuIdList,notifyFlag);
                }else if ("给未交作业同学重发作业".equals(workType)) {
                    // Unsubmitted mode also refuses to publish when the last tapped class had no
                    // unsubmitted students.
                    if (unsubmitStudents==null||unsubmitStudents.size()<=0){
                        Toast.makeText(AllStuPublishHomeWorkActivity.this, "没有未提交学生！", Toast.LENGTH_SHORT).show();
                    }else {
                        publishHelper.publishWithProgress(workId,name,date,"2","2",classIdList,stuIdList,notifyFlag);
                    }
                }else if ("错题强化与重做".equals(workType)) {
                    // The wrong-question mode publishes under the old homework name rather than
                    // the text in the title field.
                    publishHelper.publishWithProgress(workId,oldWorkName,date,"3","",classIdList,stuIdList,notifyFlag);
                }else if ("发布词汇强化作业".equals(workType)) {
                    publishHelper.publishWithProgress(workId,name,date,"4","10",classIdList,stuIdList,notifyFlag);
                }
            }
        });
    }

    /**
     * Renders the title counter against a 32-character limit. Below 32 it shows plain "n/32". At
     * 32 or more, for example 35 characters, it shows "35" in red before a grey "/32", reveals the
     * hint and schedules it to hide.
     */
    private void updateTitleCount(int textCount){
        if (TextUtils.isEmpty(titleEdit.getText())) {
            titleCountView.setText("0/32");
        }else if (textCount >= 32){
            Log.d("initTime", "setTextCount-textCount" + textCount);
            String text = titleEdit.getText().toString();
            int len = text.length();
            String leaveOut = "<font color='#F07070'>"
                    + len
                    + "</font>";
            titleCountView.setText(Html.fromHtml(leaveOut + "<font color='#CCCCCC'>/32" + "</font>"));
            countHintView.setVisibility(View.VISIBLE);
            showCountHintTimed();
        }else {
            titleCountView.setText(titleEdit.getText().toString().length() + "/32");
        }
    }

    /**
     * Tracks title edits: the underline turns grey just before a change and blue during and after
     * it, and each change updates the counter from the latest text.
     */
    private void addTitleWatcher() {
        titleWatcher = new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                indicatorView.setBackgroundColor(Color.parseColor("#F2F2F2"));
                Log.d("onTextChanged", "beforeTextChanged-temp.length()=======");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                indicatorView.setBackgroundColor(Color.parseColor("#0A9CFF"));
                // Holds the changed text so afterTextChanged can pass its length; onTextChanged
                // always runs first, so temp is set by then.
                temp = s;
                Log.d("initTime", "onTextChanged-temp.length()" + temp.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("initTime", "afterTextChanged-temp.length()" + temp.length());
                indicatorView.setBackgroundColor(Color.parseColor("#0A9CFF"));
                updateTitleCount(temp.length());
            }
        };
        titleEdit.addTextChangedListener(titleWatcher);
    }

    /**
     * Rebuilds the heading from selectedClassNames. In whole-class modes it shows "重发班级(A,B)" for
     * classes A and B. With no selection it falls back to the mode's default title. In unsubmitted
     * mode with a selection it leaves the student-count header untouched.
     */
    private void updateSelectTitle(){
        String classListString="";
        if (selectedClassNames !=null&& selectedClassNames.size()>0){
            for (int i = 0; i < selectedClassNames.size(); i++) {
                classListString+= selectedClassNames.get(i)+",";
            }
            // Drops the trailing comma left by the join loop.
            classListString=classListString.substring(0,classListString.length()-1);
            String classNameList = "<font color='#333333'>"
                    + classListString
                    + "</font>";
            Spanned spanned=Html.fromHtml(classNameList);
            if ("给全体同学重发作业".equals(workType) || "错题强化与重做".equals(workType) || "发布词汇强化作业".equals(workType)) {
                selectTitleView.setText("重发班级"+"(" + spanned + ")");
            }
        }else {
            if ("给全体同学重发作业".equals(workType) || "错题强化与重做".equals(workType) || "发布词汇强化作业".equals(workType)) {
                selectTitleView.setText("重发班级");
            }else if ("给未交作业同学重发作业".equals(workType) ) {
                selectTitleView.setText("选择学生");
            }
        }
    }

    /**
     * Draws the unsubmitted-mode header from the class name, the ticked count in blue and the
     * total; with class A, 2 ticked of 5, the visible text runs "选择学生 ( A2/5 )".
     */
    private void updateStudentCountText(int stuCount,String className,int stuSelecedCount){
        String classNameList = "<font color='#333333'>"
                + className
                + "</font>";
        String studentNameList="<font color='#0A9CFF'>"
                + stuSelecedCount
                + "</font>";
        String studentNumList="<font color='#333333'>/"
                + stuCount+" )"
                + "</font>";
        String studentListString="<font color='#333333'>选择学生 ( </font>"+classNameList+studentNameList+studentNumList;
        Spanned spanned=Html.fromHtml(studentListString);
        selectTitleView.setText(spanned);
    }

    /**
     * Builds the full-screen deadline popup. The date picker starts three days after today, and
     * the time picker starts at the current hour and minute in 24-hour view. Confirm validates the
     * choice against the current time, and cancel only dismisses.
     */
    public void showDatePopup(){
        popupView= LayoutInflater.from(this).inflate(R.layout.activity_popup_window,null);
        datePopup = new PopupWindow(popupView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,true);
        datePicker =(DatePicker)popupView.findViewById(R.id.dp_date);
        timePicker=(TimePicker)popupView.findViewById(R.id.tp_date);
        Button button_init1=(Button)popupView.findViewById(R.id.btn_date);
        Button button_init2=(Button)popupView.findViewById(R.id.btn_timeCancel);

        initCurrentTime();
        // DatePicker months are 0-based, so the 1-based month field is reduced by one here.
        datePicker.init(year, month-1, day+3, null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        button_init1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCurrentTime();
                // Both strings use unpadded numbers, such as "9:5" for 09:05, which is also the
                // text written to the time field; the parser's numeric fields read such unpadded
                // values.
                currentTime= String.format("%d-%d-%d %d:%d",year,month,day,hour,minute);
                selectedTime=String.format("%d-%d-%d %d:%d",datePicker.getYear(),datePicker.getMonth()+1,datePicker
                        .getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute());
                // The comparison reuses the same timestamps the field shows once accepted, with
                // ":00" seconds added to match the parser's pattern. Cases 0 and 1 close the popup.
                // Cases 2 and -1 keep it open so another time can be picked.
                int time=compareTimeGap( currentTime+":00", selectedTime+":00");
                switch (time){
                    case 0:
                        timeEdit.setText(selectedTime);
                        datePopup.dismiss();
                        break;
                    case 1:
                        timeEdit.setText(selectedTime);
                        Toast.makeText(AllStuPublishHomeWorkActivity.this, "时间不足一天，可能不够学生完成作业！", Toast.LENGTH_SHORT).show();
                        datePopup.dismiss();
                        break;
                    case 2:
                        Toast.makeText(AllStuPublishHomeWorkActivity.this, "时间不足2小时，不能发布作业！", Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(AllStuPublishHomeWorkActivity.this, "时间已过期！", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        button_init2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopup.dismiss();
            }
        });
    }
}
