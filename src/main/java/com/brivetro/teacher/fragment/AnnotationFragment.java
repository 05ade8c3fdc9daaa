/*
 * Shows a lesson text with per-sentence notes in a WebView beside a selectable title list, plus a
 * freehand drawing layer. onCreateView calls initViews, loadData and setListeners in that order.
 * loadData pulls kwId values and an annotate JSON string from the host activity's XML, then a
 * background task fetches the lesson records, and buildAnnotations splits each text into sentences
 * and collects each sentence's notes through fetchAnnotations. buildHtml renders the chosen record
 * with paragraph ids built from the same sentence indexes, and once the page loads, the annotated
 * indexes go to the page's JavaScript. The chosen position is kept in selectedIndex and in the
 * "annCount" preference, which the show-all button reads.
 */
package com.brivetro.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.LessonInfo2;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.adapter.teaching.SelectableTextAdapter;
import com.brivetro.teacher.widget.BrushView;
import com.brivetro.teacher.widget.PromptPopupWindow;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 课文批注展示
 */
public class AnnotationFragment extends Fragment {

    private View rootView;// 主视图

    // 分别是列表和输出语句
    private ListView itemList;
    private WebView webView;

    private SelectableTextAdapter itemAdapter;
    private List<String> itemTitles;

    /**
     * Holds the "annCount" entry: the list position, written on load and on each list click and
     * read back by the show-all button.
     */
    private SharedPrefsHelper preferences;// 保存当前选中项

    /**
     * Maps each item index to the annotationCounts list built for it; the show-all button counts
     * that list's entries above zero.
     */
    private Map<Integer, List<Integer>> annotationsByItem;// 批注数
    /**
     * Replaced by a fresh list for each record in buildAnnotations and appended to by
     * fetchAnnotations, so it gets one value per sentence when the annotate string is non-empty;
     * the show-all button later reassigns it to the current item's list.
     */
    private List<Integer> annotationCounts;// 批注列表
    /**
     * Running sum of notes across all records and sentences that is only ever increased, so the
     * values appended to annotationCounts are cumulative; for example, sentences holding 2, 0 and
     * 3 notes append 2, 2 and 5.
     */
    private int annotationTotal = 0;

    /**
     * Lesson record ids in document order; they select the records to load and bound the loop that
     * clears selection flags.
     */
    private List<String> kwIds;// 从 xml 解析出的 kwId
    /**
     * Text of the annotate element, a JSON object keyed by record name whose values map
     * "name_index" keys to arrays of notes; if it is empty, fetchAnnotations returns null for
     * every sentence.
     */
    private String annotateText;// 批注 string

    private TeachingDataStore dataManager;

    private List<LessonInfo2> items;
    /**
     * Maps each item index to its annotated sentences, each stored as a single-entry map from
     * sentence index to notes; sentences without notes are absent, which both buildHtml and the
     * page-load highlighting rely on.
     */
    private Map<Integer, List<Map<Integer, List<String>>>> annotationsMap;
    private Map<Integer, Boolean> selectedState;// 默认都是 false 选中时为 true

    /**
     * 0 means the next show-all press reveals every note and 1 means it hides them; the value is
     * sent to the page before it changes.
     */
    private int showAllState = 0;// 0就是全部显示

    /**
     * Position whose page is loaded; onPageFinished reads it to choose which sentences to
     * highlight.
     */
    private int selectedIndex = 0;

    // 画画
    private LinearLayout menuLayout;// 菜单栏
    private Button toggleMenuButton, toggleAllButton;
    private Button menuButton;// 侧边拉伸按钮按钮
    boolean menuVisible = true;// 菜单栏是否显示

    private BrushView drawView;// 画笔
    private LinearLayout toolbarLayout;// 画笔上侧工具栏
    private Button drawButton, eraserButton, closeDrawButton;// 开始画画，画笔，橡皮，关闭画画
    /**
     * True while the drawing layer erases; the eraser button's label names the mode that the next
     * press switches to.
     */
    private boolean isEraserMode;// 是否是橡皮模式

    private ProgressDialog loadingDialog;// 进度条

    /**
     * Finds every view and sets up the WebView for zoom and JavaScript; it must run first, since
     * loadData and setListeners use these fields.
     */
    private void initViews() {
        itemList = (ListView) rootView.findViewById(R.id.annotation_self_item_list);
        webView = (WebView) rootView.findViewById(R.id.annotation_self_webView);

        // 画笔
        drawView = (BrushView) rootView.findViewById(R.id.editBitmap); // 自定义画板

        toolbarLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);// 菜单
        drawButton = (Button) rootView.findViewById(R.id.bt1);// 开始画画
        eraserButton = (Button) rootView.findViewById(R.id.bt4);// 橡皮
        closeDrawButton = (Button) rootView.findViewById(R.id.clear);// 关闭画画

        toggleAllButton = (Button) rootView.findViewById(R.id.toggle_all);// 全部显示和隐藏 按钮
        toggleMenuButton = (Button) rootView.findViewById(R.id.toggle_menu);// 隐藏和显示菜单
        menuLayout = (LinearLayout) rootView.findViewById(R.id.menu_layout);// 菜单布局
        // Uses the same id as toggleMenuButton, so both fields refer to one button, and its arrow
        // changes on the button that was pressed.
        menuButton = (Button) rootView.findViewById(R.id.toggle_menu);// 侧边拉伸栏

        // 防止跳转浏览器
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);// 允许缩放
        webSettings.setBuiltInZoomControls(true);// 内置缩放
        webSettings.setDisplayZoomControls(false);// 不显示缩放插件

        webSettings.setJavaScriptEnabled(true);// 启用js脚本：高亮和全部显示/隐藏要用
        webSettings.setAllowFileAccess(false);// 禁止文件访问
        // The host must be a ShowActivity; status 0 hides the spacer but keeps its room, and any
        // other value removes it from the layout.
        int style = ((ShowActivity) getActivity()).status;

        View space = rootView.findViewById(R.id.space);
        if (style == 0) {
            space.setVisibility(View.INVISIBLE);
        } else {
            space.setVisibility(View.GONE);
        }
    }

    /**
     * 构建批注
     */
    @SuppressLint("UseSparseArrays")
    private void buildAnnotations() {
        // Runs on the background thread and needs annotationsByItem, which loadData creates first.
        // For each loaded record it adds a false selection flag, a title made of description and
        // cover, and the record's annotated sentences, all under the same item index.
        selectedState = new HashMap<Integer, Boolean>();
        annotationsMap = new HashMap<Integer, List<Map<Integer, List<String>>>>();
        itemTitles = new ArrayList<String>();

        final List<List<Map<String, String>>> high = new ArrayList<List<Map<String, String>>>();
        for (int i = 0; i < items.size(); i++) {
            selectedState.put(i, false);
            // 每一个 图片的 批注
            List<Map<Integer, List<String>>> annotation = new ArrayList<Map<Integer, List<String>>>();

            String topicText = items.get(i).getImageUrl();
            // 将原文拆分成句
            String sentenceNode = "\\.";
            // Texts containing a colon are split per line and others at each period; for example,
            // "A cat. A dog." gives "A cat" and " A dog" as sentences 0 and 1, because split drops
            // the trailing empty piece. buildHtml uses the same rule, so note keys match paragraph
            // ids.
            if (topicText.contains(":")) {
                sentenceNode = "\\n";
            }
            String[] sentences = filterEmpty(topicText.split(sentenceNode));


            // 添加标题文字
            itemTitles.add(items.get(i).getDescription() + " " + items.get(i).getCover());

            // A fresh list per record, so fetchAnnotations appends this record's values there and
            // not to the previous record's list.
            annotationCounts = new ArrayList<>();

            for (int j = 0; j < sentences.length; j++) {
                Map<Integer, List<String>> annotationMap = new HashMap<>();// 存放每个句子的批注

                // 解析 批注 string  annote
                List<String>annotateNew = fetchAnnotations(items.get(i).getName(), items.get(i).getName() + "_" + j, annotateText);
                // A sentence is stored only when its list's first note is non-empty; null (empty
                // annotate string) or an empty list leaves it out.
                if (annotateNew != null && annotateNew.size() > 0 && !TextUtils.isEmpty(annotateNew.get(0))) {
                    annotationMap.put(j, annotateNew);// 添加一条批注
                    annotation.add(annotationMap);// 添加一个批注
                }
            }
            annotationsMap.put(i, annotation);


            annotationsByItem.put(i, annotationCounts);
        }
        System.out.println("9999 === " + annotationsMap.get(0).toString());
    }


    /**
     * 异步加载数据
     */
    @SuppressLint("StaticFieldLeak")
    private void loadData() {
        // The XML is parsed synchronously here, so kwIds and annotateText are ready before the
        // background task reads them.
        String data = ((ShowActivity) getActivity()).currentText;
        Log.i("info", "data:" + data);
        // 解析 kwId 和 annotate
        parseXml(data);

        preferences = new SharedPrefsHelper(getContext());
        annotationsByItem = new HashMap<>();// 总批注数
        // Reset to 0 to match the first row, which is selected when loading ends.
        preferences.putInt("annCount", 0);// 默认是第 0 个

        TextUtils.isEmpty(annotateText);

        // 根据 kwId 获取数据
        dataManager = new TeachingDataStore(getContext());

        // The background work fills items, itemTitles, selectedState and annotationsMap; these
        // fields carry the results to the UI thread, because doInBackground always returns null.
        new AsyncTask<Void, Integer, List<LessonInfo2>>() {
            @Override
            protected List<LessonInfo2> doInBackground(Void... voids) {
                items = dataManager.getQuestionsByIds(kwIds);
                buildAnnotations();
                return null;
            }

            @Override
            protected void onPostExecute(List<LessonInfo2> lessonInfo2s) {
                super.onPostExecute(lessonInfo2s);
                // The screen may be gone by now, and its dialog with it.
                if (!isAdded()) {
                    return;
                }

                TeacherApiRepository.dismissDialog(loadingDialog);

                itemAdapter = new SelectableTextAdapter(getContext(), itemTitles, selectedState);

                // Marks the first row selected, matching selectedIndex 0 and the stored "annCount"
                // of 0.
                selectedState.put(0, true);
                itemList.setAdapter(itemAdapter);


                // 构建 webView 文字
                String content = buildHtml(items.get(0).getImageUrl(), annotationsMap.get(0));
                System.out.println("444444 ==== " + annotationsMap.get(0).toString());

                // The page loads asynchronously; the client installed in setListeners then runs
                // showAnnotated for index 0.
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog = TeacherApiRepository.showProgressDialog(getContext(), "请稍等", "正在加载数据...");
            }
        }.execute();


    }

    // 构建要输出的 Html
    private String buildHtml(String text, List<Map<Integer, List<String>>> annoItemList) {
        // Each sentence becomes a paragraph with id "s" plus its index, ending in a [注] marker
        // span whose id is the bare index; the notes stored for that index follow it. The split
        // here must stay identical to buildAnnotations, or notes land under the wrong paragraphs.
        StringBuilder sb = new StringBuilder();
        String sentenceNode = "\\.";
        if (text.contains(":")) {
            sentenceNode = "\\n";
        }
        String[] sentences = filterEmpty(text.split(sentenceNode));
        StringBuilder content = new StringBuilder("<div class=\"" + "show" + "\">");
        for (int i = 0; i < sentences.length; i++) {

            List<String> anno = new ArrayList<>();
            if (text.contains(":")) {
                // Colon texts were split by line, so no period is restored; texts split at periods
                // get their period back.
                content.append("<p id=\"s" + i + "\" class = \"sentence\">" + sentences[i]
                        + "<span id = \"" + i + "\" class = \"marked\">[注]" + "</span>" + "</p>");
            } else {
                content.append("<p id=\"s" + i + "\" class = \"sentence\">" + sentences[i] + "."
                        + "<span id = \"" + i + "\" class = \"marked\">[注]" + "</span>" + "</p>");
            }


            // 画批注
            for (int item = 0; item < annoItemList.size(); item++) {
                Map<Integer, List<String>> map = annoItemList.get(item);
                for (Map.Entry<Integer, List<String>> entry : map.entrySet()) {
                    // Only the entry whose key equals this sentence index adds note paragraphs;
                    // unannotated sentences get none.
                    if (entry.getKey() == i) {
                        anno = entry.getValue();
                        for (int j = 0; j < anno.size(); j++) {
                            if (!TextUtils.isEmpty(anno.get(j))) {
                                // Notes are numbered from 1 within their sentence and carry the
                                // name anno plus the index; for example, two notes on sentence 2
                                // give paragraphs 【注1】 and 【注2】 named anno2.
                                content.append("<p class=\"" + "annotate" + "\" name = \"anno" + i + "\">" + "<span class = \"" + "annotateNum" + "\">" + "【注" + (j + 1) + "】:" + "</span>" + anno.get(j) + "</p>");
                                System.out.println("anno.get === " + anno.get(j));
                            }
                        }
                    }
                }

            }


        }
        content.append("</div>");
        sb.append("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">");
        // Pulls jQuery, the practice script and the stylesheet from the app's assets; this
        // fragment later calls showAnnotated and showOrHidden in this page.
        sb.append("<script src=\"file:///android_asset/js/jquery-1.8.3.min.js\" type=\"text/javascript\" " +
                "charset=\"utf-8\"></script>" +
                "<script src=\"file:///android_asset/js/_kttx_practice.js\"></script>" +
                "<link  href=\"file:///android_asset/css/kttx.css\" rel=\"stylesheet\" type=\"text/css\"/>" +
                "</head><body leftmargin=\"0\" rightmargin=\"0\" >");
        sb.append(content.toString());
        sb.append("</body></html>");
        Log.e("info", "sb.tostring:" + sb.toString());
        return sb.toString();
    }

    /**
     * 去除String数组中的\r\n空字符串
     */
    private String[] filterEmpty(String[] sentencesNS) {
        // Drops only elements that are exactly a carriage return or a line feed; other blank
        // pieces, such as spaces, stay and become sentences.
        List<String> sentencesList = new ArrayList<String>();
        for (int i = 0; i < sentencesNS.length; i++) {
            if (sentencesNS[i].equals("\r") || sentencesNS[i].equals("\n")) {

            } else {
                sentencesList.add(sentencesNS[i]);
            }
        }
        String[] sentencesS = new String[sentencesList.size()];
        for (int i = 0; i < sentencesList.size(); i++) {
            sentencesS[i] = sentencesList.get(i);
        }
        return sentencesS;
    }

    /**
     * 解析Xml中的kwId和批注
     */
    private void parseXml(String xmlStr) {
        // Walks the XML with a pull parser, adding the text of each kwId element to a new kwIds
        // list in document order. Each annotate element overwrites annotateText, so the last one
        // wins. Any exception ends parsing and is only printed.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlStr));
            int event = xmlPullParser.getEventType();
            kwIds = new ArrayList<>();
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("task".equals(nodeName)) {
                            xmlPullParser.getAttributeValue(null, "M");
                        } else if ("kwId".equals(nodeName)) {
                            String kwIdText = xmlPullParser.nextText();
                            kwIds.add(kwIdText);
                        } else if ("annotate".equals(nodeName)) {
                            annotateText = xmlPullParser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {

        // Replaces the plain client set in initViews; it is in place before the first page load,
        // which only happens in onPostExecute.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                /**
                 * 在页面加载完毕之后初始化高亮部分
                 */
                String msg = "";
                // Collects the indexes of the shown item's annotated sentences, each followed by
                // "###"; for example, notes on sentences 0 and 3 give "0###3###" for
                // showAnnotated.
                for (int i = 0; i < annotationsMap.get(selectedIndex).size(); i++) {
                    for (Map.Entry<Integer, List<String>> entry : annotationsMap.get(selectedIndex).get(i).entrySet()) {
                        msg += (entry.getKey() + "###");// 要批注的 第几句
                    }
                }
                webView.loadUrl("javascript:showAnnotated('" + msg + "')");

            }
        });

        itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Switching items closes the drawing layer and restores the toolbar, with the same
                // steps as the close button.
                isEraserMode = false;
                toolbarLayout.setVisibility(View.VISIBLE);
                eraserButton.setVisibility(View.GONE);
                closeDrawButton.setVisibility(View.GONE);

                drawView.setVisibility(View.GONE);

                // Picking a different item resets show-all, so the next press reveals notes again;
                // picking the same item again keeps the state.
                if (selectedIndex != i) {
                    showAllState = 0;
                    toggleAllButton.setText("全部显示");
                }
                // Set before the page is loaded, because onPageFinished reads it.
                selectedIndex = i;



                for (int j = 0; j < kwIds.size(); j++) {
                    selectedState.put(j, false);
                }

                selectedState.put(i, true);
                itemAdapter.notifyDataSetChanged();

                String content = buildHtml(items.get(i).getImageUrl(),annotationsMap.get(i));
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

                // Saved for the show-all button, which reads the position from preferences rather
                // than from selectedIndex.
                preferences.putInt("annCount", i);
            }
        });

        // 全部显示和隐藏
        toggleAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page gets the state before it changes: 0 asks it to show every note and 1
                // asks it to hide them.
                webView.loadUrl("javascript:showOrHidden('" + showAllState + "')");

                // 0 表示全部显示
                if (showAllState == 0) {
                    // 显示
                    int index = preferences.getInt2("annCount", 0);// 当前选中项 index
                    // Counts this item's entries above zero; if there are none, a toast says the
                    // text has no notes and the state stays 0.
                    annotationCounts = annotationsByItem.get(index);
                    int length = 0;
                    for (int i = 0; i < annotationCounts.size(); i++) {
                        if (annotationCounts.get(i) > 0) {
                            length++;
                        }
                    }
                    if (length == 0) {
                        Toast.makeText(getContext(), "本篇文章没有批注", Toast.LENGTH_SHORT).show();
                    } else {
                        showAllState = 1;
                        toggleAllButton.setText("全部隐藏");
                    }
                } else {
                    showAllState = 0;
                    toggleAllButton.setText("全部显示");
                }
            }
        });

        // 隐藏菜单
        toggleMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While the drawing layer is visible, the menu stays as it is and a prompt asks
                // the user to close the pen first.
                if (isDrawing()) {
                    showDrawingWarning();
                    return;
                }

                drawView.setViewChange(true);
                if (menuVisible) {
                    menuLayout.setVisibility(View.GONE);
                    // menuButton is the pressed button itself, so its arrow points down while the
                    // menu is hidden and up while it is shown.
                    menuButton.setBackgroundResource(R.drawable.arrow_down);
                    menuVisible = !menuVisible;
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                    menuButton.setBackgroundResource(R.drawable.arrow_up);
                    menuVisible = !menuVisible;
                }
            }
        });

        // 画画
        drawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEraserMode = false;// 默认不是橡皮模式

                // Drawing mode swaps the main toolbar for the eraser and close buttons and starts
                // in pen mode.
                toolbarLayout.setVisibility(View.GONE);// 主要菜单栏隐藏
                eraserButton.setVisibility(View.VISIBLE);// 橡皮布局显示
                closeDrawButton.setVisibility(View.VISIBLE);// 关闭画画

                // 更新 view 的大小
                webView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The canvas is made 100 pixels wider and taller than the WebView
                                // (800 by 600 gives 900 by 700), then cleared at that size with a
                                // red 5 px pen.
                                int width = webView.getWidth() + 100;
                                int height = webView.getMeasuredHeight() + 100;

                                drawView.setVisibility(View.VISIBLE); // 显示画板
                                drawView.clearAll(width, height);
                                drawView.setPaint(Color.RED, 5); // 默认红笔，5px
                                eraserButton.setText("橡皮");
                                // Removed after the first layout, so later layout passes don't
                                // clear the drawing again.
                                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
            }
        });

        // 橡皮擦 和 画笔 切换
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press flips between pen and eraser, and the label changes to the mode the
                // following press selects.
                if (isEraserMode) {
                    isEraserMode = false;// 切换到画笔
                    drawView.setPaint(Color.RED, 5); // 默认红笔，5px
                    eraserButton.setText("橡皮");
                } else {
                    isEraserMode = true;// 切换到橡皮
                    drawView.setEarser();
                    eraserButton.setText("画笔");
                }
            }
        });


        // 关闭画笔
        closeDrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves drawing mode by switching back to pen mode, restoring the toolbar and
                // hiding the canvas, after which isDrawing returns false.
                isEraserMode = false;

                toolbarLayout.setVisibility(View.VISIBLE);
                eraserButton.setVisibility(View.GONE);
                closeDrawButton.setVisibility(View.GONE);

                drawView.setVisibility(View.GONE);


            }
        });


    }

    /**
     * 画笔是否打开了
     */
    private boolean isDrawing() {

        return drawView.getVisibility() == View.VISIBLE;
    }

    /**
     * 提示用户关闭画笔
     */
    private void showDrawingWarning() {
        Resources resources = getResources();
        new PromptPopupWindow.Builder(getContext())
                .setTitle("画笔使用中")
                .setMessage("请先关闭画笔，再调整列表")
                .setPositiveText(resources.getString(R.string.confirm))
                .createWindow().showWindow();
    }

    /**
     * 解析annotateText,annotateText格式形如{"CircusGalileo":{"CircusGalileo_0":[],"CircusGalileo_1":[]}}
     * 返回结果形如CircusGalileo_0:["WOW这就是座右铭","所以说伽利略是个傻子"]
     */
    private List<String> fetchAnnotations(String id, String sentenceId, String
            annotateStr) {

        // Looks up id in the annotate JSON, then sentenceId inside that object, and returns its
        // non-empty strings; for example, "CircusGalileo_1":["a","","b"] gives a and b. With a
        // non-empty annotate string, each call appends one value to annotationCounts: the running
        // total after a parse, or 0 when org.json throws, as for a missing id or key. An empty
        // annotate string returns null and appends nothing.
        if (TextUtils.isEmpty(annotateStr)) {
            return null;
        }
        List<String> annotations = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(annotateStr);
            JSONObject jsonObject1 = new JSONObject();

            jsonObject1 = (JSONObject) jsonObject.get(id);

            String arrayList = jsonObject1.get(sentenceId).toString();

            if (TextUtils.isEmpty(arrayList) || "".equals(arrayList)) {
                return null;
            }
            JSONArray sentences = new JSONArray();
            // The org.json value is turned back into text and reparsed as a net.sf.json array,
            // whose getString reads each note.
            sentences = JSONArray.fromObject(arrayList);
            for (int i = 0; i < sentences.size(); i++) {
                if (!TextUtils.isEmpty(sentences.getString(i))) {
                    annotations.add(sentences.getString(i));
                }
            }

            annotationTotal += annotations.size();

            annotationCounts.add(annotationTotal);

            System.out.println("annoCount === " + annotationTotal);

        } catch (JSONException e) {
            e.printStackTrace();

            annotationCounts.add(0);
        }
        return annotations;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The layout is inflated without a parent; the three calls must stay in this order,
        // because loadData and setListeners use the views that initViews finds.
        rootView = inflater.inflate(R.layout.fragment_annotation_self, null);
        initViews();
        loadData();
        setListeners();
        return rootView;
    }

}
