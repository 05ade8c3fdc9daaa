/*
 * Shows a teacher-side screen that lists vocabulary words and, for the chosen word, renders its
 * phonetics, meanings and detail sections in a WebView, with a drawing overlay on top. onCreate
 * parses the XML extra into word ids and notes. loadWordTexts then queries the database to turn
 * those ids into a list of word texts, merging consecutive rows that share a text into one
 * comma-joined id entry. Selecting a word runs loadWordDetails, which fills the shared fields
 * phonetic, meaningText and detailSections and hides tabs that have no content. The tab listener
 * later reads those fields to rebuild the page without querying again, while the test tab queries
 * linked questions and hands them to PaperHtmlBuilder.
 */
package com.brivetro.teacher.activity.teaching;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HtmlDisplayUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.PaperHtmlBuilder;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TestRecord;
import com.brivetro.teacher.adapter.teaching.NumberedOptionAdapter;
import com.brivetro.teacher.widget.BrushView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

//老师端基础词深度解析页面
public class VocabularyDeepExplainActivity extends ActivityManager {

    /**
     * Position in the word list; it indexes wordIds and wordTexts together, and the test tab uses
     * it to pick the ids to query.
     */
    private int selectedIndex;// 选中的列表项
    private ImageView backButton;// 返回按钮
    private TextView expandToggle;
    private boolean detailVisible = true;
    private LinearLayout detailPanel;
    private WebView contentWebView;
    private NumberedOptionAdapter wordAdapter;
    private ListView wordListView;
    /**
     * parseXmlData fills this with single ids, then loadWordTexts rebuilds it so each entry is the
     * comma-joined ids of one word text, at the same position as that text in wordTexts.
     */
    private List<String> wordIds = new ArrayList<String>();
    private List<String> wordNotes = new ArrayList<String>();
    private List<String> wordTexts = new ArrayList<String>();
    /**
     * Six HTML sections for the selected word in tab order: example, form, discriminate, usage,
     * chunk, synonym; an empty string marks a tab with nothing to show.
     */
    private List<String> detailSections = new ArrayList<String>();
    /**
     * currentWord, phonetic and meaningText hold the selected word's header values, so tab
     * switches can rebuild the page without querying.
     */
    private String currentWord = "";
    private String phonetic = "";
    private String meaningText = "";
    private SQLiteDatabase database;
    /**
     * Maps each id parsed from the XML to its note, which is the part of the voId text from the
     * first '(' on.
     */
    private Map<String, String> wordHintMap = new HashMap<String, String>();
    private String xmlData;
    private RadioGroup tabGroup;
    private RadioButton exampleRadio;
    private RadioButton testRadio;
    private RadioButton formRadio;
    private RadioButton discriminateRadio;
    private RadioButton usageRadio;
    private RadioButton chunkRadio;
    private RadioButton synonymRadio;
    /**
     * Filler tab whose layout weight is set to the number of hidden content tabs.
     */
    private RadioButton spareRadio;
    private SharedPrefsHelper settings;
    private String versionId;
    private String gradeId;
    private MyApplication app;
    private Button penButton;
    private BrushView brushView;
    private LinearLayout penPanel;
    private Button eraserButton;
    private Button closeDrawButton;
    /**
     * True while the brush is in eraser mode; opening or closing the drawing overlay resets it to
     * false.
     */
    private boolean eraserMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vocabulary_deep_explain);
        app = MyApplication.getInstance();
        database = app.getReadableDatabase();
        Intent intent = getIntent();
        // The extra is a decimal string parsed to an int and used directly as a list position, so
        // a missing or non-numeric value throws here.
        selectedIndex =
                Integer.parseInt(intent.getStringExtra("vocabularyid"));
        // The steps below must run in this order: loadWords needs the list view from bindViews,
        // and selectWord needs the lists built by loadWords.
        xmlData = intent.getStringExtra("xmldata");
        // 绑定视图
        bindViews();
        // 加载单词列表数据
        loadWords();
        // 绑定事件监听器
        bindListeners();
        // 选中传入的单词
        selectWord(selectedIndex);
        // The highlight and the scroll use the same index, so the shown word, the highlighted row
        // and selectedIndex start out in agreement.
        wordAdapter.setSelectedPosition(selectedIndex);
        wordListView.smoothScrollToPosition(selectedIndex);
    }

    /**
     * Looks up the views and configures the WebView for zoomable, overview-width rendering without
     * on-screen zoom buttons.
     */
    private void bindViews() {
        penButton = (Button) findViewById(R.id.pen_button);
        penPanel = (LinearLayout) findViewById(R.id.pen_panel);
        brushView = (BrushView) findViewById(R.id.brushView);
        eraserButton = (Button) findViewById(R.id.eraser_button);
        closeDrawButton = (Button) findViewById(R.id.closedraw_button);
        wordListView = (ListView) findViewById(R.id.wordListView);
        backButton = (ImageView) findViewById(R.id.return_button);
        expandToggle = (TextView) findViewById(R.id.expandToggle);
        detailPanel = (LinearLayout) findViewById(R.id.detail_panel);
        contentWebView = (WebView) findViewById(R.id.contentWebView);
        WebSettings settings = contentWebView.getSettings();
        settings.setSupportZoom(true); // 设置支持缩放
        settings.setBuiltInZoomControls(true); // 设置内置缩放控件
        settings.setDisplayZoomControls(false); // 隐藏缩放控件
        settings.setAllowFileAccess(false); // 禁用文件访问
        // setTextZoom takes a percentage, so tablets render text at six times the default size and
        // other devices at twice it.
        if (HtmlDisplayUtils.isTablet(this)) {
            settings.setTextZoom(600);
        } else {
            settings.setTextZoom(200); // 设置初始文本縮放
        }
        settings.setUseWideViewPort(true); // 支持视口
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 窄列布局
        settings.setLoadWithOverviewMode(true); // 自适应宽度

        tabGroup = (RadioGroup) findViewById(R.id.tabGroup);
        exampleRadio = (RadioButton) findViewById(R.id.exampleRadio);
        testRadio = (RadioButton) findViewById(R.id.testRadio);
        formRadio = (RadioButton) findViewById(R.id.formRadio);
        discriminateRadio = (RadioButton) findViewById(R.id.discriminateRadio);
        usageRadio = (RadioButton) findViewById(R.id.usageRadio);
        chunkRadio = (RadioButton) findViewById(R.id.chunkRadio);
        synonymRadio = (RadioButton) findViewById(R.id.synonymRadio);
        spareRadio = (RadioButton) findViewById(R.id.spareRadio);
    }

    /**
     * Queries word texts for the given ids in the current version and grade, sorted by Unit then
     * SortBy, and rebuilds the wordIds and wordNotes fields to match. A row whose text equals the
     * previous row's is merged into it: rows (apple, 3), (apple, 7), (book, 5) give texts [apple,
     * book] and wordIds ["3,7", "5"]. Only adjacent rows merge, so the same text separated by
     * another word becomes two entries.
     */
    private List<String> loadWordTexts(List<String> wordIds) {
        List<String> texts = new ArrayList<String>();

        String sql;
        Cursor cursor;
        String lastWord = "";
        String currentIds = "";
        List<String> args = new ArrayList<String>();
        // The ids are copied into args first because loadWords passes the wordIds field itself,
        // and that list is cleared a few lines below.
        for (String wordId : wordIds) {
            args.add(wordId);
        }
        // Builds one placeholder per id; versionId and gradeId are appended to args afterwards,
        // matching the two trailing ? in the query.
        String ids = placeholders(args.size());
        String temp;
        String wordId;
        wordIds.clear();
        wordNotes.clear();
        versionId = settings.getString2("versionId");
        gradeId = settings.getString2("gradeId");
        args.add(String.valueOf(versionId));
        args.add(String.valueOf(gradeId));
        sql = "SELECT " + "tb.WordText," + "tb.WordId " + "from "
                + "ts_word_basic as tb, " + "ts_word_index as ti "
                + "where tb.WordId = ti.WordId " + "and ti.WordId in " + ids
                + " and VersionId = ? and GradeId = ?"
                + " order By Unit,SortBy ";
        cursor = database.rawQuery(sql, args.toArray(new String[args.size()]));
        // 同一单词文本的多个WordId合并为一项
        while (cursor.moveToNext()) {
            temp = cursor.getString(cursor.getColumnIndex("WordText"));
            // Each id carries a trailing comma so the ids of one text can be concatenated
            // directly; the last comma is stripped before the group is stored.
            wordId = cursor.getString(cursor.getColumnIndex("WordId")) + ",";
            // A new text closes the previous group by adding its ids to wordIds, then starts a
            // fresh group for the new text.
            if (!lastWord.equals(temp)) {
                if (!TextUtils.isEmpty(currentIds)) {
                    if (currentIds.endsWith(",")) {
                        currentIds = currentIds.substring(0, currentIds.length() - 1);
                    }
                    wordIds.add(currentIds);
                }
                texts.add(temp);
                wordNotes.add(wordId + wordHintMap.get(wordId));
                lastWord = temp;
                currentIds = wordId;
                continue;
            }
            currentIds = currentIds + wordId;
        }
        // The last group is never closed inside the loop, so it is added here; with no rows this
        // adds a single empty string while texts stays empty.
        if (currentIds.endsWith(",")) {
            currentIds = currentIds.substring(0, currentIds.length() - 1);
        }
        wordIds.add(currentIds);

        if (cursor != null) {
            cursor.close();
        }

        return texts;
    }

    /**
     * settings must exist before loadWordTexts reads the version and grade. After parsing, wordIds
     * holds the raw XML ids, and the call replaces them with grouped ids aligned to the returned
     * texts, which become the list rows.
     */
    private void loadWords() {
        settings = new SharedPrefsHelper(VocabularyDeepExplainActivity.this);
        parseXmlData(xmlData);
        wordTexts = loadWordTexts(wordIds);
        wordAdapter = new NumberedOptionAdapter(this, wordTexts);
        wordListView.setAdapter(wordAdapter);
    }

    private void bindListeners() {
        wordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // selectedIndex must be updated here because the test tab reads wordIds at this
                // index.
                selectedIndex = position;
                wordAdapter.setSelectedPosition(position);
                wordAdapter.notifyDataSetChanged();
                selectWord(position);
                // Closing the drawing overlay hides it and shows the pen panel again whenever
                // another word is picked.
                closeDrawButton.performClick();
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String html = "";
                switch (checkedId) {
                case R.id.exampleRadio:
                    html = buildHtml(currentWord, phonetic, meaningText,
                            detailSections.get(0));
                    break;
                case R.id.testRadio:
                    // Returns early because loadTestQuestions loads the WebView itself; the ids
                    // passed are the comma-joined ids of the selected word.
                    loadTestQuestions(wordIds.get(selectedIndex));
                    return;
                case R.id.formRadio:
                    html = buildHtml(currentWord, phonetic, meaningText,
                            detailSections.get(1));
                    break;
                case R.id.discriminateRadio:
                    html = buildHtml(currentWord, phonetic, meaningText,
                            detailSections.get(2));
                    break;
                case R.id.usageRadio:
                    html = buildHtml(currentWord, phonetic, meaningText,
                            detailSections.get(3));
                    break;
                case R.id.chunkRadio:
                    html = buildHtml(currentWord, phonetic, meaningText,
                            detailSections.get(4));
                    break;
                case R.id.synonymRadio:
                    html = buildHtml(currentWord, phonetic, meaningText,
                            detailSections.get(5));
                    break;
                // Any other checked id, such as the filler tab, shows only the header with an
                // empty detail.
                default:
                    html = buildHtml(currentWord, phonetic, meaningText, "");
                    break;
                }
                contentWebView.loadDataWithBaseURL(null, html, "text/html",
                        "utf-8", null);
            }
        });
        expandToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the detail panel and swaps the toggle's drawable to match the new state.
                if (detailVisible) {
                    detailVisible = false;
                    expandToggle.setBackgroundResource(R.drawable.question_collapsed);
                    detailPanel.setVisibility(View.GONE);
                } else {
                    detailVisible = true;
                    expandToggle.setBackgroundResource(R.drawable.question_expanded);
                    detailPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opening the overlay clears earlier strokes and starts with a red pen of width 5; the pen
        // button below does the same.
        penPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserMode = false;
                penPanel.setVisibility(View.GONE);
                eraserButton.setVisibility(View.VISIBLE);
                closeDrawButton.setVisibility(View.VISIBLE);
                brushView.setVisibility(View.VISIBLE);
                brushView.clear();
                brushView.setPaint(Color.RED, 5);
                eraserButton.setText("橡皮");
            }
        });
        // Same steps as the pen panel, so either control opens the overlay in pen mode with a
        // blank canvas.
        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserMode = false;
                penPanel.setVisibility(View.GONE);
                eraserButton.setVisibility(View.VISIBLE);
                closeDrawButton.setVisibility(View.VISIBLE);
                brushView.setVisibility(View.VISIBLE);
                brushView.clear();
                brushView.setPaint(Color.RED, 5);
                eraserButton.setText("橡皮");
            }
        });
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between eraser and red pen; the button label names the mode that the
                // next tap selects.
                if (eraserMode) {
                    eraserMode = false;
                    brushView.setPaint(Color.RED, 5);
                    eraserButton.setText("橡皮");
                } else {
                    eraserMode = true;
                    brushView.setEarser();
                    eraserButton.setText("画笔");

                }
            }
        });
        closeDrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay without clearing it; strokes are cleared the next time it is
                // opened.
                eraserMode = false;
                penPanel.setVisibility(View.VISIBLE);
                eraserButton.setVisibility(View.GONE);
                closeDrawButton.setVisibility(View.GONE);
                brushView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Finds tests linked to the given comma-separated knowledge ids and wraps up to five of them
     * in Test elements carrying TestId and TypeId. The combined markup is then passed to
     * PaperHtmlBuilder, which shows it in the WebView.
     */
    private void loadTestQuestions(String knowledgeId) {
        String[] knowledgeIds = knowledgeId.split(",");
        String sql = "select TestId from ts_link_knowldge where KnowledgeId in "
                + placeholders(knowledgeIds.length);
        Cursor cursor = database.rawQuery(sql, knowledgeIds);
        cursor.moveToFirst();
        int testId;
        int typeId;
        String tempSql;
        Cursor tempCursor;
        TestRecord test = new TestRecord();
        String testContent = "";
        // 最多取5道题
        int count = cursor.getCount() > 4 ? 5 : cursor.getCount();
        for (int i = 0; i < count; i++) {
            testId = Integer
                    .parseInt(cursor.getString(cursor.getColumnIndex("TestId")));
            // testId was parsed as an int, so only digits are concatenated into this query.
            tempSql = "select TypeId, QsContent from ts_test where TestId = "
                    + testId;
            tempCursor = database.rawQuery(tempSql, null);
            // A TestId with no row in ts_test is skipped, so fewer Test elements than count can
            // result.
            if (tempCursor.getCount() > 0) {
                tempCursor.moveToFirst();
                testContent += "<Test TestId=\"";
                testContent += testId;
                testContent += "\" TypeId=\"";
                typeId = tempCursor.getInt(tempCursor.getColumnIndex("TypeId"));
                testContent += typeId;
                testContent += "\">";
                testContent += tempCursor.getString(tempCursor
                        .getColumnIndex("QsContent"));
                testContent += "</Test>";
                test.loadTest(testId);
            }
            tempCursor.close();
            cursor.moveToNext();
        }

        PaperHtmlBuilder phtml = new PaperHtmlBuilder();

        contentWebView.setWebChromeClient(new WebChromeClient());
        contentWebView.getSettings().setDefaultTextEncodingName("utf-8");
        cursor.close();
        phtml.loadIntoWebView(contentWebView, testContent, 1, 1, "", 1);
    }

    /**
     * Builds the page as four stacked blocks: the word as a centered blue title, a line of
     * phonetics and meanings, a thin blue rule, and the left-aligned detail HTML. Font sizes are
     * pixel values from HtmlDisplayUtils.spToPx, 10 for the title and 6 for the rest. The second
     * line reads the phonetic and meaningText fields filled by loadWordDetails.
     */
    protected String buildHtml(String word, String phonetic, String meaning,
            String detail) {
        String wrappedHtml = "";
        String temp;
        // word
        temp =
                "<p style=\"margin-top: 20px;text-align: center;line-height: 0.5; font-size:"
                        + HtmlDisplayUtils.spToPx(this, 10)
                        + "px;color:#099cff;\">" + word + "</p>";

        wrappedHtml += "<div>" + temp + "</div>";

        // 音标 词性释义
        String phoneticHtml =
                "<p  style=\"text-align: center;line-height: 1.2; font-size:"
                        + HtmlDisplayUtils.spToPx(this, 6) + "px;\">"
                        + this.phonetic + " " + meaningText + "</p>";

        wrappedHtml += phoneticHtml;

        // 分隔线
        String dot =
                "<p  style=\"text-align: center; line-height: 0.5;  height: 1px; background: #099cff; font-size:"
                        + HtmlDisplayUtils.spToPx(this, 6) + "px;\"> </p>";

        // An empty paragraph with a 1px height and a blue background draws the separator.
        wrappedHtml += dot;

        // 详细内容
        temp =
                "<p  style=\"text-align: left;line-height: 1.5; font-size:"
                        + HtmlDisplayUtils.spToPx(this, 6) + "px;\">" + detail
                        + "</p>";

        wrappedHtml += temp;

        return wrappedHtml;
    }

    /**
     * Details must load before the page is built, because buildHtml reads the phonetic,
     * meaningText and detailSections fields that loadWordDetails fills. The word text is stored in
     * currentWord inside the call so tab switches can reuse it.
     */
    private void selectWord(int index) {
        loadWordDetails(wordIds.get(index), wordTexts.get(index));
        String html =
                buildHtml(currentWord = wordTexts.get(index), phonetic,
                        meaningText, detailSections.get(0));
        contentWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8",
                null);
        // Resets the tabs to the example tab; if that tab was not already checked, the change
        // listener rebuilds the same page.
        exampleRadio.setChecked(true);
    }

    /**
     * Queries the example sentences and the basic word data for every id of one word, stores the
     * phonetic and meaning lines, and appends one detailSections entry per content tab in tab
     * order. Each heading differs, so the contains checks never match within one call and exactly
     * six entries are added. A tab with content gets weight 1; an empty tab gets width 0 and
     * weight 0 and is counted in countZero.
     */
    private void loadWordDetails(String ids, String wordText) {
        detailSections.clear();
        // A zero width with weight 0 hides a tab, while a zero width with weight 1 makes the tab
        // share the row equally with the others.
        LayoutParams lvDefault = new LayoutParams(0, LayoutParams.MATCH_PARENT,
                0f);
        LayoutParams lv = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        int countZero = 0;
        List<String> idArgs = new ArrayList<String>();
        // The ids are trimmed and bound as arguments, and placeholders supplies one ? per id.
        for (String id : ids.split(",")) {
            idArgs.add(id.trim());
        }
        ids = placeholders(idArgs.size());

        versionId = settings.getString2("versionId");
        gradeId = settings.getString2("gradeId");
        List<String> indexArgs = new ArrayList<String>(idArgs);
        indexArgs.add(String.valueOf(versionId));
        indexArgs.add(String.valueOf(gradeId));
        // Only the example sentences are filtered by version and grade; the basic data query below
        // uses the ids alone.
        String sql = "SELECT * from ts_word_index WHERE WordId in " + ids
                + " and VersionId = ? and GradeId = ?";
        Cursor indexCursor = database.rawQuery(sql,
                indexArgs.toArray(new String[indexArgs.size()]));

        String sampleStr = "";
        String eName;
        String cName;
        while (indexCursor.moveToNext()) {
            // Rows are separated by <br>, and each row adds its English sentence, a <br>, then its
            // Chinese one: rows (E1, C1) and (E2, C2) give E1<br>C1<br>E2<br>C2.
            if (!TextUtils.isEmpty(sampleStr) && !sampleStr.endsWith("<br>")) {
                sampleStr += "<br>";
            }
            eName =
                    indexCursor.getString(indexCursor
                            .getColumnIndex("SampleEn"));
            sampleStr += eName;

            cName =
                    indexCursor.getString(indexCursor
                            .getColumnIndex("SampleCh"));
            sampleStr += "<br>" + cName;
        }
        if (sampleStr != null && !"".equals(sampleStr)) {
            // The section is the bold heading, then the gray text with each occurrence of the word
            // text wrapped by darkText, then a trailing newline.
            String temp = HtmlDisplayUtils.grayText(sampleStr);
            if (!detailSections.contains(HtmlDisplayUtils
                    .boldTextWithBreak("【典型例句】")
                    + temp.replace(wordText, HtmlDisplayUtils.darkText(wordText))
                    + "\n")) {
                detailSections.add(HtmlDisplayUtils
                        .boldTextWithBreak("【典型例句】")
                        + temp.replace(wordText,
                                HtmlDisplayUtils.darkText(wordText)) + "\n");
            }
            exampleRadio.setLayoutParams(lv);
        } else {
            detailSections.add("");
            exampleRadio.setLayoutParams(lvDefault);
            countZero++;
        }

        // meaningText is reset here because each row below appends to it.
        meaningText = "";
        sql =
                "SELECT * " + "from ts_word_basic as a "
                        + "INNER JOIN ts_category as b "
                        + "ON a.CategoryId = b.CategoryId " + "WHERE WordId in "
                        + ids;
        Cursor cursor = database.rawQuery(sql,
                idArgs.toArray(new String[idArgs.size()]));
        String formStrBasic = "";
        String discriminateStr = "";
        String usageStr = "";
        String chunkStr = "";
        String synonymStrtemp = "";
        String antonymStr = "";
        String temp;
        String synonymStr;
        while (cursor.moveToNext()) {
            cursor.getString(cursor.getColumnIndex("WordText"));
            // 音标
            temp =
                    cursor.getString(cursor
                            .getColumnIndex("PhoneticEn"))
                            + ",";
            temp +=
                    cursor.getString(cursor
                            .getColumnIndex("PhoneticAm"));
            // Replaces the first four slashes alternately with [ and ], so /a/,/b/ becomes
            // [a],[b]; phonetic keeps only the last row's value.
            temp =
                    temp.replaceFirst("/", "[")
                            .replaceFirst("/", "]")
                            .replaceFirst("/", "[")
                            .replaceFirst("/", "]");

            phonetic = temp;

            // Each row appends its category text and meaning, with no separator between rows.
            meaningText +=
                    cursor.getString(cursor
                            .getColumnIndex("CategoryText"));
            meaningText +=
                    " "
                            + cursor.getString(cursor
                                    .getColumnIndex("Meaning"));
            // 词形
            String placeHolder;
            placeHolder =
                    cursor.getString(cursor
                            .getColumnIndex("ThreeSingle"));
            // This check also rejects text containing null. It assigns instead of appending, so a
            // row with a third-person form replaces the form text gathered from earlier rows.
            if (placeHolder != null && !placeHolder.isEmpty()
                    && placeHolder.indexOf("null") < 0) {
                formStrBasic = "第三人称单数：" + placeHolder + "\n";
            }

            placeHolder =
                    cursor.getString(cursor
                            .getColumnIndex("Past"));
            if (placeHolder != null && !placeHolder.isEmpty()) {
                formStrBasic += "过去式：" + placeHolder + "\n";
            }

            placeHolder =
                    cursor.getString(cursor
                            .getColumnIndex("PastParticiple"));
            if (placeHolder != null && !placeHolder.isEmpty()) {
                formStrBasic += "过去分词：" + placeHolder + "\n";
            }

            placeHolder =
                    cursor.getString(cursor
                            .getColumnIndex("PresentParticiple"));
            if (placeHolder != null && !placeHolder.isEmpty()) {
                formStrBasic += "现在分词：" + placeHolder + "\n";
            }

            placeHolder =
                    cursor.getString(cursor
                            .getColumnIndex("More"));
            if (placeHolder != null && !placeHolder.isEmpty()) {
                formStrBasic += "比较级：" + placeHolder + "\n";
            }

            placeHolder =
                    cursor.getString(cursor
                            .getColumnIndex("Most"));
            if (placeHolder != null && !placeHolder.isEmpty()) {
                formStrBasic += "最高级：" + placeHolder + "\n";
            }

            placeHolder =
                    cursor.getString(cursor
                            .getColumnIndex("Derive"));
            if (placeHolder != null && !placeHolder.isEmpty()) {
                // The derived word is appended without a trailing newline, unlike the other forms.
                formStrBasic += "派生词：" + placeHolder;
            }

            // 词义辨析
            String discriminate;
            // A newline separates each row from the text already gathered; text already present is
            // skipped, so ids sharing a note add it once.
            if (!TextUtils.isEmpty(discriminateStr)
                    && !discriminateStr.endsWith("\n")) {
                discriminateStr += "\n";
            }
            discriminate =
                    cursor.getString(cursor
                            .getColumnIndex("Discriminate"));
            if (!TextUtils.isEmpty(discriminate)
                    && !discriminateStr.contains(discriminate)) {
                discriminateStr += discriminate;
            }
            // 单词用法
            String method;
            // Usage text follows the same newline-then-skip-duplicates rule as the discrimination
            // text.
            if (!TextUtils.isEmpty(usageStr) && !usageStr.endsWith("\n")) {
                usageStr += "\n";
            }
            method =
                    cursor.getString(cursor
                            .getColumnIndex("Method"));
            if (!TextUtils.isEmpty(method) && !usageStr.contains(method)) {
                usageStr += method;
            }
            // 常用语块
            String chunk;
            if (!TextUtils.isEmpty(chunkStr) && !chunkStr.endsWith("\n")) {
                chunkStr += "\n";
            }
            chunk =
                    cursor.getString(cursor
                            .getColumnIndex("Chunk"));
            if (!TextUtils.isEmpty(chunk) && !chunkStr.contains(chunk)) {
                chunkStr += chunk;
            }

            // 近反义词
            String same;
            same =
                    cursor.getString(cursor
                            .getColumnIndex("Same"));
            // Synonyms and antonyms are concatenated without separators, and values already
            // contained are skipped.
            if (!TextUtils.isEmpty(same) && !synonymStrtemp.contains(same)) {
                synonymStrtemp += same;
            }
            String against;
            against =
                    cursor.getString(cursor
                            .getColumnIndex("Against"));
            if (!TextUtils.isEmpty(against) && !antonymStr.contains(against)) {
                antonymStr += against;
            }
        }

        // Form and synonym text is grayed but not highlighted; the other sections wrap the word
        // text with darkText.
        if (formStrBasic != null && !"".equals(formStrBasic)) {
            String temp1 = HtmlDisplayUtils.grayText(formStrBasic);
            if (!detailSections.contains(HtmlDisplayUtils
                    .boldTextWithBreak("【词形变换】")
                    + temp1
                    + "\n")) {
                detailSections.add(HtmlDisplayUtils
                        .boldTextWithBreak("【词形变换】") + temp1 + "\n");
            }
            formRadio.setEnabled(true);
            formRadio.setLayoutParams(lv);
        } else {
            detailSections.add("");
            formRadio.setLayoutParams(lvDefault);
            countZero++;
        }

        if (discriminateStr != null && !"".equals(discriminateStr)) {
            String temp1 = HtmlDisplayUtils.grayText(discriminateStr);
            if (!detailSections.contains(HtmlDisplayUtils
                    .boldTextWithBreak("【词义辨析】")
                    + temp1.replace(wordText,
                            HtmlDisplayUtils.darkText(wordText)) + "\n")) {
                detailSections.add(HtmlDisplayUtils
                        .boldTextWithBreak("【词义辨析】")
                        + temp1.replace(wordText,
                                HtmlDisplayUtils.darkText(wordText)) + "\n");
            }
            discriminateRadio.setLayoutParams(lv);
        } else {
            detailSections.add("");
            discriminateRadio.setLayoutParams(lvDefault);
            countZero++;
        }
        if (usageStr != null && !"".equals(usageStr)) {
            String temp1 = HtmlDisplayUtils.grayText(usageStr);
            if (!detailSections.contains(HtmlDisplayUtils
                    .boldTextWithBreak("【单词用法】")
                    + temp1.replace(wordText,
                            HtmlDisplayUtils.darkText(wordText)) + "\n")) {
                detailSections.add(HtmlDisplayUtils
                        .boldTextWithBreak("【单词用法】")
                        + temp1.replace(wordText,
                                HtmlDisplayUtils.darkText(wordText)) + "\n");
            }
            usageRadio.setLayoutParams(lv);
        } else {
            detailSections.add("");
            usageRadio.setLayoutParams(lvDefault);
            countZero++;
        }

        if (chunkStr != null && !"".equals(chunkStr)) {
            String temp1 = HtmlDisplayUtils.grayText(chunkStr);
            if (!detailSections.contains(HtmlDisplayUtils
                    .boldTextWithBreak("【常用语块】")
                    + temp1.replace(wordText,
                            HtmlDisplayUtils.darkText(wordText)) + "\n")) {
                detailSections.add(HtmlDisplayUtils
                        .boldTextWithBreak("【常用语块】")
                        + temp1.replace(wordText,
                                HtmlDisplayUtils.darkText(wordText)) + "\n");
            }
            chunkRadio.setLayoutParams(lv);
        } else {
            detailSections.add("");
            chunkRadio.setLayoutParams(lvDefault);
            countZero++;
        }

        // The synonym section combines a synonym line and an antonym line, each present only when
        // its text is non-empty.
        if (!TextUtils.isEmpty(synonymStrtemp)) {
            synonymStr = "近义词：" + synonymStrtemp + "\n";
        } else {
            synonymStr = "";
        }
        if (!TextUtils.isEmpty(antonymStr)) {
            synonymStr += "反义词：" + antonymStr + "\n";
        }
        if (synonymStr != null && !"".equals(synonymStr)) {
            String temp1 = HtmlDisplayUtils.grayText(synonymStr);
            if (!detailSections.contains(HtmlDisplayUtils
                    .boldTextWithBreak("【近反义词】")
                    + temp1 + "\n")) {
                detailSections.add(HtmlDisplayUtils
                        .boldTextWithBreak("【近反义词】") + temp1 + "\n");
                synonymRadio.setLayoutParams(lv);
            }
        } else {
            detailSections.add("");
            synonymRadio.setLayoutParams(lvDefault);
            countZero++;
        }

        // The test tab always gets weight 0 and width 0 here and is not counted in countZero.
        testRadio.setLayoutParams(lvDefault);

        // 空白占位按钮的权重等于隐藏的选项数
        LayoutParams lvSpare = new LayoutParams(0, LayoutParams.MATCH_PARENT,
                countZero);
        // The filler's weight equals the number of hidden content tabs, so visible tabs keep their
        // width: with two empty tabs, four tabs of weight 1 plus the filler of weight 2 give each
        // tab one sixth of the row.
        spareRadio.setLayoutParams(lvSpare);

        cursor.close();
        indexCursor.close();
    }

    /**
     * Returns a parenthesized list of count ? marks for an IN clause: 3 gives (?,?,?) and 0 gives
     * ().
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.append(")").toString();
    }

    /**
     * Walks the XML and, for each voId element, splits its text at the first '(' into an id and a
     * note. The id goes to wordIds, the note to wordNotes and the pair to wordHintMap: 12(x) gives
     * id 12 and note (x).
     */
    private void parseXmlData(String xmlData) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            String nodeName;
            String valueId;
            String subId;
            String note;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                nodeName = xmlPullParser.getName();
                switch (eventType) {
                // 开始解析某个节点
                case XmlPullParser.START_TAG: {
                    if ("task".equals(nodeName)) {
                        xmlPullParser.getAttributeValue(null, "M");
                    } else if ("voId".equals(nodeName)) {
                        valueId = xmlPullParser.nextText();
                        // Text without '(' makes indexOf return -1 and substring throw; the catch
                        // below then ends parsing and keeps the entries added so far.
                        subId = valueId.substring(0, valueId.indexOf("("));
                        note = valueId.substring(valueId.indexOf("("));
                        wordIds.add(subId);
                        wordNotes.add(valueId.substring(valueId.indexOf("(")));
                        wordHintMap.put(subId, note);
                    }
                    break;
                }
                default:
                    break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Any failure, including a null xmlData that makes the StringReader constructor throw,
            // is printed and swallowed, leaving the lists as far as parsing got.
            e.printStackTrace();

        }
    }
}
