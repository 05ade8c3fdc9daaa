/*
 * Shows the vocabulary of the current lesson: it reads the lesson XML from the hosting
 * ShowActivity, collects word ids and attribute codes, looks the words up in the local SQLite
 * database and lists their texts. Picking a word runs setCurrentWord, which builds HTML sections
 * from two queries, keeps only the sections whose code appears in that word's attribute string,
 * and loads the result into the WebView. The order in onCreateView matters: parseXmlWithPull fills
 * wordIds, the database handle is set, and the views are bound before initdata queries and binds
 * the list. A BrushView drawing overlay with brush and eraser modes sits above the content and is
 * closed whenever another word is picked. A local broadcast updates the scale field.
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
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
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
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HtmlDisplayUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.Vocabulary;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.activity.teaching.VocabularyDeepExplainActivity;
import com.brivetro.teacher.activity.teaching.VocabularyEditActivity;
import com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter;
import com.brivetro.teacher.adapter.teaching.SelectableTextAdapter;
import com.brivetro.teacher.widget.BrushView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Fragment_VocabularyShow extends Fragment {

    /**
     * Kept as a field so onDestroyView unregisters the same receiver instance that onCreateView
     * registered.
     */
    private MyReceiver myReceiver;
    private LocalBroadcastManager broadcastManager;
    /**
     * Set by MyReceiver from the "scale" extra; 12 is also the default it falls back to.
     */
    protected int scale = 12;
    private View view;
    private List<View> list_view;
    private ViewListPagerAdapter adpter;

    private VocabularyEditActivity MyVocabulary;
    private List<String> volist;
    private ListView lv;
    private TextView ge_tag;
    /**
     * Parallel to wordIds once getWordStrs has run: index i holds the text of the word whose id is
     * at index i of wordIds.
     */
    private List<String> wordStrs = new ArrayList<String>();
    private List<String> wordIds = new ArrayList<String>();
    private List<Vocabulary> vList;
    private SelectableTextAdapter adapter;
    private int vocabularyIndex;
    private WebView wb_detail;
    private LinearLayout ll_4;
    /**
     * List position of the selected word, kept as a string because it is passed as the
     * "vocabularyid" extra to the deep-explain screen.
     */
    private String currentPosition = "0";
    private LinearLayout gr_LiLayout3;
    private ViewPager list_pager;
    private String data;
    private SQLiteDatabase db;
    private MyApplication myApplication;
    /**
     * detail_list and shuxing_Num are filled in step: each HTML section sits at the same index as
     * its code digit "0" to "5".
     */
    private List<String> detail_list;
    private List<String> shuxing_Num;
    /**
     * Holds the full voId text, the id followed by "(" and the attribute codes; setCurrentWord
     * scans it to decide which sections to show.
     */
    private List<String> wordProperties = new ArrayList<>();
    private Button brush_button1;
    Button brush_close_button;
    LinearLayout brush_button;
    Button eraser_button;
    BrushView brushView;
    /**
     * beraser is true while the overlay erases; bshow is true while the word list is visible.
     */
    boolean beraser;
    boolean bshow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vocabulary_show, null);
        // The host must be a ShowActivity, since the cast fails otherwise; currentText is the
        // lesson XML.
        data = ((ShowActivity) getActivity()).currentText;
        // Has to run before initdata, because getWordStrs reads the wordIds this fills.
        parseXmlWithPull(data);
        int style = ((ShowActivity) getActivity()).status;
        Button next = (Button) view.findViewById(R.id.showamuse_next3);
        // Status 0 keeps the next button's space with INVISIBLE; any other status removes it from
        // layout with GONE.
        if (style == 0) {
            next.setVisibility(View.INVISIBLE);
        } else {
            next.setVisibility(View.GONE);
        }
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.gaibian.ziti.daxiao");
        myReceiver = new Fragment_VocabularyShow.MyReceiver();
        // Registered when the view is created and unregistered in onDestroyView.
        broadcastManager.registerReceiver(myReceiver, intentFilter);
        myApplication = MyApplication.getInstance();
        // db must be set before initdata, which runs the word queries on it.
        db = myApplication.getReadableDatabase();
        MyVocabulary = VocabularyEditActivity.getInstance();
        // Binds lv, ge_tag and the WebView; the list toggle and initdata below rely on them being
        // non-null.
        initViews();
        detail_list = new ArrayList<String>();
        shuxing_Num = new ArrayList<String>();
        vocabularyIndex = 0;

        /**词组展示***/
        gr_LiLayout3 = (LinearLayout) view.findViewById(R.id.ll_for_list);
        // Hidden at first, then made visible by the performClick a few lines below, which also
        // sets the matching button background.
        gr_LiLayout3.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        ge_tag.setVisibility(View.GONE);
        final TextView bt_showlist = (TextView) view.findViewById(R.id.chjj_pro_show);


        bt_showlist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each click flips bshow and shows or hides the list, its tag and its container
                // together, swapping the button background to match.
                if (bshow) {

                    bshow = false;
                    bt_showlist.setBackgroundResource(R.drawable.gra_tag24);
                    lv.setVisibility(View.GONE);
                    ge_tag.setVisibility(View.GONE);
                    gr_LiLayout3.setVisibility(View.GONE);
                } else {

                    bshow = true;
                    bt_showlist.setBackgroundResource(R.drawable.gra_tag12);
                    lv.setVisibility(View.VISIBLE);
                    ge_tag.setVisibility(View.VISIBLE);
                    gr_LiLayout3.setVisibility(View.VISIBLE);
                }

            }

        });

        // With bshow forced to false, performClick takes the else branch, so the list always
        // starts visible.
        bshow = false;
        bt_showlist.performClick();


        brush_button = (LinearLayout) view.findViewById(R.id.brush);
        brush_button1 = (Button) view.findViewById(R.id.brush1);
        brushView = (BrushView) view.findViewById(R.id.brushView1);
        eraser_button = (Button) view.findViewById(R.id.eraser);
        brush_close_button = (Button) view.findViewById(R.id.brush_close);
        // Opening the overlay clears earlier strokes and starts in brush mode with red paint of
        // width 5, so a reopened overlay never starts in eraser mode.
        brush_button.setOnClickListener(new View.OnClickListener() {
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

        // Same opening steps as brush_button, so either control starts drawing.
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
        // Toggles between eraser and red brush; the label always names the mode a further click
        // switches to.
        eraser_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (beraser) {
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
        // Closing only hides the overlay and resets the mode; strokes are cleared the next time it
        // is opened.
        brush_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beraser = false;
                brush_button.setVisibility(View.VISIBLE);
                eraser_button.setVisibility(View.GONE);
                brush_close_button.setVisibility(View.GONE);
                brushView.setVisibility(View.GONE);

            }
        });

        vList = new ArrayList<Vocabulary>();
        initdata();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // Pairs with the registerReceiver call in onCreateView, so each created view registers
        // once and unregisters once.
        broadcastManager.unregisterReceiver(myReceiver);
        super.onDestroyView();
    }

    /**
     * Divides by the screen density and adds 0.5 so the int cast rounds to nearest, e.g. 31 px at
     * density 2.0 gives 15.5 + 0.5 = 16.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    private void initViews() {

        ge_tag = (TextView) view.findViewById(R.id.ge_tag01);
        lv = (ListView) view.findViewById(R.id.chjj_pro_listview);
        wb_detail = (WebView) view.findViewById(R.id.wb_detail);
        wb_detail.setWebChromeClient(new WebChromeClient());
        wb_detail.setHorizontalScrollBarEnabled(false);
        wb_detail.setVerticalScrollBarEnabled(false);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        wb_detail.getSettings().setSupportZoom(true);
        wb_detail.getSettings().setBuiltInZoomControls(true);
        wb_detail.getSettings().setDisplayZoomControls(false);
        ll_4 = (LinearLayout) view.findViewById(R.id.ll_llll);
    }

    /**
     * 解析XML数据，得到单词Id数组wordIds和单词属性数组wordProperties
     *
     * @param xmlData
     */
    private void parseXmlWithPull(String xmlData) {
        // Any parse or substring exception is printed and ends the loop, keeping the ids collected
        // up to that point.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser xmlpp = factory.newPullParser();
            xmlpp.setInput(new StringReader(xmlData));
            int eventType = xmlpp.getEventType();
            List<String> str = new ArrayList<String>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("task".equals(nodeName)) {
                            String m_v = xmlpp.getAttributeValue(null, "M");
                        } else if ("voId".equals(nodeName)) {

                            // nextText returns the element text, e.g. "W12(013)" stores id "W12"
                            // and keeps the whole string for the attribute lookup. Text without
                            // "(" makes indexOf return -1, so substring throws and parsing stops
                            // in the catch.
                            String voString = xmlpp.nextText();
                            wordIds.add(voString.substring(0, voString.indexOf("(")));
                            wordProperties.add(voString);
                        }
                    }
                        break;
                }
                // Advances to the next event; the loop ends at END_DOCUMENT.
                eventType = xmlpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initdata() {
        // getWordStrs also rewrites wordIds in database order, so the adapter's positions line up
        // with wordIds.
        wordStrs = getWordStrs(wordIds);
        adapter = new SelectableTextAdapter(getActivity(), wordStrs);
        // Highlights the first row to match the setCurrentWord(0) call below.
        adapter.setSelectedIndex(0);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the detail is rebuilt so the deep-explain button sends the row now
                // shown.
                currentPosition = position + "";
                adapter.setSelectedIndex(position);
                setCurrentWord(position);
                adapter.notifyDataSetChanged();
                // Closes the drawing overlay so strokes made for one word are not left over the
                // next.
                brush_close_button.performClick();
            }

        });
        // Shows the first word on open, when the query returned at least one word.
        if (!wordIds.isEmpty()) {
            setCurrentWord(0);
        }
        //点击跳转到单词深度讲解页面
        final TextView bt_deep = (TextView) view.findViewById(R.id.chjj_learnmore);
        bt_deep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),VocabularyDeepExplainActivity.class);
                // Sends the list position, not the word id, together with the whole lesson XML.
                intent.putExtra("vocabularyid", currentPosition);
                intent.putExtra("xmldata", data);//当前课的单词数据xml文本
                startActivity(intent);
            }

        });

    }

    /**
     * 展示单词的详细信息
     *
     * @param position
     */
    private void setCurrentWord(int position) {
        // Relies on wordIds and wordStrs having the same order and length, which getWordStrs
        // guarantees.
        String wordid = wordIds.get(position);
        String wTxt = wordStrs.get(position);
        detail_list.clear();
        shuxing_Num.clear();
        String WordText = "";
        String Phonetic = "";
        String Meaning = "";
        String Sample = "";
        String temp2 = "";
        // LIMIT 0,1 returns at most one example row.
        String sptr = "SELECT * from ts_word_index WHERE WordId = ? LIMIT 0,1";
        Cursor cursor1 = db.rawQuery(sptr, new String[]{wordid});
        while (cursor1.moveToNext()) {
            // String concatenation turns a null column into "null", so Sample is empty only when
            // no row matched and the example section is added whenever a row exists.
            Sample += cursor1.getString(cursor1.getColumnIndex("SampleEn"));
            Sample += "<br>" + cursor1.getString(cursor1.getColumnIndex("SampleCh"));
        }
        if (Sample != null && !"".equals(Sample)) {
            // replace wraps every occurrence of the word text, including inside longer words, in
            // the dark-text markup.
            detail_list.add(HtmlDisplayUtils.boldTextWithBreak("【典型例句】")+ Sample.replace(wTxt, HtmlDisplayUtils.darkText(wTxt)) + "<br>");
            shuxing_Num.add("0");
        }
        // Every matching row appends its own sections; with several rows the sections repeat and
        // WordText, Phonetic and Meaning keep the last row's values.
        sptr = "SELECT * from ts_word_basic as a INNER JOIN ts_category as b ON a.CategoryId = b.CategoryId WHERE WordId = ?";
        Cursor cursor = db.rawQuery(sptr, new String[]{wordid});
        while (cursor.moveToNext()) {
            WordText = cursor.getString(cursor.getColumnIndex("WordText"));
            Phonetic = cursor.getString(cursor.getColumnIndex("PhoneticEn"));
            Phonetic +=","+cursor.getString(cursor.getColumnIndex("PhoneticAm"));
            // Turns the four slashes into brackets in order, e.g. "/abc/,/abd/" becomes
            // "[abc],[abd]".
            Phonetic = Phonetic.replaceFirst("/","[").replaceFirst("/","]")
            .replaceFirst("/","[").replaceFirst("/","]");
            Meaning = cursor.getString(cursor.getColumnIndex("CategoryText"));
            Meaning += " " + cursor.getString(cursor.getColumnIndex("Meaning"));

            String temp = "";

            // The "" prefix turns a null column into "null", which the indexOf("null") check then
            // filters out.
            temp2 = "" + cursor.getString(cursor.getColumnIndex("ThreeSingle"));
            System.out.println(".......第三人称单数......" + temp2+"-----");
            if (temp2 != null && !temp2.isEmpty()&& temp2.indexOf("null")<0) {
                temp = "第三人称单数：" + temp2 + "<br>";
            }
            temp2 = cursor.getString(cursor.getColumnIndex("Past"));
            if (temp2 != null && !temp2.isEmpty()) {
                temp += "过去式：" + temp2 + "<br>";
            }
            temp2 = cursor.getString(cursor.getColumnIndex("PastParticiple"));
            if (temp2 != null && !temp2.isEmpty()) {
                temp += "过去分词：" + temp2 + "<br>";
            }
            temp2 = cursor.getString(cursor.getColumnIndex("PresentParticiple"));
            if (temp2 != null && !temp2.isEmpty()) {
                temp += "现在分词：" + temp2 + "<br>";
            }
            temp2 = cursor.getString(cursor.getColumnIndex("More"));
            if (temp2 != null && !temp2.isEmpty()) {
                temp += "比较级：" + temp2 + "<br>";
            }
            temp2 = cursor.getString(cursor.getColumnIndex("Most"));
            if (temp2 != null && !temp2.isEmpty()) {
                temp += "最高级：" + temp2 + "<br>";
            }
            temp2 = cursor.getString(cursor.getColumnIndex("Derive"));
            if (temp2 != null && !temp2.isEmpty()) {
                // Derive is the last form line and has no "<br>" of its own; the section adds the
                // closing break.
                temp += "派生词：" + temp2 + "";
            }
            // Code "1" marks the word-form section; codes "2" to "5" below mark the rest in the
            // same way.
            if (temp != null && !"".equals(temp)) {
                detail_list.add(HtmlDisplayUtils.boldTextWithBreak("【词形变换】")+ temp + "<br>");
                shuxing_Num.add("1");
            }
            temp = cursor.getString(cursor.getColumnIndex("Discriminate"));
            if (temp != null && !"".equals(temp)) {
                detail_list.add(HtmlDisplayUtils.boldTextWithBreak("【词义辨析】")+ temp.replace(wTxt, HtmlDisplayUtils.darkText(wTxt)) + "<br>");
                shuxing_Num.add("2");
            }
            temp = cursor.getString(cursor.getColumnIndex("Method"));
            if (temp != null && !"".equals(temp)) {
                detail_list.add(HtmlDisplayUtils.boldTextWithBreak("【单词用法】")+ temp.replace(wTxt, HtmlDisplayUtils.darkText(wTxt)) + "<br>");
                shuxing_Num.add("3");
            }
            temp = cursor.getString(cursor.getColumnIndex("Chunk"));
            if (temp != null && !"".equals(temp)) {
                detail_list.add(HtmlDisplayUtils.boldTextWithBreak("【常用语块】")+ temp.replace(wTxt, HtmlDisplayUtils.darkText(wTxt)) + "<br>");
                shuxing_Num.add("4");
            }
            // Reset so the synonym section does not carry over the Chunk text.
            temp = "";

            temp2 = cursor.getString(cursor.getColumnIndex("Same"));
            if (temp2 != null && !temp2.isEmpty()) {
                temp += "近义词：" + temp2 + "<br>";
            }
            temp2 = cursor.getString(cursor.getColumnIndex("Against"));
            if (temp2 != null && !temp2.isEmpty()) {
                temp += "反义词：" + temp2 + "";
            }
            if (temp != null && !"".equals(temp)) {
                detail_list.add(HtmlDisplayUtils.boldTextWithBreak("【近反义词】")+ temp + "<br>");
                shuxing_Num.add("5");
            }
        }
        // Both cursors are closed only after all rows are read.
        cursor.close();
        cursor1.close();
        String properties = "";
        for (String s : wordProperties) {
            // The first wordProperties entry whose id before "(" equals wordid supplies the
            // attribute codes. If no entry matches, properties stays empty and no detail section
            // is shown.
            if (s.startsWith(wordid + "(")) {
                // Keeps the part from "(" onward, e.g. "W12(013)" gives "(013)".
                properties = s.substring(s.indexOf("("));
                break;
            }
        }

        String detail = "";
        for (int i = 0; i < shuxing_Num.size(); i++) {
            // Index 0 is always "(", so a code counts only when found after it. With "(013)" and
            // codes "0","1","2" the indices are 1, 2 and -1, so sections 0 and 1 are kept in their
            // built order.
            if (properties.indexOf(shuxing_Num.get(i)) > 0) {
                detail += detail_list.get(i);
            }
        }
        StringBuilder sb = new StringBuilder();
        // Font sizes come from HtmlDisplayUtils.spToPx, so the header scales with the device; the
        // divider paragraph is a 1px colored line.
        sb.append("<div style=\"text-align: center; font-size:"+ HtmlDisplayUtils.spToPx(getContext(),10f)+"px; color:#099cff;line-height: 0.5;\">" + WordText + "</div>");
        sb.append("<p  style=\"text-align: center;line-height: 1.2;font-size:"+ HtmlDisplayUtils.spToPx(getContext(),6f)+"px;\">" +Phonetic+" "+ Meaning + "</p>");
        sb.append("<p  style=\"text-align: center; line-height: 0.5;   height: 1px; background: #099cff;font-size:"+ HtmlDisplayUtils.spToPx(getContext(),6f)+"px;\"> </p>");
        sb.append("<p  style=\"text-align: left;line-height: 1.5;font-size:"+ HtmlDisplayUtils.spToPx(getContext(),6f)+"px;\">" + detail + "</p>");
        WebSettings settings = wb_detail.getSettings();
        // Text zoom is set before loading: 600 percent on tablets and 200 percent otherwise.
        if(HtmlDisplayUtils.isTablet(getContext())){
            settings.setTextZoom(600);
        }else {
            settings.setTextZoom(200);
        }

        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        // Loaded with a null base URL, so only the inline HTML and styles apply.
        wb_detail.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
    }

    /**
     * 通过单词的id数组获得单词的Str
     *
     * @param list
     * @return
     */
    private List<String> getWordStrs(List<String> list) {
        List<String> Strs = new ArrayList<String>();
        // 先取出参数，list 与 wordIds 可能是同一个列表，下面会被清空
        String[] args = list.toArray(new String[list.size()]);
        if (args.length == 0) {
            return Strs;
        }
        String narrow = "";
        for (int i = 0; i < args.length; i++) {
            narrow += "?,";
        }
        // Builds one placeholder per id, for example three ids give "(?,?,?)". An empty list has
        // returned above, so substring never gets a negative end.
        narrow = "(" + narrow.substring(0, narrow.length() - 1) + ")";
        // wordIds is rebuilt from the query rows, so ids missing from ts_word_basic are dropped,
        // and GROUP BY WordText keeps a single id for words that share a text.
        wordIds.clear();
        String sql = "SELECT * from ts_word_basic where WordId in " + narrow + "Group By WordText";
        Cursor cursor = db.rawQuery(sql, args);

        while (cursor.moveToNext()) {
            String wordtext = cursor.getString(cursor.getColumnIndex("WordText"));
            String WordId = cursor.getString(cursor.getColumnIndex("WordId"));
            Strs.add(wordtext);
            wordIds.add(WordId);
        }
        if (cursor != null) {
            cursor.close();
        }
        return Strs;

    }

    /**
     * 广播逻辑
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to 12 when the broadcast carries no "scale" extra.
            scale = intent.getIntExtra("scale", 12);
            Log.i("comdz", "jie shou dao guang bo");
        }

    }

}
