/*
 * Lets a teacher build a dictation task from grouped question subtitles, then preview it or save
 * it as a row in the ts_class_task table. onCreate loads the groups from TeachingDataStore into
 * groupTitle and itemText and builds three popups: unit choice, play count and wait time. It also
 * builds a note dialog. Child clicks, select-all and clear-all keep isChecked, mSelectedTestId and
 * the selected-list adapter's names and values in step. buildTaskXml then turns the selection and
 * the play-count and wait-time labels into task XML, which the note dialog inserts into the
 * database or the show button passes on to ShowActivity.
 */
package com.brivetro.teacher.activity.teaching;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.TextItemBean;
import com.brivetro.teacher.Utils.DFile;
import com.brivetro.teacher.Utils.ResourceDownloader;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter.teaching.ExpandableCheckAdapter;
import com.brivetro.teacher.adapter.teaching.DeletableListAdapter;
import com.brivetro.teacher.adapter5.UnitSelectAdapter;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.xmlpull.v1.XmlSerializer;

public class KwtxEditActivity extends ActivityManager
{
    /**
     * Entries for the mode spinner; onCreate selects index 2, and picking any other index opens
     * KttxEditActivity instead of staying here.
     */
    private static final String[] DISPLAY_MODE = {"\u8bcd\u6c47\u542c\u5199",
        "\u53e5\u5b50\u542c\u5199","\u8bfe\u6587\u542c\u5199"};
    /**
     * Entries for the play-order spinner; buildTaskXml writes the selected index, 0 or 1, as the
     * listenorder element.
     */
    private static final String[] PLAY_ORDER = {"\u987a\u5e8f\u64ad\u653e",
        "\u70b9\u51fb\u64ad\u653e"};

    private Spinner mNwModeSpinner;
    private Spinner mNwPlayOrder;
    private Button mGoTeeTaskButton;
    private TextView mUnitName;
    private TextView mPlayCount;
    private TextView mWaitTime;
    private ExpandableListView mListView;
    private ListView mListViewSelected;
    private Button mSelectAllButton;
    private Button mClearAllButton;
    private Button mShowNwTaskButton;
    private TextView mCreateNwTaskButton;
    private MyApplication app;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;
    private ArrayAdapter<String> modeAdapter;
    private ArrayAdapter<String> orderAdapter;
    private ExpandableCheckAdapter adapter = null;

    private DeletableListAdapter selectListViewAdapter;
    private List<String> groupTitle = new ArrayList<String>();
    /**
     * For each group whose question list is non-null, a map from child index 0..n-1 to that
     * question's subtitle, added in groupTitle order.
     */
    private List<TreeMap<Integer, String>> itemText = new ArrayList<TreeMap<Integer, String>>();
    private Boolean isSelected = false;
    /**
     * One map per group; a child position is a key only while that child is checked, and the
     * stored value is always true, so containsKey is the whole test.
     */
    private List<TreeMap<Integer, Boolean>> isChecked = new ArrayList<TreeMap<Integer, Boolean>>();
    private int totalSelected = 0;
    private TreeMap<String, List<TextItemBean>> mUnitQuestions;
    private List<TextItemBean> mCurrentQuestionList;
    private List<String> mSelectedTaskData;
    /**
     * Full subtitle strings of the checked children in the order they were checked; index i here
     * matches index i of selectListViewAdapter.names and values, which the unchecking code relies
     * on to remove the same row from all three lists.
     */
    private List<String> mSelectedTestId;
    private List<String> mRefreshQuestionId;
    private List<String> mAudioId;

    private String mPlayCountText;
    private String mWaitTimeText;
    /**
     * XML from the latest buildTaskXml call; the create button sets it just before showing the
     * note dialog, whose confirm handler stores it.
     */
    private String nwTaskXml;
    private String strTime = "";
    private String note= "";

    private List<String> mImgList;
    private List<String> mAudioList;

    private SharedPrefsHelper shp;

    private List<UnitMessage> mListData;
    private UnitSelectAdapter mAdapter;
    private ListView mLvUnit;
    private View mUnitView;
    private PopupWindow mPwUnit;
    private View mPlayCountView;
    private PopupWindow mPopPlayCount;
    private View mWaitTimeView;
    private PopupWindow mPopWaitTime;
    private View mAlertNoteView;
    private PopupWindow mAlertNote;
    private EditText mNote;
    private TextView mTvTime;
    /**
     * Static, so the counts outlive this activity and are shared with any other code that reads
     * them; each popup init resets them from the layout's text.
     */
    public static int sPlayCount;
    public static int sWaitTime;
    private String mCurrentYear;
    private String mCurrentMonth;
    private String mCurrentDay;
    private String mCurrentMinute;
    private String mCurrentHour;
    private Time mTime;

    /**
     * Builds the full-screen note dialog; its confirm handler is the only place that writes a task
     * to the database, so nwTaskXml must already be set when the dialog is shown.
     */
    private void initNoteDialog()
    {
        mAlertNoteView = LayoutInflater.from(this).inflate(R.layout.pop_alert_note, null);
        // MATCH_PARENT in both directions plus the translucent background makes the dialog dim the
        // whole screen behind it.
        mAlertNote= new PopupWindow(mAlertNoteView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mAlertNote.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        mAlertNote.setBackgroundDrawable(cd);
        mAlertNote.setOutsideTouchable(true);

        TextView comfirm = (TextView)mAlertNoteView.findViewById(R.id.comfirm);
        TextView cancel = (TextView)mAlertNoteView.findViewById(R.id.cancel);
        mNote = (EditText)mAlertNoteView.findViewById(R.id.add_note);
        mTvTime = (TextView)mAlertNoteView.findViewById(R.id.time);
        //初始化当前的时间
        mTime = new Time("GMT+8");
        // The date fields are read here for the label and again on each confirm, so a save records
        // the time of the click.
        mTime.setToNow();
        mCurrentYear = mTime.year + "";
        mCurrentMonth = (mTime.month + 1) + "";
        mCurrentDay = mTime.monthDay + "";
        mCurrentMinute = mTime.minute + "";
        mCurrentHour = mTime.hour + "";
        mTvTime.setText(mCurrentYear + "/" + mCurrentMonth + "/ " + mCurrentDay + "- " + mCurrentHour + ": " + mCurrentMinute);

        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTime.setToNow();
                mCurrentYear = mTime.year + "";
                mCurrentMonth = (mTime.month + 1) + "";
                mCurrentDay = mTime.monthDay + "";
                mCurrentMinute = mTime.minute + "";
                mCurrentHour = mTime.hour + "";
                // The stored time uses the same year, month, day, hour and minute fields as the
                // label, but with unit characters after each number instead of slashes and colons.
                strTime  = mCurrentYear + "\u5e74" + mCurrentMonth + "\u6708 " + mCurrentDay + "\u65e5 " + mCurrentHour + "\u65f6 " + mCurrentMinute+ "\u5206 ";
                note = mNote.getText().toString().trim();
                // Type 4 matches the M attribute that buildTaskXml writes; the trimmed note
                // becomes the row's name and the XML its text.
                writeDb.execSQL("insert into ts_class_task(type, last_time, name, text) values (4,?,?,?)",
                        new Object[]{strTime, note, nwTaskXml});
                mAlertNote.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertNote.dismiss();
            }
        });
    }

    /**
     * Sets up the play-count stepper; the chosen value reaches the screen only through the dismiss
     * listener, which rewrites the mPlayCount label that buildTaskXml later parses.
     */
    private void initPlayCountPopupWindow() {
        mPlayCountView = LayoutInflater.from(this).inflate(R.layout.pop_plus2, null);
        mPopPlayCount = new PopupWindow(mPlayCountView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置背景颜色
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        mPopPlayCount.setBackgroundDrawable(cd);
        // 设置点击屏幕其他地方使PopupWindow消失
        mPopPlayCount.setOutsideTouchable(true);
        final EditText Interval = (EditText) mPlayCountView.findViewById(R.id.interval);
        final Button reduce = (Button) mPlayCountView.findViewById(R.id.reduce);
        final Button add = (Button) mPlayCountView.findViewById(R.id.add);
        // The layout's initial text must be an integer, or Integer.valueOf throws during onCreate;
        // the field is then shown as "1" regardless of the value read.
        sPlayCount = Integer.valueOf(Interval.getText().toString());
        Interval.setText("1");

        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Add never raises the count past 5 and reduce never lowers it below 1; for
                // example, 5 stays 5 on add, and 2 becomes 1 on reduce.
                if (sPlayCount == 1) {
                    return;
                }
                if (sPlayCount > 1) {
                    sPlayCount--;
                    Interval.setText(String.valueOf(sPlayCount));
                }
            }

        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sPlayCount == 5) {
                    return;
                }
                if (sPlayCount < 5) {
                    Interval.setText(String.valueOf(++sPlayCount));
                }
            }
        });
        // Writes prefix + count + suffix, e.g. count 3 gives the prefix, "3", then the suffix;
        // buildTaskXml takes the text between the last character of the prefix and the suffix
        // character, so that format must not change.
        mPopPlayCount.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPlayCountText = "\u64ad\u653e" + String.valueOf(sPlayCount) + "\u6b21";
                mPlayCount.setText(mPlayCountText);
            }
        });
    }

    /**
     * Same stepper as the play count, but for the wait time in seconds; reduce stops at 1 and add
     * has no upper bound.
     */
    private void initWaitTimePopupWindow() {
        mWaitTimeView = LayoutInflater.from(this).inflate(R.layout.pop_plus2, null);
        mPopWaitTime = new PopupWindow(mWaitTimeView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置背景颜色
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        mPopWaitTime.setBackgroundDrawable(cd);
        // 设置点击屏幕其他地方使PopupWindow消失
        mPopWaitTime.setOutsideTouchable(true);
        final EditText Interval = (EditText) mWaitTimeView.findViewById(R.id.interval);
        final Button reduce = (Button) mWaitTimeView.findViewById(R.id.reduce);
        final Button add = (Button) mWaitTimeView.findViewById(R.id.add);
        sWaitTime = Integer.valueOf(Interval.getText().toString());
        Interval.setText("1");

        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sWaitTime == 1) {
                    return;
                }
                if (sWaitTime > 1) {
                    sWaitTime--;
                    Interval.setText(String.valueOf(sWaitTime));
                }
            }

        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Interval.setText(String.valueOf(++sWaitTime));
            }
        });
        // Writes prefix + seconds + "s"; buildTaskXml reads the number between the prefix's last
        // character and the first "s", so a label showing 7 seconds yields "7".
        mPopWaitTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mWaitTimeText = "\u7b49\u5f85" + String.valueOf(sWaitTime) + "s";
                mWaitTime.setText(mWaitTimeText);
            }
        });
    }

    /**
     * Unit chooser; mListData must already be filled by loadData before this runs, because the
     * adapter is built from it here.
     */
    private void initUnitPopWindow()
    {
        mUnitView = LayoutInflater.from(this).inflate(R.layout.pop_unit2, null);
        mPwUnit = new PopupWindow(mUnitView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置背景颜色
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        mPwUnit.setBackgroundDrawable(cd);
        // 设置点击屏幕其他地方使PopupWindow消失
        mPwUnit.setOutsideTouchable(true);
        // 单元选择的列表
        mLvUnit = (ListView) mUnitView.findViewById(R.id.unit_lv);
        final Button cancel = (Button)mUnitView.findViewById(R.id.cancel);
        final Button comfirm = (Button)mUnitView.findViewById(R.id.comfirm);

        mAdapter = new UnitSelectAdapter(mListData, this);
        mLvUnit.setAdapter(mAdapter);
        // 列表获取点击的记录
        mLvUnit.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                // Each tap flips one unit's selected flag, so several units can be chosen at once.
                UnitMessage mr = mListData.get(position);
                if (mr.isSelected())
                    mr.setSelected(false);
                else
                    mr.setSelected(true);
                mListData.set(position, mr);
                // A fresh adapter is set instead of a notify call, which redraws every row with
                // the new flags.
                mAdapter = new UnitSelectAdapter(mListData, KwtxEditActivity.this);
                mLvUnit.setAdapter(mAdapter);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwUnit.dismiss();
            }
        });
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected unit names and ids are concatenated with no separator, while positions
                // get a trailing comma each, e.g. units 0 and 2 give "0,2,".
                StringBuilder unitText = new StringBuilder();
                StringBuilder unitPosition = new StringBuilder();
                StringBuilder unitId = new StringBuilder();
                for(int i = 0; i < mListData.size(); i++) {
                    UnitMessage mr = mListData.get(i);
                    if (mr.isSelected()) {
                        unitText.append(mr.getUnitName());
                        unitPosition.append(i + ",");
                        unitId.append(mr.getUnitId());
                    }

                }
                String selectedUnitText = unitText.toString();
                String selectedUnitPosition = unitPosition.toString();
                String selectedUnitId = unitId.toString();
                // The three strings are saved under fixed keys before the store is queried again
                // below.
                shp.putString("unitId_kttx", selectedUnitId);
                shp.putString("unitName_kttx", selectedUnitText);
                shp.putString("unitPosition_kttx", selectedUnitPosition);
                mUnitName.setText(selectedUnitText);
                mPwUnit.dismiss();

                //更新当前的数据
                mCurrentQuestionList.clear();
                groupTitle.clear();
                itemText.clear();
                TeachingDataStore teachingDataStore = new TeachingDataStore(KwtxEditActivity.this);
                mListData = teachingDataStore.getUnitsByKttxPosition();
                mUnitQuestions = teachingDataStore.getGroupedQuestions();
                for(String key : mUnitQuestions.keySet()) {
                    groupTitle.add(key);
                    mCurrentQuestionList = mUnitQuestions.get(key);
                    // A null list still leaves its title in groupTitle but adds no entry to
                    // itemText.
                    if (mCurrentQuestionList == null) continue;

                    //一组的item数据
                    TreeMap<Integer, String> tempItemList = new TreeMap<Integer, String>();
                    for (int i = 0; i < mCurrentQuestionList.size(); i++) {
                        //一组的item子项
                        tempItemList.put(i, mCurrentQuestionList.get(i).getSubtitle());
                    }
                    itemText.add(tempItemList);
                }
                // 更新数据
                adapter = new ExpandableCheckAdapter(getLayoutInflater(), KwtxEditActivity.this, groupTitle, itemText, mListView);
                mListView.setAdapter(adapter);
                // Clearing these together with the adapter's names and values keeps the
                // parallel-list rule: all four start empty.
                isChecked.clear();
                mSelectedTestId.clear();
                selectListViewAdapter.names.clear();
                selectListViewAdapter.values.clear();
                selectListViewAdapter.notifyDataSetChanged();
                // One empty check map per group title, so isChecked.get(groupPosition) exists for
                // every group the list can show.
                for (int i = 0; i < groupTitle.size(); i++) {
                    TreeMap<Integer, Boolean> itemCount = new TreeMap<Integer, Boolean>();
                    for (int j = 0; j < itemText.get(i).size(); j++) {
                        totalSelected++;
                    }
                    isChecked.add(itemCount);
                }
            }
        });
    }

    /**
     * Fills groupTitle and itemText from TeachingDataStore and gives each group an empty check
     * map; it does not clear isChecked, so it is only called once, from onCreate.
     */
    private void loadData() {

        mCurrentQuestionList.clear();
        groupTitle.clear();
        itemText.clear();
        TeachingDataStore teachingDataStore = new TeachingDataStore(KwtxEditActivity.this);
        mListData = teachingDataStore.getUnitsByKttxPosition();
        mUnitQuestions = teachingDataStore.getGroupedQuestions();
        // Group order follows the TreeMap's key order, and children keep the order of each
        // question list, so child index i is the i-th question.
        for(String key : mUnitQuestions.keySet()) {
            groupTitle.add(key);
            mCurrentQuestionList = mUnitQuestions.get(key);
            if(mCurrentQuestionList == null) continue;
            //一组的item数据
            TreeMap<Integer, String> tempItemList = new TreeMap<Integer, String>();
            for (int i = 0; i < mCurrentQuestionList.size(); i++) {
                //一组的item子项
                tempItemList.put(i, mCurrentQuestionList.get(i).getSubtitle());
            }
            itemText.add(tempItemList);
        }
        //更新数据
        adapter = new ExpandableCheckAdapter(getLayoutInflater(), this, groupTitle, itemText, mListView);
        mListView.setAdapter(adapter);
        for (int i = 0; i < groupTitle.size(); i++) {
            TreeMap<Integer, Boolean> itemCount = new TreeMap<Integer, Boolean>();
            for (int j = 0; j < itemText.get(i).size(); j++) {
                totalSelected++;
            }
            isChecked.add(itemCount);
        }
    }

    /**
     * Serialises the current settings and selection into one task element with attribute M="4":
     * fixed listentype 2 and mode 0, the order index, play count, wait time, one txId per selected
     * entry, then bmp and mp3.
     */
    public String buildTaskXml()
    {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter taskWriter = new StringWriter();
        try
        {
            xmlSerializer.setOutput(taskWriter);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "task");
            xmlSerializer.attribute("", "M", "4");
            // The spinner position itself is written, so 0 is the first PLAY_ORDER entry and 1 the
            // second.
            String selectedOrder = String.valueOf(mNwPlayOrder.getSelectedItemPosition());
            String playCount = mPlayCount.getText().toString();
            // Both marker characters must be in the label or indexOf returns -1 and substring
            // throws; that exception is caught below and rethrown unchecked.
            String rePlayCount = playCount.substring(playCount.indexOf("\u653e") + 1, playCount.indexOf("\u6b21"));
            String waitTimeText = mWaitTime.getText().toString();
            String waitTime = waitTimeText.substring(waitTimeText.indexOf("\u5f85") + 1, waitTimeText.indexOf("s"));

            xmlSerializer.startTag("", "listentype");
            xmlSerializer.text("2");
            xmlSerializer.endTag("", "listentype");
            xmlSerializer.startTag("", "listenorder");
            xmlSerializer.text(selectedOrder);
            xmlSerializer.endTag("", "listenorder");
            xmlSerializer.startTag("", "playtime");
            xmlSerializer.text(rePlayCount);
            xmlSerializer.endTag("", "playtime");
            xmlSerializer.startTag("", "waittime");
            xmlSerializer.text(waitTime);
            xmlSerializer.endTag("", "waittime");
            xmlSerializer.startTag("", "mode");
            xmlSerializer.text("0");
            xmlSerializer.endTag("", "mode");

            // Each selected entry is written as its full subtitle text, in the order it was
            // checked.
            for (int i = 0;i < mSelectedTestId.size();i++) {
                String testId = mSelectedTestId.get(i);
                xmlSerializer.startTag("", "txId");
                xmlSerializer.text(testId);
                xmlSerializer.endTag("", "txId");
            }

            MyApplication.getInstance();
            String imgSources = "";
            // After this loop, imgSources holds only the last list entry followed by "|", or stays
            // empty when the list is empty.
            for (int i = 0;i < mImgList.size();i++)
                imgSources = mImgList.get(i) + "|";
            xmlSerializer.startTag("", "bmp");
            xmlSerializer.text(imgSources);
            xmlSerializer.endTag("", "bmp");

            String audioSources = "";
            for (int i = 0;i < mAudioList.size();i++)
                audioSources = mAudioList.get(i) + "|";
            xmlSerializer.startTag("", "mp3");
            xmlSerializer.text(audioSources);
            xmlSerializer.endTag("", "mp3");
            xmlSerializer.endTag("", "task");
            xmlSerializer.endDocument();
        }
        catch (Exception e)
        {
            // Wrapping lets this method declare no checked exceptions, so a malformed label
            // crashes the click handler rather than returning partial XML.
            throw new RuntimeException(e);
        }
        return taskWriter.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_kwtx);
        mNwModeSpinner = (Spinner)findViewById(R.id.kwtx_mode);
        mNwPlayOrder = (Spinner)findViewById(R.id.kwtx_play_order);
        mGoTeeTaskButton = (Button)findViewById(R.id.kwtx_go_home);
        mUnitName = (TextView)findViewById(R.id.name_kwtx);
        mPlayCount = (TextView)findViewById(R.id.play_num_kwtx);
        mWaitTime = (TextView)findViewById(R.id.wait_time_kwtx);
        mListView = (ExpandableListView)findViewById(R.id.kwtx_phrase_list);
        mListViewSelected = (ListView)findViewById(R.id.kwtx_selected_phrase);
        mSelectAllButton = (Button)findViewById(R.id.kwtx_select_all);
        mClearAllButton = (Button)findViewById(R.id.kwtx_clear_all);
        mCreateNwTaskButton = (TextView)findViewById(R.id.kwtx_task_create);
        mShowNwTaskButton = (Button)findViewById(R.id.kwtx_task_show);
        mUnitQuestions = new TreeMap<String, List<TextItemBean>>();
        mCurrentQuestionList = new ArrayList<TextItemBean>();
        mRefreshQuestionId = new ArrayList<String>();
        mSelectedTaskData = new ArrayList<String>();
        mAudioId = new ArrayList<String>();
        mSelectedTestId = new ArrayList<String>();
        mImgList = new ArrayList<String>();
        mAudioList = new ArrayList<String>();
        shp = new SharedPrefsHelper(KwtxEditActivity.this);
        app = MyApplication.getInstance();
        readDb = app.getReadableDatabase();
        writeDb = app.getWritableDatabase();
        mListView.setGroupIndicator(null);

        // loadData must come before initUnitPopWindow, which builds its adapter from the mListData
        // that loadData sets.
        loadData();
        // 初始化单元的popupWindow
        initUnitPopWindow();
        initPlayCountPopupWindow();
        initWaitTimePopupWindow();
        initNoteDialog();
        // 点击group组
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list handle the click itself, so groups still expand
                // and collapse.
                return false;
            }
        });

        // 监听item点击，选项可多选
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter's own checked state is toggled first; isChecked and the selected
                // lists are updated below to match it.
                adapter.toggleChildChecked(v, groupPosition, childPosition);

                String text = itemText.get(groupPosition).get(childPosition);
                // Every subtitle must contain "(". The part before it is the title shown in the
                // selected list.
                String selectTitle = text.substring(0, text.indexOf("("));

                // A key present means the child was checked, so this click unchecks it and removes
                // its row from all three parallel lists at the same index.
                if (isChecked.get(groupPosition).containsKey(childPosition)) {
                    // 如果已经包含，取消选中
                    isChecked.get(groupPosition).remove(childPosition);
                    // The row is found by the stored entry, so items with equal titles keep their
                    // own rows.
                    int p = mSelectedTestId.indexOf(text);
                    mSelectedTestId.remove(p);
                    selectListViewAdapter.names.remove(p);
                    selectListViewAdapter.values.remove(p);
                    selectListViewAdapter.notifyDataSetChanged();
                } else {
                    // 如果没有包含，选中
                    isChecked.get(groupPosition).put(childPosition, true);
                    // Appending to all three lists at once keeps index i pointing to the same item
                    // in each; values get an empty string for every row.
                    mSelectedTestId.add(itemText.get(groupPosition).get(childPosition));
                    selectListViewAdapter.names.add(selectTitle);
                    selectListViewAdapter.values.add("");
                    selectListViewAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        modeAdapter = new ArrayAdapter<>(KwtxEditActivity.this,
                android.R.layout.simple_spinner_item,
                DISPLAY_MODE);
        mNwModeSpinner.setAdapter(modeAdapter);
        // Set before the listener is attached, so starting at index 2 does not open
        // KttxEditActivity.
        mNwModeSpinner.setSelection(2);
        orderAdapter = new ArrayAdapter<>(KwtxEditActivity.this,
                android.R.layout.simple_spinner_item,
                PLAY_ORDER);
        mNwPlayOrder.setAdapter(orderAdapter);
        mNwPlayOrder.setSelection(0);
        // Created after loadData, so nothing in loadData can touch it; the unit and selection
        // handlers all assume it exists.
        selectListViewAdapter = new DeletableListAdapter(KwtxEditActivity.this, -1, mListViewSelected);
        mListViewSelected.setAdapter(selectListViewAdapter);

        //返回到首页
        mGoTeeTaskButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Finishing this activity means its current selection is dropped when TaskActivity
                // opens.
                Intent intent = new Intent(KwtxEditActivity.this, TaskActivity.class);
                startActivity(intent);
                finish();
            }
        });

        //listview全部选中
        mSelectAllButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only children not yet in isChecked are appended, so pressing select-all twice
                // adds no duplicate rows; for example, with one of three children already checked,
                // only the other two are appended.
                adapter.setAllChildChecked(true);
                // 每一组选中
                for (int i = 0; i < groupTitle.size(); i++) {
                    // 每一组中的每一个child全选
                    for (int j = 0; j < itemText.get(i).size(); j++) {
                        if (!isChecked.get(i).containsKey(j)) {
                            String text = itemText.get(i).get(j);
                            mSelectedTestId.add(text);
                            selectListViewAdapter.names.add(text.substring(0, text.indexOf("(")));
                            selectListViewAdapter.values.add("");
                        }
                        isChecked.get(i).put(j, true);
                    }
                }
                selectListViewAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
        });

        //listview全部清空
        mClearAllButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clears every group's check map and empties the three parallel lists together,
                // then redraws both lists.
                adapter.setAllChildChecked(false);
                // 每一组清空
                for (int i = 0; i < groupTitle.size(); i++) {
                    isChecked.get(i).clear();
                }
                mSelectedTestId.clear();
                selectListViewAdapter.names.clear();
                selectListViewAdapter.values.clear();
                selectListViewAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
        });

        mUnitName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit popup is placed by gravity relative to the window, 10 pixels in from
                // the left edge.
                mPwUnit.showAtLocation(mUnitView, Gravity.LEFT, 10,
                        10);
            }
        });
        mPlayCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopPlayCount.showAsDropDown(v);
            }
        });
        mWaitTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWaitTime.showAsDropDown(v);
            }
        });
        mNwModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen position is written to KttxEditActivity before it is started, so that
                // screen can read which mode was picked.
                KttxEditActivity.displayCount = position;
                if (position != 2){
                    Intent intent = new Intent(KwtxEditActivity.this, KttxEditActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //点击生成任务
        mCreateNwTaskButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The same three checks guard both the create and show buttons; the label checks
                // stop buildTaskXml from parsing a label that still holds its fixed initial text.
                if (mSelectedTestId.size() == 0) {
                    ToastUtils.show(KwtxEditActivity.this, "\u6ca1\u9009\u4e2d\u542c\u5199\u5185\u5bb9");
                    return;
                }

                if ("\u64ad\u653e\u6b21\u6570".equals(mPlayCount.getText().toString())) {
                    ToastUtils.show(KwtxEditActivity.this, "\u8bf7\u9009\u62e9\u64ad\u653e\u6b21\u6570");
                    return;
                }

                if ("\u7b49\u5f85\u65f6\u95f4".equals(mWaitTime.getText().toString())) {
                    ToastUtils.show(KwtxEditActivity.this, "\u8bf7\u9009\u62e9\u7b49\u5f85\u65f6\u95f4");
                    return;
                }

                // The XML is built now, before the note dialog opens, so later changes to the
                // selection do not alter what confirm saves.
                nwTaskXml = buildTaskXml();
                mAlertNote.showAtLocation(mAlertNoteView, Gravity.CENTER, 0, 0);
            }
        });
        mShowNwTaskButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mSelectedTestId.size() == 0) {
                    ToastUtils.show(KwtxEditActivity.this, "\u6ca1\u9009\u4e2d\u542c\u5199\u5185\u5bb9");
                    return;
                }

                if ("\u64ad\u653e\u6b21\u6570".equals(mPlayCount.getText().toString())) {
                    ToastUtils.show(KwtxEditActivity.this, "\u8bf7\u9009\u62e9\u64ad\u653e\u6b21\u6570");
                    return;
                }

                if ("\u7b49\u5f85\u65f6\u95f4".equals(mWaitTime.getText().toString())) {
                    ToastUtils.show(KwtxEditActivity.this, "\u8bf7\u9009\u62e9\u7b49\u5f85\u65f6\u95f4");
                    return;
                }

                // ShowActivity gets the XML under "text" and style 4, the same type number used
                // when saving.
                nwTaskXml = buildTaskXml();
                Intent intent = new Intent(KwtxEditActivity.this, ShowActivity.class);
                intent.putExtra("text", nwTaskXml);
                intent.putExtra("style", 4);
                TeachingDataStore teachingDataStore = new TeachingDataStore(KwtxEditActivity.this);
                List<String> resources = new ArrayList<String>();
                // Resources for the selected entries are looked up with 0 as the second argument;
                // if any exist, the intent is handed to ResourceDownloader instead of being
                // started here.
                List<DFile> items = teachingDataStore.getResourcesForTests(mSelectedTestId, 0);
                if(items.size() > 0) {
                    ResourceDownloader downloader = new ResourceDownloader(KwtxEditActivity.this, items, intent);
                    downloader.checkNetworkAndDownload();
                } else {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
