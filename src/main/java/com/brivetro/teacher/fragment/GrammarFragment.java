/*
 * Shows grammar items listed in an XML string from the host ShowActivity and switches between two
 * modes. In pager mode, each item is a WebView page built from an asset .htm file plus a strip of
 * micro-lecture thumbnails. In test mode, a single WebView shows the test questions linked to the
 * chosen item. parseXml fills itemIds and testIdsByItem before any view work, and every later
 * loop, page and list row is indexed by position in itemIds. The side list, the pager, the four
 * nav buttons and the JsBridge share pageIndex, navIndex and the "mCiroIndex" preference, which
 * tells the bridge which page's lectures a tap belongs to. A brush overlay sits on top, and the
 * list cannot be collapsed or expanded while it is shown.
 */
package com.brivetro.teacher.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HtmlDisplayUtils;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.TestStruct;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.Utils.UserInfo;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.activity.me.MicroLectureVideoActivity;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.adapter.teaching.SingleLineTextAdapter;
import com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.brivetro.teacher.widget.BrushView;
import com.brivetro.teacher.widget.HtmlUtils;
import com.brivetro.teacher.widget.PromptPopupWindow;
import com.brivetro.teacher.widget.TestInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Most handlers update pageIndex, selectedItemId, selectedItemName and "mCiroIndex" together so
 * that the list highlight, the pager and the JsBridge lecture lookup point at the same item.
 */
public class GrammarFragment extends Fragment {
    private View rootView;
    private ListView itemList;
    private WebView testWebView;
    private TextView listLabel;
    private TextView modeToggle;
    private TextView panelToggleView;

    /**
     * Item ids in document order, taken from yfId elements with any "|..." suffix removed. Page i,
     * microLectureGroups entry i and list row i all stand for itemIds.get(i), provided ts_gramma
     * holds exactly one row per id.
     */
    private List<String> itemIds;
    /**
     * Maps an item id to the test ids listed after its "|" in the XML. Items without an entry fall
     * back to a ts_link_knowldge query on their id.
     */
    private Map<String, List<String>> testIdsByItem;
    /**
     * Collects the id attribute of each unit element, each followed by a comma.
     */
    private String unitIds;
    /**
     * Set by list clicks and page selection. In test mode it is the knowledge id queried when the
     * current page has no XML test list.
     */
    private String selectedItemId;
    private String selectedItemName;
    /**
     * True while the side list is collapsed. It is flipped by the drawer switch and set by the
     * delayed runnable in onCreate.
     */
    boolean panelHidden;
    /**
     * Current page and list row. It is written on each page selection and list click, and it
     * restores the pager and the list highlight when pager mode is rebuilt.
     */
    int pageIndex;

    private LinearLayout exampleLayout;
    private ViewPager pager;
    /**
     * One inflated page per item id, rebuilt whole on every pager-mode pass and every reloadPages
     * call.
     */
    private List<View> pageViews;
    /**
     * The WebView of the page being built. buildPageHtml configures and loads whichever view this
     * field holds, so it must be reassigned before each call.
     */
    private WebView pageWebView;
    /**
     * List rows carrying the ts_gramma ItemName in the phone field and the item id in the name
     * field.
     */
    private List<UserInfo> grammarItems;
    SingleLineTextAdapter grammarAdapter;
    /**
     * Raw XML read from ShowActivity.currentText and parsed once in onCreateView.
     */
    private String xmlData;

    private MyApplication app;
    /**
     * Readable database from MyApplication, queried for item names (ts_gramma) and linked test ids
     * (ts_link_knowldge).
     */
    private SQLiteDatabase database;
    private LinearLayout listContainer;

    private String currentItemId;
    private String previousItemName;
    /**
     * Recreated on every toggleExampleMode call. loadTestsAsync and onPause use whichever instance
     * is current.
     */
    private HtmlUtils htmlUtils;
    /**
     * Assigned on the AsyncTask background thread in loadTestsAsync.
     */
    private List<TestInfo> testInfos;
    private String htmlPath;
    private ProgressDialog progressDialog;
    /**
     * A single bridge instance, registered as "jsToAndroid" on every page WebView.
     */
    private JsBridge jsBridge;
    /**
     * Target position for the first, previous, next and last buttons.
     */
    private int navIndex;
    LinearLayout brushToggle;
    private Button brushButton;
    BrushView brushView;
    /**
     * True while the pen button acts as an eraser. Opening or closing the overlay resets it to
     * false.
     */
    boolean eraserMode;
    Button penButton;
    Button doneButton;

    private MicroLecturePresenter presenter;
    /**
     * Lecture previews for the page built most recently. buildPageHtml reads this field, so it
     * must hold item i's lectures before page i is built.
     */
    private List<MicroLecturePreviewData> microLectures;
    /**
     * Entry i holds the lectures of itemIds.get(i). JsBridge indexes it by the stored
     * "mCiroIndex".
     */
    private List<List<MicroLecturePreviewData>> microLectureGroups;
    private String htmlContent;
    private InputStream assetStream;
    /**
     * Holds "mCiroIndex", the page index that JsBridge uses to pick a lecture group.
     */
    private SharedPrefsHelper prefs;

    /**
     * Built as "/data" + the data directory path + the package name. With a data directory of
     * "/data" this gives "/data/data/com.brivetro.teacher".
     */
    public static final String appDataDir = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.brivetro.teacher";

    /**
     * path + "Resource" with no separator added. It is set only when prepareStorage succeeds.
     */
    private String storageDir;
    /**
     * Stays null when storage is unavailable. In that case the thumbnail paths built in
     * buildPageHtml start with "null".
     */
    private String imageDir;
    private String videoDir;

    /**
     * Page JavaScript reaches this object as jsToAndroid. Each thumbnail that buildPageHtml
     * generates carries an onclick of jumpMicro(j), where j is the lecture's position within its
     * page's list.
     */
    public class JsBridge {
        /**
         * Runs on a WebView binder thread rather than the UI thread, as JavascriptInterface
         * methods do. The group comes from the stored "mCiroIndex", so the preference must match
         * the visible page. For example, mCiroIndex 2 and index 1 select
         * microLectureGroups.get(2).get(1).
         */
        @JavascriptInterface
        public void jumpMicroActivity(int index) {
            int ciroIndex = prefs.getInt2("mCiroIndex", 0);

            // Builds the local video path as videoDir + md5 + ".rm.ztz". If that file exists it is
            // played locally; otherwise the lecture is opened online by its md5.
            String path = videoDir + microLectureGroups.get(ciroIndex).get(index).getMd5()+".rm.ztz";
            if (new File(path).exists()) {
                MicroLectureVideoActivity.startLocal(getContext(), path,
                        microLectureGroups.get(ciroIndex).get(index).getTitle(),
                        microLectureGroups.get(ciroIndex).get(index).getId());
            } else {
                MicroLectureVideoActivity.startOnline(getContext(),
                        microLectureGroups.get(ciroIndex).get(index).getMd5(),
                        microLectureGroups.get(ciroIndex).get(index).getTitle(),
                        microLectureGroups.get(ciroIndex).get(index).getId());
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread in onCreate, so the posted runnable runs on the main looper.
        Handler handler = new Handler();


        // After 600 ms the side list collapses and exampleLayout appears, unless the brush overlay
        // is up. The runnable touches views assigned in initViews, so onCreateView must have run
        // by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延时执行语句
                if (isBrushVisible()) {
                    showCloseBrushPrompt();
                    return;
                }
                // Matches the collapse branch of the drawer switch, except that exampleLayout is
                // shown without checking the mode label.
                panelHidden = true;
                panelToggleView.setBackgroundResource(R.drawable.ic_drawer_open);
                itemList.setVisibility(View.GONE);
                listLabel.setVisibility(View.GONE);
                listContainer.setVisibility(View.GONE);
                exampleLayout.setVisibility(View.VISIBLE);
            }

        }, 600);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.grammar_fragment, null);
        // The host must be a ShowActivity. Its currentText is the XML that lists the items.
        xmlData = ((ShowActivity) getActivity()).currentText;
        // Initialises the FileDownloader library before the presenter or any resource download
        // runs.
        com.liulishuo.filedownloader.FileDownloader.setup(getContext());
        jsBridge = new JsBridge();

        presenter = new MicroLecturePresenter(getContext());
        microLectures = new ArrayList<>();
        microLectureGroups = new ArrayList<>();
        prefs = new SharedPrefsHelper(getContext());

        // imageDir and videoDir are derived only when a storage path was granted.
        if (prepareStorage()) {
            imageDir = storageDir + File.separator + "images" + File.separator;
            videoDir = storageDir + File.separator + "rm" + File.separator;
        }
        // Must run before initViews and toggleExampleMode, which size their loops by itemIds.
        parseXml(xmlData);

        // A status of 0 hides btn_cuo but keeps its space (INVISIBLE). Any other value removes it
        // from the layout (GONE).
        int style = ((ShowActivity) getActivity()).status;
        Button cuobtn = rootView.findViewById(R.id.btn_cuo);
        if (style == 0) {
            cuobtn.setVisibility(View.INVISIBLE);
        }else {
            cuobtn.setVisibility(View.GONE);
        }

        panelHidden = false;
        pageIndex = 0;
        navIndex = 0;

        app = MyApplication.getInstance();
        // The database must be open before toggleExampleMode runs its ts_gramma queries.
        database = app.getReadableDatabase();
        initViews();
        // initViews has just set the label to "隐藏例题", so this first call takes the pager branch
        // and sets the label to "典型例题".
        toggleExampleMode();
        return rootView;
    }

    /**
     * Requests a storage path with 512*100*1024 = 52,428,800 free. The helper signals failure with
     * the strings "NO_PATH" and "TOO_SMART"; each one shows a toast and returns false. Any other
     * string becomes the base of storageDir.
     */
    private boolean prepareStorage() {
        String path = StorageUtils.getAvailableStoragePath(512 * 100 * 1024);
        switch (path) {
            case "NO_PATH":
                ToastUtil.showToastSafe(getContext(), "sd卡不可用");
                return false;
            case "TOO_SMART":
                ToastUtil.showToastSafe(getContext(), "存储空间不足");
                return false;
        }
        storageDir = path + "Resource";
        return true;
    }

    /**
     * Sets the starting layout (list visible, example layout hidden) and wires the mode label,
     * drawer switch, brush controls and navigation buttons.
     */
    private void initViews() {
        pager = rootView.findViewById(R.id.vp_knpages);
        testWebView = rootView.findViewById(R.id.web_ques);
        itemList = rootView.findViewById(R.id.gb_lesson_items);
        listLabel = rootView.findViewById(R.id.tv_content_type);
        modeToggle = rootView.findViewById(R.id.tv_ques_show);
        panelToggleView = rootView.findViewById(R.id.tv_drawer_switch);
        listContainer = rootView.findViewById(R.id.ll_drawer);
        RelativeLayout option_show_container = rootView.findViewById(R.id.ll_option_show);
        exampleLayout = rootView.findViewById(R.id.ll_ques_show);
        listContainer.setVisibility(View.VISIBLE);
        itemList.setVisibility(View.VISIBLE);
        listLabel.setVisibility(View.VISIBLE);
        // The label text doubles as the mode state. toggleExampleMode and the drawer switch
        // compare it with "隐藏例题" and "典型例题", so any change to these strings must be made in every
        // comparison.
        modeToggle.setText("隐藏例题");
        exampleLayout.setVisibility(View.GONE);
        modeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExampleMode();
            }
        });
        panelToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the brush overlay is shown, the drawer switch only opens a prompt and
                // leaves the list as it is.
                if (isBrushVisible()) {
                    showCloseBrushPrompt();
                    return;
                }
                if (panelHidden) {
                    panelHidden = false;
                    panelToggleView.setBackgroundResource(R.drawable.ic_drawer_close);
                    itemList.setVisibility(View.VISIBLE);
                    listLabel.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.VISIBLE);
                    exampleLayout.setVisibility(View.GONE);
                } else {
                    panelHidden = true;
                    panelToggleView.setBackgroundResource(R.drawable.ic_drawer_open);
                    itemList.setVisibility(View.GONE);
                    listLabel.setVisibility(View.GONE);
                    listContainer.setVisibility(View.GONE);
                    // When collapsing the list, exampleLayout is shown only in pager mode, where
                    // the label reads "典型例题".
                    if (modeToggle.getText().equals("隐藏例题")){
                        exampleLayout.setVisibility(View.GONE);
                    } else if (modeToggle.getText().equals("典型例题")) {
                        exampleLayout.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

         brushToggle = rootView.findViewById(R.id.ll_brush_container);
         brushButton = rootView.findViewById(R.id.btn_brush);
         brushView = rootView.findViewById(R.id.cv_cover);
         penButton = rootView.findViewById(R.id.btn_pen);
         doneButton = rootView.findViewById(R.id.btn_done);
        // The container and btn_brush open the overlay identically: they clear earlier strokes,
        // set a red pen of width 5 and label the pen button as the eraser option.
        brushToggle.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            eraserMode = false;
            brushToggle.setVisibility(View.GONE);
            penButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            brushView.setVisibility(View.VISIBLE);
            brushView.clear();
            brushView.setPaint(Color.RED, 5);
            penButton.setText("橡皮");

        } });
        brushButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            eraserMode = false;
            brushToggle.setVisibility(View.GONE);
            penButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            brushView.setVisibility(View.VISIBLE);
            brushView.clear();
            brushView.setPaint(Color.RED, 5);
            penButton.setText("橡皮");

        } });
        // Switches between the red pen and the eraser. The button text always names the other
        // tool.
        penButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            if (eraserMode) {
                eraserMode = false;
                brushView.setPaint(Color.RED, 5);
                penButton.setText("橡皮");
            } else {
                eraserMode = true;
                brushView.setEarser();
                penButton.setText("画笔");
            }
        } });
        // Hides the overlay without clearing it. The strokes are wiped the next time the overlay
        // opens.
        doneButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            eraserMode = false;
            brushToggle.setVisibility(View.VISIBLE);
            penButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            brushView.setVisibility(View.GONE);

        } });
        TextView navFirst = rootView.findViewById(R.id.tv_nav_first);
        TextView navPrev = rootView.findViewById(R.id.tv_nav_prev);
        TextView navNext = rootView.findViewById(R.id.tv_nav_next);
        TextView navLast = rootView.findViewById(R.id.tv_nav_last);
        navFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List clicks and swipes update pageIndex, not navIndex. Prev and next resync
                // navIndex from the pager first; first and last compare the last button position.
                if (navIndex == 0) {
                    Toast.makeText(getContext(), "当前已处于首页", Toast.LENGTH_SHORT).show();
                } else {
                    navIndex = 0;
                    prefs.putInt("mCiroIndex", navIndex);
                    // Rebuilds every page at index 0, then closes the brush overlay by running the
                    // done button's handler.
                    reloadPages(navIndex);
                    doneButton.performClick();

                }

            }
        });
        navLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the last valid position. With 5 items that is 4.
                if (navIndex == itemIds.size() - 1) {
                    Toast.makeText(getContext(), "当前已处于尾页", Toast.LENGTH_SHORT).show();
                } else {
                    // With 5 items, navIndex becomes 4, which is stored and used to rebuild the
                    // pages at the last one.
                    navIndex = itemIds.size() - 1;
                    prefs.putInt("mCiroIndex", navIndex);
                    reloadPages(navIndex);
                    doneButton.performClick();
                }

            }
        });
        navPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pager's current page, so swipes and list clicks are taken into
                // account. On page 3, navIndex becomes 2 and the pages are rebuilt there. On page
                // 0 a toast appears and nothing is rebuilt.
                navIndex = pager.getCurrentItem();
                if (navIndex - 1 < 0) {
                    Toast.makeText(getContext(), "当前已处于首页", Toast.LENGTH_SHORT).show();
                    navIndex = 0;
                } else {
                    navIndex--;
                    prefs.putInt("mCiroIndex", navIndex);

                    reloadPages(navIndex);
                    doneButton.performClick();
                }

            }
        });
        navNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 5 items on page 4, 4 + 1 == 5 triggers the end toast. Otherwise the next
                // index is stored and all pages are rebuilt at it.
                navIndex = pager.getCurrentItem();
                if (navIndex + 1 == itemIds.size()) {
                    Toast.makeText(getContext(), "当前已处于尾页", Toast.LENGTH_SHORT).show();
                    navIndex = itemIds.size() - 1;
                } else {
                    navIndex++;
                    prefs.putInt("mCiroIndex", navIndex);

                    reloadPages(navIndex);
                }

            }
        });

    }

    /**
     * The label names the mode the tap leads to. "隐藏例题" switches to pager mode and sets the label
     * to "典型例题". "典型例题" switches to test mode and sets "隐藏例题". With any other text, only htmlUtils
     * is recreated.
     */
    private void toggleExampleMode() {
        htmlUtils = new HtmlUtils(getContext(), 1);

        if (modeToggle.getText().equals("隐藏例题")) {
            modeToggle.setText("典型例题");
            testWebView.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);

            // exampleLayout follows the list: it is visible only while the list is collapsed.
            if (itemList.getVisibility() == View.GONE) {
                exampleLayout.setVisibility(View.VISIBLE);

            } else {
                exampleLayout.setVisibility(View.GONE);
            }
            prefs.putInt("mCiroIndex", 0);


            pageViews = new ArrayList<>();
            for (int i = 0; i < itemIds.size(); i++) {
                View pageView = LayoutInflater.from(getContext()).inflate(R.layout.grammar_web_item, null);
                pageWebView = pageView.findViewById(R.id.web_ques);
                pageWebView.getSettings().setSupportZoom(true);          //支持缩放，默认为true。是下面那个的前提。
                pageWebView.getSettings().setBuiltInZoomControls(true);  //设置内置的缩放控件。若为false，则该WebView不可缩放
                pageWebView.getSettings().setDisplayZoomControls(false); //隐藏原生的缩放控件
                pageWebView.getSettings().setJavaScriptEnabled(true);
                pageWebView.getSettings().setAllowFileAccess(true);
                // Fetches the item's micro-lecture sizes and turns them into previews.
                // microLectures must be assigned here because buildPageHtml reads the field.
                List<Map<String, Integer>> itemMicros = presenter.queryMicroSizes(itemIds.get(i),"");
                microLectures = presenter.toMicroLecturePreviews(itemMicros);
                microLectureGroups.add(microLectures);
                htmlContent = "";
                try {
                    String fileName = itemIds.get(i);
                    // Opens the asset named itemId + ".htm". If it is missing, the exception is
                    // printed and htmlContent stays "", so the page holds only the header and any
                    // lecture strip.
                    assetStream = getResources().getAssets().open(fileName + ".htm");
                    // Takes available() as the full length and reads once.
                    byte[] buffer = new byte[assetStream.available()];
                    assetStream.read(buffer);
                    // Decodes the bytes with the platform default charset, which is UTF-8 on
                    // Android.
                    htmlContent = new String(buffer);
                    assetStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                buildPageHtml(htmlContent);

                pageViews.add(pageView);
            }
            pagerAdapter = new ViewListPagerAdapter(pageViews);
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(pageIndex);


            // Runs one query per id. An id with no ts_gramma row adds no row, and one with several
            // rows adds several, either of which shifts list positions against page positions.
            grammarItems = new ArrayList<>();
            for (int i = 0; i < itemIds.size(); i++) {
                String itemId = itemIds.get(i);
                String sql = "select ItemName from ts_gramma where ts_gramma.ItemId = ?";
                Cursor cursor = database.rawQuery(sql, new String[]{itemId});
                while (cursor.moveToNext()) {
                    UserInfo entity = new UserInfo();
                    entity.setPhone(cursor.getString(cursor.getColumnIndex("ItemName")));
                    entity.setName(itemId);
                    grammarItems.add(entity);
                }
                cursor.close();
            }
            grammarAdapter = new SingleLineTextAdapter(getContext(), grammarItems);
            grammarAdapter.setSelectedIndex(pageIndex);
            // pageIndex must be a valid row in grammarItems.
            selectedItemName = grammarItems.get(pageIndex).getPhone();
            itemList.setAdapter(grammarAdapter);
            // The adapter's selected index drives the highlight, not the ListView's checked state.
            itemList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Closes the brush overlay, moves the pager to the clicked row and stores the
                    // row as "mCiroIndex" for JsBridge.
                    hideBrushPanel();
                    pageIndex = position;
                    selectedItemId = grammarItems.get(position).getName();
                    selectedItemName = grammarItems.get(position).getPhone();
                    grammarAdapter.setSelectedIndex(position);
                    pager.setCurrentItem(pageIndex);
                    grammarAdapter.notifyDataSetChanged();
                    hideBrushPanel();
                    prefs.putInt("mCiroIndex",  position);
                }
            });

            // Drops earlier listeners so that rebuilding the pager does not stack them.
            pager.clearOnPageChangeListeners();
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the list highlight, selection fields, pageIndex and "mCiroIndex" in
                    // step with swipes. Resetting the adapter redraws the list.
                    grammarAdapter.setSelectedIndex(position);
                    grammarAdapter.notifyDataSetChanged();
                    itemList.setAdapter(grammarAdapter);
                    selectedItemId = grammarItems.get(position).getName();
                    selectedItemName = grammarItems.get(position).getPhone();
                    pageIndex = position;
                    prefs.putInt("mCiroIndex",  position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else if (modeToggle.getText().equals("典型例题")) {
            // Test mode: the pager is hidden and testWebView shows the questions for one item.
            exampleLayout.setVisibility(View.GONE);

            TeachingDataStore store = new TeachingDataStore(getContext());
            List<String> ts = new ArrayList<>();

            modeToggle.setText("隐藏例题");
            testWebView.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
            // Clears the shared static record list before a new set of tests loads.
            HomeworkTestDisplayFragment.testRecords.clear();
            final ArrayList<String> testIds = new ArrayList<>();

            testWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            testWebView.getSettings().setSupportZoom(true);          //支持缩放，默认为true。是下面那个的前提。
            testWebView.getSettings().setBuiltInZoomControls(true);  //设置内置的缩放控件。若为false，则该WebView不可缩放
            testWebView.getSettings().setDisplayZoomControls(false); //隐藏原生的缩放控件

            String sec_Sql = "select TestId from ts_link_knowldge where KnowledgeId = ?";
            String knowledgeId;

            // Tests follow the pager's current page. The XML-provided list is used if present;
            // otherwise ts_link_knowldge is queried by selectedItemId, or by the first item while
            // nothing has been selected yet.
            int index = pager.getCurrentItem();
            if (testIdsByItem.get(itemIds.get(index)) != null) {

                String id = itemIds.get(index);
                testIds.addAll(testIdsByItem.get(id));
                Log.i("tag", "initWebView:22 " + testIds);
            } else {
                if (selectedItemId == null) {
                    knowledgeId = itemIds.get(0);
                } else {
                    knowledgeId = selectedItemId;
                }
                // Each row yields one TestId in cursor order. For example, 3 rows give 3 ids.
                Cursor sec_Cs = database.rawQuery(sec_Sql, new String[]{knowledgeId});
                if (sec_Cs.getCount() > 0) {
                    sec_Cs.moveToFirst();
                    TestStruct testStruct = new TestStruct();

                    for (int i = 0; i < sec_Cs.getCount(); i++) {

                        String testId = sec_Cs.getString(sec_Cs.getColumnIndex("TestId"));
                        testIds.add(testId);

                        Log.i("tag", "initWebView:11111 " + testIds);
                        sec_Cs.moveToNext();

                    }

                } else {
                    // When there are no rows, a toast appears and testIds stays empty. The empty
                    // list still goes through download and load.
                    ToastUtils.show(getContext(), "该语法没试题");
                }
                sec_Cs.close();
            }
            // Fetches the resources for these ids and loads the tests only on success. onFail does
            // nothing, so testWebView keeps whatever it showed before.
            ResourceDownloader2 resourceDownloader = new ResourceDownloader2(getContext());
            resourceDownloader.downloadByIds(testIds, new ImageSyncCallback() {
                @Override
                public void onSucceed() {
                    loadTestsAsync(testIds);
                }

                @Override
                public void onFail(String msg) {

                }
            });

            // Rebuilds the list rows the same way as the pager branch and highlights pageIndex.
            grammarItems = new ArrayList<>();
            for (int i = 0; i < itemIds.size(); i++) {
                String itemId = itemIds.get(i);
                String sql = "select ItemName from ts_gramma where ts_gramma.ItemId = ?";
                Cursor cursor = database.rawQuery(sql, new String[]{itemId});
                while (cursor.moveToNext()) {
                    UserInfo entity = new UserInfo();
                    entity.setPhone(cursor.getString(cursor.getColumnIndex("ItemName")));
                    entity.setName(itemId);
                    grammarItems.add(entity);
                }
                cursor.close();
            }
            grammarAdapter = new SingleLineTextAdapter(getContext(), grammarItems);
            grammarAdapter.setSelectedIndex(pageIndex);
            itemList.setAdapter(grammarAdapter);
            itemList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private String mSql;
                private String mSecondId;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideBrushPanel();
                    selectedItemName = grammarItems.get(position).getPhone();
                    grammarAdapter.setSelectedIndex(position);
                    mSecondId = grammarItems.get(position).getName();
                    currentItemId = mSecondId;
                    previousItemName = selectedItemName;
                    pageIndex = position;
                    ArrayList<String> testIds = new ArrayList<>();
                    HomeworkTestDisplayFragment.testRecords.clear();

                    // The XML lookup uses itemIds.get(position), while the database query uses the
                    // row's stored id. The two agree when each id has exactly one ts_gramma row.
                    if (testIdsByItem.get(itemIds.get(position)) != null) {

                        String itemKey = itemIds.get(position);
                        testIds.addAll(testIdsByItem.get(itemKey));
                        Log.i("tag", "onItemClick: " + testIds);
                    } else {
                        mSql = "select TestId from ts_link_knowldge where KnowledgeId = ?";

                        Cursor cursor = database.rawQuery(mSql, new String[]{mSecondId});
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            TestStruct testStruct = new TestStruct();

                        for (int i = 0; i < cursor.getCount(); i++) {

                            String testId = cursor.getString(cursor.getColumnIndex("TestId"));
                            testIds.add(testId);
                            cursor.moveToNext();
                        }

                    } else {
                        ToastUtils.show(getContext(), "该语法没试题");
                    }
                        cursor.close();
                    }
                    loadTestsAsync(testIds);
                    grammarAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The overlay's visibility is the only marker that the brush is in use.
     */
    private boolean isBrushVisible() {
        return brushView.getVisibility() == View.VISIBLE;
    }

    private void showCloseBrushPrompt() {
        PromptPopupWindow.Builder promptWindow = new PromptPopupWindow.Builder(getContext())
                .setTitle("画笔使用中")
                .setMessage("请先关闭画笔，再调整列表")
                .setPositiveText(getResources().getString(R.string.ok))
                .createWindow();
        promptWindow.showWindow();
    }


    /**
     * Walks the pull-parser events and handles only START_TAG. A yfId text such as "G12|T1,T2"
     * adds "G12" to itemIds and maps it to [T1, T2]. For "G12|ab" the part after "|" is only 2
     * characters, so only "G12" is added. Any exception is printed, and the items parsed up to
     * that point remain.
     */
    private void parseXml(String xmlData) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            itemIds = new ArrayList<>();
            List<String> itemNames = new ArrayList<>();
            testIdsByItem = new HashMap<>();
            List<String> testIds = new ArrayList<>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("task".equals(nodeName)) {
                            // Task M attributes are gathered into a local list that is not kept
                            // after parsing.
                            itemNames.add(xmlPullParser.getAttributeValue(null, "M"));
                        } else if ("unit".equals(nodeName)) {
                            unitIds += xmlPullParser.getAttributeValue("", "id") + ",";
                        } else if ("yfId".equals(nodeName)) {
                            // nextText moves the parser to the element's END_TAG, and the loop's
                            // next() continues from there.
                            String id = xmlPullParser.nextText();
                            if (id.indexOf("|") >= 0) {
                                String id1 = id.split("\\|")[0];
                                String s = id.substring(id.split("\\|")[0].length() + 1);
                                if (s.length() > 2) {
                                    String str = id.split("\\|")[1];
                                    if (!TextUtils.isEmpty(str)) {
                                        String[] split = str.split(",");
                                        for (int i = 0; i < split.length; i++) {
                                            // Arrays.asList returns a fixed-size list backed by
                                            // the split array.
                                            testIdsByItem.put(id1, Arrays.asList(split));
                                            Log.i("tag", "parseXmlWithPull:  " + testIdsByItem);
                                        }
                                    }
                                }
                                id = id.split("\\|")[0];

                            }
                            itemIds.add(id);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Adapter for the most recent page set, replaced on each rebuild.
     */
    private ViewListPagerAdapter pagerAdapter;

    /**
     * Clears microLectureGroups first so group i again matches page i. Pages built here have
     * JavaScript on, as in toggleExampleMode.
     */
    private void reloadPages(int index) {
        pageViews = new ArrayList<>();
        microLectureGroups.clear();
        for (int i = 0; i < itemIds.size(); i++) {
            View pageView = LayoutInflater.from(getContext()).inflate(R.layout.grammar_web_item, null);
            pageWebView = pageView.findViewById(R.id.web_ques);

            pageWebView.setWebChromeClient(new WebChromeClient());
            pageWebView.setHorizontalScrollBarEnabled(false);
            pageWebView.setVerticalScrollBarEnabled(false);
            pageWebView.getSettings().setSupportZoom(true);          //支持缩放，默认为true。是下面那个的前提。
            pageWebView.getSettings().setBuiltInZoomControls(true);  //设置内置的缩放控件。若为false，则该WebView不可缩放
            pageWebView.getSettings().setDisplayZoomControls(false); //隐藏原生的缩放控件
            pageWebView.getSettings().setJavaScriptEnabled(true);
            pageWebView.getSettings().setAllowFileAccess(true);

            List<Map<String, Integer>> itemMicros = presenter.queryMicroSizes(itemIds.get(i),"");
            microLectures = presenter.toMicroLecturePreviews(itemMicros);
            microLectureGroups.add(microLectures);
            htmlContent = "";
            try {
                String fileName = itemIds.get(i);
                assetStream = getResources().getAssets().open(fileName + ".htm");
                byte[] buffer = new byte[assetStream.available()];
                assetStream.read(buffer);
                htmlContent = new String(buffer);
                assetStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            buildPageHtml(htmlContent);

            pageViews.add(pageView);
        }
        pagerAdapter = new ViewListPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(index);

        grammarItems = new ArrayList<>();
        for (int i = 0; i < itemIds.size(); i++) {
            String itemId = itemIds.get(i);
            String sql = "select ItemName from ts_gramma where ts_gramma.ItemId = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{itemId});
            while (cursor.moveToNext()) {
                UserInfo entity = new UserInfo();
                entity.setPhone(cursor.getString(cursor.getColumnIndex("ItemName")));
                entity.setName(itemId);
                grammarItems.add(entity);
            }
            cursor.close();
        }
        grammarAdapter = new SingleLineTextAdapter(getContext(), grammarItems);
        grammarAdapter.setSelectedIndex(index);
        // index must be a valid row in grammarItems.
        selectedItemName = grammarItems.get(index).getPhone();
        itemList.setAdapter(grammarAdapter);
        itemList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItemId = grammarItems.get(position).getName();
                selectedItemName = grammarItems.get(position).getPhone();
                grammarAdapter.setSelectedIndex(position);
                pager.setCurrentItem(position);
                grammarAdapter.notifyDataSetChanged();
            }
        });

        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same page listener as in pager mode, attached after the old ones are cleared.
                grammarAdapter.setSelectedIndex(position);
                grammarAdapter.notifyDataSetChanged();
                itemList.setAdapter(grammarAdapter);
                selectedItemId = grammarItems.get(position).getName();
                selectedItemName = grammarItems.get(position).getPhone();
                pageIndex = position;
                prefs.putInt("mCiroIndex",  position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // htmlUtils is null only until toggleExampleMode first runs. Otherwise, audio that the
        // test page started is stopped when the fragment pauses.
        if (htmlUtils != null) {
            htmlUtils.stopMp3();
        }
    }

    /**
     * Splits the asset HTML at "</p>", keeps the first piece as the heading, adds the lecture
     * header controls and a closing "</p>", then the thumbnail strip, then the remaining pieces
     * each closed with "</p>" again. For example, "<p>A</p><p>B</p>" splits into ["<p>A", "<p>B"],
     * because split drops trailing empty strings, and becomes head + "<p>A" + controls + "</p>" +
     * strip + "<p>B</p>" + "</div>".
     */
    private void buildPageHtml(String data) {
        // Registers the bridge on the current pageWebView, so the caller must already have pointed
        // the field at the new page.
        pageWebView.addJavascriptInterface(jsBridge, "jsToAndroid");
        String[] contents =  data.split("</p>");
        String quesStart = contents[0];
        String html= "";

        StringBuilder builder = new StringBuilder();


        String head = "" +
                "<!DOCTYPE html> " +"<html><head><meta charset=\"utf-8\" />";
        head += "<script src=\"file:///android_asset/js/jquery-1.8.3.js\" type=\"text/javascript\" charset=\"utf-8\"></script> ";
        head += "<script type=\"text/javascript\" src=\"js/jquery-1.8.3.min.js\"></script>";
        head += "<link href=\"css/_jxmbGrammer.css\" rel=\"stylesheet\" type=\"text/css\"/>";
        head += "<script type=\"text/javascript\" src=\"js/_Grammer.js\"></script>";
        head += "<script src=\"file:///android_asset/js/micro.js\"></script>";
        head += "</head><body>";
        html +=  head + quesStart;

        // Only when the item has lectures: adds an icon and a label that call showMicroInfo(),
        // with the font size converted by spToPx from 6.
        if (microLectures.size() > 0) {

            builder.append("<img class=\"microdownup\" style=\"float:right;margin-bottom:10px;margin-top:12px;width:10px;height:10px\" src=\"file:///android_asset/img/microshow.png\" onclick = \" showMicroInfo()\"/>");
            builder.append("<span style=\"float:right;margin-right:10px ;font-size:"+HtmlDisplayUtils.spToPx(getContext(), 6)+"px; color:#333333;\" onclick = \"showMicroInfo()\" >微课</span>");
            builder.append("<img style=\"float:right;margin-top:10px;margin-right:10px; \" src=\"file:///android_asset/img/microicon.png\"/>");

        }

        builder.append("</p>");


        if (microLectures.size() > 0) {
            builder.append("<div class = \" microDiv\" style=\"position:relative;margin-top:8px;\">");
            // Each card is 266px wide and placed at left j*276, leaving a 10px gap. For j = 2, the
            // card starts at 552, its title at 562 and its play button at 732.
            for (int j = 0; j < microLectures.size(); j++) {
                String img = imageDir + microLectures.get(j).getId() + ".png";
                // Uses the local thumbnail imageDir + id + ".png" when it exists. Otherwise it
                // shows the remote image URL and downloads the thumbnail to that path for later
                // builds.
                if (new File(img).exists()) {
                    // Card 0 omits left, which places it the same as left 0.
                    if (j == 0){
                        builder.append("<img class = \"imgMicro" + j +  "\" style = \"width:266px;height:200px;position:absolute;border-radius:5% \" src= \"file:///" + img + " \" onerror = \"nofind()\" onclick= \"jumpMicro("+j+") \"/>");
                    }else {
                        builder.append("<img class = \"imgMicro" + j +  "\" style = \"width:266px;height:200px;position:absolute;left:" + j * 276 + "px;border-radius:5% \" src= \"file:///" + img + " \" onerror = \"nofind()\" onclick= \"jumpMicro("+j+") \"/>");
                    }

                }else {
                    if (j == 0){
                        builder.append("<img class = \"imgMicro" + j +  "\" style = \"width:266px;height:200px;position:absolute;border-radius:5%; \" src= \" " + microLectures.get(j).getImageUrl() + " \" onerror = \"nofind()\" onclick= \"jumpMicro("+j+") \"/>");
                    }else {
                        builder.append("<img class = \"imgMicro" + j +  "\" style = \"width:266px;height:200px;position:absolute;left:" + j * 276 + "px;border-radius:5% \" src= \" " + microLectures.get(j).getImageUrl() + " \" onerror = \"nofind()\" onclick= \"jumpMicro("+j+") \"/>");
                    }
                    TeacherApiRepository.downloadThumbnail(img, microLectures.get(j));
                }
                // Shade images 80px tall at top 0 and top 120 cover the top and bottom of the
                // 200px card.
                builder.append("<img style = \"width:266px;height:80px;position:absolute;z-index:5;left:" + j * 276 + "px;top:0px;\" src=\"file:///android_asset/img/top_shade.png\"/>");
                builder.append("<img style = \"width:266px;height:80px;position:absolute;z-index:5;top:120px;left:" + j * 276 + "px; \" src=\"file:///android_asset/img/bottom_shade.png\"/>");
                // 8/2 is integer division, so spToPx receives 4.
                builder.append("<span style = \"width:246px;height:180px;word-break: break-all;white-space: normal;position:absolute; z-index:10;left:" + (j * 276 + 10) + "px;top:10px;font-size:"+HtmlDisplayUtils.spToPx(getContext(), 8/2)+"px;color:#FFFFFF; \" onclick= \"jumpMicro("+j+") \">" + microLectures.get(j).getTitle() + "</span>");
                builder.append("<span style = \"position:absolute; z-index:10;left:" + (j * 276 + 10) + "px;top:70px;font-size:"+HtmlDisplayUtils.spToPx(getContext(), 8/2)+"px;display:none; \">" + microLectures.get(j).getNumber() + "</span>");
                builder.append("<img src = \"file:///android_asset/img/play_video.png \" style = \"position:absolute;left:" + (j * 276 + 180) + "px;top:120px;z-index:10; width:60px;height:60px \" onclick= \"jumpMicro("+j+")\"/>");
            }
            builder.append("</div>");
            // The cards are absolutely positioned and add no flow height, so the body is pushed
            // down 280px. The "</div>" appended at the end closes this div.
            builder.append("<div class = \"microBody\" style=\"margin-top:280px;\">");            //微课区域
        }
        for (int j = 1; j < contents.length; j++) {

            builder.append(contents[j] + "</p>");
        }

        html += builder.append("</div>").toString();         //外加的动态图标
        html += "</body></html>";

        String path = appDataDir + "/grammar.htm";
        // Writes the page to the private file grammar.htm in append mode, and only while nothing
        // exists at appDataDir + "/grammar.htm".
        if (!new File(path).exists()) {

            try {
                FileOutputStream outputStream = getContext().openFileOutput("grammar.htm", Context.MODE_APPEND);
                outputStream.write(html.getBytes());
                outputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        WebSettings settings = pageWebView.getSettings();
        settings.setUseWideViewPort(true);           //设置此属性，可任意比例缩放。
        // Sets text to 200 percent of normal size.
        settings.setTextZoom(200);                                       //词汇缩放指定倍数
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The page is loaded from the string, not from the written file. Its relative links
        // resolve in the assets.
        pageWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }


    /**
     * Shows a non-cancelable dialog, builds the test data and HTML off the UI thread, then writes
     * "txthtml.html" under the path htmlUtils returns for 1024*1024*5 = 5,242,880 and loads that
     * path into testWebView. An empty id list still writes an empty file. An empty path skips the
     * write and the load.
     */
    private void loadTestsAsync(ArrayList<String> testIds) {
        AsyncTask<Integer, Integer, String> task = new AsyncTask<Integer, Integer, String>() {
            @Override
            protected void onPreExecute() {
                ensureProgressDialog();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            protected String doInBackground(Integer... integers) {

                // Uses the htmlUtils that is current when the task runs.
                testInfos = htmlUtils.GeneralTestData(testIds);
                Log.i("tag", "doInBackground:0000 " + String.valueOf(testIds));

                String html = null;
                // Returns null when no tests were produced. onPostExecute then writes an empty
                // file.
                if (testInfos != null && testInfos.size() > 0) {
                    html = htmlUtils.getHtml(testInfos);
                }
                return html;
            }

            @Override
            protected void onPostExecute(String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                htmlPath = htmlUtils.getHtmlLujing(1024 * 1024 * 5);
                if (TextUtils.isEmpty(htmlPath)) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    htmlUtils.writeFileToSD("", htmlPath, "txthtml.html");
                } else {
                    htmlUtils.writeFileToSD(s, htmlPath, "txthtml.html");
                }
                htmlUtils.loadWebView(testWebView, htmlPath);
            }
        };
        // The tasks run on AsyncTask's default serial executor, so overlapping calls finish in
        // order.
        task.execute(new Integer[0]);
    }

    /**
     * Creates the dialog once, on first use, and reuses it for every later load.
     */
    private void ensureProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle("请稍等");
            progressDialog.setMessage("数据准备中");
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Matches the done button: it closes the overlay, restores the brush entry point and resets
     * eraserMode. The strokes stay until the next open clears them.
     */
    private void hideBrushPanel() {
        eraserMode = false; brushToggle.setVisibility(View.VISIBLE);
        penButton.setVisibility(View.GONE);
        doneButton.setVisibility(View.GONE);
        brushView.setVisibility(View.GONE);
    }


}
