/*
 * Lets a teacher pick grammar points from one or more units, read each point's HTML page with its
 * micro lecture thumbnails in a WebView, and save the picks as a type 5 task. onCreate wires the
 * views, loads the units and grammar list, restores an opened task when typeTag is "b", and only
 * then builds the save and overwrite popups, which read the restored name. Row checkboxes keep
 * selectedItems in step with each item's enabled flag. buildTaskXml turns that list into the task
 * XML, and parseTaskXml reads it back. Saving posts the XML to the server and, in the success
 * callback, writes the matching ts_class_task row.
 */
package com.brivetro.teacher.activity.teaching;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.liulishuo.filedownloader.FileDownloader;
import com.brivetro.teacher.Utils.HtmlDisplayUtils;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.TaskUploadManager;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.Utils.UserInfo;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.activity.me.MicroLectureVideoActivity;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.brivetro.teacher.widget.AddClassTaskBean;
import com.brivetro.teacher.widget.UnitMultiSelectPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class GrammaEditActivity extends ActivityManager {

    /**
     * Environment.getDataDirectory() is normally "/data", which makes this
     * "/data/data/com.brivetro.teacher".
     */
    public static final String appDataPath =
            "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.brivetro.teacher";
    /**
     * Unit ids recovered from an opened task's XML; restoreEditedTask splits unitIdBuffer into
     * this array and ticks each unit whose id matches.
     */
    String[] selectedUnitIds;
    private String[] unitNameArray;
    private TextView overwriteHintText;
    private TextView viewButton;
    private TextView saveButton;
    private String lastSavedName;
    private UnitMultiSelectPopupWindow unitPopup;
    private LinearLayout startButton;
    /**
     * profile and expectTime are recomputed from selectedItems on every save click and sent with
     * the task. expectTime is two per grammar point, so three points give "6".
     */
    String profile;
    String expectTime;
    private JsBridge jsBridge;
    /**
     * Rows shown by the adapter. The checkbox, select-all and unit-change code expect
     * selectedItems to hold these same instances, so enabled flags and list removal stay in step.
     */
    private List<UserInfo> grammarItems;
    private MicroLecturePresenter microPresenter;
    /**
     * Grammar points ticked for the task. parseTaskXml refills it with new objects, and
     * restoreEditedTask swaps those for the matching grammarItems instances. buildTaskXml
     * serializes it, and its size drives the 1 to 10 limit, the profile text and expectTime.
     */
    private List<UserInfo> selectedItems;
    /**
     * Micro lectures of the grammar point now on screen, rebuilt by each loadGrammar call. Card
     * positions in the page and the index JsBridge receives are positions in this list.
     */
    private List<MicroLecturePreviewData> microLectures;
    /**
     * Position of the last clicked row, 0 until a row is clicked. onActivityResult and the test
     * chooser callback use it to find the item the returned tests belong to.
     */
    int clickedPosition;
    /**
     * Set by checkStorage only when storage is usable. onCreate derives imageDir and videoDir from
     * it, and both stay null otherwise.
     */
    private String resourceRoot;
    private ListView listView;
    private Button selectAllButton;
    private String imageDir;
    private Button clearAllButton;
    private String videoDir;
    private String currentGrammarId;
    private TextView unitNameText;
    private Button backButton;
    boolean hasUnsavedChange;
    private TextView submitButton;
    private WebView webView;
    private EditText nameInput;
    private PopupWindow savePopup;
    private View popupRootView;
    private PopupWindow overwritePopup;
    private View overwriteView;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;
    private MyApplication app;
    private SharedPrefsHelper prefs;
    private String htmlContent;
    private InputStream assetStream;
    private List<UnitMessage> units;
    private String selectedGrammarId;
    private String selectedXml;
    private String gradeLabel;
    private LinearLayout unitSelectorLayout;
    /**
     * Intent extra that picks the flow: "a" starts a new task, "b" edits the task passed in the
     * intent, and "bb" is set after the overwrite popup has saved. Popup texts, onUnitsChanged and
     * the start button all branch on it.
     */
    private String typeTag;
    private TeachingDataStore dataStore;
    private Intent intent;
    private String textExtra;
    private String localId;
    /**
     * Save mode: onCreate sets "n", which inserts a new row, and restoreEditedTask sets "m", which
     * modifies the record named by the intent's localid and taskId.
     */
    private String mode;
    private EditText overwriteNameInput;
    private GrammarAdapter adapter;
    /**
     * Sent as last_time. It is taken while the popups are built in onCreate, so a save records
     * when the screen opened, not when the button was pressed.
     */
    private String lastTime = "";
    private String taskName = "";
    /**
     * Comma-terminated unit ids that parseTaskXml appends for each unit element, such as "u1,u2,".
     * restoreEditedTask drops the final comma before splitting.
     */
    private String unitIdBuffer = "";
    private boolean hasConflict = false;
    /**
     * Name of the task being edited, read from the RecordName extra. It prefills both name fields
     * and is passed to isNameTaken so the task's own name does not count as taken.
     */
    private String originalName = "";
    private String dateText = "";
    private HttpApi apiClient = MyApplication.getDataManager();
    /**
     * Holder of the last clicked row, or of the first row bound at position 0 until a row is
     * clicked. onActivityResult writes the returned count straight into its countText.
     */
    GrammarAdapter.ViewHolderRef clickedHolder = null;

    // Checks that enough storage is available and remembers the resource root
    private boolean checkStorage() {
        // The argument 52428800 is 50 × 1024 × 1024. The result is either one of the two marker
        // strings handled below or a base path. On either marker a toast is shown and false is
        // returned, so resourceRoot, imageDir and videoDir stay null.
        String path = StorageUtils.checkAvailablePath(52428800L);
        switch (path) {
            case "TOO_SMART":
                ToastUtil.showToastSafe(this, "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3");
                return false;
            case "NO_PATH":
                ToastUtil.showToastSafe(this, "sd\u5361\u4e0d\u53ef\u7528");
                return false;
            default:
                // The path is joined to "Resource" with no separator in between, so it must
                // already end with one for Resource to be a directory inside it.
                resourceRoot = path + "Resource";
                return true;
        }
    }

    /**
     * Makes the list rebind its visible rows, so checkboxes, the highlight and counts are read
     * again from the items and selectedPosition.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects every grammar id listed for one unit of the current version and grade. Each
     * GrammarString cell is a comma-separated list, so a row "G1,G2" adds G1 and G2. Ids from
     * several rows are appended in order and duplicates are kept. Version and grade are
     * concatenated into the SQL, while the unit id is bound as an argument.
     */
    private List<String> queryUnitGrammarIds(String unitId) {
        List<String> list = new ArrayList<>();
        Cursor cursor = this.app.getReadableDatabase()
                .rawQuery("select GrammarString from teaching_purpose where VersionId = " + MyApplication.getInstance().getVersionId()
                        + " and GradeId = " + MyApplication.gradeId + " and UnitId = ?",
                        new String[]{String.valueOf(unitId)});
        while (cursor.moveToNext()) {
            String[] ids = cursor.getString(0).split(",");
            for (int i = 0; i < ids.length; i++) {
                ids[i].substring(0, 1);
                list.add(ids[i]);
            }
        }
        return list;
    }

    // Builds the grammar page with the micro lecture previews and shows it in the web view
    private void showGrammarHtml(String content) {
        webView.setBackgroundResource(R.drawable.gra_tag01);
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.addJavascriptInterface(jsBridge, "jsToAndroid");
        // The page is cut at each closing p tag, and String.split drops trailing empty pieces, so
        // "<p>a</p><p>b</p>" gives "<p>a" and "<p>b". The first piece goes right after the head,
        // so the micro lecture header appended next sits inside the first paragraph until the
        // "</p>" added below closes it. A missing page gives one empty piece.
        String[] parts = content.split("</p>");
        String firstPart = parts[0];
        StringBuilder builder = new StringBuilder();
        String head = "<!DOCTYPE html> <html><head><meta charset=\"utf-8\" />"
                + "<script src=\"file:///android_asset/js/jquery-1.8.3.js\" type=\"text/javascript\" charset=\"utf-8\"></script> "
                + "<script type=\"text/javascript\" src=\"js/jquery-1.8.3.min.js\"></script>"
                + "<link href=\"css/_jxmbGrammer.css\" rel=\"stylesheet\" type=\"text/css\"/>"
                + "<script type=\"text/javascript\" src=\"js/_Grammer.js\"></script>"
                + "<script src=\"file:///android_asset/js/micro.js\"></script>"
                + "</head><body>"
                + firstPart;
        // The header controls and the thumbnail strip are emitted only when there is at least one
        // micro lecture. Otherwise only the page's own paragraphs follow.
        if (microLectures.size() > 0) {
            builder.append("<img class=\"microdownup\" style=\"float:right;margin-right:5px;margin-top:10px;width:5px;height:5px\" src=\"file:///android_asset/img/microshow.png\" onclick = \" showMicroInfo()\"/>");
            builder.append("<span style=\"float:right;margin-right:5px ;margin-top:5px;font-size:" + HtmlDisplayUtils.spToPx(this, 5.0F)
                    + "px; color:#333333;\" onclick = \"showMicroInfo()\" >\u5fae\u8bfe</span>");
            builder.append("<img style=\"float:right;margin-right:5px;margin-top:5px;width:20px;height:20px \" src=\"file:///android_asset/img/microicon.png\"/>");
        }
        builder.append("</p>");
        if (microLectures.size() > 0) {
            builder.append("<div class = \" microDiv\" style=\"position:relative;margin-top:8px\">");
            // Each card is placed absolutely at left = i × 130 px and is 120 px wide, which leaves
            // a 10 px gap. For i = 2 the image sits at 260, the title at 270 and the play icon at
            // 350. jumpMicro receives i, the card's position in microLectures.
            for (int i = 0; i < microLectures.size(); i++) {
                // imageDir ends with a separator, so the cached cover is <imageDir><id>.png. When
                // imageDir is null the joined path starts with "null" and does not exist, so the
                // remote image URL is used instead.
                String imagePath = imageDir + microLectures.get(i).getId() + ".png";
                if (new File(imagePath).exists()) {
                    // The first card leaves out the left offset, which is the same as i × 130 = 0.
                    if (i == 0) {
                        builder.append("<img class = \"imgMicro" + i
                                + "\" style = \"width:120px;height:90px;position:absolute;border-radius:5% \" src= \"file:///"
                                + imagePath + " \" onerror = \"nofind()\" onclick= \"jumpMicro(" + i + ") \"/>");
                    } else {
                        builder.append("<img class = \"imgMicro" + i
                                + "\" style = \"width:120px;height:90px;position:absolute;left:" + i * 130
                                + "px;border-radius:5% \" src= \"file:///" + imagePath
                                + " \" onerror = \"nofind()\" onclick= \"jumpMicro(" + i + ") \"/>");
                    }
                } else {
                    if (i == 0) {
                        builder.append("<img class = \"imgMicro" + i
                                + "\" style = \"width:120px;height:90px;position:absolute;border-radius:5% \" src= \" "
                                + microLectures.get(i).getImageUrl() + " \" onerror = \"nofind()\" onclick= \"jumpMicro(" + i
                                + ") \"/>");
                    } else {
                        builder.append("<img class = \"imgMicro" + i
                                + "\" style = \"width:120px;height:90px;position:absolute;left:" + i * 130
                                + "px;border-radius:5% \" src= \" " + microLectures.get(i).getImageUrl()
                                + " \" onerror = \"nofind()\" onclick= \"jumpMicro(" + i + ") \"/>");
                    }
                    // Cover not cached yet: fetch it for next time
                    TeacherApiRepository.downloadThumbnail(imagePath, microLectures.get(i));
                }
                // The top and bottom shade images overlay each card at z-index 5, and the title
                // and play icon sit above them at z-index 10. All of them share the card's left
                // offset.
                int left = i * 130;
                builder.append("<img style = \"width:120px;height:35px;position:absolute;z-index:5;left:" + left
                        + "px;top:0px;\" src=\"file:///android_asset/img/top_shade.png\"/>");
                builder.append("<img style = \"width:120px;height:35px;position:absolute;z-index:5;top:55px;left:" + left
                        + "px; \" src=\"file:///android_asset/img/bottom_shade.png\"/>");
                int textLeft = left + 10;
                builder.append("<span style = \"width:100px;height:80px;word-break: break-all;white-space: normal;position:absolute; z-index:10;left:"
                        + textLeft + "px;top:10px;font-size:" + HtmlDisplayUtils.spToPx(this, 4.0F)
                        + "px;color:#FFFFFF; \" onclick= \"jumpMicro(" + i + ") \">" + microLectures.get(i).getTitle()
                        + "</span>");
                // The lecture number is written into the page in a span with display:none, so it
                // is present but never shown.
                builder.append("<span style = \"position:absolute; z-index:10;left:" + textLeft + "px;top:70px;font-size:"
                        + HtmlDisplayUtils.spToPx(this, 4.0F) + "px;display:none;\">" + microLectures.get(i).getNumber() + "</span>");
                builder.append("<img src = \"file:///android_asset/img/play_video.png \" style = \"position:absolute;left:"
                        + (left + 90) + "px;top:65px;z-index:10; width:20px;height:20px \" onclick= \"jumpMicro(" + i
                        + ")\"/>");
            }
            builder.append("</div>");
            // The rest of the page goes into a microBody div pushed down 120 px so it clears the
            // absolutely positioned 90 px tall cards.
            builder.append("<div class = \"microBody\" style=\"margin-top:120px;\">");
        }
        for (int i = 1; i < parts.length; i++) {
            builder.append(parts[i] + "</p>");
        }
        String body = head + builder.append("</div>").toString();
        String html = body + "</body></html>";
        // A copy of the page is written through openFileOutput in append mode, but only when no
        // file exists at cachePath. Write errors are only logged, and the page is shown either
        // way.
        String cachePath = appDataPath + "/grammar.htm";
        if (!new File(cachePath).exists()) {
            try {
                FileOutputStream stream = openFileOutput("grammar.htm", Context.MODE_APPEND);
                stream.write(html.getBytes());
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The asset base URL lets the relative js/ and css/ links in the head load from the app's
        // assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    // Restores the unit and grammar selection of a task opened for editing
    private void restoreEditedTask() {
        // Only the edit flow restores anything. Switching mode to "m" makes both save buttons
        // modify the existing record instead of inserting a new one.
        if (typeTag.equals("b")) {
            typeTag = "b";
            mode = "m";
            originalName = intent.getStringExtra("RecordName");
            // All units are deselected first, so only the units named in the task XML end up
            // ticked.
            for (int i = 0; i < units.size(); i++) {
                UnitMessage message = units.get(i);
                if (message.isSelected()) {
                    message.setSelected(false);
                    units.set(i, message);
                }
            }
            // With no text extra, units stay deselected and nothing else is restored, and the list
            // keeps the null adapter set by initData.
            String text = intent.getStringExtra("text");
            textExtra = text;
            if (text != null && !text.equals("")) {
                grammarItems.clear();
                // Fills selectedItems with the task's grammar points and appends each unit id to
                // unitIdBuffer.
                parseTaskXml(textExtra);
                // Assumes the XML held at least one unit element: "u1,u3," becomes "u1,u3" and
                // then the array [u1, u3].
                unitIdBuffer = unitIdBuffer.substring(0, unitIdBuffer.length() - 1);
                selectedUnitIds = unitIdBuffer.split(",");
                // Ticks the first unit whose id matches each listed id. Ids that match no unit are
                // ignored.
                for (int i = 0; i < selectedUnitIds.length; i++) {
                    for (int j = 0; j < units.size(); j++) {
                        UnitMessage message = units.get(j);
                        if (message.getUnitId().equals(selectedUnitIds[i])) {
                            message.setSelected(true);
                            units.set(j, message);
                            break;
                        }
                    }
                }
                StringBuilder nameBuilder = new StringBuilder();
                StringBuilder positionBuilder = new StringBuilder();
                StringBuilder idBuilder = new StringBuilder();
                // Rebuilds the three selection strings in list order, each piece followed by its
                // separator, so units 0 and 2 give positions "0,2," and ids such as "u1,u3,".
                for (int i = 0; i < units.size(); i++) {
                    UnitMessage message = units.get(i);
                    if (message.isSelected()) {
                        nameBuilder.append(message.getUnitName() + "\u3001");
                        positionBuilder.append(i + ",");
                        idBuilder.append(message.getUnitId() + ",");
                    }
                }
                String unitNames = nameBuilder.toString();
                String positions = positionBuilder.toString();
                String unitIds = idBuilder.toString();
                // If no listed unit exists in units, the strings are empty, the restore stops here
                // and a toast is shown.
                if (!unitIds.equals("") && !unitNames.equals("") && !positions.equals("") && unitIds != null
                        && unitNames != null && positions != null) {
                    // Stores the restored selection under the same three keys initData and
                    // onUnitsChanged use, and shows the names without the trailing separator.
                    prefs.putString("unitId_grammar", unitIds);
                    prefs.putString("unitName_grammar", unitNames);
                    prefs.putString("unitPosition_grammar", positions);
                    unitNameText.setText(unitNames.substring(0, unitNames.length() - 1));
                    // Items in the fresh grammar list take over the count and test ids parsed from
                    // the task, matched by getName, so the rows show what was saved with the task.
                    List<UserInfo> list = this.dataStore.getGrammarItems();
                    if (list != null && list.size() > 0) {
                        if (selectedItems != null && selectedItems.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                UserInfo item = list.get(i);
                                for (int j = 0; j < selectedItems.size(); j++) {
                                    UserInfo selected = selectedItems.get(j);
                                    if (item.getName().equals(selected.getName())) {
                                        item.setCount(selected.getCount());
                                        item.setTestIds(selected.getTestIds());
                                    }
                                }
                            }
                        }
                    }
                    // The holder of the first bound row becomes clickedHolder until a row is
                    // clicked, which gives onActivityResult a holder to update.
                    grammarItems = list;
                    (adapter = new GrammarAdapter(grammarItems, this)).setOnFirstItemBoundListener(new OnFirstItemBoundListener() {
                        @Override
                        public void onBound(GrammarAdapter.ViewHolderRef holder) {
                            GrammaEditActivity activity = GrammaEditActivity.this;
                            if (activity.clickedHolder == null) {
                                activity.clickedHolder = holder;
                            }
                        }
                    });
                    // Loads and highlights the first grammar point, which assumes the restored
                    // units yield at least one grammar item.
                    loadGrammar(grammarItems.get(0).getName());
                    adapter.setSelectedPosition(0);
                    refreshList();
                    // Ticks each parsed grammar point found in the list and replaces selectedItems
                    // with those list instances, so later checkbox taps add and remove the same
                    // objects the adapter shows. The checkedMap test keeps a row from being added
                    // twice when an id appears twice in the XML.
                    List<UserInfo> checkedItems = new ArrayList<>();
                    if (grammarItems.size() != 0) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            String id = selectedItems.get(i).getName();
                            for (int j = 0; j < grammarItems.size(); j++) {
                                if (grammarItems.get(j).getName().equals(id) && !adapter.getCheckedMap().get(j)) {
                                    adapter.getCheckedMap().put(j, Boolean.TRUE);
                                    grammarItems.get(j).setEnabled(true);
                                    checkedItems.add(grammarItems.get(j));
                                }
                            }
                        }
                    }
                    selectedItems = checkedItems;
                    listView.setAdapter(adapter);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // Same row click handling as in initData: it remembers the position and
                    // holder, moves the highlight and loads that point's page.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                            GrammaEditActivity activity = GrammaEditActivity.this;
                            activity.clickedPosition = position;
                            activity.clickedHolder = (GrammarAdapter.ViewHolderRef) itemView.getTag();
                            ((GrammarAdapter.ViewHolderRef) itemView.getTag()).checkBox.toggle();
                            GrammaEditActivity.this.adapter.setSelectedPosition(position);
                            activity.selectedGrammarId = activity.dataStore.getGrammarItems().get(position).getName();
                            activity.currentGrammarId = activity.dataStore.getGrammarItems().get(position).getName();
                            activity.loadGrammar(activity.selectedGrammarId);
                            GrammaEditActivity.this.refreshList();
                        }
                    });
                } else {
                    ToastUtils.show(this, "\u8bf7\u9009\u62e9\u5355\u5143");
                }
            }
        }
    }

    /**
     * Tapping the unit area opens the multi-select unit popup. When the popup closes, the window
     * alpha is reset and onUnitsChanged rebuilds everything from the selected flags in units.
     */
    private void initUnitSelector() {
        unitSelectorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GrammaEditActivity.this.unitPopup.ShowPopupWindows();
            }
        });
        unitPopup.setUnitWindosDismissListener(new UnitMultiSelectPopupWindow.UnitWindowDismissListener() {
            @Override
            public void onWindowDismiss() {
                WindowManager.LayoutParams attributes = GrammaEditActivity.this.getWindow().getAttributes();
                attributes.alpha = 1.0F;
                GrammaEditActivity.this.getWindow().setAttributes(attributes);
                GrammaEditActivity.this.onUnitsChanged();
            }
        });
    }

    // Popup asking for the task name before saving
    private void initSavePopup() {
        // Popup that asks for the task name on submit. It is focusable so the name field can take
        // input, it is dismissed by a tap outside, and its dismiss listener resets the window
        // alpha.
        popupRootView = LayoutInflater.from(this).inflate(R.layout.teaching_7f0b0257, null);
        (savePopup = new PopupWindow(popupRootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)).setFocusable(true);
        // The transparent ColorDrawable set next replaces this BitmapDrawable, and a background
        // must be present for outside taps to dismiss the popup.
        savePopup.setBackgroundDrawable(new BitmapDrawable());
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        savePopup.setBackgroundDrawable(drawable);
        savePopup.setOutsideTouchable(true);
        TextView confirmText = (TextView) popupRootView.findViewById(R.id.save_popup_confirm);
        TextView cancelText = (TextView) popupRootView.findViewById(R.id.cancel);
        nameInput = (EditText) popupRootView.findViewById(R.id.edittext);
        // Both timestamps are taken now, while onCreate builds the popup. lastTime is sent as
        // last_time, and dateText forms the default name of a new task.
        lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        dateText = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        // A missing gradeId falls back to 13, which getGradeLabel maps to "7A". The label starts
        // the profile text.
        String gradeId = prefs.getString2("gradeId");
        int grade = Integer.parseInt(gradeId == null || gradeId.equals("") ? "13" : gradeId);
        // A new task ("a") gets a dated default name. An edited task ("b") keeps originalName,
        // which restoreEditedTask has already read because onCreate runs it first.
        if (typeTag.equals("a")) {
            nameInput.setText("\u8bed\u6cd5\u8bb2\u89e3-" + dateText);
        } else if (typeTag.equals("b")) {
            nameInput.setText(originalName);
        }
        gradeLabel = getGradeLabel(grade);
        savePopup.setOnDismissListener(new PopupDismissListener());
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GrammaEditActivity activity = GrammaEditActivity.this;
                activity.taskName = activity.nameInput.getText().toString().trim();
                // The unit summary lists, once each, every unit shown in unitNameText that some
                // selected item's getAccountId matches. With shown units U1 and U3 and items from
                // U1, U1 and U3, it holds U1 then U3. If nothing matches, unitText is empty and
                // substring(0, -1) throws, so a selected item must belong to a shown unit.
                String[] names = GrammaEditActivity.this.unitNameText.getText().toString().split("\u3001");
                String unitText = "";
                for (int i = 0; i < GrammaEditActivity.this.selectedItems.size(); i++) {
                    UserInfo item = GrammaEditActivity.this.selectedItems.get(i);
                    for (int j = 0; j < names.length; j++) {
                        if (names[j].equals(item.getAccountId()) && !unitText.contains(item.getAccountId())) {
                            unitText = unitText + item.getAccountId() + "\u3001";
                        }
                    }
                }
                String unitSummary = unitText.substring(0, unitText.length() - 1);
                // Profile is the grade label, the unit summary, then the number of selected
                // grammar points set in fixed text.
                GrammaEditActivity.this.profile = GrammaEditActivity.this.gradeLabel + unitSummary + "  \u5171"
                        + GrammaEditActivity.this.selectedItems.size() + "\u4e2a\u8bed\u6cd5\u70b9";
                GrammaEditActivity.this.expectTime = "" + GrammaEditActivity.this.selectedItems.size() * 2;
                // In edit mode originalName is passed to isNameTaken, so keeping the task's own
                // name is allowed. A new task passes null. A taken name only shows a toast and
                // leaves the popup open.
                if (GrammaEditActivity.this.mode.equals("m")) {
                    if (TaskUploadManager.isNameTaken(GrammaEditActivity.this.taskName, GrammaEditActivity.this.originalName)) {
                        Toast.makeText(GrammaEditActivity.this,
                                "\u8be5\u540d\u79f0\u5df2\u88ab\u5360\u7528\uff0c\u4e3a\u4e86\u907f\u514d\u51b2\u7a81\uff0c\u8bf7\u91cd\u65b0\u547d\u540d",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The record is named twice: localid selects the local row, and taskId,
                        // sent as id, selects the server record.
                        activity.localId = activity.intent.getStringExtra("localid");
                        String taskId = GrammaEditActivity.this.intent.getStringExtra("taskId");
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "5");
                        map.put("last_time", GrammaEditActivity.this.lastTime);
                        map.put("name", GrammaEditActivity.this.taskName);
                        map.put("text", GrammaEditActivity.this.selectedXml);
                        map.put("profile", GrammaEditActivity.this.profile);
                        map.put("expect_time", GrammaEditActivity.this.expectTime);
                        // The server receives version and grade from prefs, while the local insert
                        // on create uses MyApplication.getInstance().getVersionId() and gradeId. These must agree for
                        // the server copy and the local copy to match.
                        map.put("version", GrammaEditActivity.this.prefs.getString2("versionId"));
                        map.put("grade", GrammaEditActivity.this.prefs.getString2("gradeId"));
                        map.put("user_id", MyApplication.getUserId());
                        map.put("localid", GrammaEditActivity.this.localId);
                        map.put("id", taskId);
                        // The local row is changed only after the server accepts the update. On
                        // failure a toast is shown, nothing is written locally, and the popup
                        // stays open for another try.
                        GrammaEditActivity.this.apiClient.modifyRecord(map, new HttpApi.CodeMessageCallback() {
                            @Override
                            public void onFail(int code, String message) {
                                Toast.makeText(GrammaEditActivity.this,
                                        "\u7f51\u7edc\u5f02\u5e38\uff01\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSucceed(String result) {
                                Log.i("TT", "OnHttpSuccess: ");
                                ContentValues values = new ContentValues();
                                values.put("type", "5");
                                values.put("name", GrammaEditActivity.this.taskName);
                                values.put("last_time", GrammaEditActivity.this.lastTime);
                                values.put("text", GrammaEditActivity.this.selectedXml);
                                values.put("profile", GrammaEditActivity.this.profile);
                                values.put("expect_time", GrammaEditActivity.this.expectTime);
                                GrammaEditActivity.this.writeDb.update("ts_class_task", values, "localid=?",
                                        new String[]{GrammaEditActivity.this.localId});
                                GrammaEditActivity.this.finish();
                                GrammaEditActivity.this.savePopup.dismiss();
                                GrammaEditActivity.this.setBackgroundAlpha(1.0F);
                            }
                        });
                    }
                } else if (TaskUploadManager.isNameTaken(GrammaEditActivity.this.taskName, null)) {
                    Toast.makeText(GrammaEditActivity.this,
                            "\u8be5\u540d\u79f0\u5df2\u88ab\u5360\u7528\uff0c\u4e3a\u4e86\u907f\u514d\u51b2\u7a81\uff0c\u8bf7\u91cd\u65b0\u547d\u540d",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // A new task sends the same fields without localid or id. The server returns
                    // the id stored in the local row.
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "5");
                    map.put("last_time", GrammaEditActivity.this.lastTime);
                    map.put("name", GrammaEditActivity.this.taskName);
                    map.put("text", GrammaEditActivity.this.selectedXml);
                    map.put("profile", GrammaEditActivity.this.profile);
                    map.put("expect_time", GrammaEditActivity.this.expectTime);
                    map.put("version", GrammaEditActivity.this.prefs.getString2("versionId"));
                    map.put("grade", GrammaEditActivity.this.prefs.getString2("gradeId"));
                    map.put("user_id", MyApplication.getUserId());
                    GrammaEditActivity.this.apiClient.addTeachingTask(map, null, new HttpApi.AddClassTaskCallback() {
                        @Override
                        public void onError(int code, String message) {
                            Toast.makeText(GrammaEditActivity.this,
                                    "\u7f51\u7edc\u5f02\u5e38\uff01\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoaded(AddClassTaskBean bean) {
                            Log.i("EE", "OnHttpSuccess: ");
                            SQLiteDatabase database = GrammaEditActivity.this.writeDb;
                            Object[] args = new Object[9];
                            args[0] = GrammaEditActivity.this.lastTime;
                            args[1] = GrammaEditActivity.this.taskName;
                            args[2] = GrammaEditActivity.this.selectedXml;
                            args[3] = GrammaEditActivity.this.profile;
                            args[4] = GrammaEditActivity.this.expectTime;
                            args[5] = MyApplication.getInstance().getVersionId();
                            args[6] = MyApplication.gradeId;
                            args[7] = MyApplication.getUserId();
                            args[8] = bean.getTs_class_task().getId();
                            // type is fixed at 5 in the SQL, and the nine arguments fill the other
                            // columns in order. Version and grade come from MyApplication here,
                            // while the request took them from prefs.
                            database.execSQL("insert into ts_class_task(type, last_time, name, text, profile, expect_time, version, grade, user_id, id) values (5,?,?,?,?,?,?,?,?,?)",
                                    args);
                            GrammaEditActivity.this.finish();
                            GrammaEditActivity.this.savePopup.dismiss();
                            GrammaEditActivity.this.setBackgroundAlpha(1.0F);
                        }
                    });
                }
            }
        });
        // Cancel only closes the popup and resets the window alpha, so the XML built on submit
        // stays in selectedXml.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GrammaEditActivity.this.savePopup.dismiss();
                GrammaEditActivity.this.setBackgroundAlpha(1.0F);
            }
        });
    }

    /**
     * Needs units loaded by initData, and has to exist before initUnitSelector adds its listeners.
     */
    private void initUnitPopup() {
        unitPopup = new UnitMultiSelectPopupWindow(this, units);
    }

    /**
     * Loads the asset page named after the grammar id, for example G1.htm, fetches that point's
     * micro lectures and renders both. If the asset can't be opened, the error is logged and only
     * the micro lecture part is shown. The buffer is sized from available() and filled by a single
     * read. The bytes are decoded with the platform default charset.
     */
    private void loadGrammar(String grammarId) {
        htmlContent = "";
        try {
            byte[] buffer = new byte[(assetStream = getResources().getAssets().open(grammarId + ".htm")).available()];
            assetStream.read(buffer);
            htmlContent = new String(buffer);
            assetStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The micro lecture list is replaced before rendering, so the cards and any later JsBridge
        // index refer to this grammar point.
        List<Map<String, Integer>> list = microPresenter.queryMicroSizes(grammarId, "");
        microLectures = microPresenter.toMicroLecturePreviews(list);
        showGrammarHtml(htmlContent);
    }

    // Popup offering to preview, or to overwrite and save the task
    private void initOverwritePopup() {
        // Popup shown by the start button. It can preview the XML built there, or save it under
        // the name typed here and then open the preview.
        overwriteView = LayoutInflater.from(this).inflate(R.layout.teaching_7f0b026a, null);
        (overwritePopup = new PopupWindow(overwriteView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)).setFocusable(true);
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        overwritePopup.setBackgroundDrawable(drawable);
        overwritePopup.setOutsideTouchable(true);
        viewButton = (TextView) overwriteView.findViewById(R.id.overwrite_view);
        saveButton = (TextView) overwriteView.findViewById(R.id.overwrite_save);
        overwriteHintText = (TextView) overwriteView.findViewById(R.id.overwrite_hint);
        overwriteNameInput = (EditText) overwriteView.findViewById(R.id.editname);
        ImageView closeImage = (ImageView) overwriteView.findViewById(R.id.overwrite_close);
        // lastTime and dateText are taken again. This popup is built last in onCreate, so this
        // lastTime is the value both popups send.
        lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        dateText = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        if (typeTag.equals("a")) {
            overwriteNameInput.setText("\u8bed\u6cd5\u8bb2\u89e3-" + dateText);
        } else if (typeTag.equals("b")) {
            overwriteNameInput.setText(originalName);
        }
        overwritePopup.setOnDismissListener(new PopupDismissListener());
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GrammaEditActivity.this.overwritePopup.dismiss();
                GrammaEditActivity.this.setBackgroundAlpha(1.0F);
            }
        });
        // Previews the XML already built by the start button in ShowActivity with style 5. Nothing
        // is saved.
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent showIntent = new Intent(GrammaEditActivity.this, ShowActivity.class);
                showIntent.putExtra("text", GrammaEditActivity.this.selectedXml);
                showIntent.putExtra("typeTag", GrammaEditActivity.this.typeTag);
                showIntent.putExtra("style", 5);
                GrammaEditActivity.this.startActivity(showIntent);
                GrammaEditActivity.this.overwritePopup.dismiss();
                GrammaEditActivity.this.setBackgroundAlpha(1.0F);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            // The name is kept in a field of this listener, so the asynchronous callbacks below
            // still read the value typed at click time.
            private String name;

            @Override
            public void onClick(View view) {
                name = GrammaEditActivity.this.overwriteNameInput.getText().toString().trim();
                String[] names = GrammaEditActivity.this.unitNameText.getText().toString().split("\u3001");
                String unitText = "";
                for (int i = 0; i < GrammaEditActivity.this.selectedItems.size(); i++) {
                    UserInfo item = GrammaEditActivity.this.selectedItems.get(i);
                    for (int j = 0; j < names.length; j++) {
                        if (names[j].equals(item.getAccountId()) && !unitText.contains(item.getAccountId())) {
                            unitText = unitText + item.getAccountId() + "\u3001";
                        }
                    }
                }
                String unitSummary = unitText.substring(0, unitText.length() - 1);
                GrammaEditActivity.this.profile = GrammaEditActivity.this.gradeLabel + unitSummary + "  \u5171"
                        + GrammaEditActivity.this.selectedItems.size() + "\u4e2a\u8bed\u6cd5\u70b9";
                GrammaEditActivity.this.expectTime = "" + GrammaEditActivity.this.selectedItems.size() * 2;
                // A taken name returns early, so the preview and finish at the end run only after
                // a request has been sent.
                if (GrammaEditActivity.this.mode.equals("m")) {
                    if (TaskUploadManager.isNameTaken(name, GrammaEditActivity.this.originalName)) {
                        Toast.makeText(GrammaEditActivity.this,
                                "\u8be5\u540d\u79f0\u5df2\u88ab\u5360\u7528\uff0c\u4e3a\u4e86\u907f\u514d\u51b2\u7a81\uff0c\u8bf7\u91cd\u65b0\u547d\u540d",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    GrammaEditActivity activity = GrammaEditActivity.this;
                    activity.localId = activity.intent.getStringExtra("localid");
                    String taskId = GrammaEditActivity.this.intent.getStringExtra("taskId");
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "5");
                    map.put("last_time", GrammaEditActivity.this.lastTime);
                    map.put("name", name);
                    map.put("text", GrammaEditActivity.this.selectedXml);
                    map.put("profile", GrammaEditActivity.this.profile);
                    map.put("expect_time", GrammaEditActivity.this.expectTime);
                    map.put("version", GrammaEditActivity.this.prefs.getString2("versionId"));
                    map.put("grade", GrammaEditActivity.this.prefs.getString2("gradeId"));
                    map.put("user_id", MyApplication.getUserId());
                    map.put("localid", GrammaEditActivity.this.localId);
                    map.put("id", taskId);
                    // Here the success callback only updates the local row. The activity does not
                    // wait for the reply and goes on to the preview and finish right after
                    // sending.
                    GrammaEditActivity.this.apiClient.modifyRecord(map, new HttpApi.CodeMessageCallback() {
                        @Override
                        public void onFail(int code, String message) {
                            Toast.makeText(GrammaEditActivity.this,
                                    "\u7f51\u7edc\u5f02\u5e38\uff01\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSucceed(String result) {
                            ContentValues values = new ContentValues();
                            values.put("type", "5");
                            values.put("name", name);
                            values.put("last_time", GrammaEditActivity.this.lastTime);
                            values.put("text", GrammaEditActivity.this.selectedXml);
                            values.put("profile", GrammaEditActivity.this.profile);
                            values.put("expect_time", GrammaEditActivity.this.expectTime);
                            GrammaEditActivity.this.writeDb.update("ts_class_task", values, "localid=?",
                                    new String[]{GrammaEditActivity.this.localId});
                        }
                    });
                } else {
                    if (TaskUploadManager.isNameTaken(name, null)) {
                        Toast.makeText(GrammaEditActivity.this,
                                "\u8be5\u540d\u79f0\u5df2\u88ab\u5360\u7528\uff0c\u4e3a\u4e86\u907f\u514d\u51b2\u7a81\uff0c\u8bf7\u91cd\u65b0\u547d\u540d",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "5");
                    map.put("last_time", GrammaEditActivity.this.lastTime);
                    map.put("name", name);
                    map.put("text", GrammaEditActivity.this.selectedXml);
                    map.put("profile", GrammaEditActivity.this.profile);
                    map.put("expect_time", GrammaEditActivity.this.expectTime);
                    map.put("version", GrammaEditActivity.this.prefs.getString2("versionId"));
                    map.put("grade", GrammaEditActivity.this.prefs.getString2("gradeId"));
                    map.put("user_id", MyApplication.getUserId());
                    // The insert also happens in the callback after the activity has finished, and
                    // it stores the server id with the name typed here.
                    GrammaEditActivity.this.apiClient.addTeachingTask(map, null, new HttpApi.AddClassTaskCallback() {
                        @Override
                        public void onError(int code, String message) {
                            Toast.makeText(GrammaEditActivity.this,
                                    "\u7f51\u7edc\u5f02\u5e38\uff01\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoaded(AddClassTaskBean bean) {
                            Log.i("TT", "OnHttpSuccess: ");
                            SQLiteDatabase database = GrammaEditActivity.this.writeDb;
                            Object[] args = new Object[9];
                            args[0] = GrammaEditActivity.this.lastTime;
                            args[1] = name;
                            args[2] = GrammaEditActivity.this.selectedXml;
                            args[3] = GrammaEditActivity.this.profile;
                            args[4] = GrammaEditActivity.this.expectTime;
                            args[5] = MyApplication.getInstance().getVersionId();
                            args[6] = MyApplication.gradeId;
                            args[7] = MyApplication.getUserId();
                            args[8] = bean.getTs_class_task().getId();
                            database.execSQL("insert into ts_class_task(type, last_time, name, text, profile, expect_time, version, grade, user_id, id) values (5,?,?,?,?,?,?,?,?,?)",
                                    args);
                        }
                    });
                }
                // Set only once a free name is sent, and before the preview starts so that
                // ShowActivity receives "bb".
                GrammaEditActivity.this.typeTag = "bb";
                GrammaEditActivity activity = GrammaEditActivity.this;
                // Parses the XML just sent again, so selectedItems matches it before the preview
                // opens.
                activity.parseTaskXml(activity.selectedXml);
                // Remembered so that a later start in the "bb" flow can offer to overwrite this
                // name.
                GrammaEditActivity.this.lastSavedName = name;
                GrammaEditActivity.this.overwritePopup.dismiss();
                GrammaEditActivity.this.setBackgroundAlpha(1.0F);
                Intent showIntent = new Intent(GrammaEditActivity.this, ShowActivity.class);
                showIntent.putExtra("text", GrammaEditActivity.this.selectedXml);
                showIntent.putExtra("typeTag", GrammaEditActivity.this.typeTag);
                showIntent.putExtra("style", 5);
                GrammaEditActivity.this.startActivity(showIntent);
                GrammaEditActivity.this.finish();
            }
        });
    }

    /**
     * Binds the layout views and the click handlers of the bottom buttons. It has to run before
     * initData, which writes unitNameText and listView.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.ge_listview);
        selectAllButton = (Button) findViewById(R.id.ge_selectall);
        clearAllButton = (Button) findViewById(R.id.ge_deletechoice);
        (unitNameText = (TextView) findViewById(R.id.ge_unit_name)).setSingleLine(true);
        unitSelectorLayout = (LinearLayout) findViewById(R.id.ge_LiLayout2);
        startButton = (LinearLayout) findViewById(R.id.start);
        submitButton = (TextView) findViewById(R.id.ge_submit);
        backButton = (Button) findViewById(R.id.ge_back);
        (webView = (WebView) findViewById(R.id.webview)).setBackgroundResource(R.drawable.gra_tag01);
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Start checks the 10-item limit first and builds the XML before it rejects an empty
        // selection, so selectedXml is refreshed even when nothing is ticked.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GrammaEditActivity.this.selectedItems.size() > 10) {
                    ToastUtils.show(GrammaEditActivity.this,
                            "\u60a8\u9009\u62e9\u7684\u5185\u5bb9\u592a\u591a\u4e86\uff0c\n\u6700\u591a\u4e0d\u80fd\u8d85\u8fc710\u4e2a\uff01");
                    return;
                }
                GrammaEditActivity activity = GrammaEditActivity.this;
                activity.selectedXml = activity.buildTaskXml();
                if (GrammaEditActivity.this.selectedItems.size() <= 0) {
                    ToastUtils.show(GrammaEditActivity.this, "\u6ca1\u9009\u4e2d\u8bed\u6cd5");
                    return;
                }
                // A new task always goes through the overwrite popup, where it can be previewed or
                // saved. The popup is shown through popupRootView, so initSavePopup must have run.
                if (GrammaEditActivity.this.typeTag.equals("a")) {
                    GrammaEditActivity.this.setBackgroundAlpha(0.5F);
                    GrammaEditActivity.this.overwritePopup.showAtLocation(GrammaEditActivity.this.popupRootView, Gravity.CENTER, 0, 0);
                } else if (GrammaEditActivity.this.typeTag.equals("bb")) {
                    // In the "bb" flow the XML is parsed again. A non-empty result offers to
                    // overwrite the last saved name, otherwise the preview opens at once.
                    activity.parseTaskXml(activity.selectedXml);
                    if (GrammaEditActivity.this.selectedItems.size() == 0) {
                        GrammaEditActivity.this.hasConflict = false;
                    } else {
                        GrammaEditActivity.this.hasConflict = true;
                        activity.originalName = activity.lastSavedName;
                    }
                    if (GrammaEditActivity.this.hasConflict) {
                        GrammaEditActivity.this.overwriteHintText.setText("\u662f\u5426\u8986\u76d6" + GrammaEditActivity.this.originalName);
                        GrammaEditActivity.this.setBackgroundAlpha(0.5F);
                        GrammaEditActivity.this.overwritePopup.showAtLocation(GrammaEditActivity.this.popupRootView, Gravity.CENTER, 0, 0);
                    } else {
                        Intent showIntent = new Intent(GrammaEditActivity.this, ShowActivity.class);
                        showIntent.putExtra("text", GrammaEditActivity.this.selectedXml);
                        showIntent.putExtra("typeTag", GrammaEditActivity.this.typeTag);
                        showIntent.putExtra("style", 5);
                        GrammaEditActivity.this.startActivity(showIntent);
                        GrammaEditActivity.this.overwritePopup.dismiss();
                    }
                } else if (GrammaEditActivity.this.typeTag.equals("b")) {
                    // In the edit flow any selection offers to overwrite originalName through the
                    // same popup.
                    if (GrammaEditActivity.this.selectedItems.size() == 0) {
                        GrammaEditActivity.this.hasConflict = false;
                    } else {
                        GrammaEditActivity.this.hasConflict = true;
                    }
                    if (GrammaEditActivity.this.hasConflict) {
                        GrammaEditActivity.this.overwriteHintText.setText("\u662f\u5426\u8986\u76d6" + GrammaEditActivity.this.originalName);
                        GrammaEditActivity.this.setBackgroundAlpha(0.5F);
                        GrammaEditActivity.this.overwritePopup.showAtLocation(GrammaEditActivity.this.popupRootView, Gravity.CENTER, 0, 0);
                    } else {
                        Intent showIntent = new Intent(GrammaEditActivity.this, ShowActivity.class);
                        showIntent.putExtra("text", GrammaEditActivity.this.selectedXml);
                        showIntent.putExtra("typeTag", GrammaEditActivity.this.typeTag);
                        showIntent.putExtra("style", 5);
                        GrammaEditActivity.this.startActivity(showIntent);
                        GrammaEditActivity.this.overwritePopup.dismiss();
                    }
                }
            }
        });
        // Submit rejects an empty selection before the limit, builds the XML only when both checks
        // pass, and then opens the name popup.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GrammaEditActivity.this.selectedItems.size() == 0) {
                    ToastUtils.show(GrammaEditActivity.this, "\u6ca1\u9009\u4e2d\u8bed\u6cd5");
                    return;
                }
                if (GrammaEditActivity.this.selectedItems.size() > 10) {
                    ToastUtils.show(GrammaEditActivity.this,
                            "\u60a8\u9009\u62e9\u7684\u5185\u5bb9\u592a\u591a\u4e86\uff0c\n\u6700\u591a\u4e0d\u80fd\u8d85\u8fc710\u4e2a\uff01");
                    return;
                }
                GrammaEditActivity activity = GrammaEditActivity.this;
                activity.selectedXml = activity.buildTaskXml();
                GrammaEditActivity.this.setBackgroundAlpha(0.5F);
                GrammaEditActivity.this.savePopup.showAtLocation(GrammaEditActivity.this.popupRootView, Gravity.CENTER, 0, 0);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GrammaEditActivity.this.finish();
            }
        });
        // Clearing first keeps selectedItems free of duplicates. Each row is enabled and added,
        // and the refresh redraws every checkbox from its enabled flag.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GrammaEditActivity.this.selectedItems.clear();
                for (int i = 0; i < GrammaEditActivity.this.grammarItems.size(); i++) {
                    GrammaEditActivity.this.grammarItems.get(i).setEnabled(true);
                    GrammaEditActivity.this.selectedItems.add(GrammaEditActivity.this.grammarItems.get(i));
                }
                GrammaEditActivity.this.refreshList();
            }
        });
        // Empties the selection and disables every row, so the next refresh unticks all
        // checkboxes.
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GrammaEditActivity.this.selectedItems.clear();
                for (int i = 0; i < GrammaEditActivity.this.grammarItems.size(); i++) {
                    GrammaEditActivity.this.grammarItems.get(i).setEnabled(false);
                }
                GrammaEditActivity.this.refreshList();
            }
        });
    }

    /**
     * Loads units and, for a new task, sets the default unit selection and the grammar list.
     */
    private void initData() {
        grammarItems = new ArrayList<>();
        units = (dataStore = new TeachingDataStore(this)).getUnitsByGrammarPosition();
        (prefs = new SharedPrefsHelper(this)).putInt("width", 0);
        // Edited tasks ("b") skip this part. restoreEditedTask fills in the units, the text and
        // the adapter instead, so adapter is still null when it is set on the list below.
        if (!typeTag.equals("b")) {
            String unitNames = prefs.getString2("unitName_grammar");
            // With no stored selection, the first unit becomes the default and the three keys are
            // written in their separator-terminated form, positions being "0,".
            if (unitNames == null || unitNames.equals("")) {
                unitNames = units.get(0).getUnitName() + "\u3001";
                prefs.putString("unitName_grammar", units.get(0).getUnitName() + "\u3001");
                prefs.putString("unitId_grammar", units.get(0).getUnitId() + ",");
                prefs.putString("unitPosition_grammar", "0,");
            }
            // Drops the trailing separator for display. This needs a non-empty stored string,
            // which the default above ensures.
            unitNameText.setText(unitNames.substring(0, unitNames.length() - 1));
            if (typeTag.equals("a")) {
                grammarItems = dataStore.getGrammarItems();
                (adapter = new GrammarAdapter(grammarItems, this)).setOnFirstItemBoundListener(new OnFirstItemBoundListener() {
                    @Override
                    public void onBound(GrammarAdapter.ViewHolderRef holder) {
                        GrammaEditActivity activity = GrammaEditActivity.this;
                        if (activity.clickedHolder == null) {
                            activity.clickedHolder = holder;
                        }
                    }
                });
                loadGrammar(grammarItems.get(0).getName());
                adapter.setSelectedPosition(0);
                refreshList();
            }
        }
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A row click toggles its checkbox view, highlights the row and loads its page. The
        // grammar id is read from dataStore.getGrammarItems() at the same position, so that list
        // must be in the adapter's order. The refresh that follows redraws the checkbox from the
        // item's enabled flag; only a direct checkbox tap changes selectedItems.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                GrammaEditActivity activity = GrammaEditActivity.this;
                activity.clickedPosition = position;
                activity.clickedHolder = (GrammarAdapter.ViewHolderRef) itemView.getTag();
                ((GrammarAdapter.ViewHolderRef) itemView.getTag()).checkBox.toggle();
                GrammaEditActivity.this.adapter.setSelectedPosition(position);
                activity.selectedGrammarId = activity.dataStore.getGrammarItems().get(position).getName();
                activity.currentGrammarId = activity.dataStore.getGrammarItems().get(position).getName();
                activity.loadGrammar(activity.selectedGrammarId);
                GrammaEditActivity.this.refreshList();
            }
        });
    }

    // Reads the selected units and grammar points back from a task XML
    private void parseTaskXml(String xml) {
        // Clearing first lets the XML replace the whole selection. unitIdBuffer is appended to and
        // is not cleared here.
        selectedItems.clear();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                String name = parser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    if ("task".equals(name)) {
                        parser.getAttributeValue(null, "M");
                    } else if ("unit".equals(name)) {
                        // Each unit element adds its id and a comma to unitIdBuffer.
                        unitIdBuffer = unitIdBuffer + parser.getAttributeValue("", "id") + ",";
                    } else if ("yfId".equals(name)) {
                        UserInfo item = new UserInfo();
                        // nextText reads the element's text and moves to its end tag, so the loop
                        // goes on with the next element.
                        String value = parser.nextText();
                        int indexOf = value.indexOf("|");
                        if (indexOf >= 0) {
                            String id = value.split("\\|")[0];
                            // Text after the first bar counts as test ids only when it is longer
                            // than two characters. "G1|a,b" gives test ids "a,b" and count 2,
                            // "G1|abc" gives count 1, and "G1|" or "G1|ab" give count 0 with no
                            // test ids.
                            if (value.substring(value.split("\\|")[0].length() + 1).length() > 2) {
                                String testIds = value.split("\\|")[1];
                                item.setTestIds(testIds);
                                if (testIds.contains(",")) {
                                    item.setCount("" + testIds.split(",").length);
                                } else {
                                    item.setCount("1");
                                }
                            } else {
                                item.setCount("0");
                            }
                            item.setName(id);
                        } else {
                            // A bare id means every linked test: its count is the number of
                            // ts_link_knowldge rows for that id, and no test ids are stored.
                            item.setName(value);
                            ArrayList<String> list = new ArrayList<>();
                            String sql = "select TestId from ts_link_knowldge where KnowledgeId = ?";
                            Cursor cursor = readDb.rawQuery(sql, new String[]{value});
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                for (int i = 0; i < cursor.getCount(); i++) {
                                    list.add(cursor.getString(cursor.getColumnIndex("TestId")));
                                    cursor.moveToNext();
                                }
                            }
                            item.setCount(String.valueOf(list.size()));
                        }
                        selectedItems.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // A parse error is only logged, leaving selectedItems with the items read before it.
            e.printStackTrace();
        }
    }

    // Applies the units chosen in the unit popup and reloads the grammar list
    private void onUnitsChanged() {
        new ArrayList<>();
        // Edit flow: builds the unit strings from the selected flags, prunes the current lists
        // against the new units, then reloads the grammar list.
        if (typeTag.equals("b")) {
            StringBuilder nameBuilder = new StringBuilder();
            StringBuilder positionBuilder = new StringBuilder();
            StringBuilder idBuilder = new StringBuilder();
            StringBuilder plainNameBuilder = new StringBuilder();
            for (int i = 0; i < units.size(); i++) {
                UnitMessage message = units.get(i);
                if (message.isSelected()) {
                    nameBuilder.append(message.getUnitName() + "\u3001");
                    positionBuilder.append(i + ",");
                    idBuilder.append(message.getUnitId() + ",");
                    plainNameBuilder.append(message.getUnitName() + ",");
                }
            }
            String unitNames = nameBuilder.toString();
            String positions = positionBuilder.toString();
            String unitIds = idBuilder.toString();
            // Plain unit names of the new selection, used to check which unit each selected item's
            // getAccountId names.
            unitNameArray = plainNameBuilder.toString().split(",");
            // Grammar rows whose selected item names a unit that is no longer chosen are removed
            // from grammarItems.
            for (int i = 0; i < selectedItems.size(); i++) {
                if (!containsValue(unitNameArray, selectedItems.get(i).getAccountId())) {
                    grammarItems.remove(selectedItems.get(i));
                }
            }
            StringBuilder grammarIdBuilder = new StringBuilder();
            for (int i = 0; i < grammarItems.size(); i++) {
                grammarIdBuilder.append(grammarItems.get(i).getName() + ",");
            }
            String[] grammarIds = grammarIdBuilder.toString().split(",");
            // Selected items whose id is no longer in grammarItems are dropped. i steps back after
            // each removal, so the element moved into slot i is not skipped.
            for (int i = 0; i < selectedItems.size(); i++) {
                if (!containsValue(grammarIds, selectedItems.get(i).getName())) {
                    selectedItems.remove(selectedItems.get(i));
                    i--;
                }
            }
            // An empty unit selection returns before prefs or the list change, keeping the
            // previous choice on screen and in prefs.
            if (unitIds.equals("") || unitNames.equals("") || positions.equals("")) {
                ToastUtils.show(this, "\u8bf7\u9009\u62e9\u5355\u5143");
                return;
            }
            prefs.putString("unitId_grammar", unitIds);
            prefs.putString("unitName_grammar", unitNames);
            prefs.putString("unitPosition_grammar", positions);
            unitNameText.setText(unitNames.substring(0, unitNames.length() - 1));
            // selectedItems is emptied at this point, so the reloaded list starts without any of
            // the previous picks in the selection.
            selectedItems.clear();
            List<UserInfo> list = new TeachingDataStore(this).getGrammarItems();
            if (list != null && list.size() > 0) {
                if (selectedItems != null && selectedItems.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        UserInfo item = list.get(i);
                        for (int j = 0; j < selectedItems.size(); j++) {
                            UserInfo selected = selectedItems.get(j);
                            if (item.getName().equals(selected.getName())) {
                                item.setCount(selected.getCount());
                                item.setTestIds(selected.getTestIds());
                            }
                        }
                    }
                }
            }
            // A new adapter replaces the old one, and the first point is loaded and highlighted.
            // This needs the new units to yield at least one grammar item.
            grammarItems = list;
            (adapter = new GrammarAdapter(grammarItems, this)).setOnFirstItemBoundListener(new OnFirstItemBoundListener() {
                @Override
                public void onBound(GrammarAdapter.ViewHolderRef holder) {
                    GrammaEditActivity activity = GrammaEditActivity.this;
                    if (activity.clickedHolder == null) {
                        activity.clickedHolder = holder;
                    }
                }
            });
            loadGrammar(grammarItems.get(0).getName());
            adapter.setSelectedPosition(0);
            refreshList();
        } else if (typeTag.equals("a")) {
            // New-task flow: the same rebuild without pruning. It also resets the window alpha and
            // starts from an empty selection.
            StringBuilder nameBuilder = new StringBuilder();
            StringBuilder positionBuilder = new StringBuilder();
            StringBuilder idBuilder = new StringBuilder();
            StringBuilder plainNameBuilder = new StringBuilder();
            for (int i = 0; i < units.size(); i++) {
                UnitMessage message = units.get(i);
                if (message.isSelected()) {
                    nameBuilder.append(message.getUnitName() + "\u3001");
                    positionBuilder.append(i + ",");
                    idBuilder.append(message.getUnitId() + ",");
                    plainNameBuilder.append(message.getUnitName() + ",");
                }
            }
            String unitNames = nameBuilder.toString();
            String positions = positionBuilder.toString();
            String unitIds = idBuilder.toString();
            unitNameArray = plainNameBuilder.toString().split(",");
            if (unitIds.equals("") || unitNames.equals("") || positions.equals("")) {
                ToastUtils.show(this, "\u8bf7\u9009\u62e9\u5355\u5143");
                return;
            }
            prefs.putString("unitId_grammar", unitIds);
            prefs.putString("unitName_grammar", unitNames);
            prefs.putString("unitPosition_grammar", positions);
            unitNameText.setText(unitNames.substring(0, unitNames.length() - 1));
            setBackgroundAlpha(1.0F);
            selectedItems.clear();
            List<UserInfo> list = new TeachingDataStore(this).getGrammarItems();
            if (list != null && list.size() > 0) {
                if (selectedItems != null && selectedItems.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        UserInfo item = list.get(i);
                        for (int j = 0; j < selectedItems.size(); j++) {
                            UserInfo selected = selectedItems.get(j);
                            if (item.getName().equals(selected.getName())) {
                                item.setCount(selected.getCount());
                                item.setTestIds(selected.getTestIds());
                            }
                        }
                    }
                }
            }
            grammarItems = list;
            (adapter = new GrammarAdapter(grammarItems, this)).setOnFirstItemBoundListener(new OnFirstItemBoundListener() {
                @Override
                public void onBound(GrammarAdapter.ViewHolderRef holder) {
                    GrammaEditActivity activity = GrammaEditActivity.this;
                    if (activity.clickedHolder == null) {
                        activity.clickedHolder = holder;
                    }
                }
            });
            loadGrammar(grammarItems.get(0).getName());
            adapter.setSelectedPosition(0);
            refreshList();
        }
        // The adapter and choice mode are reapplied to the list for both flows, and also when
        // typeTag matches neither.
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    /**
     * Dims the window while a popup is shown: values below 1 add FLAG_DIM_BEHIND and 1.0 clears
     * it. Callers pass the literals 0.5 and 1.0, so the exact float comparison matches.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = alpha;
        if (alpha == 1.0F) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(attributes);
    }

    // Serializes the selected units and grammar points into the task XML
    public String buildTaskXml() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.startTag("", "task");
            // The root task element carries M="5", the same type the save requests send.
            serializer.attribute("", "M", "5");
            new ArrayList<>();
            // Units are visited in list order. A unit element is opened only when one of the
            // selected ids appears in that unit's GrammarString list from queryUnitGrammarIds.
            for (int i = 0; i < units.size(); i++) {
                if (units.get(i).isSelected()) {
                    List<String> unitGrammarIds = queryUnitGrammarIds(units.get(i).getUnitId());
                    boolean hasGrammar = false;
                    for (int j = 0; j < selectedItems.size(); j++) {
                        if (unitGrammarIds.contains(selectedItems.get(j).getName())) {
                            Log.i("comdz", "888:    " + selectedItems.get(j).getName());
                            hasGrammar = true;
                            break;
                        }
                    }
                    if (hasGrammar) {
                        serializer.startTag("", "unit");
                        serializer.attribute("", "id", units.get(i).getUnitId());
                    }
                    // A grammar point is written under a unit when its getToken() equals the unit
                    // id. This test is separate from the GrammarString check above.
                    for (int j = 0; j < selectedItems.size(); j++) {
                        UserInfo item = selectedItems.get(j);
                        if (item.getToken().equals(units.get(i).getUnitId())) {
                            serializer.startTag("", "yfId");
                            String id = item.getName();
                            // Text rules: a count that is empty or "0" gives "G1|". A non-zero
                            // count with no test ids gives the bare "G1". One to ten test ids give
                            // "G1|t1,t2". More than ten give the bare "G1". parseTaskXml reads
                            // each form back.
                            serializer.text(!TextUtils.isEmpty(item.getCount()) && !"0".equals(item.getCount())
                                    ? TextUtils.isEmpty(item.getTestIds()) ? item.getName()
                                    : item.getTestIds().split(",").length <= 10 ? id + "|" + item.getTestIds() : item.getName()
                                    : id + "|");
                            serializer.endTag("", "yfId");
                        }
                    }
                    if (hasGrammar) {
                        serializer.endTag("", "unit");
                    }
                }
            }
            serializer.endTag("", "task");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            // Serializer errors are rethrown unchecked, so they leave the start and submit click
            // handlers.
            throw new RuntimeException(e);
        }
    }

    public boolean containsValue(String[] values, String value) {
        return Arrays.asList(values).contains(value);
    }

    /**
     * Receives the tests picked in GrammarChooseTestActivity for the row at clickedPosition.
     * Request and result codes are not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        new ArrayList<>();
        // A null intent changes nothing.
        if (data != null) {
            // A non-empty listTestId is joined with commas, so [t1, t2] becomes "t1,t2". It is
            // stored with the returned addNum as the item's test ids and count, and buildTaskXml
            // later writes it as "G1|t1,t2".
            if (data.getStringArrayListExtra("listTestId").size() > 0) {
                List<String> testIdList = data.getStringArrayListExtra("listTestId");
                String addNum = data.getStringExtra("addNum");
                String joined = "";
                if (testIdList != null && testIdList.size() > 0) {
                    for (int i = 0; i < testIdList.size(); i++) {
                        joined = joined + testIdList.get(i) + ",";
                    }
                }
                String testIds = !TextUtils.isEmpty(joined) ? joined.substring(0, joined.length() - 1) : joined;
                UserInfo item = grammarItems.get(clickedPosition);
                Log.i("tag", "onActivityResult:1111 " + clickedPosition);
                item.setCount(addNum);
                item.setTestIds(testIds);
                // An empty addNum sets 0 on the holder without a refresh. Otherwise the list is
                // redrawn, which reads the count again from the item.
                if (TextUtils.isEmpty(addNum)) {
                    clickedHolder.countText.setText("0");
                } else {
                    clickedHolder.countText.setText(addNum);
                    refreshList();
                }
            } else {
                // An empty list keeps addNum as the count but clears the test ids. buildTaskXml
                // then writes the bare id for a non-zero count and "id|" for 0.
                String addNum = data.getStringExtra("addNum");
                UserInfo item = grammarItems.get(clickedPosition);
                item.setCount(addNum);
                item.setTestIds(null);
                if (TextUtils.isEmpty(addNum)) {
                    clickedHolder.countText.setText("0");
                } else {
                    clickedHolder.countText.setText(addNum);
                    refreshList();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.teaching_7f0b003f);
        FileDownloader.setup(this);
        jsBridge = new JsBridge();
        microPresenter = new MicroLecturePresenter(this);
        microLectures = new ArrayList<>();
        // Resource directories are set only when storage passed. imageDir and videoDir end with a
        // separator, so file names are appended directly.
        if (checkStorage()) {
            imageDir = resourceRoot + File.separator + "images" + File.separator;
            videoDir = resourceRoot + File.separator + "rm" + File.separator;
        }
        readDb = (app = MyApplication.getInstance()).getReadableDatabase();
        writeDb = app.getWritableDatabase();
        intent = getIntent();
        grammarItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        // typeTag is read before initData and restoreEditedTask, which both branch on it.
        typeTag = intent.getStringExtra("typeTag");
        (prefs = new SharedPrefsHelper(this)).putInt("width", 0);
        // New tasks keep mode "n". restoreEditedTask switches it to "m" for the edit flow.
        mode = "n";
        clickedPosition = 0;
        // Order matters: views before data, units before the unit popup and its listeners, and the
        // restore before the two popups, which read originalName and typeTag when they prefill
        // their name fields.
        initViews();
        initData();
        initUnitPopup();
        initUnitSelector();
        restoreEditedTask();
        initSavePopup();
        initOverwritePopup();
    }

    @Override
    protected void onDestroy() {
        // Pauses every FileDownloader task. The library is set up in onCreate.
        super.onDestroy();
        FileDownloader.getImpl().pauseAll();
    }

    /**
     * Maps grade ids 11 to 19 to labels. Any other id returns null, which then appears as "null"
     * at the start of the profile text.
     */
    protected String getGradeLabel(int grade) {
        String label;
        switch (grade) {
            case 11:
                label = "6A";
                break;
            case 12:
                label = "6B";
                break;
            case 13:
                label = "7A";
                break;
            case 14:
                label = "7B";
                break;
            case 15:
                label = "8A";
                break;
            case 16:
                label = "8B";
                break;
            case 17:
                label = "9A";
                break;
            case 18:
                label = "9B";
                break;
            case 19:
                label = "9\u5168";
                break;
            default:
                label = null;
                break;
        }
        return label;
    }

    /**
     * Binds the grammar rows. Each item's enabled flag is its selection state: it sets the
     * checkbox on every bind, and the checkbox listener flips it together with membership in
     * selectedItems.
     */
    private class GrammarAdapter extends BaseAdapter {
        private OnFirstItemBoundListener listener;
        private LayoutInflater inflater = null;
        /**
         * -1 means no row is highlighted and no test chooser entry is shown.
         */
        private int selectedPosition = -1;
        private String testIdText = "";
        private Context context;
        private List<UserInfo> items;
        /**
         * Maps each position to a checked flag, all false at construction. restoreEditedTask sets
         * entries to true so a row is not added twice.
         */
        private HashMap<Integer, Boolean> checkedMap;

        public GrammarAdapter(List<UserInfo> items, Context context) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
            checkedMap = new HashMap<>();
            initCheckedMap();
        }

        private void initCheckedMap() {
            for (int i = 0; i < items.size(); i++) {
                getCheckedMap().put(i, Boolean.FALSE);
            }
        }

        public HashMap<Integer, Boolean> getCheckedMap() {
            return checkedMap;
        }

        public void setOnFirstItemBoundListener(OnFirstItemBoundListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderRef holder;
            View itemView;
            // Standard holder reuse: new rows inflate the layout and store their holder in the
            // view tag, and recycled rows read it back.
            if (convertView == null) {
                holder = new ViewHolderRef();
                itemView = inflater.inflate(R.layout.teaching_7f0b01ec, null);
                holder.nameText = (TextView) itemView.findViewById(R.id.grammar_item_tv);
                TextView labelText = (TextView) itemView.findViewById(R.id.grammar_item_tu);
                holder.checkBox = (CheckBox) itemView.findViewById(R.id.grammar_item_cb);
                holder.countText = (TextView) itemView.findViewById(R.id.grammar_item_select_num);
                holder.testLayout = (RelativeLayout) itemView.findViewById(R.id.grammar_item_select_topic_Re);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolderRef) convertView.getTag();
                itemView = convertView;
            }
            // Called on every bind of position 0, rebinds after scrolling included. The activity
            // keeps only the first holder it receives.
            OnFirstItemBoundListener listener = this.listener;
            if (listener != null && position == 0) {
                listener.onBound(holder);
            }
            this.items.get(position).getName();
            // The row label comes from getPhone() and is cut to one line with an ellipsis.
            holder.nameText.setText(this.items.get(position).getPhone());
            holder.nameText.setSingleLine();
            holder.nameText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            // The checkedMap value set here is replaced a few lines below by isEnabled, which
            // decides what is shown.
            holder.checkBox.setChecked(getCheckedMap().get(position));
            // An empty count is shown as 0.
            if (TextUtils.isEmpty(this.items.get(position).getCount())) {
                holder.countText.setText("0");
            } else {
                holder.countText.setText(this.items.get(position).getCount());
            }
            // Only the highlighted row shows the orange label and the test chooser entry.
            if (position == selectedPosition) {
                holder.nameText.setTextColor(Color.parseColor("#fa9312"));
                holder.testLayout.setVisibility(View.VISIBLE);
            } else {
                holder.nameText.setTextColor(Color.parseColor("#646464"));
                holder.testLayout.setVisibility(View.GONE);
            }
            if (this.items.get(position).isEnabled()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            ViewHolderRef boundHolder = holder;
            // A new listener is attached on every bind, so a recycled row acts on its current
            // position. Unticking removes the item from selectedItems. Ticking adds it without a
            // duplicate check and relies on the enabled flag matching the checkbox.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (GrammarAdapter.this.items.get(position).isEnabled()) {
                        GrammaEditActivity.this.hasUnsavedChange = false;
                        boundHolder.checkBox.setChecked(false);
                        GrammarAdapter.this.items.get(position).setEnabled(false);
                        GrammaEditActivity.this.selectedItems.remove(GrammarAdapter.this.items.get(position));
                    } else {
                        boundHolder.checkBox.setChecked(true);
                        GrammarAdapter.this.items.get(position).setEnabled(true);
                        GrammaEditActivity.this.selectedItems.add(GrammarAdapter.this.items.get(position));
                    }
                }
            });
            // Opens the test chooser for the current grammar point once its tests are downloaded
            holder.testLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no row clicked yet, the first grammar point is used, matching the page
                    // initData loads.
                    if (GrammaEditActivity.this.selectedGrammarId == null) {
                        GrammaEditActivity.this.selectedGrammarId = GrammarAdapter.this.items.get(0).getName();
                    }
                    List<String> testIds = new ArrayList<>();
                    GrammarAdapter.this.testIdText = "";
                    // Builds the comma-joined testIdText and the testIds list for the current
                    // grammar point from ts_link_knowldge.
                    String sql = "select TestId from ts_link_knowldge where KnowledgeId = ?";
                    Cursor cursor = GrammaEditActivity.this.readDb.rawQuery(sql,
                            new String[]{String.valueOf(GrammaEditActivity.this.selectedGrammarId)});
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            GrammarAdapter.this.testIdText = GrammarAdapter.this.testIdText
                                    + cursor.getString(cursor.getColumnIndex("TestId")) + ",";
                            testIds.add(cursor.getString(cursor.getColumnIndex("TestId")));
                            cursor.moveToNext();
                        }
                    }
                    Log.i("tag", "TestId: " + GrammarAdapter.this.testIdText);
                    // A point with no linked tests shows a toast and opens nothing.
                    if (TextUtils.isEmpty(GrammarAdapter.this.testIdText)) {
                        Toast.makeText(GrammarAdapter.this.context, "\u8be5\u8bed\u6cd5\u70b9\u6682\u65e0\u8bb2\u89e3\u8bd5\u9898", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // Drops the trailing comma, so "t1,t2," becomes "t1,t2".
                        GrammarAdapter.this.testIdText = GrammarAdapter.this.testIdText.substring(0,
                                GrammarAdapter.this.testIdText.lastIndexOf(","));
                        // The tests are downloaded first, and the chooser opens only on success.
                        new ResourceDownloader2(GrammaEditActivity.this).downloadTests(testIds, new ImageSyncCallback() {
                            @Override
                            public void onSucceed() {
                                Intent chooseIntent = new Intent(GrammaEditActivity.this, GrammarChooseTestActivity.class);
                                chooseIntent.putExtra("grammarId", GrammaEditActivity.this.selectedGrammarId);
                                UserInfo item = GrammarAdapter.this.items.get(GrammaEditActivity.this.clickedPosition);
                                // The item is taken at clickedPosition. If its count equals the
                                // number of linked tests, every test id is passed, otherwise its
                                // saved subset is. With four linked tests, a count of "4" sends
                                // all four, and a count of "2" sends the item's stored test ids.
                                if (item.getCount() != null && item.getCount().equals(String.valueOf(testIds.size()))) {
                                    chooseIntent.putExtra("testIds", GrammarAdapter.this.testIdText);
                                } else {
                                    chooseIntent.putExtra("testIds", item.getTestIds());
                                }
                                // Request code 0; the choice comes back through onActivityResult.
                                GrammaEditActivity.this.startActivityForResult(chooseIntent, 0);
                            }

                            @Override
                            public void onFail(String message) {
                            }
                        });
                    }
                }
            });
            return itemView;
        }

        /**
         * Moves the highlight and returns the given position. Callers refresh the list to show it.
         */
        public int setSelectedPosition(int position) {
            selectedPosition = position;
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views of one row, kept in the row's tag so recycled rows and the activity's click
         * handlers can reach them.
         */
        public class ViewHolderRef {
            public TextView nameText;
            public CheckBox checkBox;
            public RelativeLayout testLayout;
            public TextView countText;
        }
    }

    /**
     * Lets the activity receive the holder of the row at position 0 each time that row is bound.
     */
    public interface OnFirstItemBoundListener {
        void onBound(GrammarAdapter.ViewHolderRef holder);
    }

    /**
     * Shared by both popups, so closing either one by any means resets the window alpha.
     */
    private class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            GrammaEditActivity.this.setBackgroundAlpha(1.0F);
        }
    }

    // Called from the grammar page when a micro lecture is tapped
    public class JsBridge {
        /**
         * Runs on the WebView's JavaScript thread, not the UI thread. The index is a position in
         * microLectures. A local copy at <videoDir><md5>.rm.ztz is played if it exists, otherwise
         * the lecture is opened online by md5. When videoDir is null the path starts with "null",
         * so the online branch is taken.
         */
        @JavascriptInterface
        public void jumpMicroActivity(int index) {
            String path = GrammaEditActivity.this.videoDir
                    + GrammaEditActivity.this.microLectures.get(index).getMd5() + ".rm.ztz";
            if (new File(path).exists()) {
                MicroLectureVideoActivity.startLocal(GrammaEditActivity.this, path,
                        GrammaEditActivity.this.microLectures.get(index).getTitle(),
                        GrammaEditActivity.this.microLectures.get(index).getId());
            } else {
                MicroLectureVideoActivity.startOnline(GrammaEditActivity.this,
                        GrammaEditActivity.this.microLectures.get(index).getMd5(),
                        GrammaEditActivity.this.microLectures.get(index).getTitle(),
                        GrammaEditActivity.this.microLectures.get(index).getId());
            }
        }
    }
}
