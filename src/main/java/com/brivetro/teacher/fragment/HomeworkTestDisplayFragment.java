/*
 * Shows one homework's test questions to a teacher. The homework XML, preview bean and source type
 * are read from the hosting ShowActivity and parsed into one TestTypeGroup of TestItems, which
 * fills an ExpandableListView. Picking a child builds that question's HTML on an AsyncTask, writes
 * it to txthtml.html and loads it into the WebView; the question's type id decides whether the
 * audio bar shows and which clip and offsets the play button uses. Source type 17 takes question
 * data from the preview bean, any other value from the ts_test table. A BrushView overlay allows
 * pen or eraser notes over the question and is cleared on each new selection.
 */
package com.brivetro.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ItemListBean;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.PaperTestDataHelper;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.TestItem;
import com.brivetro.teacher.Utils.TestRecord;
import com.brivetro.teacher.Utils.TestTypeGroup;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.activity.teaching.StudentErrorActivity;
import com.brivetro.teacher.adapter.teaching.ExpandableChapterAdapter;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;
import com.brivetro.teacher.javabean.TestOrderInfo;
import com.brivetro.teacher.widget.BrushView;
import com.brivetro.teacher.widget.HtmlUtils;
import com.brivetro.teacher.widget.TestInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Must be hosted by ShowActivity, because onCreateView casts getActivity() to it to read the
 * homework text, preview bean and status.
 */
public class HomeworkTestDisplayFragment extends Fragment {
    private final String logTag = "Fragment_HomeworkTestDisplay.Fragment";
    /**
     * Static, so the timers are shared by every instance. The stop methods cancel and null them
     * before each new run, so a cancelled Timer or an already scheduled TimerTask is never
     * scheduled again.
     */
    static Timer progressTimer;
    static TimerTask progressTask;
    static Timer resetTimer;
    static TimerTask resetTask;

    public static List<TestRecord> testRecords = new ArrayList<>();

    public static int typeCode2100 = 2100;
    public static int typeCode2200 = 2200;
    public static int typeCode2300 = 2300;
    public static int typeCode2800 = 2800;
    public static int typeCode2900 = 2900;
    public static int typeCode3100 = 3100;
    public static int typeCode2700 = 2700;
    public static int typeCode1400 = 1400;
    public static int typeCode1500 = 1500;
    public static int typeCode1600 = 1600;

    public static ItemListBean itemListBean;

    private WebView webView;
    private TextView listTitle;
    private LinearLayout detailLayout;
    private RelativeLayout headerLayout;
    private ExpandableListView testList;
    private TextView toggleText;
    private BrushView drawView;
    private LinearLayout penLayout;
    private Button penButton;
    private Button closeDrawButton;
    private Button eraserButton;
    private TextView playAudioText;
    private LinearLayout playLayout;

    private List<TestTypeGroup> homeworkGroups;
    private ExpandableChapterAdapter groupAdapter;
    private boolean listVisible;
    private boolean audioPlaying;
    private boolean eraserMode;
    private MyApplication app;
    /**
     * Copied from ShowActivity.status. The value 17 takes question data from previewBean; any
     * other value reads it from the ts_test table.
     */
    private int sourceType;
    private SQLiteDatabase database;
    private String currentQuestion;
    /**
     * Filled by loadTestInfo on the source-type-17 path. setupTestList reads it right after
     * loadTestHtml, so it always refers to the question just loaded.
     */
    private int currentTypeId;
    private int selectedTestId;
    /**
     * Test id of the selected question when its type takes audio, otherwise 0. While it is 0, the
     * play button ignores clicks.
     */
    private int audioTestId;
    private String homeworkXml;
    private ProgressDialog loadingDialog;
    private HtmlUtils htmlHelper;
    private List<TestInfo> testInfos;
    private PaperTestDataHelper testDataLoader;
    private PaperHomeworkPreviewBean previewBean;
    /**
     * Index of the single open group. It starts at 0 to match the expandGroup(0) call in
     * setupTestList, so the expand listener knows which group to collapse first.
     */
    private int expandedGroup;
    private List<String> testIdList;
    MediaPlayer mediaPlayer;
    private String htmlPath;
    /**
     * Clip file and offsets from the current question's La tag. audioStart goes to
     * MediaPlayer.seekTo, which counts in milliseconds.
     */
    int audioStart = 0;
    int audioEnd = 0;
    String audioFile = "";
    private String wordId;
    private String currentTestId;
    private Handler messageHandler;
    private Intent errorIntent;
    private String testType;
    private View rootView;
    private SQLiteDatabase backupDatabase;

    /**
     * Compares every pair of positions and, when two entries share a test id, removes one of them,
     * so the list is changed in place. Example: ids 5, 7, 5 give the match (0, 2), one 5 is
     * dropped, and two entries remain. A one-item list comes back unchanged and an empty list
     * gives null; callers treat null as "use the raw ids".
     */
    private List<TestItem> removeDuplicateTests(List<TestItem> list) {
        if (list != null && list.size() >= 2) {
            int i;
            int j;
            for (i = 0; i < list.size(); ++i) {
                for (j = 0; j < list.size(); ++j) {
                    if (i != j && list.get(i).getTestId() == list.get(j).getTestId()) {
                        list.remove(list.get(j));
                    }
                }
            }

            return list;
        } else if (list.size() > 0 && list.size() < 2) {
            return list;
        } else {
            return null;
        }
    }

    /**
     * Returns the text of the first child element with the given name. A missing child makes
     * get(0) throw, and parseHomeworkXml's catch absorbs that.
     */
    private String getElementText(Element element, String name) {
        return element.elements(name).get(0).getText();
    }

    /**
     * The list is filled before setupTestList reads it, so this order must stay.
     */
    private void initData() {
        homeworkGroups = new ArrayList<>();
        loadHomework();
        setupTestList();
    }

    /**
     * Stops with a "no tests" toast when the first group is missing or empty. Otherwise it binds
     * the adapter, opens group 0, marks child (0, 0) as selected and renders it. loadTestHtml must
     * run before the audio check below, because on the type-17 path it sets currentTypeId.
     */
    private void setupTestList() {
        if (homeworkGroups == null || homeworkGroups.size() <= 0 || homeworkGroups.get(0).getTestList().size() <= 0) {
            ToastUtils.show(getActivity(), "当前无试题");
            return;
        }
        groupAdapter = new ExpandableChapterAdapter(homeworkGroups, getContext());
        testList.setAdapter(groupAdapter);
        testList.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);
        testList.expandGroup(0);
        groupAdapter.setSelection(0, 0);
        loadTestHtml(0, 0);

        // A question gets the audio bar when its type id is below 1400 or exactly 1700. For
        // example, 1300 and 1700 show the bar with audioTestId set, and 1500 hides it and resets
        // audioTestId to 0.
        if (HomeworkTestDisplayFragment.this.sourceType == 17) {
            if (currentTypeId < 1400 || currentTypeId == 1700) {
                audioTestId = homeworkGroups.get(0).getTestList().get(0).getTestId();
                playLayout.setVisibility(View.VISIBLE);
            } else {
                audioTestId = 0;
                playLayout.setVisibility(View.GONE);
            }
        } else {
            // The id is an int, so concatenating it into the SQL yields a plain numeric literal.
            // With no matching row the loop body never runs and the bar keeps its previous state.
            String selectSql="select TypeId from ts_test where TestId = "+homeworkGroups.get(0).getTestList().get(0).getTestId();
            Cursor cursor = database.rawQuery(selectSql, null);
            while (cursor.moveToNext()){
                if (cursor.getInt(cursor.getColumnIndex("TypeId")) < 1400 || cursor.getInt(cursor.getColumnIndex("TypeId")) == 1700) {
                    audioTestId = homeworkGroups.get(0).getTestList().get(0).getTestId();
                    playLayout.setVisibility(View.VISIBLE);
                } else {
                    audioTestId = 0;
                    playLayout.setVisibility(View.GONE);
                }
            }
            cursor.close();
        }
        groupAdapter.notifyDataSetChanged();
        // Each child click repeats the initial steps for the picked position: mark it, render it,
        // apply the audio rule and clear the drawing overlay. Returning false lets the list do its
        // default child-click handling.
        testList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View tv, final int groupPosition, final int childPosition, long id) {
                groupAdapter.setSelection(groupPosition, childPosition);
                Log.e("comdz", "groupPosition = " + groupPosition + "  ,childPosition = " + childPosition);
                loadTestHtml(groupPosition, childPosition);


                if (HomeworkTestDisplayFragment.this.sourceType == 17) {
                    if (currentTypeId < 1400 || currentTypeId == 1700) {
                        audioTestId = homeworkGroups.get(groupPosition).getTestList().get(childPosition).getTestId();
                        playLayout.setVisibility(View.VISIBLE);
                    } else {
                        audioTestId = 0;
                        playLayout.setVisibility(View.GONE);
                    }
                } else {
                    String selectSql="select TypeId from ts_test where TestId = "+homeworkGroups.get(groupPosition).getTestList().get(childPosition).getTestId();
                    Cursor cursor = database.rawQuery(selectSql, null);
                    while (cursor.moveToNext()){
                        if (cursor.getInt(cursor.getColumnIndex("TypeId")) < 1400 || cursor.getInt(cursor.getColumnIndex("TypeId")) == 1700) {
                            audioTestId = homeworkGroups.get(groupPosition).getTestList().get(childPosition).getTestId();
                            playLayout.setVisibility(View.VISIBLE);
                        } else {
                            audioTestId = 0;
                            playLayout.setVisibility(View.GONE);
                        }
                    }
                    cursor.close();
                }

                drawView.clear();
                groupAdapter.notifyDataSetChanged();
                return false;
            }
        });
        // Handles expand and collapse itself and returns true, so the default group-click
        // behaviour does not also run. Expanding without animation and selecting the group brings
        // its header into view.
        testList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View tv, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                    parent.setSelectedGroup(groupPosition);
                }

                return true;
            }
        });
        // Collapses the group that was open before, so at most one group is expanded at a time.
        testList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if ( expandedGroup >= 0 && expandedGroup != groupPosition) {
                    testList.collapseGroup(expandedGroup);
                }

                expandedGroup = groupPosition;
            }
        });
    }

    /**
     * Stops both timers and any current playback, then reuses the player or makes a new one. It
     * resets the player, points it at the mp3 folder under the storage path, prepares it
     * synchronously, seeks to startTime and starts. The completion listener releases the player,
     * sets the field to null and restores the "play audio" label, so the next play builds a fresh
     * player.
     */
    private void playAudio(String fileName, int startTime, int endTime) {
        stopProgressTimer();
        stopResetTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                    HomeworkTestDisplayFragment.this.mediaPlayer.release();
                    HomeworkTestDisplayFragment.this.mediaPlayer = null;
                    HomeworkTestDisplayFragment.this.audioPlaying = false;
                    HomeworkTestDisplayFragment.this.playAudioText.setText("播放音频");
                }
            });
        }

        // reset() returns the player to its idle state, so setDataSource can be called even if it
        // had played before. On an IOException the flag and label go back to "not playing", so the
        // button stays usable.
        try {
            mediaPlayer.reset();
            String audioPath = StorageUtils.getStoragePath(0L) + "/Resource/mp3/";
            String audioUri = "file:///" + audioPath + fileName;
            mediaPlayer.setDataSource(audioUri);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(startTime);
            mediaPlayer.start();
            startProgressTimer();
        } catch (IOException e) {
            e.printStackTrace();
            audioPlaying = false;
            playAudioText.setText("播放音频");
        }
    }

    /**
     * Built once and reused by every render; setCancelable(false) stops the user from dismissing
     * it with back while the HTML is being generated.
     */
    private void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setTitle("请稍等");
            loadingDialog.setMessage("数据准备中");
            loadingDialog.setCancelable(false);
        }

    }


    /**
     * Reads the picked question's type id and content, with the source depending on sourceType,
     * and starts the AsyncTask that turns it into HTML. It then parses the audio tag on the
     * calling thread. The task runs on its own, so the audio fields are set before the page
     * finishes loading.
     */
    @SuppressLint("SdCardPath")
    private void loadTestHtml(final int groupPosition, final int childPosition) {
        // testIdList always holds just the selected id, as a string, for the HtmlUtils lookups in
        // the background task.
        testIdList = new ArrayList<>();
        testIdList.clear();
        testIdList.add("" + homeworkGroups.get(groupPosition).getTestList().get(childPosition).getTestId());
        String testXml = "<xb><p><Mid>" + homeworkGroups.get(groupPosition).getTestList().get(childPosition).getTestName() + "</Mid></p></xb>";
        int typeId = 0;
        String questionContent = "";
        String label;
        // On the preview-bean path, loadTestInfo sets currentTypeId and currentQuestion. If no
        // child matches, they keep the values from the previous question.
        if (HomeworkTestDisplayFragment.this.sourceType == 17) {
            selectedTestId = homeworkGroups.get(groupPosition).getTestList().get(childPosition).getTestId();
            loadTestInfo(selectedTestId);
            new TestRecord();
            testXml = testXml + "<Test TestId=\"";
            testXml = testXml + homeworkGroups.get(groupPosition).getTestList().get(childPosition).getTestId();
            testXml = testXml + "\" TypeId=\"";
            testXml = testXml + currentTypeId;
            testXml = testXml + "\">" + currentQuestion;
            testXml = testXml + "</Test>";
            typeId = currentTypeId;
            questionContent = currentQuestion;
        } else {
            // When several rows match, the last row's TypeId and QsContent win, since each pass of
            // the loop overwrites them.
            String sql = "select TypeId, QsContent from ts_test where TestId = " + homeworkGroups.get(groupPosition).getTestList().get(childPosition).getTestId();
            Cursor cursor = database.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                TestRecord record = new TestRecord();
                testXml = testXml + "<Test TestId=\"";
                testXml = testXml + homeworkGroups.get(groupPosition).getTestList().get(childPosition).getTestId();
                testXml = testXml + "\" TypeId=\"";
                testXml = testXml + cursor.getInt(cursor.getColumnIndex("TypeId"));
                testXml = testXml + "\">" + cursor.getString(cursor.getColumnIndex("QsContent"));
                testXml = testXml + "</Test>";
                record.loadTest(homeworkGroups.get(groupPosition).getTestList().get(childPosition).getTestId());
                typeId = cursor.getInt(cursor.getColumnIndex("TypeId"));
                questionContent = cursor.getString(cursor.getColumnIndex("QsContent"));
            }
            cursor.close();
        }

        // An empty path from HtmlUtils ends the method here. That skips the background render and
        // the audio-tag parsing, so audioFile, audioStart and audioEnd keep their earlier values.
        if (TextUtils.isEmpty(this.htmlHelper.getHtmlLujing(5242880L))) {
            return;
        }

        (new AsyncTask<Integer, Integer, String>() {
            @Override
            protected String doInBackground(Integer... params) {
                String html = null;
                // Group type 0 and type 1 use different HtmlUtils builders on the database path;
                // on path 17 both use getOneTestList on the preview data. Any other group type
                // leaves testInfos as it was from the last render.
                int groupType = homeworkGroups.get(groupPosition).getType();
                if (groupType == 0) {
                    if (HomeworkTestDisplayFragment.this.sourceType == 17) {
                        TestOrderInfo testData = testDataLoader.getTestData(previewBean);
                        testInfos = htmlHelper.getOneTestList(testData.getTestList(), selectedTestId + "");
                    } else {
                        testInfos = htmlHelper.getHWGeneralData(testIdList, null);
                    }
                } else if (groupType == 1) {
                    if (HomeworkTestDisplayFragment.this.sourceType == 17) {
                        TestOrderInfo testData = testDataLoader.getTestData(previewBean);
                        testInfos = htmlHelper.getOneTestList(testData.getTestList(), selectedTestId + "");
                    } else {
                        testInfos = htmlHelper.GeneralTestData(testIdList);
                    }
                }

                if (testInfos != null && testInfos.size() > 0) {
                    html = htmlHelper.getHtml(testInfos);
                    // The generated page is pointed at xml2html2.js and xml2html3.css in place of
                    // xml2html.js and xml2html.css. The CSS swap only happens when the script name
                    // is present.
                    if (html.contains("xml2html.js")) {
                        html = html.replace("xml2html.js", "xml2html2.js").replace("xml2html.css", "xml2html3.css");
                    }
                } else {
                    // Toasts must be shown on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "没有获取到试题信息", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                return html;
            }

            @Override
            protected void onPostExecute(String html) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (!TextUtils.isEmpty(html)) {
                    htmlPath = htmlHelper.getHtmlLujing(5242880L);
                    TextUtils.isEmpty(htmlPath);

                    htmlHelper.writeFileToSD(html, htmlPath, "txthtml.html");
                    htmlHelper.loadWebView(webView, htmlPath);
                } else {
                    Toast.makeText(getContext(), "生成网页为空", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void onPreExecute() {
                initLoadingDialog();
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

            }
        }).execute();
        // The <La> tag holds "(file)(start)(end)" for the question's audio
        if ((typeId < 1400 || typeId == 1700) && questionContent.indexOf("<La") > -1) {
            // Example: "<La id>(a.mp3)(1000)(5000)</La>" is first cut to "(a.mp3)(1000)(5000)".
            // That gives audioFile "a.mp3", the rest "(1000)(5000)" gives audioStart 1000, and
            // "(5000)" gives audioEnd 5000. A non-numeric value inside the brackets makes parseInt
            // throw.
            label = questionContent.substring(questionContent.indexOf("<La"));
            label = label.substring(label.indexOf(">") + 1, label.indexOf("</La>"));
            audioFile = label.substring(label.indexOf("(") + 1, label.indexOf(")"));
            label = label.substring(label.indexOf(")") + 1);
            audioStart = Integer.parseInt(label.substring(label.indexOf("(") + 1, label.indexOf(")")));
            label = label.substring(label.indexOf(")") + 1);
            audioEnd = Integer.parseInt(label.substring(label.indexOf("(") + 1, label.indexOf(")")));
        } else {
            // Questions without audio clear the clip, so the play button cannot replay the
            // previous question's audio.
            audioFile = "";
            audioStart = 0;
            audioEnd = 0;
        }
    }

    private void loadHomework() {
        parseHomeworkXml();
    }

    /**
     * Makes the Timer and task only when they are null and runs the task every 50 ms with no
     * delay. A TimerTask can be scheduled only once, so stopProgressTimer must have run first;
     * playAudio does that.
     */
    private void startProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Timer();
        }

        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    if (HomeworkTestDisplayFragment.this.mediaPlayer == null) {
                    }
                }
            };
        }

        if (progressTimer != null && progressTask != null) {
            progressTimer.schedule(progressTask, 0L, 50L);
        }

    }

    /**
     * Cancels and nulls both objects. A cancelled Timer cannot take new tasks, so nulling it makes
     * startProgressTimer build a new one next time.
     */
    private static void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }

    }

    /**
     * Same pattern as stopProgressTimer, for the reset timer pair.
     */
    private static void stopResetTimer() {
        if (resetTimer != null) {
            resetTimer.cancel();
            resetTimer = null;
        }

        if (resetTask != null) {
            resetTask.cancel();
            resetTask = null;
        }

    }

    /**
     * Splits a comma-separated id or name string. Example: "12,15,12" gives ["12","15","12"], and
     * null or "" gives an empty list. Only the whole string is trimmed, so parts keep any spaces
     * around the commas.
     */
    private List<String> splitIds(String ids) {
        List<String> list = new ArrayList<>();
        if (ids != null && ids.length() > 0) {
            String[] parts = ids.trim().split(",");

            for (String part : parts) {
                list.add(part);
            }
        }

        return list;
    }

    /**
     * Searches only the first TestParent of the preview bean for a child whose string id equals
     * testId; the last match wins. A non-numeric MainType resets the type to 0 and the content to
     * "", which also hides the audio bar.
     */
    private void loadTestInfo(int testId) {
        try {
            PaperHomeworkPreviewBean.TestParent testParent = this.previewBean.getTests().get(0);

            for (PaperHomeworkPreviewBean.TestParent.TestChild questionParent : testParent.getTests()) {
                if (questionParent.getTestId().equals("" + testId)) {
                    currentTypeId = Integer.parseInt(questionParent.getMainType());
                    currentQuestion = questionParent.getQuestionContent();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            currentTypeId = 0;
            currentQuestion = "";
        }


    }

    /**
     * Strips an XML declaration in single- or double-quoted form and wraps the rest in an xml
     * element, so dom4j gets one root even when the text has several top-level elements. Only the
     * first Homework under task is read, and it gives exactly one group. Any parse or number error
     * is caught and leaves homeworkGroups empty, which setupTestList reports with a toast.
     */
    private void parseHomeworkXml() {
        String xml;
        if (homeworkXml.contains("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")) {
            xml = homeworkXml.replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "").trim();
        } else if (homeworkXml.contains("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>")) {
            xml = homeworkXml.replace("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>", "").trim();
        } else {
            xml = homeworkXml.trim();
        }

        Log.i("Fragment_HomeworkTestDisplay", xml);
        TestTypeGroup group = new TestTypeGroup();

        try {
            group.setCheckState(false);
            group.setExpandState(false);
            group.setTestList(new ArrayList<>());
            xml = "<xml>" + xml + "</xml>";
            Document doc = DocumentHelper.parseText(xml);
            Element rootElement = doc.getRootElement();
            Element eTask = rootElement.element("task");
            List<Element> homeworks = eTask.elements("Homework");

            Element homework = homeworks.get(0);
            // A Homework with no attributes carries Type, Id, HomeWorkName, TestId and TestName as
            // child elements. The TestName list must have at least as many entries as TestId,
            // because it is read by the same index.
            if (homework.attributeCount() == 0) {
                group.setType(Integer.parseInt(getElementText(homework, "Type")));
                group.setTypeId(Integer.parseInt(getElementText(homework, "Id")));
                group.setTypeName(getElementText(homework, "HomeWorkName"));
                List<String> testIds = splitIds(getElementText(homework, "TestId"));
                List<String> testNames = splitIds(getElementText(homework, "TestName"));
                List<TestItem> items = new ArrayList<>();

                for (int i = 0; i < testIds.size(); ++i) {
                    TestItem item = new TestItem();
                    item.setChecked(false);
                    item.setTestId(Integer.parseInt(testIds.get(i)));
                    item.setTestName(testNames.get(i));
                    items.add(item);
                }

                // After duplicates are removed, the names are renumbered "Question 1", "Question
                // 2", and so on, in list order, so the names from TestName are replaced. Example:
                // ids 5, 7, 5 become two items named "Question 1" and "Question 2".
                List<TestItem> uniqueItems = removeDuplicateTests(items);
                if (uniqueItems != null && uniqueItems.size() > 0) {
                    for (int i = 0; i < uniqueItems.size(); ++i) {
                        uniqueItems.get(i).setTestName("题目" + (i + 1));
                        group.getTestList().add(uniqueItems.get(i));
                    }
                } else {
                    for (int i = 0; i < testIds.size(); ++i) {
                        TestItem item = new TestItem();
                        item.setChecked(false);
                        item.setTestId(Integer.parseInt(testIds.get(i)));
                        item.setTestName(testNames.get(i));
                        group.getTestList().add(item);
                    }
                }

                homeworkGroups.add(group);
            } else {
                // The attribute form takes Type and Id from attributes and the test ids from the
                // element text, for example <Homework Type="0" Id="3">5,7</Homework>. The group
                // name is fixed as "Homework 1".
                group.setType(Integer.parseInt(homework.attributeValue("Type")));
                group.setTypeId(Integer.parseInt(homework.attributeValue("Id")));
                group.setTypeName("作业1");
                List<String> testIds = splitIds(homework.getText());
                List<TestItem> items = new ArrayList<>();

                for (int i = 0; i < testIds.size(); ++i) {
                    TestItem item = new TestItem();
                    item.setChecked(false);
                    item.setTestId(Integer.parseInt(testIds.get(i)));
                    item.setTestName("题目" + (i + 1));
                    items.add(item);
                }

                List<TestItem> uniqueItems = removeDuplicateTests(items);
                if (uniqueItems != null && uniqueItems.size() > 0) {
                    for (int i = 0; i < uniqueItems.size(); ++i) {
                        uniqueItems.get(i).setTestName("题目" + (i + 1));
                        group.getTestList().add(uniqueItems.get(i));
                    }
                } else {
                    for (int i = 0; i < testIds.size(); ++i) {
                        TestItem item = new TestItem();
                        item.setChecked(false);
                        item.setTestId(Integer.parseInt(testIds.get(i)));
                        item.setTestName("题目" + (i + 1));
                        group.getTestList().add(item);
                    }
                }

                homeworkGroups.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("Fragment_HomeworkTestDisplay", homeworkGroups.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homework_test_display, null);
        homeworkXml = ((ShowActivity) getActivity()).currentText;
        previewBean = ((ShowActivity) getActivity()).testBean;
        sourceType = ((ShowActivity) getActivity()).status;
        listVisible = true;
        audioPlaying = false;
        eraserMode = false;
        expandedGroup = 0;
        app = MyApplication.getInstance();
        database = app.getReadableDatabase();
        backupDatabase = app.getWritableDatabase();
        htmlHelper = new HtmlUtils(getContext(), 1);
        testDataLoader = new PaperTestDataHelper(getContext());
        bindViews();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        audioPlaying = false;
        playAudioText.setText("播放音频");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (htmlHelper != null) {
            htmlHelper.stopMp3();
        }

    }

    /**
     * Binds every view and wires the click handlers. It must run after rootView is inflated and
     * before initData, which uses testList and playLayout.
     */
    public void bindViews() {
        webView = this.rootView.findViewById(R.id.webView1);
        listTitle = this.rootView.findViewById(R.id.textView1);
        detailLayout = this.rootView.findViewById(R.id.detailLayout);
        headerLayout = this.rootView.findViewById(R.id.headerLayout);
        testList = this.rootView.findViewById(R.id.testExList);
        toggleText = this.rootView.findViewById(R.id.toggleListText);
        drawView = this.rootView.findViewById(R.id.view1);
        penLayout = this.rootView.findViewById(R.id.penLayout);
        penButton = this.rootView.findViewById(R.id.penButton);
        closeDrawButton = this.rootView.findViewById(R.id.closeDrawButton);
        eraserButton = this.rootView.findViewById(R.id.eranceButton);
        Button previousButton = this.rootView.findViewById(R.id.previousButton);
        playAudioText = this.rootView.findViewById(R.id.playAudioText);
        playLayout = this.rootView.findViewById(R.id.playTestLayout);
        // Hides or shows the list, its title and the detail panel together, and swaps the toggle
        // and header backgrounds to match.
        toggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listVisible) {
                    listVisible = false;
                    toggleText.setBackgroundResource(R.mipmap.button_zhankai);
                    testList.setVisibility(View.GONE);
                    listTitle.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                    headerLayout.setBackgroundResource(R.mipmap.bg_top_04banhei);
                } else {
                    listVisible = true;
                    toggleText.setBackgroundResource(R.mipmap.button_shousuo);
                    testList.setVisibility(View.VISIBLE);
                    listTitle.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.VISIBLE);
                    headerLayout.setBackgroundResource(R.mipmap.bg_top_04);
                }

            }
        });
        // The pen layout and the pen button both open drawing mode the same way: eraser and close
        // buttons are shown, the overlay is cleared and the brush is set to red, width 5.
        penLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eraserMode = false;
                penLayout.setVisibility(View.GONE);
                eraserButton.setVisibility(View.VISIBLE);
                closeDrawButton.setVisibility(View.VISIBLE);
                drawView.setVisibility(View.VISIBLE);
                drawView.clear();
                drawView.setPaint(Color.RED, 5);
                eraserButton.setText("橡皮");
            }
        });
        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eraserMode = false;
                penLayout.setVisibility(View.GONE);
                eraserButton.setVisibility(View.VISIBLE);
                closeDrawButton.setVisibility(View.VISIBLE);
                drawView.setVisibility(View.VISIBLE);
                drawView.clear();
                drawView.setPaint(Color.RED, 5);
                eraserButton.setText("橡皮");
            }
        });
        // Switches between eraser and the red width-5 pen. The button text names the mode a click
        // will switch to: "eraser" while drawing, "pen" while erasing.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eraserMode) {
                    eraserMode = false;
                    drawView.setPaint(Color.RED, 5);
                    eraserButton.setText("橡皮");
                } else {
                    eraserMode = true;
                    drawView.setEarser();
                    eraserButton.setText("画笔");
                }

            }
        });
        // Hides the overlay and the drawing buttons and shows the pen entry again. The strokes are
        // not cleared here; the next pen click or child click clears them.
        closeDrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eraserMode = false;
                penLayout.setVisibility(View.VISIBLE);
                eraserButton.setVisibility(View.GONE);
                closeDrawButton.setVisibility(View.GONE);
                drawView.setVisibility(View.GONE);
            }
        });
        // Does nothing when the current question has no audio (audioTestId 0). Otherwise it
        // toggles between stopping the player and calling playAudio with the clip parsed in
        // loadTestHtml; the timers are stopped in both branches.
        playAudioText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioTestId != 0) {
                    if (audioPlaying) {
                        audioPlaying = false;
                        playAudioText.setText("播放音频");
                        stopProgressTimer();
                        stopResetTimer();
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                        }
                    } else {
                        audioPlaying = true;
                        playAudioText.setText("停止播放");
                        stopProgressTimer();
                        stopResetTimer();
                        playAudio(audioFile, audioStart, audioEnd);
                    }

                }
            }
        });
        // Created on the thread that runs bindViews, the main thread here. A message with what 1
        // opens StudentErrorActivity, passing wordId, currentTestId and testType as the wordid,
        // testid and testtype extras.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1) {
                    HomeworkTestDisplayFragment.this.errorIntent = new Intent();
                    HomeworkTestDisplayFragment.this.errorIntent.putExtra("wordid", wordId);
                    HomeworkTestDisplayFragment.this.errorIntent.putExtra("testid", HomeworkTestDisplayFragment.this.currentTestId);
                    HomeworkTestDisplayFragment.this.errorIntent.putExtra("testtype", HomeworkTestDisplayFragment.this.testType);
                    HomeworkTestDisplayFragment.this.errorIntent.setClass(HomeworkTestDisplayFragment.this.getActivity(), StudentErrorActivity.class);
                    HomeworkTestDisplayFragment.this.startActivity(HomeworkTestDisplayFragment.this.errorIntent);
                }

                super.handleMessage(message);
            }
        };
    }

}
