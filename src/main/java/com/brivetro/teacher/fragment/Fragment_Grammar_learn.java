/*
 * Shows the grammar knowledge points of the current task in one of two modes. The task XML from
 * the host ShowActivity is parsed into a list of knowledge ids. From those ids the fragment builds
 * either a swipeable pager of per-point HTML pages read from assets, or a single WebView with up
 * to five linked example tests per point, taken from the SQLite database. A side ListView of point
 * names from ts_gramma follows the pager in the first mode and picks which point's examples load
 * in the second. The text of gr_pro_exercise is the mode flag: initWebView reads it, builds the
 * matching view and flips it. A BrushView overlay lets the user draw or erase over either view.
 */
package com.brivetro.teacher.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.DFile;
import com.brivetro.teacher.Utils.DownloadFiles;
import com.brivetro.teacher.Utils.Grammar;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.Utils.TestStruct;
import com.brivetro.teacher.Utils.XmlParseWithDom4j;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter;
import com.brivetro.teacher.adapter.teaching.MyGrAdapter1;
import com.brivetro.teacher.widget.BrushView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 语法学习
 */
public class Fragment_Grammar_learn extends Fragment {
    /**
     * Raw task XML copied from ShowActivity.currentText; parseXmlWithPull reads it once when the
     * view is created.
     */
    private String data;
    private View view;
    /**
     * Unit ids collected by the parser, each followed by a comma; onCreateView trims the last
     * comma, so units 3 and 7 give "3,7," and then "3,7".
     */
    private String xml_unit = "";
    /**
     * Knowledge ids from yfId elements, in document order. Each id yields one pager page, one
     * asset file named "<id>.htm" and the key for the database lookups, so positions in this list
     * are the page indexes.
     */
    private List<String> list_id;
    /**
     * One Grammar per ts_gramma row found for the ids; its index i matches page i only when every
     * id has exactly one row.
     */
    private List<Grammar> list_name;
    private ListView lv;
    /**
     * webview1 is reassigned to each newly inflated page while the pager is built, and init
     * renders into whichever page it currently refers to; webview is the single view used for
     * example tests.
     */
    private WebView webview1, webview;
    /**
     * Rebuilt on every initWebView call, in both modes.
     */
    MyGrAdapter1 myadapter;
    private List<View> list_view;
    private ViewPager list_pager;
    // 定义页卡适配器
    private ViewListPagerAdapter adpter;
    // 获得语法html文件（string格式）
    private String Result;
    /**
     * gr_pro_exercise's text is also the mode switch that initWebView tests: "隐藏例题" builds the
     * pager and "典型例题" builds the example view.
     */
    private TextView gr_tag1, gr_tag2, ge_tag, gr_pro_exercise;
    private LinearLayout gr_LiLayout3;
    /**
     * True while the side list panel is collapsed.
     */
    boolean bshow;
    private RelativeLayout gr_LiLayout4;
    private InputStream in;
    /**
     * CurentIndex is set by list clicks and page changes in the pager mode, and it picks the point
     * whose examples show first; it stays null until one of those happens. CurentIndex1 and
     * CurentContext1 are set only by list clicks in the example mode.
     */
    private String CurentContext, CurentContext1, CurentIndex, CurentIndex1, CurentLocation, CurentLocation2, CurentState1, typeTag;
    private MyApplication myApplication;
    // 列表当前选中项索引
    int lvIndex;
    // 查询数据库用
    private SQLiteDatabase db;
    private View control;
    // 划线按钮
    LinearLayout brush_button;
    private Button brush_button1;
    // 橡皮按钮
    Button eraser_button;
    // 关闭按钮
    Button brush_close_button;
    // 书写区域
    BrushView brushView;
    // 是否橡皮擦状态,false为画笔
    boolean beraser;
    // 字体大小
    int fontSize = 1;
    // 数据目录路径
    public static final String PACKAGE_NAME = "com.brivetro.teacher";
    /**
     * Environment.getDataDirectory() is normally "/data", so this yields
     * "/data/data/com.brivetro.teacher".
     */
    public static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath()
            + "/" + PACKAGE_NAME;
    /**
     * File name written by init when nothing exists at DB_PATH plus this name.
     */
    public static final String DB_NAME = "grammar.htm";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_grammar_learn, null);
        // The cast requires the host activity to be ShowActivity; any other host throws
        // ClassCastException here and again at the status read below.
        data = ((ShowActivity) getActivity()).currentText;
        // Parsing must run before initWebView, because initWebView loops over list_id to build
        // pages and run queries.
        parseXmlWithPull(data);
        // The length check keeps substring from failing when no unit element was found and
        // xml_unit is still empty.
        if (xml_unit.length() > 0) xml_unit = xml_unit.substring(0, xml_unit.length() - 1);

        // style为0时隐藏下一步按钮但保留占位，否则移除
        int style = ((ShowActivity) getActivity()).status;
        Button next = (Button) view.findViewById(R.id.showamuse_next5);
        if (style == 0) {
            next.setVisibility(View.INVISIBLE);
        } else {
            next.setVisibility(View.GONE);
        }

        // Each new view starts with the list panel expanded and the first point selected.
        bshow = false;
        lvIndex = 0;
        myApplication = MyApplication.getInstance();
        // The database must be open before initWebView, which queries ts_gramma and
        // ts_link_knowldge right away.
        db = myApplication.getReadableDatabase();
        // initView runs first because it sets the "隐藏例题" label that makes the first initWebView
        // call build the knowledge pager.
        initView();
        initWebView();
        return view;
    }

    // 页面控件定义
    private void initView(){
        list_pager = (ViewPager) view.findViewById(R.id.gr_pro_ViewPage);
        webview = (WebView) view.findViewById(R.id.webview);
        lv = (ListView) view.findViewById(R.id.gr_pro_listview);
        ge_tag = (TextView) view.findViewById(R.id.ge_tag);
        gr_pro_exercise = (TextView) view.findViewById(R.id.gr_pro_exercise);
        final TextView showlist_button = (TextView) view.findViewById(R.id.gr_pro_show);
        gr_LiLayout3 = (LinearLayout) view.findViewById(R.id.gr_LiLayout3);
        gr_LiLayout4 = (RelativeLayout) view.findViewById(R.id.gr_LiLayout4);
        gr_LiLayout3.setVisibility(View.VISIBLE);
        lv.setVisibility(View.VISIBLE);
        ge_tag.setVisibility(View.VISIBLE);
        // 设为隐藏例题，使initWebView首先显示知识点页卡
        gr_pro_exercise.setText("隐藏例题");
        // Every tap rebuilds the content. initWebView flips between the pager and the examples
        // according to the label's current text.
        gr_pro_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initWebView();
            }
        });
        showlist_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Toggles the list panel. bshow false means the list, its title and the side
                // layout are visible with the gra_tag24 background; true hides all three and swaps
                // in gra_tag12.
                if (bshow) {
                    bshow = false;
                    showlist_button.setBackgroundResource(R.drawable.gra_tag24);
                    lv.setVisibility(View.VISIBLE);
                    ge_tag.setVisibility(View.VISIBLE);
                    gr_LiLayout3.setVisibility(View.VISIBLE);
                } else {
                    bshow = true;
                    showlist_button.setBackgroundResource(R.drawable.gra_tag12);
                    lv.setVisibility(View.GONE);
                    ge_tag.setVisibility(View.GONE);
                    gr_LiLayout3.setVisibility(View.GONE);

                }
            }
        });

        // brush_button and brush_button1 run identical handlers: each opens the canvas with a
        // fresh red pen of width 5.
        brush_button = (LinearLayout) view.findViewById(R.id.brush);
        brush_button1 = (Button) view.findViewById(R.id.brush1);
        brushView = (BrushView) view.findViewById(R.id.brushView1);
        eraser_button = (Button) view.findViewById(R.id.eraser);
        brush_close_button = (Button) view.findViewById(R.id.brush_close);
        // 划线
        brush_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                beraser = false;
                brush_button.setVisibility(View.GONE);
                eraser_button.setVisibility(View.VISIBLE);
                brush_close_button.setVisibility(View.VISIBLE);
                brushView.setVisibility(View.VISIBLE);
                // Starting a drawing always clears the previous strokes, so marks from an earlier
                // session never return.
                brushView.clear();
                brushView.setPaint(Color.RED, 5);
                eraser_button.setText("橡皮");
            }
        });
        brush_button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                beraser = false;
                brush_button.setVisibility(View.GONE);
                eraser_button.setVisibility(View.VISIBLE);
                brush_close_button.setVisibility(View.VISIBLE);
                brushView.setVisibility(View.VISIBLE);
                brushView.clear();
                brushView.setPaint(Color.RED, 5);
                eraser_button.setText("橡皮");
            }
        });

        // 橡皮/画笔切换
        eraser_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switches between eraser and red pen; the button label always names the mode the
                // next tap selects, "画笔" while erasing and "橡皮" while drawing.
                if (beraser == true) {
                    beraser = false;
                    brushView.setPaint(Color.RED, 5);
                    eraser_button.setText("橡皮");
                } else {
                    beraser = true;
                    brushView.setEarser();
                    eraser_button.setText("画笔");
                }
            }
        });
        brush_close_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing hides the canvas without clearing it; the clear happens the next time
                // drawing starts.
                beraser = false;
                brush_button.setVisibility(View.VISIBLE);
                eraser_button.setVisibility(View.GONE);
                brush_close_button.setVisibility(View.GONE);
                brushView.setVisibility(View.GONE);
            }
        });
    }
    // 获取并显示学习界面内容
    private void initWebView(){
        // 改变例题样式
        if (gr_pro_exercise.getText().equals("隐藏例题")) {
            // The label flips to "典型例题" at once, so the next tap on it takes the example branch.
            gr_pro_exercise.setText("典型例题");
            webview.setVisibility(View.GONE);
            list_pager.setVisibility(View.VISIBLE);
            // All pages are rebuilt from scratch on each entry into this mode, so earlier page
            // views and their WebViews are dropped.
            list_view = new ArrayList<>();
            // 循环加载每个知识点页面
            for (int i = 0; i < list_id.size(); i++) {
                // This local view shadows the fragment's root view field only inside the loop.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.grammar_learn_page, null);
                webview1 = (WebView) view.findViewById(R.id.webview);
                // A fully transparent background lets the page layout show behind the HTML.
                webview1.setBackgroundColor(Color.argb(0, 0, 0, 0));                                                                // 下面两句代码是可以对页面放大或缩小
                webview1.getSettings().setSupportZoom(true);
                webview1.getSettings().setBuiltInZoomControls(true);
                webview1.getSettings().setDisplayZoomControls(false);

                // Result is reset first so that a failed asset read gives an empty body instead of
                // the previous point's HTML.
                Result = "";
                // 获取知识点html代码
                try {
                    // The asset name is the id plus ".htm"; for example, id "12" opens "12.htm"
                    // from the assets root.
                    String sr = list_id.get(i);
                    // 打开htm文件（UTF - 8），获取assets中的文件，并赋予html相应代码。
                    in = getResources().getAssets().open(sr + ".htm");
                    // 获取文件的字节数
                    int lenght = in.available();
                    // 创建byte数组
                    byte[] buffer = new byte[lenght];
                    // 将文件中的数据读是byte数组
                    in.read(buffer);
                    // byte数组转成字符串
                    Result = new String(buffer, "UTF-8");
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // init renders into webview1, which at this moment is the WebView of the page
                // inflated in this iteration.
                init(Result);
                list_view.add(view);
            }
            adpter = new ViewListPagerAdapter(list_view);
            list_pager.setAdapter(adpter);
            // Restores the last selected point, so toggling back from the examples returns to the
            // same page.
            list_pager.setCurrentItem(lvIndex);
            // 获取例题学习界面相应的知识点
            list_name = new ArrayList<>();
            // A name lookup for each id adds one Grammar per matching row; an id with no row adds
            // nothing, and one with two rows adds two entries.
            for (int k = 0; k < list_id.size(); k++) {
                String Gr_id = list_id.get(k);
                String current_id = "select ItemName from ts_gramma where ts_gramma.ItemId = ?";
                Cursor cursor = db.rawQuery(current_id, new String[]{Gr_id});
                while (cursor.moveToNext()) {
                    Grammar temp = new Grammar();
                    String a = cursor.getString(cursor.getColumnIndex("ItemName"));
                    temp.setGr_qs(a);
                    temp.setGr_id(Gr_id);
                    list_name.add(temp);
                }
                cursor.close();
            }
            // 初始化adapter
            myadapter = new MyGrAdapter1(getContext(), list_name);
            myadapter.setSelectItem(lvIndex);
            // This read requires list_name to have an entry at lvIndex; an empty result throws
            // IndexOutOfBoundsException here.
            CurentContext = list_name.get(lvIndex).getGr_qs();// 用于传递数据
            lv.setAdapter(myadapter);
            // The visible highlight comes from the adapter's setSelectItem, not from the
            // ListView's checked state.
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A click moves the pager to the same index; the resulting onPageSelected then
                    // updates the same fields again.
                    lvIndex = i;
                    CurentIndex = list_name.get(i).getGr_id();
                    CurentContext = list_name.get(i).getGr_qs();
                    myadapter.setSelectItem(i);
                    list_pager.setCurrentItem(lvIndex);
                    myadapter.notifyDataSetChanged();
                }
            });

            // Listeners are cleared before one is added, because each rebuild of this mode would
            // otherwise stack another listener on the same pager.
            list_pager.clearOnPageChangeListeners();
            list_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe moves the list highlight and records the new point in CurentIndex,
                    // so switching to examples next shows this point's tests.
                    myadapter.setSelectItem(position);
                    myadapter.notifyDataSetChanged();
                    lv.setAdapter(myadapter);
                    CurentIndex = list_name.get(position).getGr_id();
                    CurentContext = list_name.get(position).getGr_qs();
                    lvIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

            // The return is needed because the label was just set to "典型例题"; without it the
            // example branch below would also run in the same call.
            return;
        }
        // Example mode first queues resource downloads for the tests of every point, then renders
        // the tests of one point.
        if (gr_pro_exercise.getText().equals("典型例题")) {
            /******************************
             * 下载资源
             ******************************/
            Menu menu = new Menu(getContext());
            ArrayList<String> test_list = new ArrayList<>();
            for (int i = 0; i < list_id.size(); i++) {
                String current_id1 = "select TestId from ts_link_knowldge where KnowledgeId = ?";
                Cursor cursor = db.rawQuery(current_id1, new String[]{list_id.get(i)});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Each knowledge point contributes at most its first five linked tests to the
                    // download list, the same tests the examples view shows.
                    if (cursor.getCount() > 0) {
                        // For example, a point with 8 linked tests contributes TestIds 1 through
                        // 5, and one with 3 contributes all 3.
                        for (int j = 0; j < Math.min(cursor.getCount(), 5); j++) {
                            test_list.add(cursor.getString(cursor.getColumnIndex("TestId")));
                            cursor.moveToNext();
                        }
                    }
                }
                cursor.close();
            }
            List<DFile> downloadFileList = new ArrayList<>();
            // Resource list type 0 is requested for the collected ids, and a download starts only
            // when the list has at least one file.
            downloadFileList = menu.getResourcesList(test_list, 0);
            if (downloadFileList.size() > 0)
                new DownloadFiles(getContext(), downloadFileList, null).initDownloadFiles();
            // The label flips back, so the next tap rebuilds the pager.
            gr_pro_exercise.setText("隐藏例题");
            webview.setVisibility(View.VISIBLE);
            list_pager.setVisibility(View.GONE);
            String test = "";
            // The shared static testStruct is emptied before this view's tests are pushed through
            // TestStruct.
            MyApplication.testStruct.clear();
            webview.setBackgroundColor(Color.argb(0, 0, 0, 0));                                                                // 下面两句代码是可以对页面放大或缩小
            webview.getSettings().setSupportZoom(true);
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setDisplayZoomControls(false);
            // 获取当前知识点的典型例题并显示到webview中
            String current_id1 = "select TestId from ts_link_knowldge where KnowledgeId = ?";
            String knowledgeId;
            // Falls back to the first point while nothing has been selected in pager mode; list
            // clicks in example mode never set CurentIndex.
            if (CurentIndex == null) {
                knowledgeId = list_id.get(0);
            } else {
                knowledgeId = CurentIndex;
            }
            Cursor cursor1 = db.rawQuery(current_id1, new String[]{knowledgeId});
            if (cursor1.getCount() > 0) {
                cursor1.moveToFirst();
                TestStruct tempItem = new TestStruct();
                // More than four links gives exactly five rounds, otherwise one round per link,
                // which is min(count, 5): 7 links give 5 tests, 3 links give 3.
                if (cursor1.getCount() > 4) {
                    for (int j = 0; j < 5; j++) {
                        // TestId is stored as text and parsed to int, so a non-numeric value
                        // throws NumberFormatException and nothing here catches it.
                        int srm = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("TestId")));
                        String current_id2 = "select TypeId, QsContent from ts_test where TestId = " + srm;
                        Cursor cursor2 = db.rawQuery(current_id2, null);
                        if (cursor2.getCount() > 0) {
                            cursor2.moveToFirst();
                            // Each test found becomes one element such as <Test TestId="12"
                            // TypeId="3">question</Test>. A TestId missing from ts_test adds
                            // nothing but still uses one of the five rounds.
                            test += "<Test TestId=\"";
                            test += srm;
                            test += "\" TypeId=\"";
                            test += cursor2.getInt(cursor2.getColumnIndex("TypeId"));
                            test += "\">";
                            test += cursor2.getString(cursor2.getColumnIndex("QsContent"));
                            test += "</Test>";
                            tempItem.PushTestBackToTestSet(srm);
                        }
                        cursor2.close();
                        cursor1.moveToNext();
                    }
                } else {
                    for (int j = 0; j < cursor1.getCount(); j++) {
                        int srm = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("TestId")));
                        String current_id2 = "select TypeId, QsContent from ts_test where TestId = " + srm;
                        Cursor cursor2 = db.rawQuery(current_id2, null);
                        if (cursor2.getCount() > 0) {
                            cursor2.moveToFirst();
                            test += "<Test TestId=\"";
                            test += srm;
                            test += "\" TypeId=\"";
                            test += cursor2.getInt(cursor2.getColumnIndex("TypeId"));
                            test += "\">";
                            test += cursor2.getString(cursor2.getColumnIndex("QsContent"));
                            test += "</Test>";
                            tempItem.PushTestBackToTestSet(srm);
                        }
                        cursor2.close();
                        cursor1.moveToNext();
                    }
                }
            } else {
                // With no linked tests a toast is shown and an empty test string is still passed
                // to the renderer below.
                ToastUtils.show(getContext(), "该语法没试题");
            }
            cursor1.close();
            XmlParseWithDom4j xml = new XmlParseWithDom4j();
            webview.setWebChromeClient(new WebChromeClient());
            WebSettings webSettings = webview.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");
            // The joined Test elements go to XmlParseWithDom4j, which renders them into webview
            // with the arguments given here.
            xml.BrowserByHtm(webview, test, 1, 1, "", 1);
            // 获取典型例题界面相应的知识点
            list_name = new ArrayList<>();
            // Builds the point names the same way as pager mode, so in both modes row i of the
            // list belongs to the same id.
            for (int k = 0; k < list_id.size(); k++) {
                String Gr_id = list_id.get(k);
                String current_id = "select ItemName from ts_gramma where ts_gramma.ItemId = ?";
                Cursor cursor = db.rawQuery(current_id, new String[]{Gr_id});
                while (cursor.moveToNext()) {
                    Grammar temp = new Grammar();
                    String a = cursor.getString(cursor.getColumnIndex("ItemName"));
                    temp.setGr_qs(a);
                    temp.setGr_id(Gr_id);
                    list_name.add(temp);
                }
                cursor.close();
            }
            myadapter = new MyGrAdapter1(getContext(), list_name);
            myadapter.setSelectItem(lvIndex);
            lv.setAdapter(myadapter);
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // In example mode a click reloads only that point's tests. It leaves the pager and
            // CurentIndex as they are, but lvIndex changes, so returning to the pager opens at the
            // clicked point.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private String  str = null;
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    CurentContext = list_name.get(i).getGr_qs();
                    myadapter.setSelectItem(i);
                    // str keeps the id of the most recent click for this listener instance.
                    str = list_name.get(i).getGr_id();
                    CurentIndex1 = str;
                    CurentContext1 = CurentContext;
                    lvIndex = i;
                    String test = "";
                    MyApplication.testStruct.clear();
                    String current_id1 = "select TestId from ts_link_knowldge where KnowledgeId = ?";
                    Cursor cursor1 = db.rawQuery(current_id1, new String[]{str});
                    if (cursor1.getCount() > 0) {
                        cursor1.moveToFirst();
                        TestStruct tempItem = new TestStruct();
                        // Uses the same five-test limit and element format as the initial load
                        // above, but for the clicked point.
                        if (cursor1.getCount() > 4) {
                            for (int j = 0; j < 5; j++) {
                                String a = cursor1.getString(cursor1.getColumnIndex("TestId"));
                                int srm = Integer.parseInt(a);
                                String current_id2 = "select TypeId, QsContent from ts_test where TestId = " + srm;
                                Cursor cursor2 = db.rawQuery(current_id2, null);
                                if (cursor2.getCount() > 0) {
                                    cursor2.moveToFirst();
                                    test += "<Test TestId=\"";
                                    test += srm;
                                    test += "\" TypeId=\"";
                                    test += cursor2.getInt(cursor2.getColumnIndex("TypeId"));
                                    test += "\">";
                                    test += cursor2.getString(cursor2.getColumnIndex("QsContent"));
                                    test += "</Test>";
                                    tempItem.PushTestBackToTestSet(srm);
                                }
                                cursor2.close();
                                cursor1.moveToNext();
                            }
                        } else {
                            for (int j = 0; j < cursor1.getCount(); j++) {
                                String a = cursor1.getString(cursor1.getColumnIndex("TestId"));
                                int srm = Integer.parseInt(a);
                                String current_id2 = "select TypeId, QsContent from ts_test where TestId = " + srm;
                                Cursor cursor2 = db.rawQuery(current_id2, null);
                                if (cursor2.getCount() > 0) {
                                    cursor2.moveToFirst();
                                    test += "<Test TestId=\"";
                                    test += srm;
                                    test += "\" TypeId=\"";
                                    test += cursor2.getInt(cursor2.getColumnIndex("TypeId"));
                                    test += "\">";
                                    test += cursor2.getString(cursor2.getColumnIndex("QsContent"));
                                    test += "</Test>";
                                    tempItem.PushTestBackToTestSet(srm);
                                }
                                cursor2.close();
                                cursor1.moveToNext();
                            }
                        }
                    } else {
                        ToastUtils.show(getContext(), "该语法没试题");
                    }
                    cursor1.close();
                    XmlParseWithDom4j xml = new XmlParseWithDom4j();
                    webview.setWebChromeClient(new WebChromeClient());
                    WebSettings webSettings = webview.getSettings();
                    webSettings.setDefaultTextEncodingName("utf-8");
                    xml.BrowserByHtm(webview, test, 1, 1, "", 1);
                    // Redraws the list so the highlight moves to the clicked row after the new
                    // tests are rendered.
                    myadapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Wraps the current Result body in a UTF-8 document head that links the grammar stylesheet,
     * jQuery and the grammar script; their relative paths resolve under the asset base URL used
     * below.
     */
    private void init(String result) {
        String htm = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />";
        htm += "<link href=\"css/_jxmbGrammer.css\" rel=\"stylesheet\" type=\"text/css\"/>";
        htm += "<script type=\"text/javascript\" src=\"js/jquery-1.8.3.min.js\"></script>";
        htm += "<script type=\"text/javascript\" src=\"js/_Grammer.js\"></script>";
        htm += "</head><body>";
        htm += Result;
        htm += "</body></html>";


        // When nothing exists at DB_PATH/DB_NAME, the page text is appended to grammar.htm in the
        // app's private files directory; write errors are only printed.
        String path = DB_PATH + "/" + DB_NAME;
        File file = new File(path);
        if (!file.exists()) {
            try {
                FileOutputStream os = getContext().openFileOutput("grammar.htm", Context.MODE_APPEND);
                os.write(htm.getBytes());
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Content is supplied directly as a string, with UTF-8 as the encoding. Its relative links
        // resolve in the assets.
        webview1.loadDataWithBaseURL("file:///android_asset/", htm, "text/html", "utf-8", null);
    }


    /**
     * Walks the pull events once and acts only on start tags, filling list_id and xml_unit.
     */
    private void parseXmlWithPull(String xmlData) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlpp = factory.newPullParser();
            xmlpp.setInput(new StringReader(xmlData));
            int eventType = xmlpp.getEventType();

            // list_id is created only after setInput succeeds, so a failure before this point
            // leaves it null.
            list_id = new ArrayList<String>();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName returns null for non-tag events; comparing from the string literal keeps
                // equals from throwing on null.
                String nodeName = xmlpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("task".equals(nodeName)) {
                            xmlpp.getAttributeValue(null, "M");
                        } else if ("unit".equals(nodeName)) {
                            // An attribute "id" is read with an empty namespace and followed by a
                            // comma, giving the list that onCreateView trims.
                            xml_unit += xmlpp.getAttributeValue("", "id") + ",";

                        } else if ("yfId".equals(nodeName)) {
                            // nextText returns the element's text and moves the parser to its end
                            // tag, so the following next() carries on after the element;
                            // <yfId>12</yfId> adds "12".
                            String yfId = xmlpp.nextText();
                            list_id.add(yfId);
                        }
                        break;
                    }

                    default:
                        break;
                }
                eventType = xmlpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
