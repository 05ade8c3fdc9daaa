/*
 * Lets a teacher build or edit a listening-dictation task of one of three kinds (words, sentences
 * or lesson text), choose items unit by unit, set play order, mode, repeat count and wait time,
 * then save it to the server and the local ts_class_task table, or project it. When inType is
 * "edit", onCreate parses the incoming task XML first, so contentType is known before
 * initListViews loads the item lists and restoreEditState re-checks the saved items. The selection
 * lives in parallel structures that each click handler keeps in step: selectedIds, selectedTasks,
 * the DeletableListAdapter names and values, the static CheckWordListAdapter checked states, and
 * for text the childChecked maps plus ExpandableCheckAdapter.checkedGroups. buildTaskXml turns
 * that state into the XML that parseTaskXml reads back, and the save, save-and-project and preview
 * paths all start from it.
 */
package com.brivetro.teacher.activity.teaching;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.TextItemBean;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TaskUploadManager;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter.teaching.CheckWordListAdapter;
import com.brivetro.teacher.adapter.teaching.ExpandableCheckAdapter;
import com.brivetro.teacher.adapter.teaching.DeletableListAdapter;
import com.brivetro.teacher.widget.AddClassTaskBean;
import com.brivetro.teacher.widget.StartPopUpWindowManager;
import com.brivetro.teacher.widget.UnitMultiSelectPopupWindow;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class KttxEditActivity extends ActivityManager {
    public static int displayCount;
    /**
     * Static and public, so it is shared by every instance of this activity. onCreate resets it to
     * 2, restoreEditState replaces it with the saved play count, and the play-times popup changes
     * it. Every estimate multiplies the per-pass minutes by it, e.g. 3 minutes at 2 plays shows 6.
     */
    public static int playTimesFactor = 1;//播放次数，预计用时的参数
    /**
     * Static wait value in seconds, taken from the wait popup's input when the popup opens and
     * again when it closes. Only the estimate in the text child-add path reads it, as
     * waitTimeDefault / 60 in whole minutes.
     */
    public static int waitTimeDefault;//等待时间
    private static final String[] contentTypeNames = {"词汇听写", "句子听写", "课文听写"};
    private static final String[] orderNames = {"顺序播放", "点击播放"};//0-顺序播放，1-点击播放
    private static final String[] playModeNames = {"播放英文", "播放中文", "随机播放"};
    private static final String[] defaultPlayModeNames = {"播放英文"};
    /**
     * XML from the last buildTaskXml call. The save button builds it just before showing
     * savePopup, and the edit confirm in that dialog sends this stored value without rebuilding,
     * so that dialog must only be reached through the save button.
     */
    private String savedXml;
    /**
     * Chapter key to its text sentences; as a TreeMap it hands keys to the loops in sorted key
     * order, which becomes the group order of the expandable list.
     */
    private TreeMap<String, List<TextItemBean>> categoryTexts;//课文按章节分组
    private ExpandableListView expandableList;//课文
    private TextView titleText;
    private TeachingDataStore taskRepository;
    /**
     * Fixed in onCreate, from the parsed listentype when editing or from the "type" extra (default
     * 0) when adding. It chooses the list widget, the estimate coefficient, the profile wording
     * and the XML layout.
     */
    private int contentType;//0-词汇,1-句子,2-课文
    /**
     * Written to the listenorder element by buildTaskXml; set by the order popup or by
     * restoreEditState.
     */
    private int orderMode;//0-顺序播放，1-点击播放
    /**
     * Written to the mode element; for text tasks the mode popup can only set 0.
     */
    private int playMode;//0-英文，1-中文，2-随机
    private ImageView orderArrow;
    private UnitMultiSelectPopupWindow unitPopup;
    private ImageView playTimesArrow;
    private PopupWindow playTimesPopup;
    private ImageView waitTimeArrow;
    private View playTimesPopupView;
    private ImageView playModeArrow;
    private PopupWindow waitTimePopup;
    private String inType;
    private View waitTimePopupView;
    private String localId;
    private PopupWindow savePopup;
    private String recordName;//进入编辑传过来的作业名称
    private View popupRootView;
    private String intentText;//进入编辑的原始值
    private String selectedUnitLabel;
    private List<UnitMessage> unitMessages;//单元信息
    private String profile;
    private SharedPrefsHelper prefs;
    private MyApplication app;
    private RelativeLayout emptyView;
    private SQLiteDatabase readDb;
    private RelativeLayout unitSelectLayout;
    private SQLiteDatabase writeDb;
    private TextView estimateText;
    private TextView orderText;
    private RelativeLayout leftPanel;
    private TextView playModeText;
    private HttpApi taskApi;
    private Button backButton;
    private String taskId;
    private TextView unitNameText;
    private StartPopUpWindowManager startPopupManager;
    private ListView listView;
    private PopupWindow startPopup;
    private ListView selectedListView;
    private List<String> imagePaths;
    private Button selectAllButton;
    private List<String> mp3Paths;
    private Button clearButton;
    private TextView playTimesText;
    private TextView waitTimeText;
    private TextView saveButton;
    private Button previewButton;
    private EditText nameEdit;//重命名对话框的编辑框
    private List<String> kwIds;
    private CheckWordListAdapter unitAdapter;//词汇和句子的选择适配器
    private DeletableListAdapter selectedAdapter;//已选择内容的listAdapter
    private List<String> txIds;
    private List<String> itemNames;
    public String listenType;//听写类型
    private List<String> itemIds;
    private String listenOrder;//播放顺序
    private int playTimes;
    private int waitTime;
    private List<TextItemBean> tasks;
    private String mode;//播放模式
    /**
     * For words and sentences this holds item titles in selection order, parallel to selectedTasks
     * and to the selectedAdapter names and values. For text it holds whole child strings that
     * contain "(" followed by the text id and ".mp3", parallel to the adapter names only.
     */
    private List<String> selectedIds;//已选择词汇、句子或课文的id列表
    private int savedPlayTimes;
    /**
     * Handed to CheckWordListAdapter with one false entry appended per loaded row in
     * initListViews.
     */
    private List<Boolean> checkedFlags;
    private int savedWaitTime;
    private String currentItemId;
    private String lastTime = "";
    private String taskName = "";
    /**
     * Row positions 0..n-1 for the plain list, filled alongside itemIds and itemNames.
     */
    private List<Integer> indexes = new ArrayList<Integer>();
    private List<Map<Integer, Integer>> childSelectIndexes = new ArrayList<Map<Integer, Integer>>();
    private ExpandableCheckAdapter expandableAdapter = null;//可扩展list的适配器
    private List<String> groupNames = new ArrayList<String>();
    /**
     * One map per chapter, from child position to the child string; the string keeps its "(id.mp3"
     * part so it can be matched against selectedIds and the saved kwtx values.
     */
    private List<TreeMap<Integer, String>> childTexts = new ArrayList<TreeMap<Integer, String>>();
    /**
     * One map per chapter. A key is present only while that child is selected: selecting puts
     * true, deselecting puts false and then removes the key. The child click handler decides add
     * versus remove by containsKey, so this rule must hold.
     */
    private List<TreeMap<Integer, Boolean>> childChecked = new ArrayList<TreeMap<Integer, Boolean>>();
    private int totalChildCount = 0;
    private List<Map<Integer, String>> childIndexTexts = new ArrayList<Map<Integer, String>>();
    /**
     * Parallel to selectedIds for words and sentences; removals go by object equality, so the same
     * TextItemBean instance taken from tasks must be removed.
     */
    private List<TextItemBean> selectedTasks = new ArrayList<TextItemBean>();
    private String expectTime = "";
    /**
     * Count of wait popup dismissals; 0 means the popup has not been closed yet, so it opens with
     * the saved or default value instead of waitTimeInput.
     */
    private int waitTimeEditCount = 0;
    private String waitTimeInput = "";
    /**
     * Same role as waitTimeEditCount, for the play-count popup and playTimesInput.
     */
    private int playTimesEditCount = 0;
    private String playTimesInput = "";
    private String currentTxt = "";
    /**
     * Built by parseTaskXml as ids each followed by a comma, e.g. "a,b,". restoreEditState and
     * restoreUnitSelection drop the final character before splitting, so they need at least one
     * id.
     */
    private String unitIds = "";//记录单元id，以逗号分隔

    /***
     * 根据内容id查询所属单元
     */
    private String queryUnitName(String id, String key) {
        // Looks up the Unit column for one item in the table chosen by key: "0" words, "1"
        // sentences, "2" text sentences, filtered by the versionId and gradeId prefs. The result
        // is the first row's Unit, or "" when no row matches or the query throws; callers that
        // compare it with a unit id then simply find no match. buildTaskXml calls it once for
        // every pair of selected unit and selected item.
        Cursor cursor = null;
        String unitId = "";//单元id
        String sql = "";
        if ("0".equals(key)) {//词汇
            // The id and both prefs values are concatenated into the SQL text with no bind
            // arguments, so they must be plain numbers for the statement to parse.
            sql = "select Unit from ts_word_index where WordId = " + id + " and VersionId = " + prefs.getString2("versionId") + " and GradeId = " + prefs.getString2("gradeId");
        } else if ("1".equals(key)) {//句子
            sql = "select Unit from ts_test_chtx where TestId = " + id + " and VersionId = " + prefs.getString2("versionId") + " and GradeId = " + prefs.getString2("gradeId");
        } else if ("2".equals(key)) {//课文
            // For text items the id is the part between "(" and ".mp3"; e.g. "name(42.mp3)"
            // queries TestId 42. A string lacking either marker makes substring throw before the
            // try block.
            sql = "select Unit from ts_test_index where TestId = " + id.substring(id.indexOf("(") + 1, id.indexOf(".mp3")) + " and VersionId = " + prefs.getString2("versionId") + " and GradeId = " + prefs.getString2("gradeId")
                    + " and QsType = 1400";
        }
        try {
            cursor = readDb.rawQuery(sql, null);
            // Only the first matching row is read, so an item indexed under several units reports
            // just one of them.
            if (cursor.moveToNext()) {
                unitId = cursor.getString(cursor.getColumnIndex("Unit"));
            }
        } catch (Exception e) {
            Log.e("info", "课文查询单元异常：" + e);
        } finally {
            // Closed in finally on both the success and the exception path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        Log.d("info", "unitId:" + unitId);
        return unitId;
    }

    /**
     * 编辑--解析传过来的任务xml
     */
    private void parseTaskXml(String xml) {
        // Walks the XML once with a pull parser and copies each known element into fields:
        // listentype, listenorder and mode as strings, playtime and waittime as ints (also kept in
        // savedPlayTimes and savedWaitTime for the popups), each unit id attribute appended to
        // unitIds, and item ids into txIds. A parse or number error is printed and swallowed,
        // leaving whatever fields were read before it.
        try {
            Log.e("comdz", "kttx---xmlData" + xml);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xml));
            int eventType = xmlPullParser.getEventType();
            // txIds is replaced on every parse, so ids from an earlier call do not carry over.
            txIds = new ArrayList<String>();
            String txId = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("task".equals(nodeName)) {
                            xmlPullParser.getAttributeValue(null, "M");
                        } else if ("listentype".equals(nodeName)) {//听写类型
                            listenType = xmlPullParser.nextText();
                        } else if ("listenorder".equals(nodeName)) {//播放顺序
                            listenOrder = xmlPullParser.nextText();
                        } else if ("playtime".equals(nodeName)) {//播放次数
                            playTimes = Integer.valueOf(xmlPullParser.nextText());
                            savedPlayTimes = playTimes;
                        } else if ("waittime".equals(nodeName)) {//等待时间
                            waitTime = Integer.valueOf(xmlPullParser.nextText());
                            savedWaitTime = waitTime;
                        } else if ("mode".equals(nodeName)) {//播放模式
                            mode = xmlPullParser.nextText();
                        } else if ("txId".equals(nodeName)) {//词汇或句子的txId
                            // For text tasks a txId element wraps kwtx children rather than
                            // holding text, so nextText would fail there; it is skipped and the
                            // kwtx elements supply the ids. This depends on listentype coming
                            // before any txId, which buildTaskXml keeps by writing it first.
                            if (!listenType.equals("2")) {
                                txId = xmlPullParser.nextText();
                                txIds.add(txId);
                            }
                        } else if ("unit".equals(nodeName)) {
                            // e.g. two unit elements give "a,b,".
                            unitIds += xmlPullParser.getAttributeValue("", "id") + ",";
                        } else if ("kwtx".equals(nodeName)) {//课文类型的内容
                            // The kwtx text is the whole child string, which restoreEditState
                            // later compares with childTexts entries.
                            txId = xmlPullParser.nextText();
                            txIds.add(txId);
                        }
                        Log.e("comdz", "TxId = " + txId);
                    }
                    break;
                }
                // nextText has already moved the parser to the matching end tag, so next()
                // continues with the element after it.
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入编辑初始值的处理
     */
    private void restoreEditState() {
        //记忆-播放模式
        if ("0".equals(mode)) {
            // Restores the edited task's settings into fields and labels, then re-checks the saved
            // items in the lists. It runs at the end of onCreate, after initListViews,
            // initUnitPopup and initSavePopup, so the adapters and item lists exist. Mode "0", "1"
            // and "2" map to playMode 0, 1 and 2; any other value leaves playMode at its default 0
            // and the label unchanged.
            playMode = 0;
            playModeText.setText("英文播放");
        } else if ("1".equals(mode)) {
            playMode = 1;
            playModeText.setText("中文播放");
        } else if ("2".equals(mode)) {
            playMode = 2;
            playModeText.setText("随机播放");
        }
        //记忆-播放次数
        playTimesText.setText("播放" + playTimes + "次");
        // The saved count replaces the default 2 set in onCreate, so every later estimate
        // multiplies by it.
        playTimesFactor = playTimes;
        //记忆-等待时间
        waitTimeText.setText("等待" + waitTime + "秒");
        //记忆-播放顺序
        if ("0".equals(listenOrder)) {
            // listenOrder "0" is ordered playback and "1" is click-to-play; other values leave
            // orderMode at 0.
            orderText.setText("顺序播放");
            orderMode = 0;
        } else if ("1".equals(listenOrder)) {
            orderText.setText("点击播放");
            orderMode = 1;
        }
        //去掉末尾的逗号
        String str = unitIds.substring(0, unitIds.length() - 1);
        // Relies on unitIds ending with a comma and holding at least one id, as parseTaskXml
        // builds it; "a,b," becomes the list [a, b].
        String[] strs = str.split(",");
        //记忆-单元选择
        List<String> unitIdList = new ArrayList<String>();
        for (int i = 0; i < strs.length; i++) {
            unitIdList.add(strs[i]);
        }
        // Clears every unit's flag, then sets it for units whose id is in the saved list;
        // restoreUnitSelection did the same on the same list earlier in onCreate.
        for (int i = 0; i < unitMessages.size(); i++) {
            unitMessages.get(i).setSelected(false);//初始化
            UnitMessage unitMessage = unitMessages.get(i);
            for (int j = 0; j < unitIdList.size(); j++) {
                if (unitMessage.getUnitId().equals(unitIdList.get(j))) {
                    unitMessage.setSelected(true);
                }
            }
        }
        // Empties every selection list before rebuilding, so matches are not appended on top of
        // whatever initListViews left.
        selectedIds.clear();
        selectedTasks.clear();
        selectedAdapter.names.clear();
        selectedAdapter.values.clear();
        childIndexTexts.clear();

        // Matches each loaded item id against the saved txIds. A match checks row i and appends to
        // all four parallel lists, so entries follow the order of the loaded list, not the order
        // saved in the XML.
        if ("0".equals(listenType) || "1".equals(listenType)) {//句子  词汇
            Log.e("comdz", "list_id.size() = " + txIds.size());
            for (int i = 0; i < itemIds.size(); i++) {
                for (int j = 0; j < txIds.size(); j++) {
                    if (itemIds.get(i).equals(txIds.get(j))) {
                        CheckWordListAdapter.getCheckedStates().put(i, true);//添加选择状态
                        selectedIds.add(itemIds.get(i));
                        selectedTasks.add(tasks.get(i));
                        selectedAdapter.names.add(itemNames.get(i));
                        selectedAdapter.values.add(tasks.get(i).getContent());
                    }
                }
            }
            for (int i = 0; i < itemIds.size(); i++) {
                Log.d("info", "KttxIdList[" + i + "]" + itemIds.get(i));
            }
        } else if ("2".equals(listenType)) {//课文
            Log.e("comdz", "list_id.size() = " + txIds.size());
            // Compares each chapter child string with the saved kwtx strings. A match is checked
            // both in the adapter's childChecked and in the local childChecked, added to
            // selectedIds, and listed by its display name, the text before "(".
            for (int i = 0; i < groupNames.size(); i++) {//章节
                int count = 0;
                for (int j = 0; j < childTexts.get(i).size(); j++) {
                    Log.i("info", "mChildData.get(i).get(j)):" + childTexts.get(i).get(j));
                    for (int k = 0; k < txIds.size(); k++) {
                        if (txIds.get(k).equals(childTexts.get(i).get(j))) {
                            count++;
                            expandableAdapter.childChecked.get(i).put(j, true);
                            childChecked.get(i).put(j, true);
                            Log.e("comdz", "j:" + j);
                            String str_kwtxName = childTexts.get(i).get(j);
                            String str_kwtxName1 = str_kwtxName.substring(0, str_kwtxName.indexOf("("));
                            selectedIds.add(childTexts.get(i).get(j));
                            selectedAdapter.names.add(str_kwtxName1);
                        }
                    }
                }
                //整个单元都选中时，单元也设为选中
                if (childTexts.get(i).size() == count) {
                    // Example: a chapter with 4 children, all 4 matched, sets its trimmed name to
                    // true in checkedGroups; 3 of 4 leaves the group flag as it was.
                    ExpandableCheckAdapter.checkedGroups.put(groupNames.get(i).trim(), true);
                }
            }
        }
        selectedAdapter.notifyDataSetChanged();
        refreshAdapters();

        // Estimate rule shared by every handler: (int)(n × 0.2) + 1 minutes for words, (int)(n ×
        // 0.3) + 1 for sentences and text, times playTimesFactor, shown as 0 when nothing is
        // selected. Example: 12 words at 2 plays give (int)2.4 + 1 = 3, × 2 = 6 minutes; 12
        // sentences give (int)3.6 + 1 = 4, × 2 = 8.
        double a = 0.2;
        double b = 0.3;
        //预计用时
        int estimateTime = 0;
        if (0 == contentType) {
            estimateTime = (int) (selectedIds.size() * a) + 1;
        } else if (1 == contentType) {
            estimateTime = (int) (selectedIds.size() * b) + 1;
        } else if (2 == contentType) {
            estimateTime = (int) (selectedIds.size() * b) + 1;
        }

        // Html.fromHtml renders the minute count in the given colour inside the label.
        estimateText.setText(Html.fromHtml("预计用时:" + "<font color = \"#099cff\" >" + (selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0) + "</font>" + "分钟"));

    }

    /**
     * 下载资源，成功后投影
     */
    private void downloadAndProject() {
        // Downloads the resources for the selected items, then projects the task. Text ids are cut
        // from between "(" and ".mp3"; word and sentence ids go as they are, and in that case
        // downloadIds is the selectedIds list object itself, not a copy.
        List<String> downloadIds = new ArrayList<>();
        if (contentType == 2) {//课文听写，取出括号中的id
            for (String id : selectedIds) {
                downloadIds.add(id.substring(id.indexOf("(") + 1, id.indexOf(".mp3")));
            }
        } else {
            downloadIds = selectedIds;
        }
        //下载资源包
        ResourceDownloader2 imageSynsterm = new ResourceDownloader2(KttxEditActivity.this);
        // Nothing is projected until the callback fires; on failure only a toast appears and the
        // editor stays open with its selection.
        imageSynsterm.downloadByIds(downloadIds, new ImageSyncCallback() {

            @Override
            public void onFail(String error) {
                Toast.makeText(KttxEditActivity.this, "资源下载失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSucceed() {
                //投影
                savedXml = buildTaskXml();
                // The XML is rebuilt inside the success callback, so it reflects the selection at
                // the moment the download finished. ShowActivity receives it with style 4, and
                // finish closes the editor behind it.
                Intent intent = new Intent(KttxEditActivity.this, ShowActivity.class);
                intent.putExtra("text", savedXml);
                intent.putExtra("style", 4);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 查询单元中的词汇id
     */
    private List<String> queryWordIds(String unitId) {
        // Returns the WordId of each word in ts_word_basic joined with ts_category whose id is
        // indexed under unitId for the app's current version and grade. The unit is a bind
        // argument, while version and grade are concatenated into the text. buildTaskXml uses the
        // result to decide which selected words go under which unit element.
        List<String> list = new ArrayList<String>();
        String sqlLine = "SELECT * from ts_word_basic as a INNER JOIN ts_category as b ON a.CategoryId = b.CategoryId WHERE WordId in (SELECT WordId from ts_word_index where VersionId =" + MyApplication.getInstance().getVersionId() + " and GradeId = " + MyApplication.gradeId + " and Unit = ?)";
        Cursor c = app.getReadableDatabase().rawQuery(sqlLine, new String[]{unitId});
        while (c.moveToNext()) {
            list.add(c.getString(c.getColumnIndex("WordId")));
        }
        c.close();
        return list;
    }

    /**
     * unitAdapter exists only for word and sentence tasks, because initListViews returns before
     * creating it for text; expandableAdapter stays null unless the text branch built it, hence
     * the null check.
     */
    private void refreshAdapters() {
        if (contentType == 0 || contentType == 1) {
            unitAdapter.notifyDataSetChanged();
        }
        if (expandableAdapter != null) {
            expandableAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化保存对话框窗口
     */
    private void initSavePopup() {
        // Builds the full-screen save dialog once in onCreate; the save button shows it after
        // building savedXml. The name field starts with recordName when editing, otherwise with a
        // type prefix joined to today's date in yyyy-MM-dd form, with the cursor at the end.
        LayoutInflater inflater = LayoutInflater.from(this);
        popupRootView = inflater.inflate(R.layout.teaching_7f0b0257, null);
        savePopup = new PopupWindow(popupRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        savePopup.setFocusable(true);
        // ARGB colour with alpha 0xb0, a translucent black backdrop around the dialog content.
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        savePopup.setBackgroundDrawable(cd);
        savePopup.setOutsideTouchable(true);
        //按钮和文件名
        TextView saveBtn = (TextView) popupRootView.findViewById(R.id.save_popup_confirm);
        TextView cancelBtn = (TextView) popupRootView.findViewById(R.id.cancel);
        nameEdit = (EditText) popupRootView.findViewById(R.id.edittext);
        TextView tipView = (TextView) popupRootView.findViewById(R.id.kttx_save_tip);
        if ("edit".equals(inType)) {
            nameEdit.setText(recordName);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(Calendar.getInstance().getTime());
            String saveName = "";
            if (contentType == 0) {
                saveName = "词汇听写-" + date;
            } else if (contentType == 1) {
                saveName = "句子听写-" + date;
            } else if (contentType == 2) {
                saveName = "课文听写-" + date;
            }
            nameEdit.setText(saveName);
            nameEdit.setSelection(saveName.length());
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // lastTime is stamped here, when the dialog is built, and again when save is pressed. Both
        // save paths started from this dialog send this value.
        lastTime = sdf.format(Calendar.getInstance().getTime());

        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save click: recomputes the name, timestamp, profile line and estimate from the
                // current state, then either overwrites the edited record after a confirm dialog
                // or hands off to saveToServer. The gradeId pref must parse as an int, or parseInt
                // throws here.
                String gradeName = taskRepository.getGradeLabel(Integer.parseInt(prefs.getString2("gradeId")));
                taskName = nameEdit.getText().toString().trim();
                lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                selectedUnitLabel = unitNameText.getText().toString();
                if (contentType == 0) {
                    // e.g. the grade label, the unit label and "  共N个词汇" (N words in total); the
                    // sentence and text variants differ only in the final noun.
                    profile = gradeName + selectedUnitLabel + "  共" + selectedIds.size() + "个词汇";
                } else if (contentType == 1) {
                    profile = gradeName + selectedUnitLabel + "  共" + selectedIds.size() + "个句子";
                } else if (contentType == 2) {
                    profile = gradeName + selectedUnitLabel + "  共" + selectedIds.size() + "个课文句子";
                }
                //计时系数
                double a = 0.2;
                double b = 0.3;
                //预计用时
                int estimateTime = 0;
                if (0 == contentType) {
                    estimateTime = (int) (selectedIds.size() * a) + 1;
                } else if (1 == contentType) {
                    estimateTime = (int) (selectedIds.size() * b) + 1;
                } else if (2 == contentType) {
                    estimateTime = (int) (selectedIds.size() * b) + 1;
                }
                // Stored as a string in expectTime, which both the edit request and saveToServer
                // send as expect_time.
                estimateTime = selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0;

                expectTime = estimateTime + "";
                Log.d("info", "expect_time:" + expectTime);
                if ("edit".equals(inType)) {
                    // The edit path passes recordName as the second argument, while both add paths
                    // pass null.
                    boolean nameTaken = TaskUploadManager.isNameTaken(taskName, recordName);
                    if (nameTaken) {
                        Toast.makeText(KttxEditActivity.this, "该名称已被占用，为了避免冲突，请重新命名", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(KttxEditActivity.this);
                        alertDialog.setTitle("警告!");
                        alertDialog.setMessage("是否覆盖并保存当前内容!");
                        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The progress dialog cannot be cancelled and is dismissed in both
                                // callbacks.
                                final ProgressDialog progressDialog = new ProgressDialog(KttxEditActivity.this);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.setTitle("正在保存...");
                                progressDialog.setMessage("正在保存数据,请稍等...");
                                progressDialog.setCancelable(false);
                                progressDialog.show();

                                // The same fields as the add request plus id = taskId, so the
                                // server updates that record. text is savedXml as built when the
                                // save button opened this dialog, not rebuilt here.
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("type", "4");
                                map.put("last_time", lastTime);
                                map.put("name", taskName);
                                map.put("text", savedXml);
                                map.put("profile", profile);
                                map.put("expect_time", expectTime);
                                map.put("version", MyApplication.getInstance().getVersionId());
                                map.put("grade", MyApplication.gradeId);
                                map.put("user_id", MyApplication.getUserId());
                                map.put("id", taskId);

                                taskApi.modifyRecord(map, new HttpApi.CodeMessageCallback() {

                                    //断网或者没添加到服务器
                                    @Override
                                    public void onFail(int code, String message) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        Toast.makeText(app.getApplicationContext(), "联网失败", Toast.LENGTH_SHORT).show();
                                    }

                                    //成功添加到服务器
                                    @Override
                                    public void onSucceed(String message) {
                                        // Rewrites the local row with the same id so it matches
                                        // what the server accepted; user_id is left as stored.
                                        if ("edit".equals(inType)) {
                                            ContentValues localValues = new ContentValues();
                                            localValues.put("last_time", lastTime);
                                            localValues.put("name", taskName);
                                            localValues.put("text", savedXml);
                                            localValues.put("profile", profile);
                                            localValues.put("expect_time", expectTime);
                                            localValues.put("version", MyApplication.getInstance().getVersionId());
                                            localValues.put("grade", MyApplication.gradeId);
                                            writeDb.update("ts_class_task", localValues, "id = ?", new String[]{taskId});
                                        } else {
                                            writeDb.execSQL("insert into ts_class_task(type, last_time, name, text," +
                                                            "profile, expect_time," +
                                                            "version, grade,user_id) values (4,?,?,?,?,?,?,?,?)",
                                                    new Object[]{lastTime, taskName, savedXml, profile, expectTime,
                                                            MyApplication.getInstance().getVersionId(), MyApplication.gradeId, MyApplication.getUserId()});
                                        }
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        // After a successful overwrite the dialog and the editor
                                        // close; after a failure both stay open so the user can
                                        // retry.
                                        Toast.makeText(app.getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                                        savePopup.dismiss();
                                        finish();
                                    }
                                });
                            }
                        });
                        alertDialog.show();
                    }
                } else {
                    //不为编辑，为添加
                    saveToServer();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                savePopup.dismiss();
            }
        });
    }

    /**
     * 初始化单元选择的复选框窗口
     */
    private void initUnitPopup() {
        // Gets the unitMessages list that onUnitSelectionChanged later reads for isSelected flags,
        // so it must run after initListViews has loaded that list.
        unitPopup = new UnitMultiSelectPopupWindow(KttxEditActivity.this, unitMessages);
    }

    /**
     * Prepares the item lists for the current contentType: a plain ListView of words or sentences,
     * or an ExpandableListView of text chapters. It must run after selectedAdapter is created,
     * because the text branch clears and configures that adapter, and before initUnitPopup, which
     * takes the unitMessages loaded here. In edit mode the items come from restoreUnitSelection,
     * which first re-selects the saved units.
     */
    private void initListViews() {
        startPopupManager = new StartPopUpWindowManager(this);
        // The start popup is made here with a placeholder name; the preview handler replaces it
        // with one named after the record or the date.
        startPopup = startPopupManager.getStartPopUpWindow("课文讲解-");
        if (contentType != 2) {
            listView.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
        } else {
            expandableList.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        // Resets the item and selection lists so this method starts from empty lists.
        tasks.clear();
        itemNames.clear();
        itemIds.clear();
        selectedIds.clear();
        selectedTasks.clear();
        indexes.clear();

        TeachingDataStore dataStore = new TeachingDataStore(this);
        // unitMessages gets a new list object here; later reloads refill this same object in
        // place.
        unitMessages = dataStore.getUnitsByKttxPosition();//返回所有单元

        prefs = new SharedPrefsHelper(this);
        prefs.getInt2("width", 0);
        // unitName_kttx holds the label shown on the unit button; onCreate seeds it when empty.
        String unitName = prefs.getString2("unitName_kttx");
        unitNameText.setText(unitName);

        if (0 == contentType) {
            if (!"edit".equals(inType)) {
                tasks = dataStore.getVocabularyItems();
                System.out.println("111111" + tasks);
                // Merges rows with equal subtitles: the later row's content is appended to the
                // earlier one after two spaces and the later row is removed. j walks down from the
                // end, so a removal never shifts a row not yet compared. Example: subtitles [a, b,
                // a] with contents c1, c2, c3 leave [a, b], and a's content becomes "c1  c3".
                for (int i = 0; i < tasks.size() - 1; i++) {
                    for (int j = tasks.size() - 1; j > i; j--) {
                        //同名项合并内容后去重
                        if (tasks.get(i).getSubtitle().equals(tasks.get(j).getSubtitle())) {
                            tasks.get(i).setContent(tasks.get(i).getContent() + "  " + tasks.get(j).getContent());
                            tasks.remove(j);
                        }
                    }
                }
                System.out.println("222222" + tasks);
            } else {
                tasks = restoreUnitSelection();//选中指定的单元并恢复
            }
        } else if (1 == contentType) {
            if (!"edit".equals(inType)) {
                tasks = dataStore.getDialogItems();
            } else {
                tasks = restoreUnitSelection();//选中指定的单元并恢复
            }
        } else {//课文
            if (!"edit".equals(inType)) {
                // Text tasks start with an empty selected list; pendingIndex is set to 2 on the
                // adapter, as restoreUnitSelection also does.
                selectedAdapter.names.clear();
                selectedAdapter.values.clear();
                selectedAdapter.notifyDataSetChanged();
                selectedAdapter.pendingIndex = 2;
                expandableList.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                expandableList.setGroupIndicator(null);
                groupNames.clear();
                childTexts.clear();
                categoryTexts = dataStore.getGroupedQuestions();
                // Each chapter key becomes a group whose children map position to subtitle. After
                // the loop, tasks refers to the last chapter's list only.
                for (String key : categoryTexts.keySet()) {
                    groupNames.add(key);
                    tasks = categoryTexts.get(key);
                    if (tasks != null) {
                        TreeMap<Integer, String> values = new TreeMap<Integer, String>();
                        for (int i = 0; i < tasks.size(); i++) {
                            values.put(i, tasks.get(i).getSubtitle());
                        }
                        childTexts.add(values);//每一个子扩展列表项的文本
                    }
                }
                expandableAdapter = new ExpandableCheckAdapter(getLayoutInflater(), this, groupNames, childTexts, expandableList);
                expandableList.setAdapter(expandableAdapter);
                //子项总计数
                for (int i = 0; i < groupNames.size(); i++) {
                    // Adds one empty childChecked map per chapter; keys appear only once a child
                    // is selected.
                    TreeMap<Integer, Boolean> values = new TreeMap<Integer, Boolean>();
                    for (int j = 0; j < childTexts.get(i).size(); j++) {
                        totalChildCount++;
                    }
                    childChecked.add(values);
                }
            } else {
                tasks = restoreUnitSelection();//选中指定的单元并恢复
            }
            // Text tasks stop here; the plain list adapter and its click handler below exist only
            // for words and sentences.
            return;
        }
        // Position i in the row adapter maps to tasks[i], with its title as id and its subtitle as
        // display name, and every row starts unchecked.
        for (int i = 0; i < tasks.size(); i++) {
            indexes.add(i);//存放position
            itemIds.add(tasks.get(i).getTitle());
            itemNames.add(tasks.get(i).getSubtitle());
            checkedFlags.add(false);//对应的选中状态
        }
        unitAdapter = new CheckWordListAdapter(listView, itemNames, itemIds, checkedFlags, this);

        listView.setAdapter(unitAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A row click reads the stored checked state before flipping it: false means this
                // click adds the item, true means it removes it. Adding appends to all four
                // parallel selection lists.
                currentItemId = itemIds.get(position);
                double a = 0.2;
                double b = 0.3;
                if (!CheckWordListAdapter.getCheckedStates().get(position)) {//添加过程
                    CheckWordListAdapter.getCheckedStates().put(position, true);
                    TextItemBean addData = tasks.get(position);
                    selectedIds.add(addData.getTitle());
                    selectedTasks.add(addData);

                    selectedAdapter.names.add(addData.getSubtitle());
                    selectedAdapter.values.add(addData.getContent());

                    // The highlighted row of the selected list is remembered by selectedName and
                    // selectedValue, not by index, so the index map is rebuilt by finding the row
                    // with that name and value after positions move.
                    for (int i = 0; i < selectedAdapter.names.size(); i++) {
                        DeletableListAdapter.selectedMap.put(i, false);
                        if (selectedAdapter.names.get(i).equals(DeletableListAdapter.selectedName)) {
                            if (selectedAdapter.values.get(i).equals(DeletableListAdapter.selectedValue)) {
                                DeletableListAdapter.selectedMap.put(i, true);
                            }
                        }
                    }
                    int estimateTime = 0;
                    if (contentType == 0) {
                        estimateTime = (int) (selectedIds.size() * a) + 1;
                    } else if (contentType == 1) {
                        estimateTime = (int) (selectedIds.size() * b) + 1;
                    } else if (contentType == 2) {
                        estimateTime = (int) (selectedIds.size() * b) + 1;
                    }

                    String spanned1 = "预计用时:" + "<font color = \"#099cff\" >" + (selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0) + "</font>" + "分钟";
                    estimateText.setText(Html.fromHtml(spanned1));
                    Log.e("info", "KttxSelectList--add:" + selectedTasks.size());
                    Log.i("info", "_____________________________________________________________________");

                } else {//删除过程
                    CheckWordListAdapter.getCheckedStates().put(position, false);
                    TextItemBean deleteData = tasks.get(position);
                    // Removal is by value: the first entry equal to the title, the task, the
                    // subtitle and the content is removed from each list in turn.
                    selectedIds.remove(deleteData.getTitle());
                    selectedTasks.remove(deleteData);

                    Log.d("info", "删除前:" + selectedAdapter.names.size());
                    selectedAdapter.names.remove(deleteData.getSubtitle());
                    selectedAdapter.values.remove(deleteData.getContent());

                    Log.d("info", "删除后:" + selectedAdapter.names.size());
                    DeletableListAdapter.selectedMap.clear();
                    boolean isExist = false;
                    for (int i = 0; i < selectedAdapter.names.size(); i++) {
                        DeletableListAdapter.selectedMap.put(i, false);
                        if (selectedAdapter.names.get(i).equals(DeletableListAdapter.selectedName)) {
                            if (selectedAdapter.values.get(i).equals(DeletableListAdapter.selectedValue)) {
                                DeletableListAdapter.selectedMap.put(i, true);
                                isExist = true;
                            }
                        }
                    }
                    // When the highlighted row is gone, its remembered name and value are cleared
                    // so they cannot match an item added later.
                    if (!isExist) {
                        DeletableListAdapter.selectedName = null;
                        DeletableListAdapter.selectedValue = null;
                    }
                    int estimateTime = 0;
                    if (contentType == 0) {
                        estimateTime = (int) (selectedIds.size() * a) + 1;
                    } else if (contentType == 1) {
                        estimateTime = (int) (selectedIds.size() * b) + 1;
                    } else if (contentType == 2) {
                        estimateTime = (int) (selectedIds.size() * b) + 1;
                    }
                    String spanned1 = "预计用时:" + "<font color = \"#099cff\" >" + (selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0) + "</font>" + "分钟";
                    estimateText.setText(Html.fromHtml(spanned1));
                    Log.e("info", "KttxSelectList--remove:" + selectedTasks.size());
                    Log.i("info", "_____________________________________________________________________");

                }
                selectedAdapter.notifyDataSetChanged();
                unitAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Edit-mode loader: re-selects the units listed in unitIds, updates the unit label and the
     * three unit prefs, then loads and returns the items for contentType. For text it also
     * rebuilds the chapter lists and the expandable adapter, as the add branch of initListViews
     * does. Like restoreEditState it expects unitIds to end with a comma and hold at least one id.
     */
    private List<TextItemBean> restoreUnitSelection() {
        //去掉末尾的逗号
        String str = unitIds;
        String[] strs = str.substring(0, str.length() - 1).split(",");
        List<String> unitIdList = new ArrayList<String>();//该list用于记录单元选择
        for (int i = 0; i < strs.length; i++) {
            unitIdList.add(strs[i]);
        }
        for (int i = 0; i < unitMessages.size(); i++) {
            unitMessages.get(i).setSelected(false);//初始化
            UnitMessage unitMessage = unitMessages.get(i);
            for (int j = 0; j < unitIdList.size(); j++) {
                if (unitMessage.getUnitId().equals(unitIdList.get(j))) {
                    unitMessage.setSelected(true);//将选中项设置为true
                }
            }
        }

        String unitNameText1 = "";
        String unitIdText1 = "";
        String unitPositionText1 = "";

        int selectedUnitCount = 0;
        String unitNameTexts = "";
        // Builds two labels: every selected name joined with no separator, and the first three
        // followed by "..."; the short one is shown only when more than three units are selected.
        // Example: A, B, C and D show "ABC...", while A and B show "AB".
        for (int i = 0; i < unitMessages.size(); i++) {
            UnitMessage unitMessage = unitMessages.get(i);
            if (unitMessage.isSelected()) {
                selectedUnitCount++;
                unitNameText1 += unitMessage.getUnitName();
                if (selectedUnitCount <= 3) {
                    unitNameTexts += unitMessage.getUnitName();
                    if (selectedUnitCount == 3) {
                        unitNameTexts += "...";
                    }
                }
                // Positions are stored comma-terminated, e.g. "0,2,", while ids are joined with no
                // separator.
                unitPositionText1 += i + ",";
                unitIdText1 += unitMessage.getUnitId();
            }
        }

        if (selectedUnitCount > 3) {
            unitNameText.setText(unitNameTexts);
        } else {
            unitNameText.setText(unitNameText1);
        }
        prefs.putString("unitId_kttx", unitIdText1);
        prefs.putString("unitName_kttx", unitNameText.getText().toString());
        prefs.putString("unitPosition_kttx", unitPositionText1);

        // Items are loaded after the prefs are written, and the returned list replaces the
        // caller's tasks.
        if (contentType == 0) {
            tasks = taskRepository.getVocabularyItems();
        } else if (contentType == 1) {
            tasks = taskRepository.getDialogItems();
        } else if (contentType == 2) {
            selectedAdapter.names.clear();
            selectedAdapter.values.clear();
            selectedAdapter.notifyDataSetChanged();
            selectedAdapter.pendingIndex = 2;
            expandableList.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            expandableList.setGroupIndicator(null);
            groupNames.clear();
            childTexts.clear();
            categoryTexts = taskRepository.getGroupedQuestions();
            for (String key : categoryTexts.keySet()) {
                groupNames.add(key);
                tasks = categoryTexts.get(key);
                if (tasks != null) {
                    TreeMap<Integer, String> values = new TreeMap<Integer, String>();
                    for (int i = 0; i < tasks.size(); i++) {
                        values.put(i, tasks.get(i).getSubtitle());
                    }
                    childTexts.add(values);//每一个子扩展列表项的文本
                }
            }
            expandableAdapter = new ExpandableCheckAdapter(getLayoutInflater(), this, groupNames, childTexts, expandableList);
            expandableList.setAdapter(expandableAdapter);
            //子项总计数
            for (int i = 0; i < groupNames.size(); i++) {
                TreeMap<Integer, Boolean> values = new TreeMap<Integer, Boolean>();
                for (int j = 0; j < childTexts.get(i).size(); j++) {
                    totalChildCount++;
                }
                childChecked.add(values);
            }
        }
        // For text this is the last chapter's list; initListViews returns before using it.
        return tasks;
    }

    /**
     * Runs when the unit popup closes. With no unit selected it only shows a toast and keeps the
     * current lists. Otherwise it updates the unit label and prefs, reloads the items for the new
     * units, keeps the checks of items still present and drops selected items that no longer
     * appear.
     */
    private void onUnitSelectionChanged() {
        boolean isNull = true;
        for (UnitMessage unitMessage : unitMessages) {
            if (unitMessage.isSelected()) {
                isNull = false;
                break;
            }
        }

        if (isNull) {
            Toast.makeText(KttxEditActivity.this, "请选择至少一个单元", Toast.LENGTH_SHORT).show();
        } else {
            String unitNameText1 = "";
            String unitIdText1 = "";
            String unitPositionText1 = "";

            // Label rule: one unit shows its name, two show "A、B", and three or more add "等N个单元"
            // ("and N units"), e.g. "A、B等3个单元".
            int selectedUnitCount = 0;
            for (int i = 0; i < unitMessages.size(); i++) {
                UnitMessage unitMessage = unitMessages.get(i);
                if (unitMessage.isSelected()) {
                    selectedUnitCount++;
                    if (selectedUnitCount == 1) {
                        unitNameText1 += "" + unitMessage.getUnitName();
                    } else if (selectedUnitCount == 2) {
                        unitNameText1 += "、" + unitMessage.getUnitName();
                    }
                    unitPositionText1 += i + ",";
                    unitIdText1 += unitMessage.getUnitId();
                }
            }
            if (selectedUnitCount == 0) {
                Toast.makeText(KttxEditActivity.this, "请至少选择一个单元", Toast.LENGTH_SHORT).show();
                return;
            }

            if (selectedUnitCount > 2) {
                unitNameText1 += "等" + selectedUnitCount + "个单元";
            }
            unitNameText.setText(unitNameText1);
            prefs.putString("unitId_kttx", unitIdText1);
            prefs.putString("unitName_kttx", unitNameText.getText().toString());
            prefs.putString("unitPosition_kttx", unitPositionText1);
            // tasks is cleared in place; the text branch then reassigns it chapter by chapter.
            tasks.clear();
            if (contentType == 2) {
                groupNames.clear();
                childTexts.clear();
                childChecked.clear();
                TeachingDataStore mTaskListManager = new TeachingDataStore(this);
                StringBuilder sbTexts = new StringBuilder("");
                // Cleared and refilled rather than replaced, so any holder of this list object
                // sees the new units.
                unitMessages.clear();
                unitMessages.addAll(mTaskListManager.getUnitsByKttxPosition());
                categoryTexts = mTaskListManager.getGroupedQuestions();
                for (String key : categoryTexts.keySet()) {
                    groupNames.add(key);
                    tasks = categoryTexts.get(key);
                    if (tasks != null) {
                        TreeMap<Integer, String> values = new TreeMap<Integer, String>();
                        for (int i = 0; i < tasks.size(); i++) {
                            values.put(i, tasks.get(i).getSubtitle());
                            // sbTexts joins every child string with commas; the existence test
                            // below is a substring search in this joined string.
                            sbTexts.append(tasks.get(i).getSubtitle() + ",");
                            Log.d("info", "sbTexts[" + i + "]" + tasks.get(i).getSubtitle());
                        }
                        childTexts.add(values);//每一个子扩展列表项的文本
                    }
                }
                //子项总计数
                for (int i = 0; i < groupNames.size(); i++) {
                    TreeMap<Integer, Boolean> values = new TreeMap<Integer, Boolean>();
                    for (int j = 0; j < childTexts.get(i).size(); j++) {
                        totalChildCount++;
                    }
                    childChecked.add(values);
                }

                //恢复已选中项的状态
                for (int i = 0; i < groupNames.size(); i++) {
                    // Marks as checked each child whose string is still in selectedIds.
                    for (int j = 0; j < childTexts.get(i).size(); j++) {
                        for (int k = 0; k < selectedIds.size(); k++) {
                            if (childTexts.get(i).get(j).equals(selectedIds.get(k))) {
                                childChecked.get(i).put(j, true);
                            }
                        }
                    }
                }
                Log.e("info", "KttxCheckedList.size()---1:" + selectedIds.size());
                // Drops a selected text item whose string is missing from the new chapters,
                // clearing its child check and the matching display name; i-- revisits the index
                // that the removal shifted into.
                for (int i = 0; i < selectedIds.size(); i++) {
                    Log.d("info", "KttxCheckedList.get(" + i + ")" + selectedIds.get(i));
                    //新单元中已不存在的选中项要去掉
                    if (!sbTexts.toString().contains(selectedIds.get(i))) {
                        String str_kwtxName1 = selectedIds.get(i);
                        String str_kwtxName2 = str_kwtxName1.substring(0, str_kwtxName1.indexOf("("));
                        for (int j = 0; j < groupNames.size(); j++) {
                            for (int k = 0; k < childTexts.get(j).size(); k++) {
                                if (childTexts.get(j).get(k).equals(selectedIds.get(i))) {
                                    childChecked.get(j).put(k, false);
                                    childChecked.get(j).remove(k);
                                }
                            }
                        }
                        selectedIds.remove(i);//去除不存在的选中项
                        selectedAdapter.names.remove(str_kwtxName2);
                        i--;
                    }
                }
                Log.e("info", "KttxCheckedList.size()---2:" + selectedIds.size());
                for (int i = 0; i < selectedIds.size(); i++) {
                    Log.d("info", "KttxCheckedList.get(" + i + ")" + selectedIds.get(i));
                }
                // Resets the adapter's own checks, then re-applies only the selections that
                // survived the reload.
                if (expandableAdapter != null) {
                    expandableAdapter.initChildChecked();
                    expandableAdapter.setAllChildChecked(false);
                    for (int i = 0; i < groupNames.size(); i++) {
                        for (int j = 0; j < childTexts.get(i).size(); j++) {
                            for (int k = 0; k < selectedIds.size(); k++) {
                                String str = selectedIds.get(k);
                                if (childTexts.get(i).get(j).equals(str)) {
                                    expandableAdapter.childChecked.get(i).put(j, true);
                                }
                            }
                        }
                    }
                    //保留单元改变前各单元的选中状态
                    Map<String, Boolean> updateCheckedGroups = new HashMap<String, Boolean>();
                    // Keeps a chapter's whole-group flag only for chapter names still present and
                    // only if it was true before; chapters new to the list start false.
                    for (int i = 0; i < groupNames.size(); i++) {
                        updateCheckedGroups.put(groupNames.get(i).trim(), false);
                        for (Map.Entry<String, Boolean> checkedGroups : ExpandableCheckAdapter.checkedGroups.entrySet()) {
                            if (groupNames.get(i).trim().equals(checkedGroups.getKey())) {
                                if (checkedGroups.getValue()) {
                                    updateCheckedGroups.put(groupNames.get(i).trim(), true);
                                }
                            }
                        }
                    }
                    ExpandableCheckAdapter.checkedGroups.clear();
                    ExpandableCheckAdapter.checkedGroups.putAll(updateCheckedGroups);
                    expandableAdapter.notifyDataSetChanged();
                }
                selectedAdapter.notifyDataSetChanged();
            } else if (contentType == 0 || contentType == 1) {
                itemNames.clear();
                itemIds.clear();
                TeachingDataStore mTaskListManager = new TeachingDataStore(this);
                unitMessages.clear();
                unitMessages.addAll(mTaskListManager.getUnitsByKttxPosition());

                StringBuilder sbTexts = new StringBuilder("");
                if (contentType == 0) {
                    tasks.clear();
                    tasks.addAll(mTaskListManager.getVocabularyItems());
                    System.out.println("3333333333");
                    // The same descending duplicate pass as initListViews, except the later row's
                    // content is dropped instead of merged.
                    for (int i = 0; i < tasks.size() - 1; i++) {
                        for (int j = tasks.size() - 1; j > i; j--) {
                            if (tasks.get(i).getSubtitle().equals(tasks.get(j).getSubtitle())) {
                                tasks.remove(j);
                            }
                        }
                    }
                    System.out.println("4444444444");

                    // Rebuilds checkedStates by title: row i is checked when a selected task has
                    // the same title, so selections survive the reload even though row positions
                    // change. sbTexts gathers every title for the existence test below.
                    for (int i = 0; i < tasks.size(); i++) {
                        sbTexts.append(tasks.get(i).getTitle() + ",");
                        CheckWordListAdapter.checkedStates.put(i, false);
                        for (int j = 0; j < selectedTasks.size(); j++) {
                            if (tasks.get(i).getTitle().equals(selectedTasks.get(j).getTitle())) {
                                CheckWordListAdapter.checkedStates.put(i, true);
                            }
                        }
                    }
                } else if (contentType == 1) {
                    tasks.clear();
                    tasks.addAll(mTaskListManager.getDialogItems());
                    for (int i = 0; i < tasks.size(); i++) {
                        sbTexts.append(tasks.get(i).getTitle() + ",");
                        CheckWordListAdapter.checkedStates.put(i, false);
                        for (int j = 0; j < selectedTasks.size(); j++) {
                            if (tasks.get(i).getTitle().equals(selectedTasks.get(j).getTitle())) {
                                CheckWordListAdapter.checkedStates.put(i, true);
                            }
                        }
                    }
                }
                for (int i = 0; i < tasks.size(); i++) {
                    itemIds.add(tasks.get(i).getTitle());
                    itemNames.add(tasks.get(i).getSubtitle());
                }
                Log.e("info", "KttxSelectList.size():" + selectedTasks.size());
                // A selected task whose title is not found in the joined titles is removed from
                // all four selection lists; i-- revisits the shifted index.
                for (int i = 0; i < selectedTasks.size(); i++) {
                    //新单元中已不存在的选中项要去掉
                    if (!sbTexts.toString().contains(selectedTasks.get(i).getTitle())) {
                        TextItemBean deleteData = selectedTasks.get(i);
                        selectedIds.remove(deleteData.getTitle());
                        selectedTasks.remove(deleteData);

                        selectedAdapter.names.remove(deleteData.getSubtitle());
                        selectedAdapter.values.remove(deleteData.getContent());
                        i--;
                    }
                }

                Log.e("info", "KttxSelectList.size():" + selectedTasks.size());
                Log.e("info", "KttxCheckedList.size():" + selectedIds.size());

                if (unitAdapter != null) {
                    unitAdapter.notifyDataSetChanged();
                }
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                selectedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // selectedMap is static and outlives this activity, so its entries are cleared before the
        // next instance starts.
        DeletableListAdapter.selectedMap.clear();
        super.onDestroy();
    }

    /**
     * 根据选中状态添加或移除对应项
     */
    public void toggleItem(int position) {
        // Expects the stored checked state for position to be set before the call: false removes
        // the item, true adds it. This is the reverse of the row click handler, which reads the
        // state before flipping it; both keep the four parallel lists, the highlight map and the
        // estimate in step.
        double a = 0.2;
        double b = 0.3;
        if (!CheckWordListAdapter.getCheckedStates().get(position)) {
            CheckWordListAdapter.getCheckedStates().put(position, false);
            TextItemBean removeData = tasks.get(position);
            selectedIds.remove(removeData.getTitle());
            selectedTasks.remove(removeData);
            selectedAdapter.names.remove(removeData.getSubtitle());
            selectedAdapter.values.remove(removeData.getContent());

            DeletableListAdapter.selectedMap.clear();
            boolean isExist = false;
            for (int i = 0; i < selectedAdapter.names.size(); i++) {
                DeletableListAdapter.selectedMap.put(i, false);
                if (selectedAdapter.names.get(i).equals(DeletableListAdapter.selectedName)) {
                    if (selectedAdapter.values.get(i).equals(DeletableListAdapter.selectedValue)) {
                        DeletableListAdapter.selectedMap.put(i, true);
                        isExist = true;
                    }
                }
            }
            if (!isExist) {
                DeletableListAdapter.selectedName = null;
                DeletableListAdapter.selectedValue = null;
            }
            int estimateTime = 0;
            if (contentType == 0) {
                estimateTime = (int) (selectedIds.size() * a) + 1;
            } else if (contentType == 1) {
                estimateTime = (int) (selectedIds.size() * b) + 1;
            } else if (contentType == 2) {
                estimateTime = (int) (selectedIds.size() * b) + 1;
            }
            String spanned1 = "预计用时:" + "<font color = \"#099cff\" >" + (selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0) + "</font>" + "分钟";
            estimateText.setText(Html.fromHtml(spanned1));
            Log.e("info", "KttxSelectList--remove:" + selectedTasks.size());
            selectedAdapter.notifyDataSetChanged();
        } else {
            CheckWordListAdapter.getCheckedStates().put(position, true);
            TextItemBean addData = tasks.get(position);
            selectedIds.add(addData.getTitle());
            selectedTasks.add(addData);
            selectedAdapter.names.add(addData.getSubtitle());
            selectedAdapter.values.add(addData.getContent());

            for (int i = 0; i < selectedAdapter.names.size(); i++) {
                DeletableListAdapter.selectedMap.put(i, false);
                if (selectedAdapter.names.get(i).equals(DeletableListAdapter.selectedName)) {
                    if (selectedAdapter.values.get(i).equals(DeletableListAdapter.selectedValue)) {
                        DeletableListAdapter.selectedMap.put(i, true);
                    }
                }
            }
            int estimateTime = 0;
            if (contentType == 0) {
                estimateTime = (int) (selectedIds.size() * a) + 1;
            } else if (contentType == 1) {
                estimateTime = (int) (selectedIds.size() * b) + 1;
            } else if (contentType == 2) {
                estimateTime = (int) (selectedIds.size() * b) + 1;
            }

            String spanned1 = "预计用时:" + "<font color = \"#099cff\" >" + (selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0) + "</font>" + "分钟";
            estimateText.setText(Html.fromHtml(spanned1));

            Log.e("info", "KttxSelectList--add:" + selectedTasks.size());
            selectedAdapter.notifyDataSetChanged();
        }
        unitAdapter.notifyDataSetChanged();
    }

    /**
     * 存到服务器
     */
    protected void saveToServer() {
        // Add path for the save dialog; it relies on taskName, lastTime, profile and expectTime
        // having just been set by that dialog's save click. It rebuilds the XML, sends it without
        // an id, and on success inserts a local row with the id and type the server returns, then
        // closes the editor. On error only a toast appears and nothing is written locally.
        boolean nameTaken = TaskUploadManager.isNameTaken(taskName, null);
        if (nameTaken) {
            Toast.makeText(this, "该名称已被占用，为了避免冲突，请重新命名", Toast.LENGTH_SHORT).show();
        } else {
            savedXml = buildTaskXml();
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "4");
            map.put("last_time", lastTime);
            map.put("name", taskName);
            map.put("text", savedXml);
            map.put("profile", profile);
            map.put("expect_time", expectTime);
            map.put("version", MyApplication.getInstance().getVersionId());
            map.put("grade", MyApplication.gradeId);
            map.put("user_id", MyApplication.getUserId());

            taskApi.addTeachingTask(map, null, new HttpApi.AddClassTaskCallback() {
                //断网或者没添加到服务器
                @Override
                public void onError(int code, String message) {
                    Toast.makeText(KttxEditActivity.this, "联网失败", Toast.LENGTH_SHORT).show();
                }

                //成功添加到服务器
                @Override
                public void onLoaded(AddClassTaskBean result) {
                    // The row uses the server's id, so a later edit of this task can send the same
                    // id to modifyRecord and update the local row by it.
                    writeDb.execSQL("insert into ts_class_task(id, type, last_time, name, text," +
                                    "profile, expect_time," +
                                    "version, grade,user_id) values (?,?," +
                                    "?,?,?,?,?,?,?,?)",
                            new Object[]{result.getTs_class_task().getId(), result.getTs_class_task().getType(), lastTime, taskName, savedXml, profile, expectTime,
                                    MyApplication.getInstance().getVersionId(), MyApplication.gradeId, MyApplication.getUserId()});
                    finish();
                }
            });
        }
    }

    /**
     * 保存到服务器，然后下载资源并投影
     */
    protected void saveAndUploadTask() {
        // The same add request as saveToServer, used by save-and-project. On success the local row
        // is inserted first, then downloadAndProject starts and the start popup closes; the editor
        // finishes only once the download succeeds.
        boolean nameTaken = TaskUploadManager.isNameTaken(taskName, null);
        if (nameTaken) {
            Toast.makeText(this, "该名称已被占用，为了避免冲突，请重新命名", Toast.LENGTH_SHORT).show();
        } else {
            savedXml = buildTaskXml();
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "4");
            map.put("last_time", lastTime);
            map.put("name", taskName);
            map.put("text", savedXml);
            map.put("profile", profile);
            map.put("expect_time", expectTime);
            map.put("version", MyApplication.getInstance().getVersionId());
            map.put("grade", MyApplication.gradeId);
            map.put("user_id", MyApplication.getUserId());

            taskApi.addTeachingTask(map, null, new HttpApi.AddClassTaskCallback() {
                //断网或者没添加到服务器
                @Override
                public void onError(int code, String message) {
                    Toast.makeText(KttxEditActivity.this, "联网失败", Toast.LENGTH_SHORT).show();
                }

                //成功添加到服务器
                @Override
                public void onLoaded(AddClassTaskBean result) {
                    writeDb.execSQL("insert into ts_class_task(id, type, last_time, name, text," +
                                    "profile, expect_time," +
                                    "version, grade,user_id) values (?,?," +
                                    "?,?,?,?,?,?,?,?)",
                            new Object[]{result.getTs_class_task().getId(), result.getTs_class_task().getType(), lastTime, taskName, savedXml, profile, expectTime,
                                    MyApplication.getInstance().getVersionId(), MyApplication.gradeId, MyApplication.getUserId()});
                    // Must follow the insert, because a successful download finishes the activity.
                    downloadAndProject();
                    startPopup.dismiss();
                }

            });
        }
    }

    /**
     * 单击选择播放顺序，弹出窗口
     */
    private void showPlayOrderPopup() {
        // Drop-down a quarter of the screen wide under the order bar, with two choices setting
        // orderMode 0 or 1. The window is dimmed to 0.7 alpha while it is open and returned to
        // full alpha on dismiss, however it closes.
        int popupWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;
        RelativeLayout ctrlBottomView = (RelativeLayout) findViewById(R.id.kttx_order_bar);
        RelativeLayout popupRootView = (RelativeLayout) findViewById(R.id.kttx_popup_root);
        View menuView = LayoutInflater.from(this)
                .inflate(R.layout.teaching_7f0b01d8, popupRootView, false);
        final PopupWindow popup = new PopupWindow(menuView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        TextView byUnit_top = (TextView) menuView.findViewById(R.id.tv_order);
        TextView byUnit = (TextView) menuView.findViewById(R.id.kttx_by_unit);
        popup.showAsDropDown(ctrlBottomView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        byUnit_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderMode = 0;
                popup.dismiss();
                orderText.setText("顺序播放");
            }
        });
        byUnit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                orderMode = 1;
                popup.dismiss();
                orderText.setText("点击播放");
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 单击选择播放模式，弹出窗口
     */
    private void showPlayModePopup() {
        int popupWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;
        RelativeLayout ctrlBottomView = (RelativeLayout) findViewById(R.id.kttx_mode_bar);
        View menuView;
        // Text tasks inflate their own layout, and only the English choice gets a listener below,
        // so for text only playMode 0 can be chosen here; word and sentence tasks also get Chinese
        // (1) and random (2).
        if (contentType == 2) {
            menuView = LayoutInflater.from(KttxEditActivity.this)
                    .inflate(R.layout.teaching_7f0b01d7, null);
        } else {
            menuView = LayoutInflater.from(KttxEditActivity.this)
                    .inflate(R.layout.teaching_7f0b01d6, null);
        }
        final PopupWindow popup = new PopupWindow(menuView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        TextView byUnit1 = (TextView) menuView.findViewById(R.id.kttx_mode_1);
        TextView byUnit2 = (TextView) menuView.findViewById(R.id.kttx_mode_2);
        TextView byUnit3 = (TextView) menuView.findViewById(R.id.tv_random);
        popup.showAsDropDown(ctrlBottomView);

        byUnit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMode = 0;
                popup.dismiss();
                playModeText.setText("英文播放");
            }
        });
        if (contentType != 2) {
            byUnit1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    playMode = 1;
                    popup.dismiss();
                    playModeText.setText("中文播放");
                }
            });
            byUnit3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playMode = 2;
                    popup.dismiss();
                    playModeText.setText("随机播放");
                }
            });
        }
        // 设置背景透明度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
        // 监听窗口消失事件
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 单击选择播放次数，弹出窗口
     */
    private void showPlayTimesPopup() {
        // The input starts from the saved count the first time in edit mode, from "2" the first
        // time when adding, and from the last dismissed value after that, as tracked by
        // playTimesEditCount.
        int popupWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;
        RelativeLayout ctrlBottomView = (RelativeLayout) findViewById(R.id.kttx_times_bar);
        playTimesPopupView = LayoutInflater.from(this)
                .inflate(R.layout.teaching_7f0b01dc, null);
        playTimesPopup = new PopupWindow(playTimesPopupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        playTimesPopup.setBackgroundDrawable(new BitmapDrawable());
        //里面的控件
        final EditText input = (EditText) playTimesPopupView.findViewById(R.id.kttx_count_input);
        Button sub = (Button) playTimesPopupView.findViewById(R.id.kttx_count_sub);
        Button add = (Button) playTimesPopupView.findViewById(R.id.kttx_count_add);
        if ("edit".equals(inType)) {
            if (playTimesEditCount == 0) {
                input.setText(savedPlayTimes + "");
            } else {
                input.setText(playTimesInput);
            }
        } else {
            if (playTimesEditCount == 0) {
                input.setText("2");
            } else {
                input.setText(playTimesInput);
            }
        }

        // playTimesFactor takes the shown number at once, so the plus and minus buttons step from
        // it even before the popup closes.
        playTimesFactor = Integer.valueOf(input.getText().toString());

        playTimesPopup.showAsDropDown(ctrlBottomView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        sub.setOnClickListener(new View.OnClickListener() {
            //减
            @Override
            public void onClick(View v) {
                // Minus stops at 1 and plus has no upper bound; both change playTimesFactor
                // directly and echo it into the input.
                if (playTimesFactor == 1)
                    return;
                else if (playTimesFactor > 1) {
                    playTimesFactor -= 1;
                    input.setText(String.valueOf(playTimesFactor));
                }

            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            //加
            @Override
            public void onClick(View v) {
                playTimesFactor += 1;

                input.setText(String.valueOf(playTimesFactor));
            }
        });
        // 监听文本框内容变化
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Accepts 0 to 100 or an empty field; any other text only triggers a toast and
                // stays in the field.
                if (!Pattern.compile("^(100|[1-9]\\d|\\d)$").matcher(s.toString()).find() && !"".equals(s.toString())) {
                    System.out.print("False");
                    Toast.makeText(KttxEditActivity.this, "播放次数应该在0-100范围内，请重新输入", Toast.LENGTH_SHORT).show();
                } else
                    System.out.print("OK");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 监听窗口消失事件
        playTimesPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // On close an empty field falls back to 2. The value becomes playTimesFactor, the
                // label "播放N次" and the remembered input, and the estimate is redrawn with it.
                // buildTaskXml later reads the count back from this label.
                if ("".equals(input.getText().toString())) {
                    input.setText("2");
                }
                playTimesFactor = Integer.parseInt(input.getText().toString());
                String text = "播放" + String.valueOf(playTimesFactor) + "次";
                playTimesText.setText(text);
                playTimesInput = input.getText().toString();
                playTimesEditCount++;

                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

                //计时系数
                double a = 0.2;
                double b = 0.3;
                //预计用时
                int estimateTime = 0;
                if (0 == contentType) {
                    estimateTime = (int) (selectedIds.size() * a) + 1;
                } else if (1 == contentType) {
                    estimateTime = (int) (selectedIds.size() * b) + 1;
                } else if (2 == contentType) {
                    estimateTime = (int) (selectedIds.size() * b) + 1;
                }
                estimateTime = selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0;
                String spanned1 = "预计用时:" + "<font color = \"#099cff\" >" + estimateTime + "</font>" + "分钟";
                estimateText.setText(Html.fromHtml(spanned1));
            }
        });

    }

    /**
     * 单击选择等待时间，弹出窗口
     */
    private void showWaitTimePopup() {
        // Mirrors the play-count popup with 5 seconds as the first-time default when adding, the
        // saved wait when editing, and waitTimeEditCount tracking later openings.
        int popupWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;
        RelativeLayout ctrlBottomView = (RelativeLayout) findViewById(R.id.kttx_wait_bar);
        waitTimePopupView = LayoutInflater.from(this)
                .inflate(R.layout.teaching_7f0b01dc, null);
        waitTimePopup = new PopupWindow(waitTimePopupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        waitTimePopup.setBackgroundDrawable(new BitmapDrawable());
        //里面的控件
        final EditText input = (EditText) waitTimePopupView.findViewById(R.id.kttx_count_input);
        Button sub = (Button) waitTimePopupView.findViewById(R.id.kttx_count_sub);
        Button add = (Button) waitTimePopupView.findViewById(R.id.kttx_count_add);
        if ("edit".equals(inType)) {
            if (waitTimeEditCount == 0) {
                input.setText(savedWaitTime + "");
            } else {
                input.setText(waitTimeInput);
            }
        } else {
            if (waitTimeEditCount == 0) {
                input.setText("5");
            } else {
                input.setText(waitTimeInput);
            }
        }

        // waitTimeDefault takes the shown value when the popup opens, so the buttons step from it.
        waitTimeDefault = Integer.valueOf(input.getText().toString());

        waitTimePopup.showAsDropDown(ctrlBottomView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        sub.setOnClickListener(new View.OnClickListener() {
            //减
            @Override
            public void onClick(View v) {
                if (waitTimeDefault == 1)
                    return;
                else if (waitTimeDefault > 1) {
                    waitTimeDefault -= 1;
                    input.setText(String.valueOf(waitTimeDefault));
                }

            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            //加
            @Override
            public void onClick(View v) {
                waitTimeDefault += 1;

                input.setText(String.valueOf(waitTimeDefault));
            }
        });
        // 监听文本框内容变化
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!Pattern.compile("^(100|[1-9]\\d|\\d)$").matcher(s.toString()).find() && !"".equals(s.toString())) {
                    System.out.print("False");
                    Toast.makeText(KttxEditActivity.this, "等待时间应该0-100s范围内，请重新输入", Toast.LENGTH_SHORT).show();
                } else
                    System.out.print("OK");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 监听窗口消失事件
        waitTimePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // An empty field falls back to 5. The label "等待N秒" is what buildTaskXml parses for
                // the waittime element; this popup does not redraw the estimate.
                if ("".equals(input.getText().toString())) {
                    input.setText("5");
                }
                waitTimeDefault = Integer.parseInt(input.getText().toString());
                String text = "等待" + String.valueOf(waitTimeDefault) + "秒";
                waitTimeText.setText(text);
                waitTimeInput = input.getText().toString();
                waitTimeEditCount++;

                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }

    /***
     * 创建xml内容
     */
    public String buildTaskXml() {
        // Serializes the current settings and selection: a task root with M="4", then listentype,
        // listenorder, playtime, waittime and mode, then one unit element per selected unit
        // holding the items that belong to it, and for word and sentence tasks bmp and mp3
        // elements. Any serializer error is rethrown unchecked.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);

            serializer.startTag("", "task");
            serializer.attribute("", "M", "4");

            String listentypeText = String.valueOf(contentType);//0-词汇,1-句子,2-课文
            String playorderText = String.valueOf(orderMode);//0-顺序播放，1-点击播放
            String playtimeText = playTimesText.getText().toString();
            // The play count is read back from its label, the text between "放" and "次", so the
            // label must keep that shape; "播放3次" yields "3".
            String playtimeText1 = playtimeText.substring(playtimeText.indexOf("放") + 1, playtimeText.indexOf("次"));
            String waittimeText = waitTimeText.getText().toString();
            // Likewise the wait time is the text between "待" and "秒"; "等待5秒" yields "5".
            String waittimeText1 = waittimeText.substring(waittimeText.indexOf("待") + 1, waittimeText.indexOf("秒"));
            //1.听写类型
            serializer.startTag("", "listentype");
            serializer.text(listentypeText);
            serializer.endTag("", "listentype");
            //2.播放顺序
            serializer.startTag("", "listenorder");
            serializer.text(playorderText);
            serializer.endTag("", "listenorder");
            //3.播放次数
            serializer.startTag("", "playtime");
            serializer.text(playtimeText1);
            serializer.endTag("", "playtime");
            //4.等待时间
            serializer.startTag("", "waittime");
            serializer.text(waittimeText1);
            serializer.endTag("", "waittime");
            //5.播放模式
            String mode = String.valueOf(playMode);
            Log.i("info", "KttxEditActivity---Mp3Type_sp--mode:" + mode);
            serializer.startTag("", "mode");
            serializer.text(mode);
            serializer.endTag("", "mode");

            // Words: a copy of selectedIds is matched against each selected unit's word ids from
            // queryWordIds, in unit-list order.
            if (contentType == 0) {//词汇
                List<String> wordIds = new ArrayList<String>();
                List<String> unitWordIds = new ArrayList<String>();
                unitWordIds.addAll(selectedIds);
                for (int i = 0; i < unitMessages.size(); i++) {
                    if (unitMessages.get(i).isSelected()) {
                        serializer.startTag("", "unit");
                        serializer.attribute("", "id", unitMessages.get(i).getUnitId());
                        wordIds = queryWordIds(unitMessages.get(i).getUnitId());
                        for (int l = 0; l < unitWordIds.size(); l++) {
                            //只保存属于本单元的项
                            if (wordIds.contains(unitWordIds.get(l))) {
                                Log.i("comdz", "" + unitWordIds.get(l));
                                serializer.startTag("", "txId");
                                serializer.text(unitWordIds.get(l));
                                serializer.endTag("", "txId");
                                // A written id is overwritten with "xxx" in the copy, so a word
                                // found in two selected units goes only under the first; e.g. w1
                                // in units 1 and 2 appears once, under unit 1.
                                unitWordIds.set(l, "xxx");//已保存的项做标记，避免重复写入
                            }
                        }
                        serializer.endTag("", "unit");
                    }
                }
            } else if (contentType == 1) {//句子
                for (int i = 0; i < unitMessages.size(); i++) {
                    if (unitMessages.get(i).isSelected()) {
                        serializer.startTag("", "unit");
                        serializer.attribute("", "id", unitMessages.get(i).getUnitId());
                        // Sentences: every selected id is looked up with queryUnitName for each
                        // selected unit and written where the unit ids are equal; an id whose
                        // lookup returns "" or an unselected unit is written nowhere.
                        for (int l = 0; l < selectedIds.size(); l++) {
                            //查询该项是否属于当前单元
                            if ((unitMessages.get(i).getUnitId()).equals(queryUnitName(selectedIds.get(l), listentypeText))) {
                                serializer.startTag("", "txId");
                                serializer.text(selectedIds.get(l));
                                serializer.endTag("", "txId");
                            }
                        }
                        serializer.endTag("", "unit");
                    }
                }
            } else if (contentType == 2) {//课文
                for (int i = 0; i < unitMessages.size(); i++) {
                    if (unitMessages.get(i).isSelected()) {
                        serializer.startTag("", "unit");
                        serializer.attribute("", "id", unitMessages.get(i).getUnitId());
                        // Text: first collects the distinct text ids, the part between "(" and
                        // ".mp3", of the items that belong to this unit.
                        kwIds = new ArrayList<String>();
                        for (int l = 0; l < selectedIds.size(); l++) {
                            String selectedText = selectedIds.get(l);
                            currentTxt = selectedText;
                            currentTxt = selectedText.substring(selectedText.indexOf("(") + 1, currentTxt.indexOf(".mp3"));
                            //收集属于当前单元的不同课文id
                            if ((unitMessages.get(i).getUnitId()).equals(queryUnitName(selectedIds.get(l), listentypeText)) && !kwIds.contains(currentTxt)) {
                                kwIds.add(currentTxt);
                            }
                        }
                        //按课文id分组写入句子
                        for (int il = 0; il < kwIds.size(); il++) {
                            // Then writes one txId element per text id, carrying that id as an
                            // attribute and holding a kwtx element with the whole string of each
                            // item from that text. Example: "a(7.mp3)" and "b(7.mp3)" in one unit
                            // give a txId with id 7 holding two kwtx elements.
                            serializer.startTag("", "txId");
                            serializer.attribute("", "id", "" + kwIds.get(il));
                            for (int ix = 0; ix < selectedIds.size(); ix++) {
                                if ((unitMessages.get(i).getUnitId()).equals(queryUnitName(selectedIds.get(ix), listentypeText))) {
                                    String currentTxt1 = selectedIds.get(ix);
                                    String currentTxt2 = currentTxt1.substring(currentTxt1.indexOf("(") + 1, currentTxt1.indexOf(".mp3"));
                                    if (("" + kwIds.get(il)).equals(currentTxt2)) {
                                        serializer.startTag("", "kwtx");
                                        serializer.text(selectedIds.get(ix));
                                        serializer.endTag("", "kwtx");
                                    }
                                }
                            }
                            serializer.endTag("", "txId");
                        }
                        serializer.endTag("", "unit");
                    }
                }
            }

            //6.bmp,mp3
            if (contentType != 2) {
                // Text tasks skip this block and carry no bmp or mp3 element.
                MyApplication.getInstance();
                String bmpText = "";
                for (int i = 0; i < imagePaths.size(); i++) {
                    bmpText = imagePaths.get(i) + "|";
                }

                serializer.startTag("", "bmp");
                serializer.text(bmpText);
                serializer.endTag("", "bmp");

                String mp3Text = "";
                for (int i = 0; i < mp3Paths.size(); i++) {
                    mp3Text = mp3Paths.get(i) + "|";
                }
                serializer.startTag("", "mp3");
                serializer.text(mp3Text);
                serializer.endTag("", "mp3");
            }

            serializer.endTag("", "task");
            serializer.endDocument();

            //返回文档的字符串表示法
            return writer.toString();

        } catch (Exception e) {
            // Callers get an unchecked exception rather than a partial document.
            throw new RuntimeException(e);
        }
    }


    /**
     * 设置窗口透明度
     */
    public void setWindowAlpha(float f) {
        // Sets the window alpha and adds the dim flag below full opacity; at exactly 1 it clears
        // the flag. The preview handler calls it with 0.5.
        WindowManager.LayoutParams Params = getWindow().getAttributes();
        Params.alpha = f;
        if (f == 1f) {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(Params);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the intent before any list is built: in edit mode the task XML is parsed first so
        // contentType comes from listentype; when adding it comes from the "type" extra,
        // defaulting to 0.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除顶部title
        setContentView(R.layout.teaching_7f0b004e);

        taskApi = MyApplication.getDataManager();

        //如果是编辑跳转，初始化值要在界面初始化之前赋值
        Intent intent = getIntent();
        // text carries the task XML to parse in edit mode; RecordName and taskId are used by the
        // edit save paths.
        intentText = intent.getStringExtra("text");
        inType = intent.getStringExtra("inType");
        localId = intent.getStringExtra("LocalId");
        recordName = intent.getStringExtra("RecordName");
        taskId = intent.getStringExtra("taskId");

        if ("edit".equals(inType)) {
            Log.e("comdz", "编辑进入");
            parseTaskXml(intentText);
            if ("0".equals(listenType)) {
                contentType = 0;
            } else if ("1".equals(listenType)) {
                contentType = 1;
            } else if ("2".equals(listenType)) {
                contentType = 2;
            }
        } else {
            Log.e("comdz", "添加进入");
            contentType = this.getIntent().getIntExtra("type", 0);
            Log.i("info", "contentType:" + contentType);
        }

        // 初始化单元选择的内容
        prefs = new SharedPrefsHelper(this);
        prefs.getInt2("width", 0);
        prefs.getInt2("height", 0);

        // Seeds the three unit prefs with fixed starting values whenever they are empty or
        // missing, so initListViews always finds a unit label to show.
        if ("".equals(prefs.getString2("unitId_kttx")) || prefs.getString2("unitId_kttx") == null) {
            prefs.putString("unitId_kttx", "00000101");//默认的开始单元Id
        }
        if ("".equals(prefs.getString2("unitName_kttx")) || prefs.getString2("unitName_kttx") == null) {
            prefs.putString("unitName_kttx", "L01");
        }
        if ("".equals(prefs.getString2("unitPosition_kttx")) || prefs.getString2("unitPosition_kttx") == null) {
            prefs.putString("unitPosition_kttx", "0,");
        }

        //Views
        orderText = (TextView) findViewById(R.id.kttx_order);
        playModeText = (TextView) findViewById(R.id.kttx_play_mode);
        backButton = (Button) findViewById(R.id.kttx_back);
        unitNameText = (TextView) findViewById(R.id.bt_selectunit);
        playTimesText = (TextView) findViewById(R.id.bt_selecttimes);
        waitTimeText = (TextView) findViewById(R.id.bt_selectwait);
        listView = (ListView) findViewById(R.id.kttx_list);
        selectedListView = (ListView) findViewById(R.id.kttx_selected_list);
        selectAllButton = (Button) findViewById(R.id.kttx_select_all);
        clearButton = (Button) findViewById(R.id.kttx_clear);
        saveButton = (TextView) findViewById(R.id.kttx_save);
        previewButton = (Button) findViewById(R.id.kttx_preview);
        emptyView = (RelativeLayout) findViewById(R.id.kttx_empty);
        estimateText = (TextView) findViewById(R.id.kttx_estimate);
        RelativeLayout processLayout = (RelativeLayout) findViewById(R.id.kttx_process);
        // 课文
        expandableList = (ExpandableListView) findViewById(R.id.kttx_text_list);
        titleText = (TextView) findViewById(R.id.ge_tag);
        orderArrow = (ImageView) findViewById(R.id.kttx_order_arrow);
        playModeArrow = (ImageView) findViewById(R.id.kttx_play_mode_arrow);
        playTimesArrow = (ImageView) findViewById(R.id.iv_bt_selecttimes);
        waitTimeArrow = (ImageView) findViewById(R.id.iv_bt_selectwait);
        //选择单元
        unitSelectLayout = (RelativeLayout) findViewById(R.id.kttx_unit_layout);
        leftPanel = (RelativeLayout) findViewById(R.id.kttx_left_panel);

        // The selection and item lists are created here, before initListViews fills them.
        taskRepository = new TeachingDataStore(this);
        tasks = new ArrayList<TextItemBean>();
        itemNames = new ArrayList<String>();
        itemIds = new ArrayList<String>();
        selectedIds = new ArrayList<String>();
        checkedFlags = new ArrayList<Boolean>();
        mp3Paths = new ArrayList<String>();
        imagePaths = new ArrayList<String>();
        app = MyApplication.getInstance();
        readDb = app.getReadableDatabase();
        writeDb = app.getWritableDatabase();

        if (contentType == 0) {
            titleText.setText("词汇列表");
            playTimesText.setText("播放2次");
            waitTimeText.setText("等待5秒");
        } else if (contentType == 1) {
            titleText.setText("句子列表");
            ViewGroup.LayoutParams params = leftPanel.getLayoutParams();
            params.width = (int) this.getResources().getDimension(R.dimen.kttx_left_panel_width);
            leftPanel.setLayoutParams(params);
            playTimesText.setText("播放2次");
            waitTimeText.setText("等待5秒");
        } else if (contentType == 2) {
            titleText.setText("课文列表");
            ViewGroup.LayoutParams params = leftPanel.getLayoutParams();
            params.width = (int) this.getResources().getDimension(R.dimen.kttx_left_panel_width);
            leftPanel.setLayoutParams(params);
            playTimesText.setText("播放2次");
            waitTimeText.setText("等待5秒");
        }
        // Every type starts at 2 plays and 5 seconds; in edit mode restoreEditState overwrites
        // both labels and the factor.
        playTimesFactor = 2;
        //设置Adapter
        selectedAdapter = new DeletableListAdapter(this, contentType, selectedListView);
        // selectedAdapter, created just above, must exist before this call, which configures it
        // for text tasks; initUnitPopup then needs the unitMessages loaded here.
        initListViews();
        initUnitPopup();
        //初始化保存窗口
        initSavePopup();
        //编辑下状态还原
        if ("edit".equals(inType)) {
            // Runs last so every list and adapter it re-checks already exists.
            restoreEditState();
        }
        //播放顺序的窗口
        orderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayOrderPopup();
            }
        });
        orderArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayOrderPopup();
            }
        });
        //播放模式窗口
        playModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayModePopup();
            }
        });
        playModeArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayModePopup();
            }
        });
        //已选择列表的删除按钮监听
        selectedAdapter.setDeleteListener(new DeletableListAdapter.DeleteListener() {
            @Override
            public void onDelete(int index) {
                // For words and sentences the index points into selectedTasks, whose order matches
                // the adapter rows because both are appended together. The row in the item list
                // with the same title is unchecked.
                if (contentType == 0 || contentType == 1) {
                    TextItemBean deleteData = selectedTasks.get(index);
                    Log.d("info", "KttxSelectList.size()---remove----deleteDate:" + selectedTasks.size());
                    Log.d("info", "kwtx.get_txText()---remove:" + deleteData.getSubtitle());
                    for (int i = 0; i < tasks.size(); i++) {
                        //去除unitAdapter中的选中状态
                        if (tasks.get(i).getTitle().equals(deleteData.getTitle())) {
                            CheckWordListAdapter.getCheckedStates().put(i, false);
                        }
                    }
                    selectedIds.remove(deleteData.getTitle());
                    selectedTasks.remove(deleteData);
                    int estimateTime = 0;
                    if (contentType == 0) {
                        estimateTime = (int) (selectedIds.size() * 0.2) + 1;
                    } else if (contentType == 1) {
                        estimateTime = (int) (selectedIds.size() * 0.3) + 1;
                    } else if (contentType == 2) {
                        estimateTime = (int) (selectedIds.size() * 0.3) + 1;
                    }

                    String spanned1 = "预计用时:" + "<font color = \"#099cff\" >" + (selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0) + "</font>" + "分钟";
                    estimateText.setText(Html.fromHtml(spanned1));
                    unitAdapter.notifyDataSetChanged();
                } else if (contentType == 2) {
                    // For text the index points into selectedIds. The child with the same string
                    // is unchecked in both check maps (put, then remove, so its key is gone) and
                    // its chapter loses the whole-group flag.
                    String content = selectedIds.get(index);
                    Log.d("info", "KttxCheckedList.get(position)---content==2:" + selectedIds.get(index));
                    selectedIds.remove(selectedIds.get(index));
                    for (int i = 0; i < groupNames.size(); i++) {
                        for (int j = 0; j < childTexts.get(i).size(); j++) {
                            if (childTexts.get(i).get(j).equals(content)) {
                                expandableAdapter.childChecked.get(i).put(j, false);
                                childChecked.get(i).put(j, false);
                                childChecked.get(i).remove(j);
                            }
                        }
                    }
                    double a = 0.2;
                    double b = 0.3;
                    //预计用时
                    int estimateTime = 0;
                    if (0 == contentType) {
                        estimateTime = (int) (selectedIds.size() * a) + 1;
                    } else if (1 == contentType) {
                        estimateTime = (int) (selectedIds.size() * b) + 1;
                    } else if (2 == contentType) {
                        estimateTime = (int) (selectedIds.size() * b) + 1;
                    }
                    String spanned1 = "预计用时:" + "<font color = \"#099cff\" >" + (selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0) + "</font>" + "分钟";
                    estimateText.setText(Html.fromHtml(spanned1));
                    for (int i = 0; i < groupNames.size(); i++) {
                        for (int j = 0; j < childTexts.get(i).size(); j++) {
                            if (childTexts.get(i).get(j).equals(content)) {
                                //所在单元取消全选
                                ExpandableCheckAdapter.checkedGroups.put(groupNames.get(i).trim(), false);
                                break;
                            }
                        }
                    }
                    expandableAdapter.notifyDataSetChanged();
                }
            }
        });
        //如果为空显示空视图
        selectedListView.setEmptyView(emptyView);
        // The empty view is shown while the selected list has no rows.
        selectedListView.setAdapter(selectedAdapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /** 全选按钮 */
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from empty lists so selecting all twice does not duplicate entries. Words
                // and sentences check every row; text checks every child, lists its display name
                // and flags every chapter.
                selectedIds.clear();
                selectedAdapter.names.clear();
                selectedAdapter.values.clear();
                selectedTasks.clear();

                if (contentType == 0 || contentType == 1) {
                    for (int i = 0; i < tasks.size(); i++) {
                        CheckWordListAdapter.getCheckedStates().put(i, true);
                        TextItemBean addData = tasks.get(i);
                        selectedIds.add(addData.getTitle());
                        selectedTasks.add(addData);

                        selectedAdapter.names.add(addData.getSubtitle());
                        selectedAdapter.values.add(addData.getContent());
                    }
                } else if (contentType == 2) {
                    childSelectIndexes.clear();
                    selectedAdapter.selectedMap.clear();
                    expandableAdapter.setAllChildChecked(true);
                    for (int i = 0; i < groupNames.size(); i++) {//所有章节
                        for (int j = 0; j < childTexts.get(i).size(); j++) {
                            childChecked.get(i).put(j, true);
                            String str_kwtxName = childTexts.get(i).get(j);
                            String str_kwtxName1 = str_kwtxName.substring(0, str_kwtxName.indexOf("("));
                            selectedIds.add(childTexts.get(i).get(j));
                            selectedAdapter.names.add(str_kwtxName1);
                        }
                        ExpandableCheckAdapter.checkedGroups.put(groupNames.get(i).trim(), true);
                    }
                }
                selectedAdapter.notifyDataSetChanged();
                double a = 0.2;
                double b = 0.3;
                //预计用时
                int estimateTime = 0;
                if (0 == contentType) {
                    estimateTime = (int) (selectedIds.size() * a) + 1;
                } else if (1 == contentType) {
                    estimateTime = (int) (selectedIds.size() * b) + 1;
                } else if (2 == contentType) {
                    estimateTime = (int) (selectedIds.size() * b) + 1;
                }
                String spanned1 = "预计用时:" + "<font color = \"#099cff\" >" + (selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0) + "</font>" + "分钟";
                estimateText.setText(Html.fromHtml(spanned1));
                refreshAdapters();
            }
        });
        /** 清除按钮 */
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For words and sentences each checked row is unchecked and its entries removed;
                // the lists are then emptied outright anyway below.
                if (contentType == 0 || contentType == 1) {
                    for (int i = 0; i < tasks.size(); i++) {
                        TextItemBean clearData = tasks.get(i);
                        if (CheckWordListAdapter.getCheckedStates().get(i)) {
                            CheckWordListAdapter.getCheckedStates().put(i, false);
                            selectedIds.remove(clearData.getTitle());
                            selectedTasks.remove(clearData);

                            selectedAdapter.names.remove(clearData.getSubtitle());
                            selectedAdapter.values.remove(clearData.getContent());
                        }
                    }
                } else if (contentType == 2) {
                    expandableAdapter.setAllChildChecked(false);
                    for (int i = 0; i < groupNames.size(); i++) {//所有章节
                        childChecked.get(i).clear();
                    }
                }

                // Every selection list, the highlight map and the remembered highlight are reset,
                // so the selected list shows its empty view.
                selectedIds.clear();
                selectedTasks.clear();
                selectedAdapter.names.clear();
                selectedAdapter.values.clear();
                DeletableListAdapter.selectedMap.clear();
                if (contentType == 2) {
                    for (int i = 0; i < groupNames.size(); i++) {
                        ExpandableCheckAdapter.checkedGroups.put(groupNames.get(i).trim(), false);
                    }
                }
                DeletableListAdapter.selectedName = null;
                DeletableListAdapter.selectedValue = null;
                selectedAdapter.notifyDataSetChanged();//清除已选择处的值
                // The estimate is set straight to 0 instead of going through the formula.
                estimateText.setText(Html.fromHtml("预计用时:" + "<font color = \"#099cff\" >" + "0" + "</font>" + "分钟"));
                refreshAdapters();

            }

        });

        /** 单元选择按钮 */
        unitSelectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unitPopup.ShowPopupWindows();
            }
        });
        //单元选择窗口关闭时更新列表
        unitPopup.setUnitWindosDismissListener(new UnitMultiSelectPopupWindow.UnitWindowDismissListener() {
            @Override
            public void onWindowDismiss() {
                // Restores full alpha before reloading, since the popup dimmed the window.
                WindowManager.LayoutParams Params = getWindow().getAttributes();
                Params.alpha = 1f;
                getWindow().setAttributes(Params);
                onUnitSelectionChanged();
            }
        });
        /** 播放次数选择按钮 */
        playTimesText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPlayTimesPopup();
            }
        });
        playTimesArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPlayTimesPopup();
            }
        });
        /** 等待时间选择按钮 */
        waitTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWaitTimePopup();
            }
        });
        waitTimeArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWaitTimePopup();
            }
        });
        /** 保存按钮 */
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks in order: more than 100 items, none selected, and the placeholder labels
                // "播放次数" and "等待时间" (play count, wait time) still showing. Only when all pass is
                // the XML built and the save dialog shown.
                if (selectedIds.size() > 100) {
                    ToastUtils.show(KttxEditActivity.this, "您选择的内容太多了，\n最多不能超过100个！");
                    return;
                }
                if (selectedIds.size() == 0) {//没选中内容
                    ToastUtils.show(KttxEditActivity.this, "没选中听写内容");
                    return;
                }
                if ("播放次数".equals(playTimesText.getText().toString())) {
                    ToastUtils.show(KttxEditActivity.this, "请选择播放次数");
                    return;
                }
                if ("等待时间".equals(waitTimeText.getText().toString())) {
                    ToastUtils.show(KttxEditActivity.this, "请选择等待时间");
                    return;
                }
                // savedXml must be built here, because the edit confirm in the save dialog sends
                // it without rebuilding.
                savedXml = buildTaskXml();
                Log.i("info", "save--sXml:" + savedXml);
                savePopup.showAtLocation(popupRootView, Gravity.CENTER, 0, 0);
            }
        });
        /** 播放窗口按钮 */
        startPopupManager
                .setListener(new StartPopUpWindowManager.MyProjectionListener() {

                    @Override
                    public void onProjection() {
                        // Projects without saving anything.
                        startPopup.dismiss();
                        downloadAndProject();
                    }

                    @Override
                    public void onSaveAndProjection(String saveName) {
                        // Applies the same 100-item limit as the save button, but no
                        // empty-selection check.
                        if (selectedIds.size() > 100) {
                            ToastUtils.show(KttxEditActivity.this, "您选择的内容太多了，\n最多不能超过100个！");
                            return;
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = Calendar.getInstance().getTime();
                        // As in the save dialog, this path takes lastTime at the moment of
                        // saving.
                        lastTime = sdf.format(date);
                        String gradeName = taskRepository.getGradeLabel(Integer.parseInt(prefs.getString2("gradeId")));
                        taskName = saveName;
                        // An empty name closes the start popup with a toast and saves nothing.
                        if (TextUtils.isEmpty(taskName)) {
                            Toast.makeText(KttxEditActivity.this, "保存名不能为空！", Toast.LENGTH_SHORT).show();
                            startPopup.dismiss();
                            return;
                        }
                        String unitLabel = unitNameText.getText().toString();
                        if (contentType == 0) {
                            profile = gradeName + unitLabel + "  共" + selectedIds.size() + "个词汇";
                        } else if (contentType == 1) {
                            profile = gradeName + unitLabel + "  共" + selectedIds.size() + "个句子";
                        } else if (contentType == 2) {
                            profile = gradeName + unitLabel + "  共" + selectedIds.size() + "个课文句子";
                        }

                        //计时系数
                        double a = 0.2;
                        double b = 0.3;
                        //预计用时
                        int estimateTime = 0;
                        if (0 == contentType) {
                            estimateTime = (int) (selectedIds.size() * a) + 1;
                        } else if (1 == contentType) {
                            estimateTime = (int) (selectedIds.size() * b) + 1;
                        } else if (2 == contentType) {
                            estimateTime = (int) (selectedIds.size() * b) + 1;
                        }
                        estimateTime = selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0;

                        expectTime = estimateTime + "";
                        Log.d("info", "expect_time_and:" + expectTime);
                        if ("edit".equals(inType)) {
                            //编辑，保存
                            boolean nameTaken = TaskUploadManager.isNameTaken(taskName, recordName);
                            // Edit path: on success the local row is updated, the popup closes and
                            // the download and projection follow; on failure only a toast appears
                            // and the popup stays.
                            if (nameTaken) {
                                Toast.makeText(KttxEditActivity.this,
                                        "该名称已被占用，为了避免冲突，请重新命名", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Log.e("info", "time-start:" + System.currentTimeMillis());

                                savedXml = buildTaskXml();
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("type", "4");
                                map.put("last_time", lastTime);
                                map.put("name", taskName);
                                map.put("text", savedXml);
                                map.put("profile", profile);
                                map.put("expect_time", expectTime);
                                map.put("version", MyApplication.getInstance().getVersionId());
                                map.put("grade", MyApplication.gradeId);
                                map.put("user_id", MyApplication.getUserId());
                                map.put("id", taskId);
                                taskApi.modifyRecord(map, new HttpApi.CodeMessageCallback() {

                                    //断网或者没添加到服务器
                                    @Override
                                    public void onFail(int code, String message) {
                                        Toast.makeText(KttxEditActivity.this, "联网失败", Toast.LENGTH_SHORT).show();
                                    }

                                    //成功添加到服务器
                                    @Override
                                    public void onSucceed(String message) {
                                        ContentValues localValues = new ContentValues();
                                        localValues.put("last_time", lastTime);
                                        localValues.put("name", taskName);
                                        localValues.put("text", savedXml);
                                        localValues.put("profile", profile);
                                        localValues.put("expect_time", expectTime);
                                        localValues.put("version", MyApplication.getInstance().getVersionId());
                                        localValues.put("grade", MyApplication.gradeId);
                                        writeDb.update("ts_class_task", localValues, "id = ?", new String[]{taskId});
                                        startPopup.dismiss();
                                        downloadAndProject();
                                    }
                                });
                            }
                        } else {
                            //不为编辑，为添加
                            saveAndUploadTask();
                        }
                    }
                });

        /** 预览按钮 */
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview first looks for a saved task whose text equals the XML just built; on a
                // match it opens ShowActivity directly, skipping validation and the start popup.
                // Equality is on the whole XML string, so any change in settings or selection
                // means no match.
                savedXml = buildTaskXml();
                Cursor cursor = writeDb.rawQuery("select text from ts_class_task",
                        null);
                // The cursor is closed on both the match and the no-match path.
                while (cursor.moveToNext()) {
                    //已保存过相同内容则直接展示
                    if (savedXml.equals(cursor.getString(0))) {
                        Log.i("comdz", "cursor.getString(0)===xyz");
                        cursor.close();
                        Intent intent = new Intent(KttxEditActivity.this,
                                ShowActivity.class);
                        intent.putExtra("text", savedXml);
                        intent.putExtra("style", 4);
                        startActivity(intent);
                        return;
                    }
                }
                cursor.close();
                // Without a saved match, the same empty-selection and placeholder checks as the
                // save button apply before the start popup opens.
                if (selectedIds.size() == 0) {//没选中内容
                    ToastUtils.show(KttxEditActivity.this, "没选中听写内容");
                    return;
                }
                if ("播放次数".equals(playTimesText.getText().toString())) {
                    ToastUtils.show(KttxEditActivity.this, "请选择播放次数");
                    return;
                }
                if ("等待时间".equals(waitTimeText.getText().toString())) {
                    ToastUtils.show(KttxEditActivity.this, "请选择等待时间");
                    return;
                }
                // Edit mode names the start popup after the record; adding uses a type prefix plus
                // today's date, as the save dialog does.
                if ("edit".equals(inType)) {
                    startPopupManager.setFlag(true);
                    startPopup = startPopupManager.getStartPopUpWindow(recordName);
                    startPopup.showAtLocation(popupRootView, Gravity.CENTER, 0, 0);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date = sdf.format(Calendar.getInstance().getTime());
                    String saveName = "";
                    if (contentType == 0) {
                        saveName = "词汇听写-" + date;
                    } else if (contentType == 1) {
                        saveName = "句子听写-" + date;
                    } else if (contentType == 2) {
                        saveName = "课文听写-" + date;
                    }
                    startPopup = startPopupManager.getStartPopUpWindow(saveName);
                    startPopup.showAtLocation(popupRootView, Gravity.CENTER, 0, 0);
                }
                // Dims the activity to 0.5 while the start popup is shown.
                setWindowAlpha(0.5f);
            }
        });
        //group点击事件
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false leaves expand and collapse to the list's default handling.
                return false;
            }
        });
        //child点击事件
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The adapter toggles its own check first; the local childChecked then decides the
                // direction by key presence, since a key exists only while the child is selected.
                expandableAdapter.toggleChildChecked(v, groupPosition, childPosition);
                String str_kwtxName = childTexts.get(groupPosition).get(childPosition);
                String str_kwtxName1 = str_kwtxName.substring(0, str_kwtxName.indexOf("("));
                // Deselecting removes the child string from selectedIds and its display name from
                // the adapter, rebuilds the highlight map, and clears the chapter's whole-group
                // flag.
                if (childChecked.get(groupPosition).containsKey(childPosition)) {//取消选中
                    childChecked.get(groupPosition).put(childPosition, false);
                    childChecked.get(groupPosition).remove(childPosition);
                    selectedIds.remove(childTexts.get(groupPosition).get(childPosition));

                    selectedAdapter.names.remove(str_kwtxName1);
                    DeletableListAdapter.selectedMap.clear();
                    boolean isExist = false;
                    for (int i = 0; i < selectedAdapter.names.size(); i++) {
                        DeletableListAdapter.selectedMap.put(i, false);
                        if (selectedAdapter.names.get(i).equals(DeletableListAdapter.selectedName)) {
                            DeletableListAdapter.selectedMap.put(i, true);
                            isExist = true;//保留选中项
                        }
                    }
                    if (!isExist) {
                        DeletableListAdapter.selectedName = null;
                    }
                    ExpandableCheckAdapter.checkedGroups.put(groupNames.get(groupPosition).trim(), false);
                    double a = 0.2;
                    double b = 0.3;
                    //预计用时
                    int estimateTime = 0;
                    if (0 == contentType) {
                        estimateTime = (int) (selectedIds.size() * a) + 1;
                    } else if (1 == contentType) {
                        estimateTime = (int) (selectedIds.size() * b) + 1;
                    } else if (2 == contentType) {
                        estimateTime = (int) (selectedIds.size() * b) + 1;
                    }

                    String spanned1 = "预计用时:" + "<font color = \"#099cff\" >" + (selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0) + "</font>" + "分钟";
                    estimateText.setText(Html.fromHtml(spanned1));

                    selectedAdapter.notifyDataSetChanged();
                    expandableAdapter.notifyDataSetChanged();
                } else {//添加
                    childChecked.get(groupPosition).put(childPosition, true);
                    System.out.println(groupPosition + " " + childPosition);
                    selectedIds.add(childTexts.get(groupPosition).get(childPosition));

                    selectedAdapter.names.add(str_kwtxName1);
                    double a = 0.2;
                    double b = 0.3;
                    //预计用时（含等待时间）
                    int estimateTime = 0;
                    // Only this add path also adds waitTimeDefault / 60, an integer division,
                    // before truncation. Example: 10 text items with a 5 s wait give (int)(3.0 +
                    // 0) + 1 = 4, × 2 plays = 8; with 90 s the extra term is 1, giving 5 × 2 = 10.
                    if (0 == contentType) {
                        estimateTime = (int) (selectedIds.size() * a + (double) (waitTimeDefault / 60)) + 1;
                    } else if (1 == contentType) {
                        estimateTime = (int) (selectedIds.size() * b + (double) (waitTimeDefault / 60)) + 1;
                    } else if (2 == contentType) {
                        estimateTime = (int) (selectedIds.size() * b + (double) (waitTimeDefault / 60)) + 1;
                    }
                    estimateTime = selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0;
                    Log.e("msg", "wait time = " + waitTimeDefault);
                    String spanned1 = "预计用时:" + "<font color = \"#099cff\" >" + estimateTime + "</font>" + "分钟";
                    estimateText.setText(Html.fromHtml(spanned1));

                    for (int i = 0; i < selectedAdapter.names.size(); i++) {
                        DeletableListAdapter.selectedMap.put(i, false);
                        if (selectedAdapter.names.get(i).equals(DeletableListAdapter.selectedName)) {
                            DeletableListAdapter.selectedMap.put(i, true);//保留选中项
                        }
                    }

                    Map<Boolean, Integer> getTrueNum = new HashMap<Boolean, Integer>();
                    //统计本单元已选中的数量
                    int trueNums = 0;
                    // Counts listed display names that equal this chapter's child names; when the
                    // count equals the number of children the chapter's flag is set, otherwise
                    // cleared. Example: a chapter with 3 children, all 3 listed, sets it.
                    for (int j = 0; j < childTexts.get(groupPosition).size(); j++) {
                        for (int k = 0; k < selectedAdapter.names.size(); k++) {
                            if (selectedAdapter.names.get(k).equals(childTexts.get(groupPosition).get(j).substring(0, childTexts.get(groupPosition).get(j).indexOf("(")))) {
                                trueNums++;
                            }
                        }
                    }
                    if (trueNums == childTexts.get(groupPosition).size()) {
                        ExpandableCheckAdapter.checkedGroups.put(groupNames.get(groupPosition).trim(), true);
                    } else {
                        ExpandableCheckAdapter.checkedGroups.put(groupNames.get(groupPosition).trim(), false);
                    }
                    selectedAdapter.notifyDataSetChanged();
                    expandableAdapter.notifyDataSetChanged();

                    Log.e("info", "KttxCheckedList.size()---click:" + selectedIds.size());
                }
                return false;
            }
        });
        //课文专有的整组选择监听
        if (contentType == 2) {
            // Registered only for text tasks, because expandableAdapter is created only in the
            // text branch and is null for the others.
            expandableAdapter.setGroupExpandListener(new ExpandableCheckAdapter.GroupExpandListener() {
                //整组取消选中
                @Override
                public void onGroupCollapsed(int groupPosition) {
                    // Deselects every child of the chapter: each string leaves selectedIds and its
                    // key leaves childChecked, and the highlight map and estimate are recomputed
                    // after each child.
                    for (int i = 0; i < childTexts.get(groupPosition).size(); i++) {
                        String str_kwtxName = childTexts.get(groupPosition).get(i);
                        String str_kwtxName1 = str_kwtxName.substring(0, str_kwtxName.indexOf("("));
                        childChecked.get(groupPosition).put(i, false);
                        childChecked.get(groupPosition).remove(i);
                        selectedIds.remove(childTexts.get(groupPosition).get(i));
                        selectedAdapter.names.remove(str_kwtxName1);
                        DeletableListAdapter.selectedMap.clear();
                        boolean isExist = false;
                        for (int j = 0; j < selectedAdapter.names.size(); j++) {
                            DeletableListAdapter.selectedMap.put(j, false);
                            if (selectedAdapter.names.get(j).equals(DeletableListAdapter.selectedName)) {
                                DeletableListAdapter.selectedMap.put(j, true);
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            DeletableListAdapter.selectedName = null;
                        }
                        double a = 0.2;
                        double b = 0.3;
                        //预计用时
                        int estimateTime = 0;
                        if (0 == contentType) {
                            estimateTime = (int) (selectedIds.size() * a) + 1;
                        } else if (1 == contentType) {
                            estimateTime = (int) (selectedIds.size() * b) + 1;
                        } else if (2 == contentType) {
                            estimateTime = (int) (selectedIds.size() * b) + 1;
                        }

                        String spanned1 = "预计用时:" + "<font color = \"#099cff\" >" + (selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0) + "</font>" + "分钟";
                        estimateText.setText(Html.fromHtml(spanned1));
                    }
                    selectedAdapter.notifyDataSetChanged();
                    expandableAdapter.notifyDataSetChanged();
                }

                //整组选中
                @Override
                public void onGroupExpanded(int groupPosition) {
                    // Selects every child of the chapter, rebuilding the highlight map and
                    // estimate after each one.
                    for (int i = 0; i < childTexts.get(groupPosition).size(); i++) {
                        String str_kwtxName = childTexts.get(groupPosition).get(i);
                        String str_kwtxName1 = str_kwtxName.substring(0, str_kwtxName.indexOf("("));
                        childChecked.get(groupPosition).put(i, true);
                        System.out.println(groupPosition + " " + i);
                        //先去掉已存在的项，避免重复
                        for (int iii = 0; iii < selectedIds.size(); iii++) {
                            // Any existing copy of the child is removed first, so choosing a
                            // chapter whose children are partly selected does not list them twice.
                            if (selectedIds.get(iii).equals(childTexts.get(groupPosition).get(i))) {
                                selectedIds.remove(childTexts.get(groupPosition).get(i));
                                selectedAdapter.names.remove(childTexts.get(groupPosition).get(i).substring(0, childTexts.get(groupPosition).get(i).indexOf("(")));
                            }
                        }
                        selectedIds.add(childTexts.get(groupPosition).get(i));
                        selectedAdapter.names.add(str_kwtxName1);
                        for (int j = 0; j < selectedAdapter.names.size(); j++) {
                            DeletableListAdapter.selectedMap.put(j, false);
                            if (selectedAdapter.names.get(j).equals(DeletableListAdapter.selectedName)) {
                                DeletableListAdapter.selectedMap.put(j, true);
                            }
                        }
                        double a = 0.2;
                        double b = 0.3;
                        //预计用时
                        int estimateTime = 0;
                        if (0 == contentType) {
                            estimateTime = (int) (selectedIds.size() * a) + 1;
                        } else if (1 == contentType) {
                            estimateTime = (int) (selectedIds.size() * b) + 1;
                        } else if (2 == contentType) {
                            estimateTime = (int) (selectedIds.size() * b) + 1;
                        }

                        String spanned1 = "预计用时:" + "<font color = \"#099cff\" >" + (selectedIds.size() > 0 ? estimateTime * playTimesFactor : 0) + "</font>" + "分钟";
                        estimateText.setText(Html.fromHtml(spanned1));
                    }
                    selectedAdapter.notifyDataSetChanged();
                    expandableAdapter.notifyDataSetChanged();
                }
            });
        }
    }

}
