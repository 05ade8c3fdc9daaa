/*
 * Shows one vocabulary word at a time in a WebView, with a selectable word list beside it and a
 * drawing overlay on top. onCreateView reads the XML text held by ShowActivity, and parseXmlWords
 * pulls word ids and their bracketed detail codes from it. setupWordList then turns those ids into
 * list rows through loadWordTexts and renders the first row. showWord queries the local SQLite
 * tables for the selected row, fills the parallel contentList, contentTypes and contentTitles
 * lists, and hands its HTML head to appendContentHtml, which adds micro-lecture cards and sections
 * and loads the page. JsBridge lets page script open a micro-lecture video, and the brush buttons
 * switch BrushView between pen, eraser and hidden.
 */
package com.brivetro.teacher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.liulishuo.filedownloader.FileDownloader;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HtmlDisplayUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.activity.me.MicroLectureVideoActivity;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.activity.teaching.VocabularyDeepExplainActivity;
import com.brivetro.teacher.activity.teaching.VocabularyEditActivity;
import com.brivetro.teacher.adapter.teaching.NumberedOptionAdapter;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.brivetro.teacher.widget.BrushView;
import com.brivetro.teacher.widget.PromptPopupWindow;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Registers itself as the word ListView's scroll listener so it can save the list's scroll offset.
 */
public class WordDetailFragment extends Fragment implements AbsListView.OnScrollListener {
  private View rootView;
  private MyApplication app;
  private SQLiteDatabase database;
  /**
   * Word texts shown as list rows; after loadWordTexts, index i matches wordIds and wordDisplays.
   */
  private List<String> wordTexts = new ArrayList<String>();
  /**
   * List position of the selected row, kept as a string because it is sent as the vocabularyid
   * extra.
   */
  private String selectedIndex = "0";
  private String xmlData;
  /**
   * Filled by parseXmlWords with one raw id per voId element; loadWordTexts then replaces it with
   * one comma-joined id group per list row, e.g. "11,12".
   */
  private List<String> wordIds = new ArrayList<>();
  /**
   * Word text followed by its bracketed detail; showWord searches it for the detail of the shown
   * word.
   */
  private List<String> wordDisplays = new ArrayList<>();
  /**
   * Maps an id to the bracketed part of its voId text, e.g. "11" to "(0,2)".
   */
  private Map<String, String> wordDetails = new HashMap<>();
  private SharedPrefsHelper prefs;
  /**
   * contentList, contentTypes and contentTitles are parallel: showWord adds a section's HTML, type
   * code and tab title together, so index i means the same section in all three.
   */
  private List<String> contentList;
  private List<String> contentTypes;
  private List<String> contentTitles;
  private NumberedOptionAdapter wordAdapter;
  private TextView infoText;
  private ListView listView;
  private WebView webView;
  BrushView brushView;
  /**
   * True while the brush erases; each button that shows or hides the brush resets it to false.
   */
  boolean eraserMode;
  private JsBridge jsBridge;
  private LocalBroadcastManager broadcastManager;
  private BatteryReceiver batteryReceiver;
  /**
   * Last "scale" extra received by BatteryReceiver.
   */
  protected int batteryScale;
  private MicroLecturePresenter microLecturePresenter;
  private List<MicroLecturePreviewData> microLectureList;
  /**
   * Set only when prepareStorage succeeds; imageDir and videoDir are built from it.
   */
  private String storageRoot;
  private String imageDir;
  private String videoDir;
  private LinearLayout wordsLayout;
  private Button drawButton;
  LinearLayout drawLayout;
  Button eraserButton;
  Button closeDrawButton;
  /**
   * Starts true to match the visible list state set near the end of onCreateView.
   */
  boolean panelVisible = true;
  private int topFV;//listview的滑动距离
  private int selectedPosition = 0;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with a null parent, so the layout params of the XML root are not applied against
    // the container.
    rootView = inflater.inflate(R.layout.fragment_wordshow, null);
    // The XML must be read before parseXmlWords below, and parsing must finish before
    // setupWordList consumes wordIds.
    xmlData = ((ShowActivity) getActivity()).currentText;
    prefs = new SharedPrefsHelper(getContext());
    jsBridge = new JsBridge();
    microLecturePresenter = new MicroLecturePresenter(getContext());
    microLectureList = new ArrayList<>();
    // The resource directories are assigned only when storage is available; otherwise imageDir and
    // videoDir stay null.
    if (prepareStorage()) {
      imageDir = storageRoot + File.separator + "images" + File.separator;
      videoDir = storageRoot + File.separator + "rm" + File.separator;
    }
    // Sets up FileDownloader with this context; onDestroyView pauses all its tasks.
    FileDownloader.setup(getContext());
    parseXmlWords(xmlData);
    //打开画笔面板
    int style = ((ShowActivity) getActivity()).status;
    Button drawOpenButton = (Button) rootView.findViewById(R.id.btnOpenPencil);
    // Status 0 keeps the button's space in the layout (INVISIBLE); any other status removes it
    // (GONE).
    if (style == 0) {
      drawOpenButton.setVisibility(View.INVISIBLE);
    } else {
      drawOpenButton.setVisibility(View.GONE);
    }
    broadcastManager = LocalBroadcastManager.getInstance(getActivity());
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.gaibian.ziti.daxiao");
    // The receiver field outlives the view, so a receiver from an earlier onCreateView is removed
    // before the new one is registered; onDestroy unregisters the last one.
    if (batteryReceiver != null) {
      broadcastManager.unregisterReceiver(batteryReceiver);
    }
    batteryReceiver = new BatteryReceiver();
    broadcastManager.registerReceiver(batteryReceiver, intentFilter);
    app = MyApplication.getInstance();
    // The database must be open before setupWordList runs its queries at the end of this method.
    database = app.getReadableDatabase();
    VocabularyEditActivity.getInstance();
    // Binds listView, infoText and webView, which the visibility calls below and every later
    // method rely on.
    initViews();
    contentList = new ArrayList<String>();
    contentTypes = new ArrayList<String>();
    contentTitles = new ArrayList<String>();
    wordsLayout = (LinearLayout) rootView.findViewById(R.id.wordsLayout);
    // Hidden here and shown again after the toggle listener is installed, leaving the panel
    // visible to match panelVisible.
    wordsLayout.setVisibility(View.GONE);
    listView.setVisibility(View.GONE);
    infoText.setVisibility(View.GONE);
    drawLayout = (LinearLayout) rootView.findViewById(R.id.drawlayout);
    drawButton = (Button) rootView.findViewById(R.id.draw);
    brushView = (BrushView) rootView.findViewById(R.id.draw_view);
    eraserButton = (Button) rootView.findViewById(R.id.btnEraser);
    closeDrawButton = (Button) rootView.findViewById(R.id.btnCloseDraw);
    TextView btnToggleSelect = (TextView) rootView.findViewById(R.id.btnToggleSelect);

    btnToggleSelect.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // While the brush overlay is showing, the list cannot be toggled; the user is asked to
        // close the brush first.
        if (isBrushVisible()) {
          showCloseBrushTip();
        } else {
          brushView.setViewChange(true);
          //切换列表的显示或者隐藏
          if (panelVisible) {
            panelVisible = false;
            btnToggleSelect.setBackgroundResource(R.drawable.icon_select_closed);
            listView.setVisibility(View.GONE);
            infoText.setVisibility(View.GONE);
            wordsLayout.setVisibility(View.GONE);
          } else {
            panelVisible = true;
            btnToggleSelect.setBackgroundResource(R.drawable.icon_selection_f6);
            listView.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);
            wordsLayout.setVisibility(View.VISIBLE);
          }
        }
      }
    });
    btnToggleSelect.setBackgroundResource(R.drawable.icon_selection_f6);
    listView.setVisibility(View.VISIBLE);
    infoText.setVisibility(View.VISIBLE);
    wordsLayout.setVisibility(View.VISIBLE);

    drawLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the draw layout starts pen mode on the current canvas: strokes are removed with
        // clear() instead of resizing, and the pen is set by setPaint(Color.RED, 5).
        eraserMode = false;
        drawLayout.setVisibility(View.GONE);
        eraserButton.setVisibility(View.VISIBLE);
        closeDrawButton.setVisibility(View.VISIBLE);
        brushView.setVisibility(View.VISIBLE);
        brushView.clear();
        brushView.setPaint(Color.RED, 5);
        eraserButton.setText("橡皮");
      }
    });

    drawButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        eraserMode = false;
        drawLayout.setVisibility(View.GONE);
        eraserButton.setVisibility(View.VISIBLE);
        closeDrawButton.setVisibility(View.VISIBLE);
        // 等待webView布局完成后再按其尺寸初始化画板
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // The canvas is 100 px larger than the WebView in each direction; an 800 x 600 WebView
            // gives clearAll 900 x 700.
            final int width = webView.getWidth() + 100;
            final int height = webView.getMeasuredHeight() + 100;
            brushView.setVisibility(View.VISIBLE);
            brushView.clearAll(width, height);
            brushView.setPaint(Color.RED, 5);
            eraserButton.setText("橡皮");
            // Removing itself makes the resize run once per button press instead of on every later
            // layout pass.
            webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
        });
      }
    });

    eraserButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Toggles between eraser and red pen; the button label names the mode a tap will switch
        // to.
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
        // Resets the eraser flag so the next opening starts in pen mode, and restores the draw
        // layout that opens the brush again; list clicks also trigger this through performClick.
        eraserMode = false;
        drawLayout.setVisibility(View.VISIBLE);
        eraserButton.setVisibility(View.GONE);
        closeDrawButton.setVisibility(View.GONE);
        brushView.setVisibility(View.GONE);
      }
    });


    List<String> lstPos = new ArrayList<>();
    // Runs last, after every view and list that showWord uses has been created.
    setupWordList();

    return rootView;
  }

  private boolean prepareStorage() {
    // The size argument is 52,428,800 (50 MiB), computed as a long; the two error codes below
    // return false with a toast, and any other result is taken as a path prefix to which
    // "Resource" is appended.
    String status = StorageUtils.getStoragePath(50 * 1024 * 1024L);
    switch (status) {
      case "TOO_SMART":
        ToastUtil.showToastSafe(getContext(), "存储空间不足");
        return false;
      case "NO_PATH":
        ToastUtil.showToastSafe(getContext(), "sd卡不可用");

        return false;
      default:
        storageRoot = status + "Resource";

        return true;
    }
  }

  /**
   * Turns raw ids into list rows: matching rows for the saved version and grade come back ordered
   * by Unit and SortBy, and consecutive rows with the same WordText merge. Rows (apple, 11),
   * (apple, 12), (book, 20) return [apple, book], set wordIds to ["11,12", "20"], and set
   * wordDisplays to apple and book each followed by the detail stored for 11 and 20. Only adjacent
   * duplicates merge, because each text is compared with the previous row's.
   */
  private List<String> loadWordTexts(List<String> ids) {
    List<String> list = new ArrayList<>();
    List<String> args = new ArrayList<>();
    // ids is the same list as wordIds, so its values must be copied into args here, before wordIds
    // is cleared below.
    String wordIdStr = "(" + appendIdArgs(args, ids) + ")";
    // Version and grade go after the id values because their placeholders follow the IN list in
    // the SQL.
    args.add(String.valueOf(prefs.getString2("versionId")));
    args.add(String.valueOf(prefs.getString2("gradeId")));
    wordIds.clear();
    wordDisplays.clear();
    String sql = "SELECT tb.WordText,tb.WordId from ts_word_basic as tb, ts_word_index as ti where tb.WordId = ti.WordId" +
            " and ti.WordId in " + wordIdStr + " and VersionId = ?"
            + " and GradeId = ?" + " order By Unit,SortBy ";
    Cursor cursor = database.rawQuery(sql, args.toArray(new String[0]));
    String wordIdTemp = "";
    String wordText = "";
    while (cursor.moveToNext()) {
      String wordText1 = cursor.getString(cursor.getColumnIndex("WordText"));
      // The trailing comma lets the ids of a repeated word be joined by plain concatenation.
      String wordId1 = cursor.getString(cursor.getColumnIndex("WordId")) + ",";

      if (!wordText.equals(wordText1)) {
        // A new word closes the previous group: its collected ids lose their final comma and are
        // stored.
        if (!TextUtils.isEmpty(wordIdTemp)) {
          if (wordIdTemp.endsWith(",")) {
            wordIdTemp = wordIdTemp.substring(0, wordIdTemp.length() - 1);
          }
          wordIds.add(wordIdTemp);
        }

        list.add(wordText1);
        wordText = wordText1;
        wordIdTemp = wordId1;

        // The detail is looked up by the group's first id only, without the comma.
        wordId1 = wordId1.substring(0, wordId1.length() - 1);
        String detail = wordDetails.get(wordId1);
        wordDisplays.add(wordText1 + detail);
      } else {
        wordIdTemp += wordId1;
      }
    }
    // A group is stored only when the next word starts, so the last group is stored here; an empty
    // result adds nothing.
    if (wordIdTemp.endsWith(",")) {
      wordIdTemp = wordIdTemp.substring(0, wordIdTemp.length() - 1);
    }
    if (!TextUtils.isEmpty(wordIdTemp)) {
      wordIds.add(wordIdTemp);
    }
    if (cursor != null) {
      cursor.close();
    }
    return list;
  }

  /**
   * Appends each id to args, trimmed and with null as an empty string, and returns one ? per id
   * joined by commas: three ids give "?,?,?", an empty list gives an empty string.
   */
  private static String appendIdArgs(List<String> args, List<String> ids) {
    StringBuilder placeholders = new StringBuilder();
    for (String id : ids) {
      if (placeholders.length() > 0) {
        placeholders.append(",");
      }
      placeholders.append("?");
      args.add(id == null ? "" : id.trim());
    }
    return placeholders.toString();
  }

  private void initViews() {
    infoText = (TextView) rootView.findViewById(R.id.txtInfo);
    listView = (ListView) rootView.findViewById(R.id.listWords);
    listView.setOnScrollListener(this);
    webView = (WebView) rootView.findViewById(R.id.webView);
    webView.setWebChromeClient(new WebChromeClient());
    webView.setHorizontalScrollBarEnabled(false);
    webView.setVerticalScrollBarEnabled(false);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setAllowFileAccess(true);
    LinearLayout wordsPanel = (LinearLayout) rootView.findViewById(R.id.wordsPanel);
  }

  /**
   * Replaces wordIds with grouped ids via loadWordTexts, shows the rows with the first
   * highlighted, and renders the first word when there is one.
   */
  private void setupWordList() {
    wordTexts = loadWordTexts(wordIds);
    wordAdapter = new NumberedOptionAdapter(getActivity(), wordTexts);
    wordAdapter.setSelectedPosition(0);
    listView.setAdapter(wordAdapter);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A list click also closes any open brush by clicking the close button, so a drawing never
        // stays over a different word.
        selectedIndex = (position + "") ;
        wordAdapter.setSelectedPosition(position);
        showWord(position);
        wordAdapter.notifyDataSetChanged();
        closeDrawButton.performClick();
      }
    });
    // Guards showWord, which indexes wordIds and wordTexts by position.
    if (!wordTexts.isEmpty()) {
      showWord(0);
    }
    TextView btnMoreInfo = (TextView) rootView.findViewById(R.id.btnMoreInfo);
    btnMoreInfo.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), VocabularyDeepExplainActivity.class);
        // The extra carries the list position, not a database id, together with the whole XML
        // text.
        intent.putExtra("vocabularyid", selectedIndex);
        intent.putExtra("xmldata", xmlData);
        startActivity(intent);
      }
    });
  }

  private boolean isBrushVisible() {
    return brushView.getVisibility() == View.VISIBLE;
  }

  @Override
  public void onDestroy() {
    // Matches the registration in onCreateView; the receiver lives until the fragment itself is
    // destroyed, not just its view.
    broadcastManager.unregisterReceiver(batteryReceiver);
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    FileDownloader.getImpl().pauseAll();
  }

  /**
   * Finishes the HTML that showWord started and loads it into the WebView: a card per
   * micro-lecture, a divider, a horizontally scrolling row of section tabs, then each section
   * whose type code appears in detail, closing body and html. Click handlers in the markup call
   * page functions such as jumpMicro(i) and loadContent(i), where i indexes microLectureList or
   * the section lists.
   */
  private void appendContentHtml(StringBuilder html, String detail) {
    // Pushes the divider below the cards, which are absolutely positioned 200 px images that take
    // no space of their own.
    int topHeight = 250;
    if (microLectureList.size() > 0) {
      html.append("<div class = \" microDiv\" style=\"position:relative \">");

      for (int i = 0; i < microLectureList.size(); i++) {
        String imgPath = imageDir + microLectureList.get(i).getId() + ".png";
        // A saved thumbnail is shown from disk; otherwise the remote image URL is used and the
        // thumbnail is downloaded to the same path so a later render can use the file.
        if (new File(imgPath).exists()) {
          // Only the first card gets an 18 px left margin; the others are spaced 30 px apart.
          if (i == 0) {
            html.append("<img class = \"imgMicro" + i + "\" " +
                    "style = \"width:266px;height:200px;float:left;border-radius:5%;margin-left:18px; \" " +
                    "src= \"file:///" + imgPath + " \" onerror = \"nofind()\" onclick= \"jumpMicro(" + i + ") \"/>");
          } else {
            html.append("<img class = \"imgMicro" + i + "\" " +
                    "style = \"width:266px;height:200px;float:left;margin-left:30px;border-radius:5% \" " +
                    "src= \"file:///" + imgPath + " \" onerror = \"nofind()\" onclick= \"jumpMicro(" + i + ") \"/>");
          }
        } else {
          if (i == 0) {
            html.append("<img class = \"imgMicro" + i + "\" " +
                    "style = \"width:266px;height:200px;float:left;border-radius:5%;margin-left:18px; \" " +
                    "src= \" " + microLectureList.get(i).getImageUrl() + " \" onerror = \"nofind()\" onclick= \"jumpMicro(" + i + ") \"/>");
          } else {
            html.append("<img class = \"imgMicro" + i + "\" " +
                    "style = \"width:266px;height:200px;float:left;margin-left:30px;border-radius:5% \" " +
                    "src= \" " + microLectureList.get(i).getImageUrl() + " \" onerror = \"nofind()\" onclick= \"jumpMicro(" + i + ") \"/>");
          }
          TeacherApiRepository.downloadThumbnail(imgPath, microLectureList.get(i));
        }
        // Shades, title, hidden play count and play icon are absolutely positioned over the card
        // area.
        html.append("<img style = \"width:266px;height:80px;position:absolute;z-index:5;left:20px;top:0px;\" " +
                "src=\"file:///android_asset/img/top_shade.png\"/>");
        html.append("<img style = \"width:266px;height:80px;position:absolute;z-index:5;top:120px;left:20px \" " +
                "src=\"file:///android_asset/img/bottom_shade.png\"/>");
        html.append("<span style = \"width:246px;height:180px;word-break: break-all;white-space: normal;position:absolute;margin-left:18px; z-index:10;left:10px;top:10px;color:#FFFFFF; \" " +
                "onclick= \"jumpMicro(" + i + ") \">" + microLectureList.get(i).getTitle() + "</span>");
        html.append("<span style = \"position:absolute; z-index:10;left:10px;top:150px;margin-left:18px;color:#FFFFFF;display:none; \">"
                + microLectureList.get(i).getNumber() + "次播放" + "</span>");
        html.append("<img src = \"file:///android_asset/img/play_video.png \" " +
                "style = \"position:absolute;left:190px;top:130px;z-index:10;margin-left:18px; \" " +
                "onclick= \"jumpMicro(" + i + ")\"/>");
      }
      html.append("</div>");
      html.append("<p class = \" lineP\" style=\"text-align: center;margin-top:" + topHeight
              + "px; margin-left:18px;line-height: 0.5; height: 1px; background: #099cff;font-size:" + HtmlDisplayUtils.spToPx(getContext(), 6.0F) + "px;\"> </p>");
    } else {
      html.append("<p  style=\"text-align: center;line-height: 0.5;" +
              "margin-left:18px;height: 1px; background: #099cff;font-size:" + HtmlDisplayUtils.spToPx(getContext(), 6.0F) + "px;\"> </p>");
    }
    if (contentTitles.size() > 0) {
      html.append("<div style = \"width:1000px;overflow:auto \">");
      // Each tab is 200 px wide with an 18 px left margin and a 1 px border on each side, 220 px
      // in all, so three tabs need 660 px inside the 1000 px scrolling box.
      html.append("<div style = \"width:" + contentTitles.size() * 220 + "px; \">");
      for (int i = 0; i < contentTitles.size(); i++) {
        html.append("<div class = \"divTitle" + i + "\" " +
                "style=\"border: 1px solid #02bc8c;display:-webkit-box;-webkit-box-align:center;-webkit-box-pack:center;" +
                "margin-left:18px;margin-bottom:15px;" +
                "background: #f2f2f2;" +
                "margin-left: 18px;margin-top:10px;width: " +
                "200px;height: 80px;float: left\" " +
                "onclick= \"loadContent(" + i + ") \">");
        html.append("<font style=\"color: #808080;font-size: 20px;\">" + contentTitles.get(i) + "</font>");
        html.append("</div>");
      }
      html.append("</div>");
      html.append("</div>");
    }

    for (int i = 0; i < contentTypes.size(); i++) {

      // Shows a section only when its type code occurs in detail after index 0; detail starts with
      // "(", so "(0,3)" shows types 0 and 3. The paragraph class uses the same i as its tab.
      if (detail.indexOf(contentTypes.get(i)) > 0) {
        html.append("<p class = \"pContent" + i + "\" " +
                "style=\"text-align: left;clear:both;font-size:" + HtmlDisplayUtils.spToPx(getContext(), 6.0F) + "px;\">" + contentList.get(i) + "</p>");
      }
    }
    html.append("</body></html>");
    WebSettings webSettings = webView.getSettings();
    // Text zoom is a percentage: 600 on tablets, 200 elsewhere.
    if (HtmlDisplayUtils.isTablet(getContext())) {
      webSettings.setTextZoom(600);
    } else {
      webSettings.setTextZoom(200);
    }
    webSettings.setUseWideViewPort(true);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    webSettings.setLoadWithOverviewMode(true);
    webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
  }

  /**
   * Scans the XML for voId elements whose text is an id followed by a bracketed detail, such as
   * "11(0,2)": "11" goes to wordIds, the whole text to wordDisplays, and "11" maps to "(0,2)" in
   * wordDetails. Text without "(" makes substring throw, and the catch then ends parsing while
   * keeping entries already read.
   */
  private void parseXmlWords(String xmlStr) {
    Log.e("comdz", xmlStr);
    XmlPullParserFactory pullFactory;
    try {
      pullFactory = XmlPullParserFactory.newInstance();
      XmlPullParser pullParser = pullFactory.newPullParser();
      pullParser.setInput(new StringReader(xmlStr)); // 为xml设置要解析的xml数据
      int eventType = pullParser.getEventType();
      List<String> list = new ArrayList<>();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        String nodeName = pullParser.getName();
        switch (eventType) {
          case XmlPullParser.START_TAG:

            if ("task".equals(nodeName)) {
              String type = pullParser.getAttributeValue(null, "M");
            } else if ("voId".equals(nodeName)) {
              // nextText moves the parser to the end tag, so the following next() continues after
              // this element.
              String id = pullParser.nextText();
              String word = id.substring(0, id.indexOf("("));
              String detail = id.substring(id.indexOf("("));

              wordIds.add(id.substring(0, id.indexOf("(")));
              wordDisplays.add(id);
              wordDetails.put(word, detail);
            }
            break;
        }
        eventType = pullParser.next();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Exposed to page script under the name jsToAndroid by showWord.
   */
  public class JsBridge {
    // 供页面中的js调用，打开对应的微课
    @JavascriptInterface
    public void jumpMicroActivity(int pos) {
      // Plays the file videoDir + md5 + ".rm.ztz" when it exists, otherwise starts online playback
      // by md5; pos must be a valid index into the current microLectureList.
      String fullPath = videoDir + microLectureList.get(pos).getMd5() + ".rm.ztz";

      if (new File(fullPath).exists()) {
        MicroLectureVideoActivity.startLocal(getContext(), fullPath,
                microLectureList.get(pos).getTitle(), microLectureList.get(pos).getId());
      } else {
        MicroLectureVideoActivity.startOnline(getContext(), microLectureList.get(pos).getMd5(),
                microLectureList.get(pos).getTitle(), microLectureList.get(pos).getId());
      }

    }
  }

  /**
   * Builds the page for list row pos: ids is the row's comma-joined id group and str its text,
   * which is highlighted inside sample, discrimination, usage and chunk text. Index rows give
   * example sentences; basic rows joined with categories give heading, phonetics, meaning and the
   * other sections, each added once under a fixed type code from 0 to 5. The head, heading and
   * meaning are built here, and appendContentHtml completes and loads the page.
   */
  private void showWord(int pos) {
    selectedPosition = pos;
    // Android injects interfaces on the next page load, so this must precede loadDataWithBaseURL;
    // adding under the same name again replaces the object.
    webView.addJavascriptInterface(jsBridge, "jsToAndroid");
    String ids = wordIds.get(selectedPosition);
    String str = wordTexts.get(selectedPosition);
    // Cleared so the previous word's sections do not remain; the three lists are refilled in step.
    contentList.clear();
    contentTypes.clear();
    contentTitles.clear();
    // Replaced for each word and read later by appendContentHtml and JsBridge.
    List<Map<String, Integer>> idList = microLecturePresenter.queryMicroSizes(ids, "");
    microLectureList = microLecturePresenter.toMicroLecturePreviews(idList);
    String wordText = "";
    String phonetic = "";
    String meaning = "";
    String wordForms = "";
    String pastTense = "";
    String pastParticiple = "";
    String presentParticiple = "";
    String thirdSum = "";
    String more = "";
    String most = "";
    String derive = "";
    String discriminate = "";
    String method = "";
    String chunk = "";
    String same = "";
    String against = "";

    // An empty group gives no ids and therefore no placeholders.
    List<String> idParts = TextUtils.isEmpty(ids) ? new ArrayList<String>() : Arrays.asList(ids.split(","));
    List<String> args = new ArrayList<>();
    String idPlaceholders = appendIdArgs(args, idParts);
    args.add(String.valueOf(prefs.getString2("versionId")));
    args.add(String.valueOf(prefs.getString2("gradeId")));
    String sql = "SELECT * from ts_word_index WHERE WordId in (" + idPlaceholders + ") and VersionId = ?" +
            " and GradeId = ?";
    Cursor cursor = database.rawQuery(sql, args.toArray(new String[0]));
    String sample = "";

    while (cursor.moveToNext()) {

      // Each index row adds its SampleEn and SampleCh on separate lines, rows separated by <br>:
      // two rows give en1<br>ch1<br>en2<br>ch2.
      if (!TextUtils.isEmpty(sample) && !sample.endsWith("<br>")) {
        sample += "<br>";
      }
      sample += cursor.getString(cursor.getColumnIndex("SampleEn"));
      sample += ("<br>" + cursor.getString(cursor.getColumnIndex("SampleCh")));
    }
    if (sample != null && !"".equals(sample)) {
      sample = HtmlDisplayUtils.grayText(sample);
      // The contains check keeps a section from being added twice, and its type code and title are
      // added only with the first copy.
      if (!contentList.contains
              (HtmlDisplayUtils.boldTextWithBreak("【典型例句】") + sample.replace(str, HtmlDisplayUtils.darkText(str)) + "<br>")) {
        contentList.add(HtmlDisplayUtils.boldTextWithBreak("【典型例句】") + sample.replace(str, HtmlDisplayUtils.darkText(str)) + "<br>");
        if (!contentTypes.contains("0")) {
          contentTypes.add("0");
          contentTitles.add("典型例句");
        }
      }
    }

    List<String> args1 = new ArrayList<>();
    String idPlaceholders1 = appendIdArgs(args1, idParts);
    // This query filters by id only, with no version or grade, so args1 holds just the ids.
    String sql1 = "SELECT * from ts_word_basic as a INNER JOIN " +
            "ts_category as b ON a.CategoryId = b.CategoryId WHERE WordId in (" + idPlaceholders1 + ")";
    Cursor cursor1 = database.rawQuery(sql1, args1.toArray(new String[0]));
    while (cursor1.moveToNext()) {
      // Heading text and phonetics come from the last row read; meaning collects every row's
      // category and meaning.
      wordText = cursor1.getString(cursor1.getColumnIndex("WordText"));

      phonetic = cursor1.getString(cursor1.getColumnIndex("PhoneticEn"));
      // Shows the PhoneticEn and PhoneticAm values joined by a comma.
      phonetic += "," + cursor1.getString(cursor1.getColumnIndex("PhoneticAm"));


      meaning += cursor1.getString(cursor1.getColumnIndex("CategoryText"));
      meaning += (" " + cursor1.getString(cursor1.getColumnIndex("Meaning")));

      thirdSum = cursor1.getString(cursor1.getColumnIndex("ThreeSingle"));
      if (!TextUtils.isEmpty(wordForms) && !wordForms.endsWith("<br>")) {
        wordForms += "<br>";
      }
      // Assignment, unlike the += lines below, restarts wordForms with this row's third-person
      // form; values containing the text null are skipped.
      if (thirdSum != null && !thirdSum.isEmpty() && thirdSum.indexOf("null") < 0) {
        wordForms = "第三人称单数" + "：" + thirdSum + "<br>";
      }

      pastTense = cursor1.getString(cursor1.getColumnIndex("Past"));
      if (pastTense != null && !pastTense.isEmpty()) {
        wordForms += "过去式" + "：" + pastTense + "<br>";
      }

      pastParticiple = cursor1.getString(cursor1.getColumnIndex("PastParticiple"));
      if (pastParticiple != null && !pastParticiple.isEmpty()) {

        wordForms += "过去分词" + "：" + pastParticiple + "<br>";
      }

      presentParticiple = cursor1.getString(cursor1.getColumnIndex("PresentParticiple"));
      if (presentParticiple != null && !presentParticiple.isEmpty()) {

        wordForms += "现在分词" + "：" + presentParticiple + "<br>";
      }

      more = cursor1.getString(cursor1.getColumnIndex("More"));
      if (more != null && !more.isEmpty()) {

        wordForms += "比较级" + "：" + more + "<br>";
      }

      most = cursor1.getString(cursor1.getColumnIndex("Most"));
      if (most != null && !most.isEmpty()) {

        wordForms += "最高级" + "：" + most + "<br>";
      }

      derive = cursor1.getString(cursor1.getColumnIndex("Derive"));
      if (derive != null && !derive.isEmpty()) {

        wordForms += "派生词" + "：" + derive;
      }
      // Discrimination, usage and chunk text gather across rows, separated by <br>, skipping a
      // value already contained.
      if (!TextUtils.isEmpty(discriminate) && !discriminate.endsWith("<br>")) {
        discriminate += "<br>";
      }
      String discriminateStr = cursor1.getString(cursor1.getColumnIndex("Discriminate"));
      if (!TextUtils.isEmpty(discriminateStr) && !discriminate.contains(discriminateStr)) {
        discriminate += (discriminateStr);
      }

      if (!TextUtils.isEmpty(method) && !method.endsWith("<br>")) {
        method += "<br>";
      }
      String methodStr = cursor1.getString(cursor1.getColumnIndex("Method"));
      if (!TextUtils.isEmpty(methodStr) && !method.contains(methodStr)) {
        method += (methodStr);
      }

      if (!TextUtils.isEmpty(chunk) && !chunk.endsWith("<br>")) {
        chunk += "<br>";
      }
      String chunkStr = cursor1.getString(cursor1.getColumnIndex("Chunk"));
      if (!TextUtils.isEmpty(chunkStr) && !chunk.contains(chunkStr)) {
        chunk += (chunkStr);
      }

      // Synonyms and antonyms also skip repeats but are joined without a separator.
      String sameStr = cursor1.getString(cursor1.getColumnIndex("Same"));
      if (!TextUtils.isEmpty(sameStr) && !same.contains(sameStr)) {
        same += (sameStr);
      }

      String againstStr = cursor1.getString(cursor1.getColumnIndex("Against"));
      if (!TextUtils.isEmpty(againstStr) && !against.contains(againstStr)) {
        against += (againstStr);
      }
    }

    cursor1.close();
    cursor.close();

    // Sections are added in code order 0 to 5, which sets the tab order.
    if (wordForms != null && !"".equals(wordForms)) {
      wordForms = HtmlDisplayUtils.grayText(wordForms);
      if (!contentList.contains
              (HtmlDisplayUtils.boldTextWithBreak("【词形变换】") + wordForms + "<br>")) {
        contentList.add(HtmlDisplayUtils.boldTextWithBreak("【词形变换】") + wordForms + "<br>");
        if (!contentTypes.contains("1")) {
          contentTypes.add("1");
          contentTitles.add("词形变换");
        }
      }
    }

    if (discriminate != null && !"".equals(discriminate)) {
      if (!contentList.contains
              (HtmlDisplayUtils.boldTextWithBreak("【词义辨析】")
                      + discriminate.replace(str, HtmlDisplayUtils.darkText(str)) + "<br>")) {
        contentList.add(HtmlDisplayUtils.boldTextWithBreak("【词义辨析】")
                + discriminate.replace(str, HtmlDisplayUtils.darkText(str)) + "<br>");

        if (!contentTypes.contains("2")) {
          contentTypes.add("2");
          contentTitles.add("词义辨析");
        }
      }
    }

    if (method != null && !"".equals(method)) {
      if (!contentList.contains
              (HtmlDisplayUtils.boldTextWithBreak("【单词用法】") + method.replace(str, HtmlDisplayUtils.darkText(str))
                      + "<br>")) {
        contentList.add(HtmlDisplayUtils.boldTextWithBreak("【单词用法】")
                + method.replace(str, HtmlDisplayUtils.darkText(str)) + "<br>");
        if (!contentTypes.contains("3")) {
          contentTitles.add("单词用法");
          contentTypes.add("3");
        }
      }
    }

    if (chunk != null && !"".equals(chunk)) {
      if (!contentList.contains
              (HtmlDisplayUtils.boldTextWithBreak("【常用语块】")
                      + chunk.replace(str, HtmlDisplayUtils.darkText(str)) + "<br>")) {
        contentList.add(HtmlDisplayUtils.boldTextWithBreak("【常用语块】")
                + chunk.replace(str, HtmlDisplayUtils.darkText(str)) + "<br>");

        if (!contentTypes.contains("4")) {
          contentTypes.add("4");
          contentTitles.add("常用语块");
        }
      }
    }

    // Synonym and antonym lines share type 5, which appears if either is present.
    String sameAgainst = "";
    if (!TextUtils.isEmpty(same)) {
      sameAgainst = "近义词：" + same + "<br>";

    }
    if (!TextUtils.isEmpty(against)) {
      sameAgainst += "反义词：" + against + "<br>";
    }
    if (sameAgainst != null && !"".equals(sameAgainst)) {
      if (!contentList.contains
              (HtmlDisplayUtils.boldTextWithBreak("【近反义词】") + sameAgainst + "<br>")) {
        contentList.add(HtmlDisplayUtils.boldTextWithBreak("【近反义词】") + sameAgainst + "<br>");

        if (!contentTypes.contains("5")) {
          contentTitles.add("近反义词");
          contentTypes.add("5");
        }
      }
    }

    String detail = "";
    // Takes the bracketed detail from the first entry containing the shown text, so "apple(0,2)"
    // gives "(0,2)"; an empty wordText matches the first entry.
    for (String browseWord : wordDisplays) {
      if (browseWord.indexOf(wordText) >= 0) {
        detail = browseWord.substring(browseWord.indexOf("("));
        break;
      }
    }

    StringBuilder textStr = new StringBuilder();
    textStr.append("<!DOCTYPE html> <html><head><meta charset=\"utf-8\" />");
    // The page scripts are loaded from the app's assets.
    textStr.append("<script src=\"file:///android_asset/js/jquery-1.8.3.js\" type=\"text/javascript\" charset=\"utf-8\"></script> ");
    textStr.append("<script src=\"file:///android_asset/js/micro.js\"></script>");
    textStr.append("</head><body>");
    textStr.append("<div>");
    textStr.append("<p style=\"margin-top: 20px;margin-left: 130px;text-align: center; color:#099cff;line-height: 0.5;\">");
    textStr.append("<span style = \" margin-left: 10px;font-size:" + HtmlDisplayUtils.spToPx(getContext(), 10.0F) +
            "px;\">" + wordText + "</span>");
    textStr.append("<span style=\"color:#999999;line-height: 0.5;margin-left: 15px;font-size:" +
            HtmlDisplayUtils.spToPx(getContext(), 6.0F) + "px;\">" + phonetic + "</span>");
    // The micro-lecture toggle appears only when this word has lectures.
    if (microLectureList.size() > 0) {
      textStr.append("<img class=\"microdownup\" style=\"float:right;margin-bottom:10px;margin-top:8px;width:10px;height:10px\"" +
              " src=\"file:///android_asset/img/microshow.png\" " +
              "onclick = \" showMicroInfo()\"/>");
      textStr.append("<span style=\"float:right;margin-right:10px ;margin-top:8px" +
              ";font-size:" + HtmlDisplayUtils.spToPx(getContext(), 6.0F) + "px; color:#333333;\" " +
              "onclick = \"showMicroInfo()\" >微课</span>");
      textStr.append("<img style=\"float:right;margin-right:10px; \" src=\"file:///android_asset/img/microicon.png\"/>");
    }

    textStr.append("</p>");
    textStr.append("</div>");
    textStr.append("<p  style=\"text-align: center;line-height: 1.2;font-size:" + HtmlDisplayUtils.spToPx(getContext(), 6.0F) +
            "px;\">" + meaning + "</p>");

    appendContentHtml(textStr, detail);
  }

  /**
   * Registered for the custom action in onCreateView; it only records the scale extra, 12 when
   * absent.
   */
  class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      batteryScale = intent.getIntExtra("scale", 12);
    }
  }

  /*滚动视图的监听**/
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Saves the first visible row's top offset, 0 when the list has no children, each time the
    // scroll state changes.
    View c = listView.getChildAt(0);
    topFV = c == null ? 0 : c.getTop();
    prefs.putInt("topFV", topFV);
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

  }

  /**
   * Shown instead of toggling the list while the brush overlay is visible.
   */
  private void showCloseBrushTip() {
    PromptPopupWindow.Builder builder = new PromptPopupWindow.Builder(getContext());
    builder.setTitle("画笔使用中")
            .setMessage("请先关闭画笔，再调整列表")
            .setPositiveText(getResources().getString(R.string.positive_text))
            .createWindow()
            .showWindow();
  }

}
