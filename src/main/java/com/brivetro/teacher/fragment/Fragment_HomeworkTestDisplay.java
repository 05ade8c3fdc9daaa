/*
 * Shows one homework's tests, read from the XML string the host ShowActivity holds in currentText,
 * in an expandable list beside a WebView. xmlwithpull turns that XML into a group of test items,
 * and initData binds them to the list and shows the first test. Each selection runs ShowTest,
 * which reads TypeId and QsContent from ts_test, wraps them in markup for
 * XmlParseWithDom4j.BrowserByHtm and loads txthtml.html. When the page finishes loading, counts
 * from TestDisplayAssist are pushed into it through updateinfo. The page can call
 * JstoAndroid.ShowDetails to open StudentErrorActivity, audio clips named in a La tag can be
 * played, and a BrushView overlay can be drawn on.
 */
package com.brivetro.teacher.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.TestTypeGroup;
import com.brivetro.teacher.Utils.TestItem;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.Utils.TestDisplayAssist;
import com.brivetro.teacher.Utils.TestStruct;
import com.brivetro.teacher.Utils.XmlParseWithDom4j;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.activity.teaching.StudentErrorActivity;
import com.brivetro.teacher.adapter.teaching.ExpandableChapterAdapter;
import com.brivetro.teacher.widget.BrushView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Fragment_HomeworkTestDisplay extends Fragment {
    /**
     * Raw homework XML taken from ShowActivity.currentText; it must be set before initData runs,
     * because xmlwithpull parses it.
     */
    private String Text;
    private View view;
    private WebView webview;
    private JstoAndroid jstoandroid;                                        //供javascript调用的接口对象

    private SQLiteDatabase Record_DB;
    private SQLiteDatabase CZKKL_DB;
    private MyApplication myApplication;

    /**
     * True while the test list panel is shown; the ShowList click handler flips it and swaps the
     * backgrounds.
     */
    private boolean IsShowList;
    private TextView ShowList;
    private LinearLayout linearLayout1;
    private RelativeLayout linearLayout2;

    private ExpandableListView TestList;

    /**
     * Groups bound to the expandable list; xmlwithpull adds at most one group, and adds nothing
     * when parsing fails.
     */
    private List<TestTypeGroup> List_Data;
    private ExpandableChapterAdapter myAdapter;

    private TextView Tag;

    private BrushView brushView;
    private Button brushButton;
    private LinearLayout linearLayout3;
    private Button brushClose;
    private Button eraserButton;
    private Button nextButton;
    /**
     * True while the brush is in eraser mode; the eraser button then reads "画笔" so it offers the
     * other mode.
     */
    private boolean IsShowEraser;

    private Handler handler;
    private Message message;
    private Intent intent;

    /**
     * Created on first use by gettool, and reused for every test shown afterwards.
     */
    private TestDisplayAssist testAssist = null;
    /**
     * Per-test counts from getQuestionPeopleNum; onPageFinished reads its "t" and "f" keys into
     * the page.
     */
    private Map<String,Integer> stuMap;

    /**
     * Homework id, test id and group type of the test on screen, set by ShowTest and passed as
     * extras to StudentErrorActivity.
     */
    private String AssistworkId;
    private String AssisttestId;
    private String testType;

    private TextView PlayMp3;
    /**
     * True while a clip is playing; it decides what the PlayMp3 click does and which label it
     * shows.
     */
    private boolean bePlay;
    MediaPlayer mediaPlayer;
    /**
     * Static, so these timers and tasks are shared by every instance of this fragment rather than
     * owned by one.
     */
    static Timer mediaTimer = null;
    static TimerTask mediaTask = null;
    static Timer waitTimer = null;
    static TimerTask waitTask = null;

    /**
     * Clip offsets in milliseconds, as passed to MediaPlayer.seekTo; iWait is 1.2 times the span,
     * e.g. start 2000 and end 5000 give 3600.
     */
    int iStart = 0, iEnd = 0, iWait = 0;
    /**
     * Clip file name relative to the book/mp3/ folder, cut out of the La tag by ShowTest.
     */
    String path="";
    /**
     * Id of the selected test when its audio bar is shown, otherwise 0; a PlayMp3 click does
     * nothing while it is 0.
     */
    private int TestId;
    private LinearLayout linearLayout4;

    /**
     * Index of the group that was last expanded, so onGroupExpand can collapse it and keep a
     * single group open.
     */
    private int CurrentIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_homeworktest_display, null);

        // The cast requires the host to be a ShowActivity.
        Text = ((ShowActivity)getActivity()).currentText;

        IsShowList = true;
        bePlay = false;
        IsShowEraser = false;

        CurrentIndex = 0;

        myApplication = MyApplication.getInstance();
        CZKKL_DB = myApplication.getReadableDatabase();
        Record_DB = myApplication.getWritableDatabase();

        // initView must run first, because initData binds the adapter to TestList and ShowTest
        // loads into the webview.
        initView();
        initData();

        return view;
    }

    public void initView(){
        webview = (WebView) view.findViewById(R.id.HTD_webview);
        jstoandroid = new JstoAndroid();
        Tag = (TextView) view.findViewById(R.id.HTD_tag);
        linearLayout1 = (LinearLayout) view.findViewById(R.id.HTD_LiLayout3);
        linearLayout2 = (RelativeLayout) view.findViewById(R.id.HTD_LiLayout4);
        TestList = (ExpandableListView) view.findViewById(R.id.HTD_pro_listview);
        ShowList = (TextView) view.findViewById(R.id.HTD_pro_show);
        brushView = (BrushView) view.findViewById(R.id.HTD_brushView);
        linearLayout3 = (LinearLayout) view.findViewById(R.id.HTD_brush);
        brushButton = (Button) view.findViewById(R.id.HTD_brush1);
        brushClose = (Button) view.findViewById(R.id.HTD_brush_close);
        eraserButton = (Button) view.findViewById(R.id.HTD_eraser);
        nextButton = (Button) view.findViewById(R.id.HTD_next);
        PlayMp3 = (TextView) view.findViewById(R.id.HTD_PlayMp3);
        linearLayout4 = (LinearLayout) view.findViewById(R.id.HTD_Mp3Lin);

        // Toggles between showing the list, its tag and its panel, and hiding them so the content
        // panel can take a different background.
        ShowList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(IsShowList){
                    IsShowList = false;
                    ShowList.setBackgroundResource(R.drawable.gra_tag24);
                    TestList.setVisibility(View.GONE);
                    Tag.setVisibility(View.GONE);
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setBackgroundResource(R.drawable.gra_tag002);
                }else{
                    IsShowList = true;
                    ShowList.setBackgroundResource(R.drawable.gra_tag12);
                    TestList.setVisibility(View.VISIBLE);
                    Tag.setVisibility(View.VISIBLE);
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setBackgroundResource(R.drawable.gra_tag001);
                }
            }
        });

        // The brush strip and the brush button do the same thing: open the overlay blank, with a
        // red pen of width 5, and reset the eraser button to pen mode.
        linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsShowEraser = false;
                linearLayout3.setVisibility(View.GONE);
                eraserButton.setVisibility(View.VISIBLE);
                brushClose.setVisibility(View.VISIBLE);
                brushView.setVisibility(View.VISIBLE);
                brushView.clear();
                brushView.setPaint(Color.RED,5);
                eraserButton.setText("橡皮");
            }
        });

        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsShowEraser = false;
                linearLayout3.setVisibility(View.GONE);
                eraserButton.setVisibility(View.VISIBLE);
                brushClose.setVisibility(View.VISIBLE);
                brushView.setVisibility(View.VISIBLE);
                brushView.clear();
                brushView.setPaint(Color.RED,5);
                eraserButton.setText("橡皮");
            }
        });

        // Switches the overlay between the eraser and the red pen, keeping IsShowEraser and the
        // button label in step.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(IsShowEraser){
                    IsShowEraser = false;
                    brushView.setPaint(Color.RED,5);
                    eraserButton.setText("橡皮");
                }else{
                    IsShowEraser = true;
                    brushView.setEarser();
                    eraserButton.setText("画笔");
                }
            }
        });

        // Hides the overlay without clearing it; strokes are only cleared the next time the
        // overlay is opened.
        brushClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsShowEraser = false;
                linearLayout3.setVisibility(View.VISIBLE);
                eraserButton.setVisibility(View.GONE);
                brushClose.setVisibility(View.GONE);
                brushView.setVisibility(View.GONE);
            }
        });

        // Acts only for tests whose audio bar is shown. Stopping cancels both timers and the
        // player. Starting plays path from iStart to iEnd.
        PlayMp3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if (TestId!=0){
                    if (bePlay){
                        bePlay = false;
                        PlayMp3.setText("播放音频");
                        stopMediaTimer();
                        stopWaitTimer();
                        if (mediaPlayer!=null){
                            mediaPlayer.stop();
                        }
                    }else{
                        bePlay = true;
                        PlayMp3.setText("停止播放");
                        stopMediaTimer();
                        stopWaitTimer();
                        Mp3Player(path,iStart,iEnd);
                    }
                }
            }
        });

        // Created on the thread that runs onCreateView. JavascriptInterface methods are called on
        // a WebView background thread, so ShowDetails posts message 1 here and the activity is
        // started from this thread.
        handler = new Handler(){
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                        //调用记录统计界面
                        intent = new Intent();
                        intent.putExtra("wordid", AssistworkId);
                        intent.putExtra("testid", AssisttestId);
                        intent.putExtra("testtype", testType);
                        intent.setClass(getActivity(), StudentErrorActivity.class);
                        startActivity(intent);

                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * The list is set up only when the first group has at least one test; otherwise a toast is
     * shown, which also covers XML that failed to parse.
     */
    private void initData(){
        List_Data = new ArrayList<TestTypeGroup>();

        parseXmlWithPull();

        if(List_Data!=null&&List_Data.size()>0&&List_Data.get(0).getTestList().size()>0){
            myAdapter = new ExpandableChapterAdapter(List_Data,getContext());
            TestList.setAdapter(myAdapter);
            TestList.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);
            // Opens the first group and renders its first test, so something is on screen before
            // any click.
            TestList.expandGroup(0);
            ShowTest(0,0);

            // The test id is concatenated into the SQL. If several rows match, the last row
            // decides whether the audio bar is shown.
            String sql = "select TypeId from ts_test where TestId = ";
            sql = sql + List_Data.get(0).getTestList().get(0).getTestId();
            Cursor cursor1 = CZKKL_DB.rawQuery(sql, null);
            while (cursor1.moveToNext()) {
                // A TypeId of 1400 or more, other than exactly 1700, hides the audio bar and
                // zeroes TestId. This is the opposite of the check in ShowTest that extracts the
                // clip.
                if (cursor1.getInt(cursor1.getColumnIndex("TypeId"))>= 1400 && cursor1.getInt(cursor1.getColumnIndex("TypeId"))!=1700) {
                    TestId = 0;
                    linearLayout4.setVisibility(View.GONE);
                } else {
                    TestId = List_Data.get(0).getTestList().get(0).getTestId();
                    linearLayout4.setVisibility(View.VISIBLE);
                }
            }
            cursor1.close();

            myAdapter.notifyDataSetChanged();

            // Repeats the audio-bar check for the clicked item, then renders it. Returning false
            // leaves the list's default child-click handling in place.
            TestList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    String sql = "select TypeId from ts_test where TestId = ";
                    sql = sql + List_Data.get(groupPosition).getTestList().get(childPosition).getTestId();
                    Cursor cursor1 = CZKKL_DB.rawQuery(sql, null);
                    while (cursor1.moveToNext()) {
                        if (cursor1.getInt(cursor1.getColumnIndex("TypeId"))>= 1400 && cursor1.getInt(cursor1.getColumnIndex("TypeId"))!=1700) {
                            TestId = 0;
                            linearLayout4.setVisibility(View.GONE);
                        } else {
                            TestId = List_Data.get(groupPosition).getTestList().get(childPosition).getTestId();
                            linearLayout4.setVisibility(View.VISIBLE);
                        }
                    }
                    cursor1.close();

                    ShowTest(groupPosition,childPosition);
                        myAdapter.notifyDataSetChanged();
                    return false;
                }
            });

            // Returns true so the list's own expand handling is skipped. It collapses an open
            // group, or expands a closed one without animation and scrolls it to the top.
            TestList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition);
                    } else {
                        parent.expandGroup(groupPosition, false);
                        // 使被点击的组显示在可见区域的第一个位置
                        parent.setSelectedGroup(groupPosition);
                    }
                    return true;
                }
            });

            // Keeps one group open at a time. For example, with group 0 open, expanding group 2
            // collapses 0 and sets CurrentIndex to 2.
            TestList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    if((CurrentIndex>=0)&&(CurrentIndex!=groupPosition)){
                        TestList.collapseGroup(CurrentIndex);
                    }
                    CurrentIndex = groupPosition;
                }
            });

        }else{
            ToastUtils.show(getActivity(), "当前无试题");
        }
    }

    private void ShowTest(int groupPosition,int childPosition){
        // The markup starts with the test name inside Mid. Each ts_test row then adds a Test
        // element carrying TestId and TypeId attributes around its QsContent.
        String txt = "<xb><p><Mid>"+List_Data.get(groupPosition).getTestList().get(childPosition).getTestName()+"</Mid></p></xb>";
        String content = "";
        int type = 0;
        // The shared testStruct is cleared, so it describes only the test being shown.
        MyApplication.testStruct.clear();
        String sql = "select TypeId, QsContent from ts_test where TestId = ";

        sql = sql + List_Data.get(groupPosition).getTestList().get(childPosition).getTestId();

        Cursor cursor1 = CZKKL_DB.rawQuery(sql,null);
        while (cursor1.moveToNext()){
            TestStruct tempItem = new TestStruct();
            txt = txt+"<Test TestId=\"";
            txt = txt+List_Data.get(groupPosition).getTestList().get(childPosition).getTestId();
            txt = txt+"\" TypeId=\"";
            txt = txt+cursor1.getInt(cursor1.getColumnIndex("TypeId"));
            txt = txt+"\">";
            txt = txt+cursor1.getString(cursor1.getColumnIndex("QsContent"));
            txt = txt+"</Test>";
            tempItem.PushTestBackToTestSet(List_Data.get(groupPosition).getTestList().get(childPosition).getTestId());
            // type and content keep the values of the last row, and the audio parsing below uses
            // them.
            type = cursor1.getInt(cursor1.getColumnIndex("TypeId"));
            content = cursor1.getString(cursor1.getColumnIndex("QsContent"));
        }
        cursor1.close();
        XmlParseWithDom4j xml = new XmlParseWithDom4j();

        // The clients and the JstoAndroid bridge are set again on every call, before the page
        // loads, so the page can call ShowDetails and receive updateinfo.
        webview.setWebChromeClient(new WebChromeClient());
        webview.addJavascriptInterface(jstoandroid, "JstoAndroid"); //JstoAndroid是javascript中调用的接口名
        webview.setWebViewClient(new MyWebViewClient());

        WebSettings webSettings=webview.getSettings();
        webSettings.setSupportZoom(true);//设置缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        // These three values are the extras StudentErrorActivity gets when the page calls
        // ShowDetails.
        AssisttestId = List_Data.get(groupPosition).getTestList().get(childPosition).getTestId() + "";
        testType = List_Data.get(groupPosition).getType()+"";
        AssistworkId = List_Data.get(groupPosition).getTypeId()+"";
        // testAssist must exist before this, and stuMap must be filled before loadUrl, because
        // onPageFinished reads it.
        gettool();
        stuMap = testAssist.getQuestionPeopleNum(AssistworkId, AssisttestId, testType);

        xml.BrowserByHtm(webview,txt,1,14,"",1);
        String pathName;
        // The page folder depends on whether external storage is mounted.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            pathName = "/mnt//sdcard/tingshou/book/bmp/";
        }else{
            pathName = "/data/data/com.brivetro.teacher/brivetro/book/bmp/";
        }

        webview.loadUrl("file://"+pathName+"txthtml.html");
        // Cleared first, so a test without a La tag leaves an empty path and zero offsets.
        path = "";
        iStart = 0;
        iEnd = 0;
        if (type<1400 || type==1700){
            // Expects the La text to be three parenthesised fields. For example, "<La
            // x>(a.mp3)(1200)(3400)</La>" gives path "a.mp3", iStart 1200 and iEnd 3400. An offset
            // that is not a number throws NumberFormatException, which this method does not catch.
            if (content.indexOf("<La")>-1){
                content = content.substring(content.indexOf("<La"));
                content = content.substring(content.indexOf(">")+1,content.indexOf("</La>"));
                path = content.substring(content.indexOf("(")+1,content.indexOf(")"));
                content = content.substring((content.indexOf(")")+1));
                iStart = Integer.parseInt(content.substring(content.indexOf("(")+1,content.indexOf(")")));
                content = content.substring((content.indexOf(")")+1));
                iEnd = Integer.parseInt(content.substring(content.indexOf("(")+1,content.indexOf(")")));
            }
        }
    }


    /**
     * Delegates to xmlwithpull, which parses with dom4j.
     */
    private void parseXmlWithPull(){
        xmlwithpull();
    }

    /**
     * The timer and task are cancelled and nulled, so startMediaTimer builds new ones. A cancelled
     * java.util.Timer or TimerTask cannot be scheduled again.
     */
    private static void stopMediaTimer()
    {
        if (mediaTimer != null) {
            mediaTimer.cancel();
            mediaTimer = null;
        }

        if (mediaTask != null) {
            mediaTask.cancel();
            mediaTask = null;
        }
    }

    /**
     * Same pattern as stopMediaTimer, applied to the wait timer and task.
     */
    private static void stopWaitTimer()
    {
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }

        if (waitTask != null) {
            waitTask.cancel();
            waitTask = null;
        }
    }

    /**
     * Stops any earlier clip, reuses or creates the player, and resets it so a new data source can
     * be set. The file is loaded from the book/mp3/ folder on external or internal storage.
     * Playback is prepared synchronously, moved to istart and started, and an IOException puts the
     * play button back to its idle state.
     */
    private void Mp3Player(String path, int istart, int iend)
    {
        stopMediaTimer();
        stopWaitTimer();
        if (mediaPlayer != null){
            mediaPlayer.stop();
        }

        if (mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        }
        if(mediaPlayer != null) {
            // On completion the player is released and set to null, so the next Mp3Player call
            // creates a fresh one. The button then returns to "播放音频".
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();

                    mediaPlayer.release();
                    mediaPlayer = null;
                    bePlay = false;
                    PlayMp3.setText("播放音频");
                }
            });
        }

        String sDir = "";

        try {
            mediaPlayer.reset();
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                sDir = "/sdcard/tingshou/";
            }else{
                sDir = "/data/data/com.brivetro.teacher/";
            }
            sDir = sDir + "book/mp3/";
            sDir = sDir + path;

            mediaPlayer.setDataSource(sDir);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(istart);
            mediaPlayer.start();

            // For example, istart 1000 and iend 4000 give iWait 3600.
            iWait = (int)((iend - istart)*1.2);

            startMediaTimer();
        } catch (IOException e) {
            e.printStackTrace();
            bePlay = false;
            PlayMp3.setText("播放音频");
        }
    }

    /**
     * Creates the timer and task if they are missing, and schedules the task to run every 50 ms,
     * starting at once.
     */
    private void startMediaTimer()
    {
        if (mediaTimer == null) {
            mediaTimer = new Timer();
        }

        if (mediaTask == null) {
            mediaTask = new TimerTask() {
                @Override
                public void run() {
                    if (mediaPlayer == null) {
                        return;
                    }
                }
            };
        }

        if (mediaTimer == null || mediaTask == null) {

        } else {
            mediaTimer.schedule(mediaTask, 0, 50);
        }
    }

    /**
     * This is not an override of a Fragment method, so it runs only when the host calls it. It
     * stops both timers and releases the player.
     */
    public void onBackPressed(){
        stopMediaTimer();
        stopWaitTimer();
        if (mediaPlayer!=null){
            mediaPlayer.release();
        }
    }

    /**
     * Creates the TestDisplayAssist on first call only, using the host activity.
     */
    private void gettool()
    {
        if (testAssist == null) {
            testAssist = new TestDisplayAssist(getActivity());
        }
    }

    private void xmlwithpull(){
        String xmldata;
        // Removes only this exact declaration, written with single quotes. The rest is wrapped in
        // an xml root so the task element can sit at any level of the text.
        if(Text.contains("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")){
            xmldata=Text.replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>","").trim();
        }else{
            xmldata=Text.trim();
        }
        Log.i("Fragment_HomeworkTestDisplay", xmldata);
        TestTypeGroup homelist1 = new TestTypeGroup();
        try{
            homelist1.setCheckState(false);
            homelist1.setExpandState(false);
            homelist1.setTestList(new ArrayList<TestItem>());

            String xml="<xml>"+xmldata+"</xml>";

            Document doc= DocumentHelper.parseText(xml);
            Element root=doc.getRootElement();

            // Only the first Homework under task is read; a missing task element or an empty list
            // throws, and the exception is caught below.
            List<Element> e=root.element("task").elements("Homework");
            Element homeEle=e.get(0);
            int attcount=homeEle.attributeCount();
            // Without attributes, Type, Id, HomeWorkName, TestId and TestName are child elements,
            // and the last two are comma-separated lists matched by position. If there are fewer
            // names than ids, get(i) throws and the group is not added.
            if(attcount==0){
                String type = getElementValue(homeEle,"Type");
                homelist1.setType(Integer.parseInt(type));

                String typeid=getElementValue(homeEle,"Id");
                homelist1.setTypeId(Integer.parseInt(typeid));

                String typename=getElementValue(homeEle,"HomeWorkName");
                homelist1.setTypeName(typename);

                String testid=getElementValue(homeEle,"TestId");
                List<String> testid_list=string_to_list(testid);

                String testname=getElementValue(homeEle,"TestName");
                List<String> testname_list=string_to_list(testname);

                TestItem homelist2;
                for(int i=0;i<testid_list.size();i++){
                    homelist2=new TestItem();
                    homelist2.setChecked(false);
                    homelist2.setTestId(Integer.parseInt(testid_list.get(i)));
                    homelist2.setTestName(testname_list.get(i));
                    homelist1.getTestList().add(homelist2);
                }
                List_Data.add(homelist1);
            }else{
                String type=homeEle.attributeValue("Type");
                homelist1.setType(Integer.parseInt(type));

                String typeid=homeEle.attributeValue("Id");
                homelist1.setTypeId(Integer.parseInt(typeid));

                String typename="作业1";
                homelist1.setTypeName(typename);

                String testid=homeEle.getText();
                List<String> testid_list=string_to_list(testid);

                TestItem homelist2;
                for(int i=0;i<testid_list.size();i++){
                    homelist2=new TestItem();
                    homelist2.setChecked(false);
                    homelist2.setTestId(Integer.parseInt(testid_list.get(i)));
                    homelist2.setTestName("题目"+(i+1)+"");
                    homelist1.getTestList().add(homelist2);
                }
                List_Data.add(homelist1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.i("Fragment_HomeworkTestDisplay", homelist1.toString());

    }

    /**
     * Returns the text of the first child named str. With no such child, get(0) throws
     * IndexOutOfBoundsException.
     */
    private String getElementValue(Element e, String str){
        Element setVal=e.elements(str).get(0);
        return setVal.getText();
    }

    /**
     * Null or empty input gives an empty list. The whole string is trimmed before splitting on
     * commas, but the entries are not trimmed, so "1, 2" yields " 2".
     */
    private List<String> string_to_list(String str){
        List<String> list=new ArrayList<String>();
        if(str!=null&&str.length()>0){
            String strings[]=str.trim().split(",");
            for(String sss:strings){
                list.add(sss);
            }
            return list;
        }else{
            return list;
        }
    }

    /**
     * Exposed to page scripts as JstoAndroid. ShowDetails only posts message 1, so the activity is
     * started by the handler rather than on the bridge thread.
     */
    public class JstoAndroid {
        @JavascriptInterface
        public void ShowDetails() {//由html页面调用
            message = new Message();
            message.what=1;
            handler.sendMessage(message);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Calls the page's updateinfo with the t and f counts; if a key is missing, the text
            // null is passed in its place.
            webview.loadUrl("javascript:updateinfo(" + stuMap.get("t") + "," + stuMap.get("f") + ")");
        }
    }
}
