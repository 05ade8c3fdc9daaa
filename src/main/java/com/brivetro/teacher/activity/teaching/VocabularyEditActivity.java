/*
 * Lets a teacher pick textbook units, tick words and, for each word, the explanation sections to
 * include, then save or project the result as a task of type 3. Units, words and section texts
 * come from local SQLite tables for the version and grade held in shared preferences: loadUnits
 * fills the word list and loadWordDetails builds the sections of the word being viewed. The shared
 * map wordSelections, keyed by word text, holds each ticked word's section types, and buildTaskXml
 * turns it into the task XML. The save popup and the start popup send that XML to the server and
 * then write it to ts_class_task. In edit mode the incoming XML is parsed first, so its units
 * reach preferences and its section choices reach savedWordDetails before loadUnits reads both.
 */
package com.brivetro.teacher.activity.teaching;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.HtmlDisplayUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TaskUploadManager;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter.teaching.CheckableTextAdapter;
import com.brivetro.teacher.adapter.teaching.FlaggedTextAdapter;
import com.brivetro.teacher.adapter.teaching.MicroLectureAdapter;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.brivetro.teacher.widget.AddClassTaskBean;
import com.brivetro.teacher.widget.MyGridView;
import com.brivetro.teacher.widget.StartPopUpWindowManager;
import com.brivetro.teacher.widget.UnitMultiSelectPopupWindow;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 词汇讲解任务编辑界面
 */
public class VocabularyEditActivity extends ActivityManager {

    /**
     * Textbook version and grade ids read from preferences in loadUnits, which falls back to "1"
     * and "13"; they are pasted into the SQL text as they are and sent with every save.
     */
    private String versionId;
    private String gradeId;
    /**
     * Local row key taken from the intent in edit mode; edit saves update the ts_class_task row
     * whose localid matches it, while taskId is the server-side id sent as "id".
     */
    private String localId;
    private String taskId;
    /**
     * Comma-separated unit ids such as "U1,U2", mirrored in the unitId_chjj preference; membership
     * tests against it use indexOf substring matching, not an exact split.
     */
    protected String selectedUnitIds;
    private TextView unitNameView;
    private LinearLayout projectLayout;
    private RelativeLayout unitSelectLayout;
    private String unitName;
    /**
     * Units of the current version and grade, rebuilt by each loadUnits; each entry's selected
     * flag drives the word query, the unit elements written into the XML and the flags shown in
     * the selector popup.
     */
    private List<UnitMessage> unitMessages = new ArrayList<>();
    private UnitMultiSelectPopupWindow unitPopup;

    private ListView wordListView;
    private CheckableTextAdapter wordAdapter;
    /**
     * Tick state of the word list, handed by reference to the word adapter, so setting entries
     * here and then calling notifyDataSetChanged is how ticks change from this class.
     */
    private List<Boolean> wordChecked;

    private Button selectAllButton;
    private Button clearButton;
    private TextView saveButton;

    private TextView wordView;
    private TextView phoneticView;
    private TextView meaningView;
    private TextView detailView;

    /**
     * Grid of section titles for the word being shown; each cell toggles one section on or off.
     */
    private MyGridView detailGrid;

    private LinearLayout sampleContainer;
    private ImageView expandArrow;
    private RecyclerView sampleList;

    /**
     * Presenter asked in loadWordDetails for the micro lecture entries that belong to the shown
     * word's ids.
     */
    private MicroLecturePresenter dataPresenter;
    private List<MicroLecturePreviewData> previewList;

    private EditText nameInput;
    private PopupWindow savePopup;
    private View popupView;
    /**
     * Task name passed in edit mode; it prefills the save popup, names the start popup and is the
     * second argument of the name-taken check.
     */
    private String recordName;
    private String taskName = "";
    private String dateString;
    /**
     * Filled only by parseTaskXml: WordId from the saved XML mapped to its section string, such as
     * "(0,3)". loadUnits uses it to rebuild wordSelections by word text, because parsing only sees
     * ids.
     */
    private Map<String, String> savedWordDetails = new HashMap<>();

    /**
     * Messages 100 and 200 both rerun initData and close progressDialog when it is showing; 100
     * also turns on ApiEndpoints.autoLoginEnabled. A Handler built with no arguments binds to the
     * looper of the thread creating the activity.
     */
    public VocabularyEditActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        initData();
                        ApiEndpoints.autoLoginEnabled = true;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    case 200:
                        initData();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                }

            }
        };
    }

    private Button backButton;
    /**
     * Environment.getDataDirectory() is normally "/data", so this reads
     * "/data/data/com.brivetro.teacher".
     */
    public static final String appDataPath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
            + "com.brivetro.teacher";
    private AlertDialog emptyWordsDialog;
    /**
     * Static reference set in initFields and returned by getInstance; it is also the context the
     * empty-selection dialog is built with.
     */
    private static VocabularyEditActivity instance;
    private TeachingDataStore unitNameLookup;
    private List<String> wordList;
    /**
     * Parallel to wordList: index i holds every WordId sharing word i's text, comma-joined such as
     * "12,15"; these strings go unquoted into IN (...) clauses in loadWordDetails and
     * buildTaskXml.
     */
    private List<String> wordGroupIds;
    private FlaggedTextAdapter detailAdapter;
    /**
     * detailTexts, detailTitles, detailTypes and detailChecked are parallel lists for the shown
     * word, rebuilt by loadWordDetails; types are "0" examples, "1" word forms, "2" meaning
     * distinctions, "3" usage, "4" chunks and "5" synonyms and antonyms.
     */
    private List<String> detailTexts;
    private List<String> detailTitles = new ArrayList<>();
    private List<String> detailTypes = new ArrayList<>();
    private List<Boolean> detailChecked = new ArrayList<>();
    /**
     * Number of ticked words, recounted by the save button and by the start area click; it feeds
     * the 100-word cap, the profile text and the expected time.
     */
    private int wordCount = 0;
    private SQLiteDatabase readDb, writeDb;
    private MyApplication app;
    /**
     * Index in wordList of the word whose details are shown; loadWordDetails reads wordChecked at
     * this index, so it must be set before that call.
     */
    private int selectedPosition = 0;
    /**
     * Ticked words keyed by word text, each valued by its chosen section types in parentheses,
     * e.g. "(0,1,2,3,4,5)" or "()". buildTaskXml reads only this map, so a word with no entry is
     * left out of the task.
     */
    private HashMap<String, String> wordSelections = new HashMap<>();
    /**
     * Set only by loadFromIntent; it sends saves to modifyRecord plus a local update instead of
     * addTeachingTask plus a local insert.
     */
    private boolean editMode = false;
    /**
     * Whether the micro lecture list is expanded; flipped by clicks on sampleContainer and kept
     * while other words are shown.
     */
    private boolean detailVisible = true;
    /**
     * Timestamp in "yyyy-MM-dd HH:mm:ss" form, taken in initSavePopup and again after the start
     * popup is shown; saves send it as last_time.
     */
    private String lastTime;
    private SharedPrefsHelper prefs;
    private String inType;
    private StartPopUpWindowManager startPopupManager;
    private PopupWindow startPopup;
    /**
     * Latest output of buildTaskXml, rebuilt by the save button and by showStartPopup before
     * either popup shows; both save paths send and store exactly this string.
     */
    private String taskXml;
    private ProgressDialog progressDialog;
    private HttpApi apiClient;

    private void refreshWordAdapter() {
        wordAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the activity last set up by initFields, or null before that has run.
     */
    public static VocabularyEditActivity getInstance() {
        return instance;
    }

    /**
     * 从传入的任务内容加载
     */
    private void loadFromIntent() {
        // Edit mode also makes every later save update the existing record instead of creating
        // one.
        editMode = true;
        Intent intent = getIntent();
        String task_xml = intent.getStringExtra("text");
        localId = intent.getStringExtra("LocalId");
        recordName = intent.getStringExtra("RecordName");
        // Order matters: parseTaskXml writes the saved units to preferences and fills
        // savedWordDetails, loadUnits reads both but clears wordSelections and rebuilds it by word
        // text, so ticks are set only afterwards. With a null or empty text extra nothing is
        // loaded at all.
        if (task_xml != null && !task_xml.equals("")) {
            parseTaskXml(task_xml);
            loadUnits();
            // Each rebuilt key is compared with every word text, so a text listed at two indices
            // is ticked at both.
            for (Map.Entry<String, String> entry : wordSelections.entrySet()) {
                String wordn = entry.getKey();
                for (int i = 0; i < wordList.size(); i++) {
                    if (wordList.get(i).equals(wordn)) {
                        wordChecked.set(i, true);
                    }
                }
            }
            wordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs after findViews because initFields uses detailView and loadUnits fills the bound list
     * views. inType is read before initSavePopup, and in edit mode recordName is already set by
     * loadFromIntent, so the popup gets the right default name.
     */
    private void initData() {
        com.liulishuo.filedownloader.FileDownloader.setup(this);
        initFields();
        Intent intent = getIntent();
        inType = intent.getStringExtra("inType");
        taskId = intent.getStringExtra("taskId"); //服务端的任务id
        // Only the literal inType "edit" enters edit mode; any other or missing value starts a new
        // task from the saved unit preferences.
        if ("edit".equals(inType)) {
            loadFromIntent();
        } else {
            loadUnits();
        }
        initSavePopup();
        bindListeners();
    }

    /**
     * 初始化工具类、数据库与列表
     */
    private void initFields() {
        apiClient = MyApplication.getDataManager();
        dataPresenter = new MicroLecturePresenter(this);
        previewList = new ArrayList<>();
        unitNameLookup = new TeachingDataStore(this);
        prefs = new SharedPrefsHelper(this);
        prefs.getInt2("width", 0);
        prefs.getInt2("height", 0);
        instance = VocabularyEditActivity.this;
        app = MyApplication.getInstance();
        // Both handles come from the application object; units, words and details are read through
        // readDb, while task rows are written and scanned with writeDb.
        readDb = app.getReadableDatabase();
        writeDb = app.getWritableDatabase();
        // 文本详细过多，增加滚动条
        detailView.setMovementMethod(ScrollingMovementMethod.getInstance());
        new TreeMap<>();
        wordList = new ArrayList<>();
        //单词对应的组内id
        wordGroupIds = new ArrayList<>();
        detailTexts = new ArrayList<>();
        new ArrayList<>();
        wordChecked = new ArrayList<>();
    }

    @SuppressLint("StaticFieldLeak")
    private void initSavePopup() {
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_save_name_teaching, null);
        savePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        savePopup.setFocusable(true);         //设置窗口可获取焦点
        ColorDrawable dw = new ColorDrawable(0x00000000);   //新建一个全透明的背景色
        // 设置PopupWindow弹出窗体的背景
        savePopup.setBackgroundDrawable(dw);
        savePopup.setOutsideTouchable(false); //点击窗口外部不消失
        savePopup.setFocusable(true);
        // Dismissing the popup restores full window opacity through PopupDismissListener, undoing
        // the dimming the save button applies before showing it.
        savePopup.setOnDismissListener(new PopupDismissListener());
        TextView saveButton = (TextView) popupView.findViewById(R.id.btn_popup_save);
        TextView cancelButton = (TextView) popupView.findViewById(R.id.btn_popup_cancel);
        nameInput = (EditText) popupView.findViewById(R.id.edit_text_save_name);
        TextView text_tips = (TextView) popupView.findViewById(R.id.text_due_date);
        // 以date格式创建当前日期对象，年月日时分秒
        lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar
                .getInstance().getTime());
        // 以date格式创建当前日期对象，年月日
        dateString = new SimpleDateFormat("yyyy-MM-dd").format(Calendar
                .getInstance().getTime());


        // New tasks are prefilled with this prefix followed by the popup's creation date in
        // yyyy-MM-dd form; the start popup offers the same pattern.
        String defaultName = "词汇讲解-" + dateString;
        // 编辑下，默认显示之前的名字
        if ("edit".equals(inType)) {
            nameInput.setText(recordName);
        } else {
            nameInput.setText(defaultName);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed first, so whitespace alone counts as empty and keeps the
                // popup open with a toast.
                taskName = nameInput.getText().toString().trim();
                if (taskName == null || "".equals(taskName)) {
                    Toast.makeText(VocabularyEditActivity.this, "保存的名字不能为空", 1000).show();
                    return;
                }
                String unit_ids = "";
                for (int i = 0; i < unitMessages.size(); i++) {
                    UnitMessage message = unitMessages.get(i);
                    if (message.isSelected()) {
                        unit_ids += message.getUnitId() + ",";
                    }
                }
                unit_ids.substring(0, unit_ids.length() - 1);
                // Profile text is the grade label, then the unit name stored in unitName_chjj,
                // then the count: 12 ticked words end in "  共12个词汇". wordCount here is the value
                // counted when the save button opened this popup.
                String grdUnitMem = unitNameLookup.getGradeLabel(Integer.parseInt(gradeId)) + prefs.getString2("unitName_chjj") + "  共" +
                        wordCount + "个词汇";
                // Expected time is 1.5 per word as a double string: 12 words give "18.0", 3 give
                // "4.5".
                String expectTime = "" + wordCount * 1.5;

                // A taken name only shows a toast and leaves the popup open, so the user can type
                // another name and press save again.
                if (TaskUploadManager.getInstance().isNameTaken(taskName, editMode ? recordName : null)) {
                    Toast.makeText(VocabularyEditActivity.this, "该名称已被占用，为了避免冲突，请重新命名", Toast.LENGTH_SHORT).show();
                } else if (editMode) {

                    // 本地、服务器更新
                    Map<String, String> args = new HashMap<>();
                    args.put("type", "3");
                    args.put("last_time", lastTime);
                    args.put("name", taskName);
                    args.put("text", taskXml);
                    args.put("profile", grdUnitMem);
                    args.put("expect_time", expectTime);
                    args.put("version", versionId);
                    args.put("grade", gradeId);
                    args.put("user_id", MyApplication.getUserId());
                    args.put("id", taskId);

                    apiClient.modifyRecord(args, new HttpApi.CodeMessageCallback() {
                        @Override
                        public void onFail(int errorCode, String cause) {
                            Toast.makeText(VocabularyEditActivity.this, "联网失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSucceed(String message) {
                            // The local update runs on a background thread; onPostExecute then
                            // closes the popup and ends the activity on the UI thread.
                            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    ContentValues upCv = new ContentValues();
                                    upCv.put("type", "3");
                                    upCv.put("last_time", lastTime);
                                    upCv.put("text", taskXml);
                                    upCv.put("profile", grdUnitMem);
                                    upCv.put("expect_time", expectTime);
                                    upCv.put("name", taskName);
                                    upCv.put("id", taskId);
                                    writeDb.update("ts_class_task", upCv, "localid=?", new String[]{localId});
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    savePopup.dismiss();
                                    finish();
                                }
                            };
                            asyncTask.execute();
                        }
                    });
                } else {
                    // A new task sends no id; the server reply supplies the id and type that the
                    // local insert stores.
                    Map<String, String> args = new HashMap<>();
                    args.put("type", "3");
                    args.put("last_time", lastTime);
                    args.put("name", taskName);
                    args.put("text", taskXml);
                    args.put("profile", grdUnitMem);
                    args.put("expect_time", expectTime);
                    args.put("version", versionId);
                    args.put("grade", gradeId);
                    args.put("user_id", MyApplication.getUserId());


                    apiClient.addTeachingTask(args, null, new HttpApi.AddClassTaskCallback() {
                        @Override
                        public void onError(int errorCode, String msg) {
                            Toast.makeText(VocabularyEditActivity.this, "联网失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoaded(final AddClassTaskBean addClassTaskBean) {

                            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    try {
                                        // The insert runs in a transaction; an exception is
                                        // printed, the transaction ends without success, and
                                        // onPostExecute still closes the popup and finishes.
                                        writeDb.beginTransaction();
                                        writeDb.execSQL(
                                                "insert into ts_class_task(id, type, last_time, name, text, profile, expect_time, version, grade,user_id) " +
                                                    "values (?,?,?,?,?,?,?,?,?,?)",
                                                new Object[]{addClassTaskBean.getTs_class_task().getId(), addClassTaskBean.getTs_class_task().getType(),
                                                    lastTime, taskName, taskXml, grdUnitMem, expectTime, versionId, gradeId, MyApplication.getUserId()});
                                        writeDb.setTransactionSuccessful();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        writeDb.endTransaction();
                                    }

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    savePopup.dismiss();
                                    finish();
                                }
                            };

                            asyncTask.execute();


                        }
                    });
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the popup triggers PopupDismissListener, which brings the window back to
                // full opacity.
                savePopup.dismiss();
            }
        });
    }


    private void showUnitSelector() {
        // Selected flags are re-derived from selectedUnitIds before the popup opens, by substring
        // search; when selectedUnitIds is null the flags stay as they are.
        for (UnitMessage m : unitMessages) {
            if (selectedUnitIds != null) {
                if (selectedUnitIds.indexOf(m.getUnitId()) >= 0) {
                    m.setSelected(true);
                } else {
                    m.setSelected(false);
                }
            }
        }
        // A new popup is built on each call over the shared unitMessages list; onUnitsChanged
        // afterwards reads the selected flags of these same objects.
        unitPopup = new UnitMultiSelectPopupWindow(this, unitMessages);
        unitPopup.ShowPopupWindows();

        // 单元多选框关闭
        unitPopup.setUnitWindosDismissListener(new UnitMultiSelectPopupWindow.UnitWindowDismissListener() {
            @Override
            public void onWindowDismiss() {
                onUnitsChanged();
            }
        });

        unitPopup.setUnitWindowCancleClickListener(new UnitMultiSelectPopupWindow.CancleClickListener() {
            @Override
            public void OnCancleClickListener(List<UnitMessage> unitMessages) {
                onUnitsChanged();
            }
        });

        unitPopup.setUnitWindowConfirmClickListener(new UnitMultiSelectPopupWindow.ConfirmClickListener() {
            @Override
            public void OnConfirmClickListener(List<UnitMessage> unitMessages) {
                onUnitsChanged();
            }
        });
    }

    /**
     * 若存在同样的任务则不能再重新上传
     */
    private void showStartPopup() {
        // The XML is rebuilt from the current selections and compared as an exact string with the
        // stored text of every task row.
        taskXml = buildTaskXml();
        Cursor cCursor = writeDb.rawQuery("select text from ts_class_task", null);
        while (cCursor.moveToNext()) {
            // On a match the existing task is projected straight in ShowActivity with style 3,
            // skipping the popup; the cursor is closed before leaving.
            if (taskXml.equals(cCursor.getString(0))) {
                Intent intent = new Intent(VocabularyEditActivity.this, ShowActivity.class);
                intent.putExtra("text", taskXml);
                intent.putExtra("style", 3);
                cCursor.close();
                startActivity(intent);
                return;
            }
        }
        cCursor.close();
        // In edit mode the manager's flag is set and the popup offers the record's existing name;
        // otherwise it offers the default prefix with the current dateString.
        if (editMode) {
            startPopupManager.setFlag(true);
            startPopup = startPopupManager.getStartPopUpWindow(recordName);
            startPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        } else {
            startPopup = startPopupManager.getStartPopUpWindow("词汇讲解-" + dateString);
            startPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        }
        setWindowAlpha(0.5f);
        // Timestamps are refreshed after the popup is shown, so the offered name uses the previous
        // dateString while a following save sends the new lastTime.
        lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        // 以date格式创建当前日期对象，年月日
        dateString = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());

    }

    private void findViews() {
        unitNameView = (TextView) findViewById(R.id.info_unit_list_teaching);
        unitSelectLayout = (RelativeLayout) findViewById(R.id.layout_select_unit_teaching);
        backButton = (Button) findViewById(R.id.back_Button_teaching);
        projectLayout = (LinearLayout) findViewById(R.id.start_LinearLayout_teaching);
        wordListView = (ListView) findViewById(R.id.word_list_ListView_teaching);
        selectAllButton = (Button) findViewById(R.id.button_select_all);
        clearButton = (Button) findViewById(R.id.button_clear_select);
        saveButton = (TextView) findViewById(R.id.save_button);
        wordView = (TextView) findViewById(R.id.word_text);
        phoneticView = (TextView) findViewById(R.id.word_phonetic);
        meaningView = (TextView) findViewById(R.id.word_meaning);
        detailView = (TextView) findViewById(R.id.detail_text);
        detailGrid = (MyGridView) findViewById(R.id.grid_long_badge);
        sampleContainer = (LinearLayout) findViewById(R.id.sample_container);
        expandArrow = (ImageView) findViewById(R.id.sample_expand);
        sampleList = (RecyclerView) findViewById(R.id.sample_list);
        // showStartPopup builds a fresh popup with its name each time it runs, so this first
        // instance is replaced before it is ever shown.
        startPopupManager = new StartPopUpWindowManager(this);
        startPopup = startPopupManager.getStartPopUpWindow("词汇讲解-" + dateString);
    }

    private void loadUnits() {
        // Preferences drive the whole reload: unitName_chjj for the label, versionId and gradeId
        // for the book and unitId_chjj for the chosen units; onUnitsChanged and parseTaskXml write
        // them before this runs.
        unitName = prefs.getString2("unitName_chjj");

        if ("".equals(unitName) || null == unitName) {
            unitName = "L01";
        }
        unitNameView.setText(unitName);

        Log.i("comdz", "unitName = " + unitName);
        versionId = prefs.getString2("versionId");
        gradeId = prefs.getString2("gradeId");

        // A missing or empty version or grade resets both together to version "1" and grade "13".
        if (null == versionId || null == gradeId | "".equals(versionId) || "".equals(gradeId)) {
            versionId = "1";
            gradeId = "13";
        }
        // The field is blanked once the label is shown; onUnitsChanged fills it again, and the
        // start popup's profile text reads it.
        unitName = "";
        // Lists each unit id once for the book of this version and grade; each becomes a selector
        // entry with its display name from TeachingDataStore and starts unselected.
        String unitSql = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = " + versionId + " AND ts_book.GradeId = " + gradeId;
        Cursor unitCursor = readDb.rawQuery(unitSql, null);
        unitMessages.clear();
        while (unitCursor.moveToNext()) {
            UnitMessage um = new UnitMessage();
            String unitId = unitCursor.getString(0);
            um.setUnitName(unitNameLookup.getUnitDisplayName(unitId));
            um.setUnitId(unitId);
            um.setSelected(false);
            unitMessages.add(um);
        }
        unitCursor.close();

        selectedUnitIds = prefs.getString2("unitId_chjj");

        String wordSql;
        String[] wordArgs;

        // 保存的单元id含多个单元或长度为8时，按单元列表标记选中的单元
        if (selectedUnitIds != null && (selectedUnitIds.indexOf(",") > 0 || selectedUnitIds.length() == 8)) {
            boolean savedInBook = false;
            for (UnitMessage um : unitMessages) {
                if (selectedUnitIds.indexOf(um.getUnitId()) < 0) {
                    um.setSelected(false);
                } else {
                    um.setSelected(true);
                    savedInBook = true;
                }
            }
            // None of the saved units is in this book (e.g. the default written at start): the
            // first unit is taken instead.
            if (!savedInBook) {
                selectedUnitIds = unitMessages.get(0).getUnitId();
                unitMessages.get(0).setSelected(true);
            }

            // One placeholder per saved id: "A,B,C" gives ["A","B","C"] and "?,?,?", so unit ids
            // are bound as arguments while version and grade are pasted into the text. With limit
            // -1 a trailing comma would add an empty id.
            wordArgs = selectedUnitIds.split(",", -1);
            StringBuilder noteStr = new StringBuilder();
            for (int i = 0; i < wordArgs.length; i++) {
                noteStr.append(i == 0 ? "?" : ",?");
            }

            // Joins word text to the index rows of the chosen units, keeps only rows with bShow =
            // 1, one row per WordId, ordered by unit and then SortBy.
            wordSql = "SELECT tb.WordText,tb.WordId from ts_word_basic as tb,ts_word_index as ti WHERE ti" +
                    ".VersionId =" + versionId +
                    " and ti.GradeId = " + gradeId + " and Unit in ( " + noteStr +
                    ") and tb.WordId = ti.WordId " +
                    "and ti.bShow = 1 Group By tb.WordId order by Unit,SortBy";
        } else {
            // A single saved id that is not 8 characters long, or no saved id, is replaced by the
            // first unit of the book, so at least one unit row is needed here.
            wordSql = "SELECT tb.WordText,tb.WordId from ts_word_basic as tb,ts_word_index as ti WHERE ti" +
                    ".VersionId =" + versionId +
                    " and ti.GradeId = " + gradeId + " and Unit in ( ?) and tb.WordId = ti.WordId " +
                    "and ti.bShow = 1 Group By tb.WordId order by Unit,SortBy";
            wordArgs = new String[]{unitMessages.get(0).getUnitId()};
            unitMessages.get(0).setSelected(true);
        }

        Log.i("tag", "initdata: " + wordSql);

        // All word state is reset, wordSelections included; choices survive a reload only through
        // savedWordDetails.
        wordGroupIds.clear();
        wordList.clear();
        wordChecked.clear();
        wordSelections.clear();
        Cursor wordCursor = readDb.rawQuery(wordSql, wordArgs);
        String previousWord = "";
        String groupIds = "";
        String singleId;
        // Adjacent rows with the same WordText merge: rows (apple,12), (apple,15), (pear,20) give
        // wordList [apple, pear] and wordGroupIds ["12,15","20"]. A group is closed, trailing
        // comma cut, when the next text starts and once more after the loop; equal texts that are
        // not adjacent stay separate entries.
        while (wordCursor.moveToNext()) {
            String word = wordCursor.getString(wordCursor.getColumnIndex("WordText"));
            singleId = wordCursor.getString(wordCursor.getColumnIndex("WordId"));
            singleId += ",";
            if (!previousWord.equals(word)) {
                if (!TextUtils.isEmpty(groupIds)) {
                    groupIds = groupIds.substring(0, groupIds.length() - 1);
                    wordGroupIds.add(groupIds);
                }
                wordList.add(word);
                groupIds = singleId;
                singleId = groupIds.substring(0, groupIds.length() - 1);
                // Saved choices are looked up by the first WordId of the group only, and the first
                // row with a given text keeps its value.
                if (savedWordDetails != null && savedWordDetails.containsKey(singleId) && !wordSelections.containsKey(word)) {
                    wordSelections.put(word, savedWordDetails.get(singleId));
                }
                previousWord = word;
            } else {
                groupIds = groupIds + singleId;
            }
            wordChecked.add(false);
        }
        if (!TextUtils.isEmpty(groupIds)) {
            groupIds = groupIds.substring(0, groupIds.length() - 1);
            wordGroupIds.add(groupIds);
        }
        wordCursor.close();
        Log.i("tag", "initdata:basic  " + wordGroupIds.toString());
        // The adapter shares wordList, wordGroupIds and wordChecked by reference and reports tick
        // changes through WordSelectListener.
        wordAdapter = new CheckableTextAdapter(wordList, wordGroupIds, wordChecked, this, new WordSelectListener
                ());
        wordListView.setAdapter(wordAdapter);
        wordListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        wordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                        long id) {
                                                    // selectedPosition is set before loadWordDetails
                                                    // because that call restores section ticks from the
                                                    // tick state at this index.
                                                    selectedPosition = position;
                                                    String currentWord = wordList.get(position);
                                                    loadWordDetails(wordGroupIds.get(position), currentWord);
                                                    wordAdapter.setSelectedPosition(position);
                                                    wordAdapter.notifyDataSetChanged();
                                                }
                                            }

        );
        // After every reload the first word is shown, which needs at least one word row.
        selectedPosition = 0;
        loadWordDetails(wordGroupIds.get(0), wordList.get(0));
    }

    /**
     * 加载词汇详情
     *
     * @param wordIds 可相同单词之间有分隔符
     * @param word    词汇的英文
     */
    private void loadWordDetails(String wordIds, String word) {
        // The four detail lists are cleared together so their indices stay aligned for the new
        // word.
        detailTexts.clear();
        detailTypes.clear();
        detailTitles.clear();
        detailChecked.clear();

        // wordIds is a comma-joined group from wordGroupIds and is pasted into the SQL without
        // quoting.
        String sampleSql = "SELECT * from ts_word_index WHERE WordId in (" + wordIds + ") and VersionId =" +
                versionId + " and GradeId = " + gradeId;
        Cursor sampleCursor = readDb.rawQuery(sampleSql, null);
        String sampleString = "";
        // Example sentences of all rows are joined with <br>; the Chinese line is added only when
        // it differs from the English one, so a row with identical texts adds one line.
        while (sampleCursor.moveToNext()) {
            if (!TextUtils.isEmpty(sampleString) && !sampleString.endsWith("<br>")) {
                sampleString += "<br>";
            }
            sampleString += sampleCursor.getString(sampleCursor.getColumnIndex("SampleEn"));
            if (!sampleCursor.getString(sampleCursor.getColumnIndex("SampleEn")).equals(sampleCursor.getString
                    (sampleCursor.getColumnIndex("SampleCh")))) {
                sampleString += "<br>" + sampleCursor.getString(sampleCursor.getColumnIndex("SampleCh"));
            }
        }
        // Every occurrence of the word in the sentences is wrapped by HtmlDisplayUtils.darkText
        // through plain text replacement; the section starts checked.
        if (!TextUtils.isEmpty(sampleString) && !"<br>".equals(sampleString)) {
            if (!detailTexts.contains(HtmlDisplayUtils.boldTextWithBreak("【典型例句】") + sampleString.replace
                    (word, HtmlDisplayUtils.darkText(word)) + "<br>")) {
                detailTexts.add(HtmlDisplayUtils.boldTextWithBreak("【典型例句】") + sampleString.replace(word,
                        HtmlDisplayUtils
                                .darkText(word)) + "<br>");
            }
            if (!detailTitles.contains("典型例句")) {
                detailTitles.add("典型例句");
                detailChecked.add(true);
                detailTypes.add("0");
            }
        }

        // Each row of the group, joined with its category, supplies headline data and the
        // remaining sections; later rows overwrite the word and phonetic shown.
        String basicSql = "SELECT * from ts_word_basic as a INNER JOIN ts_category as b ON a.CategoryId = " +
                "b.CategoryId WHERE WordId in (" + wordIds + ")";
        Cursor basicCursor = readDb.rawQuery(basicSql, null);
        String PhoneticText = "";
        String Meaning = "";
        String ThreeSingle = "";
        String Derive = "";
        String discriminate = "";
        String method = "";
        String chunk = "";
        String same = "";
        String against = "";
        String mWordText = "";
        String mPhoneticText = "";
        String mCategoryText = "";
        String mMeaning = "";

        while (basicCursor.moveToNext()) {

            mWordText = basicCursor.getString(basicCursor.getColumnIndex("WordText"));
            mPhoneticText = basicCursor.getString(basicCursor.getColumnIndex("PhoneticEn")) + "," + basicCursor
                    .getString(basicCursor.getColumnIndex("PhoneticAm")); //美式音标
            // Slashes become brackets in order: "/ə/,/ɑ/" turns into "[ə],[ɑ]"; each replaceFirst
            // takes the next remaining slash, so only the first four change.
            PhoneticText = mPhoneticText.replaceFirst("/", "[").replaceFirst("/", "]").replaceFirst("/", "[").replaceFirst("/", "]");

            mCategoryText = basicCursor.getString(basicCursor.getColumnIndex("CategoryText"));
            mMeaning = basicCursor.getString(basicCursor.getColumnIndex("Meaning"));
            // Meanings of all rows are appended without a separator, each as category text, a
            // space and the meaning.
            Meaning += mCategoryText + " " + mMeaning;

            // Concatenating with "" turns a null column into the text "null", which the indexOf
            // check below then drops; the other form columns use a null check instead.
            ThreeSingle = "" + basicCursor.getString(basicCursor.getColumnIndex("ThreeSingle"));
            System.out.println(".......第三人称单数......" + ThreeSingle+"-----");
            String s = "";
            if (ThreeSingle != null && !ThreeSingle.isEmpty() && ThreeSingle.indexOf("null")<0) {
                s += "第三人称单数：" + ThreeSingle + "<br>";
            }
            String Past = basicCursor.getString(basicCursor.getColumnIndex("Past"));
            if (Past != null && !Past.isEmpty()) {
                s += "过去式：" + Past + "<br>";
            }
            String PastParticiple = basicCursor.getString(basicCursor.getColumnIndex("PastParticiple"));
            if (PastParticiple != null && !PastParticiple.isEmpty()) {
                s += "过去分词：" + PastParticiple + "<br>";
            }
            String PresentParticiple = basicCursor.getString(basicCursor.getColumnIndex("PresentParticiple"));
            if (PresentParticiple != null && !PresentParticiple.isEmpty()) {
                s += "现在分词：" + PresentParticiple + "<br>";
            }
            String More = basicCursor.getString(basicCursor.getColumnIndex("More"));
            if (More != null && !More.isEmpty()) {
                s += "比较级：" + More + "<br>";
            }
            String Most = basicCursor.getString(basicCursor.getColumnIndex("Most"));
            if (Most != null && !Most.isEmpty()) {
                s += "最高级：" + Most + "<br>";
            }
            Derive = basicCursor.getString(basicCursor.getColumnIndex("Derive"));
            if (Derive != null && !Derive.isEmpty()) {
                s += "派生词：" + Derive;
            }
            // The title, checked flag and type "1" are added only once per word even when several
            // rows carry forms, and the section starts checked.
            if (s != null && !"".equals(s)) {
                if (!detailTexts.contains(HtmlDisplayUtils.boldTextWithBreak("【词形变换】") + s + "<br>")) {
                    detailTexts.add(HtmlDisplayUtils.boldTextWithBreak("【词形变换】") + s + "<br>");
                }
                if (!detailTitles.contains("词形变换")) {
                    detailTitles.add("词形变换");
                    detailChecked.add(true);
                    detailTypes.add("1");
                }
            }

            // Distinction, usage and chunk texts gather across rows separated by <br>, skipping a
            // row's text already contained in what was collected.
            if (!TextUtils.isEmpty(discriminate) && !discriminate.endsWith("<br>")) {
                discriminate += "<br>";
            }
            String mDiscriminate = basicCursor.getString(basicCursor.getColumnIndex("Discriminate"));
            if (!TextUtils.isEmpty(mDiscriminate) && !discriminate.contains(mDiscriminate)) {
                discriminate += mDiscriminate;
            }
            if (!TextUtils.isEmpty(method) && !method.endsWith("<br>")) {
                method += "<br>";
            }
            String mMethod = basicCursor.getString(basicCursor.getColumnIndex("Method"));
            if (!TextUtils.isEmpty(mMethod) && !method.contains(mMethod)) {
                method += mMethod;
            }
            if (!TextUtils.isEmpty(chunk) && !chunk.endsWith("<br>")) {
                chunk += "<br>";
            }
            String mChunk = basicCursor.getString(basicCursor.getColumnIndex("Chunk"));
            if (!TextUtils.isEmpty(mChunk) && !chunk.contains(mChunk)) {
                chunk += mChunk;
            }
            // Synonyms and antonyms are appended without separators, with the same containment
            // check against repeats.
            String mSame = basicCursor.getString(basicCursor.getColumnIndex("Same"));
            if (!TextUtils.isEmpty(mSame) && !same.contains(mSame)) {
                same += mSame;
            }
            String mAgainst = basicCursor.getString(basicCursor.getColumnIndex("Against"));
            if (!TextUtils.isEmpty(mAgainst) && !against.contains(mAgainst)) {
                against += mAgainst;
            }
        }


        if (discriminate != null && !"".equals(discriminate)) {
            if (!detailTexts.contains(HtmlDisplayUtils.boldTextWithBreak("【词义辨析】") + discriminate.replace
                    (word, HtmlDisplayUtils.darkText(word)) + "<br>")) {
                detailTexts.add(HtmlDisplayUtils.boldTextWithBreak("【词义辨析】") + discriminate.replace(word,
                        HtmlDisplayUtils
                                .darkText(word)) + "<br>");
            }
            if (!detailTitles.contains("词义辨析")) {
                detailTitles.add("词义辨析");
                detailChecked.add(true);
                detailTypes.add("2");
            }
        }
        if (method != null && !"".equals(method)) {
            if (!detailTexts.contains(HtmlDisplayUtils.boldTextWithBreak("【单词用法】") + method.replace(word,
                    HtmlDisplayUtils
                            .darkText(word)) + "<br>")) {
                detailTexts.add(HtmlDisplayUtils.boldTextWithBreak("【单词用法】") + method.replace(word,
                        HtmlDisplayUtils.darkText(word)) + "<br>");
            }
            if (!detailTitles.contains("单词用法")) {
                detailTitles.add("单词用法");
                detailChecked.add(true);
                detailTypes.add("3");
            }
        }
        if (chunk != null && !"".equals(chunk)) {
            if (!detailTexts.contains(HtmlDisplayUtils.boldTextWithBreak("【常用语块】") + chunk.replace(word,
                    HtmlDisplayUtils
                            .darkText(word)) + "<br>")) {
                detailTexts.add(HtmlDisplayUtils.boldTextWithBreak("【常用语块】") + chunk.replace(word,
                        HtmlDisplayUtils.darkText(word)) + "<br>");
            }
            if (!detailTitles.contains("常用语块")) {
                detailTitles.add("常用语块");
                detailChecked.add(true);
                detailTypes.add("4");
            }
        }
        // Synonyms and antonyms share one section, type "5", with a line for each that is present.
        String sSameAgainst = "";
        if (!TextUtils.isEmpty(same)) {
            sSameAgainst += "近义词：" + same + "<br>";
        }
        if (!TextUtils.isEmpty(against)) {
            sSameAgainst += "反义词：" + against + "<br>";
        }
        if (sSameAgainst != null && !"".equals(sSameAgainst)) {
            if (!detailTexts.contains(HtmlDisplayUtils.boldTextWithBreak("【近反义词】") + sSameAgainst + "<br>")) {
                detailTexts.add(HtmlDisplayUtils.boldTextWithBreak("【近反义词】") + sSameAgainst + "<br>");
            }
            if (!detailTitles.contains("近反义词")) {
                detailTitles.add("近反义词");
                detailChecked.add(true);
                detailTypes.add("5");
            }
        }
        basicCursor.close();

        // Word detail
        wordView.setText(mWordText);
        phoneticView.setText(PhoneticText);
        meaningView.setText(Meaning);
        // 当前词汇已选中时，按已保存的选项恢复勾选
        if (wordChecked.get(selectedPosition)) {
            String selectedContent = wordSelections.get(wordList.get(selectedPosition));
            for (int i = 0; i < detailChecked.size(); i++) {
                // The saved value looks like "(0,3)"; since "(" sits at index 0, any type found
                // has an index above 0: type "3" is found at 3 and stays checked, type "1" is
                // absent and is unchecked.
                if (selectedContent.indexOf(detailTypes.get

                        (i)) > 0) {
                    detailChecked.set(i, true);
                } else {
                    detailChecked.set(i, false);
                }
            }
        }
        detailAdapter = new FlaggedTextAdapter(VocabularyEditActivity.this,
                detailTitles, detailChecked);
        detailGrid.setAdapter(detailAdapter);
        // Toggling a section rebuilds the shown text from every checked section; when the word is
        // ticked, its wordSelections entry becomes the checked types, e.g. "(0,2)", or "()" when
        // none remain. Unticked words get no entry.
        detailGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (detailChecked.get(position)) {
                    detailChecked.set(position, false);
                } else {
                    detailChecked.set(position, true);
                }
                detailAdapter.notifyDataSetChanged();
                String selectedText = "";
                String selectedId = "";
                for (int i = 0; i < detailChecked.size(); i++) {
                    if (detailChecked.get(i)) {
                        selectedText += detailTexts.get(i);
                        selectedId += detailTypes.get(i) + ",";
                    }
                }
                detailView.setText(Html.fromHtml(selectedText));
                if (wordChecked.get(selectedPosition) && !"".equals(selectedId)) {
                    selectedId = "(" + selectedId.substring(0, selectedId.length() - 1) + ")";
                    wordSelections.put(wordList.get(selectedPosition), selectedId);
                } else if (wordChecked.get(selectedPosition) && "".equals(selectedId)) {
                    wordSelections.put(wordList.get(selectedPosition), "()");
                }

            }
        });

        sampleCursor.close();
        // The first text shown joins the checked sections in list order; all start checked unless
        // restored above.
        String txt = "";
        for (int i = 0; i < detailChecked.size(); i++) {
            if (detailChecked.get(i)) {
                txt += detailTexts.get(i);
            }
        }
        detailView.setText(Html.fromHtml(txt));


        // 微课 视频
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sampleList.setLayoutManager(linearLayoutManager);

        // Micro lecture previews come from the presenter for the same word ids; when there are
        // none the whole area is hidden.
        List<Map<String, Integer>> specList = dataPresenter.queryMicroSizes(wordIds, "");
        previewList = dataPresenter.toMicroLecturePreviews(specList);

        if (previewList.size() > 0) {
            sampleContainer.setVisibility(View.VISIBLE);
            MicroLectureAdapter microLectureAdapter = new MicroLectureAdapter(this, previewList, R.layout
                    .micro_lecture_preview);
            sampleList.setAdapter(microLectureAdapter);
            sampleList.setVisibility(View.VISIBLE);
            expandArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
            sampleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the area collapses or expands the list and swaps the arrow icon;
                    // detailVisible keeps that state for later words.
                    if (detailVisible) {
                        sampleList.setVisibility(View.GONE);
                        expandArrow.setImageDrawable(getResources().getDrawable(R.drawable
                                .ic_expand_more_black_24dp));
                        detailVisible = false;
                    } else {
                        sampleList.setVisibility(View.VISIBLE);
                        expandArrow.setImageDrawable(getResources().getDrawable(R.drawable
                                .ic_expand_less_black_24dp));
                        detailVisible = true;
                    }
                }
            });
        } else {
            sampleContainer.setVisibility(View.GONE);
            sampleList.setVisibility(View.GONE);
        }

    }

    /**
     * 解析任务xml，恢复选中的词汇及单元
     */
    private void parseTaskXml(String task_xml) {

        // Both maps are cleared first; here wordSelections is keyed by WordId until loadUnits
        // rebuilds it by word text.
        wordSelections.clear();
        savedWordDetails.clear();

        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(new StringReader(task_xml));
            String nodeName;
            int eventType = parser.getEventType();

            String unitID = "";
            String wordsx = "";
            String name = "";
            String wordID = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("task".equals(nodeName)) {

                        } else if ("voId".equals(nodeName)) {
                            // A voId text such as "12(0,3)" splits at the first "(" into id "12"
                            // and selections "(0,3)", the form buildTaskXml writes; text without
                            // "(" throws and ends parsing in the catch.
                            String vo = parser.nextText();
                            wordID = vo.substring(0, vo.indexOf("("));
                            wordsx = vo.substring(vo.indexOf("("));
                            wordSelections.put(wordID, wordsx);
                            savedWordDetails.put(wordID, wordsx);
                            Log.i("comdz", "wordID = " + wordID + "wordsx=" + wordsx);
                        } else if ("unit".equals(nodeName)) {
                            // Unit ids gather with a trailing comma, e.g. "U1,U2,".
                            unitID += parser.getAttributeValue(null, "id") + ",";
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // The label follows onUnitsChanged's pattern: one unit gives its name, two give "A、B",
            // three or more "A、B等3个单元".
            String unitIds[] = unitID.split(",");
            if (unitIds.length == 1) {
                name = unitNameLookup.getUnitDisplayName(unitIds[0]);
            } else if (unitIds.length == 2) {
                name = unitNameLookup.getUnitDisplayName(unitIds[0]) + "、" + unitNameLookup.getUnitDisplayName
                        (unitIds[1]);
            } else {
                name = unitNameLookup.getUnitDisplayName(unitIds[0]) + "、" + unitNameLookup.getUnitDisplayName
                        (unitIds[1]) + "等" + unitIds.length + "个单元";
            }
            // Stored with the trailing comma cut, for loadUnits to read next; any exception above
            // is printed and skips the remaining steps, these preference writes included.
            prefs.putString("unitId_chjj", unitID.substring(0, unitID.length() - 1));

            prefs.putString("unitName_chjj", name);
            Log.i("comdz", "name = " + name + "id=" + unitID);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onUnitsChanged() {
        String name = "";
        String id = "";
        int flag = 0;
        // Only the first two selected names enter the label, while ids of all selected units are
        // joined.
        for (int i = 0; i < unitMessages.size(); i++) {
            UnitMessage message = unitMessages.get(i);
            if (message.isSelected()) {
                flag++;
                if (flag == 1) {
                    //当只选择一个单元的时候
                    name = name + "" + message.getUnitName();
                } else if (flag == 2) {
                    //当选择两个单元的时候
                    name += "、" + message.getUnitName();
                }
                id += message.getUnitId() + ",";
            }
        }
        // With nothing selected a toast asks for at least one unit, and the preferences and word
        // list stay as they were.
        if (flag == 0) {
            Toast.makeText(VocabularyEditActivity.this, "请至少选择一个单元", Toast.LENGTH_SHORT).show();
            return;
        }
        unitName = name;
        // Example: units A, B and C selected give the label "A、B等3个单元" and ids "A,B,C".
        if (flag > 2) {
            unitName = name + "等" + flag + "个单元";
        }
        selectedUnitIds = id.substring(0, id.length() - 1);
        // Preferences are written before loadUnits because it reads units from them; the reload
        // clears ticks and wordSelections.
        prefs.putString("unitId_chjj", selectedUnitIds);
        prefs.putString("unitName_chjj", unitName);
        unitNameView.setText(unitName);
        Log.i("comdz", "SAVE_CHANGE=" + selectedUnitIds + unitName);
        loadUnits();
    }

    /**
     * Handed to the word adapter; onCorrect adds the word at the given position to wordSelections
     * and onWrong removes it, keeping the map in step with the ticks.
     */
    class WordSelectListener implements ScoreListener {

        @Override
        public void onCorrect(int position) {
            // For the word currently shown, its checked sections are stored, or "()" when none
            // are; any other word gets all six types.
            if (selectedPosition == position) {
                String selectedId = "";
                for (int i = 0; i < detailChecked.size(); i++) {
                    if (detailChecked.get(i)) {
                        selectedId += detailTypes.get(i) + ",";
                    }
                }
                if (!"".equals(selectedId)) {
                    selectedId = "(" + selectedId.substring(0, selectedId.length() - 1) + ")";
                    wordSelections.put(wordList.get(position), selectedId);
                } else {
                    wordSelections.put(wordList.get(position), "()");
                }
            } else {
                wordSelections.put(wordList.get(position), "(0,1,2,3,4,5)");
            }

        }

        @Override
        public void onWrong(int position) {
            wordSelections.remove(wordList.get(position));
        }
    }


    private void bindListeners() {
        // The start area needs at least one ticked word; the empty-selection dialog is created
        // once and reused.
        projectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordCount = 0;
                for (int i = 0; i < wordChecked.size(); i++) {
                    if (wordChecked.get(i)) {
                        wordCount++;
                    }
                }
                if (wordCount == 0) {
                    if (emptyWordsDialog == null) {
                        emptyWordsDialog = new AlertDialog.Builder(instance).setTitle("提示:").setMessage("您还没有选择词汇！").create();
                        emptyWordsDialog.setCanceledOnTouchOutside(true);
                    }
                    emptyWordsDialog.show();
                    return;
                }
                showStartPopup();
            }
        });

        // Projection alone opens ShowActivity with the XML built by showStartPopup and saves
        // nothing.
        startPopupManager.setListener(new StartPopUpWindowManager.MyProjectionListener() {
            @Override
            public void onProjection() {
                startPopup.dismiss();
                Intent intent = new Intent(VocabularyEditActivity.this, ShowActivity.class);
                intent.putExtra("text", taskXml);
                intent.putExtra("style", 3);
                startActivity(intent);
            }

            @Override
            public void onSaveAndProjection(String name) {
                // wordCount is the value counted by the start area click; more than 100 words
                // stops here with a toast.
                if (wordCount > 100) {
                    ToastUtils.show(VocabularyEditActivity.this, "您选择的内容太多了，\n最多不能超过100个！");
                    return;
                }
                taskName = name;
                if (taskName == null || "".equals(taskName)) {
                    Toast.makeText(VocabularyEditActivity.this, "保存的名字不能为空", 1000).show();
                    return;
                }
                String unit_ids = "";
                for (int i = 0; i < unitMessages.size(); i++) {
                    UnitMessage message = unitMessages.get(i);
                    if (message.isSelected()) {
                        unit_ids += message.getUnitId() + ",";
                    }
                }
                unit_ids.substring(0, unit_ids.length() - 1);
                // Unlike the save popup, the profile uses the unitName field, which onUnitsChanged
                // sets and loadUnits blanks.
                final String grdUnitMem = unitNameLookup.getGradeLabel(Integer.parseInt(gradeId))
                        + unitName + "  共" + wordCount + "个词汇";
                final String expectTime = "" + wordCount * 1.5;
                if (TaskUploadManager.getInstance().isNameTaken(taskName, editMode ? recordName : null)) {
                    Toast.makeText(VocabularyEditActivity.this, "该名称已被占用，为了避免冲突，请重新命名", Toast.LENGTH_SHORT).show();
                } else if (editMode) {
                    Map<String, String> args = new HashMap<>();
                    args.put("type", "3");
                    args.put("last_time", lastTime);
                    args.put("name", taskName);
                    args.put("text", taskXml);
                    args.put("profile", grdUnitMem);
                    args.put("expect_time", expectTime);
                    args.put("version", versionId);
                    args.put("grade", gradeId);
                    args.put("user_id", MyApplication.getUserId());
                    args.put("id", taskId);

                    // Edit path: the server update goes first; on success the local row keyed by
                    // localId is updated right in the callback, then the task is projected and the
                    // activity finishes.
                    apiClient.modifyRecord(args, new HttpApi.CodeMessageCallback() {
                        @Override
                        public void onFail(int errorCode, String cause) {
                            Toast.makeText(VocabularyEditActivity.this, "联网失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSucceed(String cause) {
                            ContentValues upCv = new ContentValues();
                            upCv.put("type", "3");
                            upCv.put("last_time", lastTime);
                            upCv.put("text", taskXml);
                            upCv.put("profile", grdUnitMem);
                            upCv.put("expect_time", expectTime);
                            upCv.put("name", taskName);
                            upCv.put("id", taskId);
                            writeDb.update("ts_class_task", upCv, "localid=?", new String[]{localId});
                            startPopup.dismiss();
                            Intent intent = new Intent(VocabularyEditActivity.this, ShowActivity.class);
                            intent.putExtra("text", taskXml);
                            intent.putExtra("style", 3);
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    Map<String, String> args = new HashMap<>();
                    args.put("type", "3");
                    args.put("last_time", lastTime);
                    args.put("name", taskName);
                    args.put("text", taskXml);
                    args.put("profile", grdUnitMem);
                    args.put("expect_time", expectTime);
                    args.put("version", versionId);
                    args.put("grade", gradeId);
                    args.put("user_id", MyApplication.getUserId());


                    // New path: the local insert uses the id and type the server returned and runs
                    // without a transaction, then the task is projected and the activity finishes.
                    apiClient.addTeachingTask(args, null, new HttpApi.AddClassTaskCallback() {
                        @Override
                        public void onError(int errorCode, String msg) {
                            Toast.makeText(VocabularyEditActivity.this, "联网失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoaded(final AddClassTaskBean addClassTaskBean) {
                            writeDb.execSQL(
                                    "insert into ts_class_task(id, type, last_time, name, text, profile, expect_time, version, grade,user_id) " +
                                            "values (?,?,?,?,?,?,?,?,?,?)",
                                    new Object[]{addClassTaskBean.getTs_class_task().getId(), addClassTaskBean.getTs_class_task().getType(),
                                            lastTime, taskName, taskXml, grdUnitMem, expectTime, versionId, gradeId, MyApplication.getUserId()});

                            startPopup.dismiss();
                            Intent intent = new Intent(VocabularyEditActivity.this, ShowActivity.class);
                            intent.putExtra("text", taskXml);
                            intent.putExtra("style", 3);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }
        });

        /*
         * 跳转到单元选择
         */
        unitSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnitSelector();
            }
        });

        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 全选
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only words not yet ticked get the full set "(0,1,2,3,4,5)"; already ticked words
                // keep their chosen sections.
                for (int i = 0; i < wordList.size(); i++) {
                    if (!wordChecked.get(i)) {
                        wordChecked.set(i, true);
                        wordSelections.put(wordList.get(i), "(0,1,2,3,4,5)");
                    }
                }
                refreshWordAdapter();
            }
        });
        // 清空选择
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every word is unticked and wordSelections emptied, so XML built afterwards holds
                // no words until new ticks.
                for (int i = 0; i < wordList.size(); i++) {
                    if (wordChecked.get(i)) {
                        wordChecked.set(i, false);
                    }
                }
                wordSelections.clear();
                refreshWordAdapter();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count is recomputed from the ticks on each click; more than 100 or none
                // stops before any XML is built.
                wordCount = 0;
                for (int i = 0; i < wordChecked.size(); i++) {
                    if (wordChecked.get(i)) {
                        wordCount++;
                    }
                }

                if (wordCount > 100) {
                    ToastUtils.show(VocabularyEditActivity.this, "您选择的内容太多了，\n最多不能超过100个！");
                    return;
                }

                if (wordCount == 0) {
                    if (emptyWordsDialog == null) {
                        emptyWordsDialog = new AlertDialog.Builder(instance).setTitle("提示:").setMessage("您还没有选择词汇！").create();
                        emptyWordsDialog.setCanceledOnTouchOutside(true);
                    }
                    emptyWordsDialog.show();
                    return;
                }
                // The XML is built here, so the popup's save handler sends the selection as it
                // stood when the popup opened.
                taskXml = buildTaskXml();
                Log.e("msg", "sXml = " + taskXml);
                setWindowAlpha(0.5f);
                savePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            }
        });


    }

    /**
     * 背景透明度 window
     */
    public void setWindowAlpha(float alpha) {
        // Alpha of exactly 1 clears FLAG_DIM_BEHIND and any other value sets it; popups call this
        // with 0.5 to dim and PopupDismissListener with 1 to restore.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * Builds the task XML from wordSelections: gathers the group ids of every selected word, e.g.
     * "(12,15,20)", then for each selected unit queries those ids and writes one voId per WordId,
     * the id followed by the word's section string.
     */
    public String buildTaskXml() {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>");
        xml.append("<task M=\"3\">");

        Iterator<Map.Entry<String, String>> iterator = wordSelections.entrySet().iterator();
        String groups = "";
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            for (int i = 0; i < wordList.size(); i++) {
                if (wordList.get(i).equals(key)) {
                    // Keys are word texts, so every wordList index with that text adds its whole
                    // group of ids.
                    groups += wordGroupIds.get(i) + ",";
                }
            }
        }
        if (!TextUtils.isEmpty(groups)) {
            groups = "(" + groups.substring(0, groups.length() - 1) + ")";
        }
        for (UnitMessage m : unitMessages) {
            if (m.isSelected()) {
                // The query does not depend on the unit, so each selected unit element receives
                // the same entries, e.g. <unit
                // id="U1"><voId>12(0,3)</voId><voId>15(0,3)</voId></unit>.
                String sql = "select WordId,WordText from ts_word_basic where WordId in " + groups;
                Cursor cursor = readDb.rawQuery(sql, null);
                String text = "";
                while (cursor.moveToNext()) {
                    // Lookups go by WordText, so all WordIds of one group carry the same section
                    // string.
                    text += "<voId>" + cursor.getString(0) + wordSelections.get(cursor.getString(1)) + "</voId>";
                }
                cursor.close();
                xml.append("<unit id=\"" + m.getUnitId() + "\">" + text + "</unit>");
            }
        }
        xml.append("</task>");
        Log.i("comdz", xml.toString());
        return xml.toString();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, and findViews has to run
        // before initData uses the views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_vocabulary_edit);
        com.liulishuo.filedownloader.FileDownloader.setup(this);

        findViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Downloads running through FileDownloader are paused when the screen is destroyed.
        com.liulishuo.filedownloader.FileDownloader.getImpl().pauseAll();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // 弹窗消失
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Attached to the save popup; however it closes, the window returns to full opacity.
         */
        @Override
        public void onDismiss() {
            setWindowAlpha(1);
        }

    }
}
