/*
 * Lets a teacher pick units and lessons from the local database, read each lesson's text with
 * markers on annotated sentences, and then save, project, or save-and-project the selection as a
 * teaching task. onCreate reads the intent, finds the views and starts a background load. When the
 * load completes, the code wires the listeners, restores an edited task through parseTaskXml and
 * builds the save popup, in that order. The selection lives in selectedKwIds, with selectedItems
 * kept in the same order by onChecked, onUnchecked and the bulk buttons. buildTaskXml turns that
 * selection, plus the per-sentence annotation entries held in prefs, into task XML, which saveTask
 * sends to the server and mirrors into the local ts_class_task table before finishing.
 */
package com.brivetro.teacher.activity.teaching;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.Time;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.LessonInfo2;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TaskUploadManager;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter.teaching.CheckableLessonAdapter;
import com.brivetro.teacher.widget.AddClassTaskBean;
import com.brivetro.teacher.widget.StartPopUpWindowManager;
import com.brivetro.teacher.widget.UnitMultiSelectPopupWindow;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Implements the adapter's check callbacks, so checkbox toggles in the list update the selection
 * fields below.
 */
public class KwjjEditActivity extends ActivityManager implements CheckableLessonAdapter.OnCheckChangeListener {
    private StartPopUpWindowManager startPopupManager;
    private PopupWindow startPopupWindow;
    private HttpApi apiClient;
    private ProgressDialog loadingDialog;

    /**
     * Recreated whenever kwItems is reloaded (after the first load, on edit restore and on unit
     * change), because the list reference itself is replaced each time.
     */
    CheckableLessonAdapter kwAdapter;
    /**
     * For each LessonInfo2 the code uses getName as the lesson id, getImageUrl as the lesson text,
     * getCover as the unit name, and getDescription plus getCover as the info line.
     */
    private List<LessonInfo2> kwItems;  //课文项目
    private ListView kwListView;
    private Button projectionButton;
    private TextView saveAsButton;
    private Button selectAllButton;
    private Button clearAllButton;
    private TextView unitNameText;
    private TextView contentText;
    private EditText nameEditText;
    private View popupContentView;
    private PopupWindow savePopupWindow;
    /**
     * Kept in step with selectedKwIds on every selection path; saveTask uses it for the profile
     * text and the expected time.
     */
    private int selectedCount;  //当前选中的课文数量
    private Button annotateButton;
    /**
     * The lesson shown in contentText and passed to the annotation screen, with its text in
     * selectedKwText. A list click sets it, and in edit mode the last restored lesson sets it.
     */
    private String selectedKwId;   //当前选择的课文的Id。
    private String selectedKwText;
    private SharedPrefsHelper prefs;
    private List<UnitMessage> unitMessages;
    /**
     * Changed only in buildTaskXml, so that each unit element gets exactly one start tag and one
     * end tag.
     */
    private int openUnitState = 0; // 1：已开启标签 0：未开启标签
    private UnitMultiSelectPopupWindow unitSelectPopup;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;
    private MyApplication appInstance;
    private String taskXml;
    private String yearText;
    private String monthText;
    private String dayText;
    private String minuteText;
    private String hourText;
    private Time currentTime;
    private String lastTimeText = "";
    private String taskName = "";
    /**
     * Comma-terminated unit ids collected by parseTaskXml, for example "a,b,".
     */
    private String unitIdsText;
    /**
     * JSON text keyed by lesson id, then by "<lessonId>_<sentenceIndex>", each holding an array of
     * strings. It stays empty until it is parsed from a task or returned by the annotation screen.
     */
    private String annotation;
    private ImageView backButton;
    private String recordName;
    /**
     * Either "new" or "edit"; saveTask and the projection button branch on it.
     */
    private String inType;
    /**
     * The localid of the ts_class_task row that a successful edit save updates.
     */
    private String localId;
    private TextView unitInfoText;
    /**
     * The server record id, sent as "id" when an edit is saved.
     */
    private String taskId;
    private String todayDate;

    /**
     * Set by the projection button in edit mode when the selection differs from originalKwIds.
     */
    private boolean changed = false;
    /**
     * Ordered ids of the checked lessons. Index i here names the lesson at index i of
     * selectedItems, and the pruning after a unit change depends on that.
     */
    private List<String> selectedKwIds; //当前选择的课文Id
    /**
     * Snapshot of the selection taken when an edit is restored or a changed selection is
     * projected; the projection button compares against it.
     */
    private Set<String> originalKwIds;
    /**
     * Unit names chosen in the latest unit confirm, matched against each selected lesson's cover.
     */
    private List<String> selectedUnitNames;

    private TeachingDataStore dbHelper;
    private List<LessonInfo2> selectedItems;

    /**
     * Request code that onActivityResult checks for the annotation screen's reply.
     */
    private static final int REQUEST_ANNOTATE = 0;

    /**
     * Runs initTime, findViews and initData in that order. findViews needs todayDate for the
     * default popup title, and initData reads prefs, which findViews creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kwjj_edit);
        appInstance = MyApplication.getInstance();
        readDb = appInstance.getReadableDatabase();
        writeDb = appInstance.getWritableDatabase();

        Intent intent = getIntent();
        inType = intent.getStringExtra("inType");
        taskId = intent.getStringExtra("taskId");
        dbHelper = new TeachingDataStore(this);

        initTime();
        findViews(); //获取布局中的控件对象
        initData(); //初始化listview adapter并绑定数据
    }

    // 根据上一个页面传递的数据对界面进行设置
    private void initSelection() {
        // Runs from initData's onPostExecute, after unitMessages and kwItems are loaded. "edit"
        // restores the saved selection and annotations; any other type only clears stale
        // per-sentence annotation keys.
        Intent intent = getIntent();
        String taskXml = intent.getStringExtra("text");
        inType = intent.getStringExtra("inType");
        localId = intent.getStringExtra("LocalId");
        recordName = intent.getStringExtra("RecordName");

        // inType.equals needs the extra to be present, or it throws.
        if (inType.equals("edit")) {
            parseTaskXml(taskXml);//得到unitId kwIds 注释
            // Clearing every unit first means only the units named in the task XML end up
            // selected.
            for (int i = 0; i < unitMessages.size(); i++) {
                UnitMessage item = unitMessages.get(i);
                item.setSelected(false);
            }
            // Drops the trailing comma that parseTaskXml appends after each id, so "a,b," becomes
            // "a,b" and splits into two ids. This needs at least one unit element in the XML.
            unitIdsText = unitIdsText.substring(0, unitIdsText.length() - 1);
            Log.e("info", "xml_unit:" + unitIdsText);
            String[] splits = unitIdsText.split(",");
            // Marks each listed unit as selected, stopping at the first unit with a matching id.
            for (int i = 0; i < splits.length; i++) {
                for (int i1 = 0; i1 < unitMessages.size(); i1++) {
                    UnitMessage item = unitMessages.get(i1);
                    if (item.getUnitId().equals(splits[i])) {
                        item.setSelected(true);
                        unitMessages.set(i1, item);
                        break;
                    }
                }
            }

            StringBuilder nameBuilder = new StringBuilder();
            StringBuilder positionBuilder = new StringBuilder();// 0,1,2,3
            StringBuilder unitIdBuilder = new StringBuilder();//00300101,00300102
            int count = 0;
            // Builds the label from the first name, then the second joined with "、", then a count
            // suffix when there are more than two. For example, U1, U2 and U3 give "U1、U2等3个单元".
            // Positions become list indexes with trailing commas, such as "0,2,", and ids are
            // concatenated with no separator.
            for (int i = 0; i < unitMessages.size(); i++) { //构建单元选项的名称字符串
                UnitMessage item = unitMessages.get(i);
                if (item.isSelected()) {
                    count++;
                    if (count == 1) {
                        nameBuilder.append(item.getUnitName() + "");
                    } else if (count == 2) {
                        nameBuilder.append("、" + item.getUnitName());
                    }
                    positionBuilder.append(i + ",");
                    unitIdBuilder.append(item.getUnitId());
                }
            }

            String item_names = nameBuilder.toString();
            String position = positionBuilder.toString();//0,1,2,3,
            String unitIds = unitIdBuilder.toString();
            if (count > 2) {
                item_names += "等" + count + "个单元";
            }
            // Stores the restored choice under the _kwld keys, the same keys the unit confirm
            // handler writes.
            prefs.putString("unitId_kwld", unitIds);
            prefs.putString("unitName_kwld", item_names);
            prefs.putString("unitPosition_kwld", position);
            unitNameText.setText(item_names);
            kwItems.clear();
            selectedItems.clear();
            // parseTaskXml filled selectedKwIds, so the count starts at the number of restored
            // lessons.
            selectedCount = selectedKwIds.size();
            // Replaces the list loaded in initData, which is why a fresh adapter is bound next.
            kwItems = dbHelper.getSelectedQuestions();//编辑时课文列表从数据库中查出

            kwAdapter = new CheckableLessonAdapter(kwItems, selectedKwIds, this, this);

            kwListView.setAdapter(kwAdapter);
            // The projection button uses this snapshot to tell whether the edited selection
            // changed.
            originalKwIds.clear();
            originalKwIds.addAll(selectedKwIds);
            // For each restored id, finds the lesson whose name matches and checks it. It adds the
            // lesson to selectedItems in the same order as selectedKwIds and shows it; when
            // several ids match, the last one stays on screen.
            for (int i = 0; i < selectedKwIds.size(); i++) {
                for (int i1 = 0; i1 < kwItems.size(); i1++) {
                    if (selectedKwIds.get(i).equals(kwItems.get(i1).getName())) {
                        kwAdapter.setSelectedIndex(i1);
                        kwItems.get(i1).setFinished(true);
                        selectedItems.add(kwItems.get(i1));
                        selectedKwText = kwItems.get(i1).getImageUrl();
                        contentText.setText(selectedKwText);
                        contentText.setGravity(Gravity.TOP);
                        contentText.setHorizontallyScrolling(false);
                        contentText.setInputType(InputType.TYPE_NULL);
                        contentText.setSingleLine(false);
                        selectedKwId = kwItems.get(i1).getName();
                        unitInfoText.setVisibility(View.VISIBLE);
                        unitInfoText.setText(kwItems.get(i1).getDescription() + " " + kwItems.get(i1).getCover());
                        break;
                    }
                }
            }


            kwAdapter.notifyDataSetChanged();

            //读取注释

            StringBuilder stringBuilder = new StringBuilder();
            String splits2[];
            if (selectedKwText.contains(":")) {
                splits2 = selectedKwText.split("\\n");
            } else {
                splits2 = selectedKwText.split("\\.");
            }

            splits2 = removeBlankItems(splits2);

            List<String> strings = new ArrayList<String>();
            for (int i1 = 0; i1 < splits2.length; i1++) {
                strings = new ArrayList<String>();
                // Looks up the annotations for sentence key "<id>_<index>". A non-empty first
                // entry appends an orange "[注]" marker after that sentence.
                strings = getAnnotationList(selectedKwId, selectedKwId + "_" + i1, annotation);
                if (strings != null && strings.size() > 0 && !TextUtils.isEmpty(strings.get(0))) {
                    if (splits2[i1].endsWith("?")) {
                        stringBuilder.append(splits2[i1] + "<font color = \"#fa9312\">[注]</font>");
                    } else if (selectedKwText.contains(":")) {
                        stringBuilder.append(splits2[i1] + "<font color = \"#fa9312\">[注]</font>");
                    } else {
                        stringBuilder.append(splits2[i1] + ".<font color = \"#fa9312\">[注]</font>");
                    }
                    stringBuilder.append("<br/>");
                } else {
                    if (splits2[i1].endsWith("?")) {
                        stringBuilder.append(splits2[i1]);
                    } else if (selectedKwText.contains(":")) {
                        stringBuilder.append(splits2[i1]);
                    } else {
                        stringBuilder.append(splits2[i1] + ".");
                    }
                    stringBuilder.append("<br/>");
                }

            }
            // HTML rendering turns the br and font tags into line breaks and the coloured marker.
            contentText.setText(Html.fromHtml(stringBuilder.toString()));


            //清除本地保存的每句注释
            SharedPreferences userInfo = getApplicationContext().getSharedPreferences("sp_" + MyApplication.getUserId(), MODE_PRIVATE);
            // Removes every "<lessonId>_<j>" key from the per-user preference file for all listed
            // lessons, where j counts the "." split pieces, so annotations from an earlier session
            // do not carry into this one.
            SharedPreferences.Editor editor = userInfo.edit();
            String[] split_0;
            for (int i = 0; i < kwItems.size(); i++) {
                Log.e("info", "kwldlist.get(i).getKW_id():" + kwItems.get(i).getName());
                split_0 = kwItems.get(i).getImageUrl().split("\\.");
                split_0 = removeBlankItems(split_0);
                for (int j = 0; j < split_0.length; j++) {//先全删了
                    editor.remove(kwItems.get(i).getName() + "_" + j);
                    editor.commit();
                }
            }


            // Re-creates the per-sentence entries from the task's JSON. For lesson L and sentence
            // j, it reads annotation[L]["L_j"], keeps the non-empty strings and stores
            // {"L_j":[...]} under key "L_j". buildTaskXml reads these keys back with the same "."
            // split count.
            try {
                JSONObject object = new JSONObject(annotation);
                JSONObject object_1;
                for (int i = 0; i < kwItems.size(); i++) {
                    for (int j = 0; j < removeBlankItems(kwItems.get(i).getImageUrl().split("\\.")).length; j++) { //把注释写入本地保存
                        // A lesson or sentence missing from the JSON throws here and is skipped,
                        // so the loop goes on with the next sentence.
                        try {
                            object_1 = new JSONObject();
                            object_1 = object.getJSONObject(kwItems.get(i).getName());//某篇课文的注释
                            JSONArray array = object_1.getJSONArray(kwItems.get(i).getName() + "_" + j);//课文中每一句的注释

                            List<String> strings_2 = new ArrayList<String>();
                            for (int k1 = 0; k1 < array.length(); k1++) {
                                String string = array.getString(k1);
                                if (!TextUtils.isEmpty(string)) {
                                    strings_2.add(string);
                                }
                            }
                            prefs.putString(kwItems.get(i).getName() + "_" + j, buildAnnotationJson(kwItems.get(i).getName() + "_" + j, strings_2));
                        } catch (JSONException e) {

                        }
                    }
                }


            } catch (JSONException e) {
                // Reached when the annotation text is not a JSON object, for example when it is
                // empty; no entries are written then.
                e.printStackTrace();
            }

        } else { //初次打开编辑界面（新建）

            //清除本地保存的每句注释
            SharedPreferences userInfo = getApplicationContext().getSharedPreferences("sp_" + MyApplication.getUserId(), MODE_PRIVATE);
            // New tasks start with no annotations, so the same per-sentence keys are cleared for
            // every listed lesson.
            SharedPreferences.Editor editor = userInfo.edit();
            String[] split_0;
            for (int i = 0; i < kwItems.size(); i++) { //课文列表
                Log.e("info", "kwldlist.get(i).getKW_id():" + kwItems.get(i).getName());
                split_0 = kwItems.get(i).getImageUrl().split("\\.");
                split_0 = removeBlankItems(split_0);
                for (int j = 0; j < split_0.length; j++) {
                    editor.remove(kwItems.get(i).getName() + "_" + j);
                    editor.commit();
                }
            }
        }
    }

    /**
     * Returns the Unit column of the first ts_test_index row matching this lesson id, the stored
     * version and grade, and QsType 1400. It returns "" when no row matches or the query throws,
     * and closes the cursor in every case. buildTaskXml calls it for each unit and lesson pair.
     */
    private String queryUnitId(String qsId) { //查询单元id
        String sql = "select Unit from ts_test_index where " +
                "TestId = ? and " +
                "VersionId = ? and " +
                "GradeId = ? and " +
                "QsType = 1400";

        Cursor c = null;
        String unitId = "";
        try {
            c = readDb.rawQuery(sql, new String[]{qsId, prefs.getString2("versionId"), prefs.getString2("gradeId")});
            // Only the first matching row is used.
            if (c.moveToNext()) {
                unitId = c.getString(c.getColumnIndex("Unit"));
            }

        } catch (Exception e) {
            Log.e("info", "课文查询单元异常：" + e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        Log.d("info", "unitId:" + unitId);
        return unitId;
    }

    /**
     * Redraws the rows after selection flags change, without replacing the adapter.
     */
    private void refreshAdapter() {
        kwAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the pieces in order, minus any that are exactly "\r" or "\n". Pieces containing ":"
     * are kept like any other, and pieces such as " " or "\r\n" stay. For example, ["a", "\n",
     * "b"] becomes ["a", "b"].
     */
    private String[] removeBlankItems(String[] origin) {
        List<String> list = new ArrayList<String>();
        for (int j = 0; j < origin.length; j++) {
            if (!(origin[j].equals("\r") || origin[j].equals("\n"))) {
                if (origin[j].contains(":")) {
                    list.add(origin[j]);
                } else {
                    list.add(origin[j]);
                }
            }
        }
        String[] resutl = new String[list.size()];
        for (int j = 0; j < list.size(); j++) {
            resutl[j] = list.get(j);
        }
        return resutl;
    }


    /**
     * Seeds a default unit id, name and position under both the _kwjj and _kwld keys when they are
     * empty. It then loads units and lessons on a background thread behind a progress dialog.
     */
    private void initData() {
        apiClient = MyApplication.getDataManager();

        if (TextUtils.isEmpty(prefs.getString2("unitId_kwjj"))) {
            prefs.putString("unitId_kwjj", "00000101");
        }
        if (TextUtils.isEmpty(prefs.getString2("unitName_kwjj"))) {
            prefs.putString("unitName_kwjj", "U1");
        }
        if (TextUtils.isEmpty(prefs.getString2("unitPosition_kwjj"))) {
            prefs.putString("unitPosition_kwjj", "0,");
        }
        if (TextUtils.isEmpty(prefs.getString2("unitId_kwld"))) {
            prefs.putString("unitId_kwld", "00000101");
        }
        if (TextUtils.isEmpty(prefs.getString2("unitName_kwld"))) {
            prefs.putString("unitName_kwld", "L1");
        }
        if (TextUtils.isEmpty(prefs.getString2("unitPosition_kwld"))) {
            prefs.putString("unitPosition_kwld", "0,");
        }
        kwItems = new ArrayList<LessonInfo2>();
        // onPostExecute runs on the main thread after doInBackground, so the adapter, popups and
        // listeners are built only once unitMessages and kwItems exist. bindListeners needs the
        // unitSelectPopup created just before it.
        new AsyncTask<Void, Integer, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                unitMessages = dbHelper.getUnitsByKwjjPosition();
                kwItems = dbHelper.getUnitQuestions();
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog = TeacherApiRepository.showProgressDialog(KwjjEditActivity.this,
                        "请稍等",
                        "正在加载数据...");
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The label shows the _kwjj name until initSelection or a unit confirm replaces it
                // with the _kwld name.
                unitNameText.setText(prefs.getString2("unitName_kwjj"));

                kwAdapter = new CheckableLessonAdapter(kwItems, selectedKwIds, KwjjEditActivity.this, KwjjEditActivity.this);

                kwListView.setAdapter(kwAdapter);
                kwListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                unitSelectPopup = new UnitMultiSelectPopupWindow(KwjjEditActivity.this, unitMessages);
                bindListeners(); //绑定按钮响应事件
                initSelection(); //获取上次选择的单元
                initPopupWindow(); //初始化PopUpWindow

                TeacherApiRepository.dismissDialog(loadingDialog);
            }
        }.execute();
    }

    private void bindListeners() {

        // A row click toggles its checkbox and stores the checked state by position in the
        // adapter's shared map. It then shows that lesson's text, annotated as in initSelection
        // when annotation JSON is present.
        kwListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckableLessonAdapter.CheckHolder holderCheck = (CheckableLessonAdapter.CheckHolder) view.getTag();
                // performClick toggles the checkbox as a tap would, so isChecked on the lines
                // below reads the new state.
                holderCheck.checkBox.performClick();
                kwAdapter.setSelectedIndex(position);
                CheckableLessonAdapter.getCheckedStates().put(position, holderCheck.checkBox.isChecked());
                selectedKwId = kwItems.get(position).getName(); //选择的课文的Id
                selectedKwText = kwItems.get(position).getImageUrl(); //选择的课文的内容
                unitInfoText.setVisibility(View.VISIBLE);
                unitInfoText.setText(kwItems.get(position).getDescription() + " " + kwItems.get(position).getCover());
                // Without annotation text, the raw lesson text is shown and no markers are
                // computed.
                if(!TextUtils.isEmpty(annotation)){
                    StringBuilder stringBuilder = new StringBuilder();
                    String splits2[];
                    if (selectedKwText.contains(":")) {
                        splits2 = selectedKwText.split("\\n");
                    } else {
                        splits2 = selectedKwText.split("\\.");
                    }
                    splits2 = removeBlankItems(splits2);
                    List<String> list = new ArrayList<String>();
                    for (int k = 0; k < splits2.length; k++) {//有注释的句子加注

                        list = new ArrayList<String>();
                        list = getAnnotationList(selectedKwId, selectedKwId + "_" + k, annotation);

                        if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0))) {
                            System.out.println("2444444");
                            // Here, ":" texts and "?" sentences take the marker without a period;
                            // other sentences get "." before it.
                            if (selectedKwText.contains(":") || splits2[k].endsWith("?")) {
                                stringBuilder.append(splits2[k] + "<font color = \"#fa9312\">[注]</font>");
                            } else {
                                stringBuilder.append(splits2[k] + ".<font color = \"#fa9312\">[注]</font>");
                            }
                            stringBuilder.append("<br/>");
                        } else {
                            if (selectedKwText.contains(":")) {
                                stringBuilder.append(splits2[k]);
                            } else if (splits2[k].endsWith("?")) {
                                stringBuilder.append(splits2[k]);
                            } else {
                                stringBuilder.append(splits2[k] + ".");
                            }
                            stringBuilder.append("<br/>");
                        }
                    }
                    contentText.setText(Html.fromHtml(stringBuilder.toString()));
                }else {
                    contentText.setText(selectedKwText);
                }

                // Multi-line, non-editable display settings are reapplied each time the text
                // changes.
                contentText.setGravity(Gravity.TOP);
                contentText.setHorizontallyScrolling(false);
                contentText.setInputType(InputType.TYPE_NULL);
                contentText.setSingleLine(false);
                refreshAdapter();
            }
        });

        // The start popup offers plain projection or save-then-project. Both launch ShowActivity
        // with freshly built XML and style 2.
        startPopupManager
                .setListener(new StartPopUpWindowManager.MyProjectionListener() {

                    @Override
                    public void onProjection() {
                        // Projects only; nothing is saved.
                        String text = buildTaskXml();

                        Intent intent = new Intent(KwjjEditActivity.this, ShowActivity.class);
                        intent.putExtra("text", text);
                        intent.putExtra("style", 2); //传入课文技教模式参数
                        startActivity(intent);
                        startPopupWindow.dismiss();
                    }

                    @Override
                    public void onSaveAndProjection(String name) {

                        // More than 100 selected lessons are refused before anything is saved.
                        if (selectedKwIds.size() > 100) {
                            ToastUtils.show(KwjjEditActivity.this, "您选择的内容太多了，\n最多不能超过100个！");
                            return;
                        }
                        // saveTask only starts the server request. The name check and launch below
                        // run without waiting for it, and the success callback later finishes this
                        // activity.
                        saveTask(name);
                        // In edit mode the task's own record name is excluded from the check, so
                        // keeping the current name is allowed.
                        if (TaskUploadManager.isNameTaken(taskName, "edit".equals(inType) ? KwjjEditActivity.this.recordName : null)) {
                            Toast.makeText(KwjjEditActivity.this, "该名称已被占用，为了避免冲突，请重新命名", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String text = buildTaskXml();

                        Intent intent = new Intent(KwjjEditActivity.this, ShowActivity.class);
                        intent.putExtra("text", text);
                        intent.putExtra("style", 2); //传入课文技教模式参数
                        startActivity(intent);
                    }
                });


        // With nothing selected, only a toast shows. New tasks always open the start popup; edited
        // tasks open it only when the selection changed and otherwise project immediately.
        projectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedKwIds.size() == 0) {
                    ToastUtils.show(KwjjEditActivity.this, "没选中课文");
                } else {
                    if ("new".equals(inType)) {
                        startPopupWindow.showAtLocation(popupContentView, Gravity.CENTER, 0, 0);
                        setWindowAlpha(0.5f);
                    } else {
                        // The selection is unchanged when it has as many ids as the snapshot and
                        // the snapshot contains every selected id. For example, snapshot {a,b}
                        // against selection [a,c] has equal size but fails containsAll, so it
                        // counts as a change.
                        if (originalKwIds.size() == selectedKwIds.size() && originalKwIds.containsAll(selectedKwIds)) {
                            changed = false;
                        } else {
                            changed = true;
                        }
                        if (changed) {
                            // The snapshot moves to the new selection, and the popup is rebuilt
                            // with the record name and the change flag.
                            originalKwIds.clear();
                            originalKwIds.addAll(selectedKwIds);
                            startPopupManager.setFlag(changed);
                            startPopupWindow = startPopupManager.getStartPopUpWindow(recordName);
                            startPopupWindow.showAtLocation(popupContentView, Gravity.CENTER, 0, 0);
                            setWindowAlpha(0.5f);
                        } else {
                            String text = buildTaskXml();
                            Intent intent = new Intent(KwjjEditActivity.this, ShowActivity.class);
                            intent.putExtra("text", text);
                            intent.putExtra("style", 2); //传入课文技教模式参数
                            startActivity(intent);
                            startPopupWindow.dismiss();
                        }
                    }

                }

            }
        });

        // Checks the 100 limit before the empty check, then builds the XML and opens the naming
        // popup; its confirm button does the saving.
        saveAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedKwIds.size() > 100) {
                    ToastUtils.show(KwjjEditActivity.this, "您选择的内容太多了，\n最多不能超过100个！");
                    return;
                }

                if (selectedKwIds.size() == 0) {
                    ToastUtils.show(KwjjEditActivity.this, "没选中课文");
                } else {
                    taskXml = buildTaskXml();

                    savePopupWindow.showAtLocation(popupContentView, Gravity.CENTER, 0, 0);
                    setWindowAlpha(0.5f);

                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //全选
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds both selection lists from the current lessons in the same order, which
                // drops earlier picks from lessons not in the list. The count is set to the list
                // size.
                selectedKwIds.clear();
                selectedItems.clear();
                for (int i = 0; i < kwItems.size(); i++) { //课文列表
                    kwItems.get(i).setFinished(true);
                    selectedKwIds.add(kwItems.get(i).getName());
                    selectedItems.add(kwItems.get(i));
                }
                selectedCount = kwItems.size();
                refreshAdapter();
            }
        });


        //全不选
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselects only lessons present in kwItems. The count drops only when an id is
                // actually removed, so unselected lessons do not lower it.
                for (int i = 0; i < kwItems.size(); i++) {  //课文列表
                    kwItems.get(i).setFinished(false);
                    if (selectedKwIds.remove(kwItems.get(i).getName())) {
                        selectedCount--;
                    }
                    selectedItems.remove(kwItems.get(i));
                }
                refreshAdapter();
            }
        });

        // 单元选择窗口相关按钮点击响应事件
        unitNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the unit popup; its confirm callback below reloads the lessons.
                unitSelectPopup.ShowPopupWindows();
            }
        });


        unitSelectPopup.setUnitWindowConfirmClickListener(new UnitMultiSelectPopupWindow.ConfirmClickListener() {
            @Override
            public void OnConfirmClickListener(List<UnitMessage> newitems) {

                // onPreExecute runs on the main thread first. It writes the _kwld preferences and
                // selectedUnitNames from the selected flags on unitMessages before the background
                // reload and the pruning in onPostExecute.
                new AsyncTask<Void, Integer, Void>() {

                    @Override
                    protected Void doInBackground(Void... voids) {
                        kwItems = new ArrayList<LessonInfo2>();
                        kwItems = dbHelper.getSelectedQuestions();
                        return null;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        loadingDialog = TeacherApiRepository.showProgressDialog(KwjjEditActivity.this,
                                "请稍等",
                                "正在加载数据...");

                        StringBuilder nameBuilder = new StringBuilder();
                        StringBuilder positionBuilder = new StringBuilder();// 0,1,2,3
                        StringBuilder unitIdBuilder = new StringBuilder();//00300101,00300102
                        int count = 0;
                        selectedUnitNames.clear();

                        for (int i = 0; i < unitMessages.size(); i++) { //构建单元选项的名称字符串
                            UnitMessage item = unitMessages.get(i);
                            if (item.isSelected()) {
                                count++;
                                if (count == 1) {
                                    nameBuilder.append(item.getUnitName() + "");
                                } else if (count == 2) {
                                    nameBuilder.append("、" + item.getUnitName());
                                }
                                positionBuilder.append(i + ",");
                                unitIdBuilder.append(item.getUnitId());
                                selectedUnitNames.add(item.getUnitName());
                            }
                        }

                        String item_names = nameBuilder.toString();
                        String position = positionBuilder.toString();//0,1,2,3,
                        String unitIds = unitIdBuilder.toString();
                        // Returning here ends only onPreExecute, after the toast. The background
                        // reload and onPostExecute still run, with selectedUnitNames empty.
                        if (count == 0) {
                            Toast.makeText(KwjjEditActivity.this, "请至少选择一个单元", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        item_names = nameBuilder.toString();
                        if (count > 2) {
                            item_names += "等" + count + "个单元";
                        }


                        // With a count above zero, all three strings are non-empty, so this branch
                        // stores the choice and updates the label.
                        if (unitIds.equals("") || item_names.equals("") || position.equals("")) {
                            ToastUtils.show(KwjjEditActivity.this, "请选择单元");
                        } else {
                            prefs.putString("unitId_kwld", unitIds);
                            prefs.putString("unitName_kwld", item_names);
                            prefs.putString("unitPosition_kwld", position);// 0,1,
                            unitNameText.setText(item_names);
                        }

                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        TeacherApiRepository.dismissDialog(loadingDialog);
                        // Drops selected lessons whose unit name is not among the newly chosen
                        // units, removing the same index from selectedItems and selectedKwIds.
                        // Stepping i back rechecks the element that shifted into place. For
                        // example, lessons in U1, U2 and U1 with only U1 kept lose index 1,
                        // leaving two.
                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (!selectedUnitNames.contains(selectedItems.get(i).getCover())) {
                                selectedItems.remove(i);
                                selectedKwIds.remove(i);
                                selectedCount--;
                                i--;
                            }
                        }

                        // The new adapter highlights the first lesson and shows its text. When the
                        // chosen units have no lessons, it shows a notice and hides the info line.
                        kwAdapter = new CheckableLessonAdapter(kwItems, selectedKwIds, KwjjEditActivity.this, KwjjEditActivity.this);
                        kwAdapter.setSelectedIndex(0);
                        if (kwItems != null && kwItems.size() > 0) {
                            contentText.setText(kwItems.get(0).getImageUrl());
                            unitInfoText.setVisibility(View.VISIBLE);
                            unitInfoText.setText(kwItems.get(0).getDescription() + " " + kwItems.get(0).getCover());
                        } else {
                            contentText.setText("所选单元暂无课文");
                            unitInfoText.setVisibility(View.GONE);
                        }

                        kwListView.setAdapter(kwAdapter);
                        kwListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    }
                }.execute();

            }
        });


        annotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the annotation screen for the shown lesson with its text and the current
                // annotation JSON. The reply arrives in onActivityResult under REQUEST_ANNOTATE.
                if(!TextUtils.isEmpty(selectedKwId)){
                    Intent intent = new Intent(KwjjEditActivity.this,KwjjPostilActivity_1.class);
                    intent.putExtra("kwId",selectedKwId);
                    intent.putExtra("kwText",selectedKwText);
                    intent.putExtra("annotate",annotation);
                    Log.i("info","annotate---kwldeditActivity:"+annotation);
                    startActivityForResult(intent,REQUEST_ANNOTATE);
                }else {
                    Toast.makeText(KwjjEditActivity.this,"请先选择课文",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Builds the naming popup used by the save-as button. The default name is "课文讲解-" plus today's
     * date for a new task, or the existing record name when editing. Confirm calls saveTask with
     * the trimmed name, and the popup closes only when the save succeeds.
     */
    private void initPopupWindow() {
        popupContentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_save, null);
        savePopupWindow = new PopupWindow(popupContentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        savePopupWindow.setFocusable(true);
        // A background drawable, here fully transparent, is what lets setOutsideTouchable dismiss
        // the popup when the user touches outside it.
        ColorDrawable dw = new ColorDrawable(0x00000000);

        savePopupWindow.setBackgroundDrawable(dw);
        savePopupWindow.setOutsideTouchable(true);

        TextView confirmText = (TextView) popupContentView.findViewById(R.id.recode_save_sure_tv);
        TextView cancelText = (TextView) popupContentView.findViewById(R.id.recode_save_cancel_tv);
        nameEditText = (EditText) popupContentView.findViewById(R.id.name_edittext);
        TextView nameText = (TextView) popupContentView
                .findViewById(R.id.title);

        initTime();
        String name;
        name = "课文讲解-";
        name += todayDate;
        if ("edit".equals(inType)) {
            nameEditText.setText(recordName);
        }else {
            nameEditText.setText(name);
        }

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTask(nameEditText.getText().toString().trim());

            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePopupWindow.dismiss();
            }
        });

        // Clearing the dim on dismiss pairs with the setWindowAlpha(0.5f) call made when the popup
        // is shown.
        savePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * lastTimeText and todayDate come from the device calendar in the default time zone, formatted
     * as "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd". todayDate feeds the default task names.
     */
    private void initTime() {

        currentTime = new Time("GMT+8");
        currentTime.setToNow();
        yearText = currentTime.year + "";
        monthText = (currentTime.month + 1) + "";
        dayText = currentTime.monthDay + "";
        minuteText = currentTime.minute + "";
        hourText = currentTime.hour + 8 + "";
        lastTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        todayDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    // 获取页面控制对象
    private void findViews() {
        // Also creates prefs, the selection collections and the start popup manager, which
        // initData and the listeners rely on. The first start popup is titled with the default
        // name, so initTime must have run.
        kwListView = (ListView) findViewById(R.id.listview_kwjj);
        selectAllButton = (Button) findViewById(R.id.selectAll_button);
        clearAllButton = (Button) findViewById(R.id.clearAll_button);
        unitNameText = (TextView) findViewById(R.id.unitChanged_button);
        contentText = (TextView) findViewById(R.id.kwjj_content);
        prefs = new SharedPrefsHelper(this);
        projectionButton = (Button) findViewById(R.id.projection_button);
        saveAsButton = (TextView) findViewById(R.id.saveAs_button);
        unitInfoText = (TextView) findViewById(R.id.kwjj_unit);
        selectedKwIds = new ArrayList<String>();
        annotateButton = (Button) findViewById(R.id.btn_kwjj_zhu);

        startPopupManager = new StartPopUpWindowManager(this);
        startPopupWindow = startPopupManager
                .getStartPopUpWindow("课文讲解-" + todayDate);
        backButton = (ImageView) findViewById(R.id.tv_back);
        originalKwIds = new HashSet<String>();
        selectedItems = new ArrayList<>();
        selectedUnitNames = new ArrayList<>();
        unitNameText.setSingleLine(true);

    }

    /**
     * Wraps the values in a single-key object; for example, key "k_0" with ["x","y"] gives
     * {"k_0":["x","y"]}. buildTaskXml reads the array back by the same key.
     */
    private String buildAnnotationJson(String key, List<String> values) {
        net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
        net.sf.json.JSONArray jsonArray = new net.sf.json.JSONArray();
        jsonArray = net.sf.json.JSONArray.fromObject(values);
        jsonObject.put(key, jsonArray);
        Log.d("info", "pref--write::" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Reads subkey[key][sentence] from the annotation JSON and returns its non-empty strings. It
     * returns null when subkey is empty, and an empty list when the lesson or sentence is absent,
     * because that JSONException is caught. Callers treat both cases as no annotation.
     */
    private List<String> getAnnotationList(String key, String sentence, String subkey) {
        if (TextUtils.isEmpty(subkey)) { //注释为空的情况
            return null;
        }

        List<String> results = new ArrayList<String>();
        try {

            JSONObject jsonObject = new JSONObject(subkey);
            // The value's string form is parsed as an array, so a stored array and stored array
            // text are read the same way.
            String value = ((JSONObject) jsonObject.get(key)).get(sentence).toString(); //[]
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            net.sf.json.JSONArray jsonArray = new net.sf.json.JSONArray();
            jsonArray = net.sf.json.JSONArray.fromObject(value);
            for (int i = 0; i < jsonArray.size(); i++) {
                if (!TextUtils.isEmpty(jsonArray.getString(i)))
                    results.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return results;
    }


    /**
     * The adapter calls this when a checkbox is cleared; all three selection fields change
     * together.
     */
    @Override
    public void onUnchecked(String kwId, LessonInfo2 lesson) {
        selectedKwIds.remove(kwId);
        selectedItems.remove(lesson);
        selectedCount--;
    }

    /**
     * Appending to both lists at once keeps index i of selectedKwIds naming the lesson at index i
     * of selectedItems.
     */
    @Override
    public void onChecked(String kwId, LessonInfo2 lesson) {
        selectedKwIds.add(kwId);
        selectedItems.add(lesson);
        selectedCount++;
    }


    /**
     * Values below 1 dim the content behind a shown popup, and 1.0 clears the dim flag again.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1.0f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);

    }

    /**
     * For a new task, adds it on the server and, on success, inserts it locally with the server's
     * id and type. For an edit, updates the server record by taskId and then the local row by
     * localId. A taken name returns silently, a network failure shows a toast and leaves the
     * popups open, and any other inType does nothing.
     */
    public void saveTask(String recordName) {

        taskXml = buildTaskXml();
        taskName = recordName;
        initTime();
        // The profile combines the grade label, the unit label and the lesson count, so three
        // lessons end with "  共3篇课文". gradeId must be stored as an integer string, or parseInt
        // throws.
        String profile = dbHelper.getGradeLabel(Integer.parseInt(prefs.getString2("gradeId"))) + unitNameText.getText().toString() + "  共" + selectedCount + "篇课文";
        lastTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        // Two per lesson, so 3 lessons give "6".
        final String expect_time = selectedCount * 2 + "";

        if (inType.equals("new")) {
            Log.e("comdz", "name = " + taskName);
            // A new task must not reuse any existing name.
            if (TaskUploadManager.isNameTaken(taskName, null)) {
                return;
            }
            // 新增记录
            Map<String, String> map = new HashMap<>();
            map.put("type", "2");
            map.put("last_time", lastTimeText);
            map.put("name", taskName);
            map.put("text", taskXml);
            map.put("profile", profile);
            map.put("expect_time", expect_time);
            map.put("version", MyApplication.deviceName);
            map.put("grade", MyApplication.deviceId);
            map.put("user_id", MyApplication.getUserId());

            apiClient.addTeachingTask(map, null, new HttpApi.AddClassTaskCallback() {
                @Override
                public void onError(int errorType, String message) {
                    Toast.makeText(KwjjEditActivity.this,"联网失败",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoaded(AddClassTaskBean addClassTaskBean) {
                    // The local row takes its id and type from the server reply; the other columns
                    // reuse values computed before the request.
                    writeDb.execSQL("insert into ts_class_task(id, type, last_time, name, text, profile, expect_time, version, grade,user_id) values (?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{addClassTaskBean.getTs_class_task().getId(), addClassTaskBean.getTs_class_task().getType(), lastTimeText, taskName, taskXml, profile, expect_time, MyApplication.deviceName, MyApplication.deviceId, MyApplication.getUserId()});
                    savePopupWindow.dismiss();
                    startPopupWindow.dismiss();
                    finish();
                }

            });
        } else if (inType.equals("edit")) {
            Log.e("comdz", "name = " + taskName + ", " + this.recordName);
            // An edit may keep its own name, which is passed as the excluded one.
            if (TaskUploadManager.isNameTaken(taskName, this.recordName)) {
                return;
            }
            // 更新原有记录
            Map<String, String> map = new HashMap<>();
            map.put("type", "2");
            map.put("last_time", lastTimeText);
            map.put("name", taskName);
            map.put("text", taskXml);
            map.put("profile", profile);
            map.put("expect_time", expect_time);
            map.put("version", MyApplication.deviceName);
            map.put("grade", MyApplication.deviceId);
            map.put("user_id", MyApplication.getUserId());
            map.put("id", taskId);

            apiClient.modifyRecord(map, new HttpApi.CodeMessageCallback() {
                @Override
                public void onFail(int errorType, String message) {
                    Toast.makeText(KwjjEditActivity.this,"联网失败",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSucceed(String s) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("last_time", lastTimeText);
                    contentValues.put("name", taskName);
                    contentValues.put("text", taskXml);
                    contentValues.put("profile", profile);
                    contentValues.put("expect_time", expect_time);
                    contentValues.put("id", taskId);
                    String[] args = {localId};
                    // Matches the local row by localid, while the server id is written into the id
                    // column.
                    writeDb.update("ts_class_task", contentValues, "localid=?", args);
                    savePopupWindow.dismiss();
                    startPopupWindow.dismiss();
                    finish();
                }

            });
        }


    }

    // 构造xml文件
    public String buildTaskXml() {
        // Produces a task element with M="2" holding one unit element per selected unit that owns
        // a selected lesson, each with that unit's kwId elements in selection order. One annotate
        // element follows. On an exception, the text written so far is returned.
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        try {
            xmlSerializer.setOutput(stringWriter);
            xmlSerializer.startDocument("UTF-8", true); // 设置文档开始标签
            xmlSerializer.startTag("", "task"); // 设置根标签
            xmlSerializer.attribute("", "M", "2"); // 设置根标签属性（课文技教模式）

            // 将选中的单元及其课文加入xml标签
            for (int i = 0; i < unitMessages.size(); i++) {
                // A selected unit with no matching lesson produces no element, because start and
                // end tags are written only when a lesson's unit id equals this unit's id.
                if (unitMessages.get(i).isSelected() == true) {
                    // 标签有标无尾的情况处理
                    for (int j = 0; j < selectedKwIds.size(); j++) {
                        // 获取课文id与单元对应的单元id是否相同
                        if (queryUnitId(selectedKwIds.get(j)).equals(unitMessages.get(i).getUnitId())) {
                            // openUnitState goes from 0 to 1 on the first match, so the start tag
                            // is written once; the third loop resets it to 0 on its first match,
                            // so the end tag is also written once.
                            if (openUnitState == 0) { // 添加单元
                                xmlSerializer.startTag("", "unit"); // 添加单元开始标签
                                xmlSerializer.attribute("", "id", unitMessages.get(i).getUnitId()); // 添加单元id
                                openUnitState++;
                            }
                        }
                    }

                    // 添加课文
                    for (int j = 0; j < selectedKwIds.size(); j++) {
                        // queryUnitId runs once per lesson in the first and third loops and twice
                        // in this one, which makes four queries per lesson per selected unit. For
                        // example, 2 units and 5 lessons make 40 queries.
                        Log.e("msg", "unit = " + unitMessages.get(i));
                        Log.e("msg", "unitId = " + unitMessages.get(i).getUnitId());
                        Log.e("msg", "checkId = " + queryUnitId(selectedKwIds.get(j)));
                        Log.e("msg", "listId = " + selectedKwIds.get(j));
                        // 获取课文id与单元对应的单元id是否相同
                        if (unitMessages.get(i).getUnitId().equals(queryUnitId(selectedKwIds.get(j)))) {
                            xmlSerializer.startTag("", "kwId"); // 添加课文开始标签
                            xmlSerializer.text(selectedKwIds.get(j));
                            xmlSerializer.endTag("", "kwId"); // 添加课文结束标签
                        }
                    }

                    // 标签有标无尾的情况处理，开启与关闭交替
                    for (int j = 0; j < selectedKwIds.size(); j++) {
                        // 获取课文id与单元对应的单元id是否相同
                        if (queryUnitId(selectedKwIds.get(j)).equals(unitMessages.get(i).getUnitId())) {
                            if (openUnitState == 1) {
                                xmlSerializer.endTag("", "unit"); // 添加单元结束标签
                                openUnitState = 0;
                            }
                        }
                    }
                }
            }

            // For each selected lesson, counts sentences by the "." split of that lesson's text in
            // kwItems, reads each "<id>_<j>" preference entry and keeps the non-empty values.
            List<String> kws = new ArrayList<String>();
            List<String> annotations = new ArrayList<String>();
            List<String> keys = new ArrayList<String>();
            net.sf.json.JSONObject JsonKwjj = new net.sf.json.JSONObject();
            for (int i = 0; i < selectedKwIds.size(); i++) {
                net.sf.json.JSONObject jsonSentence = new net.sf.json.JSONObject();
                kws.add(selectedKwIds.get(i));
                // Stays empty when the id is not in kwItems, so that lesson contributes no
                // annotation.
                String[] split_0 = new String[0];
                for (int j = 0; j < kwItems.size(); j++) {
                    if (kwItems.get(j).getName().equals(selectedKwIds.get(i))) {
                        split_0 = kwItems.get(j).getImageUrl().split("\\.");
                        split_0 = removeBlankItems(split_0);
                        break;
                    }
                }

                for (int j = 0; j < split_0.length; j++) {
                    String str;
                    String JsonString = prefs.getString2(selectedKwIds.get(i) + "_" + j);
                    keys.add(selectedKwIds.get(i) + "_" + j);
                    if (TextUtils.isEmpty(JsonString)) {
                        annotations.add("");
                        str = "";
                    } else {
                        net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
                        // The entry holds {"<id>_<j>":[...]} as written by buildAnnotationJson,
                        // and the array's text goes into the sentence object.
                        jsonObject = net.sf.json.JSONObject.fromObject(prefs.getString2(selectedKwIds.get(i) + "_" + j));
                        annotations.add(jsonObject.get(selectedKwIds.get(i) + "_" + j).toString().trim());
                        str = jsonObject.get(selectedKwIds.get(i) + "_" + j).toString().trim();
                    }
                    if (!str.equals("")) {
                        jsonSentence.put(selectedKwIds.get(i) + "_" + j, str);
                    }

                }
                Log.e("info", "JsonSentence == " + jsonSentence);
                // Only lessons with at least one annotated sentence get a key, so with no
                // annotations the annotate element carries "{}".
                if (!jsonSentence.toString().equals("{}")) {
                    Log.e("info", "有批注");
                    JsonKwjj.put(selectedKwIds.get(i), jsonSentence);
                } else {
                    Log.e("info", "没有批注");
                }

            }
            Log.e("info", "JsonKwjj.toString():" + JsonKwjj.toString());

            xmlSerializer.startTag("", "annotate");
            if (JsonKwjj.toString().equals("{}")) {
                xmlSerializer.text("{}");
            } else {
                xmlSerializer.text(JsonKwjj.toString());
            }
            xmlSerializer.endTag("", "annotate");

            xmlSerializer.endTag("", "task"); // 添加结束根标签
            xmlSerializer.endDocument();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("info", "writer.toString():" + stringWriter.toString());
        return stringWriter.toString();
    }

    /**
     * Reads task XML in the shape buildTaskXml writes. Each unit id is appended to unitIdsText
     * followed by a comma, each kwId text is appended to selectedKwIds, and the annotate text
     * replaces annotation. Parse errors are printed and leave whatever was read up to that point.
     */
    public void parseTaskXml(String xml) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xml));
            int eventType = xmlPullParser.getEventType();

            // These two are reset here; selectedKwIds is not cleared, so repeated calls keep
            // adding ids.
            unitIdsText = "";
            annotation = "";

            while (eventType != XmlPullParser.END_DOCUMENT) { // 解析直到文档结尾
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("task".equals(nodeName)) {
                            xmlPullParser.getAttributeValue(null, "M");
                        } else if ("mode".equals(nodeName)) {
                            xmlPullParser.nextText(); // 获取模式名称
                        } else if ("unit".equals(nodeName)) {
                            unitIdsText += xmlPullParser.getAttributeValue("", "id") + ",";
                        } else if ("kwId".equals(nodeName)) {
                            // nextText returns the element's text and moves the parser to its end
                            // tag.
                            String kwId = xmlPullParser.nextText();
                            selectedKwIds.add(kwId);
                        } else if ("annotate".equals(nodeName)) {
                            annotation = xmlPullParser.nextText();
                        }
                        break;
                    }
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the annotation screen returns OK, its JSON replaces annotation and the shown lesson is
     * redrawn with markers, using the same rules as a list click. An empty result shows the plain
     * text, and other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_ANNOTATE && resultCode == RESULT_OK){
              annotation = data.getStringExtra("annotate");
            System.out.println("annotote===="+annotation);
            if(!TextUtils.isEmpty(annotation)) {
                System.out.println("77777777777777");
                StringBuilder stringBuilder = new StringBuilder();
                String splits2[];
                if (selectedKwText.contains(":")) {
                    splits2 = selectedKwText.split("\\n");
                } else {
                    splits2 = selectedKwText.split("\\.");
                }

                splits2 = removeBlankItems(splits2);
                List<String> strings = new ArrayList<String>();
                for (int i1 = 0; i1 < splits2.length; i1++) {
                    strings = new ArrayList<String>();
                    strings = getAnnotationList(selectedKwId, selectedKwId + "_" + i1, annotation);

                    if (strings != null && strings.size() > 0 && !TextUtils.isEmpty(strings.get(0))) {
                        System.out.println("23333");
                        if (selectedKwText.contains(":") || splits2[i1].endsWith("?")) {
                            stringBuilder.append(splits2[i1] + "<font color = \"#fa9312\">[注]</font>");
                        } else  {
                            stringBuilder.append(splits2[i1] + ".<font color = \"#fa9312\">[注]</font>");
                        }
                        stringBuilder.append("<br/>");
                    } else {
                        if (selectedKwText.contains(":")) {
                            stringBuilder.append(splits2[i1]);
                        }else if (splits2[i1].endsWith("?")) {
                            stringBuilder.append(splits2[i1]);
                        } else{
                            stringBuilder.append(splits2[i1] + ".");
                        }
                        stringBuilder.append("<br/>");
                    }

                }
                contentText.setText(Html.fromHtml(stringBuilder.toString()));
            }else {
                contentText.setText(selectedKwText);
            }

        }
    }
}
